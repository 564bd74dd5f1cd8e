package com.gallavan.app.mine.model;

import com.gallavan.app.enty.Product;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A product of the older browse-history list: the product the footprint request returns, with the
 * time it was browsed, whether it opens a day's group (the first of its day in the list), its
 * list price and to-hand price, and whether it is checked in edit mode.
 */
public class HistoryProduct extends Product {

    private long browseTime;
    private boolean showDate;
    private boolean checked;
    private Double productPrice;
    private Double daoshouPrice;

    public HistoryProduct(String id) {
        super(id);
    }

    public long getBrowseTime() {
        return browseTime;
    }

    public void setBrowseTime(long browseTime) {
        this.browseTime = browseTime;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    /** The first product of its day in the list heads the day's group. */
    public boolean isGroupHeader() {
        return showDate;
    }

    /** The day it was browsed, as the list groups the days. */
    public String getGroupTitle() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(browseTime));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setProductPrice(Double productPrice) {
        this.productPrice = productPrice;
    }

    public Double getDaoshouPrice() {
        return daoshouPrice;
    }

    public void setDaoshouPrice(Double daoshouPrice) {
        this.daoshouPrice = daoshouPrice;
    }
}
