package com.evrodor.nanjingtun.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时: while running the view is disabled and shows the seconds left; at the end it is
 * enabled again with the text it had when this timer was made.
 */
public class CountDownTime extends CountDownTimer {
    private TextView view;
    private CharSequence text;

    public CountDownTime(TextView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        this.text = view.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        // Rounded, so a 60000 ms timer starts at "60s".
        view.setText((millisUntilFinished + 500) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        view.setText(text);
        view.setEnabled(true);
    }
}
