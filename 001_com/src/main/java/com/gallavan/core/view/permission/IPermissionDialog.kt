/*
 * Show and dismiss contract for permission dialogs; both calls do nothing by default.
 */
package com.gallavan.core.view.permission

import android.app.Activity

interface IPermissionDialog {
    fun show(activity: Activity): Unit = Unit
    fun dismiss(): Unit = Unit
}
