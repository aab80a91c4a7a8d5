/*
 * Exercises LoginActivity's form under Robolectric, and each case launches the app through
 * App.start as the launcher would. The cases cover the first layout, filling the fields from rows
 * saved with DatabaseHandler, copying the customer code into the user code, and swapping between
 * the login layout and the sign-up scroll view. They drive and read the activity's view fields
 * directly.
 */
package com.valnoria.zainalarab.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.valnoria.zainalarab.Local.DatabaseHandler;
import com.valnoria.zainalarab.Local.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginFormTest {

    @Test
    public void launcherStartsLoginWithTheLoginFormShown() throws Exception {
        // The cast holds only while the launcher intent resolves to LoginActivity.
        LoginActivity login = (LoginActivity) App.start();

        assertEquals(View.VISIBLE, login.linearDefaultLayout.getVisibility());
        assertEquals(View.GONE, login.scrollView.getVisibility());
        assertEquals("", login.editTextUserCode.getText().toString());
    }

    @Test
    public void savedUserFillsTheFields() throws Exception {
        // The row is saved before launch because the fields are expected to be filled as the
        // activity starts. This case relies on Robolectric giving each test a fresh database,
        // which is also why the first case sees an empty user code.
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addUser(new User("C100", "ali", "abcd", "0"));

        LoginActivity login = (LoginActivity) App.start();

        assertEquals("C100", login.editTextCustomerCode.getText().toString());
        assertEquals("ali", login.editTextUserCode.getText().toString());
        assertEquals("abcd", login.editTextPassword.getText().toString());
    }

    @Test
    public void firstOfSeveralSavedUsersFillsTheFieldsAndTheOthersAreDeleted() throws Exception {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // On a fresh table the three rows get Ids 1, 2 and 3 in insert order. The salesman row
        // (LoginType "1") therefore comes first, so its values are expected in the fields, and it
        // is expected to be the only row left.
        db.addUser(new User("", "S01", "1234", "1"));
        db.addUser(new User("C100", "ali", "abcd", "0"));
        db.addUser(new User("C100", "C100", "5678", "0"));

        LoginActivity login = (LoginActivity) App.start();

        // The salesman row was saved with an empty customer code, so this field is expected to
        // stay empty.
        assertEquals("", login.editTextCustomerCode.getText().toString());
        assertEquals("S01", login.editTextUserCode.getText().toString());
        // getAllUsers orders by Id, so index 0 is the one remaining row.
        assertEquals(1, db.getUserCount());
        assertEquals("S01", db.getAllUsers().get(0).UserCode);
    }

    @Test
    public void typingACustomerCodeCopiesItIntoTheUserCode() throws Exception {
        LoginActivity login = (LoginActivity) App.start();

        // setText runs the field's text watchers at once, so the copied user code can be checked
        // on the very next line.
        login.editTextCustomerCode.setText("C100");

        assertEquals("C100", login.editTextUserCode.getText().toString());
    }

    @Test
    public void signUpShowsTheFormCancelBringsBackLoginAndClearEmptiesIt() throws Exception {
        LoginActivity login = (LoginActivity) App.start();

        // performClick runs the click listener at once on the test thread, so the visibility
        // change can be checked straight away.
        login.btnSignUp.performClick();
        assertEquals(View.GONE, login.linearDefaultLayout.getVisibility());
        assertEquals(View.VISIBLE, login.scrollView.getVisibility());

        login.editTextReplaceCustomerCode.setText("Noor Market");
        login.editTextCity.setText("Basra");
        login.editTextFirstGsm.setText("07700000001");
        // Only three of the sign-up fields are filled, but all three are expected to be empty
        // after Clear.
        login.btnClear.performClick();
        assertEquals("", login.editTextReplaceCustomerCode.getText().toString());
        assertEquals("", login.editTextCity.getText().toString());
        assertEquals("", login.editTextFirstGsm.getText().toString());

        // Cancel is expected to undo sign-up's visibility swap.
        login.btnCancel.performClick();
        assertEquals(View.VISIBLE, login.linearDefaultLayout.getVisibility());
        assertEquals(View.GONE, login.scrollView.getVisibility());
    }
}
