/*
 * Browsing-history service whose load, delete and count calls answer asynchronously through
 * CallBack. Each success or failure is wrapped together with the page number it belongs to.
 */
package com.gallavan.router.history;

import com.dalrarix.router.interfaces.IService;

import java.util.List;

public interface IHistoryProductService extends IService {

    /**
     * 异步返回回调接口
     */
    interface CallBack {
        void onHistorySuccessGet(Data data);

        void onHistoryErrorGet(Error error);
    }


    /**
     * 历史浏览数据
     */
    class Data {
        /**
         * Entries are typed as Object, so consumers must know the concrete item type.
         */
        public List<Object> data;
        public int page;
        public Data(List<Object> data, int page) {
            this.data = data;
            this.page = page;
        }
    }

    class Error {
        public Exception error;
        /**
         * Page number of the failed request, so a caller can tell which load failed.
         */
        public int page;
        public Error(Exception error,int page) {
            this.error = error;
            this.page = page;
        }
    }

    void setPageSize(int size);

    /**
     * 加载历史浏览记录
     */
    void load(CallBack callBack);

    void loadWithoutId(String dp_id,CallBack callBack);

    void loadMore(CallBack callBack);

    /**
     * 删除历史记录
     */
    void delete(List<String> ids, CallBack callBack);

    /**
     * 清除所有历史记录
     */
    void deleteAll(CallBack callBack);

    int allCount();

    /**
     * Price is a boxed Double, so callers may pass null.
     */
    void addProductToHistory(String dpId, String title, String imagePath, Double price, boolean isCopy);
}
