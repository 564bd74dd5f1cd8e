/*
 * Carries a product, a url and a source-page string as one value object; its setters return this
 * so calls chain, as in new FollowParam().setUrl(u).setFromPage(p).
 */
package com.gallavan.core.router.param;

import com.gallavan.app.enty.Product;

public class FollowParam {
    private Product product;
    private String url;
    private String fromPage;
    public FollowParam setUrl(String url) {
        this.url = url;
        return this;
    }

    public FollowParam setProduct(Product product) {
        this.product = product;
        return this;
    }

    public FollowParam setFromPage(String fromPage) {
        this.fromPage = fromPage;
        return this;
    }

    public Product getProduct() {
        return product;
    }

    public String getUrl() {
        return url;
    }

    public String getFromPage() {
        return fromPage;
    }
}
