/*
 * Pops up a small centered box with a single text field for a product search keyword. There are
 * three ways to submit: the search button, an Enter key event and the IME "done" action. Each one
 * trims the text and, only when something is left, dismisses the dialog and passes the key to a
 * caller-set listener. The button goes to searchButtonClickListener, and the two keyboard paths go
 * to searchSoftKeyActionDoneClickListener. Keyboard hiding casts the context to Activity, so the
 * context must be one. The dialog is built once in the constructor and reused.
 */
package com.gallavan.app.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.R;

public class SearchProductDialog {

    private Context context;
    private Dialog dialog;
    private View view;
    private EditText searchEdit;
    /**
     * Notified only from the search button.
     */
    private OnSearchButtonClickListener searchButtonClickListener;
    /**
     * Notified from both keyboard paths: the Enter key and IME_ACTION_DONE.
     */
    private OnSearchSoftKeyActionDoneClickListener searchSoftKeyActionDoneClickListener;

    /**
     * 点击搜索按钮
     */
    public interface OnSearchButtonClickListener {
        void onClick(String key);
    }

    /**
     * 输入法键盘搜索按钮
     */
    public interface OnSearchSoftKeyActionDoneClickListener {
        void onClick(String key);
    }

    public SearchProductDialog(Context context) {
        this.context = context;
        dialogInitial();
    }

    private void dialogInitial() {
        dialog = new Dialog(context, R.style.SelectScreenDialog);
        view = LayoutInflater.from(context).inflate(R.layout.search_product_dialog_view, null);

        dialog.setContentView(view);
        // The window wraps its content and is centered. Touching outside cancels it.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.dialogInScaleAnim);

        searchEdit = (EditText)view.findViewById(R.id.search_edit);

        // 设置点击搜索按钮
        view.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input such as "  " empty, so nothing happens and
                // the dialog stays open.
                String key = searchEdit.getText().toString().trim();
                GallaVanLog.log("SearchEdit",key);
                if (!TextUtils.isEmpty(key)) {
                    // The dialog is dismissed before the callback, so any screen the listener
                    // opens is not covered by it.
                    dialog.dismiss();
                    searchButtonClickListener.onClick(key);
                }
            }
        });

        // 设置输入法键盘
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matches on the key code alone, without checking whether the key is pressed or
                // released.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)) {//修改回车键功能
                    String key = searchEdit.getText().toString().trim();
                    GallaVanLog.log("SearchEdit",key);
                    if (!TextUtils.isEmpty(key)) {
                        dialog.dismiss();
                        searchSoftKeyActionDoneClickListener.onClick(key);
                        // 隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden using the window token of the activity's
                        // currently focused view. On this path that only happens after a non-empty
                        // key was submitted.
                        imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning false leaves the key event unconsumed, so the default handling of the
                // EditText still runs.
                return false;
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_DONE is handled. On this path the keyboard is hidden before the
                // text is checked, so it closes even when the input is empty.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                        String key = searchEdit.getText().toString().trim();
                        GallaVanLog.log("SearchEdit",key);
                        if (!TextUtils.isEmpty(key)) {
                            dialog.dismiss();
                            searchSoftKeyActionDoneClickListener.onClick(key);
                        }
                }
                // Returning false lets the editor run its default action handling as well.
                return false;
            }
        });

    }


    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    // 点击搜索按钮接口
    public void setOnSearchButtonClickListener(OnSearchButtonClickListener searchButtonClickListener) {
        // Read when the button is clicked, so it must be set before the user taps search with a
        // non-empty key.
        this.searchButtonClickListener = searchButtonClickListener;
    }

    // 输入法键盘的搜索接口
    public void setOnSearchSoftKeyActionDoneClickListener(OnSearchSoftKeyActionDoneClickListener searchSoftKeyActionDoneClickListener) {
        this.searchSoftKeyActionDoneClickListener = searchSoftKeyActionDoneClickListener;
    }
}
