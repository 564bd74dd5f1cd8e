/*
 * Keeps a growing list of purchases, filtered by effective() and fetched PAGE_SIZE at a time from
 * ProtectionListProvider. Each result is copied into the selection helper, which drives the item
 * adapter. A load of page 1 (first setup, refresh, or after a delete) clears the list first, and
 * load more appends the next page. page records the last page that loaded, so a failed request
 * leaves it as it was and the next load more asks for the same page again.
 */
package com.gallavan.price.protection.ui;

import android.text.TextUtils;
import android.view.View;

import com.gallavan.price.protection.adapter.delegate.SelectionHelper;
import com.gallavan.price.protection.model.WorthProduct;
import com.gallavan.price.protection.provider.ProtectionListProvider;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The older price-protection tab of the purchases still protected ("effective" 1): a page of them
 * at a time, pulled to reload or to load the next page; deleting removes the checked records and
 * reloads.
 */
public class ProtectionIngItemFragment extends FunctionItemFragment {

    private static final int PAGE_SIZE = 20;
    private final ProtectionListProvider provider = new ProtectionListProvider();
    private final List<WorthProduct> products = new ArrayList<>();
    /**
     * The number of the last page that loaded; 0 until the first result arrives.
     */
    private int page;

    public static ProtectionIngItemFragment newInstance() {
        return new ProtectionIngItemFragment();
    }

    protected String effective() {
        return "1";
    }

    @Override
    protected void setupList() {
        // The helper must exist before the first load, because every result is handed to it.
        selectionHelper = new SelectionHelper(itemAdapter, this);
        contentAdapter.setItems(Collections.singletonList(itemAdapter));
        loadPage(1);
    }

    @Override
    protected void deleteItems(List<String> ids) {
        // The ids go out as one comma-joined string, so ["7","9"] is sent as "7,9". The list
        // reloads from page 1 only when the removal succeeds.
        provider.removeRecords(TextUtils.join(",", ids), new ProtectionListProvider.ListCallback() {
            @Override
            public void onResult(Object result, Exception error) {
                if (error == null) {
                    loadPage(1);
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadPage(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadPage(page + 1);
    }

    private void loadPage(final int pageToLoad) {
        provider.loadWorthOrderList(String.valueOf(pageToLoad), String.valueOf(PAGE_SIZE), effective(), new ProtectionListProvider.ResultCallback() {
            @Override
            public void onResult(ProtectionListProvider.Result result, Exception error) {
                // Without the refresh layout the result is dropped whole, leaving products and
                // page untouched.
                if (smartRefreshLayout == null) {
                    return;
                }
                // Both indicators are stopped whichever kind of request ended, failures included.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (error != null) {
                    return;
                }
                List<WorthProduct> loaded = result.getProducts();
                if (pageToLoad == 1) {
                    products.clear();
                }
                if (loaded != null) {
                    products.addAll(loaded);
                }
                // page moves only here, after a success. For example, with page 2 loaded and a
                // failed load more, page stays 2 and the next pull asks for page 3 again.
                page = pageToLoad;
                // A new list is passed, so the clear and addAll of later loads do not change what
                // the helper already holds.
                selectionHelper.setDataSource(new ArrayList<>(products));
                // The empty view follows the whole accumulated list, not just the page that just
                // arrived.
                emptyShadowLayout.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
