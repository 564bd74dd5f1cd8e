package com.gallavan.app.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.gallavan.app.Network.ImageDownloadListener;
import com.gallavan.app.R;

/**
 * ImageView that shows a bitmap handed over through ImageDownloadListener. It only accepts a
 * bitmap whose URL matches its current imageURL, so a reused view ignores downloads started for an
 * earlier URL.
 */
public class WebImageView extends ImageView implements ImageDownloadListener {

	private String imageURL;
	/**
	 * Defaults: URL encryption for caching and the appear animation are on; every other flag is
	 * off.
	 */
	private boolean needEncrypt = true;
	private boolean isPermanent = false;
	private boolean isNeedUpdate = false;
	private boolean	isShowCircle = false; //是否需要显示loading
	private boolean isForceLoadedFromCache = false; //是否必定从缓存中读取
	private boolean isShowAnimation = true;
	private LoadingCircleView circleLoadView;
	private ImageView clickLoadView; //点击加载图片的view
	/**
	 * Kept so that imageDownloaded can load the appear animation.
	 */
	private Context context;
	

	public WebImageView(Context context) {
		super(context);

		this.context = context;
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	public WebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
	}
	
	/**
	 * This method retrieves the URL for the image of this instance.
	 * @return the URL for the image displayed in this instance.
	 */
	public String getImageURL() {
		return imageURL;
	}

	/**
	 * This method sets the URL for the image of this instance.
	 * @param URL the URL for the image
	 */
	public void setImageURL(final String URL) {
		// Only records the URL. It starts no download and leaves the current bitmap in place, but
		// bitmaps that arrive later for any other URL are dropped.
		imageURL = URL;
	}
	
	/**
	 * This method retrieve the flag indicating if we need 
	 * to encrypt the URL for caching the image.
	 * @return <code>true</code> if we need to encrypt, <br /><code>false</code> otherwise.
	 */
	public boolean isNeedEncrypt() {
		return needEncrypt;
	}

	/**
	 * This method sets the flag which specifies if we need
	 * to encrypt the URL for caching the image.
	 * @param needEncrypt indicating if the URL needs to encrypt.
	 */
	public void setNeedEncrypt(boolean needEncrypt) {
		this.needEncrypt = needEncrypt;
	}
	
	/**
	 * This method sets the flag indicating if the image is a
	 * permanent image (always want to read from local).
	 * @param isPermanent indicating if the image is permanent.
	 */
	public void setIsPermanent(boolean isPermanent) {
		this.isPermanent = isPermanent;
	}
	
	/**
	 * This method retrieves the flag indicating if the image is a
	 * permanent image (always want to read from local).
	 * @return <code>true</code> if the image is permanent, <code>false</code> otherwise.
	 */
	public boolean isPermanent() {
		return isPermanent;
	}

	/**
	 * This method sets the flag indicating if the image needs
	 * to be updated.
	 * @param isNeedUpdate indicating if the image needs to be updated.
	 */
	public void setIsNeedUpdate(boolean isNeedUpdate) {
		this.isNeedUpdate = isNeedUpdate;
	}
	
	/**
	 * This method retrieves the flag indicating if the image needs
	 * to be updated.
	 * @return <code>true</code> if the image needs to be updated, <code>false</code> otherwise.
	 */
	public boolean isNeedUpdate() {
		return isNeedUpdate;
	}
	
	/**
	 * This method sets the flag indicating if the image needs
	 * to be showed loading.
	 * @param isShowCircle indicating if loading should be shown.
	 */
	public void setIsShowCircle(final boolean isShowCircle) {
		this.isShowCircle = isShowCircle;
	}
	
	/**
	 * This method retrieves the flag indicating if the image needs
	 * to be showed loading.
	 * @return <code>true</code> if the image needs to show waiting, <code>false</code> otherwise.
	 */
	public boolean isShowCircle() {
		return isShowCircle;
	}

	/**
	 * This method sets the flag indicating if the image needs
	 * to be load from cache.
	 * @param isForceLoadedFromCache indicating if the image must be loaded from cache.
	 */
	public void setIsForceLoadedFromCache(boolean isForceLoadedFromCache) {
		this.isForceLoadedFromCache = isForceLoadedFromCache;
	}
	
	/**
	 * This method retrieves the flag indicating if the image needs
	 * to be load from cache.
	 * @return <code>true</code> if the image must be loaded from cache, <code>false</code> otherwise.
	 */
	public boolean isForceLoadedFromCache() {
		return isForceLoadedFromCache;
	}

	/**
	 * This method sets the flag indicating if the image needs
	 * animation to be showed.
	 * @param isShowAnimation indicating if the appear animation should be played.
	 */
	public void setIsShowAnimation(boolean isShowAnimation) {
		this.isShowAnimation = isShowAnimation;
	}
	
	/**
	 * This method retrieves the flag indicating if the image needs
	 * animation to be showed.
	 * @return <code>true</code> if the appear animation is played, <code>false</code> otherwise.
	 */
	public boolean isShowAnimation() {
		return isShowAnimation;
	}
	
	/**
	 * This method set a loading wave view for the web-imageview,
	 * the circleLoadView will be shown in downloading.
	 * @param circleLoadView the loading view
	 */
	public void setCircleLoadView(LoadingCircleView circleLoadView) {
		this.circleLoadView = circleLoadView;
	}
	
	/**
	 * This method retrieves a loading wave view for the web-imageview,
	 * the circleLoadView will be shown in downloading.
	 * @return the loading view
	 * <p><b>Notice: If you didn't set a circleLoadView for the view, this could return null.</b></p>
	 */
	public LoadingCircleView getCircleLoadView() {
		return circleLoadView;
	}
	
	/**
	 * This method sets a ImageView for click to load the image.
	 * @param clickLoadView the view to click for loading
	 */
	public void setClickLoadView(ImageView clickLoadView) {
		this.clickLoadView = clickLoadView;
	}
	
	/**
	 * This method retrieves a ImageView for click to load the image,
	 * and if you didn't set the view, this method could 
	 * return null.
	 * @return the view to click for loading
	 */
	public ImageView getClickLoadView() {
		return clickLoadView;
	}
	
	@Override
	public boolean isValid() {
		return imageURL != null;
	}

	/**
	 * Null bitmaps and bitmaps for a URL other than the current one are ignored, for example when
	 * setImageURL changed the URL while an older download was still running. With a non-null
	 * bitmap, the URL argument must not be null, because equals is called on it.
	 */
	@Override
	public void imageDownloaded(Bitmap bitmap, String imageURL) {
		
		// check if the bitmap is valid and belongs to this 'WebImageView'
		if (bitmap != null && imageURL.equals(this.imageURL)) {
			
			// assign bitmap to the 'WebImageView'
			setImageBitmap(bitmap);
			// The animation starts only after the bitmap has been assigned. It plays on every
			// accepted delivery, including a repeat delivery for the same URL.
			if (isShowAnimation) {
				Animation appearAnimation = AnimationUtils.loadAnimation(context, R.anim.appear);
				startAnimation(appearAnimation);
			}
		}
	}

}
