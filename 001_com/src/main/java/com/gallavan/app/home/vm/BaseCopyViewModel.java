package com.gallavan.app.home.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.home.provider.QueryProductProvider;

/**
 * Base of the copy-link view models: the provider of their requests and the copy result, which
 * carries a failed or empty load (null: the last load succeeded).
 */
public class BaseCopyViewModel extends AndroidViewModel {

    protected QueryProductProvider productProvider;

    private MutableLiveData<CopyResult> copyResult;

    public BaseCopyViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<CopyResult> getCopyResult() {
        if (copyResult == null) {
            copyResult = new MutableLiveData<>();
        }
        return copyResult;
    }

    public static class CopyResult {
        public final Exception error;

        public CopyResult(Exception error) {
            this.error = error;
        }
    }
}
