/*
 * Converts app icons between Drawable, Bitmap and PNG bytes, so icons can be stored as byte arrays
 * and turned back into bitmaps. Only BitmapDrawable inputs keep their own image; other drawables
 * give the bundled placeholder bitmap. getByteFromBitmap returns an empty array and
 * getBitmapFromBytes returns null when they fail, so callers must check for both.
 */
package valromex.notisaver.whatsdelete.notificationsaver.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import valromex.notisaver.whatsdelete.notificationsaver.R;

public class ImageUtils {

    /**
     * Vector, adaptive or other non-bitmap drawables are not rasterized here; they come back as
     * the placeholder.
     */
    public static Bitmap getBitmapFromDrawable(Drawable drawable, Context context) {
        try {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                return bitmapDrawable.getBitmap();
            }

            // Reached only for non-bitmap drawables, since the instanceof check above returns
            // first.
            return ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_app_placeholder)).getBitmap();
        } catch (ClassCastException e) {
            e.printStackTrace();
            return ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_app_placeholder)).getBitmap();

        }

    }

    public static byte[] getByteArrayFromDrawable(Drawable drawable, Context context) {
        // Get the icon
        Bitmap bitmap = null;
        byte[] imagebyes = new byte[0];
        ByteArrayOutputStream compressedStream = new ByteArrayOutputStream();

        try {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                bitmap = bitmapDrawable.getBitmap();
            } else {
                bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_app_placeholder)).getBitmap();
            }

            // PNG is lossless, so the quality argument of 10 is ignored and the full image is
            // kept.
            bitmap.compress(Bitmap.CompressFormat.PNG, 10, compressedStream);

            imagebyes = compressedStream.toByteArray();

            try {
                compressedStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return imagebyes;
        } catch (ClassCastException e) {
            e.printStackTrace();
            bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_app_placeholder)).getBitmap();
            bitmap.compress(Bitmap.CompressFormat.PNG, 10, compressedStream);

            imagebyes = compressedStream.toByteArray();
            try {
                compressedStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                compressedStream.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
        return imagebyes;
    }
    /**
     * decodeStream returns null for empty or undecodable bytes, and a null array throws inside the
     * try, which also ends in null.
     */
    public static Bitmap getBitmapFromBytes(byte[] bytes) {
        InputStream in = null;
        try {
            in = new ByteArrayInputStream(bytes);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return null;
        }


    }

    /**
     * Inverse of getBitmapFromBytes; a null bitmap throws at compress and ends as an empty array,
     * which getBitmapFromBytes then turns into null.
     */
    public static byte[] getByteFromBitmap(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            bmp.compress(Bitmap.CompressFormat.PNG, 10, out);
            byte[] imgBytes = out.toByteArray();
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return imgBytes;
        } catch (Throwable th) {
            try {
                out.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return new byte[0];

    }
}
