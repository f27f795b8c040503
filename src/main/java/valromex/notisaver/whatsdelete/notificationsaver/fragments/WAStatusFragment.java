/*
 * Lists the files in the directory at Constants.WHATSAPP_STATUSES_LOCATION with name, age,
 * extension, size and paths. An AsyncTask started in onViewCreated scans the directory off the
 * main thread into mStatusesList. Its onPostExecute then runs on the main thread to build the
 * adapter and attach it to the RecyclerView found in init.
 */
package valromex.notisaver.whatsdelete.notificationsaver.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.BaseAdapter;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.holder.WAStatusViewHolder;
import valromex.notisaver.whatsdelete.notificationsaver.app.Constants;
import valromex.notisaver.whatsdelete.notificationsaver.model.WAStatus;
import valromex.notisaver.whatsdelete.notificationsaver.utils.DateUtils;

public class WAStatusFragment extends Fragment {


    public static final String TAG = "WAStatusFragment";
    public static final String ARGS_ARG1 = "args_arg1";
    public static final String ARGS_ARG2 = "args_arg2";
    private RecyclerView mRecyclerWAStatus;
    private BaseAdapter<WAStatus, WAStatusViewHolder> mAdapter;
    /**
     * Replaced by a new list on each scan and handed to the adapter in setAdapter. It stays null
     * until the first scan starts.
     */
    private ArrayList<WAStatus> mStatusesList;

    public static Fragment newInstance(String arg1, String arg2) {
        Bundle args = new Bundle();
        args.putString(ARGS_ARG1, arg1);
        args.putString(ARGS_ARG2, arg2);
        Fragment wAStatusFragment = new WAStatusFragment();
        wAStatusFragment.setArguments(args);
        return wAStatusFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wastatus, container, false);
        init(view);
        getAllArguments();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new scan runs each time the view is created, so a recreated view shows the directory
        // as it is at that moment.
        new GetStatusesAsyncTask().execute();
    }

    /**
     * Sizes above one megabyte are given in MB, smaller ones in KB. For example, 3145728 bytes
     * gives "3.00 MB" and 2048 bytes "2.00 KB".
     */
    private String getFileSize(long length) {
        double size = length / (1024.0 * 1024.0);
        DecimalFormat df = new DecimalFormat("0.00");
        // Exactly one megabyte gives a size of 1.0, which is not above 1, so 1048576 bytes shows
        // as "1024.00 KB".
        if (size > 1) {
            return df.format(size).concat(" MB");
        } else {
            return df.format(length / 1024.0).concat(" KB");
        }
    }


    /**
     * doInBackground reads the directory off the main thread. onPostExecute then runs on the main
     * thread, where the RecyclerView may be touched.
     */
    private class GetStatusesAsyncTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            setAdapter();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            File statusesDir = new File(Constants.WHATSAPP_STATUSES_LOCATION);
            getStatses(statusesDir);
            return null;
        }

        private void getStatses(File statusesDir) {
            // The list is created before the null check. A missing or unreadable directory, for
            // which listFiles returns null, therefore yields an empty list rather than null.
            mStatusesList = new ArrayList<>();
            File[] files = statusesDir.listFiles();
            if (files != null) {

                WAStatus waStatus;
                for (final File file : files) {
                    waStatus = new WAStatus();
                    waStatus.setFileName(file.getName());
                    waStatus.setDate(DateUtils.getTimeAgo(file.lastModified()));
                    // The type is the extension including the dot; a name with no dot has none.
                    waStatus.setStatusType(file.getName().lastIndexOf(".") < 0 ? "" : file.getName()
                            .substring(file.getName().lastIndexOf(".")));
                    waStatus.setFilePath(file.getAbsolutePath());
                    waStatus.setFileSize(getFileSize(file.length()));
                    // The file name is appended straight to WA_STATUSES_PATH, with no separator
                    // added between them.
                    waStatus.setDestPath(
                            Constants.WA_STATUSES_PATH + file.getName());
                    mStatusesList.add(waStatus);
                }
            }
        }

    }

    private void getAllArguments() {


    }

    /**
     * Creates a fresh layout manager and adapter on each call, replacing any earlier ones on the
     * RecyclerView.
     */
    private void setAdapter() {
        mRecyclerWAStatus.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mAdapter = new BaseAdapter<>(R.layout.item_wa_status_list, WAStatusViewHolder.class);
        mAdapter.setData(mStatusesList);
        mRecyclerWAStatus.setAdapter(mAdapter);

    }

    private void init(View view) {
        mRecyclerWAStatus = view.findViewById(R.id.recyclerWAStatusFragment);


    }
}
