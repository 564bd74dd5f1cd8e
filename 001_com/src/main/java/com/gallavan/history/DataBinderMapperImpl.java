/*
 * Maps the history module's three data-binding layouts to their binding classes. getDataBinder
 * turns an Android layout resource id into a small local number through INTERNAL_LAYOUT_ID_LOOKUP,
 * checks the root view's tag against the expected layout tag, and builds the matching binding.
 * getLayoutId goes the other way, from a tag to the resource id, and convertBrIdToString turns a
 * BR number into its variable name.
 */
package com.gallavan.history;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gallavan.history.databinding.HistoryActivityListLayoutBindingImpl;
import com.gallavan.history.databinding.HistoryItemProductLayoutBindingImpl;
import com.gallavan.history.databinding.HistoryItemProductTitleLayoutBindingImpl;

import java.util.HashMap;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an unknown key, so 0 means
   * the layout is not one of these three.
   */
  private static final int LAYOUT_HISTORYACTIVITYLISTLAYOUT = 1;
  private static final int LAYOUT_HISTORYITEMPRODUCTLAYOUT = 2;
  private static final int LAYOUT_HISTORYITEMPRODUCTTITLELAYOUT = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.history_activity_list_layout, LAYOUT_HISTORYACTIVITYLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.history_item_product_layout, LAYOUT_HISTORYITEMPRODUCTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.history_item_product_title_layout, LAYOUT_HISTORYITEMPRODUCTTITLELAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout from another module yields 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag records which layout variant the view was inflated from; only the _0 variant of
      // each layout is known here.
      final Object tag = view.getTag();
      if(tag == null) {
        // A root without any tag is treated as an error, not as a miss.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_HISTORYACTIVITYLISTLAYOUT: {
          if ("layout/history_activity_list_layout_0".equals(tag)) {
            return new HistoryActivityListLayoutBindingImpl(component, view);
          }
          // A tag naming a different layout or variant is rejected rather than bound to the wrong
          // class.
          throw new IllegalArgumentException("The tag for history_activity_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_HISTORYITEMPRODUCTLAYOUT: {
          if ("layout/history_item_product_layout_0".equals(tag)) {
            return new HistoryItemProductLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for history_item_product_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_HISTORYITEMPRODUCTTITLELAYOUT: {
          if ("layout/history_item_product_title_layout_0".equals(tag)) {
            return new HistoryItemProductTitleLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for history_item_product_title_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts binds from several root views, so every layoutId answers null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An id with no entry gives null from SparseArray.get.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Nested holder classes are initialised only on first use, so each table is filled on its first
   * lookup.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      // Key 0 is BR._all written literally; the other keys follow BR's numbering, 1 to 7.
      sKeys.put(0, "_all");
      sKeys.put(BR.allSelected, "allSelected");
      sKeys.put(BR.editing, "editing");
      sKeys.put(BR.hasData, "hasData");
      sKeys.put(BR.product, "product");
      sKeys.put(BR.selected, "selected");
      sKeys.put(BR.showTitle, "showTitle");
      sKeys.put(BR.title, "title");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      // The keys match the tags tested in getDataBinder, so getLayoutId and getDataBinder agree on
      // every layout.
      sKeys.put("layout/history_activity_list_layout_0", R.layout.history_activity_list_layout);
      sKeys.put("layout/history_item_product_layout_0", R.layout.history_item_product_layout);
      sKeys.put("layout/history_item_product_title_layout_0", R.layout.history_item_product_title_layout);
    }
  }
}
