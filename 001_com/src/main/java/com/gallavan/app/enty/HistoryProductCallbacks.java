/*
 * Static no-op bodies that the default methods of PriceProduct.HistoryProductCallback pass to,
 * each taking the callback first. This keeps every callback's default in one place, and an
 * override can still call one of them explicitly.
 */
package com.gallavan.app.enty;

/**
 * What a PriceProduct.HistoryProductCallback does with a result it does not override: nothing.
 */
public final class HistoryProductCallbacks {
    /**
     * A private constructor, so the holder is never instantiated.
     */
    private HistoryProductCallbacks() {
    }

    /**
     * bySelf is passed through here but the default does nothing with it.
     */
    public static void onRemindChanged(PriceProduct.HistoryProductCallback callback, Product item, Exception error, boolean bySelf) {
    }

    public static void onCollectStateLoaded(PriceProduct.HistoryProductCallback callback, Product item, Exception error) {
    }

    public static void onPriceHistoryLoaded(PriceProduct.HistoryProductCallback callback, Product item, Exception error) {
    }

    public static void onCollectToggled(PriceProduct.HistoryProductCallback callback, Product item, Exception error) {
    }

    public static void onInfoUpdated(PriceProduct.HistoryProductCallback callback, PriceProduct item, Exception error) {
    }

    public static void onDetailLoaded(PriceProduct.HistoryProductCallback callback, Product item, Exception error) {
    }

    public static void onLoadStart(PriceProduct.HistoryProductCallback callback, Product item) {
    }

    public static void onLoadEnd(PriceProduct.HistoryProductCallback callback, Product item) {
    }
}
