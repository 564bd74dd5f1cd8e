package com.gallavan.core.view;

import com.wg.module_core.R;

import android.content.Context;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;


public class ContentNavigationItemCell extends SelectionViewCell {

    private ImageView locationIcon;

    public ContentNavigationItemCell(Context context) {
        super(context);
        addLocationIcon();
    }

    /**
     * Adds a marker placed just left of the title and centred on it vertically. It relies on
     * titleText already having an id, which must be set up by super(context).
     */
    private void addLocationIcon() {
        ImageView imageView = new ImageView(getContext());
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        lp.topToTop = titleText.getId();
        lp.bottomToBottom = titleText.getId();
        lp.endToStart = titleText.getId();
        lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
        imageView.setLayoutParams(lp);
        imageView.setImageResource(R.mipmap.detail_ic_contentnavigation_location);
        // Starts hidden; only setSelected(true) shows it.
        imageView.setVisibility(INVISIBLE);
        addView(imageView);
        locationIcon = imageView;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The icon is visible exactly while the cell is selected.
        if (selected) {
            locationIcon.setVisibility(VISIBLE);
        }
        else {
            locationIcon.setVisibility(INVISIBLE);
        }
    }
}
