/*
 * Shows each string item as a row with its name and an add icon; tapping the icon puts that string
 * into the search field of the hosting SearchActivity.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavan.app.Activities.SearchActivity;
import com.gallavan.app.R;

public class SingleContentListAdapter extends LoadMoreGroupedAdapter<String> {
    /**
     * The click handler casts this to SearchActivity, so the adapter works only when created with
     * that activity as its context.
     */
    private Context context;

    public SingleContentListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getItemView(String item, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getId() != R.id.single_content_item_view) {
            convertView = inflater.inflate(R.layout.single_content_item_view, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.addView = (ImageView) convertView.findViewById(R.id.add);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.nameView.setText(item);

        final String content = item;
        // The listener is replaced on every bind, so a recycled row passes its current string
        // rather than the one it showed before.
        viewHolder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchActivity) context).setSearchEdit(content);
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        public TextView nameView;
        public ImageView addView;
    }
}
