/*
 * Runs the export from the editor end to end and checks the result with the host's ffmpeg and
 * ffprobe. The share screen gets an mp4 path, the temporary folder is removed, and the video holds
 * H.264, audio, the expected length and the composed pixels. Further tests export with a song
 * chosen on the device and with a song whose document cannot be resolved. One more holds back the
 * background work to watch the progress text follow ffmpeg's reported time.
 */
package com.tormetor.birthdaymoviemaker;

import static com.tormetor.birthdaymoviemaker.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.tormetor.birthdaymoviemaker.activity.MakeMovieActivity;
import com.tormetor.birthdaymoviemaker.activity.ShareVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    private MakeMovieActivity editor;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        editor = openEditor();
    }

    private static byte[] run(String... command) throws Exception {
        // stderr is thrown away and only stdout is collected; a non-zero exit code fails the test.
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        assertEquals(0, process.waitFor());
        return out.toByteArray();
    }

    private static void assertPixel(byte[] rgb, int x, int y, int r, int g, int b) {
        // Frames are decoded 320 px wide as packed RGB, 3 bytes a pixel, so pixel (4,160) starts
        // at (160 × 320 + 4) × 3 = 153612. Each channel may be off by up to 40 to allow for
        // compression.
        int i = (y * 320 + x) * 3;
        String at = "pixel " + x + "," + y;
        assertEquals(at, r, rgb[i] & 0xFF, 40);
        assertEquals(at, g, rgb[i + 1] & 0xFF, 40);
        assertEquals(at, b, rgb[i + 2] & 0xFF, 40);
    }

    @Test
    public void exportEncodesTheComposedFramesWithTheSong() throws Exception {
        // Picks frame thumb 1 and sticker thumb 0, so the exported frames carry both over the
        // photo.
        thumb(editor.findViewById(R.id.llFrameList), 1).performClick();
        editor.findViewById(R.id.linearLayoutSticker).performClick();
        thumb(editor.findViewById(R.id.llStickersList), 0).performClick();
        idle(100);

        editor.findViewById(R.id.imgCheck).performClick();
        idle(100);

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        String video = share.getStringExtra(ShareVideoActivity.Companion.getExtraVideoPath());
        File dir = new File(Environment.getExternalStorageDirectory(), "Birthday Movie Maker");
        // The video is vid_ plus digits in the Video folder, and the TMP folder of intermediate
        // files must be gone after a success.
        assertTrue(video, video.matches(new File(dir, "Video").getPath() + "/vid_\\d+\\.mp4"));
        assertFalse(new File(dir, "TMP").exists());
        assertTrue(editor.isFinishing());
        String progress = shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        // [1-9]\d+ needs at least two digits with a non-zero first one, so the last message shows
        // 10% or more.
        assertTrue(progress, progress.matches("Processing Video... [1-9]\\d+%"));

        String probe = new String(run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name,codec_type,width,height:format=duration", "-of", "default=nw=1", video));
        assertTrue(probe, probe.contains("codec_name=h264") && probe.contains("width=320") && probe.contains("codec_type=audio"));
        // Reads the number that follows duration=, up to the next whitespace.
        double seconds = Double.parseDouble(new Scanner(probe.substring(probe.indexOf("duration=") + 9)).next());
        // ffmpeg shows the last photo for one output frame: (photos - 1) x 2 s + 0.5 s
        assertEquals(2.5, seconds, 0.2);

        // the first photo (green) under the red frame, with the magenta sticker in the middle
        byte[] first = run("ffmpeg", "-v", "error", "-i", video, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        assertPixel(first, 4, 160, 255, 0, 0);
        assertPixel(first, 60, 60, 0x20, 0xC0, 0x40);
        assertPixel(first, 160, 160, 255, 0, 255);
    }

    @Test
    public void exportUsesTheSongFromTheDevice() throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "Music/one_second.mp3");
        song.getParentFile().mkdirs();
        // lavfi's sine source makes one second of tone; the .mp3 extension chooses the output
        // format.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=duration=1", song.getPath());
        pickSong(Uri.fromFile(song));
        // with an effect, each photo goes through GPUImage (the GPU stand-in) before it is encoded
        thumb(effects(editor), 7).performClick();

        editor.findViewById(R.id.imgCheck).performClick();
        idle(100);
        String video = shadowOf(editor).getNextStartedActivity().getStringExtra(ShareVideoActivity.Companion.getExtraVideoPath());
        // the sound track is the one-second song, not the five seconds of the default one
        String duration = new String(run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=duration", "-of", "csv=p=0", video)).trim();
        assertEquals(1.0, Double.parseDouble(duration), 0.1);
    }

    /**
     * Taps Add Music, then answers the chooser intent the app started with the given URI, as a
     * file picker would.
     */
    private void pickSong(Uri song) {
        editor.findViewById(R.id.txtAddMusic).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(song));
    }

    @Test
    public void songThatCannotBeFoundStopsTheExportWithAMessage() {
        // newer Android names a Downloads document by a prefixed id, not a number
        String authority = "com.android.providers.downloads.documents";
        // Registers a provider for that authority with the documents-provider intent filter, so
        // the URI is treated as a document URI.
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        ComponentName downloads = new ComponentName(app().getPackageName(), "Downloads");
        ProviderInfo provider = packages.addProviderIfNotPresent(downloads);
        provider.authority = authority;
        packages.addOrUpdateProvider(provider);
        packages.addIntentFilterForProvider(downloads, new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        pickSong(DocumentsContract.buildDocumentUri(authority, "msf:31"));

        editor.findViewById(R.id.imgCheck).performClick();
        idle(100);
        assertEquals("Sorry...video could not be created", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        // The frames are written before the song fails, so the first numbered frame stays in TMP.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Birthday Movie Maker/TMP/frame_00000.jpg").exists());
    }

    @Test
    public void progressFollowsFfmpegTime() {
        // The executor drops the work, so the export task never runs and the percentage can only
        // change through ffmpeg's statistics from the calls below.
        ShadowPausedAsyncTask.overrideExecutor(work -> { });
        editor.findViewById(R.id.imgCheck).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Processing Video... 0%", shadowOf(dialog).getMessage().toString());

        // one second of the four-second movie, plus the 15 points the dialog adds
        FFmpeg.execute(new String[]{"-f", "lavfi", "-i", "anullsrc", "-t", "1", "-f", "null", "-"});
        idle(10);
        assertEquals("Processing Video... 40%", shadowOf(dialog).getMessage().toString());
        // 8 s is past the 4 s movie; 200 + 15 would be 215, but the text stops at 100.
        FFmpeg.execute(new String[]{"-f", "lavfi", "-i", "anullsrc", "-t", "8", "-f", "null", "-"});
        idle(10);
        assertEquals("Processing Video... 100%", shadowOf(dialog).getMessage().toString());
    }
}
