/*
 * Shows each scanned barcode from the history as one text row in a load-more grouped list, reusing
 * a row only when its id matches the scan-history layout.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallavan.app.Model.Barcode;
import com.gallavan.app.R;

public class ScanHistoryAdapter extends LoadMoreGroupedAdapter<Barcode> {

    public ScanHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(Barcode barcode, View convertView, ViewGroup parent) {

        if (convertView == null || convertView.getId() != R.id.scan_history_list_item_view) {
            convertView = inflater.inflate(R.layout.scan_history_list_item_view, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The barcode value and title are joined by two spaces, so a value of "123" and a title of
        // "Tea" appear as "123  Tea".
        holder.contentView.setText(barcode.barcodeValue+"  "+barcode.title);

        return convertView;
    }

    private static class ViewHolder {
        TextView contentView;
    }
}
