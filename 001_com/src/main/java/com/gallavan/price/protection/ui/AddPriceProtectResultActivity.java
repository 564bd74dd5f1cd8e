/*
 * Lets the user confirm a product, buy price, buy date and number of monitoring days, then sends
 * them to the price-protection service. onCreate reads the intent extras, then fillViews uses a
 * passed Product, loads one from productUrl through ProductProvider, or hides the product block. A
 * known product triggers a price-history request, and the EventBus message that request posts
 * fills the price field. Submit checks the input, calls addPriceProtection, and on success raises
 * notifications, posts a flag to CommonViewModel and finishes with RESULT_OK after two seconds.
 * The buy date comes from ordTime, defaults to today, or is replaced by a pick in the wheel dialog
 * through onDateGetDone.
 */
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.ProductDetailResult;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.app.provider.ProductProvider;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.exception.ServerException;
import com.gallavan.core.observer.ObserverRegistry;
import com.gallavan.core.ui.IGWDUIConfig;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDToast;
import com.gallavan.price.protection.R;
import com.gallavan.price.protection.R2;
import com.gallavan.price.protection.model.WorthProduct;
import com.gallavan.price.protection.model.PriceProtectModel;
import com.gallavan.price.protection.vm.CommonViewModel;
import com.gallavan.price.protection.widget.PriceProtectDialog;
import com.gallavan.price.protection.widget.dialog.GWDDateWheelDialog;
import com.gallavan.router.config.IGWDConfigProvider;
import com.gallavan.router.price.protection.IPriceProtectionSevice;
import com.gallavan.router.user.IUserService;
import com.gyf.immersionbar.ImmersionBar;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.callback.GoCallback;
import com.dalrarix.router.model.Card;

import io.reactivex.Observable;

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

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加价格保护
 */
@Route(path = "/price/protection/result")
public class AddPriceProtectResultActivity extends CommonBaseMVPActivity implements GWDDateWheelDialog.CallBack {

    /**
     * Callback for the product load from a URL that fillViews starts. It reaches the activity
     * through activityRef and returns early once that reference is cleared; after that check it
     * always ends loading before it branches.
     */
    private final class ProductLoadCallback implements ProductProvider.ProductCallback {
        private WeakReference<AddPriceProtectResultActivity> activityRef;

        public ProductLoadCallback(AddPriceProtectResultActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(ProductDetailResult product, ProductProvider.ShortLink shortLink, Exception e) {
            if (activityRef == null) return;
            if (activityRef.get() == null) return;
            activityRef.get().loadingLayout.endLoading();
            if (e != null) {
                // 请求失败时保持当前页面不变
            } else if (product == null) {
                PriceProtectDialog dialog = new PriceProtectDialog(activityRef.get());
                dialog.show();
            } else {
                // The product is stored before the check so that fillViews, run again for a
                // price-protected product, takes its product branch instead of starting another
                // URL load. A product without protection gets the same dialog as a missing one.
                activityRef.get().product = product;
                if(product.isPriceProtected()){
                    fillViews();
                }else{
                    PriceProtectDialog dialog = new PriceProtectDialog(activityRef.get());
                    dialog.show();
                }


            }
        }
    }

    @BindView(R2.id.appBar)
    View appBar;
    @BindView(R2.id.image)
    SimpleDraweeView image;
    @BindView(R2.id.title)
    TextView tvProductTitle;
    @BindView(R2.id.market_name)
    TextView tvMarketName;
    @BindView(R2.id.buy_date_tv)
    TextView tvBuyDate;
    @BindView(R2.id.edittext_monitor)
    EditText etMonitor;
    @BindView(R2.id.edittext_product_price)
    EditText etPrice;
    @BindView(R2.id.product_info_layout)
    View productInfoLayout;
    @BindView(R2.id.wx_layout)
    View wxLayout;
    @BindView(R2.id.loading_layout)
    GWDLoadingLayout loadingLayout;
    @BindView(R2.id.check_wx_publish)
    TextView tvCheckWx;
    @BindView(R2.id.submit)
    TextView mTVSubmit;
    // model
    private PriceProtectModel priceProtectModel;
    /**
     * Resolved by ARouter path in onCreate and used for the submit call, the success notification
     * and release in onDestroy.
     */
    private IPriceProtectionSevice priceProtectionService;
    /**
     * Only used for the success push notification, which is skipped when this is null.
     */
    private IGWDConfigProvider configProvider;
    // event
    private Disposable disposable;
    // data
    private Product product;
    /**
     * Date sent on submit when exOrdTime is empty. setBuyDate sets it from fillViews or the
     * dialog, and opening the dialog sets it to today at midnight if it is still null.
     */
    private Date buyDate;
    /**
     * True once the user confirms a date in the dialog; while it is false, submit tracks one extra
     * event.
     */
    private boolean userPickedDate;
    /**
     * Holds the _from_ extra, which isSyncSource compares with "sync".
     */
    private String from;
    /**
     * Kept so a second tap can dismiss the old dialog before a new one is shown.
     */
    private GWDDateWheelDialog datePickerDialog;
    /**
     * The Url extra, used to load the product only when no Product was passed.
     */
    private String productUrl;
    /**
     * The ordTime extra, parsed as yyyy-MM-dd to seed the buy date.
     */
    private String ordTime;
    /**
     * The _price extra. When it is present it takes precedence over the product's own price in the
     * price field.
     */
    private String price;
    private String exOrdTime;//购买日期
    private String orderId;//订单ID

    /**
     * The literal comes first, so a null from (extra absent) gives false instead of throwing.
     */
    private boolean isSyncSource() {
        return "sync".equals(from);
    }

    /**
     * Runs on each onStart, so the wx row is checked again when the screen comes back, for example
     * after the flow opened by onCheckWxPubish. Code 1 hides the row, codes above 1 show it, and
     * codes of 0 or below only toast the message and leave the visibility as it was. Without a
     * user service the row is hidden.
     */
    private void refreshWxLayout() {
        if (iUserService != null) {
            iUserService.checkWxPublicBind(new IUserService.OnConfigCallBack() {
                @Override
                public void onHasWxBind(int code, String message) {
                    if (code <= 0) {
                        GWDToast.make(AddPriceProtectResultActivity.this, 0, -1, message).show();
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
     * Called from onCreate and again by ProductLoadCallback after a successful URL load. The
     * header views accept a null product. The tail takes one of three paths: request price history
     * for a known product, load the product from productUrl, or hide the product block and clear
     * the monitor days.
     */
    private void fillViews() {
        image.setImageURI(product == null ? null : product.getImageUrl());
        tvProductTitle.setText(product == null ? null : product.getTitle());


        String marketName = null;
        if (product != null && product.getMarket() != null) {
            // The shop name is used when present, and the site name is the fallback.
            if (product.getMarket().getShopName() == null) {
                marketName = product.getMarket().getSiteName();
            } else {
                marketName = product.getMarket().getShopName();
            }
        }
        tvMarketName.setText(marketName);

        // The intent price is shown at once. Without it, the price field waits for the
        // price-history message handled in onProductMessageChanged.
        if (!TextUtils.isEmpty(price) && product != null && etPrice != null) {   //判断价格不为空
            etPrice.setText(price);
        }

        // An ordTime that does not parse gives null and falls back to today, so both branches
        // leave buyDate non-null and the label filled.
        if (!TextUtils.isEmpty(ordTime)) {
            Date date = DateUtils.dateFromString(ordTime, "yyyy-MM-dd");
            if (date == null) {
                date = new Date();
            }
            setBuyDate(date);
        } else {
            Date date = new Date();
            setBuyDate(date);
        }

        if (product != null) {
            // Captured in a final local so the lambda posts the exact object that
            // onProductMessageChanged compares against product by reference.
            final Product historyProduct = product;
            IProductDetailProvider detailProvider = GoRouter.getInstance().getService(IProductDetailProvider.class);
            if (detailProvider != null) {
                detailProvider.requestPriceHistory(AddPriceProtectResultActivity.class.getSimpleName(), historyProduct, "worth", null,
                        false, false, false, loaded -> {
                            EventBus.getDefault().post(new Product.ProductMessage("_msg_pricehistory_did_changed", historyProduct));
                            return Unit.INSTANCE;
                        }, null);
            }
            // The product block shows when either the title or the image URL is non-empty.
            productInfoLayout.setVisibility(!TextUtils.isEmpty(product.getTitle()) || !TextUtils.isEmpty(product.getImageUrl()) ? View.VISIBLE : View.GONE);
            // Only a WorthProduct carries days. Zero, which includes every other Product type,
            // leaves the field empty, so the user must type a value before submit passes.
            int monitorDays = product instanceof WorthProduct ? ((WorthProduct) product).getDays() : 0;
            etMonitor.setText(String.valueOf(monitorDays == 0 ? "" : monitorDays));
        } else if (!TextUtils.isEmpty(productUrl)) {
            // The result arrives in ProductLoadCallback, which runs fillViews again once a
            // price-protected product is found.
            final Map<String, String> extras = new HashMap<>();
            extras.put("extra", "1");
            ProductProvider productProvider = new ProductProvider();
            productProvider.loadProductWithParams(AddPriceProtectResultActivity.class.getSimpleName(), null, productUrl, extras, new ProductLoadCallback(AddPriceProtectResultActivity.this));
        } else {
            productInfoLayout.setVisibility(View.GONE);
            etMonitor.setText(null);
        }
    }

    /*
     * 获取days天前那一天0点的日历
     * */
    private Calendar daysAgoCalendar(int days) {
        // Counts back from today. When days is below the day of month, it subtracts within the
        // month. Otherwise it walks back month by month: each pass lands on the last day of the
        // previous month, then steps back by what is left. Example: today is day 10 of a month
        // whose previous month has 28 days, and days is 29. The loop moves to day 28, the leftover
        // 29 - 10 = 19 sets the date to 28 - 19 = 9, and remaining becomes 19, which is below 28,
        // so the loop stops on day 9.
        Calendar calendar = Calendar.getInstance();
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        if (dayOfMonth <= days) {
            int remaining = days;
            while (remaining >= dayOfMonth) {
                int month = calendar.get(Calendar.MONTH);
                // January has no earlier month in the same year, so the year is decremented and
                // the calendar moves to December 31.
                if (month == Calendar.JANUARY) {
                    int year = calendar.get(Calendar.YEAR);
                    calendar.set(Calendar.YEAR, year - 1);
                    calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                    calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                } else {
                    // Setting the date to 1 before changing the month keeps a day such as 31 from
                    // rolling forward when the earlier month is shorter.
                    calendar.set(Calendar.DATE, 1);
                    calendar.set(Calendar.MONTH, month - 1);
                    calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
                int dayOfMonth1 = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                int misDayOfMonth = remaining - dayOfMonth;
                // If the leftover equals the day of month, misDayOfMonth is 0 and the date stays
                // on the last day of the earlier month. A leftover as large as that month's length
                // is not applied here; it is carried into the next pass.
                if(misDayOfMonth >0 && misDayOfMonth<dayOfMonth1){
                    calendar.set(Calendar.DATE, dayOfMonth1 - misDayOfMonth);
                }
                remaining -= dayOfMonth;
                dayOfMonth = dayOfMonth1;
            }
        } else {
            // Example: on day 30 with days 29, the date becomes day 1 of the same month.
            calendar.set(Calendar.DATE, dayOfMonth - days);
        }

        //重置为这天的0点0分
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    //微信通知
    @OnClick(R2.id.check_wx_publish)
    void onCheckWxPubish() {
        // Opens the wx binding QR flow and tracks only arrival. The new bind state shows up when
        // onStart runs refreshWxLayout again.
        if (iUserService != null) {
            iUserService.intoBindWxQr(AddPriceProtectResultActivity.this, new GoCallback() {
                @Override
                public void onFound(Card card) {
                }

                @Override
                public void onLost(Card card) {
                }

                @Override
                public void onArrival(Card card) {
                    Tracker.with(AddPriceProtectResultActivity.this).track("2300008");
                }

                @Override
                public void onInterrupt(Card card, Throwable throwable) {
                }
            });
        }
    }

    @OnClick(R2.id.back)
    void onClickBack() {
        finish();
    }

    @OnClick(R2.id.buy_date_layout)
    void onClickBuyDateLayout() {
        // The picker allows dates from 29 days ago at midnight up to the current moment.
        Calendar tempCalendar = daysAgoCalendar(29);

        Date minDate = tempCalendar.getTime();

        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.setTime(new Date(System.currentTimeMillis()));
        Date maxDate = maxCalendar.getTime();

        // Any earlier dialog is dismissed first, so only one picker is showing.
        if (datePickerDialog != null) {
            datePickerDialog.dismiss();
        }
        datePickerDialog = new GWDDateWheelDialog(AddPriceProtectResultActivity.this);
        datePickerDialog.show();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // fillViews normally sets buyDate already, so this default to today at midnight applies
        // only when it has not.
        if (buyDate == null) {
            buyDate = calendar.getTime();
        }
        // The picked date comes back through onDateGetDone.
        datePickerDialog.setCallBack(this);

        datePickerDialog.setDateArea(minDate,
                maxDate, false);
        datePickerDialog.updateSelectedDate(buyDate);
    }

    @OnClick(R2.id.submit)
    void onClickSubmit() {
        // Disabled at once to block repeated submits. Each check that fails, and any service
        // error, enables it again; success leaves it off until the activity finishes.
        mTVSubmit.setClickable(false);

        if (!userPickedDate) {
            Tracker.with(AddPriceProtectResultActivity.this).track("2300007");
        }
        String price = etPrice.getText().toString();
        if (TextUtils.isEmpty(price)) {
            GWDToast.make(AddPriceProtectResultActivity.this, 0, -1, "输入购买价格").show();
            KeyboardUtil.showKeyboard(etPrice);
            mTVSubmit.setClickable(true);
            return;
        }

        String monitorTime = etMonitor.getText().toString();

        if (TextUtils.isEmpty(monitorTime)) {
            GWDToast.make(AddPriceProtectResultActivity.this, 0, -1, "请输入价监控时长").show();
            KeyboardUtil.showKeyboard(etMonitor);
            mTVSubmit.setClickable(true);
            return;
        }
        // exOrdTime from the intent takes precedence, so a date picked in the dialog is not sent
        // when that extra is present. Otherwise buyDate is formatted as yyyy-MM-dd.
        String date = null;
        if(!TextUtils.isEmpty(exOrdTime)){
            date = exOrdTime;
        }else{
            date = buyDate == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(buyDate);
        }
        // This check comes after the field checks, so empty fields are reported first even when no
        // product has loaded.
        if (product == null) {
            GWDToast.make(AddPriceProtectResultActivity.this, 0, -1, "添加价保监控失败，请稍后重试~").show();
            mTVSubmit.setClickable(true);
            return;
        }
        loadingLayout.startLoading();
        priceProtectionService.addPriceProtection(AddPriceProtectResultActivity.this,
                product.getId(),orderId,product.getTitle(), product.getImageUrl(), product.getUrl(),
                price, null, date, monitorTime,
                new IPriceProtectionSevice.PriceProtectCallback() {

                    @Override
                    public void onComplete(Exception e) {
                        loadingLayout.endLoading();
                        if (e != null) {
                            mTVSubmit.setClickable(true);
                            // A network error shows the shared error string. A server error shows
                            // its message and may focus a field. Any other error shows the generic
                            // failure text.
                            if (CollectionUtils.isNetworkError(e)) {
                                GWDToast.make(AddPriceProtectResultActivity.this, 0, -1, getResources().getString(com.wg.module_core.R.string.gwd_tip_error_net)).show();
                            } else if (CollectionUtils.isServerError(e)) { // 服务端异常
                                GWDToast.make(AddPriceProtectResultActivity.this, 0, -1, e.getMessage()).show();
                                ServerException serverException = (ServerException) e;
                                // Code 2 opens the keyboard on the price field and code 4 on the
                                // monitor field; any other code only shows the message.
                                int idx = serverException.getCode();
                                switch (idx) {
                                    case 2:
                                        KeyboardUtil.showKeyboard(etPrice);
                                        break;
                                    case 4:
                                        KeyboardUtil.showKeyboard(etMonitor);
                                        break;
                                }
                            } else {
                                GWDToast.make(AddPriceProtectResultActivity.this, 0, -1, "添加价保监控失败，请稍后重试~").show();
                            }

                        } else {
                            Tracker.with(AddPriceProtectResultActivity.this).track("2300010");
                            if (isSyncSource()) {
                                Tracker.with(AddPriceProtectResultActivity.this).track("2300018");
                            }
                            // On success the model is refreshed, a toast and up to two
                            // notifications are raised, the CommonViewModel flag is posted true
                            // for its observers, and the screen closes after 2000 ms with
                            // RESULT_OK.
                            priceProtectModel.refresh();

                            GWDToast.make(AddPriceProtectResultActivity.this, 0, -1, "设置成功").show();
                            String tip = String.format("您添加的商品 %s 成功加入价格保护", product.getTitle());
                            if (configProvider != null) {
                                configProvider.pushNotification(AddPriceProtectResultActivity.this, "商品加入价格保护成功", tip);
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
                        // Status changes are forwarded as a StatusValue of true whatever the
                        // exception argument holds.
                        CommonViewModel.getInstance(getApplication()).getStatusLiveData().postValue(new CommonViewModel.StatusValue(true));
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both services are resolved by ARouter path before the views exist; neither is used until
        // fillViews or submit.
        configProvider = (IGWDConfigProvider) ARouter.getInstance().build("/gwd/config/service").navigation();
        priceProtectionService = (IPriceProtectionSevice) ARouter.getInstance().build("/price/protection/service").navigation();
        priceProtectModel = new PriceProtectModel();
        setContentView(R.layout.price_protection_activity_add_result);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Binding must follow setContentView, because the views are looked up in that layout, and
        // must come before fillViews, which writes to them.
        ButterKnife.bind(this);
        // The keys read below must match the ones a caller puts in the extras map passed to start;
        // start puts product itself.
        product = (Product) getIntent().getParcelableExtra("product");
        productUrl = getIntent().getStringExtra("Url");
        ordTime = getIntent().getStringExtra("ordTime");
        from = getIntent().getStringExtra("_from_");
        price = getIntent().getStringExtra("_price");
        exOrdTime = getIntent().getStringExtra("exordTime");
        orderId = getIntent().getStringExtra("_ordId"); //接受订单ID

        if (needMarginTop()) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
            lp.topMargin = LayoutUtils.statusBarHeight();
            appBar.setLayoutParams(lp);
        }
        fillViews();
    }


    @Override
    protected void onDestroy() {
        // Enables submit again, resets the date flag, stops the loading view and releases the
        // protection service resolved in onCreate.
        mTVSubmit.setClickable(true);
        ObserverRegistry.getInstance().unregister(this);
        super.onDestroy();
        userPickedDate = false;
        if (loadingLayout != null) {
            loadingLayout.endLoading();
        }
        if (priceProtectionService != null) {
            priceProtectionService.release();
        }
    }

    @OnTextChanged(value = R2.id.edittext_monitor, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onMonitorAfter(Editable editable) {
        // String.matches must match the whole text, so only a field holding exactly "0" is cleared
        // and "05" is kept. Clearing fires this watcher again with empty text, which then takes
        // the tracking branch. The setText in fillViews also fires it.
        String text = etMonitor.getText().toString();
        if (text.matches("^0")) {
            etMonitor.setText("");
        } else {
            Tracker.with(AddPriceProtectResultActivity.this).track("2300006");
        }
    }

    @OnTextChanged(value = R2.id.edittext_product_price, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPriceChanged(Editable editable) {
        // Fires on every edit, including the setText calls in fillViews and
        // onProductMessageChanged.
        Tracker.with(AddPriceProtectResultActivity.this).track("2300005");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductMessageChanged(Product.ProductMessage productMessage) {
        // Reacts only to a message carrying the same object as product, compared by reference;
        // messages for any other Product instance are ignored.
        if (productMessage == null) return;
        if (productMessage.data != this.product) return;
        if ("_msg_pricehistory_did_changed".equals(productMessage.type)) {
            // The intent price still takes precedence. Otherwise the product price is shown, with
            // a null price treated as 0.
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

    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public IGWDUIConfig.UIType getType() {
        return IGWDUIConfig.UIType.Worth;
    }

    /**
     * Any pending timer is disposed first, so repeated calls restart the delay instead of
     * finishing twice. The wait is subscribed on the io scheduler, the result and finish run on
     * the main thread, and errors are dropped.
     */
    protected void finishDelayed(long delay) {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {

                    @Override
                    public void accept(Long aLong) throws Exception {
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
    public boolean onDateGetDone(View view, @NonNull Date date) {
        // Returns false in both cases. A picked date also sets userPickedDate, is tracked and
        // updates the label.
        if (date == null) return false;
        userPickedDate = true;
        Tracker.with(AddPriceProtectResultActivity.this).track("2300007");
        setBuyDate(date);
        return false;
    }

    /**
     * Stores the date even when it is null, but formats the label only for a non-null date once
     * the view is bound.
     */
    private void setBuyDate(Date date) {
        this.buyDate = date;
        if (date == null) return;
        if (tvBuyDate == null) return;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        tvBuyDate.setText(sdf.format(date));
    }

    /**
     * Starts the screen for a result. Each extras entry becomes a string extra, so keys such as
     * Url, ordTime, _from_, _price, exordTime and _ordId reach onCreate. RESULT_OK comes back
     * after a successful submit.
     */
    public static void start(Activity activity, Product product, Map<String, String> extras, int requestCode) {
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
