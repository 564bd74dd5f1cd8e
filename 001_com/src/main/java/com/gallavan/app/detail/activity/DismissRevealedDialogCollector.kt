/*
 * Dismisses the activity's add-picture dialog whenever the collected flow emits true; false
 * emissions leave the dialog untouched.
 */
package com.gallavan.app.detail.activity

import kotlinx.coroutines.flow.FlowCollector

internal class DismissRevealedDialogCollector(private val activity: ProductDetailBaseActivity<*>) :
    FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            activity.revealedAddPictureDialog.dismiss()
        }
    }
}
