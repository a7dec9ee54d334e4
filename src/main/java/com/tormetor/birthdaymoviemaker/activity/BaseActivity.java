/*
 * Common base for the app's activities. It passes permission results on to PermissionManager and
 * wraps overridePendingTransition as a forward fade and a back slide. It also lists asset folders
 * as sorted full paths and formats milliseconds as mm:ss.
 */
package com.tormetor.birthdaymoviemaker.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.tormetor.birthdaymoviemaker.permission.PermissionManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Empty, so subclasses can register the activity as a click listener and override only what
     * they handle.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, a PermissionManager request started from any subclass would
        // never get its answer.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void afterBackPressed() {
        playBackTransition();
    }

    public void afterStartActivity() {
        playForwardTransition();
    }

    public void playBackTransition() {
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void playForwardTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public String[] listFrameAssets(String folder) {
        return listAssets(folder);
    }

    public String[] listStickerAssets(String folder) {
        return listAssets(folder);
    }

    // Asset paths such as "frame/x.png", in name order
    private String[] listAssets(String folder) {
        try {
            String[] names = getAssets().list(folder);
            // Sorting happens before the folder prefix is added, so the order is by file name.
            Arrays.sort(names);
            for (int i = 0; i < names.length; i++) {
                names[i] = folder + "/" + names[i];
            }
            return names;
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure, callers get an empty array and simply see no items.
            return new String[0];
        }
    }

    // mm:ss of a time in milliseconds
    protected String formatTime(int millis) {
        // Integer division drops the part second: 125500 ms gives 125 s, shown as "02:05"; 6000000
        // ms gives "100:00", since minutes are not capped.
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
