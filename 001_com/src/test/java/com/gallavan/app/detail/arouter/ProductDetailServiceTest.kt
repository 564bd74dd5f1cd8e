/*
 * Calls the detail data service, looked up through GoRouter, against the test server and checks
 * the fields each request fills in. Most requests go one after another on the same QWProduct. The
 * await helper turns each callback pair into a direct result: it idles TestApp until either
 * callback runs and rethrows the failure. Later steps read state that earlier ones wrote; for
 * example, the SKU filter works on the skus and skuMap that requestSKU filled.
 */
package com.gallavan.app.detail.arouter

import com.dalrarix.router.GoRouter
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.UrlProduct
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.app.provider.SameSimilarV4Provider
import com.gallavan.test.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The detail kit's data service as the detail screens reach it, through the router: product,
 * price history, promotions, coupon and price, same and similar products, SKUs and follow state
 * of a product the server holds.
 */
@RunWith(RobolectricTestRunner::class)
class ProductDetailServiceTest {

    /**
     * Looked up again in start for each test, after the server and the agreement are set.
     */
    private lateinit var service: IProductDetailProvider

    @Before
    fun start() {
        TestApp.useServer()
        TestApp.agree()
        service = GoRouter.getInstance().getService(IProductDetailProvider::class.java)
    }

    /**
     * start gets done and fail lambdas that store into locals, and idleUntil waits for either one.
     * A failure is thrown before result is read, so result!! only runs after done has fired, and
     * it throws if done was given null.
     */
    private fun <T> await(start: (done: (T) -> Unit, fail: (Exception) -> Unit) -> Unit): T {
        var result: T? = null
        var error: Exception? = null
        start({ result = it }, { error = it })
        TestApp.idleUntil { result != null || error != null }
        error?.let { throw it }
        return result!!
    }

    @Test
    fun answersProductHistoryPromotionsCouponsSameSimilarAndSku() {
        val info: UrlProduct = await { done, fail ->
            service.requestProductInfo(url = null, id = "100012043978-3", scene = "url", onSuccess = { p, _ -> done(p) }, onError = { e, _ -> fail(e) })
        }
        assertEquals("Hanxin P40 Pro 5G phone", info.title)
        assertEquals(3999.0, info.price, 0.001)

        // Same id as the product-info request above; price and from are set before the history
        // call.
        val product = QWProduct("100012043978-3")
        product.price = 3999.0
        product.from = "search"
        // The returned Product is ignored, and the assertions read priceHistorys from the product
        // that was passed in.
        await<Product> { done, fail -> service.requestPriceHistory(product = product, from = "search", onSuccess = done, onError = fail) }
        // windows of 30, 90 and 180 days; the 180-day low was 3899, the last 30 days' 3999
        assertEquals(listOf(30, 90, 180), product.priceHistorys.map { it.period })
        // Index 2 is the 180-day window, following the period order checked just above.
        assertEquals(3899.0, product.priceHistorys[2].minPrice, 0.001)
        assertEquals(3999.0, product.priceHistorys[0].minPrice, 0.001)

        await<Product> { done, fail -> service.requestCouponAndPromos(product = product, from = "search", onSuccess = done, onError = fail) }
        // 100 off every 3000 gives 3899; the 200 coupon (from 3500) beats the 50 one: 3699
        assertEquals(3899.0, product.promotionPrice, 0.001)
        assertEquals(200.0, product.coupon.price, 0.001)
        assertEquals(3699.0, product.afterCouponPrice, 0.001)
        assertEquals(1, product.promoPlans.size)
        assertEquals(12.0, product.rebate.price, 0.001)

        // requestInTimePromos takes only a success callback, so fail is never passed on and await
        // waits for done alone.
        await<Product> { done, _ -> service.requestInTimePromos(product, "search", done) }
        // the two running promotions, and the coupon after them
        assertEquals(listOf("100 off every 3000", "free case", "领200元券"), product.currentPromoInfos.map { it.text })

        val same: SameSimilarV4Provider.Response = await { done, fail -> service.requestListOfSameSimilarProductV4(product, "search", "detail", done, fail) }
        assertEquals(listOf("598877001-83"), same.getSameProductList()!!.map { it.id })
        val similar: SameSimilarV4Provider.Response = await { done, fail -> service.requestListOfTBSimilarProductV4(product, "search", "detail", done, fail) }
        assertEquals(listOf("663201-3"), similar.getTBPDDSimilarProductList()!!.map { it.id })

        await<Product> { done, fail -> service.requestSKU(product, "search", done, fail) }
        assertEquals(listOf("colour", "storage"), product.skus.map { it.name })
        // choosing white leaves 128G only: white/256G is not sold
        val colour = product.skus[0]
        // The outcome is read from product.skus afterwards, not from anything toggleSKUFilter
        // returns; colour.subitems[1] is the option chosen.
        service.toggleSKUFilter(product.skus, product.skuMap, colour, colour.subitems[1])
        val storage = product.skus[1].subitems
        assertTrue(storage[0].isEnable)
        assertFalse(storage[1].isEnable)

        await<Product> { done, fail -> service.checkFollowState(product, null, "search", done, fail) }
        assertTrue(product.isFollowStateLoaded)
        // isCollected is nullable, and the !! expects it to be set once the follow state has
        // loaded.
        assertFalse(product.isCollected()!!)
    }

    @Test
    fun shopOfAProductTheServerDoesNotHoldEndsInItsError() {
        var error: Exception? = null
        // The success callback does nothing, and the test only requires that onError runs for an
        // id the server does not hold.
        service.requestProductShop(QWProduct("100012043979-3"), "search", {}, { error = it })
        TestApp.idleUntil { error != null }
    }
}
