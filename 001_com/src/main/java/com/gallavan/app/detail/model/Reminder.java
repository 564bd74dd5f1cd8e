package com.gallavan.app.detail.model;

import com.gallavan.core.util.GWDHelper;

/**
 * One price option of the drop-reminder grid: a key ("current", "series", "promo_series"), the
 * label shown under it, the price and its currency symbol, and whether it is the chosen one.
 */
public class Reminder {

    protected String key;
    protected String name;
    protected Double price;
    protected String symbol;
    private boolean checked;

    public Reminder() {
    }

    public Reminder(String key, String name, Double price, String symbol) {
        this.key = key;
        this.name = name;
        this.price = price;
        this.symbol = symbol;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    /**
     * The price with its symbol and at most two decimals, e.g. "¥12.5"; null without a price above
     * zero.
     */
    public String getValue() {
        if (price == null || price <= 0) {
            return null;
        }
        return GWDHelper.formatPriceNum(price, (symbol == null ? "" : symbol) + "0.##", false);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
