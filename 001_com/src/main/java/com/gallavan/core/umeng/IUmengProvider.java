/*
 * ARouter service interface that adds no methods to IProvider.
 */
package com.gallavan.core.umeng;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IUmengProvider extends IProvider {


}
