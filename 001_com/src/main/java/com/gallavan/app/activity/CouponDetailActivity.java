/*
 * Shows one coupon's details and lets the user take it. setup reads the launch extras. A parcelled
 * coupon is shown at once and is marked taken when the from-mine flag is present. A bare id
 * instead calls model.requestDetail, whose answer arrives in couponDetailDidGotten.
 * setupCouponDetailData fills the views, adds one row per line of desc, asks the model whether an
 * in-app coupon was already taken, then adds image and text links parsed from the linkContent
 * JSON. Taking goes through requestGetCoupon: coupons with a url open outside, while the rest
 * require login and call model.take, whose result arrives in getCouponDidDone.
 */
package com.gallavan.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.ui.WebClientActivity;
import com.gallavan.app.R;
import com.gallavan.app.model.GetCouponModel;
import com.gallavan.app.model.manager.UserManager;
import com.gallavan.app.network.CouponNetwork;
import com.gallavan.app.network.GetCouponNetwork;
import com.gallavan.app.tool.AliSDKHelper;
import com.gallavan.core.util.GWDDate;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.common.widget.GWDAlertDialog;
import com.gallavan.core.view.GWDLogoView;
import com.gallavan.app.view.widget.GWDToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponDetailActivity extends BaseActivity implements View.OnClickListener, GetCouponModel.Callback{

    /**
     * Extra key whose string value is a coupon id; it is used only when no parcelled coupon is
     * supplied.
     */
    public static final String COUPON_ID = "_coupon_id";
    /**
     * Extra key for a parcelled CouponNetwork.Coupon; it takes precedence over COUPON_ID when both
     * are present.
     */
    public static final String COUPON = "_coupon_item";
    /**
     * Only the presence of this key matters; its value is never read.
     */
    public static final String FROM_MINE_COUPON = "_from_mine_coupon";

    private RelativeLayout mContainer;
    // 优惠券封面图
    private SimpleDraweeView mImageView;
    // 标题
    private TextView mTitleText;
    // 商城名称
    private TextView mMarketName;
    // 截止时间
    private TextView mEndTime;
    // 剩余张数
    private TextView mCountText;
    // 优惠券描述列表
    private LinearLayout mDescLayout;
    // 优惠券描述图片列表
    private LinearLayout mDescImageLayout;
    /**
     * Position i holds the row built from line i of desc split on "\n", and addTextLink indexes
     * into it by that line number.
     */
    private List<TextView> mDescTextViews;
    // 立即领取按钮
    private TextView mTakeBtn;
    // 去商城
    private TextView mToMarketBtn;

    private GWDLogoView mLoadingView;
    private GetCouponModel model;
    // 当前展示的优惠券
    private CouponNetwork.Coupon mCoupon;
    /**
     * Mirrors the label set by setCouponDidGotted; requestGetCoupon checks it to show a toast
     * instead of calling model.take again.
     */
    private boolean isGotted = false;
    /**
     * Sent with the login request, although onActivityResult checks only the result code.
     */
    public static final int LOGIN_REQUEST_CODE = 10003;

    private static final String TAG = "CouponDetailActivity";
    private static final boolean DEBUG = false;

    /**
     * Non-null while the take-success dialog is showing; each of its buttons and onBackPressed
     * reset it.
     */
    private GWDAlertDialog mAlertDialog;
    /**
     * One listener is shared by every description image, which is possible because each image
     * carries its link url in its view tag.
     */
    private ImageClickListener mImageClickListener = new ImageClickListener();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        setup();
    }

    @Override
    public void couponDetailDidGotten(boolean gotten, CouponNetwork.Coupon coupon, GetCouponModel.CallbackType type, Map<String, Object> userInfo) {
        // The spinner is stopped on both outcomes; only success re-enables the take button that
        // setup disabled.
        mLoadingView.endAnimating();
        mLoadingView.setVisibility(View.GONE);
        if(gotten) {
            setCouponTakeBtnEnabled(true);
            mCoupon = coupon;
            setupCouponDetailData();
        } else {
            switch (type) {
                // A failed detail fetch is silent, unlike getCouponDidDone, which toasts on
                // GetFailure.
                case GetFailure:
                    break;
                case NetworkNoConnection:
                case NetworkCannotConnect:
                    GWDToast.make(CouponDetailActivity.this, GWDToast.Type.Black, -1, type.msg()).show();
                    break;
            }
        }
    }

    @Override
    public void couponDidGotted() {
        setCouponDidGotted(true);
    }

    @Override
    public void getCouponDidDone(boolean gotted, GetCouponNetwork.Result.CouponMsg coupon, GetCouponModel.CallbackType type, Map<String, Object> userInfo) {
        // Results that arrive after the screen is destroyed are dropped entirely. One that arrives
        // while paused is shown, and is there when the user returns.
        if(!isDestroyed()) {
            mLoadingView.endAnimating();
            mLoadingView.setVisibility(View.GONE);
            // Restores the clicks that requestGetCoupon turned off before calling model.take.
            mTakeBtn.setClickable(true);
            if (gotted && coupon != null) {
                setCouponDidGotted(true);
                String message = "";
                // The password line is added only when passwd is non-empty, e.g. code "A1", passwd
                // "" shows only the title and code, while passwd "99" adds "密码：99".
                if(coupon.passwd.isEmpty()) {
                    message = "成功领取：" + coupon.title + "\n\n券号：" + coupon.code;
                } else {
                    message = "成功领取：" + coupon.title + "\n\n券号：" + coupon.code + "\n密码：" + coupon.passwd;
                }
                mAlertDialog = new GWDAlertDialog.Builder(CouponDetailActivity.this)
                        .setTitle("领券成功")
                        .setMessage(message)
                        .setLeftBtnListener("暂不使用", getResources().getColor(R.color.grayText2), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAlertDialog = null;
                            }
                        })
                        .setRightBtnListener("复制卡号并使用", getResources().getColor(R.color.colorMain), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                // The coupon code goes to the clipboard first, then the market
                                // home page (marketUrl, not url) opens so the user can paste it
                                // there.
                                ClipData clip = ClipData.newPlainText("com.gallavan.app", coupon.code);
                                clipboard.setPrimaryClip(clip);
                                Intent intent = new Intent(CouponDetailActivity.this, WebClientActivity.class);
                                intent.putExtra("_open_url", mCoupon.marketUrl);
                                startActivity(intent);
                                mAlertDialog = null;
                            }
                        })
                        .setCancalListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAlertDialog = null;
                            }
                        })
                        .show();
            } else {
                switch (type) {
                    case GetFailure:
                    case NetworkNoConnection:
                    case NetworkCannotConnect:
                        GWDToast.make(CouponDetailActivity.this, GWDToast.Type.Black, -1, type.msg()).show();
                        break;
                    // Gotted means the coupon was already taken, so the button is switched to the
                    // taken state without a dialog.
                    case Gotted:
                        setCouponDidGotted(true);
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 登录成功后继续领券
        if(resultCode == 10000) {
            requestGetCoupon();
        }
    }

    private void requestGetCoupon() {
        if(mCoupon != null) {
            // An empty url means the coupon is taken in-app; a non-empty url means it is redeemed
            // at that link and login is not required.
            if(mCoupon.url.isEmpty()) {
                if(!UserManager.sharedUserManager(CouponDetailActivity.this).isLogin()) {
                    // The user is not logged in, so the login screen opens and a successful result
                    // re-enters this method through onActivityResult.
                    RouterManager.shared().login(CouponDetailActivity.this, LOGIN_REQUEST_CODE, null);
                } else {
                    if (isGotted) {
                        GWDToast.make(CouponDetailActivity.this, GWDToast.Type.Black, -1, getString(R.string.coupon_is_gotted)).show();
                    } else {
                        // Clicks stay off and the spinner runs until getCouponDidDone restores
                        // them, which blocks duplicate take requests.
                        mTakeBtn.setClickable(false);
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.startAnimating();
                        model.take(mCoupon.id);
                    }
                }
            } else {
                // Market ids 83 and 123 hand the url to AliSDKHelper.showTaobaoCoupon; every other
                // market opens it in WebClientActivity.
                if(mCoupon.marketId == 83 || mCoupon.marketId == 123) {
                    AliSDKHelper.showTaobaoCoupon(this, mCoupon.url, "YOUR_TAOBAO_PID");
                } else {
                    Intent intent = new Intent(CouponDetailActivity.this, WebClientActivity.class);
                    intent.putExtra("_open_url", mCoupon.url);
                    startActivity(intent);
                }
            }
        }
    }

    private void setCouponDidGotted(boolean gotted) {
        // Changes only the flag, the label and the colour; clickability is left alone, so a taken
        // coupon still reaches the toast in requestGetCoupon.
        isGotted = gotted;
        if(gotted) {
            mTakeBtn.setText(R.string.coupon_gotted);
            mTakeBtn.setBackgroundColor(getResources().getColor(R.color.unable));
        } else {
            mTakeBtn.setText(R.string.take_coupon);
            mTakeBtn.setBackgroundColor(getResources().getColor(R.color.yellow2));
        }
    }

    private void setCouponTakeBtnEnabled(boolean enabled) {
        // Changes clickability and colour but not the label; setCouponDidGotted handles the label.
        mTakeBtn.setClickable(enabled);
        if(enabled) {
            mTakeBtn.setBackgroundColor(getResources().getColor(R.color.yellow2));
        } else {
            mTakeBtn.setBackgroundColor(getResources().getColor(R.color.unable));
        }
    }

    private void jumpToWebClient() {
        // Opens marketUrl, the store's own page, while the take path opens the coupon's url.
        if(mCoupon != null) {
            Intent intent = new Intent(CouponDetailActivity.this, WebClientActivity.class);
            intent.putExtra("_open_url", mCoupon.marketUrl);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.take:
                requestGetCoupon();
                break;
            case R.id.to_market:
                jumpToWebClient();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the success dialog, and a second press leaves the screen.
        if(mAlertDialog != null) {
            mAlertDialog.hide();
            mAlertDialog = null;
        } else {
            super.onBackPressed();
        }
    }

    private void setupCouponDetailData() {
        if(mCoupon != null) {
            Uri uri = Uri.parse(mCoupon.imageUrl);
            mImageView.setImageURI(uri);

            int color = getResources().getColor(R.color.price);
            // Every number in the title, including decimals such as "9.9", is drawn in the price
            // colour; "满100减20" highlights 100 and 20.
            mTitleText.setText(GWDUI.highlighted(mCoupon.title, "\\d+(\\.\\d+)?", color), TextView.BufferType.SPANNABLE);
            mMarketName.setText(mCoupon.marketName);
            // Reformats the end time from a full timestamp to a date, e.g. "2020-05-01 23:59:59"
            // becomes "2020-05-01".
            mEndTime.setText(GWDDate.dateString(mCoupon.endTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
            // Clamped at zero when more were taken than issued, e.g. total 50 and taken 53 show
            // "0张（已有53人领取）".
            int untakenNum = mCoupon.totalCount - mCoupon.takenCount;
            if(untakenNum < 0) {
                untakenNum = 0;
            }
            String count = untakenNum + "张（已有" + mCoupon.takenCount + "人领取）";
            // "^\\d+" highlights only the leading remaining count, not the taken count later in
            // the text.
            mCountText.setText(GWDUI.highlighted(count, "^\\d+", color), TextView.BufferType.SPANNABLE);

            // Each line becomes its own row in the same order, which keeps row index equal to line
            // index for the text links.
            String[] descs = mCoupon.desc.split("\n");
            mDescTextViews = new ArrayList<>();
            for(String desc: descs) {
                RelativeLayout descItem = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.item_coupon_desc, mDescLayout, false);
                TextView itemTitle = (TextView) descItem.findViewById(R.id.title);
                itemTitle.setText(desc);
                mDescTextViews.add(itemTitle);
                mDescLayout.addView(descItem);
            }

            // Only in-app coupons not yet marked taken are checked; a positive answer comes back
            // through couponDidGotted.
            if(!isGotted) {
                if(mCoupon.url.isEmpty()) {
                    model.check(mCoupon.id);
                }
            }

            // Must run after the rows exist, because addTextLink looks up mDescTextViews by line
            // index.
            setupCouponDescLinkContent();
        }
    }

    private void setupCouponDescLinkContent() {
        // linkContent is optional; null or empty skips all image and text links.
        if(mCoupon.linkContent != null && !mCoupon.linkContent.isEmpty()) {
            try {
                JSONObject linkJson = new JSONObject(mCoupon.linkContent);
                if(linkJson.has("img_link") && linkJson.optJSONArray("img_link").length() > 0) {
                    // A fresh vertical container is appended below the text rows, and addImageLink
                    // adds each image to it through this field.
                    mDescImageLayout = new LinearLayout(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    // The 50dp left and 20dp right margins add up to the 70dp that onFinalImageSet
                    // subtracts from the screen width.
                    layoutParams.setMargins(GWDUI.dpToPx(this, 50.0f), 0,
                            GWDUI.dpToPx(this, 20.0f), 0);
                    mDescImageLayout.setLayoutParams(layoutParams);
                    mDescImageLayout.setOrientation(LinearLayout.VERTICAL);
                    mDescImageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    mDescLayout.addView(mDescImageLayout);
                    JSONArray imgLinks = linkJson.optJSONArray("img_link");
                    for(int i = 0; i < imgLinks.length(); ++i) {
                        JSONObject sub = imgLinks.optJSONObject(i);
                        String img = sub.optString("img_url", "");
                        // Entries without img_url are skipped; an entry with an image but an empty
                        // url is still shown, and its clicks are ignored by onContentLinkClick.
                        if(!img.isEmpty()) {
                            addImageLink(img, sub.optString("url", ""));
                        }
                    }
                    mDescLayout.setPadding(0, GWDUI.dpToPx(this, 20), 0, GWDUI.dpToPx(this, 20));
                }

                if(linkJson.has("text_link") && linkJson.optJSONArray("text_link").length() > 0) {
                    // 描述行号 -> (链接文字 -> 链接地址)
                    Map<String, Map<String, String>> cache = new HashMap<>();
                    JSONArray textLinks = linkJson.getJSONArray("text_link");
                    for(int i = 0; i < textLinks.length(); i++) {
                        JSONObject sub = textLinks.optJSONObject(i);
                        String url = sub.optString("url", "");
                        // A text link needs both a url and a name; otherwise it is dropped.
                        if(!url.isEmpty()) {
                            String name = sub.optString("name", "");
                            if(!name.isEmpty()) {
                                // Each name is linked only in the first line containing it,
                                // because of the break. A repeat name for the same line replaces
                                // the earlier url. For example, desc "满100可用\n详见活动页" and name
                                // "活动页" produce {"1": {"活动页": url}}.
                                String[] descs = mCoupon.desc.split("\n");
                                for(int j = 0; j < descs.length; ++j) {
                                    if(descs[j].contains(name)) {
                                        if(cache.containsKey(String.valueOf(j))) {
                                            Map<String, String> vals = cache.get(String.valueOf(j));
                                            vals.put(name, url);
                                            break;
                                        } else {
                                            Map<String, String> vals = new HashMap<>();
                                            vals.put(name, url);
                                            cache.put(String.valueOf(j), vals);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Keys are line indexes stored as strings and parsed back into ints here.
                    for(String index: cache.keySet()) {
                        addTextLink(Integer.parseInt(index), cache.get(index));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void addTextLink(int index, Map<String, String> value) {
        // index always comes from splitting the same desc, so it stays within mDescTextViews.
        TextView textView = mDescTextViews.get(index);
        String text = textView.getText().toString();
        final SpannableString ss = new SpannableString(text);
        for(String name: value.keySet()) {
            final String url = value.get(name);
            // Pattern.quote makes characters such as "." or "(" in the name match literally, and
            // find runs once, so only the first occurrence becomes a link.
            Pattern pattern = Pattern.compile(Pattern.quote(name));
            Matcher matcher = pattern.matcher(text);
            if(matcher.find()) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        // Links are drawn light blue and not underlined.
                        ds.setColor(Color.rgb(42, 195, 238));
                    }

                    @Override
                    public void onClick(View widget) {
                        onContentLinkClick(url);
                    }
                };
                // All names for one line are applied to the same SpannableString, which then
                // replaces the row's text in a single setText.
                ss.setSpan(clickableSpan, matcher.start(), matcher.end(), 0);
            }
        }
        textView.setText(ss);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void onContentLinkClick(String url) {
        // An empty url does nothing; otherwise the same market-id routing as requestGetCoupon
        // applies.
        if(!url.isEmpty()) {
            if(mCoupon.marketId == 83 || mCoupon.marketId == 123) {
                AliSDKHelper.showTaobaoCoupon(this, url, "YOUR_TAOBAO_PID");
            } else {
                Intent intent = new Intent(CouponDetailActivity.this, WebClientActivity.class);
                intent.putExtra("_open_url", url);
                startActivity(intent);
            }
        }
    }

    private class ImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is the url string set in addImageLink.
            String url = (String)v.getTag();
            onContentLinkClick(url);
        }
    }

    private void addImageLink(String img, String url) {
        SimpleDraweeView imageView = new SimpleDraweeView(this);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        imageView.setLayoutParams(imageParams);
        // Storing the url in the tag lets the single shared mImageClickListener serve every image.
        imageView.setTag(url);
        imageView.setOnClickListener(mImageClickListener);
        mDescImageLayout.addView(imageView);

        // 图片加载完成后按可用宽度调整尺寸
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // Without image info the view keeps its WRAP_CONTENT size.
                if(imageInfo == null) {
                    return;
                }
                int width = imageInfo.getWidth();
                int height = imageInfo.getHeight();
                // Available width is the screen minus the container's 70dp of margins. On a 1080px
                // screen at density 3 that is 1080 - 210 = 870.
                int viewWidth = GWDUI.screenWidth(CouponDetailActivity.this) - GWDUI.dpToPx(CouponDetailActivity.this, 70);
                // With viewWidth 870, a 1200x600 image shrinks to 870x435 and a 300x200 image
                // grows by 4/3 to 400x266. A 700x350 image stays as is, since 700*4/3 = 933
                // exceeds 870.
                if (imageInfo.getWidth() > viewWidth) {
                    width = viewWidth;
                    height = (imageInfo.getHeight() * viewWidth) / imageInfo.getWidth();
                } else if (imageInfo.getWidth() * 4 / 3 <= viewWidth) {
                    width = imageInfo.getWidth() * 4 / 3;
                    height = imageInfo.getHeight() * 4 / 3;
                }
                imageView.getLayoutParams().width = width;
                imageView.getLayoutParams().height = height;
                // The layout is requested again so the new size takes effect after the
                // asynchronous load.
                mDescImageLayout.requestLayout();
            }};

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(img))
                .setControllerListener(controllerListener)
                .build();
        imageView.setController(controller);
    }

    private void setupLoadingView() {
        mLoadingView = new GWDLogoView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                mLoadingView.getLayoutParams().width,
                mLoadingView.getLayoutParams().height
        );
        // -1 is RelativeLayout.TRUE, which centres the spinner in the container.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mLoadingView.setLayoutParams(params);
        mLoadingView.setBackgroundResource(R.drawable.logo_view);
        mLoadingView.setVisibility(View.GONE);
        mContainer.addView(mLoadingView);
        // Keeps the spinner drawn above the content views already in the container.
        mContainer.bringChildToFront(mLoadingView);
    }

    private void setup() {
        mContainer = (RelativeLayout) findViewById(R.id.container);
        ImageView backBtn = (ImageView) findViewById(R.id.back);
        mImageView = (SimpleDraweeView) findViewById(R.id.image);
        mTitleText = (TextView) findViewById(R.id.title);
        mMarketName = (TextView) findViewById(R.id.name);
        mEndTime = (TextView) findViewById(R.id.end_time);
        mCountText = (TextView)findViewById(R.id.count);
        mDescLayout = (LinearLayout) findViewById(R.id.use_list);
        mTakeBtn = (TextView) findViewById(R.id.take);
        mToMarketBtn = (TextView) findViewById(R.id.to_market);

        setupLoadingView();

        backBtn.setOnClickListener(this);
        mTakeBtn.setOnClickListener(this);
        mToMarketBtn.setOnClickListener(this);

        // The callback is set before any request is made, so no result is missed.
        model = new GetCouponModel(this);
        model.setCallback(this);

        Bundle data = getIntent().getExtras();

        if(data != null && data.containsKey(COUPON)) {
            mCoupon = data.getParcelable(COUPON);
            if(data.containsKey(FROM_MINE_COUPON)) {
                setCouponDidGotted(true);
            }
            setupCouponDetailData();
        } else if (data != null && data.containsKey(COUPON_ID)) {
            String id = data.getString(COUPON_ID);
            // The take button stays disabled and coloured as unavailable until
            // couponDetailDidGotten succeeds; with neither extra present, the screen stays empty.
            setCouponTakeBtnEnabled(false);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.startAnimating();
            model.requestDetail(id);
        }
    }
}
