/*
 * Declares the three roles of the history list screen. The model pages, deletes, records and
 * counts history entries. The view receives each finished page. The presenter exposes the user's
 * actions. The model's asynchronous results come back through MVPResultListener callbacks, while
 * the counts are returned synchronously.
 */
package com.gallavan.history.mvp;

import com.gallavan.app.enty.UrlProduct;
import com.gallavan.core.ui.mvp.MVPResultListener;
import com.gallavan.core.ui.mvp.MVPView;

import java.util.List;

public interface IHistoryContract {
    /**
     * In HistoryModel the `id` passed to `request` is the dpid left out of the results, and null
     * is treated as an empty string.
     */
    interface ListModel {
        /**
         * 分页请求
         * @param page
         * @param pageSize
         * @param id
         * @param listener
         */
        void request(int page, int pageSize, String id, MVPResultListener<List<? extends UrlProduct>> listener);

        //删除
        void delete(List<String> ids, MVPResultListener<Boolean> listener);

        //删除全部
        void deleteAll(MVPResultListener<Boolean> listener);

        //添加浏览历史
        void addHistory(String id, String imageUrl, String title, Double price, boolean hasCoupon, MVPResultListener<Boolean> listener);

        /**
         * Returns at once instead of through a listener; HistoryModel reads it from the
         * main-thread database instance.
         */
        int allCount();
    }

    /**
     * The page argument tells the view which page the list belongs to.
     */
    interface ListView extends MVPView {
        /**
         * 分页完成回调
         * @param list
         * @param page
         * @param e
         */
        void onHistoryProductsGetDone(List<? extends UrlProduct> list, int page, Exception e);
    }

    interface ListPresenter {
        //分页请求
        void refresh(String id);

        //加载更多
        void loadMore();

        //删除
        void delete(List<String> ids);

        //添加浏览历史
        void addHistory(String id, String imageUrl, String title, Double price, boolean hasCoupon);

        //删除全部
        void deleteAll();

        /**
         * The presenter's synchronous count of stored history rows.
         */
        int getAllCount();
    }
}
