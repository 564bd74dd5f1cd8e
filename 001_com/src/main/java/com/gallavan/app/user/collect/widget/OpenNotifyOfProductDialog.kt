/*
 * A confirmation dialog for a product's price reminder. show() proposes a price, writes a prompt
 * with that price highlighted and stores the price as thresholdValue. Submit passes product, type
 * and that value to Callback, cancel passes product and type, and close only dismisses. Each call
 * to show() resets the stored state before anything is computed.
 */
package com.gallavan.app.user.collect.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.WindowManager
import com.gallavan.app.enty.Product
import com.gallavan.app.user.databinding.UserDialogOpenNotifyOfProductBinding
import com.gallavan.core.util.GWDHelper
import com.wg.module_core.R

class OpenNotifyOfProductDialog(context: Context) : Dialog(context, R.style.gallavan_dialog_style) {

    /**
     * Inflated at construction, so show() can write tvDesc on every call.
     */
    private val viewBinding: UserDialogOpenNotifyOfProductBinding = UserDialogOpenNotifyOfProductBinding.inflate(layoutInflater);
    var callback: Callback? = null;

    private var product: Product? = null;
    /**
     * Zero means the prompt is derived from the product's prices; any other value gets the fixed
     * prompt.
     */
    private var type: Int = 0;
    private var thresholdValue: Double? = null;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(viewBinding.root);
        window?.run {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        };

        // 点击事件
        viewBinding.tvCancel.setOnClickListener {
            dismiss();
            callback?.onClickCancel(product, type)
        };
        viewBinding.tvSubmit.setOnClickListener {
            dismiss();
            callback?.onClickSubmit(product, type, thresholdValue)
        };
        viewBinding.ivClose.setOnClickListener {
            dismiss();
        };
    }

    /**
     * @param product: 商品
     * @param type: 类型，为 0 时根据商品价格生成提示
     */
    fun show(product: Product?, type: Int = 0) {
        this.product = product;
        this.type = type;
        // Cleared so the fixed-prompt path submits null rather than a value left from an earlier
        // show.
        this.thresholdValue = null;

        super.show();

        // A non-zero type or a missing product gets fixed text without a price, and thresholdValue
        // stays null.
        if (type != 0 || product == null) {
            viewBinding.tvDesc.setText("提醒设置价格是否沿用\n历史设置的价格");
            return;
        };

        // 非淘宝 如果有优惠使用优惠后作为当前价格
        var curPrice: Double? = if (product.market?.isTaoBaoOrTMall != true) {
            // Outside Taobao/Tmall the current price is the original price minus the coupon price,
            // kept only when it is above zero; for example 100 minus 20 gives 80.
            val coupon = product.listCoupon?.price;
            val subPrice = GWDHelper.subtract(product.listOriginalPrice, coupon);
            if (subPrice?.let { it > 0 } == true) {
                subPrice;
            } else {
                null;
            };
        } else {
            null;
        };
        // A promo price, when present, replaces the coupon-derived price for any market.
        if (product.listPromoPrice != null) {
            curPrice = product.listPromoPrice;
        }
        // 当前原始价格
        val originPrice = product.listOriginalPrice;
        // 历史设置的阈值
        val thresholdPrice = product.notify?.threshold;

        // 使用的价格
        val subThresholdPriceOfCPrice = GWDHelper.subtract(thresholdPrice, curPrice);
        val content: String;
        val usedPrice: Double?;
        // The threshold is compared against current, then original: threshold 90 with current 80
        // proposes 80; threshold 90, no current price and original 85 proposes 85; threshold 70
        // with current 80 and original 100 keeps 70.
        if (subThresholdPriceOfCPrice != null && subThresholdPriceOfCPrice > 0) {
            usedPrice = curPrice;
            content = "提醒价格是否使用\n当前到手价" + GWDHelper.getPrice(product.siteId, curPrice);
        } else {
            val subThresholdPriceOfOPrice = GWDHelper.subtract(thresholdPrice, originPrice);
            if (subThresholdPriceOfOPrice != null && subThresholdPriceOfOPrice > 0) {
                usedPrice = originPrice;
                content = "提醒价格是否使用\n当前价格" + GWDHelper.getPrice(product.siteId, originPrice);
            } else {
                usedPrice = thresholdPrice;
                content = "提醒设置价格是否沿用\n历史设置的价格" + GWDHelper.getPrice(product.siteId, thresholdPrice);
            }
        }

        val sp = SpannableString(content);
        // The formatted price is appended last, so every span runs from where it starts to the end
        // of the text.
        val priceIndex = sp.indexOf(GWDHelper.getPrice(product.siteId, usedPrice));
        // The price is drawn in red, at the qb_px_16 size, in bold.
        sp.setSpan(ForegroundColorSpan(Color.parseColor("#FFFF463D")), priceIndex, sp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(R.dimen.qb_px_16)), priceIndex, sp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(StyleSpan(Typeface.BOLD), priceIndex, sp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewBinding.tvDesc.setText(sp);
        // Remembered so that submit reports the price the prompt offered.
        thresholdValue = usedPrice;
    }

    // 提醒回调接口
    interface Callback {
        fun onClickCancel(product: Product?, type: Int);

        fun onClickSubmit(product: Product?, type: Int, changeFollowPrice: Double?);
    };

}
