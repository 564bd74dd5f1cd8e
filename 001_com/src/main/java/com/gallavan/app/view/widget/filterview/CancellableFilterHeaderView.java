/*
 * Filter header that draws a fixed-width title pill with two extra layers beneath it: an icon
 * shown while selected and a background shape shown while expanded. setup runs inside the base
 * constructor. It sizes the title by type, then inserts both layers at index 0 so they render
 * behind the title. setSelected and setExpand each toggle one layer, reset the title background
 * and call setHighlighted. Whichever of the two runs last decides the text color and the title
 * background.
 */
package com.gallavan.app.view.widget.filterview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gallavan.app.R;
import com.gallavan.app.tool.GWDUI;

public class CancellableFilterHeaderView extends FilterHeaderView {

    /**
     * Both views are assigned inside setup, which the base constructor calls. These fields have no
     * initializers, so the values set there survive the subclass constructor.
     */
    private ImageView mImageView;
    private View mBackgroundView;

    public CancellableFilterHeaderView(Context context, Type type, int width, String title, String keyPath) {
        super(context, type, width, title, keyPath);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        setHighlighted(selected);

        // When selected, the icon is shown and the title background is made fully transparent so
        // the icon shows through. Unselecting restores the pill drawable.
        if (selected) {
            mImageView.setVisibility(View.VISIBLE);
            mTitleView.setBackgroundColor(Color.argb(0,255,255,255));
        } else {
            mImageView.setVisibility(View.GONE);
            mTitleView.setBackgroundResource(R.drawable.title_filter_header);
        }
    }

    @Override
    public void setExpand(boolean expand) {
        super.setExpand(expand);

        setHighlighted(expand);

        if (expand) {
            mBackgroundView.setVisibility(View.VISIBLE);
            mTitleView.setBackgroundColor(Color.argb(0,255,255,255));
        } else {
            mBackgroundView.setVisibility(View.GONE);
            mTitleView.setBackgroundResource(R.drawable.title_filter_header);
        }
    }

    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);

        // Only an unselected header changes color here: enabled uses titleText and disabled uses a
        // light gray. A selected header keeps whatever setHighlighted gave it. The base setup
        // calls setEnable(false), so this also runs during construction and a new header starts
        // gray.
        if (!mSelected) {
            if (enable) {
                mTitleView.setTextColor(getContext().getResources().getColor(R.color.titleText));
            } else {
                mTitleView.setTextColor(Color.argb(255,187,187,187));
            }
        }
    }

    @Override
    protected void setup(Type type, int width, String title, String keyPath) {
        super.setup(type, width, title, keyPath);

        int titleTextWidth = 100;
        int backgroundImageWidth = 108;
        int imageResId = R.mipmap.filter_header_view_selected;
        // Any type other than MiniCancellable, including Default, gets the 100dp title and the
        // 108dp background. MiniCancellable narrows them to 72dp and 76dp.
        if (mType == Type.MiniCancellable) {
            titleTextWidth = 72;
            backgroundImageWidth = 76;
            imageResId = R.mipmap.filter_header_view_mini_selected;
        }

        // Reuses the params the base setup created, so its CENTER_VERTICAL rule stays and
        // CENTER_IN_PARENT is added. The cast holds because the base gave the title RelativeLayout
        // params.
        RelativeLayout.LayoutParams titleParams = (LayoutParams) mTitleView.getLayoutParams();
        titleParams.width = GWDUI.dpToPx(getContext(), titleTextWidth);
        titleParams.height = GWDUI.dpToPx(getContext(), 25);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        mTitleView.setBackgroundResource(R.drawable.title_filter_header);
        mTitleView.setTextSize(12);

        // Icon
        mImageView = new ImageView(getContext());
        mImageView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mImageView.setLayoutParams(imageParams);
        mImageView.setImageResource(imageResId);
        // Inserting at index 0 puts the icon behind the title. The background is inserted at index
        // 0 afterwards, so the final draw order is background, icon, title.
        addView(mImageView,0);

        // Background
        mBackgroundView = new View(getContext());
        mBackgroundView.setVisibility(View.GONE);
        // The background fills the height minus a 6dp top margin and is centered horizontally. It
        // is 8dp wider than the title (108dp vs 100dp, or 76dp vs 72dp for mini), so it frames the
        // title.
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(GWDUI.dpToPx(getContext(), backgroundImageWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
        backgroundParams.topMargin = GWDUI.dpToPx(getContext(), 6);
        backgroundParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mBackgroundView.setLayoutParams(backgroundParams);
        mBackgroundView.setBackgroundResource(R.drawable.background_filter_header);
        addView(mBackgroundView, 0);
    }
}
