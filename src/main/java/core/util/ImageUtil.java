/*
 * Decodes and shrinks images. getResizedImage first decodes only the bounds to pick a power-of-two
 * sample size, decodes at that size, then scales and optionally rotates with a Matrix.
 * saveResizedImage runs it on a file and writes the result as JPEG.
 */
package core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 按最大宽高缩小图片.
 */
public class ImageUtil {

    /**
     * 从文件（data 不为空时从 data）解码，缩到 maxWidth×maxHeight 以内，degree 大于 0 时再旋转.
     */
    public static Bitmap getResizedImage(String path, byte[] data, int maxWidth, int maxHeight, int degree) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, data, options);
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving still leaves both sides at or above the
        // limits. For example, 4000×3000 with limits 800×600 goes 1, 2, 4 and stops there, since
        // 4000/8 = 500 < 800; the decode is then about 1000×750.
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(path, data, options);
        if (bitmap == null) {
            return null;
        }
        // Capped at 1 so small images are never enlarged. For the 1000×750 decode above it is
        // min(0.8, 0.8) = 0.8, giving 800×600.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Only positive degrees rotate; zero or negative values leave the orientation as decoded.
        if (degree > 0) {
            matrix.postRotate(degree);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap decode(String path, byte[] data, BitmapFactory.Options options) {
        return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options)
                : BitmapFactory.decodeFile(path, options);
    }

    /**
     * 缩小后以 JPEG 写到 dst；读不出图片时不写.
     */
    public static void saveResizedImage(String src, String dst, int maxWidth, int maxHeight, int degree) {
        Bitmap bitmap = getResizedImage(src, null, maxWidth, maxHeight, degree);
        if (bitmap == null) {
            return;
        }
        new File(dst).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(dst)) {
            // Written at JPEG quality 85, lower than CommonUtil.saveBitmap's 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
