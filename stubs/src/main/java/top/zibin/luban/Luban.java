/* Stand-in: Luban (top.zibin.luban, not served by any registry). Compresses images as Luban does, with the
 * platform's Bitmap APIs: a file over ignoreBy KB is decoded with a sample size chosen from its sides, turned
 * upright by its EXIF orientation and written as a JPEG (quality 60) into the target folder; a smaller one is
 * returned as it is. launch() works on a background thread and reports on the main thread; get() works at once. */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Luban {
    private final Context context;
    private final List<File> files;
    private final int ignoreBy;
    private final String targetDir;
    private final OnCompressListener listener;

    private Luban(Builder builder) {
        context = builder.context;
        files = builder.files;
        ignoreBy = builder.ignoreBy;
        targetDir = builder.targetDir;
        listener = builder.listener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private File compress(File source) throws IOException {
        if (source.length() <= ignoreBy * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        int degrees = degrees(source);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // With no target folder this stub writes into the app's internal cache, while Luban uses a
        // folder of the same name under the external cache.
        File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        File target = new File(dir, System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    private static int sampleSize(int width, int height) {
        width = width % 2 == 1 ? width + 1 : width;
        height = height % 2 == 1 ? height + 1 : height;
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        if (longSide <= 0) {
            return 1;
        }
        float scale = (float) shortSide / longSide;
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide < 10240) {
                return 4;
            }
            return Math.max(1, longSide / 1280);
        } else if (scale <= 0.5625 && scale > 0.5) {
            return Math.max(1, longSide / 1280);
        }
        return Math.max(1, (int) Math.ceil(longSide / (1280.0 / scale)));
    }

    private static int degrees(File file) {
        try {
            switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static final class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int ignoreBy = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        public Builder load(String path) {
            return load(new File(path));
        }

        /** Files of at most this many KB are left as they are. */
        public Builder ignoreBy(int size) {
            ignoreBy = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public List<File> get() throws IOException {
            Luban luban = new Luban(this);
            List<File> results = new ArrayList<>();
            for (File file : luban.files) {
                results.add(luban.compress(file));
            }
            return results;
        }

        public void launch() {
            final Luban luban = new Luban(this);
            final Handler main = new Handler(Looper.getMainLooper());
            // With no files loaded this stub reports nothing, while Luban calls onError with a
            // NullPointerException.
            for (final File file : luban.files) {
                if (luban.listener != null) {
                    main.post(luban.listener::onStart);
                }
                // This stub gives each file its own thread, so results for several files may
                // arrive in any order, while Luban compresses them one after another on a serial
                // executor.
                new Thread(() -> {
                    try {
                        File result = luban.compress(file);
                        if (luban.listener != null) {
                            main.post(() -> luban.listener.onSuccess(result));
                        }
                    } catch (IOException | RuntimeException e) {
                        if (luban.listener != null) {
                            main.post(() -> luban.listener.onError(e));
                        }
                    }
                }, "Luban").start();
            }
        }
    }
}
