/*
 * Abstract base for panels that list one filter's options. It holds the selected key, the stored
 * data and the callback. It fixes reloadData as sizing first and then syncing the header with the
 * selected key. update only stores its arguments, and nothing changes on screen until reloadData
 * runs.
 */
package com.gallavan.app.view.widget.filterview;

import android.content.Context;
import androidx.annotation.DrawableRes;
import android.widget.RelativeLayout;

import com.gallavan.app.network.FilterNetwork;

public abstract class FilterContentView extends RelativeLayout {

    protected String mKeyPath = "";
    protected String mSelectedKey = "";
    protected FilterNetwork.FilterData mData;

    protected Callback mCallback;

    protected FilterContentView(Context context) {
        super(context);
    }


    public void update(String selectedKey, FilterNetwork.FilterData data) {
        mSelectedKey = selectedKey;

        // mData is never null after update: missing data, or a clone that comes back null, becomes
        // an empty FilterData(null, null).
        if (data == null || data.clone() == null) {
            mData = new FilterNetwork.FilterData(null, null);
        } else {
            mData = (FilterNetwork.FilterData) data.clone();
        }
    }

    protected void reloadData() {
        // The order matters: subclasses report the empty state while sizing, then report the title
        // of the matching item.
        sizeToFitContent();
        syncSelectedKeyState();
    }

    protected abstract void sizeToFitContent();
    protected abstract void syncSelectedKeyState();


    public String keyPath() {
        return mKeyPath;
    }

    public void setKeyPath(String keyPath) {
        this.mKeyPath = keyPath;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void filterDataDidChanged(int id, boolean isEmpty);
        void filterHeaderNeedSync(int id, String key, String title);
        void filterDidSelected(int id);
        void filterDidSelected(int id, String key, String title);
        void filterImageNeedUpdate(int id, @DrawableRes int defaultId, @DrawableRes int selectedId);
    }

    public enum Type {
        TwoTable,
        TableCollection,
        Collection,
        FooterCollection,
        StaticTable;

        /**
         * Fields on enum constants are shared across the whole process. The no-arg constructor
         * that every constant uses leaves them at 0, false and null.
         */
        public int maxLines;
        public boolean showNum;
        public String label;

        Type() {

        }

        Type(int rows, boolean isShowNum) {
            maxLines = rows;
            showNum = isShowNum;
        }

        Type(int rows, boolean isShowNum, String label) {
            this.maxLines = rows;
            this.showNum = isShowNum;
            this.label = label;
        }

        /**
         * Writes into the single Collection constant and returns it, so each call overwrites the
         * values seen by any earlier holder.
         */
        public static Type Collection(int maxLines, boolean showNum) {
            Collection.maxLines = maxLines;
            Collection.showNum = showNum;
            return Collection;
        }

        public static Type FooterCollection(int maxLines, boolean showNum, String label) {
            FooterCollection.maxLines = maxLines;
            FooterCollection.showNum = showNum;
            FooterCollection.label = label;
            return FooterCollection;
        }
    }

}
