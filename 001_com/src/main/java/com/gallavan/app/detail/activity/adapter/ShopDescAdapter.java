/*
 * Shows a list of image pages framed by a header row and a footer row, as one section of a vlayout
 * delegate adapter. getItemCount adds two slots around the images. getItemViewType maps the first
 * position to the header and the last to the footer, and onBindViewHolder shifts the other
 * positions down by one to index imagePages. Header and footer views are built in code, while
 * image rows inflate a layout and load through Fresco, resizing themselves to the loaded image's
 * aspect ratio. Nothing shows until setImagePages supplies a non-empty list, and a click on the
 * footer text goes to the registered Callback.
 */
package com.gallavan.app.detail.activity.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.gallavan.app.detail.databinding.DetailItemImagepageBinding;
import com.gallavan.app.enty.ImagePage;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper;
import com.wg.module_core.R;

import java.util.List;

public class ShopDescAdapter extends GWDDelegateAdapter.Adapter {
    private List<ImagePage> imagePages;
    private Callback callback;

    /**
     * The three view type ids only need to differ from each other, since onCreateViewHolder
     * switches on exactly these values.
     */
    private final int Header = 12310;
    private final int ImageItem = 12311;
    private final int Footer = 12312;


    public ShopDescAdapter() {
    }

    /**
     * With three pages the count is 5, so position 0 is the header, 4 is the footer and 1 to 3 are
     * images. getItemCount is either 0 or at least 3, so the header and footer checks never match
     * the same position.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return Header;
        }
        if (position == getItemCount() - 1) {
            return Footer;
        }
        return ImageItem;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        WGLinearLayoutHelper layoutHelper = new WGLinearLayoutHelper();
        // Left, top and right get the same qb_px_12 margin converted by LayoutUtils.dpToPx, and
        // the bottom gets none.
        int margin = LayoutUtils.dpToPx(R.dimen.qb_px_12);
        layoutHelper.setMargin(margin, LayoutUtils.dpToPx(R.dimen.qb_px_12), margin, 0);
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header and footer hold no per-item data, so their views are assembled here once and
        // never need binding.
        switch (viewType) {
            case Header: {
                LinearLayout linearLayout = new LinearLayout(parent.getContext());
                linearLayout.setBackgroundResource(com.gallavan.app.detail.R.drawable.detail_shop_desc_header_background);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                // The header row is full width, with a fixed height taken from the qb_px_46
                // dimension.
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getResources().getDimensionPixelSize(R.dimen.qb_px_46)));
                GWDTextView tvTitle = new GWDTextView(parent.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = parent.getResources().getDimensionPixelSize(R.dimen.qb_px_12);
                linearLayout.addView(tvTitle, layoutParams);
                tvTitle.setText("商品详情");
                // setFlags replaces every paint flag with fake bold, which clears anti-aliasing,
                // so the next line turns it back on.
                tvTitle.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                tvTitle.getPaint().setAntiAlias(true);
                // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels,
                // and any other unit would scale the size a second time.
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(R.dimen.qb_px_15));
                tvTitle.setTextColor(parent.getResources().getColor(com.gallavan.app.detail.R.color.detail_activity_adapter_header_text_color));
                return new HeaderViewHolder(linearLayout);
            }
            case Footer: {
                LinearLayout linearLayout = new LinearLayout(parent.getContext());
                linearLayout.setPadding(0, parent.getResources().getDimensionPixelSize(R.dimen.qb_px_10), 0, 0);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                GWDTextView tvTitle = new GWDTextView(parent.getContext());
                tvTitle.setText("查看更多详情");
                // The id lets FooterViewHolder find this text view again with findViewById.
                tvTitle.setId(com.gallavan.app.detail.R.id.title);
                int paddingH = parent.getResources().getDimensionPixelSize(R.dimen.qb_px_15);
                int paddingV = parent.getResources().getDimensionPixelSize(R.dimen.qb_px_3);
                tvTitle.setPadding(paddingH, paddingV, paddingH, paddingV);
                tvTitle.setTextColor(Color.parseColor("#999A9D"));
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(R.dimen.qb_px_11));
                tvTitle.setCompoundDrawablePadding(parent.getResources().getDimensionPixelSize(R.dimen.qb_px_1));
                tvTitle.setGravity(Gravity.CENTER);
                // The more-icon goes in the right-hand compound drawable slot, sized to its
                // intrinsic bounds.
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, parent.getResources().getDrawable(com.gallavan.app.detail.R.mipmap.detail_footer_more_icon), null);
                linearLayout.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The background is set on the padded text view and not on the full-width row, so
                // it only spans the text and its icon.
                tvTitle.setBackgroundResource(com.gallavan.app.detail.R.drawable.detail_shop_desc_more_footer_background);
                return new FooterViewHolder(linearLayout);
            }
            case ImageItem: {
                // attachToRoot is false because RecyclerView attaches the row itself.
                return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.gallavan.app.detail.R.layout.detail_item_imagepage, parent, false));
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header occupies position 0, so position 1 reads imagePages.get(0). The header holder
        // has nothing to bind.
        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).bindView(position - 1);
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bindView();
        }
    }

    /**
     * The given list object is kept as it is, and notifyDataSetChanged rebuilds every row
     * including the header and footer.
     */
    public void setImagePages(List<ImagePage> imagePages) {
        this.imagePages = imagePages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so the header and footer only appear
        // when there is at least one image.
        if (imagePages == null) {
            return 0;
        }
        if (imagePages.isEmpty()) {
            return 0;
        }
        return imagePages.size() + 2;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        private DetailItemImagepageBinding viewBinding;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            viewBinding = DetailItemImagepageBinding.bind(itemView);
        }

        /**
         * The position is already an index into imagePages. A null page or a null url gives the
         * controller a null Uri.
         */
        public void bindView(int position) {
            ImagePage imagePage = imagePages.get(position);
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setUri(imagePage == null || imagePage.url == null ? null : Uri.parse(imagePage.url));
            // Both callbacks apply the same update, so the ratio is set from an intermediate image
            // and again from the final one. For example, a 750 by 1500 image sets dimensionRatio
            // to "750:1500", which lets ConstraintLayout derive the view's height from its width.
            // The cast requires the image's layout params to be ConstraintLayout params.
            controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                    super.onIntermediateImageSet(id, imageInfo);
                    if (imageInfo != null) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewBinding.image.getLayoutParams();
                        layoutParams.dimensionRatio = imageInfo.getWidth() + ":" + imageInfo.getHeight();
                        viewBinding.image.setLayoutParams(layoutParams);
                    }

                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    if (imageInfo != null) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewBinding.image.getLayoutParams();
                        layoutParams.dimensionRatio = imageInfo.getWidth() + ":" + imageInfo.getHeight();
                        viewBinding.image.setLayoutParams(layoutParams);
                    }
                }
            });
            // The new controller replaces the one set on this recycled view by any earlier bind.
            viewBinding.image.setController(controllerBuilder.build());
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(com.gallavan.app.detail.R.id.title);
        }

        public void bindView() {
            // The callback field is read at click time, so a callback set after binding still
            // receives the click.
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickShopDescMore();
                    }
                }
            });
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives the footer's more-details click.
     */
    public interface Callback {
        void onClickShopDescMore();
    }
}
