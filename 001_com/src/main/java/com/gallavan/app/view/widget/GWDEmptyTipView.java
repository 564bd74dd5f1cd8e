/*
 * Fills an area with an empty-state display: a centred icon, a title, a subtitle, an optional
 * action button and an optional panel of clickable keyword tags. All child views are built once in
 * setup(). The showContent overloads fill and reveal some of them, and hide() resets the icon
 * margin and hides the title, subtitle, action, panel and the view itself. Tapping a keyword tag
 * sends its text to the OnKeywordSelectedListener given with the suggestion variant. The
 * suggestion variant resets through hide() itself when visible; the other variants do not, so
 * callers switching back to them should call hide() first.
 */
package com.gallavan.app.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import androidx.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.tool.GWDUI;

import java.util.List;

public class GWDEmptyTipView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = GWDEmptyTipView.class.getSimpleName();

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mSubTitle;
    private TextView mAction;
    private RelativeLayout mSuggestPanel;
    private OnKeywordSelectedListener mListener;

    /**
     * setTextSize reads these float sizes as sp. The int sizes and margins below go through
     * GWDUI.dpToPx.
     */
    private static final float TITLE_TEXT_SIZE = 15;
    private static final float SUBTITLE_TEXT_SIZE = 12;
    private static final int ACTION_WIDTH = 112;
    private static final int ACTION_HEIGHT = 34;
    private static final int ICON_WIDTH = 96;
    /**
     * The icon sits 150 below the top by default and moves up to 80 while the suggestion panel is
     * shown.
     */
    private static final int DEFAULT_ICON_TOP_MARGIN = 150;
    private static final int SUGGEST_ICON_TOP_MARGIN = 80;
    private static final int TITLE_MARGIN = 20;
    private static final int SUBTITLE_TOP_MARGIN = 18;
    private static final int ACTION_TOP_MARGIN = 12;

    public GWDEmptyTipView(Context context) {
        super(context);
        setup();
    }

    public GWDEmptyTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public GWDEmptyTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GWDEmptyTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    /* implement OnClickListener */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onKeywordSelected((String) v.getTag());
        }
    }

    /**
     * Suggestion variant: sets the icon and subtitle, moves the icon up and rebuilds the tag
     * panel. It leaves the title untouched and replaces any earlier keyword listener.
     */
    public void showContent(@DrawableRes int iconId, String subTitle, String suggestTitle, List<String> suggest, OnKeywordSelectedListener listener) {
        // Resetting through hide() first clears the margin, title, action and panel left by an
        // earlier variant. This step is skipped when the view is not visible.
        if (getVisibility() == View.VISIBLE) {
            hide();
        }

        mIcon.setImageResource(iconId);
        LayoutParams iconParams = (LayoutParams) mIcon.getLayoutParams();
        iconParams.topMargin = GWDUI.dpToPx(getContext(), SUGGEST_ICON_TOP_MARGIN);

        mSubTitle.setText(subTitle);
        mSubTitle.setVisibility(View.VISIBLE);

        setupSuggestPanelContent(suggestTitle, suggest);

        mListener = listener;

        setVisibility(View.VISIBLE);
    }

    private void setupSuggestPanelContent(String title, List<String> suggest) {
        // Old title and tags are removed, so repeated calls do not pile up views.
        mSuggestPanel.removeAllViews();

        TextView suggestTitle = new TextView(getContext());
        LayoutParams suggestTitleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        suggestTitleParams.setMargins(GWDUI.dpToPx(getContext(), 15), GWDUI.dpToPx(getContext(), 20), 0, 0);
        suggestTitle.setLayoutParams(suggestTitleParams);
        suggestTitle.setTextSize(SUBTITLE_TEXT_SIZE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            suggestTitle.setTextColor(getResources().getColor(R.color.grayText2, null));
        } else {
            suggestTitle.setTextColor(getResources().getColor(R.color.grayText2));
        }
        suggestTitle.setText(title);
        mSuggestPanel.addView(suggestTitle);

        // Tags are placed by hand with margins inside the panel. x starts at tagPadding and the
        // first row at 58, and each wrap moves down by one tag height of 30 plus tagPadding.
        int tagPadding = GWDUI.dpToPx(getContext(), 15);
        int lineStart = tagPadding;
        int lineXOffset = tagPadding;
        int lineYOffset = GWDUI.dpToPx(getContext(), 58);
        int tagMargin = GWDUI.dpToPx(getContext(), 10);

        // An empty list leaves only the title in the panel, and a null list throws here.
        for (int i = 0; i < suggest.size(); i++) {
            String keyword = suggest.get(i);

            TextView suggestTag = createTag(keyword);

            // measure(0, 0) passes UNSPECIFIED specs, which gives the tag's natural width before
            // layout; the wrap test needs that width.
            suggestTag.measure(0, 0);
            LayoutParams tagParams = (LayoutParams) suggestTag.getLayoutParams();
            tagParams.addRule(RelativeLayout.BELOW, suggestTitle.getId());

            // wrap to the next line when the tag would run past the screen edge
            if (lineXOffset + tagMargin + suggestTag.getMeasuredWidth() > GWDUI.screenWidth(getContext())) {
                // Example with tagPadding 45, tagMargin 30, screen 1080 and tags 300 wide: tags go
                // at x 45, 375 and 705. The fourth tests 1035 + 30 + 300 = 1365 > 1080, so it
                // wraps to x 45 on the next row.
                lineXOffset = lineStart;
                lineYOffset += GWDUI.dpToPx(getContext(), 30) + tagPadding;
            }

            tagParams.leftMargin = lineXOffset;
            tagParams.topMargin = lineYOffset;

            lineXOffset += suggestTag.getMeasuredWidth() + tagMargin;

            mSuggestPanel.addView(suggestTag);
        }

        mSuggestPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Each tag carries its keyword as both text and tag object and uses this view as its click
     * listener, which is how onClick recovers the keyword.
     */
    private TextView createTag(String keyword) {
        TextView suggestTag = new TextView(getContext());
        LayoutParams tagParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, GWDUI.dpToPx(getContext(), 30));
        suggestTag.setLayoutParams(tagParams);
        suggestTag.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        suggestTag.setPadding(GWDUI.dpToPx(getContext(), 12), 0, GWDUI.dpToPx(getContext(), 12), 0);
        suggestTag.setBackgroundResource(R.drawable.tag_search_keyword);
        suggestTag.setTextSize(SUBTITLE_TEXT_SIZE);
        suggestTag.setTextColor(getResources().getColor(R.color.yellow2));
        suggestTag.setText(keyword);
        suggestTag.setTag(keyword);
        suggestTag.setOnClickListener(this);
        return suggestTag;
    }

    /**
     * Action variant built on the three-argument one. Its click listener goes straight to the
     * action button, not to the keyword listener.
     */
    public void showContent(@DrawableRes int iconId, String title, String subTitle, String actionTitle, OnClickListener listener) {
        showContent(iconId, title, subTitle);
        mAction.setText(actionTitle);
        mAction.setOnClickListener(listener);
        mAction.setVisibility(View.VISIBLE);
    }

    /**
     * Subtitle variant built on the two-argument one. Neither of them resets the icon margin or
     * hides the suggestion panel; only hide() does that.
     */
    public void showContent(@DrawableRes int iconId, String title, String subTitle) {
        showContent(iconId, title);
        mSubTitle.setText(subTitle);
        mSubTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Base variant: sets the icon and title and makes the whole view visible. The subtitle, action
     * and panel keep whatever visibility they already had.
     */
    public void showContent(@DrawableRes int iconId, String title) {
        mIcon.setImageResource(iconId);
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);

        setVisibility(View.VISIBLE);
    }

    /**
     * Restores the default icon margin of 150 and hides everything except the icon before hiding
     * the view, so the next showContent starts from a known layout.
     */
    public void hide() {
        LayoutParams params = (LayoutParams) mIcon.getLayoutParams();
        params.topMargin = GWDUI.dpToPx(getContext(), DEFAULT_ICON_TOP_MARGIN);
        mTitle.setVisibility(View.GONE);
        mSubTitle.setVisibility(View.GONE);
        mAction.setVisibility(View.GONE);
        mSuggestPanel.setVisibility(View.GONE);

        setVisibility(View.GONE);
    }

    /**
     * Builds the fixed children in the order icon, title, subtitle, action, panel. Each is placed
     * BELOW another by id, with action and panel both under the subtitle, so each id must be set
     * before a rule refers to it.
     */
    private void setup() {
        setBackgroundResource(android.R.color.white);

        mIcon = new ImageView(getContext());
        mIcon.setId(R.id.empty_tip_icon);
        LayoutParams iconParams = new LayoutParams(
                GWDUI.dpToPx(getContext(), ICON_WIDTH),
                GWDUI.dpToPx(getContext(), ICON_WIDTH));
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        iconParams.setMargins(0, GWDUI.dpToPx(getContext(), DEFAULT_ICON_TOP_MARGIN), 0, 0);
        mIcon.setLayoutParams(iconParams);
        mIcon.setScaleType(ImageView.ScaleType.CENTER);
        addView(mIcon);

        mTitle = new TextView(getContext());
        mTitle.setId(R.id.empty_tip_title);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.BELOW, mIcon.getId());
        titleParams.setMargins(
                GWDUI.dpToPx(getContext(), TITLE_MARGIN),
                GWDUI.dpToPx(getContext(), TITLE_MARGIN),
                GWDUI.dpToPx(getContext(), TITLE_MARGIN), 0);
        mTitle.setLayoutParams(titleParams);
        mTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mTitle.setTextSize(TITLE_TEXT_SIZE);

        // getColor(int, Theme) exists only from API 23 (M). Older versions use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTitle.setTextColor(getResources().getColor(R.color.titleText, null));
        } else {
            mTitle.setTextColor(getResources().getColor(R.color.titleText));
        }
        addView(mTitle);

        mSubTitle = new TextView(getContext());
        mSubTitle.setId(R.id.empty_tip_subtitle);
        LayoutParams subTitleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subTitleParams.addRule(RelativeLayout.BELOW, mTitle.getId());
        subTitleParams.setMargins(
                GWDUI.dpToPx(getContext(), TITLE_MARGIN),
                GWDUI.dpToPx(getContext(), SUBTITLE_TOP_MARGIN),
                GWDUI.dpToPx(getContext(), TITLE_MARGIN), 0);
        mSubTitle.setLayoutParams(subTitleParams);
        mSubTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mSubTitle.setTextSize(SUBTITLE_TEXT_SIZE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mSubTitle.setTextColor(getResources().getColor(R.color.grayText2, null));
        } else {
            mSubTitle.setTextColor(getResources().getColor(R.color.grayText2));
        }
        addView(mSubTitle);

        mAction = new TextView(getContext());
        mAction.setId(R.id.empty_tip_action);
        LayoutParams actionParams = new LayoutParams(
                GWDUI.dpToPx(getContext(), ACTION_WIDTH),
                GWDUI.dpToPx(getContext(), ACTION_HEIGHT));
        actionParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        actionParams.addRule(RelativeLayout.BELOW, mSubTitle.getId());
        actionParams.setMargins(0, GWDUI.dpToPx(getContext(), ACTION_TOP_MARGIN), 0, 0);
        mAction.setLayoutParams(actionParams);
        // The action starts hidden and is revealed only by the action variant of showContent.
        mAction.setVisibility(View.GONE);
        mAction.setBackgroundResource(R.drawable.empty_tip_action);
        mAction.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mAction.setTextSize(TITLE_TEXT_SIZE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAction.setTextColor(getResources().getColor(R.color.grayText1, null));
        } else {
            mAction.setTextColor(getResources().getColor(R.color.grayText1));
        }
        addView(mAction);

        mSuggestPanel = new RelativeLayout(getContext());
        LayoutParams panelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        panelParams.addRule(RelativeLayout.BELOW, mSubTitle.getId());
        panelParams.topMargin = GWDUI.dpToPx(getContext(), 12);
        mSuggestPanel.setLayoutParams(panelParams);
        // The panel starts hidden until setupSuggestPanelContent shows it. Being MATCH_PARENT
        // below the subtitle, it fills the rest of the view.
        mSuggestPanel.setVisibility(View.GONE);
        mSuggestPanel.setBackgroundResource(R.drawable.top_line);
        addView(mSuggestPanel);
    }

    /**
     * Receives the keyword text of a tapped suggestion tag.
     */
    public interface OnKeywordSelectedListener {
        void onKeywordSelected(String keyword);
    }
}
