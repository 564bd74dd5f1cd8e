/*
 * Holds typed references to 38 child views of the
 * R.layout.price_protection_activity_worth_order_info tree, so screen code can use fields instead
 * of repeated id lookups. inflate builds the tree, optionally attaches it to a parent, and always
 * hands the root to bind. bind looks up each required child by id in a fixed order. The private
 * constructor, which stores the results in final fields, runs only when every lookup succeeds.
 * Otherwise binding ends with a NullPointerException naming the first absent id, so a half-filled
 * binding is never returned.
 */
package com.gallavan.price.protection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.price.protection.R;

/**
 * The constructor is private and every field is final, so instances come only from bind, either
 * directly or through inflate. Each reference is set exactly once and cannot be swapped for
 * another view later.
 */
public final class PriceProtectionActivityWorthOrderInfoBinding implements ViewBinding {
    /**
     * Root of the inflated tree. It is kept private and reached only through getRoot, as the
     * ViewBinding interface expects.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final RelativeLayout appBar;
    @NonNull
    public final AppCompatImageView back;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final ConstraintLayout buyDateLayout;
    @NonNull
    public final GWDTextView buyDateTv;
    @NonNull
    public final CheckView checkView;
    @NonNull
    public final GWDTextView checkWxPublish;
    /**
     * Three editable inputs. The binding only holds them; it never reads, parses or checks their
     * text, so any input rules live wherever these fields are used.
     */
    @NonNull
    public final AppCompatEditText edittextBuyCount;
    @NonNull
    public final AppCompatEditText edittextMonitor;
    @NonNull
    public final AppCompatEditText edittextProductPrice;
    @NonNull
    public final RoundSimpleDraweeView image;
    @NonNull
    public final ConstraintLayout layoutOfJdPlus;
    @NonNull
    public final GWDLoadingLayout loadingLayout;
    @NonNull
    public final GWDTextView marketName;
    @NonNull
    public final ConstraintLayout productInfoLayout;
    /**
     * The four numbered RadioButtons and radioGroup are looked up independently. bind does not
     * check that the buttons sit inside radioGroup, so the grouping depends only on the layout.
     */
    @NonNull
    public final RadioButton radioButton15;
    @NonNull
    public final RadioButton radioButton2;
    @NonNull
    public final RadioButton radioButton30;
    @NonNull
    public final RadioButton radioButton7;
    @NonNull
    public final RadioGroup radioGroup;
    /**
     * rbIsPlusVip and rbNoPlusVip are separate fields. Any mutual exclusion between them comes
     * from how the layout nests them, not from this class.
     */
    @NonNull
    public final RadioButton rbIsPlusVip;
    @NonNull
    public final RadioButton rbNoPlusVip;
    @NonNull
    public final StatePageView statePageView;
    @NonNull
    public final GWDTextView submit;
    @NonNull
    public final GWDTextView tip;
    @NonNull
    public final GWDTextView title;
    @NonNull
    public final GWDTextView tvActivityTitle;
    @NonNull
    public final GWDTextView tvLabel1;
    @NonNull
    public final GWDTextView tvLabel2;
    @NonNull
    public final GWDTextView tvProductNowPrice;
    @NonNull
    public final GWDTextView tvUnit1;
    /**
     * Despite the tv prefix, tvUnit2 is declared and looked up as an AppCompatImageView, so it is
     * an image view and has no text API.
     */
    @NonNull
    public final AppCompatImageView tvUnit2;
    @NonNull
    public final GWDTextView tvUnit3;
    @NonNull
    public final GWDTextView tvUnitBuyCount;
    @NonNull
    public final GWDTextView tvUnitPrice;
    @NonNull
    public final GWDTextView tvUnitPriceValue;
    @NonNull
    public final GWDTextView wxLabel;
    @NonNull
    public final ConstraintLayout wxLayout;
    /**
     * Only bind calls this, after every argument has been found non-null. It stores the references
     * as given, so the parameter order must match the argument order in bind's return statement or
     * fields would receive the wrong views.
     */
    private PriceProtectionActivityWorthOrderInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout appBar, @NonNull AppCompatImageView back,
            @NonNull ConstraintLayout bottomLayout, @NonNull ConstraintLayout buyDateLayout,
            @NonNull GWDTextView buyDateTv, @NonNull CheckView checkView,
            @NonNull GWDTextView checkWxPublish, @NonNull AppCompatEditText edittextBuyCount,
            @NonNull AppCompatEditText edittextMonitor, @NonNull AppCompatEditText edittextProductPrice,
            @NonNull RoundSimpleDraweeView image, @NonNull ConstraintLayout layoutOfJdPlus,
            @NonNull GWDLoadingLayout loadingLayout, @NonNull GWDTextView marketName,
            @NonNull ConstraintLayout productInfoLayout, @NonNull RadioButton radioButton15,
            @NonNull RadioButton radioButton2, @NonNull RadioButton radioButton30,
            @NonNull RadioButton radioButton7, @NonNull RadioGroup radioGroup,
            @NonNull RadioButton rbIsPlusVip, @NonNull RadioButton rbNoPlusVip,
            @NonNull StatePageView statePageView, @NonNull GWDTextView submit,
            @NonNull GWDTextView tip, @NonNull GWDTextView title, @NonNull GWDTextView tvActivityTitle,
            @NonNull GWDTextView tvLabel1, @NonNull GWDTextView tvLabel2,
            @NonNull GWDTextView tvProductNowPrice, @NonNull GWDTextView tvUnit1,
            @NonNull AppCompatImageView tvUnit2, @NonNull GWDTextView tvUnit3,
            @NonNull GWDTextView tvUnitBuyCount, @NonNull GWDTextView tvUnitPrice,
            @NonNull GWDTextView tvUnitPriceValue, @NonNull GWDTextView wxLabel,
            @NonNull ConstraintLayout wxLayout) {
        // Plain reference assignments. Because the fields are final, this is the only place where
        // any of them can be set.
        this.rootView = rootView;
        this.appBar = appBar;
        this.back = back;
        this.bottomLayout = bottomLayout;
        this.buyDateLayout = buyDateLayout;
        this.buyDateTv = buyDateTv;
        this.checkView = checkView;
        this.checkWxPublish = checkWxPublish;
        this.edittextBuyCount = edittextBuyCount;
        this.edittextMonitor = edittextMonitor;
        this.edittextProductPrice = edittextProductPrice;
        this.image = image;
        this.layoutOfJdPlus = layoutOfJdPlus;
        this.loadingLayout = loadingLayout;
        this.marketName = marketName;
        this.productInfoLayout = productInfoLayout;
        this.radioButton15 = radioButton15;
        this.radioButton2 = radioButton2;
        this.radioButton30 = radioButton30;
        this.radioButton7 = radioButton7;
        this.radioGroup = radioGroup;
        this.rbIsPlusVip = rbIsPlusVip;
        this.rbNoPlusVip = rbNoPlusVip;
        this.statePageView = statePageView;
        this.submit = submit;
        this.tip = tip;
        this.title = title;
        this.tvActivityTitle = tvActivityTitle;
        this.tvLabel1 = tvLabel1;
        this.tvLabel2 = tvLabel2;
        this.tvProductNowPrice = tvProductNowPrice;
        this.tvUnit1 = tvUnit1;
        this.tvUnit2 = tvUnit2;
        this.tvUnit3 = tvUnit3;
        this.tvUnitBuyCount = tvUnitBuyCount;
        this.tvUnitPrice = tvUnitPrice;
        this.tvUnitPriceValue = tvUnitPriceValue;
        this.wxLabel = wxLabel;
        this.wxLayout = wxLayout;
    }
    /**
     * Returns the same ConstraintLayout instance that bind received. The covariant return type
     * narrows the interface's View to ConstraintLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    /**
     * Inflates with no parent, so the root gets no layout params from a container and stays
     * detached. The caller must add the returned root to a view hierarchy itself.
     */
    @NonNull
    public static PriceProtectionActivityWorthOrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    /**
     * parent may be null only when attachToParent is false, because the attach step below calls
     * parent.addView directly.
     */
    @NonNull
    public static PriceProtectionActivityWorthOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false as the attach flag, so a non-null parent only supplies LayoutParams
        // for the root. Attaching is then done explicitly by addView, keeping inflation and
        // attachment as two separate steps.
        View root = inflater.inflate(R.layout.price_protection_activity_worth_order_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach step. If a required child is missing, the exception is thrown
        // after the root has already been added to parent.
        return bind(root);
    }
    /**
     * Precondition: rootView must be a ConstraintLayout, because the success path casts it. Any
     * other View type throws ClassCastException, but only after all 38 lookups have succeeded.
     */
    @NonNull
    public static PriceProtectionActivityWorthOrderInfoBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then holds that view's id.
        int id;
        // The labeled block lets any failed lookup jump past the constructor call straight to the
        // error path with id still set. A run that finds every view returns from inside the block,
        // so the code after it runs only on failure.
        missingId: {
            // Lookups run in this fixed order, and that order decides which id the error names.
            // For example, if both back and submit are absent, the block exits at back and the
            // message names back's id; submit is never searched for.
            id = R.id.appBar;
            // The generic return type is inferred from the variable type here. A view with this id
            // but of another class fails with ClassCastException at this assignment, not with the
            // missing-view exception.
            RelativeLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            id = R.id.back;
            AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }
            id = R.id.bottom_layout;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }
            id = R.id.buy_date_layout;
            ConstraintLayout buyDateLayout = ViewBindings.findChildViewById(rootView, id);
            if (buyDateLayout == null) {
                break missingId;
            }
            id = R.id.buy_date_tv;
            GWDTextView buyDateTv = ViewBindings.findChildViewById(rootView, id);
            if (buyDateTv == null) {
                break missingId;
            }
            id = R.id.check_view;
            CheckView checkView = ViewBindings.findChildViewById(rootView, id);
            if (checkView == null) {
                break missingId;
            }
            id = R.id.check_wx_publish;
            GWDTextView checkWxPublish = ViewBindings.findChildViewById(rootView, id);
            if (checkWxPublish == null) {
                break missingId;
            }
            id = R.id.edittext_buy_count;
            AppCompatEditText edittextBuyCount = ViewBindings.findChildViewById(rootView, id);
            if (edittextBuyCount == null) {
                break missingId;
            }
            id = R.id.edittext_monitor;
            AppCompatEditText edittextMonitor = ViewBindings.findChildViewById(rootView, id);
            if (edittextMonitor == null) {
                break missingId;
            }
            id = R.id.edittext_product_price;
            AppCompatEditText edittextProductPrice = ViewBindings.findChildViewById(rootView, id);
            if (edittextProductPrice == null) {
                break missingId;
            }
            id = R.id.image;
            RoundSimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            // The lookup order follows the field names, not the nesting in the layout, so a view
            // deep inside productInfoLayout can be reported missing before productInfoLayout
            // itself is checked.
            id = R.id.layout_of_jd_plus;
            ConstraintLayout layoutOfJdPlus = ViewBindings.findChildViewById(rootView, id);
            if (layoutOfJdPlus == null) {
                break missingId;
            }
            id = R.id.loading_layout;
            GWDLoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }
            id = R.id.market_name;
            GWDTextView marketName = ViewBindings.findChildViewById(rootView, id);
            if (marketName == null) {
                break missingId;
            }
            id = R.id.product_info_layout;
            ConstraintLayout productInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (productInfoLayout == null) {
                break missingId;
            }
            id = R.id.radio_button_15;
            RadioButton radioButton15 = ViewBindings.findChildViewById(rootView, id);
            if (radioButton15 == null) {
                break missingId;
            }
            id = R.id.radio_button_2;
            RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
            if (radioButton2 == null) {
                break missingId;
            }
            id = R.id.radio_button_30;
            RadioButton radioButton30 = ViewBindings.findChildViewById(rootView, id);
            if (radioButton30 == null) {
                break missingId;
            }
            id = R.id.radio_button_7;
            RadioButton radioButton7 = ViewBindings.findChildViewById(rootView, id);
            if (radioButton7 == null) {
                break missingId;
            }
            id = R.id.radio_group;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }
            id = R.id.rb_is_plus_vip;
            RadioButton rbIsPlusVip = ViewBindings.findChildViewById(rootView, id);
            if (rbIsPlusVip == null) {
                break missingId;
            }
            id = R.id.rb_no_plus_vip;
            RadioButton rbNoPlusVip = ViewBindings.findChildViewById(rootView, id);
            if (rbNoPlusVip == null) {
                break missingId;
            }
            // statePageView and loadingLayout are required like every other view; a layout without
            // either one fails binding entirely rather than leaving the field null.
            id = R.id.state_page_view;
            StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
            if (statePageView == null) {
                break missingId;
            }
            id = R.id.submit;
            GWDTextView submit = ViewBindings.findChildViewById(rootView, id);
            if (submit == null) {
                break missingId;
            }
            id = R.id.tip;
            GWDTextView tip = ViewBindings.findChildViewById(rootView, id);
            if (tip == null) {
                break missingId;
            }
            id = R.id.title;
            GWDTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.tv_activity_title;
            GWDTextView tvActivityTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvActivityTitle == null) {
                break missingId;
            }
            id = R.id.tv_label1;
            GWDTextView tvLabel1 = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel1 == null) {
                break missingId;
            }
            id = R.id.tv_label2;
            GWDTextView tvLabel2 = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel2 == null) {
                break missingId;
            }
            id = R.id.tv_product_now_price;
            GWDTextView tvProductNowPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvProductNowPrice == null) {
                break missingId;
            }
            id = R.id.tv_unit1;
            GWDTextView tvUnit1 = ViewBindings.findChildViewById(rootView, id);
            if (tvUnit1 == null) {
                break missingId;
            }
            // The target type for this lookup is AppCompatImageView. A TextView with this id would
            // fail the cast here even though the name suggests text.
            id = R.id.tv_unit2;
            AppCompatImageView tvUnit2 = ViewBindings.findChildViewById(rootView, id);
            if (tvUnit2 == null) {
                break missingId;
            }
            id = R.id.tv_unit3;
            GWDTextView tvUnit3 = ViewBindings.findChildViewById(rootView, id);
            if (tvUnit3 == null) {
                break missingId;
            }
            id = R.id.tv_unit_buy_count;
            GWDTextView tvUnitBuyCount = ViewBindings.findChildViewById(rootView, id);
            if (tvUnitBuyCount == null) {
                break missingId;
            }
            id = R.id.tv_unit_price;
            GWDTextView tvUnitPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvUnitPrice == null) {
                break missingId;
            }
            id = R.id.tv_unit_price_value;
            GWDTextView tvUnitPriceValue = ViewBindings.findChildViewById(rootView, id);
            if (tvUnitPriceValue == null) {
                break missingId;
            }
            id = R.id.wx_label;
            GWDTextView wxLabel = ViewBindings.findChildViewById(rootView, id);
            if (wxLabel == null) {
                break missingId;
            }
            // Last lookup. Reaching the line after this check means all 38 views were found.
            id = R.id.wx_layout;
            ConstraintLayout wxLayout = ViewBindings.findChildViewById(rootView, id);
            if (wxLayout == null) {
                break missingId;
            }
            // Reached only when no lookup returned null, so every public field of the new binding
            // is non-null, as its annotation promises.
            return new PriceProtectionActivityWorthOrderInfoBinding((ConstraintLayout) rootView, appBar, back,
                    bottomLayout, buyDateLayout, buyDateTv, checkView, checkWxPublish, edittextBuyCount,
                    edittextMonitor, edittextProductPrice, image, layoutOfJdPlus, loadingLayout, marketName,
                    productInfoLayout, radioButton15, radioButton2, radioButton30, radioButton7, radioGroup,
                    rbIsPlusVip, rbNoPlusVip, statePageView, submit, tip, title, tvActivityTitle, tvLabel1,
                    tvLabel2, tvProductNowPrice, tvUnit1, tvUnit2, tvUnit3, tvUnitBuyCount, tvUnitPrice,
                    tvUnitPriceValue, wxLabel, wxLayout);
        }
        // Turns the numeric id still held in id into its full resource name (package, type and
        // entry), so the message points at the view that actually failed. For example, when tip
        // was the first absent view, the name of tip's id is reported.
        String missingId = rootView.getResources().getResourceName(id);
        // Signals a layout that lacks a required view. The caller gets no partial binding and no
        // null fields to fall back on.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
