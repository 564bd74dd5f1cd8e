/*
 * Maps data-binding layout ids and tags to bindings for this module. Its lookup tables are empty,
 * so it resolves no layouts itself and relies on the mappers that collectDependencies returns.
 */
package com.gallavan.product.common;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    private static class NameIdHolder {
        static final HashMap<String, Integer> idsByName = new HashMap<>(0);
    }

    private static final SparseIntArray layoutTagIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutTagId) {
        // SparseIntArray.get yields 0 for an absent key, so with the empty table the tag check
        // never throws and the switch falls to its default, returning null.
        if (layoutTagIds.get(layoutTagId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        } else {
            switch (layoutTagId) {
                default:
                    return null;
            }
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutTagId) {
        // A null or empty view array returns null before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }

        if (layoutTagIds.get(layoutTagId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        } else {
            switch (layoutTagId) {
                default:
                    return null;
            }
        }
    }

    @Override
    public int getLayoutId(String tag) {
        // Null tags and unknown tags both map to 0.
        if (tag == null) {
            return 0;
        } else {
            Integer tmpVal = NameIdHolder.idsByName.get(tag);
            return tmpVal != null ? tmpVal : 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Returns the two dependency mappers, with the base adapters mapper first.
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.wg.module_core.DataBinderMapperImpl());
        return result;
    }
}
