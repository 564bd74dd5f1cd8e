/*
 * Lays out a price formula as a horizontally scrollable row of text pieces, each styled by whether
 * it is a price, operator, bracket or plain text, with an optional short hint under a piece.
 * setDataSource clears the ConstraintLayout container and, for non-null data, buildItems rebuilds
 * it from the formula's items. buildItems first makes one text view per item, then a second pass
 * chains them left to right with constraints and adds the hints. Hints that carry a link report
 * taps to the OnDescClickListener set through setCallback.
 */
package com.gallavan.app.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.app.detail.R;
import com.gallavan.app.enty.Formula;
import com.gallavan.core.view.GWDTextView;

import java.util.ArrayList;
import java.util.List;

public class FormulaView extends HorizontalScrollView {

    /**
     * buildItems reads only this formula's getItems list.
     */
    private Formula dataSource;
    /**
     * Receives every piece and hint. It sits inside a padded vertical LinearLayout because a
     * HorizontalScrollView hosts a single direct child.
     */
    private ConstraintLayout container;
    /**
     * May be null, in which case hint taps do nothing.
     */
    private OnDescClickListener callback;

    public interface OnDescClickListener {
        void onDescClick(String link);
    }

    public FormulaView(Context context) {
        this(context, null);
    }

    public FormulaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormulaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Wrap-content width lets the content grow wider than the screen, so the scroll view can
        // scroll it.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int padding = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
        linearLayout.setPadding(padding, 0, padding, 0);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        this.addView(linearLayout);

        ConstraintLayout constraintLayout = new ConstraintLayout(context);
        constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        linearLayout.addView(constraintLayout);
        container = constraintLayout;

    }

    public void setCallback(OnDescClickListener callback) {
        this.callback = callback;
    }

    /**
     * A null formula leaves the view empty and stops here.
     */
    public void setDataSource(Formula formula) {
        container.removeAllViews();
        this.dataSource = formula;
        if (this.dataSource == null) {
            return;
        }
        this.buildItems();
    }

    /**
     * The first pass builds and styles one view per item in list order, so views.get(i) and
     * datas.get(i) stay paired in the second pass. An empty or null list builds no views, and the
     * second loop then does not run.
     */
    private void buildItems() {
        container.removeAllViews();
        List<Formula> datas = this.dataSource.getItems();
        List<TextView> views = new ArrayList<>();
        if (datas != null && !datas.isEmpty()) {
            for (Formula formula : datas) {
                TextView textView = new GWDTextView(this.getContext());
                textView.setTextColor(Color.parseColor("#111111"));
                // setLetterSpacing exists only from Lollipop on, so older devices keep the default
                // spacing.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    textView.setLetterSpacing(Float.valueOf("0.08"));
                }
                // The first item is the headline figure: bold here, and given larger sizes further
                // down.
                if (datas.indexOf(formula) == 0) {
                    textView.getPaint().setFakeBoldText(true);
                }

                SpannableString string = new SpannableString(formula.getText());
                // For example, in '¥99' the first character gets qb_px_8 and '99' gets qb_px_16.
                if (formula.isPrice() && formula.hasCurrencySign()) {
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(this.getResources().getDimensionPixelSize(R.dimen.qb_px_8));
                    AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(this.getResources().getDimensionPixelSize(R.dimen.qb_px_16));
                    string.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    string.setSpan(absoluteSizeSpan1, 1, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (formula.isOperator()) {
                    AbsoluteSizeSpan absoluteSizeSpanBlack = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_8));
                    ForegroundColorSpan foregroundColorSpanBlack = new ForegroundColorSpan(Color.parseColor("#6F6F70"));
                    // Brackets use qb_px_11 and other operators the smaller qb_px_8; both are
                    // grey.
                    AbsoluteSizeSpan absoluteSizeSpan2 = formula.isOpenBracket() || formula.isCloseBracket() ? new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_11)) : absoluteSizeSpanBlack;
                    string.setSpan(foregroundColorSpanBlack, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    string.setSpan(absoluteSizeSpan2, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (formula.isPlainText()) {
                    AbsoluteSizeSpan absoluteSizeSpan3 = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_11));
                    string.setSpan(absoluteSizeSpan3, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // These spans are added after the type-based ones over the same ranges, giving the
                // first item its own sizes and dark colour. An operator gets qb_px_20 throughout;
                // anything else gets qb_px_11 for the first character and qb_px_20 for the rest.
                if (datas.indexOf(formula) == 0) {
                    if (formula.isOperator()) {
                        AbsoluteSizeSpan absoluteSizeSpan4 = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_20));
                        string.setSpan(absoluteSizeSpan4, 0, formula.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        AbsoluteSizeSpan absoluteSizeSpan4 = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_11));
                        AbsoluteSizeSpan absoluteSizeSpan5 = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_20));
                        string.setSpan(absoluteSizeSpan4, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        string.setSpan(absoluteSizeSpan5, 1, formula.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    string.setSpan(new ForegroundColorSpan(Color.parseColor("#111111")), 0, formula.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                textView.setText(string);
                // Ids are R.id.title plus index plus one; for example, the item at index 2 gets
                // R.id.title + 3. The second pass builds its constraints from these ids.
                textView.setId(R.id.title + datas.indexOf(formula) + 1);

                views.add(textView);
            }
        }

        for (int i = 0; i < views.size(); i++) {
            Formula currentFormula = datas.get(i);
            GWDTextView traverseTitleView = (GWDTextView) views.get(i);
            GWDTextView lastTitleView;
            GWDTextView nextTitleView;
            if (i > 0) {
                lastTitleView = (GWDTextView) views.get(i - 1);
            } else {
                lastTitleView = null;
            }

            if (i < views.size() - 1) {
                nextTitleView = (GWDTextView) views.get(i + 1);
            } else {
                nextTitleView = null;
            }

            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

            // Only the first piece is tied to the top. The others align their text baseline to it,
            // so pieces with different font sizes sit on one line.
            if (i == 0) {
                layoutParams.topToTop = 0;
            } else {
                layoutParams.baselineToBaseline = ((GWDTextView) views.get(0)).getId();
            }

            // The ends of the chain attach to the parent with qb_px_25 margins; every other piece
            // starts at the previous piece's end.
            if (lastTitleView == null) {
                layoutParams.startToStart = 0;
                layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_25);
            } else {
                layoutParams.startToEnd = lastTitleView.getId();
            }


            if (nextTitleView == null) {
                layoutParams.endToEnd = 0;
                layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_25);
            }

            traverseTitleView.setLayoutParams(layoutParams);

            this.container.addView(traverseTitleView);

            Formula.FormulaHint descrip = currentFormula.getHint();
            if (descrip != null) {
                GWDTextView descriftiveTextView = new GWDTextView(this.getContext());
                String descStr = descrip.getText();
                // Longer hints are cut; for example, a 15-character hint shows its first 12
                // characters followed by '...'.
                if (descStr.length() > 12) {
                    descStr = descStr.substring(0, 12) + "...";
                }

                SpannableString descString = new SpannableString(descStr);
                // Only a hint with a non-empty link is underlined and clickable, and its listener
                // passes that link.
                if (!TextUtils.isEmpty(descrip.getLink())) {
                    UnderlineSpan underlineColorSpan = new UnderlineSpan();
                    descString.setSpan(underlineColorSpan, 0, descString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    descString.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")), 0, descString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    descriftiveTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                callback.onDescClick(descrip.getLink());
                            }
                        }
                    });
                }

                // For example, the hint under the piece at index 2 gets R.id.desc + 3.
                descriftiveTextView.setId(R.id.desc + i + 1);

                descriftiveTextView.setText(descString);

                descriftiveTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_9));
                // The hint under the first piece gets its own text colour; the others use #444444.
                if (i == 0) {
                    descriftiveTextView.setTextColor(Color.parseColor("#FF703A"));
                } else {
                    descriftiveTextView.setTextColor(Color.parseColor("#444444"));
                }
                ConstraintLayout.LayoutParams descrpParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                if (i == 0) {
                    descrpParams.startToStart = traverseTitleView.getId();
                    descrpParams.endToEnd = traverseTitleView.getId();
                } else {
                    descrpParams.startToStart = traverseTitleView.getId();
                }
                // Start and end are both tied to the piece for every index, so each hint is
                // centred under its piece; topToBottom places it below with a qb_px_5 gap.
                descrpParams.endToEnd = traverseTitleView.getId();
                descrpParams.topToBottom = traverseTitleView.getId();
                descrpParams.topMargin = this.getResources().getDimensionPixelSize(R.dimen.qb_px_5);

                descriftiveTextView.setLayoutParams(descrpParams);
                this.container.addView(descriftiveTextView);
            }

        }
    }

}
