/* Stand-in: Alibaba Baichuan trade SDK (not served by any registry). A shop's page, by url or shop id. */
package com.alibaba.baichuan.android.trade.page;

public class AlibcShopPage extends AlibcBasePage {
    private final String shop;

    public AlibcShopPage(String shopUrlOrId) {
        this.shop = shopUrlOrId;
    }

    @Override
    public String getUrl() {
        return shop != null && shop.startsWith("http") ? shop : "https://shop" + shop + ".taobao.com";
    }
}
