package com.gallavan.core.util;

import java.util.List;

/**
 * Joins the texts of a list's accepted items with a separator; a null or empty list, or one
 * with no accepted item, gives "". Callers say which items count and what text each gives.
 */
public abstract class ListJoiner<T> {

    private final List<T> items;

    public ListJoiner(List<T> items) {
        this.items = items;
    }

    protected abstract boolean accept(T item);

    protected abstract String toText(T item);

    public String join(Separator separator) {
        StringBuilder builder = new StringBuilder();
        if (items == null) {
            return "";
        }
        boolean first = true;
        for (T item : items) {
            if (!accept(item)) {
                continue;
            }
            if (!first && separator != null) {
                builder.append(separator.text);
            }
            builder.append(toText(item));
            first = false;
        }
        return builder.toString();
    }

    public static class Separator {
        private final String text;

        public Separator(String text) {
            this.text = text;
        }
    }
}
