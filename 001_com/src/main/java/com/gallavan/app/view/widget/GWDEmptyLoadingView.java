/*
 * A Fresco SimpleDraweeView that plays a bundled drawable as a loading indicator. The image
 * controller is set up once in the constructor, and show() and hide() only switch visibility.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.gallavan.app.R;
import com.gallavan.app.tool.GWDLog;

public class GWDEmptyLoadingView extends SimpleDraweeView {
    private static final String TAG = GWDEmptyLoadingView.class.getSimpleName();

    public GWDEmptyLoadingView(Context context) {
        super(context);

        setup();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Auto-play makes an animated resource start as soon as it has loaded, with no separate start
     * call. GONE from hide() also removes the view from layout.
     */
    private void setup() {
        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.empty_loading).build();
        GWDLog.i(TAG, request.getSourceUri().toString());
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).build();
        setController(controller);
    }
}
