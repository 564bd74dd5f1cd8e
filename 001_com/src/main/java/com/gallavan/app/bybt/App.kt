/*
 * Application subclass that runs the base setup, then initialises DarkModeUtils with itself.
 */
package com.gallavan.app.bybt

import android.app.Application
import com.gallavan.core.GallaVanApplication
import com.gallavan.core.util.DarkModeUtils

class App : GallaVanApplication() {

    override fun onCreate() {
        super.onCreate()

        DarkModeUtils.init(this)
    }
}
