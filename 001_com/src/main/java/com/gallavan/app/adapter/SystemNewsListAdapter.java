/*
 * Lists system announcements with title, time and content, reusing rows through a view holder in
 * each view's tag. Tapping the content area opens the announcement's detail link, either through
 * an external VIEW intent or through the in-app web view, chosen by the link's prefix.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.app.Network.WebOperations.GetAnnouncementListOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;

public class SystemNewsListAdapter extends LoadMoreGroupedAdapter<GetAnnouncementListOperation.SystemNews> {
    private Context context;

    public SystemNewsListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getItemView(GetAnnouncementListOperation.SystemNews item, View convertView, ViewGroup parent) {
        // Inflation and holder setup happen only when no recycled view of this layout is
        // available.
        if (convertView == null || convertView.getId() != R.id.system_news_list_item_view) {
            convertView = inflater.inflate(R.layout.system_news_list_item_view, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.content);
            viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.titleView.setText(item.title);
        // Fake bold is set on the title's paint at each bind, so every reused row keeps a bold
        // title.
        viewHolder.titleView.getPaint().setFakeBoldText(true);
        viewHolder.timeView.setText(item.create_time);
        viewHolder.contentView.setText(item.content);

        // Final copies bind the click handler to this row's item; the listener is replaced on each
        // bind so a recycled row opens its current link.
        final String url = item.detail_url;
        final String title = item.title;
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty also covers null, so an announcement without a link ignores
                // taps.
                if (!TextUtils.isEmpty(url)) {
                    // file links open in an external viewer, others in the in-app web view
                    if (url.startsWith("http://www.pricecompare.example/files/")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    } else {
                        // The in-app web view helper receives the announcement title together with
                        // the URL.
                        ActivityUtility.gotoMyWebViewActivity(context, url, title);
                    }

                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView contentView;
        LinearLayout contentLayout;
    }
}
