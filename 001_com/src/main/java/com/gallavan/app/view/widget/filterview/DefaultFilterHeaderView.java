/*
 * Filter header that shows its title followed by an image, switching between a default and a
 * highlighted drawable as the header expands or is highlighted. layoutSubviews measures both
 * children. It then either centers the pair inside the fixed width or shrinks the title so the
 * pair fits. It reruns after setup, a title change or an image change.
 */
package com.gallavan.app.view.widget.filterview;

import android.content.Context;
import androidx.annotation.DrawableRes;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gallavan.app.R;
import com.gallavan.app.tool.GWDUI;

public class DefaultFilterHeaderView extends FilterHeaderView {

    private static final String TAG = DefaultFilterHeaderView.class.getSimpleName();

    /**
     * SPACE and MARGIN are both 2dp, converted in setup. setup runs inside the base constructor,
     * before this class's constructor body. These fields have no initializers, so the values set
     * there are kept.
     */
    private int SPACE;
    private int MARGIN;

    private ImageView mImageView;
    private int DEFAULT_IMAGE;
    private int HIGHLIGHTED_IMAGE;


    public DefaultFilterHeaderView(Context context, int width, String title, String keyPath) {
        super(context, FilterHeaderView.Type.Default, width, title, keyPath);
    }

    private void layoutSubviews() {
        // Measuring with spec 0 (unspecified) gives each child its natural size.
        mTitleView.measure(0,0);
        mImageView.measure(0,0);

        // Fresh params replace the ones from setup, so the leftMargin set there is dropped each
        // time and recomputed below.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mTitleView.setLayoutParams(params);

        // Example with MARGIN = SPACE = 4px, a 120px title, a 20px image and mWidth 200: width is
        // 152, so leftMargin becomes 4 + 24 = 28 and the pair is centered. With mWidth 120 the
        // total overflows and the title is capped at 120 - 8 - 4 - 20 = 88px.
        int width = MARGIN + mTitleView.getMeasuredWidth()+ SPACE + mImageView.getMeasuredWidth() + MARGIN;

        if (width < mWidth) {
            params.leftMargin = MARGIN + (mWidth-width)/2;
        } else {
            params.width = mWidth - MARGIN*2 - SPACE - mImageView.getMeasuredWidth();
        }
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);

        layoutSubviews();
    }

    public void setImage(@DrawableRes int defaultImg, @DrawableRes int highlightedImg) {
        DEFAULT_IMAGE = defaultImg;
        HIGHLIGHTED_IMAGE = highlightedImg;

        // The new pair is applied to the current highlight state at once. A relayout follows
        // because the image width may differ.
        if (mHighlighted) {
            mImageView.setImageResource(HIGHLIGHTED_IMAGE);
        } else {
            mImageView.setImageResource(DEFAULT_IMAGE);
        }

        layoutSubviews();
    }


    @Override
    public void setExpand(boolean expand) {
        super.setExpand(expand);

            // Expanding always highlights the header and collapsing always clears the highlight.
            setHighlighted(expand);
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        super.setHighlighted(highlighted);

        if (highlighted) {
            mImageView.setImageResource(HIGHLIGHTED_IMAGE);
        } else {
            mImageView.setImageResource(DEFAULT_IMAGE);
        }
    }


    @Override
    protected void setup(Type type, int width, String title, String keyPath) {
        super.setup(type, width, title, keyPath);

        SPACE = GWDUI.dpToPx(getContext(), 2);
        MARGIN = GWDUI.dpToPx(getContext(), 2);
        DEFAULT_IMAGE = R.mipmap.filter_header_view_default;
        HIGHLIGHTED_IMAGE = R.mipmap.filter_header_view_expand;

        // title view
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
        titleParams.leftMargin = MARGIN;

        // image view
        mImageView = new ImageView(getContext());
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Relies on the fixed id the base setup gives the title, so the image sits right after it.
        imageParams.addRule(RelativeLayout.RIGHT_OF, mTitleView.getId());
        imageParams.setMargins(SPACE, 0, MARGIN, 0);
        mImageView.setLayoutParams(imageParams);
        mImageView.setImageResource(DEFAULT_IMAGE);

        addView(mImageView);

        layoutSubviews();
    }

}
