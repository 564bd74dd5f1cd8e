package com.gallavan.app.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list with an optional fast-scroll index along its edge.
 */
public class IndexableListView extends ListView {

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndexableEnabled(boolean enabled) {
        setFastScrollEnabled(enabled);
    }
}
