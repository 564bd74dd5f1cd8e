/*
 * A collapsible product-title view. It inflates a layout that holds the title TextView and an
 * expand row (an icon and a label), styles them from XML attributes, and shows the product title
 * as styled by DetailViewBindingUtil. setContent stores the Product and the util's pair of prefix
 * offset and styled text, then shows that text capped at the collapsed line count. The measuring
 * path lays the text out with a StaticLayout at a given pixel width. It cuts the text so the last
 * collapsed line leaves room for the expand row, then calls expand() or collapse() according to
 * mIsExpand. expand() allows three lines and ends the title with an inline icon, while collapse()
 * restores the original text; each fires the state listener, and taps on the root go only to the
 * Callback.
 */
package com.gallavan.app.detail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.gallavan.app.detail.R;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.core.AppManager;
import com.gallavan.core.util.DarkModeUtils;
import com.gallavan.core.util.DetailViewBindingUtil;
import com.gallavan.core.view.spans.CenterAlignImageSpan;

public class ExpandProductDetailTitle extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "ExpandProductDetailTitle";

    /**
     * 展开图标在文末，样式默认（图标+文字）
     */
    public static final int STYLE_DEFAULT = 0;

    /**
     * 展开图标在文末，样式为图标
     */
    public static final int STYLE_ICON = 1;

    /**
     * 展开图标在文末，样式为文字
     */
    public static final int STYLE_TEXT = 2;

    private Context mContext;
    private View mRootView;

    private OnExpandStateChangeListener mOnExpandStateChangeListener;

    /**
     * Set by setContent. first counts the characters the util places before the title text, and
     * handleEllipsizeString and expand() both offset by it; second is the styled title shown while
     * collapsed.
     */
    private Pair<Integer, SpannableString> spannableStringPair;

    /**
     * Kept because expand() rebuilds the styled title from its title and market on every call, and
     * handleEllipsizeString checks its market.
     */
    private Product product;

    // 展开文案
    private String mExpandMoreStr;
    // 收起文案
    private String mCollapseLessStr;

    // 是否加粗
    private boolean mNeedBold = false;

    /**
     * Takes effect at once; the bold flag read from XML is applied only once, in initView.
     */
    public void setNeedBold(boolean needBold) {
        mNeedBold = needBold;
        mTvContent.setTypeface(needBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * The argument is a dimension resource id, not a size. Only the content TextView is resized;
     * the helper TextView keeps the size it got in initView.
     */
    public void setContentTextSize(int contentTextSize) {
        mContentTextSize = getResources().getDimensionPixelSize(contentTextSize);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTextSize);
    }

    // 内容文本内容
    private CharSequence mOriginContentStr;
    // 省略后的文本内容
    private CharSequence mEllipsizeStr;
    // 行数
    private int mMaxLines = 2;
    // 是否展开
    private boolean mIsExpand = false;

    // 内容文字大小，单位px
    private int mContentTextSize;
    // 内容文字颜色
    private int mContentTextColor;

    // 展开文字大小，单位px
    private int mExpandTextSize;
    // 展开文字颜色
    private int mExpandTextColor;

    // 展开样式
    private int mExpandStyle = STYLE_DEFAULT;
    // 展开按钮图标
    private int mExpandIconResId;
    // 收起按钮图标
    private int mCollapseIconResId;

    // 展开图标宽度
    private int mExpandIconWidth = 15;

    // 文末末尾展开更多的空隙间距
    private int mSpaceMargin = 20;

    // 省略文字标识
    private String mStrEllipsizeMark;

    // 行间距，单位px
    private float mLineSpacingExtra = 0;

    // 行间距系数
    private float mLineSpacingMultiplier = 1.0f;

    private int mMeasuredWidth;

    private TextView mTvContent;

    private LinearLayout mLayoutExpandMore;
    private ImageView mIconExpand;
    private TextView mTvExpand;
    private TextView mTvExpandHelper;

    public ExpandProductDetailTitle(Context context) {
        this(context, null);
    }

    public ExpandProductDetailTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes must be read before initView, because initView applies the sizes, spacing,
     * colors and bold flag they set.
     */
    public ExpandProductDetailTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        initAttributeSet(context, attrs);
        initView();
    }

    private void initAttributeSet(Context context, AttributeSet attrs) {
        // Values come from the ExpandLayout styleable. The expand style and both icon ids have no
        // attribute here and keep their field defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandLayout);

        if (typedArray != null) {
            mMaxLines = typedArray.getInt(R.styleable.ExpandLayout_maxLines, 2);
            mNeedBold = typedArray.getBoolean(R.styleable.ExpandLayout_contentNeedBold, false);

            mExpandMoreStr = typedArray.getString(R.styleable.ExpandLayout_expandMoreText);
            mCollapseLessStr = typedArray.getString(R.styleable.ExpandLayout_collapseLessText);

            // Sizes fall back to 14sp, the icon width to 15dp and the margin to 20dp, each
            // converted to pixels by sp2px or dp2px.
            mContentTextSize = typedArray.getDimensionPixelSize(R.styleable.ExpandLayout_contentTextSize, sp2px(context, 14f));
            // A default of 0 means no color gets applied later, since both color setters ignore 0.
            mContentTextColor = typedArray.getColor(R.styleable.ExpandLayout_contentTextColor, 0);

            mExpandTextSize = typedArray.getDimensionPixelSize(R.styleable.ExpandLayout_expandTextSize, sp2px(context, 14f));
            mExpandTextColor = typedArray.getColor(R.styleable.ExpandLayout_expandTextColor, 0);

            mExpandIconWidth = typedArray.getDimensionPixelSize(R.styleable.ExpandLayout_expandIconWidth, dp2px(context, 15f));

            mSpaceMargin = typedArray.getDimensionPixelSize(R.styleable.ExpandLayout_spaceMargin, dp2px(context, 20f));

            // 行间距
            mLineSpacingExtra = typedArray.getDimensionPixelSize(R.styleable.ExpandLayout_lineSpacingExtra, 0);
            mLineSpacingMultiplier = typedArray.getFloat(R.styleable.ExpandLayout_lineSpacingMultiplier, 1.0f);

            // 省略标识处理
            mStrEllipsizeMark = typedArray.getString(R.styleable.ExpandLayout_strEllipsizeMark);
            // A missing mark becomes an empty string, so measureText and the concatenation in
            // handleEllipsizeString never receive null.
            if (mStrEllipsizeMark == null) {
                mStrEllipsizeMark = "";
            }
            typedArray.recycle();
        }

        // At least one collapsed line is kept, because handleEllipsizeString reads the line at
        // index mMaxLines-1, which must not be negative.
        if (mMaxLines < 1) {
            mMaxLines = 1;
        }
    }

    private void initView() {
        // With this view as root the layout is attached and this view is returned, so the click
        // listener covers the whole widget.
        mRootView = inflate(mContext, R.layout.layout_expand, this);
        mRootView.setOnClickListener(this);

        /*
          内容
         */
        mTvContent = findViewById(R.id.expand_content_tv);
        mTvContent.setTypeface(mNeedBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);


        /*
          展开/收起
         */
        mLayoutExpandMore = findViewById(R.id.expand_ll);
        mIconExpand = findViewById(R.id.expand_iv);
        mTvExpand = findViewById(R.id.expand_tv);
        mTvExpandHelper = findViewById(R.id.expand_helper_tv);
        mTvExpand.setText(mExpandMoreStr);

        // Text Size
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTextSize);
        mTvExpandHelper.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTextSize);
        mTvExpand.setTextSize(TypedValue.COMPLEX_UNIT_PX, mExpandTextSize);
        // 行间距
        mTvContent.setLineSpacing(mLineSpacingExtra, mLineSpacingMultiplier);
        mTvExpandHelper.setLineSpacing(mLineSpacingExtra, mLineSpacingMultiplier);
        mTvExpand.setLineSpacing(mLineSpacingExtra, mLineSpacingMultiplier);

        // 图标
        setExpandMoreIcon(mExpandIconResId);

        // Text Color
        setContentTextColor(mContentTextColor);
        // Both setters ignore 0, so unset XML colors leave the colors defined in the inflated
        // layout.
        setExpandTextColor(mExpandTextColor);

        // 展开方式：图标 or 文字 or 图标+文字
        reloadExpandStyle();
    }

    /**
     * Visibility changes right away, and the width reserved for the expand row also changes on the
     * next measuring pass.
     */
    public void setExpandStyle(int style) {
        this.mExpandStyle = style;
        reloadExpandStyle();
    }

    /**
     * Any value other than STYLE_ICON or STYLE_TEXT shows both the icon and the label.
     */
    private void reloadExpandStyle() {
        switch (mExpandStyle) {
            case STYLE_ICON:
                // 仅有图标
                mIconExpand.setVisibility(View.VISIBLE);
                mTvExpand.setVisibility(View.GONE);
                break;
            case STYLE_TEXT:
                // 仅有文字
                mIconExpand.setVisibility(View.GONE);
                mTvExpand.setVisibility(View.VISIBLE);
                break;
            case STYLE_DEFAULT:
            default:
                // 文字 + 图标（默认样式)
                mIconExpand.setVisibility(View.VISIBLE);
                mTvExpand.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d(TAG, "onMeasure,measureWidth = " + getMeasuredWidth());
    }


    /**
     * Same as passing a null listener. An earlier listener is cleared unless the styled text comes
     * back empty.
     */
    public void setContent(Product product) {
        setContent(product, null);
    }

    /**
     * 设置内容
     *
     * @param product                     商品
     * @param onExpandStateChangeListener 展开/收起监听
     */
    public void setContent(Product product, OnExpandStateChangeListener onExpandStateChangeListener) {

        this.product = product;

        // product must be non-null, since getTitle() is called without a check.
        spannableStringPair = DetailViewBindingUtil.getProductTitleSpanByType(product.getTitle(),product.getMarket());

        // With empty styled text the view keeps its previous text and listener, though product and
        // spannableStringPair already hold the new values.
        if (TextUtils.isEmpty(spannableStringPair.second) || mRootView == null) {
            return;
        }

        mOriginContentStr = spannableStringPair.second;

        this.mOnExpandStateChangeListener = onExpandStateChangeListener;

        // 设置收起时的行数
        mTvContent.setMaxLines(mMaxLines);


        // The TextView shows the full styled text, and its max-lines limit hides the rest. The
        // trimmed text and the expand row are produced only by the measuring path.
        mTvContent.setText(mOriginContentStr);


        if (mMeasuredWidth <= 0) {
            Log.d(TAG, "宽度尚未获取到，第一次加载");
        } else {
            Log.d(TAG, "宽度已获取到，非第一次加载");
        }
    }


    /**
     * 测量文本截断
     *
     * @param widthSpec 测量规格
     */
    private void measureEllipsizeText(int widthSpec) {

        // 待省略的内容为空，则直接返回
        if (TextUtils.isEmpty(mOriginContentStr)) {
            // widthSpec is passed to StaticLayout as a width in pixels, so callers must pass the
            // available text width, not a packed MeasureSpec. With no original text, nothing is
            // laid out and the expand row keeps its current visibility.
            return;
        }
        // 测量并处理省略文本
        handleMeasureEllipsizeText(widthSpec);
    }

    /**
     * 测量处理省略文本
     *
     * @param widthSpec 测量规格
     */
    private void handleMeasureEllipsizeText(int widthSpec) {
        // TextView的Paint（画笔）
        TextPaint textPaint = mTvContent.getPaint();

        // 根据TextView的参数信息，构建StaticLayout
        StaticLayout staticLayout = new StaticLayout(mOriginContentStr, textPaint, widthSpec,
                Layout.Alignment.ALIGN_NORMAL, mLineSpacingMultiplier, mLineSpacingExtra, false);

        // 如果文本布局行数 小于等于 最大行数，则不折叠
        if (staticLayout.getLineCount() <= mMaxLines) {
            // 且展开文本传入为原文本
            mEllipsizeStr = mOriginContentStr;
            // 隐藏展开布局
            mLayoutExpandMore.setVisibility(GONE);
            // 重新设置TextView最大行数为整数最大值
            mTvContent.setMaxLines(Integer.MAX_VALUE);
            // 设置原文字
            mTvContent.setText(mOriginContentStr);
        } else {
            // 显示展开布局
            mLayoutExpandMore.setVisibility(VISIBLE);
            // 处理省略文本
            handleEllipsizeString(staticLayout, widthSpec);
            // 处理结尾文本，即最后一行内容
            handleLastLine(staticLayout, widthSpec);
            // 展开/收起
            if (mIsExpand) {
                // This runs only when the text needs more than mMaxLines lines, after the trim has
                // been computed. It re-applies the current state: expand() rebuilds the title with
                // its icon on up to three lines, collapse() restores the original text at
                // mMaxLines, and either one fires the listener.
                expand();
            } else {
                collapse();
            }
        }
    }

    /**
     * 处理省略的文本
     */
    private void handleEllipsizeString(StaticLayout staticLayout, int widthSpec) {
        if (staticLayout == null) {
            return;
        }

        // TextView的Paint（画笔）
        TextPaint textPaint = mTvContent.getPaint();


        /*
        最大行数所在行在字符串中的起止位置
         */
        int mStartPos = staticLayout.getLineStart(mMaxLines - 1);
        // Line index mMaxLines-1 is the last line shown while collapsed. It exists because this
        // method is reached only when the layout has more than mMaxLines lines.
        int mEndPos = staticLayout.getLineEnd(mMaxLines - 1);

        Log.d(TAG, "startPos = " + mStartPos);
        Log.d(TAG, "endPos = " + mEndPos);

        // 根据文字，TextView宽度，有时位置会不吻合，导致索引下标可能为负数，进行容错处理
        if (mStartPos < 0) {
            mStartPos = 0;
        }


        // Together these clamps keep 0 <= start <= end <= length, so the substring below cannot
        // throw.
        if (mEndPos > mOriginContentStr.length()) {
            mEndPos = mOriginContentStr.length();
        }

        if (mStartPos > mEndPos) {
            mStartPos = mEndPos;
        }

        // 最大行文本
        String mMaxLineContentStr = mOriginContentStr.toString().substring(mStartPos, mEndPos);
        // 最大行文本长度
        float mMaxLineStrLen;
        if (mMaxLineContentStr != null) {
            // toString() drops the spans, so the width comes from the view's plain paint and
            // ignores any styling the util applied.
            mMaxLineStrLen = textPaint.measureText(mMaxLineContentStr);
        } else {
            mMaxLineStrLen = 0;
        }

        Log.d(TAG, "第" + mMaxLines + "行 = " + mMaxLineContentStr);
        Log.d(TAG, "第" + mMaxLines + "行 文本长度 = " + mMaxLineStrLen);

        /*
         * 粗算需要预留的长度：mSpaceMargin + 省略号文本宽度 + 展开布局宽度
         */
        float mSpareLen = mSpaceMargin + textPaint.measureText(mStrEllipsizeMark) + getExpandLayoutReservedWidth();
        // 需要预留的长度
        Log.d(TAG, "需要预留的长度 = " + mSpareLen);


        /*
         * 最后一行是否可占完剩余宽度
         */
        // 最大行文本长度 + 预留长度 > 可用长度，说明最后一行放不下预留内容
        boolean mNotCompleteFillLastLine = (mMaxLineStrLen + mSpareLen) > widthSpec;


        // 获取文本结束下标，用于选择文本截取范围
        int mContentIndex = mEndPos;

        int correctPos = 0;

        // 最大行的文本长度大于可用空间，才需要进行结尾位置的校准，否则无需校准（可直接定格在endPos处）
        if (mNotCompleteFillLastLine) {
            // 超出可用空间的长度
            float spaceLen = mMaxLineStrLen + mSpareLen - widthSpec;
            // Characters are removed in proportion to the overflow, which assumes they all have
            // equal width. The reserve is mSpaceMargin plus the mark width plus the expand-row
            // width. Example: a 300px line of 20 characters, a 60px reserve and 320px available
            // give an overflow of 40 and a rate of 0.133; 20 * 0.133 = 2.67 is cast to 2, so
            // correctPos = end - 2.
            if (mMaxLineStrLen != 0) {
                // 超出长度占最大行文本长度的比例
                float rate = spaceLen / mMaxLineStrLen;
                // 最大行内容，需要去掉的字数
                int needContentLen = (int) ((mEndPos - mStartPos) * rate);
                correctPos = mContentIndex - needContentLen;
            } else {
                // A zero-width line gives no rate, so the cut stays at the line end.
                correctPos = mContentIndex;
            }
        } else {
            correctPos = mContentIndex;
        }


        Log.d(TAG, "correctEndPos = " + correctPos);
        // The value goes negative when the proportional cut is larger than everything up to the
        // line end. Falling back to the line end keeps the full text through the last collapsed
        // line instead of an empty title.
        if (correctPos < 0) {
            // 自动削减，保证有字显示
            correctPos = mContentIndex;
        }
        CharSequence afterTruncateTitle = mOriginContentStr.subSequence(0, correctPos);

        // Only one trailing newline is removed. removeEndLineBreak returns any non-null argument
        // unchanged.
        if (afterTruncateTitle.toString().endsWith("\n")) {
            afterTruncateTitle = afterTruncateTitle.subSequence(0, afterTruncateTitle.length() - 1);
        }
        afterTruncateTitle = removeEndLineBreak(afterTruncateTitle);
        // This drops the first spannableStringPair.first characters, so correctPos must be at
        // least that offset, or subSequence throws IndexOutOfBoundsException.
        CharSequence needSpannableTitle = afterTruncateTitle.subSequence(spannableStringPair.first, afterTruncateTitle.length());
        Market market = product.getMarket();
        // With a market, the util styles the trimmed text again and no ellipsis mark is added.
        // Without one, the mark is appended by string concatenation, which yields a plain String
        // with no spans.
        if (market != null) {
            needSpannableTitle = DetailViewBindingUtil.getProductTitleSpanByType(needSpannableTitle, market).second;
            mEllipsizeStr = needSpannableTitle;
        } else {
            mEllipsizeStr = needSpannableTitle + mStrEllipsizeMark;
        }
    }

    private CharSequence removeEndLineBreak(CharSequence title) {
        if (title == null) return null;

        return title;
    }


    /**
     * 记录最后一行的位置与文本长度
     */
    private void handleLastLine(StaticLayout staticLayout, int widthSpec) {

        if (staticLayout == null) {
            return;
        }

        // 行数量
        int lineCount = staticLayout.getLineCount();

        if (lineCount < 1) {
            return;
        }

        // The final layout line is clamped the same way as in handleEllipsizeString. Its measured
        // width is only logged, and no field is updated.
        int mStartPos = staticLayout.getLineStart(lineCount - 1);
        int mEndPos = staticLayout.getLineEnd(lineCount - 1);

        Log.d(TAG, "最后一行 startPos = " + mStartPos);
        Log.d(TAG, "最后一行 endPos = " + mEndPos);

        // 根据文字，TextView宽度，有时位置会不吻合，导致索引下标可能为负数，进行容错处理
        if (mStartPos < 0) {
            mStartPos = 0;
        }


        if (mEndPos > mOriginContentStr.length()) {
            mEndPos = mOriginContentStr.length();
        }

        if (mStartPos > mEndPos) {
            mStartPos = mEndPos;
        }

        // 最后一行文本
        String content = mOriginContentStr.toString().substring(mStartPos, mEndPos);
        Log.d(TAG, "最后一行 内容 = " + content);
        // TextView的Paint（画笔）
        TextPaint textPaint = mTvContent.getPaint();
        // 最后一行文本长度
        float length;
        if (content != null) {
            length = textPaint.measureText(content);
        } else {
            length = 0;
        }

        Log.d(TAG, "最后一行 文本长度 = " + length);

        getExpandLayoutReservedWidth();
    }

    /**
     * This is the width kept free for the expand row. It adds the icon width for STYLE_ICON and
     * STYLE_DEFAULT, and the label paint's width of mExpandMoreStr for STYLE_DEFAULT and
     * STYLE_TEXT; any other style reserves 0. mExpandMoreStr must be non-null in the text styles,
     * since Paint.measureText rejects null. Example: STYLE_DEFAULT with a 45px icon and a 60px
     * label gives 105px.
     */
    private float getExpandLayoutReservedWidth() {
        // 预留图标的宽度 + 展开文字的宽度
        float widthOfExpandIcon = 0;
        switch (mExpandStyle) {
            case STYLE_ICON:
            case STYLE_DEFAULT:
                widthOfExpandIcon = mExpandIconWidth;
                break;
            case STYLE_TEXT: // 无处理，不需占用预留空间
                widthOfExpandIcon = 0;
                break;
        }
        float widthOfExpandStr = 0;
        switch (mExpandStyle) {
            case STYLE_DEFAULT:
            case STYLE_TEXT:
                widthOfExpandStr = mTvExpand.getPaint().measureText(mExpandMoreStr);
                break;
            case STYLE_ICON: // 无处理，不需占用预留空间
                break;
        }

        return widthOfExpandIcon + widthOfExpandStr;
    }


    /**
     * 0 means unset and the call is ignored, so a fully transparent black cannot be applied
     * through this setter.
     */
    public void setContentTextColor(int textColor) {
        if (textColor != 0) {
            this.mContentTextColor = textColor;
            mTvContent.setTextColor(mContentTextColor);
        }
    }

    /**
     * Follows the same rule as setContentTextColor: a value of 0 is ignored.
     */
    public void setExpandTextColor(int textColor) {
        if (textColor != 0) {
            this.mExpandTextColor = textColor;
            mTvExpand.setTextColor(mExpandTextColor);
        }
    }

    /**
     * The id is always stored, but the image is applied now only while collapsed. Note that
     * expand() and collapse() both hide mIconExpand anyway.
     */
    public void setExpandMoreIcon(int iconResId) {
        if (iconResId != 0) {
            this.mExpandIconResId = iconResId;
            if (!mIsExpand) {
                // 收起
                mIconExpand.setImageResource(mExpandIconResId);
            }
        }
    }

    /**
     * Mirrors setExpandMoreIcon: the image changes now only while expanded.
     */
    public void setCollapseLessIcon(int iconResId) {
        if (iconResId != 0) {
            this.mCollapseIconResId = iconResId;
            if (mIsExpand) {
                // 展开
                mIconExpand.setImageResource(mCollapseIconResId);
            }
        }
    }

    public void expand() {

        Log.d(TAG, "expand: 展开");

        setIsExpand(true);
        // The expanded height is fixed at three lines, regardless of mMaxLines; the trim below
        // also uses line index 2.
        mTvContent.setMaxLines(3);

        // The appended space gives the image span a final character to cover, so the icon sits
        // after the full title without hiding a letter.
        Pair<Integer, SpannableString> productTitleSpanByType = DetailViewBindingUtil.getProductTitleSpanByType(product.getTitle() + " ", product.getMarket());
        SpannableString mTempStr = productTitleSpanByType.second;
        // 末尾的空格替换为展开图标
        if (DarkModeUtils.isDarkMode(AppManager.shared().sharedContext())) {
            // The icon variant follows dark mode, and each branch below repeats the same choice.
            mTempStr.setSpan(new CenterAlignImageSpan(R.mipmap.detail_title_expand_icon_of_expand_darkmode, 0, 0), mTempStr.length() - 1, mTempStr.length(), 1);
        } else {
            mTempStr.setSpan(new CenterAlignImageSpan(R.mipmap.detail_title_expand_icon_of_expand, 0, 0), mTempStr.length() - 1, mTempStr.length(), 1);
        }

        mTvContent.setText(mTempStr);
        // getLayout() can be null before the TextView has been laid out. In that case the
        // untrimmed text with its icon stays as set, capped by the three-line limit.
        Layout layout = mTvContent.getLayout();

        if (layout != null) {
            if (layout.getLineCount() <= 3) {
                Log.d(TAG, "expand: 完整");
            } else {
                Log.d(TAG, "expand: 不完整");
                // 第3行末尾的字符位置
                int startPos = layout.getLineEnd(2);
                Log.d(TAG, "expand: " + mTempStr);
                Log.d(TAG, "expand: 最后一行最后一个字：" + startPos);
                // With a prefix, the raw title is cut and then styled again. Example: if the third
                // line ends at character 58 and first is 4, the offset is 54, so the title keeps
                // its first 54 characters; the icon span then covers the last of those, replacing
                // a title character.
                if (productTitleSpanByType.first > 0) {
                    int offset = startPos - productTitleSpanByType.first;
                    String afterProductTitle = product.getTitle().substring(0, offset);
                    Pair<Integer, SpannableString> spanByType = DetailViewBindingUtil.getProductTitleSpanByType(afterProductTitle, product.getMarket());
                    if (DarkModeUtils.isDarkMode(AppManager.shared().sharedContext())) {
                        spanByType.second.setSpan(new CenterAlignImageSpan(R.mipmap.detail_title_expand_icon_of_expand_darkmode, 0, 0), spanByType.second.length() - 1, spanByType.second.length(), 1);
                    } else {
                        spanByType.second.setSpan(new CenterAlignImageSpan(R.mipmap.detail_title_expand_icon_of_expand, 0, 0), spanByType.second.length() - 1, spanByType.second.length(), 1);
                    }
                    mTvContent.setText(spanByType.second);

                } else {
                    // Without a prefix, the styled text is cut to startPos-1 characters and copied
                    // with its spans into a new SpannableString. The icon again covers its final
                    // character.
                    CharSequence truncatedTitle = productTitleSpanByType.second.subSequence(0, startPos - 1);
                    SpannableString finalTitle = new SpannableString(truncatedTitle);
                    if (DarkModeUtils.isDarkMode(AppManager.shared().sharedContext())) {
                        finalTitle.setSpan(new CenterAlignImageSpan(R.mipmap.detail_title_expand_icon_of_expand_darkmode, 0, 0), finalTitle.length() - 1, finalTitle.length(), 1);
                    } else {
                        finalTitle.setSpan(new CenterAlignImageSpan(R.mipmap.detail_title_expand_icon_of_expand, 0, 0), finalTitle.length() - 1, finalTitle.length(), 1);
                    }
                    mTvContent.setText(finalTitle);
                }
            }
        }


        // The label switches to the collapse text, and the icon is hidden whatever mExpandStyle
        // says.
        mTvExpand.setText(mCollapseLessStr);
        mIconExpand.setVisibility(GONE);
        if (mOnExpandStateChangeListener != null) {
            mOnExpandStateChangeListener.onExpand();
        }
    }

    /**
     * Restores the untrimmed original text at mMaxLines, not mEllipsizeStr; if setContent has not
     * supplied text yet, the previous text stays. The label goes back to mExpandMoreStr, the icon
     * stays hidden and onCollapse fires.
     */
    public void collapse() {
        Log.d(TAG, "collapse: 收起");
        setIsExpand(false);
        mTvContent.setMaxLines(mMaxLines);
        if (mOriginContentStr != null) {
            mTvContent.setText(mOriginContentStr);
        }
        mTvExpand.setText(mExpandMoreStr);
        mIconExpand.setVisibility(GONE);
        if (mOnExpandStateChangeListener != null) {
            mOnExpandStateChangeListener.onCollapse();
        }
    }


    /**
     * 获取文本行数
     *
     * @return 行数
     */
    public int getLineCount() {
        // The TextView reports 0 lines until it has a layout.
        if (mTvContent == null) {
            return 0;
        }
        return mTvContent.getLineCount();
    }

    /**
     * 设置收起行数
     *
     * @param shrinkLines 行数
     */
    public void setShrinkLines(int shrinkLines) {
        // Unlike the XML value, this one is not raised to 1. It takes effect only on the next
        // collapse() or setContent().
        mMaxLines = shrinkLines;
    }

    /**
     * Only the flag changes. The text follows on the next measuring pass, or through expand() and
     * collapse().
     */
    public void setIsExpand(boolean isExpand) {
        this.mIsExpand = isExpand;
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    /**
     * 监听展开收起
     */
    public interface OnExpandStateChangeListener {
        void onExpand();

        void onCollapse();
    }

    /**
     * Rounds to the nearest pixel. Example: 15dp at density 2.75 gives 41.25 + 0.5 = 41.75, which
     * truncates to 41.
     */
    private int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * scaledDensity includes the user's font scale. Example: 14sp at a scale of 3.0 gives 42.5,
     * which truncates to 42px.
     */
    public int sp2px(Context context, float sp) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5F);
    }


    /**
     * Each tap anywhere on the widget goes to the Callback; it never toggles expand or collapse
     * here.
     */
    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onClickProductTitle();
        }
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClickProductTitle();
    }

}
