/* Stand-in: old Weibo "net" SDK (com.weibo.net; not served by any registry; Account and Status of this
 * package are the project's own, in the app). The open-API server the calls go to; a setting, so a
 * test can point it at this machine. */
package com.weibo.net;

public class Weibo {
    public static String SERVER = "https://api.weibo.com/2/";
}
