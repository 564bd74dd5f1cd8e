/*
 * Debug screen for trying the collection feature; it only shows its layout and adds nothing beyond
 * the base activity.
 */
package com.gallavan.app.user.debug;

import android.os.Bundle;

import com.gallavan.app.user.R;
import com.gallavan.core.ui.GWDBaseActivity;

/**
 * 收藏功能测试页
 */
public class CollectionDebugActivity extends GWDBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_collection_debug_layout);


    }
}
