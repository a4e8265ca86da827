/*
 * Shows image files from a list of local paths and lets the user select and delete some of them.
 * Each PhotoHolder loads its path, sending .gif paths through a GIF loader and all others through
 * Glide. A long press starts a contextual action mode whose callback turns on selection in the
 * shared MultiSelector. From then on, taps toggle selection and update the count in the title, and
 * the delete action removes the chosen files after a confirmation dialog. Outside selection mode,
 * a tap opens a pager over all paths at the tapped position.
 */
package com.quareria.android.tujiuge.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.ui.activity.LocalImagesPagerActivity;
import com.quareria.android.tujiuge.utils.GlideGifUtils;
import com.quareria.android.tujiuge.utils.ImageProcessor;
import com.quareria.android.tujiuge.utils.ToastUtils;
import com.quareria.android.tujiuge.widget.SelectableViewHolder;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

public class LocalImagesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AppCompatActivity activity;
    private ArrayList<String> paths;
    /**
     * A single selector is shared by every holder, and the delete loop queries it by position.
     */
    private MultiSelector selectionTracker = new MultiSelector();
    /**
     * Set in onPrepareActionMode and read by the click handlers to update the title.
     */
    private ActionMode actionMode;
    /**
     * Built once per adapter and reused for every .gif path.
     */
    private GenericRequestBuilder<String, InputStream, byte[], GifDrawable> gifLoader;

    public LocalImagesRecyclerAdapter(Activity activity, ArrayList<String> paths) {
        // The cast requires an AppCompatActivity, which startSupportActionMode below needs.
        this.activity = (AppCompatActivity) activity;
        this.paths = paths;
        gifLoader = GlideGifUtils.createGifLoader(this.activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot set to false, because the RecyclerView attaches the cell
        // itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_local_images_recycler, parent, false);
        return new PhotoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PhotoHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = activity.getMenuInflater();
            inflater.inflate(R.menu.menu_contextual_action_mode, menu);
            return true;
        }

        // Runs as the mode starts, so this is where actionMode is stored and all holders are told
        // that selection is on. Returning false reports that the menu was not changed.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            actionMode = mode;
            selectionTracker.setSelectable(true);
            selectionTracker.refreshAllHolders();
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.delete_pics:
                    new AlertDialog.Builder(activity)
                            .setTitle("警告")
                            .setMessage("确定要删除所选中的图片吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The loop walks from the end so that removing an entry does
                                    // not shift indexes still to be checked. With paths a, b, c
                                    // and positions 0 and 2 selected, c is removed first and a is
                                    // still at index 0.
                                    for (int i = paths.size() - 1; i >= 0; i--) {
                                        if (selectionTracker.isSelected(i, 0L)) {
                                            String path = paths.get(i);
                                            File image = new File(path);
                                            // A selected path whose file no longer exists stays in
                                            // the list with no message. A file that fails to
                                            // delete also stays listed, and a toast reports the
                                            // failure.
                                            if (image.exists()) {
                                                if (image.delete()) {
                                                    paths.remove(path);
                                                    // The MediaStore entry is removed only after the
                                                    // file itself has been deleted.
                                                    ImageProcessor.deleteFromMediaStore(activity, image);
                                                } else {
                                                    ToastUtils.showToast(activity, "删除失败");
                                                }
                                            }
                                            notifyDataSetChanged();
                                        }
                                    }

                                    selectionTracker.refreshAllHolders();
                                    // Finishing the mode calls onDestroyActionMode, which turns
                                    // selection off.
                                    mode.finish();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                    // true is returned as soon as the dialog is shown. The files are deleted only
                    // if the positive button is pressed.
                    return true;
            }
            return false;
        }

        // Leaves selection mode and refreshes every holder, so their masks reflect that selection
        // is off.
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            selectionTracker.setSelectable(false);
            selectionTracker.refreshAllHolders();
        }
    };

    public class PhotoHolder extends SelectableViewHolder implements View.OnClickListener, View.OnLongClickListener {

        @BindView(R.id.local_images_item_image_view)
        ImageView imageView;
        @BindView(R.id.local_images_item_mask)
        View mask;

        private int position;

        /**
         * The height is 40% of screenWidth: with a width of 1080 px, each image and mask is 432 px
         * tall. Both views share the same params object.
         */
        public PhotoHolder(View itemView) {
            super(itemView, selectionTracker);
            ButterKnife.bind(this, itemView);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, (int) (MyApplication.screenWidth * 0.4));
            imageView.setLayoutParams(params);
            mask.setLayoutParams(params);

            // The mask shows translucent grey only in the activated state and nothing otherwise.
            // While the mask is visible, only activated cells therefore look tinted.
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_activated}, new ColorDrawable(
                    activity.getResources().getColor(R.color.translucent_light_grey)));
            drawable.addState(StateSet.WILD_CARD, null);

            mask.setBackgroundDrawable(drawable);

            itemView.setOnClickListener(this);
            itemView.setLongClickable(true);
            itemView.setOnLongClickListener(this);
        }

        /**
         * endsWith is case-sensitive, so only paths ending exactly in .gif go through gifLoader,
         * and a .GIF file is loaded by plain Glide.
         */
        public void bind(int position) {
            this.position = position;
            String path = paths.get(position);
            if (path.endsWith(".gif")) {
                gifLoader.load(path).into(imageView);
            } else {
                Glide.with(activity).load(path).into(imageView);
            }
        }

        @Override
        public void onClick(View v) {
            // tapSelection returns true when the tap was taken as a selection toggle. The title
            // then shows the number of selected positions, for example 3.
            if (selectionTracker.tapSelection(this)) {
                actionMode.setTitle("" + selectionTracker.getSelectedPositions().size());
            } else {
                Intent intent = new Intent(activity, LocalImagesPagerActivity.class);
                intent.putStringArrayListExtra("extra_local_images_pager_activity_string_array", paths);
                intent.putExtra("extra_local_images_pager_activity_position", position);
                activity.startActivity(intent);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // startSupportActionMode runs onPrepareActionMode, which stores actionMode, and the
            // title set below relies on that. The long-pressed cell is selected here, so the count
            // starts at 1.
            activity.startSupportActionMode(actionModeCallback);
            selectionTracker.setSelected(this, true);
            actionMode.setTitle("1");
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }

        /**
         * Reports the selectable flag inherited from SelectableViewHolder.
         */
        @Override
        public boolean isSelectable() {
            return selectable;
        }

        /**
         * Selection state is read from the row's activated state, which the mask drawable also
         * reacts to.
         */
        @Override
        public boolean isActivated() {
            return itemView.isActivated();
        }

        /**
         * The mask is visible only while selection mode is on. Whether it is tinted then depends
         * on the activated state.
         */
        @Override
        public void onSelectionChanged() {
            if (selectable) {
                mask.setVisibility(View.VISIBLE);
            } else {
                mask.setVisibility(View.GONE);
            }
        }
    }
}
