/*
 * Loads web images for views through one shared instance. A request is first served from the disk
 * store; on a miss it is put on an unbounded queue, unless the image is in cache-only mode. The
 * constructor starts one background ImageDownloader thread, handing it that queue and a Handler
 * that receives ImageDownloadRequest messages. The Handler moves the request's circle progress
 * view and, at the end, passes the request's bitmap to its listener when that listener is non-null
 * and valid.
 */
package com.gallavan.app.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gallavan.app.Network.ImageDownloadListener;
import com.gallavan.app.Network.ImageDownloadRequest;
import com.gallavan.app.Network.ImageDownloader;
import com.gallavan.app.View.LoadingCircleView;
import com.gallavan.app.View.WebImageView;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ImageLoader {

    /**
     * Created lazily by the first getInstance call and never reset once set.
     */
    private static ImageLoader instance = null;

    /**
     * Passed to the downloader thread at construction; showImage and loadImage(String) add
     * requests to it.
     */
    private BlockingQueue<ImageDownloadRequest> requestQueue;

    private ImageStore store;

    private Context context;

    /**
     * Only the first caller's application context is kept; later contexts are ignored.
     */
    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    private ImageLoader(Context context) {
        this.context = context;
        requestQueue = new LinkedBlockingQueue<ImageDownloadRequest>();
        store = new ImageStore();

        // The no-argument Handler attaches to the Looper of the thread running this constructor,
        // so the callbacks below run on that thread, which is the one that first calls
        // getInstance.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                ImageDownloadRequest result = (ImageDownloadRequest) msg.obj;
                Bitmap bitmap = null;

                // Progress messages carry the progress value in arg1; the listener is notified
                // only when it reaches the circle view's max, and never in this branch if the
                // request has no circle view.
                if (msg.what == ImageDownloader.IMAGE_DOWNLOAD_UPDATE_CIRCLE) {
                    int progress = msg.arg1;
                    LoadingCircleView circleLoadingView = result.getWebImage().getCircleLoadView();
                    if (circleLoadingView != null) {
                        circleLoadingView.setVisibility(View.VISIBLE);
                        circleLoadingView.setProgress(progress);
                        if (progress == circleLoadingView.getMax()) {
                            circleLoadingView.setVisibility(View.GONE);
                            bitmap = result.getWebImage().getImage();
                            if (result.getListener() != null && result.getListener().isValid()) {
                                result.getListener().imageDownloaded(bitmap, result.getWebImage().getImageURL());
                            }
                        }
                    }
                } else {
                    // Any message code other than COMPLETED still notifies the listener, but with
                    // a null bitmap.
                    if (msg.what == ImageDownloader.IMAGE_DOWNLOAD_COMPLETED) {
                        bitmap = result.getWebImage().getImage();
                    }
                    // Requests queued by loadImage(String) have a null listener, so this check
                    // skips them.
                    if (result.getListener() != null && result.getListener().isValid()) {
                        result.getListener().imageDownloaded(bitmap, result.getWebImage().getImageURL());
                    }
                }
                super.handleMessage(msg);
            }
        };

        // Started once, since the private constructor runs only when the singleton is first
        // created.
        ImageDownloader worker = new ImageDownloader(context, handler, requestQueue);
        new Thread(worker).start();
    }

    public void showImage(WebImageView webImageView) {
        // Defaults to caching the downloaded image and uses the view itself as the listener.
        showImage(webImageView, true);
    }

    public void showImage(WebImageView webImageView,
            ImageDownloadListener listener) {
        // A separate listener receives the result while the view still supplies the URL, flags and
        // progress views; caching is forced on.
        loadImage(listener,
                new WebImage(webImageView.getImageURL(), webImageView.isNeedEncrypt(), true, 
                        webImageView.isPermanent(), webImageView.isNeedUpdate(), webImageView.isShowCircle(), webImageView.isForceLoadedFromCache(),
                        webImageView.getCircleLoadView(), webImageView.getClickLoadView()));
    }

    public void showImage(WebImageView webImageView,
            boolean needCache) {
        // The view itself is the listener, which requires WebImageView to be an
        // ImageDownloadListener.
        loadImage(webImageView,
                new WebImage(webImageView.getImageURL(), webImageView.isNeedEncrypt(), needCache, 
                        webImageView.isPermanent(), webImageView.isNeedUpdate(), webImageView.isShowCircle(), webImageView.isForceLoadedFromCache(),
                        webImageView.getCircleLoadView(), webImageView.getClickLoadView()));
    }

    private void loadImage(ImageDownloadListener listener,
            WebImage webImage) {
        // Nothing happens for an invalid listener: there is no cache lookup and no request is
        // queued.
        if (listener.isValid()) {
            if(loadImageFromCache(webImage, listener)){
                // On a cache hit the listener already has the bitmap, so the loading indicators
                // are hidden.
                if(webImage.isShowCircle()){
                    if(webImage.getCircleLoadView() != null)
                        webImage.getCircleLoadView().setVisibility(View.GONE);
                    if(webImage.getClickLoadView() != null)
                        webImage.getClickLoadView().setVisibility(View.GONE);
                }
            }else{
                // In cache-only mode a miss shows the click-to-load view instead of downloading.
                if(webImage.isForceLoadedFromCache()){
                    if(webImage.getClickLoadView() != null)
                        webImage.getClickLoadView().setVisibility(View.VISIBLE);
                }else{
                    ImageDownloadRequest request =
                            new ImageDownloadRequest(webImage, listener);
                    addRequest(requestQueue, request);
                }
            }
            
        }
    }
    

    public void loadImage(String loadingImageUrl)
    {
        // Queues a download with no listener, caching on and encryption off; no cache check is
        // made first, so the image is queued even if it is already stored.
        ImageDownloadRequest request = new ImageDownloadRequest(new WebImage(loadingImageUrl, 
                false, true,false, false, false, false, null, null), null);
        addRequest(requestQueue, request);
    }
    
    private void addRequest(BlockingQueue<ImageDownloadRequest> requestQueue, ImageDownloadRequest request)
    {
        // add on an unbounded LinkedBlockingQueue neither blocks nor fails for lack of capacity.
        requestQueue.add(request);
    }
    
    private boolean loadImageFromCache(WebImage webImage, ImageDownloadListener listener) {
        
        boolean isImageFromCache = false;
        // Returns true only if the store has a bitmap and the listener is still valid; a stored
        // bitmap with an invalid listener counts as a miss.
        Bitmap bitmap = store.getBitmap(webImage);
        if (bitmap != null) {
            if (listener.isValid()) {
                listener.imageDownloaded(bitmap, webImage.getImageURL());
                isImageFromCache = true;
            }
        }
        return isImageFromCache;
    }

}
