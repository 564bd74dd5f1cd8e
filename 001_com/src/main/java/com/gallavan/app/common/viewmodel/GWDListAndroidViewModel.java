/*
 * Adds paging state for list screens to the base view model: pageIndex starts at 0 and pageSize at
 * 20, and subclasses read and change both. Its holders add a page number to a response holder and
 * a list position to a value holder.
 */
package com.gallavan.app.common.viewmodel;

import android.app.Application;

import com.gallavan.core.net.response.ApiResponse;

public abstract class GWDListAndroidViewModel extends GWDAndroidViewModel {
    protected int pageIndex = 0;
    protected int pageSize = 20;

    public GWDListAndroidViewModel(Application application) {
        super(application);
    }

    public static class ListResponseHolder extends GWDAndroidViewModel.ResponseHolder {
        public int page;

        public ListResponseHolder(ApiResponse response, int page) {
            super(response);
            this.page = page;
        }
    }

    public static class ListValueHolder<T> extends GWDAndroidViewModel.ValueHolder<T> {

        public int position;

        public ListValueHolder(T value, int position) {
            super(value);
            this.position = position;
        }
    }
}
