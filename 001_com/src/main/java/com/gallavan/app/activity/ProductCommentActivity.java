package com.gallavan.app.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.gallavan.app.R;
import com.gallavan.app.activity.fragment.ProductCommentFragment;

/**
 * The reviews of a shop-around product, opened from its detail: ProductCommentFragment under a
 * title bar, given the product id, the review counts, the review tags and the tag chosen.
 */
public class ProductCommentActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_comment);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            ProductCommentFragment fragment = new ProductCommentFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
