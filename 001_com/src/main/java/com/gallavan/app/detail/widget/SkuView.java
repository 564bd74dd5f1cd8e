/*
 * A bottom panel for choosing one option in each of several categories. A RecyclerView lists the
 * categories through CategoryAdapter, and each row hosts a flow layout backed by a SubItemAdapter
 * over that category's sub-items. The isChecked flag on those shared FilterItem objects is the
 * only selection state: item taps and checkOnly write it, and getCheckedItems and
 * isSelectionComplete read it. showWithSelection and hide animate the panel in and out, and
 * SkuListener hears each check and the final confirm.
 */
package com.gallavan.app.detail.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.app.detail.R;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.flow.FlowAdapter;
import com.gallavan.core.view.flow.FlowLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SkuView extends LinearLayout {

    private RecyclerView categoryList;
    private LinearLayout contentLayout;
    private TextView sureButton;
    private View background;

    public SkuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.detail_specification_view_layout, this);
        // Starts GONE; showWithSelection makes it visible.
        setVisibility(GONE);

        initViews();
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //空实现该方法，避免点击事件穿透
            }
        });
    }

    public SkuView(Context context) {
        this(context, null);
    }

    public SkuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Creates the single CategoryAdapter that the other methods read, so every constructor passes
     * through here before setCategories or showWithSelection can be used. The blank area, cancel
     * and close all dismiss through hide(false), which skips onHidden; confirm sends the checked
     * sub-items to the callback if one is set.
     */
    private void initViews() {
        this.categoryList = findViewById(R.id.recycler_view);
        this.contentLayout = findViewById(R.id.content_layout);
        this.background = findViewById(R.id.background);
        this.categoryList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CategoryAdapter();
        categoryList.setAdapter(adapter);

        blankView = findViewById(R.id.blank_view);
        sureButton = findViewById(R.id.sure);
        blankView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(false);
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(false);
            }
        });
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确定
                if (callback != null) {
                    callback.onConfirm(adapter.getCheckedItems());
                }
            }
        });

        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(false);
            }
        });
    }

    private View blankView;

    // 是否已经完成选择
    private boolean isSelectionComplete() {
        // Complete means at least one sub-item is checked and the count of checked sub-items
        // equals the number of categories; with one check per category, as item taps and checkOnly
        // keep it, every category then has a choice. Example: two categories with one checked item
        // gives 1 of 2, so incomplete.
        List<FilterItem> checkedItems = getCheckedCategories();
        if (checkedItems == null) {
            return false;
        }
        if (checkedItems.isEmpty()) {
            return false;
        }
        if (adapter == null) {
            return false;
        }
        if (checkedItems.size() != adapter.getItemCount()) {
            return false;
        }

        return true;
    }

    /**
     * Only the clickable flag and background change here; before the first call the button stays
     * clickable because setOnClickListener made it so.
     */
    private void updateSureButton() {
        boolean flag = isSelectionComplete();
        sureButton.setClickable(flag);
        if (flag) {
            sureButton.setBackgroundResource(R.drawable.detail_sku_sure_background);
        } else {
            sureButton.setBackgroundColor(Color.parseColor("#D6D6D6"));
        }
    }


    /**
     * Adapter for one category's sub-items; categoryKey identifies that category to
     * SkuListener.onItemChecked. It edits the same FilterItem objects that CategoryAdapter holds,
     * so its check changes are what getCheckedItems and isSelectionComplete see.
     */
    private class SubItemAdapter extends FlowAdapter<FilterItem> {

        private String categoryKey;

        public SubItemAdapter(String categoryKey, List<FilterItem> items) {
            super(items);
            this.categoryKey = categoryKey;
        }


        @Override
        public int getItemLayout(int position, FilterItem item) {
            return getItemLayoutId(position, item);
        }

        public int getItemLayoutId(int position, FilterItem item) {
            return R.layout.detail_item_specification_sub_layout;
        }


        @Override
        public void onBind(ViewHolder holder, int position, FilterItem item) {
            bindItem(holder, position, item);
        }

        /**
         * Sub-items with a non-null value are drawn disabled: struck through, light grey, normal
         * background; the rest are dark and get the selected background when checked.
         */
        public void bindItem(ViewHolder holder, int position, FilterItem item) {
            holder.setText(R.id.title, item.name);
            TextView titleView = (TextView) holder.getView(R.id.title);
            if (item.value != null) {
                holder.getView(R.id.title)
                        .setBackgroundResource(R.drawable.detail_item_specification_category_normal_background);
                // setFlags replaces every paint flag with strike-through alone, which is why
                // anti-aliasing is switched back on right after.
                titleView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //加中划线
                titleView.setTextColor(Color.parseColor("#C7C7C7"));
                titleView.getPaint().setAntiAlias(true);// 抗锯齿
            } else {
                titleView.setTextColor(Color.parseColor("#3D4147"));
                // Clears only the strike-through bit and keeps the other paint flags, so a view
                // bound in the disabled state looks normal when bound again.
                titleView.setPaintFlags(titleView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                holder.getView(R.id.title)
                        .setBackgroundResource(item.isChecked ?
                                R.drawable.detail_item_specification_category_selected_background :
                                R.drawable.detail_item_specification_category_normal_background);
            }
        }


        @Override
        public void onItemClicked(int position, FilterItem item) {
            onItemClick(position, item);
        }


        /**
         * Sub-items with a non-null value ignore taps. Tapping a checked item unchecks it; tapping
         * an unchecked one first clears the rest of its category. The listener hears both cases,
         * then the flow is redrawn and the confirm button re-evaluated.
         */
        public void onItemClick(int position, FilterItem item) {
            if (item.value != null) {
                return;
            }
            if (item.isChecked) {
                item.isChecked = !item.isChecked;
            } else {
                // 同一分类中只保留一个选中项
                Iterator iterator = getItems().iterator();
                while (iterator.hasNext()) {
                    ((FilterItem) iterator.next()).isChecked = false;
                }
                item.isChecked = true;
            }
            if (callback != null) {
                callback.onItemChecked(categoryKey, item);
            }
            notifyDataChanged();
            SkuView.this.updateSureButton();
        }
    }


    /**
     * Collects checked sub-items in category order, skipping categories with null or empty
     * sub-item lists; the scan is the same as CategoryAdapter.getCheckedItems.
     */
    public List<FilterItem> getCheckedCategories() {
        if (adapter == null) {
            return null;
        }
        List<FilterItem> items = new ArrayList<>();
        for (FilterItem category : adapter.categories) {
            if (category.subitems != null && !category.subitems.isEmpty()) {
                List<FilterItem> checkedItems = category.subitems;
                for (FilterItem item : checkedItems) {
                    if (item.isChecked) {
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }


///////////////////////////////////////////////////////////////////////////
// 分类
///////////////////////////////////////////////////////////////////////////

    private CategoryAdapter adapter;

    /**
     * Keeps its own list of categories rather than the caller's list, though the FilterItem
     * objects inside are shared; one row per category.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<FilterItem> categories = new ArrayList<>();

        /**
         * A null or empty list leaves no categories.
         */
        public void setItems(List<FilterItem> items) {
            this.categories.clear();
            if (items != null && !items.isEmpty()) {
                this.categories.addAll(items);
            }
            notifyDataSetChanged();
        }

        public List<FilterItem> getCheckedItems() {
            List<FilterItem> items = new ArrayList<>();
            for (FilterItem category : this.categories) {
                if (category.subitems != null && !category.subitems.isEmpty()) {
                    List<FilterItem> checkedItems = category.subitems;
                    for (FilterItem item : checkedItems) {
                        if (item.isChecked) {
                            items.add(item);
                        }
                    }
                }
            }
            return items;
        }



        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.detail_item_specification_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoryViewHolder) {
                ((CategoryViewHolder) holder).bind(position);
            }
        }

        private class CategoryViewHolder extends RecyclerView.ViewHolder {

            private TextView titleView;
            private FlowLayout flowLayout;
            private View dividerLine;
            private View topDivider;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title);
                flowLayout = itemView.findViewById(R.id.flow_layout);
                dividerLine = itemView.findViewById(R.id.line);
                topDivider = itemView.findViewById(R.id.top_divider);
            }

            /**
             * A fresh SubItemAdapter is made on every bind over the category's own subitems list,
             * so checks live in the FilterItems and survive rebinding. The bottom line is hidden
             * on the last row and the top divider shown only on the first: with three categories,
             * row 0 shows both, row 1 only the line, row 2 neither.
             */
            public void bind(int position) {
                FilterItem item = categories.get(position);
                titleView.setText(item.name);
                SubItemAdapter adapter = new SubItemAdapter(item.key, item.subitems);
                flowLayout.setAdapter(adapter);
                dividerLine.setVisibility(position == categories.size() - 1 ? GONE : VISIBLE);
                topDivider.setVisibility(position == 0 ? VISIBLE : GONE);
            }
        }

    }

    private SkuListener callback;

    /**
     * onItemChecked fires on every check and uncheck with the category key; onConfirm receives the
     * checked sub-items when confirm is tapped.
     */
    public interface SkuListener {
        void onItemChecked(String key, FilterItem item);

        void onConfirm(List<FilterItem> categories);
    }

    /**
     * A null or empty list keeps the current categories, unlike CategoryAdapter.setItems which
     * would clear them; the confirm button is refreshed either way.
     */
    public void setCategories(List<FilterItem> items) {
        if (items != null && !items.isEmpty()) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
        updateSureButton();
    }

    public void setCallBack(SkuListener callBack) {
        this.callback = callBack;
    }


    /**
     * Sets the background's alpha from the animator value: mode 1 fades in with alpha equal to the
     * value, any other mode fades out with 1 minus it, so at 0.25 showing gives 0.25 and hiding
     * 0.75. Holds the view weakly and stops once it is collected.
     */
    private class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private int mode;

        public AlphaUpdateListener(SkuView view, int mode) {
            this.viewRef = new WeakReference<>(view);
            this.mode = mode;
        }

        private WeakReference<SkuView> viewRef;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (viewRef.get() == null) {
                return;
            }
            float value = (float) animation.getAnimatedValue();
            // 遮罩层
            if (mode != 1) {
                viewRef.get().background.setAlpha(1 - value);
            } else {
                viewRef.get().background.setAlpha(value);
            }
        }
    }

    /**
     * Milliseconds shared by the slide and the fade, so both end together.
     */
    private final int animDuration = 500;
    /**
     * Set while a slide runs; show and hide both return early while it is set, so taps
     * mid-animation are ignored.
     */
    private boolean animating;

    /**
     * Slides the content up from one own-height below and fades the background in, then pre-checks
     * sub-items from key. The key is split on hyphens: a single part is matched only in the first
     * category, several parts match part i in category i. Example: "red-XL" checks "red" in
     * category 0 and "XL" in category 1. An empty key or no categories leaves the selection as it
     * was.
     */
    public void showWithSelection(String key) {
        if (animating) {
            return;
        }
        setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(animDuration);

        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1f);
        alphaAnimator.setDuration(animDuration);
        alphaAnimator.addUpdateListener(new AlphaUpdateListener(this, 1));

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentLayout.startAnimation(translateAnimation);
        alphaAnimator.start();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (adapter.getItemCount() <= 0) {
            return;
        }

        // String.split drops trailing empty parts, so "red-" is treated like the single key "red".
        String[] keys = key.split("-");
        if (keys.length <= 1) {
            List<FilterItem> items = adapter.categories.get(0).subitems;
            for (FilterItem item : items) {
                if (item.key.equals(key)) {
                    checkOnly(items, item);
                }
            }
        } else {
            for (int i = 0; i < adapter.categories.size() && i < keys.length; i++) {
                List<FilterItem> items = adapter.categories.get(i).subitems;
                for (FilterItem item : items) {
                    // Categories beyond the last key part are left as they are. A match becomes
                    // the only checked item in its category.
                    if (item.key.equals(keys[i])) {
                        checkOnly(items, item);
                    }
                }
            }
        }
        // Rows are rebound to show the new checks and the confirm button follows them.
        adapter.notifyDataSetChanged();
        updateSureButton();
    }

    /**
     * Slides the content down by its own height and fades the background out; the view turns GONE
     * only when the slide ends, and onHidden runs then only if notify is true.
     */
    public void hide(boolean notify) {

        if (animating) {
            return;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f);
        translateAnimation.setDuration(animDuration);

        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1f);
        alphaAnimator.setDuration(animDuration);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                setVisibility(View.GONE);
                if (notify) {
                    onHidden();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alphaAnimator.addUpdateListener(new AlphaUpdateListener(this, 0));
        contentLayout.startAnimation(translateAnimation);
        alphaAnimator.start();
    }

    private void onHidden() {

    }

    /**
     * Unchecks every item in the list, then checks the given one, leaving exactly one check in
     * that category.
     */
    private void checkOnly(List<FilterItem> items, FilterItem checked) {
        for (FilterItem other : items) {
            other.isChecked = false;
        }
        checked.isChecked = true;
    }
}
