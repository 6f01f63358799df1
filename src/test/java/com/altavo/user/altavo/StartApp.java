package com.altavo.user.altavo;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher activity, splash, under Robolectric against the server that
 * is already running (java stubs/AgentServer.java), and prints the screen it reaches and its
 * visible texts. With -Dapp.user and -Dapp.password it also logs in and prints the home screen.
 * Left out of the test run; started by the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "host-device");
        Activity screen = JobTest.next(JobTest.start(splash.class, new Intent()));
        print(screen);
        String user = System.getProperty("app.user");
        if (user != null && screen instanceof MainActivity) {
            JobTest.type(screen, R.id.name, user);
            JobTest.type(screen, R.id.passwrd, System.getProperty("app.password", ""));
            JobTest.click(screen, "Login");
            print(JobTest.next(screen));
        }
    }

    static void print(Activity screen) {
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        texts(screen.getWindow().getDecorView());
    }

    static void texts(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text.length() == 0 && v instanceof EditText) text = "[" + ((EditText) v).getHint() + "]";
            if (text.length() > 0) System.out.println("  " + text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
        }
    }
}
