/*
 * An ApiException built from a server code and message, so its state is always CODE_MSG. It also
 * carries extra verification context that callers attach through setters after construction.
 */
package com.gallavan.core.exception;

import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;

import io.reactivex.Observable;

public class VerificationException extends ApiException {
    private GWDConsumerResponse consumer;
    /**
     * Stored through setRequest only; the class has no getter for it.
     */
    private Observable request;
    private ConsumerError error;
    private Object obj;
    private String tag;
    //点击跳转url使用
    private String link;

    public void setObject(Object obj) {
        this.obj = obj;
    }

    public Object getObj() {
        return obj;
    }

    public void setConsumer(GWDConsumerResponse consumer) {
        this.consumer = consumer;
    }


    public GWDConsumerResponse getConsumer() {
        return consumer;
    }

    public void setRequest(Observable request) {
        this.request = request;
    }

    public void setError(ConsumerError error) {
        this.error = error;
    }

    public ConsumerError getError() {
        return error;
    }

    /**
     * Leaves link null. Use the three-argument form when a click should open a URL.
     */
    public VerificationException(int code, String displayMsg) {
        this(code,displayMsg,null);
    }
    /**
     * The displayMsg doubles as the exception message through ApiException's code-and-message
     * constructor.
     */
    public VerificationException(int code, String displayMsg,String link) {
        super(code, displayMsg);
        this.link = link;
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    public String getTag(){
        return tag;
    }

    public String getLink() {
        return link;
    }
}
