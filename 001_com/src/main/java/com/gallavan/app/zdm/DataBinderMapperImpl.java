/*
 * Data-binding mapper for a module with no binding layouts of its own: both lookup tables are
 * empty, so getDataBinder always returns null or throws, and getLayoutId always returns 0.
 * collectDependencies names three other mappers for the framework to search for real bindings.
 * convertBrIdToString maps binding ids 0 to 12 to property names and gives null for any other id.
 */
package com.gallavan.app.zdm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Initial capacity 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.gallavan.app.detail.DataBinderMapperImpl());
    result.add(new com.wg.module_core.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BrIdHolder.brNames.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and the table is empty, so this branch is
    // never taken.
    if (DataBinderMapperImpl.tagRequiredIds.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        return null;
      }
    }
    return null;
  }
  @Override
  public int getLayoutId(String tag) {
    // A null tag is treated the same as an unknown tag, giving 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Empty or null input returns null before views[0] is read.
    if (views == null || views.length == 0) {
      return null;
    }
    if (tagRequiredIds.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        return null;
      }
    }
    return null;
  }

  private static class BrIdHolder {
    static final SparseArray<String> brNames = new SparseArray<String>(13);
    static {
      brNames.put(0, "_all");
      brNames.put(1, "categories");
      brNames.put(2, "coupon");
      brNames.put(3, "date");
      brNames.put(4, "expand");
      brNames.put(5, "isEdit");
      brNames.put(6, "needShowNotifyTip");
      brNames.put(7, "page");
      brNames.put(8, "product");
      brNames.put(9, "showBottom");
      brNames.put(10, "showBottomDivider");
      brNames.put(11, "showDivider");
      brNames.put(12, "title");
    }
  }

  private static class LayoutIdHolder {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
