/*
 * Builds a form-encoded POST to the "/app/editprofile" path on the host given by
 * NetworkConfig.OnlineHost_AUTH(), to edit a user's profile. The constructor stores every value
 * once, and fillPostData later reads them to pick the form fields: the credentials and client tag
 * always, the other fields only when set. parseResponseString turns the JSON reply into a
 * WebOperationRequestResult that holds the server's "result_code". The other overrides give the
 * HTTP method, the path, the form charset and the host.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;
import android.text.TextUtils;

import com.gallavan.app.Network.NetworkConfig;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.VersionInfo;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoOperation extends WebOperation {
    private String email;
    private String auth;
    private String userId;
    private String nickname;
    private String oldPassword;
    private String password;
    private String sexType;
    /**
     * Zero means "no birthday"; month and day are sent only with a nonzero year, and nothing here
     * checks them.
     */
    private int birthdayYear;
    private int birthdayMonth;
    private int birthdayDay;
    private String personalIntro;

    public UpdateUserInfoOperation(String email, String auth, String userId,
                                   String nickname, String oldPassword, String password,
                                   String sexType, int birthdayYear, int birthdayMonth, int birthdayDay, String personalIntro,
                                   WebOperation.WebOperationCallback callback){
        super(callback);
        this.email=email;
        this.auth=auth;
        this.userId=userId;
        this.nickname=nickname;
        this.oldPassword=oldPassword;
        this.password=password;
        this.sexType=sexType;
        this.birthdayYear=birthdayYear;
        this.birthdayMonth=birthdayMonth;
        this.birthdayDay=birthdayDay;
        this.personalIntro=personalIntro;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.Post;
    }

    @Override
    public String buildUrlQuery() {
        return "/app/editprofile";
    }

    @Override
    protected WebOperationRequestResult parseResponseString(Context context, String responseString) {

        // Stays null when the body is not valid JSON or has no "result_code". The JSONException is
        // swallowed, so a malformed reply gives a result with a null code instead of an exception.
        String errorCode=null;
        try {
            JSONObject jsonObject=new JSONObject(responseString);
            if (jsonObject.has("result_code")) {
                String code = jsonObject.getString("result_code");
                errorCode=code;
            }
        }
        catch (JSONException e) {

        }
        WebOperationRequestResult result = new WebOperationRequestResult(errorCode);
        return result;
    }

    @Override
    public void fillPostData(List<NameValuePair> params){
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("auth", auth));
        params.add(new BasicNameValuePair("user_id", userId));
        // Client tag made of a fixed "android-" prefix followed by VersionInfo.getShortVersion().
        params.add(new BasicNameValuePair("sc", "android"+"-"+ VersionInfo.getShortVersion()));
        params.add(new BasicNameValuePair("format", "json"));

        // An empty or null nickname is left out, so it cannot be used to clear the stored
        // nickname.
        if(!TextUtils.isEmpty(nickname)){
            params.add(new BasicNameValuePair("nickname",nickname));
        }
        // A password change depends only on oldPassword being non-empty. The new password is not
        // checked here and is sent twice, as both "password" and "repassword".
        if(!TextUtils.isEmpty(oldPassword)){
            // The profile chain below can add a second "info" pair, so the list may hold two
            // entries with that name.
            params.add(new BasicNameValuePair("info","password"));
            params.add(new BasicNameValuePair("old_password", oldPassword));
            params.add(new BasicNameValuePair("password", password));
            params.add(new BasicNameValuePair("repassword", password));
        }
        // This chain covers seven of the eight combinations of sexType set, birthdayYear nonzero
        // and personalIntro set. Each branch names the fields it sends, comma-separated, in
        // "info". When none are set, no branch runs and no profile fields are sent. Example:
        // sexType set, year 1990 and intro empty fail this test and match the next branch, which
        // sends info "sex_type,birthday" and birthday_y "1990".
        if(!TextUtils.isEmpty(sexType)&&birthdayYear!=0&&!TextUtils.isEmpty(personalIntro)){
            params.add(new BasicNameValuePair("info","sex_type,birthday,personal_intro"));
            params.add(new BasicNameValuePair("sex_type",sexType));
            params.add(new BasicNameValuePair("birthday_y",String.valueOf(birthdayYear)));
            params.add(new BasicNameValuePair("birthday_m",String.valueOf(birthdayMonth)));
            params.add(new BasicNameValuePair("birthday_d",String.valueOf(birthdayDay)));
            params.add(new BasicNameValuePair("personal_intro",personalIntro));
        }
        else if(!TextUtils.isEmpty(sexType)&&birthdayYear!=0&&TextUtils.isEmpty(personalIntro)){
            params.add(new BasicNameValuePair("info","sex_type,birthday"));
            params.add(new BasicNameValuePair("sex_type",sexType));
            params.add(new BasicNameValuePair("birthday_y",String.valueOf(birthdayYear)));
            params.add(new BasicNameValuePair("birthday_m",String.valueOf(birthdayMonth)));
            params.add(new BasicNameValuePair("birthday_d",String.valueOf(birthdayDay)));
        }
        else if(!TextUtils.isEmpty(sexType)&&birthdayYear==0&&!TextUtils.isEmpty(personalIntro)){
            params.add(new BasicNameValuePair("info","sex_type,personal_intro"));
            params.add(new BasicNameValuePair("sex_type",sexType));
            params.add(new BasicNameValuePair("personal_intro",personalIntro));
        }
        else if(TextUtils.isEmpty(sexType)&&birthdayYear!=0&&!TextUtils.isEmpty(personalIntro)){
            params.add(new BasicNameValuePair("info","birthday,personal_intro"));
            params.add(new BasicNameValuePair("birthday_y",String.valueOf(birthdayYear)));
            params.add(new BasicNameValuePair("birthday_m",String.valueOf(birthdayMonth)));
            params.add(new BasicNameValuePair("birthday_d",String.valueOf(birthdayDay)));
            params.add(new BasicNameValuePair("personal_intro",personalIntro));
        }
        else if(!TextUtils.isEmpty(sexType)&&birthdayYear==0&&TextUtils.isEmpty(personalIntro)){
            params.add(new BasicNameValuePair("info","sex_type"));
            params.add(new BasicNameValuePair("sex_type",sexType));
        }
        else if(TextUtils.isEmpty(sexType)&&birthdayYear!=0&&TextUtils.isEmpty(personalIntro)){
            params.add(new BasicNameValuePair("info","birthday"));
            params.add(new BasicNameValuePair("birthday_y",String.valueOf(birthdayYear)));
            params.add(new BasicNameValuePair("birthday_m",String.valueOf(birthdayMonth)));
            params.add(new BasicNameValuePair("birthday_d",String.valueOf(birthdayDay)));
        }
        else if(TextUtils.isEmpty(sexType)&&birthdayYear==0&&!TextUtils.isEmpty(personalIntro)){
            params.add(new BasicNameValuePair("info","personal_intro"));
            params.add(new BasicNameValuePair("personal_intro",personalIntro));
        }
    }

    @Override
    public void setUrlEncodedForm(){
        // Stores the charset name in the inherited urlEncodedForm field instead of returning it,
        // so it takes effect only after this method has been called.
        this.urlEncodedForm="GBK";
    }

    @Override
    protected String getServerAddress() {
        // The auth host from NetworkConfig, with the bare path from buildUrlQuery going on it.
        return NetworkConfig.OnlineHost_AUTH();
    }
}
