/* Stand-in: Alibaba Baichuan trade SDK (not served by any registry). */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
