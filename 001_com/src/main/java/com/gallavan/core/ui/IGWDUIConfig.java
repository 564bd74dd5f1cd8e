/*
 * Contract each UI page implements: abstract hooks for the current fragment, open state and
 * interception, plus defaults giving a null tag and the Default type.
 */
package com.gallavan.core.ui;

public interface IGWDUIConfig {
    default String pageTag() {
        return null;
    }

    GWDFragment getCurrentFragment();

    void onNotifyIsOpen(boolean isOpen);

    boolean interceptClip();

    /**
     * 是否拦截路由
     */
    boolean interceptARouter();

    enum UIType {
        Default, Worth, Home, CopyUrl,Collect
    }

    default UIType getType(){
        return UIType.Default;
    }
}
