package valromex.notisaver.whatsdelete.notificationsaver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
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
 * Job 10: the statuses tab lists the status files, shares one not yet downloaded, downloads it and
 * opens it full screen.
 */
public class StatusTest extends AppTestBase {

    @Test
    public void statusIsListedSharedDownloadedAndOpenedFullScreen() throws Exception {
        File statuses = new File(Constants.WHATSAPP_STATUSES_LOCATION);
        statuses.mkdirs();
        byte[] picture = "picture".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(statuses, "friend.jpg").toPath(), picture);
        installApp("com.whatsapp", "WhatsApp");
        grantNotificationAccess();
        MainActivity main = startApp();
        post("com.whatsapp", "Ann", "hello", 1000);
        row(main.findViewById(R.id.rv_notifications), 0).performClick();
        WAViewPagerActivity pager = next(main, WAViewPagerActivity.class);
        shadowOf(pager.getMainLooper()).idle();

        View statusTab = pager.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView list = statusTab.findViewById(R.id.recyclerWAStatusFragment);
        View row = row(list, 0);
        assertEquals("friend.jpg", ((TextView) row.findViewById(R.id.tvStatusTitleItemWAStatusList)).getText().toString());
        row.performClick();
        FullScreenActivity notDownloaded = next(pager, FullScreenActivity.class);
        notDownloaded.findViewById(R.id.imgIcShareFullScreenActivity).performClick();
        Intent share = shadowOf(notDownloaded).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File shown = new File(statuses, "friend.jpg");
        assertEquals(Uri.parse(shown.getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(picture, Files.readAllBytes(shown.toPath()));

        row.findViewById(R.id.imgIcDownloadWAStatusItemWAStatusList).performClick();
        File copy = new File(Constants.WA_STATUSES_PATH + "friend.jpg");
        assertArrayEquals(picture, Files.readAllBytes(copy.toPath()));

        // A file whose name has no dot is listed as well.
        Files.write(new File(statuses, "notes").toPath(), picture);
        row(main.findViewById(R.id.rv_notifications), 0).performClick();
        WAViewPagerActivity again = next(main, WAViewPagerActivity.class);
        shadowOf(again.getMainLooper()).idle();
        View listed = again.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals(2, ((RecyclerView) listed.findViewById(R.id.recyclerWAStatusFragment)).getAdapter().getItemCount());

        row.performClick();
        FullScreenActivity fullScreen = next(pager, FullScreenActivity.class);
        ImageView download = fullScreen.findViewById(R.id.imgIcDownloadFullScreenActivity);
        assertEquals(R.drawable.ic_file_download_grey, shadowOf(download.getDrawable()).getCreatedFromResId());
        fullScreen.findViewById(R.id.imgIcShareFullScreenActivity).performClick();
        share = shadowOf(fullScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(shown.getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
