/*
 * Receives the Menu of a tapped function row.
 */
package com.gallavan.app.mine.adapter;

import com.gallavan.app.mine.model.Function;

public interface IFunctionItemClick {
    void onClickItemFunction(Function.Menu menu);
}
