/*
 * Shows an automatically advancing image carousel inside a rounded container, with a row of dot
 * indicators drawn over it. Banners given to setBanners appear only after refreshBanners runs,
 * either when called directly or when the view is attached. refreshBanners rebuilds the adapter
 * pages and dots, moves to the first real page and starts a new timer from startAutoScroll. With
 * more than one banner, the adapter pads the list with a copy of the last banner in front and a
 * copy of the first at the end. The page listener maps those padded positions back onto real pages
 * and dots. Clicks travel from each page view through the adapter to the listener set with
 * setOnItemBannerClickListener.
 */
package com.gallavan.app.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import b.a.f_2;

import com.gallavan.app.common.util.DensityUtil;
import com.gallavan.app.common.widget.RoundAngleFrameLayout;
import com.gallavan.app.home.model.Banner;
import com.gallavan.core.image.loader.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BannerView extends ConstraintLayout {

    private RoundAngleFrameLayout roundLayout;
    private ViewPager pager;
    private LinearLayout indicatorContainer;
    private BannerPagerAdapter adapter;
    /**
     * Result of startAutoScroll. a() is called on the old value each time it is replaced and when
     * the view is detached.
     */
    private b.a.b.b_2 autoScrollTimer;
    /**
     * Delay passed to startAutoScroll, 3000 ms.
     */
    private long intervalMs = 3 * 1000;
    /**
     * Supplied by setBanners. The adapter copies it into its own padded list, so changes show only
     * after refreshBanners.
     */
    private List<Banner> banners = new ArrayList<>();
    /**
     * One dot per real banner. The adapter's setData fills it and refreshBanners clears it.
     */
    private List<IndicatorDot> indicators = new ArrayList<>();
    private OnBannerClickListener itemClickListener;

    /**
     * 点击事件
     */
    public interface OnBannerClickListener {
        void onBannerClick(Banner banner);
    }

    /**
     * 圆角
     */
    public void setRadius(int radius) {
        // Replaces the default radius of 10dp set in the constructor.
        if (roundLayout != null) {
            roundLayout.setRadius(radius);
        }
    }

    /**
     * 点击响应监听
     */
    public void setOnItemBannerClickListener(OnBannerClickListener listener) {
        itemClickListener = listener;
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化 RoundLayout
        roundLayout = new RoundAngleFrameLayout(context);
        ConstraintLayout.a_2 roundLp = new ConstraintLayout.a_2(ConstraintLayout.a_2.MATCH_PARENT, ConstraintLayout.a_2.MATCH_PARENT);
        roundLp.q = roundLp.s = roundLp.h = roundLp.k = 0;
        roundLayout.setLayoutParams(roundLp);
        roundLayout.setRadius(DensityUtil.dp2px(context, 10.0F));
        addView(roundLayout);

        // 初始化viewPager
        ViewPager pager = new ViewPager(context);
        ConstraintLayout.a_2 pagerLp = new ConstraintLayout.a_2(ConstraintLayout.a_2.MATCH_PARENT, ConstraintLayout.a_2.MATCH_PARENT);
        pager.setLayoutParams(pagerLp);
        // The pager is nested in roundLayout, so the radius applied there covers the pages. The
        // indicator row is added to this view later, so it is drawn above them.
        roundLayout.addView(pager);
        this.pager = pager;

        // 初始化容器
        LinearLayout indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        ConstraintLayout.a_2 indicatorLp = new ConstraintLayout.a_2(ConstraintLayout.a_2.WRAP_CONTENT, ConstraintLayout.a_2.WRAP_CONTENT);
        indicatorLp.k = 0;
        indicatorLp.s = 0;
        indicatorLp.q = 0;
        indicatorLp.bottomMargin = DensityUtil.dp2px(context, 5.0F);
        indicatorContainer.setLayoutParams(indicatorLp);
        addView(indicatorContainer);
        this.indicatorContainer = indicatorContainer;

        BannerPagerAdapter adapter = new BannerPagerAdapter();
        // itemClickListener is read at click time, so a listener set after construction still
        // receives clicks.
        adapter.setItemClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(Banner banner) {
                if (itemClickListener != null) {
                    itemClickListener.onBannerClick(banner);
                }
            }
        });
        this.pager.setAdapter(adapter);
        this.adapter = adapter;

        //pageView 点击事件控制
        this.pager.setOnTouchListener(new TouchListener(this));

        // 监听页面切换
        this.pager.a(new PageChangeListener(this));
    }

    /**
     * Any touch calls a() on the current timer. On ACTION_UP a new timer is started, but only if
     * one existed before. Returning false leaves the event to the pager, so swiping still works.
     */
    private class TouchListener implements OnTouchListener {

        WeakReference<BannerView> viewRef;

        public TouchListener(BannerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (viewRef.get() == null) {
                return false;
            }
            if (viewRef.get().autoScrollTimer != null) {
                viewRef.get().autoScrollTimer.a();
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (viewRef.get().autoScrollTimer != null) {
                    viewRef.get().autoScrollTimer = startAutoScroll();
                }
            }
            return false;
        }

    }

    /**
     * 页面切换监听
     */
    private class PageChangeListener implements ViewPager.f {

        private WeakReference<BannerView> viewRef;

        public PageChangeListener(BannerView view) {
            viewRef = new WeakReference(view);
        }

        @Override
        public void a(int i) {

        }

        @Override
        public void a(int i, float v, int i1) {

        }

        @Override
        public void b(int position) {
            if (viewRef.get() == null) {
                return;
            }
            // With one page or none there is no padding and there are no dots, so nothing is
            // updated and the timer is not replaced here.
            if (viewRef.get().adapter.getCount() <= 1) {
                return;
            }
            for (IndicatorDot dot : viewRef.get().indicators) {
                dot.setActive(false);
            }
            // 循环滚动
            if (position == viewRef.get().adapter.getCount() - 1) {
                viewRef.get().pager.a(1, false);
                viewRef.get().indicators.get(0).setActive(true);
            } else if (position == 0) {
                viewRef.get().pager.a(viewRef.get().adapter.getCount() - 2, false);
                viewRef.get().indicators.get(viewRef.get().indicators.size() - 1).setActive(true);
            } else if (!viewRef.get().indicators.isEmpty()) {
                // Real pages sit at positions 1 to n, so the dot index is position - 1; position 2
                // lights dot 1.
                viewRef.get().indicators.get(position - 1).setActive(true);
            }
            // 重启定时器
            if (viewRef.get().autoScrollTimer != null) {
                viewRef.get().autoScrollTimer.a();
            }
            viewRef.get().autoScrollTimer = startAutoScroll();
        }
    }

    /**
     * 启动自动滚动
     */
    private b.a.b.b_2 startAutoScroll() {
        // Builds the timer from intervalMs. Its first callback moves the pager one page forward,
        // and the padded copies and the page listener handle the wrap-around. Its second callback
        // ignores any throwable.
        return f_2.b(intervalMs, TimeUnit.MILLISECONDS)
                .b(b.a.g.a_2.c())
                .a(b.a.a.b.a_2.a())
                .a(new b.a.d.d_2() {
                    @Override
                    public void accept(Object o) throws Exception {
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }
                }, new b.a.d.d_2() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                    }
                });
    }

    private class BannerPagerAdapter extends PagerAdapter {

        /**
         * Padded copy of the banners: for n > 1 it holds n + 2 entries, with the last banner first
         * and the first banner last.
         */
        private List<Banner> banners = new ArrayList<>();
        private OnBannerClickListener itemClickListener;
        /**
         * One view for each padded entry, built in setData. getCount is its size, so a single
         * banner gives 1 page and a null list gives 0.
         */
        private List<BannerItemView> itemViews = new ArrayList<>();

        public void setItemClickListener(OnBannerClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public int getCount() {
            return itemViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Adds dots to the outer indicators list and to indicatorContainer without clearing
         * either. Callers must clear both first, as refreshBanners does.
         */
        public void setData(List<Banner> banners) {
            itemViews.clear();
            this.banners.clear();
            if (banners == null) {
                notifyDataSetChanged();
                return;
            }

            for (Banner banner : banners) {
                this.banners.add(banner);
            }
            // Example: A,B,C becomes C,A,B,C,A, 5 pages.
            if (this.banners.size() > 1) {
                Banner firstBanner = this.banners.get(0);
                Banner lastBanner = banners.get(this.banners.size() - 1);
                this.banners.add(firstBanner);
                this.banners.add(0, lastBanner);
            }

            for (int i = 0; i < this.banners.size(); i ++) {
                BannerItemView itemView = new BannerItemView(getContext());
                itemView.setItemClickListener(new ItemClickForwarder());
                itemViews.add(itemView);
            }
            notifyDataSetChanged();

            // 添加指示器
            if (this.banners.size() > 1) {
                // size - 2 dots, one for each real banner: 3 for the 5-page example.
                for (int i = 0; i < this.banners.size() - 2; i ++) {
                    IndicatorDot indicator = new IndicatorDot(getContext());
                    indicators.add(indicator);
                    indicatorContainer.addView(indicator);
                }
            }
            if (!indicators.isEmpty()) {
                indicators.get(0).setActive(true);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are taken from itemViews by position, not created here. Binding the banner
            // each time also loads its image again.
            BannerItemView itemView = itemViews.get(position);
            itemView.onBannerClick(banners.get(position));
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page after
            // notifyDataSetChanged, so a new banner list replaces all old pages.
            return POSITION_NONE;
        }

        private class ItemClickForwarder implements OnBannerClickListener {

            @Override
            public void onBannerClick(Banner banner) {
                if (itemClickListener != null) {
                    itemClickListener.onBannerClick(banner);
                }
            }
        }

    }

    // 滚动子项
    private class BannerItemView extends ConstraintLayout {

        private ImageView imageView;
        private OnBannerClickListener itemClickListener;
        /**
         * Stored by onBannerClick and passed to the listener when this page is clicked; null until
         * a banner is bound.
         */
        private Banner banner;

        public BannerItemView(Context context) {
            this(context, null);
        }

        public BannerItemView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public BannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            ImageView imageView = new ImageView(context);
            ConstraintLayout.a_2 lp = new ConstraintLayout.a_2(ConstraintLayout.a_2.MATCH_PARENT, ConstraintLayout.a_2.MATCH_PARENT);
            lp.q = lp.s = lp.h = lp.k = 0;
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(imageView);
            this.imageView = imageView;

            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onBannerClick(banner);
                    }
                }
            });
        }

        /**
         * Binds the page rather than reacting to a click: it stores the banner for later clicks
         * and loads banner.image into the ImageView.
         */
        public void onBannerClick(Banner banner) {
            this.banner = banner;
            ImageLoader.getInstance().loadImage((View) imageView, banner.image);
        }

        public void setItemClickListener(OnBannerClickListener listener) {
            this.itemClickListener = listener;
        }
    }

    private class IndicatorDot extends View {

        private Paint paint;
        private boolean selected;

        public IndicatorDot(Context context) {
            this(context, null);
        }

        public IndicatorDot(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public IndicatorDot(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // 13dp wide and 5dp tall, with a dot of 2.5dp radius drawn centred, which leaves
            // horizontal space between neighbouring dots.
            this.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp2px(context, 13.0F), DensityUtil.dp2px(context, 5.0F)));

            paint = new Paint();
            paint.setColor(Color.WHITE);

            // Starts half transparent; setActive switches the alpha between 1 and 0.5.
            this.setAlpha(0.5f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, DensityUtil.dp2px(getContext(), 2.5f), paint);
        }

        public void setActive(boolean active) {
            this.selected = active;
            this.setAlpha(this.selected ? 1f : 0.5f);
        }

        @Override
        public boolean isSelected() {
            return this.selected;
        }
    }

    /**
     * Only stores the list; nothing changes on screen until refreshBanners runs.
     */
    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    /**
     * 刷新
     */
    public void refreshBanners() {
        if (adapter == null) {
            return;
        }
        // Dots are cleared here because setData only adds them.
        this.indicatorContainer.removeAllViews();
        this.indicators.clear();
        this.adapter.setData(this.banners);
        // Position 1 is the first real banner in the padded list. A timer starts only with more
        // than one banner, so a single banner stays still.
        if (banners != null && banners.size() > 1) {
            this.pager.setCurrentItem(1);
            if (autoScrollTimer != null) {
                autoScrollTimer.a();
            }
            autoScrollTimer = startAutoScroll();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach rebuilds the pages and dots and starts a fresh timer.
        refreshBanners();
    }

    @Override
    protected void onDetachedFromWindow() {
        // a() is called on the timer before detaching. A later attach creates a new timer through
        // refreshBanners.
        if (autoScrollTimer != null) {
            autoScrollTimer.a();
        }
        super.onDetachedFromWindow();
    }
}
