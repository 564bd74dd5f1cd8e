/*
 * Shows a centred horizontal row of icons, one per Auth entry in the list passed to
 * setDataSources, and reports the tapped entry to a Callback. The RecyclerView adapter reads that
 * list directly, so setDataSources only stores the reference and asks for a full rebind.
 * setCallBack serves an older listener type by wrapping it in a Callback that turns the tapped
 * Auth into a Position.
 */
package com.gallavan.app.user.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.user.login.bean.Position;
import com.gallavan.app.user.login.model.Auth;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;
import com.wg.module_core.R;

import java.util.List;

/**
 * 第三方登录处理View
 */
public class OtherLoginView extends LinearLayout {

    private Callback callback;

    public OtherLoginView(Context context) {
        this(context, null);
    }

    public OtherLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtherLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);

        RecyclerView mRvOthers = new RecyclerView(context);
        if (itemDecoration != null) {
            mRvOthers.removeItemDecoration(itemDecoration);
        }
        if (itemDecoration == null) {
            // Spacing between icons comes from the qb_px_8 dimension; the decoration is created
            // once and kept in a field.
            itemDecoration = new LinearSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.qb_px_8), 0, true);
        }
        mRvOthers.addItemDecoration(itemDecoration);
        // Wrap-content width keeps the row only as wide as its icons, so this layout's centre
        // gravity centres it.
        mRvOthers.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRvOthers.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mOtherAdapter = new OtherAdapter();
        mRvOthers.setAdapter(mOtherAdapter);
        addView(mRvOthers);

    }

    private OtherAdapter mOtherAdapter;
    private LinearSpacingItemDecoration itemDecoration;
    /**
     * The caller's list is kept as passed and read on every bind; setDataSources is the only place
     * that notifies the adapter of changes.
     */
    private List<Auth>mDataSources;
    public void setDataSources(List<Auth>dataSources){
        this.mDataSources = dataSources;
        reload();
    }

    private void reload() {
        mOtherAdapter.notifyDataSetChanged();
    }

    private class OtherAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item is a LinearLayout wrapping a square ImageView sized by qb_px_24; the
            // wrapper is the clickable itemView, and the holder finds the image again by its id.
            LinearLayout view = new LinearLayout(parent.getContext());
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setId(com.gallavan.app.user.R.id.image);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    parent.getResources().getDimensionPixelSize(R.dimen.qb_px_24), parent.getResources().getDimensionPixelSize(R.dimen.qb_px_24));
            imageView.setLayoutParams(params);
            view.addView(imageView);
            return new OtherItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof OtherItemViewHolder) {
                ((OtherItemViewHolder) holder).bindView(position);
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows no items.
            return mDataSources == null ? 0 : mDataSources.size();
        }

        private final class OtherItemViewHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;

            public OtherItemViewHolder(View root) {
                super(root);
                this.imageView = root.findViewById(com.gallavan.app.user.R.id.image);
            }

            /**
             * A null entry clears the image and the click listener, then returns.
             */
            public void bindView(int position) {
                final Auth auth = mDataSources.get(position);
                // Clearing matters because holders are reused, so a null entry would otherwise
                // keep the icon and click action of the entry bound before it.
                if (auth == null) {
                    imageView.setImageDrawable(null);
                    itemView.setOnClickListener(null);
                    return;
                }
                imageView.setImageResource(auth.getImageRes());
                // The click captures this position's Auth and reads callback at tap time, so a
                // callback set after binding is still used.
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

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClickItemAuth(Auth auth);
    }

    /** Older login screens: a tapped entry reported as the platform it signs in with. */
    public interface LoginClickListener {
        void onPlatformSelected(Position platform);
    }

    /**
     * Replaces any Callback set through setCallback, since both write the same field. QQ, WX and
     * WEIBO map to their Position and every other Auth is reported as Position.Phone. listener is
     * called without a null check, so it must be non-null by the time an icon is tapped.
     */
    public void setCallBack(final LoginClickListener listener) {
        setCallback(new Callback() {
            @Override
            public void onClickItemAuth(Auth auth) {
                listener.onPlatformSelected(auth == Auth.QQ ? Position.QQ : auth == Auth.WX ? Position.Wechat
                        : auth == Auth.WEIBO ? Position.Weibo : Position.Phone);
            }
        });
    }
}
