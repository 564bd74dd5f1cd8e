/*
 * Saves a bitmap as a JPEG in an app-private image folder and uploads an image file for a
 * same-item search, reporting each outcome through LiveData. saveImage wipes the folder first,
 * writes the new file and posts it to the file LiveData. uploadImage asks the router for a
 * product-detail provider, then handles both replies. The success reply stores the result in the
 * image-same service and posts an ImageData with no exception. Both replies clear the loading
 * flag. Each LiveData is created on first access through its getter, so callbacks and observers
 * share one instance.
 */
package com.gallavan.app.image.picture.vm;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.image.provider.ImageSameProvider;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.router.image.IImageSameService;
import com.dalrarix.router.GoRouter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ImageViewModel extends AndroidViewModel {
    private MutableLiveData<ImageData> imageDataMutableLiveData;
    private MutableLiveData<Boolean> loadingLiveData;
    private ImageSameProvider mImageSameProvider;
    //保存图片
    private MutableLiveData<File> fileMutableLiveData;

    public ImageViewModel(Application application) {
        super(application);
    }


    /**
     * 保存图片到手机
     *
     * @param mBitmap
     */
    public void saveImage(Bitmap mBitmap, String imageName) {
        // A null bitmap returns quietly, so no file is posted and observers get no signal.
        if (mBitmap == null) {
            return;
        }
        String savePath = "data/data/" + getApplication().getPackageName() + "/image/";
        // Removing the whole folder keeps only the newest image on disk. Its boolean result is
        // ignored, so a missing folder on first use is harmless.
        deleteDirectory(savePath);
        File file = new File(savePath + imageName + ".jpg");
        //构建目录以及目录下的文件
        try {
            // After the folder has been deleted the file is absent, so the parent directories are
            // rebuilt here before the file is created.
            if (!file.exists())
                file.getParentFile().mkdirs();
            // createNewFile returns false rather than throwing when the file already exists, and
            // the stream below truncates it anyway.
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. The stream is closed only on success; on an
            // IOException nothing is posted.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            getFileMutableLiveData().postValue(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void uploadImage(File imageFile) {
        // The path is captured once so that both callbacks report the same file, even though they
        // run later.
        String imagePath = imageFile.getAbsolutePath();
        IProductDetailProvider productDetailProvider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        // Without a registered provider the upload is dropped, and neither the loading flag nor
        // the result LiveData changes.
        if (productDetailProvider == null) return;
        productDetailProvider.requestSameImageOfUploadImageFile(imageFile, (result) -> {
            getLoadingLiveData().postValue(false);
            IImageSameService imageSameService = GoRouter.getInstance().getService(IImageSameService.class);
            if (imageSameService != null) {
                // The raw result is handed to the image-same service rather than posted, so other
                // screens can read it from there.
                imageSameService.setImageSameData(result);
            }
            getImageDataMutableLiveData().postValue(new ImageData(imagePath, null));
            // The lambda must return a value; null is returned and the callback has no other
            // output.
            return null;
        }, (e) -> {
            getLoadingLiveData().postValue(false);
            // Verification exceptions clear the loading flag but post no ImageData, so observers
            // see no result for them.
            if (!ExceptionManager.isVerificationException(e)) {
                getImageDataMutableLiveData().postValue(new ImageData(imagePath, e));
            }
            return null;
        });
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param sPath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    private boolean deleteDirectory(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        // The path always ends with a separator at this point; for example "a/b" becomes "a/b/".
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println("删除目录失败：" + sPath + "不存在！");
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Children are removed depth first and the loop stops at the first failure, leaving the
        // remaining entries in place.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } //删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) {
            System.out.println("删除目录失败！");
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            System.out.println("删除目录" + sPath + "成功！");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除单个文件
     *
     * @param sPath 被删除文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String sPath) {
        // Returns true only when the path is an existing regular file and the delete succeeds. A
        // directory or a missing path gives false.
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                System.out.println("删除单个文件" + sPath + "成功！");
                return true;
            } else {
                System.out.println("删除单个文件" + sPath + "失败！");
                return false;
            }
        } else {
            System.out.println("删除单个文件失败：" + sPath + "不存在！");
            return false;
        }
    }

    /**
     * Carries the uploaded file's path. A null exception means the upload succeeded.
     */
    public static class ImageData {
        private String imagePath;
        private Exception e;

        public ImageData(String path, Exception e) {
            this.imagePath = path;
            this.e = e;
        }

        public String getImagePath() {
            return imagePath;
        }


        public Exception getException() {
            return e;
        }
    }

    public MutableLiveData<ImageData> getImageDataMutableLiveData() {
        if (imageDataMutableLiveData == null) {
            imageDataMutableLiveData = new MutableLiveData<>();
        }
        return imageDataMutableLiveData;
    }


    public MutableLiveData<Boolean> getLoadingLiveData() {
        if (loadingLiveData == null) {
            loadingLiveData = new MutableLiveData<>();
        }
        return loadingLiveData;
    }


    public MutableLiveData<File> getFileMutableLiveData() {
        if (fileMutableLiveData == null) {
            fileMutableLiveData = new MutableLiveData<>();
        }
        return fileMutableLiveData;
    }
}
