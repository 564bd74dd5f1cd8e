package com.gallavan.core.ui;

import com.dalrarix.router.callback.GoCallback;
import com.dalrarix.router.model.Card;

/**
 * Told when the screen a router call opens has opened; a navigation that finds no screen or is
 * held back tells nothing.
 */
public abstract class ActionCallback implements GoCallback {

    public abstract void onOpened();

    @Override
    public void onFound(Card card) {
    }

    @Override
    public void onLost(Card card) {
    }

    @Override
    public void onArrival(Card card) {
        onOpened();
    }

    @Override
    public void onInterrupt(Card card, Throwable throwable) {
    }
}
