/*
 * A text view that starts limited to two lines and switches between two lines and unlimited lines
 * on each tap. The constructor installs a click listener that holds the view only through a weak
 * reference and calls the private toggle, which flips the expanded flag and resets the line limit
 * to match.
 */
package com.gallavan.app.brand.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.ref.WeakReference;

public class ExpandTextView extends AppCompatTextView {

    /**
     * Starts false, which matches the two-line limit set in the constructor, so the first tap
     * expands.
     */
    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context,null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setMaxLines(2);
        this.setOnClickListener(new ExpandClickListener(this));
    }

    private void toggleExpand(){
        expanded = !expanded;
        if(expanded){
            this.setMaxLines(Integer.MAX_VALUE);
        }else {
            this.setMaxLines(2);
        }
    }

    private class ExpandClickListener implements OnClickListener{
            private WeakReference<ExpandTextView> viewRef;
        public ExpandClickListener(ExpandTextView view){
                this.viewRef = new WeakReference<>(view);
        }
        @Override
        public void onClick(View view) {
            // Returns without toggling once the referenced view has been garbage-collected.
            if(viewRef.get()==null) return;
            viewRef.get().toggleExpand();
        }
    }
}
