/*
 * Draws one or more series of PointF values as polylines over a grid with axis labels, and can
 * fill the area under each line with a translucent colour. Series go in through addLine, each
 * paired with a Lines style. reloadData or a size change runs willDraw, which refreshes the paints
 * and computes the plot rectangle from label sizes and insets; invalidate then leads to onDraw,
 * which draws grid, labels and lines in that order. scaleX and scaleY map values into that
 * rectangle, and getXValue maps a touch x back to a value. Touch events are turned into Callback
 * notifications.
 */
package com.gallavan.core.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.gallavan.app.enty.Size;
import com.gallavan.core.model.EdgeInsets;
import com.gallavan.core.util.LayoutUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 折线
 */
public class NewLineChartView extends View {
    private final static String TAG = "NewLineChartView";

    // 坐标配置数据(xy轴)
    public Coordinate xCoordinate = new Coordinate();
    /**
     * Its labels.values set the left inset through their widest text, and its grid.count sets how
     * many horizontal grid lines and y labels are drawn.
     */
    public Coordinate yCoordinate = new Coordinate();
    // 默认线条样式
    public Lines defaultLines = new Lines();
    /**
     * Extra padding around the plot area that willDraw adds to the label-based insets; initView
     * fills left, bottom and right in dp-converted pixels.
     */
    public EdgeInsets coordinateInsets = new EdgeInsets();
    // 绘制配置数据
    protected EdgeInsets drawInsets = new EdgeInsets();
    /**
     * Pixel size of the plot rectangle, recomputed in willDraw; all scaling and touch mapping are
     * relative to it and drawInsets.
     */
    protected Size drawingSize = new Size();
    // 数据源
    protected List<List<PointF>> dataSource = new ArrayList<>();
    // 线条配置数据(与数据源结构保持一致,可单独配置每条线段的展示特征)
    protected List<Lines> linesSource = new ArrayList<>();

    /**
     * Paint for the vertical grid lines, spaced by xCoordinate.grid.count.
     */
    protected Paint xGirdPaint = new Paint();
    /**
     * Paint for the horizontal grid lines; drawYGrid resets its colour on every line because the
     * bottom line uses a different colour.
     */
    protected Paint yGirdPaint = new Paint();
    protected Paint xLabelsPaint  = new Paint();
    protected Paint yLabelsPaint = new Paint();
    /**
     * Shared by every series; drawLine sets width and colour for each line before stroking.
     */
    protected Paint linesPaint = new Paint();
    protected Paint areaPaint = new Paint();

    protected Callback callback;
    protected boolean canTouch = false;
    private long startClickTime;
    /**
     * An ACTION_UP within this many milliseconds of ACTION_DOWN is reported as a click.
     */
    private long MAX_CLICK_DURATION = 200;
    /**
     * After drawYGrid runs, holds the y pixel of the last horizontal grid line actually drawn.
     */
    protected float lastYLine = 0;

    /**
     * 构造函数
     * @param context 上下文
     */
    public NewLineChartView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 属性集合
     */
    public NewLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 属性集合
     * @param defStyleAttr 样式
     */
    public NewLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sets the default insets and the fixed paint styles once; the colours and sizes are
        // applied later by refreshPaints.
        initView();
    }

    /**
     * Appends the series and its style in parallel, so index i of dataSource always matches index
     * i of linesSource. A null style stores the shared defaultLines instance itself. Nothing is
     * redrawn until reloadData is called.
     */
    public void addLine(List<PointF> data, Lines lines){
        dataSource.add(data);
        if (lines!=null)
            linesSource.add(lines);
        else
            linesSource.add(this.defaultLines);
    }

    /**
     * Clears both lists together so they stay aligned.
     */
    public void removeData(){
        dataSource.clear();
        linesSource.clear();
    }

    /**
     * willDraw runs first because new label values can change the left inset and the plot width.
     */
    public void reloadData(){
        willDraw();
        invalidate();
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every branch ends by reporting the raw action to the callback, and the method always
        // consumes the event.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                handleTouchEvents(event);
                // 记录按下时间
                startClickTime =  Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP:
                onTouchChanged(false);
                // For example, down at 1000 ms and up at 1150 ms gives 150, which is under 200, so
                // the gesture counts as a click.
                long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                if(clickDuration < MAX_CLICK_DURATION) {
                    onTouchState(true);
                }else {
                    onTouchState(false);
                }
                // 抬起后继续按取消处理
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP has no break, so it also reaches this cancel handling; a lift
                // therefore reports both the click state and a cancel.
                if (callback != null) {
                    callback.onLineChartViewTouchCancle();
                }
                onTouchChanged(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement marks the chart as touched, forwards the new x, and always reports a
                // non-click.
                onTouchChanged(true);
                handleTouchEvents(event);
                Log.d(TAG, "handleTouchEvents  OnTouchEvent: "+getXValue(event.getX()));
                onTouchState(false);
                break;
            default:
                onTouchChanged(false);
                break;
        }
        if (callback != null) {
            callback.onLineChartTouchState(event.getAction());
        }
        // Returning true keeps later events of the same gesture coming to this view.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // drawingSize depends on getWidth and getHeight, so insets and size must be recomputed
        // whenever the view is resized.
        willDraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Grid first, then labels, then lines, so the data is painted on top of the grid.
        super.onDraw(canvas);
        // 绘制网格
        drawGrid(canvas);
        // 绘制标签
        drawLabels(canvas);
        // 绘制线条
        drawLines(canvas);
    }

    /**
     * 处理点击事件
     * @param event 点击事件
     */
    protected void handleTouchEvents(MotionEvent event){
        // Touches outside the plot's horizontal span are ignored; the vertical position is not
        // checked.
        if (dataSource == null || dataSource.isEmpty()) {
            return;
        }
        // 判断 touch 范围内
        if (event.getX() < drawInsets.left || event.getX() > (drawInsets.left + drawingSize.width)) {
            return;
        }

        // Converted before the callback so listeners receive the data value as well as the raw
        // pixel point.
        float xValue = getXValue(event.getX());

        Log.d(TAG, "handleTouchEvents: "+xValue);

        if (callback != null) {
            callback.onLineChartViewTouchMove(new PointF(event.getX(), event.getY()), xValue);
        }
        // Hook for subclasses to react to the touched value; the base version does nothing.
        handleTouchXValue(xValue);
    }

    /**
     * Empty by default; override to highlight or look up the point at xValue.
     */
    protected void handleTouchXValue(float xValue){

    }

    /**
     * 处理点击状态
     * @param touch 点击状态
     */
    protected void onTouchChanged(boolean touch) {
        // Forwards the pressed or released state to the callback if one is set.
        if (callback != null) {
            callback.onLineChartViewTouch(touch);
        }
    }

    /**
     * Forwards whether the finished gesture counted as a click.
     */
    protected void onTouchState(boolean event) {
        if (callback != null) {
            callback.onLineChartViewTouchState(event);
        }
    }

    /**
     * 绘制线条
     * @param canvas 画布
     */
    protected void drawLines(Canvas canvas) {
        // Relies on linesSource having an entry for each series, which addLine guarantees.
        if (dataSource == null || dataSource.isEmpty()) {
            return;
        }
        for (int i = 0; i < dataSource.size(); i++) {
            this.drawLine(canvas, dataSource.get(i), linesSource.get(i));
        }
    }

    /**
     * 绘制线条
     * @param canvas 画布
     * @param line 线段数据
     * @param lines 线段样式
     */
    protected void drawLine(Canvas canvas, List<PointF> line, Lines lines)  {
        // 判空
        if (line == null || line.isEmpty()) {
            return;
        }
        // 配置画笔
        linesPaint.setStrokeWidth(LayoutUtils.dpToPx(getContext(), lines.width));
        // Each line's own colour overrides the default set in refreshPaints.
        linesPaint.setColor(lines.color);
        // 线条路径
        Path path = new Path();
        // Points are joined in list order, so they should already be sorted by x for a
        // left-to-right line.
        path.moveTo(scaleX(line.get(0).x), scaleY(line.get(0).y));
        for (int i = 1; i < line.size(); i++) {
            path.lineTo(scaleX(line.get(i).x), scaleY(line.get(i).y));
        }
        // 绘制线段
        canvas.drawPath(path, linesPaint);
        // 是否显示线面积
        if (lines.area) {
            // 判断透明度范围
            if (lines.alpha < 0) {
                // The clamp writes back into the Lines object, so a shared defaultLines is
                // corrected as well.
                lines.alpha = 0;
            }
            if (lines.alpha > 255) {
                lines.alpha = 255;
            }
            // 配置画笔
            areaPaint.setColor(ColorUtils.setAlphaComponent(lines.color, lines.alpha));
            // 线的下面区域
            path.lineTo(drawInsets.left + drawingSize.width, drawInsets.top + drawingSize.height);
            // The previous lineTo runs from the last point to the plot's bottom-right corner and
            // this one to its bottom-left; FILL closes the shape back to the first point, giving
            // the area under the line. It is drawn after the stroke, covering it with the
            // translucent colour.
            path.lineTo(drawInsets.left, drawInsets.top + drawingSize.height);
            // 绘制下面区域
            canvas.drawPath(path, areaPaint);
        }
    }

    /**
     * 绘制标签
     * @param canvas 画布
     */
    protected void drawLabels(Canvas canvas) {
        // X labels are drawn before Y labels; they do not overlap, so the order only affects paint
        // state.
        this.drawXLabels(canvas);
        this.drawYLabels(canvas);
    }

    /**
     * 绘制Y轴标签数据
     * @param canvas 画布
     */
    protected void drawYLabels(Canvas canvas) {
        // 判空
        if (yCoordinate.labels.values == null || yCoordinate.labels.values.isEmpty()) {
            return;
        }
        // 判断标签是否显示
        if (!yCoordinate.labels.visible) {
            return;
        }
        // Right edge of the label column; with the RIGHT-aligned paint each label ends at this x,
        // just left of the padding.
        int x = drawInsets.left - coordinateInsets.left;
        // Expects grid.count of at least 2; with the default 0 the loop draws nothing.
        float yDis = drawingSize.height / (yCoordinate.grid.count - 1);
        for (int i = 0; i < yCoordinate.grid.count; i++) {
            // 标签数据
            String label = "";
            // There can be fewer labels than grid lines; missing ones are drawn as empty text.
            if (i < yCoordinate.labels.values.size()) {
                label = yCoordinate.labels.values.get(i);
            }

            // Label i sits on grid line i counted from the bottom; subtracting half of descent
            // plus ascent centres the text vertically. Example: top 10, height 200, count 5 gives
            // yDis 50, so label 1 centres at 160.
            float baseLine = drawInsets.top + drawingSize.height -  i * yDis  - (yLabelsPaint.descent() + yLabelsPaint.ascent()) / 2;
            // 计算路径
            Path path = new Path();
            // A path from 0 to x lets drawTextOnPath right-align the text at x.
            path.moveTo(0, baseLine);
            path.lineTo(x, baseLine);
            // 绘制标签文本
            canvas.drawTextOnPath(label, path, 0, 0, yLabelsPaint);
        }
    }
    /**
     * 绘制X轴标签数据
     * @param canvas 画布
     */
    protected void drawXLabels(Canvas canvas) {
        // 判空
        if (xCoordinate.labels.values == null || xCoordinate.labels.values.isEmpty()) {
            return;
        }
        // 判断标签是否显示
        if (!xCoordinate.labels.visible) {
            return;
        }
        // 计算位置
        float y = drawInsets.top + drawingSize.height + drawInsets.bottom;
        // Labels sit on a baseline at the bottom edge of the bottom inset. Example: left 40, width
        // 300, count 4 gives xDis 100.
        float xDis = drawingSize.width / (xCoordinate.grid.count - 1);
        for (int i = 0; i < xCoordinate.grid.count; i++) {
            // 标签数据
            String label = "";
            if (i < xCoordinate.labels.values.size()) {
                label = xCoordinate.labels.values.get(i);
            }
            // Each label gets a path one step wide centred on its grid line; for i = 2 above it
            // runs 190 to 290, so CENTER alignment puts the text at 240, the grid line's x.
            float baseLine = drawInsets.left + i * xDis  - xDis/2;
            // 计算路径
            Path path = new Path();
            path.moveTo(baseLine, y);
            path.lineTo(baseLine+xDis, y);
            // 绘制标签文本
            canvas.drawTextOnPath(label, path, 0, 0, xLabelsPaint);
        }
    }

    /**
     * 绘制网格
     * @param canvas 画布
     */
    protected void drawGrid(Canvas canvas) {
        // Vertical lines are drawn before horizontal ones.
        this.drawXGrid(canvas);
        this.drawYGrid(canvas);
    }

    /**
     * 绘制Y轴坐标线方向
     * @param canvas 画布
     */
    protected void drawYGrid(Canvas canvas) {
        // 以Y轴标签是否显示决定网格是否显示
        if (!yCoordinate.labels.visible) {
            // Horizontal lines follow the y labels' visibility, not yCoordinate.grid.visible.
            return;
        }
        // 起、止、步
        float from = drawInsets.left;
        float to = drawInsets.left + drawingSize.width;
        // Same spacing as drawYLabels, so each line passes through its label's centre.
        float dis = drawingSize.height / (yCoordinate.grid.count - 1);
        // 绘制网格横线
        for (int i = 0; i < yCoordinate.grid.count; i++) {
            // headVisible hides the top line and endVisible the bottom line.
            if(!yCoordinate.grid.headVisible && i ==0){
                continue;
            }
            if(!yCoordinate.grid.endVisible && i == yCoordinate.grid.count -1){
                continue;
            }
            // Counted from the top, so i = 0 is the top edge and the last index is the bottom
            // edge.
            float startY = i * dis  + drawInsets.top;
            lastYLine = startY;
            if(i == yCoordinate.grid.count -1){
                // The bottom line gets its own fixed colour, and the paint is reset for the other
                // lines.
                this.yGirdPaint.setColor(Color.parseColor("#4DBBBBBB"));
            }else {
                this.yGirdPaint.setColor(yCoordinate.grid.color);
            }
            canvas.drawLine(from, startY, to, startY, this.yGirdPaint);
        }
    }

    /**
     * 绘制X轴坐标线方向
     * @param canvas 画布
     */
    protected void drawXGrid(Canvas canvas) {
        // 判断X轴网格是否显示
        if (!xCoordinate.grid.visible) {
            return;
        }
        // 起、止、步
        float from = drawInsets.top + drawingSize.height;
        // Vertical lines span the full plot height, bottom to top.
        float to = drawInsets.top;
        // Expects grid.count of at least 2; the first and last lines fall on the plot's left and
        // right edges.
        float dis = drawingSize.width / (xCoordinate.grid.count - 1);
        // 绘制网格竖线
        for (int i = 0; i < xCoordinate.grid.count; i++) {
            if(!xCoordinate.grid.headVisible && i ==0){
                continue;
            }
            if(!xCoordinate.grid.endVisible && i == xCoordinate.grid.count -1){
                continue;
            }
            float startX = i * dis  + drawInsets.left;
            canvas.drawLine(startX, from, startX, to, this.xGirdPaint);
        }
    }

    /**
     * 值转换为坐标Y
     * @param yValue y值
     * @return y坐标
     */
    protected float scaleY(float yValue) {
        // With an empty value range every point is placed on the bottom edge instead of dividing
        // by zero.
        if (yCoordinate.value.end == yCoordinate.value.start) {
            return drawInsets.top + drawingSize.height;
        }
        // Example: start 0, end 100, height 200, top 10; value 25 gives yPos 50 and pixel 10 + 200
        // - 50 = 160, since screen y grows downward.
        float yPos = (yValue - yCoordinate.value.start) / (yCoordinate.value.end - yCoordinate.value.start) * drawingSize.height;
        return drawInsets.top + drawingSize.height - yPos;
    }

    /**
     * 值转换为坐标X
     * @param xValue x值
     * @return x坐标
     */
    protected float scaleX(float xValue) {
        // Example: start 0, end 10, width 300, left 40; value 5 gives xPos 150 and pixel 190.
        float xPos = (xValue - xCoordinate.value.start) / (xCoordinate.value.end - xCoordinate.value.start) * drawingSize.width;
        return drawInsets.left + xPos;
    }

    /**
     * 像素坐标转换为 X轴实际值
     * @param x 像素坐标
     * @return xValue
     */
    protected float getXValue(float x){
        // Inverse of scaleX: with the numbers above, a touch at x = 190 gives needOffset 150, scal
        // 0.5 and value 5.
        float needOffset = x - drawInsets.left;
        float offset = drawingSize.width - needOffset;
        float scal = needOffset / drawingSize.width;
        // Within 2 pixels of the plot's right edge, or beyond it, the value is not interpolated.
        if(offset <2){
            scal = 1;
        }
        // 接近右边界时返回当前时间（秒）
        if(offset<2){
            // Example: width 300 and a touch at left + 299 leaves offset 1, so the current epoch
            // time in seconds is returned.
            return System.currentTimeMillis()/1000;
        }else {
            return xCoordinate.value.start+ scal * (xCoordinate.value.end - xCoordinate.value.start) ;
        }
    }

    /**
     * View 尺寸改变时、数据变化时、画笔配置发生变化时 调用
     * 重新绘制自身的数值
     * 若尺寸、数据、画笔未发生变化时，可直接调用 invalidate 方法进行重新绘制
     */
    protected void willDraw() {
        // 画笔
        refreshPaints();
        // 刷新绘制配置数据
        drawInsets.left = getLabelsMaxWidth(yCoordinate.labels.values, yLabelsPaint) + coordinateInsets.left;
        // The right inset is only the configured padding.
        drawInsets.right = coordinateInsets.right;
        // Half an x-label line height at the top leaves room for the top y label, which is centred
        // on the top grid line.
        drawInsets.top = (int) ((xLabelsPaint.descent() - xLabelsPaint.ascent())/2 + coordinateInsets.top);
        // A full x-label line height at the bottom holds the x labels.
        drawInsets.bottom = (int) (xLabelsPaint.descent() - xLabelsPaint.ascent() + coordinateInsets.bottom);
        // A further 10 pixels are kept free at the right of the plot.
        drawingSize.width = getWidth() - drawInsets.left - drawInsets.right-10;
        // Can be zero or negative when the view is shorter than the insets.
        drawingSize.height = getHeight() - drawInsets.top - drawInsets.bottom;
    }
    /**
     * 获取标签最大宽度
     * @param list 坐标轴标签数据
     * @param paint 需要绘制坐标轴标签的画笔对象
     * @return 标签最大宽度
     */
    protected int getLabelsMaxWidth(List<String> list, Paint paint){
        // 判空
        if (list == null) {
            // Null or empty label lists add no width to the left inset.
            return 0;
        }
        // 数组为空
        if (list.isEmpty()) {
            return 0;
        }
        // 待测数据
        double maxWidth = 0;
        // Measured with the given paint, so its text size must already be set.
        for (String label : list) {
            double width = paint.measureText(label);
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        // Rounded up so the widest label is never clipped: 37.2 becomes 38.
        return (int) Math.ceil(maxWidth);
    }


    /**
     * Copies colours and text sizes from the configuration objects into the paints; linesPaint and
     * areaPaint get the default style, which drawLine overrides per line.
     */
    protected void refreshPaints(){
        // 配置Paint
        // 坐标轴网格-配置
        this.xGirdPaint.setColor(xCoordinate.grid.color);
        this.yGirdPaint.setColor(yCoordinate.grid.color);
        // 配置画笔
        this.xLabelsPaint.setColor(xCoordinate.labels.color);
        this.xLabelsPaint.setTextSize(LayoutUtils.dpToPx(getContext(), xCoordinate.labels.fontSize));
        this.yLabelsPaint.setColor(yCoordinate.labels.color);
        this.yLabelsPaint.setTextSize(LayoutUtils.dpToPx(getContext(), yCoordinate.labels.fontSize));
        // 默认线条-配置
        linesPaint.setStrokeWidth(LayoutUtils.dpToPx(getContext(), defaultLines.width));
        // Default colour, used until drawLine applies a line's own colour.
        linesPaint.setColor(defaultLines.color);
        // 判断透明度范围
        if (defaultLines.alpha < 0) {
            // Clamped in place so setAlphaComponent gets a value from 0 to 255.
            defaultLines.alpha = 0;
        }
        if (defaultLines.alpha > 255) {
            defaultLines.alpha = 255;
        }
        // Default fill colour; drawLine resets it for each line that shows an area.
        areaPaint.setColor(ColorUtils.setAlphaComponent(defaultLines.color, defaultLines.alpha));
    }


    /**
     * 初始化画笔
     */
    private void initPaint(){
        // 设置图表 Paint 风格
        // 设置坐标系网格
        // 网格画笔-设置
        xGirdPaint.setAntiAlias(true);
        // Grid line thickness is fixed at 1 dp for both directions.
        xGirdPaint.setStrokeWidth(LayoutUtils.dpToPx(getContext(), 1));
        yGirdPaint.setAntiAlias(true);
        yGirdPaint.setStrokeWidth(LayoutUtils.dpToPx(getContext(), 1));
        // 坐标轴标签-设置
        xLabelsPaint.setAntiAlias(true);
        xLabelsPaint.setStrokeWidth(LayoutUtils.dpToPx(getContext(), 1));
        // Centred so each x label's midpoint lands on its grid line in drawXLabels.
        xLabelsPaint.setTextAlign(Paint.Align.CENTER);
        yLabelsPaint.setAntiAlias(true);
        yLabelsPaint.setStrokeWidth(LayoutUtils.dpToPx(getContext(), 1));
        // Right-aligned so each y label ends at the plot's left padding.
        yLabelsPaint.setTextAlign(Paint.Align.RIGHT);
        // 线条画笔-设置
        linesPaint.setAntiAlias(true);
        // STROKE keeps the line path from being filled.
        linesPaint.setStyle(Paint.Style.STROKE);
        // 线面积画笔-设置
        areaPaint.setAntiAlias(true);
        // FILL closes and fills the area path under each line.
        areaPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 单视图初始化
     */
    private void initView(){
        // Default padding in dp, converted to pixels with the view's context.
        this.coordinateInsets.left = LayoutUtils.dpToPx(getContext(), 6);
        this.coordinateInsets.bottom = LayoutUtils.dpToPx(getContext(), 5);
        this.coordinateInsets.right = LayoutUtils.dpToPx(getContext(), 1);
        this.initPaint();
    }


    /**
     * Only one listener is kept; a new one replaces the old and null turns notifications off.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Every method has an empty default, so a listener overrides only the events it needs.
     */
    public interface Callback {
        default void onLineChartViewTouch(boolean isTouch) {}
        default void onLineChartViewTouchCancle() {}
        default void onLineChartViewTouchState(boolean isclick) {}
        default void onLineChartViewTouchMove(PointF point, float xValue) {}
        default void onLineChartTouchState(int action){}
    }
    /**
     * 线条配置-坐标数据配置
     */
    public static class Coordinate {
        // 网格
        public Grid grid;
        // 标签
        public Labels labels;
        // 值
        public Value value;
        /**
         * Each axis gets its own grid, labels and value range.
         */
        public Coordinate() {
            grid = new Grid();
            labels = new Labels();
            value = new Value();
        }
    }

    /**
     * 坐标轴网格配置
     */
    public static class Grid {
        // 是否显示
        public boolean visible;
        /**
         * Shows the grid line at index 0: the top line for the y grid and the left line for the x
         * grid.
         */
        public boolean headVisible;
        /**
         * Shows the grid line at the last index: the bottom line for the y grid and the right line
         * for the x grid.
         */
        public boolean endVisible;
        // 显示数量
        public int count;
        // 颜色
        public int color;
        /**
         * count starts at 0, so no grid lines or labels appear until it is set to at least 2.
         */
        public Grid() {
            this.visible = true;
            this.headVisible = true;
            this.endVisible = true;
            this.count = 0;
            this.color = Color.parseColor("#1ABBBBBB");
        }
    }

    /**
     * 坐标轴标签配置
     */
    public static class Labels {
        // 是否显示
        public boolean visible;
        // 标签数据（可能存在 count > values.size()）
        public List<String> values;
        // 颜色
        public int color;
        // 字号
        public int fontSize;
        /**
         * values starts null, so that axis draws no labels and, for y, adds no label width to the
         * left inset.
         */
        public Labels() {
            this.visible = true;
            this.color = Color.parseColor("#CBC9CE");
            this.fontSize = 10;
        }
    }

    /**
     * 坐标轴值配置
     */
    public static class Value {
        // 起始值
        public float start;
        // 结束值
        public float end;
        /**
         * Default range 0 to 1; scaleX and scaleY map start to the left and bottom edges and end
         * to the right and top edges.
         */
        public Value() {
            this.start = 0f;
            this.end = 1f;
        }
    }

    /**
     * 线段配置-默认展示样式(线段宽度、颜色、区域透明度)
     */
    public static class Lines {
        // 是否显示面积
        public boolean area = true;
        // 默认线段动画
        public Animation animation;
        // 默认样式
        public int width; // dp为单位
        /**
         * Fill opacity from 0 to 255, clamped when drawn; the default 13 gives a faint area.
         */
        public int alpha;
        public int color;
        /**
         * Defaults: area shown, 2 dp width and fill alpha 13.
         */
        public Lines() {
            this.area = true;
            this.animation = new Animation();
            this.width = 2;
            this.alpha = 13;
            this.color = Color.parseColor("#FF00B3BE");
        }
    }

    /**
     * 线段-动画配置（开启状态、时长）
     */
    public static class Animation {
        public boolean enabled = true;
        public int duration = 1;
    }

}
