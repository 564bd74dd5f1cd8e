/*
 * Maps the detail module's layout resource ids to their generated binding classes, and back again.
 * getDataBinder turns a layout id into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP,
 * checks the root view's tag, and constructs the matching binding. getLayoutId goes the other way,
 * from a tag string to a layout id, and convertBrIdToString names bindable property ids. The two
 * lookup tables and the switch must list the same 26 layouts, and collectDependencies returns
 * further mappers for other modules.
 */
package com.gallavan.app.detail;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.gallavan.app.detail.databinding.DetailActivityLinkCouponBindingImpl;
import com.gallavan.app.detail.databinding.DetailActivityUrlProductLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailActivitySearchProductLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemSearchProductInfoLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailActivitySamePromoProductBindingImpl;
import com.gallavan.app.detail.databinding.DetailActivitySameImageProductListBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemBindShopBindingImpl;
import com.gallavan.app.detail.databinding.DetailDefaultProductNormalListLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailGallavanBottomLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemMultiimageBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemDetailFooterLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemDetailProductCouponBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemHeaderLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemPromohistoryLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemDetailBannersLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemProductPriceHistoryBindingImpl;
import com.gallavan.app.detail.databinding.DetailActivityTaoCouponProductLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemTaoProductInfoLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemFollowLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemLoginLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemSimilarFooterLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailDefaultItemSkuLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailActivityZdmProductLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailActivitySaleProductLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemRecommendLayoutBindingImpl;
import com.gallavan.app.detail.databinding.DetailItemZdmInfoLayoutBindingImpl;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout appears in four places: a LAYOUT_ constant, an entry in INTERNAL_LAYOUT_ID_LOOKUP,
 * an entry in InnerLayoutIdLookup, and a switch case. Adding or renaming a layout means updating
 * all four.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants only need to be positive and distinct. 0 is what the lookup returns for an
   * unknown layout id, and Java rejects duplicate case labels, so a clash fails to compile rather
   * than misrouting a layout.
   */
  private static final int LAYOUT_DETAILGALLAVANBOTTOMLAYOUT = 1;
  private static final int LAYOUT_DETAILITEMDETAILFOOTERLAYOUT = 2;
  private static final int LAYOUT_DETAILITEMDETAILPRODUCTCOUPON = 3;
  private static final int LAYOUT_DETAILITEMHEADERLAYOUT = 4;
  private static final int LAYOUT_DETAILITEMPROMOHISTORYLAYOUT = 5;

  private static final int LAYOUT_DETAILACTIVITYSAMEPROMOPRODUCT = 6;

  private static final int LAYOUT_DETAILACTIVITYLINKCOUPON = 7;

  private static final int LAYOUT_DETAILACTIVITYSAMEIMAGEPRODUCTLIST = 8;
  private static final int LAYOUT_DETAILITEMBINDSHOP = 9;

  /**
   * From here the constants are hex values rather than a running count. Nothing in the class
   * depends on their size or grouping, only on their being unique and above zero.
   */
  private static final int LAYOUT_DETAILACTIVITYURLPRODUCTLAYOUT = 0x5400;

  private static final int LAYOUT_DETAILACTIVITYSEARCHPRODUCTLAYOUT = 0x5504;

  private static final int LAYOUT_DETAILITEMSEARCHPRODUCTINFOLAYOUT = 0x5505;

  private static final int LAYOUT_DETAILDEFAULTPRODUCTNORMALLISTLAYOUT = 0x4d00;

  private static final int LAYOUT_DETAILITEMMULTIIMAGE = 0x4d01;

  private static final int LAYOUT_DETAILITEMDETAILBANNERSLAYOUT = 0x4c00;

  private static final int LAYOUT_DETAILITEMPRODUCTPRICEHISTORY = 0x4c01;

  private static final int LAYOUT_DETAILACTIVITYTAOCOUPONPRODUCTLAYOUT = 0x5300;

  private static final int LAYOUT_DETAILITEMTAOPRODUCTINFOLAYOUT = 0x5301;
  private static final int LAYOUT_DETAILITEMFOLLOWLAYOUT = 0x5500;

  private static final int LAYOUT_DETAILITEMLOGINLAYOUT = 0x5501;

  private static final int LAYOUT_DETAILITEMSIMILARFOOTERLAYOUT = 0x5502;

  private static final int LAYOUT_DETAILDEFAULTITEMSKULAYOUT = 0x5503;

  private static final int LAYOUT_DETAILACTIVITYZDMPRODUCTLAYOUT = 0x5302;

  private static final int LAYOUT_DETAILITEMRECOMMENDLAYOUT = 0x5303;

  private static final int LAYOUT_DETAILITEMZDMINFOLAYOUT = 0x5304;

  private static final int LAYOUT_DETAILACTIVITYSALEPRODUCTLAYOUT = 0x5305;

  /**
   * 7 is only an initial capacity; the SparseIntArray grows as the static block puts all 26 layout
   * ids.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    // The keys are the module's R.layout ids and the values the local constants. Each pair must
    // agree with the switch case that builds that layout's binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_gallavan_bottom_layout, LAYOUT_DETAILGALLAVANBOTTOMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_detail_footer_layout, LAYOUT_DETAILITEMDETAILFOOTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_detail_product_coupon, LAYOUT_DETAILITEMDETAILPRODUCTCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_header_layout, LAYOUT_DETAILITEMHEADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_promohistory_layout, LAYOUT_DETAILITEMPROMOHISTORYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_activity_same_promo_product, LAYOUT_DETAILACTIVITYSAMEPROMOPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_activity_link_coupon, LAYOUT_DETAILACTIVITYLINKCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_activity_same_image_product_list, LAYOUT_DETAILACTIVITYSAMEIMAGEPRODUCTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_bind_shop, LAYOUT_DETAILITEMBINDSHOP);
    // The remaining puts use the hex constants. Their order does not matter, because a
    // SparseIntArray keeps its keys sorted.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_activity_url_product_layout, LAYOUT_DETAILACTIVITYURLPRODUCTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_activity_search_product_layout, LAYOUT_DETAILACTIVITYSEARCHPRODUCTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_search_product_info_layout, LAYOUT_DETAILITEMSEARCHPRODUCTINFOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_default_product_normal_list_layout, LAYOUT_DETAILDEFAULTPRODUCTNORMALLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_multiimage, LAYOUT_DETAILITEMMULTIIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_detail_banners_layout, LAYOUT_DETAILITEMDETAILBANNERSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_product_price_history, LAYOUT_DETAILITEMPRODUCTPRICEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_activity_tao_coupon_product_layout, LAYOUT_DETAILACTIVITYTAOCOUPONPRODUCTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_tao_product_info_layout, LAYOUT_DETAILITEMTAOPRODUCTINFOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_follow_layout, LAYOUT_DETAILITEMFOLLOWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_login_layout, LAYOUT_DETAILITEMLOGINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_similar_footer_layout, LAYOUT_DETAILITEMSIMILARFOOTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_default_item_sku_layout, LAYOUT_DETAILDEFAULTITEMSKULAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_activity_zdm_product_layout, LAYOUT_DETAILACTIVITYZDMPRODUCTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_activity_sale_product_layout, LAYOUT_DETAILACTIVITYSALEPRODUCTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_recommend_layout, LAYOUT_DETAILITEMRECOMMENDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.detail.R.layout.detail_item_zdm_info_layout, LAYOUT_DETAILITEMZDMINFOLAYOUT);
  }

  /**
   * Builds the binding for a single-root layout. An id this module does not register gives null. A
   * registered id with a null tag throws RuntimeException, and a registered id with an unexpected
   * tag throws IllegalArgumentException naming the received tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, which is why no local constant may be 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A positive value means the layout belongs to this module; anything else skips straight to
    // return null.
    if(localizedLayoutId > 0) {
      // The root's tag must name the layout in the form "layout/<name>_0", which each case below
      // checks.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: layoutId R.layout.detail_item_bind_shop maps to 9 and lands in
      // LAYOUT_DETAILITEMBINDSHOP. A tag of "layout/detail_item_bind_shop_0" then yields a new
      // DetailItemBindShopBindingImpl.
      switch(localizedLayoutId) {
        // Constant 1. The comparison calls equals on the String literal, so a tag that is not a
        // String never matches and falls to the exception.
        case  LAYOUT_DETAILGALLAVANBOTTOMLAYOUT: {
          if ("layout/detail_gallavan_bottom_layout_0".equals(tag)) {
            return new DetailGallavanBottomLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_gallavan_bottom_layout is invalid. Received: " + tag);
        }
        // Constant 2. The binding is built only for the footer layout's exact tag, so a tag with
        // another suffix, such as one ending in _1, is rejected.
        case  LAYOUT_DETAILITEMDETAILFOOTERLAYOUT: {
          if ("layout/detail_item_detail_footer_layout_0".equals(tag)) {
            return new DetailItemDetailFooterLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_detail_footer_layout is invalid. Received: " + tag);
        }
        // Constant 3. The new binding receives the component and the root view given to this
        // method.
        case  LAYOUT_DETAILITEMDETAILPRODUCTCOUPON: {
          if ("layout/detail_item_detail_product_coupon_0".equals(tag)) {
            return new DetailItemDetailProductCouponBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_detail_product_coupon is invalid. Received: " + tag);
        }
        // Constant 4. Like every case, it either returns a binding or throws, so control never
        // falls through to the next case.
        case  LAYOUT_DETAILITEMHEADERLAYOUT: {
          if ("layout/detail_item_header_layout_0".equals(tag)) {
            return new DetailItemHeaderLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_header_layout is invalid. Received: " + tag);
        }
        // Constant 5. The error message embeds the received tag, so the mismatched view can be
        // identified from the exception alone.
        case  LAYOUT_DETAILITEMPROMOHISTORYLAYOUT: {
          if ("layout/detail_item_promohistory_layout_0".equals(tag)) {
            return new DetailItemPromohistoryLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_promohistory_layout is invalid. Received: " + tag);
        }
        // Constant 6. A new binding is created on every call, and nothing is cached in this
        // mapper.
        case  LAYOUT_DETAILACTIVITYSAMEPROMOPRODUCT: {
          if ("layout/detail_activity_same_promo_product_0".equals(tag)) {
            return new DetailActivitySamePromoProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_activity_same_promo_product is invalid. Received: " + tag);
        }
        // Constant 7: the link-coupon screen, built from its single root view.
        case  LAYOUT_DETAILACTIVITYLINKCOUPON: {
          if ("layout/detail_activity_link_coupon_0".equals(tag)) {
            return new DetailActivityLinkCouponBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_activity_link_coupon is invalid. Received: " + tag);
        }
        // Constant 8. The tag must match character for character, including the _0 suffix.
        case  LAYOUT_DETAILACTIVITYSAMEIMAGEPRODUCTLIST: {
          if ("layout/detail_activity_same_image_product_list_0".equals(tag)) {
            return new DetailActivitySameImageProductListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_activity_same_image_product_list is invalid. Received: " + tag);
        }
        // Constant 9, the last of the small consecutive values.
        case  LAYOUT_DETAILITEMBINDSHOP: {
          if ("layout/detail_item_bind_shop_0".equals(tag)) {
            return new DetailItemBindShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_bind_shop is invalid. Received: " + tag);
        }
        // 0x5400, the first hex-valued case. The switch matches it exactly as it matches the small
        // ones.
        case  LAYOUT_DETAILACTIVITYURLPRODUCTLAYOUT: {
          if ("layout/detail_activity_url_product_layout_0".equals(tag)) {
            return new DetailActivityUrlProductLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_activity_url_product_layout is invalid. Received: " + tag);
        }
        // 0x5504: the search product screen, built only when the root carries its layout tag.
        case  LAYOUT_DETAILACTIVITYSEARCHPRODUCTLAYOUT: {
          if ("layout/detail_activity_search_product_layout_0".equals(tag)) {
            return new DetailActivitySearchProductLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_activity_search_product_layout is invalid. Received: " + tag);
        }
        // 0x5505. A null tag never reaches this case, because it was rejected before the switch.
        case  LAYOUT_DETAILITEMSEARCHPRODUCTINFOLAYOUT: {
          if ("layout/detail_item_search_product_info_layout_0".equals(tag)) {
            return new DetailItemSearchProductInfoLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_search_product_info_layout is invalid. Received: " + tag);
        }
        // 0x4d00, mapped from R.layout.detail_default_product_normal_list_layout in the static
        // block.
        case  LAYOUT_DETAILDEFAULTPRODUCTNORMALLISTLAYOUT: {
          if ("layout/detail_default_product_normal_list_layout_0".equals(tag)) {
            return new DetailDefaultProductNormalListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_default_product_normal_list_layout is invalid. Received: " + tag);
        }
        // 0x4d01. The tag uses the resource name exactly as written, detail_item_multiimage.
        case  LAYOUT_DETAILITEMMULTIIMAGE: {
          if ("layout/detail_item_multiimage_0".equals(tag)) {
            return new DetailItemMultiimageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_multiimage is invalid. Received: " + tag);
        }
        // 0x4c00. It is reached only through the lookup, since layoutId itself is never compared
        // with the constants.
        case  LAYOUT_DETAILITEMDETAILBANNERSLAYOUT: {
          if ("layout/detail_item_detail_banners_layout_0".equals(tag)) {
            return new DetailItemDetailBannersLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_detail_banners_layout is invalid. Received: " + tag);
        }
        // 0x4c01, the price history item, built from the view passed in.
        case  LAYOUT_DETAILITEMPRODUCTPRICEHISTORY: {
          if ("layout/detail_item_product_price_history_0".equals(tag)) {
            return new DetailItemProductPriceHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_product_price_history is invalid. Received: " + tag);
        }
        // 0x5300, the coupon product screen.
        case  LAYOUT_DETAILACTIVITYTAOCOUPONPRODUCTLAYOUT: {
          if ("layout/detail_activity_tao_coupon_product_layout_0".equals(tag)) {
            return new DetailActivityTaoCouponProductLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_activity_tao_coupon_product_layout is invalid. Received: " + tag);
        }
        // 0x5301, the product info item.
        case  LAYOUT_DETAILITEMTAOPRODUCTINFOLAYOUT: {
          if ("layout/detail_item_tao_product_info_layout_0".equals(tag)) {
            return new DetailItemTaoProductInfoLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_tao_product_info_layout is invalid. Received: " + tag);
        }
        // 0x5500, the follow item.
        case  LAYOUT_DETAILITEMFOLLOWLAYOUT: {
          if ("layout/detail_item_follow_layout_0".equals(tag)) {
            return new DetailItemFollowLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_follow_layout is invalid. Received: " + tag);
        }
        // 0x5501, the login item.
        case  LAYOUT_DETAILITEMLOGINLAYOUT: {
          if ("layout/detail_item_login_layout_0".equals(tag)) {
            return new DetailItemLoginLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_login_layout is invalid. Received: " + tag);
        }
        // 0x5502, the similar-products footer item.
        case  LAYOUT_DETAILITEMSIMILARFOOTERLAYOUT: {
          if ("layout/detail_item_similar_footer_layout_0".equals(tag)) {
            return new DetailItemSimilarFooterLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_similar_footer_layout is invalid. Received: " + tag);
        }
        // 0x5503, the SKU item.
        case  LAYOUT_DETAILDEFAULTITEMSKULAYOUT: {
          if ("layout/detail_default_item_sku_layout_0".equals(tag)) {
            return new DetailDefaultItemSkuLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_default_item_sku_layout is invalid. Received: " + tag);
        }
        // 0x5302. The cases here are not in the order of their constant values; Java matches by
        // value, so their order has no effect.
        case  LAYOUT_DETAILACTIVITYZDMPRODUCTLAYOUT: {
          if ("layout/detail_activity_zdm_product_layout_0".equals(tag)) {
            return new DetailActivityZdmProductLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_activity_zdm_product_layout is invalid. Received: " + tag);
        }
        // 0x5305, the sale product screen.
        case  LAYOUT_DETAILACTIVITYSALEPRODUCTLAYOUT: {
          if ("layout/detail_activity_sale_product_layout_0".equals(tag)) {
            return new DetailActivitySaleProductLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_activity_sale_product_layout is invalid. Received: " + tag);
        }
        // 0x5303, the recommend item.
        case  LAYOUT_DETAILITEMRECOMMENDLAYOUT: {
          if ("layout/detail_item_recommend_layout_0".equals(tag)) {
            return new DetailItemRecommendLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_recommend_layout is invalid. Received: " + tag);
        }
        // 0x5304, the last case. Every value the lookup can return has a case above, so any
        // registered id either returns or throws before leaving the switch.
        case  LAYOUT_DETAILITEMZDMINFOLAYOUT: {
          if ("layout/detail_item_zdm_info_layout_0".equals(tag)) {
            return new DetailItemZdmInfoLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_item_zdm_info_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup returned 0, meaning the layout id is not one of this module's
    // 26. Returning null leaves the view to other mappers, such as those from collectDependencies.
    return null;
  }

  /**
   * Variant for layouts inflated as several root views. Only views[0] is expected to carry the
   * tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and a null tag still throws even though no case
      // follows.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so once the tag check passes this method returns null for every
      // registered layout id.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Inverse of the layout lookup: a tag such as "layout/detail_item_login_layout_0" yields
   * R.layout.detail_item_login_layout. Null or unknown tags give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unregistered tag, and the next line turns that into 0
    // instead of unboxing null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names a bindable property id through InnerBrLookup. An id outside 0 to 22 returns null,
   * because SparseArray.get yields null for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists further mappers that the data-binding runtime also consults, so their layouts resolve
   * through the same entry point.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Mapper for the data-binding library's base adapters.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.wg.module_core.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose table is built the first time convertBrIdToString reads it, since Java
   * initialises a nested class on first use.
   */
  private static class InnerBrLookup {
    /**
     * There are 23 entries, ids 0 through 22, assigned in alphabetical order of the property
     * names.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(23);

    static {
      // Id 0, "_all", is the id the data-binding runtime uses to mean that every property changed.
      sKeys.put(0, "_all");
      sKeys.put(1, "banners");
      sKeys.put(2, "coupon");
      sKeys.put(3, "discounted");
      sKeys.put(4, "followState");
      sKeys.put(5, "footerText");
      sKeys.put(6, "headerData");
      sKeys.put(7, "headerText");
      sKeys.put(8, "highlighted");
      sKeys.put(9, "indicatorVisible");
      sKeys.put(10, "info");
      sKeys.put(11, "item");
      sKeys.put(12, "multiImage");
      sKeys.put(13, "priceProtected");
      sKeys.put(14, "product");
      sKeys.put(15, "productData");
      sKeys.put(16, "rebate");
      sKeys.put(17, "recommendData");
      sKeys.put(18, "scrollRatio");
      sKeys.put(19, "selected");
      sKeys.put(20, "shop");
      sKeys.put(21, "sku");
      sKeys.put(22, "visible");
    }
  }

  /**
   * Holder for the tag-to-layout table, likewise built only when getLayoutId first reads it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 6 is only an initial capacity; the HashMap resizes as the 26 entries below are added.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      // Each key is the same tag string that getDataBinder tests, so both must change together if
      // a layout is renamed.
      sKeys.put("layout/detail_gallavan_bottom_layout_0", com.gallavan.app.detail.R.layout.detail_gallavan_bottom_layout);
      sKeys.put("layout/detail_item_detail_footer_layout_0", com.gallavan.app.detail.R.layout.detail_item_detail_footer_layout);
      sKeys.put("layout/detail_item_detail_product_coupon_0", com.gallavan.app.detail.R.layout.detail_item_detail_product_coupon);
      sKeys.put("layout/detail_item_header_layout_0", com.gallavan.app.detail.R.layout.detail_item_header_layout);
      sKeys.put("layout/detail_item_promohistory_layout_0", com.gallavan.app.detail.R.layout.detail_item_promohistory_layout);
      sKeys.put("layout/detail_activity_same_promo_product_0", com.gallavan.app.detail.R.layout.detail_activity_same_promo_product);
      sKeys.put("layout/detail_activity_link_coupon_0", com.gallavan.app.detail.R.layout.detail_activity_link_coupon);
      sKeys.put("layout/detail_activity_same_image_product_list_0", com.gallavan.app.detail.R.layout.detail_activity_same_image_product_list);
      sKeys.put("layout/detail_item_bind_shop_0", com.gallavan.app.detail.R.layout.detail_item_bind_shop);
      sKeys.put("layout/detail_activity_url_product_layout_0", com.gallavan.app.detail.R.layout.detail_activity_url_product_layout);
      sKeys.put("layout/detail_activity_search_product_layout_0", com.gallavan.app.detail.R.layout.detail_activity_search_product_layout);
      sKeys.put("layout/detail_item_search_product_info_layout_0", com.gallavan.app.detail.R.layout.detail_item_search_product_info_layout);
      sKeys.put("layout/detail_default_product_normal_list_layout_0", com.gallavan.app.detail.R.layout.detail_default_product_normal_list_layout);
      sKeys.put("layout/detail_item_multiimage_0", com.gallavan.app.detail.R.layout.detail_item_multiimage);
      sKeys.put("layout/detail_item_detail_banners_layout_0", com.gallavan.app.detail.R.layout.detail_item_detail_banners_layout);
      sKeys.put("layout/detail_item_product_price_history_0", com.gallavan.app.detail.R.layout.detail_item_product_price_history);
      sKeys.put("layout/detail_activity_tao_coupon_product_layout_0", com.gallavan.app.detail.R.layout.detail_activity_tao_coupon_product_layout);
      sKeys.put("layout/detail_item_tao_product_info_layout_0", com.gallavan.app.detail.R.layout.detail_item_tao_product_info_layout);
      sKeys.put("layout/detail_item_follow_layout_0", com.gallavan.app.detail.R.layout.detail_item_follow_layout);
      sKeys.put("layout/detail_item_login_layout_0", com.gallavan.app.detail.R.layout.detail_item_login_layout);
      sKeys.put("layout/detail_item_similar_footer_layout_0", com.gallavan.app.detail.R.layout.detail_item_similar_footer_layout);
      sKeys.put("layout/detail_default_item_sku_layout_0", com.gallavan.app.detail.R.layout.detail_default_item_sku_layout);
      sKeys.put("layout/detail_activity_zdm_product_layout_0", com.gallavan.app.detail.R.layout.detail_activity_zdm_product_layout);
      sKeys.put("layout/detail_activity_sale_product_layout_0", com.gallavan.app.detail.R.layout.detail_activity_sale_product_layout);
      sKeys.put("layout/detail_item_recommend_layout_0", com.gallavan.app.detail.R.layout.detail_item_recommend_layout);
      sKeys.put("layout/detail_item_zdm_info_layout_0", com.gallavan.app.detail.R.layout.detail_item_zdm_info_layout);
    }
  }
}
