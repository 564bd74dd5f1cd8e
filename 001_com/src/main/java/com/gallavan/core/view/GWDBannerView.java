/*
 * A banner carousel built on the youth Banner library. It inflates a layout holding a
 * RoundAngleFrameLayout and a Banner, loads each banner model's image through ImageUtil into a
 * rounded SimpleDraweeView, and forwards clicks to a Callback. The view starts hidden, and
 * setBanners shows it only when the list has entries, handing the list to the carousel and
 * starting it. The radius field is shared by both paths. setRound applies it to the frame at once,
 * while image views read it only when the carousel creates them.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.core.model.Banner;
import com.gallavan.core.util.images.ImageUtil;
import com.wg.module_core.R;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.List;

/**
 * 轮播图
 */
public class GWDBannerView extends ConstraintLayout {

    private RoundAngleFrameLayout roundAngleFrameLayout;
    private com.youth.banner.Banner bannerView;

    /**
     * Initialized after the superclass constructor and before the constructor body, so resources
     * are available. It is the corner radius for new image views until setRound changes it.
     */
    private float radius = getResources().getDimensionPixelSize(R.dimen.qb_px_10);

    private List<com.gallavan.core.model.Banner> banners;


    public GWDBannerView(Context context) {
        this(context, null);
    }

    public GWDBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GWDBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.gwd_banner_view, this);

        // Hidden until setBanners receives a non-empty list.
        this.setVisibility(GONE);

        this.roundAngleFrameLayout = findViewById(R.id.round_angle_framelayout);
        this.bannerView = findViewById(R.id.banner);

        this.bannerView.setImageLoader(new BannerImageLoader());
        // Autoplay turns pages every 3000 ms.
        this.bannerView.setDelayTime(3000);
        this.bannerView.isAutoPlay(true);
        // 指示器位置
        this.bannerView.setIndicatorGravity(6).setOnBannerListener(new ItemBannerClickListener());

    }

    /**
     * 设置圆角
     */
    public void setRound(float radius) {
        // Image views that already exist keep the radius they were built with; only the frame and
        // image views created later pick up the new value.
        this.radius = radius;
        if (this.roundAngleFrameLayout != null) {
            roundAngleFrameLayout.setRadius(radius);
        }
    }

    public List<com.gallavan.core.model.Banner> getBanners() {
        return this.banners;
    }

    /**
     * The stored list is also what click positions index into, so clicks map to the list most
     * recently passed here.
     */
    public void setBanners(List<com.gallavan.core.model.Banner> banners) {
        this.banners = banners;
        this.reload();
    }

    /**
     * 重新加载数据
     */
    private void reload() {
        // Null and empty lists both hide the view without calling setImages, so the carousel's
        // previous images are not replaced.
        if(this.banners == null) {
            this.setVisibility(GONE);
            return;
        }
        if (this.banners.isEmpty()) {
            this.setVisibility(GONE);
            return;
        }
        this.bannerView.setImages(this.banners);
        this.bannerView.start();
        this.setVisibility(VISIBLE);
    }


    //region 图片加载器
    private final class BannerImageLoader implements ImageLoaderInterface<SimpleDraweeView> {
         @Override
         public void displayImage(Context context, Object path, SimpleDraweeView imageView) {
             String imgUrl = null;
             if (path instanceof  com.gallavan.core.model.Banner) {
                 imgUrl = ((com.gallavan.core.model.Banner) path).getImage();
             }
             ImageUtil.shared().load(imageView, imgUrl);
         }

         @Override
         public SimpleDraweeView createImageView(Context context) {
             SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
             simpleDraweeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

             // 设置占位图
             GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources());
             hierarchyBuilder.setPlaceholderImage(R.mipmap.image_failure_drawable_kuan);
             hierarchyBuilder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY);
             hierarchyBuilder.setFailureImage(R.mipmap.image_failure_drawable_kuan);

             GenericDraweeHierarchy hierarchy = hierarchyBuilder.build();
             RoundingParams params = hierarchy.getRoundingParams();
             if (params == null) {
                 params = new RoundingParams();
             }
             params.setCornersRadius(radius);
             hierarchy.setRoundingParams(params);
             simpleDraweeView.setHierarchy(hierarchy);

             return simpleDraweeView;
         }
     }
    //endregion


    //region 点击 banner 实现接口
    private final class ItemBannerClickListener implements OnBannerListener {
        @Override
        public void OnBannerClick(int position) {
            // Clicks are ignored until a callback is set; the position indexes banners, the list
            // last given to setBanners.
            if (callback == null) return;
            callback.onClickItemBanner(banners.get(position));
        }
    }
    //endregion

    //region 回调
    private Callback callback;
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    public interface Callback {
        void onClickItemBanner(com.gallavan.core.model.Banner banner);
    }
    //endregion
}
