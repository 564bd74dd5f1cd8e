package com.gallavan.app.detail.activity

/**
 * The detail of a product opened from its link (/detail/ui/url/url, and GWDComeBackUrlActivity).
 * It is the search detail screen: the link in the "url" extra (or the product passed in
 * "product") is resolved to its product, which is shown with its price history, coupons,
 * rebates and same/similar products; a link that resolves to nothing shows the empty page.
 */
open class UrlProductDetailActivity : SearchProductDetailActivity()
