/*
 * Shows a vertical column of floating icon buttons, one per Menu given, pinned to the bottom-right
 * of an activity window, and reports taps to a CallBack. setMenus rebuilds the buttons through
 * reload, and attach adds the column to the window's decor view. bindScrollView ties the TOP
 * button to a RecyclerView's scroll position. show and hide slide that button in and out and share
 * the isAnmation flag, so that only one of them starts while a slide runs. ivMenuTop is null when
 * no TOP menu was given, which makes both of them do nothing.
 */
package com.gallavan.core.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.wg.module_core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表浮动视图
 */
public class ListFloatView extends LinearLayout implements View.OnClickListener{

    private static final String TAG = "ListFloatView";
    private ImageView ivMenuTop;
    private List<Menu> menus;
    private List<ImageView> imageViews;
    private CallBack callBack;
    private String page;
    /**
     * True between a successful attach and detach. attach returns early while it is set, so the
     * view is not added twice.
     */
    private boolean isAttach = false;
    /**
     * Set by the animation listeners of show and hide while a slide runs. Both methods return
     * early while it is true.
     */
    boolean isAnmation = false;

    public ListFloatView(Context context) {
        this(context, null);
    }

    public ListFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        menus = new ArrayList<>();
        setOrientation(VERTICAL);
        imageViews = new ArrayList<>();
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }

    @Override
    public void onClick(View v) {
        // reload gives each button its Menu as tag, so the tag alone identifies the tapped menu.
        // Taps on views that are not on screen, or made while no callback is set, are dropped.
        Object tag = v.getTag();
        if (tag == null) {
            return;
        }
        if (!v.isShown()) {
            return;
        }
        if (tag instanceof Menu && callBack != null) {
            callBack.onClickFloatMenu((Menu) tag);
        }
    }


    /**
     * 设置菜单（重置）
     * @param menus
     */
    public void setMenus(List<Menu> menus) {
        if (this.menus == null) {
            this.menus = new ArrayList<>();
        }
        // The caller's items are copied, so later changes to that list don't touch the buttons. A
        // null or empty argument leaves no buttons.
        this.menus.clear();
        if (menus != null && !menus.isEmpty()) {
            this.menus.addAll(menus);
        }
        reload();
    }

    /**
     * 重新加载
     */
    private void reload() {
        // Drops the old buttons and the old TOP reference, so repeated calls don't stack views or
        // keep a stale ivMenuTop.
        removeAllViews();
        ivMenuTop = null;
        if (menus != null) {
            imageViews.clear();
            for (Menu menu : menus) {
                ImageView imageView = new ImageView(getContext());
                imageView.setAlpha(0.98f);
                imageView.setTag(menu);
                imageView.setImageResource(menu.res);
                imageView.setOnClickListener(this);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // indexOf returns the first match, so each button gets a top margin except the
                // first one and any repeat of the first menu.
                if (menus.indexOf(menu) > 0) {
                    layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_5);
                }
                addView(imageView, layoutParams);
                imageViews.add(imageView);
                // The TOP button starts INVISIBLE rather than GONE, so it keeps its place in the
                // column until show slides it in. If TOP appears twice, the last one is kept.
                if (menu.equals(Menu.TOP)) {
                    ivMenuTop = imageView;
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 依附视图
     * @param activity
     */
    public void attach(Activity activity, int pixel) {
        if (isAttach) {
            return;
        }
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_10);
        // The caller's pixel value raises the column by that amount on top of the fixed margin.
        layoutParams.bottomMargin = pixel + getResources().getDimensionPixelSize(R.dimen.qb_px_10);

        if (decorView != null) {
            // Any earlier view tagged "ListFloatView" is removed first, so attaching through this
            // method leaves at most one such column per window.
            View tag = decorView.findViewWithTag("ListFloatView");
            if (tag != null) {
                decorView.removeView(tag);
            }
            this.setTag("ListFloatView");
            decorView.addView(this, layoutParams);
            isAttach = true;
        }
    }


    /**
     * 绑定滚动视图
     * @param view
     */
    public void bindScrollView(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Nothing changes while the list has no adapter or no items.
                    if (recyclerView.getAdapter() == null) {
                        return;
                    }
                    if (recyclerView.getAdapter().getItemCount() == 0) {
                        return;
                    }
                    if (!isShown()) {
                        setVisibility(VISIBLE);
                    }
                    // The TOP button appears once the list has scrolled further than its own
                    // height. For example, with a list 1000 px tall, an offset of 1200 shows it
                    // and an offset of 800 hides it.
                    if (recyclerView.computeVerticalScrollOffset() > recyclerView.getHeight()) {
                        show();
                    }else {
                        hide();
                    }
                }
            });
        }
    }

    /**
     * 移除视图
     */
    public void detach() {
        // Clears isAttach so that attach can add the view again. With no parent, isAttach is left
        // as it was.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
            isAttach = false;
        }
    }

    /**
     * 显示回到顶部按钮（动画）
     */
    public void show() {
        // Skipped when there is no TOP button, when it is already visible, or while a slide is
        // running.
        if (ivMenuTop == null || ivMenuTop.isShown() || isAnmation) {
            return;
        }
        if (ivMenuTop != null) {
            ivMenuTop.setVisibility(VISIBLE);
            TranslateAnimation translateAnimation;
            // Moves the button from one of its own heights below its place (Y from 1 to 0 relative
            // to itself) up to its place, over 680 ms.
            translateAnimation =  new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_SELF,1f, Animation.RELATIVE_TO_SELF, 0f
            );
            translateAnimation.setDuration(680);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnmation = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnmation = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ivMenuTop.startAnimation(translateAnimation);
        }
    }

    /**
     * 隐藏动画
     */
    public void hide() {
        // Skipped when there is no TOP button or it is not visible.
        if (ivMenuTop == null || !ivMenuTop.isShown()) {
            return;
        }
        if (isAnmation) {
            return;
        }
        if (ivMenuTop != null) {
            // The listener hides this captured view, so it hides the button that was animated even
            // if reload replaces ivMenuTop before the slide ends.
            final ImageView menuTop = ivMenuTop;
            // The reverse of show. The button slides down by its own height and is set INVISIBLE
            // only when the slide ends, so it stays visible while it moves.
            TranslateAnimation translateAnimation =  new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_SELF,0f, Animation.RELATIVE_TO_SELF, 1f
            );
            translateAnimation.setDuration(680);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnmation = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnmation = false;
                    menuTop.setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ivMenuTop.startAnimation(translateAnimation);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 菜单类型
     */
    public enum  Menu {
        /**
         * Each constant holds the drawable resource shown on its button.
         */
        HISTORY(R.mipmap.list_float_history_icon),

        FEEDBACK(R.mipmap.list_float_msg_icon),

        TOP(R.mipmap.list_float_to_top_icon),
        Search(R.mipmap.list_float_search_icon);

        Menu(int res) {
            this.res = res;
        }

        public int res;
    }

    public interface CallBack {
        /**
         * The default does nothing, so implementers override it only where taps matter.
         */
        default void onClickFloatMenu(Menu menu) {

        }
    }
}
