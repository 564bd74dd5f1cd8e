/*
 * A ConstraintLayout whose protected constructor passes a null context, and whose setCallBack
 * ignores its argument.
 */
package com.gallavan.app.detail.widget;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

public class MultiCommonImageView extends ConstraintLayout {

    protected MultiCommonImageView() {
        super((Context) null);
    }
    public void setCallBack(Callback callBack) {

    }

    public interface Callback{

    }

}
