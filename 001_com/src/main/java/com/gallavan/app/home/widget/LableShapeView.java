/*
 * Draws a tag-shaped label: a box with a pointed left end, filled with a diagonal two-colour
 * gradient and given rounded corners, with a small circle punched out near the point. The
 * constructor sets a hardware layer so that the SRC_IN circle is blended against this view's own
 * pixels.
 */
package com.gallavan.app.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class LableShapeView extends View {
    public LableShapeView(Context context) {
        this(context,null);
    }

    public LableShapeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LableShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_HARDWARE,null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Despite its name, this holds the view's height. For a view 30 px tall and 120 px wide,
        // the path runs (0,15), (10,0), (120,0), (120,30), (10,30), then back to the start.
        int realWidth = getHeight();
        int width = getWidth();
        // A new Paint and Path are made on every draw.
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        Path path = new Path();
        path.moveTo(0,realWidth/2);
        path.lineTo(realWidth/3,0);
        path.lineTo(width, 0);
        path.lineTo(width,realWidth);
        path.lineTo(realWidth/3,realWidth);
        path.close();
        //设置圆角
        PathEffect pathEffect = new CornerPathEffect(7.5f);
        paint.setPathEffect(pathEffect);
        int[] colors = {Color.parseColor("#FFFF2D53"), Color.parseColor("#FFFF5123")};
        // The gradient runs from the top-left corner to the bottom-right corner, and CLAMP repeats
        // the end colours beyond it.
        Shader gradient = new LinearGradient(0,0,getWidth(),getHeight(),colors,null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        paint.setAntiAlias(true);
        canvas.drawPath(path,paint);
        // reset clears the shader and the corner effect so that they do not apply to the circle.
        paint.reset();
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        PorterDuffXfermode in = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        paint.setXfermode(in);//PorterDuff.SRC_IN　显示上层绘制图片
        // The centre is at height / 2.75 - 3 and height / 2, with a radius of 6.5 px; a 30 px
        // height gives about (7.9, 15). With SRC_IN and a transparent source, the pixels under the
        // circle turn transparent, leaving a hole in the filled shape.
        canvas.drawCircle(realWidth / 2.75f - 3, realWidth / 2, 6.5f, paint);
        paint.setXfermode(null);//用完及时清除Xfermode

    }
}
