/*
 * View contract presenters attach to; getContext is null unless overridden.
 */
package com.gallavan.core.ui.mvp;

import android.content.Context;

public interface MVPView {
    default Context getContext() {
        return null;
    }
}
