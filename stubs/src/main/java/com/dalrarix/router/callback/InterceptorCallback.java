/* Stand-in: GoRouter runtime (renamed outside router, no registry serves it). */
package com.dalrarix.router.callback;

import com.dalrarix.router.model.Card;

public interface InterceptorCallback {
    void onContinue(Card card);

    void onInterrupt(Card card, Throwable exception);
}
