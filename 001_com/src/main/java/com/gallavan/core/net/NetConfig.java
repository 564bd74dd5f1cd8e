/*
 * Lazily created singleton supplying the request-header tag "Gallavan/" and the signing tag built
 * from it.
 */
package com.gallavan.core.net;

public class NetConfig {
    private static NetConfig config;

    public static NetConfig shared() {
        if (config == null) {
            synchronized (NetConfig.class) {
                if (config == null) {
                    config = new NetConfig();
                }
            }
        }

        return config;
    }

    /**
     * 请求头标签
     */
    public String GallavanTag() {
        return "Gallavan/";
    }

    /**
     * 获取签名标签
     */
    public String signTag(){
        // Yields "Gallavan/Sign/".
        return GallavanTag()+"Sign/";
    }
}
