/* Stand-in: JD Kepler SDK (not served by any registry). */
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
