/*
 * Reminder subtype that adds a focusable flag and passes price and symbol straight to the base
 * constructor.
 */
package com.gallavan.app.user.collect.model

class ReminderSelf: Reminder {
    var isFocusable = false
    constructor(price: Double?, symbol: String?) : super(price, symbol) {

    }
}
