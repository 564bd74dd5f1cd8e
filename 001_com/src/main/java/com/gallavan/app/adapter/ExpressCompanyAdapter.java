/*
 * Supplies each company's row to LoadMoreGroupedAdapter, reusing a recycled view only when it is
 * this row and filling in the name and icon.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavan.app.Model.ExpressCompany;
import com.gallavan.app.R;

/**
 * One row per express company: its icon and name.
 */
public class ExpressCompanyAdapter extends LoadMoreGroupedAdapter<ExpressCompany> {

    public ExpressCompanyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(ExpressCompany company, View convertView, ViewGroup parent) {
        // A recycled view whose id is not this row's layout is dropped and a fresh row is
        // inflated, not attached to the parent.
        if (convertView == null || convertView.getId() != R.id.express_company_item_view) {
            convertView = inflater.inflate(R.layout.express_company_item_view, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(company.name);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        // An iconId of 0 means no icon; the image is cleared so a recycled row does not keep the
        // previous company's icon.
        if (company.iconId != 0) {
            icon.setImageResource(company.iconId);
        } else {
            icon.setImageDrawable(null);
        }
        return convertView;
    }
}
