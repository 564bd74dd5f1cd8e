package com.gallavan.core.router.param;

/**
 * A screen's start param, posted as a sticky EventBus event before the screen opens.
 */
public class ParamEvent<T> {

    private T param;

    public T getParam() {
        return param;
    }

    public void setParam(T param) {
        this.param = param;
    }
}
