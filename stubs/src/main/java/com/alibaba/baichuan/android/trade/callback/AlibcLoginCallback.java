/* Stand-in: Alibaba Baichuan trade SDK, older login API (not served by any registry). */
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcLoginCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
