/*
 * Overlay that puts a StatePageView from its own layout inside itself, starts with that view
 * hidden and itself gone, and consumes clicks so they do not reach the parent.
 */
package com.gallavan.price.protection.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.core.view.StatePageView;
import com.gallavan.price.protection.R;

public class EmptyShadowLayout extends ConstraintLayout {

    private StatePageView statePageView;

    public StatePageView getStatePageView() {
        return statePageView;
    }

    public EmptyShadowLayout(Context context) {
        this(context,null);
    }

    public EmptyShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EmptyShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout as children of this view, and the state_page_view lookup that
        // follows relies on that id being in it.
        View.inflate(context, R.layout.price_protection_empty_shadow_layout,this);
        statePageView = findViewById(R.id.state_page_view);
        statePageView.hide();
        setVisibility(GONE);
        // Setting any click listener makes the view clickable, so taps on the overlay stop here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击自己不会触发父布局的点击事件
            }
        });
    }
}
