/*
 * Settings screen built from the prefs XML, where each click is dispatched by comparing the
 * clicked preference's key with string resources. The notification switch passes its state to
 * PollService.schedulePolling. Another entry broadcasts a launcher request for a home screen
 * shortcut, and another asks for confirmation, then wipes search history and downloaded images.
 * The rest share a recommendation text, check for updates or open the about screen. onResume and
 * onPause report page start and end to the Umeng analytics agent.
 */
package com.quareria.android.tujiuge.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.service.PollService;
import com.quareria.android.tujiuge.ui.activity.AboutActivity;
import com.quareria.android.tujiuge.ui.activity.ChangeWallpaperActivity;
import com.quareria.android.tujiuge.utils.DialogUtils;
import com.quareria.android.tujiuge.utils.ToastUtils;
import com.quareria.android.tujiuge.utils.UpdateChecker;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends PreferenceFragment {

    /**
     * Taken from getActivity in onCreate and used by every click handler and the dialog callback
     * afterwards.
     */
    private Context context;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        addPreferencesFromResource(R.xml.prefs);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        // Every clickable preference needs a key, because getKey's result is dereferenced before
        // any comparison.
        if (key.equals(getString(R.string.settings_show_notification_key))) {
            // The switch has already toggled by the time the click reaches the fragment, so
            // isChecked is the new state.
            boolean checked = ((SwitchPreference) preference).isChecked();
            PollService.schedulePolling(context, checked);
        } else if (key.equals(getString(R.string.settings_touch_change_wallpaper_key))) {

            ToastUtils.showToast(context, "正在创建快捷方式...");

            // Target the launcher starts when the shortcut is tapped; NEW_TASK and
            // EXCLUDE_FROM_RECENTS open it in its own task and keep it out of recents.
            Intent shortcutIntent = new Intent(context.getApplicationContext(), ChangeWallpaperActivity.class);
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            // Ask the launcher to put a home screen shortcut to ChangeWallpaperActivity.
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // With duplicate set to true, the launcher may add another shortcut even if one
            // exists, so repeated taps can create several.
            intent.putExtra("duplicate", true);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "一键换壁纸");
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_shortcut_change));
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            context.sendBroadcast(intent);


        } else if (key.equals(getString(R.string.settings_clear_record_key))) {
            // Deletion runs only from the confirm listener; the last argument is passed as null.
            DialogUtils.createDialog(context,
                    "温馨提示",
                    "确定要删除所有图片和使用记录吗？此操作不可恢复",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clearSearchHistory();
                            deleteLocalImages();
                            ToastUtils.showToast(context, "删除成功！");
                        }
                    },
                    null).show();
        } else if (key.equals(getString(R.string.settings_recommend_to_friends_key))) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "图片社交应用");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "我最近在使用一款非常不错的图片应用，里面有" +
                    "海量的图片资源，一起玩吧：http://app-download.example/share.html");
            startActivity(Intent.createChooser(shareIntent, "推荐给好友"));
        } else if (key.equals(getString(R.string.settings_check_update_key))) {
            new UpdateChecker(context, false).checkUpdate();

        } else if (key.equals(getString(R.string.settings_about_key))) {
            Intent intent = new Intent(context, AboutActivity.class);
            context.startActivity(intent);
        }
        // Every branch falls through to the superclass call, so the default preference handling
        // still runs.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    private void clearSearchHistory() {
        // Clears every key in the private search_history preferences file; apply writes
        // asynchronously.
        SharedPreferences sharedPreferences = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }

    private void deleteLocalImages() {
        // Paths are gathered first and deleted in a second loop.
        List<String> images = new ArrayList<>();
        File directory = new File(Environment.getExternalStorageDirectory(), "tujiuge");
        // If the tujiuge folder or its image subfolder is missing, or listFiles returns null, the
        // list stays empty and nothing is deleted.
        if (directory.exists()) {
            directory = new File(directory, "image");
            if (directory.exists()) {
                File[] files = directory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        images.add(file.getAbsolutePath());
                    }
                }
            }
        }
        // Only direct entries of the image folder are visited; subfolders are not recursed into.
        for (int i = 0; i < images.size(); i++) {
            File image = new File(images.get(i));
            if (image.exists()) {
                image.delete();
                // Let the media scanner drop the deleted file from the gallery.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(image));
                context.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics measure the time this screen is visible.
        MobclickAgent.onPageStart("SettingsFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingsFragment");
    }
}
