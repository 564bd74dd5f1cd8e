/*
 * Runs the screen where the user enters a target price for a product's price-drop alert and
 * submits it. setup reads the product's list position, id, current price in hundredths, any
 * earlier alert price and its currency from the launching intent. It then builds the loading
 * overlay and, for non-CNY currencies, two exchange-rate rows, and asks SetPriceDownModel for sale
 * info. The model reports back through productSaleInfoDidGotted and setPriceDownDidDone. On
 * success the activity returns the position and submitted price in hundredths through setResult
 * with RESULT_CODE, then finishes.
 */
package com.gallavan.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.model.SetPriceDownModel;
import com.gallavan.app.network.MineCollectionNetwork;
import com.gallavan.app.tool.GWDHelper;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.core.view.GWDLogoView;
import com.gallavan.app.view.widget.GWDToast;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class SetPriceDownActivity extends BaseActivity implements View.OnClickListener, SetPriceDownModel.Callback{

    /**
     * Passed to setResult only on a successful submit; back navigation finishes without setting
     * it.
     */
    public final static int RESULT_CODE = 10011;
    /**
     * Result bundle keys; PRODUCT_POSITION is also read from the incoming extras and echoed back.
     */
    public final static String PRODUCT_POSITION = "_product_position";
    public final static String PRODUCT_SET_PRICE = "_product_set_price";

    /**
     * Incoming extra keys read in setup; both price extras are in hundredths of the currency unit.
     */
    public final static String PRODUCT_ID = "_product_id";
    public final static String PRODUCT_PRICE = "_product_price";
    public final static String PRODUCT_NOTIFY_PRICE = "_product_notify_price";
    public final static String PRODUCT_PRICE_CURRENCY = "_product_price_currency";

    private RelativeLayout mContainer;
    private TextView mSetBtn;
    private TextView mPriceInfo;
    private EditText mPriceSet;
    private TextView mCurrencyExchangeText;

    /**
     * Its visibility also marks a pending request: setPriceDown and the text watcher both check
     * it.
     */
    private GWDLogoView mLoadingView;

    private SetPriceDownModel mModel;

    /**
     * Stays -1 when the extras carry no position, and is returned unchanged.
     */
    private int mProductPostion;
    private String mProductID;
    /**
     * Kept in hundredths and divided by 100 only for display; the model receives the raw value.
     */
    private double mPriceNow;
    private MineCollectionNetwork.Currency mPriceCurrency;
    /**
     * Captured at submit time so the result reflects what was sent, even if the field is edited
     * while the request runs.
     */
    private String mSubmittedPrice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_price_down);
        setup();
    }

    @Override
    public void setPriceDownDidDone(boolean success, SetPriceDownModel.CallbackType type, Map<String, Object> userInfo) {
        // Hiding the overlay on either outcome reopens the guard in setPriceDown.
        mLoadingView.endAnimating();
        mLoadingView.setVisibility(View.GONE);
        if (success) {
            MobclickAgent.onEvent(this, getString(R.string.umeng_event_set_price_down_success));

            String price = mSubmittedPrice;
            // price in cents, rounded to avoid floating point truncation
            double priceDouble = (int) Math.round(Double.parseDouble(price) * 100);

            Bundle data = new Bundle();
            data.putInt(PRODUCT_POSITION, mProductPostion);
            // For example, a submitted "12.3" becomes 1230, stored as a double despite the int
            // cast.
            data.putDouble(PRODUCT_SET_PRICE, priceDouble);

            Intent result = new Intent();
            result.putExtras(data);
            setResult(RESULT_CODE, result);
            finish();
        }
        else {
            // Re-enabled so the user can retry; only the four listed failure types show a toast,
            // and any other type fails silently.
            setDoneBtn(true);
            switch (type) {
                case NetworkCannotConnect:
                case NetworkNoConnection:
                case NoMoreThanPrice:
                case IsNotNum:
                    GWDToast.make(this, GWDToast.Type.Black, -1, type.msg()).show();
                    break;
            }
        }
    }

    @Override
    public void productSaleInfoDidGotted(String promo, double price) {
        // *当前商品价格为189.91元；满400减22，折算后价格约为167.91元。
        String info = "*当前商品价格为" + GWDHelper.formatPriceNum(mPriceNow / 100) + mPriceCurrency.word;
        info += "；" + promo;
        info += "，折算后价格约为" + GWDHelper.formatPriceNum(price / 100) + mPriceCurrency.word + "。";
        int color = getResources().getColor(R.color.colorMain);
        // The "^\\*" pattern colours only the leading asterisk.
        mPriceInfo.setText(GWDUI.highlighted(info,"^\\*", color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.set_btn:
                setPriceDown();
                break;
        }
    }

    private void setPriceDown() {
        String price = mPriceSet.getText().toString();
        // Empty input or a request already in flight is ignored; the text is sent untrimmed.
        if (!price.isEmpty() && mLoadingView.getVisibility() != View.VISIBLE) {
            setDoneBtn(false);
            mLoadingView.startAnimating();
            mLoadingView.setVisibility(View.VISIBLE);
            mSubmittedPrice = price;
            mModel.setPriceDown(mProductID, price, mPriceNow);
        }
    }

    /**
     * Disabled state is shown as white at half alpha (127) and also blocks clicks.
     */
    private void setDoneBtn(boolean enable) {
        mSetBtn.setClickable(enable);
        if (enable) {
            mSetBtn.setTextColor(Color.argb(255, 255, 255, 255));
        }
        else {
            mSetBtn.setTextColor(Color.argb(127, 255, 255, 255));
        }
    }

    private void setCurrencyExchange(String price) {
        // Null for CNY, because only setupCurrency creates this row, and only for other
        // currencies.
        if (mCurrencyExchangeText == null) return;

        try {
            double priceSet = Double.parseDouble(price);
            // For example, input 10 at rate 6.5 shows 65 yuan, with the number highlighted by the
            // digit pattern.
            double priceExchange = priceSet * mPriceCurrency.rate;
            String text = "汇率换算：" + GWDHelper.formatPriceNum(priceExchange) + "元";
            int color = getResources().getColor(R.color.price);
            mCurrencyExchangeText.setText(GWDUI.highlighted(text, "\\d+(\\.\\d+)?", color), TextView.BufferType.SPANNABLE);
            mCurrencyExchangeText.setVisibility(View.VISIBLE);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            mCurrencyExchangeText.setVisibility(View.GONE);
        }
    }

    private void setupCurrency() {
        // For CNY, nothing is added and the button keeps its layout margin.
        if (!"CNY".equals(mPriceCurrency.type)) {
            RelativeLayout setLayout = (RelativeLayout)findViewById(R.id.set_layout);

            TextView currencyText1 = new TextView(this);
            // The id lets the second row be placed BELOW this one.
            currencyText1.setId(R.id.currency_text_1);
            currencyText1.setTextSize(15);
            currencyText1.setTextColor(getResources().getColor(R.color.grayText2));
            String text = "当前汇率：1" + mPriceCurrency.word + "=" + mPriceCurrency.rate + "元";
            currencyText1.setText(text);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.BELOW, setLayout.getId());
            params1.setMargins(GWDUI.dpToPx(this, 20),
                    GWDUI.dpToPx(this, 12),
                    GWDUI.dpToPx(this, 20),
                    0);
            currencyText1.setLayoutParams(params1);
            mContainer.addView(currencyText1);

            TextView currencyText2 = new TextView(this);
            // Hidden until setCurrencyExchange parses a price.
            currencyText2.setVisibility(View.GONE);
            currencyText2.setTextSize(15);
            currencyText2.setTextColor(getResources().getColor(R.color.titleText));
            currencyText2.setText("汇率换算：");
            mCurrencyExchangeText = currencyText2;
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.BELOW, currencyText1.getId());
            params2.setMargins(GWDUI.dpToPx(this, 20),
                    GWDUI.dpToPx(this, 12),
                    GWDUI.dpToPx(this, 20),
                    0);
            currencyText2.setLayoutParams(params2);
            mContainer.addView(currencyText2);

            // Measured explicitly because the views have not been laid out yet, so their heights
            // are needed now to push the button down.
            currencyText1.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            currencyText2.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            RelativeLayout.LayoutParams paramsBtn = (RelativeLayout.LayoutParams) mSetBtn.getLayoutParams();
            // Edits the button's existing params in place; since this runs in onCreate, the first
            // layout pass picks it up.
            paramsBtn.topMargin = GWDUI.dpToPx(this, 49) + currencyText1.getMeasuredHeight() + currencyText2.getMeasuredHeight();
        }
    }

    private void setupLoadingView() {
        mLoadingView = new GWDLogoView(this);
        // Copies the size from the layout params GWDLogoView holds after construction, then adds
        // centring.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mLoadingView.getLayoutParams().width, mLoadingView.getLayoutParams().height);
        // -1 is RelativeLayout.TRUE for a verb-only rule.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mLoadingView.setLayoutParams(params);
        mLoadingView.setBackgroundResource(R.drawable.logo_view);
        mLoadingView.setVisibility(View.GONE);
        mContainer.addView(mLoadingView);
        // Keeps the overlay drawn above the dynamically added currency rows and the form.
        mContainer.bringChildToFront(mLoadingView);
    }

    private void setup() {
        mContainer = findViewById(R.id.container);

        ImageView backBtn = findViewById(R.id.back);
        mSetBtn = (TextView) findViewById(R.id.set_btn);
        mPriceInfo = (TextView)findViewById(R.id.price_info);
        mPriceSet = (EditText)findViewById(R.id.set_price);

        // Must run before the watcher is attached, because the watcher reads mLoadingView and the
        // setText below fires it.
        setupLoadingView();

        backBtn.setOnClickListener(this);
        mSetBtn.setOnClickListener(this);

        // The button stays disabled until the field holds non-blank text or a preset price.
        setDoneBtn(false);
        mPriceSet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While a request is pending, typing must not re-enable the button.
                if (mLoadingView.getVisibility() != View.VISIBLE) {
                    setDoneBtn(!s.toString().trim().isEmpty());
                }
                // Runs even during a request, keeping the converted amount current.
                setCurrencyExchange(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPriceSet.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                setPriceDown();
                // Returning false leaves the keyboard's default action handling in place.
                return false;
            }
        });

        double notifyPrice = 0;
        Bundle data = getIntent().getExtras();
        if (data != null) {
            mProductPostion = data.getInt(PRODUCT_POSITION, -1);
            // Defaults to an empty id when the extra is absent.
            mProductID = data.getString(PRODUCT_ID, "");
            mPriceNow = data.getDouble(PRODUCT_PRICE, 0);
            notifyPrice = data.getDouble(PRODUCT_NOTIFY_PRICE, 0);
            mPriceCurrency = data.getParcelable(PRODUCT_PRICE_CURRENCY);
        }

        // No extras or no currency extra falls back to CNY at rate 1, which skips the exchange
        // rows.
        if (mPriceCurrency == null) {
            mPriceCurrency = new MineCollectionNetwork.Currency("CNY", 1.0, "元");
        }

        String info = "*当前商品价格为" + GWDHelper.formatPriceNum(mPriceNow / 100) + mPriceCurrency.word + "。";
        int color = getResources().getColor(R.color.colorMain);

        mPriceInfo.setText(GWDUI.highlighted(info,"^\\*", color));

        TextView currenyWord = (TextView)findViewById(R.id.price_currency_word);
        currenyWord.setText(mPriceCurrency.word);

        // Must follow the currency default, which it reads.
        setupCurrency();

        if (notifyPrice > 0) {
            // "#.##" drops trailing zeros, so 15050 fills the field as "150.5".
            mPriceSet.setText(GWDHelper.formatPriceNum(notifyPrice / 100, "#.##"));
            setCurrencyExchange(GWDHelper.formatPriceNum(notifyPrice / 100, "#.##"));
            setDoneBtn(true);
        }

        // Created last, after all views exist, so model callbacks find them initialised.
        mModel = new SetPriceDownModel(this);
        mModel.setCallback(this);
        mModel.requestProductSaleInfo(mProductID);
    }
}
