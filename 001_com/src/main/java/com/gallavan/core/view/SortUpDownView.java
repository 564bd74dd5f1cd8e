/*
 * A clickable sort header that shows a title with an up arrow and a down arrow, and moves through
 * three sort states. setData binds a FilterItem whose first two subitems stand for the up and down
 * choices, and it restores the state from whichever of them is checked. Each click moves None to
 * Up, Up to Down and Down back to Up, then reports the new state and the matching subitem through
 * Callback. setState is where the arrow drawables, the title color and the selected subitem change
 * together, so an item must be bound before a click takes the view out of None.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.core.model.FilterItem;
import com.wg.module_core.R;

public class SortUpDownView extends ConstraintLayout {

    public enum State {
        None, Up, Down
    }

    /**
     * Only setState writes this; the click listener reads it to pick the next state.
     */
    private State state = SortUpDownView.State.None;

    public interface Callback {
        void onSortChanged(SortUpDownView.State state, FilterItem filter);
    }

    private String title;
    private TextView mTVTitle;
    private ImageView mIVUP;
    private ImageView mIVDown;
    /**
     * Drawable resource ids come from XML or from the chained setters, and 0 means the id was not
     * given. The setters only store the id, so a change appears at the next setState call.
     */
    private int upSelectSrc;
    private int upUnSelectSrc;
    private int downSelectSrc;
    private int downUnSelectSrc;
    private int upDefaultSrc;
    private int downDefaultSrc;
    private int udColor;
    private int udSelectColor;
    private int sortTextSize;

    /**
     * Mirrors state != None and decides whether the title gets udSelectColor or udColor.
     */
    private boolean isSelected;
    private FilterItem item;
    /**
     * The subitem for the current state: subitems index 0 for Up, index 1 for Down, null for None.
     * It is the value passed to the callback.
     */
    private FilterItem select;
    private Callback callback;

    public void setBold(boolean isCheck){//设置是否粗体
        if (mTVTitle==null){
            return;
        }
        // setFlags replaces the whole flag set, so the bold branch drops anti-aliasing; the
        // setAntiAlias call after the branch turns it back on in both cases.
        if(isCheck){
            mTVTitle.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        }else{
            mTVTitle.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        mTVTitle.getPaint().setAntiAlias(true);
    }

    public SortUpDownView(Context context) {
        this(context, null);
    }

    public SortUpDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortUpDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views are looked up right after inflation. initAttrs then fills the fields that
        // setTitle, the text size call and reset use below, so this order matters.
        inflate(context, R.layout.sort_updown_view_layout, this);
        mTVTitle = findViewById(R.id.title);
        mIVUP = findViewById(R.id.iv_up);
        mIVDown = findViewById(R.id.iv_down);
        initAttrs(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks never go back to None; only reset or setData clear the selection. From
                // None or Down the next state is Up, and from Up it is Down.
                switch (state) {
                    case None: {
                        setState(State.Up);
                    }
                    break;
                    case Up: {
                        setState(State.Down);
                    }
                    break;
                    case Down: {
                        setState(State.Up);
                    }
                    break;
                    default:
                        break;
                }
                // Fires on every click, including Down to Up, with select already updated by
                // setState.
                if (callback != null) {
                    callback.onSortChanged(state, select);
                }
            }
        });
        setTitle(title);

        mTVTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sortTextSize);
        // Shows the None icons and the normal title color, using the attribute values just read.
        reset();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SortUpDownView);
        title = ta.getString(R.styleable.SortUpDownView_udSortTitle);
        upSelectSrc = ta.getResourceId(R.styleable.SortUpDownView_upSelectSrc, 0);
        upUnSelectSrc = ta.getResourceId(R.styleable.SortUpDownView_upUnSelectSrc, 0);
        downSelectSrc = ta.getResourceId(R.styleable.SortUpDownView_downSelectSrc, 0);
        downUnSelectSrc = ta.getResourceId(R.styleable.SortUpDownView_downUnSelectSrc, 0);
        upDefaultSrc = ta.getResourceId(R.styleable.SortUpDownView_upDefaultSrc, 0);
        downDefaultSrc = ta.getResourceId(R.styleable.SortUpDownView_downDefaultSrc, 0);
        // Both colors fall back to the same color resource, so a selected title looks the same
        // unless udSelectColor is set in XML or through setUdSelectColor.
        udColor = ta.getColor(R.styleable.SortUpDownView_udColor, getResources().getColor(R.color.gwd_product_title_normal_color));
        udSelectColor = ta.getColor(R.styleable.SortUpDownView_udSelectColor, getResources().getColor(R.color.gwd_product_title_normal_color));
        sortTextSize = ta.getDimensionPixelSize(R.styleable.SortUpDownView_sort_text_size, 0);
        // A missing or zero sort_text_size falls back to the qb_px_13 dimension.
        // getDimensionPixelSize returns pixels, which is why COMPLEX_UNIT_PX is used when the size
        // is applied.
        if (sortTextSize == 0) {
            sortTextSize = getResources().getDimensionPixelSize(R.dimen.qb_px_13);
        }
        ta.recycle();
    }

    // 设置标题文字大小
    public void setSortTextSize(int size) {
        // size is read as pixels, not sp.
        this.sortTextSize = size;
        mTVTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sortTextSize);
    }

    private void setTitle(String title) {
        this.title = title;
        mTVTitle.setText(title);
    }

    public SortUpDownView setUdSelectColor(int udSelectColor) {
        this.udSelectColor = udSelectColor;
        return this;
    }

    public SortUpDownView setUpSelectSrc(int upSelectSrc) {
        this.upSelectSrc = upSelectSrc;
        return this;
    }

    public SortUpDownView setUpUnSelectSrc(int upUnSelectSrc) {
        this.upUnSelectSrc = upUnSelectSrc;
        return this;
    }

    public SortUpDownView setDownSelectSrc(int downSelectSrc) {
        this.downSelectSrc = downSelectSrc;
        return this;
    }

    public SortUpDownView setDownUnSelectSrc(int downUnSelectSrc) {
        this.downUnSelectSrc = downUnSelectSrc;
        return this;
    }

    public SortUpDownView setUpDefaultSrc(int upDefaultSrc) {
        this.upDefaultSrc = upDefaultSrc;
        return this;
    }

    public SortUpDownView setDownDefaultSrc(int downDefaultSrc) {
        this.downDefaultSrc = downDefaultSrc;
        return this;
    }

    public void setData(FilterItem item) {
        this.item = item;
        setTitle(item.name);
        // The first two subitems are read as the up and down options, so a selected item needs at
        // least two subitems. If neither is checked, or nothing is selected, the view falls back
        // to None.
        if (item.hasSelected()) {
            FilterItem subFilter = item.subitems.get(0);
            FilterItem downFilter = item.subitems.get(1);
            if (item.hasCheckedSub(subFilter)) {
                setState(SortUpDownView.State.Up);
            }
            else if (item.hasCheckedSub(downFilter)) {
                setState(SortUpDownView.State.Down);
            }
            else {
                reset();
            }
        }
        else {
            reset();
        }
    }

    /**
     * Clears the selection without calling the callback, unlike a click.
     */
    public void reset() {
        mTVTitle.setTextColor(udColor);
        setState(SortUpDownView.State.None);
    }

    private void setState(SortUpDownView.State st) {
        switch (st) {
            case None:
                isSelected = false;
                select = null;
                // A zero default id means none was given, so the unselected arrow is shown
                // instead.
                if (upDefaultSrc != 0) {
                    mIVUP.setImageResource(upDefaultSrc);
                } else {
                    mIVUP.setImageResource(upUnSelectSrc);
                }
                if (downDefaultSrc != 0) {
                    mIVDown.setImageResource(downDefaultSrc);
                } else {
                    mIVDown.setImageResource(downUnSelectSrc);
                }
                break;
            case Up:
                isSelected = true;
                // This reads item.subitems, so setData must have run before the view reaches Up or
                // Down.
                select = item.subitems.get(0);
                mIVUP.setImageResource(upSelectSrc);
                mIVDown.setImageResource(downUnSelectSrc);
                break;
            case Down:
                isSelected = true;
                select = item.subitems.get(1);
                mIVUP.setImageResource(upUnSelectSrc);
                mIVDown.setImageResource(downSelectSrc);
                break;
            default:
                break;
        }
        // State and title color are set after the switch from isSelected, so each branch only
        // handles the icons and select.
        this.state = st;
        mTVTitle.setTextColor(isSelected ? udSelectColor : udColor);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
