/*
 * Declares attach and detach operations for a floating view, each returning a boolean.
 */
package com.gallavan.app.floatball.views;

public interface IFloatView {

    boolean attachToWindow();
    boolean detachFromWindow();
}
