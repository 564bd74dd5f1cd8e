/*
 * Shows the profile-info section as a vertical vLayout list: an avatar row for each Header entry
 * and a nickname row for every other entry. getItemViewType chooses the row kind,
 * onCreateViewHolder inflates either the avatar layout or the shared item layout, and each holder
 * reads its entry from datasources at bind time. Taps on the avatar or on a nickname row are
 * forwarded to the CallBack set through setCallBack, whose methods do nothing by default.
 */
package com.gallavan.app.mine.ui.person.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gallavan.app.R;

import java.util.ArrayList;
import java.util.List;

public class PersonInfoAdapter extends DelegateAdapter.Adapter {

    private static final String TAG = "PersonInfoAdapter";

    private final int HEADER = 1;
    private final int NICK_NAME = 2;
    private PersonInfoAdapter.CallBack callBack;
    private List<Object> datasources = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        // Only Header is tested, so every other object gets the nickname row type whether or not
        // it is a NickName.
        Object object = datasources.get(position);
        if (object instanceof PersonInfoAdapter.Header) {
            return HEADER;
        }
        return NICK_NAME;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gwd_person_info_header_layout, parent, false));
            case NICK_NAME:
                return new PersonInfoAdapter.NickNameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gwd_person_item_normal_layout, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindView(position);
        } else if (holder instanceof PersonInfoAdapter.NickNameViewHolder) {
            ((PersonInfoAdapter.NickNameViewHolder) holder).bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        return datasources.size();
    }

    /**
     * Replaces all rows at once and redraws the whole list. The list keeps the same entry objects,
     * so calling setImage on a Header passed in here takes effect at that row's next bind.
     */
    public void setPersonInfos(List<Object> infos) {
        datasources.clear();
        datasources.addAll(infos);
        notifyDataSetChanged();
    }

    public void setCallBack(PersonInfoAdapter.CallBack callBack) {
        this.callBack = callBack;
    }

    // 头像
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivHeaderImage;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.ivHeaderImage = itemView.findViewById(R.id.header_image);
        }

        public void bindView(int position) {
            Object object = datasources.get(position);
            if (object instanceof PersonInfoAdapter.Header) {
                Object image = ((Header) object).image;
                // A null image shows the bundled default avatar without going through Glide.
                if (image == null) {
                    this.ivHeaderImage.setImageResource(R.mipmap.user_header_default_signin);
                } else {
                    // These options make Glide crop the image to a circle and skip its memory
                    // cache. The loading image is shown both while the request runs and when it
                    // fails.
                    RequestOptions options = new RequestOptions();
                    options.error(com.wg.module_core.R.mipmap.gwd_loading_image).skipMemoryCache(true).circleCrop();
                    options.placeholder(com.wg.module_core.R.mipmap.gwd_loading_image);
                    // image is typed Object, so any source Glide's load accepts can be passed,
                    // such as a URL string or a Uri.
                    Glide.with(ivHeaderImage.getContext()).load(image)
                            .apply(options).into(ivHeaderImage);
                }

                // The tap is registered on the image only, not on the whole row.
                this.ivHeaderImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callBack != null) {
                            callBack.onClickHeaderImage();
                        }
                    }
                });
            }
        }
    }

    // 昵称
    private class NickNameViewHolder extends RecyclerView.ViewHolder {

        private View root;
        private TextView tvTitle;
        private TextView tvValue;

        public NickNameViewHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            this.tvTitle = itemView.findViewById(R.id.title);
            this.tvValue = itemView.findViewById(R.id.content);
        }

        public void bindView(int position) {
            Object object = datasources.get(position);
            if (object instanceof NickName) {
                NickName nickName = (NickName) object;
                // A null nickname shows a prompt text instead.
                if (nickName.value == null) {
                    this.tvValue.setText("请输入昵称");
                } else {
                    this.tvValue.setText(nickName.value);
                }
                this.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callBack != null) {
                            // Reports the stored value, which is null when no nickname has been
                            // set, so the callback must accept null.
                            callBack.onBindNickName(((NickName) object).value);
                        }
                    }
                });
            }
            // This runs outside the type check, so the row title is set even when the entry is not
            // a NickName.
            this.tvTitle.setText("昵称");
        }
    }

    /**
     * value is private but the holders read it directly, because nested classes share access
     * inside the outer class.
     */
    public static class NickName {
        private String value;

        public NickName(String value) {
            super();
            this.value = value;
        }
    }

    /**
     * Mutable, so a caller can swap the avatar source on the instance already held in the list.
     */
    public static class Header {
        private Object image;

        public void setImage(Object image) {
            this.image = image;
        }

        public Header(Object image) {
            super();
            this.image = image;
        }
    }

    /**
     * Both methods have empty defaults, so a caller overrides only the tap it handles; the lone
     * semicolons are empty declarations with no effect.
     */
    public interface CallBack {
        default void onClickHeaderImage() {
        }

        ;

        default void onBindNickName(String nickName) {
        }

        ;
    }

}
