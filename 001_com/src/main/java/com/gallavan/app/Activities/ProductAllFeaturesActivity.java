/*
 * Shows a product's good and bad features as two-column rows, each feature opening its reviews.
 * Both lists come from the ProductDetail passed in the intent, and each section and the divider
 * between them stay hidden unless it has content. Rows are inflated in pairs: an even index
 * creates a new row and fills its first slot, and the next odd index fills the second slot of that
 * same row.
 */
package com.gallavan.app.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.app.Activities.Base.GallaVanBottomNavigationActivity;
import com.gallavan.app.Network.WebOperations.GetProductDetailOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;

public class ProductAllFeaturesActivity extends GallaVanBottomNavigationActivity {
    private LinearLayout goodFeatureContainer,badFeatureContainer;
    public static final String PRODUCT_DETAIL = "product_detail";
    private GetProductDetailOperation.ProductDetail productDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_all_features_view);
        // The detail must be in the intent under PRODUCT_DETAIL; the code below reads its lists
        // without a null check.
        productDetail = (GetProductDetailOperation.ProductDetail)getIntent().getSerializableExtra(PRODUCT_DETAIL);
        // Kept across loop steps so an odd index writes into the row created at the even index
        // before it.
        LinearLayout container = null;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int i;
        if(productDetail.product.featureGoodsList.size()>0)
        {
            ((LinearLayout)findViewById(R.id.product_feature_good)).setVisibility(View.VISIBLE);
            goodFeatureContainer = (LinearLayout)findViewById(R.id.feature_good_container);
            for(i = 0;i <productDetail.product.featureGoodsList.size();i++)
            {
                // Each row holds two features, so a new one is inflated for indices 0, 2, 4 and so
                // on; five features give rows 0-1, 2-3 and 4 alone.
                if(i%2 == 0)
                {
                    container = (LinearLayout)inflater.inflate(R.layout.product_feature_item_view, null);
                    goodFeatureContainer.addView(container,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                if(i%2 == 0)
                {
                    ((TextView)container.findViewById(R.id.feature_item_text_1)).setText(productDetail.product.featureGoodsList.get(i).feature_good);
                    // The loop counter keeps changing, so each listener keeps its own copy of the
                    // index to look up the feature it opens.
                    final int index = i;
                    ((LinearLayout)container.findViewById(R.id.feature_item_1)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Type 0 marks a good feature; the reviews screen also gets the
                            // product's url_crc and site_id plus the feature's id and text.
                            ActivityUtility.gotoProductFeatureReviewsActivity(ProductAllFeaturesActivity.this,productDetail.product.url_crc,productDetail.product.site_id,0,productDetail.product.featureGoodsList.get(index).feature_good_id,productDetail.product.featureGoodsList.get(index).feature_good);
                        }
                    });
                }
                else
                {
                    ((LinearLayout)container.findViewById(R.id.feature_item_2)).setVisibility(View.VISIBLE);
                    ((TextView)container.findViewById(R.id.feature_item_text_2)).setText(productDetail.product.featureGoodsList.get(i).feature_good);
                    final int index = i;
                    ((LinearLayout)container.findViewById(R.id.feature_item_2)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityUtility.gotoProductFeatureReviewsActivity(ProductAllFeaturesActivity.this,productDetail.product.url_crc,productDetail.product.site_id,0,productDetail.product.featureGoodsList.get(index).feature_good_id,productDetail.product.featureGoodsList.get(index).feature_good);
                        }
                    });
                }
            }
        }
        if(productDetail.product.featureBadsList.size()>0)
        {
            ((LinearLayout)findViewById(R.id.product_feature_bad)).setVisibility(View.VISIBLE);
            badFeatureContainer = (LinearLayout)findViewById(R.id.feature_bad_container);
            // Same pairing as the good list, reusing container; i restarts at 0, so the first bad
            // feature always starts a new row.
            for(i = 0;i <productDetail.product.featureBadsList.size();i++)
            {
                if(i%2 == 0)
                {
                    container = (LinearLayout)inflater.inflate(R.layout.product_feature_item_view, null);
                    badFeatureContainer.addView(container,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                if(i%2 == 0)
                {
                    ((TextView)container.findViewById(R.id.feature_item_text_1)).setText(productDetail.product.featureBadsList.get(i).feature_bad);
                    final int index = i;
                    ((LinearLayout)container.findViewById(R.id.feature_item_1)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Type 1 marks a bad feature; the other arguments match the
                            // good-feature case.
                            ActivityUtility.gotoProductFeatureReviewsActivity(ProductAllFeaturesActivity.this,productDetail.product.url_crc,productDetail.product.site_id,1,productDetail.product.featureBadsList.get(index).feature_bad_id,productDetail.product.featureBadsList.get(index).feature_bad);
                        }
                    });
                }
                else
                {
                    ((LinearLayout)container.findViewById(R.id.feature_item_2)).setVisibility(View.VISIBLE);
                    ((TextView)container.findViewById(R.id.feature_item_text_2)).setText(productDetail.product.featureBadsList.get(i).feature_bad);
                    final int index = i;
                    ((LinearLayout)container.findViewById(R.id.feature_item_2)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityUtility.gotoProductFeatureReviewsActivity(ProductAllFeaturesActivity.this,productDetail.product.url_crc,productDetail.product.site_id,1,productDetail.product.featureBadsList.get(index).feature_bad_id,productDetail.product.featureBadsList.get(index).feature_bad);
                        }
                    });
                }
            }
        }
        // The divider only makes sense between two shown sections, so it appears only when both
        // lists have items.
        if(productDetail.product.featureGoodsList.size()>0 && productDetail.product.featureBadsList.size()>0)
        {
            ((LinearLayout)findViewById(R.id.product_feature_devider)).setVisibility(View.VISIBLE);
        }
        initBottomListener();
    }
}
