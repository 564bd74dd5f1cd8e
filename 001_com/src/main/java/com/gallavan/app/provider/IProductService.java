/*
 * Marker type for looking up the product service as an ARouter provider; declares no methods.
 */
package com.gallavan.app.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IProductService extends IProvider {
}
