/*
 * Collects a short numeric code by stacking a row of CodeItem boxes over a transparent, cursorless
 * EditText that fills the view, so the user types into the hidden field while the boxes show one
 * character each. A tap anywhere opens the keyboard on that field, an input filter caps its text
 * at viewCount characters, and a TextWatcher copies each change into the boxes and moves the
 * blinking cursor to the box after the last digit. setViewCount rebuilds the boxes and the watcher
 * together, and getCode reads the last text the watcher saw.
 */
package com.gallavan.app.user.login.widget;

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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.util.LayoutUtils;
import com.wg.module_core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证码输入View
 */
public class CodeView extends ConstraintLayout {

    private static final String TAG = "CodeView";

    private final int MAX_COUNT = 4;
    /**
     * Current box count; the input filter and getCode both read it, so setViewCount also changes
     * the length limit of the hidden field.
     */
    private int viewCount = MAX_COUNT;
    private LinearLayout codeLayout;
    private EditText etCode;
    /**
     * Last text seen by the watcher, stored before it is spread over the boxes; stays null until
     * the first text change.
     */
    private String codeStr;

    private List<CodeItem> codeItems;
    private TextWatcher codeWatcher;

    public CodeView(Context context) {
        this(context, null);
    }


    public CodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The field stays invisible (transparent text and background, no cursor, no long-press
        // menu) but still takes focus and input; it is added first so the box row added next is
        // drawn over it.
        EditText etView = new EditText(context);
        etView.setBackgroundColor(Color.TRANSPARENT);
        etView.setInputType(InputType.TYPE_CLASS_NUMBER);
        etView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        etView.setLines(1);
        etView.setTextColor(Color.TRANSPARENT);
        etView.setLongClickable(false);
        etView.setCursorVisible(false);
        addView(etView);
        etCode = etView;

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(linearLayout);
        codeLayout = linearLayout;

        // Tapping anywhere on the view, not only on the field, brings up the keyboard aimed at the
        // hidden field.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.showKeyboard(etCode);
            }
        });

        etCode.setFilters(new InputFilter[]{new CashierInputFilter()});

        // setViewCount has to run before reload so the watcher is already attached when reload
        // clears the field and the boxes get their first state.
        setViewCount(MAX_COUNT);

        reload();
    }

    /**
     * Turning focusability off also blocks touch focus; turning it on also asks for the keyboard
     * on the hidden field.
     */
    public void setETFocusable(boolean focusable) {
        if (null != etCode) {
            etCode.setFocusable(focusable);
            etCode.setFocusableInTouchMode(focusable);
            if (focusable) {
                KeyboardUtil.showKeyboard(etCode);
            }
        }
    }

    /**
     * Rebuilds the row with count equal-weight boxes and replaces the watcher; count must be at
     * least 1 because the first box is read and selected afterwards. Each box gets 6dp on every
     * side that faces a neighbour, giving 12dp between boxes: with 4 boxes, box 0 has only a right
     * margin, boxes 1 and 2 have both, box 3 only a left one; a single box gets just a right
     * margin. Text already in the field is not spread over the new boxes until its next change.
     */
    public void setViewCount(int count) {
        this.viewCount = count;
        codeLayout.removeAllViews();
        if (codeItems == null) {
            codeItems = new ArrayList<>();
        } else {
            codeItems.clear();
        }

        for (int i = 0; i < count; i++) {
            CodeItem codeItem = new CodeItem(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            if (i > 0 && i < count - 1) {
                params.leftMargin = LayoutUtils.dpToPx(getContext(), 6);
                params.rightMargin = LayoutUtils.dpToPx(getContext(), 6);
            } else {
                if (i == 0) {
                    params.rightMargin = LayoutUtils.dpToPx(getContext(), 6);
                } else if (i == count - 1) {
                    params.leftMargin = LayoutUtils.dpToPx(getContext(), 6);
                }
            }
            codeItem.setLayoutParams(params);
            codeItems.add(codeItem);
            codeLayout.addView(codeItem);
        }

        // The first box starts selected so the cursor blinks where the first digit will go.
        CodeItem topItem = codeItems.get(0);
        topItem.setState(CodeItem.State.SELECTED);

        // 验证码输入区域
        if (codeWatcher != null) {
            // The old watcher is removed first so that each text change is applied to the boxes
            // only once.
            etCode.removeTextChangedListener(codeWatcher);
        }
        codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the clear done by reload.
                codeStr = s.toString();
                // An empty field clears every box and puts the cursor back on the first one.
                if (TextUtils.isEmpty(codeStr)) {
                    for (CodeItem item : codeItems) {
                        item.setCode(null);
                    }
                    codeItems.get(0).setState(CodeItem.State.SELECTED);
                    return;
                }
                // Calling setCode on every box first resets each one to INIT and hides its cursor,
                // so at most one box ends up selected below.
                if (codeStr.length() <= codeItems.size()) {
                    for (int i = 0; i < codeItems.size(); i++) {
                        if (i < codeStr.length()) {
                            String result = String.valueOf(codeStr.charAt(i));
                            codeItems.get(i).setCode(result);
                        } else {
                            codeItems.get(i).setCode(null);
                        }
                    }
                    // Same test as length < box count: the box just after the last digit gets the
                    // cursor, e.g. with 4 boxes and text "12" boxes 2 and 3 are cleared and box 2
                    // is selected; when every box is filled no cursor shows.
                    if (codeStr.length() - 1 < codeItems.size() - 1) {
                        codeItems.get(codeStr.length()).setState(CodeItem.State.SELECTED);
                    }
                } else {
                    // Text longer than the row fills every box with its first characters and
                    // selects no box.
                    for (int i = 0; i < codeItems.size(); i++) {
                        String result = String.valueOf(codeStr.charAt(i));
                        codeItems.get(i).setCode(result);
                    }
                }
            }
        };
        etCode.addTextChangedListener(codeWatcher);
    }

    public void reload() {
        // Clearing the field fires the watcher, which empties the boxes and reselects the first
        // one.
        etCode.setText(null);
    }

    /**
     * Returns null only if no text change has been seen yet; otherwise the text cut to viewCount
     * characters, e.g. "12345" with 4 boxes gives "1234".
     */
    public String getCode() {
        String code = null;
        if (codeStr == null) {
            return code;
        }
        if (codeStr.length() > viewCount) {
            return codeStr.substring(0, viewCount);
        }
        return codeStr;
    }

    /**
     * One box of the row: a 1px underline along the bottom, a centred 2dp by 20dp cursor bar, and
     * a centred bold TextView for the digit; its state decides whether the cursor blinks.
     */
    private static class CodeItem extends ConstraintLayout {

        public enum State {
            INIT,
            SELECTED
        }

        private View cursor;
        private TextView tvCode;
        private State state;


        public CodeItem(Context context) {
            this(context, null);
        }

        public CodeItem(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public CodeItem(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            View divider = new View(context);
            LayoutParams lineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lineParams.startToStart = LayoutParams.PARENT_ID;
            lineParams.endToEnd = LayoutParams.PARENT_ID;
            lineParams.bottomToBottom = LayoutParams.PARENT_ID;
            divider.setBackgroundColor(Color.parseColor("#BDBDBD"));
            divider.setLayoutParams(lineParams);
            addView(divider);

            View cursor = new View(context);
            LayoutParams cursorParams = new LayoutParams(LayoutUtils.dpToPx(context, 2), LayoutUtils.dpToPx(context, 20));
            cursorParams.startToStart = LayoutParams.PARENT_ID;
            cursorParams.endToEnd = LayoutParams.PARENT_ID;
            cursorParams.topToTop = LayoutParams.PARENT_ID;
            cursorParams.bottomToBottom = LayoutParams.PARENT_ID;
            cursor.setLayoutParams(cursorParams);
            cursor.setBackgroundColor(Color.parseColor("#31C3B2"));
            addView(cursor);
            this.cursor = cursor;

            TextView tvCode = new TextView(context);
            LayoutParams tvCodeParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tvCodeParams.startToStart = LayoutParams.PARENT_ID;
            tvCodeParams.endToEnd = LayoutParams.PARENT_ID;
            tvCodeParams.topToTop = LayoutParams.PARENT_ID;
            tvCodeParams.bottomToBottom = LayoutParams.PARENT_ID;
            tvCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_18));
            tvCode.setTextColor(Color.parseColor("#3D4147"));
            tvCode.getPaint().setFakeBoldText(true);
            tvCode.setLayoutParams(tvCodeParams);
            tvCode.setGravity(Gravity.CENTER);
            addView(tvCode);
            this.tvCode = tvCode;

            setState(State.INIT);
        }

        /**
         * Setting the current state again does nothing, so a repeated SELECTED does not restart
         * the blink. SELECTED shows the cursor and, after clearing pending messages so only one
         * blink loop runs, schedules the first hide 750ms later. INIT only hides the cursor; a
         * pending blink message then finds INIT and stops.
         */
        public void setState(State state) {
            if (this.state == state) {
                return;
            }
            this.state = state;
            switch (state) {
                case INIT:
                    cursor.setVisibility(GONE);
                    break;
                case SELECTED:
                    cursor.setVisibility(VISIBLE);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessageDelayed(1000, 750);
                    break;
            }
        }

        /**
         * Sets state directly instead of through setState, so pending messages are not removed;
         * the blink loop ends on its next message because it sees INIT. With state at INIT, a
         * later setState(SELECTED) on this box always passes the early return.
         */
        public void setCode(String code) {
            state = State.INIT;
            cursor.setVisibility(GONE);
            tvCode.setText(code);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Messages are dropped on detach, so a box still selected when it is attached again
            // restarts its blink loop here.
            if (state == State.SELECTED) {
                mHandler.removeCallbacksAndMessages(null);
                cursor.setVisibility(VISIBLE);
                mHandler.sendEmptyMessageDelayed(1000, 750);
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            // Stops the blink loop while the box is off the window.
            mHandler.removeCallbacksAndMessages(null);
            super.onDetachedFromWindow();
        }

        // 光标闪烁：1000 隐藏光标，1001 显示光标
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The two messages call each other: cursor shown for 750ms, hidden for 300ms,
                // repeating until state becomes INIT.
                switch (msg.what) {
                    case 1000:
                        if (state != State.INIT) {
                            cursor.setVisibility(GONE);
                            mHandler.sendEmptyMessageDelayed(1001, 300);
                        }
                        break;
                    case 1001:
                        if (state != State.INIT) {
                            cursor.setVisibility(VISIBLE);
                            mHandler.sendEmptyMessageDelayed(1000, 750);
                        }
                        break;
                }
            }
        };

    }

    /**
     * Keeps the hidden field at no more than viewCount characters.
     */
    private class CashierInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An edit whose replaced range ends at index viewCount or later inserts nothing;
            // returning "" still lets the replaced range be removed, so deleting the last
            // character of a full field works.
            if (dend >= viewCount) return "";
            // A longer insertion is cut to the room left in the viewCount characters.
            int keep = viewCount - (dest.length() - (dend - dstart));
            // keep is the room left once the replaced range is taken out; with none left nothing
            // is inserted.
            if (keep <= 0) return "";
            // E.g. viewCount 4, field "12", paste "5678" at the end: keep = 4 - (2 - 0) = 2, so
            // "56" is inserted and the field becomes "1256".
            if (end - start > keep) {
                return source.subSequence(start, start + keep);
            }
            return source;
        }
    }

}
