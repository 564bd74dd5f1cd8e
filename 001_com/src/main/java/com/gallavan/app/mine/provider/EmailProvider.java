/*
 * Offers two independent services. sendEmailMsg posts an address and tag to the user service's
 * mail endpoint and reports the account nickname to an OnEmailGet. matchEmails asks OperatModel
 * for address completions, keeps them in a list and tells the EmailProviderListener. The list
 * returned by getEmails is the same object that is refilled on each success.
 */
package com.gallavan.app.mine.provider;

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
import java.util.List;

import com.gallavan.app.user.login.model.OperatModel;
import com.gallavan.core.ui.mvp.MVPResultListener;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class EmailProvider {
    private interface Api {
        @FormUrlEncoded
        @Headers("base_url:user")
        @POST("UserHelper/SendMail")
        Observable<GWDTResponse<EmailResponse>> sendMail(@Field("email") String email, @Field("tag") String tag);
    }

    public class EmailResponse {
        public String nickname;
    }

    public void sendEmailMsg(String email, String tag, OnEmailGet onEmailGet) {

        Observable<GWDTResponse<EmailResponse>> observable = new NetWorkManager.Build().builder().create(Api.class).sendMail(email, tag);

        ConsumerError errorConsumer = new ConsumerError() {
            @Override
            public void accept(ApiException exception) {
                // UNCONNECTION and PARSE_ERROR both become a ToastException with code -1001 and
                // the localized network-error string; other states pass through.
                switch (exception.getState()) {
                    case UNCONNECTION:
                    case PARSE_ERROR:
                        exception = new ToastException(-1001, AppManager.shared().sharedContext().getString(R.string.gwd_tip_error_net));
                        break;
                }
                // Failures report a null email and nickname.
                if (onEmailGet != null)
                    onEmailGet.onSendMsgGetDone(null, null, exception);

            }
        };

        GWDConsumerResponse responseConsumer = new GWDConsumerResponse<GWDTResponse<EmailResponse>>() {
            @Override
            public void response(GWDTResponse<EmailResponse> response) throws Exception {

                // Success needs a non-null reply, a code of exactly 1 and non-null data. A code
                // other than 1 becomes a ToastException with the server message; each other gap is
                // raised as PARSE_ERROR.
                if (response == null) throw new ApiException(ApiException.State.PARSE_ERROR, "");
                if (response.code == null) throw new ApiException(ApiException.State.PARSE_ERROR, "");
                if (response.code != 1) throw new ToastException(response.code, response.msg);
                if (response.data == null) throw new ApiException(ApiException.State.PARSE_ERROR, "");

                if (onEmailGet != null) {
                    // Passes back the address it was called with and the nickname from the reply.
                    onEmailGet.onSendMsgGetDone(email, response.data.nickname, null);
                }
            }
        };

        NetWorkClient.getInstance().call(observable, responseConsumer, errorConsumer);

    }


    public interface OnEmailGet {
        default void onSendMsgGetDone(String email, String nickname, ApiException error) {}
    }

    private final List<String> emails = new ArrayList<>();
    private EmailProviderListener listener;

    public void setListener(EmailProviderListener listener) {
        this.listener = listener;
    }

    /**
     * The addresses that complete what was typed (an account without "@" only when fillTips), as
     * the login pages offer them; the listener hears of each new list.
     */
    public void matchEmails(String email, boolean fillTips) {
        // A new OperatModel handles each call, and the result arrives through the listener, not a
        // return value.
        new OperatModel().checkEmail(email, fillTips, new MVPResultListener<List<String>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<String> tips) {
                // The list is cleared and refilled in place rather than replaced, so a list
                // obtained from getEmails stays current; a failure leaves the previous tips and
                // sends no notice.
                emails.clear();
                emails.addAll(tips);
                if (listener != null) listener.onEmailsChanged();
            }

            @Override
            public void onFaile(Exception e) {
            }
        });
    }

    public List<String> getEmails() {
        return emails;
    }

    public interface EmailProviderListener {
        void onEmailsChanged();
    }
}
