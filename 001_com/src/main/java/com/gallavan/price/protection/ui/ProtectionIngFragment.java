/*
 * Loads the first page of up to 20 purchases from ProtectionListProvider, filtered by the value of
 * effective(), into a list adapter, and loads again on pull-to-refresh. Subclasses override only
 * effective() to list another set of purchases with the same loading.
 */
package com.gallavan.price.protection.ui;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.gallavan.price.protection.adapter.ProtectionListAdapter;
import com.gallavan.price.protection.provider.ProtectionListProvider;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * The older list page of the purchases still protected ("effective" 1), reloaded when pulled.
 */
public class ProtectionIngFragment extends PriceProtectionBaseListFragment {

    private final ProtectionListProvider provider = new ProtectionListProvider();
    private final ProtectionListAdapter adapter = new ProtectionListAdapter();

    public static ProtectionIngFragment newInstance() {
        return new ProtectionIngFragment();
    }

    protected String effective() {
        return "1";
    }

    @Override
    protected void setupAdapters(DelegateAdapter delegateAdapter) {
        delegateAdapter.addAdapter(adapter);
        // The first load starts only once the adapter is in the delegate adapter, so the result
        // always has somewhere to show.
        load();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        load();
    }

    /**
     * Always asks for page 1 of 20. The spinner stops on success and on failure, but products
     * reach the adapter only when no error came back, so a failed reload leaves the old rows in
     * place.
     */
    private void load() {
        provider.loadWorthOrderList("1", "20", effective(), new ProtectionListProvider.ResultCallback() {
            @Override
            public void onResult(ProtectionListProvider.Result result, Exception error) {
                // When binding is null, only the spinner stop is skipped; the adapter still gets
                // the products.
                if (binding != null) {
                    binding.smartRefreshLayout.finishRefresh();
                }
                if (error == null) {
                    adapter.setProducts(result.getProducts());
                }
            }
        });
    }
}
