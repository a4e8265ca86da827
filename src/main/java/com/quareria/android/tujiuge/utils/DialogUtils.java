/*
 * Builds the app's standard confirm dialog: the dialog_common layout holds the title and message,
 * and AlertDialog supplies the confirm and cancel buttons.
 */
package com.quareria.android.tujiuge.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quareria.android.tujiuge.R;

public class DialogUtils {

    /**
     * 创建弹窗对象
     *
     * @param context                  上下文
     * @param title                    标题
     * @param msg                      内容文本
     * @param positiveButtonOnclickListener 确定按钮被点击后回调的接口
     * @param negativeButtonOnclickListener 取消按钮被点击后回调的接口
     * @return Dialog对象
     */
    public static Dialog createDialog(Context context, String title
            , String msg
            , DialogInterface.OnClickListener positiveButtonOnclickListener
            , DialogInterface.OnClickListener negativeButtonOnclickListener) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.common_dialog_title);
        tvTitle.setText(title);
        TextView tvMsg = (TextView) view.findViewById(R.id.common_dialog_msg);
        tvMsg.setText(msg);

        // The inflated view fills the content area, and the builder still adds the 确定 and 取消
        // buttons, each wired to the listener passed in.
        Dialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton("确定", positiveButtonOnclickListener)
                .setNegativeButton("取消", negativeButtonOnclickListener)
                .create();

        // getWindow is checked for null first. When a window exists, its background becomes the
        // rounded-corner drawable, so the dialog shows rounded corners.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_round_corner_dialog));
        }

        return dialog;
    }
}
