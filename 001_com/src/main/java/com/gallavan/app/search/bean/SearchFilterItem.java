/*
 * Models one node of a search filter tree: a group whose subItems are its options and whose
 * selects list holds the chosen options. The type inherited from FilterItem sets the selection
 * rules. map_single and range keep at most one choice, map_multi keeps many without duplicates,
 * and any other type ignores select and unselect calls. toggleSelectItem pairs isSelectedChild
 * with selectItem or unSelectItem, while the expand, expanding, hidden and showOut flags are plain
 * values stored for callers.
 */
package com.gallavan.app.search.bean;

import com.gallavan.core.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterItem extends FilterItem {

    public SearchFilterItem parent;

    private boolean showOut;

    public List<SearchFilterItem> subItems;// 子属性

    private boolean expand;// 是否展开
    private boolean hidden;// 是否隐藏

    private boolean expanding;

    public String priceMin;
    public String priceMax;

    /**
     * Starts empty and must stay non-null, because selectItem and unSelectItem use it without a
     * null check.
     */
    public List<SearchFilterItem> selects = new ArrayList<>();// 已经选中的数据项

    public SearchFilterItem(String name, String key) {
        super(name, key);
    }

    public void setShowOut(boolean showOut) {
        this.showOut = showOut;
    }

    public boolean isShowOut() {
        return showOut;
    }

    /**
     * 展开，收起
     *
     * @param expand
     */
    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    @Override
    public void setExpanding(boolean expanding) {
        this.expanding = expanding;
    }

    @Override
    public boolean isExpanding() {
        return expanding;
    }

    public boolean isExpand() {
        return this.expand;
    }

    /**
     * 显示隐藏
     *
     * @param hidden
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * 是否含有子属性
     *
     * @return
     */
    @Override
    public boolean hasChilds() {
        return subItems != null && !subItems.isEmpty();
    }


    /**
     * 是否是已经选中
     *
     * @param item
     * @return
     */
    public boolean isSelectedChild(SearchFilterItem item) {
        if (item == null) {
            return false;
        }

        if (selects == null) {
            return false;
        }

        if (selects.isEmpty()) {
            return false;
        }

        return selects.contains(item);
    }

    /**
     * 是否有已经选中子属性
     *
     * @return
     */
    public boolean hasSelectedChilds() {
        return selects != null && !selects.isEmpty();
    }

    /**
     * 是否是单个选择
     *
     * @return
     */
    public boolean isSingle() {
        return this.type == Type.map_single || this.type == Type.range;
    }

    public boolean isMulti() {
        return this.type == Type.map_multi;
    }

    /**
     * 添加选中子属性
     *
     * @param item
     */
    public void selectItem(SearchFilterItem item) {

        if (isSingle()) {
            // Single mode replaces any earlier choice: with selects [A], selecting B gives [B].
            this.selects.clear();
            this.selects.add(item);
        } else if (isMulti()) {
            // Multi mode adds each item once, so selecting A twice still leaves a single A.
            if (!this.selects.contains(item)) {
                this.selects.add(item);
            }
        }
    }

    /**
     * 取消选中子属性
     *
     * @param item
     */
    public void unSelectItem(SearchFilterItem item) {
        if (isSingle()) {
            // In single mode any unselect clears the choice, even for an item that was not the one
            // chosen.
            this.selects.clear();
        } else if (isMulti()) {
            if (this.selects.contains(item)) {
                this.selects.remove(item);
            }
        }
    }

    @Override
    public boolean hasChild(FilterItem item) {
        if (item == null) {
            return false;
        }

        if (subItems == null) {
            return false;
        }

        // Membership uses contains, so it depends on how the items define equals.
        return subItems.contains(item);
    }

    /**
     * 切换选中
     *
     * @param item
     */
    public void toggleSelectItem(SearchFilterItem item) {
        // With selects [A] in single mode, toggling B gives [B], and toggling B again gives []. In
        // multi mode, toggling B on [A] gives [A, B].
        if (this.isSelectedChild(item)) {
            this.unSelectItem(item);
        } else {
            this.selectItem(item);
        }
    }

}
