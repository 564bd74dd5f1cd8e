/*
 * Shows a numeric code as a row of separate boxes, while the digits are really typed into one
 * EditText stretched underneath them with transparent text and no cursor. setViewCount builds one
 * CodeItem per digit and installs a TextWatcher that copies each character of the EditText into
 * its box and moves a blinking cursor to the first empty box. An InputFilter keyed to the same
 * viewCount stops typing once every box is taken, and getCode reads the text back trimmed to that
 * count. The constructor adds the EditText before the box row so the row draws on top, then builds
 * four boxes and clears the text.
 */
package com.gallavan.app.mine.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.gallavan.core.util.KeyboardUtil;
import com.wg.module_core.R;

import java.util.ArrayList;
import java.util.List;

public class CodeView extends ConstraintLayout {

    private static final String TAG = "CodeView";

    /**
     * Holds the real input: its text is what the watcher spreads over the boxes, and the filter
     * limits its length.
     */
    private EditText etCode;          //光标不可见 位于ConstraintLayout底层
    private LinearLayout codeLayout;  //位于ConstraintLayout顶层
    //真正展示code的view
    private List<CodeItem> codeItems;
    /**
     * Kept so setViewCount can detach the previous watcher before installing a new one.
     */
    private TextWatcher codeWatcher;

    /**
     * Number of boxes; also the filter's length limit and the length getCode trims to.
     */
    private int viewCount = 4;
    /**
     * Last text seen by the watcher; stays null until the first text change.
     */
    private String codeStr;
    /**
     * Box count the constructor starts with.
     */
    private final int MAX_COUNT = 4;

    public CodeView(@NonNull Context context) {
        this(context, null);
    }

    public CodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        EditText et = new EditText(context);
        // Numeric input type brings up a number keyboard; the transparent background and text hide
        // the field, so only the boxes show what was typed.
        et.setBackgroundColor(Color.TRANSPARENT);
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        et.setLayoutParams(layoutParams);

        et.setLines(1);
        et.setTextColor(Color.TRANSPARENT);
        //设置不可以长安复制粘贴
        et.setLongClickable(false);
        //光标不可见
        et.setCursorVisible(false);

        // Added before the LinearLayout, so the box row is drawn over this EditText.
        addView(et);
        etCode = et;

        LinearLayout linearLayout = new LinearLayout(context);
        ConstraintLayout.LayoutParams layoutParams1 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams1);
        addView(linearLayout);
        codeLayout = linearLayout;

        // Tapping the widget asks KeyboardUtil to show the soft keyboard for the hidden EditText.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.showKeyboard(etCode);
            }
        });


        // Keeps the text within viewCount characters; see CashierInputFilter.
        etCode.setFilters(new InputFilter[]{new CashierInputFilter()});

        // The boxes must exist before reload, because clearing the text runs the watcher, which
        // selects box 0.
        setViewCount(MAX_COUNT);
        reload();
    }

    /**
     * Turns focus on or off for the hidden EditText in both touch and non-touch mode; turning it
     * on also asks for the keyboard.
     */
    public void setETFocusable(boolean focusable) {
        if (etCode != null) {
            etCode.setFocusable(focusable);
            etCode.setFocusableInTouchMode(focusable);
            if (focusable) KeyboardUtil.showKeyboard(etCode);
        }
    }

    /**
     * Rebuilds the row with viewCount boxes that share the width equally through weight 1, and
     * selects the first box. viewCount must be at least 1 because box 0 is selected right after
     * the loop. The new boxes start blank: text already in the EditText is not redrawn until it
     * next changes.
     */
    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;

        codeLayout.removeAllViews();

        if (codeItems == null) {
            codeItems = new ArrayList<>();
        } else {
            codeItems.clear();
        }

        for (int i = 0; i < viewCount; i++) {
            CodeItem codeItem = new CodeItem(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;

            // Middle boxes get the 6px dimension on both sides, the first box only on its right
            // and the last only on its left; with a single box only the right margin is set.
            if (i > 0 && i < viewCount - 1) {
                layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_6);
                layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_6);
            } else if (i == 0) {
                layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_6);
            } else if (i == viewCount - 1) {
                layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_6);
            }

            codeItem.setLayoutParams(layoutParams);
            codeItems.add(codeItem);
            codeLayout.addView(codeItem);
        }

        codeItems.get(0).setState(CodeItem.State.SELECTED);

        // Removing the old watcher keeps one listener attached across repeated calls, so each edit
        // updates the boxes once.
        if (codeWatcher != null) etCode.removeTextChangedListener(codeWatcher);
        codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Redraws every box from the whole text on each change, not just the edited range.
            @Override
            public void afterTextChanged(Editable s) {
                codeStr = s.toString();
                // Empty text blanks every box, which also stops their cursors, and puts the cursor
                // back on box 0.
                if (TextUtils.isEmpty(codeStr)) {
                    for (CodeItem codeItem : codeItems) codeItem.setCode(null);
                    codeItems.get(0).setState(CodeItem.State.SELECTED);
                } else if (codeStr.length() <= codeItems.size()) {

                    // Text that fits: box i gets character i and boxes past the end are blanked.
                    // With four boxes and text "12", boxes 0 and 1 show 1 and 2, and boxes 2 and 3
                    // are empty.
                    for (int i = 0; i < codeItems.size(); i++) {
                        if (i < codeStr.length()) {
                            String code = String.valueOf(codeStr.charAt(i));
                            codeItems.get(i).setCode(code);
                        } else {
                            codeItems.get(i).setCode(null);
                        }
                    }
                    // 只要输入的位数不等于总位数，则需要计算当前光标所在item
                    if (codeStr.length() - 1 < codeItems.size() - 1) {
                        // The box right after the last digit gets the blinking cursor; for "12"
                        // that is box 2. When all boxes are filled, none is selected and no cursor
                        // shows. setCode above put every box in INIT, so this setState is not
                        // skipped by its same-state check.
                        codeItems.get(codeStr.length()).setState(CodeItem.State.SELECTED);
                    }
                } else {
                    // Text longer than the box count shows only its first codeItems.size()
                    // characters; getCode trims to the same length.
                    for (int i = 0; i < codeItems.size(); i++) {
                        String code = String.valueOf(codeStr.charAt(i));
                        codeItems.get(i).setCode(code);
                    }
                }
            }
        };
        etCode.addTextChangedListener(codeWatcher);
    }

    /**
     * Clears the input; the watcher then blanks every box and selects box 0.
     */
    public void reload() {
        etCode.setText(null);
    }

    /**
     * Returns the text trimmed to viewCount characters, so "12345" with four boxes gives "1234";
     * null if the watcher has not run yet.
     */
    public String getCode() {
        if (codeStr == null) return null;
        if (codeStr.length() > viewCount) {
            return codeStr.substring(0, viewCount);
        } else {
            return codeStr;
        }
    }

    /**
     * 展示code，光标闪动
     */
    private static class CodeItem extends ConstraintLayout {
        /**
         * One box: a text view for its digit, a 1px grey line along the bottom, and a thin
         * centered bar as the cursor, which blinks only in SELECTED.
         */
        private TextView tvCode;
        private View cursor;

        public CodeItem(@NonNull Context context) {
            this(context, null);
        }

        public CodeItem(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * Adds the children in drawing order (bottom line, cursor bar, then the text view over
         * both) and starts in INIT with the cursor hidden. state is null before this setState, so
         * that first call is never skipped.
         */
        public CodeItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // 底部分割线
            View divide = new View(context);
            ConstraintLayout.LayoutParams divideLayoutParams = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            divideLayoutParams.startToStart = ConstraintSet.PARENT_ID;
            divideLayoutParams.endToEnd = ConstraintSet.PARENT_ID;
            divideLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
            divide.setBackgroundColor(Color.parseColor("#BDBDBD"));
            divide.setLayoutParams(divideLayoutParams);
            addView(divide);


            View cursor = new View(context);
            // Constrained on all four sides, so the bar sits in the center of the box.
            ConstraintLayout.LayoutParams cursorLayoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_2), getResources().getDimensionPixelSize(R.dimen.qb_px_20));
            cursorLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            cursorLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            cursorLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            cursorLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            cursor.setLayoutParams(cursorLayoutParams);
            cursor.setBackgroundColor(Color.parseColor("#31C3B2"));
            addView(cursor);
            this.cursor = cursor;

            TextView CodeView = new TextView(context);
            ConstraintLayout.LayoutParams textViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            textViewLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            textViewLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            textViewLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            textViewLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            CodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_18));
            CodeView.setTextColor(Color.parseColor("#3D4147"));
            CodeView.getPaint().setFakeBoldText(true);
            CodeView.setLayoutParams(textViewLayoutParams);
            CodeView.setGravity(Gravity.CENTER);
            addView(CodeView);
            this.tvCode = CodeView;

            setState(State.INIT);
        }

        public enum State {

            INIT,        // 初始值（不可编辑）
            SELECTED,    // 选中（光标闪烁，可编辑）
        }

        /**
         * Drives the blink: message 1000 hides the cursor and queues 1001 in 300 ms, and 1001
         * shows it and queues 1000 in 750 ms, so the bar is on for 750 ms and off for 300 ms. Each
         * case checks state first, so a chain ends by itself once the box leaves SELECTED. Field
         * initializers run right after super(), so this handler already exists when the
         * constructor calls setState.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1000:
                        if (state != State.INIT) {
                            cursor.setVisibility(View.GONE);
                            mHandler.sendEmptyMessageDelayed(1001, 300);
                        }
                        break;
                    case 1001:
                        if (state != State.INIT) {
                            cursor.setVisibility(View.VISIBLE);
                            mHandler.sendEmptyMessageDelayed(1000, 750);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        /**
         * Current state; null only until the constructor's setState(INIT).
         */
        private State state;

        /**
         * The early return on the same state stops repeated SELECTED calls from starting a second
         * blink chain. INIT only hides the cursor, and queued blink messages then see INIT and
         * stop.
         */
        public void setState(State state) {
            if (this.state == state) return;
            this.state = state;
            switch (state) {
                case INIT:
                    cursor.setVisibility(View.GONE);
                    break;
                case SELECTED:
                    cursor.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(1000, 750);
                    break;
            }
        }

        /**
         * Shows a digit, or blanks the box when given null, and always leaves the box in INIT with
         * every queued blink message dropped. state is set directly rather than through setState,
         * so a following setState(SELECTED) takes effect even if the box was selected before.
         */
        public void setCode(String code) {
            state = State.INIT;
            mHandler.removeCallbacksAndMessages(null);
            cursor.setVisibility(GONE);
            tvCode.setText(code);
        }

        /**
         * Restarts the blink for a selected box; earlier messages are dropped first so only one
         * chain runs.
         */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (state == State.SELECTED) {
                mHandler.removeCallbacksAndMessages(null);
                cursor.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(1000, 750);
            }
        }

        /**
         * Drops queued blink messages so nothing runs while the box is off screen; state is kept,
         * so reattaching restarts the blink.
         */
        @Override
        protected void onDetachedFromWindow() {
            mHandler.removeCallbacksAndMessages(null);
            super.onDetachedFromWindow();
        }

    }

    /**
     * Limits the text to viewCount characters. An edit whose replaced range ends at or past
     * viewCount is rejected: with four boxes and text "1234", typing at the end has dend 4, so the
     * filter returns "". Otherwise an inserted run longer than viewCount is cut to its first
     * viewCount characters, so pasting "123456" into empty text keeps "1234". Anything else passes
     * unchanged.
     */
    private class CashierInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (dend >= viewCount) {
                return "";
            } else if (end > viewCount) {
                return source.subSequence(0, viewCount);
            } else {
                return source;
            }
        }
    }
}
