/*
 * Backs a RecyclerView section (a vlayout delegate adapter with a single-column helper) that lists
 * collected products in two groups: a monitored group with its own header and an "out" group with
 * its own header. Optional rows are a top image, the monitored header and an empty-state row.
 * getItemCount and getItemViewType lay these rows out in a fixed order: top image, monitored
 * header, monitored products, out header, out products. onBindViewHolder subtracts the rows above
 * a product to get its list index. Public mutators edit the two lists, the isChecked flags on
 * items or the display flags, and each ends with a full notifyDataSetChanged. Holder clicks either
 * toggle selection in edit mode or forward the item to the single OnItemActionListener.
 */
package com.gallavan.app.user.collect.adapters.follow;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.enty.Notify;
import com.gallavan.app.enty.Product;
import com.gallavan.app.user.R;
import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.ArrayList;
import java.util.List;

public class FollowProductAdapterNew extends GWDDelegateAdapter.Adapter {

    /**
     * Items of the monitored group, in row order. The reference passed to setListItems is stored
     * as is, so the later add and remove calls change that same list object.
     */
    private List<CollectionProduct> monitorItems;

    /**
     * Items of the out group, shown after the out header; it is null after setListItems until
     * setOutProducts or addOutItems fills it.
     */
    private List<CollectionProduct> outItems;

    /**
     * Number shown in the monitored header title. It is kept apart from monitorItems.size():
     * setMonitorCount sets it, moveToMonitor adds one and removeMonitorItems subtracts, while the
     * add and set list methods leave it unchanged.
     */
    private int monitorCount;

    /**
     * When true, product rows show their checkbox and a row click toggles isChecked. When false,
     * binding clears isChecked on each bound item.
     */
    private boolean editMode;
    /**
     * Adds one type-50 row, but only while both lists are empty.
     */
    private boolean showEmptyView;

    /**
     * When true, row 0 is the image and every other row moves down by one position.
     */
    private boolean showTopImage;

    /**
     * Controls only the monitored header; the out header row is always present when out items
     * exist.
     */
    private boolean showHeader = true;

    /**
     * One animation instance shared by every monitored header holder of this adapter, created on
     * first use.
     */
    private RotateAnimation loadingAnimation;

    /**
     * By default the monitored header row is shown.
     */
    public FollowProductAdapterNew() {
        this(true);
    }

    public FollowProductAdapterNew(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setShowEmptyView(boolean showEmptyView) {
        this.showEmptyView = showEmptyView;
        notifyDataSetChanged();
    }

    public void setShowTopImage(boolean showTopImage) {
        this.showTopImage = showTopImage;
        notifyDataSetChanged();
    }

    /**
     * Sets every item in both groups, including items whose isEnabled() is false.
     */
    public void setAllSelected(boolean selected) {
        if (monitorItems != null && !monitorItems.isEmpty()) {
            for (CollectionProduct item : monitorItems) {
                item.isChecked = selected;
            }
        }

        if (outItems != null && !outItems.isEmpty()) {
            for (CollectionProduct item : outItems) {
                item.isChecked = selected;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Only enabled items change; disabled items keep their current isChecked value.
     */
    public void setSelectedIfEnabled(boolean selected) {
        if (monitorItems != null && !monitorItems.isEmpty()) {
            for (CollectionProduct item : monitorItems) {
                if (item.isEnabled()) {
                    item.isChecked = selected;
                }
            }
        }

        if (outItems != null && !outItems.isEmpty()) {
            for (CollectionProduct item : outItems) {
                if (item.isEnabled()) {
                    item.isChecked = selected;
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * The row count is read before the list is replaced, so it still reflects the old layout. For
     * example, 5 old rows with any non-empty out list refresh every row.
     */
    public void setOutProducts(List<CollectionProduct> outProducts) {
        int itemCount = getItemCount();
        this.outItems = outProducts;
        if (itemCount > 0) {
            if (outProducts != null && !outProducts.isEmpty()) {
                notifyDataSetChanged();
            } else {
                notifyDataSetChanged();
            }
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Changes only the number in the header title, not which rows exist.
     */
    public void setMonitorCount(int monitorCount) {
        this.monitorCount = monitorCount;
        notifyDataSetChanged();
    }

    public boolean hasMonitorItems() {
        return monitorItems != null && !monitorItems.isEmpty();
    }

    /**
     * True if either group has at least one row.
     */
    public boolean hasAnyItems() {
        return hasMonitorItems() || hasOutProducts();
    }

    /**
     * Removal by equals happens before the type check. A product that is not a CollectionProduct is
     * therefore dropped from the out list without being added to the monitor list. Moved items go
     * to the front of the monitor list.
     */
    public void moveToMonitor(Product product) {
        // Nothing happens when the out list is null or empty, even if the product is of the right
        // type.
        if (outItems == null) {
            return;
        }

        if (outItems.isEmpty()) {
            return;
        }

        // remove works by equals and returns false when the product is absent; the product is
        // still inserted into the monitored group below.
        outItems.remove(product);

        if (monitorItems == null) {
            monitorItems = new ArrayList<>();
        }

        if (!(product instanceof CollectionProduct)) {
            return;
        }

        monitorItems.add(0, (CollectionProduct) product);

        // Keeps the header title in step with the inserted row.
        monitorCount ++;

        notifyDataSetChanged();
    }

    /**
     * Looks the product up in the monitored list first and then in the out list, to find its
     * adapter position.
     */
    public void refreshItem(Product product) {

        if (monitorItems == null) {
            return;
        }

        if (monitorItems.isEmpty()) {
            return;
        }

        int index = monitorItems.indexOf(product);

        if (index >= 0) {
            // Skips the monitored header and, if shown, the top image: index 0 with the top image
            // gives position 2.
            int p = index + 1 + (showTopImage ?  1 : 0) ;
            notifyItemChanged(p);
        } else {
            index = -1;
            if (outItems != null && !outItems.isEmpty()) {
                index = outItems.indexOf(product);
            }

            if (index >= 0) {
                if (hasMonitorItems()) {
                    // Adds the monitored rows plus two header rows: out index 0 after 3 monitored
                    // items gives 5, then 6 with the top image.
                    index = index + monitorItems.size() + 1 + 1;
                } else {
                    index = index + 1;
                }
                notifyItemChanged(showTopImage ? index + 1 : index);
            }
        }

        // A full refresh follows in every case, including when the product was found in neither
        // list.
        notifyDataSetChanged();
    }

    public void removeMonitorItems(List<CollectionProduct> subscribeProducts) {

        if (monitorItems == null) {
            return;
        }

        if (monitorItems.isEmpty()) {
            return;
        }

        if (subscribeProducts == null) {
            return;
        }

        // Removal uses equals on each element of the argument list.
        monitorItems.removeAll(subscribeProducts);

        // Lowered by the argument's size, not by how many rows were removed: passing 3 products
        // subtracts 3.
        monitorCount -= subscribeProducts.size();

        notifyDataSetChanged();
    }

    /**
     * Selection check that ignores disabled items. With monitored [enabled checked, disabled
     * unchecked], isAllSelected is false, but no enabled item is unchecked, so the result is true.
     */
    public boolean isAllEnabledSelected() {

        // With no enabled item at all the answer is false, even though the loops below would
        // report true.
        if (!hasEnabledItem()) {
            return false;
        }

        if (isAllSelected() && hasEnabledItem()) {
            return true;
        }

        boolean monitorSelected = true;

        if (monitorItems != null && !monitorItems.isEmpty()) {
            for (CollectionProduct item : monitorItems) {
                if (item.isEnabled() && !item.isChecked) {
                    monitorSelected = false;
                    break;
                }
            }
        }

        boolean outSelected = true;
        if (outItems != null && !outItems.isEmpty()) {
            for (CollectionProduct item : outItems) {
                if (item.isEnabled() && !item.isChecked) {
                    outSelected = false;
                    break;
                }
            }
        }

        return monitorSelected && outSelected;
    }

    /**
     * Removes the given products from the out list only; the monitored list and monitorCount are
     * untouched.
     */
    public void setMonitorItemsOnly(List<CollectionProduct> subscribeProducts) {
        if (outItems == null) {
            return;
        }

        if (outItems.isEmpty()) {
            return;
        }

        if (subscribeProducts == null) {
            return;
        }

        outItems.removeAll(subscribeProducts);

        notifyDataSetChanged();
    }

    /**
     * Replaces the monitored group and drops the out group in one step.
     */
    public void setListItems(List<CollectionProduct> data) {
        this.monitorItems = data;
        this.outItems = null;
        notifyDataSetChanged();
    }

    /**
     * Appends to the end of the monitored group; monitorCount is not changed.
     */
    public void addMonitorItems(List<CollectionProduct> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        if (monitorItems == null) {
            this.monitorItems = new ArrayList<>();
        }
        getItemCount();

        monitorItems.addAll(data);

        notifyDataSetChanged();
    }

    /**
     * True if at least one item in either group reports isEnabled().
     */
    public boolean hasEnabledItem() {
        if (!hasMonitorItems() && !hasOutProducts()) {
            return false;
        }

        boolean hasEnabledMonitor = false;

        if (monitorItems != null && !monitorItems.isEmpty()) {
            for (CollectionProduct item : monitorItems) {
                if (item.isEnabled()) {
                    hasEnabledMonitor = true;
                    break;
                }
            }
        }

        boolean hasEnabledOut = false;

        if (outItems != null && !outItems.isEmpty()) {
            for (CollectionProduct item : outItems) {
                if (item.isEnabled()) {
                    hasEnabledOut = true;
                    break;
                }
            }
        }

        return hasEnabledMonitor || hasEnabledOut;

    }

    /**
     * Counts disabled items too. A group that is empty counts as fully selected, so the result is
     * false only when both groups are empty or some item is unchecked.
     */
    public boolean isAllSelected() {
        if (!hasMonitorItems() && !hasOutProducts()) {
            return false;
        }

        boolean monitorSelected = true;

        if (monitorItems != null && !monitorItems.isEmpty()) {
            for (CollectionProduct item : monitorItems) {
                if (!item.isChecked) {
                    monitorSelected = false;
                    break;
                }
            }
        }

        boolean outSelected = true;
        if (outItems != null && !outItems.isEmpty()) {
            for (CollectionProduct item : outItems) {
                if (!item.isChecked) {
                    outSelected = false;
                    break;
                }
            }
        }

        return monitorSelected && outSelected;
    }

    /**
     * Takes the removed items out of the out-of-stock section too (removeMonitorItems covers the
     * monitored one).
     */
    public void removeMonitorItemsWhenOut(List<CollectionProduct> removed) {
        if (outItems == null || removed == null) {
            return;
        }
        outItems.removeAll(removed);
        notifyDataSetChanged();
    }

    /**
     * Appends to the end of the out group, creating the list if it is null.
     */
    public void addOutItems(List<CollectionProduct> data) {

        if (data == null || data.isEmpty()) {
            return;
        }

        if (outItems == null) {
            this.outItems = new ArrayList<>();
        }

        getItemCount();

        outItems.addAll(data);

        notifyDataSetChanged();
    }

    private boolean hasOutProducts() {
        return outItems != null && !outItems.isEmpty();
    }

    /**
     * Types 10, 20, 30 and 40 inflate a layout into a dedicated holder. Type 11 builds its view in
     * code, and type 50 inflates the empty layout into an anonymous holder; onBindViewHolder never
     * binds those two.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case 10: //同步监控-header
                holder = new IngHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_follow_item_ing_header_layout, parent, false));
                break;
            case 11: //顶部图片
                ConstraintLayout layout = new ConstraintLayout(parent.getContext());
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setImageResource(R.drawable.user_collect_default_top_image);
                // Height 0 with a dimension ratio makes ConstraintLayout derive the height from
                // the width: a 596px wide image gets 154px at 298:77.
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.bottomMargin = parent.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_12p5);
                lp.topMargin = parent.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10);
                lp.dimensionRatio = "298:77";
                imageView.setLayoutParams(lp);
                layout.addView(imageView);
                holder = new RecyclerView.ViewHolder(layout) {};
                break;

            case 20: //同步监控-商品
                holder = new IngProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_follow_item_ing_product_layout, parent, false));
                break;
            case 30: //out-header
                holder = new OutHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_follow_item_out_header_layout, parent, false));
                break;
            case 40: //out-商品
                holder = new OutProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_follow_item_out_product_layout, parent, false));
                break;

            case 50:
                holder = new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_collect_default_empty_layout, parent, false)) {};
                break;
        }

        return holder;
    }

    /**
     * The holder class decides the branch; position only turns into a list index. Monitored
     * products subtract the header and the top image, so with both shown position 2 maps to
     * monitorItems[0].
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IngHeaderViewHolder) {

            /// 正在监控
            ((IngHeaderViewHolder) holder).bindIngHeader();

        } else if (holder instanceof IngProductViewHolder) {

            /// 正在监控商品
            int index = position - (showHeader ? 1 : 0) - (showTopImage ? 1: 0);
            ((IngProductViewHolder) holder).bindIngProduct(index);

        } else if (holder instanceof OutHeaderViewHolder) {

            ((OutHeaderViewHolder) holder).bindOutHeader();

        } else if (holder instanceof OutProductViewHolder) {

            /// out 商品
            if (hasMonitorItems()) {
                // Removes the monitored rows and their header. With top image, header and 3
                // monitored items, position 6 becomes 2, then 1 after the out header and 0 after
                // the image.
                position = position - monitorItems.size() - (showHeader ? 1 : 0);
            }

            // The out header always takes one row before the first out product.
            position = position - 1;
            int index = position - (showTopImage ? 1 : 0);

            ((OutProductViewHolder) holder).bindOutProduct(index);
        }
    }

    /**
     * The total matches the row order used by getItemViewType. For example, top image plus header
     * plus 3 monitored items plus out header plus 2 out items gives 1+1+3+1+2 = 8.
     */
    @Override
    public int getItemCount() {
        int count = 0;

        if (hasMonitorItems()) {
            count += (showHeader ? 1 : 0) + monitorItems.size();
        }

        if (hasOutProducts()) {
            count += 1 + outItems.size();
        }
        if (showTopImage) {
            count += 1;
        }
        // The empty row is counted only when both groups are empty, so it never appears alongside
        // product rows.
        if (showEmptyView && !hasMonitorItems() && !hasOutProducts()) {
            ++count;
        }
        return count;
    }

    /**
     * Maps a position to a type by walking the same row order that getItemCount counts.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == 0 && showTopImage) {
            return 11; //顶部图片
        }

        if (hasMonitorItems()) { /// 有正在监控中的商品

            if (position == (showTopImage ? 1 : 0) && showHeader) {
                return 10; //同步监控-header
            }

            // The offset counts the header and top image above the products. With both shown and 3
            // items, positions 2 to 4 are products and position 5 is the out header.
            if (position < monitorItems.size() + (showHeader ? (showTopImage ? 2 : 1) : (showTopImage ? 1 : 0))) {
                return 20; //同步监控-商品
            }

            if (position == monitorItems.size() + (showHeader ? (showTopImage ? 2 : 1) : (showTopImage ? 1 : 0))) {
                return 30; //out-header
            }

            // Anything past the out header is an out product; getItemCount ensures such positions
            // exist only when out items do.
            return 40; //out-商品
        }

        /// 只有 out 商品
        if (hasOutProducts()) {

            // With no monitor items, the out header sits right after the top image (or first when
            // it is hidden) and every other position is an out product.
            if (position == (showTopImage ? 1 : 0)) {
                return 30; //out-header
            }

            return 40; //out-商品
        }

        // Any position without items (other than the top image) is the empty row; it is only
        // counted when showEmptyView is set.
        return 50;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain linear helper, so the rows stack in one column within the vlayout.
        return new LinearLayoutHelper();
    }

    /**
     * Rebinding after the switch shows or hides every checkbox. Turning edit mode off clears
     * isChecked on each item as it is bound.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Returns null when both groups are empty, and otherwise a new list, possibly empty, with
     * checked monitored items first and then checked out items.
     */
    public List<CollectionProduct> getSelectedItems() {
        if (!hasMonitorItems() && !hasOutProducts()) {
            return null;
        }

        List<CollectionProduct> subscribeProducts = new ArrayList<>();

        if (monitorItems != null && !monitorItems.isEmpty()) {
            for (CollectionProduct subscribeProduct : monitorItems) {
                if (subscribeProduct.isChecked) {
                    subscribeProducts.add(subscribeProduct);
                }
            }
        }

        if (outItems != null && !outItems.isEmpty()) {
            for (CollectionProduct subscribeProduct : outItems) {
                if (subscribeProduct.isChecked) {
                    subscribeProducts.add(subscribeProduct);
                }
            }
        }

        return subscribeProducts;
    }

    /**
     * Header of the monitored group, showing the count and a spinning loading icon.
     */
    private final class IngHeaderViewHolder extends RecyclerView.ViewHolder {

        private ImageView loadingView;

        private TextView title;

        public IngHeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            loadingView = itemView.findViewById(R.id.loadin_view);
            title = itemView.findViewById(R.id.title);
        }

        private Animation createRotateAnimation() {

            // Reused across calls and holders; each call reapplies a new decelerate interpolator,
            // a 1200 ms full turn about the centre repeating forever, and a listener whose
            // callbacks do nothing.
            if (loadingAnimation == null) {
                loadingAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }

            DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
            loadingAnimation.setInterpolator(decelerateInterpolator);
            loadingAnimation.setDuration(1200);
            loadingAnimation.setRepeatCount(Animation.INFINITE);
            loadingAnimation.setFillAfter(false);

            loadingAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            return loadingAnimation;
        }

        public void bindIngHeader() {

            // The tag holds the listener added by the previous bind. Removing it keeps a recycled
            // header from collecting one listener per bind.
            if (itemView.getTag() != null) {
                itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) itemView.getTag());
            }

            View.OnAttachStateChangeListener attachStateChangeListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Sets the animation again each time the header is attached to the window.
                    loadingView.setAnimation(createRotateAnimation());
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            };

            itemView.addOnAttachStateChangeListener(attachStateChangeListener);
            itemView.setTag(attachStateChangeListener);

            // Uses monitorCount, not the list size, with String.format's default locale.
            title.setText(String.format("降价提醒监控中（%d件）", monitorCount));

            loadingView.setAnimation(createRotateAnimation());

        }
    }

    private final class IngProductViewHolder extends FollowProductBaseViewHolder {

        private ImageView checkBox;

        private TextView subscribePrice;

        private TextView desc;

        private TextView downInfo;

        private ImageView downInfoIcon;

        private View downLayout;

        public IngProductViewHolder(@NonNull View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.iv_cb);
            subscribePrice = itemView.findViewById(R.id.subscribe_price);

            desc = itemView.findViewById(R.id.desc);
            downInfo = itemView.findViewById(R.id.down_info);
            downInfoIcon = itemView.findViewById(R.id.down_info_icon);
            downLayout = itemView.findViewById(R.id.down_layout);
        }

        /**
         * position here is already an index into monitorItems, not an adapter position.
         */
        public void bindIngProduct(int position) {

            checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);

            CollectionProduct item = monitorItems.get(position);

            if (item == null) {
                return;
            }

            // Outside edit mode, binding clears the flag, so selections are not kept after edit
            // mode ends.
            if (!editMode) {
                item.isChecked = false;
            }
            
            // The select icon here differs from the one the out rows use.
            checkBox.setImageResource(item.isChecked ? R.drawable.user_collect_select_icon : R.mipmap.user_cb_default);

            bind(item);

            Notify notify = item.getNotify();
            if (notify != null) {

                Double show_price = notify.getPrice();

                // The price is formatted per site id of the item.
                String notifyPrice = "订阅价格：" + PriceFormatter.format(item.getSiteId(), show_price);
                SpannableString spannableString = new SpannableString(notifyPrice);

                subscribePrice.setText(spannableString);

                if (!TextUtils.isEmpty(notify.getInfo())) {
                    String info = notify.getInfo();

                    downInfo.setText(info);
                    if (!TextUtils.isEmpty(info)) {
                        // Only texts longer than 19 characters are cut, to 16 characters plus
                        // "...": a 25-character info shows as 19 characters.
                        if (info.length() > 19) {
                            downInfo.setText(info.substring(0, 16) + "...");
                        }
                    }

                    desc.setVisibility(View.GONE);
                    downInfo.setVisibility(View.VISIBLE);

                    downInfoIcon.setVisibility(View.VISIBLE);

                    // With info shown, tapping it opens the item through onItemClick.
                    downInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.setCallback(null);

                            if (listener != null) {
                                listener.onItemClick(item);
                            }
                        }
                    });
                } else {
                    downInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.setCallback(null);
                            if (listener != null) {
                                listener.onSubItemClick(1, item);
                            }
                        }
                    });
                    // Notify type 0 picks the first label; any other value picks the second.
                    String descContent = "订阅类型：" + (notify.getType() == 0 ? "全网商家" : "当前商家");

                    desc.setText(descContent);
                    desc.setVisibility(View.VISIBLE);
                    downInfo.setVisibility(View.GONE);
                    downInfoIcon.setVisibility(View.GONE);
                }
            } else {
                // Clears everything when there is no notify, so a recycled row keeps no values
                // from its previous item.
                subscribePrice.setText("");
                desc.setVisibility(View.GONE);
                downInfo.setVisibility(View.GONE);
                downInfoIcon.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Toggles the item, refreshes all rows and then reports both the plain and the
                    // enabled-only all-selected state.
                    if (editMode) {
                        item.isChecked = !item.isChecked;
                        notifyDataSetChanged();

                        if (listener != null) {
                            listener.onAllSelectedChanged(isAllSelected());
                        }

                        if (listener != null) {
                            listener.onAllEnabledSelectedChanged(isAllEnabledSelected());
                        }
                    } else {
                        // Outside edit mode the click refreshes rows and opens the item;
                        // item.setCallback(null) runs before each listener call in these holders.
                        notifyDataSetChanged();
                        item.setCallback(null);
                        if (listener != null) {
                            listener.onItemClick(item);
                        }
                    }
                }
            });

            // Action 0 is shared by the price text and the down layout, as the listener contract
            // documents.
            subscribePrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setCallback(null);
                    if (listener != null) {
                        listener.onSubItemClick(0, item);
                    }
                }
            });

            downLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setCallback(null);
                    if (listener != null) {
                        listener.onSubItemClick(0, item);
                    }
                }
            });
        }
    }

    /**
     * Its content comes entirely from the inflated layout; binding sets nothing.
     */
    private final class OutHeaderViewHolder extends RecyclerView.ViewHolder {

        public OutHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindOutHeader() {

        }
    }

    private final class OutProductViewHolder extends FollowProductBaseViewHolder {

        private ImageView checkBox;

        private TextView openButton;

        public OutProductViewHolder(@NonNull View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.iv_cb);
            openButton = itemView.findViewById(R.id.open);
        }

        /**
         * position is an index into outItems, already corrected for every row above the out group.
         */
        public void bindOutProduct(int position) {

            CollectionProduct item = outItems.get(position);

            bind(item);

            checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);

            // Same rule as monitored rows: outside edit mode the checked flag is cleared on bind.
            if (!editMode) {
                item.isChecked = false;
            }
            checkBox.setImageResource(item.isChecked ? R.mipmap.user_cb_selected : R.mipmap.user_cb_default);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (editMode) {
                        item.isChecked = !item.isChecked;
                        notifyDataSetChanged();

                        if (listener != null) {
                            listener.onAllSelectedChanged(isAllSelected());
                        }

                        if (listener != null) {
                            listener.onAllEnabledSelectedChanged(isAllEnabledSelected());
                        }
                    } else {
                        notifyDataSetChanged();
                        item.setCallback(null);

                        if (listener != null) {
                            listener.onItemClick(item);
                        }
                    }
                }
            });

            // The open button reports through onOpenClick, even while in edit mode.
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setCallback(null);
                    if (listener != null) {
                        listener.onOpenClick(item);
                    }
                }
            });
        }
    }

    /**
     * Callbacks the holders call from click handlers on the main thread.
     */
    public interface OnItemActionListener {
        /**
         * 选择按钮改变
         *
         * @param allSelected true表示都选择了，false表示没有都选择
         */
        void onAllSelectedChanged(boolean allSelected);
        /**
         * Fired right after onAllSelectedChanged on every edit-mode toggle, with the value from
         * isAllEnabledSelected.
         */
        void onAllEnabledSelectedChanged(boolean allEnabledSelected);

        /**
         * 点击item条目
         */
        void onItemClick(Product item);

        /**
         * 点击订阅监控相关按钮
         *
         * @param action 0:订阅价格或down_layout，1:down_info
         */
        void onSubItemClick(int action, Product product);

        /**
         * 点击打开按钮
         */
        void onOpenClick(Product item);
    }

    /**
     * May stay null; every call site checks for null before calling, so clicks are then only
     * local.
     */
    private OnItemActionListener listener;

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }
}
