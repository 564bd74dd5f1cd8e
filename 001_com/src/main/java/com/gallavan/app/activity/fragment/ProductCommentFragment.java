/*
 * Shows a product's comments in the FilterFragment list with the filter bar hidden. onCreate reads
 * the product id, comment count, comment tag list and selected tag index from the arguments,
 * builds the adapter and a QWProductCommentModel, and pre-selects the filter for the chosen tag.
 * setupRootView then wires the RecyclerView and starts the first load. When the adapter reports a
 * tag tap, every key and value of the map is applied to the model before one reload.
 */
package com.gallavan.app.activity.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.gallavan.app.adapter.ProductCommentAdapter;
import com.gallavan.app.model.QWProductCommentModel;
import com.gallavan.app.network.QWProductNetwork;
import com.gallavan.core.view.decorations.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.Map;

public class ProductCommentFragment extends FilterFragment implements ProductCommentAdapter.Callback {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These defaults apply when the arguments lack "_qw_product_id": an empty id, a null count
        // and list, and index -1. The adapter then gets no preselection and the model gets "" as
        // its id.
        String productId = "";
        QWProductNetwork.CommentCount commentCount = null;
        ArrayList<QWProductNetwork.Comment> comments = null;
        int selectedCommentIndex = -1;
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("_qw_product_id")) {
            productId = bundle.getString("_qw_product_id");
            commentCount = bundle.getParcelable("_comment_count");
            // The comment list is optional even when a product id is present. Without
            // "_comment_list", comments stays null and the preselection below is skipped.
            if (bundle.containsKey("_comment_list"))
                comments = bundle.getParcelableArrayList("_comment_list");
            selectedCommentIndex = bundle.getInt("_comment_selected_index", -1);
        }
        // Adapter and model are built in onCreate so that setupRootView can attach mAdapter to the
        // RecyclerView.
        mAdapter = new ProductCommentAdapter(getContext(), commentCount, comments, selectedCommentIndex);
        ((ProductCommentAdapter) mAdapter).setCallback(this);
        mModel = new QWProductCommentModel(getContext(), productId);
        mModel.setCallback(this);

        // The bounds check ignores an index outside the list. With 3 comments, index 2 selects a
        // tag, while 3 or -1 selects nothing.
        if (null != comments && selectedCommentIndex >= 0 && selectedCommentIndex < comments.size()) {
            QWProductNetwork.Comment comment = comments.get(selectedCommentIndex);
            // Tag type 1 filters under key "fg", and any other type uses "fb".
            if (comment.type == 1) {
                mModel.selectFilter("fg", comment.value);
            } else {
                mModel.selectFilter("fb", comment.value);
            }
        }
    }

    @Override
    public void onProductCommentTagSelect(Map<String, String> filter) {
        // All entries are applied first, then one reload runs, rather than one reload per key.
        for (String key :filter.keySet()) {
            String value = filter.get(key);
            mModel.selectFilter(key, value);
        }
        loadData(false);
    }

    @Override
    protected void setupRootView(View rootView) {
        super.setupRootView(rootView);
        // The filter bar is neither loaded nor shown, and the padding of mRLLayout is zeroed.
        mFilterViewNeedLoaded = false;
        mFilterView.setVisibility(View.GONE);
        mRLLayout.setPadding(0, 0, 0, 0);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext(), 0));
        mRecyclerView.setAdapter(mAdapter);
        loadData(false);
    }
}
