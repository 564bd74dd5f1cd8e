/*
 * Callback for downloaded bitmaps; isValid lets queued requests be skipped.
 */
package com.gallavan.app.Network;

import android.graphics.Bitmap;

public interface ImageDownloadListener
{
	public boolean isValid();
    public void imageDownloaded(Bitmap bitmap, String debugInfo);    
}
