/* Stand-in: JD Kepler SDK (not served by any registry). Outcome of opening a JD page: 3 opened, 4 JD
 * app not installed, 5 failed. */
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status);
}
