/*
 * Adds social sharing to QQ, WeChat and Weibo on top of GWDAuthActivity, which supplies the SDK
 * objects (qqApi, wxApi, weiboApi) and the isXxxInstalled checks used here. Each share method
 * first checks that the target app is installed. It then falls back to a default title, records
 * the platform in shareChannel and builds that platform's message. The URL-based WeChat and Weibo
 * shares send only from a loadThumbnail callback, which runs on the main thread with image bytes
 * or null; the byte-array variants decode and send at once. Results come back through
 * onActivityResult, which routes by shareChannel to ShareJsonCallback or WeiboShareCallback, or
 * through the ShareResultReceiver broadcast registered in onCreate. A success shows a toast and
 * clears shareChannel, and onDestroy unregisters the receiver and disposes pending downloads.
 */
package com.gallavan.core.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.AuthConstants;
import com.gallavan.core.util.GWDBMP;
import com.gallavan.core.util.TextFormatUtil;
import com.gallavan.core.util.images.ImageDownloader;
import com.gallavan.core.view.GWDToast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wg.module_core.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class GWDSchemeActivity extends GWDAuthActivity {

    /**
     * Thumbnail downloads still running; disposed in onDestroy.
     */
    private final CompositeDisposable thumbnailDisposables = new CompositeDisposable();

    /**
     * Receives the thumbnail bytes from loadThumbnail, or null when neither the download nor the
     * logo fallback produced any; both callers treat null as sending the message without image
     * data.
     */
    private abstract class ThumbnailCallback {

        abstract void onThumbnailReady(byte[] thumbData);
    }

    // 根据图片数据转换为jpeg格式的byte数据
    private byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 is the JPEG maximum, so the output size depends only on the bitmap; the
        // failure path in loadThumbnail scales it to 100x100 first.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        try {
            // Closing a ByteArrayOutputStream does not clear its buffer, so toByteArray below
            // still returns the compressed data.
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stream.toByteArray();
    }

    // 加载缩略图
    private void loadThumbnail(String url, @NonNull ThumbnailCallback callback) {
        // A null or empty url falls back to the app logo URL resource, and that same address is
        // the one downloaded later in onResourceReady.
        String thumbnailUrl = TextUtils.isEmpty(url) ? getString(R.string.share_app_logo_url) : url;
        RequestOptions options = new RequestOptions();
        // The error drawable is passed to onLoadFailed as errorDrawable, but that handler decodes
        // the logo resource itself instead of using it.
        options.error(R.mipmap.share_app_logo);

        Glide.with(this)
                .asBitmap()
                .apply(options)
                .load(thumbnailUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        try {
                            // The bundled logo is decoded and scaled to 100x100 with filtering,
                            // then JPEG-encoded; if decodeResource returns null,
                            // createScaledBitmap throws and the catch reports null.
                            Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.share_app_logo), 100, 100, true);
                            byte[] jpegBytes = toJpegBytes(bitmap);
                            callback.onThumbnailReady(jpegBytes);
                        } catch (Exception e) {
                            callback.onThumbnailReady(null);
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            // The decoded resource bitmap is not used; the bytes come from
                            // ImageDownloader.download on thumbnailUrl, and both the success and error consumers
                            // call back, the error one with null.
                            thumbnailDisposables.add(Observable.create(new ObservableOnSubscribe<byte[]>() {
                                        @Override
                                        public void subscribe(ObservableEmitter<byte[]> emitter) throws Exception {

                                            // download returns the bytes directly, so this runs on
                                            // the io scheduler; in RxJava 2 a null result passed
                                            // to onNext becomes a NullPointerException, which
                                            // reaches the error consumer and yields a null
                                            // thumbnail.
                                            byte[] bytes = ImageDownloader.download(thumbnailUrl);
                                            if (emitter != null) {
                                                emitter.onNext(bytes);
                                            } else {
                                                throw new NullPointerException("emitter");
                                            }
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<byte[]>() {
                                                @Override
                                                public void accept(byte[] bytes) throws Exception {
                                                    callback.onThumbnailReady(bytes);
                                                }
                                            },
                                            new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    callback.onThumbnailReady(null);
                                                }
                                            }));
                        } catch (Exception e) {
                            callback.onThumbnailReady(null);
                        }
                    }
                });

    }

    /**
     * Handles the _share_action_response broadcast; the _share_response_result extra defaults to
     * false, so a broadcast without it counts as a failure and leaves shareChannel set.
     */
    private class ShareResultReceiver extends BroadcastReceiver {

        /**
         * onReceive does nothing once this reference has been cleared.
         */
        private WeakReference<Activity> activityRef;

        public ShareResultReceiver(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (activityRef.get() == null) return;
            if (intent.getBooleanExtra("_share_response_result", false)) {
                GWDToast.make(activityRef.get(), 0, R.mipmap.tip_done, getString(R.string.share_success)).show();
                resetShareChannel();
            } else {
                GWDToast.make(activityRef.get(), 0, R.mipmap.tip_warning, getString(R.string.share_failure)).show();
            }
        }
    }

    /**
     * Parses the QQ SDK response; cancel and error show nothing and leave shareChannel as it is.
     */
    private class ShareJsonCallback implements IUiListener {

        private WeakReference<Activity> activityRef;

        public ShareJsonCallback(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object o) {
            if (activityRef.get() == null) return;
            // Only a non-empty JSONObject is examined: {"ret":0} shows success and clears the
            // channel, {"ret":-1} or an object without ret shows failure, and "{}" or another type
            // shows nothing.
            if (o != null && !"{}".equals(o.toString()) && o instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) o;
                try {
                    if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
                        GWDToast.make(activityRef.get(), 0, R.mipmap.tip_done, getString(R.string.share_success)).show();
                        resetShareChannel();
                    } else {
                        GWDToast.make(activityRef.get(), 0, R.mipmap.tip_warning, getString(R.string.share_failure)).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(com.tencent.tauth.UiError e) {
        }
    }

    // 分享结果监听器
    private class WeiboShareCallback implements WbShareCallback {

        private WeakReference<Activity> activityRef;

        public WeiboShareCallback(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Only success clears shareChannel; error and cancel both show the failure toast and keep
         * WEIBO recorded.
         */
        @Override
        public void onComplete() {
            GWDToast.make(activityRef.get(), 0, R.mipmap.tip_done, activityRef.get().getString(R.string.share_success)).show();
            resetShareChannel();
        }

        @Override
        public void onError(UiError error) {
            GWDToast.make(activityRef.get(), 0, R.mipmap.tip_warning, activityRef.get().getString(R.string.share_failure)).show();
        }

        @Override
        public void onCancel() {
            GWDToast.make(activityRef.get(), 0, R.mipmap.tip_warning, activityRef.get().getString(R.string.share_failure)).show();
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, where the null check covers a receiver
     * that was never created.
     */
    protected ShareResultReceiver shareReceiver;

    /**
     * Platform of the last share started; onActivityResult reads it to pick the SDK that parses
     * the result, and it is null before any share and after a reported success.
     */
    private AuthConstants.AuthPlatform shareChannel;

    protected void resetShareChannel() {
        this.shareChannel = null;
    }

    protected void shareToQQ(String shareTitle, String shareUrl, String imageUrl, String summary) {
        //判断QQ是否安装
        if (!isQqInstalled()) {
            GWDToast.make(this,0, R.mipmap.tip_cannot, getString(R.string.qq_not_install)).show();
            return;
        }

        // Recorded before the SDK call so that the result arriving in onActivityResult is routed
        // to Tencent.onActivityResultData.
        shareChannel = AuthConstants.AuthPlatform.QQ;
        String title = TextUtils.isEmpty(shareTitle) ? getString(R.string.share_product_prefix) : shareTitle;
        // QQ Share
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        // Same fallback as loadThumbnail: a missing image URL becomes the app logo URL.
        String targetImageUrl = TextUtils.isEmpty(imageUrl) ? getString(R.string.share_app_logo_url) : imageUrl;
        params.putString("imageUrl", targetImageUrl);
        params.putString("targetUrl", shareUrl);
        params.putString("summary", summary);
        // The same callback type is built again in onActivityResult for results delivered there.
        qqApi.shareToQQ(this, params, new ShareJsonCallback(this));
    }

    protected void shareWebpageToWeChat(String shareTitle, String shareUrl, String imageUrl, String summary, int scene) {
        if (!isWechatInstalled()) {
            GWDToast.make(this,0, R.mipmap.tip_cannot, getString(R.string.wechat_not_install)).show();
            return;
        }

        String title = TextUtils.isEmpty(shareTitle) ? getString(R.string.share_product_prefix) : shareTitle;
        // A new WeChat API object is created and registered with the configured app id on each
        // share, replacing the inherited wxApi field.
        wxApi = WXAPIFactory.createWXAPI(this, ConfigManager.shared().getWXAppId(), true);
        wxApi.registerApp(ConfigManager.shared().getWXAppId());

        // onActivityResult has no branch for WX, so in this class a WeChat outcome is shown only
        // through ShareResultReceiver.
        shareChannel = AuthConstants.AuthPlatform.WX;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
        mediaMessage.title = title;
        mediaMessage.description = summary;
        // The request is sent only once the download or its fallback finishes, after this method
        // has returned; with null bytes the message goes without a thumbnail.
        loadThumbnail(imageUrl, new ThumbnailCallback() {
            @Override
            void onThumbnailReady(byte[] thumbData) {
                if (thumbData != null) mediaMessage.thumbData = thumbData;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "_price_history_query_share";
                req.message = mediaMessage;
                // Scene 0 sends to a chat session; every other value, not only 1, posts to the
                // timeline.
                if (scene == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                wxApi.sendReq(req);
            }
        });
    }

    // 微信分享
    protected void shareDetailToWeChat(String shareTitle, String shareUrl, byte[] imageBytes, String summary, int scene) {

        if (!isWechatInstalled()) {
            GWDToast.make(this,0, R.mipmap.tip_cannot, getString(R.string.wechat_not_install)).show();
            return;
        }

        String title = TextUtils.isEmpty(shareTitle) ? getString(R.string.share_product_prefix) : shareTitle;
        wxApi = WXAPIFactory.createWXAPI(this, ConfigManager.shared().getWXAppId(), true);
        wxApi.registerApp(ConfigManager.shared().getWXAppId());

        shareChannel = AuthConstants.AuthPlatform.WX;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
        mediaMessage.title = title;
        // Description is set only for a non-empty summary, which the timeline branch below checks
        // before joining it to the title.
        if (!TextUtils.isEmpty(summary)) mediaMessage.description = summary;
        Bitmap bmp;
        // Null or empty bytes skip decoding and use the bundled logo; an exception while decoding
        // also falls back to it.
        if(imageBytes != null && imageBytes.length > 0){
            try {
                bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            } catch (Exception e) {
                e.printStackTrace();
                bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.share_app_logo);
            }
        }else {
            bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.share_app_logo);
        }
        // The thumbnail is built synchronously here, so unlike shareWebpageToWeChat the request is
        // sent before this method returns.
        mediaMessage.thumbData = GWDBMP.bmpToByteArray(bmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "_zdm_detail_share";
        req.message = mediaMessage;
        if (scene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            // For the timeline the description is joined to the title, e.g. title "A" and summary
            // "B" give "A - B"; with no summary the title is unchanged.
            if (!TextUtils.isEmpty(mediaMessage.description)) mediaMessage.title = mediaMessage.title + " - " + mediaMessage.description;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        wxApi.sendReq(req);
    }

    // 分享到微博
    protected void shareToWeibo(String shareTitle, String shareUrl, String imageUrl, String summary) {

        if (!isWeiboInstalled()) {
            GWDToast.make(this,0, R.mipmap.tip_cannot, getString(R.string.weibo_not_install)).show();
            return;
        }

        String title = TextUtils.isEmpty(shareTitle) ? getString(R.string.share_product_prefix) : shareTitle;
        shareChannel = AuthConstants.AuthPlatform.WEIBO;
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // Post text is a hashtag prefix, the title, a space, the summary as given, the formatted
        // URL and a credit suffix; only shareToWeiboWithImage replaces an empty or null summary
        // with "".
        textObject.text = "#比价助手# " + title + " " + summary + TextFormatUtil.format(shareUrl) + "（分享自@比价助手）";
        multiMessage.textObject = textObject;
        ImageObject imageObject = new ImageObject();

        // Shares only from the thumbnail callback; with null bytes the image object is still
        // attached but has no image data.
        loadThumbnail(imageUrl, new ThumbnailCallback() {
            @Override
            void onThumbnailReady(byte[] imageData) {
                if (imageData != null) imageObject.imageData = imageData;
                multiMessage.imageObject = imageObject;
                weiboApi.shareMessage(GWDSchemeActivity.this, multiMessage, false);
            }
        });
    }


    // 分享到微博，带图片
    protected void shareToWeiboWithImage(String shareTitle, String shareUrl, byte[] imageBytes, String summary) {
        if (!isWeiboInstalled()) {
            GWDToast.make(this,0, R.mipmap.tip_cannot, getString(R.string.weibo_not_install)).show();
            return;
        }

        String title = TextUtils.isEmpty(shareTitle) ? getString(R.string.share_product_prefix) : shareTitle;
        shareChannel = AuthConstants.AuthPlatform.WEIBO;
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = "#比价助手# " + title + " " + (TextUtils.isEmpty(summary) ? "" : summary) + TextFormatUtil.format(shareUrl) + "（分享自@比价助手）";
        multiMessage.textObject = textObject;

        ImageObject imageObject = new ImageObject();
        Bitmap bmp;
        if(imageBytes != null && imageBytes.length > 0){
            try {
                bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            } catch (Exception e) {
                e.printStackTrace();
                bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.share_app_logo);
            }
        }else {
            bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.share_app_logo);
        }
        imageObject.imageData = GWDBMP.bmpToByteArray(bmp, true);
        multiMessage.imageObject = imageObject;
        // Sent synchronously, since the image bytes were built above instead of downloaded.
        weiboApi.shareMessage(GWDSchemeActivity.this, multiMessage, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only QQ and Weibo results are parsed here, chosen by the channel recorded when the share
        // started, with a new callback object for each result.
        if (shareChannel == AuthConstants.AuthPlatform.QQ) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new ShareJsonCallback(this));
        }

        if (shareChannel == AuthConstants.AuthPlatform.WEIBO) {
            if (weiboApi != null) {
                weiboApi.doResultIntent(data, new WeiboShareCallback(this));
                // The same result is handed to authorizeCallback after doResultIntent has
                // processed it for the share.
                weiboApi.authorizeCallback(this, requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver listens for the _share_action_response action from here until onDestroy.
        shareReceiver = new ShareResultReceiver(this);
        registerReceiver(shareReceiver, new IntentFilter("_share_action_response"));
    }

    @Override
    protected void onDestroy() {
        if (shareReceiver != null) unregisterReceiver(shareReceiver);
        // Disposing stops any thumbnail download still pending, so its consumers no longer run and
        // no share request is sent after the activity is gone.
        thumbnailDisposables.dispose();
        super.onDestroy();
    }
}
