/*
 * Builds the price options offered for a price reminder and publishes them through liveData.
 * publishPrices puts the current (coupon-adjusted) price first, then the lowest normal and promo
 * prices from the histories, then a self-set threshold entry, and marks exactly one entry as
 * checked. The symbol field must be set by the caller beforehand, as every Reminder copies it when
 * built.
 */
package com.gallavan.app.user.collect.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.gallavan.app.detail.model.Reminder
import com.gallavan.app.detail.model.ReminderSelf
import com.gallavan.app.enty.PriceHistory
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.util.GWDHelper

import kotlin.math.abs

class AddFollowViewModel : ViewModel() {
    val liveData: MutableLiveData<ArrayList<Reminder>> by lazy {
        MutableLiveData<ArrayList<Reminder>>()
    }
    /**
     * Default currency symbol, used until the activity overwrites it before publishing.
     */
    var symbol: String = GWDHelper.rmbSymbol();

    /**
     * 根据商品的价格历史，返回普通最低价和凑单最低价
     * @param product QWProduct 对象，包含当前价格和价格历史记录
     * @return List<Reminder> 包含普通最低价和凑单最低价的列表，如果没有则返回空列表
     */
    private fun buildPriceItems(product: QWProduct): ArrayList<Reminder> {
        val priceList = ArrayList<Reminder>()

        // 普通最低价
        val lowestPriceItem =
            pickLowestPrice(product.priceHistorys, product.price, false)
        val lowestPrice = lowestPriceItem?.price
        if (lowestPriceItem != null) {
            priceList.add(lowestPriceItem)
        }

        // 拼单价最低
        val lowestPromoItem =
            pickLowestPrice(product.promoPriceHistories, product.price, true)
        val lowestPromo = lowestPromoItem?.price
        // The promo entry needs a positive price and must be strictly below the normal lowest, if
        // there is one: normal 50 with promo 45 adds both, promo 50 adds only the normal entry.
        if (lowestPromoItem != null && lowestPromo != null && lowestPromo > 0) {
            if (lowestPrice == null) {
                priceList.add(lowestPromoItem)
            } else if (lowestPromo < lowestPrice) {
                priceList.add(lowestPromoItem)
            }
        }

        return priceList
    }

    /**
     * 从价格历史中取最低价；同时存在180天和更长周期的记录时，只看180天以内的记录。
     */
    private fun pickLowestPrice(
        histories: List<PriceHistory>?,
        currentPrice: Double?,
        isPromo: Boolean,
    ): Reminder? {
        if (histories.isNullOrEmpty()) return null
        // has180 is true for any period above 180, has180Exact for a period of exactly 180; only
        // when both hold are longer periods skipped. Periods 30, 180 and 360 drop 360, while 30
        // and 360 alone keep both.
        val has180 = histories.any { it.period != null && it.period!!.toInt() > 180 }
        val has180Exact = histories.any { it.period?.toInt() == 180 }

        var selected: PriceHistory? = null
        for (item in histories) {
            // Entries with no period are never considered.
            val period = item.period ?: continue
            val isValid = if (has180Exact && has180) {
                period <= 180
            } else {
                true
            }
            if (!isValid) continue
            val current = selected
            // The strict comparison keeps the earliest entry when minimum prices tie.
            if (current == null || current.minPrice > item.minPrice) {
                selected = item
            }
        }
        val itemHistory = selected ?: return null
        if (currentPrice != null && itemHistory.minPrice <= currentPrice) {
            // 最低价不按当前价过滤
        }
        // Exactly 180 days gets a fixed label; otherwise the span is measured from the first and
        // last points, with x taken as seconds.
        val label = if (itemHistory.period != null && itemHistory.period!!.toInt() == 180) {
            "近180天最低-${if (isPromo) "凑单价" else "单价"}"
        } else {
            var cycle = itemHistory.period?.toInt() ?: 0
            val series = itemHistory.points
            if (!series.isNullOrEmpty()) {
                val first = series.first()
                val last = series.last()
                if (first != null && last != null) {
                    // For example x values 0 and 2505600 (29 days apart) give diffDays 29, so the
                    // label reads 30 days, capped at 180; without points the period itself is
                    // used.
                    val diffDays = abs((first.point.x * 1000).toLong() - (last.point.x * 1000).toLong()) / (24 * 60 * 60 * 1000)
                    cycle = (diffDays + 1).toInt()
                }
            }
            val finalCycle = if (cycle > 180) 180 else cycle
            "近${finalCycle}天最低-${if (isPromo) "凑单价" else "单价"}"
        }
        return Reminder(if (isPromo) "promo_series" else "series", label, itemHistory.minPrice, symbol)
    }

    /**
     * 根据商品当前价、历史最低价和降价提醒价生成价格选项
     * @param product QWProduct
     */
    fun publishPrices(product: QWProduct) {
        this.liveData.apply {
            val priceDatas = ArrayList<Reminder>()
            // The coupon price is original minus coupon; a null or non-positive result falls back
            // to product.price, so 100 - 20 gives 80 but 15 - 20 uses product.price.
            val (priceText, price) = if (product.hasCouponPrice()) {
                var v = GWDHelper.subtract(
                    product.originalPrice,
                    product.coupon.price
                )
                if (v == null) {
                    v = product.price
                } else {
                    if (v <= 0) {
                        v = product.price
                    }
                }
                "券后价" to v
            } else {
                "当前页面价" to product.price
            }

            // With no price the current entry is skipped, so index 0 is then the first history
            // entry instead.
            if (price != null) {
                val item = Reminder("current", priceText, price, symbol)
                priceDatas.add(item)
            }
            val historyItems = buildPriceItems(product)
            if (historyItems.isNotEmpty()) priceDatas.addAll(historyItems)
            // Always appended last, so priceDatas is never empty when indexed below.
            priceDatas.add(ReminderSelf(product.notify?.threshold, symbol))
            // All entries are cleared first; then a null threshold checks the first entry,
            // otherwise the threshold entry itself is checked.
            priceDatas.forEach { it.setChecked(false) }
            priceDatas.forEach {
                if (it is ReminderSelf) {
                    if (it.price == null) {
                        priceDatas[0].setChecked(true)
                    } else {
                        priceDatas[priceDatas.indexOf(it)].setChecked(true)
                    }
                }
            }
            // Assigns the LiveData value directly, so this must be called on the main thread, as
            // bindProductView does.
            value = priceDatas
        }
    }

}
