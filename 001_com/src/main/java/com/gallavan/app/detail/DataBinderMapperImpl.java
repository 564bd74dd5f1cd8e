package com.gallavan.app.detail;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.gallavan.app.detail.databinding.DetailActivityLinkCouponBindingImpl;
import com.gallavan.app.detail.databinding.DetailActivityPromoHistoriesBindingImpl;
import com.gallavan.app.detail.databinding.DetailActivitySaleProductLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailActivitySameImageProductListBindingImpl;
import com.gallavan.app.detail.databinding.DetailActivitySamePromoProductBindingImpl;
import com.gallavan.app.detail.databinding.DetailActivitySearchProductLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailActivityTaoCouponProductLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailActivityUpdateFollowBindingImpl;
import com.gallavan.app.detail.databinding.DetailActivityUrlProductLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailActivityZdmProductLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailDefaultItemSkuLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailDefaultProductNormalListLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailGallavanBottomLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemBindShopBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemDetailBannersLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemDetailFooterLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemDetailProductCouponBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemDetailProductGallavanRebateBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemDetailProductRebateBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemFollowLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemHeaderLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemImagepageBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemLoginLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemMultiimageBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemProductHeaderBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemProductPriceHistoryBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemPromohistoryLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemRecommendLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemSearchProductInfoLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemSubCategoryProductLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemUrlInfoLayoutBindingImpl;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_DETAILACTIVITYLINKCOUPON = 1;
  private static final int LAYOUT_DETAILACTIVITYPROMOHISTORIES = 2;
  private static final int LAYOUT_DETAILACTIVITYSALEPRODUCTLAYOUT = 3;
  private static final int LAYOUT_DETAILACTIVITYSAMEIMAGEPRODUCTLIST = 4;
  private static final int LAYOUT_DETAILACTIVITYSAMEPROMOPRODUCT = 5;
  private static final int LAYOUT_DETAILACTIVITYSEARCHPRODUCTLAYOUT = 6;
  private static final int LAYOUT_DETAILACTIVITYTAOCOUPONPRODUCTLAYOUT = 7;
  private static final int LAYOUT_DETAILACTIVITYUPDATEFOLLOW = 8;
  private static final int LAYOUT_DETAILACTIVITYURLPRODUCTLAYOUT = 9;
  private static final int LAYOUT_DETAILACTIVITYZDMPRODUCTLAYOUT = 10;
  private static final int LAYOUT_DETAILDEFAULTITEMSKULAYOUT = 11;
  private static final int LAYOUT_DETAILDEFAULTPRODUCTNORMALLISTLAYOUT = 12;
  private static final int LAYOUT_DETAILGALLAVANBOTTOMLAYOUT = 13;
  private static final int LAYOUT_DETAILITEMBINDSHOP = 14;
  private static final int LAYOUT_DETAILITEMDETAILBANNERSLAYOUT = 15;
  private static final int LAYOUT_DETAILITEMDETAILFOOTERLAYOUT = 16;
  private static final int LAYOUT_DETAILITEMDETAILPRODUCTCOUPON = 17;
  private static final int LAYOUT_DETAILITEMDETAILPRODUCTGALLAVANREBATE = 18;
  private static final int LAYOUT_DETAILITEMDETAILPRODUCTREBATE = 19;
  private static final int LAYOUT_DETAILITEMFOLLOWLAYOUT = 20;
  private static final int LAYOUT_DETAILITEMHEADERLAYOUT = 21;
  private static final int LAYOUT_DETAILITEMIMAGEPAGE = 22;
  private static final int LAYOUT_DETAILITEMLOGINLAYOUT = 23;
  private static final int LAYOUT_DETAILITEMMULTIIMAGE = 24;
  private static final int LAYOUT_DETAILITEMPRODUCTHEADER = 25;
  private static final int LAYOUT_DETAILITEMPRODUCTPRICEHISTORY = 26;
  private static final int LAYOUT_DETAILITEMPROMOHISTORYLAYOUT = 27;
  private static final int LAYOUT_DETAILITEMRECOMMENDLAYOUT = 28;
  private static final int LAYOUT_DETAILITEMSEARCHPRODUCTINFOLAYOUT = 29;
  private static final int LAYOUT_DETAILITEMSUBCATEGORYPRODUCTLAYOUT = 30;
  private static final int LAYOUT_DETAILITEMURLINFOLAYOUT = 31;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(31);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_activity_link_coupon, LAYOUT_DETAILACTIVITYLINKCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_activity_promo_histories, LAYOUT_DETAILACTIVITYPROMOHISTORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_activity_sale_product_layout, LAYOUT_DETAILACTIVITYSALEPRODUCTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_activity_same_image_product_list, LAYOUT_DETAILACTIVITYSAMEIMAGEPRODUCTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_activity_same_promo_product, LAYOUT_DETAILACTIVITYSAMEPROMOPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_activity_search_product_layout, LAYOUT_DETAILACTIVITYSEARCHPRODUCTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_activity_tao_coupon_product_layout, LAYOUT_DETAILACTIVITYTAOCOUPONPRODUCTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_activity_update_follow, LAYOUT_DETAILACTIVITYUPDATEFOLLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_activity_url_product_layout, LAYOUT_DETAILACTIVITYURLPRODUCTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_activity_zdm_product_layout, LAYOUT_DETAILACTIVITYZDMPRODUCTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_default_item_sku_layout, LAYOUT_DETAILDEFAULTITEMSKULAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_default_product_normal_list_layout, LAYOUT_DETAILDEFAULTPRODUCTNORMALLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_gallavan_bottom_layout, LAYOUT_DETAILGALLAVANBOTTOMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_bind_shop, LAYOUT_DETAILITEMBINDSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_detail_banners_layout, LAYOUT_DETAILITEMDETAILBANNERSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_detail_footer_layout, LAYOUT_DETAILITEMDETAILFOOTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_detail_product_coupon, LAYOUT_DETAILITEMDETAILPRODUCTCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_detail_product_gallavan_rebate, LAYOUT_DETAILITEMDETAILPRODUCTGALLAVANREBATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_detail_product_rebate, LAYOUT_DETAILITEMDETAILPRODUCTREBATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_follow_layout, LAYOUT_DETAILITEMFOLLOWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_header_layout, LAYOUT_DETAILITEMHEADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_imagepage, LAYOUT_DETAILITEMIMAGEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_login_layout, LAYOUT_DETAILITEMLOGINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_multiimage, LAYOUT_DETAILITEMMULTIIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_product_header, LAYOUT_DETAILITEMPRODUCTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_product_price_history, LAYOUT_DETAILITEMPRODUCTPRICEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_promohistory_layout, LAYOUT_DETAILITEMPROMOHISTORYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_recommend_layout, LAYOUT_DETAILITEMRECOMMENDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_search_product_info_layout, LAYOUT_DETAILITEMSEARCHPRODUCTINFOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_sub_category_product_layout, LAYOUT_DETAILITEMSUBCATEGORYPRODUCTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_url_info_layout, LAYOUT_DETAILITEMURLINFOLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DETAILACTIVITYLINKCOUPON: {
          if ("layout/detail_activity_link_coupon_0".equals(tag)) {
            return new DetailActivityLinkCouponBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_activity_link_coupon is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILACTIVITYPROMOHISTORIES: {
          if ("layout/detail_activity_promo_histories_0".equals(tag)) {
            return new DetailActivityPromoHistoriesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_activity_promo_histories is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILACTIVITYSALEPRODUCTLAYOUT: {
          if ("layout/detail_activity_sale_product_layout_0".equals(tag)) {
            return new DetailActivitySaleProductLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_activity_sale_product_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILACTIVITYSAMEIMAGEPRODUCTLIST: {
          if ("layout/detail_activity_same_image_product_list_0".equals(tag)) {
            return new DetailActivitySameImageProductListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_activity_same_image_product_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILACTIVITYSAMEPROMOPRODUCT: {
          if ("layout/detail_activity_same_promo_product_0".equals(tag)) {
            return new DetailActivitySamePromoProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_activity_same_promo_product is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILACTIVITYSEARCHPRODUCTLAYOUT: {
          if ("layout/detail_activity_search_product_layout_0".equals(tag)) {
            return new DetailActivitySearchProductLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_activity_search_product_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILACTIVITYTAOCOUPONPRODUCTLAYOUT: {
          if ("layout/detail_activity_tao_coupon_product_layout_0".equals(tag)) {
            return new DetailActivityTaoCouponProductLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_activity_tao_coupon_product_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILACTIVITYUPDATEFOLLOW: {
          if ("layout/detail_activity_update_follow_0".equals(tag)) {
            return new DetailActivityUpdateFollowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_activity_update_follow is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILACTIVITYURLPRODUCTLAYOUT: {
          if ("layout/detail_activity_url_product_layout_0".equals(tag)) {
            return new DetailActivityUrlProductLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_activity_url_product_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILACTIVITYZDMPRODUCTLAYOUT: {
          if ("layout/detail_activity_zdm_product_layout_0".equals(tag)) {
            return new DetailActivityZdmProductLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_activity_zdm_product_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILDEFAULTITEMSKULAYOUT: {
          if ("layout/detail_default_item_sku_layout_0".equals(tag)) {
            return new DetailDefaultItemSkuLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_default_item_sku_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILDEFAULTPRODUCTNORMALLISTLAYOUT: {
          if ("layout/detail_default_product_normal_list_layout_0".equals(tag)) {
            return new DetailDefaultProductNormalListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_default_product_normal_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILGALLAVANBOTTOMLAYOUT: {
          if ("layout/detail_gallavan_bottom_layout_0".equals(tag)) {
            return new DetailGallavanBottomLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_gallavan_bottom_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILITEMBINDSHOP: {
          if ("layout/detail_item_bind_shop_0".equals(tag)) {
            return new DetailItemBindShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_bind_shop is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILITEMDETAILBANNERSLAYOUT: {
          if ("layout/detail_item_detail_banners_layout_0".equals(tag)) {
            return new DetailItemDetailBannersLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_detail_banners_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILITEMDETAILFOOTERLAYOUT: {
          if ("layout/detail_item_detail_footer_layout_0".equals(tag)) {
            return new DetailItemDetailFooterLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_detail_footer_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILITEMDETAILPRODUCTCOUPON: {
          if ("layout/detail_item_detail_product_coupon_0".equals(tag)) {
            return new DetailItemDetailProductCouponBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_detail_product_coupon is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILITEMDETAILPRODUCTGALLAVANREBATE: {
          if ("layout/detail_item_detail_product_gallavan_rebate_0".equals(tag)) {
            return new DetailItemDetailProductGallavanRebateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_detail_product_gallavan_rebate is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILITEMDETAILPRODUCTREBATE: {
          if ("layout/detail_item_detail_product_rebate_0".equals(tag)) {
            return new DetailItemDetailProductRebateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_detail_product_rebate is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILITEMFOLLOWLAYOUT: {
          if ("layout/detail_item_follow_layout_0".equals(tag)) {
            return new DetailItemFollowLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_follow_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILITEMHEADERLAYOUT: {
          if ("layout/detail_item_header_layout_0".equals(tag)) {
            return new DetailItemHeaderLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_header_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILITEMIMAGEPAGE: {
          if ("layout/detail_item_imagepage_0".equals(tag)) {
            return new DetailItemImagepageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_imagepage is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILITEMLOGINLAYOUT: {
          if ("layout/detail_item_login_layout_0".equals(tag)) {
            return new DetailItemLoginLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_login_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILITEMMULTIIMAGE: {
          if ("layout/detail_item_multiimage_0".equals(tag)) {
            return new DetailItemMultiimageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_multiimage is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILITEMPRODUCTHEADER: {
          if ("layout/detail_item_product_header_0".equals(tag)) {
            return new DetailItemProductHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_product_header is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILITEMPRODUCTPRICEHISTORY: {
          if ("layout/detail_item_product_price_history_0".equals(tag)) {
            return new DetailItemProductPriceHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_product_price_history is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILITEMPROMOHISTORYLAYOUT: {
          if ("layout/detail_item_promohistory_layout_0".equals(tag)) {
            return new DetailItemPromohistoryLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_promohistory_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILITEMRECOMMENDLAYOUT: {
          if ("layout/detail_item_recommend_layout_0".equals(tag)) {
            return new DetailItemRecommendLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_recommend_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILITEMSEARCHPRODUCTINFOLAYOUT: {
          if ("layout/detail_item_search_product_info_layout_0".equals(tag)) {
            return new DetailItemSearchProductInfoLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_search_product_info_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILITEMSUBCATEGORYPRODUCTLAYOUT: {
          if ("layout/detail_item_sub_category_product_layout_0".equals(tag)) {
            return new DetailItemSubCategoryProductLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_sub_category_product_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILITEMURLINFOLAYOUT: {
          if ("layout/detail_item_url_info_layout_0".equals(tag)) {
            return new DetailItemUrlInfoLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_url_info_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.wg.module_core.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

    static {
      sKeys.put("layout/detail_activity_link_coupon_0", com.gallavan.app.detail.R.layout.detail_activity_link_coupon);
      sKeys.put("layout/detail_activity_promo_histories_0", com.gallavan.app.detail.R.layout.detail_activity_promo_histories);
      sKeys.put("layout/detail_activity_sale_product_layout_0", com.gallavan.app.detail.R.layout.detail_activity_sale_product_layout);
      sKeys.put("layout/detail_activity_same_image_product_list_0", com.gallavan.app.detail.R.layout.detail_activity_same_image_product_list);
      sKeys.put("layout/detail_activity_same_promo_product_0", com.gallavan.app.detail.R.layout.detail_activity_same_promo_product);
      sKeys.put("layout/detail_activity_search_product_layout_0", com.gallavan.app.detail.R.layout.detail_activity_search_product_layout);
      sKeys.put("layout/detail_activity_tao_coupon_product_layout_0", com.gallavan.app.detail.R.layout.detail_activity_tao_coupon_product_layout);
      sKeys.put("layout/detail_activity_update_follow_0", com.gallavan.app.detail.R.layout.detail_activity_update_follow);
      sKeys.put("layout/detail_activity_url_product_layout_0", com.gallavan.app.detail.R.layout.detail_activity_url_product_layout);
      sKeys.put("layout/detail_activity_zdm_product_layout_0", com.gallavan.app.detail.R.layout.detail_activity_zdm_product_layout);
      sKeys.put("layout/detail_default_item_sku_layout_0", com.gallavan.app.detail.R.layout.detail_default_item_sku_layout);
      sKeys.put("layout/detail_default_product_normal_list_layout_0", com.gallavan.app.detail.R.layout.detail_default_product_normal_list_layout);
      sKeys.put("layout/detail_gallavan_bottom_layout_0", com.gallavan.app.detail.R.layout.detail_gallavan_bottom_layout);
      sKeys.put("layout/detail_item_bind_shop_0", com.gallavan.app.detail.R.layout.detail_item_bind_shop);
      sKeys.put("layout/detail_item_detail_banners_layout_0", com.gallavan.app.detail.R.layout.detail_item_detail_banners_layout);
      sKeys.put("layout/detail_item_detail_footer_layout_0", com.gallavan.app.detail.R.layout.detail_item_detail_footer_layout);
      sKeys.put("layout/detail_item_detail_product_coupon_0", com.gallavan.app.detail.R.layout.detail_item_detail_product_coupon);
      sKeys.put("layout/detail_item_detail_product_gallavan_rebate_0", com.gallavan.app.detail.R.layout.detail_item_detail_product_gallavan_rebate);
      sKeys.put("layout/detail_item_detail_product_rebate_0", com.gallavan.app.detail.R.layout.detail_item_detail_product_rebate);
      sKeys.put("layout/detail_item_follow_layout_0", com.gallavan.app.detail.R.layout.detail_item_follow_layout);
      sKeys.put("layout/detail_item_header_layout_0", com.gallavan.app.detail.R.layout.detail_item_header_layout);
      sKeys.put("layout/detail_item_imagepage_0", com.gallavan.app.detail.R.layout.detail_item_imagepage);
      sKeys.put("layout/detail_item_login_layout_0", com.gallavan.app.detail.R.layout.detail_item_login_layout);
      sKeys.put("layout/detail_item_multiimage_0", com.gallavan.app.detail.R.layout.detail_item_multiimage);
      sKeys.put("layout/detail_item_product_header_0", com.gallavan.app.detail.R.layout.detail_item_product_header);
      sKeys.put("layout/detail_item_product_price_history_0", com.gallavan.app.detail.R.layout.detail_item_product_price_history);
      sKeys.put("layout/detail_item_promohistory_layout_0", com.gallavan.app.detail.R.layout.detail_item_promohistory_layout);
      sKeys.put("layout/detail_item_recommend_layout_0", com.gallavan.app.detail.R.layout.detail_item_recommend_layout);
      sKeys.put("layout/detail_item_search_product_info_layout_0", com.gallavan.app.detail.R.layout.detail_item_search_product_info_layout);
      sKeys.put("layout/detail_item_sub_category_product_layout_0", com.gallavan.app.detail.R.layout.detail_item_sub_category_product_layout);
      sKeys.put("layout/detail_item_url_info_layout_0", com.gallavan.app.detail.R.layout.detail_item_url_info_layout);
    }
  }
}
