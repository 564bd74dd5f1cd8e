/*
 * Saves images into the shared Pictures collection through MediaStore and offers a few standalone
 * image helpers. Both saveToAlbum overloads run the same steps in order. First, insertMediaImage
 * creates a media row and returns its content Uri. Next, outputStream opens that Uri, the bytes or
 * compressed bitmap are written and the stream is closed, and finishPending then makes the entry
 * visible. On Android 10 and later the row carries a relative path and IS_PENDING set to 1. On
 * older versions an absolute file is chosen, renamed with a "(n)" suffix while that path is taken,
 * and handed back through an OutputFileTaker so finishPending can record its size and request a
 * media scan.
 */
package com.gallavan.core.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import org.apache.commons.codec.binary.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageExt {
    private static final String TAG = "ImageExt1";

    /**
     * Carries the file chosen by insertMediaImage back to the saving method; it is set only on the
     * pre-Android-10 path and stays null otherwise, which finishPending treats as no size to
     * record. Being a non-static inner class, it can only be created from an ImageExt instance.
     */
    private class OutputFileTaker {
        File file;
    }

    /**
     * Top-level shared directory for every save: the RELATIVE_PATH prefix on Android 10 and later,
     * and the public directory the file is placed under on older versions.
     */
    private static String ALBUM_DIR = Environment.DIRECTORY_PICTURES;

    /**
     * Returns null without touching MediaStore when the file can't be read or opened; otherwise
     * delegates to the stream overload and closes the input stream in the finally block even if
     * saving throws.
     */
    public Uri copyToAlbum(Context context, String fileName, String relativePath, File file) {
        if (!file.canRead() || !file.exists()) {
            Log.w(TAG, "check: read file error: this");
            return null;
        }
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        try {
            return saveToAlbum(context, is, fileName, relativePath);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null only when the row can't be inserted. If the output stream can't be opened, the
     * Uri of the inserted row is returned without calling finishPending. A read or write exception
     * is logged, and finishPending still runs afterwards.
     */
    public Uri saveToAlbum(Context context, InputStream is, String fileName, String relativePath) {
        ContentResolver resolver = context.getContentResolver();
        OutputFileTaker taker = new OutputFileTaker();
        Uri uri = insertMediaImage(resolver, fileName, relativePath, taker);
        if (uri == null) {
            Log.w(TAG, "insert: error: uri == null");
            return null;
        }
        OutputStream outputStream = outputStream(resolver, uri);
        if (outputStream != null) {
            //将InputStream中的内容写入OutputStream中
            try {
                // Copies in 1024-byte chunks until read reports no bytes (0 or -1 at end of
                // stream).
                byte[] bytes = new byte[1024];
                int length = 0;
                while ((length = is.read(bytes)) > 0) {
                    outputStream.write(bytes, 0, length);
                }
                outputStream.close();
            } catch (Exception e) {
                Log.d(TAG, "saveToAlbum: ---");
            } finally {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs only after the stream is closed, so the content is complete before the row is
            // unpended or the scan broadcast goes out.
            finishPending(context, resolver, taker.file, uri);
        }
        return uri;
    }

    public Uri saveToAlbum(Context context, Bitmap bitmap,
                           String fileName, String relativePath,
                           int quality) {
        // A quality of 0 means "use 75"; any other value is passed through unchanged, e.g. 90
        // stays 90.
        int defaultQuality = quality == 0 ? 75 : quality;
        ContentResolver resolver = context.getContentResolver();
        OutputFileTaker taker = new OutputFileTaker();
        Uri uri = insertMediaImage(resolver, fileName, relativePath, taker);
        if (uri == null) {
            Log.w(TAG, "insert: error: uri == null");
            return null;
        }
        OutputStream outputStream = outputStream(resolver, uri);
        if (outputStream != null) {
            // The format follows the file name's extension (see getBitmapFormat), so "a.jpg" is
            // written as JPEG; compress's boolean result is not checked, so the Uri is returned
            // either way.
            bitmap.compress(getBitmapFormat(fileName), defaultQuality, outputStream);
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            finishPending(context, resolver, taker.file, uri);
        }
        return uri;
    }

    // ContentResolver构造输出流
    private OutputStream outputStream(ContentResolver resolver, Uri uri) {
        // Turns a FileNotFoundException from the provider into a null return, so each caller must
        // null-check before writing.
        try {
            OutputStream outputStream = resolver.openOutputStream(uri);
            return outputStream;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 保存后需要调用此方法或者发广播
    private void finishPending(Context context, ContentResolver resolver, File imagePath, Uri imageUri) {
        ContentValues values = new ContentValues();
        // Below Android 10, the SIZE column is filled from the written file's length, skipped when
        // no file was recorded, and a scan broadcast is sent for the Uri. On Android 10 and later,
        // clearing IS_PENDING is the only update, and it makes the row visible to other apps.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (imagePath != null) {
                long length = imagePath.length();
                values.put(MediaStore.Images.Media.SIZE, length);
            }
            //Android 10.0以下版本发送广播以更新相册
            resolver.update(imageUri, values, null, null);
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
            context.sendBroadcast(scanIntent);
        } else {
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(imageUri, values, null, null);
        }
    }

    /**
     * Matches on the lower-cased extension, e.g. "Photo.JPEG" becomes "photo.jpeg" and maps to
     * JPEG; any other ending, including ".gif", falls back to PNG.
     */
    private Bitmap.CompressFormat getBitmapFormat(String fileName) {
        String temp = fileName.toLowerCase();
        if (temp.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        } else if (temp.endsWith(".jpg") || temp.endsWith(".jpeg")) {
            return Bitmap.CompressFormat.JPEG;
        } else if (temp.endsWith(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.PNG;
    }

    /**
     * Unlike getBitmapFormat, this also recognises ".gif" and returns null for unknown extensions;
     * a null fileName throws from toLowerCase.
     */
    public static String getMimeType(String fileName) {
        String temp = fileName.toLowerCase();
        if (temp.endsWith(".png")) {
            return "image/png";
        }
        if (temp.endsWith(".jpeg") || temp.endsWith(".jpg")) {
            return "image/jpeg";
        }

        if (temp.endsWith(".webp")) {
            return "image/webp";
        }

        if (temp.endsWith(".gif")) {
            return "image/gif";
        }

        return null;
    }

    // 生成Content Uri
    private Uri insertMediaImage(ContentResolver resolver, String displayName,
                                 String subFolder, OutputFileTaker taker) {
        String mIMEType = getMimeType(displayName);
        ContentValues values = new ContentValues();
        // With an unrecognised extension the MIME_TYPE column is simply left out of the insert.
        if (mIMEType != null) {
            values.put(MediaStore.Images.Media.MIME_TYPE, mIMEType);
        }

        // These columns hold seconds, hence the division, e.g. 12345 ms becomes 12.
        long timeStamp = System.currentTimeMillis() / 1000;
        values.put(MediaStore.Images.Media.DATE_ADDED, timeStamp);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, timeStamp);
        Uri insertUri;

        // Here the provider places the file from DISPLAY_NAME and RELATIVE_PATH, e.g. subFolder
        // "Shop" gives "Pictures/Shop"; IS_PENDING = 1 keeps the row hidden until finishPending
        // clears it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String relativePath;
            if (subFolder != null) {
                relativePath = ALBUM_DIR + "/" + subFolder;
            } else {
                relativePath = ALBUM_DIR;
            }

            values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
            values.put(MediaStore.Images.Media.IS_PENDING, 1);

            insertUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            // On older versions the target directory must exist first; if mkdirs fails, null is
            // returned and no row is inserted.
            File imageFile = Environment.getExternalStoragePublicDirectory(ALBUM_DIR);
            if (subFolder != null) {
                imageFile = new File(imageFile, subFolder);
            }

            if (!imageFile.exists()) {
                boolean isSuccess = imageFile.mkdirs();
                if (!isSuccess) {
                    Log.e(TAG, "save: error: can't create Pictures directory");
                    return null;
                }
            }


            File saveFile = new File(imageFile, displayName);

            // 文件已存在时按 名称(序号).扩展名 重新命名
            int dotIndex = displayName.lastIndexOf('.');
            // Example: "a.png" gives base "a" and extension "png". A name without a dot, such as
            // "cover", keeps the whole name as base with an empty extension, so renames become
            // "cover(1).".
            String baseName = dotIndex > 0 ? displayName.substring(0, dotIndex) : displayName;
            String extension = dotIndex > 0 ? displayName.substring(dotIndex + 1) : "";
            int index = 1;
            // Probes "a.png", then "a(1).png", "a(2).png" and so on until queryMediaImage28 finds
            // neither a readable file nor a MediaStore row at that path; index is advanced after
            // each probe, so the first rename is "(1)".
            Uri uri28 = queryMediaImage28(saveFile.getAbsolutePath(), resolver);
            while (uri28 != null) {
                saveFile = new File(imageFile, baseName + "(" + index + ")." + extension);
                uri28 = queryMediaImage28(saveFile.getAbsolutePath(), resolver);
                index++;
            }

            // DISPLAY_NAME is the possibly renamed name, not necessarily the one the caller asked
            // for.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, saveFile.getName());
            String absolutePath = saveFile.getAbsolutePath();

            Log.v(TAG, "save file: $imagePath");

            values.put(MediaStore.Images.Media.DATA, absolutePath);

            // Recorded so finishPending can read the file's length after the bytes have been
            // written.
            taker.file = saveFile;
            insertUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        // insert may return null, which every saveToAlbum caller treats as failure and returns
        // null.
        Uri insert = resolver.insert(insertUri, values);

        return insert;
    }

    /**
     * Reports whether an absolute path is already taken. A readable file there yields its file
     * Uri; otherwise the first MediaStore row whose DATA equals the path yields its content Uri;
     * null means the path is free. It is called only from the pre-Android-10 branch of
     * insertMediaImage.
     */
    private Uri queryMediaImage28(String imagePath, ContentResolver resolver) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //Android 10.0以上直接返回null
            return null;
        } else {
            File imageFile = new File(imagePath);
            if (imageFile.canRead() && imageFile.exists()) {
                Log.v(TAG, "query: path: $imagePath exists");
                Uri fromFile = Uri.fromFile(imageFile);
                return fromFile;
            }

            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.DATA + "== ?",
                    new String[]{imagePath},
                    null);
            try {
                // Only the first matching row is used; its _ID is appended to the collection Uri.
                if (cursor.moveToNext()) {
                    int id = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
                    long imgId = cursor.getLong(id);
                    Uri existsUri = ContentUris.withAppendedId(uri, imgId);
                    Log.v(TAG, "query: path: $imagePath exists uri: $existsUri");
                    return existsUri;
                }
            } finally {
                cursor.close();
            }
        }

        return null;
    }


  public static File getFileFromMediaUri(Context context, Uri uri){
        if(uri != null){
            String scheme = uri.getScheme();
            if(scheme == null)
                return new File(uri.toString());
            else if(scheme.toString().compareTo("content")==0){
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if(cursor != null){
                    cursor.moveToFirst();
                    String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    cursor.close();
                    if(filePath != null)
                        return new File(filePath);
                }
            }
            else if(scheme.toString().compareTo("file")==0){
                return new File(uri.toString().replace("file://", ""));
            }
        }
        return null;
    }

    /**
     * Returns null for an empty path or when opening or reading fails. Otherwise the whole file is
     * read into one array sized by available().
     */
    public static String imageToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            //用默认的编码格式进行编码
            result = new Base64().encodeToString(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The prefix turns the plain encoding into a data URI, so an encoded body X becomes
        // "data:image/jpeg;base64,X" whatever the file's real format.
        if (!TextUtils.isEmpty(result)) {
            if (!result.startsWith("data:image")) {
                result = "data:image/jpeg;base64," + result;
            }
        }

        return result;
    }

}
