/*
 * Writes three files into the statuses folder, then opens the com.whatsapp row of the main list,
 * which starts a pager screen whose second fragment lists the status files. A picture is shared
 * before it is downloaded, downloaded with the row's icon, and shared again from full screen. The
 * video's play button starts a viewer intent. The pager screen is opened again after a file with
 * no extension is added, to check that it is listed too.
 */
package valromex.notisaver.whatsdelete.notificationsaver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import valromex.notisaver.whatsdelete.notificationsaver.activities.FullScreenActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.MainActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.WAViewPagerActivity;
import valromex.notisaver.whatsdelete.notificationsaver.app.Constants;

/**
 * The statuses tab lists the status files, shares one not yet downloaded, downloads it and
 * opens it full screen.
 */
public class StatusTest extends AppTestBase {

    @Test
    public void statusIsListedSharedDownloadedAndOpenedFullScreen() throws Exception {
        // Constants gives the folder that statuses are read from; mkdirs creates it if needed.
        File statuses = new File(Constants.WHATSAPP_STATUSES_LOCATION);
        statuses.mkdirs();
        byte[] picture = "picture".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(statuses, "friend.jpg").toPath(), picture);
        Files.write(new File(statuses, "clip.mp4").toPath(), "video".getBytes(StandardCharsets.UTF_8));
        installApp("com.whatsapp", "WhatsApp");
        grantNotificationAccess();
        MainActivity main = startApp();
        // The notification gives the main list a com.whatsapp row, and clicking that row opens the
        // pager screen.
        post("com.whatsapp", "Ann", "hello", 1000);
        row(main.findViewById(R.id.rv_notifications), 0).performClick();
        WAViewPagerActivity pager = next(main, WAViewPagerActivity.class);
        shadowOf(pager.getMainLooper()).idle();

        // Fragment index 1 is the statuses tab; the looper was idled first so the pager has
        // attached its fragments.
        View statusTab = pager.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView list = statusTab.findViewById(R.id.recyclerWAStatusFragment);
        View row = statusRow(list, "friend.jpg");
        row.performClick();
        FullScreenActivity notDownloaded = next(pager, FullScreenActivity.class);
        notDownloaded.findViewById(R.id.imgIcShareFullScreenActivity).performClick();
        // Sharing starts a chooser; the real share intent is its EXTRA_INTENT, and its stream URI
        // must read back the source file's bytes.
        Intent share = shadowOf(notDownloaded).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("picture", readShared(share.getParcelableExtra(Intent.EXTRA_STREAM)));

        row.findViewById(R.id.imgIcDownloadWAStatusItemWAStatusList).performClick();
        File copy = new File(Constants.WA_STATUSES_PATH + "friend.jpg");
        // Downloading copies the file byte for byte into WA_STATUSES_PATH under the same name.
        assertArrayEquals(picture, Files.readAllBytes(copy.toPath()));

        // A file whose name has no dot is listed as well.
        Files.write(new File(statuses, "notes").toPath(), picture);
        row(main.findViewById(R.id.rv_notifications), 0).performClick();
        WAViewPagerActivity again = next(main, WAViewPagerActivity.class);
        shadowOf(again.getMainLooper()).idle();
        View listed = again.getSupportFragmentManager().getFragments().get(1).getView();
        // Three rows: friend.jpg, clip.mp4 and notes.
        assertEquals(3, ((RecyclerView) listed.findViewById(R.id.recyclerWAStatusFragment)).getAdapter().getItemCount());

        // The row from the first pager is clicked again, now that its file has been downloaded.
        row.performClick();
        FullScreenActivity fullScreen = next(pager, FullScreenActivity.class);
        ImageView download = fullScreen.findViewById(R.id.imgIcDownloadFullScreenActivity);
        // The downloaded file shows the ic_file_download_grey icon, and sharing it still yields
        // the same bytes.
        assertEquals(R.drawable.ic_file_download_grey, shadowOf(download.getDrawable()).getCreatedFromResId());
        fullScreen.findViewById(R.id.imgIcShareFullScreenActivity).performClick();
        share = shadowOf(fullScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("picture", readShared(share.getParcelableExtra(Intent.EXTRA_STREAM)));

        statusRow(list, "clip.mp4").performClick();
        FullScreenActivity video = next(pager, FullScreenActivity.class);
        video.findViewById(R.id.imgIcPlayButtonFullScreenActivity).performClick();
        Intent play = shadowOf(video).getNextStartedActivity();
        // The viewer intent carries the mp4 MIME type and a URI that reads back the video file's
        // bytes.
        assertEquals("video/mp4", play.getType());
        assertEquals("video", readShared(play.getData()));
    }

    /**
     * Searches rows from 0 upward with no end check; the loop stops only by returning or when
     * row(list, i) throws.
     */
    private static View statusRow(RecyclerView list, String fileName) {
        for (int i = 0; ; i++) {
            View row = row(list, i);
            if (fileName.equals(((TextView) row.findViewById(R.id.tvStatusTitleItemWAStatusList)).getText().toString())) {
                return row;
            }
        }
    }
}
