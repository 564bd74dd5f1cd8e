package com.gallavan.app.Image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.gallavan.app.View.LoadingCircleView;

/**
 * 封装的图片对象，包含了图片本身，图片URL地址，是否需要缓存和是否需要加密等信息.
 * 
 */
public class WebImage {

    /**
     * Key for the cache file name through NetworkConfig.getLocalMediaFileName.
     */
    private String imageURL;

    private boolean needCache;

    private boolean needEncrypt;

    /**
     * Chooses the permanent rather than the ordinary image directory in
     * ImageStore.createImageFile.
     */
    private boolean isPermanent;

    /**
     * When set, ImageStore.getBitmap deletes any cached file and reports a miss.
     */
    private boolean needUpdate;
    //是否显示圆形加载进度的标识
    private boolean showCircle;
    //是否只从缓存加载图片
    private boolean isForceLoadedFromCache;
    //圆形加载view
    private LoadingCircleView circleLoadView;
    //点击加载图片
    private ImageView clickLoadView;
    
    /**
     * Null until a download fills it; ImageStore.putBitmap writes nothing while it is null.
     */
    private Bitmap bitmap;

    /**
     * 构造方法:创建一个WebImage对象（默认需要加密，不缓存）.
     * 
     * @param URL
     */
    public WebImage(String URL) {
        // Defaults: needEncrypt true, every other flag false, no views.
        this(URL, true, false, false, false, false, false, null, null);
    }

    /**
     * 创建一个WebImage.
     * 
     * @param URL 图片地址.
     * @param needEncrypt 是否加密.
     * @param needCache 是否缓存.
     * @param isPermanent 是否加载在永久缓存.
     * @param needUpdate 是否从新下载（为了覆盖之前的缓存）.
     * @param showCircle 是否显示旋转加载图标
     * @param isForceLoadedFromCache 是否只从缓存加载图片
     * @param circleLoadView 旋转加载图标
     * @param clickLoadView 点击加载图片的view
     */
    public WebImage(String URL, boolean needEncrypt, boolean needCache, boolean isPermanent,
            boolean needUpdate, boolean showCircle, boolean isForceLoadedFromCache, LoadingCircleView circleLoadView,
            ImageView clickLoadView) {
        // No argument is checked; a null URL or null views are stored as given.
        this.imageURL = URL;
        this.needCache = needCache;
        this.needEncrypt = needEncrypt;
        this.isPermanent = isPermanent;
        this.needUpdate = needUpdate;
        this.showCircle = showCircle;
        this.isForceLoadedFromCache = isForceLoadedFromCache;
        this.circleLoadView = circleLoadView;
        this.clickLoadView = clickLoadView;
    }

    /**
     * 获取图片URL.
     * 
     * @return 图片URL.
     */
    public String getImageURL() {
        return imageURL;
    }

    /**
     * 设置图片URL.
     * 
     * @param URL 图片URL.
     */
    public void setImageURL(String URL) {
        // Changing the URL also changes which cache file createImageFile maps this image to.
        this.imageURL = URL;
    }

    /**
     * 获取图片
     * 
     * @return 图片BitMap.
     */
    public Bitmap getImage() {
        return bitmap;
    }

    /**
     * 设置图片.
     * 
     * @param bitmap 位图.
     */
    public void setImage(Bitmap bitmap) {
        // Storing null makes ImageStore.putBitmap skip the write.
        this.bitmap = bitmap;
    }

    /**
     * 获取是否需要缓存.
     * 
     * @return 是否需要缓存.
     */
    public boolean needCache() {
    	return needCache;
    }
    
    /**
     * 设置是否需要缓存.
     * 
     * @param needCache 是否需要缓存.
     */
    public void setNeedCache(boolean needCache) {
    	this.needCache = needCache;
    }
    
    /**
     * 获取图片是否需要加密.
     * 
     * @return 是否需要加密.
     */
    public boolean isNeedEncrypt() {
        return needEncrypt;
    }

    /**
     * 设置图片是否需要加密.
     * 
     * @param needEncrypt 是否需要加密.
     */
    public void setNeedEncrypt(boolean needEncrypt) {
        this.needEncrypt = needEncrypt;
    }

    /**
     * 设置图片是永久保存.
     * 
     * @param isPermanet 是否永久保存.
     */
    public void setIsPermanet(boolean isPermanet) {
        this.isPermanent = isPermanet;
    }

    /**
     * 获取图片是否需要永久保存.
     * 
     * @return 是否需要永久保存.
     */
    public boolean isPermanent() {
        // Read on every cache lookup and write, so changing it between them moves the file
        // location.
        return isPermanent;
    }
    

    /**
     * 设置图片是否需要重新下载.
     * 
     * @param needUpdate 是否需要重新下载.
     */
    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    /**
     * 获取图片是否需要重新下载.
     * 
     * @return 是否需要重新下载.
     */
    public boolean isNeedUpdate() {
        return needUpdate;
    }
    
    /**
     * 设置图片是否显示圆形加载动画.
     * 
     * @param showCircle 是否显示圆形加载动画.
     */
    public void setShowCircle(boolean showCircle) {
        this.showCircle = showCircle;
    }

    /**
     * 获取是否有圆形加载标识
     * 
     * @return 是否有圆形加载动画.
     */
    public boolean isShowCircle() {
        // Checked only on a cache hit, where it hides the circle and click views.
        return showCircle;
    }
    
    /**
     * 设置是否只从缓存加载图片
     * 
     * @param isForceLoadedFromCache 是否只从缓存加载图片
     */
    public void setIsForceLoadedFromCache(boolean isForceLoadedFromCache) {
        this.isForceLoadedFromCache = isForceLoadedFromCache;
    }

    /**
     * 获取是否只从缓存加载图片
     * 
     * @return 是否只从缓存加载图片
     */
    public boolean isForceLoadedFromCache() {
        // When true, a cache miss shows the click view instead of queueing a download.
        return isForceLoadedFromCache;
    }
    
    /**
     * 设置图片的圆形加载view
     * 
     * @param circleLoadView 加载view
     */
    public void setCircleLoadView(LoadingCircleView circleLoadView) {
        this.circleLoadView = circleLoadView;
    }

    /**
     * 获取图片的圆形加载view
     * 
     * @return 图片的圆形加载view
     */
    public LoadingCircleView getCircleLoadView() {
        return circleLoadView;
    }
    
    /**
     * 设置点击加载图片的view
     * 
     * @param clickLoadView 点击加载view
     */
    public void setClickLoadView(ImageView clickLoadView) {
        this.clickLoadView = clickLoadView;
    }

    /**
     * 获取点击加载图片的view
     * 
     * @return 点击加载图片的view
     */
    public ImageView getClickLoadView() {
        return clickLoadView;
    }
}
