/*
 * Lets data binding create the binding class for the one layout of this module that uses it. It
 * also translates between layout tags, layout ids and binding variable names.
 */
package com.gallavan.app.user;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.user.databinding.CollectionBaseBindingImpl;

import java.util.HashMap;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_USERFRAGMENTCOLLECTIONALLLAYOUT = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_fragment_collection_all_layout, LAYOUT_USERFRAGMENTCOLLECTIONALLLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so 0 means the layout is not this module's,
    // and null is returned.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The root view's tag names the layout variant; only the single variant ending in _0 is
      // known.
      if ("layout/user_fragment_collection_all_layout_0".equals(tag)) {
        return new CollectionBaseBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for user_fragment_collection_all_layout is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Layouts with several root views are not handled here.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives 0, the same no-layout value as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Id 0 is the name for all variables; BR.editMode is the one bindable variable of this
      // module.
      sKeys.put(0, "_all");
      sKeys.put(BR.editMode, "editMode");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/user_fragment_collection_all_layout_0", R.layout.user_fragment_collection_all_layout);
    }
  }
}
