package com.gallavan.app.provider;

import androidx.annotation.Keep;

public class ProductCollectProvider {
    @Keep
    private class NotifierResponse {
        /**
         * 价格阈值
         */
        public Double threshold;
        public Integer type;
        public int site;
    }
    @Keep
    public static class CollectionIdResponse {
        public String id;
        public NotifierResponse notifier;

        /**
         * Returns null without a notifier, so a missing notifier can be told apart from a
         * threshold of zero.
         */
        public Double getFollowPrice() {
            if (notifier == null) {
                return null;
            }
            return notifier.threshold;
        }

        /**
         * Falls back to 0 when there is no notifier.
         */
        public int getFollowSite() {
            if (notifier == null) {
                return 0;
            }
            return notifier.site;
        }
    }

    @Keep
    public static class NetworkResult {
        public Integer code;
        public String msg;
    }
}
