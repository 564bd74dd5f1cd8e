/* Stand-in: jenly1314's ML Kit barcode module (com.king.mlkit.vision.barcode, not served by any registry). The
 * camera scan fragment of the served camera-scan library, for ML Kit barcodes, with its viewfinder view. */
package com.king.mlkit.vision.barcode;

import android.view.View;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.king.camera.scan.BaseCameraScanFragment;
import com.king.view.viewfinderview.ViewfinderView;

import java.util.List;

public abstract class BarcodeCameraScanFragment extends BaseCameraScanFragment<List<Barcode>> {
    protected ViewfinderView viewfinderView;

    @Override
    public void initUI() {
        int viewfinderViewId = getViewfinderViewId();
        if (viewfinderViewId != View.NO_ID && viewfinderViewId != 0) {
            viewfinderView = getRootView().findViewById(viewfinderViewId);
        }
        super.initUI();
    }

    /** The id of the layout's ViewfinderView; subclasses whose layout has one return it. */
    public int getViewfinderViewId() {
        return View.NO_ID;
    }
}
