/*
 * Shows a single image under a title, both given as resource ids in the launching intent's extras
 * under the TITLE and IMAGE keys, with a back button that closes the screen.
 */
package com.gallavan.app.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.R;

public class ImageViewer extends BaseActivity {

    public final static String  TITLE = "Title";
    public final static String IMAGE = "Image";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        setup();
    }

    private void setup() {
        ImageView mBackBtn = this.findViewById(R.id.back);
        TextView mTitleView = this.findViewById(R.id.title);
        SimpleDraweeView mImageViewer = this.findViewById(R.id.image_viewer);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageViewer.this.finish();
            }
        });

        // With no extras, or an empty bundle, the title and image stay as the layout defines them.
        Bundle data = getIntent().getExtras();
        if (data != null && !data.isEmpty()) {
            // Both values are read as ints and used as resource ids, so callers must put resource
            // ids, not text or URLs.
            int title = data.getInt(TITLE);
            mTitleView.setText(title);

            int image = data.getInt(IMAGE);
            mImageViewer.setImageResource(image);
        }
    }
}
