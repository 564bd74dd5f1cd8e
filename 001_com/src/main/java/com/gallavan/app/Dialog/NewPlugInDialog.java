/*
 * Shows a panel of similar products split into up to three groups, each led by a banner row,
 * inside a view the caller supplies. setPlugInDialogData stores the data and calls dialogInitial,
 * which flattens the groups into one list for the adapter. It then calls initBannerView, which
 * fills the top and bottom banner views and tells the list view where each banner row sits.
 * showDialog and dismissDialog only animate and toggle the supplied view. A product click closes
 * the panel and hands the product url to the registered listener.
 */
package com.gallavan.app.Dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.app.Adapter.PlugInSimilarProductListAdapter;
import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Network.WebOperations.GetPlugInDataOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.DeviceUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;

import java.util.ArrayList;

/**
 * 插件页面
 */
public class NewPlugInDialog {
    private Context context;
    private View view;
    /**
     * Wraps the list found in the supplied view; every list call goes through getListView().
     */
    private CommonRefreshableListView commonListView;
    private FrameLayout listViewLayout;

    private PlugInSimilarProductListAdapter similarProductAdapter;
    /**
     * Flat rows in display order: a banner row, then that group's product rows, for each group
     * that has products. Rebuilt on every setPlugInDialogData call.
     */
    private ArrayList<GetPlugInDataOperation.SimilarProduct> similarProductList;
    /**
     * Last data passed in; initBannerView reads group sizes and min prices from it again when it
     * sets banner text.
     */
    private GetPlugInDataOperation.PlugInData similarProducts;
    private OnSimilarItemClickListener listener;
    private LinearLayout topBannerView_1, topBannerView_2, topBannerView_3, bottomBannerView_1, bottomBannerView_2;
    private TextView topBannerTitle_1, topBannerSaleCnt_1, topBannerMinPrice_1, topBannerTitle_2, topBannerSaleCnt_2, topBannerMinPrice_2, topBannerTitle_3, topBannerSaleCnt_3, topBannerMinPrice_3;
    private TextView bottomBannerTitle_1, bottomBannerSaleCnt_1, bottomBannerMinPrice_1, bottomBannerTitle_2, bottomBannerSaleCnt_2, bottomBannerMinPrice_2;
    /**
     * All three flags are reset to false in initBannerView before each scan, so these initial
     * values only matter before the first scan.
     */
    private boolean hasBanner_1, hasBanner_2, hasBanner_3 = false;
    /**
     * Indexes into similarProductList of the first, second and third banner rows; an absent banner
     * keeps 0.
     */
    private int bannerPosition_1, bannerPosition_2, bannerPosition_3 = 0;
    public void setOnSimilarItemClickListener(final OnSimilarItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * The supplied view must contain list_view_layout, the list, the banner views and empty_info,
     * since each is looked up by id. Pull-to-refresh and load-more are off because the whole
     * result is added at once.
     */
    public NewPlugInDialog(final Context context, final View view) {
        this.context = context;
        this.view = view;

        this.listViewLayout = (FrameLayout) view.findViewById(R.id.list_view_layout);

        commonListView = new CommonRefreshableListView(view, null);
        commonListView.getListView().setRefreshEnabled(false);
        commonListView.getListView().setLoadMoreEnabled(false);
        similarProductAdapter = new PlugInSimilarProductListAdapter(context);
        commonListView.getListView().setAdapter(similarProductAdapter);
        similarProductList = new ArrayList<>();
    }

    /**
     * The list is cleared first so each call replaces the rows rather than appending. Call this
     * before showing, since the banner views and click handling are only set up here.
     */
    public void setPlugInDialogData(GetPlugInDataOperation.PlugInData data) {
        similarProducts = data;
        similarProductList.clear();
        dialogInitial();
    }

    /**
     * Groups are added in the fixed order product_type 1, 2, 3, and an empty or null group adds
     * nothing. Example: 2 type-1 and 3 type-3 products with no type-2 products give [banner1, p,
     * p, banner3, p, p, p]. The banners land at index 0 and index 3.
     */
    private void dialogInitial() {

        // Any exception stops the build but is ignored. Rows added before it stay in the list and
        // are still shown.
        try {
            //天猫
            if (similarProducts.tmall == null || similarProducts.tmall.productList.size() == 0) {

            } else {
                GetPlugInDataOperation.SimilarProduct bannerProduct;
                bannerProduct = new GetPlugInDataOperation.SimilarProduct();
                bannerProduct.isBanner = true;
                bannerProduct.product_type = 1;
                // The count shown on the banner is the number of products in the group, not a sum
                // of their sales volumes.
                bannerProduct.saleCnt = similarProducts.tmall.productList.size();
                bannerProduct.minPrice = similarProducts.tmall.min_price;
                similarProductList.add(bannerProduct);
                for (int i = 0; i < similarProducts.tmall.productList.size(); i++) {
                    GetPlugInDataOperation.SimilarProduct sProduct = new GetPlugInDataOperation.SimilarProduct();
                    GetPlugInDataOperation.PlugInTmallProduct product = similarProducts.tmall.productList.get(i);
                    sProduct.img_url = product.ori_pic_url;
                    sProduct.title = product.title;
                    sProduct.price = product.price;
                    // The store label joins a fixed prefix with the seller nick. Group 2 also adds
                    // the item location in parentheses.
                    sProduct.store_name = "店铺:" + product.nick;
                    sProduct.volume = product.volume;
                    sProduct.url = product.url;
                    sProduct.product_type = 1;
                    sProduct.isBanner = false;
                    similarProductList.add(sProduct);
                }
            }

            //淘宝
            if (similarProducts.taobao == null || similarProducts.taobao.productList.size() == 0) {

            } else {
                GetPlugInDataOperation.SimilarProduct bannerProduct;
                bannerProduct = new GetPlugInDataOperation.SimilarProduct();
                bannerProduct.isBanner = true;
                bannerProduct.product_type = 2;
                bannerProduct.saleCnt = similarProducts.taobao.productList.size();
                bannerProduct.minPrice = similarProducts.taobao.min_price;
                similarProductList.add(bannerProduct);
                for (int i = 0; i < similarProducts.taobao.productList.size(); i++) {
                    GetPlugInDataOperation.SimilarProduct sProduct = new GetPlugInDataOperation.SimilarProduct();
                    GetPlugInDataOperation.PlugInTaobaoProduct product = similarProducts.taobao.productList.get(i);
                    sProduct.img_url = product.ori_pic_url;
                    sProduct.title = product.title;
                    sProduct.price = product.price;
                    sProduct.store_name = "店铺:" + product.nick + "(" + product.item_location + ")";
                    sProduct.volume = product.volume;
                    sProduct.url = product.url;
                    sProduct.product_type = 2;
                    sProduct.isBanner = false;
                    similarProductList.add(sProduct);
                }
            }

            //b2c
            if (similarProducts.b2c == null || similarProducts.b2c.productList.size() == 0) {

            } else {
                GetPlugInDataOperation.SimilarProduct bannerProduct;
                bannerProduct = new GetPlugInDataOperation.SimilarProduct();
                bannerProduct.isBanner = true;
                bannerProduct.product_type = 3;
                bannerProduct.saleCnt = similarProducts.b2c.productList.size();
                bannerProduct.minPrice = similarProducts.b2c.min_price;
                similarProductList.add(bannerProduct);
                for (int i = 0; i < similarProducts.b2c.productList.size(); i++) {
                    GetPlugInDataOperation.SimilarProduct sProduct = new GetPlugInDataOperation.SimilarProduct();
                    GetPlugInDataOperation.PlugInB2CProduct product = similarProducts.b2c.productList.get(i);
                    sProduct.img_url = product.ori_pic_url;
                    sProduct.title = product.title;
                    // Unlike groups 1 and 2, group 3 rows set no volume and label the store with
                    // the site name.
                    sProduct.price = product.price;
                    sProduct.store_name = "商城:" + product.site_name;
                    sProduct.url = product.url;
                    sProduct.product_type = 3;
                    sProduct.isBanner = false;
                    similarProductList.add(sProduct);
                }
            }


        } catch (Exception ignored) {
        }

        // The adapter gets one group with an empty title holding every row. hasMore and
        // loadingMore are false because nothing further is fetched.
        commonListView.setStatus(CommonListView.ListStatus.IDLE);
        similarProductAdapter.clear();
        similarProductAdapter.addGroup("", similarProductList);
        similarProductAdapter.setHasMore(false);
        similarProductAdapter.setLoadingMore(false);
        commonListView.getListView().requestLayout();

        // Must run after the list is built, since banner slots and positions come from scanning
        // similarProductList.
        initBannerView();

        commonListView.getListView().smoothScrollBy(20, 100);
        // The click listener is replaced on every data load.
        commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Reads the item one before the clicked position. Banner rows do nothing. A
                // product row closes the panel and then passes its url to the listener. The
                // listener is called without a null check, so it must be set first.
                Object obj = adapterView.getItemAtPosition(pos - 1);
                if (obj != null && obj instanceof GetPlugInDataOperation.SimilarProduct) {
                    GetPlugInDataOperation.SimilarProduct product = (GetPlugInDataOperation.SimilarProduct) obj;
                    if (product.isBanner) {

                    } else {
                        dismissDialog();
                        listener.onItemClick(product.url);
                    }
                }
            }
        });
    }

    /**
     * Looks up the banner views again on every call, then scans the rows and fills banner slots by
     * the order the banners appear. Because the groups are always added in type order, only the
     * first banner can be type 1. The second can only be type 2 or 3, and the third can only be
     * type 3. The second and third banners also fill the two bottom slots.
     */
    private void initBannerView() {

        /*如果有两个或者三个BANNER，添加对应的BANNER View*/

        topBannerView_1 = (LinearLayout) view.findViewById(R.id.top_banner_view_1);
        topBannerTitle_1 = (TextView) view.findViewById(R.id.top_banner_title_1);
        topBannerSaleCnt_1 = (TextView) view.findViewById(R.id.top_banner_sale_cnt_1);
        topBannerMinPrice_1 = (TextView) view.findViewById(R.id.top_banner_min_price_1);

        topBannerView_2 = (LinearLayout) view.findViewById(R.id.top_banner_view_2);
        topBannerTitle_2 = (TextView) view.findViewById(R.id.top_banner_title_2);
        topBannerSaleCnt_2 = (TextView) view.findViewById(R.id.top_banner_sale_cnt_2);
        topBannerMinPrice_2 = (TextView) view.findViewById(R.id.top_banner_min_price_2);

        topBannerView_3 = (LinearLayout) view.findViewById(R.id.top_banner_view_3);
        topBannerTitle_3 = (TextView) view.findViewById(R.id.top_banner_title_3);
        topBannerSaleCnt_3 = (TextView) view.findViewById(R.id.top_banner_sale_cnt_3);
        topBannerMinPrice_3 = (TextView) view.findViewById(R.id.top_banner_min_price_3);

        bottomBannerView_1 = (LinearLayout) view.findViewById(R.id.bottom_banner_view_1);
        bottomBannerTitle_1 = (TextView) view.findViewById(R.id.bottom_banner_title_1);
        bottomBannerSaleCnt_1 = (TextView) view.findViewById(R.id.bottom_banner_sale_cnt_1);
        bottomBannerMinPrice_1 = (TextView) view.findViewById(R.id.bottom_banner_min_price_1);

        bottomBannerView_2 = (LinearLayout) view.findViewById(R.id.bottom_banner_view_2);
        bottomBannerTitle_2 = (TextView) view.findViewById(R.id.bottom_banner_title_2);
        bottomBannerSaleCnt_2 = (TextView) view.findViewById(R.id.bottom_banner_sale_cnt_2);
        bottomBannerMinPrice_2 = (TextView) view.findViewById(R.id.bottom_banner_min_price_2);

        int bannerCnt = 0;
        // Reset so a reload with fewer groups does not keep flags or positions from the previous
        // data.
        hasBanner_1 = hasBanner_2 = hasBanner_3 = false;
        bannerPosition_1 = bannerPosition_2 = bannerPosition_3 = 0;
        for (int i = 0; i < similarProductList.size(); i++) {
            if (similarProductList.get(i).isBanner) {
                // Continuing the example above, the banner at index 0 (type 1) fills top slot 1
                // with bannerPosition_1 = 0. The banner at index 3 (type 3) takes the else branch
                // in the next block and sets bannerPosition_2 = 3.
                if (bannerCnt == 0) {
                    bannerCnt++;
                    hasBanner_1 = true;
                    bannerPosition_1 = i;
                    GetPlugInDataOperation.SimilarProduct product = similarProductList.get(i);
                    if (product.product_type == 1) {
                        topBannerTitle_1.setText("天猫");
                        // The count and min price are read from similarProducts again, matching
                        // the saleCnt and minPrice already stored on the banner row.
                        topBannerSaleCnt_1.setText("(共" + similarProducts.tmall.productList.size() + "家)");
                        topBannerMinPrice_1.setText("￥" + similarProducts.tmall.min_price);
                    } else if (product.product_type == 2) {
                        topBannerTitle_1.setText("淘宝");
                        topBannerSaleCnt_1.setText("(共" + similarProducts.taobao.productList.size() + "家)");
                        topBannerMinPrice_1.setText("￥" + similarProducts.taobao.min_price);
                    } else {
                        topBannerTitle_1.setText("商城");
                        topBannerSaleCnt_1.setText("(共" + similarProducts.b2c.productList.size() + "家)");
                        topBannerMinPrice_1.setText("￥" + similarProducts.b2c.min_price);
                    }
                } else if (bannerCnt == 1) {
                    bannerCnt++;
                    hasBanner_2 = true;
                    bannerPosition_2 = i;
                    GetPlugInDataOperation.SimilarProduct product = similarProductList.get(i);
                    if (product.product_type == 2) {
                        topBannerTitle_2.setText("淘宝");
                        topBannerSaleCnt_2.setText("(共" + similarProducts.taobao.productList.size() + "家)");
                        topBannerMinPrice_2.setText("￥" + similarProducts.taobao.min_price);
                        bottomBannerTitle_1.setText("淘宝");
                        bottomBannerSaleCnt_1.setText("(共" + similarProducts.taobao.productList.size() + "家)");
                        bottomBannerMinPrice_1.setText("￥" + similarProducts.taobao.min_price);
                    } else {
                        topBannerTitle_2.setText("商城");
                        topBannerSaleCnt_2.setText("(共" + similarProducts.b2c.productList.size() + "家)");
                        topBannerMinPrice_2.setText("￥" + similarProducts.b2c.min_price);
                        bottomBannerTitle_1.setText("商城");
                        bottomBannerSaleCnt_1.setText("(共" + similarProducts.b2c.productList.size() + "家)");
                        bottomBannerMinPrice_1.setText("￥" + similarProducts.b2c.min_price);
                    }
                } else if (bannerCnt == 2) {
                    bannerCnt++;
                    hasBanner_3 = true;
                    bannerPosition_3 = i;
                    // The third banner is written as group 3 without checking product_type, which
                    // the fixed group order makes the only possible case.
                    topBannerTitle_3.setText("商城");
                    topBannerSaleCnt_3.setText("(共" + similarProducts.b2c.productList.size() + "家)");
                    topBannerMinPrice_3.setText("￥" + similarProducts.b2c.min_price);
                    bottomBannerTitle_2.setText("商城");
                    bottomBannerSaleCnt_2.setText("(共" + similarProducts.b2c.productList.size() + "家)");
                    bottomBannerMinPrice_2.setText("￥" + similarProducts.b2c.min_price);
                }
            }
        }

        // The list view receives every banner view, which banners exist and where their rows are.
        // The bottom views pair with banners 2 and 3.
        commonListView.getListView().setBannerView(topBannerView_1, topBannerView_2, topBannerView_3, bottomBannerView_1, bottomBannerView_2, hasBanner_1, hasBanner_2, hasBanner_3, bannerPosition_1, bannerPosition_2, bannerPosition_3);
        topBannerView_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the top and then scrolls by 160 dp converted to pixels over 100 ms. For
                // example, a density of 2.0 gives 320 px.
                commonListView.getListView().setSelection(0);
                commonListView.getListView().smoothScrollBy((int) (160 * DeviceUtility.getInstance(context).getScreenDensity()), 100);
            }
        });
        topBannerView_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GallaVanLog.log("bannerPosition_2", String.valueOf(bannerPosition_2));
                // Selects the second banner row, then nudges the list 80 px over 100 ms.
                commonListView.getListView().setSelection(bannerPosition_2);
                commonListView.getListView().smoothScrollBy(80, 100);
            }
        });
        topBannerView_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonListView.getListView().setSelection(bannerPosition_3);
                commonListView.getListView().smoothScrollBy(80, 100);
            }
        });

        bottomBannerView_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom views jump to the same rows as top banners 2 and 3. If that banner is
                // absent, its position is 0 and the jump goes to the top.
                commonListView.getListView().setSelection(bannerPosition_2);
                commonListView.getListView().smoothScrollBy(80, 100);
            }
        });
        bottomBannerView_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonListView.getListView().setSelection(bannerPosition_3);
                commonListView.getListView().smoothScrollBy(80, 100);
            }
        });
    }

    /**
     * Only makes the supplied view visible and attaches the slide-in animation; it does not load
     * data.
     */
    public void showDialog() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.plugin_in_from_bottom);

        view.setVisibility(View.VISIBLE);
        view.setAnimation(animation);

    }

    /**
     * Attaches the slide-out animation and then hides the view at once with GONE.
     */
    public void dismissDialog() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.plugin_out_to_bottom);

        view.setAnimation(animation);

        view.setVisibility(View.GONE);
    }

    public interface OnSimilarItemClickListener {
        void onItemClick(String url);
    }

    /**
     * Hides the list area and shows the empty_info text instead; setNoEmpty reverses this.
     */
    public void setEmpty() {
        listViewLayout.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.empty_info)).setVisibility(View.VISIBLE);
    }

    public void setNoEmpty() {
        listViewLayout.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.empty_info)).setVisibility(View.GONE);
    }
}
