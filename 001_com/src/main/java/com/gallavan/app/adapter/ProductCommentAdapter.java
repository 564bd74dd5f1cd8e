/*
 * Lists a product's comments in a RecyclerView below a header of filter tags, with a load-more
 * footer while more data remains. The constructor builds the header once: four fixed tags (all,
 * good, mid, bad) with optional counts, then one per server comment tag, placed by hand in a
 * wrapping flow and kept in mTagList. mSelectedTag indexes the highlighted tag; onClick moves the
 * highlight through resetSelectedTag and setSelectedTag and passes star, fg and fb filter values
 * to the Callback. Data rows sit one position after the header.
 */
package com.gallavan.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.R;
import com.gallavan.app.network.QWProductCommentNetwork;
import com.gallavan.app.network.QWProductNetwork;
import com.gallavan.core.util.GWDDate;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.widget.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductCommentAdapter extends FilterAdapter implements View.OnClickListener {
    private Callback                  mCallback;
    private Context                   mContext;
    private QWProductNetwork.CommentCount mCommentCnt;
    private List<QWProductNetwork.Comment> mCommentTagList;
    /**
     * Holds the constructor's index into the server tag list until setupHeader ends; afterwards it
     * is an index into mTagList.
     */
    private int                       mSelectedTag;
    private LinearLayout              mHeader;
    /**
     * Tag views in display and index order: all, good, mid, bad, then one per server tag.
     */
    private List<RelativeLayout>      mTagList;

    /**
     * Every header holder wraps the single mHeader view built in the constructor.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder() {
            super(mHeader);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView         name;
        public TextView         body;
        public SimpleDraweeView icon;
        public TextView         market;
        public TextView         time;

        public ItemViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            body = (TextView) view.findViewById(R.id.body);
            icon = (SimpleDraweeView) view.findViewById(R.id.market_icon);
            market = (TextView) view.findViewById(R.id.market_name);
            time = (TextView) view.findViewById(R.id.time);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tag carries its position in mTagList; tapping the tag already selected does
        // nothing.
        int index = (Integer) v.getTag(R.id.comment_tag_index);
        if (mSelectedTag != index) {
            // The old highlight must be cleared before mSelectedTag is overwritten, because
            // resetSelectedTag reads the old index; the highlight moves even when no callback is
            // set.
            resetSelectedTag();
            setSelectedTag(index);
            if(mCallback != null) {
                String star = "";
                String fg = "";
                String fb = "";

                String value = (String) v.getTag(R.id.comment_tag_value);
                // Indices 1 to 3 send their value as star; later tags send theirs as fg when their
                // type is 1 and as fb otherwise; index 0 leaves all three empty. Tapping bad
                // therefore sends star "1", fg "", fb "".
                if (index >= 1 && index <= 3) {
                    star = value;
                } else if (index > 3 && index < mTagList.size()) {
                    int type = (Integer) v.getTag(R.id.comment_tag_background);
                    if (type == 1) {
                        fg = value;
                    } else {
                        fb = value;
                    }
                }

                // The map always holds all three keys, at most one of them non-empty.
                Map<String, String> params = new HashMap<>(3);
                params.put("star", star);
                params.put("fg",   fg);
                params.put("fb",   fb);

                mCallback.onProductCommentTagSelect(params);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Position 0 is the header, so data rows are shifted by one.
            QWProductCommentNetwork.Comment comment = (QWProductCommentNetwork.Comment) mData.get(position - 1);

            ItemViewHolder vh = (ItemViewHolder) holder;
            vh.name.setText(comment.username);
            vh.body.setText(comment.title);
            vh.icon.setImageURI(Uri.parse(comment.marketIcon));
            vh.market.setText(comment.marketName);
            vh.time.setText(GWDDate.dateString(comment.time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType.Header.ordinal()) {
            return new HeaderViewHolder();
        } else if (viewType == ViewType.Footer.ordinal()) {
            LoadMoreFooterView footer = new LoadMoreFooterView(mContext);
            return new FooterViewHolder(footer);
        } else {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            return new ItemViewHolder(inflater.inflate(R.layout.item_product_comment, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header at 0, data at 1 to size, and a footer at size + 1 only when more data remains.
        if (position == 0) {
            return ViewType.Header.ordinal();
        } else if (mDataHasMore && position == mData.size() + 1) {
            return ViewType.Footer.ordinal();
        } else {
            return ViewType.Item.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        if (mData != null && !mData.isEmpty()) {
            // The header is always counted: 20 comments with more to load give 22 rows, without
            // more 21, and no comments give 1.
            return mDataHasMore ? mData.size() + 2 : mData.size() + 1;
        } else {
            return 1;
        }
    }

    public ProductCommentAdapter(Context context,
                                 QWProductNetwork.CommentCount commentCnt,
                                 List<QWProductNetwork.Comment> commentTagList,
                                 int selectedTag) {
        mContext = context;
        mCommentCnt = commentCnt;
        mCommentTagList = commentTagList;
        mSelectedTag = selectedTag;
        // setupHeader reads the fields set above, so it must run last.
        setupHeader();
    }

    private void setupHeader() {
        mHeader = new LinearLayout(mContext);
        mHeader.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeader.setLayoutParams(lp);

        RelativeLayout tagsContainer = new RelativeLayout(mContext);
        LinearLayout.LayoutParams tagsContainerLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tagsContainer.setLayoutParams(tagsContainerLp);
        // The wrapping check below subtracts these two 15dp horizontal paddings from the screen
        // width.
        tagsContainer.setPadding(GWDUI.dpToPx(mContext, 15),
                                 GWDUI.dpToPx(mContext, 15),
                                 GWDUI.dpToPx(mContext, 15),
                                 GWDUI.dpToPx(mContext, 15));
        tagsContainer.setBackgroundResource(R.drawable.bottom_line);
        mHeader.addView(tagsContainer);

        // A 10dp strip of background colour separates the tags from the comment list.
        View gap = new View(mContext);
        LinearLayout.LayoutParams gapLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                GWDUI.dpToPx(mContext, 10)
        );
        gap.setLayoutParams(gapLp);
        gap.setBackgroundColor(mContext.getResources().getColor(R.color.personalCenterBackground2));
        mHeader.addView(gap);

        mTagList = new ArrayList<>();
        RelativeLayout item;
        ImageView      img;
        TextView       txt;

        // Inflating with the container as parent but unattached gives the tag
        // RelativeLayout.LayoutParams, which the placement loop casts and edits.
        item = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_comment_tag, tagsContainer, false);
        item.setBackgroundResource(R.drawable.good_comment_tag);
        txt = (TextView)item.findViewById(R.id.title);
        String text = "全部";
        if (mCommentCnt != null) {
            text = text + "(" + mCommentCnt.all + ")";
        }
        txt.setText(text);
        // The all tag gets type 1 for its background but no value, since onClick never reads one
        // for index 0.
        item.setTag(R.id.comment_tag_background, 1);
        mTagList.add(item);

        item = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_comment_tag, tagsContainer, false);
        item.setBackgroundResource(R.drawable.good_comment_tag);
        img = (ImageView)item.findViewById(R.id.icon);
        img.setImageResource(R.mipmap.comment_good);
        img.setVisibility(View.VISIBLE);
        txt = (TextView)item.findViewById(R.id.title);
        text = "好评";
        if (mCommentCnt != null) {
            text = text + "(" + mCommentCnt.good + ")";
        }
        txt.setText(text);
        item.setTag(R.id.comment_tag_background, 1);
        // Sent as star when tapped; mid sends "3" and bad "1".
        item.setTag(R.id.comment_tag_value, "5");
        mTagList.add(item);

        item = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_comment_tag, tagsContainer, false);
        item.setBackgroundResource(R.drawable.good_comment_tag);
        img = (ImageView)item.findViewById(R.id.icon);
        img.setImageResource(R.mipmap.comment_mid);
        img.setVisibility(View.VISIBLE);
        txt = (TextView)item.findViewById(R.id.title);
        text = "中评";
        if (mCommentCnt != null) {
            text = text + "(" + mCommentCnt.mid + ")";
        }
        txt.setText(text);
        item.setTag(R.id.comment_tag_background, 1);
        item.setTag(R.id.comment_tag_value, "3");
        mTagList.add(item);

        item = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_comment_tag, tagsContainer, false);
        item.setBackgroundResource(R.drawable.bad_comment_tag);
        img = (ImageView)item.findViewById(R.id.icon);
        img.setImageResource(R.mipmap.comment_bad);
        img.setVisibility(View.VISIBLE);
        txt = (TextView)item.findViewById(R.id.title);
        text = "差评";
        if (mCommentCnt != null) {
            text = text + "(" + mCommentCnt.bad + ")";
        }
        txt.setText(text);
        // Type 2 selects the bad-style background that resetSelectedTag restores.
        item.setTag(R.id.comment_tag_background, 2);
        item.setTag(R.id.comment_tag_value, "1");
        mTagList.add(item);

        // Server tags are labelled name(sum) and keep their own type and value, which onClick
        // sends as fg or fb.
        if (mCommentTagList != null && !mCommentTagList.isEmpty()) {
            for(int i = 0; i < mCommentTagList.size(); i++) {
                QWProductNetwork.Comment commentTag = mCommentTagList.get(i);

                item = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_comment_tag, tagsContainer, false);

                txt = (TextView)item.findViewById(R.id.title);
                text = commentTag.name + "(" + commentTag.sum+ ")";
                txt.setText(text);

                if (commentTag.type == 1) {
                    item.setBackgroundResource(R.drawable.good_comment_tag);
                } else {
                    item.setBackgroundResource(R.drawable.bad_comment_tag);
                }

                item.setTag(R.id.comment_tag_background, commentTag.type);
                item.setTag(R.id.comment_tag_value, commentTag.value);
                mTagList.add(item);
            }
        }

        int horizontalMargin = GWDUI.dpToPx(mContext, 15);
        int horizontalSpacing = GWDUI.dpToPx(mContext, 8);
        // currentX and currentY are the next tag's offsets inside the container.
        int currentX = 0;
        int currentY = 0;

        for(int i = 0; i < mTagList.size(); i++) {
            item = mTagList.get(i);
            item.setTag(R.id.comment_tag_index, i);
            item.setOnClickListener(this);
            // measure(0, 0) passes an unspecified spec, giving the tag's natural width.
            item.measure(0, 0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item.getLayoutParams();

            // A tag wraps when it would pass the screen width minus both paddings; rows are
            // assumed 25dp tall plus 8dp spacing. At 3 pixels per dp on a 1080-pixel screen,
            // currentX 900 and width 200 give 200 + 900 + 90 = 1190 > 1080, so the tag moves to x
            // 0 and y grows by 75 + 24 = 99.
            if (item.getMeasuredWidth() + currentX + horizontalMargin * 2 > GWDUI.screenWidth(mContext)) {
                currentY += GWDUI.dpToPx(mContext, 25) + horizontalSpacing;
                currentX = 0;
            }
            params.leftMargin = currentX;
            params.topMargin = currentY;
            currentX += item.getMeasuredWidth() + horizontalSpacing;

            tagsContainer.addView(item);
        }

        // comment tags follow the four fixed tags (all, good, mid, bad)
        int index = 0;
        // A null list or an out-of-range selectedTag falls back to 0, the all tag; selectedTag 2
        // becomes 6.
        if (mCommentTagList != null && mSelectedTag >= 0 && mSelectedTag < mCommentTagList.size()) {
            index = mSelectedTag + 4;
        }
        setSelectedTag(index);
    }

    /**
     * Restores the previously selected tag's grey text and type-based background; an index outside
     * mTagList is ignored.
     */
    private void resetSelectedTag() {
        Resources res = mContext.getResources();

        if (mSelectedTag >= 0 && mSelectedTag < mTagList.size()) {
            RelativeLayout item = mTagList.get(mSelectedTag);
            TextView txt = (TextView)item.findViewById(R.id.title);
            txt.setTextColor(res.getColor(R.color.grayText1));

            int type = (Integer)item.getTag(R.id.comment_tag_background);
            if (type == 1) {
                item.setBackgroundResource(R.drawable.good_comment_tag);
            } else {
                item.setBackgroundResource(R.drawable.bad_comment_tag);
            }
        }
    }

    /**
     * Highlights the tag with the selected background and opaque white text; index must lie within
     * mTagList, as it is not checked here.
     */
    private void setSelectedTag(int index) {
        mSelectedTag = index;
        RelativeLayout item = mTagList.get(mSelectedTag);
        item.setBackgroundResource(R.drawable.selected_comment_tag);
        TextView txt = (TextView)item.findViewById(R.id.title);
        txt.setTextColor(0xFFFFFFFF);
    }

    /**
     * Without a callback, taps still move the highlight but no filter is reported.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Receives the star, fg and fb values whenever the user selects a different tag.
     */
    public interface Callback {
        void onProductCommentTagSelect(Map<String, String> params);
    }
}
