/*
 * Sign-up screen. The register button reads the three trimmed fields, and verifyInput checks them
 * in a fixed order, showing a toast for the first problem. Only when all checks pass does register
 * show a progress dialog and queue a RegisterOperation. The reply code picks the message: "2"
 * reports the email as taken, "3" reports illegal characters in the nickname, and "4" reports the
 * nickname as taken. A "1-<id>" reply logs the user in on User and closes with RESULT_OK. Anything
 * else gets a generic failure message, and a network failure shows the default network error.
 */
package com.gallavan.app.Activities.Account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperation.WebOperationCallback;
import com.gallavan.app.Network.WebOperation.WebOperationRequestResult;
import com.gallavan.app.Network.WebOperations.RegisterOperation;
import com.gallavan.app.R;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.DialogUtil;
import com.gallavan.app.Utility.HelperUtility;

public class RegisterActivity extends GallaVanNetworkActivity
{
    /**
     * Dialog ids matched in onCreateDialog to build the matching progress dialog.
     */
    private final static int REGISTER_DIALOG = 1;
    private final static int LOAD_USER_INFO_DIALOG = 2;

    /**
     * Bound once in onCreate and read again on every register click.
     */
    private EditText emailEdit;
    private EditText nicknameEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_view);

        // Back closes the screen without setting a result.
        findViewById(R.id.top_navigator_back).setOnClickListener(
                new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        RegisterActivity.this.finish();
                    }
                });

        emailEdit = (EditText) findViewById(R.id.username);
        nicknameEdit = (EditText) findViewById(R.id.nickname);
        passwordEdit = (EditText) findViewById(R.id.password);
        Button registerBtn = (Button) findViewById(R.id.register);
        registerBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Trimmed before validation, so leading or trailing spaces never count toward
                // lengths or format.
                String email = emailEdit.getEditableText().toString().trim();
                String nickname = nicknameEdit.getEditableText().toString()
                        .trim();
                String password = passwordEdit.getEditableText().toString()
                        .trim();
                if (verifyInput(email, nickname, password))
                {
                    register(email, nickname, password);
                }
            }
        });
    }

    /**
     * Parameters are final because the anonymous callback reads email and nickname to build its
     * messages and fill User.
     */
    private void register(final String email, final String nickname,
            final String password)
    {
        showDialog(REGISTER_DIALOG);
        getScheduler().sendOperation(
                new RegisterOperation(email, nickname, password,
                        new WebOperationCallback()
                        {
                            @Override
                            public void operationExecutedSuccess(
                                    WebOperation operation,
                                    WebOperationRequestResult data)
                            {
                                // Dismissed before the reply is examined, so the dialog closes for
                                // every reply code.
                                dismissDialog(REGISTER_DIALOG);
                                String result = (String) data
                                        .getResponseContent();
                                // Generic failure text, kept when the reply matches none of the
                                // codes below.
                                String info = "对不起，注册失败，请重试";
                                if (result.equals("2"))
                                {
                                    info = "注册失败，" + email + "已被注册";
                                }
                                else if (result.equals("3"))
                                {
                                    info = "注册失败，昵称" + nickname + "含有非法字符";
                                }
                                else if (result.equals("4"))
                                {
                                    info = "注册失败，昵称" + nickname + "已被占用";
                                }
                                else if (result.startsWith("1-"))
                                {
                                    info = "注册成功";

                                    User.getUser(
                                            RegisterActivity.this).setIsLoggedIn(
                                            true);
                                    User.getUser(RegisterActivity.this)
                                            .setEmail(email);
                                    User.getUser(RegisterActivity.this)
                                            .setNickname(nickname);
                                    // Split without a limit, so "1-57" gives id "57", and for
                                    // "1-57-x" only "57" is kept.
                                    String[] strs = result.split("-");
                                    User.getUser(
                                            RegisterActivity.this).setUserId(
                                            strs[1]);
                                    User.getUser(
                                            RegisterActivity.this).setAccountType(
                                            User.AccountType.GWD_ACCOUNT);
                                    String[] strs2 = User.getUser(
                                            RegisterActivity.this).getCookie()
                                            .split(";");

                                    try
                                    {
                                        // Same rule as login: only the first ';'-separated cookie
                                        // part is checked, and its "plt_auth=" prefix is stripped.
                                        if (strs2[0]
                                                .startsWith("plt_auth"))
                                        {
                                            User.getUser(RegisterActivity.this)
                                                    .setAuth(
                                                            strs2[0].replace(
                                                                    "plt_auth=",
                                                                    ""));
                                        }
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                    // The result is set before finish so the caller sees
                                    // RESULT_OK. The toast below still runs, because finish only
                                    // schedules the close.
                                    setResult(Activity.RESULT_OK);
                                    RegisterActivity.this.finish();
                                }

                                Toast.makeText(RegisterActivity.this, info,
                                        Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void operationExecutedFailed(
                                    WebOperation operation, Exception exception)
                            {
                                // Guarded because dismissDialog throws IllegalArgumentException if
                                // the dialog was never shown.
                                try
                                {
                                    dismissDialog(REGISTER_DIALOG);
                                }
                                catch (IllegalArgumentException e)
                                {

                                }
                                Toast.makeText(RegisterActivity.this,
                                        R.string.default_network_error,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }));
    }

    /**
     * Checks run in a fixed order: email empty, email format, email length, nickname empty,
     * nickname length, password empty, password length. Only the first failing rule produces a
     * toast, and true is returned only when all of them pass.
     */
    private boolean verifyInput(String email, String nickname, String password)
    {
        boolean valid = false;
        // Removing spaces makes an all-blank email count as empty.
        if (email.replace(" ", "").equals(""))
        {
            Toast.makeText(RegisterActivity.this, "请输入邮箱", Toast.LENGTH_SHORT).show();
        }
        else if (!email.matches("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+"))
        {
            Toast.makeText(RegisterActivity.this, "邮箱格式不正确",
                    Toast.LENGTH_LONG).show();
        }
        else if (email.length() > 32)
        {
            Toast.makeText(RegisterActivity.this, "邮箱也太长了吧", Toast.LENGTH_LONG)
                    .show();
        }
        else if (nickname.replace(" ", "").equals(""))
        {
            Toast.makeText(RegisterActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Length comes from HelperUtility.getLenOfString and must lie between 4 and 14
            // inclusive. The messages state that one Chinese character counts as two.
            int len = HelperUtility.getLenOfString(nickname);
            if (len < 4)
            {
                Toast.makeText(RegisterActivity.this, "昵称至少4个字符，1个汉字算两个字符",
                        Toast.LENGTH_LONG).show();
            }
            else if (len > 14)
            {
                Toast.makeText(RegisterActivity.this, "昵称至多14个字符，1个汉字算两个字符",
                        Toast.LENGTH_LONG).show();
            }
            else if (password.equals(""))
            {
                Toast.makeText(RegisterActivity.this, "请输入密码", Toast.LENGTH_SHORT)
                        .show();
            }
            else if (password.length() < 6)
            {
                Toast.makeText(RegisterActivity.this, "密码至少6位",
                        Toast.LENGTH_LONG).show();
            }
            else
            {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Builds the register and load-info progress dialogs by id; unknown ids go to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch (id)
        {
        case REGISTER_DIALOG:
            dialog = DialogUtil.createProgressDialog(this, "正在注册,请稍后", null);
            break;
        case LOAD_USER_INFO_DIALOG:
            dialog = DialogUtil.createProgressDialog(this,
                    getString(R.string.load_user_info), null);
            break;
        default:
            return super.onCreateDialog(id);
        }
        return dialog;
    }
}
