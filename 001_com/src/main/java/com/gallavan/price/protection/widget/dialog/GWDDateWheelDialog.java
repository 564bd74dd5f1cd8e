/*
 * A bottom-sheet date picker with three wheels (year, month, day) that only offers dates inside a
 * start–end range. The caller must call show() first, because onCreate inflates the layout and
 * marks the views ready, then setDateArea to set the range and build the first item lists, then
 * updateSelectedDate to clamp and position the selection and attach the wheel listeners. While the
 * user scrolls, the listeners write into selectedCalendar and rebuild the dependent month or day
 * list from the range bounds. OK hands selectedCalendar's time to the CallBack, and dismiss()
 * empties the wheels and item arrays.
 */
package com.gallavan.price.protection.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gallavan.price.protection.R;
import com.gallavan.price.protection.widget.wheel.WheelItemView;
import com.gallavan.price.protection.widget.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GWDDateWheelDialog extends Dialog {
    public interface CallBack{
        /**
         * 日期选择完成之后回调，实现者需要根据返回值来进行处理，
         * 如果请求提交完成，请返回 false，调用方会自动 dismiss 掉对话框，
         * 反之，请实现者自行处理对话框的销毁等后续操作
         * @param date 选中的日期
         * @return true 已自行处理后续事情（销毁对话框等）
         */
        boolean onDateGetDone(View view, Date date);
    }
    private static final String TAG = "GWDDateWheelDialog";
    /**
     * These stay null until initView runs, which is why dismiss() checks each one before clearing
     * it.
     */
    private WheelItemView yearWheelItemView;
    private WheelItemView monthWheelItemView;
    private WheelItemView dayWheelItemView;

    private final int MIN_MONTH = 1;
    private final int MAX_MONTH = 12;
    private final int MIN_DAY = 1;
    /**
     * Each array lines up index for index with its wheel, and the listeners read getValue() at the
     * selected index. dismiss() sets all three to null, so setDateArea must run again before the
     * next updateSelectedDate.
     */
    private DateItem[] yearItems;
    private DateItem[] monthItems;
    private DateItem[] dayItems;

    /**
     * startCalendar and endCalendar keep one instance each and only receive new times.
     * updateSelectedDate replaces selectedCalendar with a new instance, and the listeners always
     * read the field at call time.
     */
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    private Calendar selectedCalendar = Calendar.getInstance();

    /**
     * Read only as a null or non-null flag in initSelectedDate: non-null means the selected year
     * is the end year.
     */
    private Calendar initCalendar = null;

    /**
     * Set in initView during onCreate and never reset, so it stays true after dismiss().
     */
    private boolean isViewInitialized = false;
    /**
     * When true, rebuilt month and day lists keep the previous month or day if it is still in
     * range. When false, they jump to the first item.
     */
    private boolean keepLastSelected = false;

    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public GWDDateWheelDialog(Context context,int theme){
        super(context,theme);
    }

    public GWDDateWheelDialog(Context context){
        // The single-argument form applies the BottomDialog style.
        this(context,R.style.BottomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android needs window features requested before content is set, so this must come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            // Clears the window's default background so only the inflated layout is drawn.
            getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.price_protection_gwd_date_wheel_layout);
        // findViewById in initView only works after setContentView has inflated the layout.
        initView();
    }

    private void initView(){
        isViewInitialized = true;
        yearWheelItemView = findViewById(R.id.year_wheel_item_view);
        monthWheelItemView = findViewById(R.id.month_wheel_item_view);
        dayWheelItemView = findViewById(R.id.day_wheel_item_view);
        findViewById(R.id.titleBar).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // do nothing, 我们只是不想 titleBar 触发后面的点击事件，将此时的点击事件吃掉
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GWDDateWheelDialog.this.dismiss();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, OK does nothing and the dialog stays open. A false result
                // dismisses the dialog here.
                if (callBack != null){
                    boolean res = callBack.onDateGetDone(v,selectedCalendar.getTime());
                    if (!res){
                        GWDDateWheelDialog.this.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            // Runs after super.show(), once onCreate has set up the window, so the dialog spans
            // the full width and wraps its content height.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void dismiss() {
        // Clearing runs even if the dialog was never shown, so any wheel that was never found is
        // skipped.
        super.dismiss();
        if (yearWheelItemView != null){
            yearWheelItemView.setItems(null);
        }
        if (monthWheelItemView != null){
            monthWheelItemView.setItems(null);
        }
        if (dayWheelItemView != null){
            dayWheelItemView.setItems(null);
        }
        yearItems = null;
        monthItems = null;
        dayItems = null;
    }

    /**
     * 当对话框展示或组件复用的时候调用此方法，更新 DateWheel 的可选择的日期区域，
     * 如：某个活动只能选择 3月1日-10月1日
     * @param keepLastSelected 切换年份或月份时，是否保留之前选中的值
     */
    public void setDateArea(Date startDate,Date endDate,boolean keepLastSelected){
        // Throws IllegalStateException if show() has not yet created the views.
        ensureIsViewInitialized();
        // Equal start and end dates are accepted. Only a start after the end is rejected.
        if (startDate.after(endDate)){
            throw new IllegalArgumentException("start date should be before end date");
        }
        startCalendar.setTime(startDate);
        endCalendar.setTime(endDate);
        // Every new range resets the selection to the start date.
        selectedCalendar.setTimeInMillis(startDate.getTime());
        logCalendar(selectedCalendar,"setDateArea ");
        this.keepLastSelected = keepLastSelected;
        initAreaDate();
    }

    // item types: 0 = year, 1 = month, 2 = day
    private void initAreaDate(){
        // The first lists describe the start year and month only. For example, with a start in
        // month 3 on day 15, the years run from the start year to the end year, the months run
        // 3..12, and the days run 15..31.
        int startYear = startCalendar.get(Calendar.YEAR);
        int endYear = endCalendar.get(Calendar.YEAR);
        int startMonth = startCalendar.get(Calendar.MONTH) + 1;
        int startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        yearItems = updateItems(0,startYear,endYear);
        monthItems = updateItems(1,startMonth,MAX_MONTH);
        dayItems = updateItems(2,startDay,startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        yearWheelItemView.setItems(yearItems);
        monthWheelItemView.setItems(monthItems);
        dayWheelItemView.setItems(dayItems);
    }

    /**
     * When wrapEnd < start the list wraps past max. For example, start 11, wrapEnd 2 and max 12
     * give 11, 12, 1, 2, with length 12-11+1+2 = 4. Otherwise it lists start..wrapEnd inclusive.
     */
    private DateItem[] updateItems(int type,int start,int wrapEnd,int max){
        DateItem[] items;
        int index = 0;
        if (wrapEnd < start){
            items = new DateItem[max - start + 1 + wrapEnd];
            for (int i= start;i <= max;i++){
                items[index++] = new DateItem(type,i);
            }
            for (int i= 1;i <= wrapEnd;i++) {
                items[index++] = new DateItem(type,i);
            }
        } else {
            items = new DateItem[wrapEnd - start + 1];
            for (int i= start;i <= wrapEnd;i++) {
                items[index++] = new DateItem(type,i);
            }
        }
        return items;
    }

    private DateItem[] updateItems(int type,int start,int end){
        // The range is inclusive. end = start-1 gives an empty array, and a smaller end gives a
        // negative size, which throws NegativeArraySizeException.
        DateItem[] items = new DateItem[end - start + 1];
        int index = 0;
        for (int i = start; i <= end ; i++) {
            items[index++] = new DateItem(type,i);
        }
        return items;
    }

    /**
     * Sets the selected date; a date outside the selectable range falls back to the current time,
     * or to the nearer end of the range when the current time is outside the range too.
     */
    public void updateSelectedDate(Date date) {
        ensureIsViewInitialized();
        // A date outside the range falls back to the current time, clamped to the range. If the
        // current time is past the end, the end date is selected.
        if (date.before(startCalendar.getTime()) || date.after(endCalendar.getTime())){
            date = new Date(System.currentTimeMillis());
            if (date.before(startCalendar.getTime())){
                date = startCalendar.getTime();
            } else if (date.after(endCalendar.getTime())){
                date = endCalendar.getTime();
            }
        }

        // A fresh instance, so the Calendar that setDateArea set is no longer the one being
        // edited.
        selectedCalendar = Calendar.getInstance();
        selectedCalendar.setTime(date);
        logCalendar(selectedCalendar,"点开Dialog ");
        // initCalendar holds the current time only when the selected year is the end year;
        // otherwise it stays null and the month list built by setDateArea is kept.
        if (endCalendar.get(Calendar.YEAR) == selectedCalendar.get(Calendar.YEAR)){
            initCalendar = Calendar.getInstance();
        } else {
            initCalendar = null;
        }
        // On the first call the listeners are attached only after the wheels are positioned, so
        // the initial positioning cannot reach them.
        initSelectedDate();
        initOnScrollListener();
    }

    private void initOnScrollListener() {
        yearWheelItemView.setOnSelectedListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(Context context, int index) {
                // Changing the year rebuilds the month list for that year.
                selectedCalendar.set(Calendar.YEAR, yearItems[index].getValue());
                onYearChanged();
            }
        });
        monthWheelItemView.setOnSelectedListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(Context context, int index) {
                int selectedMonth = selectedCalendar.get(Calendar.MONTH) + 1;
                Log.d(TAG,"Calendar onSelected: 之前选中的日历的月份：" + selectedMonth + ",Index=" + index);
                int mInex = monthItems[index].getValue();
                Log.d(TAG,"Calendar onSelected: 将要选中的日历月份" + mInex + ",Index=" + index);
                // Shifts by the difference instead of setting MONTH. For example, current month 3
                // and target 11 add 8. Calendar.add pins the day to the new month's length, so day
                // 31 moved into a 30-day month becomes 30.
                selectedCalendar.add(Calendar.MONTH,mInex - selectedMonth);
                onMonthChanged();
            }
        });
        dayWheelItemView.setOnSelectedListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(Context context, int index) {
                // Setting the day leaves the month and year lists unchanged.
                selectedCalendar.set(Calendar.DAY_OF_MONTH, dayItems[index].getValue());
            }
        });
    }

    /**
     * Builds the result from c's year, day of month, hour, minute and millisecond, and only the
     * month comes from the arguments. Seconds stay at zero after clear().
     */
    private Calendar copyCalendar(Calendar c,int year,int month,int day){
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR,c.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH,month);
        calendar.set(Calendar.DAY_OF_MONTH,c.get(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY,c.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE,c.get(Calendar.MINUTE));
        calendar.set(Calendar.MILLISECOND,c.get(Calendar.MILLISECOND));
        return calendar;
    }

    private void logCalendar(Calendar calendar,String tag){
        Date date = calendar.getTime();
        // A new formatter is built on each call, and output goes only to the debug log.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Log.d(TAG, "logCalendar ---- : "+tag+sf.format(date) );
    }

    private void onYearChanged(){
        int startYear = startCalendar.get(Calendar.YEAR);
        int endYear = endCalendar.get(Calendar.YEAR);
        int curYear = selectedCalendar.get(Calendar.YEAR);

        int startMonth = startCalendar.get(Calendar.MONTH) + 1;
        int endMonth = endCalendar.get(Calendar.MONTH) + 1;
        int curMonth = selectedCalendar.get(Calendar.MONTH) + 1;

        int maxMonth = -1,minMonth = -1;
        // For example, with a start at month 3 of year Y and an end at month 5 of year Y+1, year Y
        // gets months 3..12, year Y+1 gets 1..5, and any year between gets 1..12.
        if (isSameValue(curYear,startYear)){
            minMonth = startMonth;
            if (isSameValue(curYear,endYear)){
                maxMonth = endMonth;
            } else {
                maxMonth = MAX_MONTH;
            }
        } else {
            if (isSameValue(curYear,endYear)){
                minMonth = MIN_MONTH;
                maxMonth = endMonth;
            } else {
                minMonth = MIN_MONTH;
                maxMonth = MAX_MONTH;
            }
        }
        monthItems = new DateItem[maxMonth - minMonth + 1];
        int defaultIndex = -1;
        int selectedIndex = -1;
        for (int i = minMonth; i <= maxMonth ; i++) {
            monthItems[++defaultIndex] = new DateItem(1,i);
            if (isSameValue(curMonth,i)) {
                selectedIndex = defaultIndex;
            }
        }
        int setSelectedIndex;
        // The previous month is kept only if keepLastSelected is set and that month is still in
        // the new list. Otherwise the first month is chosen.
        if (keepLastSelected && selectedIndex != -1){
            setSelectedIndex = selectedIndex;
        } else {
            setSelectedIndex = 0;
        }
        monthWheelItemView.setItems(monthItems);
        monthWheelItemView.setSelectedIndex(setSelectedIndex);
    }

    private void onMonthChanged(){
        int startYear = startCalendar.get(Calendar.YEAR);
        int endYear = endCalendar.get(Calendar.YEAR);
        int curYear = selectedCalendar.get(Calendar.YEAR);

        int startMonth = startCalendar.get(Calendar.MONTH) + 1;
        int endMonth = endCalendar.get(Calendar.MONTH) + 1;
        int curMonth = selectedCalendar.get(Calendar.MONTH) + 1;

        int startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        int curDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);

        Log.d(TAG, "onMonthChanged: Calendar:onMonthChanged=> "+curYear+","+startYear+";"+curMonth+","+startMonth);

        int maxDay = -1,minDay = -1;
        // The start branch is tested first, so when the range starts and ends in the same month,
        // the days run from the start day to the month's last day.
        if (isSameValue(curYear,startYear) && isSameValue(curMonth,startMonth)){
            minDay = startDay;
            maxDay = selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            logCalendar(selectedCalendar,"if ");
        } else if (isSameValue(curYear,endYear) && isSameValue(curMonth,endMonth)){
            minDay = MIN_DAY;
            maxDay = endDay;
            logCalendar(selectedCalendar,"else if ");
        } else {
            minDay = MIN_DAY;
            maxDay = selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            logCalendar(selectedCalendar,"else ");
        }
        dayItems = new DateItem[maxDay - minDay + 1];
        int defaultIndex = -1;
        int selectedIndex = -1;
        for (int i = minDay; i <= maxDay ; i++) {
            dayItems[++defaultIndex] = new DateItem(2,i);
            if (isSameValue(curDay,i)) {
                selectedIndex = defaultIndex;
            }
        }
        int setSelectedIndex;
        // The same rule as for months: the old day is kept only if keepLastSelected is set and it
        // is still listed, otherwise the first day is chosen.
        if (keepLastSelected && selectedIndex != -1){
            setSelectedIndex = selectedIndex;
        } else {
            setSelectedIndex = 0;
        }
        dayWheelItemView.setItems(dayItems);
        dayWheelItemView.setSelectedIndex(setSelectedIndex);
    }

    private void initSelectedDate(){
        int curYear = selectedCalendar.get(Calendar.YEAR);
        int curMonth = selectedCalendar.get(Calendar.MONTH) + 1;
        int curDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);

        int startMonth = startCalendar.get(Calendar.MONTH) + 1;
        int startYear = startCalendar.get(Calendar.YEAR);

        // If the year is missing, findSelectedIndexByValue gives 0, which picks the first listed
        // year.
        int selectedIndex = findSelectedIndexByValue(yearItems,curYear);
        yearWheelItemView.setSelectedIndex(selectedIndex,false);

        if (initCalendar != null){
            // Months run from the start month (January when the range starts in an earlier year)
            // up to the end month.
            int minMonth = isSameValue(startYear,endCalendar.get(Calendar.YEAR)) ? startMonth : MIN_MONTH;
            // minMonth is never above the end month here: it equals MIN_MONTH, or the start month
            // when start and end share a year. So no wrap occurs and this lists minMonth..end
            // month.
            monthItems = updateItems(1,minMonth,endCalendar.get(Calendar.MONTH) + 1,MAX_MONTH);
            monthWheelItemView.setItems(monthItems);
            int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
            // Compares the 0-based MONTH fields. endDay stays the end day only when the selection
            // is in the end month.
            if (!isSameValue(endCalendar.get(Calendar.MONTH),selectedCalendar.get(Calendar.MONTH))){
                int endMonth = endCalendar.get(Calendar.MONTH);
                if (selectedCalendar.get(Calendar.MONTH) < endMonth){
                    // day 0 of the next month is the last day of the selected month
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    // Day 0 of the next month lets the lenient Calendar roll back to the last day
                    // of the selected month. For example, MONTH 1 (February) in a leap year
                    // becomes month 2, day 0, and resolves to day 29.
                    calendar.set(selectedCalendar.get(Calendar.YEAR),selectedCalendar.get(Calendar.MONTH) + 1,0);
                    endDay = calendar.get(Calendar.DAY_OF_MONTH);
                }

            }
            // Days run from 1 (the start day in the start month) to endDay, where endDay becomes the
            // last day of the selected month if that month is before the end month.
            int maxDay = endDay;
            int minDay = isSameValue(curYear,startYear) && isSameValue(curMonth,startMonth) ? startCalendar.get(Calendar.DAY_OF_MONTH) : MIN_DAY;
            dayItems = updateItems(2,minDay,maxDay);
            dayWheelItemView.setItems(dayItems);
        } else if (!isSameValue(curYear,startYear) || !isSameValue(curMonth,startMonth)){
            dayItems = updateItems(2,MIN_DAY,selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            dayWheelItemView.setItems(dayItems);
        }
        // Month and day are positioned after their lists are rebuilt, so the indexes match the new
        // arrays.
        selectedIndex = findSelectedIndexByValue(monthItems,curMonth);
        monthWheelItemView.setSelectedIndex(selectedIndex,false);

        selectedIndex = findSelectedIndexByValue(dayItems,curDay);
        dayWheelItemView.setSelectedIndex(selectedIndex,false);
    }

    /**
     * Returns the first matching index, or 0 if the value is not listed. A null array throws
     * NullPointerException.
     */
    private int findSelectedIndexByValue(DateItem[] dateItems,int value){
        for (int i = 0; i < dateItems.length; i++) {
            if (isSameValue(value,dateItems[i].getValue())){
                return i;
            }
        }
        return 0;
    }

    /**
     * True while any of the three wheels is still scrolling.
     */
    private boolean isScrolling() {
        return yearWheelItemView.isScrolling() || monthWheelItemView.isScrolling() || dayWheelItemView.isScrolling();
    }

    private void ensureIsViewInitialized(){
        if (!isViewInitialized){
            // Raised when setDateArea or updateSelectedDate is called before show() has run
            // onCreate.
            throw new IllegalStateException("View wasn't initialized, call show() first.");
        }
    }

    private boolean isSameValue(int value1,int value2) {
        return value1 == value2;
    }
}
