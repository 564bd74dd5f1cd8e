/* Stand-in: Alibaba Baichuan trade SDK (not served by any registry). How a page is opened; the failure
 * mode is kept but the stand-in always reports a failed native open to the callback. */
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {
    private OpenType openType;
    private String clientType;
    private String backUrl;
    private AlibcFailModeType failMode;

    public AlibcShowParams() {
    }

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setNativeOpenFailedMode(AlibcFailModeType failMode) {
        this.failMode = failMode;
    }

    public OpenType getOpenType() {
        return openType;
    }

    public String getClientType() {
        return clientType;
    }

    public String getBackUrl() {
        return backUrl;
    }
}
