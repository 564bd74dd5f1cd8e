package com.gallavan.router.price.protection;

public interface PriceProtectionRouterParam {
    String Uri = "uri";//uri
    String OrdId = "_ordId";//订单号
    String BuyCount = "buyCount";//商品购买数量
    String OrdTime = "ordTime";//商品下单时间
    String EXOrdTime = "exordTime";//商品下单时间 解析的链接提价的下单时间
    String Price = "_price";//商品采价价格 提价的链接自带的商品价格
    String _From_ = "_from_";//商品来源
    String Limit = "limit";
    String P = "p";
    /**
     * Keys only need to be unique within one route's extras; "tab" is also used as a key by
     * another route.
     */
    String TAB = "tab"; //所在tab栏目
}
