/*
 * Router service that takes a nullable scroll position and a show flag.
 */
package com.gallavan.core.router

import com.dalrarix.router.interfaces.IService

interface IHomeProvider : IService {

    fun zdmScrollTopPosition(position: Int?)

    fun showBottomTaskLogin(show: Boolean)

}
