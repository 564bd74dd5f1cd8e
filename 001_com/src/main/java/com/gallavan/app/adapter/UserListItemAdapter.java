/*
 * Binds user entries into list rows: a row is reused or inflated with its child views cached in a
 * ViewHolder, the avatar is requested through ImageLoader, and the nickname, sex, location and
 * follow counts are filled, each empty value getting a fixed fallback.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallavan.app.GallaVan;
import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperations.GetUserInfoOperation;
import com.gallavan.app.R;
import com.gallavan.app.View.WebImageView;

public class UserListItemAdapter extends LoadMoreGroupedAdapter<GetUserInfoOperation.UserInfo> {

     /**
      * Caches the row's child views after the first inflation so later binds reach them through
      * the row's tag.
      */
     private static class ViewHolder
    {
        WebImageView imageView;
        TextView nicknameView;
        TextView sexView;
        TextView addressView;
        TextView followeringCountView;
        TextView followersCountView;
    }

    /**
     * A recycled view is reused only when its id is this row layout's id; otherwise a new row is
     * inflated and tagged, so the cast below always succeeds.
     */
    @Override
    public View getItemView(GetUserInfoOperation.UserInfo userInfo, View convertView, ViewGroup parent) {
        if(convertView == null || convertView.getId() != R.id.user_list_item_view)
        {
            convertView = inflater.inflate(R.layout.user_list_item_view, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageView = (WebImageView) convertView.findViewById(R.id.image_view);
            viewHolder.nicknameView = (TextView) convertView.findViewById(R.id.nickname);
            viewHolder.sexView = (TextView) convertView.findViewById(R.id.sex);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.address);
            viewHolder.followeringCountView = (TextView) convertView.findViewById(R.id.following_count);
            viewHolder.followersCountView = (TextView) convertView.findViewById(R.id.follower_count);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.imageView.setNeedEncrypt(false);
        if(GallaVan.IMAGE_PPI == 0)
            viewHolder.imageView.setImageURL(userInfo.getImgUrl_75());
        else if(GallaVan.IMAGE_PPI == 1)
            viewHolder.imageView.setImageURL(userInfo.getImgUrl_75());
        else if(GallaVan.IMAGE_PPI == 2)
            viewHolder.imageView.setImageURL(userInfo.getImgUrl_75());
        else
            viewHolder.imageView.setImageURL(userInfo.getImgUrl_75());
        // Clearing the drawable before showImage stops a recycled row from showing the previous
        // user's avatar while the new one loads.
        viewHolder.imageView.setImageDrawable(null);
        ImageLoader.getInstance(context).showImage(viewHolder.imageView);

        viewHolder.nicknameView.setText(userInfo.nickname);
        // An empty sexType shows 男. "1" shows 男 and "0" shows 女; any other value shows empty
        // text.
        if(TextUtils.isEmpty(userInfo.sexType))
        {
            viewHolder.sexView.setText("男");
        }
        else
        {
            if(userInfo.sexType.equals("1"))
                viewHolder.sexView.setText("男");
            else if(userInfo.sexType.equals("0"))
                viewHolder.sexView.setText("女");
            else
                viewHolder.sexView.setText("");
        }
        // The three location parts are joined with single spaces, e.g. "Guangdong", "Shenzhen",
        // "Nanshan" gives "Guangdong Shenzhen Nanshan".
        viewHolder.addressView.setText(userInfo.province + " " + userInfo.city_1 + " " + userInfo.city_2);
        // An empty or null count shows "0"; any other string is shown unchanged, without being
        // parsed as a number.
        if(TextUtils.isEmpty(userInfo.followingCount))
            viewHolder.followeringCountView.setText("0");
        else
            viewHolder.followeringCountView.setText(userInfo.followingCount);

        if(TextUtils.isEmpty(userInfo.followerCount))
            viewHolder.followersCountView.setText("0");
        else
            viewHolder.followersCountView.setText(userInfo.followerCount);

        return convertView;
    }

    /**
     * Passes the context to the base adapter; this class keeps no state of its own.
     */
    public UserListItemAdapter(Context context) {
        super(context);
    }
}
