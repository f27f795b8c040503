/*
 * Context-bound helpers: a network check, dp conversion, looking up other apps' icons and names
 * through PackageManager, copying a file into a folder and registering it with the media scanner,
 * building FileProvider share URIs, and starting the notification service or main screen. Instance
 * methods use the Context passed to the constructor. objectToString and stringToObject are static
 * and form a round trip of Java serialization plus Base64 for storing objects as text.
 */
package valromex.notisaver.whatsdelete.notificationsaver.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.channels.FileChannel;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.activities.MainActivity;
import valromex.notisaver.whatsdelete.notificationsaver.app.Constants;
import valromex.notisaver.whatsdelete.notificationsaver.service.NotificationService;

public class UtilMethods {
    private Context mContext;

    public UtilMethods(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns false when there is no active network, since getActiveNetworkInfo gives null then; a
     * network that is still connecting counts as connected.
     */
    public boolean isConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    /**
     * Scales by screen density and truncates, e.g. 3 dp at density 2.625 is 7.875, giving 7.
     */
    public int converDpToPx(int dps) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dps, mContext.getResources().getDisplayMetrics());
    }
    public Drawable getAppDrawable(String pkgName) {
        Drawable icon = null;
        try {
            icon = mContext.getPackageManager().getApplicationIcon(pkgName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return mContext.getResources().getDrawable(R.drawable.ic_app_placeholder);
        }
        return icon;
    }

    public Bitmap getAppIconByPkgName(String pkgName) {
        Drawable icon = null;
        try {
            icon = mContext.getPackageManager().getApplicationIcon(pkgName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (icon == null) {
            return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_app_placeholder);
        }

        if (icon instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
            if (bitmapDrawable.getBitmap() != null) {
                return ImageUtils.getBitmapFromDrawable((bitmapDrawable),mContext);
            }
        }

        // Non-bitmap icons are drawn onto a new ARGB bitmap at their intrinsic size; drawables
        // with no intrinsic size, which report -1, get a 1x1 bitmap.
        Bitmap bitmap = null;
        if (icon.getIntrinsicWidth() <= 0 || icon.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap
            // will be created of 1x1 pixel
        } else {
            bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Without bounds a drawable draws into an empty rectangle, so this stretches it over the
        // whole canvas.
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        if (bitmap != null){
            return bitmap;

        }else {
            return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_app_placeholder);

        }
    }

    /**
     * Copies the file at filePath into Constants.WA_STATUSES_PATH under fileName, never
     * overwriting an existing file, then asks the media scanner to index the copy and reports the
     * outcome by toast.
     */
    @SuppressLint("WrongConstant")
    public void downloadFile(String filePath, String fileName)  {

        try {
            File sourceFile = new File(filePath);
            String filePathDes = Constants.WA_STATUSES_PATH;

            File statusDir = new File(filePathDes);
            if (!statusDir.exists()) {
                // If the folder cannot be created, opening the output stream below throws
                // FileNotFoundException, which ends in the Error toast.
                statusDir.mkdirs();
            }
            // The path is joined by plain string concatenation, so the separator must come from
            // the constant or the name.
            File destinationFile = new File(filePathDes+fileName);

            if (!destinationFile.exists()) {

                FileChannel src = null;
                FileChannel dst = null;
                try {
                    src = new FileInputStream(sourceFile).getChannel();
                    dst = new FileOutputStream(destinationFile).getChannel();
                    // Copies src.size() bytes starting at position 0 of the destination; the
                    // finally block closes whichever channels were opened, even when the copy
                    // throws.
                    dst.transferFrom(src, 0, src.size());
                } finally {
                    if (src != null)
                        src.close();
                    if (dst != null)
                        dst.close();
                }
                refreshGallery(destinationFile.getAbsolutePath());
                Toast.makeText(mContext, "Saved", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Already Saved", Toast.LENGTH_SHORT).show();

            }
        }catch (IOException e){
            e.printStackTrace();
            Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    // Tell the media scanner about the new file so that it is
    // immediately available to the user.
    private void refreshGallery(String filePath) {
        // The scan runs asynchronously; with null MIME types the scanner infers the type from the
        // file extension, and the empty listener ignores the result.
        MediaScannerConnection.scanFile(mContext,
                new String[]{filePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
    }
    /**
     * A content Uri of the app's FileProvider for a file on external storage, which the app that
     * receives it can read.
     */
    public Uri getShareUri(File file) {
        // The authority must match the provider declared as the package name plus .fileprovider,
        // and getUriForFile throws IllegalArgumentException for a file outside that provider's
        // configured paths.
        return FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
    }

    /**
     * Returns the app's display label, or an empty string when the package is not installed.
     */
    @SuppressLint("WrongConstant")
    public String getAppName(String pkgName) {
        final PackageManager pm = mContext.getPackageManager();
        ApplicationInfo ai;
        String applicationName = "";
        try {
            ai = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            applicationName = (String) pm.getApplicationLabel(ai);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationName;
    }

    /**
     * Serializes with ObjectOutputStream into Base64 without padding or line breaks, giving one
     * line of ASCII; returns null on IOException, for instance when a field of the object is not
     * serializable.
     */
    public static  String objectToString(Serializable object) {
        ByteArrayOutputStream byteArrayOutputStream =
                new ByteArrayOutputStream();
        try {
            ObjectOutputStream outputStream =
                    new ObjectOutputStream(new Base64OutputStream(byteArrayOutputStream, Base64.NO_PADDING | Base64.NO_WRAP));
            outputStream.writeObject(object);
            // Closing before reading the buffer is required: it flushes the object stream and
            // makes the Base64 stream write its final partial group.
            outputStream.close();

            return byteArrayOutputStream.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reverses objectToString with the same Base64 flags; null input, malformed text or an unknown
     * class all end in null, and the caller must cast the result.
     */
    public  static Object stringToObject(String objectString) {

        try {
            ObjectInputStream inputStream =
                    new ObjectInputStream
                            (new Base64InputStream(new ByteArrayInputStream(objectString.getBytes()),
                                    Base64.NO_PADDING | Base64.NO_WRAP));
            return inputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public  void startServiceIfRequired() {
        // The static flag on NotificationService decides; when it reads true, nothing is started.
        if (!NotificationService.IS_SERVICE_RUNNING) {
            Intent intent = new Intent(mContext, NotificationService.class);
            // From Android 8.0 a background start must go through startForegroundService, and the
            // service must then call startForeground within a few seconds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.startForegroundService(intent);
            } else {
                mContext.startService(intent);
            }
        }
    }
    public void openMainActvityAgain(){
        MainActivity.start(mContext);
    }


}
