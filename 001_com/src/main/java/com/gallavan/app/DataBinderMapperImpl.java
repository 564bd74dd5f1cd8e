/*
 * Resolves this module's data binding layouts. getDataBinder turns a layout resource id into a
 * local code through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag and builds the matching
 * binding class. getLayoutId maps a tag back to a resource id through InnerLayoutIdLookup. Layouts
 * not listed here give null or 0, which leaves them to other mappers, and collectDependencies
 * names the library modules' mappers to consult as well. The two tables must list the same layouts
 * with the same tags, and every code in the first table needs a case in getDataBinder.
 */
package com.gallavan.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.gallavan.app.databinding.ActivityBrandDetailBindingImpl;
import com.gallavan.app.databinding.DefaultProductNormalListLayoutBindingImpl;
import com.gallavan.app.databinding.FragmentBrandSearchBindingImpl;
import com.gallavan.app.databinding.FragmentBrandSearchResultBindingImpl;
import com.gallavan.app.databinding.ItemBrandDetailProductLayoutBindingImpl;
import com.gallavan.app.databinding.ItemBrandPromosItemProductLayoutBindingImpl;
import com.gallavan.app.databinding.ItemBrandPromosLayoutBindingImpl;
import com.gallavan.app.databinding.ItemSuggestLayoutBindingImpl;
import com.gallavan.app.databinding.ItemTaoCouponSubCategoryLayoutBindingImpl;
import com.gallavan.app.databinding.HomeActivityIndextaocoupon2BindingImpl;
import com.gallavan.app.databinding.ItemOneTableLayoutBindingImpl;
import com.gallavan.app.databinding.SubProductBindingImpl;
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
 * Local codes only need to be positive and distinct: getDataBinder reads 0 as not found and
 * switches on the code.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Only codes put in INTERNAL_LAYOUT_ID_LOOKUP can ever reach the switch in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYBRANDDETAIL = 1;
  private static final int LAYOUT_ACTIVITYCOPYURLHELP = 2;
  private static final int LAYOUT_ACTIVITYCOPYURLPARITY = 3;
  private static final int LAYOUT_ACTIVITYHOME = 4;
  private static final int LAYOUT_COPYURLPARITYPRODUCTDEFAULTLAYOUT = 5;
  private static final int LAYOUT_DEFAULTPRODUCTNORMALLISTLAYOUT = 6;
  private static final int LAYOUT_FRAGMENTBRANDSEARCH = 7;
  private static final int LAYOUT_FRAGMENTBRANDSEARCHRESULT = 8;
  private static final int LAYOUT_FRAGMENTCOPYURLPARITYPRODUCTLAYOUT = 9;
  private static final int LAYOUT_FRAGMENTUSERCENTERLAYOUT = 10;
  private static final int LAYOUT_GWDFRAGMENTHOMELAYOUT = 11;
  private static final int LAYOUT_HISTORYACTIVITYLISTLAYOUT = 12;
  private static final int LAYOUT_HISTORYITEMPRODUCTLAYOUT = 13;
  private static final int LAYOUT_HOMEACTIVITYINDEXTAOCOUPON2 = 14;
  private static final int LAYOUT_ITEMBRANDDETAILPRODUCTLAYOUT = 15;
  private static final int LAYOUT_ITEMBRANDPROMOSITEMPRODUCTLAYOUT = 16;
  private static final int LAYOUT_ITEMBRANDPROMOSLAYOUT = 17;
  private static final int LAYOUT_ITEMONETABLELAYOUT = 18;
  /**
   * Out of the numbered run but positive, so the > 0 test in getDataBinder passes it like the
   * others.
   */
  private static final int LAYOUT_ACTIVITYONLYCOUPON = 0x4380;
  private static final int LAYOUT_ITEMSUGGESTLAYOUT = 19;
  private static final int LAYOUT_ITEMTAOCOUPONSUBCATEGORYLAYOUT = 20;
  private static final int LAYOUT_LOWESTITEMPRODUCTLAYOUT = 21;
  private static final int LAYOUT_PRICEPROTECTIONITEMPRODUCTLAYOUT = 22;
  private static final int LAYOUT_USERFRAGMENTCOLLECTIONALLLAYOUT = 23;
  private static final int LAYOUT_USERFRAGMENTCOLLECTIONLAYOUT = 24;
  private static final int LAYOUT_USERITEMCOLLECTFILTERHEADERLAYOUT = 25;
  private static final int LAYOUT_USERITEMCOLLECTFILTERLAYOUT = 26;
  private static final int LAYOUT_USERITEMCOLLECTIONPRODUCTLAYOUT = 27;
  private static final int LAYOUT_USERITEMNOTIFYTIPLAYOUT = 28;
  private static final int LAYOUT_ZDMITEMBINDPRODUCTLAYOUT = 29;
  private static final int LAYOUT_ACTIVITYNINEPOINTNINE = 30;
  private static final int LAYOUT_ACTIVITYREBUY = 31;
  private static final int LAYOUT_ACTIVITYBROWSINGHISTORY = 32;
  private static final int LAYOUT_BROWSINGHISTORYTITLEBAR = 33;
  /**
   * Like LAYOUT_ACTIVITYONLYCOUPON, this sits outside the 1 to 33 run; any value works as long as
   * it stays positive and no other code equals it.
   */
  private static final int LAYOUT_FRAGMENTQWSEARCHPRODUCTLAYOUT = 0x5900;
  private static final int LAYOUT_ACTIVITYLOWESTSUBPRODUCT = 0x5800;

  /**
   * Keyed by R.layout id and valued by local code, with room for 32 entries; 24 are put.
   * SparseIntArray.get returns 0 for a missing key, which getDataBinder reads as a layout this
   * mapper does not handle.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(32);

  static {
    // Each put here needs a matching case in getDataBinder, or that layout's code falls through
    // the switch and returns null. It also needs a matching tag in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.activity_brand_detail, LAYOUT_ACTIVITYBRANDDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.default_product_normal_list_layout, LAYOUT_DEFAULTPRODUCTNORMALLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.fragment_brand_search, LAYOUT_FRAGMENTBRANDSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.fragment_brand_search_result, LAYOUT_FRAGMENTBRANDSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.item_brand_detail_product_layout, LAYOUT_ITEMBRANDDETAILPRODUCTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.item_brand_promos_item_product_layout, LAYOUT_ITEMBRANDPROMOSITEMPRODUCTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.item_brand_promos_layout, LAYOUT_ITEMBRANDPROMOSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.item_suggest_layout, LAYOUT_ITEMSUGGESTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.item_tao_coupon_sub_category_layout, LAYOUT_ITEMTAOCOUPONSUBCATEGORYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.home_activity_indextaocoupon2, LAYOUT_HOMEACTIVITYINDEXTAOCOUPON2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.activity_nine_point_nine, LAYOUT_ACTIVITYNINEPOINTNINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.activity_rebuy, LAYOUT_ACTIVITYREBUY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.item_one_table_layout, LAYOUT_ITEMONETABLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.lowest_item_product_layout, LAYOUT_LOWESTITEMPRODUCTLAYOUT);
    // Stores a hex code; the switch finds it through the constant, not by its place in the run.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.activity_only_coupon, LAYOUT_ACTIVITYONLYCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.fragment_user_center_layout, LAYOUT_FRAGMENTUSERCENTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.activity_browsing_history, LAYOUT_ACTIVITYBROWSINGHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.browsing_history_title_bar, LAYOUT_BROWSINGHISTORYTITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.activity_copy_url_parity, LAYOUT_ACTIVITYCOPYURLPARITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.copy_url_parity_product_default_layout, LAYOUT_COPYURLPARITYPRODUCTDEFAULTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.fragment_copy_url_parity_product_layout, LAYOUT_FRAGMENTCOPYURLPARITYPRODUCTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.gwd_fragment_home_layout, LAYOUT_GWDFRAGMENTHOMELAYOUT);
    // These last two also map to hex codes, and their cases use binding classes whose names differ
    // from the layout names.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.fragment_qw_search_product_layout, LAYOUT_FRAGMENTQWSEARCHPRODUCTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gallavan.app.R.layout.activity_lowest_sub_product, LAYOUT_ACTIVITYLOWESTSUBPRODUCT);
  }

  /**
   * Example: R.layout.activity_rebuy gives code 31. If the root tag is "layout/activity_rebuy_0",
   * a RebuyBindingImpl over view is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // 0 here means the layout is not one of this module's.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A null result tells the caller this mapper has no binding for the layout.
    if(localizedLayoutId > 0) {
      // The tag is compared with the exact string that InnerLayoutIdLookup stores for the same
      // layout.
      final Object tag = view.getTag();
      // Checked before the switch, so a missing tag fails the same way for every known layout.
      if(tag == null) {
        // A known layout whose root has no tag fails here rather than returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Each case pairs one local code with one tag string and one binding class.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBRANDDETAIL: {
          // Only the exact tag passes; any other tag throws IllegalArgumentException, naming the
          // layout and the tag received.
          if ("layout/activity_brand_detail_0".equals(tag)) {
            // The binding is built over the view that was already inflated; this method inflates
            // nothing.
            return new ActivityBrandDetailBindingImpl(component, view);
          }
          // Example: a view tagged "layout/item_suggest_layout_0" that reaches this case throws,
          // with that tag in the message.
          throw new IllegalArgumentException("The tag for activity_brand_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_DEFAULTPRODUCTNORMALLISTLAYOUT: {
          if ("layout/default_product_normal_list_layout_0".equals(tag)) {
            return new DefaultProductNormalListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for default_product_normal_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBRANDSEARCH: {
          if ("layout/fragment_brand_search_0".equals(tag)) {
            return new FragmentBrandSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_brand_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBRANDSEARCHRESULT: {
          if ("layout/fragment_brand_search_result_0".equals(tag)) {
            return new FragmentBrandSearchResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_brand_search_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBRANDDETAILPRODUCTLAYOUT: {
          if ("layout/item_brand_detail_product_layout_0".equals(tag)) {
            return new ItemBrandDetailProductLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_brand_detail_product_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBRANDPROMOSITEMPRODUCTLAYOUT: {
          if ("layout/item_brand_promos_item_product_layout_0".equals(tag)) {
            return new ItemBrandPromosItemProductLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_brand_promos_item_product_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBRANDPROMOSLAYOUT: {
          if ("layout/item_brand_promos_layout_0".equals(tag)) {
            return new ItemBrandPromosLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_brand_promos_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUGGESTLAYOUT: {
          if ("layout/item_suggest_layout_0".equals(tag)) {
            return new ItemSuggestLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_suggest_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTAOCOUPONSUBCATEGORYLAYOUT: {
          if ("layout/item_tao_coupon_sub_category_layout_0".equals(tag)) {
            return new ItemTaoCouponSubCategoryLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tao_coupon_sub_category_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LOWESTITEMPRODUCTLAYOUT: {
          if ("layout/lowest_item_product_layout_0".equals(tag)) {
            // Named by its full package; it is in the same databinding package as the imported
            // classes.
            return new com.gallavan.app.databinding.LowestItemProductLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lowest_item_product_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEACTIVITYINDEXTAOCOUPON2: {
          if ("layout/home_activity_indextaocoupon2_0".equals(tag)) {
            return new HomeActivityIndextaocoupon2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_activity_indextaocoupon2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNINEPOINTNINE: {
          if ("layout/activity_nine_point_nine_0".equals(tag)) {
            // The binding class name drops the activity_ prefix of the layout name.
            return new com.gallavan.app.databinding.NinePointNineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_nine_point_nine is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREBUY: {
          if ("layout/activity_rebuy_0".equals(tag)) {
            return new com.gallavan.app.databinding.RebuyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rebuy is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMONETABLELAYOUT: {
          if ("layout/item_one_table_layout_0".equals(tag)) {
            return new com.gallavan.app.databinding.ItemOneTableLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_one_table_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYONLYCOUPON: {
          if ("layout/activity_only_coupon_0".equals(tag)) {
            // Reached through the hex code LAYOUT_ACTIVITYONLYCOUPON; the tag check is the same as
            // for the numbered codes.
            return new com.gallavan.app.databinding.OnlyCouponBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_only_coupon is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERCENTERLAYOUT: {
          if ("layout/fragment_user_center_layout_0".equals(tag)) {
            return new com.gallavan.app.databinding.FragmentUserCenterLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_center_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBROWSINGHISTORY: {
          if ("layout/activity_browsing_history_0".equals(tag)) {
            return new com.gallavan.app.databinding.ActivityBrowsingHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_browsing_history is invalid. Received: " + tag);
        }
        case  LAYOUT_BROWSINGHISTORYTITLEBAR: {
          if ("layout/browsing_history_title_bar_0".equals(tag)) {
            return new com.gallavan.app.databinding.BrowsingHistoryTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for browsing_history_title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOPYURLPARITY: {
          if ("layout/activity_copy_url_parity_0".equals(tag)) {
            return new com.gallavan.app.databinding.ActivityCopyUrlParityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_copy_url_parity is invalid. Received: " + tag);
        }
        case  LAYOUT_COPYURLPARITYPRODUCTDEFAULTLAYOUT: {
          if ("layout/copy_url_parity_product_default_layout_0".equals(tag)) {
            return new com.gallavan.app.databinding.CopyUrlParityProductDefaultLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for copy_url_parity_product_default_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOPYURLPARITYPRODUCTLAYOUT: {
          if ("layout/fragment_copy_url_parity_product_layout_0".equals(tag)) {
            return new com.gallavan.app.databinding.FragmentCopyUrlParityProductLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_copy_url_parity_product_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_GWDFRAGMENTHOMELAYOUT: {
          if ("layout/gwd_fragment_home_layout_0".equals(tag)) {
            return new com.gallavan.app.databinding.GwdFragmentHomeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gwd_fragment_home_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQWSEARCHPRODUCTLAYOUT: {
          if ("layout/fragment_qw_search_product_layout_0".equals(tag)) {
            // FragmentSearchProductBindingImpl serves fragment_qw_search_product_layout, so the
            // class name cannot be read off the layout name.
            return new com.gallavan.app.databinding.FragmentSearchProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qw_search_product_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOWESTSUBPRODUCT: {
          if ("layout/activity_lowest_sub_product_0".equals(tag)) {
            // The imported SubProductBindingImpl serves activity_lowest_sub_product.
            return new SubProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_lowest_sub_product is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts not in the lookup; every listed layout either returns a binding or
    // throws above.
    return null;
  }

  /**
   * The multi-root form returns null for a null or empty array before any lookup. Otherwise it
   * checks the first view's tag as the single-view form does.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is read here; the other roots are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so a known layout with a tagged first view still returns null; this
      // form builds no binding for any layout here.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * The reverse of the tag check: a tag string gives its R.layout id, and null or an unknown tag
   * gives 0. Example: "layout/activity_rebuy_0" gives R.layout.activity_rebuy.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map lives in a nested class, so it is built only when getLayoutId first runs.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, so a missing key does not throw.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only BR id 0 is known, as "_all". SparseArray.get returns null for any other id, such as 5.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Library modules whose mappers also resolve layouts; the list's capacity matches the six
   * entries added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.gallavan.app.detail.DataBinderMapperImpl());
    result.add(new com.wg.module_core.DataBinderMapperImpl());
    result.add(new com.gallavan.app.zdm.DataBinderMapperImpl());
    result.add(new com.gallavan.camera.DataBinderMapperImpl());
    result.add(new com.gallavan.home.coupon.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the one BR name this module knows. As a nested class, it is loaded when
   * convertBrIdToString first uses it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * The reverse table for getLayoutId, keyed by the same tag strings getDataBinder compares, so
   * adding a layout means adding its tag here too.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 32 with the default load factor of 0.75 allows 24 entries before resizing, exactly
     * the number put below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(32);

    static {
      // Example entry: this tag maps back to R.layout.activity_brand_detail, whose local code is
      // 1.
      sKeys.put("layout/activity_brand_detail_0", com.gallavan.app.R.layout.activity_brand_detail);
      sKeys.put("layout/default_product_normal_list_layout_0", com.gallavan.app.R.layout.default_product_normal_list_layout);
      sKeys.put("layout/fragment_brand_search_0", com.gallavan.app.R.layout.fragment_brand_search);
      sKeys.put("layout/fragment_brand_search_result_0", com.gallavan.app.R.layout.fragment_brand_search_result);
      sKeys.put("layout/item_brand_detail_product_layout_0", com.gallavan.app.R.layout.item_brand_detail_product_layout);
      sKeys.put("layout/item_brand_promos_item_product_layout_0", com.gallavan.app.R.layout.item_brand_promos_item_product_layout);
      sKeys.put("layout/item_brand_promos_layout_0", com.gallavan.app.R.layout.item_brand_promos_layout);
      sKeys.put("layout/item_suggest_layout_0", com.gallavan.app.R.layout.item_suggest_layout);
      sKeys.put("layout/item_tao_coupon_sub_category_layout_0", com.gallavan.app.R.layout.item_tao_coupon_sub_category_layout);
      sKeys.put("layout/home_activity_indextaocoupon2_0", com.gallavan.app.R.layout.home_activity_indextaocoupon2);
      sKeys.put("layout/activity_nine_point_nine_0", com.gallavan.app.R.layout.activity_nine_point_nine);
      sKeys.put("layout/activity_rebuy_0", com.gallavan.app.R.layout.activity_rebuy);
      sKeys.put("layout/item_one_table_layout_0", com.gallavan.app.R.layout.item_one_table_layout);
      sKeys.put("layout/lowest_item_product_layout_0", com.gallavan.app.R.layout.lowest_item_product_layout);
      sKeys.put("layout/activity_only_coupon_0", com.gallavan.app.R.layout.activity_only_coupon);
      sKeys.put("layout/fragment_user_center_layout_0", com.gallavan.app.R.layout.fragment_user_center_layout);
      sKeys.put("layout/activity_browsing_history_0", com.gallavan.app.R.layout.activity_browsing_history);
      sKeys.put("layout/browsing_history_title_bar_0", com.gallavan.app.R.layout.browsing_history_title_bar);
      sKeys.put("layout/activity_copy_url_parity_0", com.gallavan.app.R.layout.activity_copy_url_parity);
      sKeys.put("layout/copy_url_parity_product_default_layout_0", com.gallavan.app.R.layout.copy_url_parity_product_default_layout);
      sKeys.put("layout/fragment_copy_url_parity_product_layout_0", com.gallavan.app.R.layout.fragment_copy_url_parity_product_layout);
      sKeys.put("layout/gwd_fragment_home_layout_0", com.gallavan.app.R.layout.gwd_fragment_home_layout);
      sKeys.put("layout/fragment_qw_search_product_layout_0", com.gallavan.app.R.layout.fragment_qw_search_product_layout);
      sKeys.put("layout/activity_lowest_sub_product_0", com.gallavan.app.R.layout.activity_lowest_sub_product);
    }
  }
}
