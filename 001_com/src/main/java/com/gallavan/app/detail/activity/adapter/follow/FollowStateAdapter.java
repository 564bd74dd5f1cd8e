/*
 * Shows the follow and price-alert panel for one product as a single-row vlayout block and keeps
 * an editable working state for the product's notify settings. setProduct builds a separate Notify
 * by parsing the product's notify string form as JSON into mCurrentNotify, and resets note and
 * persist from the product. The row's toggles and inputs write into that working state and report
 * clicks through Callback. The host then reads it back with isChanged, getPersist, getNote,
 * getNotifyPrice and the other getters, which compare it against or fall back to the product's own
 * notify. The row type is picked from the product's stock-out flag, and nothing is shown when
 * there is no product, no notify, or an expired notify.
 */
package com.gallavan.app.detail.activity.adapter.follow;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.google.gson.Gson;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailAdapterOfCollectExpiredBinding;
import com.gallavan.app.detail.databinding.DetailAdapterOfCollectStopBinding;
import com.gallavan.app.detail.databinding.DetailItemFollowNotifySetLayoutBinding;
import com.gallavan.app.detail.databinding.DetailItemFollowStateLayoutBinding;
import com.gallavan.app.detail.databinding.DetailItemFollowStateLayoutNew1Binding;
import com.gallavan.app.enty.Notify;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper;

public class FollowStateAdapter extends GWDDelegateAdapter.Adapter {
    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder. Any other id
     * falls back to the notify-settings layout.
     */
    private static final int TYPE_OF_STKOUT = 6901;
    private static final int TYPE_OF_NOTIFY = 6902;
    private static final int TYPE_OF_EXPIRED = 6903;
    private static final int TYPE_OF_STOP = 6904;

    /**
     * Receives the user actions raised by the view holders. Each handler checks that callback is
     * non-null before calling, so a missing callback just drops the event.
     */
    public interface Callback{
        void onClickMoreNotifySetting();
        /**
         * 修改降价通知
         */
        void onClickNotifyPriceEdit();

        /**
         * 关闭收藏
         */
        void onClickCloseFollow();

        /**
         * 重新开启
         */
        @Deprecated
        void onClickReOpenFollow();

        /**
         * 修改价格线
         */
        @Deprecated
        void onClickSetPriceEdit(Double price);

        /**
         * 开启|关闭 多次通知
         */
        @Deprecated
        void onOpenRepeatReminder(boolean isOpen);

        /**
         * 绑定微信
         */
        @Deprecated
        void onClickBindWechat();

        /**
         * 更改通知价格
         */
        void onClickChangeNotifyPrice();

        /**
         * 长期跟踪通知
         */
        @Deprecated
        void onOpenLongTimeNotify(boolean isOpen);


        /**
         * 编辑备注
         */
        @Deprecated
        void onClickRemarkEdit(Notify notify);

        /**
         * 点击追价记录
         */
        void onClickFollowLog();
    }
    /**
     * Target for every click handler below; set through setCallback and may stay null.
     */
    private Callback callback;
    /**
     * Source data for every bind. The getters and getItemCount treat null as an empty panel.
     */
    private QWProduct product;
    /**
     * When true, the price field in StateViewHolder gets its cursor at the end and asks for the
     * keyboard, and the check toggle no longer switches followContentLayout and tvReopen.
     */
    private boolean isRestartFollow;

    /**
     * Working copy of the product's notify, edited by the toggles and compared against
     * product.getNotify() in isChanged. It is a separate object from the product's notify, so
     * toggling does not alter the product until the host applies it.
     */
    private Notify mCurrentNotify;
    /**
     * -1 means the user has not touched the more-notify toggle, so binding loads it from the
     * product. 0 records it switched on (mode 1) and 1 records it switched off (mode 0). A
     * non-negative value leaves the toggle's current state alone on rebind.
     */
    private int selectedMoreNotify = -1;
    /**
     * Negative means no site override, so getNotifySite falls back to the product's notify site.
     */
    private int selectedSite = -1;

    /**
     * Long-term tracking flag: 1 when on, 0 when off. It is seeded from the product's notify in
     * setProduct and updated by the long-notify toggles.
     */
    private int persist = 0;
    /**
     * Edited remark text. It is seeded from the product's notify note and can be replaced by
     * setNote. isChanged compares it with the product's note, treating null and non-null as
     * different.
     */
    private String note = null;

    /**
     * Tri-state WeChat binding: null hides the bind row, false shows it, and true hides it.
     */
    private Boolean bindedWechat;

    /**
     * Refreshes all rows because the flag changes keyboard and visibility behaviour inside
     * bindView.
     */
    public void setRestartFollow(boolean restartFollow) {
        isRestartFollow = restartFollow;
        notifyDataSetChanged();
    }

    /**
     * Replaces the working remark and rebinds so the remark text view shows the new value.
     */
    public void setNote(String note) {
        this.note = note;
        notifyDataSetChanged();
    }

    /**
     * The position is ignored because getItemCount yields at most one row. product is non-null
     * here whenever there is a row, since getItemCount returns 0 for a null product. Only the
     * stock-out and notify types are produced.
     */
    @Override
    public int getItemViewType(int position) {
        if (product.isStkOut()) {
            return TYPE_OF_STKOUT;
        } else {
            return TYPE_OF_NOTIFY;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new WGLinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // For example, a stock-out product gives 6901 and inflates the stock-out layout, while an
        // in-stock product gives 6902 and inflates the notify-settings layout.
        if (viewType == TYPE_OF_STKOUT) {
            View stkOutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_adapter_of_collect_stkout, parent, false);
            return new StkOutViewHolder(stkOutView);
        } else if (viewType == TYPE_OF_EXPIRED) {
            View expiredView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_adapter_of_collect_expired, parent, false);
            return new ExpiredViewHolder(expiredView);
        } else if (viewType == TYPE_OF_STOP){
            View stateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_adapter_of_collect_stop, parent, false);
            return new StopViewHolder(stateView);
        } else if (viewType ==TYPE_OF_NOTIFY) {
            View stateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_follow_notify_set_layout, parent, false);
            return new NotifySettingViewHolder(stateView);
        } else {
            View stateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_follow_notify_set_layout, parent, false);
            return new NotifySettingViewHolder(stateView);
        }
    }



    /**
     * Dispatches by holder class rather than view type, calling each holder's own bindView. A
     * holder of any other class, such as StkOutViewHolder, gets no binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof StateViewHolder ) {
            ((StateViewHolder) holder).bindView();
        } else if (holder instanceof ExpiredViewHolder) {
            ((ExpiredViewHolder) holder).bindView();
        } else if (holder instanceof StateViewHolderNew) {
            ((StateViewHolderNew) holder).bindView();
        } else if (holder instanceof StopViewHolder) {
            ((StopViewHolder) holder).bindView();
        } else if(holder instanceof NotifySettingViewHolder) {
            ((NotifySettingViewHolder) holder).bindView();
        }
    }

    /**
     * Row count is 0 or 1. For example, a null product gives 0, a product without notify gives 0,
     * an expired notify gives 0, and a live notify gives 1.
     */
    @Override
    public int getItemCount() {
        if (product == null) {
            return 0;
        }
        Notify notify = product.getNotify();
        if (notify == null) {
            return 0;
        }
        if (notify.isExpired()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Stores the binding state and rebinds so the WeChat row visibility updates.
     */
    public void setBindedWechat(Boolean bindedWechat) {
        this.bindedWechat = bindedWechat;
        notifyDataSetChanged();
    }

    /**
     * Resets the whole working state from the new product. The Gson round trip needs
     * Notify.toString() to produce JSON that Gson can read back into a Notify. note and persist
     * fall back to null and 0 when there is no notify. selectedMoreNotify and selectedSite are not
     * reset here.
     */
    public void setProduct(QWProduct product) {
        this.product = product;
        if (product == null) {
            mCurrentNotify = null;
        } else {
            if (product.getNotify() == null) {
                mCurrentNotify = null;
            } else {
                mCurrentNotify = new Gson().fromJson(product.getNotify().toString(), Notify.class);
            }
        }
        note = product == null || product.getNotify() == null? null : product.getNotify().getNote();
        persist = product == null || product.getNotify() == null? 0 : product.getNotify().getPersist();
        notifyDataSetChanged();
    }

    /**
     * Returns false when either side is missing. Otherwise it reports a change if any of three
     * checks differ: the string forms of the working and product notify, persist, or the note. For
     * example, a product note of "a" against an edited note of null counts as changed, and a note
     * of "a" against "a" with identical notify strings and equal persist counts as unchanged.
     */
    public boolean isChanged() {
        if (mCurrentNotify == null) return false;
        if (product == null) return false;
        if (product.getNotify() == null) return false;
        return !mCurrentNotify.toString().equals(product.getNotify().toString()) || persist != product.getNotify().getPersist() || (this.note == null && product.getNotify().getNote() != null || this.note != null && !this.note.equals(product.getNotify().getNote()));
    }

    /**
     * Narrows isChanged to a change in the more-notify flag. The isChanged check first guarantees
     * that mCurrentNotify, product and its notify are all non-null before they are dereferenced.
     */
    public boolean isChangedNotifyMode() {
        if (!isChanged()) return false;
        return mCurrentNotify.isMoreNotify() != product.getNotify().isMoreNotify();
    }

    /**
     * Reads from the working copy, so it reflects the multi-piece toggle rather than the stored
     * product value, and is false with no working copy.
     */
    public boolean isNotifierMpromo() {
        return mCurrentNotify != null && mCurrentNotify.isNotifierMpromo();
    }

    /**
     * Reflects the working copy's mode as set by the more-notify toggles; false when there is no
     * working copy.
     */
    public boolean getNotifyMoreNotify() {
        return mCurrentNotify != null && mCurrentNotify.isMoreNotify();
    }

    public int getPersist() {
        return persist;
    }

    public String getNote() { return note; }

    /**
     * Chooses the override when selectedSite is 0 or above. Otherwise it falls back to the product
     * notify's site, or 0 when there is no product or notify.
     */
    public int getNotifySite() {
        if (selectedSite >= 0) {
            return selectedSite;
        } else if (product == null) {
            return 0;
        } else if (product.getNotify() == null) {
            return 0;
        } else {
            return product.getNotify().getSite();
        }
    }

    /**
     * Returns the working copy's threshold, which may itself be null. The price is not validated
     * here.
     */
    public Double getNotifyPrice() {
        if (mCurrentNotify == null) return null;
        return mCurrentNotify.getThreshold();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Static stock-out layout with no bound data; onBindViewHolder has no branch for it.
     */
    private class  StkOutViewHolder extends RecyclerView.ViewHolder {

        public StkOutViewHolder(View itemView) {
            super(itemView);

        }
    }

    private class StopViewHolder extends RecyclerView.ViewHolder {
        private DetailAdapterOfCollectStopBinding viewBinding;
        public StopViewHolder(View itemView) {
            super(itemView);
            viewBinding = DetailAdapterOfCollectStopBinding.bind(itemView);
        }

        /**
         * Only wires the reopen link; each bind replaces the previous listener.
         */
        public void bindView() {
            viewBinding.tvOpenCollectNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickReOpenFollow();
                    }
                }
            });
        }
    }

    private class  ExpiredViewHolder extends RecyclerView.ViewHolder {
        private DetailAdapterOfCollectExpiredBinding viewBinding;
        public ExpiredViewHolder(View itemView) {
            super(itemView);
            viewBinding = DetailAdapterOfCollectExpiredBinding.bind(itemView);
        }

        /**
         * Same single action as the stop holder: the reopen link forwards to onClickReOpenFollow.
         */
        public void bindView() {
            viewBinding.tvOpenCollectNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickReOpenFollow();
                    }
                }
            });
        }
    }

    private class StateViewHolderNew extends RecyclerView.ViewHolder {

        private DetailItemFollowStateLayoutBinding viewBinding;
        public StateViewHolderNew(View itemView) {
            super(itemView);
            viewBinding = DetailItemFollowStateLayoutBinding.bind(itemView);
        }


        /**
         * Binds the older settings layout. It assumes product and its notify are non-null, as
         * getItemCount guarantees for a shown row.
         */
        public void bindView() {
            viewBinding.tvLogDesc.setText(product.getFollowLogCover());
            viewBinding.multipieceLayout.setVisibility(product.isMultiPromo()
                    ? View.VISIBLE
                    : View.GONE);
            // The listener is attached before setChecked below, so the initial check change copies
            // the product's multi-piece flag into the working copy.
            viewBinding.cbToggleMultipiece.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mCurrentNotify.setNotifierMpromo(isChecked);
                }
            });
            viewBinding.cbToggleMultipiece.setChecked(product.getNotify().isNotifierMpromo());
            if (bindedWechat == null) {
                viewBinding.bindWxLayout.setVisibility(View.GONE);
            } else {
                viewBinding.bindWxLayout.setVisibility(bindedWechat ? View.GONE : View.VISIBLE);
            }
            // Keeps selectedMoreNotify and the working mode in step. Checked gives
            // selectedMoreNotify 0 and mode 1; unchecked gives 1 and mode 0.
            viewBinding.cbToggleMoreNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // 开启多次通知
                        selectedMoreNotify = 0;
                        if (mCurrentNotify != null) mCurrentNotify.setMode(1);
                    } else {
                        // 关闭多次通知
                        selectedMoreNotify = 1;
                        if (mCurrentNotify != null) mCurrentNotify.setMode(0);
                    }
                }
            });
            // The click listener reports the state the checkbox already holds after the click; the
            // check listener has already updated the working state.
            viewBinding.cbToggleMoreNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onOpenRepeatReminder(viewBinding.cbToggleMoreNotify.isChecked());
                    }
                }
            });
            // Loads the product's value only until the user has toggled. After that, rebinds keep
            // the user's choice.
            if (selectedMoreNotify < 0) {
                viewBinding.cbToggleMoreNotify.setChecked((product.getNotify() != null && product.getNotify().isMoreNotify()));
            }
            // Mirrors the long-term toggle into persist. Because it is registered before the
            // setChecked call that follows, the initial state also passes through it.
            viewBinding.cbToggleLongNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // 开启长期跟踪
                        persist = 1;
                    } else {
                        // 关闭长期跟踪
                        persist = 0;
                    }
                }
            });
            viewBinding.cbToggleLongNotify.setChecked(persist == 1 ? true : false);
            viewBinding.cbToggleLongNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onOpenLongTimeNotify(viewBinding.cbToggleLongNotify.isChecked());
                    }
                }
            });
            viewBinding.bindWxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickBindWechat();
                    }
                }
            });
            // The log rows are hidden when there are no logs, or when logs exist but the cover
            // text is empty. The click listener is still attached in the second case.
            if (product.getFollowLogs()==null||product.getFollowLogs().isEmpty()) {
                viewBinding.tvLogDesc.setVisibility(View.GONE);
                viewBinding.tvLogLabel.setVisibility(View.GONE);
            } else {
                viewBinding.tvLogDesc.setVisibility(View.VISIBLE);
                viewBinding.tvLogLabel.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(product.getFollowLogCover())) {
                    viewBinding.tvLogDesc.setText(product.getFollowLogCover());
                } else {
                    viewBinding.tvLogDesc.setVisibility(View.GONE);
                    viewBinding.tvLogLabel.setVisibility(View.GONE);
                }
                viewBinding.tvLogDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onClickFollowLog();
                        }
                    }
                });
            }

            // 备注最后一行太长时加高占位
            viewBinding.tvRemarkText.post(new Runnable() {
                // Runs after layout so getLayout and the line count are available, and returns
                // early if the text has not been laid out yet. It measures the width of the last
                // remark line and subtracts it from the screen width minus twice the side margin.
                // For example, with 900 px available and a 840 px last line, the 60 px gap is
                // below 74, so the placeholder grows from the 12 size to the 30 size.
                @Override
                public void run() {
                    if (viewBinding.tvRemarkText.getLayout() == null) return;
                    float lineLength =viewBinding.tvRemarkText.getLayout().getLineRight(viewBinding.tvRemarkText.getLineCount() - 1) - viewBinding.tvRemarkText.getLayout().getLineLeft(viewBinding.tvRemarkText.getLineCount() - 1);
                    float left = LayoutUtils.screenWidth(viewBinding.tvRemarkText.getContext()) - LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_36) * 2;
                    ViewGroup.LayoutParams layoutParams = viewBinding.tvRemarkPlaceholder.getLayoutParams();
                    layoutParams.height = LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_12);
                    if (left - lineLength < 74) {
                        layoutParams.height = LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_30);
                    }
                    viewBinding.tvRemarkPlaceholder.setLayoutParams(layoutParams);
                }
            });
            // The text is set after the post call is queued, so the posted measurement runs
            // against this note.
            viewBinding.tvRemarkText.setText(note);
            viewBinding.viewNoteBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        // Passes the product's stored notify, not the working copy. A product
                        // without notify yields a fresh empty Notify, and a null product yields
                        // null.
                        callback.onClickRemarkEdit(product == null  ? null : product.getNotify() == null ? new Notify() : product.getNotify());
                    }
                }
            });
        }
    }

    private class NotifySettingViewHolder extends RecyclerView.ViewHolder {
        private DetailItemFollowNotifySetLayoutBinding viewBinding;

        public NotifySettingViewHolder(View itemView) {
            super(itemView);
            viewBinding = DetailItemFollowNotifySetLayoutBinding.bind(itemView);
        }

        /**
         * Binds nothing when product is null. A missing notify shows the price view with a null
         * price, using the symbol for the product's site.
         */
        public void bindView() {
            if (product != null) {
                Notify notify = product.getNotify();
                Double price = notify != null ? notify.getThreshold() : null;
                viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(product.getSiteId()), price);
                viewBinding.tvLogText.setText(product.getFollowLogCover());
                viewBinding.logContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null) {
                            callback.onClickFollowLog();
                        }
                    }
                });
                viewBinding.ivEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null) {
                            callback.onClickNotifyPriceEdit();
                        }
                    }
                });
                // Tapping the price forwards to the edit icon's click, so both end in
                // onClickNotifyPriceEdit.
                viewBinding.priceTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewBinding.ivEdit.performClick();
                    }
                });
                viewBinding.tvMoreNotifySet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null) {
                            callback.onClickMoreNotifySetting();
                        }
                    }
                });
            }

        }
    }


    private class StateViewHolder extends RecyclerView.ViewHolder {
        private static final String TAG = "StateViewHolder";
        private DetailItemFollowStateLayoutNew1Binding viewBinding;

        public StateViewHolder(View itemView) {
            super(itemView);
            viewBinding = DetailItemFollowStateLayoutNew1Binding.bind(itemView);
        }

        /**
         * Binds the full follow panel: reopen link, price-drop tip, price input, collect toggle,
         * more-notify and long-term toggles, WeChat row, log row and remark. Listeners are
         * reattached on every bind.
         */
        public void bindView() {
            viewBinding.tvReopen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickReOpenFollow();
                    }
                }
            });

            Notify notify = product == null ? null : product.getNotify();
            int downState = notify == null ? 0 : notify.getState();
            // A notify counts as collected only while it exists and has not expired; this value
            // seeds the cvCheck toggle further down.
            boolean isCollected = notify != null && !notify.isExpired();
            // 设置下降提示信息
            if (notify != null && notify.getTip() != null && !notify.isExpired()) {
                viewBinding.downLayout.setVisibility(View.VISIBLE);
                Notify.Tip tip = notify.getTip();
                boolean isPromo = tip.isPromoPrice();
                // The scope prefix is empty, so the title begins directly with the fixed label
                // text.
                String scope = "";
                String priceString = GWDHelper.getPrice(product.getSiteId(), tip.getPrice(), "0.##");
                // A null formatted price becomes empty, so the indexOf calls below find index 0
                // and the highlight spans cover no characters.
                if (priceString == null) priceString = "";
                String priceTitleString = String.format("%s比收藏时下降\n%s", scope, priceString);
                SpannableString spTitle = new SpannableString(priceTitleString);
                // The whole title gets the 13 size first, then the price range is overridden with
                // the 16 size, red and bold. For example, with price text "12.5" only those four
                // characters after the newline are enlarged and coloured. indexOf locates the
                // first occurrence, which is after the label.
                spTitle.setSpan(new AbsoluteSizeSpan(viewBinding.getRoot().getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13)), 0, spTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spTitle.setSpan(new AbsoluteSizeSpan(viewBinding.getRoot().getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16)), priceTitleString.indexOf(priceString), priceTitleString.indexOf(priceString) + priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#FF463D")), priceTitleString.indexOf(priceString), priceTitleString.indexOf(priceString) + priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spTitle.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), priceTitleString.indexOf(priceString), priceTitleString.indexOf(priceString) + priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewBinding.tvDownInfo.setText(spTitle);
            } else {
                viewBinding.downLayout.setVisibility(View.GONE);
            }
            // 设置通知价格
            Double price = notify == null || notify.getThreshold() == null ? null : notify.getThreshold() > 0 ? notify.getThreshold() : null;
            viewBinding.edittextSetPrice.setText(GWDHelper.formatPriceNum(price));
            // Disabled after setText because on a rebind the previous watcher is still attached
            // during setText and may have enabled it. The confirm button therefore starts disabled
            // until the user edits.
            viewBinding.tvSure.setEnabled(false);
            // Removes the watcher before adding it again so repeated binds do not stack duplicate
            // listeners on the same field.
            if (textWatcher != null) {
                viewBinding.edittextSetPrice.removeTextChangedListener(textWatcher);
            }
            if (textWatcher == null) {
                textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Empty input shows the small regular font, disables confirm and hides the
                        // clear icon. Any text switches to the bold 16 size, enables confirm and
                        // shows the clear icon.
                        if (TextUtils.isEmpty(viewBinding.edittextSetPrice.getText().toString())) {
                            viewBinding.edittextSetPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13));
                            viewBinding.edittextSetPrice.setTypeface(android.graphics.Typeface.DEFAULT);
                            viewBinding.tvSure.setEnabled(false);
                            viewBinding.ivClearSetPrice.setVisibility(View.GONE);
                        } else {
                            viewBinding.edittextSetPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16));
                            viewBinding.edittextSetPrice.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
                            viewBinding.tvSure.setEnabled(true);
                            viewBinding.ivClearSetPrice.setVisibility(View.VISIBLE);
                        }
                    }
                };
            }
            viewBinding.edittextSetPrice.addTextChangedListener(textWatcher);
            if (isRestartFollow) {
                // Moves the cursor to the end of the prefilled price, or to 0 when the text is
                // null, before requesting the keyboard.
                viewBinding.edittextSetPrice.setSelection(viewBinding.edittextSetPrice.getText() == null ? 0 : viewBinding.edittextSetPrice.getText().length());
                KeyboardUtil.showKeyboard(viewBinding.edittextSetPrice, 200);
            }
            // 设置币种符号
            viewBinding.tvSym.setText(GWDHelper.getSymbol(product.getSiteId()));
            // 清除
            viewBinding.ivClearSetPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewBinding.edittextSetPrice.setText(null);
                    KeyboardUtil.showKeyboard(viewBinding.edittextSetPrice);
                }
            });
            // 确定
            viewBinding.tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only non-empty input is parsed with Double.parseDouble and passed to
                    // onClickSetPriceEdit.
                    String price = viewBinding.edittextSetPrice.getText().toString();
                    if (!TextUtils.isEmpty(price) && callback != null) {
                        callback.onClickSetPriceEdit(Double.parseDouble(price));
                    }
                }
            });
            // Updates the header for the monitoring state: 15 padding above and below when on, 12
            // above and 10 below when paused. The pause hint is shown only for a collected product
            // that is paused. Unless restarting a follow, the content layout shows when on and the
            // reopen link shows when paused.
            viewBinding.cvCheck.setOnCheckedChangedListener(new CheckView.OnCheckedChangedListener() {
                @Override
                public void OnCheckedChanged(boolean isChecked) {
                    int topPadding = viewBinding.getRoot().getResources().getDimensionPixelOffset(com.wg.module_core.R.dimen.qb_px_15);
                    int bottomPadding = viewBinding.getRoot().getResources().getDimensionPixelOffset(com.wg.module_core.R.dimen.qb_px_15);
                    if (isChecked) {
                        viewBinding.notifyTitle.setText("降价提醒监控中");
                    } else {
                        topPadding = viewBinding.getRoot().getResources().getDimensionPixelOffset(com.wg.module_core.R.dimen.qb_px_12);
                        bottomPadding = viewBinding.getRoot().getResources().getDimensionPixelOffset(com.wg.module_core.R.dimen.qb_px_10);
                        viewBinding.notifyTitle.setText("降价提醒已暂停");
                    }
                    viewBinding.notifyTitleLayout.setPadding(0, topPadding, 0, bottomPadding);
                    if (product == null) {
                        // do nothing
                    } else if (product.isCollected()) {
                        viewBinding.notifyTitleDesc.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                    } else {
                        viewBinding.notifyTitleDesc.setVisibility(View.GONE);
                    }
                    if (!isRestartFollow) {
                        viewBinding.followContentLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        viewBinding.tvReopen.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                    }
                }
            });
            viewBinding.cvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turning off only asks the host to close, leaving the toggle as it is.
                    // Turning on flips the toggle first and then asks the host to reopen.
                    if (viewBinding.cvCheck.isChecked()) {
                        // 关闭收藏
                        if (callback != null) {
                            callback.onClickCloseFollow();
                        }
                    } else {
                        viewBinding.cvCheck.setChecked(!viewBinding.cvCheck.isChecked());
                        if (callback != null) {
                            callback.onClickReOpenFollow();
                        }
                    }
                }
            });
            // Set after both listeners are attached, so the header and visibility rules above
            // apply to the initial state.
            viewBinding.cvCheck.setChecked(isCollected);
            // 开启多次通知
            viewBinding.cvMoreNotify.setOnCheckedChangedListener(new CheckView.OnCheckedChangedListener() {
                @Override
                public void OnCheckedChanged(boolean isChecked) {
                    if (isChecked) {
                        // 开启多次通知
                        selectedMoreNotify = 0;
                        if (mCurrentNotify != null) mCurrentNotify.setMode(1);
                    } else {
                        // 关闭多次通知
                        selectedMoreNotify = 1;
                        if (mCurrentNotify != null) mCurrentNotify.setMode(0);
                    }
                }
            });
            viewBinding.cvMoreNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the toggle itself and then reports the resulting state to the
                    // callback.
                    viewBinding.cvMoreNotify.setChecked(!viewBinding.cvMoreNotify.isChecked());
                    if (callback != null) {
                        callback.onOpenRepeatReminder(viewBinding.cvMoreNotify.isChecked());
                    }
                }
            });
            // Seeds the toggle from the stored notify only until the user has changed it; a null
            // notify gives unchecked.
            if (selectedMoreNotify < 0) {
                viewBinding.cvMoreNotify.setChecked(notify == null ? false : notify.isMoreNotify());
            }
            // 设置微信绑定
            if (bindedWechat == null) {
                viewBinding.bindedWechatLayout.setVisibility(View.GONE);
            } else {
                viewBinding.bindedWechatLayout.setVisibility(bindedWechat ? View.GONE : View.VISIBLE);
            }
            viewBinding.bindedWechatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickBindWechat();
                    }
                }
            });
            viewBinding.ivNextNotifyPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickChangeNotifyPrice();
                    }
                }
            });
            // Writes persist as 1 or 0 from the long-term toggle; the setChecked after it seeds
            // the toggle from persist.
            viewBinding.cvLongNotify.setOnCheckedChangedListener(new CheckView.OnCheckedChangedListener() {
                @Override
                public void OnCheckedChanged(boolean isChecked) {
                    if (isChecked) {
                        // 开启长期跟踪
                        persist = 1;
                    } else {
                        // 关闭长期跟踪
                        persist = 0;
                    }
                }
            });
            viewBinding.cvLongNotify.setChecked(persist == 1 ? true : false);
            viewBinding.cvLongNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the toggle itself, which updates persist through the listener above,
                    // then reports the new state.
                    viewBinding.cvLongNotify.setChecked(!viewBinding.cvLongNotify.isChecked());
                    if (callback != null) {
                        callback.onOpenLongTimeNotify(viewBinding.cvLongNotify.isChecked());
                    }
                }
            });
            // The remark section is bound only inside the branch where logs exist. With no logs,
            // the remark text and note-edit listener are left untouched by this bind.
            if (product == null || product.getFollowLogs()==null||product.getFollowLogs().isEmpty()) {
                viewBinding.logLayout.setVisibility(View.GONE);
            }else {
                viewBinding.logLayout.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(product.getFollowLogCover())) {
                    viewBinding.tvLog.setText(product.getFollowLogCover());
                } else {
                    viewBinding.logLayout.setVisibility(View.GONE);
                }
                viewBinding.tvLog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onClickFollowLog();
                        }
                    }
                });

                // Same last-line measurement as in the older holder: a gap under 74 px between the
                // usable width and the last remark line grows the placeholder to the 30 size,
                // otherwise it uses the 12 size.
                viewBinding.tvRemarkText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (viewBinding.tvRemarkText.getLayout() == null) return;
                        float lineLength =viewBinding.tvRemarkText.getLayout().getLineRight(viewBinding.tvRemarkText.getLineCount() - 1) - viewBinding.tvRemarkText.getLayout().getLineLeft(viewBinding.tvRemarkText.getLineCount() - 1);
                        float left = LayoutUtils.screenWidth(viewBinding.tvRemarkText.getContext()) - LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_36) * 2;
                        ViewGroup.LayoutParams layoutParams = viewBinding.tvRemarkPlaceholder.getLayoutParams();
                        layoutParams.height = LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_12);
                        if (left - lineLength < 74) {
                            layoutParams.height = LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_30);
                        }
                        viewBinding.tvRemarkPlaceholder.setLayoutParams(layoutParams);
                    }
                });
                viewBinding.tvRemarkText.setText(note);
                viewBinding.viewNoteBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null) {
                            // Like the older holder, it hands over the product's stored notify, an
                            // empty Notify when none exists, or null without a product.
                            callback.onClickRemarkEdit(product == null  ? null : product.getNotify() == null ? new Notify() : product.getNotify());
                        }
                    }
                });
            }
        }

        /**
         * One watcher per holder, created on first bind and reused so that it can be removed from
         * the field before being added again.
         */
        private TextWatcher textWatcher;



    }



}
