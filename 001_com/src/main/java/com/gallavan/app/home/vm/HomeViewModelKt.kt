@file:JvmName("HomeViewModelKt")

package com.gallavan.app.home.vm

/**
 * 查历史价
 */
val TOP_FUNCTION_KEY_QUERY = "1"

/**
 * 找同款
 */
val TOP_FUNCTION_KEY_IMG_SAME = "2"

/**
 * 货比三家
 */
val TOP_FUNCTION_KEY_QW = "3"

/**
 * 百亿补贴
 */
val TOP_FUNCTION_KEY_BYBT = "6"

/**
 * 海外购
 */
val TOP_FUNCTION_KEY_OVER_SEA = "7"

/**
 * 好价线报
 */
val TOP_FUNCTION_KEY_HJXB = "8"
