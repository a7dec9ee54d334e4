/*
 * Robolectric tests for ShareVideoActivity, started with the extra that names the video's path.
 * They check that the video view plays that path and that tapping the controller pauses it. They
 * also check that the share list holds seven named targets with icons, and that tapping a target
 * starts a send intent carrying the file's URI: to any app, to a named package, or by email inside
 * a wrapper intent. A target with no installed app shows a toast in place of starting anything.
 */
package com.tormetor.birthdaymoviemaker;

import static com.tormetor.birthdaymoviemaker.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormetor.birthdaymoviemaker.activity.ShareVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The same path goes into the extra and is expected back as the stream of each share intent.
     */
    private final File video = new File(Environment.getExternalStorageDirectory(), "Birthday Movie Maker/Video/vid_1.mp4");
    private ShareVideoActivity share;

    @Before
    public void setUp() {
        Device.setUp();
        // Each test gets a new activity built from this intent.
        Intent intent = new Intent(app(), ShareVideoActivity.class).putExtra(ShareVideoActivity.Companion.getExtraVideoPath(), video.getPath());
        share = start(ShareVideoActivity.class, intent);
    }

    private RecyclerView list() {
        // The list is found as the third child of the ad frame's parent, so it depends on the
        // layout's child order.
        return (RecyclerView) ((ViewGroup) share.findViewById(R.id.fl_native_ad).getParent()).getChildAt(2);
    }

    // the row at a position, bound as the list binds it (the narrow screen lays out only the first five)
    private ViewGroup item(int position) {
        RecyclerView.Adapter adapter = list().getAdapter();
        // Creating a holder of view type 0 and binding it by hand reaches rows past the five the
        // narrow screen lays out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(), 0);
        adapter.bindViewHolder(holder, position);
        return (ViewGroup) holder.itemView;
    }

    private Intent tap(int position) {
        item(position).performClick();
        // Returns null when the tap started nothing.
        return shadowOf(share).getNextStartedActivity();
    }

    @Test
    public void playsTheVideoAtItsPath() {
        ShadowVideoView player = shadowOf((VideoView) share.findViewById(R.id.uvv));
        assertEquals(video.getPath(), player.getVideoPath());
        // Playback starts on open; clicking the umc controller pauses it.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        share.findViewById(R.id.umc).performClick();
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
    }

    @Test
    public void listsTheSevenTargetsWithIcons() {
        // The names must match the row text exactly, spelling included.
        String[] names = {"Share", "Instagram", "Whatsapp", "Facebook", "Messanger", "Twitter", "Email"};
        assertEquals(names.length, list().getAdapter().getItemCount());
        // The first laid-out row is checked too, so the real binding matches the one done by hand.
        assertEquals("Share", ((TextView) ((ViewGroup) list().getChildAt(0)).getChildAt(1)).getText().toString());
        for (int i = 0; i < names.length; i++) {
            ViewGroup item = item(i);
            assertEquals(names[i], ((TextView) item.getChildAt(1)).getText().toString());
            assertNotNull(((ImageView) item.getChildAt(0)).getDrawable());
        }
    }

    @Test
    public void sendsTheVideoToAnyAppANamedAppOrByEmail() {
        Intent any = tap(0);
        assertEquals(Intent.ACTION_SEND, any.getAction());
        // A null package leaves the choice of app to the system.
        assertNull(any.getPackage());
        assertEquals(Uri.fromFile(video), any.getParcelableExtra(Intent.EXTRA_STREAM));

        Intent instagram = tap(1);
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals(Uri.fromFile(video), instagram.getParcelableExtra(Intent.EXTRA_STREAM));

        // The email row starts a wrapper intent whose EXTRA_INTENT holds the SENDTO intent to
        // "mailto:".
        Intent email = tap(6).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:"), email.getData());
    }

    @Test
    public void appNotInstalledIsReported() {
        // With checkActivities on, Robolectric starts only intents that something resolves. Row 2
        // (Whatsapp) therefore starts nothing and shows the toast.
        shadowOf(share.getApplication()).checkActivities(true);
        assertNull(tap(2));
        assertEquals("App is not been installed in your device.", ShadowToast.getTextOfLatestToast());
    }
}
