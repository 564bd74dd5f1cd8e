/*
 * Carries three nullable, mutable strings plus an untyped extra payload that is set after
 * construction.
 */
package com.gallavan.app.floatball.model

class MessageEvent(
        var name: String?,
        var text: String?,
        var from: String?,
) {
    //额外传递的数据，可能是View,也可能是一些标识别，可以自己定义
    var obj: Any? = null
}
