/*
 * Binds one WhatsApp status file row. Glide loads a thumbnail from the file path, and the row
 * shows the file name. The download icon is greyed when a file already exists at the destination
 * path. Tapping the row opens the status in FullScreenActivity. Tapping the icon copies the file
 * through UtilMethods.downloadFile and greys the icon at once.
 */
package valromex.notisaver.whatsdelete.notificationsaver.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.activities.FullScreenActivity;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.BaseItemHolder;
import valromex.notisaver.whatsdelete.notificationsaver.model.WAStatus;
import valromex.notisaver.whatsdelete.notificationsaver.utils.UtilMethods;

public class WAStatusViewHolder extends BaseItemHolder<WAStatus> {
    private ImageView mImgIcDownload, mImgThumb;
    private TextView mTvFileSize, mTvStatusTitle;

    public WAStatusViewHolder(View itemView) {
        super(itemView);

        init(itemView);
    }

    @Override
    public void bindData(WAStatus data, int pos, int count) {
        super.bindData(data, pos, count);

        // Glide loads directly from the file on disk into the thumbnail view.
        Glide.with(this.itemView.getContext()).load(new File(data.getFilePath())).into(mImgThumb);

        mTvStatusTitle.setText(data.getFileName());

        this.itemView.setOnClickListener(v -> {
            openInFullScreen(data);
        });

        // Checked on every bind, so a recycled row reflects whether this item's destination file
        // exists now.
        if (new File(data.getDestPath()).exists()) {
            mImgIcDownload.setImageResource(R.drawable.ic_file_download_grey);
        }else {
            mImgIcDownload.setImageResource(R.drawable.ic_file_download);
        }

        mImgIcDownload.setOnClickListener(v -> {
            new UtilMethods(itemView.getContext()).downloadFile(data.getFilePath(), data.getFileName());
            // The icon greys as soon as downloadFile returns. The result of the copy is not
            // checked.
            mImgIcDownload.setImageResource(R.drawable.ic_file_download_grey);
        });
    }

    //open the status in FullScreenActivity
    private void openInFullScreen(WAStatus data) {
        // Passes the context and the whole WAStatus to FullScreenActivity.newIntent.
        FullScreenActivity.newIntent(this.itemView.getContext(), data);
    }

    //initialize views
    private void init(View view) {
        mTvFileSize = view.findViewById(R.id.tvFileSizeWAStatusItem);
        mTvStatusTitle = view.findViewById(R.id.tvStatusTitleItemWAStatusList);
        mImgThumb = view.findViewById(R.id.imgStatusThumbItemWAStatusList);
        mImgIcDownload = view.findViewById(R.id.imgIcDownloadWAStatusItemWAStatusList);
    }
}
