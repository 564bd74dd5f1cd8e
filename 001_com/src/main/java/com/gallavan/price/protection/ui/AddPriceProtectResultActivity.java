package com.gallavan.price.protection.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.BaseProduct;
import com.gallavan.app.enty.Product;
import com.gallavan.app.provider.ProductProvider;
import com.gallavan.core.net.CollectionUtils;
import com.gallavan.core.net.ServerException;
import com.gallavan.core.observer.ObserverRegistry;
import com.gallavan.core.ui.PageType;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.DateFormatter;
import com.gallavan.core.util.InputUtil;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.TipDialog;
import com.gallavan.price.protection.R;
import com.gallavan.price.protection.model.PriceProtectModel;
import com.gallavan.price.protection.vm.CommonViewModel;
import com.gallavan.price.protection.widget.PriceProtectDialog;
import com.gallavan.price.protection.widget.date.DatePickerDialog;
import com.gallavan.router.config.IGWDConfigProvider;
import com.gallavan.router.price.protection.IPriceProtectionSevice;
import com.gallavan.router.user.IUserService;
import com.gyf.immersionbar.ImmersionBar;

import e.a.h_2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加价格保护
 */
@Route(path = "/price/protection/result")
public class AddPriceProtectResultActivity extends CommonBaseMVPActivity implements DatePickerDialog.DateSelectListener {

    /**
     * Holds the activity only through a WeakReference, so the load result is dropped without
     * touching views once the activity has been collected.
     */
    private final class ProductLoadCallback implements ProductProvider.ProductCallback {
        private WeakReference<AddPriceProtectResultActivity> activityRef;

        public ProductLoadCallback(AddPriceProtectResultActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onProductLoaded(Product product, ProductProvider.ShortLink shortLink, Exception e) {
            // Both guards stop the callback when there is no activity to update, so nothing below
            // dereferences a missing activity.
            if (activityRef == null) return;
            if (activityRef.get() == null) return;
            activityRef.get().loadingLayout.hide();
            // On a load error the spinner is hidden and the page stays as it is, with no dialog
            // and no retry.
            if (e != null) {
                // 请求失败时保持当前页面不变
            } else if (product == null) {
                PriceProtectDialog dialog = new PriceProtectDialog(activityRef.get());
                dialog.showDialog();
            } else {
                // The loaded product is stored before the support check, so even an unsupported
                // product replaces the field.
                activityRef.get().product = product;
                if(product.isSupported()){
                    // fillViews runs again with product now set, so it takes the product branch
                    // and does not start another load.
                    fillViews();
                }else{
                    PriceProtectDialog dialog = new PriceProtectDialog(activityRef.get());
                    dialog.showDialog();
                }


            }
        }
    }

    @BindView(R.id.appBar)
    View appBar;
    @BindView(R.id.image)
    SimpleDraweeView image;
    @BindView(R.id.title)
    TextView tvProductTitle;
    @BindView(R.id.market_name)
    TextView tvMarketName;
    @BindView(R.id.buy_date_tv)
    TextView tvBuyDate;
    @BindView(R.id.edittext_monitor)
    EditText etMonitor;
    @BindView(R.id.edittext_product_price)
    EditText etPrice;
    @BindView(R.id.product_info_layout)
    View productInfoLayout;
    @BindView(R.id.wx_layout)
    View wxLayout;
    @BindView(R.id.loading_layout)
    GWDLoadingLayout loadingLayout;
    @BindView(R.id.check_wx_publish)
    TextView tvCheckWx;
    @BindView(R.id.submit)
    TextView mTVSubmit;
    // model
    private PriceProtectModel priceProtectModel;
    private IPriceProtectionSevice priceProtectionService;
    private IGWDConfigProvider configProvider;
    // event
    private Disposable disposable;
    // data
    private Product product;
    private Date buyDate;
    private boolean userPickedDate;
    private String from;
    private DatePickerDialog datePickerDialog;
    private String productUrl;
    private String ordTime;
    private String price;
    private String exOrdTime;//购买日期
    private String orderId;//订单ID

    /**
     * The "_from_" extra equal to "sync" only adds the 2300018 event after a successful submit.
     */
    private boolean isSyncSource() {
        return "sync".equals(from);
    }

    /**
     * Runs from onStart, so the WeChat row is rechecked each time the page comes back. Code 0 or
     * below shows the message as a tip, 1 hides the row, and any other code shows it.
     */
    private void refreshWxLayout() {
        if (userService != null) {
            userService.checkWxState(new IUserService.WxStateCallback() {
                @Override
                public void onWxState(int code, String message) {
                    if (code <= 0) {
                        TipDialog.make(AddPriceProtectResultActivity.this, 0, -1, message).show();
                    } else if (code == 1) {
                        wxLayout.setVisibility(View.GONE);
                    } else {
                        wxLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            wxLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Also runs a second time from ProductLoadCallback after a URL-only start, so every step here
     * must tolerate being repeated.
     */
    private void fillViews() {
        image.setImageURI(product == null ? null : product.getImageUrl());
        tvProductTitle.setText(product == null ? null : product.getTitle());


        String marketName = null;
        // Prefers the market's short name and falls back to the site name; with no market the
        // label is cleared.
        if (product != null && product.getMarket() != null) {
            if (product.getMarket().getShortName() == null) {
                marketName = product.getMarket().getSiteName();
            } else {
                marketName = product.getMarket().getShortName();
            }
        }
        tvMarketName.setText(marketName);

        // The "_price" extra is only applied when a product is present. Otherwise the price is
        // left for onProductMessageChanged or for the user to type.
        if (!TextUtils.isEmpty(price) && product != null && etPrice != null) {   //判断价格不为空
            etPrice.setText(price);
        }

        // ordTime is read as "yyyy-MM-dd". When it is missing or unparsable, the buy date falls
        // back to the current moment rather than to midnight.
        if (!TextUtils.isEmpty(ordTime)) {
            Date date = DateFormatter.parse(ordTime, "yyyy-MM-dd");
            if (date == null) {
                date = new Date();
            }
            setBuyDate(date);
        } else {
            Date date = new Date();
            setBuyDate(date);
        }

        if (product != null) {
            // The price history result comes back through onProductMessageChanged, which fills the
            // price field.
            product.requestPriceHistories();
            productInfoLayout.setVisibility(!TextUtils.isEmpty(product.getTitle()) || !TextUtils.isEmpty(product.getImageUrl()) ? View.VISIBLE : View.GONE);
            // Zero monitor days shows an empty field so the user must type a value; submit rejects
            // an empty one.
            etMonitor.setText(String.valueOf(product.getMonitorDays() == 0 ? "" : product.getMonitorDays()));
        } else if (!TextUtils.isEmpty(productUrl)) {
            // With only a URL, the product is loaded with "extra"="1", and the callback fills the
            // views when it arrives.
            final Map<String, String> extras = new HashMap<>();
            extras.put("extra", "1");
            ProductProvider productProvider = new ProductProvider();
            productProvider.loadProduct(AddPriceProtectResultActivity.class.getSimpleName(), null, productUrl, extras, new ProductLoadCallback(AddPriceProtectResultActivity.this));
        } else {
            productInfoLayout.setVisibility(View.GONE);
            etMonitor.setText(null);
        }
    }

    /*
     * 获取days天前那一天0点的日历
     * */
    private Calendar daysAgoCalendar(int days) {
        Calendar calendar = Calendar.getInstance();
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        if (dayOfMonth <= days) {
            int remaining = days;
            while (remaining >= dayOfMonth) {
                int month = calendar.get(Calendar.MONTH);
                if (month == Calendar.JANUARY) {
                    int year = calendar.get(Calendar.YEAR);
                    calendar.set(Calendar.YEAR, year - 1);
                    calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                    calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                } else {
                    calendar.set(Calendar.MONTH, month - 1);
                    calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
                int dayOfMonth1 = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                // misDayOfMonth is how far back from the last day of the previous month the result
                // lands.
                int misDayOfMonth = remaining - dayOfMonth;
                if(misDayOfMonth >0 && misDayOfMonth<dayOfMonth1){
                    calendar.set(Calendar.DATE, dayOfMonth1 - misDayOfMonth);
                }
                remaining -= dayOfMonth;
                dayOfMonth = dayOfMonth1;
            }
        } else {
            calendar.set(Calendar.DATE, dayOfMonth - days);
        }

        //重置为这天的0点0分
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    //微信通知
    @OnClick(R.id.check_wx_publish)
    void onCheckWxPubish() {
        if (userService != null) {
            userService.openWxPublish(AddPriceProtectResultActivity.this, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    Tracker.get(AddPriceProtectResultActivity.this).track("2300008");
                }
            });
        }
    }

    @OnClick(R.id.back)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.buy_date_layout)
    void onClickBuyDateLayout() {
        // The earliest pickable date is midnight 29 days ago and the latest is now, so 30 calendar
        // days including today can be chosen.
        Calendar tempCalendar = daysAgoCalendar(29);

        Date minDate = tempCalendar.getTime();

        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.setTime(new Date(System.currentTimeMillis()));
        Date maxDate = maxCalendar.getTime();

        // Any open picker is dismissed first so two dialogs never stack.
        if (datePickerDialog != null) {
            datePickerDialog.dismiss();
        }
        datePickerDialog = new DatePickerDialog(AddPriceProtectResultActivity.this);
        datePickerDialog.show();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // With no date chosen yet, the picker opens on today's midnight, and that value is kept as
        // buyDate.
        if (buyDate == null) {
            buyDate = calendar.getTime();
        }
        datePickerDialog.setListener(this);

        datePickerDialog.setDateRange(minDate,
                maxDate, false);
        datePickerDialog.setDate(buyDate);
    }

    @OnClick(R.id.submit)
    void onClickSubmit() {
        // Submit is disabled to block double submission. Every early return and every failed
        // request turns it back on. After success it stays off until the delayed finish.
        mTVSubmit.setClickable(false);

        // The 2300007 event fires here only if the picker was never used; onDateSelected sends the
        // same event when a date is picked.
        if (!userPickedDate) {
            Tracker.get(AddPriceProtectResultActivity.this).track("2300007");
        }
        // The price is sent exactly as typed; only emptiness is checked here.
        String price = etPrice.getText().toString();
        if (TextUtils.isEmpty(price)) {
            TipDialog.make(AddPriceProtectResultActivity.this, 0, -1, "输入购买价格").show();
            InputUtil.showKeyboard(etPrice);
            mTVSubmit.setClickable(true);
            return;
        }

        String monitorTime = etMonitor.getText().toString();

        if (TextUtils.isEmpty(monitorTime)) {
            TipDialog.make(AddPriceProtectResultActivity.this, 0, -1, "请输入价监控时长").show();
            InputUtil.showKeyboard(etMonitor);
            mTVSubmit.setClickable(true);
            return;
        }
        // A buy date passed in as "exordTime" overrides the picked or parsed date. Otherwise
        // buyDate is sent as "yyyy-MM-dd".
        String date = null;
        if(!TextUtils.isEmpty(exOrdTime)){
            date = exOrdTime;
        }else{
            date = buyDate == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(buyDate);
        }
        loadingLayout.show();
        // product must be non-null by this point, since its id, title, image and url are read
        // directly.
        priceProtectionService.addPriceProtection(AddPriceProtectResultActivity.this,
                product.getId(),orderId,product.getTitle(), product.getImageUrl(), product.getUrl(),
                price, null, date, monitorTime,
                new IPriceProtectionSevice.PriceProtectCallback() {

                    @Override
                    public void onComplete(Exception e) {
                        loadingLayout.hide();
                        if (e != null) {
                            mTVSubmit.setClickable(true);
                            if (CollectionUtils.isNetworkError(e)) {
                                TipDialog.make(AddPriceProtectResultActivity.this, 0, -1, getResources().getString(R.string.gwd_tip_error_net)).show();
                            } else if (CollectionUtils.isServerError(e)) { // 服务端异常
                                TipDialog.make(AddPriceProtectResultActivity.this, 0, -1, e.getMessage()).show();
                                // The cast relies on isServerError being true only for a
                                // ServerException.
                                ServerException serverException = (ServerException) e;
                                int idx = serverException.getCode();
                                // Server code 2 puts focus back on the price field and code 4 on
                                // the monitor-days field. Other codes only show the message.
                                switch (idx) {
                                    case 2:
                                        InputUtil.showKeyboard(etPrice);
                                        break;
                                    case 4:
                                        InputUtil.showKeyboard(etMonitor);
                                        break;
                                }
                            } else {
                                TipDialog.make(AddPriceProtectResultActivity.this, 0, -1, "添加价保监控失败，请稍后重试~").show();
                            }

                        } else {
                            Tracker.get(AddPriceProtectResultActivity.this).track("2300010");
                            if (isSyncSource()) {
                                Tracker.get(AddPriceProtectResultActivity.this).track("2300018");
                            }
                            // On success the model is refreshed, both notifications are raised,
                            // and the shared flag is posted as true. The page then finishes after
                            // 2 s with RESULT_OK.
                            priceProtectModel.refresh();

                            TipDialog.make(AddPriceProtectResultActivity.this, 0, -1, "设置成功").show();
                            String tip = String.format("您添加的商品 %s 成功加入价格保护", product.getTitle());
                            if (configProvider != null) {
                                configProvider.showNotification(AddPriceProtectResultActivity.this, "商品加入价格保护成功", tip);
                            }

                            if (priceProtectionService != null) {
                                priceProtectionService.showNotification(AddPriceProtectResultActivity.this, "商品加入价格保护成功", tip, product.getImageUrl());
                            }
                            CommonViewModel.getInstance(getApplication()).getFlagLiveData().postValue(true);
                            finishDelayed(2000);
                        }
                    }

                    @Override
                    public void onStatusChanged(Exception exception) {
                        // Posted on every status change, tagged with this page's key.
                        CommonViewModel.getInstance(getApplication()).getStatusLiveData().postValue(new CommonViewModel.StatusValue(getPageKey()));
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configProvider = (IGWDConfigProvider) ARouter.getInstance().build("/gwd/config/service").navigation();
        priceProtectionService = (IPriceProtectionSevice) ARouter.getInstance().build("/price/protection/service").navigation();
        priceProtectModel = new PriceProtectModel();
        setContentView(R.layout.price_protection_activity_add_result);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Views must be bound before fillViews below, which writes to them directly.
        ButterKnife.bind(this);
        // These keys match what start() copies from its extras map, plus the "product" parcelable.
        product = (Product) getIntent().getParcelableExtra("product");
        productUrl = getIntent().getStringExtra("Url");
        ordTime = getIntent().getStringExtra("ordTime");
        from = getIntent().getStringExtra("_from_");
        price = getIntent().getStringExtra("_price");
        exOrdTime = getIntent().getStringExtra("exordTime");
        orderId = getIntent().getStringExtra("_ordId"); //接受订单ID

        // With an immersive status bar, the app bar is pushed down by the status bar height so it
        // is not drawn under it.
        if (useImmersiveStatusBar()) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
            lp.topMargin = ScreenUtil.getStatusBarHeight();
            appBar.setLayoutParams(lp);
        }
        fillViews();
    }


    @Override
    protected void onDestroy() {
        mTVSubmit.setClickable(true);
        ObserverRegistry.getInstance().unregister(this);
        super.onDestroy();
        userPickedDate = false;
        if (loadingLayout != null) {
            loadingLayout.hide();
        }
        if (priceProtectionService != null) {
            priceProtectionService.release();
        }
    }

    @OnTextChanged(value = R.id.edittext_monitor, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onMonitorAfter(Editable editable) {
        String text = etMonitor.getText().toString();
        // String.matches needs the whole text to match, so only a lone "0" is cleared and "05" is
        // kept. Clearing fires this watcher again with "", which does not match and is tracked.
        if (text.matches("^0")) {
            etMonitor.setText("");
        } else {
            Tracker.get(AddPriceProtectResultActivity.this).track("2300006");
        }
    }

    @OnTextChanged(value = R.id.edittext_product_price, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPriceChanged(Editable editable) {
        // Fires on every change, including programmatic setText from the prefill paths.
        Tracker.get(AddPriceProtectResultActivity.this).track("2300005");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductMessageChanged(BaseProduct.ProductMessage productMessage) {
        if (productMessage == null) return;
        // Compared by identity, so only messages for this exact Product instance are handled.
        if (productMessage.product != this.product) return;
        if ("_msg_pricehistory_did_changed".equals(productMessage.msg)) {
            // The price passed in the intent wins over the product's own price. A null product
            // price is shown as a formatted 0.
            if (!TextUtils.isEmpty(price) && product != null && etPrice != null) {   //判断价格不为空
                etPrice.setText(price);
            } else if (product != null && etPrice != null) {
                double priceDouble = product.getPrice() == null ? 0 : product.getPrice();
                etPrice.setText(PriceFormatter.format(priceDouble, "0.##"));
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshWxLayout();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public PageType.ThemeStyle getPageType() {
        return PageType.ThemeStyle.Worth;
    }

    @Override
    protected void finishDelayed(long delay) {
        if (disposable != null) {
            disposable.a();
        }
        disposable = h_2.b(delay, TimeUnit.MILLISECONDS)
                .b(Schedulers.c())
                .a(AndroidSchedulers.mainThread())
                .a(new Consumer<Long>() {

                    @Override
                    public void accept(Long aLong) throws Exception {
                        // RESULT_OK tells the caller of start() that the item was added.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 忽略错误
                    }
                });
    }

    @Override
    public boolean onDateSelected(View view, @NonNull Date date) {
        // Always returns false, whether or not the date was applied.
        if (date == null) return false;
        userPickedDate = true;
        Tracker.get(AddPriceProtectResultActivity.this).track("2300007");
        setBuyDate(date);
        return false;
    }

    /**
     * buyDate is stored even when null or when the view is not bound yet; only the label update is
     * skipped.
     */
    private void setBuyDate(Date date) {
        this.buyDate = date;
        if (date == null) return;
        if (tvBuyDate == null) return;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        tvBuyDate.setText(sdf.format(date));
    }

    /**
     * Every extras entry is copied as a String extra, so keys such as "Url", "ordTime", "_price",
     * "exordTime", "_ordId" and "_from_" reach onCreate. The result comes back under requestCode.
     */
    public static void start(Activity activity, BaseProduct product, Map<String, String> extras, int requestCode) {
        Intent intent = new Intent(activity, AddPriceProtectResultActivity.class);
        intent.putExtra("product", product);
        if (extras != null && !extras.isEmpty()) {
            for (String key : extras.keySet()) {
                intent.putExtra(key, extras.get(key));
            }
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
