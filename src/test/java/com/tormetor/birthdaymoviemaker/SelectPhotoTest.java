/*
 * Robolectric tests for SelectPhotoActivity. They cover the storage permission request, album and
 * photo loading, switching albums, and picking, removing and clearing photos. They also check the
 * two-photo minimum, the frames written into the TMP folder before MakeMovieActivity opens, album
 * queries on the io scheduler, a corrupted photo, and leaving with the back animation. setUp seeds
 * the media store through Device helpers, and the tests drive the activity with launch, pick and
 * pickTwoAndNext.
 */
package com.tormetor.birthdaymoviemaker;

import static com.tormetor.birthdaymoviemaker.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormetor.birthdaymoviemaker.activity.MakeMovieActivity;
import com.tormetor.birthdaymoviemaker.activity.SelectPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotoTest {

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        // Two Party photos and one Zoo photo are seeded, each 640x480. The last argument of p2 is
        // its EXIF orientation 6, so p2 is stored sideways; the same album number and name put p1
        // and p2 in one album.
        addPhoto(jpeg("Party", "p1.jpg", 640, 480, 0xFFFF0000, 1), 1, "Party");
        addPhoto(jpeg("Party", "p2.jpg", 640, 480, 0xFF00FF00, 6), 1, "Party");
        addPhoto(jpeg("Zoo", "z1.jpg", 640, 480, 0xFF0000FF, 1), 2, "Zoo");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads through the decor view so ids anywhere in the window are found.
     */
    private static String text(SelectPhotoActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    // -1 while the list has no adapter
    private static int count(SelectPhotoActivity activity, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(listId)).getAdapter();
        // An attached but empty adapter gives 0, which deniedPermissionLoadsNothing tells apart
        // from -1.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    @Test
    public void asksForStorageAndLoadsAlbumsWhenGranted() {
        // Storage is not granted here, so creating the activity should make it ask for permission
        // straight away.
        SelectPhotoActivity activity = Robolectric.buildActivity(SelectPhotoActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        assertEquals(-1, count(activity, R.id.recyclerViewAlbums));

        // The shadow grant comes first; the callback is then delivered by hand, as Robolectric
        // does not answer the request itself.
        grantStorage();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle(100);
        assertEquals("Select Photo", text(activity, R.id.txtTitle));
        // Album labels read as name, newline, count in brackets: Party holds p1 and p2, giving
        // "Party\n(2)", and it is listed before Zoo.
        assertEquals("Party\n(2)", text(child(activity, R.id.recyclerViewAlbums, 0), R.id.txtAlbumName));
        assertEquals("Zoo\n(1)", text(child(activity, R.id.recyclerViewAlbums, 1), R.id.txtAlbumName));
        // The grid opens on the first album, Party, with its 2 photos, and the total reads "/2".
        assertEquals(2, count(activity, R.id.recyclerViewGridImgs));
        assertEquals("/2", text(activity, R.id.txtTotal));
    }

    @Test
    public void deniedPermissionLoadsNothing() {
        SelectPhotoActivity activity = Robolectric.buildActivity(SelectPhotoActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // After a denial the album list never gets an adapter (-1), while the grid has an empty
        // one (0).
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle(100);
        assertEquals(-1, count(activity, R.id.recyclerViewAlbums));
        assertEquals(0, count(activity, R.id.recyclerViewGridImgs));
    }

    @Test
    public void tappingAnAlbumShowsItsPhotos() {
        SelectPhotoActivity activity = launch();
        // launch must leave no permission request behind.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // Row 1 is Zoo, so the grid drops to its single photo and the total reads "/1".
        child(activity, R.id.recyclerViewAlbums, 1).performClick();
        idle(100);
        assertEquals(1, count(activity, R.id.recyclerViewGridImgs));
        assertEquals("/1", text(activity, R.id.txtTotal));
    }

    @Test
    public void pickingRemovingAndClearingPhotos() {
        SelectPhotoActivity activity = launch();
        LinearLayout strip = activity.findViewById(R.id.linearLayoutSelectedImgs);
        pick(activity, 0);
        // A picked cell shows its mask, the counter reads "1", and the strip's first entry becomes
        // visible.
        assertEquals(View.VISIBLE, child(activity, R.id.recyclerViewGridImgs, 0).findViewById(R.id.relativeLayoutMask).getVisibility());
        assertEquals("1", text(activity, R.id.txtSelected));
        assertEquals(View.VISIBLE, strip.getChildAt(0).getVisibility());

        // Picking the same cell again leaves the counter at 1.
        pick(activity, 0);
        assertEquals("1", text(activity, R.id.txtSelected));

        pick(activity, 1);
        assertEquals("2", text(activity, R.id.txtSelected));
        // The strip entry's child with id 0 removes that pick. The first pick came from grid cell
        // 0, so that cell's mask is gone once the queued work runs.
        strip.getChildAt(0).findViewById(0).performClick();
        assertEquals("1", text(activity, R.id.txtSelected));
        idle(100);
        assertEquals(View.GONE, child(activity, R.id.recyclerViewGridImgs, 0).findViewById(R.id.relativeLayoutMask).getVisibility());

        // Clearing all picks sets the counter to "0" and leaves the strip with a single child.
        activity.findViewById(R.id.imgDelete).performClick();
        assertEquals("0", text(activity, R.id.txtSelected));
        assertEquals(1, strip.getChildCount());
    }

    @Test
    public void nextNeedsTwoPhotos() {
        SelectPhotoActivity activity = launch();
        pick(activity, 0);
        activity.findViewById(R.id.btnNext).performClick();
        // One photo is not enough: the toast text must match exactly, and no activity is started.
        assertEquals("Please select at least two image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nextWritesScaledUprightFramesAndOpensTheEditor() {
        SelectPhotoActivity activity = launch();
        pickTwoAndNext(activity);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakeMovieActivity.class.getName(), intent.getComponent().getClassName());
        // The list is read under the key "selected_images;" exactly as the activity writes it.
        ArrayList<String> frames = intent.getStringArrayListExtra("selected_images;");
        File tmp = new File(Environment.getExternalStorageDirectory(), "Birthday Movie Maker/TMP");
        // Frames are numbered with five digits from frame_00000.jpg, in pick order, inside
        // Birthday Movie Maker/TMP.
        assertEquals(Arrays.asList(new File(tmp, "frame_00000.jpg").getPath(), new File(tmp, "frame_00001.jpg").getPath()), frames);
        // the grid lists the newest first: p2 (turned by its EXIF) then p1, both fitted to the 320 px screen
        BitmapFactory.Options first = bounds(frames.get(0));
        // p2 turned upright is 480x640; scaling by 320/640 = 0.5 gives 240x320. p1 stays 640x480
        // and the same factor gives 320x240.
        assertEquals(240, first.outWidth);
        assertEquals(320, first.outHeight);
        BitmapFactory.Options second = bounds(frames.get(1));
        assertEquals(320, second.outWidth);
        assertEquals(240, second.outHeight);
        // the album query and each photo's path lookup close their cursors
        for (Cursor cursor : MediaProvider.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void albumsAreQueriedOnTheIoScheduler() throws Exception {
        // With the TestScheduler as io, every io task waits until triggerActions, so the test
        // controls when the album query runs.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        SelectPhotoActivity activity = launch();
        // nothing was queried on the main thread: a photo added before the io work runs is listed
        addPhoto(jpeg("Zoo", "z2.jpg", 64, 48, 0xFF0000FF, 1), 2, "Zoo");
        // triggerActions runs the queued query, then idle(100) lets the list take the result
        // before the label is read.
        io.triggerActions();
        idle(100);
        // Zoo now counts z1 and z2, so the query ran after z2 was added.
        assertEquals("Zoo\n(2)", text(child(activity, R.id.recyclerViewAlbums, 1), R.id.txtAlbumName));
    }

    @Test
    public void corruptedPhotoIsReported() throws Exception {
        // A file holding plain text bytes in place of a JPEG is registered in album "Aaa" next to
        // a valid 64x48 photo.
        File broken = new File(Environment.getExternalStorageDirectory(), "Aaa/broken.jpg");
        broken.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        addPhoto(broken, 3, "Aaa");
        addPhoto(jpeg("Aaa", "ok.jpg", 64, 48, 0xFF000000, 1), 3, "Aaa");
        SelectPhotoActivity activity = launch();
        pickTwoAndNext(activity);
        // The unreadable photo stops the frame writing: a toast reports it and MakeMovieActivity
        // is never started.
        assertEquals("Sorry...may be you've added corrupted image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backLeavesWithTheBackTransition() {
        SelectPhotoActivity activity = launch();
        // Back finishes the activity with slide_in_left as its enter animation.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(android.R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    /**
     * inJustDecodeBounds makes decodeFile read only the header, so outWidth and outHeight hold the
     * frame size without decoding the pixels.
     */
    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}
