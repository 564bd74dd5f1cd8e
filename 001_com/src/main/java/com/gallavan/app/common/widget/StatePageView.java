/*
 * Provides an overlay that shows one of three full-size pages over other content: an animated
 * loading page, an empty-data page and a network-error page. The constructor builds all three
 * hidden and stores them in a list indexed by PageState ordinal, so setState and hide can look up
 * the current page directly. setState hides the page shown before, then shows the requested one
 * and makes the container visible. hide clears both the page and the container, and the state
 * field is the only record of which page is up.
 */
package com.gallavan.app.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.gallavan.app.R;
import com.gallavan.app.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  空白、错误、加载页面。
 */
public class StatePageView extends ConstraintLayout {

    /**
     * Indexed by PageState.ordinal(): loading page at 0, empty at 1, error at 2. The add order in
     * initViews must match the enum order, or setState will show the wrong page.
     */
    private List<ViewGroup> pages;
    private StatePage emptyPage;
    private StatePage errorPage;
    private LoadingPage loadingPage;
    /**
     * none has no entry in pages, so its ordinal (3) must never be used as an index; setState and
     * hide both guard against it.
     */
    private PageState state = PageState.none;

    /**
     * 状态页面。
     */
    public enum PageState {
        /// The page is loading.
        loading,
        /// There is not any data.
        empty,
        /// Net is error.
        neterr,
        /// The page is not shown.
        none,
    }

    public StatePageView(Context context) {
        this(context, null);
    }

    public StatePageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initViews runs once per instance and every page
     * field is set before any public method can be called.
     */
    public StatePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    /**
     * 设置空心页面颜色
     * @param color 页面颜色
     */
    public void setPageColor(int color){
        // Each page paints its own background over the container, so coloring only the container
        // would not change what is seen; each page is set here as well.
        this.setBackgroundColor(color);
        emptyPage.setBackgroundColor(color);
        errorPage.setBackgroundColor(color);
        loadingPage.setBackgroundColor(color);
    }

    public void showLoading() {
        // Only swaps the animation on the loading page. It does not change state or visibility, so
        // setState(loading) is still needed to show it.
        loadingPage.loadImage(R.drawable.empty_loading_2);
    }

    public void setState(PageState state) {
        // Repeated calls with the current state do nothing.
        if (this.state == state) { return; }

        // none has no page to show, so it is handled entirely by hide.
        if (state == PageState.none) {
            this.hide();
            return;
        }

        // Skipped when nothing is shown, since none has no page. Example: moving from loading to
        // neterr hides pages.get(0), then shows pages.get(2).
        if (this.state != PageState.none) {
            ViewGroup page = pages.get(this.state.ordinal());
            page.setVisibility(View.GONE);
        }

        this.state = state;
        ViewGroup page = pages.get(state.ordinal());
        page.setVisibility(View.VISIBLE);

        // hide may have left the container GONE, so it is made visible again along with the page.
        this.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // This guard keeps the lookup below from indexing pages with none's ordinal.
        if (this.state == PageState.none) { return; }

        pages.get(this.state.ordinal()).setVisibility(View.GONE);
        this.state = PageState.none;
        this.setVisibility(View.GONE);
    }

    private void initViews() {
        // Capacity 3, one per PageState value other than none.
        List<ViewGroup> pages = new ArrayList<>(3);

        // Added first so it lands at index 0, matching PageState.loading.
        LoadingPage loadingPage = new LoadingPage(this.getContext());
        loadingPage.setVisibility(GONE);
        this.addView(loadingPage);
        pages.add(loadingPage);
        loadingPage.setOnClickListener(new OnClickListener(){
            @Override public void onClick(View v) {
                // Makes the page clickable so touches don't pass through.
            }
        });
        this.loadingPage = loadingPage;

        // The empty page gets no image or text here; callers fill it through getEmptyPage().
        StatePage emptyPage = new StatePage(this.getContext());
        emptyPage.setVisibility(GONE);
        this.addView(emptyPage);
        pages.add(emptyPage);
        this.emptyPage = emptyPage;

        StatePage errorPage = new StatePage(this.getContext());
        errorPage.setVisibility(GONE);
        // The error page is the only one given a default image and texts.
        errorPage.image.setImageResource(R.mipmap.icon_network_error);
        errorPage.titleText.setText("网络不给力");
        errorPage.subtitleText.setText("点击屏幕刷新或者稍后重试");
        this.addView(errorPage);
        pages.add(errorPage);
        this.errorPage = errorPage;

        this.pages = pages;

        // Each page fills the parent: size 0 with all four sides constrained to the parent (id 0).
        ConstraintLayout.LayoutParams indicatorParams;

        indicatorParams = new ConstraintLayout.LayoutParams(0, 0);
        indicatorParams.topToTop = 0;
        indicatorParams.bottomToBottom = 0;
        indicatorParams.startToStart = 0;
        indicatorParams.endToEnd = 0;
        loadingPage.setLayoutParams(indicatorParams);

        indicatorParams = new ConstraintLayout.LayoutParams(0, 0);
        indicatorParams.topToTop = 0;
        indicatorParams.bottomToBottom = 0;
        indicatorParams.startToStart = 0;
        indicatorParams.endToEnd = 0;
        emptyPage.setLayoutParams(indicatorParams);

        indicatorParams = new ConstraintLayout.LayoutParams(0, 0);
        indicatorParams.topToTop = 0;
        indicatorParams.bottomToBottom = 0;
        indicatorParams.startToStart = 0;
        indicatorParams.endToEnd = 0;
        errorPage.setLayoutParams(indicatorParams);
    }

    public StatePage getErrorPage() {
        return errorPage;
    }

    public StatePage getEmptyPage() {
        return emptyPage;
    }

    public PageState getState() {
        return state;
    }

    /**
     * A centered column of image, title and subtitle. The views are public fields so callers can
     * change them after construction.
     */
    public static class StatePage extends ConstraintLayout {

        public ImageView image;
        public TextView titleText;
        public TextView subtitleText;

        public StatePage(Context context) {
            super(context);
            this.buildLayout();
        }

        public void setImage(int resId){
            image.setImageResource(resId);
        }

        private void buildLayout() {
            this.setBackgroundColor(Color.parseColor("#F5F5F5"));

            // Invisible spacer whose bottom edge sets how far down the image and texts start.
            View topView = new View(this.getContext());
            topView.setId(R.id.top);
            this.addView(topView);

            ImageView imageView = new ImageView(this.getContext());
            imageView.setId(R.id.image);
            this.addView(imageView);
            this.image = imageView;

            TextView text1View = new TextView(this.getContext());
            text1View.setId(R.id.text1);
            // TextView reads this size in scaled pixels.
            text1View.setTextSize(13);
            text1View.setTextColor(Color.parseColor("#999A9D"));
            text1View.setGravity(Gravity.CENTER);
            this.addView(text1View);
            this.titleText = text1View;

            // The subtitle gets no id because no other view is constrained to it.
            TextView text2View = new TextView(this.getContext());
            text2View.setTextSize(13);
            text2View.setTextColor(Color.parseColor("#999A9D"));
            text2View.setGravity(Gravity.CENTER);
            this.addView(text2View);
            this.subtitleText = text2View;

            /// Calculate positions
            ConstraintLayout.LayoutParams topViewParams;
            ConstraintLayout.LayoutParams imageViewParams;
            ConstraintLayout.LayoutParams text1ViewParams;
            ConstraintLayout.LayoutParams text2ViewParams;

            topViewParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            topViewParams.U = true;
            topViewParams.P = 0.3f;
            topView.setLayoutParams(topViewParams);

            imageViewParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageViewParams.startToStart = 0;
            imageViewParams.endToEnd = 0;
            // The image hangs under the spacer and both texts chain under the image, so moving the
            // spacer moves the whole column.
            imageViewParams.topToBottom = topView.getId();
            imageView.setLayoutParams(imageViewParams);

            // Width 0 with start and end on the parent stretches the title across the parent minus
            // the 20dp side margins, so long centered text wraps within that width.
            text1ViewParams = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            text1ViewParams.startToStart = 0;
            text1ViewParams.endToEnd = 0;
            text1ViewParams.leftMargin = DensityUtil.dpToPx(this.getContext(), 20);
            text1ViewParams.rightMargin = DensityUtil.dpToPx(this.getContext(), 20);
            text1ViewParams.topToBottom = imageView.getId();
            text1ViewParams.topMargin = DensityUtil.dpToPx(this.getContext(), 20);
            text1View.setLayoutParams(text1ViewParams);

            text2ViewParams = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            text2ViewParams.startToStart = 0;
            text2ViewParams.endToEnd = 0;
            text2ViewParams.leftMargin = DensityUtil.dpToPx(this.getContext(), 20);
            text2ViewParams.rightMargin = DensityUtil.dpToPx(this.getContext(), 20);
            text2ViewParams.topToBottom = text1View.getId();
            // 10dp gap below the title, half the 20dp gap between image and title.
            text2ViewParams.topMargin = DensityUtil.dpToPx(this.getContext(), 10);
            text2View.setLayoutParams(text2ViewParams);
        }
    }

    /**
     * Centers a 75 by 54 dp Fresco image on its own background and starts the default animation as
     * soon as the page is built.
     */
    public static class LoadingPage extends ConstraintLayout {
        private SimpleDraweeView loadingImage;
        public LoadingPage(Context context) {
            super(context);
            initView();
        }

        private void initView(){
            setBackgroundColor(Color.parseColor("#f5f5f5"));
            // Fresco must be initialized before a SimpleDraweeView is created, so the check runs
            // here. isInitialized prevents a second initialize call.
            if(!Fresco.isInitialized()){
                Fresco.initialize(getContext());
            }
            loadingImage = new SimpleDraweeView(getContext());
            LayoutParams loadingImageLayoutParam = new LayoutParams(DensityUtil.dpToPx(getContext(),75), DensityUtil.dpToPx(getContext(),54));
            // A fixed size plus all four sides on the parent centers the image both ways.
            loadingImageLayoutParam.topToTop = 0;
            loadingImageLayoutParam.bottomToBottom = 0;
            loadingImageLayoutParam.startToStart = 0;
            loadingImageLayoutParam.endToEnd = 0;
            loadingImage.setLayoutParams(loadingImageLayoutParam);
            addView(loadingImage);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.loading_dog).build();
            // Auto-play starts an animated resource as soon as it loads, with no separate start
            // call.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setAutoPlayAnimations(true).build();
            loadingImage.setController(controller);
        }

        /**
         * Each call builds a new controller that replaces the previous one, so the last resource
         * loaded is the one shown.
         */
        public void loadImage(int resId){
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(resId).build();
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setAutoPlayAnimations(true);
            loadingImage.setController(controllerBuilder.build());
        }
    }
}
