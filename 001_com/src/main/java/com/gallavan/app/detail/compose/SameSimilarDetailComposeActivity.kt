package com.gallavan.app.detail.compose

/**
 * 同款/相似页面父类型
 */
abstract class SameSimilarDetailComposeActivity: ProductBaseComposeActivity() {

}
