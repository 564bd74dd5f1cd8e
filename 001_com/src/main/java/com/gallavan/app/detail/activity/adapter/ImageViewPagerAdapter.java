/*
 * Supplies the pages of an image carousel from a list of image URLs. setDataSources builds every
 * page view up front: each is a Fresco image with center-crop scaling and a click listener that
 * reports its index through Callback. The views are kept in layouts, aligned by index with the URL
 * list. instantiateItem and destroyItem only attach and detach these prebuilt views.
 * getItemPosition returns POSITION_NONE, so after a new list the pager discards all old pages
 * instead of reusing them.
 */
package com.gallavan.app.detail.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.gallavan.app.detail.R;
import com.gallavan.core.view.RoundSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter{
    private List<String> dataSources;

    /**
     * Prebuilt page views, aligned by index with dataSources; getCount is based on this list.
     */
    private List<View> layouts = new ArrayList<>();
    private Context context;

    public ImageViewPagerAdapter(Context context){
        this.context = context;
    }

    public void setDataSources(List<String> dataSources){
        this.dataSources = dataSources;
        // Clearing and notifying before rebuilding lets the pager drop pages from the previous
        // list; the second notify after the loop publishes the new ones.
        layouts.clear();
        notifyDataSetChanged();
        if(dataSources != null && !dataSources.isEmpty()){
            for (int i = 0; i < dataSources.size(); i++) {
                String src = dataSources.get(i);
                View view = View.inflate(context, R.layout.detail_image_view_pager_image_layout,null);
                RoundSimpleDraweeView imageView = view.findViewById(R.id.image_view);
                // setOldController lets Fresco reuse the view's existing controller when building
                // the new one.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(src)
                        .setOldController(imageView.getController())
                        .build();
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(view.getResources())
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .build();
                imageView.setHierarchy(hierarchy);
                imageView.setController(controller);
                // Copy of the loop index for the listener, so each page reports its own position.
                int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(callback != null){
                            callback.onClickItemImage(finalI);
                        }
                    }
                });

                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0,0);
                layoutParams.topToTop = 0;
                layoutParams.bottomToBottom = 0;
                layoutParams.startToStart = 0;
                layoutParams.endToEnd = 0;
                layoutParams.dimensionRatio = "1:1";
                layouts.add(view);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null when no list is set or when the position is at or past the end of the list.
     */
    public String getCurrentImagePath(int position){
        if(dataSources == null){
            return null;
        }else if(position >= dataSources.size()){
            return null;
        }else {
            return dataSources.get(position);
        }
    }

    @Override
    public int getCount() {
        return layouts == null ? 0 : layouts.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The stored view is added directly, so it must have no parent; destroyItem removes it,
        // which lets the same view be added again later.
        View view = layouts.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        if(view == null){
            return;
        }
        container.removeView(view);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every existing page as stale on each notifyDataSetChanged, so the
        // pager recreates its pages from layouts.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    private Callback callback;
    public void setCallback(Callback callback){
        this.callback = callback;
    }
    public interface Callback{
        void onClickItemImage(int pos);
    }
}
