package com.selrevik.basketball;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

/** The countdown screen: one button, counted down by ButtonCountdown. */
public class Adpdkirmzy extends Activity {

    Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        button = new Button(this);
        button.setText("Skip");
        setContentView(button);
        button.post(new CountdownStarter(this));
    }

    /** The hidden-string look-up: its pool is not here, so the key comes back as text. */
    static String ¢¢ºµ(int key) {
        return String.valueOf(key);
    }
}
