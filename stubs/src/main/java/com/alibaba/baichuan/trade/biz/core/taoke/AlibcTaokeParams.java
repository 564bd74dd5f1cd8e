/* Stand-in: Alibaba Baichuan trade SDK (not served by any registry). The rebate (taoke) parameters of
 * an open; they are carried but, with no taoke server here, not sent anywhere. */
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

public class AlibcTaokeParams {
    public String pid;
    public String adzoneid;
    public Map<String, String> extraParams;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
