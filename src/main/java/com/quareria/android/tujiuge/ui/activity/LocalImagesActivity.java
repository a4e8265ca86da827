/*
 * Lists the images in the external media store in a three-column grid, newest first. initData sets
 * up the adapter over the shared images list and registers on the event bus. It then queries and
 * sorts the paths on a background thread, swaps them into the list and refreshes the grid through
 * handler. An ImageDeleteEvent removes the matching path and refreshes again. Both refreshes show
 * or hide the empty hint by list size, and the bus registration lasts until onDestroy.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.adapter.LocalImagesRecyclerAdapter;
import com.quareria.android.tujiuge.base.UpEnabledActivity;
import com.quareria.android.tujiuge.event.ImageDeleteEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalImagesActivity extends UpEnabledActivity {
// ------------------------------View Fields------------------------------

    @BindView(R.id.local_images_activity_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_list_hint)
    View emptyListHint;

// ------------------------------Other Fields------------------------------

    private ArrayList<String> images = new ArrayList<>();
    /**
     * Built over the images list. Every change to that list below is followed by
     * notifyDataSetChanged.
     */
    private LocalImagesRecyclerAdapter adapter;
    private Handler handler;

// --------------------------Initialization & LifeCycle--------------------------

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_images;
    }

    @Override
    public void initData() {
        handler = new Handler();

        adapter = new LocalImagesRecyclerAdapter(this, images);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Registered before the load starts, so delete events are handled from the moment the
        // screen is set up.
        EventBus.getDefault().register(this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The media query and the timestamp read for each file both run here, off the main
                // thread.
                final List<String> sortedImages = sortByModifiedTime(queryLocalImages());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first means the result replaces the list instead of adding to
                        // it.
                        images.clear();
                        images.addAll(sortedImages);
                        adapter.notifyDataSetChanged();
                        if (images.size() == 0) {
                            emptyListHint.setVisibility(View.VISIBLE);
                        } else {
                            emptyListHint.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();
    }

    private ArrayList<String> queryLocalImages() {
        final Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ArrayList<String> imagePaths = new ArrayList<>();
        // The DATA column read below holds each image's file path.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursorImages = getContentResolver().query(imagesUri, projection, null, null, null);
        // query may return null, in which case an empty list is returned.
        if (cursorImages != null) {
            int columnIndexData = cursorImages.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            while (cursorImages.moveToNext()) {
                String imagePath = cursorImages.getString(columnIndexData);
                imagePaths.add(imagePath);
            }
            cursorImages.close();
        }
        return imagePaths;
    }

    private List<String> sortByModifiedTime(List<String> list) {
        // The Comparator is raw, so compare casts each element back to String.
        Collections.sort(list, new Comparator() {
            private File firstFile;
            private File secondFile;
            private long timeDifference;

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByModified((String) lhs, (String) rhs);
            }

            public int compareByModified(String firstPath, String secondPath) {
                firstFile = new File(firstPath);
                secondFile = new File(secondPath);

                // A positive difference means the first file is newer, so it sorts first. For
                // example, 2000 minus 1000 gives 1000, so compare returns -1. A missing file
                // reports 0 from lastModified and so sorts last.
                timeDifference = firstFile.lastModified() - secondFile.lastModified();
                if (timeDifference > 0)
                    return -1;
                else if (timeDifference == 0)
                    return 0;
                else
                    return 1;
            }
        });
        return list;
    }

    /**
     * Removes only the first path equal to the event's path, then refreshes even when nothing
     * matched.
     */
    public void onEvent(ImageDeleteEvent event) {
        for (String path : images) {
            if (path.equals(event.getPath())) {
                images.remove(path);
                // Leaving the for-each right after the removal is what stops the next iteration
                // from throwing ConcurrentModificationException on the changed list.
                break;
            }
        }
        adapter.notifyDataSetChanged();
        if (images.size() == 0) {
            emptyListHint.setVisibility(View.VISIBLE);
        } else {
            emptyListHint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }
}
