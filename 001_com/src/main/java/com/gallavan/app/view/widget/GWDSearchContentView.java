/*
 * Renders a search panel in code from two sources: a list of past searches, and lists of hot
 * keywords and brands. Either update method stores its lists and calls draw. draw clears every
 * child, then rebuilds the history rows first and a keyword section below them, chaining each
 * block under the previous one through mLastView. Taps on history rows and keyword tags all reach
 * onClick, which reports the view's tag string to the Callback. The clear row empties history
 * locally and asks the callback to clear stored history. setup does nothing, so the panel stays
 * empty until an update method is called.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.tool.GWDUI;

import java.util.List;

public class GWDSearchContentView extends RelativeLayout implements View.OnClickListener {
    /**
     * Holds the last block added in vertical order, and each new block anchors below its id. It is
     * reset to null on every redraw so the first block sits at the top.
     */
    private View mLastView;

    /**
     * The lists are kept so that either update method can redraw both sections; updating one
     * leaves the other at its last value.
     */
    private List<String> mHistory;
    private List<String> mHotKey;
    private List<String> mBrand;

    private static final String TAG = GWDSearchContentView.class.getSimpleName();

    private Callback mCallback;

    public GWDSearchContentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setup();
    }

    private void setup() {
    }

    /**
     * One listener serves all history rows and keyword tags. Both kinds of view store their
     * displayed string as the tag, so the cast to String holds for them.
     */
    @Override
    public void onClick(View view) {
        if(this.mCallback != null){
            this.mCallback.keywordDidSelected((String) view.getTag());
        }
    }

    public void updateKeyword(List<String> hotKey, List<String> brand) {
        this.mHotKey = hotKey;
        this.mBrand = brand;

        this.draw();
    }

    public void updateHistory(List<String> history){
        this.mHistory = history;

        this.draw();
    }

    /**
     * Draws nothing unless hot keys or brands have at least one entry. Brands alone still get the
     * section title.
     */
    private void drawKeyword(){
        if((this.mHotKey != null && !this.mHotKey.isEmpty())
                || (this.mBrand != null && !this.mBrand.isEmpty())){
            // mLastView is non-null only when history was drawn, so the 10dp separator appears
            // only between history and keywords.
            if(this.mLastView != null){
                View line = new  View(this.getContext());
                line.setId(R.id.search_history_line);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, GWDUI.dpToPx(this.getContext(), 10));

                params.addRule(RelativeLayout.BELOW, this.mLastView.getId());
                line.setLayoutParams(params);

                line.setBackgroundColor(this.getResources().getColor(R.color.colorBackground));
                this.addView(line);
                this.mLastView = line;
            }

            TextView title = new TextView(this.getContext());
            title.setId(R.id.search_suggest_title);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, GWDUI.dpToPx(this.getContext(), 30));
            if(mLastView != null){
                params.addRule(RelativeLayout.BELOW, this.mLastView.getId());
            }

            title.setLayoutParams(params);
            title.setBackgroundResource(R.drawable.bottom_line);

            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setPadding(GWDUI.dpToPx(this.getContext(), 15),0,GWDUI.dpToPx(this.getContext(), 15),0);
            title.setTextSize(14);
            title.setText(R.string.search_hot_keyword);
            title.setTextColor(this.getResources().getColor(R.color.grayText1));

            this.addView(title);
            this.mLastView = title;

            // Layout cursor in pixels. x and y are the next tag's left and top margins under the
            // title, and gap is the horizontal space between tags. Each new row moves y down by
            // hgap + startY, which is 30dp + 15dp = 45dp.
            int x = GWDUI.dpToPx(this.getContext(), 15);
            int y = GWDUI.dpToPx(this.getContext(), 15);
            int gap = GWDUI.dpToPx(this.getContext(), 10);

            int startX = x;
            int startY = y;
            int hgap = GWDUI.dpToPx(this.getContext(), 30);

            // Tags flow left to right and wrap to a new row when the screen width is exceeded
            for (int i = 0; this.mHotKey != null && i < this.mHotKey.size(); i++) {
                String keyword = this.mHotKey.get(i);

                TextView keywordTextView = this.createTag(keyword);
                // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth returns the tag's
                // natural width before it is attached.
                keywordTextView.measure(0, 0);
                LayoutParams keywordTextViewParams = (LayoutParams) keywordTextView.getLayoutParams();
                // Every tag anchors just below the title and is positioned only by its margins;
                // tags never update mLastView.
                keywordTextViewParams.addRule(RelativeLayout.BELOW, title.getId());

                // Wraps when the gap plus the tag would pass the screen width. Worked case: a
                // 360dp screen and tags 100dp wide. Tags land at x = 15, 125 and 235; the last
                // fits because 235+10+100 = 345. x then becomes 345, and 345+10+100 = 455 > 360,
                // so the fourth tag starts a new row at x = 15, y = 60.
                if(x + gap + keywordTextView.getMeasuredWidth() > GWDUI.screenWidth(this.getContext())){
                    x = startX;
                    y = y + hgap + startY;
                }

                keywordTextViewParams.leftMargin = x;
                keywordTextViewParams.topMargin = y;
                x = x + keywordTextView.getMeasuredWidth() + gap;

                this.addView(keywordTextView);
            }

            // Brands begin on a fresh row below the hot keys. With no hot keys they start on the
            // first row instead.
            if(this.mHotKey != null && !this.mHotKey.isEmpty()){
                x = startX;
                y = y + hgap + startY;
            }

            for (int i = 0; this.mBrand != null && i < this.mBrand.size(); i++) {
                String keyword = this.mBrand.get(i);

                TextView keywordTextView = this.createTag(keyword);
                keywordTextView.measure(0, 0);
                LayoutParams keywordTextViewParams = (LayoutParams) keywordTextView.getLayoutParams();
                keywordTextViewParams.addRule(RelativeLayout.BELOW, title.getId());

                if(x + gap + keywordTextView.getMeasuredWidth() > GWDUI.screenWidth(this.getContext())){
                    x = startX;
                    y = y + hgap + startY;
                }

                keywordTextViewParams.leftMargin = x;
                keywordTextViewParams.topMargin = y;
                x = x + keywordTextView.getMeasuredWidth() + gap;

                this.addView(keywordTextView);
            }
        }
    }

    /**
     * Builds one clickable pill 30dp high, as wide as its text plus 12dp of padding on each side.
     * The word is stored as the tag for onClick.
     */
    private TextView createTag(String word){
        TextView text = new TextView(this.getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, GWDUI.dpToPx(this.getContext(), 30));
        text.setLayoutParams(params);
        text.setGravity(Gravity.CENTER);
        text.setPadding(GWDUI.dpToPx(this.getContext(), 12),0,GWDUI.dpToPx(this.getContext(), 12),0);

        text.setBackgroundResource(R.drawable.tag_search_keyword);
        text.setTextSize(12);
        text.setTextColor(this.getResources().getColor(R.color.yellow2));
        text.setText(word);
        text.setTag(word);

        text.setOnClickListener(this);

        return text;
    }

    /**
     * Adds one inflated row per history entry, stacked in list order, followed by a clear row.
     * Nothing is drawn when history is null or empty.
     */
    private void drawHistory(){
        if(this.mHistory != null && !this.mHistory.isEmpty()){
            for (int i = 0; i < this.mHistory.size(); i++) {
                String history = this.mHistory.get(i);

                // Inflating with this as parent but without attaching gives the root
                // RelativeLayout.LayoutParams, which can take the BELOW rule set below.
                RelativeLayout item = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.item_search_history, this, false);
                // Only the first three rows get ids here; later rows keep whatever id the inflated
                // layout gives them.
                switch (i){
                    case 0:
                        item.setId(R.id.search_history_item_1);
                        break;
                    case 1:
                        item.setId(R.id.search_history_item_2);
                        break;
                    case 2:
                        item.setId(R.id.search_history_item_3);
                        break;
                }
                LayoutParams params = (LayoutParams) item.getLayoutParams();
                if(this.mLastView != null){
                    params.addRule(RelativeLayout.BELOW, this.mLastView.getId());
                }

                TextView title = (TextView) item.findViewById(R.id.title);
                title.setText(history);

                this.addView(item);
                this.mLastView = item;

                item.setTag(history);

                item.setOnClickListener(this);
            }

            TextView clear = new TextView(this.getContext());
            clear.setId(R.id.search_clear_history);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, GWDUI.dpToPx(this.getContext(), 35));
            // mLastView cannot be null here, because the loop ran at least once for a non-empty
            // list.
            params.addRule(RelativeLayout.BELOW, this.mLastView.getId());

            clear.setLayoutParams(params);

            clear.setBackgroundResource(R.drawable.top_line);

            clear.setGravity(Gravity.CENTER);
            clear.setTextSize(14);
            clear.setTextColor(this.getResources().getColor(R.color.colorMain));
            clear.setText(R.string.clear_search_history);

            this.addView(clear);
            this.mLastView = clear;

            clear.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Redraws at once without history, so the keyword section moves up to the top
                    // before the callback is notified.
                    GWDSearchContentView.this.updateHistory(null);

                    if(GWDSearchContentView.this.mCallback != null){
                        GWDSearchContentView.this.mCallback.searchHistoryNeedClear();
                    }
                }
            });
        }
    }

    /**
     * History must be drawn before keywords, because drawKeyword decides whether to add the
     * separator from whether drawHistory set mLastView.
     */
    private void draw() {
        this.removeAllViews();
        this.mLastView = null;

        this.drawHistory();
        this.drawKeyword();
    }

    public void setCallback(Callback callback){
        this.mCallback = callback;
    }

    public interface Callback{
        void keywordDidSelected(String keyword);
        void searchHistoryNeedClear();
    }
}
