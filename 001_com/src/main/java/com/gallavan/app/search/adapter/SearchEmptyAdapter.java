/*
 * Builds the list section shown when a search finds nothing: a notice row with the searched word,
 * a related-recommendation header, one row per ZDMProduct, and a "view more" footer. The header
 * and footer rows are built in code, and the product rows are inflated from a shared layout.
 * Positions map to rows through getItemViewType, and product rows are offset by the two header
 * rows. setDatSources and setWord refresh the list, and Callback receives taps on the footer and
 * on product rows. A null or empty product list hides the whole section, headers included.
 */
package com.gallavan.app.search.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.enty.Label;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.ListProductManager;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayoutAdapter;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.wg.module_core.R;
import com.wg.module_core.databinding.CommonAdapterZdmProductBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 搜索结果为空时显示的UI
 */
public class SearchEmptyAdapter extends GWDDelegateAdapter.Adapter {
    /**
     * Ids for the four row kinds that getItemViewType returns and onCreateViewHolder switches on.
     */
    private final int Top = 10001;
    private final int Label = 10002;
    private final int Item = 10003;
    private final int More = 10004;
    private Callback callback;
    /**
     * Products shown between the header rows and the footer. getItemCount and bindView read this
     * field directly, so it is shared with whoever calls setDatSources.
     */
    private List<ZDMProduct> mDataSources;
    private String mWord;

    /**
     * Position 0 is the notice, 1 the recommendation header, the last position the footer, and
     * every other position a product. With 3 products the count is 6: rows 0 and 1 are headers,
     * rows 2 to 4 are products, and row 5 is the footer. The two header checks come first, and
     * since any non-zero count is at least 4, the last position is never 0 or 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return Top;
        } else if (position == 1) {
            return Label;
        } else if (position == getItemCount() - 1) {
            return More;
        } else {
            return Item;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            // Notice row: a vertical layout with the empty icon at child 0 and the message text at
            // child 1. onBindViewHolder finds the text by that index, so the child order must not
            // change.
            case Top:
                LinearLayout linearLayout = new LinearLayout(parent.getContext());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView image = new ImageView(parent.getContext());
                image.setImageResource(R.mipmap.empty_icon);
                LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lp0.topMargin = parent.getResources()
                        .getDimensionPixelSize(R.dimen.qb_px_30);
                linearLayout.addView(image, lp0);

                GWDTextView textView = new GWDTextView(parent.getContext());
                // The word is written when this view is created and again in onBindViewHolder, so
                // a reused view shows the current word. An
                // unset word prints as "null".
                textView.setText(String.format("抱歉，未找到“%s”相关商品", mWord));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        parent.getResources().getDimensionPixelSize(R.dimen.qb_px_13));
                textView.setTextColor(Color.parseColor("#999A9D"));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin =
                        parent.getResources().getDimensionPixelSize(R.dimen.qb_px_30);
                linearLayout.addView(textView, lp);
                // ViewHolder is abstract, so an empty anonymous subclass wraps each view built in
                // code.
                return new RecyclerView.ViewHolder(linearLayout) {
                };
            case Label:
                ConstraintLayout constraintLayout = new ConstraintLayout(parent.getContext());
                constraintLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                GWDTextView title = new GWDTextView(parent.getContext());
                // The title needs an id so that the two icons can be constrained to it below.
                title.setId(com.gallavan.app.search.R.id.desc);
                title.setText("相关推荐");
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        parent.getResources().getDimensionPixelSize(R.dimen.qb_px_14));
                title.setTextColor(parent.getResources().getColor(com.gallavan.app.search.R.color.search_result_empty_related_recommend_title_text_color));
                ConstraintLayout.LayoutParams lp2 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT);
                // Pinning all four sides to the parent centres the title horizontally, and the
                // vertical margins set the row height.
                lp2.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                lp2.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                lp2.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                lp2.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                lp2.topMargin = parent.getResources().getDimensionPixelSize(R.dimen.qb_px_34);
                lp2.bottomMargin = parent.getResources().getDimensionPixelSize(R.dimen.qb_px_30);
                constraintLayout.addView(title, lp2);

                ImageView left = new ImageView(parent.getContext());
                left.setImageResource(com.gallavan.app.search.R.drawable.search_drawable_left_icon);
                ConstraintLayout.LayoutParams lp3 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT);
                // The left icon is centred vertically on the title and sits to its left,
                // 12px-dimension apart.
                lp3.topToTop = title.getId();
                lp3.bottomToBottom = title.getId();
                lp3.endToStart = title.getId();
                lp3.rightMargin = parent.getResources().getDimensionPixelSize(R.dimen.qb_px_12);
                constraintLayout.addView(left, lp3);

                ImageView right = new ImageView(parent.getContext());
                right.setImageResource(com.gallavan.app.search.R.drawable.search_drawable_right_icon);
                ConstraintLayout.LayoutParams lp4 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT);
                lp4.topToTop = title.getId();
                lp4.bottomToBottom = title.getId();
                // The right icon mirrors the left one on the title's end side.
                lp4.startToEnd = title.getId();
                lp4.leftMargin = parent.getResources().getDimensionPixelSize(R.dimen.qb_px_12);
                constraintLayout.addView(right, lp4);
                return new RecyclerView.ViewHolder(constraintLayout) {
                };


            case Item:
                // Product rows use the shared product layout and are filled in by
                // ZDMProductViewHolder.bindView.
                return new ZDMProductViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_adapter_zdm_product, parent, false));
            case More:
                LinearLayout linearLayout1 = new LinearLayout(parent.getContext());
                linearLayout1.setGravity(Gravity.CENTER);
                linearLayout1.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                GWDTextView textView1 = new GWDTextView(parent.getContext());
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        parent.getResources().getDimensionPixelSize(R.dimen.qb_px_11));
                textView1.setTextColor(Color.parseColor("#999A9D"));
                textView1.setText("查看更多");

                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp1.topMargin = parent.getResources().getDimensionPixelSize(R.dimen.qb_px_10);
                lp1.bottomMargin = parent.getResources().getDimensionPixelSize(R.dimen.qb_px_10);
                textView1.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        parent.getResources().getDrawable(com.gallavan.app.search.R.drawable.search_footer_more_icon), null);
                textView1.setCompoundDrawablePadding(parent.getResources().getDimensionPixelSize(R.dimen.qb_px_1));
                textView1.setGravity(Gravity.CENTER);
                textView1.setPadding(0, parent.getResources().getDimensionPixelSize(R.dimen.qb_px_5), 0, parent.getResources().getDimensionPixelSize(R.dimen.qb_px_5));
                linearLayout1.addView(textView1, lp1);

                // The listener is attached once when the footer view is created. It reads the
                // callback field at tap time, so a callback set later still applies.
                textView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onClickZDMMore();
                        }
                    }
                });
                return new RecyclerView.ViewHolder(linearLayout1) {

                };
        }

        // Reached only for a view type not handled above; getItemViewType returns only the four
        // handled ids.
        return null;
    }

    /**
     * Returns the stored list itself, as passed to setDatSources.
     */
    public List<ZDMProduct> getZDMProducts() {
        return mDataSources;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A product row at adapter position p shows mDataSources entry p - 2, skipping the two
        // header rows, so position 2 binds index 0. The notice row gets its text rewritten so a
        // reused view shows the current word. The header and footer rows have fixed content and
        // need no binding.
        if (holder instanceof ZDMProductViewHolder) {
            ((ZDMProductViewHolder) holder).bindView(position - 2);
        } else if (getItemViewType(position) == Top) {
            ((GWDTextView) ((ViewGroup) holder.itemView).getChildAt(1))
                    .setText(String.format("抱歉，未找到“%s”相关商品", mWord));
        }
    }


    /**
     * Replacing the list and refreshing rebuilds every row. Passing null or an empty list makes
     * the section disappear.
     */
    public void setDatSources(List<ZDMProduct> dataSources) {
        this.mDataSources = dataSources;
        notifyDataSetChanged();
    }

    /**
     * The refresh makes onBindViewHolder rewrite the notice text with the new word.
     */
    public void setWord(String word) {
        this.mWord = word;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // One row per product plus the notice, the header and the footer: 5 products give 8 rows.
        // With no products, no rows are shown at all, not even the notice.
        if (mDataSources == null) return 0;
        if (mDataSources.isEmpty()) return 0;
        return mDataSources.size() + 3;
    }

    /**
     * Binds one ZDMProduct into the shared product layout and forwards taps on its container to
     * Callback.
     */
    private class ZDMProductViewHolder extends RecyclerView.ViewHolder {

        private CommonAdapterZdmProductBinding viewBinding;

        public ZDMProductViewHolder(@NonNull View itemView) {
            super(itemView);
            viewBinding = CommonAdapterZdmProductBinding.bind(itemView);
        }


        /**
         * Feeds the product's visible labels to the flow layout, one inflated label view per Label
         * showing its text.
         */
        public class LabelAdapter extends FlowLayoutAdapter<Label> {

            public LabelAdapter(List<Label> labels) {
                super(labels);
            }

            @Override
            public int getItemLayoutID(int position, Label data) {
                return R.layout.common_zdm_item_label_item_layout;
            }

            @Override
            public void bindDataToView(ViewHolder viewHolder, int position, Label data) {
                // The label text view is looked up by an id from another module's resources.
                TextView titleTv = (TextView) viewHolder.getView(com.gallavan.app.detail.R.id.title);
                titleTv.setText(data.getText());
            }

            /**
             * Taps on a single label do nothing, and the row tap is handled through container.
             */
            @Override
            public void onItemClick(int position, Label data) {

            }
        }

        public void bindView(int position) {
            // The index is already shifted by onBindViewHolder. A null entry returns before any
            // view is touched.
            ZDMProduct zdmProduct = mDataSources.get(position);
            if (zdmProduct == null) return;

            //调整标题的右边距
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) viewBinding.tvTitle.getLayoutParams();
            // The title's right margin is set on every bind, so it replaces whatever margin the
            // inflated layout gave.
            lp.rightMargin = itemView.getResources().getDimensionPixelSize(R.dimen.qb_px_8);
            viewBinding.tvTitle.setLayoutParams(lp);

            ImageUtil.shared().load(viewBinding.ivImage, zdmProduct.getImageUrl());
            CharSequence title = ListProductManager.getProductTitleWithList(zdmProduct);
            viewBinding.tvTitle.setText(title);
            // A product without a market shows empty market text instead of failing.
            String marketName = zdmProduct.getMarket() == null ? null : zdmProduct.getMarket().getSiteName();
            viewBinding.tvMarket.setText(marketName);
            viewBinding.tvPrice.setText(zdmProduct.getPriceInfo());
            Date date = zdmProduct.getUpdateDate();
            if (date != null) {
                // The date is formatted as "yyyy-MM-dd HH:mm:ss" before DateUtils.formatUpdatetime
                // turns it into the display text, so that method receives a string in this
                // pattern.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                time = DateUtils.formatUpdatetime(time);
                viewBinding.tvUpdateTime.setText(time);
            } else {
                // Clearing the time keeps a reused row from showing the previous product's date.
                viewBinding.tvUpdateTime.setText(null);
            }

            // Only labels whose needShowOnList is true are kept; a null or empty label list gives
            // no labels.
            List<Label> labelList = new ArrayList<>();
            List<Label> labelsNew = zdmProduct.getLabelsNew();
            if (labelsNew != null && !labelsNew.isEmpty()) {
                for (Label label : labelsNew) {
                    if (label.needShowOnList())
                        labelList.add(label);
                }
            }
            // A new LabelAdapter is created on every bind, and the flow layout is hidden when no
            // label passed the filter.
            viewBinding.flowLayout.setAdapter(new LabelAdapter(labelList));
            viewBinding.flowLayout
                    .setVisibility(viewBinding.flowLayout.getAdapter().getCount() > 0 ? View.VISIBLE : View.GONE);

            // The listener captures the product bound here, so a tap reports that product even if
            // the list field changes later.
            viewBinding.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) callback.onClickItemZDMProduct(zdmProduct);
                }
            });
        }
    }


    /**
     * May be set before or after the rows exist, because every listener reads this field when the
     * tap happens.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives footer taps through onClickZDMMore and product-row taps with the tapped ZDMProduct.
     */
    public interface Callback {
        void onClickZDMMore();

        void onClickItemZDMProduct(ZDMProduct zdmProduct);
    }
}
