/*
 * Supplies a moved X and a moved Y offset as ints.
 */
package com.gallavan.app.floatball;

public interface DefaultMovePosition {
    int movedX();
    int movedY();
}
