/*
 * Robolectric tests for the movie editor's music section. Each test opens the editor with that
 * section already clicked. The song list is reached through a result request with code 111, and
 * its rows are previewed or chosen there; picking a file from the device goes through a
 * GET_CONTENT request with code 112. Every check on what plays reads the one player that
 * MakeMovieTest.player() returns, through its data source and its playing state.
 */
package com.tormetor.birthdaymoviemaker;

import static com.tormetor.birthdaymoviemaker.Device.*;
import static com.tormetor.birthdaymoviemaker.MakeMovieTest.player;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormetor.birthdaymoviemaker.activity.AudioListActivity;
import com.tormetor.birthdaymoviemaker.activity.MakeMovieActivity;
import com.tormetor.birthdaymoviemaker.custom.MaterialPlayPauseButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /**
     * A fresh editor is opened in setUp for each test, so no chosen song or player state carries
     * over between tests.
     */
    private MakeMovieActivity editor;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        editor = openEditor();
        // Clicking the music layout first lets each test go straight to the default-music and
        // add-music entries.
        editor.findViewById(R.id.linearLayoutMusic).performClick();
    }

    private static DataSource raw(int id) {
        return DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + id);
    }

    /**
     * The editor is expected to start the list for a result. The request it recorded must carry
     * code 111, and its own intent is used to start AudioListActivity, so the list sees whatever
     * extras the editor put there.
     */
    private AudioListActivity openSongs() {
        editor.findViewById(R.id.txtDefaultMusic).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(111, request.requestCode);
        return start(AudioListActivity.class, request.intent);
    }

    /**
     * The row's play button is read as the row layout's third child. The cast fails if the row's
     * children change order.
     */
    private static MaterialPlayPauseButton playButton(AudioListActivity songs, int row) {
        return (MaterialPlayPauseButton) ((ViewGroup) child(songs, R.id.recyclerViewAudio, row)).getChildAt(2);
    }

    @Test
    public void defaultMusicListsTheThreeSongs() {
        AudioListActivity songs = openSongs();
        // Rows 0 to 2 must read "Birthday 1" to "Birthday 3", taken from each row's second child.
        for (int row = 0; row < 3; row++) {
            ViewGroup item = (ViewGroup) child(songs, R.id.recyclerViewAudio, row);
            assertEquals("Birthday " + (row + 1), ((TextView) item.getChildAt(1)).getText().toString());
        }
    }

    @Test
    public void rowPlayButtonTogglesItsSong() {
        AudioListActivity songs = openSongs();
        playButton(songs, 0).performClick();
        idle(100);
        // Button state 1 goes with a playing player and state 0 with a stopped one, as the
        // assertions here and below pair them.
        assertEquals(1, playButton(songs, 0).getState());
        assertEquals(raw(R.raw.birthday1), shadowOf(player()).getDataSource());
        assertTrue(shadowOf(player()).isReallyPlaying());

        // Tapping a second row while the first plays moves the one player to birthday2 and resets
        // row 0's button to 0, so only one row plays at a time.
        playButton(songs, 1).performClick();
        idle(100);
        assertEquals(0, playButton(songs, 0).getState());
        assertEquals(1, playButton(songs, 1).getState());
        assertEquals(raw(R.raw.birthday2), shadowOf(player()).getDataSource());

        // Tapping the row that is playing stops the player and returns its button to 0.
        playButton(songs, 1).performClick();
        idle(100);
        assertEquals(0, playButton(songs, 1).getState());
        assertFalse(shadowOf(player()).isReallyPlaying());
    }

    @Test
    public void chosenSongIsPlayedByThePreview() {
        AudioListActivity songs = openSongs();
        // Tapping the row itself, not its button, finishes the list with RESULT_OK. The
        // "selected_song" extra holds the zero-based row: row 2 is birthday3.
        child(songs, R.id.recyclerViewAudio, 2).performClick();
        assertTrue(songs.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(songs).getResultCode());
        Intent result = shadowOf(songs).getResultIntent();
        assertEquals(2, result.getIntExtra("selected_song", -1));

        // Robolectric does not deliver the result on its own. receiveResult matches the request by
        // its intent, and this one targets AudioListActivity like the intent openSongs started.
        shadowOf(editor).receiveResult(new Intent(editor, AudioListActivity.class), Activity.RESULT_OK, result);
        editor.findViewById(R.id.playPauseButton).performClick();
        assertEquals(raw(R.raw.birthday3), shadowOf(player()).getDataSource());
    }

    @Test
    public void addMusicPlaysASongFromTheDevice() throws Exception {
        editor.findViewById(R.id.txtAddMusic).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(112, request.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("audio/*", request.intent.getType());

        // The chosen song is a file URI under external storage. The editor must hand this URI to
        // the player as given.
        Uri song = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Music/song.mp3"));
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(song));
        editor.findViewById(R.id.playPauseButton).performClick();
        // The expected source is built from the app context and the URI, the form the player
        // stores for a content or file URI.
        assertEquals(DataSource.toDataSource(app(), song), shadowOf(player()).getDataSource());
    }
}
