/*
 * Base AndroidViewModel that only passes the Application to its parent, plus two holders:
 * ValueHolder boxes one generic value and ResponseHolder boxes an ApiResponse, each in a public
 * mutable field set by the constructor.
 */
package com.gallavan.app.common.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;

import com.gallavan.core.net.response.ApiResponse;

public class GWDAndroidViewModel extends AndroidViewModel {
    protected static class ValueHolder<T> {
        public T value;

        public ValueHolder(T value) {
            this.value = value;
        }
    }

    public static class ResponseHolder {
        public ApiResponse response;

        public ResponseHolder(ApiResponse response) {
            this.response = response;
        }
    }

    public GWDAndroidViewModel(Application application) {
        super(application);
    }
}
