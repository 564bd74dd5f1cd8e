/*
 * Base for the clipboard view models on top of SearchModel: it keeps a lazily created holder of
 * ResponseEvent results that subclasses feed, plus a ProductProvider slot that subclasses fill.
 */
package com.gallavan.app.home.viewmodel;

import android.app.Application;
import android.arch.lifecycle.m;

import com.gallavan.app.home.provider.ProductProvider;
import com.gallavan.app.search.model.SearchModel;
import com.gallavan.core.net.response.ApiResponse;

public class BaseCopyViewModel extends SearchModel {

    /**
     * Left null here; a subclass creates it on its first load and reuses it after that.
     */
    protected ProductProvider productProvider;

    public static class ResponseEvent {
        public ApiResponse response;

        public ResponseEvent(ApiResponse response) {
            this.response = response;
        }
    }
    public m<ResponseEvent> responseData;
    /**
     * Creates the holder on the first call and returns the same instance afterwards, so use this
     * getter rather than the field, which may still be null.
     */
    public m<ResponseEvent> readSavedHistory() {

        if (responseData == null) {
            responseData = new m<>();
        }
        return responseData;
    }

    public BaseCopyViewModel(Application application) {
        super(application);
    }
}
