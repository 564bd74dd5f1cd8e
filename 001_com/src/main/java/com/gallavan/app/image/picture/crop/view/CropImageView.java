/*
 * Keeps one crop rectangle in view coordinates. It is filled lazily from where the picture is
 * drawn and emptied whenever a new drawable is set. onDraw shades everything outside the rectangle
 * and draws its border and corner ticks. onTouchEvent picks a grip on touch down, applies each
 * move step through drag, and reports a finished drag on up or cancel. getCroppedImage maps the
 * rectangle back through the inverse of the image matrix into the picture's own pixels.
 */
package com.gallavan.app.image.picture.crop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.gallavan.app.image.R;

/**
 * Shows a picture with a crop frame over it. Dragging a corner resizes the frame, dragging inside moves
 * it; getCroppedImage() cuts the framed part out of the picture.
 */
public class CropImageView extends AppCompatImageView {

    /**
     * Called when a touch that grabbed a corner or the inside ends, even if the frame did not
     * move.
     */
    public interface Callback {
        /** The user changed the frame. */
        void onChangeCropSize();
    }

    /**
     * The grip held by the current gesture. NONE means the touch began outside both the frame and
     * the corner zones.
     */
    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    /**
     * View coordinates, padding included. Empty means not yet placed, and frame() refills it from
     * imageBounds().
     */
    private final RectF cropRect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * Half the side of the square grab zone around each corner; it also sets the corner tick
     * length to half of it. At density 3 this is 72 px.
     */
    private final float touchSlop;
    /**
     * The smallest width and height a corner drag can leave: 48 dp, or 144 px at density 3. Moving
     * the whole frame never changes its size.
     */
    private final float minSize;
    private boolean showCrop = true;
    private Callback callback;
    private int dragging = NONE;
    /**
     * Position of the previous event. Each move applies only the step since then, so clamping
     * happens step by step rather than against the touch-down point.
     */
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CropImageView);
        borderPaint.setColor(a.getColor(R.styleable.CropImageView_crop_border_color, Color.WHITE));
        cornerPaint.setColor(a.getColor(R.styleable.CropImageView_crop_corner_color, Color.WHITE));
        a.recycle();
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1 * density);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(3 * density);
        // The alpha byte 0x99 is 153 of 255, about 60% opaque black.
        shadePaint.setColor(0x99000000);
        touchSlop = 24 * density;
        minSize = 48 * density;
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Shows or hides the frame; without it the picture cannot be cropped. */
    public void setShowCrop(boolean showCrop) {
        this.showCrop = showCrop;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Emptied so the next frame() call spans the new picture instead of keeping edges measured
        // on the old one.
        cropRect.setEmpty();
        invalidate();
    }

    /** Where the picture is shown, in view coordinates; empty without a picture. */
    private RectF imageBounds() {
        RectF bounds = new RectF();
        Drawable drawable = getDrawable();
        // Drawables reporting no size, such as a plain colour drawable, give empty bounds. That in
        // turn keeps drawing the frame and touch handling switched off.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return bounds;
        }
        bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The image matrix maps drawable units to the content area, which excludes padding. For
        // example, a 1000×500 picture in 500×500 content with FIT_CENTER is scaled by 0.5 and
        // centred, giving (0,125,500,375) before padding is added.
        getImageMatrix().mapRect(bounds);
        bounds.offset(getPaddingLeft(), getPaddingTop());
        return bounds;
    }

    /** The frame starts over the whole picture. */
    private RectF frame() {
        // Returns the field itself, so drag() edits the stored frame. If imageBounds() is still
        // empty, the fill is retried on the next call.
        if (cropRect.isEmpty()) {
            cropRect.set(imageBounds());
        }
        return cropRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF frame = frame();
        if (!showCrop || frame.isEmpty()) {
            return;
        }
        // Top and bottom bands span the full width, while the side bands cover only the frame's
        // height. This way no area is darkened twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        canvas.drawRect(frame, borderPaint);
        // Each tick runs touchSlop/2, 12 dp, along both edges from its corner.
        float c = touchSlop / 2;
        canvas.drawLine(frame.left, frame.top, frame.left + c, frame.top, cornerPaint);
        canvas.drawLine(frame.left, frame.top, frame.left, frame.top + c, cornerPaint);
        canvas.drawLine(frame.right, frame.top, frame.right - c, frame.top, cornerPaint);
        canvas.drawLine(frame.right, frame.top, frame.right, frame.top + c, cornerPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left + c, frame.bottom, cornerPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left, frame.bottom - c, cornerPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right - c, frame.bottom, cornerPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right, frame.bottom - c, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF frame = frame();
        if (!showCrop || frame.isEmpty()) {
            // With the frame hidden or empty, touches go to ImageView's own handling.
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are tested before the inside, top-left first. Each corner zone reaches
                // touchSlop beyond the frame, so a grab can start outside it. At the minimum size
                // of 48 dp, a touch at the middle of the top edge is within 24 dp of both sides,
                // so LEFT_TOP wins.
                dragging = near(x, frame.left) && near(y, frame.top) ? LEFT_TOP
                        : near(x, frame.right) && near(y, frame.top) ? RIGHT_TOP
                        : near(x, frame.left) && near(y, frame.bottom) ? LEFT_BOTTOM
                        : near(x, frame.right) && near(y, frame.bottom) ? RIGHT_BOTTOM
                        : frame.contains(x, y) ? MOVE : NONE;
                lastX = x;
                lastY = y;
                // Returning false for NONE turns down the rest of this gesture, so no move or up
                // events follow.
                return dragging != NONE;
            case MotionEvent.ACTION_MOVE:
                // When dragging is NONE, drag() changes nothing, but the view is still redrawn.
                drag(frame, x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != NONE && callback != null) {
                    callback.onChangeCropSize();
                }
                dragging = NONE;
                return true;
            default:
                return true;
        }
    }

    private boolean near(float a, float b) {
        return Math.abs(a - b) <= touchSlop;
    }

    /** Moves or resizes the frame by (dx, dy), keeping it inside the picture and not smaller than minSize. */
    private void drag(RectF frame, float dx, float dy) {
        // The bounds are recomputed on every step, so the limits follow the current image matrix.
        RectF bounds = imageBounds();
        switch (dragging) {
            case MOVE:
                // dx is clamped to the range that keeps both sides inside the bounds. For example,
                // with frame.left at 10 and bounds.left at 0, a step of -30 becomes -10 and the
                // frame stops at the edge.
                dx = Math.max(bounds.left - frame.left, Math.min(bounds.right - frame.right, dx));
                dy = Math.max(bounds.top - frame.top, Math.min(bounds.bottom - frame.bottom, dy));
                frame.offset(dx, dy);
                break;
            case LEFT_TOP:
                // The left edge may go no further right than frame.right - minSize and no further
                // left than bounds.left. With right at 300 and minSize 144, left stops at 156. If
                // the picture is narrower than minSize, the outer max keeps the edge on the
                // picture.
                frame.left = Math.max(bounds.left, Math.min(frame.right - minSize, frame.left + dx));
                frame.top = Math.max(bounds.top, Math.min(frame.bottom - minSize, frame.top + dy));
                break;
            case RIGHT_TOP:
                // This mirrors the left-edge rule: the right edge stays at least minSize past left
                // and never passes bounds.right.
                frame.right = Math.min(bounds.right, Math.max(frame.left + minSize, frame.right + dx));
                frame.top = Math.max(bounds.top, Math.min(frame.bottom - minSize, frame.top + dy));
                break;
            case LEFT_BOTTOM:
                frame.left = Math.max(bounds.left, Math.min(frame.right - minSize, frame.left + dx));
                frame.bottom = Math.min(bounds.bottom, Math.max(frame.top + minSize, frame.bottom + dy));
                break;
            case RIGHT_BOTTOM:
                frame.right = Math.min(bounds.right, Math.max(frame.left + minSize, frame.right + dx));
                frame.bottom = Math.min(bounds.bottom, Math.max(frame.top + minSize, frame.bottom + dy));
                break;
            default:
                break;
        }
    }

    /** The part of the picture inside the frame, at the picture's own resolution; null without a picture. */
    public Bitmap getCroppedImage() {
        Drawable drawable = getDrawable();
        RectF frame = frame();
        if (drawable == null || frame.isEmpty()) {
            return null;
        }
        Bitmap source;
        // A BitmapDrawable's own bitmap is used directly. Any other drawable is drawn into a new
        // bitmap at its intrinsic size. The sizes are positive there, because frame() is empty
        // otherwise and the method returned already.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            source = ((BitmapDrawable) drawable).getBitmap();
        } else {
            source = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(source);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF inPicture = new RectF(frame);
        // Padding is removed before the inverse mapping, undoing the offset imageBounds() added
        // after applying the matrix.
        inPicture.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(inPicture);
        // Converts drawable units to bitmap pixels, which can differ through density scaling. For
        // example, a 1000 px wide bitmap reported as 500 wide gives sx = 2.
        float sx = (float) source.getWidth() / drawable.getIntrinsicWidth();
        float sy = (float) source.getHeight() / drawable.getIntrinsicHeight();
        // Edges are rounded and clamped to the bitmap. With the 1000×500 picture shown as
        // (0,125,500,375), a full frame maps to (0,0,1000,500).
        int left = Math.max(0, Math.round(inPicture.left * sx));
        int top = Math.max(0, Math.round(inPicture.top * sy));
        int right = Math.min(source.getWidth(), Math.round(inPicture.right * sx));
        int bottom = Math.min(source.getHeight(), Math.round(inPicture.bottom * sy));
        // Rounding and clamping can leave nothing inside the picture, and createBitmap would
        // reject a zero size.
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(source, left, top, right - left, bottom - top);
    }
}
