/* Stand-in: Alibaba Baichuan trade SDK (not served by any registry). A Taobao page and its url. */
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
    public abstract String getUrl();
}
