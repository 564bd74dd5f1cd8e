package com.gallavan.app.common.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.gallavan.core.exception.ApiException;

/**
 * Abstract layer over GWDAndroidViewModel that declares no members of its own.
 */
public abstract class GWDListAndroidViewModel extends GWDAndroidViewModel {

    /**
     * The last page loaded (0 before the first) and the size asked for each page.
     */
    protected int page;
    protected int pageSize = 20;

    /**
     * One loaded page of a list: its items and its number.
     */
    public static class PageData<T> {
        public T data;
        public int page;

        public PageData(T data, int page) {
            this.data = data;
            this.page = page;
        }
    }

    /**
     * A page that failed to load: the error and the page.
     */
    public static class LoadState {
        public ApiException error;
        public int page;

        public LoadState(ApiException error, int page) {
            this.error = error;
            this.page = page;
        }
    }

    public GWDListAndroidViewModel(@NonNull Application application) {
        super(application);
    }
}
