/*
 * Builds a full-screen update prompt in code: a translucent black backdrop with a centered card
 * that shows a title, the given version, a heading, the given description and two buttons. All of
 * it is created once, in the constructor, through setup. The card's children are stacked with
 * RelativeLayout BELOW rules, so each label gets an id before the next label refers to it. The two
 * buttons are exposed through public fields, and nothing here attaches click handlers, so the
 * owner must wire them and take the view down itself.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.core.util.LayoutUtils;
import com.wg.module_core.R;

public class GWDUpdateView extends RelativeLayout {


    /**
     * Both fields stay null until setup runs in the constructor. After that they hold the
     * right-aligned and left-aligned button TextViews, for the caller to attach listeners to.
     */
    public View updateButton;
    public View cancelButton;

    public GWDUpdateView(Context context, String version, String desc) {
        super(context);
        setup(version, desc);
    }

    private void setup(String version, String desc) {
        // Alpha 102 of 255 is 40% opacity, which gives a dim scrim behind the card over whatever
        // this view covers.
        setBackgroundColor(Color.argb(102, 0, 0, 0));
        RelativeLayout contentView = new RelativeLayout(getContext());
        // The card is 280 wide, passed through LayoutUtils.dpToPx, and its height wraps its
        // children. CENTER_IN_PARENT (-1 is RelativeLayout.TRUE) keeps it in the middle of this
        // view.
        RelativeLayout.LayoutParams contentViewParams = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(getContext(), 280), ViewGroup.LayoutParams.WRAP_CONTENT);
        contentViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        contentView.setLayoutParams(contentViewParams);
        contentView.setBackgroundResource(R.drawable.layout_update);
        contentView.setPadding(LayoutUtils.dpToPx(getContext(), 20), LayoutUtils.dpToPx(getContext(), 12), LayoutUtils.dpToPx(getContext(), 20), LayoutUtils.dpToPx(getContext(), 18));
        addView(contentView);

        TextView titleLabel = new TextView(getContext());
        // The id has to be set before the next label's BELOW rule reads titleLabel.getId().
        // Without it, getId returns View.NO_ID and the rule would not place the label under the
        // title.
        titleLabel.setId(R.id.update_view_title);
        RelativeLayout.LayoutParams titleLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        titleLabel.setLayoutParams(titleLabelParams);
        titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_16));
        titleLabel.setTextColor(getContext().getResources().getColor(R.color.titleText));
        titleLabel.setText("发现新版本");
        contentView.addView(titleLabel);

        TextView versionLabel = new TextView(getContext());
        versionLabel.setId(R.id.update_view_sub_title);
        RelativeLayout.LayoutParams versionLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        versionLabelParams.addRule(RelativeLayout.BELOW, titleLabel.getId());
        // This margin is a raw pixel value and is not passed through dpToPx like the other spacing
        // in the card, so its visual size changes with screen density.
        versionLabelParams.topMargin = 66;
        versionLabel.setLayoutParams(versionLabelParams);
        versionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
        versionLabel.setTextColor(getContext().getResources().getColor(R.color.grayText1));
        // Single-line keeps a long version string from pushing the rest of the card down; the
        // extra text is cut off instead.
        versionLabel.setSingleLine(true);
        versionLabel.setText("最新版本：" + version);
        contentView.addView(versionLabel);

        TextView contentTitleLabel = new TextView(getContext());
        contentTitleLabel.setId(R.id.update_view_content_label);
        RelativeLayout.LayoutParams contentTitleLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentTitleLabelParams.addRule(RelativeLayout.BELOW, versionLabel.getId());
        contentTitleLabelParams.topMargin = LayoutUtils.dpToPx(getContext(), 16);
        contentTitleLabel.setLayoutParams(contentTitleLabelParams);
        contentTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
        contentTitleLabel.setTextColor(getContext().getResources().getColor(R.color.grayText1));
        contentTitleLabel.setSingleLine(true);
        contentTitleLabel.setText("更新内容：");
        contentView.addView(contentTitleLabel);

        TextView contentLabel = new TextView(getContext());
        contentLabel.setId(R.id.update_view_desc);
        RelativeLayout.LayoutParams contentLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLabelParams.addRule(RelativeLayout.BELOW, contentTitleLabel.getId());
        contentLabelParams.topMargin = LayoutUtils.dpToPx(getContext(), 8);
        contentLabel.setLayoutParams(contentLabelParams);
        // At most eight lines of description are shown. Longer text is cut off with no scrolling,
        // so the card's height stays bounded.
        contentLabel.setMaxLines(8);
        contentLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
        contentLabel.setTextColor(getContext().getResources().getColor(R.color.grayText2));
        contentLabel.setText(desc);
        contentView.addView(contentLabel);

        final TextView cancelButton = new TextView(getContext());
        // Worked widths in the values passed to dpToPx: the card is 280 wide with 20 padding on
        // each side, leaving 240 inside. Two 115-wide buttons take 230, which leaves a gap of 10
        // between them.
        RelativeLayout.LayoutParams cancelButtonParams = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(getContext(), 115), LayoutUtils.dpToPx(getContext(), 33));
        // With no horizontal rule, this button sits at the card's left edge. It shares the BELOW
        // anchor and the raw 50-pixel top margin with the other button, so the two line up on one
        // row.
        cancelButtonParams.addRule(RelativeLayout.BELOW, contentLabel.getId());
        cancelButtonParams.topMargin = 50;
        cancelButton.setLayoutParams(cancelButtonParams);
        cancelButton.setBackgroundResource(R.drawable.btn_update_cancel);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setText("回头再说");
        contentView.addView(cancelButton);
        // The local variable of the same name shadows the field, so the explicit this is what
        // stores the button where callers can reach it.
        this.cancelButton = cancelButton;


        TextView updateButton = new TextView(getContext());
        RelativeLayout.LayoutParams updateButtonParams = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(getContext(), 115), LayoutUtils.dpToPx(getContext(), 33));
        updateButtonParams.addRule(RelativeLayout.BELOW, contentLabel.getId());
        updateButtonParams.topMargin = 50;
        // -1 is RelativeLayout.TRUE. This rule is the only thing that separates the two buttons
        // horizontally; they are placed the same way otherwise.
        updateButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        updateButton.setLayoutParams(updateButtonParams);
        updateButton.setBackgroundResource(R.drawable.btn_update_update);
        updateButton.setGravity(Gravity.CENTER);
        updateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
        updateButton.setTextColor(Color.WHITE);
        updateButton.setText("现在更新");
        contentView.addView(updateButton);
        this.updateButton = updateButton;
    }

}
