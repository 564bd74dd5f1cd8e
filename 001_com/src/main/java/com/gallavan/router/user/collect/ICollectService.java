package com.gallavan.router.user.collect;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * As an ARouter IProvider, this service is resolved through the router.
 */
public interface ICollectService extends IProvider {

    class Placeholder {
    }

    interface ProgressListener {
        void onProgress(int current, int total, Exception exception);
    }

    interface CountListener {
        void onCount(int count);
    }

    interface CollectResultListener {
        /**
         * Reports state for the hash given to queryCollect. Price is a boxed Double, so it may be
         * null.
         */
        void onCollectResult(boolean isCollect, boolean isLike, String hash, Double price, int noticeLink, int priceRemind, int countRemind, String group);
    }

    void initialize();
    void syncCollects();
    int getCollectCount();
    void setCountListener(CountListener listener);
    void setProgressListener(ProgressListener listener);
    void queryCollect(String hash, CollectResultListener listener);
    void clearAll();
    void reload();

    /** Asks for the collection's pending message; it comes as a CollectMessage on EventBus. */
    void requestMessage();

    /** The collection's message (type 1001: the list was reset and reloads). */
    class CollectMessage {
        public int type;

        public CollectMessage(int type) {
            this.type = type;
        }
    }
}
