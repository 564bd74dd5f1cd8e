/*
 * Deprecated ConstraintLayout subclass with only a protected no-argument constructor.
 */
package com.gallavan.app.detail.widget;

import androidx.constraintlayout.widget.ConstraintLayout;

@Deprecated
public class NewFormulaView extends ConstraintLayout {

    protected NewFormulaView() {
        super(null);
    }
}
