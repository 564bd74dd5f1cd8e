/*
 * Declares a router provider and the result model for a product list with category tabs and sort
 * options. Result turns its options into nested FilterItem categories and its list entries into
 * Product objects. Each entry is built by the inherited response class with the tag "latest".
 */
package com.gallavan.app.router;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.gallavan.app.enty.Product;
import com.gallavan.core.bean.ListProductResponse;
import com.gallavan.core.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

public interface IHistoryLowestProvider extends IProvider {

    @Keep
    class Result {

        public Options options;

        public List<ProductResponse> list;

        /**
         * A missing options block gives null, and so does a null tab list, while an empty tab list
         * gives an empty list.
         */
        public List<FilterItem> toCategories() {
            if (null == options) {
                return null;
            }
            return options.toCategorys();
        }

        public List<Product> toProducts() {
            // An empty list returns null, not an empty list, so callers cannot tell a missing
            // response list from an empty one; entries whose product is null are dropped.
            if (null == list || list.isEmpty()) {
                return null;
            }
            List<Product> products = new ArrayList<>();
            for (ProductResponse response : list) {
                Product product = response.product();
                if (null != product) {
                    products.add(product);
                }
            }
            return products;
        }

        @Keep
        private class Options {

            public List<Tab> tabs;

            public List<Sort> sort;

            public List<FilterItem> toCategorys() {
                if (null == tabs) {
                    return null;
                }
                List<FilterItem> items = new ArrayList<>();
                if (tabs.isEmpty()) {
                    return items;
                }
                for (Tab tab : tabs) {
                    items.add(tab.toItem());
                }
                return items;
            }

            public FilterItem toSort() {
                if (null == sort) {
                    return null;
                }
                if (sort.isEmpty()) {
                    return null;
                }
                // Wraps the sort choices as subitems of one FilterItem named sort with an empty
                // display name; a null or empty sort list gives null.
                FilterItem item = new FilterItem("sort", "");
                List<FilterItem> options = new ArrayList<>();
                for (Sort sort : sort) {
                    options.add(sort.toFilter());
                }
                if (options.isEmpty()) {
                    return null;
                }
                item.subitems = options;
                return item;
            }

            @Keep
            private class Sort {

                public String name;

                public String show;

                public FilterItem toFilter() {
                    return new FilterItem(name, show);
                }
            }

            @Keep
            private class Tab {

                public Integer cnt;

                public String icon;

                public String name;

                public String show_name;

                public List<Tab> sub;

                public FilterItem toItem() {
                    return toItem(this);
                }

                /**
                 * Recurses through sub, so nested tabs become nested subitems; an empty sub leaves
                 * subitems as they are, and cnt is not carried over.
                 */
                private FilterItem toItem(Tab item) {
                    FilterItem filterItem = new FilterItem(item.name, item.show_name);
                    if (null != item.sub && !item.sub.isEmpty()) {
                        List<FilterItem> items = new ArrayList<>();
                        for (Tab tabResult : item.sub) {
                            items.add(toItem(tabResult));
                        }
                        filterItem.subitems = items;
                    }
                    filterItem.icon = item.icon;
                    return filterItem;
                }
            }
        }

        @Keep
        private class ProductResponse extends ListProductResponse {

            public Product product() {
                // Passes the tag "latest" to the inherited builder; what it builds from that tag
                // is decided by ListProductResponse.
                return createProduct("latest");
            }
        }

    }
}
