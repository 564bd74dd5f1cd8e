/*
 * ARouter service that queries products by channel, keyword and paging, with extra string
 * parameters.
 */
package com.gallavan.router.zdm;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface IZDMService extends IProvider {

    void queryProducts(final String channel,
                       final String keyword,
                       final String page,
                       final String limit,
                       final Map<String, String> params,
                       final ResultCallback callback);

    public interface ResultCallback {
        /**
         * One callback gets either the result data or an exception.
         */
        void onComplete(Object data, Exception e);
    }

}
