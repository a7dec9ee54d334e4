/*
 * Test helpers that prepare the Robolectric device and drive the app from the photo picker to the
 * editor. setUp must run first in each test, since the provider, schedulers, executors and media
 * info it installs are what the later helpers depend on. Photos are written as real JPEG files and
 * then registered as rows in the in-memory provider, which the picker reads. openEditor chains
 * these steps: two photos, launch, two picks, Next, then the editor started from the picker's
 * intent.
 */
package com.tormetor.birthdaymoviemaker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.soloader.SoLoader;
import com.tormetor.birthdaymoviemaker.activity.MakeMovieActivity;
import com.tormetor.birthdaymoviemaker.activity.SelectPhotoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

// What the device gives the app under Robolectric: a media provider over real files, OpenGL ES 2,
// Fresco's native loader in test mode, media that MediaPlayer knows, and background work run in order
public final class Device {

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setUp() {
        SoLoader.setInTestMode();
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor version in the
        // lower 16.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // Every request for the io scheduler gets trampoline instead, which runs the work
        // synchronously on the subscribing thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // AsyncTask background work then runs at once on the calling thread instead of on a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Any data source given to MediaPlayer reports a duration of 5000 ms and no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The list is static and would otherwise keep cursors from earlier tests.
        MediaProvider.cursors.clear();
    }

    /**
     * Runs the main-looper tasks that fall due within the given time, advancing the fake clock.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // The launcher activity, found as the system finds it, with storage already granted
    public static SelectPhotoActivity launch() {
        grantStorage();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SelectPhotoActivity activity = (SelectPhotoActivity) start(SelectPhotoActivity.class, intent);
        idle(100);
        return activity;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible before
        // it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle(100);
        return controller.get();
    }

    // Writes a JPEG of one colour; the orientation goes into its EXIF
    public static File jpeg(String album, String name, int width, int height, int color, int orientation) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), album + "/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    public static void addPhoto(File file, int bucketId, String album) {
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        // The width and height columns are always 640×480, whatever size the file really has.
        row.put("bucket_id", String.valueOf(bucketId));
        row.put("bucket_display_name", album);
        row.put("width", 640);
        row.put("height", 480);
        app().getContentResolver().insert(Uri.parse("content://media/external/images/media"), row);
    }

    public static View child(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // getChildAt counts attached children, so the position is the index on screen.
        return list.getChildAt(position);
    }

    // Taps a photo of the grid and lets it fly to the selected strip
    public static void pick(SelectPhotoActivity activity, int position) {
        child(activity, R.id.recyclerViewGridImgs, position).performClick();
        idle(1500);
    }

    public static void pickTwoAndNext(SelectPhotoActivity activity) {
        pick(activity, 0);
        pick(activity, 1);
        activity.findViewById(R.id.btnNext).performClick();
        idle(100);
    }

    // From the launcher to the editor: two photos picked and processed
    public static MakeMovieActivity openEditor() throws IOException {
        // Both photos go in bucket 1 of the Party album. a.jpg has blue at 0xC0 and b.jpg has
        // green at 0xC0, and the tests tell the photos apart by these channels.
        addPhoto(jpeg("Party", "a.jpg", 640, 480, 0xFF2040C0, 1), 1, "Party");
        addPhoto(jpeg("Party", "b.jpg", 640, 480, 0xFF20C040, 1), 1, "Party");
        SelectPhotoActivity photos = launch();
        pickTwoAndNext(photos);
        // The editor is started from the intent the picker sent when Next was tapped.
        return start(MakeMovieActivity.class, shadowOf(photos).getNextStartedActivity());
    }

    // Opens the Effect panel and waits for GPUImage's thread to draw its 14 thumbs through the GPU stand-in
    public static ViewGroup effects(MakeMovieActivity editor) throws InterruptedException {
        editor.findViewById(R.id.linearLayoutEffect).performClick();
        ViewGroup effects = editor.findViewById(R.id.llEffectList);
        // Waits at most 100 × 50 ms = 5 s of real time for another thread to make the thumbs. Each
        // pass also idles the main looper so their posted results are added.
        for (int i = 0; i < 100 && effects.getChildCount() < 14; i++) {
            Thread.sleep(50);
            idle(10);
        }
        return effects;
    }

    public static View thumb(ViewGroup list, int index) {
        // Each entry of these lists is a container whose first child is the clickable thumb.
        return ((ViewGroup) list.getChildAt(index)).getChildAt(0);
    }

    // MediaStore's images, in SQLite, receiving the app's projection, selection and sort as given
    public static class MediaProvider extends ContentProvider {
        static final List<Cursor> cursors = new ArrayList<>();
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) makes an in-memory database, so each provider starts with an empty
            // table.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT, bucket_display_name TEXT, width INTEGER, height INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getLastPathSegment().matches("\\d+")) {
                selection = "_id=?";
                args = new String[]{uri.getLastPathSegment()};
            }
            Cursor cursor = db.query("images", projection, selection, args, null, null, sort);
            cursors.add(cursor);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned URI ends in the new row id, for example .../media/1 for the first
            // insert.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
