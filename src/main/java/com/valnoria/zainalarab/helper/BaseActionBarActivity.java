/*
 * Base activity that subclasses extend to hide the soft keyboard, test for an active network and
 * show styled toasts. The two toast methods follow the same steps: build a short text toast,
 * supply a view from toast_message when the framework returns none, set a background drawable,
 * restyle the view's android.R.id.message text and centre the toast horizontally. They differ only
 * in background and text styling.
 */
package com.valnoria.zainalarab.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valnoria.zainalarab.R;

public class BaseActionBarActivity extends AppCompatActivity {
    /**
     * Does nothing when no view has focus, since the window token needed to close the keyboard
     * comes from the focused view. HIDE_NOT_ALWAYS leaves open a keyboard that was force-shown.
     */
    protected void HideSoftKeyboard() {
        InputMethodManager mInputMethodManager= (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);//hiding keyboard
        View focusedView = getCurrentFocus();
        if (focusedView == null) {
            return;
        }
        mInputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected boolean CheckInternetConnection() {
        ConnectivityManager conMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // No active network gives null. A network that is still connecting counts as connected, so
        // true does not promise a finished connection.
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * Shows a short toast centred horizontally, restyling the framework message view inside the
     * default toast layout with the info background; a text toast without a view (Android 11 and
     * later) gets one from toast_message.
     */
    public void ShowInformationMessage(Context context,String Message){
        Toast toast = Toast.makeText(context, Message, Toast.LENGTH_SHORT);
        if (toast.getView() == null) toast.setView(View.inflate(context, R.layout.toast_message, null));
        View view = toast.getView();
        view.setBackgroundResource(R.drawable.drw_toast_inf);
        TextView text = view.findViewById(android.R.id.message);
        text.setPadding(10, 10, 10, 10);
        text.setText(Message);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    public void ShowErrorMessage(Context context,String Message){
        Toast toast = Toast.makeText(context, Message, Toast.LENGTH_SHORT);
        if (toast.getView() == null) toast.setView(View.inflate(context, R.layout.toast_message, null));
        View view = toast.getView();
        view.setBackgroundResource(R.drawable.drw_toast_error);
        TextView text = view.findViewById(android.R.id.message);
        // Unlike the info toast, the text is centred, 10sp sans-serif, with 5 pixels of side
        // padding instead of 10.
        text.setGravity(Gravity.CENTER);
        text.setTextSize(10);
        text.setTypeface(Typeface.SANS_SERIF);
        text.setPadding(5, 10, 5, 10);
        text.setText(Message);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

}
