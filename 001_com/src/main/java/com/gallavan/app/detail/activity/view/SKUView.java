/*
 * Shows a bottom sheet where the user picks one option per SKU dimension, greys out options that
 * no listed SKU key can reach, and reports the chosen SKU id through Callback. Each top-level
 * FilterItem in skus is a dimension: its subitems are its options and its selectedItems holds the
 * pick. map turns option keys joined with "-" in dimension order into a SKU id.
 * startSelectionSession or setSKUs loads the tree, applySelection pushes a list of picks into it,
 * operatSku recomputes which options stay enabled and rebinds SkuAdapter, and getIDKey reads the
 * picks back as a SKU id. Option clicks, the reset button and SkuSelectionHistory snapshots decide
 * which selection is current, while setProduct fills the price row on its own.
 */
package com.gallavan.app.detail.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Product;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.List2String;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.MaxHeightRecyclerView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.flow.FlowLayout;
import com.gallavan.core.view.flow.FlowLayoutAdapter;
import com.wg.module_core.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only BottomLayout, pinned to the bottom of this ConstraintLayout; the option rows, price
 * views and buttons all live inside it.
 */
public class SKUView extends ConstraintLayout {

    private BottomLayout mBottomLayout;

    /**
     * Dimension tree: each entry is one dimension whose subitems are its options and whose
     * selectedItems holds the pick, which is read back through get(0). It is null until a session
     * or setSKUs supplies it.
     */
    private List<FilterItem> skus;
    /**
     * Maps a key made of the picked option keys, joined with "-" in the order of skus, to a SKU
     * id. operatSku matches patterns against its keys, and findSelectionBySkuId reads it in
     * reverse.
     */
    private Map<String, String> map;
    /**
     * Submit button, assigned by BottomLayout's constructor; it is enabled only while the picks
     * resolve to a SKU id.
     */
    private TextView mTVSubmit;
    /**
     * Assigned inside BottomLayout's constructor, which runs in this view's constructor, so it is
     * set before any public method can reach operatSku.
     */
    private SkuAdapter mSKUAdapter;
    private Callback callback;
    private CloseCallback closeCallback;
    /**
     * SKU id used when a session or the reset button falls back to a default; an empty or null
     * value means there is no default.
     */
    private String defaultSkuId;
    /**
     * Last committed selection. It is only ever replaced with copies, so later changes to a
     * caller's list or to the tree's selectedItems lists do not alter it. An empty list means
     * nothing is committed.
     */
    private List<FilterItem> selectedSkus;
    /**
     * Fallback picks, taken from startSelectionSession's fallbackSelectedSkus;
     * resolveDefaultSelection uses them only when they resolve through map to defaultSkuId.
     */
    private List<FilterItem> defaultSelectedSkus;
    /**
     * Snapshots of committed selections keyed by SKU id; the reset button asks it what to restore.
     */
    private final SkuSelectionHistory<FilterItem> selectionHistory = new SkuSelectionHistory<>();

    /**
     * Log tag used when tracing the patterns built in operatSku.
     */
    public static final String TAG = "MISCView";

    public SKUView(@NonNull Context context) {
        this(context, null);
    }

    public SKUView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the sheet once. BottomLayout also assigns mSKUAdapter and mTVSubmit, so both exist
     * before any other method runs.
     */
    public SKUView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBottomLayout = new BottomLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        addView(mBottomLayout, layoutParams);
    }

    /**
     * Clears the tree, key map, defaults and history so the next session starts from nothing. The
     * adapter and views are not touched and keep showing the old rows until the next
     * applySelection. Returns this for chaining.
     */
    public SKUView reset() {
        skus = null;
        map = null;
        selectedSkus = null;
        defaultSelectedSkus = null;
        defaultSkuId = null;
        selectionHistory.resetAll();
        return this;
    }

    /**
     * Stores a copy as selectedSkus, the current selection, rather than in the defaultSelectedSkus
     * field, and clears the history. The list reaches the tree only on the next setSKUs or session
     * call. A null argument sets selectedSkus to null, so getSelectedSkus returns null until
     * something else sets it.
     */
    public SKUView setDefaultSelectedSkus(List<FilterItem> defaultSelectedSkus) {
        this.selectedSkus = defaultSelectedSkus == null ? null : copySelections(defaultSelectedSkus);
        selectionHistory.resetAll();
        return this;
    }

    /**
     * Returns a fresh list on each call, so callers may change it without touching this view's
     * state; the FilterItem objects inside are shared.
     */
    public List<FilterItem> getSelectedSkus() {
        return selectedSkus == null ? null : copySelections(selectedSkus);
    }

    /**
     * Loads a new tree and chooses the starting selection. With productSwitch the session starts
     * empty and never falls back to defaults. Otherwise it tries defaultSelectedSkus first and,
     * when those do not resolve to a SKU id, the picks found for defaultSkuId. Only a selection
     * that resolves to an id is recorded as the session's initial snapshot.
     */
    public SKUView startSelectionSession(List<FilterItem> skus,
                                         Map<String, String> map,
                                         @Nullable List<FilterItem> defaultSelectedSkus,
                                         @Nullable List<FilterItem> fallbackSelectedSkus,
                                         @Nullable String defaultSkuId,
                                         boolean productSwitch) {
        this.skus = skus;
        this.map = map;
        // The fallback argument, not the defaultSelectedSkus argument, is kept in the field;
        // resolveDefaultSelection reads it later.
        this.defaultSelectedSkus = copySelections(fallbackSelectedSkus);
        this.defaultSkuId = defaultSkuId;

        // Started before any record call below, so the initial snapshot belongs to this session.
        selectionHistory.startSession(productSwitch);

        // On a product switch the start is empty; otherwise the given picks are copied, and a null
        // list becomes an empty one.
        List<FilterItem> initialSelections = productSwitch
                ? new ArrayList<>()
                : copySelections(defaultSelectedSkus);
        // Writes the picks into the tree and recomputes the enabled options; a pick whose key is
        // missing from this tree is dropped.
        applySelection(initialSelections);

        String IDKey = getIDKey();
        // Falls back to the default SKU only when the picks do not form a full SKU key; a product
        // switch skips this step and stays empty.
        if (!productSwitch && TextUtils.isEmpty(IDKey)) {
            List<FilterItem> defaults = resolveDefaultSelection();
            applySelection(defaults);
            IDKey = getIDKey();
        }
        // Reads the picks back from the tree instead of reusing initialSelections, so the stored
        // list holds this tree's FilterItem objects.
        if (!TextUtils.isEmpty(IDKey)) {
            selectedSkus = copySelections(getSelectSku());
            selectionHistory.recordInitial(IDKey, selectedSkus);
        } else {
            selectedSkus = new ArrayList<>();
        }
        updateSubmitVisual(!TextUtils.isEmpty(IDKey));
        return this;
    }

    /**
     * Swaps in a new tree and key map but keeps selectedSkus: each committed pick is matched by
     * key in the new tree, and a pick that is absent there is dropped. The initial snapshot is
     * recorded here only if the history has no current snapshot and the kept picks still resolve
     * to an id.
     */
    public SKUView setSKUs(List<FilterItem> skus, Map<String, String> map) {
        this.skus = skus;
        this.map = map;
        applySelection(selectedSkus);
        String IDKey = getIDKey();
        if (selectionHistory.current() == null && !TextUtils.isEmpty(IDKey)) {
            selectionHistory.recordInitial(IDKey, getSelectSku());
        }
        updateSubmitVisual(!TextUtils.isEmpty(IDKey));
        return this;
    }

    /**
     * Handles the reset button. SkuSelectionHistory chooses one of four outcomes from the SKU id
     * of the current picks.
     */
    private void resetToPreviousSelection() {
        String IDKey = getIDKey();
        SkuSelectionHistory.ResetResult<FilterItem> result = selectionHistory.reset(IDKey);
        switch (result.getAction()) {
            // Goes back to the snapshot's picks and notifies with the snapshot's id.
            case RESTORE:
                SkuSelectionHistory.Snapshot<FilterItem> snapshot = result.getSnapshot();
                restoreSelection(snapshot.getSkuId(), snapshot.getSelections());
                break;
            // Clears every pick and notifies with a null id and clearedSelection true, so the
            // listener can tell this reset apart from an ordinary empty selection.
            case CLEAR_SELECTION:
                applySelection(new ArrayList<>());
                selectedSkus = new ArrayList<>();
                updateSubmitVisual(false);
                notifySkuSelected(null, selectedSkus, true);
                break;
            // Clears the tree the same way but sends no callback.
            case KEEP_EMPTY:
                applySelection(new ArrayList<>());
                selectedSkus = new ArrayList<>();
                updateSubmitVisual(false);
                break;
            // Falls back to defaultSkuId, or to an empty selection if there is none.
            case USE_FALLBACK:
                resetToDefaultSelection();
                break;
            default:
                break;
        }
    }

    /**
     * Applies the picks resolved for defaultSkuId. The initial snapshot is recorded again only
     * when those picks resolve back to exactly defaultSkuId. In this branch the callback reports
     * defaultSkuId even when no picks were resolved.
     */
    private void resetToDefaultSelection() {
        if (!TextUtils.isEmpty(defaultSkuId)) {
            List<FilterItem> defaults = resolveDefaultSelection();
            applySelection(defaults);
            selectedSkus = copySelections(defaults);
            String IDKey = getIDKey();
            if (defaultSkuId.equals(IDKey)) {
                selectionHistory.recordInitial(defaultSkuId, selectedSkus);
            }
            updateSubmitVisual(!TextUtils.isEmpty(IDKey));
            notifySkuSelected(defaultSkuId, selectedSkus, false);
        } else {
            applySelection(new ArrayList<>());
            selectedSkus = new ArrayList<>();
            updateSubmitVisual(false);
        }
    }

    /**
     * Applies the stored picks, then reads them back from the tree, so only picks that exist in
     * the current tree are committed and reported.
     */
    private void restoreSelection(String skuId, List<FilterItem> selections) {
        applySelection(selections);
        selectedSkus = copySelections(getSelectSku());
        updateSubmitVisual(!TextUtils.isEmpty(getIDKey()));
        notifySkuSelected(skuId, selectedSkus, false);
    }

    /**
     * Replaces every dimension's pick with the given items and then recomputes the enabled
     * options. Items are matched by key, so items from an older tree map onto this tree's objects.
     * Before a tree exists it only stores a copy as selectedSkus. Null or empty input clears all
     * picks.
     */
    private void applySelection(List<FilterItem> selectedItems) {
        if (skus == null) {
            selectedSkus = copySelections(selectedItems);
            return;
        }
        // Every dimension gets a fresh list, so a dimension absent from the input ends up with no
        // pick.
        for (FilterItem item : skus) {
            item.selectedItems = new ArrayList<>();
        }
        if (selectedItems != null) {
            for (FilterItem child : selectedItems) {
                FilterItem parent = findParent(child);
                // The option added is the object found in the tree, not the item that was passed
                // in.
                FilterItem matchedChild = findChild(parent, child == null ? null : child.key);
                // Items with no matching dimension or option are skipped. If two items resolve to
                // the same dimension, both are added, and getSelectSku later reads only the first.
                if (parent != null && matchedChild != null) {
                    parent.selectedItems.add(matchedChild);
                }
            }
        }
        // Null arguments recompute the enabled options without toggling anything.
        operatSku(null, null);
    }

    /**
     * Finds the dimension that owns an option. A keyPath equal to a dimension's key wins;
     * otherwise the first dimension holding an option with the same key is used. Example: an item
     * with key "L" and an empty keyPath, where the first dimension has no "L" and the second does,
     * resolves to the second.
     */
    private FilterItem findParent(FilterItem child) {
        if (child == null || skus == null) {
            return null;
        }

        for (FilterItem parent : skus) {
            // A keyPath match is returned even when that dimension has no option with this key;
            // findChild then yields null and applySelection skips the item.
            if (!TextUtils.isEmpty(child.keyPath) && child.keyPath.equals(parent.key)) {
                return parent;
            }
        }
        for (FilterItem parent : skus) {
            if (findChild(parent, child.key) != null) {
                return parent;
            }
        }
        return null;
    }

    /**
     * Linear search by key among one dimension's options. A null dimension, option list or key
     * yields null, and null entries in the list are passed over.
     */
    private FilterItem findChild(FilterItem parent, String childKey) {
        if (parent == null || parent.subitems == null || childKey == null) {
            return null;
        }
        for (FilterItem child : parent.subitems) {
            if (child != null && childKey.equals(child.key)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Resolves the picks for defaultSkuId. It first looks the id up through map; if that fails it
     * accepts the fallback picks when they resolve to the same id; otherwise it returns an empty
     * list.
     */
    private List<FilterItem> resolveDefaultSelection() {
        if (TextUtils.isEmpty(defaultSkuId)) {
            return new ArrayList<>();
        }

        List<FilterItem> bySkuId = findSelectionBySkuId(defaultSkuId);
        if (!bySkuId.isEmpty()) {
            return bySkuId;
        }

        // getIDKey needs map, so this path can succeed only once a key map is loaded.
        if (defaultSkuId.equals(getIDKey(defaultSelectedSkus))) {
            return copySelections(defaultSelectedSkus);
        }
        return new ArrayList<>();
    }

    /**
     * Reverse lookup: finds a key in map whose value is skuId and splits it into one option per
     * dimension. Any mismatch returns an empty list, never a partial one.
     */
    private List<FilterItem> findSelectionBySkuId(String skuId) {
        List<FilterItem> selectedItems = new ArrayList<>();
        if (TextUtils.isEmpty(skuId) || map == null || skus == null) {
            return selectedItems;
        }

        String IDKey = null;
        // Takes the first matching entry in the map's iteration order. If several keys map to the
        // same id, which one wins depends on the map implementation.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (skuId.equals(entry.getValue())) {
                IDKey = entry.getKey();
                break;
            }
        }
        if (TextUtils.isEmpty(IDKey)) {
            return selectedItems;
        }

        // The -1 limit keeps trailing empty segments, so a key like "a-b-" splits into three parts
        // and fails the length check against two dimensions. Example: "red-L" with two dimensions
        // gives the "red" option of the first dimension and the "L" option of the second.
        String[] keys = IDKey.split("-", -1);
        // The key must have exactly one segment per dimension, in the order of skus.
        if (keys.length != skus.size()) {
            return selectedItems;
        }
        for (int i = 0; i < keys.length; i++) {
            FilterItem parent = skus.get(i);
            FilterItem child = findChild(parent, keys[i]);
            if (child == null) {
                // Clearing at the first missing option keeps the result all-or-nothing.
                selectedItems.clear();
                return selectedItems;
            }
            selectedItems.add(child);
        }
        return selectedItems;
    }

    /**
     * Shallow copy: a new list holding the same FilterItem objects. Null becomes an empty list, so
     * this never returns null.
     */
    private static List<FilterItem> copySelections(@Nullable List<FilterItem> selectedItems) {
        if (selectedItems == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(selectedItems);
    }

    /**
     * Fills the price row. For a non-null product the original price is shown, and the bubble
     * shows at most one derived price. For a product where isKaKaKu is true, the order is a
     * positive promotion price ("到手") and then the after-coupon price ("券后"). For other products
     * it is a coupon-based or plain price ("券后") and then a positive promotion price ("到手"). If
     * none of these applies, the bubble is hidden.
     */
    public SKUView setProduct(Product product) {
        // A null product clears both price views and hides the bubble; the label and coupon icon
        // keep their previous visibility.
        if (product == null) {
            mBottomLayout.mTVPrice.setPrice(null, null);
            mBottomLayout.mPriceInfoView.setDesc(null, null);
            mBottomLayout.mPriceInfoView.setVisibility(GONE);
            return this;
        }
        // For every non-null product the start-price label and the coupon icon are hidden.
        mBottomLayout.mTVPriceLabel.setVisibility(GONE);
        mBottomLayout.ivSkuCoupon.setVisibility(GONE);
        Double oldPrice = product.getOriginalPrice();
        mBottomLayout.mTVPrice.setPrice(GWDHelper.getSymbol(product.getSiteId()), oldPrice);
        if (product.isKaKaKu()) {
            // A promotion price of zero or less counts as absent.
            if (product.getPromotionPrice() != null && product.getPromotionPrice() > 0) {
                String price = GWDHelper.getPrice(product.getSiteId(), product.getPromotionPrice());
                // Formatting with "%s" leaves desc equal to price, so index is 0 and the first
                // span covers no characters. Example with a one-character symbol and six
                // characters of text: the spans cover [0,0), [0,1) and [1,6), so the first
                // character gets the middle size and the rest gets the largest.
                String desc = String.format("%s", price);
                SpannableString spannableString = new SpannableString(desc);
                int index = desc.indexOf(price);
                spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_11)), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                String sym = GWDHelper.getSymbol(product.getSiteId());
                spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_13)), index, index + sym.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_18)), index + sym.length(), desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBottomLayout.mPriceInfoView.setDesc("到手", spannableString);
                mBottomLayout.mPriceInfoView.setVisibility(VISIBLE);
                return this;
            } else if (product.getAfterCouponPriceKaKaKu() != null) {
                String after_coupon_price = GWDHelper.getPrice(product.getSiteId(), product.getAfterCouponPriceKaKaKu());
                String desc = String.format("%s", after_coupon_price);
                SpannableString spannableString = new SpannableString(desc);
                int index = desc.indexOf(after_coupon_price);
                spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_11)), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                String sym = GWDHelper.getSymbol(product.getSiteId());
                spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_13)), index, index + sym.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_18)), index + sym.length(), desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBottomLayout.mPriceInfoView.setDesc("券后", spannableString);
                mBottomLayout.mPriceInfoView.setVisibility(VISIBLE);
                return this;
            }
            mBottomLayout.mPriceInfoView.setVisibility(GONE);
            return this;
        }
        Coupon coupon = product.getCoupon();
        if (coupon != null) {
            String price = null;
            // The coupon is subtracted only when both prices are positive and the coupon is
            // smaller. Example: an original price of 100 and a coupon of 20 give 80, while a
            // coupon of 120 falls back to getPrice().
            if (coupon.price != null && coupon.price > 0 && oldPrice != null && oldPrice > 0 && oldPrice > coupon.price) {
                Double after_coupon_price = GWDHelper.subtract(oldPrice, coupon.price);
                price = GWDHelper.getPrice(product.getSiteId(), after_coupon_price);
            } else {
                price = GWDHelper.getPrice(product.getSiteId(), product.getPrice());
            }
            // An empty formatted price means neither path produced text, so the promotion price is
            // tried next.
            if (TextUtils.isEmpty(price)) {
                Double promotionPrice = product.getPromotionPrice();
                if (promotionPrice != null && promotionPrice > 0) {
                    String promotion_price = GWDHelper.getPrice(product.getSiteId(), promotionPrice);
                    String desc = String.format("%s", promotion_price);
                    SpannableString spannableString = new SpannableString(desc);
                    int index = desc.indexOf(promotion_price);
                    spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_11)), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    String sym = GWDHelper.getSymbol(product.getSiteId());
                    spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_13)), index, index + sym.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_18)), index + sym.length(), desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mBottomLayout.mPriceInfoView.setDesc("到手", spannableString);
                    mBottomLayout.mPriceInfoView.setVisibility(VISIBLE);
                    return this;
                }
                mBottomLayout.mPriceInfoView.setVisibility(GONE);
                return this;
            }
            String desc = String.format("%s", price);
            SpannableString spannableString = new SpannableString(desc);
            int index = desc.indexOf(price);
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_11)), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            String sym = GWDHelper.getSymbol(product.getSiteId());
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_13)), index, index + sym.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_18)), index + sym.length(), desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBottomLayout.mPriceInfoView.setDesc("券后", spannableString);
            mBottomLayout.mPriceInfoView.setVisibility(VISIBLE);
            return this;
        }
        // Without a coupon, only a positive promotion price is shown.
        Double promotionPrice = product.getPromotionPrice();
        if (promotionPrice != null && promotionPrice > 0) {
            String promotion_price = GWDHelper.getPrice(product.getSiteId(), promotionPrice);
            String desc = String.format("%s", promotion_price);
            SpannableString spannableString = new SpannableString(desc);
            int index = desc.indexOf(promotion_price);
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_11)), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            String sym = GWDHelper.getSymbol(product.getSiteId());
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_13)), index, index + sym.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_18)), index + sym.length(), desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBottomLayout.mPriceInfoView.setDesc("到手", spannableString);
            mBottomLayout.mPriceInfoView.setVisibility(VISIBLE);
            return this;
        }
        mBottomLayout.mPriceInfoView.setVisibility(GONE);
        return this;
    }

    /**
     * Recomputes which options can still be chosen and, when child is given, first flips that
     * option in parent. Every option starts disabled, and it is enabled again only if some key in
     * map matches it together with the other dimensions' current picks. Passing null for both
     * arguments skips the toggle. It ends by rebinding every row.
     */
    private void operatSku(FilterItem parent, FilterItem child) {
        // Without a tree or key map nothing changes, and the adapter keeps its last data.
        if (skus == null || map == null) {
            return;
        }
        for (int i = 0; i < skus.size(); i++) {
            List<FilterItem> subitems = skus.get(i).subitems;
            // Because everything is disabled first, an option whose pattern matches no key stays
            // disabled.
            for (FilterItem childFilterItem : subitems) {
                childFilterItem.setEnable(false);
            }
        }
        for (FilterItem sku : skus) {
            // Only the dimension equal to parent that contains child is toggled.
            if (child != null && sku.equals(parent) && sku.subitems.contains(child)) {
                // Passes false when the option is already checked and true otherwise, so a second
                // click on the same option removes the pick.
                boolean selected = !sku.hasCheckedSub(child);
                sku.singleToggleChild(child, selected);
            }
        }
        // An option stays enabled only if some SKU key matches it combined with the other selections
        for (int i = 0; i < skus.size(); i++) {
            // Example with three dimensions, "red" picked in the first and nothing in the third.
            // For option "L" of the second, the pattern is "^red-L-[^-]+$", with each key quoted
            // literally. [^-]+ cannot match "-", so each wildcard stands for exactly one segment.
            List<FilterItem> subitems = skus.get(i).subitems;
            for (FilterItem subitem : subitems) {
                List<String> keyList = new ArrayList<>();
                for (int j = 0; j < skus.size(); j++) {
                    if (i == j) {
                        keyList.add(Pattern.quote(String.valueOf(subitem.key)));
                    } else if (skus.get(j).hasSelected()) {
                        // Other dimensions' picks are fixed into the pattern, but the option's own
                        // dimension uses the option's key instead of its pick. So a dimension that
                        // already has a pick keeps its alternatives enabled whenever they lead to
                        // a key.
                        keyList.add(Pattern.quote(String.valueOf(skus.get(j).selectedItems.get(0).key)));
                    } else {
                        keyList.add("[^-]+");
                    }
                }
                // Joins the pattern parts with "-", the same way map keys join option keys.
                String s = new List2String<String>(keyList) {
                    @Override
                    protected String addText(String key) {
                        return key;
                    }

                    @Override
                    protected boolean canAdd(String key) {
                        return true;
                    }
                }.create(new List2String.Separator("-"));
                // The anchors force the whole key to match, so find behaves as a full match here.
                String rs = "^" + s + "$";
                GWDLoger.d(TAG, "onItemClick: " + rs);
                boolean enable = false;
                Pattern pattern = Pattern.compile(rs);
                // Stops at the first matching key. Each option costs one regex pass over the map's
                // keys.
                for (String key : map.keySet()) {
                    Matcher matcher = pattern.matcher(key);
                    if (matcher.find()) {
                        enable = true;
                        break;
                    }
                }
                subitem.setEnable(enable);
            }
        }
        // setSkus reports a full data change, so every row and its option adapter is rebuilt.
        mSKUAdapter.setSkus(skus);
    }

    /**
     * Runs after each option click, with whether the picks map to a SKU id. A full match is
     * committed, recorded in the history and reported. A partial selection is not reported, and
     * selectedSkus stays as it was. Only when no option is picked is the empty state reported, and
     * selectedSkus is cleared only if the history has no current snapshot.
     */
    private void toggleSubmit(boolean hasSelected) {
        updateSubmitVisual(hasSelected);
        String idKey = getIDKey();
        List<FilterItem> currentSelections = getSelectSku();
        if (hasSelected) {
            if (!TextUtils.isEmpty(idKey)) {
                selectedSkus = copySelections(currentSelections);
                selectionHistory.record(idKey, currentSelections);
            }
            notifySkuSelected(idKey, currentSelections, false);
            return;
        }
        // Some dimensions are picked but they form no complete SKU, so no callback is sent and the
        // listener keeps the last complete SKU.
        if (currentSelections != null && !currentSelections.isEmpty()) {
            return;
        }
        // While the history holds a snapshot, selectedSkus keeps its last committed value.
        if (selectionHistory.current() == null) {
            selectedSkus = new ArrayList<>();
        }
        notifySkuSelected(idKey, currentSelections, false);
    }

    /**
     * A disabled view does not perform clicks, so the submit listener runs only while the picks
     * resolve to a SKU id.
     */
    private void updateSubmitVisual(boolean hasSelected) {
        mTVSubmit.setEnabled(hasSelected);
    }

    /**
     * Sends a copy of the picks plus their names; both name values are null when skuId is empty.
     */
    private void notifySkuSelected(String skuId, List<FilterItem> skuList, boolean clearedSelection) {
        if (callback != null) {
            callback.onClickSkuSubmit(skuId, copySelections(skuList), getSkuNames(skuId, skuList), getSkuNameList(skuId, skuList), clearedSelection);
        }
    }

    /**
     * SKU id of the tree's current picks, or null before a tree exists.
     */
    private String getIDKey() {
        return getIDKey(getSelectSku());
    }

    /**
     * Joins the options' keys with "-" in list order and returns the id mapped to that exact key.
     * It returns null when the list or map is null or when no key equals the joined text. Example:
     * picks "red" and "L" give "red-L", which resolves only if map holds that key. Dimensions
     * without a pick are left out of the join.
     */
    private String getIDKey(List<FilterItem> selectedSkus) {
        if (selectedSkus == null) {
            return null;
        }
        String IDKey = new List2String<FilterItem>(selectedSkus) {
            @Override
            protected String addText(FilterItem obj) {
                return obj.key;
            }

            @Override
            protected boolean canAdd(FilterItem obj) {
                return true;
            }
        }.create(new List2String.Separator("-"));
        if (map == null) {
            return null;
        }
        // Keys are compared with equals before get is called, so only an exact key yields an id.
        for (String key : map.keySet()) {
            if (key.equals(IDKey)) {
                return map.get(IDKey);
            }
        }
        return null;
    }

    /**
     * Collects the first picked option of each dimension in dimension order and skips dimensions
     * without a pick; returns null before a tree exists.
     */
    private List<FilterItem> getSelectSku() {
        if (skus == null) {
            return null;
        }
        List<FilterItem> selectedSkus = new ArrayList<>();
        for (FilterItem parent : skus) {
            if (parent.hasSelected()) {
                selectedSkus.add(parent.selectedItems.get(0));
            }
        }
        return selectedSkus;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Joins the option names with the separator shown below. Returns null when there is no SKU id
     * and empty text when the list is null.
     */
    private String getSkuNames(String skuId, List<FilterItem> skuList) {
        if (TextUtils.isEmpty(skuId)) {
            return null;
        }
        if (skuList == null) {
            return "";
        }
        return new List2String<FilterItem>(skuList) {
            @Override
            protected String addText(FilterItem obj) {
                return obj.name;
            }

            @Override
            protected boolean canAdd(FilterItem obj) {
                return true;
            }
        }.create(new List2String.Separator("、"));
    }

    /**
     * Same names as a list; null when there is no SKU id or no list.
     */
    private ArrayList<String> getSkuNameList(String skuId, List<FilterItem> skuList) {
        if (TextUtils.isEmpty(skuId)) {
            return null;
        }
        if (skuList == null) {
            return null;
        }
        ArrayList<String> names = new ArrayList<>();
        for (FilterItem sku : skuList) {
            names.add(sku.name);
        }
        return names;
    }

    public void setCloseCallback(CloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    /**
     * One row per dimension, each row holding a flow of option chips.
     */
    private class SkuAdapter extends RecyclerView.Adapter {
        private List<FilterItem> skus;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(com.gallavan.app.detail.R.layout.detail_item_sku_layout, parent, false);
            return new ParentViewHolder(itemView);
        }

        /**
         * Keeps the caller's list itself, so later in-place edits to the tree show on the next
         * bind.
         */
        public void setSkus(List<FilterItem> skus) {
            this.skus = skus;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ParentViewHolder) {
                ((ParentViewHolder) holder).bindView(position);
            }
        }

        @Override
        public int getItemCount() {
            return skus == null ? 0 : skus.size();
        }

        private class ParentViewHolder extends RecyclerView.ViewHolder {

            private final TextView tvTitle;
            private final FlowLayout flowLayout;

            public ParentViewHolder(@NonNull View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(com.gallavan.app.detail.R.id.title);
                flowLayout = itemView.findViewById(com.gallavan.app.detail.R.id.flow_layout);
            }

            /**
             * A new option adapter is created on every bind, so chip state is read again from the
             * FilterItem objects each time.
             */
            public void bindView(int position) {
                FilterItem filterItem = skus.get(position);
                tvTitle.setText(filterItem.name);
                SkuChildAdapter skuChildAdapter = new SkuChildAdapter(filterItem);
                flowLayout.setAdapter(skuChildAdapter);
            }
        }

        /**
         * Binds one dimension's options as chips and forwards clicks to the selection logic.
         */
        private class SkuChildAdapter extends FlowLayoutAdapter<FilterItem> {

            private final FilterItem parent;

            /**
             * Keeps the dimension so that clicks and the selected state refer to it.
             */
            public SkuChildAdapter(FilterItem parent) {
                super(parent.subitems);
                this.parent = parent;
            }

            @Override
            public void bindDataToView(FlowLayoutAdapter.ViewHolder vh, int position, FilterItem model) {
                TextView tvTitle = (TextView) vh.getView(com.gallavan.app.detail.R.id.title);
                tvTitle.setText(model.name);
                tvTitle.setTextColor(ContextCompat.getColorStateList(tvTitle.getContext(), com.gallavan.app.detail.R.drawable.detail_sku_view_child_text_color));
                tvTitle.setEnabled(model.isEnable());

                if (model.isEnable()) {
                    // Clears only the strike-through bit and keeps the other paint flags.
                    tvTitle.setPaintFlags(tvTitle.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    tvTitle.setSelected(parent.hasCheckedSub(model));
                } else {
                    tvTitle.setSelected(false);
                    // setFlags replaces all paint flags with strike-through alone, so
                    // anti-aliasing is switched back on right after.
                    tvTitle.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tvTitle.getPaint().setAntiAlias(true);
                }
            }

            @Override
            public int getItemLayoutID(int position, FilterItem model) {
                return com.gallavan.app.detail.R.layout.detail_item_specification_sub_layout;
            }

            @Override
            public void onItemClick(int position, FilterItem model) {
                // Toggles the option and recomputes the enabled options, then reports through
                // toggleSubmit using the SKU id of the new picks.
                operatSku(parent, model);
                String IDKey = getIDKey();
                toggleSubmit(!TextUtils.isEmpty(IDKey));
            }
        }
    }

    /**
     * Builds the whole sheet in code: a close icon at the top right, the price row at the top
     * left, a divider, the scrolling option list, and the reset and submit buttons at the bottom.
     * Constraints refer to sibling ids, so each view gets its id before another view's params use
     * it.
     */
    private class BottomLayout extends ConstraintLayout {
        private PriceTextView mTVPrice;
        private TextView mTVPriceLabel;
        private PriceInfoView mPriceInfoView;
        private ImageView ivSkuCoupon;

        public BottomLayout(@NonNull Context context) {
            super(context);
            setBackgroundResource(com.gallavan.app.detail.R.drawable.detail_sku_view_background);

            // Created early so its id exists for the divider's constraint, although it is added
            // later.
            MaxHeightRecyclerView recyclerView = new MaxHeightRecyclerView(context);
            recyclerView.setId(com.gallavan.app.detail.R.id.recycler_view);
            ImageView imageView = new ImageView(context);
            LayoutParams closeParams = null;
            imageView.setId(com.gallavan.app.detail.R.id.close);
            imageView.setImageResource(com.gallavan.app.detail.R.drawable.detail_sku_dialog_close_icon);
            closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            closeParams.topToTop = LayoutParams.PARENT_ID;
            closeParams.endToEnd = LayoutParams.PARENT_ID;
            closeParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
            closeParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_16);
            addView(imageView, closeParams);
            // Only forwards to closeCallback and leaves the selection state as it is.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeCallback != null) {
                        closeCallback.onClickClose();
                    }
                }
            });

            PriceInfoView priceInfoView = new PriceInfoView(context);
            priceInfoView.setId(com.gallavan.app.detail.R.id.price_info_view);

            PriceTextView priceTextView = new PriceTextView(context);
            priceTextView.setSymTextSize(getResources().getDimensionPixelSize(R.dimen.qb_px_14));
            priceTextView.setIntegerTextSize(getResources().getDimensionPixelSize(R.dimen.qb_px_20));
            priceTextView.setDecimalsTextSize(getResources().getDimensionPixelSize(R.dimen.qb_px_20));
            priceTextView.setGravity(Gravity.CENTER);
            priceTextView.setId(com.gallavan.app.detail.R.id.detail_sku_view_price);
            priceTextView.setText("");
            priceTextView.setTextColor(getResources().getColor(R.color.list_of_product_price_text_color));
            // setFlags replaces the paint's flags, so anti-aliasing is set again on the next line.
            priceTextView.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
            priceTextView.getPaint().setAntiAlias(true);
            LayoutParams priceParams = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.qb_px_22));
            priceParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_16);
            priceParams.startToStart = LayoutParams.PARENT_ID;
            priceParams.topToTop = LayoutParams.PARENT_ID;
            priceParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
            addView(priceTextView, priceParams);
            this.mTVPrice = priceTextView;

            GWDTextView priceLabelTextView = new GWDTextView(context);
            priceLabelTextView.setId(com.gallavan.app.detail.R.id.price_label);
            priceLabelTextView.setText("起");
            priceLabelTextView.setTextColor(getResources().getColor(R.color.list_of_product_price_text_color));
            priceLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
            priceLabelTextView.setVisibility(GONE);
            LayoutParams priceLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            priceLabelParams.startToEnd = priceTextView.getId();
            priceLabelParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_2);
            priceLabelParams.bottomToBottom = priceTextView.getId();
            priceLabelParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_1);
            addView(priceLabelTextView, priceLabelParams);
            this.mTVPriceLabel = priceLabelTextView;

            ImageView afterCouponIv = new AppCompatImageView(context);
            afterCouponIv.setId(com.gallavan.app.detail.R.id.iv_sku_page_coupon);
            afterCouponIv.setVisibility(GONE);
            afterCouponIv.setImageResource(com.gallavan.app.detail.R.drawable.detail_add_follow_after_coupon_icon);
            LayoutParams afterCouponParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            afterCouponParams.bottomToBottom = priceTextView.getId();
            afterCouponParams.startToEnd = priceLabelTextView.getId();
            afterCouponParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
            afterCouponParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
            addView(afterCouponIv, afterCouponParams);
            this.ivSkuCoupon = afterCouponIv;

            // The bubble sits after the coupon icon and is centred vertically on the close icon.
            // ConstraintLayout collapses gone views to points, so with the label and icon hidden
            // the bubble lands just after the price.
            LayoutParams couponParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            couponParams.topToTop = imageView.getId();
            couponParams.bottomToBottom = imageView.getId();
            couponParams.startToEnd = afterCouponIv.getId();
            couponParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            priceInfoView.setVisibility(GONE);
            addView(priceInfoView, couponParams);
            this.mPriceInfoView = priceInfoView;

            View lineView = new View(context);
            lineView.setId(com.gallavan.app.detail.R.id.line1);
            LayoutParams lineViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.qb_px_0p5));
            // The divider hangs below the close icon and sits above the list.
            lineViewParams.topToBottom = imageView.getId();
            lineViewParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
            lineViewParams.bottomToTop = recyclerView.getId();
            lineView.setBackgroundColor(getResources().getColor(com.gallavan.app.detail.R.color.detail_sku_view_line_background_color));
            addView(lineView, lineViewParams);

            // A zero width with start and end constraints makes the list fill the sheet's width
            // between its margins.
            LayoutParams recyclerViewParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            recyclerView.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.qb_px_400));
            recyclerViewParams.startToStart = LayoutParams.PARENT_ID;
            recyclerViewParams.endToEnd = LayoutParams.PARENT_ID;
            // Refers to the button row's id, which is assigned further down. ConstraintLayout
            // resolves ids at layout time, so the order of the addView calls does not matter.
            recyclerViewParams.bottomToTop = com.gallavan.app.detail.R.id.detail_sku_view_bottom_submit_cancle_layout;
            recyclerViewParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_16);
            recyclerViewParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_16);
            recyclerViewParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_16);
            addView(recyclerView, recyclerViewParams);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            SkuAdapter skuAdapter = new SkuAdapter();
            recyclerView.setAdapter(skuAdapter);
            mSKUAdapter = skuAdapter;

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setId(com.gallavan.app.detail.R.id.detail_sku_view_bottom_submit_cancle_layout);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            LayoutParams layoutParams = new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.qb_px_40));
            layoutParams.startToStart = LayoutParams.PARENT_ID;
            layoutParams.endToEnd = LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_16);
            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_16);
            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_16);
            addView(linearLayout, layoutParams);

            GWDTextView cancelTextView = new GWDTextView(context);
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            cancelParams.weight = 1;
            cancelTextView.setGravity(Gravity.CENTER);
            cancelTextView.setText("重置");
            cancelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_16));
            cancelTextView.setTextColor(Color.parseColor("#888888"));
            cancelTextView.setBackgroundResource(com.gallavan.app.detail.R.drawable.detail_sku_view_cancel_background);
            linearLayout.addView(cancelTextView, cancelParams);
            cancelTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reset button asks the history what to restore.
                    resetToPreviousSelection();
                }
            });
            View view = new View(context);
            // Fixed-width gap between the two equally weighted buttons.
            LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_16), 0);
            linearLayout.addView(view, viewLayoutParams);

            GWDTextView submitTextView = new GWDTextView(context);
            LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            submitParams.weight = 1;
            submitTextView.setGravity(Gravity.CENTER);
            submitTextView.setText("确定");
            submitTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_16));
            submitTextView.setTextColor(Color.WHITE);
            submitTextView.setBackgroundResource(com.gallavan.app.detail.R.drawable.detail_sku_view_submit_background);
            linearLayout.addView(submitTextView, submitParams);
            // Calls the selection callback before the close callback. The button is enabled only
            // when the picks resolve to a SKU id.
            submitTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickSubmitBottom();
                    }
                    if (closeCallback != null) {
                        closeCallback.onClickSubmit();
                    }
                }
            });
            // Kept so updateSubmitVisual can enable and disable it.
            mTVSubmit = submitTextView;
        }
    }

    /**
     * Price bubble: a small drawn tail on the left, then a container with a background drawable
     * that holds a label and a one-line price, cut with an ellipsis when too long.
     */
    private class PriceInfoView extends LinearLayout {
        private TextView mTVDesc;
        private TextView mTVLabel;

        public PriceInfoView(@NonNull Context context) {
            super(context);
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.BOTTOM);
            GWDTextView priceTextView = new GWDTextView(context);
            // The id is assigned before the label's params refer to it.
            priceTextView.setId(com.gallavan.app.detail.R.id.detail_sku_view_promo_price);

            TriangleView triangleView = new TriangleView(context);
            triangleView.setId(com.gallavan.app.detail.R.id.divider);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_7p5), getResources().getDimensionPixelSize(R.dimen.qb_px_6p5));
            addView(triangleView, layoutParams);

            ConstraintLayout constraintLayout = new ConstraintLayout(context);
            constraintLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_7), 0, getResources().getDimensionPixelSize(R.dimen.qb_px_7), 0);
            LayoutParams priceContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.qb_px_24));
            constraintLayout.setBackgroundResource(com.gallavan.app.detail.R.drawable.detail_sku_view_price_info_view_background);
            addView(constraintLayout, priceContentParams);

            GWDTextView label = new GWDTextView(context);
            label.setId(com.gallavan.app.detail.R.id.detail_sku_view_label);
            ConstraintLayout.LayoutParams labelParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            label.setText("券后");
            labelParams.baselineToBaseline = priceTextView.getId();
            labelParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            labelParams.endToStart = priceTextView.getId();
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
            label.setTextColor(Color.WHITE);
            constraintLayout.addView(label, labelParams);
            this.mTVLabel = label;

            priceTextView.setText(null);
            priceTextView.setTextColor(Color.WHITE);
            priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
            priceTextView.setLines(1);
            priceTextView.setEllipsize(TextUtils.TruncateAt.END);
            ConstraintLayout.LayoutParams priceTextViewParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            priceTextViewParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            priceTextViewParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            priceTextViewParams.startToEnd = label.getId();
            priceTextViewParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            constraintLayout.addView(priceTextView, priceTextViewParams);
            this.mTVDesc = priceTextView;
        }

        /**
         * Replaces both texts; passing null clears them.
         */
        public void setDesc(String label, SpannableString desc) {
            mTVDesc.setText(desc);
            mTVLabel.setText(label);
        }

        /**
         * Draws the bubble's tail, filled with a fixed colour.
         */
        private class TriangleView extends View {

            private Paint paint;

            public TriangleView(Context context) {
                super(context);
                paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                paint.setColor(Color.parseColor("#FF463D"));
            }

            /**
             * The path starts at the middle of the left edge, curves down to the bottom-right
             * corner, runs up the right edge, and curves back to the start. Example at 8 by 6
             * pixels: start at (0,3), quad to (8,6), line to (8,0), then a cubic through control
             * points (8,3) and (2,4) back to (0,3).
             */
            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);
                int width = getWidth();
                int height = getHeight();
                // A new Path is built on every draw, so it always follows the current size.
                Path path = new Path();
                path.moveTo(0, height / 2);
                path.quadTo(0, height, width, height);
                path.lineTo(width, 0);
                path.cubicTo(width, height / 2, width / 4, height - height / 3, 0, height / 2);
                canvas.drawPath(path, paint);
            }
        }
    }

    /**
     * Selection listener, set through setCallback.
     */
    public interface Callback {
        void onClickSubmitBottom();

        /**
         * skuId may be null, and both name values are null whenever it is empty. clearedSelection
         * is true only for the reset button's clear outcome.
         */
        void onClickSkuSubmit(String skuId, List<FilterItem> skuList, String skuNames, ArrayList<String> skuNameList, boolean clearedSelection);
    }

    /**
     * Sheet-level listener: the close icon calls onClickClose and the submit button calls
     * onClickSubmit.
     */
    public interface CloseCallback {
        void onClickClose();

        void onClickSubmit();

        void onClickCancel();
    }
}
