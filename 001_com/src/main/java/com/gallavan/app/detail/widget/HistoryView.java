/*
 * Shows the user's product browsing history as a full-window overlay: a top panel that holds a
 * horizontal gallery of products over a clickable backdrop. show(Activity) attaches the view to
 * the decor view, replacing any earlier one with the same tag. show() then slides the top panel
 * down from one panel-height above while fading the backdrop in over 500 ms. hide() plays the
 * reverse; when it ends, the view goes GONE, empties its list and detaches. The isAnimationing
 * flag makes show and hide ignore calls while a slide runs. setUrlProducts feeds the shared list
 * that the adapter and the "current/total" title both read. Item and footer taps reach the
 * CallBack.
 */
package com.gallavan.app.detail.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailHistoryViewBinding;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.RoundAngleFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HistoryView extends ConstraintLayout implements GalleryLayoutManager.OnItemSelectedListener {
    /**
     * Milliseconds shared by the slide animation and the backdrop fade, so both finish together.
     */
    private final int DURATION = 500;

    private static final String TAG = "HistoryView";
    private DetailHistoryViewBinding viewBinding;
    /**
     * Owned list that the adapter reads directly. setUrlProducts only clears it and refills it, so
     * the reference never changes.
     */
    private List<UrlProduct> urlProducts;
    private ProductAdapter productAdapter;
    /**
     * True only between the slide animation's start and end callbacks; show() and hide() return
     * early while it is set.
     */
    private boolean isAnimationing;
    private CallBack callBack;

    public HistoryView(@NonNull Context context) {
        this(context, null);
    }

    public HistoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this view as root, so the binding below binds to this view's own children.
        inflate(context, R.layout.detail_history_view, this);
        viewBinding = DetailHistoryViewBinding.bind(this);
        viewBinding.historyBottomView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // An empty listener makes the backdrop clickable, so taps on it are consumed without
        // closing the panel. Only historyBottomView closes it.
        viewBinding.background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不响应事件
            }
        });
        // Starts hidden; show() makes it visible just before the slide-in.
        setVisibility(GONE);
        initViews();
        urlProducts = new ArrayList<>();
    }

    private void initViews() {
        // The horizontal gallery reports the centred item to onItemSelected and applies
        // ScaleTransformer to every laid-out item.
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL);
        layoutManager.setOnItemSelectedListener(this);
        layoutManager.setItemTransformer(new ScaleTransformer());
        layoutManager.attach(viewBinding.recyclerView);
        productAdapter = new ProductAdapter();
        viewBinding.recyclerView.setAdapter(productAdapter);
    }

    @Override
    public void onItemSelected(RecyclerView recyclerView, View item, int position) {
        // With no products the title is left as set by setUrlProducts, which is "(0/0)".
        if (urlProducts == null || urlProducts.isEmpty()) {
            return;
        }
        // The footer sits at index size(), so it must not change the counter. With 12 products,
        // selecting index 3 shows (4/12), and selecting the footer at index 12 leaves the title
        // unchanged.
        if (position < urlProducts.size()) {
            viewBinding.title.setText(barTitle(position + 1));
        }
    }

    /**
     * Shrinks items in proportion to the fraction the layout manager passes and darkens every
     * shrunk item with its mask view.
     */
    public class ScaleTransformer implements GalleryLayoutManager.ItemTransformer {

        @Override
        public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction, int position) {
            item.setPivotX(item.getWidth() / 2f);
            item.setPivotY(item.getHeight() / 2f);
            // Fraction 0 gives scale 1, 0.5 gives 0.94 and 1 gives 0.88. Values at or above 0.999,
            // which means a fraction under about 0.0083, snap to exactly 1, so a nearly centred
            // item counts as centred and loses its mask.
            float scale = 1 - Math.abs(fraction) * 0.12f;
            if (scale >= 0.999) {
                scale = 1f;
            }
            item.setScaleX(scale);
            item.setScaleY(scale);
            View maskView = item.findViewById(R.id.detail_mask);
            if (maskView != null) {
                if (scale < 1) {
                    maskView.setVisibility(VISIBLE);
                } else {
                    maskView.setVisibility(GONE);
                }
            }
        }
    }

    public void toggleStatus() {
        // Pads the top panel by the status bar height so its content starts below the status bar.
        int statusHeight = LayoutUtils.statusBarHeight(getContext().getApplicationContext());
        viewBinding.historyTopLayout.setPadding(0, statusHeight, 0, 0);
    }

    public void setUrlProducts(List<UrlProduct> urlProducts) {

        // A null or empty argument leaves the list empty. The caller's list is copied in, not
        // kept.
        this.urlProducts.clear();
        if (urlProducts != null && !urlProducts.isEmpty()) {
            this.urlProducts.addAll(urlProducts);
        }
        productAdapter.notifyDataSetChanged();
        // The counter restarts at 1 because the list has changed. An empty list shows (0/0)
        // whatever the position.
        viewBinding.title.setText(barTitle(1));
        // Exactly one of the gallery and the empty-state view is visible.
        viewBinding.recyclerView.setVisibility(this.urlProducts.isEmpty() ? View.GONE : View.VISIBLE);
        viewBinding.stateView.setVisibility(this.urlProducts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private SpannableString barTitle(int position) {
        String title = "浏览历史 (0/0)";
        if (urlProducts != null && !urlProducts.isEmpty()) {
            title = "浏览历史 (" + position + "/" + urlProducts.size() + ")";
        }
        SpannableString spannableString = new SpannableString(title);
        // The first five characters, the label and the space before the bracket, get a fixed size.
        // The rest, from the bracket on, is drawn by VerticalAlignTextSpan so the smaller count is
        // centred against the label.
        spannableString.setSpan(new AbsoluteSizeSpan(LayoutUtils.dpToPx(getContext(), 14)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new VerticalAlignTextSpan(LayoutUtils.dpToPx(getContext(), 12)), 5, spannableString.length(), Spanned.SPAN_MARK_MARK);
        return spannableString;
    }

    public void clear() {
        if (productAdapter.getItemCount() > 0) {
            // Returns the gallery to its first item before the list empties, so the next data set
            // starts at the beginning.
            viewBinding.recyclerView.smoothScrollToPosition(0);
        }
        setUrlProducts(new ArrayList<>());
    }


    /**
     * Reuses the tag string to find and remove a HistoryView already in this decor view before
     * adding this one, so at most one sits in the window. Returns without doing anything while a
     * slide runs.
     */
    public void show(Activity activity) {
        // 动画中，不再执行
        if (isAnimationing) {
            return;
        }
        // decorView 是窗口的根布局
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        //添加新的
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        if (decorView != null) {
            View tagView = decorView.findViewWithTag("HistoryView");
            if (tagView != null) {
                decorView.removeView(tagView);
            }
            setTag("HistoryView");
            decorView.addView(this, params);
            show();
        }
    }

    private void dismiss() {
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            try {
                parent.removeView(this);
            } catch (Exception e) {
                Log.e(TAG, "dismiss: ", e);
            }
        }
    }

    public void show() {
        if (isAnimationing) {
            return;
        }
        setVisibility(VISIBLE);
        // Slides the top panel in Y from minus one of its own heights down to 0; X stays fixed.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0
                , Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(DURATION);
        // With a single value the animator runs from 0 to 1, and the show listener uses that value
        // as the backdrop alpha. Halfway through, a value of 0.5 gives alpha 0.5.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1);
        valueAnimator.setDuration(DURATION);
        valueAnimator.addUpdateListener(new WeakShowValueUpdate(HistoryView.this));
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The slide and the fade start together and share DURATION.
        viewBinding.historyTopLayout.startAnimation(translateAnimation);
        valueAnimator.start();
    }

    @Override
    public boolean isShown() {
        return super.isShown();
    }

    public void hide() {

        if (isAnimationing) {
            return;
        }

        // The reverse of show(): the panel slides from 0 up to minus one of its own heights.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0
                , Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        translateAnimation.setDuration(DURATION);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1);
        valueAnimator.setDuration(DURATION);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the flag first lets a later show() run. After that the view is hidden,
                // emptied and detached, in that order.
                isAnimationing = false;
                setVisibility(GONE);
                clear();
                dismiss();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The hide listener applies 1 minus the value, so the backdrop alpha goes from 1 to 0.
        valueAnimator.addUpdateListener(new WeakHideValueUpdate(HistoryView.this));
        viewBinding.historyTopLayout.startAnimation(translateAnimation);
        valueAnimator.start();

    }


    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Lists the products and, when there are at least 10, adds one trailing footer that asks for
     * more.
     */
    private class ProductAdapter extends RecyclerView.Adapter {

        private final int NORMAL = 1;
        private final int FOOTER = 2;

        @Override
        public int getItemViewType(int position) {
            // hasMore is refreshed only in getItemCount, so this check relies on RecyclerView
            // having asked for the count before it asks for view types.
            if (hasMore && position == urlProducts.size()) {
                return FOOTER;
            }
            return NORMAL;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case NORMAL: {
                    // The inflated product item layout must contain the image, title and price ids
                    // read by ItemViewHolder.
                    return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_history_view_product_layout, parent, false));
                }
                case FOOTER: {
                    // The footer is built in code: a frame 90.5 dp by 236 dp with corner radius 1
                    // dp, filled by a centred two-line label.
                    RoundAngleFrameLayout layout = new RoundAngleFrameLayout(parent.getContext());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutUtils.dpToPx(parent.getContext(), 90.5f),
                            LayoutUtils.dpToPx(parent.getContext(), 236));
                    layout.setRadius(LayoutUtils.dpToPx(parent.getContext(), 1f));
                    layout.setLayoutParams(layoutParams);

                    TextView btn = new TextView(parent.getContext());
                    ViewGroup.LayoutParams btnParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    btn.setBackgroundColor(getResources().getColor(R.color.detail_look_history_more_background_color));
                    btn.setGravity(Gravity.CENTER);
                    btn.setLayoutParams(btnParams);
                    btn.setText("查看\n更多");
                    btn.setTextColor(getResources().getColor(R.color.detail_look_history_more_text_color));
                    btn.setTextSize(14);
                    layout.addView(btn);
                    return new FooterViewHolder(layout);
                }

            }
            // Only reached for a view type other than NORMAL or FOOTER, and getItemViewType never
            // returns one.
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bindView(position);
            } else if (holder instanceof FooterViewHolder) {
                ((FooterViewHolder) holder).bindView();
            }

        }

        private boolean hasMore;

        @Override
        public int getItemCount() {
            // A side effect here sets hasMore. For example, 10 products give a count of 11 with
            // the footer at index 10, and 9 products give 9 with no footer.
            hasMore = urlProducts != null && urlProducts.size() >= 10;
            if (urlProducts == null) {
                return 0;
            } else if (hasMore) {
                return urlProducts.size() + 1;
            }
            return urlProducts.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView ivImage;
            private TextView tvProductTitle;
            private TextView tvProductPrice;
            private View root;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                ivImage = itemView.findViewById(R.id.image);
                tvProductTitle = itemView.findViewById(R.id.title);
                tvProductPrice = itemView.findViewById(R.id.price);
                root = itemView;
            }

            public void bindView(int position) {
                // Only item positions below size() get an ItemViewHolder, so this get stays in
                // range.
                final UrlProduct urlProduct = urlProducts.get(position);
                ImageUtil.shared().load(ivImage, urlProduct.getImageUrl());
                tvProductTitle.setText(urlProduct.getTitle());
                // The price shows only when it is present and positive; otherwise it is cleared so
                // a recycled holder does not keep an old price.
                if (urlProduct.getPrice() != null && urlProduct.getPrice() > 0) {
                    tvProductPrice.setText(GWDHelper.getPrice(urlProduct.getSiteId(), urlProduct.getPrice()));
                } else {
                    tvProductPrice.setText("");
                }
                // 点击事件
                root.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.onItemHistoryProductClick(urlProduct);
                        }
                    }
                });
            }
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {

            private View root;

            public FooterViewHolder(@NonNull View itemView) {
                super(itemView);
                root = itemView;
            }

            public void bindView() {
                // The footer always calls onClickMore, which does nothing unless the CallBack
                // overrides it.
                root.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.onClickMore();
                        }
                    }
                });
            }
        }

    }


    /**
     * Drives the backdrop fade-in and reaches the view only through a weak reference. Once that
     * reference clears, it skips the remaining updates.
     */
    private class WeakShowValueUpdate implements ValueAnimator.AnimatorUpdateListener {

        private WeakReference<HistoryView> weakReference;

        public WeakShowValueUpdate(HistoryView historyView) {
            weakReference = new WeakReference<>(historyView);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (weakReference.get() == null) {
                return;
            }
            float value = (float) animation.getAnimatedValue();
            weakReference.get().viewBinding.background.setAlpha(value);
        }
    }

    private class WeakHideValueUpdate implements ValueAnimator.AnimatorUpdateListener {

        private WeakReference<HistoryView> weakReference;

        public WeakHideValueUpdate(HistoryView historyView) {
            weakReference = new WeakReference<>(historyView);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (weakReference.get() == null) {
                return;
            }
            float value = 1 - (float) animation.getAnimatedValue();
            weakReference.get().viewBinding.background.setAlpha(value);
        }
    }


    /**
     * Draws its text with its own font size and moves the baseline so the text's vertical middle
     * matches the middle of the line box.
     */
    private class VerticalAlignTextSpan extends ReplacementSpan {
        //需要字体大小和偏移量需要自己修改
        private int fontSizeSp;

        public VerticalAlignTextSpan(int fontSizeSp) {
            this.fontSizeSp = fontSizeSp;
        }

        @Override
        public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
            // Measures with the resized paint, so the reserved width matches what draw() renders.
            TextPaint tp = getCustomTextPaint(paint);
            //返回span截取部分文字的总宽度
            return (int) tp.measureText(charSequence, start, end);
        }

        @Override
        public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            TextPaint tp = getCustomTextPaint(paint);
            Paint.FontMetricsInt fm = tp.getFontMetricsInt();
            //获取span所占空间正中间的位置
            int trans = (top + bottom) / 2;
            //获取span所截取文字内容正中间位置
            int textMidY = (y + y + fm.ascent + fm.descent) / 2;
            //计算span截取文字内容需要移动的距离
            int mvY = textMidY - trans;
            //绘制时基线上移mvY，使文字垂直居中
            canvas.drawText(charSequence, start, end, x, y - mvY, tp);
        }

        /**
         * 设置字体大小
         */
        private TextPaint getCustomTextPaint(Paint srcPaint) {
            // Draws with a copy so the resized text does not change the paint the TextView shares
            // with the rest of the line.
            TextPaint tp = new TextPaint(srcPaint);
            if (fontSizeSp != -1) {
                tp.setTextSize(fontSizeSp * tp.density);
            }
            return tp;
        }
    }

    /**
     * onHide and onClickMore have empty defaults, so an implementer only has to handle product
     * clicks.
     */
    public interface CallBack {
        void onItemHistoryProductClick(UrlProduct urlProduct);

        default void onHide() {
        }

        default void onClickMore() {
        }
    }


}
