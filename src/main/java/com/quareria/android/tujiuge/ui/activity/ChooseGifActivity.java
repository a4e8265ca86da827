/*
 * Lists the device's GIF images, newest first, in a three-column grid. initData wires the adapter
 * to the gifPaths list and starts a background thread. That thread queries the media store for all
 * image paths, sorts them by file modification time, and drops those not ending in ".gif". It then
 * posts the result to the main thread, which replaces the list contents, refreshes the adapter,
 * and shows the empty hint when nothing was found.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.adapter.ChooseGifAdapter;
import com.quareria.android.tujiuge.base.UpEnabledActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChooseGifActivity extends UpEnabledActivity {

    @BindView(R.id.choose_gif_activity_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.choose_gif_activity_empty_list_hint)
    TextView emptyListHint;

    /**
     * Created in initData on the main thread, so runnables posted to it run on the main thread.
     */
    private Handler mainHandler;

    /**
     * Shared with the adapter as its data; it is only changed inside the runnable posted to the
     * main thread.
     */
    private ArrayList<String> gifPaths = new ArrayList<>();
    private ChooseGifAdapter chooseGifAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_gif;
    }

    @Override
    public void initData() {
        mainHandler = new Handler();

        chooseGifAdapter = new ChooseGifAdapter(this, gifPaths);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(chooseGifAdapter);

        // 开启线程搜索 gif
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, so the media store query does not block the UI.
                List<String> paths = queryImagePaths();
                // Every image is sorted, including non-GIFs, which are removed afterward.
                paths = sortByModifiedDate(paths);

                // Iterates backwards so that removing an item does not shift indices not yet
                // visited.
                for (int i = paths.size() - 1; i >= 0; i--) {
                    // The match is case-sensitive, so a path ending in ".GIF" is dropped.
                    if (!paths.get(i).endsWith(".gif"))
                        paths.remove(i);
                }

                final List<String> finalPaths = paths;

                // UI state and the adapter's list are touched only from the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        gifPaths.clear();
                        gifPaths.addAll(finalPaths);
                        chooseGifAdapter.notifyDataSetChanged();

                        if (gifPaths.size() == 0) {
                            emptyListHint.setVisibility(View.VISIBLE);
                        } else {
                            emptyListHint.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();
    }

    private ArrayList<String> queryImagePaths() {
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ArrayList<String> list = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        // Queries every external image with no filter or sort order; a null cursor leaves the list
        // empty.
        Cursor cursor = getContentResolver().query(imageUri, projection, null, null, null);

        if (cursor != null) {
            int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            while (cursor.moveToNext()) {
                // Paths are added as returned, so a null DATA value would reach the sort and
                // filter steps.
                String path = cursor.getString(dataColumnIndex);
                list.add(path);
            }

            cursor.close();
        }

        return list;
    }

    private List<String> sortByModifiedDate(List<String> filePaths) {
        // Sorts newest first; File.lastModified returns 0 for a missing file, so such paths end up
        // last.
        Collections.sort(filePaths, new Comparator() {
            private File file1;
            private File file2;
            private long diff;

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareFiles((String) lhs, (String) rhs);
            }

            public int compareFiles(String firstPath, String secondPath) {
                file1 = new File(firstPath);
                file2 = new File(secondPath);
                // For example, times of 2000 and 1000 ms give a diff of 1000 and a result of -1,
                // putting the first file ahead. The sign is mapped to -1, 0 or 1 rather than cast,
                // so large differences do not overflow an int.
                diff = file1.lastModified() - file2.lastModified();

                if (diff > 0) return -1;
                else if (diff == 0) return 0;
                else return 1;
            }
        });

        return filePaths;
    }
}
