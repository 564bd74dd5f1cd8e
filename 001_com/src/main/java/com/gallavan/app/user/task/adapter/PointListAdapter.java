/*
 * Lists UserPoint records in a vlayout linear section, each row showing a name, a creation time, a
 * signed amount and, when the record has a link, a drawable at the end of the title. Data enters
 * through setPoints, which replaces the list and redraws, or through addPoints, which appends and
 * announces only the new range so existing rows are not rebound. The amount comes from the
 * record's cost entries when there are any, otherwise from its grade, and its colour depends on
 * its sign. Taps go to an optional Callback with the row's record.
 */
package com.gallavan.app.user.task.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.user.R;
import com.gallavan.core.bean.UserPoint;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.ArrayList;
import java.util.List;

public class PointListAdapter extends GWDDelegateAdapter.Adapter {
    private Callback callback;

    /**
     * The adapter keeps the list it is given, and addPoints appends to that same list, so a list
     * passed to setPoints must accept addAll.
     */
    private List<UserPoint> points;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PointViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_point_item_detail_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PointViewHolder) {
            ((PointViewHolder) holder).bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        if (points == null) {
            return 0;
        } else {
            return points.size();
        }
    }

    public void setPoints(List<UserPoint> points) {
        this.points = points;
        notifyDataSetChanged();
    }

    public void addPoints(List<UserPoint> points) {
        // Creating an empty list first means addPoints works even if setPoints was never called.
        if (this.points == null) {
            this.points = new ArrayList<>();
        }

        // Null or empty input returns after the list exists but before any notify, so no change is
        // announced.
        if (points == null || points.isEmpty()) {
            return;
        }

        this.points.addAll(points);

        // Index of the first appended row. Example: 10 rows plus 5 gives start 10, and rows 10 to
        // 14 are inserted.
        int start = this.points.size() - points.size();

        notifyItemRangeInserted(start, points.size());

    }


    private class PointViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private TextView tvTitle, tvTime, tvGrade1, tvGrade2;

        public PointViewHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            this.tvTitle = itemView.findViewById(R.id.title);
            this.tvTime = itemView.findViewById(R.id.time);
            this.tvGrade1 = itemView.findViewById(R.id.dgrade1);
            this.tvGrade2 = itemView.findViewById(R.id.dgrade2);
        }

        protected void bindView(int position) {
            UserPoint point = points.get(position);

            if (point == null) {
                return;
            }

            tvTitle.setText(point.getName());

            tvTime.setText(point.getCreateTime());

            List<UserPoint.Cost> costs = point.getCosts();

            String txtGrade1 = "";

            // Without cost entries the grade is shown as a signed integer. For example, 5 becomes
            // +5 in the positive colour, -3 is rebuilt from its absolute value as -3, and 0 counts
            // as positive.
            if (costs == null || costs.isEmpty()) {
                int grade = point.getGrade();

                if (grade >= 0) {
                    txtGrade1 = String.format("+%d", grade);
                    tvGrade1.setTextColor(Color.parseColor("#00B3BE"));
                } else {
                    txtGrade1 = String.format("-%d", Math.abs(grade));
                    tvGrade1.setTextColor(Color.parseColor("#FF463D"));
                }

                tvGrade2.setText(null);
            } else {
                // With two or more costs, only the first two are read: the first is used when its
                // type is 2 and the second when its type is 1. When both match, the second is
                // written last, so the point change replaces the pack change in both the text and
                // the colour.
                if (costs.size() > 1) {
                    UserPoint.Cost msc = costs.get(0);

                    if (msc.getType() == 2) {
                        Double mcp = msc.getChangedPack();
                        if (mcp >= 0) {
                            // Pack amounts are decimals. GWDHelper.formatPriceNum formats the
                            // absolute value with pattern 0.##, and the sign is prefixed here, so
                            // a negative amount gets exactly one minus.
                            txtGrade1 = String.format("+%s", GWDHelper.formatPriceNum(Math.abs(mcp), "0.##"));
                            tvGrade1.setTextColor(Color.parseColor("#00B3BE"));
                        } else {
                            txtGrade1 = String.format("-%s", GWDHelper.formatPriceNum(Math.abs(mcp), "0.##"));
                            tvGrade1.setTextColor(Color.parseColor("#FF463D"));
                        }
                    }

                    msc = costs.get(1);

                    if (msc.getType() == 1) {
                        Integer mcp = msc.getChangedPoint();

                        if (mcp >= 0) {
                            txtGrade1 = String.format("+%d", Math.abs(mcp));
                            tvGrade1.setTextColor(Color.parseColor("#00B3BE"));
                        } else {
                            txtGrade1 = String.format("-%d", Math.abs(mcp));
                            tvGrade1.setTextColor(Color.parseColor("#FF463D"));
                        }
                    }
                } else {
                    // A single cost is shown according to its own type: 2 as a decimal pack change
                    // and 1 as an integer point change. Any other type leaves the text empty.
                    UserPoint.Cost msc = costs.get(0);

                    if (msc.getType() == 2) {
                        Double mcp = msc.getChangedPack();
                        if (mcp >= 0) {
                            txtGrade1 = String.format("+%s", GWDHelper.formatPriceNum(Math.abs(mcp), "0.##"));
                            tvGrade1.setTextColor(Color.parseColor("#00B3BE"));
                        } else {
                            txtGrade1 = String.format("-%s", GWDHelper.formatPriceNum(Math.abs(mcp), "0.##"));
                            tvGrade1.setTextColor(Color.parseColor("#FF463D"));
                        }
                    } else if (msc.getType() == 1) {
                        Integer mcp = msc.getChangedPoint();

                        if (mcp >= 0) {
                            txtGrade1 = String.format("+%d", Math.abs(mcp));
                            tvGrade1.setTextColor(Color.parseColor("#00B3BE"));
                        } else {
                            txtGrade1 = String.format("-%d", Math.abs(mcp));
                            tvGrade1.setTextColor(Color.parseColor("#FF463D"));
                        }
                    }
                }
            }

            // An empty result passes null to setText, which clears the amount view instead of
            // keeping a recycled row's text.
            SpannableString ssTxtGrade1 = null;

            if (!TextUtils.isEmpty(txtGrade1)) {
                ssTxtGrade1 = new SpannableString(txtGrade1);
            }

            tvGrade1.setText(ssTxtGrade1);

            Drawable textDrawable = null;

            // Rows with a link get the drawable at the end of the title. Other rows pass null,
            // which also removes a drawable left by a recycled row.
            if (!TextUtils.isEmpty(point.getLink())) {
                textDrawable = tvTitle.getResources().getDrawable(R.drawable.user_point_list_right_row_icon);
            }

            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, textDrawable, null);

            // The record is captured at bind time, so each tap reports the record the row
            // currently shows.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickItemProint(point);
                    }
                }
            });
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClickItemProint(UserPoint point);
    }
}
