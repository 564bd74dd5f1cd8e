/*
 * Base presenter holding its view weakly; getMvpView returns null after detachView or once the
 * view is collected, so callers check isViewAttached or null first.
 */
package com.gallavan.core.ui.mvp;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class CommonBasePresenter<V extends MVPView> {

    protected Reference<V> mViewRef;
    protected final String TAG = getClass().getName();

    public void attachView(V view) {
        // Replaces any earlier view reference, so a presenter serves one view at a time.
        mViewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    public V getMvpView() {
        if(mViewRef == null) {
            return null;
        }
        return mViewRef.get();
    }
}
