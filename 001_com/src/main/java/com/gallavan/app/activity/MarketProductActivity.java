/*
 * Hosts one MarketProductFragment for the product id passed in the intent and, when configuration
 * asks for it, lays a price-trend tip image over the screen as a separate window. The tip view is
 * tracked in mTip; a tap, the back key or onStop removes it, whichever comes first, and each
 * clears mTip so the view is not removed twice.
 */
package com.gallavan.app.activity;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gallavan.app.R;
import com.gallavan.app.activity.fragment.MarketProductFragment;
import com.gallavan.app.model.manager.ConfigManager;

/**
 * Market Product Activity used to Show Product
 */
public class MarketProductActivity extends BaseActivity {

    /**
     * Intent extra key for the product id; the id is passed on to the fragment under the same key.
     */
    public static final String QW_PRODUCT_ID = "_qw_product_id";

    /**
     * Overlay tip currently attached to the window manager, or null when none is showing.
     */
    private ImageView mTip;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_product);
        setup();
    }


    /**
     * Shows the price trend tip as a full-screen overlay window; tapping it dismisses it.
     */
    private void showPriceTrendTip() {
        // Records the tip as shown before it is displayed.
        ConfigManager.sharedUserManager(this).setMarketProductPriceTrendTipDidShown();
        final ImageView tip = new ImageView(this);
        tip.setScaleType(ImageView.ScaleType.FIT_XY);
        tip.setImageResource(R.mipmap.qw_market_product_tip);
        mTip = tip;
        int fullScreenLayoutFlags;
        // From KitKat on, the overlay also sets a translucent status bar; the window is never
        // focusable, so keys such as back still reach the activity and onBackPressed can dismiss
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            fullScreenLayoutFlags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            fullScreenLayoutFlags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        // layoutparams
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                fullScreenLayoutFlags,
                PixelFormat.TRANSPARENT);
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        wm.addView(tip,layoutParams);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager wm = (WindowManager) MarketProductActivity.this.getSystemService(WINDOW_SERVICE);
                wm.removeViewImmediate(tip);
                mTip = null;
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back first dismisses a showing tip and leaves the screen only when no tip is showing.
        if ( mTip != null ) {
            WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
            wm.removeViewImmediate(mTip);
            mTip = null;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the overlay when the activity stops, so the window does not outlive the screen
        // it covers.
        if (mTip != null) {
            WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
            wm.removeViewImmediate(mTip);
            mTip = null;
        }
    }


    /**
     * MarketProductActivity setup.
     */
    private void setup() {

        ImageView backBtn = (ImageView) findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The tip is handled before the product-id check, so it can appear even when no fragment
        // is added.
        if (ConfigManager.sharedUserManager(MarketProductActivity.this).showMarketProductPriceTrendTip()) {
            showPriceTrendTip();
        }

        Bundle budle = getIntent().getExtras();
        // Without extras or the product id, no fragment is added and only the back button works.
        if (budle == null || !budle.containsKey(QW_PRODUCT_ID)) {
            return ;
        }

        String pid = budle.getString(QW_PRODUCT_ID);

        // After a recreation the fragment manager restores the existing fragment in the container,
        // so adding another would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            return ;
        }

        MarketProductFragment marketProductFragment = new MarketProductFragment();

        Bundle bundle = new Bundle();
        bundle.putString(QW_PRODUCT_ID,pid);
        marketProductFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().add(R.id.container,marketProductFragment).commit();
    }
}
