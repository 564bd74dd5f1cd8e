/* Stand-in: vivo push SDK (com.vivo.push; not served by any registry; six SDK files of it sit in the
 * app tree and this is what they call). Outcome of an action, as a state code. */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
