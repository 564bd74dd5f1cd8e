/*
 * Lays out a row of category shortcuts, each sized to a fifth of the usable screen width, with a
 * title, an optional badge and a click that reports the category. The first two cells can play a
 * one-shot animation chain. Slot 0 plays its GIF, and when it ends slot 1 is refreshed and plays
 * its own GIF; after that, both settle on still images. The flags firstIconEnabled,
 * secondIconEnabled and loading are shared by all holders and decide which branch each bind takes.
 * showIcons re-arms the chain and hideIcons skips it.
 */
package com.gallavan.app.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.gallavan.app.R;
import com.gallavan.app.home.model.GWDHomeModel;
import com.gallavan.core.AppManager;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.util.LayoutUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class HomeShortcutActionAdapter extends RecyclerView.Adapter<HomeShortcutActionAdapter.ViewHolder> {

    /**
     * Optional; when it is null, clicks on a cell do nothing.
     */
    private CategoryClickListener listener;
    /**
     * Both icon flags start true, so the first bind of slot 0 starts the chain.
     */
    private boolean firstIconEnabled = true;
    private boolean secondIconEnabled = true;

    /**
     * True while a GIF is playing. Binds of slot 0 or 1 during that time skip the GIF branches, so
     * a rebind does not start a second playback.
     */
    private boolean loading = false;

    /**
     * Owned by the adapter; setCategories copies into it instead of keeping the caller's list.
     */
    private List<GWDHomeModel.TopCategory> categories = new ArrayList<>();

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Turns off both animations. After the rebind, slot 0 shows its still end frame and slot 1
     * shows its category icon, provided no GIF is loading.
     */
    public void hideIcons() {
        firstIconEnabled = false;
        secondIconEnabled = false;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_shortcut_action_item_layout, parent, false));
    }

    private interface GifLoadCallback {
        void onGifLoaded(ImageView imageView, int position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public ImageView badgeView;
        public View rootView;
        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);
            badgeView = itemView.findViewById(R.id.badge);
            itemView.findViewById(R.id.container);
        }

        public void bind(int position) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Five cells share the screen minus the header margin on both sides. For example, a
            // 1080 px screen with a 30 px margin gives (1080 - 60) / 5 = 204 px per cell, and
            // integer division drops any remainder.
            layoutParams.width = (LayoutUtils.screenWidth(itemView.getContext()) - itemView.getContext().getResources().getDimensionPixelSize(R.dimen.home_header_margin) * 2) / 5;
            itemView.setLayoutParams(layoutParams);

            final GWDHomeModel.TopCategory category = categories.get(position);
            // Every cell first gets its category icon, and the branches below may then replace it
            // for slots 0 and 1.
            iconView.setImageResource(category.icon);
            // Slot 0 starts its GIF only when it is enabled and nothing is playing; when disabled,
            // it shows the still end frame instead.
            if (position == 0 && !loading) {
                iconView.setImageResource(category.icon);
                if (!firstIconEnabled) {
                    iconView.setImageResource(R.drawable.img_home_bi_fen_0);
                } else {
                    loading = true;
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.drawable.img_home_bi_fen_0)
                            .error(R.drawable.img_home_bi_fen_0);
                    // Loads the GIF with the app-wide context and skips the memory cache. The
                    // still frame serves as the placeholder and as the error image.
                    Glide.with(AppManager.shared().sharedContext())
                            .asGif()
                            .apply(requestOptions)
                            .load(R.drawable.gif_home_bi_fen_1)
                            .listener(new GifLoadListener(iconView, position, new GifLoadCallback() {
                                @Override
                                public void onGifLoaded(ImageView imageView, int position) {
                                    // Ends slot 0's turn by disabling its GIF, arming slot 1,
                                    // showing the still frame and rebinding only slot 1. Slot 1
                                    // then takes its GIF branch, because loading is false and
                                    // firstIconEnabled is false.
                                    loading = false;
                                    if (position != 0) return;
                                    firstIconEnabled = false;
                                    secondIconEnabled = true;
                                    imageView.setImageResource(R.drawable.img_home_bi_fen_0);
                                    notifyItemChanged(1 );
                                }
                            }))
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iconView);
                }
            } else if (position == 1 && !loading){
                if (firstIconEnabled) {
                    iconView.setImageResource(category.icon);
                } else if (!firstIconEnabled && !secondIconEnabled) {
                    loading = false;
                    iconView.setImageResource(category.icon);
                } else {
                    loading = true;

                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.drawable.img_home_gwj_2)
                            .error(R.drawable.img_home_gwj_2);
                    Glide.with(iconView.getContext())
                            .asGif()
                            .apply(requestOptions)
                            .load(R.drawable.gif_home_gwj_1)
                            .listener(new GifLoadListener(iconView, position, new GifLoadCallback() {
                                @Override
                                public void onGifLoaded(ImageView imageView, int position) {
                                    if (position != 1) return;
                                    // Marks slot 1 as done, so any later bind shows its category
                                    // icon. Until then the still frame stays in place.
                                    secondIconEnabled = false;
                                    imageView.setImageResource(R.drawable.img_home_gwj_2);
                                    loading = false;
                                }
                            }))
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iconView);
                }
            }
            titleView.setText(category.text);
            // The badge appears only for categories that name a config key whose value
            // ConfigManager does not hold. With no key, or with a stored value, it is hidden.
            if (category.config != null && ConfigManager.shared().valueOfConfig(category.config) == null) {
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }

            // A new listener is set on each bind, so the click reports the category at the current
            // position rather than one from an earlier bind of this recycled holder.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCategoryClick(category);
                    }
                }
            });
        }

        /**
         * Turns Glide's ready callback into a delayed callback that fires after one full play of
         * the GIF. The callback carries the view and slot the listener was created for.
         */
        private class GifLoadListener implements RequestListener<GifDrawable> {
            private ImageView imageView;
            private int position;
            private GifLoadCallback callback;
            public GifLoadListener(ImageView imageView, int position, GifLoadCallback callback) {
                this.imageView = imageView;
                this.callback = callback;
                this.position = position;
            }
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // Returning false lets Glide go on and show the error drawable. No callback is
                // posted, so loading stays true and later binds of slots 0 and 1 skip their GIF
                // branches.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                try {
                    // Reflection walks the drawable's private state field, that state's
                    // frameLoader and the loader's gifDecoder, relying on those Glide internal
                    // names. If any name is not found, control lands in the catch blocks below.
                    Field stateField = GifDrawable.class.getDeclaredField("state");
                    stateField.setAccessible(true);
                    Field frameLoaderField = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                    frameLoaderField.setAccessible(true);
                    Field gifDecoderField = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                    gifDecoderField.setAccessible(true);
                    Object gifDecoder = gifDecoderField.get(frameLoaderField.get(stateField.get(resource)));
                    Method getDelayMethod = GifDecoder.class.getDeclaredMethod("getDelay", int.class);
                    getDelayMethod.setAccessible(true);
                    // Playing the GIF once makes the summed frame delays equal to the time the
                    // animation stays on screen.
                    resource.setLoopCount(1); //循环次数
                    int frameCount = resource.getFrameCount();
                    int duration = 0;
                    // Sums each frame's delay in milliseconds. For example, 10 frames of 80 ms
                    // give 800 ms, after which the callback runs.
                    for (int i = 0; i < frameCount; i++) {
                        duration += (int) getDelayMethod.invoke(gifDecoder, i);
                    }

                    // Posting on the image view runs the callback on the main thread once the
                    // animation's length has passed.
                    imageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onGifLoaded(imageView, position);
                        }
                    }, duration);

                } catch (NoSuchFieldException e) {
                    // Any reflection failure is only printed. The callback is then never posted,
                    // so loading stays true for the two animated slots.
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // Returning false lets Glide put the GIF into the view as usual.
                return false;
            }
        }
    }

    /**
     * Re-arms both animations. The rebind restarts the chain from slot 0 unless a GIF is still
     * playing.
     */
    public void showIcons() {
        firstIconEnabled = true;
        secondIconEnabled = true;
        notifyDataSetChanged();
    }

    public void setOnCategoryClickListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty list leaves the adapter with no cells, and in every case all rows are
     * rebound.
     */
    public void setCategories(List<GWDHomeModel.TopCategory> categories) {
        this.categories.clear();
        if(categories != null && !categories.isEmpty()) {
            this.categories.addAll(categories);
        }
        notifyDataSetChanged();
    }

    /**
     * Receives the category of the tapped cell.
     */
    public interface CategoryClickListener {
        void onCategoryClick(GWDHomeModel.TopCategory category);
    }
}
