package com.gallavan.app.search.ui;

import com.gallavan.app.search.bean.SearchFilterItem;

/**
 * Each selector gets a parent item and its child; fromRadio tells whether a radio button made the
 * choice.
 */
public interface ISearchResult {

    /**
     *  重置筛选
     */
    void resetFilter();

    /**
     * 选中分类条件
     * @param item 筛选条件
     * @param fromRadio 是否由单选按钮选中导致
     */
    void selectFilterOfCategory(SearchFilterItem item, SearchFilterItem childItem, boolean fromRadio);

    /**
     * 选中特征条件
     * @param item 筛选条件
     * @param fromRadio 是否由单选按钮选中导致
     */
    void selectFilterOfAttr(SearchFilterItem item, SearchFilterItem childItem,  boolean fromRadio);

    /**
     * 选中品牌筛选条件
     * @param item 筛选条件
     * @param fromRadio 是否由单选按钮选中导致
     */
    void selectFilterOfBrand(SearchFilterItem item, SearchFilterItem childItem,  boolean fromRadio);

    /**
     * 选中价格筛选条件
     * @param item 筛选条件
     * @param fromRadio 是否由单选按钮选中导致
     */
    void selectFilterOfPriceRange(SearchFilterItem item, SearchFilterItem childItem, boolean fromRadio);
}
