/* Stand-in: old Weibo "net" SDK (not served by any registry). The parameters of an open-API call, in
 * the order added. */
package com.weibo.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WeiboParameters {
    final List<String[]> pairs = new ArrayList<>();

    public WeiboParameters() {
    }

    public void add(String key, String value) {
        pairs.add(new String[]{key, value});
    }

    boolean has(String key) {
        for (String[] pair : pairs) {
            if (pair[0].equals(key)) {
                return true;
            }
        }
        return false;
    }

    /** key=value&... with both URL-encoded. */
    String encode() {
        StringBuilder out = new StringBuilder();
        try {
            for (String[] pair : pairs) {
                if (out.length() > 0) {
                    out.append('&');
                }
                out.append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair[1] == null ? "" : pair[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}
