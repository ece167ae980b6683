/*
 * Shrinks an image file in two stages until it fits within 720×960. It first decodes with a
 * power-of-two sample size, then scales exactly. The result is saved as JPEG at quality 80 in the
 * app cache under the source file's name. One lazily created instance is shared by all callers.
 */
package com.calrelio.android.supervision.utils.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按比例缩小到不超过 maxWidth × maxHeight，以 JPEG 写入缓存目录。
 */
public class CompressHelper {

    private static volatile CompressHelper INSTANCE;

    private Context mContext;
    private int maxWidth = 720;
    private int maxHeight = 960;
    private int quality = 80;

    private CompressHelper(Context context) {
        // Keeps only the application context, so the shared instance holds no Activity; the
        // context passed to later getDefault calls is ignored.
        mContext = context.getApplicationContext();
    }

    public static CompressHelper getDefault(Context context) {
        if (INSTANCE == null) {
            synchronized (CompressHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CompressHelper(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 返回压缩后的新文件（缓存目录下同名文件）。
     */
    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int inSampleSize = 1;
        // Example 4000×3000: inSampleSize doubles to 4, because each halving still leaves a side
        // at or above the limit, so the image decodes at about 1000×750.
        while (options.outWidth / (inSampleSize * 2) >= maxWidth || options.outHeight / (inSampleSize * 2) >= maxHeight) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        // In the example, min(720/1000, 960/750) = 0.72 gives 720×540. Images already within
        // bounds keep scale 1 and are not resized.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }

        // Compressing two files with the same name overwrites the first output.
        File outFile = new File(mContext.getCacheDir(), file.getName());
        try {
            FileOutputStream fos = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
        return outFile;
    }
}
