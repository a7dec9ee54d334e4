/*
 * Turns the photos chosen on the previous screen into an MP4 slideshow. It previews the photos as
 * a timer-driven slideshow with a background song. The user picks a frame overlay, a GPU filter,
 * draggable stickers, a song and how long each photo stays on screen. Frame and sticker thumbnails
 * are built by AsyncTasks from asset listings, and filter thumbnails arrive through the GPUImage
 * response callback. Each thumbnail's view id encodes its list position, so onClick can route taps
 * by numeric range. On export, ExportVideoTask captures the stickers, recomposes and saves every
 * photo with the chosen edits, and runs FFmpeg to join the saved images with the audio while
 * FFmpeg's log lines drive a progress dialog.
 */
package com.tormetor.birthdaymoviemaker.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.ads.AdView;
import com.tormetor.birthdaymoviemaker.R;
import com.tormetor.birthdaymoviemaker.ads.AdManager;
import com.tormetor.birthdaymoviemaker.custom.LockableScrollView;
import com.tormetor.birthdaymoviemaker.custom.MaterialPlayPauseButton;
import com.tormetor.birthdaymoviemaker.custom.sticker.StickerView;
import com.tormetor.birthdaymoviemaker.model.Folder;
import com.tormetor.birthdaymoviemaker.util.AssetBitmapLoader;
import com.tormetor.birthdaymoviemaker.util.AudioPlayer;
import com.tormetor.birthdaymoviemaker.util.BitmapStore;
import com.tormetor.birthdaymoviemaker.util.DisplayUtils;
import com.tormetor.birthdaymoviemaker.util.PathUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Implements GPUImage.ResponseListener so that filter thumbnails come back through response().
 * Every control and thumbnail registers this activity as its click listener, so all taps land in
 * onClick.
 */
public class MakeMovieActivity extends BaseActivity
        implements GPUImage.ResponseListener<Bitmap> {

    private ImageView checkButton;
    private GPUImageView previewImage;
    private FrameLayout canvasFrame;
    private SeekBar progressSeekBar;
    private SeekBar durationSeekBar;
    private TextView durationText;
    private TextView startText;
    private TextView endText;
    private Toolbar toolbar;
    /**
     * Set by getVideoOutputPath when an export starts. It is read afterwards by the media scan,
     * the share screen intent and the result dialog's video view. It is null until an export has
     * begun.
     */
    private String outputPath;

    private SimpleDraweeView frameImage;
    /**
     * Filled on the FrameLoadTask background thread with the asset listing of the frame folder.
     */
    private String frameAssetPaths[];

    /**
     * Asset paths in sticker list order. onClick opens stickerAssetPaths[id - 1000], so this array
     * must stay index-aligned with stickerItems and with the thumbnail ids.
     */
    private String stickerAssetPaths[];


    private FrameLoadTask frameLoadTask;

    private StickerLoadTask stickerLoadTask;

    private LinearLayout songLayout, musicLayout;
    private LinearLayout durationLayout, effectLayout, stickerLayout, shareLayout;

    /**
     * Percentage shown in the processing dialog. updateProgress writes it on the main thread with
     * a 15 point head start, capped at 100.
     */
    private double progressPercent = 0;
    /**
     * Last percentage computed by parseProgress, returned again for log lines that carry no time
     * stamp.
     */
    private int lastPercent = 0;

    /**
     * Matches FFmpeg status text such as time=00:00:04.50: two-digit hours, minutes and seconds
     * plus two fraction digits. The dot is unescaped, so any single character is accepted in that
     * position.
     */
    private String timeRegex = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    /**
     * Slideshow length in milliseconds, computed as secondsPerImage × photo count × 1000. The
     * preview timers, the end label and the export percentage all derive from it.
     */
    private int totalDurationMs;
    /**
     * Preview position in milliseconds. Each seek timer tick advances it by seekStep, and it
     * resets to 0 when playback ends or is stopped.
     */
    private int playedProgress;
    /**
     * seekTimer moves the progress bar every 100 ms, and slideTimer swaps photos every
     * secondsPerImage seconds. A cancelled java.util.Timer cannot be scheduled again, so
     * startPlayback creates fresh ones on each run.
     */
    private Timer seekTimer, slideTimer;
    private LinearLayout framesButton;
    private RelativeLayout durationPanel;
    private MaterialPlayPauseButton playPauseButton;
    private HorizontalScrollView frameScroll, effectScroll, stickerScroll;
    private View frameView, musicView, durationView, effectView, stickerView;
    private LinearLayout frameListLayout, effectListLayout, stickerListLayout;
    private Context context;

    private ProgressBar loadingBar;
    private TextView defaultMusicText, addMusicText;

    private ProgressDialog progressDialog;

    private VideoView resultVideoView;
    private AlertDialog resultDialog;
    private AdView bannerAd;
    private LockableScrollView scrollView;
    /**
     * Measured width of canvasFrame, stored once layout has run. It stays 0 until then and is the
     * Fresco resize target for the full-size frame overlay.
     */
    private int frameSize;
    private MaterialPlayPauseButton resultPlayButton;

    /**
     * Frame entries whose position equals the frame thumbnail's view id. Entry 0 doubles as the
     * no-frame choice, because selecting id 0 clears the overlay and composeBitmap skips frames
     * when the index is 0.
     */
    private List<Folder> frameItems = new ArrayList<>();
    private List<Folder> stickerItems = new ArrayList<>();

    /**
     * Full-size decoded photos in selection order. They feed the preview slideshow, the effect
     * thumbnails and every exported frame.
     */
    private List<Bitmap> selectedBitmaps = new ArrayList<>();

    /**
     * Seconds each photo is shown, both in the preview and as the FFmpeg input rate. The duration
     * seek bar keeps it between 1 and 10.
     */
    private int secondsPerImage = 2;
    /**
     * Milliseconds added to the progress bar per 100 ms tick. It is recomputed in startPlayback.
     */
    private int seekStep;
    /**
     * Raw resources of the bundled songs, in the order added in initViews. selectedSongIndex
     * indexes this list, so a returned song index must be below its size.
     */
    private List<Integer> songResIds = new ArrayList<>();
    private boolean isPlaying;
    private int selectedSongIndex;
    /**
     * When true, preview and export use the bundled song at selectedSongIndex. When false, they
     * use selectedMusicUri from the system audio picker.
     */
    private boolean useDefaultSong = true;
    private Uri selectedMusicUri;

    /**
     * Filters in thumbnail order: position i answers effect thumbnail id 100 + i. Position 0 is a
     * plain GPUImageFilter, which export treats as no filter.
     */
    private List<GPUImageFilter> filterList = new ArrayList<>();

    /**
     * Slideshow length in seconds, refreshed from totalDurationMs on each matched log line. It is
     * the divisor for the export percentage.
     */
    private float totalSeconds;

    /**
     * Paths received from the launching intent. renderFrames saves each composed frame under the
     * entry with the same index.
     */
    private List<String> imagePaths = new ArrayList<>();
    private StickerView selectedSticker;
    /**
     * Stickers on the canvas in stacking order, with the last entry front-most. onBringToFront
     * moves an entry to the end and onDelete drops it.
     */
    private List<StickerView> stickers = new ArrayList<>();

    /**
     * Next offset for an effect thumbnail id. It grows by one per response callback, so ids follow
     * the order in which filtered thumbnails arrive.
     */
    private int effectIdCounter = 0;

    /**
     * Index into frameItems of the chosen overlay. 0 means no overlay, both in the preview and in
     * export.
     */
    private int selectedFrameIndex = 0;
    /**
     * Index into filterList of the chosen effect. 0 means export skips filtering and draws the
     * photo as decoded.
     */
    private int selectedFilterIndex = 0;
    /**
     * Position in milliseconds from which the result video resumes. It is saved when the user
     * pauses and reset to 100 when the video completes.
     */
    private int resultSeekPosition = 100;
    /**
     * Whether the result dialog's video is playing. The play button toggles it after each start or
     * pause.
     */
    private AtomicBoolean resultPlaying = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_make_movie);
        // initViews must run before setListeners, because the listeners are attached to the views
        // it looks up.
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any preview song still playing through AudioPlayer so it does not outlive the
        // screen.
        AudioPlayer.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The result dialog is dismissed while paused and rebuilt in onResume.
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resultDialog stays non-null after dismissal, so once shown it is recreated on every
        // resume with a freshly inflated layout. The video then seeks to resultSeekPosition.
        if (resultDialog != null) {
            showResultDialog();
        }
    }

    private void loadFrames() {
        // An AsyncTask can execute only once, so each load needs a new task. The field keeps the
        // reference that doInBackground polls for cancellation.
        frameLoadTask = new FrameLoadTask();
        frameLoadTask.execute();
    }

    private void applyEffectThumbnails() {
        // Builds the effect strip only the first time. Every filter is rendered on a 100 × 100
        // centre-cropped thumbnail of the first photo, so at least one photo must have been
        // decoded.
        if (effectListLayout.getChildCount() == 0) {
            Bitmap thumbImage = ThumbnailUtils.extractThumbnail(selectedBitmaps.get(0), 100, 100);
            // The filter rendering runs off the UI thread. Each filtered bitmap comes back through
            // response(), which hands it to the UI thread.
            new Thread(() -> GPUImage.getBitmapForMultipleFilters(thumbImage, filterList, this)).start();
        }
    }

    private void loadStickers() {
        // Loads the sticker strip only the first time the sticker tab opens. Later opens reuse the
        // existing thumbnails.
        if (stickerListLayout.getChildCount() == 0) {
            stickerLoadTask = new StickerLoadTask();
            stickerLoadTask.execute();

        }
    }

    private void tintSeekBars() {
        // SRC_IN keeps each drawable's shape but replaces its colour, turning the track and thumb
        // of both seek bars white.
        progressSeekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        progressSeekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        durationSeekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        durationSeekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Returns a file path that FFmpeg can read. The bundled song is copied to a file first, and a
     * picked Uri is resolved to a path. If resolution throws, the empty string is returned, which
     * ExportVideoTask treats as an error.
     */
    private String getAudioPath() {
        String audioPath = "";
        if (useDefaultSong) {
            audioPath = copySongToFile();
        } else {
            try {
                audioPath = PathUtils.getPath(context, selectedMusicUri);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return audioPath;
    }

    private void loadImages() {
        try {
            // Reads the list under this exact key, semicolon included, so the sending screen must
            // use the same string.
            imagePaths = getIntent().getStringArrayListExtra("selected_images;");
            for (String imagePath : imagePaths) {
                File imgFile = new File(imagePath);
                // Missing files are skipped, so selectedBitmaps can hold fewer entries than
                // imagePaths.
                if (imgFile.exists()) {
                    // Decodes at full resolution with no sampling. Export later scales each photo
                    // to the canvas size.
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

                    selectedBitmaps.add(myBitmap);
                }
            }
            // Shows the first photo. With no extra or no readable photo this throws, and the catch
            // leaves the preview empty.
            previewImage.setImage(selectedBitmaps.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // Cached so that lambdas and inner tasks can reach the activity as a Context.
        context = this;
        AdManager.getInstance(context);
        toolbar = findViewById(R.id.toolbar);
        framesButton = findViewById(R.id.linearLayoutFrame);
        musicLayout = findViewById(R.id.linearLayoutMusic);
        durationLayout = findViewById(R.id.linearLayoutDuration);
        effectLayout = findViewById(R.id.linearLayoutEffect);
        stickerLayout = findViewById(R.id.linearLayoutSticker);
        checkButton = toolbar.findViewById(R.id.imgCheck);
        previewImage = findViewById(R.id.imgPreview);
        canvasFrame = findViewById(R.id.frameLayout);
        progressSeekBar = findViewById(R.id.seekBar);
        durationSeekBar = findViewById(R.id.seekBarDuration);
        durationText = findViewById(R.id.txtDurationMin);
        startText = findViewById(R.id.txtStart);
        endText = findViewById(R.id.txtEnd);
        frameImage = findViewById(R.id.imgFrame);
        songLayout = findViewById(R.id.linearLayoutSong);
        durationPanel = findViewById(R.id.relativeLayoutDuration);
        playPauseButton = findViewById(R.id.playPauseButton);
        frameListLayout = findViewById(R.id.llFrameList);
        effectListLayout = findViewById(R.id.llEffectList);
        stickerListLayout = findViewById(R.id.llStickersList);
        frameScroll = findViewById(R.id.hsvFrames);
        effectScroll = findViewById(R.id.hsvEffect);
        stickerScroll = findViewById(R.id.hsvStickers);
        frameView = findViewById(R.id.viewFrame);
        musicView = findViewById(R.id.viewMusic);
        durationView = findViewById(R.id.viewDuration);
        effectView = findViewById(R.id.viewEffect);
        stickerView = findViewById(R.id.viewSticker);
        defaultMusicText = findViewById(R.id.txtDefaultMusic);
        addMusicText = findViewById(R.id.txtAddMusic);
        loadingBar = findViewById(R.id.progressBar);
        bannerAd = findViewById(R.id.bannerAd);
        scrollView = findViewById(R.id.scrollView);

        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText(getString(R.string.generate_video));
        // The order of these additions fixes which song each index in the picker's selected_song
        // result refers to.
        songResIds.add(R.raw.birthday1);
        songResIds.add(R.raw.birthday2);
        songResIds.add(R.raw.birthday3);
        // Only posts its work, so the canvas is made square after the first layout pass rather
        // than here.
        adjustFrameHeight();
        loadFrames();
        initFilters();
        // Must come before updateDurationText, which derives the end label from the decoded photo
        // count.
        loadImages();
        tintSeekBars();
        checkButton.setVisibility(View.VISIBLE);
        // Caps the per-photo duration at 10 seconds. onStopTrackingTouch raises a 0 to 1.
        durationSeekBar.setMax(10);
        updateDurationText();
        loadAds();
    }

    private void loadAds() {
        AdManager.loadBanner(bannerAd);
    }

    @Override
    public void onBackPressed() {
        // The interstitial and the follow-up hook in the base class run after the default back
        // handling has started finishing the activity.
        super.onBackPressed();
        AdManager.showInterstitial();
        afterBackPressed();
    }

    /**
     * The order of the additions defines both the effect id (100 + index) and the filter applied
     * at export. Inserting or reordering filters changes what existing thumbnails select, and
     * index 0 must stay the pass-through filter.
     */
    private void initFilters() {
        filterList.add(new GPUImageFilter());
        filterList.add(new GPUImageContrastFilter(2.0f));
        filterList.add(new GPUImageHueFilter(90.0f));
        filterList.add(new GPUImageGammaFilter(2f));
        filterList.add(new GPUImageGrayscaleFilter());
        GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
        sharpenFilter.setSharpness(2f);
        filterList.add(sharpenFilter);
        filterList.add(new GPUImageEmbossFilter());
        filterList.add(new GPUImageSepiaFilter());
        // Monochrome at full intensity, tinted with an RGBA colour of 0.6, 0.45, 0.3, 1.0.
        filterList.add(new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f}));
        PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;
        // Black vignette centred in the image, starting at 0.3 and fully dark at 0.75 of the
        // distance from the centre.
        filterList.add(new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f));
        GPUImageLevelsFilter levelsFilter = new GPUImageLevelsFilter();
        levelsFilter.setMin(0.0f, 3.0f, 1.0f);
        filterList.add(levelsFilter);
        filterList.add(new GPUImageHazeFilter());
        filterList.add(new GPUImageSketchFilter());
        filterList.add(new GPUImageKuwaharaFilter());
    }

    /**
     * Starts the preview: it plays the song and drives two timers, one for photos and one for the
     * progress bar. It does nothing when no photo was decoded. It is also called to restart after
     * a duration change, once the caller has cancelled the old timers.
     */
    private void startPlayback() {
        try {
            if (selectedBitmaps.size() > 0) {
                final int[] index = {0};
                // Example: 3 photos at 2 s each give 2 × 3 × 1000 = 6000 ms.
                totalDurationMs = (secondsPerImage * selectedBitmaps.size()) * 1000;
                playedProgress = 0;
                // For 6000 ms this is 6000 / 60 = 100. Because totalDurationMs is a whole number
                // of seconds, the division is exact, so the step is 100 ms, matching the 100 ms
                // timer period.
                seekStep = totalDurationMs / (totalDurationMs / 100);
                progressSeekBar.setMax(totalDurationMs);
                // On a restart while playing, the bar is rewound to the start.
                if (isPlaying) {
                    playedProgress = 0;
                    progressSeekBar.setProgress(0);
                }
                isPlaying = true;
                playPauseButton.showPlaying();
                seekTimer = new Timer();
                slideTimer = new Timer();

                // Plays the same audio source that export will use.
                if (useDefaultSong)
                    AudioPlayer.playRaw(context, songResIds.get(selectedSongIndex));
                else
                    AudioPlayer.playUri(context, selectedMusicUri);

                // Trace for 3 photos at 2 s: the tick at 0.1 s has index 0 and skips, because
                // photo 0 is already shown. The ticks at 2.1 s and 4.1 s show photos 1 and 2. At
                // 6.1 s the index equals the size, so the timer cancels and the preview returns to
                // photo 0.
                slideTimer.scheduleAtFixedRate(new TimerTask() {
                    public void run() {
                        Log.e("slide", "ok");
                        runOnUiThread(() -> {
                            if (index[0] > 0 && index[0] < selectedBitmaps.size())
                                previewImage.setImage(selectedBitmaps.get(index[0]));
                            if (index[0] == selectedBitmaps.size()) {
                                slideTimer.cancel();
                                previewImage.setImage(selectedBitmaps.get(0));
                                playPauseButton.showStopped();
                            }
                            index[0]++;
                        });
                    }

                }, 100, secondsPerImage * 1000);

                // Every 100 ms, moves the bar by seekStep. With 6000 ms that takes 60 ticks, after
                // which playback is marked finished and the song stops.
                seekTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            Log.e("seekbar", "ok");
                            runOnUiThread(() -> {
                                playedProgress += seekStep;
                                progressSeekBar.setProgress(playedProgress);
                                startText.setText(formatTime(playedProgress));
                                // End of the slideshow: it resets the bar and label, stops the
                                // audio and clears isPlaying, so the next tap on the play button
                                // starts over.
                                if (playedProgress >= totalDurationMs) {
                                    progressSeekBar.setProgress(0);
                                    playedProgress = 0;
                                    startText.setText("00:00");
                                    playPauseButton.showStopped();
                                    AudioPlayer.stop();
                                    isPlaying = false;
                                    if (seekTimer != null) {
                                        seekTimer.cancel();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 100, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FFmpeg takes its audio input as a file path, and a raw resource has none, so the song is
     * written out to PathUtils.getSongPath. FileOutputStream truncates any earlier copy. On an I/O
     * error the path is still returned, so the file may be missing or partial.
     */
    private String copySongToFile() {
        InputStream ins;
        ins = getResources().openRawResource(songResIds.get(selectedSongIndex));
        OutputStream out;
        String songPath = PathUtils.getSongPath(this);
        try {
            out = new FileOutputStream(new File(songPath));
            copyStream(ins, out);
            out.close();
            ins.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return songPath;
    }

    /**
     * Copies in 1 KB chunks until read returns -1. It writes only count bytes, so the last partial
     * chunk is not padded.
     */
    private void copyStream(InputStream ins, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int count = ins.read(buffer);
            if (count == -1) {
                return;
            }
            out.write(buffer, 0, count);
        }
    }

    private void setLogCallback() {
        // Routes every FFmpeg log line through parseProgress. It is installed in
        // ExportVideoTask.onPreExecute, before FFmpeg.execute, and removed again in onPostExecute.
        Config.enableLogCallback(logMessage -> parseProgress(logMessage.getText()));
    }

    private void updateDurationText() {
        // Example: 4 photos at 3 s give 12000 ms, which formatTime turns into the end label.
        totalDurationMs = (secondsPerImage * selectedBitmaps.size()) * 1000;
        endText.setText(formatTime(totalDurationMs));
    }

    private void setListeners() {
        // These views call setOnClickListener(this), so each tap reaches onClick and is routed by
        // view id.
        canvasFrame.setOnClickListener(this);
        framesButton.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        durationLayout.setOnClickListener(this);
        effectLayout.setOnClickListener(this);
        stickerLayout.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        frameView.setOnClickListener(this);
        musicView.setOnClickListener(this);
        durationView.setOnClickListener(this);
        effectView.setOnClickListener(this);
        stickerView.setOnClickListener(this);
        defaultMusicText.setOnClickListener(this);
        addMusicText.setOnClickListener(this);

        durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                // Only the number label updates while dragging. The duration itself changes when
                // the finger lifts.
                durationText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
                // A value of 0 is raised to 1 and written back to the bar, so a photo is always
                // shown for at least one second.
                secondsPerImage = Math.max(1, seek.getProgress());
                seek.setProgress(secondsPerImage);
                updateDurationText();
                // If the preview is running, both timers are cancelled before startPlayback
                // schedules new ones. Otherwise two sets of timers would drive the same bar and
                // preview.
                if (isPlaying) {
                    if (slideTimer != null) {
                        slideTimer.cancel();
                    }
                    if (seekTimer != null) {
                        seekTimer.cancel();
                    }
                    startPlayback();
                }

            }
        });
    }

    private void adjustFrameHeight() {
        // The width is known only after layout, so the work is posted. Setting the height to the
        // width makes the canvas square, and frameSize gets the same value.
        canvasFrame.post(() -> {
            frameSize = canvasFrame.getWidth();
            ViewGroup.LayoutParams params = canvasFrame.getLayoutParams();
            params.height = frameSize;
            canvasFrame.setLayoutParams(params);
        });
    }

    /**
     * Only builds the path and does not create the directory. FFmpeg reads frame_%5d.jpg images
     * from it, and a successful export deletes it.
     */
    public String getTmpDir() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getString(R.string.app_name) + File.separator + "TMP/");
        return dir.getAbsolutePath();
    }

    /**
     * Creates the Video folder if needed and names the file after the current time in
     * milliseconds, for example vid_<millis>.mp4. It also stores the name in outputPath for the
     * later steps.
     */
    public String getVideoOutputPath() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getString(R.string.app_name) + File.separator + "Video/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        outputPath = dir.getAbsolutePath() + "/vid_" + System.currentTimeMillis() + ".mp4";
        return outputPath;
    }

    /**
     * Builds the dialog that plays the exported video. Its play and share controls route through
     * onClick, and the VideoView and play button are kept in fields for that.
     */
    private void showResultDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_result, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        resultVideoView = dialogView.findViewById(R.id.videoView);
        resultPlayButton = dialogView.findViewById(R.id.playPauseButtonFinalVideo);
        shareLayout = dialogView.findViewById(R.id.llShare);
        resultVideoView.setVideoURI(Uri.parse(outputPath));
        // Seeks to resultSeekPosition, 100 ms by default, before any playback starts.
        resultVideoView.seekTo(resultSeekPosition);

        resultPlayButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        // When the video finishes, the button shows stopped and the next play restarts from 100
        // ms.
        resultVideoView.setOnCompletionListener(mediaPlayer -> {
            resultPlayButton.showStopped();
            resultPlaying.set(false);
            resultSeekPosition = 100;
        });
        resultDialog = builder.create();
        // Cancelling the dialog returns to SelectPhotoActivity. CLEAR_TOP drops the activities
        // above it, this one finishes, and no transition animation runs.
        resultDialog.setOnCancelListener(dialogInterface -> {
            Intent intent = new Intent(this, SelectPhotoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            overridePendingTransition(0,0);
        });
        resultDialog.show();
    }

    /**
     * Tapping the empty canvas takes every sticker out of edit mode.
     */
    private void clearStickerEdits() {
        for (StickerView item : stickers) {
            item.setInEdit(false);
        }
    }

    /**
     * Writes one composed image per entry of imagePaths, using the photo with the same index.
     * Frame and filter are applied only when their index is non-zero. Any exception in the loop
     * makes it return false, which ExportVideoTask reports as a failed export.
     */
    private boolean renderFrames(List<StickerView> selectedStickers, List<Bitmap> stickerBitmaps) {
        boolean applyFrame = selectedFrameIndex != 0;
        boolean applyFilter = selectedFilterIndex != 0;
        try {
            for (int k = 0; k < imagePaths.size(); k++) {
                // composeBitmap reads its source photo from BitmapStore.currentBitmap, so that
                // field is set before the call and then replaced with the composed result.
                BitmapStore.currentBitmap = selectedBitmaps.get(k);
                BitmapStore.currentBitmap = composeBitmap(applyFrame, applyFilter, selectedStickers, stickerBitmaps);
                BitmapStore.saveBitmap(BitmapStore.currentBitmap, imagePaths.get(k));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Draws one output image at the canvas's current size. It layers a white background, the photo
     * (filtered if requested), the frame overlay and then the stickers in list order. An
     * IOException while loading the frame leaves whatever layers were already drawn.
     */
    private Bitmap composeBitmap(boolean applyFrame, boolean applyFilter, List<StickerView> selectedStickers, List<Bitmap> stickerBitmaps) {
        Bitmap bitmapToSave = null;
        try {
            int width = canvasFrame.getWidth();
            // The canvas is square after adjustFrameHeight, so width and height normally match.
            int height = canvasFrame.getHeight();
            Folder selectedFrame = frameItems.get(selectedFrameIndex);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            bitmapToSave = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas holderCanvas = new Canvas(bitmapToSave);
            // The rectangle uses the larger screen dimension on both axes, so it covers the whole
            // bitmap whatever the canvas size.
            holderCanvas.drawRect(0, 0, DisplayUtils.getMaxScreenSize(this), DisplayUtils.getMaxScreenSize(this), paint);
            // The condition reduces to "no filter". In that case the decoded photo is stretched to
            // the canvas, without keeping its aspect ratio.
            if ((!applyFrame && !applyFilter) || (applyFrame && !applyFilter)) {
                holderCanvas.drawBitmap(Bitmap.createScaledBitmap(BitmapStore.currentBitmap, width, height, false), 0, 0, null);
            }
            //apply filter
            if (applyFilter) {
                // The filter runs on the full-size photo, and only the filtered result is scaled
                // to the canvas.
                GPUImage filterGPUImage = new GPUImage(this);
                filterGPUImage.setFilter(filterList.get(selectedFilterIndex));
                filterGPUImage.setImage(BitmapStore.currentBitmap);
                BitmapStore.currentBitmap = filterGPUImage.getBitmapWithFilterApplied();
                holderCanvas.drawBitmap(Bitmap.createScaledBitmap(BitmapStore.currentBitmap, width, height, false), 0, 0, null);
            }

            // apply selected frame
            if (applyFrame) {
                holderCanvas.drawBitmap(Bitmap.createScaledBitmap(AssetBitmapLoader
                                .load(this, selectedFrame.name.replace("asset:///", ""), width, height), width, height,
                        false), 0, 0, null);
            }

            // apply stickers
            for (int i = 0; i < selectedStickers.size(); i++) {
                // Each sticker view fills the canvas, so its captured bitmap lines up with the
                // canvas and is drawn at the view's offset.
                ImageView stkView = selectedStickers.get(i);
                holderCanvas.drawBitmap(stickerBitmaps.get(i), stkView.getX(), stkView.getY(), null);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmapToSave;
    }

    /**
     * Applies a tapped frame to the preview. Id 0 clears the overlay and its highlight, and does
     * nothing if no frame was set. Any other id loads that asset at canvas size.
     */
    private void selectFrame(int frameId, View view) {
        if (frameId == 0) {
            if (selectedFrameIndex != 0) {
                selectedFrameIndex = 0;
                frameImage.setImageResource(0);
                highlightFrame(null);
            }
        } else {
            selectedFrameIndex = frameId;
            ImageRequest frameImageRequest;
            frameImageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(frameItems.get(frameId).name))
                    .setResizeOptions(new ResizeOptions(frameSize, frameSize))
                    .build();
            highlightFrame(view);
            frameImage.setImageRequest(frameImageRequest);
        }
    }

    /**
     * Shows the highlight child of the tapped thumbnail and hides all others. Passing null hides
     * every highlight. It relies on the thumb layout nesting the container, thumb, frame layout
     * and highlight at child index 1.
     */
    private void highlightFrame(View view) {
        for (int j = 0; j < frameListLayout.getChildCount(); j++) {
            LinearLayout llListFrame = (LinearLayout) frameListLayout.getChildAt(j);
            LinearLayout llThumb = (LinearLayout) llListFrame.getChildAt(0);
            FrameLayout flThumb = (FrameLayout) llThumb.getChildAt(0);
            View imgHighlight = flThumb.getChildAt(1);
            if (view == llThumb) {
                imgHighlight.setVisibility(View.VISIBLE);
            } else {
                imgHighlight.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same walk as highlightFrame over the effect strip. It relies on the effect thumb layout
     * having the same nesting.
     */
    private void highlightEffect(View view) {

        for (int j = 0; j < effectListLayout.getChildCount(); j++) {
            LinearLayout llListFrame = (LinearLayout) effectListLayout.getChildAt(j);
            LinearLayout llThumb = (LinearLayout) llListFrame.getChildAt(0);
            FrameLayout flThumb = (FrameLayout) llThumb.getChildAt(0);
            View imgHighlight = flThumb.getChildAt(1);
            if (view == llThumb) {
                imgHighlight.setVisibility(View.VISIBLE);
            } else {
                imgHighlight.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns an FFmpeg log line into a percentage of the slideshow length. Example:
     * time=00:00:04.50 gives 0 × 3600 + 0 × 60 + 4.5 = 4.5 s. With 6000 ms this is 100 × 4.5 / 6 =
     * 75. The last match in a line wins.
     */
    private int parseProgress(final String logMessage) {
        int progress = 0;
        Pattern videoDurationPattern = Pattern.compile(timeRegex);
        Matcher matcher = videoDurationPattern.matcher(logMessage);
        // Lines without a time stamp leave lastPercent unchanged and return it again.
        if (!TextUtils.isEmpty(logMessage) && logMessage.contains("time=")) {
            while (matcher.find()) {
                String fullLength = matcher.group();
                String trimmedStr = fullLength.substring(fullLength.lastIndexOf('=') + 1);
                final String[] secondsPart = trimmedStr.split(":");
                float seconds = (Float.valueOf(secondsPart[0]) * 3600) +
                        (Float.valueOf(secondsPart[1]) * 60) +
                        Float.valueOf(secondsPart[2]);
                // Recomputed per match, so it follows totalDurationMs as it stands when FFmpeg
                // reports.
                totalSeconds = (totalDurationMs / 1000.0f);
                progress = (int) (100 * seconds / totalSeconds);
                updateProgress(seconds);
            }
            lastPercent = progress;
        }
        return lastPercent;
    }

    private void updateProgress(float seconds) {
        // The log callback is not on the main thread, so the dialog is updated through a
        // main-looper handler.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Example: 4.5 of 6 s gives 75. Adding the 15 point head start shows 90, and anything
            // that would pass 100 shows 100.
            progressPercent = (100d * seconds / totalSeconds);
            if ((progressPercent + 15d) > 100) {
                progressPercent = 100;
            } else {
                progressPercent = progressPercent + 15d;
            }
            progressDialog.setMessage("Processing Video... " + String.format("%.0f", progressPercent) + "%");
        });
    }

    /**
     * The dialog cannot be cancelled by the user. ExportVideoTask.onPostExecute dismisses it.
     */
    protected void showProcessingDialog() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Processing Video... " + String.format("%.0f", progressPercent) + "%");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Indexes 0 to 4 map to the frame, music, duration, effect and sticker views. Only the one at
     * panelId is shown.
     */
    private void showPanel(int panelId) {
        View[] allViews = new View[]{frameView, musicView, durationView, effectView, stickerView};
        for (int i = 0; i < allViews.length; i++) {
            if (i == panelId) {
                allViews[i].setVisibility(View.VISIBLE);
            } else {
                allViews[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void response(final Bitmap effectImage) {
        runOnUiThread(() -> addEffectThumb(effectImage));
    }

    /**
     * Adds one effect thumbnail whose id is 100 plus the arrival count. The id matches filterList
     * only while results arrive in list order.
     */
    private void addEffectThumb(Bitmap thumbImage) {
        LinearLayout llContainer = new LinearLayout(this);
        llContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llContainer.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) getResources().getDimension(R.dimen.dp_3);
        llContainer.setPadding(padding, padding, padding, padding);
        View view = getLayoutInflater().inflate(R.layout.layout_effect_thumb, null);
        LinearLayout llThumb = view.findViewById(R.id.llThumb);
        ImageView imgThumb = view.findViewById(R.id.imgThumb);
        imgThumb.setImageBitmap(thumbImage);
        llThumb.setId(100 + effectIdCounter);
        effectIdCounter++;
        llThumb.setOnClickListener(this);
        llContainer.addView(view);
        effectListLayout.addView(llContainer);
    }

    /**
     * Puts a new sticker on the canvas, filling it and centred, adds it to the stacking list and
     * makes it the one in edit mode.
     */
    private void addSticker(Bitmap imgThumb) {

        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(imgThumb);
        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onDelete() {
                // Removes the sticker from both the list and the canvas, so export no longer
                // captures it.
                stickers.remove(sticker);
                canvasFrame.removeView(sticker);
            }

            @Override
            public void onSelect(StickerView sticker) {
                // Moves edit mode from the previously selected sticker to the tapped one.
                selectedSticker.setInEdit(false);
                selectedSticker = sticker;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView sticker) {
                // Moves the sticker to the end of the list, the front of the stacking order. A
                // sticker already at the end is left alone.
                int currentIndex = stickers.indexOf(sticker);
                if (currentIndex == stickers.size() - 1) {
                    return;
                }
                StickerView first = stickers.remove(currentIndex);
                stickers.add(stickers.size(), first);
            }
        });

        sticker.setOnStickerTouchEvent(new StickerView.StickerTouchListener() {
            @Override
            public void onTouchStart() {
                // While a sticker is being dragged, the enclosing scroll view stops scrolling so
                // the gesture moves only the sticker.
                scrollView.setScrollingEnabled(false);
            }

            @Override
            public void onTouchEnd() {
                scrollView.setScrollingEnabled(true);
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        canvasFrame.addView(sticker, layoutParams);
        stickers.add(sticker);
        // Leaves the new sticker as the only one in edit mode.
        selectSticker(sticker);
    }

    private void selectSticker(StickerView sticker) {

        // Only one sticker is in edit mode at a time. The previous one is turned off first.
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = sticker;
        selectedSticker.setInEdit(true);
    }

    /**
     * Deletes children before their parent, because a directory must be empty before delete
     * succeeds.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 111 comes back from AudioListActivity with a bundled song index, defaulting to 0. 112
        // comes back from the system audio picker with a content Uri. Cancelled results keep the
        // current choice.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            useDefaultSong = true;
            selectedSongIndex = data.getIntExtra("selected_song", 0);
        } else if (requestCode == 112 && resultCode == RESULT_OK) {
            useDefaultSong = false;
            selectedMusicUri = data.getData();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Generated resource ids are large values, so layout controls fall through to the switch.
        // The numeric ranges stay disjoint only while there are fewer than 100 frames and fewer
        // than 900 effects.
        int viewId = view.getId();

        // thumbnail ids: frames start at 0, effects at 100, stickers at 1000
        if (viewId >= 0 && viewId < frameItems.size()) {
            selectFrame(viewId, view);
        } else if (viewId >= 100 && viewId < 100 + filterList.size()) {
            // Only the preview is filtered here. Export reads selectedFilterIndex again in
            // composeBitmap.
            selectedFilterIndex = viewId - 100;
            highlightEffect(view);
            previewImage.setFilter(filterList.get(selectedFilterIndex));
        } else if (viewId >= 1000 && viewId < 1000 + stickerItems.size()) {
            int index = viewId - 1000;
            // Each tap decodes the sticker asset and adds a new sticker, so repeated taps place
            // several copies.
            try (InputStream in = getAssets().open(stickerAssetPaths[index])) {
                Bitmap bmp = BitmapFactory.decodeStream(in);
                addSticker(bmp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Tabs that break out of the switch use panelId in showPanel at the end. The others
            // return after handling their own panel.
            int panelId = 1;
            switch (viewId) {
                case R.id.linearLayoutFrame:
                    frameScroll.setVisibility(View.VISIBLE);
                    songLayout.setVisibility(View.GONE);
                    durationPanel.setVisibility(View.GONE);
                    effectScroll.setVisibility(View.GONE);
                    stickerScroll.setVisibility(View.GONE);
                    showPanel(0);
                    return;
                case R.id.linearLayoutMusic:
                    frameScroll.setVisibility(View.GONE);
                    songLayout.setVisibility(View.VISIBLE);
                    durationPanel.setVisibility(View.GONE);
                    effectScroll.setVisibility(View.GONE);
                    stickerScroll.setVisibility(View.GONE);
                    panelId = 1;
                    break;
                case R.id.linearLayoutDuration:
                    frameScroll.setVisibility(View.GONE);
                    songLayout.setVisibility(View.GONE);
                    durationPanel.setVisibility(View.VISIBLE);
                    effectScroll.setVisibility(View.GONE);
                    stickerScroll.setVisibility(View.GONE);
                    panelId = 2;
                    break;
                case R.id.linearLayoutEffect:
                    frameScroll.setVisibility(View.GONE);
                    songLayout.setVisibility(View.GONE);
                    durationPanel.setVisibility(View.GONE);
                    effectScroll.setVisibility(View.VISIBLE);
                    showPanel(3);
                    stickerScroll.setVisibility(View.GONE);
                    applyEffectThumbnails();
                    return;
                case R.id.linearLayoutSticker:
                    frameScroll.setVisibility(View.GONE);
                    songLayout.setVisibility(View.GONE);
                    durationPanel.setVisibility(View.GONE);
                    effectScroll.setVisibility(View.GONE);
                    stickerScroll.setVisibility(View.VISIBLE);
                    showPanel(4);
                    loadStickers();
                    return;
                case R.id.frameLayout:
                    clearStickerEdits();
                    return;
                case R.id.imgCheck:
                    try {
                        // A new task is created for every press, because an AsyncTask instance
                        // runs only once.
                        new ExportVideoTask().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                        File file = new File(outputPath);
                        file.deleteOnExit();
                    }
                    return;
                case R.id.playPauseButton:
                    // Stop cancels both timers and rewinds the label and bar. The next press
                    // starts from the first photo.
                    if (isPlaying) {
                        seekTimer.cancel();
                        slideTimer.cancel();
                        progressSeekBar.setProgress(0);
                        startText.setText("00:00");
                        playPauseButton.showStopped();
                        AudioPlayer.stop();
                        isPlaying = false;
                    } else {
                        startPlayback();
                    }
                    return;
                case R.id.llShare:
                    File videoFile = new File("/storage/emulated/0/Birthday Movie Maker/Video/vid_1532932386323.mp4");
                    Intent share = new Intent(Intent.ACTION_SEND);
                    Uri videoURI = FileProvider.getUriForFile(this, "com.tormetor.birthdaymoviemaker.provider", videoFile);
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_STREAM, videoURI);
                    startActivity(Intent.createChooser(share, "Share video using"));
                    return;

                case R.id.playPauseButtonFinalVideo:
                    // Pausing saves the current position so that the next start resumes there.
                    if (resultPlaying.get()) {
                        resultPlayButton.showStopped();
                        resultVideoView.pause();
                        resultSeekPosition = resultVideoView.getCurrentPosition();
                    } else {
                        resultPlayButton.showPlaying();
                        resultVideoView.seekTo(resultSeekPosition);
                        resultVideoView.start();
                    }
                    resultPlaying.set(!resultPlaying.get());
                    return;
                // Stops the preview song and opens the system picker for any audio type. The
                // result arrives in onActivityResult under request 112.
                case R.id.txtAddMusic:
                    AudioPlayer.stop();
                    Intent addMusicIntent = new Intent();
                    addMusicIntent.setType("audio/*");
                    addMusicIntent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(addMusicIntent, 112);
                    afterStartActivity();
                    return;
                case R.id.txtDefaultMusic:
                    AudioPlayer.stop();
                    // Opens the bundled song list. Its result arrives under request 111.
                    startActivityForResult(new Intent(context, AudioListActivity.class), 111);
                    afterStartActivity();
                    return;
                default:
                    return;
            }
            showPanel(panelId);
        }
    }

    /**
     * Lists the frame assets and adds one thumbnail per frame to the frame strip. Each thumbnail's
     * id equals its index in frameItems.
     */
    private class FrameLoadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingBar.setVisibility(View.VISIBLE);
            // Runs on the UI thread before the background work, so the list is empty when
            // doInBackground refills it.
            frameItems.clear();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            frameAssetPaths = listFrameAssets("frame");
            for (String asset : frameAssetPaths) {
                Folder folder = new Folder("asset:///" + asset, true);
                frameItems.add(folder);
            }

            final int j = frameItems.size();
            for (int i = 0; i < j; i++) {
                // Checks cancellation before posting each thumbnail, so a cancelled task stops
                // adding views.
                if (frameLoadTask.isCancelled())
                    return null;
                final int toLoadListIndex = i;
                // View creation is posted to the UI thread, because doInBackground runs on a
                // worker thread.
                MakeMovieActivity.this.runOnUiThread(() -> {
                    LinearLayout llContainer = new LinearLayout(MakeMovieActivity.this);
                    llContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    llContainer.setGravity(Gravity.CENTER_VERTICAL);
                    int padding = (int) getResources().getDimension(R.dimen.dp_3);
                    llContainer.setPadding(padding, padding, padding, padding);
                    View view = getLayoutInflater().inflate(R.layout.layout_thumb, null);
                    LinearLayout llThumb = view.findViewById(R.id.llThumb);
                    SimpleDraweeView imgThumb = view.findViewById(R.id.imgThumb);
                    Log.e("path", Uri.parse(frameItems.get(toLoadListIndex).name).toString());
                    ImageRequest thumbImageRequest;
                    // Thumbnails are decoded at the pixel size of 50 dp rather than at the frame's
                    // full size.
                    int resizeDimension = DisplayUtils.dpToPx(MakeMovieActivity.this, getResources().getDimension(R.dimen.dp_50));
                    thumbImageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(frameItems.get(toLoadListIndex).name))
                            .setResizeOptions(new ResizeOptions(resizeDimension, resizeDimension))
                            .build();
                    imgThumb.setImageRequest(thumbImageRequest);
                    // The view id is the list index, which onClick maps back to frameItems.
                    llThumb.setId(toLoadListIndex);
                    llThumb.setOnClickListener(MakeMovieActivity.this);
                    llContainer.addView(view);
                    frameListLayout.addView(llContainer);
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Hides the loading bar once the thumbnail work has been queued.
            loadingBar.setVisibility(View.GONE);
        }
    }


    /**
     * Same flow as FrameLoadTask for the balloon stickers. Its ids start at 1000, and the asset
     * paths are kept for onClick to open.
     */
    private class StickerLoadTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingBar.setVisibility(View.VISIBLE);
            stickerItems.clear();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // These paths are opened directly with getAssets().open in onClick, so they must be
            // asset-relative.
            stickerAssetPaths = listStickerAssets("stickers/balloons");

            for (String asset : stickerAssetPaths) {
                Folder folder = new Folder("asset:///" + asset, true);
                stickerItems.add(folder);
            }

            final int j = stickerItems.size();
            for (int i = 0; i < j; i++) {
                if (stickerLoadTask.isCancelled())
                    return null;

                final int toLoadListIndex = i;
                MakeMovieActivity.this.runOnUiThread(() -> {
                    LinearLayout llContainer = new LinearLayout(MakeMovieActivity.this);
                    llContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    llContainer.setGravity(Gravity.CENTER_VERTICAL);
                    int padding = (int) getResources().getDimension(R.dimen.dp_3);
                    llContainer.setPadding(padding, padding, padding, padding);
                    View view = getLayoutInflater().inflate(R.layout.layout_thumb, null);
                    LinearLayout llThumb = view.findViewById(R.id.llThumb);
                    SimpleDraweeView imgThumb = view.findViewById(R.id.imgThumb);
                    ImageRequest thumbImageRequest;
                    int resizeDimension = DisplayUtils.dpToPx(MakeMovieActivity.this, getResources().getDimension(R.dimen.dp_50));
                    thumbImageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(stickerItems.get(toLoadListIndex).name))
                            .setResizeOptions(new ResizeOptions(resizeDimension, resizeDimension))
                            .build();
                    imgThumb.setImageRequest(thumbImageRequest);
                    // The offset of 1000 keeps sticker ids apart from frame ids (from 0) and
                    // effect ids (from 100).
                    llThumb.setId(toLoadListIndex + 1000);
                    llThumb.setOnClickListener(MakeMovieActivity.this);
                    llContainer.addView(view);
                    stickerListLayout.addView(llContainer);
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            loadingBar.setVisibility(View.GONE);
        }
    }


    /**
     * Exports the video. The UI thread captures the stickers, a worker composes the frames and
     * runs FFmpeg, and the UI thread then opens the share screen or reports failure. hasError
     * carries the outcome from the worker to onPostExecute.
     */
    private class ExportVideoTask extends AsyncTask<Void, Void, Void> {
        List<StickerView> selectedStickers = new ArrayList<>();
        List<Bitmap> stickerBitmaps = new ArrayList<>();
        boolean hasError = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog must exist before the log callback starts, because updateProgress writes
            // to it.
            showProcessingDialog();
            setLogCallback();
            // Only StickerView children of the canvas are captured, in child order, so
            // selectedStickers and stickerBitmaps stay index-aligned for composeBitmap.
            for (int i = 0; i < canvasFrame.getChildCount(); i++) {
                View view = canvasFrame.getChildAt(i);
                if (view instanceof StickerView) {
                    StickerView sticker = (StickerView) view;
                    // Leaving edit mode first keeps the edit handles out of the captured bitmap.
                    sticker.setInEdit(false);
                    selectedStickers.add(sticker);
                    // captured once, on the UI thread that owns the view
                    sticker.setDrawingCacheEnabled(true);
                    stickerBitmaps.add(Bitmap.createBitmap(sticker.getDrawingCache()));
                    sticker.setDrawingCacheEnabled(false);
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Resolving the audio comes first. When it yields an empty path, the short-circuit
            // skips rendering entirely.
            String audioPath = getAudioPath();
            hasError = TextUtils.isEmpty(audioPath) || !renderFrames(selectedStickers, stickerBitmaps);
            if (hasError) {
                return null;
            }
            String videoFolderName = getTmpDir();
            String outputVideoPath = getVideoOutputPath();

            // Images from TMP enter at 1/secondsPerImage frames per second, so with 3 s each photo
            // lasts 3 s. The audio starts at 0. The first stream of each input is mapped, encoded
            // as H.264 at 2 fps in yuv420p. The shortest stream sets the length: 5 photos at 3 s
            // give 15 s, and a longer song is cut.
            String[] ffmpegArgs = new String[]{"-y",
                    "-r",
                    "1/" + secondsPerImage,
                    "-i",
                    videoFolderName + "/frame_%5d.jpg",
                    "-ss",
                    "0",
                    "-i",
                    audioPath,
                    "-map",
                    "0:0",
                    "-map",
                    "1:0",
                    "-vcodec",
                    "libx264",
                    "-r",
                    "2",
                    "-pix_fmt",
                    "yuv420p",
                    "-shortest",
                    "-preset",
                    "ultrafast",
                    outputVideoPath};
            // FFmpeg.execute blocks until encoding ends and returns 0 on success. Any other code
            // marks the export as failed.
            hasError = FFmpeg.execute(ffmpegArgs) != 0;

            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            super.onPostExecute(args);
            // Runs on the UI thread once the work is done. The log callback is cleared so later
            // FFmpeg output no longer reaches a dismissed dialog.
            progressDialog.dismiss();
            Config.enableLogCallback(null);
            if (hasError) {
                Toast.makeText(context, "Sorry...video could not be created", Toast.LENGTH_LONG).show();
                return;
            }
            // The TMP images are removed only after a successful export.
            deleteRecursive(new File(getTmpDir()));
            // Registers the new file with the media scanner so galleries can list it.
            MediaScannerConnection.scanFile(context, new String[]{outputPath}, new String[]{"video/*"}, null);
            startActivity(new Intent(context, ShareVideoActivity.class).putExtra(ShareVideoActivity.Companion.getExtraVideoPath(), outputPath));
            // The activity finishes, so back from the share screen does not return to the editor.
            finish();
        }
    }

}
