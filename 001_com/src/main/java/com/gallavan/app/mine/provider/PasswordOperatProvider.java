/*
 * Serves the password pages. checkEmail builds address completions from a fixed list of seven mail
 * domains and signals the CallBack set by setCallBack. updatePassword validates the two
 * new-password fields locally before posting them to the user service. checkEmail reads the
 * callback field, while updatePassword reports only to the callback passed as its argument, which
 * shadows the field.
 */
package com.gallavan.app.mine.provider;

import android.text.TextUtils;

import com.gallavan.core.AppManager;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ToastException;
import com.wg.module_core.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 密码操作
 */
public class PasswordOperatProvider {

    //新密码不能为空
    public static final int NEW_PASSWORD_NEED_NOT_NULL = -1001;
    //再次输入密码不能为空
    public static final int NEW_RE_PASSWORD_NEED_NOT_NULL = -1002;
    //两次输入不一致
    public static final int NEW_REPASSWORD_NOT_EQUAL_PASSWORD = -1003;


    /**
     * Null until checkEmail first runs. Some branches swap in a new list while others clear the
     * current one, so holders should re-read it through getEmailTips after each notice.
     */
    private List<String> emailTips;
    public List<String> getEmailTips() {
        return emailTips;
    }

    private CallBack callBack;
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 校验邮箱
     * @param complete 完整显示邮箱提示
     */
    public void checkEmail(String email, boolean complete){

        if(emailTips == null){
            emailTips = new ArrayList<>();
        }
        if (email != null && !email.isEmpty()) {

            String[] emailSuffix = new String[]{
                    "@qq.com",
                    "@163.com",
                    "@126.com",
                    "@sina.com",
                    "@foxmail.com",
                    "@gmail.com",
                    "@hotmail.com"
            };

            if (!email.contains("@")) {

                if (complete) {
                    List<String> tips = new ArrayList<>();
                    for (int i = 0; i < emailSuffix.length; i++) {
                        tips.add(email + emailSuffix[i]);
                    }
                    emailTips = tips;
                }else{
                    emailTips.clear();
                }

                if(callBack != null){
                    callBack.onEmailUpdateDidChanged();
                }

            } else {
                // The pattern finds the text from the first @ to the end, which is the typed
                // domain prefix.
                String regex = "(@(.)*)$";
                Pattern patt = Pattern.compile(regex);
                Matcher matcher;

                matcher = patt.matcher(email);
                if (matcher.find()) {

                    String mSuffix = email.substring(matcher.start(), matcher.end());
                    List<String> tips = new ArrayList<>();
                    for (int i = 0; i < emailSuffix.length; i++) {
                        String suffix = emailSuffix[i];
                        if (!suffix.equals(mSuffix) && suffix.startsWith(mSuffix)) {
                            suffix = email.replace(mSuffix, "") + suffix;
                            tips.add(suffix);
                        }
                    }
                    emailTips = tips;

                    // The callback fires only when the pattern matched; otherwise the old tips are
                    // kept without notice.
                    if(callBack != null){
                        callBack.onEmailUpdateDidChanged();
                    }

                }

            }

        } else {
            // Null or empty input clears the tips and still notifies.
            emailTips.clear();

            if(callBack != null){
                callBack.onEmailUpdateDidChanged();
            }
        }
    }

    private interface Api{
        @FormUrlEncoded
        @Headers("base_url:user")
        @POST("User/ResetPasswd")
        Observable<GWDTResponse> updatePassword(@FieldMap Map<String, String> parameter);
    }

    /**
     * 更新密码
     */
    public void updatePassword(String password, String rePassword, String tag, String oldPassword, CallBack callBack){
        // Checks run in order: empty password, then empty confirmation, then mismatch. Each
        // reports a ToastException with its constant code and a null result, without any request.
        if(TextUtils.isEmpty(password)){

            if(callBack != null){
                callBack.onUpdatePasswordDone(null, new ToastException(NEW_PASSWORD_NEED_NOT_NULL, "请输入密码"));
            }

        }else if(TextUtils.isEmpty(rePassword)){
            if(callBack != null){
                callBack.onUpdatePasswordDone(null, new ToastException(NEW_RE_PASSWORD_NEED_NOT_NULL, "请输入确认密码"));
            }
        }else if(!password.equals(rePassword)){
            if(callBack != null){
                callBack.onUpdatePasswordDone(null, new ToastException(NEW_REPASSWORD_NOT_EQUAL_PASSWORD, "两次输入密码不一致"));
            }
        }else{
            Map<String, String> params = new HashMap<>();
            params.put("new_passwd", password);
            params.put("new_repasswd", rePassword);
            // The old password and tag are optional and are sent only when non-null.
            if(oldPassword != null)
                params.put("passwd", oldPassword);
            if (tag != null)
                params.put("tag", tag);

            Observable<GWDTResponse> observable = new NetWorkManager.Build().builder().create(Api.class).updatePassword(params);

            ConsumerError errorConsumer = new ConsumerError() {
                @Override
                public void accept(ApiException exception) {
                    // Only UNCONNECTION is replaced, with code -1001 and the localized network
                    // string. That is the same value as NEW_PASSWORD_NEED_NOT_NULL, so the code
                    // alone doesn't tell the two apart.
                    switch (exception.getState()) {
                        case UNCONNECTION:
                            exception = new ToastException(-1001, AppManager.shared().sharedContext().getString(R.string.gwd_tip_error_net));
                            break;
                    }
                    if (callBack != null) {
                        callBack.onUpdatePasswordDone(null, exception);
                    }
                }
            };

            GWDConsumerResponse responseConsumer = new GWDConsumerResponse<GWDTResponse>() {
                @Override
                public void response(GWDTResponse response) throws Exception {

                    if (response == null) throw new ApiException(ApiException.State.PARSE_ERROR, "");

                    if (response.code == null) {
                        throw new ApiException(ApiException.State.PARSE_ERROR, "");
                    }

                    // Unlike the code-1 checks elsewhere, any code of zero or above counts as
                    // success here; only a negative code becomes a ToastException with the server
                    // message.
                    if (response.code < 0) {
                        throw new ToastException(response.code, response.msg);
                    }

                    if (callBack != null) {
                        // Success reports null for both the result and the error.
                        callBack.onUpdatePasswordDone(null, null);
                    }
                }
            };

            NetWorkClient.getInstance().call(observable, responseConsumer, errorConsumer);
        }
    }

    public interface CallBack{

        //邮箱更新
        default void onEmailUpdateDidChanged(){}

        //密码更新完成
        default void onUpdatePasswordDone(Object object, ApiException error){}

    }

}
