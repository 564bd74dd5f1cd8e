/*
 * Shows the detail screen for one product passed in through the intent, then fills it in from
 * network results. setup reads the product, draws its image, title and price, and requests the
 * product details. qwProductDidGotted then builds a market list and a comment-tag section in code,
 * each placed below the view held in mLastView, so the sections stack in the order they are added.
 * Tapping a market row loads that market's price trend into a GWDPriceTrendLayout, whose buy
 * button opens the item for that market. Collecting requires login, and onActivityResult resumes
 * the action afterwards; a shared logo view is shown while requests are pending.
 */
package com.gallavan.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalrarix.router.GoRouter;
import com.gallavan.core.router.RouterManager;
import com.gallavan.app.mine.ui.FeedbackActivity;
import com.gallavan.core.ui.WebClientActivity;
import com.gallavan.app.R;
import com.gallavan.app.adapter.OverMenuAdapter;
import com.gallavan.app.model.CollectModel;
import com.gallavan.app.model.FilterModel;
import com.gallavan.app.model.PriceTrendDataModel;
import com.gallavan.app.model.QWProductModel;
import com.gallavan.app.model.ZhiDeMaiModel;
import com.gallavan.app.model.manager.CacheManager;
import com.gallavan.app.model.manager.UserManager;
import com.gallavan.app.network.QWProductNetwork;
import com.gallavan.app.network.QWSearchNetwork;
import com.gallavan.app.tool.AliSDKHelper;
import com.gallavan.app.tool.GWDHelper;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.widget.GWDLineChartView;
import com.gallavan.core.view.GWDLogoView;
import com.gallavan.app.view.widget.GWDPopupMenu;
import com.gallavan.app.view.widget.GWDPriceTrendLayout;
import com.gallavan.app.view.widget.GWDToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the callback target for the product, collect and price trend models and the trend
 * widgets, so their results arrive on the overridden methods below.
 */
public class QWProductActivity extends BaseActivity implements View.OnClickListener,
        QWProductModel.Callback, CollectModel.Callback, PriceTrendDataModel.Callback,
        GWDLineChartView.Callback, GWDPriceTrendLayout.Callback {
    /**
     * Intent extra key under which the caller must put the parcelable product; without it setup
     * finishes the screen at once.
     */
    public static final String QW_PRODUCT = "_qw_product";
    /**
     * Login request code used when collecting; onActivityResult retries the collect when the login
     * returns result code 10000.
     */
    public static final int LOGIN_REQ_BY_COLLECT = 10007;
    /**
     * Login request code used before opening the collection screen; a 10000 result reopens it
     * through jumpToMineCollection.
     */
    public static final int LOGIN_REQ_BY_COLLECTION = 10008;

    /**
     * Product read from the intent. Its id keys the detail request, the local collected cache and
     * the intents to the comment and market screens. Its comment count decides whether the comment
     * section appears.
     */
    private QWSearchNetwork.Product mProduct;
    private Button mCollectBtn;
    private GWDPopupMenu mPopupMenu;
    private TextView mMarketCnt;
    private RelativeLayout mContent;
    private RelativeLayout mContainer;
    private GWDLogoView mLoadingView;

    /**
     * Kept for showComment so the comment screen receives the same count the detail request
     * returned.
     */
    private QWProductNetwork.CommentCount mCommentCount;
    /**
     * Stays null when the detail result had no comment tags, in which case showComment sends no
     * list.
     */
    private ArrayList<QWProductNetwork.Comment> mCommentList;
    /**
     * Market list from the detail result; OnMarketClickListener indexes it with the row index
     * stored as each row's tag.
     */
    private List<QWProductNetwork.Market> mMarketList;
    private OnMarketClickListener mMarketClickListener;
    /**
     * Anchor for the next section added in code: each new section is placed BELOW it and then
     * becomes the anchor. It starts as other_info, moves to the market footer, then to the comment
     * header or body.
     */
    private View mLastView;
    /**
     * Created in setup; every price trend request and its callback goes through this one instance.
     */
    private PriceTrendDataModel mPriceTrendDataModel;
    /**
     * Only created when the market list is non-empty, because the trend can only be opened from a
     * market row.
     */
    private GWDPriceTrendLayout mPriceTrendLayout;
    /**
     * These three describe the last tapped market. showPriceTrend sets them, and the day-range
     * change and the buy button read them. They stay empty and 0 until a row is tapped.
     */
    private String mPriceTrendProductID = "";
    private String mPriceTrendProductUrl = "";
    private int mPriceTrendProductMarketID = 0;


    /**
     * The layout must be set before setup, since setup looks up all views by id.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qw_product);

        setup();
    }

    /**
     * Market IDs 83 and 123 open the stored product ID through AliSDKHelper. Any other market
     * opens the stored URL in WebClientActivity under the "_open_url" extra.
     */
    @Override
    public void onBuyButtonClick() {
        if (mPriceTrendProductMarketID == 83 || mPriceTrendProductMarketID == 123) {
            AliSDKHelper.showTaobaoItem(this, mPriceTrendProductID, "YOUR_TAOBAO_PID");
        } else {
            Intent intent = new Intent(this, WebClientActivity.class);
            intent.putExtra("_open_url", mPriceTrendProductUrl);
            startActivity(intent);
        }
    }

    /**
     * Reloads the trend for a new day range, reusing the product ID stored by the last
     * showPriceTrend call.
     */
    @Override
    public void priceTrendView(int days) {
        mPriceTrendDataModel.requestPriceTrendData(mPriceTrendProductID, days);
    }

    @Override
    public void priceTrendView(boolean isShow) {

    }

    @Override
    public void priceTrendData(boolean succeed, PriceTrendDataModel.CallbackType type,
                               PriceTrendDataModel.Data data) {
        // Results that arrive after the screen is destroyed are dropped without touching views.
        if (isDestroyed()) return;
        // Cancelled requests are ignored entirely: no view changes and no toast.
        if (type == PriceTrendDataModel.CallbackType.NetworkCancelled) return;
        // The loading view is only stopped when visible, because a request that showPriceTrend did
        // not mark as loading never started it.
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
            mLoadingView.endAnimating();
        }
        if (succeed) {
            if (!mPriceTrendLayout.isShown()) {
                mPriceTrendLayout.show();
            }
            // A result with both min and max equal to zero is treated as empty. The layout is
            // still shown but keeps its previous contents; for example min 0 and max 0 skips
            // updateData, while min 0 and max 12 updates it.
            if (data != null && !(data.min == 0 && data.max == 0)) {
                mPriceTrendLayout.updateData(data);
            }
        } else {
            // Only these three failure types show a toast with the type's message; any other
            // failure passes silently.
            switch (type) {
                case NetworkCannotConnect:
                case NetworkNoConnection:
                case NoPriceTrendData:
                    GWDToast.make(this, GWDToast.Type.Black, -1,
                            type.msg()).show();
                    break;
            }
        }
    }

    /**
     * The toast shows the callback type's message whether or not the call succeeded. Only on
     * success does the button become selected and the id go into the local collected cache, which
     * setup reads on the next visit.
     */
    @Override
    public void collectDidDone(boolean succeed, CollectModel.CallbackType type, Map<String, Object> userInfo) {
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.endAnimating();
        GWDToast.make(this, GWDToast.Type.Black, -1,
                type.msg()).show();
        if (succeed) {
            mCollectBtn.setSelected(true);
            CacheManager.sharedUserManager(this).setProductCollected(mProduct.id);
        }
    }

    /**
     * The reverse of collectDidDone: on success the selected state is cleared and the id is
     * removed from the local cache.
     */
    @Override
    public void uncollectDidDone(boolean succeed, CollectModel.CallbackType type, Map<String, Object> userInfo) {
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.endAnimating();
        GWDToast.make(this, GWDToast.Type.Black, -1,
                type.msg()).show();
        if (succeed) {
            mCollectBtn.setSelected(false);
            CacheManager.sharedUserManager(this).removeProductCollected(mProduct.id);
        }
    }

    /**
     * Left empty; the collected state comes from the detail result in qwProductDidGotted instead.
     */
    @Override
    public void collectCheckDidDone(boolean collected, CollectModel.CallbackType type, Map<String, Object> userInfo) {

    }

    /**
     * Stores the market's ID, URL and market ID so later day-range changes and the buy button act
     * on the same market, then requests 30 days of data. The loading view appears only when the
     * request call returns false; priceTrendData hides it again.
     */
    private void showPriceTrend(String productID, String productURL, int marketID) {
        mPriceTrendProductID = productID;
        mPriceTrendProductUrl = productURL;
        mPriceTrendProductMarketID = marketID;

        boolean useCache = mPriceTrendDataModel.requestPriceTrendData(productID, 30);
        if (!useCache) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.startAnimating();
        }
    }

    /**
     * Only a login result code of 10000 resumes the pending action; any other result code leaves
     * the screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOGIN_REQ_BY_COLLECT && resultCode == 10000) {
            collectQWProduct();
        } else if (requestCode == LOGIN_REQ_BY_COLLECTION
                && resultCode == 10000) {
            jumpToMineCollection();
        }
    }

    /**
     * On success the server's collected flag overrides the state set from the cache in setup, and
     * the cache is rewritten to match. Markets are added before comments because each section
     * anchors below mLastView; swapping the two calls swaps their order on screen.
     */
    @Override
    public void qwProductDidGotted(boolean succeed, FilterModel.CallbackType type, QWProductNetwork.Result result) {
        if (isDestroyed()) return;
        mLoadingView.endAnimating();
        mLoadingView.setVisibility(View.GONE);
        if (succeed) {
            mCollectBtn.setSelected(result.collected);
            if (result.collected) {
                CacheManager.sharedUserManager(this).setProductCollected(mProduct.id);
            } else {
                CacheManager.sharedUserManager(this).removeProductCollected(mProduct.id);
            }
            // Shows the number of selling markets followed by a fixed suffix, and reveals the
            // label, which stays hidden until this result arrives.
            mMarketCnt.setText(result.whereBuyCnt + "家有售");
            mMarketCnt.setVisibility(View.VISIBLE);
            addMarketListView(result.market);
            addCommentListView(result.comment, result.commentCount);
        } else {
            switch (type) {
                case NetworkCannotConnect:
                case NetworkNoConnection:
                    GWDToast.make(this, GWDToast.Type.Black, -1,
                            type.msg()).show();
                    break;
            }
        }
    }

    /**
     * Builds a tappable header and, when tags exist, a body of comment tags wrapped into at most
     * three rows. mCommentCount is saved even when the section is skipped. The header count comes
     * from mProduct.comment, not from commentCount; when it is zero or less nothing is added and
     * mLastView is unchanged.
     */
    private void addCommentListView(ArrayList<QWProductNetwork.Comment> commentList,
                                    QWProductNetwork.CommentCount commentCount) {
        mCommentCount = commentCount;
        if (mProduct.comment <= 0) return;
        // header
        RelativeLayout header = new RelativeLayout(this);
        header.setId(R.id.qw_product_comment_header);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                GWDUI.dpToPx(this, 41));
        // Stacks the header under the previous section, 10dp lower. Its fixed id is what onClick
        // routes on.
        params.addRule(RelativeLayout.BELOW, mLastView.getId());
        params.topMargin = GWDUI.dpToPx(this, 10);
        header.setLayoutParams(params);
        header.setBackgroundResource(R.drawable.bottom_line);
        header.setOnClickListener(this);
        // title
        TextView title = new TextView(this);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, the value a rule with no anchor view takes.
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        params.leftMargin = GWDUI.dpToPx(this, 10);
        title.setLayoutParams(params);
        title.setTextSize(15);
        title.setTextColor(getResources().getColor(R.color.titleText));
        title.setText(getString(R.string.qw_product_comment) + "(" + mProduct.comment + ")");
        header.addView(title);
        // icon
        ImageView more = new ImageView(this);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        params.rightMargin = GWDUI.dpToPx(this, 10);
        more.setLayoutParams(params);
        more.setImageResource(R.mipmap.qwproduct_market_more);
        header.addView(more);
        mContent.addView(header);

        // With no tags the header itself becomes the anchor and mCommentList is left as it was.
        if (commentList == null || commentList.isEmpty()) {
            mLastView = header;
            return;
        }
        mCommentList = commentList;
        // body
        RelativeLayout body = new RelativeLayout(this);
        body.setId(R.id.qw_product_comment_body);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, header.getId());
        body.setLayoutParams(params);
        body.setBackgroundResource(R.drawable.bottom_line);
        mContent.addView(body);
        // The anchor moves to the body before the loop, so the early return at the row limit still
        // leaves it in place.
        mLastView = body;
        // 添加标签
        int leftMargin = GWDUI.dpToPx(this, 15);
        int topMargin = GWDUI.dpToPx(this, 16);
        int xSpace = GWDUI.dpToPx(this, 8);
        body.setPadding(leftMargin, topMargin, leftMargin, topMargin);
        int topSpace = 0;
        int leftSpace = 0;
        // Row count starts at 1 for the first line of tags; topSpace and leftSpace are the next
        // tag's offsets inside the body's padding.
        int row = 1;
        for (int i = 0; i < commentList.size(); i++) {
            QWProductNetwork.Comment comment = commentList.get(i);
            TextView textView = createTag(comment);
            // Overwrites the Comment tag set inside createTag with the list index. The click
            // handler casts the tag to Integer, so this call must stay after createTag.
            textView.setTag(i);
            // Measuring with 0 for both specs (UNSPECIFIED) gives the tag's natural width, text
            // plus padding, before any layout pass. The wrap decision needs that width.
            textView.measure(0, 0);
            params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            // Wraps when the tag would pass the screen width minus both side paddings. For
            // example, on a 1080px screen at density 3 (45px padding each side, 24px gap), 400px
            // tags sit at 0 and 424; the third needs 400+848+90=1338 > 1080, so it starts row 2 at
            // 25dp+8dp = 99px down.
            if (textView.getMeasuredWidth() + leftSpace + leftMargin * 2 > GWDUI.screenWidth(this)) {
                row += 1;
                // A tag that would start a fourth row ends the method, so it and every later tag
                // are dropped.
                if (row > 3) return;
                leftSpace = 0;
                topSpace += (GWDUI.dpToPx(this, 25) + xSpace);
            }
            // Tags are placed by margins from the body's top-left corner rather than by relative
            // rules.
            params.leftMargin = leftSpace;
            params.topMargin = topSpace;
            leftSpace += textView.getMeasuredWidth() + xSpace;
            body.addView(textView);
        }
    }

    /**
     * Builds one 25dp-high pill showing "name(sum)". Type 1 gets the good-comment background and
     * any other type the bad one. Tapping it opens the comment screen with that tag's index
     * selected.
     */
    private TextView createTag(QWProductNetwork.Comment comment) {
        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                GWDUI.dpToPx(this, 25));
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(GWDUI.dpToPx(this, 15), 0, GWDUI.dpToPx(this, 15), 0);
        if (comment.type == 1) {
            textView.setBackgroundResource(R.drawable.tag_good_comment);
        } else {
            textView.setBackgroundResource(R.drawable.tag_bad_comment);
        }
        textView.setTextSize(12);
        textView.setTextColor(getResources().getColor(R.color.grayText1));
        textView.setText(comment.name + "(" + comment.sum + ")");
        // Temporary: the caller replaces this with the index the click handler reads.
        textView.setTag(comment);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showComment((Integer) v.getTag());
            }
        });

        return textView;
    }

    /**
     * Maps a tapped row's tag back to its market and ignores tags outside the list. The trend ID
     * is url_crc with "-" and site_id appended, except on sites 83 and 123. For example, url_crc
     * "a1b2" on site 7 gives "a1b2-7", while on site 83 it stays "a1b2".
     */
    private class OnMarketClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mMarketList != null) {
                int id = (int) v.getTag();
                if (id >= 0 && id < mMarketList.size()) {
                    QWProductNetwork.Market market = mMarketList.get(id);
                    String productID = market.url_crc;
                    if (market.site_id != 123 && market.site_id != 83) {
                        productID += "-" + market.site_id;
                    }
                    showPriceTrend(productID, market.url, market.site_id);
                }
            }
        }
    }

    /**
     * Builds the market section: a header with title, column labels and divider, up to five market
     * rows, and a footer sized for an optional "more" button. A null or empty list returns before
     * anything is built, leaving mMarketList and mPriceTrendLayout null.
     */
    private void addMarketListView(List<QWProductNetwork.Market> marketList) {
        if (marketList == null || marketList.isEmpty()) return;
        mMarketList = marketList;
        mMarketClickListener = new OnMarketClickListener();
        // PriceTrend
        mPriceTrendLayout = new GWDPriceTrendLayout(this, this);
        mPriceTrendLayout.setCallback(this);

        // header
        RelativeLayout header = new RelativeLayout(this);
        header.setId(R.id.qw_product_market_header);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                GWDUI.dpToPx(this, 85f)
        );
        // The header goes 10dp below the current anchor, which for this first dynamic section is
        // other_info from setup.
        params.addRule(RelativeLayout.BELOW, mLastView.getId());
        params.topMargin = GWDUI.dpToPx(this, 10);
        header.setLayoutParams(params);
        header.setBackgroundColor(Color.WHITE);
        header.setOnClickListener(this);
        // 标题
        TextView title = new TextView(this);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(GWDUI.dpToPx(this, 10), GWDUI.dpToPx(this, 12), 0, 0);
        title.setLayoutParams(params);
        title.setTextSize(15);
        title.setTextColor(getResources().getColor(R.color.titleText));
        title.setText(R.string.qw_product_market_list);
        header.addView(title);
        // 更多
        ImageView more = new ImageView(this);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        params.setMargins(0, GWDUI.dpToPx(this, 13),
                GWDUI.dpToPx(this, 10), 0);
        more.setLayoutParams(params);
        more.setImageResource(R.mipmap.qwproduct_market_more);
        header.addView(more);
        // 线
        View line = new View(this);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        // A 1px divider 41dp down splits the title line from the column labels placed at 57dp.
        params.setMargins(0, GWDUI.dpToPx(this, 41), 0, 0);
        line.setLayoutParams(params);
        line.setBackgroundColor(getResources().getColor(R.color.personalCenterLine));
        header.addView(line);
        // subtitle
        TextView subTitle1 = new TextView(this);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(GWDUI.dpToPx(this, 35),
                GWDUI.dpToPx(this, 57), 0, 0);
        subTitle1.setLayoutParams(params);
        subTitle1.setTextSize(12);
        subTitle1.setTextColor(getResources().getColor(R.color.titleText));
        subTitle1.setText(R.string.market);
        header.addView(subTitle1);
        TextView subTitle2 = new TextView(this);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        params.setMargins(0, GWDUI.dpToPx(this, 57), 0, 0);
        subTitle2.setLayoutParams(params);
        subTitle2.setTextSize(12);
        subTitle2.setTextColor(getResources().getColor(R.color.titleText));
        subTitle2.setText(R.string.price);
        header.addView(subTitle2);
        TextView subTitle3 = new TextView(this);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        params.setMargins(0, GWDUI.dpToPx(this, 57),
                GWDUI.dpToPx(this, 15), 0);
        subTitle3.setLayoutParams(params);
        subTitle3.setTextSize(12);
        subTitle3.setTextColor(getResources().getColor(R.color.titleText));
        subTitle3.setText(R.string.price_trend);
        header.addView(subTitle3);

        // Shows at most five rows. Each row is placed below the header with a top margin of 45dp
        // times its index, so rows stack without referring to each other; for example the third
        // row (i = 2) sits 90dp down.
        for (int i = 0; i < marketList.size() && i < 5; i++) {
            QWProductNetwork.Market market = marketList.get(i);
            // Inflating with mContent as parent but not attached yields
            // RelativeLayout.LayoutParams that can be cast and edited before the row is added.
            RelativeLayout item = (RelativeLayout) LayoutInflater.from(this)
                    .inflate(R.layout.item_qw_market, mContent, false);
            params = (RelativeLayout.LayoutParams) item.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, header.getId());
            params.topMargin = GWDUI.dpToPx(this, 45) * i;
            SimpleDraweeView logo = (SimpleDraweeView) item.findViewById(R.id.icon);
            logo.setImageURI(Uri.parse(market.icon));
            TextView port = (TextView) item.findViewById(R.id.name);
            port.setText(market.name);
            TextView price = (TextView) item.findViewById(R.id.price);
            price.setText(GWDHelper.formatPrice(market.price));
            ImageView trend = (ImageView) item.findViewById(R.id.trend);
            // A trend of -1 shows the down icon, 1 the up icon, and any other value the unchanged
            // icon.
            if (market.trend == -1) {
                trend.setImageResource(R.mipmap.qw_price_down);
            } else if (market.trend == 1) {
                trend.setImageResource(R.mipmap.qw_price_up);
            } else {
                trend.setImageResource(R.mipmap.qw_price_nochange);
            }
            // promo is a comma-separated list of codes, each drawn as an icon to the right of the
            // price; an empty string adds no icons.
            if (!market.promo.isEmpty()) {
                // Each extra icon gets a larger left margin: it starts at 5dp and grows by the
                // previous icon's measured width plus 2dp. At density 2 with 40px icons, the
                // margins are 10px, then 54px, then 98px.
                if (market.promo.contains(",")) {
                    String[] p = market.promo.split(",");
                    int space = GWDUI.dpToPx(this, 5);
                    for (int j = 0; j < p.length; j++) {
                        ImageView iv = new ImageView(this);
                        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        ps.addRule(RelativeLayout.CENTER_VERTICAL);
                        ps.addRule(RelativeLayout.RIGHT_OF, price.getId());
                        ps.leftMargin = space;
                        iv.setLayoutParams(ps);
                        iv.setImageResource(getPromoImage(p[j]));
                        item.addView(iv);
                        iv.measure(0, 0);
                        space += iv.getMeasuredWidth() + GWDUI.dpToPx(this, 2);
                    }
                } else {
                    ImageView iv = new ImageView(this);
                    RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ps.addRule(RelativeLayout.CENTER_VERTICAL);
                    ps.addRule(RelativeLayout.RIGHT_OF, price.getId());
                    ps.leftMargin = GWDUI.dpToPx(this, 5);
                    iv.setLayoutParams(ps);
                    iv.setImageResource(getPromoImage(market.promo));
                    item.addView(iv);
                }
            }
            mContent.addView(item);
            // The row index tag is what OnMarketClickListener uses to find the market.
            item.setTag(i);
            item.setOnClickListener(mMarketClickListener);
        }

        int footerHeight, listHeight;
        // More than five markets gives an 80dp footer holding the "more" button; otherwise the
        // footer is a 25dp spacer.
        if (marketList.size() > 5) { // 显示更多按钮
            footerHeight = GWDUI.dpToPx(this, 80);
            listHeight = GWDUI.dpToPx(this, 225);
        } else {
            footerHeight = GWDUI.dpToPx(this, 25);
            listHeight = GWDUI.dpToPx(this, marketList.size() * 45);
        }

        // Footer
        RelativeLayout footer = new RelativeLayout(this);
        footer.setId(R.id.qw_product_market_footer);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                footerHeight);
        params.addRule(RelativeLayout.BELOW, header.getId());
        // The footer sits below the last shown row. Three markets give 135dp below the header, and
        // eight markets are capped at five rows, giving 225dp.
        int cnt = marketList.size();
        if (cnt > 5) cnt = 5;
        params.topMargin = GWDUI.dpToPx(this, 45) * cnt;
        footer.setLayoutParams(params);
        footer.setBackgroundResource(R.drawable.bottom_line);
        if (marketList.size() > 5) {
            TextView more2 = new TextView(this);
            more2.setId(R.id.qw_product_market_more);
            params = new RelativeLayout.LayoutParams(
                    GWDUI.dpToPx(this, 150),
                    GWDUI.dpToPx(this, 25));
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            more2.setLayoutParams(params);
            more2.setBackgroundResource(R.drawable.qw_product_market_more_btn);
            more2.setGravity(Gravity.CENTER);
            more2.setTextSize(12);
            more2.setTextColor(getResources().getColor(R.color.colorMain));
            more2.setText(R.string.qw_product_market_more_btn);
            footer.addView(more2);
            more2.setOnClickListener(this);
        }
        // Header and footer are added after the rows. RelativeLayout resolves BELOW rules at
        // layout time, so adding order does not affect placement. The footer becomes the anchor
        // for the comment section.
        mContent.addView(header);
        mContent.addView(footer);
        mLastView = footer;
    }

    /**
     * Maps promo codes "1", "2" and "3" to their icons; any other code returns -1.
     */
    private int getPromoImage(String pid) {
        int iid = -1;
        switch (pid) {
            case "1":
                iid = R.mipmap.qw_price_lowest;
                break;
            case "2":
                iid = R.mipmap.qw_price_coupon;
                break;
            case "3":
                iid = R.mipmap.qw_price_mj;
                break;
        }

        return iid;
    }

    /**
     * An index of -1 means no tag was chosen, so that extra is left out. The count and list are
     * sent only when present. Each call also logs an analytics event.
     */
    private void showComment(int selectedIndex) {
        Intent intent = new Intent(this, ProductCommentActivity.class);
        intent.putExtra("_qw_product_id", mProduct.id);
        if (mCommentCount != null)
            intent.putExtra("_comment_count", mCommentCount);
        if (mCommentList != null && !mCommentList.isEmpty())
            intent.putParcelableArrayListExtra("_comment_list",
                    mCommentList);
        if (selectedIndex >= 0)
            intent.putExtra("_comment_selected_index", selectedIndex);
        startActivity(intent);
        MobclickAgent.onEvent(this, getString(R.string.umeng_event_show_comments));
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id; the market header and its "more" button both open the full
        // market screen for this product.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.qw_product_comment_header:
                showComment(-1);
                break;
            case R.id.qw_product_market_header:
            case R.id.qw_product_market_more:
                Intent intent = new Intent(this, MarketProductActivity.class);
                intent.putExtra("_qw_product_id", mProduct.id);
                startActivity(intent);
                MobclickAgent.onEvent(this, getString(R.string.umeng_event_show_qw_market_list));
                break;
            case R.id.overflow:
                // The negative offsets shift the popup 85dp left and 18dp up from the overflow
                // icon.
                mPopupMenu.showAsDropDown(v, -GWDUI.dpToPx(this, 85), -GWDUI.dpToPx(this, 18));
                break;
            case R.id.collect:
                collectQWProduct();
                break;
        }
    }

    /**
     * When not logged in, this opens login with LOGIN_REQ_BY_COLLECT, and onActivityResult calls
     * back here after a successful login. When logged in, the button's selected state chooses
     * uncollect or collect, and a new CollectModel handles each call.
     */
    private void collectQWProduct() {
        if (!UserManager.sharedUserManager(this).isLogin()) {
            RouterManager.shared().login(this, LOGIN_REQ_BY_COLLECT, null);
        } else {
            CollectModel model = new CollectModel(this);
            model.setCallback(this);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.startAnimating();
            if (mCollectBtn.isSelected()) {
                model.uncollect(mProduct.id);
            } else {
                model.collect(mProduct.id, "");
            }
        }
    }

    private void setupPopupMenu() {
        // The menu is built for four entries, matching the list below.
        mPopupMenu = new GWDPopupMenu(this, 4);
        List<OverMenuAdapter.Menu> menus = new ArrayList<>(4);
        OverMenuAdapter.Menu item1 = new OverMenuAdapter.Menu();
        OverMenuAdapter.Menu item2 = new OverMenuAdapter.Menu();
        OverMenuAdapter.Menu item3 = new OverMenuAdapter.Menu();
        OverMenuAdapter.Menu item4 = new OverMenuAdapter.Menu();
        item1.icon = R.mipmap.over_menu_home;
        item1.name = getString(R.string.home);
        menus.add(item1);
        item2.icon = R.mipmap.over_menu_search;
        item2.name = getString(R.string.search);
        menus.add(item2);
        item3.icon = R.mipmap.over_menu_collection;
        item3.name = getString(R.string.collection);
        menus.add(item3);
        item4.icon = R.mipmap.over_menu_feedback;
        item4.name = getString(R.string.feedback);
        menus.add(item4);
        OverMenuAdapter adapter = new OverMenuAdapter(this, menus);
        mPopupMenu.setAdapter(adapter);
        mPopupMenu.setOnMenuItenClickListener(new GWDPopupMenu.OnItemListener() {
            @Override
            public void onItemClick(int position) {
                mPopupMenu.dismiss();
                // Positions follow the order the items were added to menus, so reordering the list
                // means reordering these cases too.
                switch (position) {
                    case 0:
                        jumpToHome();
                        break;
                    case 1:
                        jumpToSearch();
                        break;
                    case 2:
                        jumpToMineCollection();
                        break;
                    case 3:
                        jumpToFeedback();
                        break;
                }
            }
        });
    }

    private void jumpToFeedback() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
    }

    /**
     * Same login gate as collecting, with its own request code so the right action resumes.
     */
    private void jumpToMineCollection() {
        if (!UserManager.sharedUserManager(this).isLogin()) {
            RouterManager.shared().login(this, LOGIN_REQ_BY_COLLECTION, null);
        } else {
            Intent intent = new Intent(this, MineCollectionActivity.class);
            startActivity(intent);
        }
    }

    private void jumpToSearch() {
        RouterManager.shared().searchHome(this, null, null);
    }

    private void jumpToHome() {
        // Goes to the home route with FLAG_ACTIVITY_CLEAR_TOP through the router.
        RouterManager.shared().startActivity(this, GoRouter.getInstance().build("/app/home").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), null);
    }

    /**
     * Needs GWDLogoView's constructor to have set layout params, since their width and height are
     * copied here. Adding it to the container and bringing it to the front keeps it above the
     * scrolling content while hidden by default.
     */
    private void setupLoadingView() {
        mLoadingView = new GWDLogoView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                mLoadingView.getLayoutParams().width,
                mLoadingView.getLayoutParams().height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mLoadingView.setLayoutParams(params);
        mLoadingView.setBackgroundResource(R.drawable.logo_view);
        mLoadingView.setVisibility(View.GONE);
        mContainer.addView(mLoadingView);
        mContainer.bringChildToFront(mLoadingView);
    }

    /**
     * Order matters here: the loading view exists before anything can show it, and a missing
     * product finishes the screen before any request is made or mLastView is set.
     */
    private void setup() {
        mContainer = (RelativeLayout) findViewById(R.id.container);
        mContent = (RelativeLayout) findViewById(R.id.content);
        ImageView back = (ImageView) findViewById(R.id.back);
        SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.image);
        TextView title = (TextView) findViewById(R.id.title);
        TextView price = (TextView) findViewById(R.id.price);
        mMarketCnt = (TextView) findViewById(R.id.market_count);
        mCollectBtn = (Button) findViewById(R.id.collect);
        ImageView overflow = (ImageView) findViewById(R.id.overflow);

        setupLoadingView();

        back.setOnClickListener(this);
        mCollectBtn.setOnClickListener(this);
        overflow.setOnClickListener(this);
        setupPopupMenu();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(QW_PRODUCT)) {
            mProduct = bundle.getParcelable(QW_PRODUCT);
        }
        if (mProduct == null) {
            finish();
            return;
        }
        // Asks for an image sized to the screen width in pixels.
        image.setImageURI(Uri.parse(ZhiDeMaiModel.imageURLWithWidth(mProduct.imageUrl, GWDUI.screenWidth(this))));
        title.setText(mProduct.title);
        price.setText(GWDHelper.formatPrice(mProduct.price));
        mLastView = findViewById(R.id.other_info);

        // The cached collected state gives immediate feedback; the detail result replaces it when
        // it arrives.
        if (CacheManager.sharedUserManager(this).isProductCollected(mProduct.id)) {
            mCollectBtn.setSelected(true);
        }

        QWProductModel model = new QWProductModel();
        model.setCallback(this);
        mLoadingView.startAnimating();
        mLoadingView.setVisibility(View.VISIBLE);
        model.requestProduct(this, mProduct.id);

        // The trend model is only used after market rows exist, which needs the detail result, so
        // creating it after the request is sent is enough.
        PriceTrendDataModel pd = new PriceTrendDataModel();
        pd.setCallback(this);
        mPriceTrendDataModel = pd;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The popup menu is closed whenever the screen pauses so it does not stay open over
        // another screen.
        if (mPopupMenu != null && mPopupMenu.isShowing()) mPopupMenu.dismiss();
    }
}
