/*
 * Drives a list screen built from views with fixed ids: a list, an empty view, a progress bar and
 * a tip text. setStatus switches which of them show for the idle, empty, loading, error and
 * refresh states. The stored status decides whether a tap on the empty view asks the listener to
 * retry loading.
 */
package com.gallavan.app.View;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallavan.app.R;

public class CommonListView
{
    public interface OnRetryLoadingListListener
    {
        public abstract void retryLoadingList();
    }

    public enum ListStatus
    {
        IDLE,
        LOADING,
        ERROR,
        EMPTY,
        REFRESH,
        TAOBAO_EMPTY,
        TAOBAO_LOADING,
        TAOBAO_ERROR
    }

    private IndexableListView listView;
    private View emptyView;
    private TextView tipView;
    private ProgressBar progressBar;

    /**
     * Last value given to setStatus; read by the empty-view click handler.
     */
    private ListStatus status = ListStatus.IDLE;

    private OnRetryLoadingListListener listener;

    /**
     * Expects the activity's current layout to contain list_view as an IndexableListView, plus
     * empty_view, loading_progress and loading_tip; a missing or differently typed list view fails
     * here.
     */
    public CommonListView(Activity activity, OnRetryLoadingListListener listener) {
        this.listView = (IndexableListView)activity.findViewById(R.id.list_view);
        this.listView.setIndexableEnabled(false);
        this.emptyView = activity.findViewById(R.id.empty_view);
        this.progressBar = (ProgressBar)activity.findViewById(R.id.loading_progress);
        this.tipView = (TextView)activity.findViewById(R.id.loading_tip);

        this.listener = listener;

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry fires only in ERROR; taps in other states do nothing, and a null listener
                // is allowed.
                if (status == ListStatus.ERROR && CommonListView.this.listener != null) {
                    CommonListView.this.listener.retryLoadingList();
                }
            }
        });
    }

    /**
     * Same wiring as the Activity constructor, but all views are looked up under the given view.
     */
    public CommonListView(View view, OnRetryLoadingListListener listener) {
        this.listView = (IndexableListView)view.findViewById(R.id.list_view);
        this.listView.setIndexableEnabled(false);
        this.emptyView = view.findViewById(R.id.empty_view);
        this.progressBar = (ProgressBar)view.findViewById(R.id.loading_progress);
        this.tipView = (TextView)view.findViewById(R.id.loading_tip);

        this.listener = listener;

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == ListStatus.ERROR && CommonListView.this.listener != null) {
                    CommonListView.this.listener.retryLoadingList();
                }
            }
        });
    }

    public void setStatus(ListStatus status, int tip) {
        // Resolves the string resource through the list view's context, then uses the String
        // overload.
        setStatus(status, this.listView.getContext().getString(tip));
    }

    public void setStatus(ListStatus status) {
        // Passes a null tip, which every branch except IDLE hands straight to tipView.setText.
        setStatus(status, null);
    }

    /**
     * Shows or hides the list and the empty view together, whatever the current status; the stored
     * status is not changed.
     */
    public void setVisibility(boolean visibility){
        if(visibility){
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * IDLE leaves the progress bar and tip text as the previous state set them. A status with no
     * branch here, such as the three TAOBAO_ values, is stored but leaves every view unchanged.
     */
    public void setStatus(ListStatus status, String tip) {
        this.status = status;
        if(status == ListStatus.IDLE){
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else if(status == ListStatus.EMPTY){
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tipView.setText(tip);
        }else if(status == ListStatus.LOADING) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        }else if(status == ListStatus.ERROR){
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tipView.setText(tip);
        }else if(status == ListStatus.REFRESH){
            // REFRESH keeps the list visible and the empty view hidden while turning the progress
            // bar on.
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        }
    }

    public IndexableListView getListView() {
        return listView;
    }
}
