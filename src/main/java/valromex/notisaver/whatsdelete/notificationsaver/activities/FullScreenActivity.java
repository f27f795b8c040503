/*
 * Shows one saved status file full screen, as a zoomable image when its type contains "jpg" and
 * otherwise as a video thumbnail with a play button. The WAStatus arrives as a serializable extra
 * from newIntent, and onCreate binds views and listeners through init before reading it. One click
 * handler serves the four views: download copies the file through UtilMethods and greys the icon,
 * play and share hand a content Uri to other apps, and tapping the image toggles the bottom bar.
 */
package valromex.notisaver.whatsdelete.notificationsaver.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.model.WAStatus;
import valromex.notisaver.whatsdelete.notificationsaver.utils.UtilMethods;

public class FullScreenActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String STATUS_INFO = "status_info";
    private static final String TAG = "FullScreenActivity";
    private SubsamplingScaleImageView mImgStatusThumb;
    private ImageView mImgIcDownload;
    private ImageView mImgIcShare;
    private ImageView mImgIcPlay;
    private LinearLayout mLayoutBottom;
    private WAStatus mStatus;

    /**
     * Starts the activity directly rather than returning the intent.
     */
    public static void newIntent(Context context, WAStatus status) {
        Intent intent = new Intent(context, FullScreenActivity.class);
        intent.putExtra(STATUS_INFO, status);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        // Views must be bound before the status is read, because the image and the play and
        // download icons are set right after.
        init();
        mStatus = (WAStatus) getIntent().getSerializableExtra(STATUS_INFO);
        // A missing status only shows a toast; no image or icon state is set.
        if (mStatus != null) {
            Bitmap thumbnail;
            // Any type that does not contain "jpg" takes the video branch.
            if (mStatus.getStatusType().contains("jpg")) {
                thumbnail = BitmapFactory.decodeFile(mStatus.getFilePath());
                if (thumbnail != null) {
                    mImgStatusThumb.setImage(ImageSource.bitmap(thumbnail));
                } else {
                    Toast.makeText(this, "Error Loading Picture!", Toast.LENGTH_SHORT).show();
                }
                mImgIcPlay.setVisibility(View.GONE);
            } else {
                // Builds a small video thumbnail; null comes back when no frame can be read, which
                // gives the error toast.
                thumbnail = ThumbnailUtils.createVideoThumbnail(mStatus.getFilePath(), MediaStore.Images.Thumbnails.MINI_KIND);
                if (thumbnail != null) {
                    mImgStatusThumb.setImage(ImageSource.bitmap(thumbnail));
                } else {
                    Toast.makeText(this, "Error Loading Thumbnail!", Toast.LENGTH_SHORT).show();
                }
                mImgIcPlay.setVisibility(View.VISIBLE);
            }
            // Download icon state depends on whether a copy already exists at the destination
            // path.
            checkIfAlreadyDownloaded();
        } else {
            Toast.makeText(this, "Error Loading Picture/Video!", Toast.LENGTH_SHORT).show();
        }
    }

    private void checkIfAlreadyDownloaded() {
        File file = new File(mStatus.getDestPath());
        if (file.exists()) {
            mImgIcDownload.setImageResource(R.drawable.ic_file_download_grey);
        } else {
            mImgIcDownload.setImageResource(R.drawable.ic_file_download);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgIcDownloadFullScreenActivity:
                new UtilMethods(this).downloadFile(mStatus.getFilePath(), mStatus.getFileName());
                // The icon is greyed right after the download call, without checking its outcome.
                mImgIcDownload.setImageResource(R.drawable.ic_file_download_grey);
                break;
            case R.id.imgIcPlayButtonFullScreenActivity:
                playVideo();
                break;
            case R.id.imgIcShareFullScreenActivity:
                doShareFile();
                break;
            case R.id.imgStatusThumbFullScreenActivity:
                // Tapping the image shows or hides the bottom action bar.
                shiftVisibility();
        }
    }

    private void playVideo() {
        // The file goes to the viewer as a content Uri it may read, typed as video/mp4.
        // setDataAndType replaces the data set in the constructor.
        Uri video = new UtilMethods(this).getShareUri(new File(mStatus.getFilePath()));
        Intent videoIntent = new Intent(Intent.ACTION_VIEW, video);
        videoIntent.setDataAndType(video, "video/mp4");
        videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(videoIntent);
    }

    private void doShareFile() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            // The MIME type comes from the file name's ending; a name ending in neither "jpg" nor
            // "mp4" leaves the intent without a type.
            if (mStatus.getFileName().endsWith("jpg")) {
                share.setType("image/jpeg");
            }
            if (mStatus.getFileName().endsWith("mp4")) {
                share.setType("video/mp4");
            }
            // The shared stream is the status file shown, whether or not it has been downloaded,
            // as a content Uri that the receiving app can read.
            share.putExtra(Intent.EXTRA_STREAM, new UtilMethods(this).getShareUri(new File(mStatus.getFilePath())));
            startActivity(Intent.createChooser(share, "Share Using"));
        } catch (Exception e) {
            // Any failure while building or launching the share is only printed; the user sees
            // nothing.
            e.printStackTrace();
        }
    }

    /**
     * Flips the bar between VISIBLE and GONE, so repeated taps alternate.
     */
    private void shiftVisibility() {
        if (mLayoutBottom.getVisibility() == View.VISIBLE) {
            mLayoutBottom.setVisibility(View.GONE);
        } else {
            mLayoutBottom.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        mImgStatusThumb = findViewById(R.id.imgStatusThumbFullScreenActivity);
        mImgIcDownload = findViewById(R.id.imgIcDownloadFullScreenActivity);
        mImgIcShare = findViewById(R.id.imgIcShareFullScreenActivity);
        mLayoutBottom = findViewById(R.id.layoutBottomFullScreenActivity);
        mImgIcPlay = findViewById(R.id.imgIcPlayButtonFullScreenActivity);
        setClickListeners();
    }

    private void setClickListeners() {
        // Every view routes to onClick, which picks the action by view id.
        mImgIcDownload.setOnClickListener(this);
        mImgIcShare.setOnClickListener(this);
        mImgStatusThumb.setOnClickListener(this);
        mImgIcPlay.setOnClickListener(this);
    }
}
