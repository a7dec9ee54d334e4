/*
 * Starts whatever activity the package manager gives as the launch intent, on the prepared test
 * device. It then prints the activity's class name, its title text and an indented tree of the
 * content view. Each line gives a view's class, its id name, its text if it is a text view, and a
 * mark if it is not visible.
 */
package com.tormetor.birthdaymoviemaker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Starts the app as the launcher does and prints what its first screen shows (README: the start command)
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Device.setUp();
        Intent launch = Device.app().getPackageManager().getLaunchIntentForPackage(Device.app().getPackageName());
        // The activity class is loaded by the name in the launch intent, so the test follows
        // whichever activity the manifest marks as launcher.
        Activity screen = Device.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        System.out.println("Started " + launch.getComponent().getClassName() + ", title: " + ((TextView) screen.findViewById(R.id.txtTitle)).getText());
        print(screen.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // Only positive ids are looked up, because views without an id report View.NO_ID (-1),
        // which has no entry name.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
