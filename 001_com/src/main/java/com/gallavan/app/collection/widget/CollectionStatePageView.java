/*
 * Shows one of several placeholder panels over a collection screen, chosen by the ViewState passed
 * to onStateChanged. The layout holds a no-data panel, an error panel and a StatePageView. The
 * view starts hidden through reset. Tapping the "look" view does not change what is shown here. It
 * only reports NO_DATA to the registered callback, which then decides which state to set.
 */
package com.gallavan.app.collection.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

import com.gallavan.app.R;
import com.gallavan.app.common.widget.StatePageView;

public class CollectionStatePageView extends ConstraintLayout {

    private StatePageView statePageView;
    private View noDataLayout;
    private View errorLayout;

    public CollectionStatePageView(Context context) {
        this(context, null);
    }

    public CollectionStatePageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionStatePageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the parent attaches the layout's children directly to this view,
        // so findViewById on this and on rootView search the same tree.
        View rootView = inflate(context, R.layout.collection_state_page_view, this);
        noDataLayout = findViewById(R.id.empty_layout_1);
        errorLayout = findViewById(R.id.empty_layout_2);
        statePageView= rootView.findViewById(R.id.state_page_view_1);
        rootView.findViewById(R.id.look).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onStateChanged(ViewState.NO_DATA);
                }
            }
        });
        // Starts in NONE so the whole view stays GONE until a caller sets a real state.
        reset();
    }

    public void reset() {
        onStateChanged(ViewState.NONE);
    }

    /**
     * A null state is treated as NONE. The view is made visible first, so every state except NONE
     * shows it. NO_DATA shows only noDataLayout, while EMPTY, LOADING and ERROR show errorLayout
     * and set the inner page state. For example, LOADING gives a white background and starts the
     * loading indicator. NONE hides the whole view but leaves the two panels as they were.
     */
    public void onStateChanged(ViewState state) {
        if (state == null) {
            state = ViewState.NONE;
        }
        setVisibility(View.VISIBLE);
        switch (state) {
            case NONE:
                setVisibility(View.GONE);
                break;
            case NO_DATA:
                errorLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                break;
            case EMPTY:
                noDataLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                this.statePageView.setState(StatePageView.PageState.empty);
                // EMPTY swaps in the collection-specific image each time, over whatever image the
                // empty page had before.
                this.statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.collection_products_no_result);
                break;
            case LOADING:
                noDataLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                this.statePageView.setState(StatePageView.PageState.loading);
                this.statePageView.setPageColor(Color.WHITE);
                this.statePageView.showLoading();
                break;
            case ERROR:
                noDataLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                this.statePageView.setState(StatePageView.PageState.neterr);
                break;
            default:
                break;
        }
    }

    /**
     * Stays null until setCallBack is called, and clicks on "look" are ignored until then.
     */
    private StateChangeCallback callBack;

    public void setCallBack(StateChangeCallback callBack) {
        this.callBack = callBack;
    }

    public StatePageView getStatePageView() {
        return statePageView;
    }

    /**
     * The method has a default body, so implementers may leave it out.
     */
    public interface StateChangeCallback {
        default void onStateChanged(ViewState state) {
        }
    }

    public enum ViewState {
        NO_DATA,
        EMPTY,
        LOADING,
        ERROR,
        NONE
    }

}
