package com.gallavan.app.common.pid;

import com.gallavan.core.util.RegexUtil;

/**
 * Builds the affiliate pid of a jump from a screen: the configured pid list is asked with the
 * source and action as "from" (for example "brand_promo") and the site of the link.
 */
public class PidBuilder {
    public enum SourceType {
        BRAND
    }

    public enum ActionType {
        PROMO,
        MARKET
    }

    private static final PidBuilder INSTANCE = new PidBuilder();

    public static PidBuilder getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the site is missing or not a number, or when no configured pid matches.
     */
    public String build(SourceType source, ActionType action, String siteId) {
        if (siteId == null) return null;
        int site;
        try {
            site = Integer.parseInt(siteId);
        } catch (NumberFormatException e) {
            return null;
        }
        return RegexUtil.getPidOfFrom(source.name().toLowerCase() + "_" + action.name().toLowerCase(), site);
    }
}
