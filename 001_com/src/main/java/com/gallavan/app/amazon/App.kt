/*
 * Application subclass that runs the base startup, then sets up dark-mode handling with this
 * context.
 */
package com.gallavan.app.amazon

import com.gallavan.core.GallaVanApplication
import com.gallavan.core.util.DarkModeUtils

class App: GallaVanApplication() {

    override fun onCreate() {
        super.onCreate()
        DarkModeUtils.init(this)
    }

}
