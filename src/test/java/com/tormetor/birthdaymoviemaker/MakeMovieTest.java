/*
 * Exercises the movie editor after two photos have been picked: preview playback with the bundled
 * song and timer, the seconds-per-photo slider, the frame overlay, effect filters and stickers.
 * The preview bitmap and the song's player are read from private fields by reflection. Touches are
 * sent as raw MotionEvents through dispatchTouchEvent, so the sticker's own hit testing decides
 * the outcome. Each test builds a fresh editor in setUp.
 */
package com.tormetor.birthdaymoviemaker;

import static com.tormetor.birthdaymoviemaker.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tormetor.birthdaymoviemaker.activity.MakeMovieActivity;
import com.tormetor.birthdaymoviemaker.custom.MaterialPlayPauseButton;
import com.tormetor.birthdaymoviemaker.custom.sticker.StickerView;
import com.tormetor.birthdaymoviemaker.util.AudioPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

@RunWith(RobolectricTestRunner.class)
public class MakeMovieTest {

    private MakeMovieActivity editor;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        editor = openEditor();
    }

    static MediaPlayer player() {
        // Reads the private static MediaPlayer named player from AudioPlayer.
        return ReflectionHelpers.getStaticField(AudioPlayer.class, "player");
    }

    private Bitmap shown() {
        // The bitmap GPUImage currently holds for the preview, read from its private field.
        return ReflectionHelpers.getField(((GPUImageView) editor.findViewById(R.id.imgPreview)).getGPUImage(), "mCurrentBitmap");
    }

    private String text(int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    private static View highlight(View thumb) {
        // The highlight is the second child of the thumb's first child; its visibility shows which
        // thumb is selected.
        return ((ViewGroup) ((ViewGroup) thumb).getChildAt(0)).getChildAt(1);
    }

    static boolean touch(View view, int action, float x, float y) {
        // Returns whether the view consumed the event, which StickerView refuses on a touch down
        // that misses.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void previewPlaysTheSlideshowWithTheSong() throws Exception {
        // b.jpg, whose green is 0xC0, is the photo shown first; each channel may be off by 8.
        assertEquals(0xC0, Color.green(shown().getPixel(10, 10)), 8);
        MaterialPlayPauseButton play = editor.findViewById(R.id.playPauseButton);
        play.performClick();
        assertEquals(1, play.getState());
        assertEquals("Pause", play.getContentDescription());
        // With no song chosen, the player gets the raw birthday1 resource as an android.resource
        // URI.
        assertEquals(DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + R.raw.birthday1), shadowOf(player()).getDataSource());
        assertTrue(shadowOf(player()).isReallyPlaying());
        // two seconds a photo: the second one shows from 2.1 s
        Thread.sleep(2400);
        idle(10);
        // Real time passes while the looper idles only 10 ms, so the timer may read either 2 or 3
        // seconds.
        assertTrue(text(R.id.txtStart), text(R.id.txtStart).matches("00:0[23]"));
        assertTrue(((SeekBar) editor.findViewById(R.id.seekBar)).getProgress() >= 2000);
        assertEquals(0xC0, Color.blue(shown().getPixel(10, 10)), 8);

        play.performClick();
        assertEquals(0, play.getState());
        assertEquals("00:00", text(R.id.txtStart));
        assertFalse(shadowOf(player()).isReallyPlaying());
    }

    @Test
    public void durationSetsSecondsPerPhoto() {
        // Two photos at the default two seconds each give 00:04.
        assertEquals("00:04", text(R.id.txtEnd));
        editor.findViewById(R.id.linearLayoutDuration).performClick();
        SeekBar duration = editor.findViewById(R.id.seekBarDuration);
        duration.setProgress(3);
        // The slider takes effect only when tracking stops, so the test calls that callback
        // itself: 3 s × 2 photos = 00:06.
        shadowOf(duration).getOnSeekBarChangeListener().onStopTrackingTouch(duration);
        assertEquals("3", text(R.id.txtDurationMin));
        assertEquals("00:06", text(R.id.txtEnd));

        // no photo lasts zero seconds: the slider comes back to one and the slideshow still plays
        duration.setProgress(0);
        shadowOf(duration).getOnSeekBarChangeListener().onStopTrackingTouch(duration);
        assertEquals("1", text(R.id.txtDurationMin));
        assertEquals("00:02", text(R.id.txtEnd));
        MaterialPlayPauseButton play = editor.findViewById(R.id.playPauseButton);
        play.performClick();
        assertEquals(1, play.getState());
    }

    @Test
    public void frameIsLaidOverThePreviewAndRemoved() {
        ViewGroup frames = editor.findViewById(R.id.llFrameList);
        // Thumb 0 clears the frame, and thumbs 1 and 2 are frames.
        assertEquals(3, frames.getChildCount());
        SimpleDraweeView frame = editor.findViewById(R.id.imgFrame);
        thumb(frames, 1).performClick();
        // The controller's text names the asset URI it loads: frame_1.png for thumb 1.
        assertTrue(frame.getController().toString().contains("uri=asset:///frame/frame_1.png"));
        assertEquals(View.VISIBLE, highlight(thumb(frames, 1)).getVisibility());

        thumb(frames, 0).performClick();
        assertNull(frame.getController());
        assertEquals(View.GONE, highlight(thumb(frames, 1)).getVisibility());
    }

    @Test
    public void effectThumbSetsItsFilterOnThePreview() throws Exception {
        ViewGroup effects = effects(editor);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.hsvEffect).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.viewEffect).getVisibility());
        assertEquals(14, effects.getChildCount());
        thumb(effects, 7).performClick();
        // Thumb 7 of the 14 sets a sepia filter on the preview.
        assertTrue(((GPUImageView) editor.findViewById(R.id.imgPreview)).getFilter() instanceof GPUImageSepiaFilter);
        assertEquals(View.VISIBLE, highlight(thumb(effects, 7)).getVisibility());
    }

    @Test
    public void stickerIsAddedMovedEditedAndDeleted() {
        editor.findViewById(R.id.linearLayoutSticker).performClick();
        ViewGroup stickers = editor.findViewById(R.id.llStickersList);
        assertEquals(3, stickers.getChildCount());
        FrameLayout canvas = editor.findViewById(R.id.frameLayout);
        int before = canvas.getChildCount();
        thumb(stickers, 0).performClick();
        idle(100);
        StickerView sticker = (StickerView) canvas.getChildAt(before);
        // The sticker view spans the 320 px canvas, which is the space the sticker is centred in.
        assertEquals(320, sticker.getWidth());

        // the 128 px sticker sits in the middle (96..224); dragging it by 40 px moves it to 136..264
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, 160, 160));
        touch(sticker, MotionEvent.ACTION_MOVE, 200, 200);
        touch(sticker, MotionEvent.ACTION_UP, 200, 200);
        // (100,100) is now outside both the body and its handles, so the down is refused;
        // (250,250) falls inside 136..264.
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, 100, 100));
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, 250, 250));
        touch(sticker, MotionEvent.ACTION_UP, 250, 250);

        // out of edit the delete handle beside the top-left corner is not there
        canvas.performClick();
        // Tapping the canvas ends edit mode. (130,130), beside the corner at (136,136), is then
        // neither a handle nor body.
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, 130, 130));
        // A tap on the body selects the sticker again and brings the handles back, so the delete
        // handle at (130,130) removes it from the canvas.
        touch(sticker, MotionEvent.ACTION_DOWN, 200, 200);
        touch(sticker, MotionEvent.ACTION_UP, 200, 200);
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, 130, 130));
        assertEquals(before, canvas.getChildCount());
    }
}
