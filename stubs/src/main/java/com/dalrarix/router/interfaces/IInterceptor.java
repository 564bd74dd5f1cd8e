/* Stand-in: GoRouter runtime (renamed outside router, no registry serves it). Runs before a card without green channel is opened. */
package com.dalrarix.router.interfaces;

import com.dalrarix.router.callback.InterceptorCallback;
import com.dalrarix.router.model.Card;

public interface IInterceptor {
    void init();

    void process(Card card, InterceptorCallback callback);
}
