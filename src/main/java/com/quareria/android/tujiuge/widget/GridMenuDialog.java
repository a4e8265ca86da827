/*
 * Shows a full-screen menu of six labelled icon buttons that slide in over a translucent window,
 * with a round plus badge at the bottom that rotates 45 degrees. The constructor builds every view
 * and starts the entrance animations. Tapping the background or pressing back runs animateDismiss,
 * which rotates the badge back and slides the buttons out, then dismisses when button2's set ends.
 * Tapping a button reports its index, 0 to 5, to the listener and dismisses at once. cancelable
 * goes false when the closing rotation begins, so later taps or back presses do not restart it.
 */
package com.quareria.android.tujiuge.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * 带动画效果的网格菜单
 *
 */
public class GridMenuDialog extends Dialog implements View.OnClickListener {

    private ImageView plusIcon;

    private Activity activity;
    private View contentView;
    private TextView button1, button2, button3, button4, button5, button6;
    private RelativeLayout rootLayout;
    private List<TextView> buttons;
    /**
     * Separate from Dialog's own cancelable setting; only this class reads it. animateDismiss sets
     * it false, and nothing here sets it back to true.
     */
    private boolean cancelable = true; //是否可关闭对话框，防止关闭动画执行中再次触发关闭
    /**
     * Must hold entries for keys 0 through 5, one per button. initViews looks each one up by
     * index, and a missing key returns null and then fails at getLabel.
     */
    private Map<Integer, MenuItem> items;

    private OnButtonClickListener listener;

    public GridMenuDialog(Activity context, int theme, Map<Integer, MenuItem> items) {
        super(context, theme);
        this.activity = context;
        this.items = items;
        // All views are built and all animations started here, before show(); each animation waits
        // for the view's first drawn frame to begin.
        initViews();
    }

    private void initViews() {
        // Inflated with no parent; the dialog later uses rootLayout, found inside this tree, as
        // its content view.
        contentView = LayoutInflater.from(activity).inflate(R.layout.bd_dialog, null);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.bd_dialog_layout);
        button1 = (TextView) contentView.findViewById(R.id.bd_dialog_btn_1);
        button2 = (TextView) contentView.findViewById(R.id.bd_dialog_btn_2);
        button3 = (TextView) contentView.findViewById(R.id.bd_dialog_btn_3);
        button4 = (TextView) contentView.findViewById(R.id.bd_dialog_btn_4);
        button5 = (TextView) contentView.findViewById(R.id.bd_dialog_btn_5);
        button6 = (TextView) contentView.findViewById(R.id.bd_dialog_btn_6);

        RelativeLayout.LayoutParams plusIconParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        plusIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        plusIcon = new ImageView(activity);
        plusIcon.setImageResource(R.drawable.ic_add_white);
        plusIcon.setLayoutParams(plusIconParams);

        // A 48 dp square at the bottom centre, with a 16 dp bottom margin, holds the plus icon
        // centred inside it.
        RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(MyApplication.dpToPx(48), MyApplication.dpToPx(48));
        circleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        circleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        circleParams.setMargins(0, 0, 0, MyApplication.dpToPx(16));
        RelativeLayout circleLayout = new RelativeLayout(activity);
        circleLayout.setBackground(activity.getResources().getDrawable(R.drawable.shape_circle)); //圆形背景
        circleLayout.setLayoutParams(circleParams);
        circleLayout.addView(plusIcon);
        rootLayout.addView(circleLayout);

        //配置动画效果
        //旋转效果
        RotateAnimation rotateAnimation = new RotateAnimation(0, 45,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        // fillAfter keeps the icon at 45 degrees after the 300 ms rotation ends, until
        // animateDismiss turns it back.
        rotateAnimation.setFillAfter(true);
        plusIcon.startAnimation(rotateAnimation);

        //button icons and labels
        buttons = new ArrayList<>();
        buttons.add(button1);
        buttons.add(button2);
        buttons.add(button3);
        buttons.add(button4);
        buttons.add(button5);
        buttons.add(button6);
        // Button i takes its label and icon from items.get(i). The icon sits above the text and
        // gets explicit bounds from its minimum size, because setCompoundDrawables uses the bounds
        // already set on the drawable.
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setText(items.get(i).getLabel());

            Drawable buttonDrawable = activity.getResources().getDrawable(items.get(i).getIconRes());
            buttonDrawable.setBounds(0, 0, buttonDrawable.getMinimumWidth(), buttonDrawable.getMinimumHeight());
            buttons.get(i).setCompoundDrawables(null, buttonDrawable, null, null);
        }

        //configure callbacks
        rootLayout.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);

        //buttons动画
        int offset1 = MyApplication.dpToPx(155);
        int offset2 = MyApplication.dpToPx(165);
        int offset3 = MyApplication.dpToPx(160);
        int offset4 = MyApplication.dpToPx(140);
        int offset5 = MyApplication.dpToPx(150);
        int offset6 = MyApplication.dpToPx(160);
        // Each button first slides from a full screen height above down to its place, and after
        // that a second slide runs from its own offset back to 0. Example for button1: the first
        // slide lasts 300 + 5 = 305 ms, and the second starts at 305 ms and moves from 155 dp to 0
        // over 200 ms, ending at 505 ms.
        AnimationSet buttonSet1 = createSlideAnimation(200, 5, -MyApplication.screenHeight, 0, offset1, 0);
        AnimationSet buttonSet2 = createSlideAnimation(250, 15, -MyApplication.screenHeight, 0, offset2, 0);
        AnimationSet buttonSet3 = createSlideAnimation(245, 15, -MyApplication.screenHeight, 0, offset3, 0);
        AnimationSet buttonSet4 = createSlideAnimation(200, -15, -MyApplication.screenHeight, 0, offset4, 0);
        AnimationSet buttonSet5 = createSlideAnimation(230, -5, -MyApplication.screenHeight, 0, offset5, 0);
        AnimationSet buttonSet6 = createSlideAnimation(240, -35, -MyApplication.screenHeight, 0, offset6, 0);
        button1.startAnimation(buttonSet1);
        button2.startAnimation(buttonSet2);
        button3.startAnimation(buttonSet3);
        button4.startAnimation(buttonSet4);
        button5.startAnimation(buttonSet5);
        button6.startAnimation(buttonSet6);

        //add custom background
        getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.translucent_black)));

        // rootLayout becomes the content, with the translucent black window background set just
        // before showing behind it.
        setContentView(rootLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bd_dialog_layout:
                // Background taps close with the animation only while cancelable; a tap during the
                // closing animation is ignored.
                if (cancelable)
                    animateDismiss();
                break;
            // Button taps call the listener with an index from 0 to 5 that matches the items keys.
            // They then call dismiss() without the closing animation, whatever cancelable is.
            case R.id.bd_dialog_btn_1:
                if (listener != null)
                    listener.onButtonClick(v, 0);
                dismiss();
                break;
            case R.id.bd_dialog_btn_2:
                if (listener != null)
                    listener.onButtonClick(v, 1);
                dismiss();
                break;
            case R.id.bd_dialog_btn_3:
                if (listener != null)
                    listener.onButtonClick(v, 2);
                dismiss();
                break;
            case R.id.bd_dialog_btn_4:
                if (listener != null)
                    listener.onButtonClick(v, 3);
                dismiss();
                break;
            case R.id.bd_dialog_btn_5:
                if (listener != null)
                    listener.onButtonClick(v, 4);
                dismiss();
                break;
            case R.id.bd_dialog_btn_6:
                if (listener != null)
                    listener.onButtonClick(v, 5);
                dismiss();
                break;
        }
    }

    /**
     * 开始关闭菜单动画
     */
    public void animateDismiss() {
        //先把+号旋转复原
        RotateAnimation rotateBackAnimation = new RotateAnimation(45, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateBackAnimation.setDuration(300);
        rotateBackAnimation.setFillAfter(true);
        // The rotation back starts from 45 degrees, matching the state that fillAfter left after
        // the entrance rotation.
        plusIcon.startAnimation(rotateBackAnimation);
        rotateBackAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //disable the dialog being canceled during animation
                cancelable = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Each button first rises by its own offset, then falls by screenHeight / 2 + 200, where
        // 200 is raw pixels added without dpToPx.
        int offset1 = MyApplication.dpToPx(80);
        int offset2 = MyApplication.dpToPx(130);
        int offset3 = MyApplication.dpToPx(90);
        int offset4 = MyApplication.dpToPx(85);
        int offset5 = MyApplication.dpToPx(95);
        int offset6 = MyApplication.dpToPx(80);

        AnimationSet animationSetOut1 = createSlideAnimation(180, 15, 0, -offset1,
                0, MyApplication.screenHeight / 2 + 200);
        AnimationSet animationSetOut2 = createSlideAnimation(165, -5, 0, -offset2,
                0, MyApplication.screenHeight / 2 + 200);
        AnimationSet animationSetOut3 = createSlideAnimation(175, -15, 0, -offset3,
                0, MyApplication.screenHeight / 2 + 200);
        AnimationSet animationSetOut4 = createSlideAnimation(160, 0, 0, -offset4,
                0, MyApplication.screenHeight / 2 + 200);
        AnimationSet animationSetOut5 = createSlideAnimation(145, 5, 0, -offset5,
                0, MyApplication.screenHeight / 2 + 200);
        AnimationSet animationSetOut6 = createSlideAnimation(145, -20, 0, -offset6,
                0, MyApplication.screenHeight / 2 + 200);

        button1.startAnimation(animationSetOut1);
        button2.startAnimation(animationSetOut2);
        button3.startAnimation(animationSetOut3);
        button4.startAnimation(animationSetOut4);
        button5.startAnimation(animationSetOut5);
        button6.startAnimation(animationSetOut6);

        // Dismissal waits only for button2's set: 300 - 5 = 295 ms up, then 165 ms down, ending at
        // 460 ms. The other sets end at 495, 460, 460, 450 and 425 ms, so button1's set is still
        // running when dismiss() is called.
        animationSetOut2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 滑动动画生成器
     *
     * @param secondSlideDuration   第二段滑动效果时长
     * @param firstSlideExtraDuration 第一段时长及第二段延迟开始时间在300ms基础上的增量
     * @param fromY1             滑动效果开始Y坐标
     * @param toY1               滑动效果结束Y坐标
     * @param fromY2             第二段滑动效果开始Y坐标
     * @param toY2               第二段滑动效果结束Y坐标
     */
    private AnimationSet createSlideAnimation(int secondSlideDuration, int firstSlideExtraDuration, int fromY1, int toY1, int fromY2, int toY2) {
        // The whole set lasts 300 + firstSlideExtraDuration + secondSlideDuration ms. A negative
        // extra shortens the first slide and starts the second slide earlier by the same amount.
        TranslateAnimation firstSlide = new TranslateAnimation(0, 0, fromY1, toY1);
        firstSlide.setInterpolator(new DecelerateInterpolator());
        firstSlide.setDuration(300 + firstSlideExtraDuration);

        TranslateAnimation secondSlide = new TranslateAnimation(0, 0, fromY2, toY2);
        secondSlide.setDuration(secondSlideDuration);
        secondSlide.setStartOffset(300 + firstSlideExtraDuration); //延迟启动

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(firstSlide);
        animationSet.addAnimation(secondSlide);

        // fillAfter on the set keeps each button at its end position; for the closing sets, that
        // leaves the buttons off screen until dismiss.
        animationSet.setFillAfter(true);
        return animationSet;
    }

    /**
     * 重写dialog的返回触发方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back is consumed and animated only while cancelable. Otherwise, including during the
        // closing animation, the key goes to Dialog's default handling.
        if (cancelable && keyCode == KeyEvent.KEYCODE_BACK) {
            animateDismiss();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * which is the button index from 0 to 5, the same key used in items.
     */
    public interface OnButtonClickListener {
        void onButtonClick(View v, int which);
    }

    /**
     * Drawable resource id and label for one button.
     */
    public static class MenuItem {
        private int iconRes;
        private String label;

        public MenuItem(int iconRes, String label) {
            this.iconRes = iconRes;
            this.label = label;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getLabel() {
            return label;
        }
    }
}
