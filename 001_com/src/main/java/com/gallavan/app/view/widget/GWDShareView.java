/*
 * Shows a share sheet as its own full-screen window over the current screen. The sheet has a
 * dimmed backdrop, a title, a four-column grid of share actions from ShareActionAdapter, and a
 * cancel bar at the bottom. Every constructor builds it through setup. show and hide add or remove
 * the view via the WindowManager, each guarded by isShown. Tapping the backdrop, the cancel bar or
 * a grid item dismisses the sheet. A grid item also reports to the Callback the
 * ShareModel.ShareAction whose ordinal equals the tapped position.
 */
package com.gallavan.app.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.adapter.ShareActionAdapter;
import com.gallavan.core.model.ShareModel;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.OnRecyclerViewItemClickListener;

public class GWDShareView extends RelativeLayout {

    private Callback mCallback;

    public GWDShareView(Context context) {
        super(context);

        this.setup();
    }

    public GWDShareView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setup();
    }

    public GWDShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setup();
    }

    @TargetApi(21)
    public GWDShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.setup();
    }

    /**
     * Touches reaching this view land on the backdrop. Returning true for every event, ACTION_DOWN
     * included, keeps the later ACTION_UP arriving here, and that lift closes the sheet.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                this.hide();
                break;
        }

        return true;
    }

    public void hide() {
        // isShown is false while the view is detached, so hiding a sheet that is not showing does
        // nothing.
        if(this.isShown()){
            try {
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeViewImmediate(this);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void show() {
        // Skips when the sheet is already showing, so a second show does not add the same view
        // again.
        if(!this.isShown()){
            int flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            // From KitKat on, the translucent status bar flag lets the backdrop also cover the
            // status bar area.
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT){
                flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                    flags, PixelFormat.TRANSLUCENT);

            try {
                WindowManager windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.addView(this, params);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private void setup(){
        // The getColor overload that takes a theme exists from Marshmallow on; older releases use
        // the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            this.setBackgroundColor(this.getResources().getColor(R.color.black_background_4, null));
        } else {
            this.setBackgroundColor(this.getResources().getColor(R.color.black_background_4));
        }

        TextView cancel = new TextView(this.getContext());
        // The sheet is stacked bottom-up: the cancel bar is pinned to the bottom, the grid sits
        // above it by this id, and the title sits above the grid.
        cancel.setId(R.id.share_layout_cancel);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, GWDUI.dpToPx(this.getContext(), 44));
        cancelParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        cancel.setLayoutParams(cancelParams);
        cancel.setGravity(Gravity.CENTER);
        cancel.setBackgroundColor(Color.argb(255, 227, 227, 227));
        cancel.setTextColor(this.getResources().getColor(R.color.grayText1));
        cancel.setTextSize(15);
        cancel.setText(R.string.cancel);
        this.addView(cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GWDShareView.this.hide();
            }
        });

        RecyclerView recyclerView = new RecyclerView(this.getContext());
        recyclerView.setId(R.id.share_layout_recycler_view);
        RelativeLayout.LayoutParams recyclerViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, GWDUI.dpToPx(this.getContext(), 124));
        recyclerViewParams.addRule(RelativeLayout.ABOVE, cancel.getId());
        recyclerView.setLayoutParams(recyclerViewParams);
        recyclerView.setBackgroundColor(Color.WHITE);
        // Four actions per row in a 124dp band with a white background that separates it from the
        // backdrop.
        recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 4));
        recyclerView.setAdapter(new ShareActionAdapter(this.getContext()));
        this.addView(recyclerView);

        TextView by = new TextView(this.getContext());
        RelativeLayout.LayoutParams byParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, GWDUI.dpToPx(this.getContext(), 32));
        byParams.addRule(RelativeLayout.ABOVE, recyclerView.getId());
        by.setLayoutParams(byParams);
        by.setBackgroundColor(Color.WHITE);
        by.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        by.setTextSize(16);
        by.setTextColor(this.getResources().getColor(R.color.titleText));
        by.setText(R.string.share_by);
        this.addView(by);

        // Consume touches on the title so they don't reach the background and dismiss the view
        by.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        recyclerView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(recyclerView) {
            @Override
            public void onItemClick(View view, int position, int viewType, MotionEvent event) {
                // Hides before reporting, so the sheet is already gone when the callback runs.
                GWDShareView.this.hide();

                if(GWDShareView.this.mCallback != null){
                    // The position is used directly as an enum ordinal, so the adapter's item
                    // order has to follow ShareModel.ShareAction's declaration order.
                    ShareModel.ShareAction action = ShareModel.ShareAction.values()[position];

                    GWDShareView.this.mCallback.shareActionDidSelected(action);
                }
            }
        });
    }

    public void setCallback(Callback callback){
        this.mCallback = callback;
    }

    /**
     * Only a chosen action is reported; the cancel bar and backdrop taps close the sheet without
     * any callback.
     */
    public interface Callback{
        void shareActionDidSelected(ShareModel.ShareAction action);
    }
}
