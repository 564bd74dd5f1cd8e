/*
 * Connects the fragment's annotated field and handlers to its views. The constructor looks up each
 * required view by id, stores the recycler view into the fragment field, and attaches click,
 * editor action, focus and text listeners that call the matching fragment methods. unbind undoes
 * this by clearing the field and removing each listener it added, so it relies on the same view
 * tree passed to the constructor.
 */
package com.gallavan.app.brand.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.app.R;

public class BrandSearchFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can remove this exact watcher, since TextView removes text listeners by
     * instance.
     */
    private TextWatcher textWatcher;
    private BrandSearchFragment target;
    private View source;

    @UiThread
    public BrandSearchFragment_ViewBinding(BrandSearchFragment target, View source) {
        this.target = target;
        this.source = source;

        // A missing id makes the lookup throw with an error that includes the quoted description.
        target.recommRecyclerView = Utils.findRequiredViewAsType(source, R.id.recomm_recycler_view, "field 'recommRecyclerView'", GWDRecyclerView.class);
        // DebouncingOnClickListener ignores further clicks until the main thread posts its reset,
        // so a quick double tap runs the handler once.
        Utils.findRequiredView(source, R.id.txt_cancel, "method 'onClickAction'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAction();
            }
        });
        Utils.findRequiredView(source, R.id.blank_space, "method 'onClickContainer'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickContainer();
            }
        });
        Utils.findRequiredView(source, R.id.history_view, "method 'onClickContainer'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickContainer();
            }
        });
        Utils.findRequiredView(source, R.id.container, "method 'onClickContainer'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickContainer();
            }
        });
        Utils.findRequiredView(source, R.id.clear_input, "method 'onClickClearEditText'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickClearEditText();
            }
        });
        View view;
        // One view carries three bindings, so it is looked up once and cast to TextView for the
        // editor action and text watcher.
        view = Utils.findRequiredView(source, R.id.search_text, "method 'onEditorActionSearch', method 'onSearchWordFocusChanged', and method 'onAfterTextChanged'");
        TextView textView = (TextView) view;
        textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                // castParam casts the TextView to EditText and throws with the listener and
                // handler names if it is not one.
                return target.onEditorActionSearch(Utils.castParam(p0, "onEditorAction", 0, "onEditorActionSearch", 0, EditText.class), p1);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onSearchWordFocusChanged(p0, p1);
            }
        });
        // Only afterTextChanged forwards to the fragment; the other two callbacks do nothing.
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.onAfterTextChanged(p0);
            }
        };
        textView.addTextChangedListener(textWatcher);
    }

    @Override
    public void unbind() {
        BrandSearchFragment target = this.target;
        View source = this.source;
        // A null target means unbind already ran, so a second call does nothing.
        if (target == null) return;
        this.target = null;
        this.source = null;
        target.recommRecyclerView = null;
        // Views are looked up again by id to detach the listeners set in the constructor.
        source.findViewById(R.id.txt_cancel).setOnClickListener(null);
        source.findViewById(R.id.blank_space).setOnClickListener(null);
        source.findViewById(R.id.history_view).setOnClickListener(null);
        source.findViewById(R.id.container).setOnClickListener(null);
        source.findViewById(R.id.clear_input).setOnClickListener(null);
        TextView textView = (TextView) source.findViewById(R.id.search_text);
        textView.setOnEditorActionListener(null);
        textView.setOnFocusChangeListener(null);
        textView.removeTextChangedListener(textWatcher);
        textWatcher = null;
    }

}
