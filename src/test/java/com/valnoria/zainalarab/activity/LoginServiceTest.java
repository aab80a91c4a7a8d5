/*
 * Drives LoginActivity's login and sign-up against the SOAP service that App.start points
 * GlobalSettings.LoginServiceUrl at. Each case checks the outcome through the toast shown, the
 * saved users, the next started activity, or the files named by the service.store and service.log
 * system properties. The codes, passwords and ids the cases expect must match the users file that
 * service reads. ShadowToast.reset is needed between steps because App.toast returns as soon as
 * any toast exists.
 */
package com.valnoria.zainalarab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.inputmethod.EditorInfo;

import com.valnoria.zainalarab.Local.DatabaseHandler;
import com.valnoria.zainalarab.model.Salesman;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The login and sign-up jobs, from the launcher, through the web service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

    @Test
    public void missingFieldsAndNoNetworkEachShowTheirMessage() throws Exception {
        LoginActivity login = (LoginActivity) App.start();

        login.buttonLogin.performClick();
        // With every field empty, the user code is expected to be checked first.
        assertEquals("please enter your user code", App.toast());

        // Without this reset, App.toast would return the previous toast's text at once.
        ShadowToast.reset();
        login.editTextUserCode.setText("S01");
        // IME_ACTION_DONE on the password field is expected to start the same login as the button.
        login.editTextPassword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("please enter your password", App.toast());

        ShadowToast.reset();
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. The password is still empty here, so the
        // network check is expected to run before the password check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        login.buttonLogin.performClick();
        assertEquals("Internet connection error", App.toast());
    }

    @Test
    public void salesmanWithAWrongPasswordIsRefusedAndWithTheRightOneMeetsTheLicenceCheck() throws Exception {
        LoginActivity login = (LoginActivity) App.start();

        login.editTextUserCode.setText("S01");
        login.editTextPassword.setText("wrong");
        login.buttonLogin.performClick();
        // startsWith allows more text to follow the message.
        assertTrue(App.toast().startsWith("Username and password error"));

        ShadowToast.reset();
        login.editTextPassword.setText("1234");
        login.editTextPassword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The service's LicenceCheck reply is "refused:" plus this text, with the userId parameter
        // in it. So 3 must be the salesman's Id from GetSalesmanLogin, and the prefix is expected
        // to be dropped.
        assertEquals("User 3 has no licence for this device", App.toast());
        // A refused licence is expected to leave no user saved and no activity started.
        assertEquals(0, new DatabaseHandler(login).getUserCount());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void customerMeetsTheLicenceCheckThroughItsUsersId() throws Exception {
        LoginActivity login = (LoginActivity) App.start();

        // Only the customer code is typed, and it is copied into the user code. GetCustomerLogin
        // therefore gets C100 for both pCode and pUserCode, which that service needs for a match.
        login.editTextCustomerCode.setText("C100");
        login.editTextPassword.setText("wrong");
        login.buttonLogin.performClick();
        assertTrue(App.toast().startsWith("Username and password error"));

        ShadowToast.reset();
        login.editTextPassword.setText("5678");
        login.buttonLogin.performClick();
        // 21 is expected to be the nested Users.Id that GetCustomerLogin returns, not the
        // customer's own Id.
        assertEquals("User 21 has no licence for this device", App.toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signUpSavesTheNewCustomerWithTheService() throws Exception {
        LoginActivity login = (LoginActivity) App.start();
        // nanoTime makes the name unique: the store file is appended to across runs, and the loop
        // below keeps the last matching line.
        String name = "Noor Market " + System.nanoTime();

        login.btnSignUp.performClick();
        login.editTextReplaceCustomerCode.setText(name);
        login.editTextReplaceUserCode.setText("Hassan Ali");
        login.editTextCompanyAddress.setText("Street 14");
        login.editTextCity.setText("Basra");
        login.editTextTown.setText("Ashar");
        login.editTextFirstWorkPlace.setText("040111");
        login.editTextSecondWorkPlace.setText("040222");
        login.editTextThirdWorkPlace.setText("040333");
        login.editTextFirstGsm.setText("07700000001");
        login.editTextSecondGsm.setText("07800000002");
        login.editTextEmailAddress.setText("noor@example.com");
        login.btnSave.performClick();

        Map<String, String> stored = null;
        for (String line : Files.readAllLines(Path.of(System.getProperty("service.store")), StandardCharsets.UTF_8)) {
            // The tab after the name keeps a longer name with the same start from matching.
            if (line.startsWith("Name=" + name + "\t")) {
                stored = new HashMap<>();
                for (String field : line.split("\t")) {
                    // Splitting at the first '=' keeps any '=' inside a value.
                    stored.put(field.substring(0, field.indexOf('=')), field.substring(field.indexOf('=') + 1));
                }
            }
        }
        // The service's field names differ from the view names: Autorized holds what was typed
        // into editTextReplaceUserCode.
        assertEquals("Hassan Ali", stored.get("Autorized"));
        assertEquals("Street 14", stored.get("Address"));
        assertEquals("Basra", stored.get("City"));
        assertEquals("Ashar", stored.get("Town"));
        assertEquals("040111", stored.get("Tel1"));
        assertEquals("040222", stored.get("Tel2"));
        assertEquals("040333", stored.get("Tel3"));
        assertEquals("07700000001", stored.get("Gsm1"));
        assertEquals("07800000002", stored.get("Gsm2"));
        assertEquals("noor@example.com", stored.get("Mail"));
        // Nothing was typed for Country, so "x" is a value the app is expected to send on its own.
        assertEquals("x", stored.get("Country"));
        // 27 is the length of the service's CUSTOMER_FIELDS. The service writes every field, with
        // the text "null" for any parameter the call lacks, so a missing parameter still counts
        // here.
        assertEquals(27, stored.size());
    }

    @Test
    public void signUpShowsTheErrorWhenTheServiceCannotBeReached() throws Exception {
        LoginActivity login = (LoginActivity) App.start();
        login.btnSignUp.performClick();
        login.editTextReplaceCustomerCode.setText("Noor Market");

        ProxySelector network = ProxySelector.getDefault();
        int closedPort;
        // Port 0 asks for a free port, and closing the socket leaves that port with no listener,
        // so connections through the proxy are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The phone's network is down: every connection goes through a proxy that no one answers.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", closedPort)));
        try {
            login.btnSave.performClick();
        } finally {
            // The default ProxySelector is JVM-wide, so it is restored even if the click throws;
            // otherwise later tests could not reach the service.
            ProxySelector.setDefault(network);
        }
        // String.valueOf turns a missing toast (null) into "null", so the assertion fails instead
        // of throwing NullPointerException.
        assertTrue(String.valueOf(App.toast()).startsWith("error: InsertNewCustomer"));
    }

    @Test
    public void getSessionGivesTheSessionTheServiceMade() throws Exception {
        // Run only to point LoginServiceUrl at the service and wait until it accepts connections.
        App.start();

        String session = Salesman.GetSession(3, 1, 1, 1);

        List<String> log = Files.readAllLines(Path.of(System.getProperty("service.log")), StandardCharsets.UTF_8);
        // The service logs its result with JSON quotes around it. A match therefore shows that
        // GetSession returned the text inside the quotes, with the arguments in the order userId,
        // loginType, terminalNo, usersId.
        assertTrue(log.stream().anyMatch(line -> line.startsWith("GetSession (userId=3, loginType=1, terminalNo=1, usersId=1) -> \"" + session + "\"")));
    }
}
