/*
 * A dialog whose entire content is built in code: a centred card 80% as wide as the window,
 * holding a close icon in its top-right corner, a bold title, and a centred second line of text
 * below it. onCreate creates the SafeView and sets it as the content view, filling the window. The
 * close icon dismisses the dialog. setCallback stores a listener that exposes a single download
 * action.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.wg.module_core.R;

public class SafeDialog extends GWDDialog {

    private Callback callback;

    public SafeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SafeView rootView = new SafeView(getContext());
        // The root view fills the dialog window so that the card's percentage width and centring
        // constraints resolve against the whole window.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootView);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClickDownLoadApp();
    }

    /**
     * The layout is built entirely in the constructor with no XML, so every size comes from
     * dimension resources in pixels.
     */
    private final class SafeView extends ConstraintLayout {

        public SafeView(Context context) {
            super(context);

            ConstraintLayout blockView = new ConstraintLayout(context);
            blockView.setBackgroundResource(R.drawable.safe_dialog_background);
            // A width of 0 means match constraint, so matchConstraintPercentWidth 0.8 makes the
            // card 80% of the root's width, and the four parent constraints centre it both ways;
            // its height wraps the texts.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.startToStart = LayoutParams.PARENT_ID;
            params.endToEnd = LayoutParams.PARENT_ID;
            params.topToTop = LayoutParams.PARENT_ID;
            params.bottomToBottom = LayoutParams.PARENT_ID;
            params.matchConstraintPercentWidth = 0.8f;
            blockView.setLayoutParams(params);
            addView(blockView);

            ImageView imageViewClose = new ImageView(context);
            imageViewClose.setImageResource(R.drawable.safe_dialog_close_icon);
            LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            closeParams.topToTop = LayoutParams.PARENT_ID;
            closeParams.endToEnd = LayoutParams.PARENT_ID;
            closeParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_10);
            // Paired with the endToEnd and topToTop constraints, these margins place the icon
            // qb_px_10 in from the card's right and top edges.
            closeParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_10);
            imageViewClose.setLayoutParams(closeParams);
            blockView.addView(imageViewClose);
            imageViewClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            GWDTextView titleTextView = new GWDTextView(context);
            // An id is required because the second text anchors its top to this view with
            // topToBottom.
            titleTextView.setId(R.id.title);
            LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.startToStart = LayoutParams.PARENT_ID;
            titleParams.endToEnd = LayoutParams.PARENT_ID;
            titleParams.topToTop = LayoutParams.PARENT_ID;
            titleParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_30);
            titleTextView.setText("当前APP安装包非官网正版");
            titleTextView.getPaint().setFakeBoldText(true);
            titleTextView.setTextColor(Color.parseColor("#333333"));
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_15));
            titleTextView.setLayoutParams(titleParams);
            blockView.addView(titleTextView);

            GWDTextView titleTextView2 = new GWDTextView(context);
            // With MATCH_CONSTRAINT and a percent of 1, the text spans the card between its side
            // margins and wraps onto further lines when it is long, while centre gravity centres
            // each line.
            LayoutParams titleParams2 = new LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT);
            titleParams2.matchConstraintPercentWidth = 1f;
            titleParams2.startToStart = LayoutParams.PARENT_ID;
            titleParams2.endToEnd = LayoutParams.PARENT_ID;
            titleParams2.topToBottom = titleTextView.getId();
            titleParams2.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
            // The bottom constraint plus bottomMargin leave qb_px_30 of space between this text
            // and the card's bottom edge.
            titleParams2.bottomToBottom = LayoutParams.PARENT_ID;
            titleParams2.rightMargin = titleParams2.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
            titleParams2.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_30);
            titleTextView2.setGravity(Gravity.CENTER);
            titleTextView2.setText("建议卸载去应用商店搜索正版下载");
            titleTextView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_15));
            titleTextView2.setTextColor(Color.parseColor("#333333"));
            titleTextView2.setLayoutParams(titleParams2);
            blockView.addView(titleTextView2);
        }
    }

}
