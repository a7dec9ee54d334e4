/*
 * Drives a StickerView's corner handles with MakeMovieTest.touch, whose result tells whether the
 * view took the event. A 128 px bitmap sits in a 320x320 view in edit mode, and the listeners
 * record select, delete, start and end in order. The test scales and turns the sticker with the
 * bottom-right handle, then taps the delete handle where the turn has moved it.
 */
package com.tormetor.birthdaymoviemaker;

import static com.tormetor.birthdaymoviemaker.MakeMovieTest.touch;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.tormetor.birthdaymoviemaker.custom.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    @Test
    public void cornerHandleScalesAndRotatesAboutTheCentre() {
        List<String> events = new ArrayList<>();
        StickerView sticker = new StickerView(RuntimeEnvironment.getApplication());
        sticker.setBitmap(Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888));
        // Centred in 320 px, the 128 px sticker spans 96 to 224 on each axis, with its centre at
        // (160,160) and its bottom-right handle at (224,224).
        sticker.layout(0, 0, 320, 320);
        sticker.setInEdit(true);
        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            public void onDelete() {
                events.add("delete");
            }

            public void onSelect(StickerView selected) {
                events.add("select");
            }

            public void onBringToFront(StickerView front) {
            }
        });
        sticker.setOnStickerTouchEvent(new StickerView.StickerTouchListener() {
            public void onTouchStart() {
                events.add("start");
            }

            public void onTouchEnd() {
                events.add("end");
            }
        });

        // dragging the bottom-right handle from (224,224) to (288,288) doubles the sticker about (160,160)
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, 60, 60));
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, 224, 224));
        // The handle's distance from the centre grows from 64√2 to 128√2, a factor of 2. The
        // sticker then spans 32 to 288.
        touch(sticker, MotionEvent.ACTION_MOVE, 288, 288);
        touch(sticker, MotionEvent.ACTION_UP, 288, 288);
        // (60,60) is now inside the enlarged sticker, so it is taken.
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, 60, 60));
        touch(sticker, MotionEvent.ACTION_UP, 60, 60);

        // turning the handle a quarter round brings the top-left corner, and its delete handle, to (288,32)
        touch(sticker, MotionEvent.ACTION_DOWN, 288, 288);
        // Relative to the centre the handle moves from (128,128) to (-128,128), a 90° turn at the
        // same distance, so the size stays the same. The top-left corner (-128,-128) turns to
        // (128,-128), which is (288,32).
        touch(sticker, MotionEvent.ACTION_MOVE, 32, 288);
        touch(sticker, MotionEvent.ACTION_UP, 32, 288);
        assertFalse(events.contains("delete"));
        // (300,20) lies within reach of the delete handle at (288,32).
        touch(sticker, MotionEvent.ACTION_DOWN, 300, 20);
        assertEquals("delete", events.get(events.size() - 1));
        // start and end are the first two records, from the down and up of the first drag.
        assertEquals("start", events.get(0));
        assertEquals("end", events.get(1));
    }
}
