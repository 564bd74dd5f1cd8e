/* Stand-in: GoRouter runtime (renamed outside router, no registry serves it). What became of a navigation. */
package com.dalrarix.router.callback;

import com.dalrarix.router.model.Card;

public interface GoCallback {
    void onFound(Card card);

    void onLost(Card card);

    void onArrival(Card card);

    void onInterrupt(Card card, Throwable throwable);
}
