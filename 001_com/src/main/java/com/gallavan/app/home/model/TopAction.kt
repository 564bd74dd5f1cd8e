package com.gallavan.app.home.model

import androidx.annotation.DrawableRes

/**
 * One shortcut at the top of the home tab: its key, the name shown under it and its icon.
 */
class TopAction(val id: String, val name: String, @DrawableRes val iconRes: Int)
