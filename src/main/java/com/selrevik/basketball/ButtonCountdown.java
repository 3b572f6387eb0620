/*
 * Shows a countdown on a button, rewriting its label on each tick, and finishes the activity held
 * by the CountdownStarter when time runs out.
 */
package com.selrevik.basketball;

import android.os.CountDownTimer;
import android.widget.Button;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

class ButtonCountdown extends CountDownTimer {
    final CountdownStarter outer;
    final Button button;
    final CharSequence name;

    ButtonCountdown(CountdownStarter outer, long millisInFuture, long countDownInterval, Button button, CharSequence name) {
        super(millisInFuture, countDownInterval);
        this.outer = outer;
        this.button = button;
        this.name = name;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // toSeconds truncates, so adding one rounds up: with 2,300 ms left it gives 2 and 3 is
        // shown.
        this.button.setText(String.format(Locale.getDefault(), Adpdkirmzy.¢¢ºµ(1677), this.name, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1));
    }

    @Override
    public void onFinish() {
        // When the countdown ends, it closes the outer object's activity.
        this.outer.activity.finish();
    }
}
