/*
 * Shows a ball view with a strip of at most two tip items beside it, keeps both against the screen
 * edge nearest the ball, and reports taps and the end of the hide animation through
 * OnDetailCallBack. setDatas filters the incoming Data list with fixDatas, builds one ItemView per
 * kept entry and passes them to ContentRootView, which may slide the strip in. moving places
 * RootMatchView by its left margin and flips ball and strip to the matching side through
 * changedParams. It also re-arms a five-second auto-hide and reapplies data that arrived while
 * isMoving was true. getSide reads endX, so endX must be set before items are laid out.
 */
package com.gallavan.app.floatball.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.app.R;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.LayoutUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FloatDetailView extends MoveWindowView {
    private static final String TAG = "FloatDetailView";
    /**
     * Passed unchanged as the last argument of every onClickContent callback.
     */
    public String url;

    /**
     * Reported with each click callback; reset() restores PRODUCT.
     */
    private State state = State.PRODUCT;
    private OnDetailCallBack callBack;

    public FloatDetailView(Context context) {
        super(context);

        // Spans the full width so the strip can sit at either screen edge, and the window params
        // width is widened to match.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        setLayoutParams(params);
        getWmParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        // reset() clears this list in place.
        datas = new ArrayList<>();
    }

    /**
     * Set by setDatas and cleared only once items are built, so when setDatas returns early during
     * a drag the flag stays true and moving() retries.
     */
    private boolean dataUpdate;
    @Override
    protected void initView() {

        // needMoveView() returns this field, so it must be assigned here.
        addView(rootMatchView = new RootMatchView(getContext()));
        setOnClickViewListener(new OnClickViewListener() {
            @Override
            public void onClickView(View v) {
                if (callBack != null) {
                    callBack.onClickContent(state, url);
                }
            }

            @Override
            public void onClickView(View v, float x, float y) {
                // Resolves the ItemView under the tap; taps outside every item produce no callback
                // from this overload.
                ItemView view = getViewByPosition(v, (int) x, (int) y);
                if (view == null) { // 没有点击到item 不触发事件
                    return;
                }
                if (callBack == null) { //没有回调 不触发事件
                    return;
                }

                if (view != null) { //是否点击到了Item
                    // Items of type PRRCE, COUPON or SAMES report their type; any other item, such
                    // as RECOMMOND or APP, reports null.
                    if (view.state == Data.PRRCE || view.state == Data.COUPON || view.state == Data.SAMES) { //点击到了Item 根据Item的类型处理
                        callBack.onClickContent(state, view.state, url);
                    } else {
                        callBack.onClickContent(state, null, url);
                    }
                } else { // 非Item
                    callBack.onClickContent(state, null, url);
                }
            }
        });
    }

    /**
     * Depth-first hit test. Children are tried from last to first so the one drawn on top wins,
     * and the deepest ItemView whose window rectangle strictly contains (x, y) is returned,
     * otherwise null. Edges are excluded: a point with x equal to the view's left window position
     * misses it.
     */
    private ItemView getViewByPosition(View parent, int x, int y) {
        if (parent == null) {
            return null;
        }
        int[] pos = new int[2];
        parent.getLocationInWindow(pos);

        int viewX = pos[0];
        int viewY = pos[1];

        int right = viewX + parent.getWidth();
        int bottom = viewY + parent.getHeight();
        if (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            int childCount = parentView.getChildCount();
            if (childCount > 0) {
                for (int i = childCount - 1; i >= 0; --i) {
                    ItemView view = getViewByPosition(parentView.getChildAt(i), x, y);
                    if (view != null && view instanceof ItemView) {
                        return view;
                    }
                }
            }
            // Reached only when no child matched; the group itself counts only if it is an
            // ItemView.
            if (viewX < x && viewY < y && right > x && bottom > y) {
                if (parent instanceof ItemView) {
                    return (ItemView) parent;
                }
                return null;
            } else {
                return null;
            }
        } else if (viewX < x && viewY < y && right > x && bottom > y) {
            if (parent instanceof ItemView) {
                return (ItemView) parent;
            }
            return null;
        }

        return null;
    }


    private RootMatchView rootMatchView;

    @Override
    protected int maxMoveWidth() {
        // Largest left margin that keeps rootMatchView fully on screen, e.g. a 1080 px screen and
        // a 280 px wide view give 800.
        return LayoutUtils.screenWidth(getContext()) - LayoutUtils.measureView(needMoveView())[0];
    }

    @Override
    protected View needMoveView() {
        return rootMatchView;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private List<Data> datas;
    /**
     * The list is stored without copying, so reset() later empties the caller's list as well.
     */
    public void setDatas(List<Data> datas) {
        this.datas = datas;
        dataUpdate = true;
        // While dragging, items are not rebuilt; dataUpdate stays set and moving() applies the
        // data on a later call.
        if (isMoving) {
            return;
        }
        // Cancels the pending hide timer and any running animation so the old timer does not hide
        // the new items right after they appear.
        if (rootMatchView.contentRootView.hideDisposable != null) {
            rootMatchView.contentRootView.hideDisposable.dispose();
        }
        rootMatchView.contentRootView.contentParent.clearAnimation();

        List<Data> newData = fixDatas(datas);

        List<ItemView> itemViews = new ArrayList<>();
        for (Data data : newData) {
             ItemView itemView = new ItemView(getContext());
             itemView.setText(data.content)
                     .setIcon(data.icon)
                     .setTextColor(data.color)
                     .setTextBold(data.bold)
                     .setState(data.pos);
             itemViews.add(itemView);
        }

        // endX is taken from contentProvider's move X before setItems, so getSide chooses the
        // slide-in direction for the current position.
        setEndX(contentProvider.getMoveX());
        rootMatchView.contentRootView.setItems(itemViews, getSide());
        // Cleared before moving() so that moving() does not call setDatas again.
        dataUpdate = false;
        moving(contentProvider.getMoveX(), contentProvider.getMoveY());
    }

    /**
     * Keeps at most two entries. A pos 0 entry is shown alone. Otherwise the must entry is paired
     * with the lowest-pos other entry, or else the two lowest-pos entries are kept. Order depends
     * on getSide so the lower pos sits next to the ball.
     */
    private List<Data> fixDatas(List<Data> datas) {
        List<Data> result = new ArrayList<>();
        // 如果有pos为0的数据直接添加并返回
        Data appData = null;
        // Only the first entry with pos 0 is used, and everything else is dropped.
        for (Data data : datas) {
            if (data.pos == 0) {
                appData = data;
                break;
            }
        }
        if (appData != null) {
            result.add(appData);
            return result;
        }

        List<Data> nounalData = new ArrayList<>();
        Data mustData = null;
        // If several entries are marked must, only the last one in the list is kept as mustData.
        for (Data data : datas) {
            if (data.must) {
                mustData = data;
            } else {
                nounalData.add(data);
            }
        }
        // Ascending by pos, so PRRCE(1) comes before COUPON(2), RECOMMOND(3), SAMES(4) and
        // APP(1001); equal pos keep their input order.
        Collections.sort(nounalData, new Comparator<Data>() { //根据数据类型进行排序
            @Override
            public int compare(Data o1, Data o2) {
                if (o1.pos > o2.pos) {
                    return 1;
                } else if (o1.pos < o2.pos) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        // With the ball on the left (side 0) the must entry is appended, and with the ball on the
        // right it is prepended, so it lands at the strip's outer end in both cases.
        if (mustData != null) {// 有必须显示的数据时 只再添加排序后的第一条数据
            if (nounalData.size() > 0) {
                result.add(nounalData.get(0));
            }
            if (getSide() == 0) { // 再添加必须数据
                result.add(mustData);
            } else {
                result.add(0, mustData);
            }
            return result;
        }

        // Example: pos values [4, 1, 2] with no must entry sort to [1, 2, 4]; side 0 gives [1, 2],
        // side 1 gives [2, 1].
        if (nounalData.size() > 0) {
            result.add(nounalData.get(0));
        }
        if (nounalData.size() > 1) {
            if (getSide() == 0) {
                result.add(nounalData.get(1));
            } else {
                result.add(0, nounalData.get(1));
            }
        }
        return result;
    }

    public int getSide() {
        // Example: with maxMoveWidth 800, endX 399 gives left (0) and endX 400 gives right (1).
        if (getEndX() < maxMoveWidth() / 2) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public boolean attachToWindow() {
        // On a successful attach the view snaps to an edge. A move X past half the screen puts
        // endX at maxMoveWidth, and moving() clamps the x to that; otherwise the view goes to 0.
        boolean result = super.attachToWindow();
        if (result) {
            GWDLoger.d(TAG, "attachToWindow: ----------------------------");
            if (contentProvider.getMoveX() > screenWidth / 2) {
                setEndX(maxMoveWidth());
                moving(contentProvider.getMoveX(), contentProvider.getMoveY());
            } else {
                setEndX(0);
                moving(0, contentProvider.getMoveY());

            }
        }
        return result;
    }

    @Override
    protected void moving(int x, int y) {
        super.moving(x, y);
        // Only the upper bound is clamped here; a negative x passes through to leftMargin.
        x = x > maxMoveWidth() ? maxMoveWidth() : x;

        FrameLayout.LayoutParams params = (LayoutParams) needMoveView().getLayoutParams();
        params.leftMargin = x;
        needMoveView().setLayoutParams(params);

        // Side threshold is the middle of the travel range. Example: screen 1080 and width 280
        // give 400, so x 401 switches to the right-hand layout. Both branches restart the
        // five-second hide timer, so the strip hides five seconds after the last move.
        int viewWidth = LayoutUtils.measureView(needMoveView())[0];
        if (x > (screenWidth - viewWidth) / 2) {
            rootMatchView.changedParams(1);
            rootMatchView.contentRootView.startHide(5 * 1000);
        } else {
            rootMatchView.changedParams(0);
            rootMatchView.contentRootView.startHide(5 * 1000);

        }

        // Applies data that setDatas deferred while isMoving was true.
        if (dataUpdate) {
            setDatas(datas);
        }
    }

    public void hideWithAnim() {
        // Zero delay, but it still goes through the timer, so the animation starts on the main
        // thread.
        rootMatchView.contentRootView.startHide(0);
    }

    /**
     * Returns to the default state: clears the data list in place and removes all items without a
     * slide-in, since the list is empty.
     */
    public void reset() { // 重置信息
        this.state = State.PRODUCT;
        isMoving = false;
        datas.clear();
        rootMatchView.contentRootView.setItems(new ArrayList<ItemView>());
    }
    public List<Data> getDatas() {
        return datas;
    }

    public void setCallBack(OnDetailCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The click overloads default to no-ops; onDetailTipHideCompleted must be implemented and runs
     * when the hide animation ends.
     */
    public interface OnDetailCallBack {

        default void onClickContent(State state, String id) {

        }

        /**
         * pos is the tapped item's Data type, or null for items that are not PRRCE, COUPON or
         * SAMES.
         */
        default void onClickContent(State state, Integer pos, String id) {

        }

        void onDetailTipHideCompleted();
    }

    private class RootMatchView extends ConstraintLayout {
        private ContentRootView contentRootView;
        private FloatBallView ballView;
        /**
         * Starts at 0, matching the constructor's layout, so the first changedParams(0) changes
         * nothing.
         */
        private int direction;

        public RootMatchView(Context context) {
            super(context);
            setLayoutParams(new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT));

            ContentRootView contentRootView = new ContentRootView(context);
            contentRootView.setId(R.id.content_layout);
            contentRootView.setLayoutParams(rootInBallRight());
            addView(contentRootView);
            this.contentRootView = contentRootView;

            FloatBallView ballView = new FloatBallView(context);
            ballView.setId(R.id.float_ball_view);
            ballView.setLayoutParams(ballInLeft());
            addView(ballView);
            this.ballView = ballView;
        }

        /**
         * Content strip is 35 dp high and vertically centred on the parent.
         */
        private ConstraintLayout.LayoutParams createRootCommonParams() {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(getContext(), 35));
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            return params;
        }
        private LayoutParams createBallCommonParams() {
            LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            return params;
        }

        /**
         * Ball on the left: the strip's start is tied to the ball's start and shifted 17.5 dp, so
         * the strip extends to the right of the ball.
         */
        private ConstraintLayout.LayoutParams rootInBallRight() {
            ConstraintLayout.LayoutParams params = createRootCommonParams();
            params.leftMargin = LayoutUtils.dpToPx(getContext(), 17.5f);
            params.startToStart = R.id.float_ball_view;
            return params;
        }

        /**
         * Mirror of rootInBallRight: the strip's end is tied to the ball's end and it extends to
         * the left.
         */
        private ConstraintLayout.LayoutParams rootInBallLeft() {
            ConstraintLayout.LayoutParams params = createRootCommonParams();
            params.rightMargin = LayoutUtils.dpToPx(getContext(), 17.5f);
            params.endToEnd = R.id.float_ball_view;
            return params;
        }

        private ConstraintLayout.LayoutParams ballInLeft() {
            ConstraintLayout.LayoutParams params = createBallCommonParams();
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            return params;
        }

        private ConstraintLayout.LayoutParams ballInRight() {
            ConstraintLayout.LayoutParams params = createBallCommonParams();
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            return params;
        }


        /**
         * Swaps the constraints of strip and ball only when the side changes, then updates the
         * strip's backgrounds and padding through setDirection.
         */
        public void changedParams(int direction) {
            if (this.direction == direction) { // 方向没有变化 不触发动画效果
                return;
            }
            this.direction = direction;
            if (direction == 0) { // 悬浮球在屏幕左侧
                contentRootView.setLayoutParams(rootInBallRight());
                ballView.setLayoutParams(ballInLeft());
            } else if (direction == 1) { // 悬浮球在屏幕右侧
                contentRootView.setLayoutParams(rootInBallLeft());
                ballView.setLayoutParams(ballInRight());
            }
            contentRootView.setDirection(direction);
        }
    }

    private class ItemView extends LinearLayout {
        private TextView title;
        /**
         * Holds the Data pos that the click handler uses to pick the callback.
         */
        private int state;
        public ItemView(Context context) {
            this(context, null);
        }

        public ItemView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // Height matches the parent so each item fills the 35 dp strip.
            setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            setGravity(Gravity.CENTER_VERTICAL);

            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12));
            addView(textView);
            textView.setPadding(LayoutUtils.dpToPx(context, 10),0,LayoutUtils.dpToPx(context, 10),0);
            this.title = textView;

        }

        public ItemView setText(String text) {
            if (title == null) {
                return this;
            }
            title.setText(text);
            return this;
        }

        public ItemView setState(int state) {
            this.state = state;
            return this;
        }

        public ItemView setIcon(int res) {
            if (title == null) {
                return this;
            }

            // -1 means no icon; the text stays without a drawable.
            if (res == -1) {
                return this;
            }

            Drawable drawable = getContext().getResources().getDrawable(res);
            // Icon is drawn at the left of the text with 5 dp between them.
            title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            title.setCompoundDrawablePadding(LayoutUtils.dpToPx(getContext(), 5));
            return this;
        }

        public ItemView setTextColor(int color) {
            if (title == null) {
                return this;
            }
            title.setTextColor(color);
            return this;
        }

        public ItemView setTextBold(boolean bold) {
            if (title == null) {
                return this;
            }
            // Bold is applied through the paint's fake-bold flag rather than a typeface.
            title.getPaint().setFakeBoldText(bold);
            return this;
        }


    }

    private class ContentRootView extends FrameLayout {
        private LinearLayout rootLayout;
        /**
         * At most one pending hide timer is kept: startHide(long) disposes the previous one, and
         * setDatas cancels it.
         */
        private Disposable hideDisposable;
        private LinearLayout contentParent;
        private TranslateAnimation hideAnim;

        /**
         * Starts at 0, matching the right-corner backgrounds and left padding set in the
         * constructor.
         */
        private int direction;

        public ContentRootView(Context context) {
            super(context);
            LinearLayout rootLayout = new LinearLayout(context);
            rootLayout.setPadding(LayoutUtils.dpToPx(context, 1.5f), LayoutUtils.dpToPx(context, 1.5f), LayoutUtils.dpToPx(context, 1.5f), LayoutUtils.dpToPx(context, 1.5f));
            rootLayout.setBackgroundResource(R.drawable.ball_right_corner_root_content_background);
            addView(rootLayout);
            this.rootLayout = rootLayout;

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            // Padding on the ball's side; setDirection moves it to the right edge when the ball is
            // on the right.
            linearLayout.setPadding(LayoutUtils.dpToPx(context, 17.5f), 0, 0, 0);
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            linearLayout.setDividerDrawable(getResources().getDrawable(R.drawable.float_ball_divider));
            linearLayout.setDividerPadding(LayoutUtils.dpToPx(context, 8.5f));
            linearLayout.setBackgroundResource(R.drawable.ball_right_corner_content_background);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            rootLayout.addView(linearLayout);
            contentParent = linearLayout;
        }

        public void setDirection(int direction) {
            if (this.direction == direction) {
                return;
            }
            this.direction = direction;
            if (direction == 0) {
                contentParent.setBackgroundResource(R.drawable.ball_right_corner_content_background);
                rootLayout.setBackgroundResource(R.drawable.ball_right_corner_root_content_background);
                contentParent.setPadding(LayoutUtils.dpToPx(getContext(), 17.5f),0,0,0);
            } else {
                contentParent.setBackgroundResource(R.drawable.ball_left_corner_content_background);
                rootLayout.setBackgroundResource(R.drawable.ball_left_corner_root_content_background);
                contentParent.setPadding(0,0,LayoutUtils.dpToPx(getContext(), 17.5f),0);
            }
        }

        /**
         * Children are replaced in every case. The 400 ms slide-in runs only when isAdded() is
         * false and there is at least one item; side 0 starts one parent width to the left and
         * side 1 one parent width to the right.
         */
        public void setItems(List<ItemView> views, int side) {
            contentParent.removeAllViews();
            for (ItemView view : views) {
                contentParent.addView(view);
            }
            rootLayout.clearAnimation();
            if (isAdded() || views == null || views.isEmpty()) {
                return;
            }
            TranslateAnimation animation;
            if (side == 0) {
                animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
                );
            } else {
                animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
                );
            }
            animation.setDuration(400);
            rootLayout.startAnimation(animation);
        }

        public void setItems(List<ItemView> views) {
            setItems(views, 0);
        }

        /**
         * Slides rootLayout off toward the ball's edge. It records move X as 0 or the screen width
         * on contentProvider, so a later setDatas or attachToWindow reads that edge.
         */
        public void startHide() {
            rootLayout.clearAnimation();
            if (direction == 0) {
                hideAnim = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0f,
                        Animation.RELATIVE_TO_PARENT, -1f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f
                );
                contentProvider.setMoveX(0);
            } else {
                hideAnim = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0f,
                        Animation.RELATIVE_TO_PARENT, 1f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f
                );
                contentProvider.setMoveX(LayoutUtils.screenWidth(getContext()));
            }
            hideAnim.setAnimationListener(new Animation.AnimationListener(){
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (callBack != null) {
                        callBack.onDetailTipHideCompleted();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Duration is 0 while dragging. fillAfter keeps rootLayout at the hidden offset until
            // a new animation replaces it, such as setItems clearing it.
            hideAnim.setDuration(isMoving ? 0 : 500);
            hideAnim.setFillAfter(true);
            rootLayout.startAnimation(hideAnim);
        }
        public void startHide(long delayTime) {
            if (hideDisposable != null) {
                hideDisposable.dispose();
            }
            // The timer emits once after the delay and is observed on the main thread, so
            // startHide() touches views on the UI thread.
            hideDisposable = Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    startHide();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            });
        }
    }

    public static class Data {
        public static final int PRRCE = 1; //降价
        public static final int COUPON = 2; //优惠券
        public static final int RECOMMOND = 3; //推荐
        public static final int SAMES = 4; //同款

        public static final int APP = 1001; //去APP

        /**
         * pos is both the item type and the sort key in fixDatas; 0 makes the entry show alone.
         */
        private int pos;
        private String content;
        /**
         * Drawable resource id, or -1 for no icon.
         */
        private int icon;
        private int color;
        private boolean bold;
        /**
         * A must entry is always kept by fixDatas, next to the lowest-pos other entry.
         */
        private boolean must;
        public Data(int pos, String content, int icon, int color, boolean bold) {
            this(pos, content, icon, color, bold, false);
        }
        public Data(int pos, String content, int icon, int color, boolean bold, boolean must) {
            this.pos = pos;
            this.content = content;
            this.icon = icon;
            this.color = color;
            this.bold = bold;
            this.must = must;
        }
    }

    public enum State {
        NONE,PRODUCT,JD,TAOBAO,PDD
    }
}
