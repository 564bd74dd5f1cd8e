/*
 * Connects the three layouts of this module to their binding classes. getDataBinder turns an
 * R.layout id into a local constant, checks that the root view carries the expected tag, and
 * builds the matching binding. getLayoutId goes the other way, from a tag to an R.layout id.
 * convertBrIdToString gives the name of a bindable variable id. Both lookups rest on the static
 * tables below and hold no other state.
 */
package com.gallavan.price.protection;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gallavan.price.protection.databinding.PriceProtectionActivityListBindingImpl;
import com.gallavan.price.protection.databinding.PriceProtectionFunctionBindingImpl;
import com.gallavan.price.protection.databinding.PriceProtectionListBindingImpl;

import java.util.HashMap;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_PRICEPROTECTIONACTIVITYLIST = 1;
  private static final int LAYOUT_PRICEPROTECTIONFUNCTIONFRAGMENT = 2;
  private static final int LAYOUT_PRICEPROTECTIONLISTFRAGMENT = 3;

  /**
   * Maps an R.layout id to a local constant from 1 to 3. SparseIntArray.get returns 0 for a
   * missing key, so the constants start at 1 and 0 means the layout is not one of these.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.price_protection_activity_list, LAYOUT_PRICEPROTECTIONACTIVITYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.price_protection_function_fragment, LAYOUT_PRICEPROTECTIONFUNCTIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.price_protection_list_fragment, LAYOUT_PRICEPROTECTIONLISTFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A positive value is one of the three layouts. Any other layout id skips straight to the null
    // return.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag decides which binding is built, so a root view without one cannot be bound.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PRICEPROTECTIONACTIVITYLIST: {
          // Only the exact tag with the "_0" suffix is accepted. Any other tag on this layout
          // throws instead of building a binding that would not match the view.
          if ("layout/price_protection_activity_list_0".equals(tag)) {
            return new PriceProtectionActivityListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for price_protection_activity_list is invalid. Received: " + tag);
        }
        case  LAYOUT_PRICEPROTECTIONFUNCTIONFRAGMENT: {
          if ("layout/price_protection_function_fragment_0".equals(tag)) {
            return new PriceProtectionFunctionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for price_protection_function_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PRICEPROTECTIONLISTFRAGMENT: {
          if ("layout/price_protection_list_fragment_0".equals(tag)) {
            return new PriceProtectionListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for price_protection_list_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Returned for any layout id not listed in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts is bound from several root views, so this always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not listed below.
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    /**
     * Key 0 is "_all". The other four keys are the bindable variables used by the three bindings
     * in this module.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(BR.checkAllChecked, "checkAllChecked");
      sKeys.put(BR.checkedAll, "checkedAll");
      sKeys.put(BR.editMode, "editMode");
      sKeys.put(BR.notifyTipVisible, "notifyTipVisible");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the tag each layout's root view carries.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/price_protection_activity_list_0", R.layout.price_protection_activity_list);
      sKeys.put("layout/price_protection_function_fragment_0", R.layout.price_protection_function_fragment);
      sKeys.put("layout/price_protection_list_fragment_0", R.layout.price_protection_list_fragment);
    }
  }
}
