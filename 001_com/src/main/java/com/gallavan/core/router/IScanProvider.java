/*
 * Router service contract for handling a scanned login code.
 */
package com.gallavan.core.router;

import android.content.Context;

import com.dalrarix.router.interfaces.IService;

/**
 * 扫码处理
 */
public interface IScanProvider extends IService {

    void onScanCodeLogin(Context context, String code);

}
