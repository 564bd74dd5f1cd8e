/*
 * Fetches flip-gallery image data and caches its string form in shared preferences.
 * getFlipGalleryImages does nothing when the stored flip-gallery date equals today. Otherwise it
 * queues a GetFlipGalleryImagesOperation on the shared scheduler and, on a non-null reply, saves
 * data.toString().
 */
package com.gallavan.app.User;

import android.content.Context;

import com.gallavan.app.Model.FlipGalleryImageProductData;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetFlipGalleryImagesOperation;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.Utility.ToolsUtility;

public class GetFlipGalleryImagesManager extends BaseManager {

	private static GetFlipGalleryImagesManager manager = null;

	public GetFlipGalleryImagesManager(Context context) {
		super(context);
	}

	public static GetFlipGalleryImagesManager getInstance(Context context) {
		if (manager == null) {
			manager = new GetFlipGalleryImagesManager(context);
		}
		return manager;
	}

	public void getFlipGalleryImages() {
		final String currentDate = ToolsUtility.getDateToday();
		if (!currentDate.equals(SharedPreUtility.getSharedPre(context).getFlipGalleryImagesDate())) {
			WebOperation op = new GetFlipGalleryImagesOperation(500, new WebOperation.WebOperationCallback() {

				@Override
				public void operationExecutedSuccess(WebOperation arg0, WebOperation.WebOperationRequestResult result) {
					FlipGalleryImageProductData data = (FlipGalleryImageProductData) result.getResponseContent();
					// A null reply goes to the failure callback, which does nothing, so the
					// previously cached data stays in place.
					if (data == null) {
						operationExecutedFailed(arg0, null);
					} else {
						SharedPreUtility.getSharedPre(context).setFlipGalleryImagesData(data.toString());
					}
				}

				@Override
				public void operationExecutedFailed(WebOperation arg0, Exception arg1) {

				}
			});
			getScheduler().sendOperation(op);
		}
	}
}
