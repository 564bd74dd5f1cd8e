/*
 * A ConstraintLayout that switches between a content area and a shared state page to show empty,
 * loading, network-error or content states, or hides itself entirely. The constructor inflates the
 * layout, finds the two child areas and the StatePageView, and wires the look button to report
 * NO_DATA to the registered callback. It then resets to NONE, so the view starts gone. Callers
 * then drive it through showState or reset.
 */
package com.gallavan.app.user.collect.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.app.user.R;
import com.gallavan.core.view.StatePageView;

public class CollectionStatePageView extends ConstraintLayout {

    private View contentLayout;
    private View stateLayout;
    private StatePageView statePageView;
    /**
     * Set through setCallBack and may stay null, in which case clicks on the look button do
     * nothing.
     */
    private StateCallback callBack;
    public enum ViewState {
        NO_DATA,
        EMPTY,
        LOADING,
        ERROR,
        NONE;

    }

    public void reset() {
        showState(ViewState.NONE);
    }

    public StatePageView getStatePageView() {
        return statePageView;
    }

    public void setCallBack(StateCallback callBack) {
        this.callBack = callBack;
    }

    public CollectionStatePageView(Context context) {
        this(context, null);
    }

    public CollectionStatePageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A null state is treated as NONE. The view is made visible first so that every state except
     * NONE ends visible, and the NONE branch then hides the whole view again.
     */
    public void showState(ViewState viewState) {
        if (viewState == null) {
            viewState = ViewState.NONE;
        }

        setVisibility(View.VISIBLE);

        switch (viewState) {
            case EMPTY:
                contentLayout.setVisibility(View.GONE);
                stateLayout.setVisibility(View.VISIBLE);
                statePageView.show(StatePageView.State.empty);
                // The empty page image is set again each time EMPTY is shown, after the page has
                // been switched to the empty state.
                statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
                break;

            // NO_DATA is the only visible state that hides the state page and shows the content
            // area; EMPTY, LOADING and ERROR all do the reverse.
            case NO_DATA:
                stateLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                break;

            case LOADING:
                contentLayout.setVisibility(View.GONE);
                stateLayout.setVisibility(View.VISIBLE);
                statePageView.show(StatePageView.State.loading);
                statePageView.isPageWhite();
                statePageView.isPageWhiteLoading();
                break;

            case ERROR:
                contentLayout.setVisibility(View.GONE);
                stateLayout.setVisibility(View.VISIBLE);
                statePageView.show(StatePageView.State.neterr);
                break;

            case NONE:
                setVisibility(View.GONE);
                break;
        }
    }

    public CollectionStatePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.user_collection_state_page_view, this);
        contentLayout = findViewById(R.id.empty_layout_1);
        stateLayout = findViewById(R.id.empty_layout_2);
        statePageView = findViewById(R.id.state_page_view_1);
        // The look button reports NO_DATA to the callback but does not change what this view
        // shows; the callback owner decides whether to call showState.
        findViewById(R.id.look).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.onStateChanged(ViewState.NO_DATA);
                }
            }
        });
       // Starting in NONE keeps the view gone until showState is called with another state.
       reset();
    }

    public interface StateCallback {
        void onStateChanged(ViewState state);
    }
}
