/*
 * Provides the same status-driven list screen as CommonListView, built on a RefreshableListView
 * and reusing CommonListView's ListStatus and retry listener. It also forwards an optional refresh
 * listener to the list and exposes the current status. It handles the three TAOBAO_ states, which
 * keep the list showing while the empty view and tip are shown too.
 */
package com.gallavan.app.View;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallavan.app.R;

public class CommonRefreshableListView
{
    private RefreshableListView listView;
    private View emptyView;
    private TextView tipView;
    private ProgressBar progressBar;

    /**
     * Starts at IDLE; changed only by setStatus and read by the empty-view click handler and
     * getStatus.
     */
    private CommonListView.ListStatus status = CommonListView.ListStatus.IDLE;

    private CommonListView.OnRetryLoadingListListener listener;

    public CommonRefreshableListView(Activity activity, CommonListView.OnRetryLoadingListListener listener){
        // Delegates with a null refresh listener, which is passed to setOnRefreshListener as is.
        this(activity, listener, null);
    }

    public CommonRefreshableListView(Activity activity, CommonListView.OnRetryLoadingListListener listener, RefreshableListView.OnRefreshListener refreshListener) {
        // Needs list_view in the activity's layout to be a RefreshableListView, plus empty_view,
        // loading_progress and loading_tip; otherwise the cast fails or a later call hits a null
        // view.
        this.listView = (RefreshableListView)activity.findViewById(R.id.list_view);
        this.listView.setOnRefreshListener(refreshListener);
        this.emptyView = activity.findViewById(R.id.empty_view);
        this.progressBar = (ProgressBar)activity.findViewById(R.id.loading_progress);
        this.tipView = (TextView)activity.findViewById(R.id.loading_tip);
        this.listener = listener;
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry is requested only while the status is ERROR; TAOBAO_ERROR does not
                // trigger it, and a null listener is skipped.
                if (status == CommonListView.ListStatus.ERROR && CommonRefreshableListView.this.listener != null) {
                    CommonRefreshableListView.this.listener.retryLoadingList();
                }
            }
        });
    }

    /**
     * View-rooted counterpart of the Activity constructors, again with no refresh listener.
     */
    public CommonRefreshableListView(View view, CommonListView.OnRetryLoadingListListener listener) {
        this(view, listener, null);
    }

    public CommonRefreshableListView(View view, CommonListView.OnRetryLoadingListListener listener, RefreshableListView.OnRefreshListener refreshListener) {
        this.listView = (RefreshableListView)view.findViewById(R.id.list_view);
        this.listView.setOnRefreshListener(refreshListener);
        this.emptyView = view.findViewById(R.id.empty_view);
        this.progressBar = (ProgressBar)view.findViewById(R.id.loading_progress);
        this.tipView = (TextView)view.findViewById(R.id.loading_tip);
        this.listener = listener;
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == CommonListView.ListStatus.ERROR && CommonRefreshableListView.this.listener != null) {
                    CommonRefreshableListView.this.listener.retryLoadingList();
                }
            }
        });
    }

    public CommonListView.ListStatus getStatus() {
        return status;
    }

    public void setStatus(CommonListView.ListStatus status, int tip) {
        // Looks up the tip text by resource id through the list's context before delegating.
        setStatus(status, this.listView.getContext().getString(tip));
    }

    public void setStatus(CommonListView.ListStatus status) {
        // No tip: null is passed on, and every branch except IDLE hands it to tipView.setText.
        setStatus(status, null);
    }

    public void setStatus(CommonListView.ListStatus status, String tip) {
        // Stored first; every ListStatus value has a branch below, so each call also updates the
        // views.
        this.status = status;
        // IDLE touches only the list and the empty view, leaving the progress bar and tip text as
        // the previous state set them.
        if(status == CommonListView.ListStatus.IDLE){
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else if(status == CommonListView.ListStatus.EMPTY){
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tipView.setText(tip);
        }else if(status == CommonListView.ListStatus.LOADING) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        }else if(status == CommonListView.ListStatus.ERROR){
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tipView.setText(tip);
        }else if(status == CommonListView.ListStatus.REFRESH){
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        }else if(status == CommonListView.ListStatus.TAOBAO_EMPTY){
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tipView.setText(tip);
        }else if(status == CommonListView.ListStatus.TAOBAO_LOADING) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        }else if(status == CommonListView.ListStatus.TAOBAO_ERROR){
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tipView.setText(tip);
        }
    }

    public RefreshableListView getListView() {
        return listView;
    }
}
