/* Stand-in: Alibaba Baichuan trade SDK (not served by any registry). A page opened in the client app. */
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
