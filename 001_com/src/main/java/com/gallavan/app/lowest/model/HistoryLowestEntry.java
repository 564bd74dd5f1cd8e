/*
 * Wraps one list row, and the constructor used decides whether it carries a product or a category.
 * footer() builds a row with neither and the footer flag set.
 */
package com.gallavan.app.lowest.model;

import com.gallavan.app.enty.PriceProduct;
import com.gallavan.core.model.FilterItem;

/**
 * One row of the older history-lowest list: a product, a grid of sub-categories, or the footer.
 */
public class HistoryLowestEntry {

    private PriceProduct product;
    private FilterItem category;
    private boolean footer;

    public HistoryLowestEntry(PriceProduct product) {
        this.product = product;
    }

    public HistoryLowestEntry(FilterItem category) {
        this.category = category;
    }

    public static HistoryLowestEntry footer() {
        // The cast selects the PriceProduct constructor, since a bare null would match both
        // constructors.
        HistoryLowestEntry entry = new HistoryLowestEntry((PriceProduct) null);
        entry.footer = true;
        return entry;
    }

    public PriceProduct getProduct() {
        return product;
    }

    public FilterItem getCategory() {
        return category;
    }

    /**
     * True only for a row built with a non-null category; product rows and the footer give false.
     */
    public boolean isSubCategory() {
        return category != null;
    }

    public boolean isFooter() {
        return footer;
    }
}
