/*
 * Shows a centered, horizontal row of tappable image icons, one for each Auth entry, inside a
 * vertical LinearLayout. The constructor builds a single RecyclerView with a spacing decoration
 * and an inner adapter. setDataSources stores the list and refreshes the adapter. The adapter and
 * its view holders read that shared list both for the item count and to bind each icon. Tapping an
 * icon hands its Auth to the Callback registered through setCallback, if one is set.
 */
package com.gallavan.app.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;

import java.util.List;

public class OtherLoginViewNew extends LinearLayout {

    /**
     * Shared with the adapter and its view holders. The list is held by reference, so later
     * changes to it appear only after setDataSources is called again.
     */
    private List<Auth> mDataSources;
    private OtherAdapter mOtherAdapter;
    private OtherLoginViewNew.Callback callback;
    private LinearSpacingItemDecoration itemDecoration;

    public OtherLoginViewNew(@NonNull Context context) {
        this(context, null);
    }

    public OtherLoginViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the row is built the same way whether the view is
     * created in code or inflated from XML.
     */
    public OtherLoginViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        setGravity(Gravity.CENTER);

        RecyclerView recyclerView = new RecyclerView(context);

        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }

        if (itemDecoration == null) {
            itemDecoration = new LinearSpacingItemDecoration(getResources()
                    .getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8), 0, true);
        }
        recyclerView.addItemDecoration(itemDecoration);
        // WRAP_CONTENT width lets this layout's CENTER gravity center the icons horizontally when
        // they need less than the full width.
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mOtherAdapter = new OtherAdapter();
        recyclerView.setAdapter(mOtherAdapter);

        addView(recyclerView);
    }

    /**
     * Replaces the list and redraws every item. Passing null empties the row, because getItemCount
     * treats null as zero.
     */
    public void setDataSources(List<Auth> dataSources) {
        this.mDataSources = dataSources;
        reload();
    }

    private void reload() {
        mOtherAdapter.notifyDataSetChanged();
    }

    private class OtherAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout linearLayout = new LinearLayout(parent.getContext());

            ImageView imageView = new ImageView(parent.getContext());
            // The id is what lets OtherItemViewHolder find this ImageView with findViewById.
            imageView.setId(com.wg.module_core.R.id.image);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_24),
                    parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_24)));
            linearLayout.addView(imageView);

            return new OtherLoginViewNew.OtherAdapter.OtherItemViewHolder(linearLayout);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof OtherLoginViewNew.OtherAdapter.OtherItemViewHolder) {
                ((OtherLoginViewNew.OtherAdapter.OtherItemViewHolder) holder).bindView(position);
            }
        }

        @Override
        public int getItemCount() {
            // The list is null until setDataSources is first called, so the row starts empty.
            return mDataSources == null ? 0 : mDataSources.size();
        }


        private final class OtherItemViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            public OtherItemViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(com.wg.module_core.R.id.image);
            }

            public void bindView(int position) {
                Auth auth = mDataSources.get(position);
                // A null entry clears the image and the click listener, then returns.
                if (auth == null) {
                    imageView.setImageDrawable(null);
                    itemView.setOnClickListener(null);
                    return;
                }
                imageView.setImageResource(auth.getImageRes());
                // The listener captures this Auth and reads callback only at click time, so
                // setCallback may be called before or after the data is set.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onClickItemAuth(auth);
                        }
                    }
                });
            }
        }
    }

    /**
     * While the callback is null, icon taps do nothing.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClickItemAuth(Auth auth);
    }

}
