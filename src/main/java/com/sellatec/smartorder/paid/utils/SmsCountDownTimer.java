/*
 * A CountDownTimer bound to a TextView. onTick disables the view and shows the whole seconds left,
 * and onFinish shows finishText and makes the view clickable again. The caller starts the count
 * with start().
 */
package com.sellatec.smartorder.paid.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down in a text view: each tick shows the seconds left followed by tickText, and the end
 * shows finishText. The view cannot be clicked while the count runs.
 */
public class SmsCountDownTimer extends CountDownTimer {

    private final String tickText;
    private final String finishText;
    private final TextView textView;

    public SmsCountDownTimer(Context context, long millisInFuture, long countDownInterval,
            String tickText, String finishText, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.tickText = tickText;
        this.finishText = finishText;
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (textView != null) {
            textView.setClickable(false);
            // Integer division truncates: 59,980 ms left shows 59, followed by tickText.
            textView.setText(millisUntilFinished / 1000 + tickText);
        }
    }

    @Override
    public void onFinish() {
        if (textView != null) {
            // Only onFinish re-enables the view. cancel() on a CountDownTimer does not call
            // onFinish, so a cancelled count leaves the view unclickable.
            textView.setText(finishText);
            textView.setClickable(true);
        }
    }
}
