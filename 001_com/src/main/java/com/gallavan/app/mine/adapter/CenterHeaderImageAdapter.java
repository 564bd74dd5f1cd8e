/*
 * Renders the single header cell of a profile page inside a delegate adapter, switching between a
 * logged-out look and a logged-in look built from a User. setData, setHasSigned and setSignPoint
 * each store state on the adapter and redraw the cell; bindView reads that state. A positive point
 * is shown as a +N badge that fades in, waits and fades out, and the point is cleared right after
 * the animation starts so later rebinds do not replay it. Clicks on the cell, the points area and
 * the sign button go to the optional Callback.
 */
package com.gallavan.app.mine.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.R;
import com.gallavan.app.databinding.AppCenterItemHeaderImageLayoutBinding;
import com.gallavan.core.model.User;
import com.gallavan.core.net.scheduler.SchedulerProvider;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CenterHeaderImageAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * Null selects the logged-out branch of bindView; any user selects the logged-in branch.
     */
    private User mData;
    private boolean hasSigned;
    /**
     * Pending reward shown as a badge; bindView consumes it by resetting it to 0 after starting
     * the animation, so it shows once.
     */
    private int point;
    private Callback callback;

    public CenterHeaderImageAdapter() {
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_center_item_header_image_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindView();
        }
    }

    public void setData(User data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setHasSigned(boolean hasSigned) {
        this.hasSigned = hasSigned;
        notifyDataSetChanged();
    }

    public void setSignPoint(int signPoint) {
        this.point = signPoint;
        notifyDataSetChanged();
    }

    /**
     * Always one header row, even when mData is null, so the logged-out view is rendered too.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    private final class ItemViewHolder extends RecyclerView.ViewHolder {
        private AppCenterItemHeaderImageLayoutBinding viewBinding;
        private AlphaAnimation showAnimation;
        private AlphaAnimation hideAnimation;
        private Disposable hideDisposable;

        public ItemViewHolder(View itemView) {
            super(itemView);
            viewBinding = AppCenterItemHeaderImageLayoutBinding.bind(itemView);
        }

        /**
         * True from the start of the fade-in until the fade-out ends or the timer fails, covering
         * the wait between them; it stops a rebind with point 0 from hiding the badge
         * mid-animation.
         */
        private boolean isAnimaing = false;

        public void bindView() {
            if (mData != null) {
                // Example: setSignPoint(5) makes the badge read +5 and start animating; point then
                // becomes 0, so the rebind triggered by a following setHasSigned leaves the badge
                // alone while isAnimaing is true.
                if (point > 0) {
                    viewBinding.signPoint.setVisibility(View.VISIBLE);
                    viewBinding.signPoint.setText(String.format("+%d", point));
                    startAnimation();
                    point = 0;
                } else if (!isAnimaing) {
                    viewBinding.signPoint.setVisibility(View.GONE);
                }

                viewBinding.noLoginHeaderImage.setVisibility(View.GONE);

                ImageUtil.shared().load(viewBinding.image, mData.headerImage);
                viewBinding.image.setVisibility(View.VISIBLE);

                viewBinding.login.setVisibility(View.GONE);
                viewBinding.personLayout.setVisibility(View.VISIBLE);

                viewBinding.personName.setText(mData.name);

                viewBinding.personPoint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onClickPersonPoint();
                        }
                    }
                });

                viewBinding.sign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onClickSign();
                        }
                    }
                });

                // Sign button label, text color, marker icon and clickability all follow
                // hasSigned; once signed the button stops taking clicks.
                viewBinding.sign.setText(!hasSigned ? "签到" : "已签到");
                viewBinding.sign.setTextColor(Color.parseColor(!hasSigned ? "#FF7675" : "#FF8D8D"));
                viewBinding.ivNotSign.setVisibility(!hasSigned ? View.VISIBLE : View.GONE);
                viewBinding.sign.setClickable(!hasSigned);

            } else {
                viewBinding.noLoginHeaderImage.setVisibility(View.VISIBLE);

                viewBinding.image.setVisibility(View.GONE);

                viewBinding.login.setVisibility(View.VISIBLE);
                viewBinding.personLayout.setVisibility(View.GONE);
            }

            // The header click listener is set in both branches, so tapping works whether or not a
            // user is loaded.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickHeaderImage();
                    }
                }
            });
        }

        /**
         * Runs a 300 ms fade-in, then on its end schedules a 1500 ms timer whose result is
         * delivered on the UI scheduler to start a 300 ms fade-out; the badge is gone after about
         * 2.1 s in total.
         */
        private void startAnimation() {
            // Animations are created once per holder and reused, but the listener is replaced on
            // each call.
            if (showAnimation == null)
                showAnimation = new AlphaAnimation(0, 1);
            showAnimation.setDuration(300);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimaing = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Disposing the earlier timer keeps a repeated reward from scheduling two
                    // fade-outs.
                    if (hideDisposable != null) hideDisposable.dispose();
                    hideDisposable = Observable.timer(1500, TimeUnit.MILLISECONDS)
                            .subscribeOn(SchedulerProvider.getInstance().computation())
                            .observeOn(SchedulerProvider.getInstance().ui())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    if (hideAnimation == null)
                                        hideAnimation = new AlphaAnimation(1, 0);
                                    hideAnimation.setDuration(300);
                                    hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                            isAnimaing = true;
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // The view is hidden after the fade-out because the
                                            // alpha animation does not keep its end state, and the
                                            // badge would otherwise reappear at full opacity.
                                            viewBinding.signPoint.setVisibility(View.GONE);
                                            isAnimaing = false;
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                    viewBinding.signPoint.startAnimation(hideAnimation);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // If the timer fails, the flag is cleared so later binds can
                                    // hide the badge again; the badge itself stays visible.
                                    isAnimaing = false;
                                }
                            });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            viewBinding.signPoint.startAnimation(showAnimation);
        }
    }

    /**
     * The callback is read at click time, so it may be set before or after binding.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClickHeaderImage();

        void onClickPersonPoint();

        void onClickSign();
    }
}
