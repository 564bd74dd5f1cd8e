/* Stand-in: Umeng common SDK (the served 9.8.9 has classes this host's JVM refuses to load). Told the device's OAID. */
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
