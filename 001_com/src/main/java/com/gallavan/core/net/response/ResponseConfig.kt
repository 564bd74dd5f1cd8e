package com.gallavan.core.net.response

/**
 * 请求结果配置
 */
class ResponseConfig {
    /**
     * 总开关：code == 1
     */
    var needSuccess: Boolean = true

    /**
     * data 不能为空
     */
    var dateNotNull = true

}
