/*
 * An ARouter provider type for category services. It adds nothing to IProvider.
 */
package com.gallavan.core.router;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICategoryService extends IProvider {
}
