/*
 * Drives sign-in for screens that extend it. One login overload checks a typed username and
 * password, and the other takes a third-party uid, name and image URL. Both record details on the
 * shared User object and queue a LoginOperation on the scheduler. The operation's callback leads
 * to onLoginSucceded or onLoginFailed, which clear isDialogShown, dismiss the progress dialog and
 * report by toast. On success, the reply text and the stored cookies fill in the user id, name,
 * auth token and email, and then getUserInfo is called.
 */
package com.gallavan.app.Activities.Account;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperation.WebOperationCallback;
import com.gallavan.app.Network.WebOperation.WebOperationHttpException;
import com.gallavan.app.Network.WebOperation.WebOperationRequestResult;
import com.gallavan.app.Network.WebOperations.LoginOperation;
import com.gallavan.app.R;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.DialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class LoginActivity extends GallaVanNetworkActivity
{
    public static final String IS_NEW_REG_KEY = "isNewRegister";
    /**
     * Dialog id passed to showDialog and dismissDialog and matched in onCreateDialog.
     */
    protected static final int LOGIN_DIALOG = 1;
    /**
     * Only the password overload sets this; both result handlers clear it.
     */
    protected boolean isDialogShown = false;

    /**
     * An empty username or password stops here with a toast before any User state changes.
     * Otherwise the credentials and account type are written to User before the request is sent.
     */
    protected void login(int account, String username, String password)
    {
        if (TextUtils.isEmpty(username))
        {
            Toast.makeText(this, R.string.login_username_hint,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password))
        {
            Toast.makeText(this, R.string.login_password_hint,
                    Toast.LENGTH_LONG).show();
            return;
        }

        // The progress dialog is shown once per request; the flag is cleared when the reply or
        // failure arrives, so a later call shows it again.
        if (!isDialogShown)
        {
            isDialogShown = true;
            showDialog(LOGIN_DIALOG);
        }
        // Stored before the request goes out, so these values are set whether the login then
        // succeeds or fails.
        User.getUser(this).setPassword(password);
        User.getUser(this).setEmail(username);
        User.getUser(this).setAccountType(account);

        getScheduler().sendOperation(
                new LoginOperation(username, password,
                        new WebOperationCallback()
                        {
                            @Override
                            public void operationExecutedSuccess(
                                    WebOperation operation,
                                    WebOperationRequestResult data)
                            {
                                onLoginSucceded(data);
                            }

                            @Override
                            public void operationExecutedFailed(
                                    WebOperation operation, Exception exception)
                            {
                                onLoginFailed(exception);
                            }
                        }));
    }

    /**
     * Third-party login shows the dialog without checking or setting isDialogShown. It records
     * only the account type locally; uid, name and image URL travel in the LoginOperation.
     */
    protected void login(int accountType, String uid, String userName,
            String imgUrl)
    {
        showDialog(LOGIN_DIALOG);
        User.getUser(this).setAccountType(accountType);
        getScheduler().sendOperation(
                new LoginOperation(accountType, uid, userName, imgUrl,
                        new WebOperationCallback()
                        {
                            @Override
                            public void operationExecutedSuccess(
                                    WebOperation operation,
                                    WebOperationRequestResult data)
                            {
                                onLoginSucceded(data);
                            }

                            @Override
                            public void operationExecutedFailed(
                                    WebOperation operation, Exception exception)
                            {
                                onLoginFailed(exception);
                            }
                        }));
    }

    /**
     * A reply of exactly "0" means the credentials were rejected. Any other reply takes the
     * success path.
     */
    protected void onLoginSucceded(WebOperationRequestResult data)
    {
        String result = (String) data.getResponseContent();
        GallaVanLog.log("login_result", result);
        isDialogShown = false;

        if (result.equals("0"))
        {
            try
            {
                // dismissDialog throws IllegalArgumentException when no dialog was ever shown for
                // this id, so the empty catch lets the handler continue in that case.
                dismissDialog(LOGIN_DIALOG);
            }
            catch (IllegalArgumentException e)
            {

            }
            Toast.makeText(this, R.string.username_error, Toast.LENGTH_LONG)
                    .show();
        }
        else
        {
            try
            {
                dismissDialog(LOGIN_DIALOG);
            }
            catch (IllegalArgumentException e)
            {

            }
            // Result format: "1-<userId>-<username>"
            String[] str = result.split("-", 3);
            // The split limit of 3 keeps later dashes inside the name, so "1-42-a-b" gives id "42"
            // and username "a-b". A reply not starting with "1-", or with fewer parts, leaves id
            // and username as they were.
            if (result.startsWith("1-") && str.length == 3)
            {
                User.getUser(LoginActivity.this).setUsername(str[2]);
                User.getUser(LoginActivity.this).setUserId(str[1]);
            }
            // Only the first ';'-separated part of the stored cookie is checked: "plt_auth=abc;
            // path=/" stores "abc" as the auth token.
            String[] strs = User.getUser(LoginActivity.this).getCookie()
                    .split(";");

            try
            {
                if (strs[0].startsWith("plt_auth"))
                {
                    User.getUser(LoginActivity.this).setAuth(
                            strs[0].replace("plt_auth=", ""));
                }
            }
            catch (Exception e)
            {

            }

            // The email cookie value is URL-decoded as GBK. If that charset is unsupported, the
            // raw value is stored instead. Any other exception keeps the email set at login.
            String[] strs2 = User.getUser(LoginActivity.this).getEmailCookie()
                    .split(";");
            try
            {
                if (strs2[0].startsWith("plt_user_email"))
                {
                    User.getUser(LoginActivity.this).setEmail(
                            URLDecoder.decode(
                                    strs2[0].replace("plt_user_email=", ""),
                                    "GBK"));
                }
            }
            catch (UnsupportedEncodingException e)
            {
                User.getUser(LoginActivity.this).setEmail(
                        strs2[0].replace("plt_user_email=", ""));
            }
            catch (Exception e)
            {
            }
            // Called last, after all user fields above have been stored.
            getUserInfo();
        }
    }

    /**
     * HTTP 401 is reported as a username error. Every other failure, including non-HTTP
     * exceptions, gets the default network error toast.
     */
    protected void onLoginFailed(Exception exception)
    {
        isDialogShown = false;
        try
        {
            dismissDialog(LOGIN_DIALOG);
        }
        catch (IllegalArgumentException e)
        {

        }
        if (exception instanceof WebOperationHttpException)
        {
            WebOperationHttpException e = (WebOperationHttpException) exception;
            if (e.getHttpCode() == 401)
            {
                Toast.makeText(this, R.string.username_error,
                        Toast.LENGTH_LONG).show();
                return;
            }
        }
        Toast.makeText(LoginActivity.this, R.string.default_network_error,
                Toast.LENGTH_LONG).show();

    }

    /**
     * Empty here; the success path calls it once the user fields are filled, so a subclass can
     * override it to load more.
     */
    protected void getUserInfo()
    {
    }

    /**
     * Only LOGIN_DIALOG is built here; other ids go to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch (id)
        {
        case LOGIN_DIALOG:
            dialog = DialogUtil.createProgressDialog(this,
                    getString(R.string.loggingin_hint), null);
            break;
        default:
            return super.onCreateDialog(id);
        }
        return dialog;
    }
}
