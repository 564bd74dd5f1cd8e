/*
 * Two-column filter grid with one extra row at the bottom that holds a label. Whenever there is
 * data, sizing adds that row and moves the label into it. With no data the label is hidden and the
 * panel is reported empty.
 */
package com.gallavan.app.view.widget.filterview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.tool.GWDUI;

public class FooterCollectionContentView extends CollectionContentView {

    private RelativeLayout mFooterView;

    public FooterCollectionContentView(Context context, int x, int dataLines, String title) {
        super(context, x, dataLines);

        // This private setup is separate from the parent's private one. It runs after the parent
        // constructor, so CELL_HEIGHT is already set.
        setup(title);
    }

    @Override
    protected void sizeToFitContent() {
        int itemCount = mAdapter.getItemCount();
        if (itemCount % 2 == 1) {
            itemCount++;
        }
        int lines = itemCount/2;

        if (lines > mMaxDataLines) {
            lines = mMaxDataLines;
        }

        // Example: 3 items round up to 2 rows, and a cap of 5 keeps that at 2. Adding the footer
        // gives 3, so the height is 3 * CELL_HEIGHT and the footer's top margin of 2 * CELL_HEIGHT
        // puts it in the last row.
        if (lines > 0) {
            lines += 1;
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = CELL_HEIGHT * lines;

        mCollectionView.getLayoutParams().height = CELL_HEIGHT * lines;

        if (lines > 0) {
            RelativeLayout.LayoutParams footerParams = (RelativeLayout.LayoutParams) mFooterView.getLayoutParams();
            footerParams.setMargins(0,CELL_HEIGHT * (lines-1), 0, 0);
            mFooterView.setVisibility(VISIBLE);
        } else {
            mFooterView.setVisibility(GONE);
        }

        if (mCallback != null) {
            // The panel is reported empty only when there were no item rows, since the footer row
            // is added only to a positive count.
            mCallback.filterDataDidChanged((Integer) getTag(), lines <= 0);
        }
    }


    private void setup(String title) {
        RelativeLayout footerView = new RelativeLayout(getContext());
        LayoutParams footerLayoutParams = new LayoutParams(GWDUI.screenWidth(getContext()), CELL_HEIGHT);
        footerView.setLayoutParams(footerLayoutParams);
        footerView.setVisibility(View.GONE);

        TextView label = new TextView(getContext());
        LayoutParams labelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        labelParams.setMargins(GWDUI.dpToPx(getContext(), 22), 0, GWDUI.dpToPx(getContext(), 22), 0);
        label.setLayoutParams(labelParams);
        label.setTextSize(13);
        label.setTextColor(getContext().getResources().getColor(R.color.grayText1));
        // The pattern matches a single asterisk at the very start of the title.
        label.setText(GWDUI.highlighted(title, "^\\*", getContext().getResources().getColor(R.color.colorMain)));//注意一定要用转义字符后一个*本身正则的意义
        label.setGravity(Gravity.CENTER_VERTICAL);
        footerView.addView(label);

        // The footer is added after the grid, so it draws above the grid's last row.
        addView(footerView);

        mFooterView = footerView;
    }
}
