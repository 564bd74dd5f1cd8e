/*
 * RxJava success consumer that reports each emitted value to ResponseInterceptor.onSuccess with
 * the optional config and tag, then calls the subclass's response, then the optional CallBack. If
 * onSuccess or response throws, the later steps are skipped, so onFinished is not called.
 */
package com.gallavan.core.net.response;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/** 请求响应配置 */
public abstract class GWDConsumerResponse<T> implements Consumer<T> {

    private String tag;
    private CallBack callBack;
    private ResponseConfig config;

    private Observable request;
    private ConsumerError error;

    /**
     * Delegates with a null tag, request and error consumer.
     */
    public GWDConsumerResponse() {
        this(null, null, null);
    }

    public GWDConsumerResponse(String tag) {
        this.tag = tag;
    }

    /**
     * Installs a default ResponseConfig and returns this so the call can be chained.
     */
    public GWDConsumerResponse hasConfig() {
        setConfig(new ResponseConfig());
        return this;
    }
    public void setConfig(ResponseConfig config) {
        this.config = config;
    }

    public GWDConsumerResponse(String tag, Observable request, ConsumerError error) {
        this.tag = tag;
        this.request = request;
        this.error = error;
    }
    public GWDConsumerResponse(Observable request, ConsumerError error) {
        this(null, request, error);
    }

    @Override
    public void accept(T entry) throws Exception {
        ResponseInterceptor.INSTANCE.onSuccess(entry, this.config, this.tag);
        response(entry);
        if (this.callBack != null) {
            this.callBack.onFinished();
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public abstract void response(T entry) throws Exception;

    public interface CallBack {
        void onFinished();
    }
}
