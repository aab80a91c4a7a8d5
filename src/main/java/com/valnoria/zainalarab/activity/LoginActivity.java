/*
 * Login screen that signs in either a customer or a salesman, keeps the last successful
 * credentials in a local user table, and opens a web session. onCreate binds the views and wires
 * the buttons that switch between the login panel and a sign-up form. It also fills the login
 * fields from the stored user row and sends both the login button and the keyboard Done action to
 * login(). login() checks connectivity and the required fields on the UI thread, then runs the
 * rest on a worker thread: it picks the login type, stores the result in the shared
 * Session.Current, checks the licence, fetches a session string, saves the credentials and opens
 * the resulting URL. Sign-up form text is copied into string fields by editTextStringValueOfs
 * before it is sent to DataAccessLayer.
 */
package com.valnoria.zainalarab.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnoria.zainalarab.Local.DatabaseHandler;
import com.valnoria.zainalarab.Local.User;
import com.valnoria.zainalarab.R;
import com.valnoria.zainalarab.helper.BaseActionBarActivity;
import com.valnoria.zainalarab.helper.GlobalSettings;
import com.valnoria.zainalarab.helper.HelperFunctions;
import com.valnoria.zainalarab.model.Customer;
import com.valnoria.zainalarab.model.DAL.DataAccessLayer;
import com.valnoria.zainalarab.model.Licence;
import com.valnoria.zainalarab.model.Salesman;
import com.valnoria.zainalarab.model.Session;

import java.util.List;

public class LoginActivity extends BaseActionBarActivity {

    /**
     * Only the customer code, user code and password take part in login; the other fields belong
     * to the sign-up form inside the scroll view.
     */
    EditText editTextCustomerCode, editTextUserCode, editTextPassword, editTextReplaceCustomerCode, editTextReplaceUserCode, editTextCompanyAddress, editTextCity, editTextTown, editTextFirstWorkPlace, editTextSecondWorkPlace, editTextThirdWorkPlace, editTextEmailAddress, editTextFirstGsm, editTextSecondGsm;
    ScrollView scrollView;
    LinearLayout linearReplaceLayout, linearDefaultLayout;
    Button btnCancel, btnClear, buttonLogin, btnSave, btnSignUp;
    CheckBox checkBrowser;
    /**
     * Snapshot of the sign-up form's text; it is only as current as the last
     * editTextStringValueOfs call.
     */
    String replaceCustomerCode, replaceUserCode, companyAddress, city, town, firstWorkPlace, secondWorkPlace, thirdWorkPlace, gsm1, gsm2, emailAddress;

    /**
     * Lets the anonymous listeners and the worker thread in login() pass the activity wherever a
     * Context is needed.
     */
    LoginActivity context = this;
    /**
     * A new dialog is created on every login() call and is dismissed from the worker thread once
     * the remote login call returns.
     */
    ProgressDialog progressDialog;

    Boolean browser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fullscreen flag is set before setContentView, so the layout is inflated into a
        // window that is already fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_login3);

        findProperties();
        // Takes a first snapshot of the sign-up fields; the save handler takes a fresh one before
        // sending.
        editTextStringValueOfs();

        // Hides the login panel and shows the sign-up form together with its cancel, clear and
        // save buttons.
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearDefaultLayout.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);
                btnClear.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
            }
        });

        // Brings the login panel back and hides the form; whatever was typed into the form stays
        // in place.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearDefaultLayout.setVisibility(View.VISIBLE);
                buttonLogin.setVisibility(View.VISIBLE);
                checkBrowser.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-reading is required here, because the snapshot taken in onCreate still holds
                // the form's text from startup.
                editTextStringValueOfs();

                DataAccessLayer dataAccessLayer = new DataAccessLayer();

                try {

                    // Any exception from the insert is reported through an error dialog showing
                    // its message; this handler shows nothing when the insert succeeds.
                    dataAccessLayer.insertNewCustomer(replaceCustomerCode, replaceUserCode, companyAddress, city, town, gsm1, gsm2, firstWorkPlace, secondWorkPlace, thirdWorkPlace, emailAddress);

                } catch (Exception e) {
                    ShowErrorMessage(context, e.getMessage());
                }
                Log.d("dslfkdslfşk", "şflşsdflşdf");
            }
        });

        // Empties only the sign-up form; the customer code, user code and password fields are left
        // alone.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextReplaceCustomerCode.setText("");
                editTextReplaceUserCode.setText("");
                editTextCompanyAddress.setText("");
                editTextCity.setText("");
                editTextTown.setText("");
                editTextFirstWorkPlace.setText("");
                editTextSecondWorkPlace.setText("");
                editTextThirdWorkPlace.setText("");
                editTextFirstGsm.setText("");
                editTextSecondGsm.setText("");
                editTextEmailAddress.setText("");
            }
        });

        // Every change to the customer code overwrites the user code with the whole customer code,
        // so typing "C12" leaves the user code at "C12". The user code can still be edited
        // afterwards, until the customer code changes again.
        editTextCustomerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                editTextUserCode.setText(String.valueOf(editTextCustomerCode.getText()));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The local table is kept to at most one saved user: when it holds more, the first row
        // returned is kept and every other row is deleted.
        DatabaseHandler db = new DatabaseHandler(this);

        User user = null;
        int userCount = db.getUserCount();
        if (userCount == 1) {
            List<User> users = db.getAllUsers();
            user = users.get(0);
        } else if (userCount > 1) {
            List<User> users = db.getAllUsers();
            user = users.get(0);
            for (int i = 1; i < users.size(); i++) {
                db.deleteUser(users.get(i));
            }
        }

        // Order matters: setting the customer code fires the watcher, which copies that code into
        // the user code field, so the stored user code has to be written after it.
        if (user != null) {
            editTextCustomerCode.setText(user.CustomerCode);
            editTextUserCode.setText(user.UserCode);
            editTextPassword.setText(user.Password);
        }

        // Done on the password keyboard starts login; returning false leaves the action
        // unconsumed, so the editor's default handling still runs.
        editTextPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                }
                return false;
            }
        });
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * Validates the input, then does the remote login, licence check, session fetch and credential
     * save on a worker thread, and ends by opening the session URL.
     */
    void login() {
        if (CheckInternetConnection()) {
            // Only the user code and the password are required; an empty customer code is valid
            // and selects salesman login.
            if (HelperFunctions.isStringEmpty(editTextUserCode.getText().toString())) {
                ShowErrorMessage(context, "please enter your user code");
                return;
            }

            if (HelperFunctions.isStringEmpty(editTextPassword.getText().toString())) {
                ShowErrorMessage(context, "please enter your password");
                return;
            }

            // A spinner that cannot be cancelled covers the screen while the network work runs off
            // the UI thread.
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.logging_in));
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The remote calls run on a plain thread; the error dialogs it triggers are posted
            // back with runOnUiThread.
            new Thread() {
                public void run() {
                    // An empty customer code means salesman login, anything else means customer
                    // login; the choice is stored in the shared Session.Current.
                    Session.Current.LoginType = HelperFunctions.isStringEmpty(editTextCustomerCode.getText().toString()) ? Session.LoginType.Salesman : Session.LoginType.Customer;


                    // Only the field for the chosen type is assigned; the other object in
                    // Session.Current keeps whatever value it had before.
                    if (Session.Current.LoginType == Session.LoginType.Customer)
                        Session.Current.Customer = Customer.Login(editTextCustomerCode.getText().toString(), editTextUserCode.getText().toString(), editTextPassword.getText().toString());

                    if (Session.Current.LoginType == Session.LoginType.Salesman)
                        Session.Current.Salesman = Salesman.Login(editTextUserCode.getText().toString(), editTextPassword.getText().toString());

                    progressDialog.dismiss();

                    // A null result from Customer.Login or Salesman.Login is treated as wrong
                    // credentials, and both branches show the same bilingual message.
                    if (Session.Current.LoginType == Session.LoginType.Salesman && Session.Current.Salesman == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShowErrorMessage(context, "Username and password error\nFor more information please contact us \n\n\u062d\u062f\u062b \u062e\u0637\u0623 \u0641\u064a \u0627\u0633\u0645 \u0627\u0644\u0645\u0633\u062a\u062e\u062f\u0645 \u0648\u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631\n \u0644\u0644\u0645\u0632\u064a\u062f \u0645\u0646 \u0627\u0644\u0645\u0639\u0644\u0648\u0645\u0627\u062a \u064a\u0631\u062c\u0649 \u0627\u0644\u062a\u0648\u0627\u0635\u0644 \u0628\u0627\u0644\u0631\u0642\u0645 \n\n\u0647\u0647 \u0644\u0647 \u064a\u0647 \u0643 \u0631\u0648\u064a\u062f\u0627 \u0644\u0647 \u0646\u0627\u0648\u064a \u0628\u0647 \u0643\u0627\u0631 \u0647\u0626\u0646\u0647 \u0631 \u0648 \u0648\u0634\u0647 \u0649 \u062a\u064a\u0628\u0647 \u0631\n\u0628\u0648 \u0632\u0627\u0646\u064a\u0627\u0631\u064a \u0632\u064a\u0627\u062a\u0631 \u062a\u0643\u0627\u064a\u0647 \u0628\u0647 \u064a\u0648\u0647 \u0646\u062f\u064a \u0628\u0647 \u0645 \u0632\u0645\u0627\u0631\u0647 \u0648\u0647 \u0628\u0643\u0647 \u0646 07000000000\n");
                            }
                        });
                    } else if (Session.Current.LoginType == Session.LoginType.Customer && Session.Current.Customer == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShowErrorMessage(context, "Username and password error\nFor more information please contact us \n\n\u062d\u062f\u062b \u062e\u0637\u0623 \u0641\u064a \u0627\u0633\u0645 \u0627\u0644\u0645\u0633\u062a\u062e\u062f\u0645 \u0648\u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631 \n \u0644\u0644\u0645\u0632\u064a\u062f \u0645\u0646 \u0627\u0644\u0645\u0639\u0644\u0648\u0645\u0627\u062a \u064a\u0631\u062c\u0649 \u0627\u0644\u062a\u0648\u0627\u0635\u0644 \u0628\u0627\u0644\u0631\u0642\u0645 \n\n \u0647\u0647 \u0644\u0647 \u064a\u0647 \u0643 \u0631\u0648\u064a\u062f\u0627 \u0644\u0647 \u0646\u0627\u0648\u064a \u0628\u0647 \u0643\u0627\u0631 \u0647\u0626\u0646\u0647 \u0631 \u0648 \u0648\u0634\u0647 \u0649 \u062a\u064a\u0628\u0647 \u0631 \n\u0628\u0648 \u0632\u0627\u0646\u064a\u0627\u0631\u064a \u0632\u064a\u0627\u062a\u0631 \u062a\u0643\u0627\u064a\u0647 \u0628\u0647 \u064a\u0648\u0647 \u0646\u062f\u064a \u0628\u0647 \u0645 \u0632\u0645\u0627\u0631\u0647 \u0648\u0647 \u0628\u0643\u0647 \u0646\n\n07000000000\n\n");
                            }
                        });
                    } else {
                        // CheckLicence shows its own message when it fails, so the thread just
                        // stops here: nothing is saved and the login screen stays open.
                        if (!CheckLicence())
                            return;

                        String session = "";

                        // A customer session is requested with the customer's Id and its Users.Id,
                        // while a salesman session passes the salesman's Id and 1 for the last
                        // argument.
                        if (Session.Current.LoginType == Session.LoginType.Customer) {
                            session = Salesman.GetSession(Session.Current.Customer.Id, Session.LoginType.Customer.getNumericType(), 1, Session.Current.Customer.Users.Id);
                        }

                        if (Session.Current.LoginType == Session.LoginType.Salesman) {
                            session = Salesman.GetSession(Session.Current.Salesman.Id, Session.LoginType.Salesman.getNumericType(), 1, 1);
                        }

                        // Credentials are written only after a successful login and licence check.
                        // LoginType is saved as "1" when the customer code is empty (salesman) and
                        // "0" otherwise, using the same test as the type choice above.
                        DatabaseHandler db = new DatabaseHandler(context);
                        int userCount = db.getUserCount();
                        if (userCount == 0) {
                            db.addUser(new User(editTextCustomerCode.getText().toString(), editTextUserCode.getText().toString(), editTextPassword.getText().toString(), HelperFunctions.isStringEmpty(editTextCustomerCode.getText().toString()) ? "1" : "0"));
                        } else if (userCount == 1) {
                            User user = db.getAllUsers().get(0);
                            user.CustomerCode = editTextCustomerCode.getText().toString();
                            user.UserCode = editTextUserCode.getText().toString();
                            user.Password = editTextPassword.getText().toString();
                            user.LoginType = HelperFunctions.isStringEmpty(editTextCustomerCode.getText().toString()) ? "1" : "0";
                            db.updateUser(user);
                        } else {
                            // With two or more rows, the first is kept and the rest are deleted,
                            // and then it is overwritten just as in the single-row case.
                            List<User> users = db.getAllUsers();
                            User user = users.get(0);
                            for (int i = 1; i < users.size(); i++) {
                                db.deleteUser(users.get(i));
                            }
                            user.CustomerCode = editTextCustomerCode.getText().toString();
                            user.UserCode = editTextUserCode.getText().toString();
                            user.Password = editTextPassword.getText().toString();
                            user.LoginType = HelperFunctions.isStringEmpty(editTextCustomerCode.getText().toString()) ? "1" : "0";
                            db.updateUser(user);
                        }

                        // The session URL is B2bAddress with the session string from GetSession
                        // appended directly after it.
                        GlobalSettings.Session = GlobalSettings.B2bAddress + session;

                        // When the box is checked, the URL goes to whichever app handles
                        // ACTION_VIEW and this app's process is then ended. Otherwise
                        // BrowserActivity is started and the login screen finishes, so the back
                        // button does not return to it.
                        if (checkBrowser.isChecked()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(GlobalSettings.Session));
                            startActivity(intent);
                            Process.killProcess(Process.myPid());
                        } else {
                            Intent intent = new Intent(context, BrowserActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }.start();
        } else {
            // Connectivity is checked before the fields, so with no connection the empty-field
            // messages never appear.
            ShowErrorMessage(context, "Internet connection error");
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; an id that
     * is not in that layout leaves its field null.
     */
    void findProperties() {
        editTextReplaceCustomerCode = findViewById(R.id.edittext_replace_customerCode);
        editTextCustomerCode = findViewById(R.id.edittext_customerCode);
        editTextUserCode = findViewById(R.id.edittext_userCode);
        editTextPassword = findViewById(R.id.edittext_password);
        editTextReplaceUserCode = findViewById(R.id.edittext_replace_userCode);
        editTextCompanyAddress = findViewById(R.id.edittext_company_address);
        editTextCity = findViewById(R.id.edittext_company_city);
        editTextTown = findViewById(R.id.edittext_company_town);

        checkBrowser = findViewById(R.id.check_browser);

        editTextFirstWorkPlace = findViewById(R.id.edittext_first_work_place_number);
        editTextSecondWorkPlace = findViewById(R.id.edittext_second_work_place_number);
        editTextFirstGsm = findViewById(R.id.edittext_gsm_1);
        editTextSecondGsm = findViewById(R.id.edittext_gsm_2);
        editTextThirdWorkPlace = findViewById(R.id.edittext_third_work_place_number);
        editTextEmailAddress = findViewById(R.id.edittext_email_address);

        //Buttons
        btnCancel = findViewById(R.id.btn_cancel);
        btnClear = findViewById(R.id.btn_clear);
        buttonLogin = findViewById(R.id.button_login);
        btnSave = findViewById(R.id.btn_save);
        btnSignUp = findViewById(R.id.btn_sign_up);


        scrollView = findViewById(R.id.login_scrollview);
        linearReplaceLayout = findViewById(R.id.login_replace_linear);
        linearDefaultLayout = findViewById(R.id.login_default_linear);
    }

    /**
     * String.valueOf turns each field's Editable into a plain String, so later typing does not
     * change the values already captured.
     */
    void editTextStringValueOfs() {
        replaceCustomerCode = String.valueOf(editTextReplaceCustomerCode.getText());
        replaceUserCode = String.valueOf(editTextReplaceUserCode.getText());
        companyAddress = String.valueOf(editTextCompanyAddress.getText());
        city = String.valueOf(editTextCity.getText());
        town = String.valueOf(editTextTown.getText());
        gsm1 = String.valueOf(editTextFirstGsm.getText());
        gsm2 = String.valueOf(editTextSecondGsm.getText());
        firstWorkPlace = String.valueOf(editTextFirstWorkPlace.getText());
        secondWorkPlace = String.valueOf(editTextSecondWorkPlace.getText());
        thirdWorkPlace = String.valueOf(editTextThirdWorkPlace.getText());
        emailAddress = String.valueOf(editTextEmailAddress.getText());
    }

    /**
     * The licence is looked up by the device's ANDROID_ID from Settings.Secure. Because this runs
     * on the worker thread, a failure message is posted to the UI thread, and the status is
     * returned in either case.
     */
    boolean CheckLicence() {
        final Licence lic = Licence.Check(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        if (!lic.Status)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowErrorMessage(context, lic.Message);
                }
            });
        return lic.Status;
    }
}
