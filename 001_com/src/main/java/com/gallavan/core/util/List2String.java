/*
 * Joins the list elements that canAdd accepts, each rendered by addText, with a Separator placed
 * between them.
 */
package com.gallavan.core.util;

import java.util.List;

/**
 * 将列表中满足条件的元素用分隔符连接成字符串
 */
public abstract class List2String<T> {
    private List<T> list;

    public List2String(List<T> list) {
        this.list = list;
    }

    protected abstract boolean canAdd(T t);

    protected abstract String addText(T t);

    /**
     * A null list gives null; an empty list or one with no accepted element gives "". Example:
     * ["a","b","c"], rejecting "b", with separator "," gives "" + "a" + "," + "c" = "a,c".
     */
    private String listToString4(Separator s) {
        if (list == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (T t : list) {
            if (canAdd(t)) {
                builder.append(s.get());
                builder.append(addText(t));
            }
        }
        return builder.toString();
    }

    public String create(Separator s) {
        return listToString4(s);
    }

    /**
     * 这里只处理分割符号的分割
     */
    public static class Separator {
        /**
         * Holds state: the first get() returns "" and every later one returns the separator, so a
         * reused instance starts the next result with a separator.
         */
        private String next;
        private String separator;

        public Separator(String s) {
            next = "";
            this.separator = s;
        }

        public String get() {
            String ret = next;
            this.next = separator;
            return ret;
        }
    }
}
