package com.gallavan.app.detail.compose

/**
 * Which edge of a component a border applies to.
 */
enum class BorderSide {
    Top,//上
    Bottom,//下
    Start,//左
    End//右
}
