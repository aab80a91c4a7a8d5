package com.valnoria.zainalarab.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.valnoria.zainalarab.helper.GlobalSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.net.URL;

/**
 * Starts the app as the launcher does, pointed at the web service stand-in that the build starts
 * (stubs/service), and waits for what the login thread shows.
 */
final class App {

    static Activity start() throws Exception {
        GlobalSettings.LoginServiceUrl = System.getProperty("service.url");
        waitForService();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, launcher).setup().get();
    }

    /** The latest toast's text, once the main looper has run what the login thread posted. */
    static String toast() throws InterruptedException {
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitForService() throws Exception {
        URL url = new URL(System.getProperty("service.url"));
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket(url.getHost(), url.getPort())) {
                return;
            } catch (java.io.IOException e) {
                if (i == 300) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }
}
