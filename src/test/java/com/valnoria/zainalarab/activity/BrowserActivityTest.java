/*
 * Checks under Robolectric that BrowserActivity loads the URL held in GlobalSettings.Session into
 * its WebView and installs a WebViewClient.
 */
package com.valnoria.zainalarab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.valnoria.zainalarab.helper.GlobalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void opensThePortalSessionInsideTheApp() {
        // Session is a static field that onCreate reads, so it must be set before the activity is
        // built.
        GlobalSettings.Session = "http://127.0.0.1/slogin.aspx?Session=3f2c";

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();

        assertEquals(GlobalSettings.Session, shadowOf(browser.webView).getLastLoadedUrl());
        assertNotNull(shadowOf(browser.webView).getWebViewClient());
    }
}
