/*
 * A vertical column of floating icon buttons, one ImageView per MenuItem passed to setMenus and in
 * that order. Each view carries its MenuItem as a tag, so onClick can forward the item to the
 * listener given to setCallBack. The TOP button is remembered, starts invisible, and slides in and
 * out through showTopButton and hideTopButton. The shared animating flag stops one slide from
 * starting while another is running. setMenus must run first, or the show and hide calls do
 * nothing.
 */
package com.gallavan.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallavan.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表悬浮按钮
 */
public class ListFloatView extends LinearLayout implements View.OnClickListener {

    /**
     * The value is only stored and returned, and nothing in this class reads it.
     */
    private String page;
    /**
     * The duration is in milliseconds and is used for both the show and the hide slide.
     */
    private static final int kAnimationDuration = 680;
    /**
     * The flag is true from an animation's start until its end, and show or hide calls made in
     * that window are dropped, not queued.
     */
    boolean animating = false;

    /**
     * The default implementation does nothing, so an implementer overrides onMenuClick to react.
     */
    public interface OnMenuClickListener {

        /**
         * menu 点击事件
         *
         */
        default void onMenuClick(MenuItem menuItem) {
        }
    }

    public ListFloatView(Context context) {
        this(context, null);
    }

    public ListFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(LinearLayout.VERTICAL);

        // Created here and refilled on each setMenus call, so addMenuViews can clear it.
        menuViews = new ArrayList<>();
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the MenuItem that addMenuViews attached.
        Object menuItem = v.getTag();
        if (menuItem == null) {
            return;
        }
        // Clicks are ignored while the view or an ancestor is not visible, for example after the
        // top button has finished hiding.
        if (!v.isShown()) {
            return;
        }
        // Tags of any other type are ignored, and without a listener the click is dropped.
        if (menuItem instanceof MenuItem && menuClickListener != null) {
            menuClickListener.onMenuClick((MenuItem) menuItem);
        }
    }


    /**
     * 排列顺序与 lists的顺序相同
     */
    private List<MenuItem> menus = new ArrayList<>();
    private List<ImageView> menuViews;

    public void setMenus(List<MenuItem> items) {
        if (menus == null) {
            menus = new ArrayList<>();
        }
        // The items are copied into this view's own list. A null or empty argument leaves no
        // buttons.
        menus.clear();
        if (items != null && !items.isEmpty()) {
            menus.addAll(items);
        }
        // Every call rebuilds all the buttons from scratch.
        addMenuViews();
    }

    private void addMenuViews() {
        // Old buttons are removed before the new ones are added, so calling setMenus twice does
        // not stack duplicates.
        this.removeAllViews();
        if (menus == null) {
            return;
        }
        menuViews.clear();
        for (MenuItem menuItem : menus) {
            ImageView imageView = new ImageView(getContext());
            imageView.setTag(menuItem);
            // res is the drawable id carried by the enum constant.
            imageView.setImageResource(menuItem.res);
            imageView.setOnClickListener(this);
            this.addView(imageView);
            menuViews.add(imageView);

            //置顶按钮初始不可见
            if (menuItem.equals(MenuItem.TOP)) {
                // If TOP appears more than once, the last such view becomes topButton.
                topButton = imageView;
                imageView.setVisibility(INVISIBLE);
            }
        }
    }

    public void showTopButton() {
        if (animating) {
            return;
        }
        if (topButton == null) {
            return;
        }
        // The button is made visible before the slide starts so that it is seen moving in.
        topButton.setVisibility(VISIBLE);
        // Only Y moves, from one button height below its place (1f relative to itself) up to its
        // place. For example, a 40px button starts 40px lower.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(kAnimationDuration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        topButton.startAnimation(animation);
    }

    public void hideTopButton() {
        if (animating) {
            return;
        }
        if (topButton == null) {
            return;
        }
        // This is the reverse of the show slide: from its place down by one button height.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(kAnimationDuration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // The button is hidden only when the slide ends, so it stays visible while moving
                // out. After that, isShown() is false and onClick ignores it.
                topButton.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        topButton.startAnimation(animation);
    }

    public void setCallBack(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }


    private OnMenuClickListener menuClickListener;
    private ImageView topButton;

    /**
     * The declaration order does not set the display order, because the list passed to setMenus
     * does.
     */
    public enum MenuItem {
        HISTORY(R.mipmap.list_float_history_icon),
        FEEDBACK(R.mipmap.list_float_msg_icon),
        TOP(R.mipmap.list_float_to_top_icon);

        public int res;

        MenuItem(int res) {
            this.res = res;
        }
    }

}
