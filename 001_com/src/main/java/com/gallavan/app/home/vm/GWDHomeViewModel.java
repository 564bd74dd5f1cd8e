/*
 * Loads the home tab through GWDHomeTabProvider and reports the outcome on four lazily created
 * LiveData holders. loadHomeTabs creates the provider on its first call and passes it a
 * TabCallback. That callback posts one of two outcomes: an error pair (an ErrorEvent plus a
 * DataException), or a TabResult followed by either the coupon modules or a DataException. All
 * values go out through postValue, so the callback may run on any thread and observers receive the
 * values on the main thread.
 */
package com.gallavan.app.home.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.common.vm.GWDAndroidViewModel;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.home.model.HomeCouponModule;
import com.gallavan.app.home.provider.GWDHomeTabProvider;

import java.lang.ref.WeakReference;
import java.util.List;

import com.gallavan.core.exception.DataException;

@Deprecated
public class GWDHomeViewModel extends GWDAndroidViewModel {

    private GWDHomeTabProvider tabProvider;

    /**
     * exceptionLiveData is written both when the request fails and when a successful result has no
     * coupon modules. An observer of exceptionLiveData alone cannot tell these two cases apart.
     */
    private MutableLiveData<ErrorEvent> errorLiveData;
    private MutableLiveData<TabResult> dataLiveData;
    private MutableLiveData<Exception> exceptionLiveData;
    private MutableLiveData<List<HomeCouponModule>> couponModulesLiveData;

    public GWDHomeViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ErrorEvent> getErrorLiveData() {
        if (errorLiveData == null) {
            errorLiveData = new MutableLiveData<>();
        }
        return errorLiveData;
    }

    public MutableLiveData<TabResult> getDataLiveData() {
        if (dataLiveData == null) {
            dataLiveData = new MutableLiveData<>();
        }
        return dataLiveData;
    }

    public MutableLiveData<Exception> getExceptionLiveData() {
        if (exceptionLiveData == null) {
            exceptionLiveData = new MutableLiveData<>();
        }
        return exceptionLiveData;
    }

    public MutableLiveData<List<HomeCouponModule>> getCouponModulesLiveData() {
        if (couponModulesLiveData == null) {
            couponModulesLiveData = new MutableLiveData<>();
        }
        return couponModulesLiveData;
    }

    /**
     * Each call issues a new request with a new TabCallback, and the provider is created only on
     * the first call.
     */
    public void loadHomeTabs() {
        if (this.tabProvider == null) {
            this.tabProvider = new GWDHomeTabProvider();
        }
        this.tabProvider.requestHomeTab(new TabCallback(this));
    }

    public static class ErrorEvent {
        public ErrorEvent(Exception e) {

        }
    }

    public static class TabResult {

        private List<QWProduct> products;

        public TabResult(String name, List<QWProduct> products) {
            this.products = products;
        }

        public List<QWProduct> getProducts() {
            return products;
        }
    }


    private class TabCallback implements GWDHomeTabProvider.HomeTabCallback {

        private WeakReference<GWDHomeViewModel> viewModelRef;

        public TabCallback(GWDHomeViewModel viewModel) {
            this.viewModelRef = new WeakReference<>(viewModel);
        }

        @Override
        public void onResult(GWDHomeTabProvider.Result result, Exception e) {
            // If the view model has already been collected, the result is dropped without posting
            // anything.
            if (viewModelRef.get() == null) return;
            // On failure, two holders are posted: errorLiveData with an ErrorEvent built from e,
            // and exceptionLiveData with a new DataException. dataLiveData keeps its previous
            // value.
            if (e != null) {
                viewModelRef.get().getErrorLiveData().postValue(new ErrorEvent(e));
                viewModelRef.get().getExceptionLiveData().postValue(new DataException());
                return;
            }

            String category = result.toTitle();
            List<QWProduct> products = result.toProducts();
            // The tab data is posted before the coupons are checked, so a result without coupons
            // still delivers its products.
            viewModelRef.get().getDataLiveData().postValue(new TabResult(category, products));

            // 优惠券处理
            List<HomeCouponModule> couponEntities = result.toModules();
            // postValue keeps only the latest pending value for each holder. Two quick posts to
            // exceptionLiveData, such as a failure followed by a result without coupons, can
            // therefore reach observers as a single change.
            if (couponEntities == null || couponEntities.isEmpty()) {
                viewModelRef.get().getExceptionLiveData().postValue(new DataException());
            } else {
                viewModelRef.get().getCouponModulesLiveData().postValue(couponEntities);
            }
        }
    }
}
