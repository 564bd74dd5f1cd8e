/*
 * Keeps downloaded images as files on disk, picking a permanent or regular file from the image's
 * URL and permanent flag. getBitmap decodes a stored file, or deletes it when the image asks for
 * an update. putBitmap writes the image as PNG and removes a partly written file if writing fails.
 * Each new instance first deletes files in the temporary image directory that are older than two
 * days.
 */
package com.gallavan.app.Image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Network.NetworkConfig;
import com.gallavan.app.Utility.FileUtility;

import java.io.File;
import java.io.FileOutputStream;

public class ImageStore {
	
	/**
	 * Milliseconds: 172800000 / 3600000 = 48 hours.
	 */
	private static final long EXPIRE_DURATION = 172800000;
    public static final String IMAGE_FILE_FORMAT = "%X_%d.%s";

    public ImageStore() {
        clearExpiredFiles();
    }

    public Bitmap getBitmap(final WebImage webImage) {
    	File imageFile = createImageFile(webImage);
    	Bitmap bitmap = null;
    	if (imageFile.exists()){
    		// An update request deletes the cached file and returns null, so the caller sees a
    		// miss and downloads again.
    		if(webImage.isNeedUpdate()){
    			GallaVanLog.log("ImageStoreLog", "image_deleted_for_update");
    			imageFile.delete();
    		}else{
	            // Catching Throwable rather than Exception also catches OutOfMemoryError from
	            // decoding a large file; decodeFile itself returns null for data it cannot decode.
	            try {
	                bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
	            } catch (Throwable e) {
	            	bitmap = null;
	                e.printStackTrace();
	            }
    		}
        }
        return bitmap;
    }

    public void putBitmap(WebImage webImage) {
        
    	// Does nothing when no bitmap is attached, so the disk is untouched until the image is
    	// set.
    	if(webImage.getImage() != null){
	    	File imageFile = null;
	    	FileOutputStream bitmapStream = null;
	        try {
	            imageFile = createImageFile(webImage);
	            bitmapStream = new FileOutputStream(imageFile);

	            Bitmap bitmap = webImage.getImage();
	            // PNG is lossless, so the quality argument of 100 does not change the output.
	            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bitmapStream);
	            bitmapStream.flush();
	            bitmapStream.close();
	        } catch (Exception e) {
	            e.printStackTrace();
	            if (bitmapStream != null) {
	                try {
	                    bitmapStream.close();
	                } catch (Exception e1) {
	                    // Ignore exception in attempt to close the stream.
	                }
	            }
	            // Deleting the partly written file keeps getBitmap from later finding a truncated
	            // image.
	            if (imageFile != null) {
	                try {
	                    imageFile.delete();
	                } catch (Exception e1) {
	                    // Ignore exception in attempt to delete a file.
	                }
	            }
	        }
    	}
    }

    /**
     * 通过图片URL地址，创建图片File.
     * 
     * @param webImage 该图片对象.
     * @return 封装的图片File.
     */
    public static File createImageFile(WebImage webImage) {
        String imageFileName = NetworkConfig.getLocalMediaFileName(webImage
                .getImageURL());
        File imageFile = null;
        // Permanent and regular images with the same URL get the same file name but different
        // files.
        if (webImage.isPermanent()) {
            imageFile = FileUtility.getPermanentImageFile(imageFileName);
        }else{
            imageFile = FileUtility.getImageFile(imageFileName);
        }
        return imageFile;
    }
    
    

    /**
     * 
     * 删除过期图片.
     */
    private void clearExpiredFiles() {
        // Only this temporary directory is swept; mkdirs creates it if it is absent.
        File dir = new File(FileUtility.getTempImagePath());
        dir.mkdirs();
        // Example: a file last modified 49 hours ago has lastModified below now minus 48 hours and
        // is deleted, while one from 47 hours ago is kept.
        long outDate = System.currentTimeMillis() - EXPIRE_DURATION;
        File[] files = dir.listFiles();
        // listFiles returns null if the path is not a readable directory.
        if (files != null) {
            for (File f : files) {
            	if(f.lastModified() < outDate){
            		f.delete();
            	}
            }
        }
    }

}
