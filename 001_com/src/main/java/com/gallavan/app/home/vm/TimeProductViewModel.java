/*
 * Loads the limited-time items on each call to load() and exposes either the list or an Exception
 * through LiveData objects that are created on first request. DataCallback holds the view model
 * weakly and drops the result if it is gone. An error, or a null or empty list, goes to errorLive;
 * otherwise the list goes to dataLive. getItem reads the last published list with bounds checks.
 */
package com.gallavan.app.home.vm;

import android.app.Application;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.common.vm.GWDListAndroidViewModel;
import com.gallavan.app.home.model.LimitedTimeData;
import com.gallavan.app.home.provider.LimitedTimeProvider;
import com.gallavan.core.exception.DataException;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @desc: 首页限时精选（废弃）
 */
@Deprecated
public class TimeProductViewModel extends GWDListAndroidViewModel {

    private LimitedTimeProvider provider;
    private MutableLiveData<List<LimitedTimeData>> dataLive;
    private MutableLiveData<Exception> errorLive;

    public TimeProductViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Exception> getErrorLive() {
        if (errorLive == null) {
            errorLive = new MutableLiveData<>();
        }
        return errorLive;
    }

    public MutableLiveData<List<LimitedTimeData>> getDataLive() {
        if (dataLive == null) {
            dataLive = new MutableLiveData<>();
        }
        return dataLive;
    }

    /**
     * Each call sends a new request, while the provider is created once and then reused.
     */
    public void load() {
        if (provider == null) {
            provider = new LimitedTimeProvider();
        }
        provider.loadLimitedTime(new DataCallback(this));
    }

    /**
     * Returns null for a negative position, for a position past the end, or when no list has been
     * published. With 3 items, position 2 returns the last item and position 3 returns null.
     */
    public LimitedTimeData getItem(int position) {
        if (position < 0) {
            return null;
        }

        List<LimitedTimeData> dataList = getDataLive().getValue();
        if (dataList == null || dataList.isEmpty()) {
            return null;
        }
        if (position >= dataList.size()) {
            return null;
        }

        return dataList.get(position);
    }

    private class DataCallback implements LimitedTimeProvider.LimitedTimeCallback {
        private WeakReference<TimeProductViewModel> viewModelRef;

        public DataCallback(TimeProductViewModel viewModel) {
            viewModelRef = new WeakReference<>(viewModel);
        }

        @Override
        public void onResult(LimitedTimeProvider.NetWorkData data, Exception e) {
            if (viewModelRef.get() == null) {
                return;
            }

            if (e != null) {
                getErrorLive().setValue(e);
                return;
            }

            // The conversion is given the response's own current field.
            List<LimitedTimeData> dataList = data.toData(data.current);
            if (dataList == null || dataList.isEmpty()) {
                // A null or empty list is reported as a DataException, so observers of dataLive
                // never receive an empty list.
                getErrorLive().setValue(new DataException(""));
                return;
            }

            getDataLive().setValue(dataList);
        }
    }
}
