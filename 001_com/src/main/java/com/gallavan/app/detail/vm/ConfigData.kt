/*
 * Holds one site's deeplink entry; private setters leave filling to Gson parsing.
 */
package com.gallavan.app.detail.vm

class ConfigData {
    var site_id: Int? = null
        private set
    var site_name: String? = null
        private set
    var url_android: String? = null
        private set
}
