/*
 * A clickable bottom-bar base view that holds a checked flag and reports clicks through an
 * optional listener. A click marks the view checked, calls setChecked so a subclass override can
 * restyle itself, and then notifies the listener with the view and its new state.
 */
package com.gallavan.app.floatball.detail.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemBottomView extends FrameLayout {
    private boolean isChecked;

    public ItemBottomView(@NonNull Context context) {
        this(context, null);
    }

    public ItemBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In a constructor the view has no parent yet, so getLayoutParams normally returns null
        // and this call leaves the weight unchanged.
        setWeight(1);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing until a listener is set. When one is set, a click always sets
                // the flag to true and never clears it; unchecking is left to the caller.
                if (onItemClickedListener != null) {
                    isChecked = true;
                    setChecked(isChecked);
                    onItemClickedListener.onItemClicked(ItemBottomView.this, isChecked);
                }
            }
        });
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Changes the weight only when the view sits in a LinearLayout. It edits the params object in
     * place and does not request a new layout.
     */
    public void setWeight(int weight) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            linearLayoutParams.weight = weight;
        }
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public interface OnItemClickedListener {
        void onItemClicked(View view, boolean isChecked);
    }

    private OnItemClickedListener onItemClickedListener;
    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }
}
