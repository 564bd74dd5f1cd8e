/*
 * Base filter header: a single-line title centered vertically in a RelativeLayout, with selected,
 * highlighted, enabled and expanded flags. A click reaches the callback only while the header is
 * enabled. The constructor calls setup, which subclasses override to add their own children after
 * calling super. Overridden methods therefore run before the subclass constructor bodies. setTitle
 * drives selection: an empty title restores the default text and deselects, and any other text
 * selects.
 */
package com.gallavan.app.view.widget.filterview;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;

public class FilterHeaderView extends RelativeLayout {

    /**
     * Resolved once in setup. API 23 and later use the theme-aware getColor with a null theme.
     */
    private int DEFAULT_TITLE_TEXT_COLOR;
    private int HIGHLIGHTED_TITLE_TEXT_COLOR;

    private String mDefaultTitle;
    private String mKeyPath;

    protected int mWidth;

    protected TextView mTitleView;

    protected boolean mEnabled = false;
    protected boolean mSelected = false;
    protected boolean mHighlighted = false;
    protected boolean mExpand = false;

    protected Type mType;
    protected Callback mCallback;

    public FilterHeaderView(Context context, Type type, int width, String title, String keyPath) {
        super(context);

        setup(type, width, title, keyPath);
    }

    protected void setup(Type type, int width, String title, String keyPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DEFAULT_TITLE_TEXT_COLOR = getResources().getColor(R.color.titleText, null);
            HIGHLIGHTED_TITLE_TEXT_COLOR = getResources().getColor(R.color.colorMain, null);
        } else {
            DEFAULT_TITLE_TEXT_COLOR = getResources().getColor(R.color.titleText);
            HIGHLIGHTED_TITLE_TEXT_COLOR = getResources().getColor(R.color.colorMain);
        }

        mType = type;
        mWidth = width;
        mDefaultTitle = title;
        mKeyPath = keyPath;

        mTitleView = new TextView(getContext());
        // A fixed id lets subclasses place views relative to the title.
        mTitleView.setId(R.id.filter_view_title);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mTitleView.setLayoutParams(params);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine(true);
        mTitleView.setTextColor(DEFAULT_TITLE_TEXT_COLOR);
        mTitleView.setTextSize(14);
        mTitleView.setText(title);

        addView(mTitleView);


        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while the header is disabled or has no callback.
                if (mEnabled && mCallback != null) {
                    mCallback.filterHeaderViewDidClicked(FilterHeaderView.this);
                }
            }
        };
        setOnClickListener(listener);

        // Every header starts disabled, and this call goes through any subclass override.
        setEnable(false);
    }

    public void setTitle(String title) {
        // title must be non-null. Setting the title calls setSelected, which subclasses override
        // to change their look.
        if (title.isEmpty()) {
            setSelected(false);
            mTitleView.setText(mDefaultTitle);
        } else {
            setSelected(true);
            mTitleView.setText(title);
        }
    }

    public void setHighlighted(boolean highlighted) {
        this.mHighlighted = highlighted;
        if (highlighted) {
            mTitleView.setTextColor(HIGHLIGHTED_TITLE_TEXT_COLOR);
        } else {
            mTitleView.setTextColor(DEFAULT_TITLE_TEXT_COLOR);
        }
    }

    public void setEnable(boolean enable) {
        // enable true always enables. enable false disables only an unselected header, so a
        // selected one stays clickable.
        if ((!enable) && !mSelected) {
            mEnabled = false;
        } else if (enable) {
            mEnabled = true;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Replaces View.setSelected without calling super: only the flag changes, not the view's
        // own selected state.
        this.mSelected = selected;
    }

    public void setExpand(boolean expand) {
        this.mExpand = expand;
    }

    public boolean isExpand() {
        return mExpand;
    }

    public String keyPath() {
        return mKeyPath;
    }

    public Type type() {
        return mType;
    }

    /*
    ===================================================================
    *
    *  Setter | Getter method
    *
    * ===================================================================
    */

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /*
    ===================================================================
    *
    *  Enum method
    *
    * ===================================================================
    */
    public enum Type {
        Default,
        Cancellable,
        MiniCancellable;
    }


    /*
    ===================================================================
    *
    *  Callback method
    *
    * ===================================================================
    */
    public interface Callback {
        void filterHeaderViewDidClicked(FilterHeaderView headerView);
    }
}
