/*
 * A full-size overlay that shows one of three status pages at a time (loading, empty, network
 * error) over a content area, and hides itself when no page is active. initView builds the pages
 * in the order loading, empty, error and stores them in a list that show and hide index by
 * State.ordinal(), so the enum order and the add order must stay in step. show and hide keep the
 * current state, the page visibility and the container visibility in agreement, and report each
 * real change through Callback. The spv_can_darkmode attribute chooses between two sets of
 * background drawables.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.gallavan.core.util.LayoutUtils;
import com.wg.module_core.R;

import java.util.ArrayList;
import java.util.List;

public class StatePageView extends ConstraintLayout {

    /**
     * The declaration order matters: loading, empty and neterr have ordinals 0, 1 and 2, which
     * match their positions in pages. none has ordinal 3 and is never used as an index.
     */
    public enum State {
        loading,
        empty,
        neterr,
        none;
    }

    public interface Callback {
        void onStatePageViewStateChanged(State state);
    }

    private State state = State.none;
    /**
     * Holds loadingPage, emptyPage and errorPage in ordinal order; initView fills it once.
     */
    private List<ViewGroup> pages;
    private LoadingPage loadingPage;
    private ErrorPage emptyPage;
    private ErrorPage errorPage;
    private boolean canDarkMode;
    private Callback callback;

    public StatePageView(Context context) {
        this(context, null);
    }

    public StatePageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Starts hidden with state none; show makes it visible.
        setVisibility(GONE);
        initAttrs(context, attrs);
        // The loading page gets no background here; only the container and the two error pages do.
        if (canDarkMode) {
            setBackgroundResource(R.drawable.state_page_view_default_background);
            getEmptyPage().setBackgroundResource(R.drawable.state_page_view_default_background);
            getErrorPage().setBackgroundResource(R.drawable.state_page_view_default_background);
        } else {
            setBackgroundResource(R.drawable.state_page_view_default_background1);
            getEmptyPage().setBackgroundResource(R.drawable.state_page_view_default_background1);
            getErrorPage().setBackgroundResource(R.drawable.state_page_view_default_background1);
        }

    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StatePageView);
        // Defaults to true when the attribute is absent, which selects the default background set.
        canDarkMode = ta.getBoolean(R.styleable.StatePageView_spv_can_darkmode, true);
        ta.recycle();
    }

    /**
     * In dark-capable mode only the container switches to the white background and the pages keep
     * theirs. Otherwise the container and all three pages switch to the second white drawable.
     */
    public void isPageWhite() {
        if (canDarkMode){
            setBackgroundResource(R.drawable.state_page_view_white_background);
        }else {
            setBackgroundResource(R.drawable.state_page_view_white_background1);
            getLoadingPage().setBackgroundResource(R.drawable.state_page_view_white_background1);
            getEmptyPage().setBackgroundResource(R.drawable.state_page_view_white_background1);
            getErrorPage().setBackgroundResource(R.drawable.state_page_view_white_background1);
        }


    }

    public void isPageWhiteLoading() {
        isPageWhite();
    }

    public void show(State state) {
        // Asking for the current state again does nothing and does not call the callback.
        if (this.state == state) {
            return;
        }
        if (state == State.none) {
            hide();
            return;
        }

        // The previous page is hidden first. For example, going from loading to empty hides
        // pages[0] and then shows pages[1].
        if (this.state != State.none) {
            pages.get(this.state.ordinal()).setVisibility(GONE);
        }
        this.state = state;
        pages.get(state.ordinal()).setVisibility(VISIBLE);
        // Container visibility follows the page; hide sets it back to GONE.
        setVisibility(VISIBLE);
        if (this.callback != null) {
            this.callback.onStatePageViewStateChanged(state);
        }
    }

    /**
     * Hides the current page and the container.
     */
    public void hide() {
        // With no page showing there is nothing to hide, so the callback is not called.
        if (state == State.none) {
            return;
        }
        pages.get(state.ordinal()).setVisibility(GONE);
        state = State.none;
        setVisibility(GONE);
        if (this.callback != null) {
            this.callback.onStatePageViewStateChanged(state);
        }
    }

    private void initView() {
        List<ViewGroup> pages = new ArrayList<>(3);
        LoadingPage loading = new LoadingPage(getContext());
        loading.setVisibility(GONE);
        // A size of 0 by 0 is match-constraint; with all four edges tied to the parent, the page
        // fills the container.
        LayoutParams loadParams = new LayoutParams(0, 0);
        loadParams.startToStart = LayoutParams.PARENT_ID;
        loadParams.topToTop = LayoutParams.PARENT_ID;
        loadParams.endToEnd = LayoutParams.PARENT_ID;
        loadParams.bottomToBottom = LayoutParams.PARENT_ID;
        addView(loading, loadParams);
        pages.add(loading);
        loadingPage = loading;

        ErrorPage emptyPage = new ErrorPage(getContext());
        emptyPage.setVisibility(GONE);
        // Added with default params; the match-constraint params set further down replace them.
        addView(emptyPage);
        pages.add(emptyPage);
        this.emptyPage = emptyPage;

        ErrorPage errPage = new ErrorPage(getContext());
        errPage.setVisibility(GONE);
        // The error page uses the ErrorPage layout with the network error icon and its own two
        // lines of text. The empty page keeps a blank image and blank texts for callers to fill
        // through getEmptyPage.
        errPage.imageView.setImageResource(R.mipmap.icon_network_error);
        errPage.text1.setText("网络不给力");
        errPage.text2.setText("点击屏幕刷新或者稍后重试");
        addView(errPage);
        pages.add(errPage);
        this.errorPage = errPage;

        this.pages = pages;

        // Params are set again for all three pages so each fills the container the same way; the
        // loading page already had equal params.
        LayoutParams loadingPageParams = new LayoutParams(0, 0);
        loadingPageParams.topToTop = LayoutParams.PARENT_ID;
        loadingPageParams.bottomToBottom = LayoutParams.PARENT_ID;
        loadingPageParams.startToStart = LayoutParams.PARENT_ID;
        loadingPageParams.endToEnd = LayoutParams.PARENT_ID;
        loading.setLayoutParams(loadingPageParams);

        LayoutParams emptyPageParams = new LayoutParams( 0, 0);
        emptyPageParams.topToTop = LayoutParams.PARENT_ID;
        emptyPageParams.bottomToBottom = LayoutParams.PARENT_ID;
        emptyPageParams.startToStart = LayoutParams.PARENT_ID;
        emptyPageParams.endToEnd = LayoutParams.PARENT_ID;
        emptyPage.setLayoutParams(emptyPageParams);

        LayoutParams errorPageParams = new LayoutParams(0, 0);
        errorPageParams.topToTop = LayoutParams.PARENT_ID;
        errorPageParams.bottomToBottom = LayoutParams.PARENT_ID;
        errorPageParams.startToStart = LayoutParams.PARENT_ID;
        errorPageParams.endToEnd = LayoutParams.PARENT_ID;
        errPage.setLayoutParams(errorPageParams);
    }

    /**
     * A column of an image and two centered text lines, pushed down from the top by a spacer. The
     * fields are public so callers set the icon and the text directly.
     */
    public static class ErrorPage extends ConstraintLayout {
        public TextView text1;
        public TextView text2;
        public ImageView imageView;

        public ErrorPage(@NonNull Context context) {
            super(context);
            initView();

        }

        public void setImage(int image) {
            imageView.setImageResource(image);
        }

        private void initView() {
            // Default background; the StatePageView constructor overwrites it according to
            // canDarkMode.
            setBackgroundResource(R.drawable.state_page_view_default_background);
            View top = new View(getContext());
            // Ids are set on the spacer, the image and the first text because the next view
            // anchors to each through topToBottom. The second text is last in the chain and needs
            // no id.
            top.setId(R.id.state_page_view_top);
            addView(top);
            ImageView imageView = new ImageView(getContext());
            imageView.setId(R.id.state_page_view_image);
            addView(imageView);
            this.imageView = imageView;
            TextView textView = new TextView(getContext());
            textView.setId(R.id.state_page_view_title);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
            textView.setTextColor(Color.parseColor("#999A9D"));
            textView.setGravity(Gravity.CENTER);
            addView(textView);
            this.text1 = textView;

            TextView text2View = new TextView(getContext());
            text2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
            text2View.setTextColor(Color.parseColor("#999A9D"));
            text2View.setGravity(Gravity.CENTER);
            addView(text2View);
            this.text2 = text2View;

            // A full-width spacer with match-constraint height and a 0.3 height percent; the image
            // is placed directly below it.
            LayoutParams topViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
            topViewParams.constrainedHeight = true;
            topViewParams.matchConstraintPercentHeight = 0.3F;
            top.setLayoutParams(topViewParams);

            LayoutParams imageViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            imageViewParams.startToStart = LayoutParams.PARENT_ID;
            imageViewParams.endToEnd = LayoutParams.PARENT_ID;
            imageViewParams.topToBottom = top.getId();
            imageView.setLayoutParams(imageViewParams);

            // Width 0 with start and end tied to the parent stretches the text across the page,
            // minus the 20dp margins, so Gravity.CENTER centers each wrapped line.
            LayoutParams textViewParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            textViewParams.startToStart = LayoutParams.PARENT_ID;
            textViewParams.endToEnd = LayoutParams.PARENT_ID;
            textViewParams.leftMargin = LayoutUtils.dpToPx(getContext(), 20);
            textViewParams.rightMargin = LayoutUtils.dpToPx(getContext(), 20);
            textViewParams.topToBottom = imageView.getId();
            textViewParams.topMargin = LayoutUtils.dpToPx(getContext(), 20);
            textView.setLayoutParams(textViewParams);

            LayoutParams text2ViewParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            text2ViewParams.startToStart = LayoutParams.PARENT_ID;
            text2ViewParams.endToEnd = LayoutParams.PARENT_ID;
            text2ViewParams.leftMargin = LayoutUtils.dpToPx(getContext(), 20);
            text2ViewParams.rightMargin = LayoutUtils.dpToPx(getContext(), 20);
            text2ViewParams.topToBottom = textView.getId();
            // The second line sits 10dp below the first, which sits 20dp below the image.
            text2ViewParams.topMargin = LayoutUtils.dpToPx(getContext(), 10);
            text2View.setLayoutParams(text2ViewParams);
        }
    }

    /**
     * Centers a square image, qb_px_62 on each side, into which Glide loads an animated GIF.
     */
    public static class LoadingPage extends ConstraintLayout {
        private ImageView loadingImageView;

        public LoadingPage(@NonNull Context context) {
            super(context);
            initView();
        }

        private void initView() {
            final int imageWH = getResources().getDimensionPixelSize(R.dimen.qb_px_62);
            LayoutParams imageViewParams = new LayoutParams(imageWH, imageWH);
            imageViewParams.topToTop = LayoutParams.PARENT_ID;
            imageViewParams.bottomToBottom = LayoutParams.PARENT_ID;
            imageViewParams.startToStart = LayoutParams.PARENT_ID;
            imageViewParams.endToEnd = LayoutParams.PARENT_ID;
            ImageView imageView = new ImageView(getContext());
            addView(imageView, imageViewParams);
            loadingImageView = imageView;
            // The GIF is requested when the page is built, before show ever makes it visible.
            Glide.with(getContext()).asGif().load(R.drawable.loading_dog).into(imageView);
        }

        /**
         * Loads another drawable resource id as a GIF into the same image view, replacing the
         * current animation.
         */
        public void onLoadingRes(int image) {
            Glide.with(getContext()).asGif().load(image).into(loadingImageView);
        }
    }

    public ErrorPage getErrorPage() {
        return errorPage;
    }

    public LoadingPage getLoadingPage() {
        return loadingPage;
    }

    public ErrorPage getEmptyPage() {
        return emptyPage;
    }

    public State getState() {
        return state;
    }

    /**
     * Empty listeners make the empty and loading pages clickable, so they consume taps instead of
     * passing them to views underneath. The error page is not changed.
     */
    public void interceptorClick() {
        if (emptyPage != null) {
            emptyPage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
        if (loadingPage != null) {
            loadingPage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    /**
     * Receives every change made by show and hide; a null value turns notification off.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
