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
        public Integer mode;
        public int persist;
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

        /**
         * Falls back to 1, as an unset mode of Notify does, when there is no notifier or mode.
         */
        public int getFollowMode() {
            if (notifier == null || notifier.mode == null) {
                return 1;
            }
            return notifier.mode;
        }

        /**
         * Falls back to 0, a one-shot notification, when there is no notifier.
         */
        public int getFollowPersist() {
            if (notifier == null) {
                return 0;
            }
            return notifier.persist;
        }
    }

    @Keep
    public static class NetworkResult {
        public Integer code;
        public String msg;
    }
}
