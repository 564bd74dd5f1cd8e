/*
 * Adds nothing to CategoryProductAdapter; it only gives that abstract adapter a concrete,
 * deprecated subclass.
 */
package com.gallavan.app.detail.sub;

@Deprecated
public class PublishProductAdapter extends CategoryProductAdapter {
}
