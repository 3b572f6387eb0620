package com.selrevik.basketball;

/** Starts the button's countdown: five seconds, a tick a second. */
class CountdownStarter implements Runnable {
    final Adpdkirmzy activity;

    CountdownStarter(Adpdkirmzy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new ButtonCountdown(this, 5000, 1000, activity.button, activity.button.getText()).start();
    }
}
