/*
 * Lets the user pick photos from device albums, flies each pick into a horizontal strip, and turns
 * the picks into resized frame files for the movie screen. Once the requested permissions are
 * granted, an RxJava query on an io thread groups MediaStore images by bucket into album entries
 * and matching galleries, which fill the album list and the two-column grid. Each pick passed to
 * animateToSelected records a remove-button id and a source URI in two parallel lists and appends
 * a fresh placeholder as the next landing spot. Next starts an AsyncTask that decodes, rotates,
 * scales and saves each pick, then opens the movie activity with the saved paths.
 */
package com.tormetor.birthdaymoviemaker.activity;

import android.animation.Animator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.tormetor.birthdaymoviemaker.R;
import com.tormetor.birthdaymoviemaker.adapter.AlbumAdapter;
import com.tormetor.birthdaymoviemaker.adapter.GridImageAdapter;
import com.tormetor.birthdaymoviemaker.ads.AdManager;
import com.tormetor.birthdaymoviemaker.custom.SpacingItemDecoration;
import com.tormetor.birthdaymoviemaker.model.Album;
import com.tormetor.birthdaymoviemaker.model.ExportItem;
import com.tormetor.birthdaymoviemaker.model.Gallery;
import com.tormetor.birthdaymoviemaker.model.ImageItem;
import com.tormetor.birthdaymoviemaker.permission.PermissionCallback;
import com.tormetor.birthdaymoviemaker.permission.PermissionChecker;
import com.tormetor.birthdaymoviemaker.permission.PermissionManager.PermissionBuilder;
import com.tormetor.birthdaymoviemaker.util.AssetBitmapLoader;
import com.tormetor.birthdaymoviemaker.util.DisplayUtils;
import com.tormetor.birthdaymoviemaker.util.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SelectPhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Screen y at which the flying thumbnail lands, less the same 70-pixel offset applied to its
     * start point; being static, it is shared by every instance.
     */
    public static int targetY = 1598;
    private ArrayList<Album> albums = new ArrayList<>();
    /**
     * One Gallery per bucket, built by queryAlbums in the same order as the album entries it
     * returns, so onAlbumsLoaded can pair them by index.
     */
    private ArrayList<Gallery> albumGroups = new ArrayList<>();
    private ImageView deleteImage, removeImage;
    private HorizontalScrollView scrollView;
    private RecyclerView albumsRecycler, photosRecycler;
    private TextView selectedCountView, totalCountView;
    private Button nextButton;
    private CompositeDisposable disposables = new CompositeDisposable();
    private Context context;
    private ProgressBar progressBar;
    private GridImageAdapter photoAdapter;
    private AlbumAdapter albumAdapter;
    private SimpleDraweeView dummyImage = null;
    private Toolbar toolbar;
    /**
     * Parallel to selectedPaths and to the filled children of selectedLayout: index i in each
     * refers to the same picked photo, and the id is the view id given to that item's remove
     * button.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * The placeholder at the end of the strip where the next flight lands; it stays the last child
     * of selectedLayout because each new one is appended.
     */
    private View selectedView;
    private FrameLayout frameLayout;
    private LinearLayout selectedLayout;
    private Handler handler = new Handler();
    /**
     * Source of unique remove-button ids, starting at 0; only resetSelection sets it back.
     */
    private int nextViewId = 0;
    /**
     * animating is true while a flight or remove-button animation runs and is read through
     * isAnimating; exitRequested makes back press show the interstitial at most once.
     */
    private boolean animating = false, exitRequested = false;

    /**
     * Points removeImage at the new placeholder's remove button so later bounds checks measure the
     * current end of the strip.
     */
    private void addSelectedView() {
        selectedView = createSelectedView();
        selectedLayout.addView(selectedView);
        removeImage = selectedView.findViewById(R.id.imgRemove);
    }

    /**
     * Adds a temporary remove icon at a random edge point and animates it onto the remove button
     * of the item just filled. When that button lies past the strip's visible width, the strip is
     * scrolled to the end first and bounds are measured again 200 ms later, after the scroll has
     * taken effect.
     */
    private void showRemoveButton() {
        final ImageView removeView = new ImageView(this);
        int size = getResources().getDimensionPixelSize(R.dimen.img_size_remove);
        removeView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        removeView.setBackground(getResources().getDrawable(R.drawable.shape_remove_photo));
        removeView.setImageResource(R.drawable.ic_clear);
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_3);
        removeView.setPadding(padding, padding, padding, padding);
        // Kept hidden at its start point until the animation is about to run, which in the scroll
        // case is 200 ms later.
        removeView.setVisibility(View.INVISIBLE);
        frameLayout.addView(removeView);

        final Rect selectedLayoutRect = getVisibleBounds(selectedLayout);
        final Rect rect = getVisibleBounds(removeImage);
        final Integer[] randomPoint = randomRemovePosition();
        removeView.setX(randomPoint[0]);
        removeView.setY(randomPoint[1]);

        // Example: a strip 1080 px wide and a button whose right edge is at 1150 takes the
        // scroll-then-animate branch; a right edge at 900 animates at once.
        if (rect.right > selectedLayoutRect.width()) {
            scrollView.post(() -> scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT));
            handler.postDelayed(() -> {
                Rect newRect = getVisibleBounds(removeImage);
                removeView.setVisibility(View.VISIBLE);
                animateRemoveView(removeView, newRect, true);
            }, 200);
        } else {
            removeView.setVisibility(View.VISIBLE);
            animateRemoveView(removeView, rect, false);
        }
    }

    /**
     * Clears both parallel lists and every strip child, then adds a fresh placeholder so the strip
     * again ends with a landing spot; the count then reads 0.
     */
    private void resetSelection() {
        selectedIds.clear();
        selectedPaths.clear();
        selectedLayout.removeAllViews();
        photoAdapter.clearSelection();
        nextViewId = 0;
        addSelectedView();
        updateSelectedCount();
    }

    // Picks a random start point on the left, top or right edge above the selected images
    private Integer[] randomRemovePosition() {
        // Index 0 starts on the left edge (x 0), 1 on the top edge (y 0), 2 on the right edge (x =
        // screen width). Vertical positions run from 0 up to the strip's top, e.g. a strip top of
        // 1500 gives y in 0..1499. Random.nextInt needs a positive bound, so the strip's top must
        // lie below the screen's top edge.
        int index = new Random().nextInt(3);
        Rect layoutRect = getVisibleBounds(selectedLayout);
        Integer[] point = new Integer[2];
        int width = DisplayUtils.getScreenWidth(this);
        int height = layoutRect.top;
        int startY = 0;
        if (index == 0) {
            point[0] = 0;
            point[1] = new Random().nextInt(height);
        } else if (index == 1) {
            point[0] = new Random().nextInt(width);
            point[1] = startY;
        } else if (index == 2) {
            point[0] = width;
            point[1] = new Random().nextInt(height);
        }
        return point;
    }

    /**
     * The layout managers, photo adapter and first placeholder are set up before the permission
     * request, since the album load it triggers fills photoAdapter.
     */
    private void initViews() {
        context = this;
        AdManager.getInstance(context);
        toolbar = findViewById(R.id.toolbar);
        scrollView = findViewById(R.id.horizontalScrollView);
        albumsRecycler = findViewById(R.id.recyclerViewAlbums);
        photosRecycler = findViewById(R.id.recyclerViewGridImgs);
        selectedCountView = findViewById(R.id.txtSelected);
        totalCountView = findViewById(R.id.txtTotal);
        deleteImage = findViewById(R.id.imgDelete);
        frameLayout = findViewById(R.id.frameLayout);
        selectedLayout = findViewById(R.id.linearLayoutSelectedImgs);
        nextButton = findViewById(R.id.btnNext);
        progressBar = findViewById(R.id.progressBar);
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText(getString(R.string.select_photo));

        setupLayoutManagers();
        setupPhotoAdapter();
        addSelectedView();

        final PermissionBuilder builder = new PermissionBuilder(this);
        builder.setPermissions(PermissionChecker.getPermissions());
        builder.setCallback(new PermissionCallback() {
            @Override
            public void onGranted() {
                loadAlbums();
            }

            @Override
            public void onDenied(String deniedPermission) {
            }
        });
        builder.build().request();

        initAds();
    }

    private void setupPhotoAdapter() {
        photoAdapter = new GridImageAdapter(new ArrayList<>(), context);
        photosRecycler.setAdapter(photoAdapter);
    }

    private void initAds() {
        AdManager.loadInterstitial(this);
    }

    /**
     * defer runs queryAlbums at subscription time on the io scheduler rather than on the calling
     * thread; the result is delivered on the main thread. The disposable is kept so onStop can
     * cancel a pending delivery. Errors are only printed.
     */
    private void loadAlbums() {
        Observable.defer(this::queryAlbums).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<ExportItem>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(ArrayList<ExportItem> exportItems) {
                onAlbumsLoaded(exportItems);
            }
        });
    }

    /**
     * Rows come sorted by bucket name, then newest id first. The first existing image seen for a
     * bucket becomes that album's cover and creates its entry; the images of each run of rows are
     * collected and flushed into a Gallery when a new bucket starts. Example: rows A1, A2, B1 give
     * albums A (cover A1) and B (cover B1) and galleries [A1, A2] and [B1]. It writes the
     * albumGroups field from the io thread.
     */
    private Observable<ArrayList<ExportItem>> queryAlbums() {
        ArrayList<ExportItem> albumItems = new ArrayList<>();
        ExportItem exportItem;
        ArrayList<String> bucketIds = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri imageUri;
        int imageId;
        String previousBucketId;

        String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        ContentResolver cr = this.getContentResolver();
        // Leaves out images whose bucket display name equals the app's name.
        String where = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " != ?";
        String[] selectionArgs = new String[]{getString(R.string.app_name)};
        String sortOrder = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC," + MediaStore.Images.ImageColumns._ID + " DESC";
        Cursor cur = cr.query(uri, projection, where, selectionArgs, sortOrder);
        // moveToFirst fails on an empty result, in which case no gallery is added and an empty
        // list is emitted.
        if (cur.getCount() >= 0 && cur.moveToFirst()) {
            int nameColumn = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketColumn = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int idColumn = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            Gallery gallery = new Gallery();
            previousBucketId = cur.getString(bucketColumn);
            ArrayList<ImageItem> imageItems = new ArrayList<>();
            do {
                exportItem = new ExportItem();
                exportItem.bucketName = cur.getString(nameColumn);
                exportItem.bucketId = cur.getString(bucketColumn);
                imageId = cur.getInt(idColumn);
                imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(imageId));
                File file = new File(cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA)));
                // Rows whose file path no longer exists are skipped: they neither join a gallery
                // nor become a cover.
                if (file.exists()) {
                    try {
                        Integer.parseInt(cur.getString(cur.getColumnIndex(MediaStore.Images.Media.WIDTH)));
                        Integer.parseInt(cur.getString(cur.getColumnIndex(MediaStore.Images.Media.HEIGHT)));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (!bucketIds.contains(exportItem.bucketId)) {
                        bucketIds.add(exportItem.bucketId);
                        exportItem.uri = imageUri;
                        exportItem.coverId = imageId;
                        albumItems.add(exportItem);
                        // The previous bucket's images are flushed before the current image is
                        // added, so the new gallery starts with it.
                        if (!previousBucketId.equals(exportItem.bucketId)) {
                            gallery.images = new ArrayList<>();
                            gallery.images.addAll(imageItems);
                            albumGroups.add(gallery);
                            previousBucketId = exportItem.bucketId;
                            gallery = new Gallery();
                            imageItems = new ArrayList<>();
                        }
                    }
                    ImageItem imageItem = new ImageItem();
                    imageItem.uri = imageUri;
                    imageItems.add(imageItem);
                }
            } while (cur.moveToNext());
            // The loop never flushes the last bucket itself, so it is added here.
            gallery.images = new ArrayList<>();
            gallery.images.addAll(imageItems);
            albumGroups.add(gallery);
        }
        cur.close();
        // Emits the finished list once and completes.
        return Observable.just(albumItems);
    }

    private void setupLayoutManagers() {
        albumsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Two-column photo grid; the decoration adds grid_space between cells.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        photosRecycler.setLayoutManager(layoutManager);
        int space = getResources().getDimensionPixelSize(R.dimen.grid_space);
        photosRecycler.addItemDecoration(new SpacingItemDecoration(space));
    }

    private void setupClickListeners() {
        deleteImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void updateSelectedCount() {
        // Subtracts the empty placeholder: three picks make four children and show "3".
        selectedCountView.setText(String.valueOf(selectedLayout.getChildCount() - 1));
    }

    private void showProcessingToast() {
        Toast.makeText(this, "Processing....", Toast.LENGTH_LONG).show();
    }

    /**
     * getGlobalVisibleRect gives screen coordinates of only the visible part, so a view partly
     * scrolled out of the strip reports a clipped rect.
     */
    private Rect getVisibleBounds(View view) {
        final Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
        return bounds;
    }

    /**
     * Moves the icon to the target's left edge and one target height plus 10 px above its top;
     * e.g. top 1600 and height 60 give y 1530. On end the temporary icon is removed and the real
     * button shown; the strip is scrolled to its end unless showRemoveButton already did so
     * (isAtEnd).
     */
    private void animateRemoveView(final ImageView view, final Rect rect, final boolean isAtEnd) {
        animating = true;
        view.animate().x(rect.left).y(rect.top - rect.height() - 10).setDuration(400).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                frameLayout.removeView(view);
                removeImage.setVisibility(View.VISIBLE);
                if (!isAtEnd) {
                    scrollView.post(() -> scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT));
                }
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).start();
    }

    /**
     * Pairs entry i with albumGroups[i], relying on queryAlbums producing both in the same count
     * and order. When any album exists, the grid shows the first album and the total reads "/N"
     * with N its image count.
     */
    private void onAlbumsLoaded(ArrayList<ExportItem> allPhotos) {
        for (int i = 0; i < allPhotos.size(); i++) {
            int imageCount = albumGroups.get(i).images.size();
            albums.add(new Album(allPhotos.get(i).bucketId, allPhotos.get(i).bucketName, allPhotos.get(i).width, allPhotos.get(i).coverId, allPhotos.get(i).uri, imageCount, albumGroups.get(i).images));
        }
        albumAdapter = new AlbumAdapter(albums, context);
        albumsRecycler.setAdapter(albumAdapter);
        if (!albums.isEmpty()) {
            photoAdapter.setImages(albumGroups.get(0).images);
            totalCountView.setText("/" + albums.get(0).getImageCount());
        }
    }

    /**
     * Places a copy of the tapped view at its on-screen spot, adds it to frameLayout, and flies it
     * to the placeholder's left edge plus margin_selected_image and to targetY, both ends offset
     * by 70 px. On end the copy is dropped and the placeholder shows the image and becomes
     * visible. The pick is recorded, a new placeholder appended, the count updated and the
     * remove-button animation started; animating clears 200 ms later.
     */
    public void animateToSelected(final SimpleDraweeView viewToAnimate, final ImageRequest request) {
        animating = true;
        final SimpleDraweeView imageToFly = new SimpleDraweeView(this);
        Rect rect = getVisibleBounds(viewToAnimate);
        imageToFly.setLayoutParams(new RelativeLayout.LayoutParams(rect.width(), rect.height()));
        imageToFly.setImageRequest(request);
        imageToFly.setX(rect.left);
        imageToFly.setY(rect.top - 70);
        frameLayout.addView(imageToFly);

        Rect rectDummy = getVisibleBounds(selectedView);
        imageToFly.animate().x(rectDummy.left + getResources().getDimensionPixelSize(R.dimen.margin_selected_image)).y(targetY - 70).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                frameLayout.removeView(imageToFly);
                dummyImage = selectedView.findViewById(R.id.simpleDraweeViewDummy);
                dummyImage.setImageRequest(request);
                selectedView.setVisibility(View.VISIBLE);
                removeImage = selectedView.findViewById(R.id.imgRemove);

                // The id stays unique across removals because nextViewId only grows, so onClick
                // can find the item with indexOf.
                removeImage.setId(nextViewId);
                selectedIds.add(nextViewId);
                // The stored value is the request's source URI string, which ProcessPhotosTask
                // later parses back into a Uri.
                selectedPaths.add(request.getSourceUri().toString());
                nextViewId = nextViewId + 1;

                removeImage.setOnClickListener(SelectPhotoActivity.this);
                selectedView = createSelectedView();
                selectedLayout.addView(selectedView);

                updateSelectedCount();
                showRemoveButton();
                handler.postDelayed(() -> animating = false, 200);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).start();
    }

    /**
     * Swaps the grid to the given album's images and updates the "/N" total.
     */
    public void onAlbumSelected(Album album) {
        photoAdapter.setImages(album.getImages());
        totalCountView.setText("/" + album.getImageCount());
    }

    @Override
    public void onBackPressed() {
        // The first back press shows a loaded interstitial instead of leaving; a later press, or
        // one with no ad loaded, finishes the screen with the back transition.
        if (!exitRequested && AdManager.isInterstitialLoaded()) {
            exitRequested = true;
            AdManager.showInterstitial();
        } else {
            super.onBackPressed();
            playBackTransition();
        }
    }

    @Override
    public void onClick(View view) {
        // The progress bar is visible only while ProcessPhotosTask runs, so it serves as the busy
        // flag for Delete and Next.
        boolean inProgress = progressBar.getVisibility() == View.VISIBLE;

        if (view.getId() == R.id.imgDelete) {
            if (!inProgress) {
                resetSelection();
            } else {
                showProcessingToast();
            }
        } else if (view.getId() == R.id.btnNext) {
            if (!inProgress) {
                try {
                    // At least two picks are required before processing starts.
                    if (selectedPaths.size() > 1) {
                        new ProcessPhotosTask().execute();
                    } else {
                        Toast.makeText(context, "Please select at least two image", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                showProcessingToast();
            }
        } else {
            // The id's index in selectedIds is also the child's index in selectedLayout and in
            // selectedPaths, because all three grow by one per pick in the same order and shrink
            // together here. The path is read before either list changes, since each removal
            // shifts later indexes.
            try {
                selectedLayout.removeViewAt(selectedIds.indexOf(view.getId()));
                photoAdapter.removeSelection(this.selectedPaths.get(this.selectedIds.indexOf(view.getId())));
                selectedPaths.remove(selectedIds.indexOf(view.getId()));
                // indexOf returns an int, so Java picks remove(int index) here, not
                // remove(Object).
                selectedIds.remove(selectedIds.indexOf(view.getId()));
                updateSelectedCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized before setContentView so that the SimpleDraweeViews inflated from
        // the layout can load images.
        Fresco.initialize(this);
        setContentView(R.layout.layout_select_photo);
        initViews();
        setupClickListeners();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing the pending album query on stop keeps its result from reaching the views;
        // clear leaves the container usable for later subscriptions.
        disposables.clear();
    }

    /**
     * onPreExecute shows the progress bar, which also blocks Delete and Next; doInBackground
     * writes the frame files; onPostExecute hides the bar and either reports the error or opens
     * MakeMovieActivity.
     */
    class ProcessPhotosTask extends AsyncTask<Void, Void, List<String>> {

        boolean hasError = false;

        @Override
        protected void onPostExecute(List<String> outputPaths) {
            super.onPostExecute(outputPaths);
            progressBar.setVisibility(View.GONE);
            if (hasError) {
                Toast.makeText(context, "Sorry...may be you've added corrupted image", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(context, MakeMovieActivity.class);
                // The receiving screen must read the list with this exact key string.
                intent.putStringArrayListExtra("selected_images;", (ArrayList<String>) outputPaths);
                startActivity(intent);
                playForwardTransition();
                AdManager.showInterstitial();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<String> doInBackground(Void... voids) {
            int screenWidth;
            List<String> outputPaths = new ArrayList<>();
            try {
                for (int i = 0; i < selectedPaths.size(); i++) {
                    File file;
                    screenWidth = DisplayUtils.getScreenWidth(context);
                    String selectedPath = PathUtils.getPath(context, Uri.parse(selectedPaths.get(i)));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills in the image's width and height without
                    // allocating pixels; the second decode then uses the sample size chosen from
                    // them.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(selectedPath, options);
                    options.inSampleSize = AssetBitmapLoader.calculateInSampleSize(options, screenWidth, screenWidth);

                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    Bitmap outputBitmap = BitmapFactory.decodeFile(selectedPath, options);
                    file = new File(selectedPath);
                    outputBitmap = AssetBitmapLoader.applyOrientation(file, outputBitmap);
                    outputBitmap = AssetBitmapLoader.scaleBitmap(outputBitmap, screenWidth, screenWidth);
                    // Frame files are numbered by position in the selection, so the movie keeps
                    // the pick order.
                    String outputPath = PathUtils.getFramePath(context, i);
                    FileOutputStream fileOutputStream = new FileOutputStream(outputPath);
                    outputBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
                    fileOutputStream.close();
                    outputPaths.add(outputPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasError = true;
                outputPaths.clear();
            }
            return outputPaths;
        }
    }

    /**
     * With a null parent the root's layout attributes are not applied; addView gives the view the
     * container's default layout params instead.
     */
    public View createSelectedView() {
        return LayoutInflater.from(this).inflate(R.layout.layout_selected_image, null);
    }

    /**
     * Lets other code check whether a flight or remove animation is still running before starting
     * another.
     */
    public boolean isAnimating() {
        return animating;
    }
}
