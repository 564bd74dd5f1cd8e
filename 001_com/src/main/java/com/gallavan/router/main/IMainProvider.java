/*
 * ARouter provider interface typed by a view model, without methods.
 */
package com.gallavan.router.main;

import androidx.lifecycle.AndroidViewModel;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMainProvider<VM extends AndroidViewModel> extends IProvider {
}
