/*
 * Shows a circular avatar loaded through Fresco on top of a translucent white disc that the layout
 * paints itself. Each constructor calls setup, which prepares the disc paint, adds a 66dp
 * circle-cropped SimpleDraweeView centred in the layout and loads the default placeholder image.
 * Callers then swap the image with setHeaderImage or one of the two placeholder setters, each of
 * which replaces the URI shown by that child view.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.gallavan.app.R;
import com.gallavan.app.tool.GWDUI;

public class GWDHeaderImageView extends RelativeLayout {

    private Paint mBackgroundCirclePaint;
    private SimpleDraweeView mHeaderView;

    public GWDHeaderImageView(Context context) {
        super(context);
        setup();
    }

    public GWDHeaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public GWDHeaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * Parses the string as a URI and hands it to Fresco, which loads it into the centred child
     * view.
     */
    public void setHeaderImage(String url) {

        Uri imageUri = Uri.parse(url);
        mHeaderView.setImageURI(imageUri);
    }

    public void setDefault() {

        // Building a request from a resource id is a way to get a resource URI that setImageURI
        // accepts.
        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithResourceId(R.mipmap.personal_center_header_default)
                        .build();

        mHeaderView.setImageURI(imageRequest.getSourceUri());
    }

    public void setLoginDefault() {

        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithResourceId(R.mipmap.personal_center_header_login_default)
                        .build();

        mHeaderView.setImageURI(imageRequest.getSourceUri());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is centred at (radius, radius) with radius set to half the canvas width, so
        // it fills the layout only when the view is square.
        int radius = canvas.getWidth() / 2; // 半径
        canvas.drawCircle(radius, radius, radius, this.mBackgroundCirclePaint);
    }

    private void setup() {
        // ViewGroups skip onDraw by default; without this line the background disc would never be
        // painted.
        setWillNotDraw(false);

        Paint backgroundCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundCirclePaint.setStrokeWidth(0);
        backgroundCirclePaint.setStyle(Paint.Style.FILL);
        // Alpha 77 of 255 gives white at about 30% opacity.
        backgroundCirclePaint.setColor(Color.argb(77, 255, 255, 255));
        mBackgroundCirclePaint = backgroundCirclePaint;

        SimpleDraweeView headerView = new SimpleDraweeView(getContext());
        LayoutParams layoutParams = new LayoutParams(GWDUI.dpToPx(getContext(), 66), GWDUI.dpToPx(getContext(), 66));
        layoutParams.addRule(CENTER_IN_PARENT, -1);
        headerView.setLayoutParams(layoutParams);
        headerView.setBackgroundResource(R.drawable.header_image);

        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        // Round-as-circle crops the image to a circle, so the 5f corner radius plays no visible
        // part.
        roundingParams.setRoundAsCircle(true);
        headerView.getHierarchy().setRoundingParams(roundingParams);

        addView(headerView);
        mHeaderView = headerView;

        setDefault();
    }
}
