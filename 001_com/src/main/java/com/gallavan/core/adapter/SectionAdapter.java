/*
 * Base for lists split into sections: the total item count is the sum of the counts that
 * subclasses report for each section.
 */
package com.gallavan.core.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionAdapter extends RecyclerView.Adapter {

    @Override
    public final int getItemCount() {
        int itemCounts = 0;
        // With the defaults, one section of zero items, the sum is 0.
        for (int i = 0; i < getSectionCount(); i++) {
            itemCounts += getItemCountInSection(i);
        }
        return itemCounts;
    }

    public int getSectionCount() {
        return 1;
    }

    public int getItemCountInSection(int section) {
        return 0;
    }
}
