/*
 * Shows a full-screen list of related search terms and applies the one the user taps to the
 * product list. The context must be a ProductListActivity, because a tap casts it, passes the
 * chosen term to setSearchComment and then calls loadData(false). Nothing is built in the
 * constructor. Every getDialog call inflates a new dialog, list and adapter.
 */
package com.gallavan.app.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.gallavan.app.Activities.ProductListActivity;
import com.gallavan.app.Adapter.FilterDialogRelatedSelectorAdapter;
import com.gallavan.app.R;
import com.gallavan.app.View.CommonRefreshableListView;

import java.util.ArrayList;

public class ScreenFilterRelatedDialog {

    private Context context;
    private Dialog dialog;
    private CommonRefreshableListView commonListView;
    private FilterDialogRelatedSelectorAdapter relatedAdapter;
    private ArrayList<String> relatedList;
    /**
     * Holds the term from the most recent tap. It stays null until the user picks a row.
     */
    private String related;

    public ScreenFilterRelatedDialog(Context context, ArrayList<String> relatedList) {
        this.context = context;
        this.relatedList = relatedList;
    }

    private void dialogInitial() {
        dialog = new Dialog(context , R.style.FullScreenDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.screen_filter_related_dialog_view,null);
        // Tapping the title row closes the dialog without changing the search.
        view.findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);

        // The window is stretched to fill the screen in both directions. Calling setLayout after
        // setContentView makes it override the style's window size.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置ListView
        commonListView = new CommonRefreshableListView(view, null);
        // The terms are a fixed in-memory list, so list dividers, load-more and pull-to-refresh
        // are all turned off.
        commonListView.getListView().setDividerHeight(0);
        commonListView.getListView().setLoadMoreEnabled(false); // 不需要加载更多
        commonListView.getListView().setRefreshEnabled(false); // 不需要下拉刷新

        // The adapter and the click handler read the same relatedList, so row positions and list
        // indices stay in step.
        relatedAdapter = new FilterDialogRelatedSelectorAdapter(context, relatedList);
        commonListView.getListView().setAdapter(relatedAdapter);

        // The tap position is shifted down by one before indexing, so position 1 gives
        // relatedList.get(0). The term is set before loadData runs, so the reload uses it, and
        // only then is the dialog dismissed.
        commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 更新关键词
                related = relatedList.get(position-1);
                // 重新加载数据
                ((ProductListActivity)context).setSearchComment(related);
                ((ProductListActivity)context).loadData(false);
                // 收起dialog视图
                dialog.dismiss();
            }
        });

        dialog.getWindow().setWindowAnimations(R.style.dialogWindowBottomAnim);
    }

    /**
     * Each call builds a new Dialog and replaces the previous reference. Call it once per showing
     * and keep the result.
     */
    public Dialog getDialog() {
        dialogInitial();
        return dialog;
    }

}
