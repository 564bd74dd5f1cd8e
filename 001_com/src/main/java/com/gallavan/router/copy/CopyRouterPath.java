package com.gallavan.router.copy;

/**
 * 复制链接模块跳转路径
 */
public interface CopyRouterPath {
    /**
     * 复制链接帮助方式界面
     */
    String COPY_URL_HELPER_UI = "/copy/url/helper";
}
