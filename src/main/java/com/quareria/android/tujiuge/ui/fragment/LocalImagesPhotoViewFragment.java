/*
 * Full-screen viewer for a single image file on the device, whose path is passed in through the
 * fragment arguments. The image loads into a zoomable PhotoView, through a GIF loader for paths
 * ending in .gif and through plain Glide otherwise, and a spinner stays visible until the load
 * succeeds or fails. Taps post ImageClickEvent on the default EventBus. The options menu offers
 * wallpaper, share, edit and delete actions, and each one acts only if the file still exists. A
 * confirmed delete removes the file, posts ImageDeleteEvent, asks the media scanner to rescan and
 * finishes the host activity.
 */
package com.quareria.android.tujiuge.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.ybq.android.spinkit.SpinKitView;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.event.ImageClickEvent;
import com.quareria.android.tujiuge.event.ImageDeleteEvent;
import com.quareria.android.tujiuge.base.BaseFragment;
import com.quareria.android.tujiuge.utils.GlideGifUtils;
import com.quareria.android.tujiuge.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LocalImagesPhotoViewFragment extends BaseFragment
        implements View.OnClickListener, PhotoViewAttacher.OnViewTapListener {
    @BindView(R.id.local_images_photo_view_fragment_photo_view) PhotoView photoView;
    @BindView(R.id.spin_kit) SpinKitView spinKit;

    /**
     * Created once in onCreate and reused by initViews. Its type parameters load a String path
     * through an InputStream and bytes into a GifDrawable.
     */
    private GenericRequestBuilder<String, InputStream, byte[], GifDrawable> requestBuilder;
    /**
     * Set only from the arguments written by newInstance. Without arguments, getArguments()
     * returns null and onCreate throws.
     */
    private String imagePath;

    /**
     * Stores the path under the same key that onCreate reads, so the path is still there when the
     * fragment is recreated from its arguments.
     */
    public static LocalImagesPhotoViewFragment newInstance(String imagePath) {
        Bundle args = new Bundle();
        args.putString("args_local_images_photo_view_fragment", imagePath);
        LocalImagesPhotoViewFragment fragment = new LocalImagesPhotoViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getArguments().getString("args_local_images_photo_view_fragment");
        requestBuilder = GlideGifUtils.createGifLoader(getActivity());
        // Without this call, the host would never call onCreateOptionsMenu or
        // onOptionsItemSelected on this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_local_images_photo_view;
    }

    @Override
    public void initViews() {
        spinKit.setVisibility(View.VISIBLE);
        // The suffix check is case-sensitive. For example, photo.GIF goes through the plain Glide
        // branch below.
        if (imagePath.endsWith(".gif")) {
            requestBuilder.load(imagePath)
                    .listener(new RequestListener<String, GifDrawable>() {
                        // Both callbacks only hide the spinner and return false. Glide then still
                        // applies its normal handling and puts the drawable or the error into the
                        // PhotoView.
                        @Override
                        public boolean onException(Exception e,
                                                   String model,
                                                   Target<GifDrawable> target,
                                                   boolean isFirstResource) {
                            spinKit.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource,
                                                       String model,
                                                       Target<GifDrawable> target,
                                                       boolean isFromMemoryCache,
                                                       boolean isFirstResource) {
                            spinKit.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(photoView);
        } else {
            // Glide.with(this) ties the request to this fragment's lifecycle.
            Glide.with(this)
                    .load(imagePath)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e,
                                                   String model,
                                                   Target<GlideDrawable> target,
                                                   boolean isFirstResource) {
                            spinKit.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource,
                                                       String model,
                                                       Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache,
                                                       boolean isFirstResource) {
                            spinKit.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(photoView);
        }
        // Both listeners post the same ImageClickEvent, so either kind of tap reaches the same
        // subscribers.
        photoView.setOnViewTapListener(this);
        photoView.setOnClickListener(this);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        EventBus.getDefault().post(new ImageClickEvent());
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new ImageClickEvent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 is the one setAsWallpaper uses, so the success toast shows only after an
        // OK result from the wallpaper chooser. Results for code 5, from the editor, pass through
        // without any action.
        if (resultCode == Activity.RESULT_OK && requestCode == 4) {
            ToastUtils.showToast(getActivity(), "设置成功");
        }
    }

    private void showDeleteDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("警告")
                .setMessage("确定要删除这张图片吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = new File(imagePath);
                        // If the file is already gone, the dialog just closes and nothing is
                        // posted or finished.
                        if (file.exists()) {
                            file.delete();
                            // The event carries the path that was deleted.
                            EventBus.getDefault().post(new ImageDeleteEvent(imagePath));

                            // 使系统的图片库更新
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(file);
                            intent.setData(contentUri);
                            getActivity().sendBroadcast(intent);

                            // Finishing the activity takes the viewer away, since its image no
                            // longer exists.
                            getActivity().finish();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    private void shareImage() {
        File file = new File(imagePath);
        if (file.exists()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The chooser is started with FLAG_ACTIVITY_NEW_TASK, and the file is shared as a file
            // URI.
            shareIntent.setType("image/jpg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(shareIntent, "分享图片"));
        }
    }

    private void editImage() {
        File file = new File(imagePath);
        if (file.exists()) {
            Intent editIntent = new Intent(Intent.ACTION_EDIT);
            editIntent.setDataAndType(Uri.fromFile(file), "image/jpeg");
            // The read grant lets the editor that the user picks open the file URI.
            editIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(
                    Intent.createChooser(editIntent, "编辑图片"),
                    5);
        }
    }

    private void setAsWallpaper() {
        File file = new File(imagePath);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(Uri.fromFile(file), "image/jpeg");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("mimeType", "image/jpeg");
            // Request code 4 routes the result to the success toast in onActivityResult.
            startActivityForResult(
                    Intent.createChooser(intent, "设置为"),
                    4);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The ids of the inflated items are the ones matched in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_local_more, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Each of the four known ids starts its action and reports the item as handled. Any other
        // id is passed to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_item_set_as_wallpaper:
                setAsWallpaper();
                handled = true;
                break;
            case R.id.menu_item_share_picture:
                shareImage();
                handled = true;
                break;
            case R.id.menu_item_edit_picture:
                editImage();
                handled = true;
                break;
            case R.id.menu_item_delete_picture:
                showDeleteDialog();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
