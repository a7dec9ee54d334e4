/*
 * Plays the exported video whose path arrives as an intent extra, and shows share targets in the
 * same bound layout. A tapped target comes back through onItemSelected, which chooses a
 * ShareHelper call by the item's id. The extra's key is reached through the Companion object.
 */
package com.tormetor.birthdaymoviemaker.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.tormetor.birthdaymoviemaker.R;
import com.tormetor.birthdaymoviemaker.binding.VideoPreviewBinding;
import com.tormetor.birthdaymoviemaker.callback.ItemSelectListener;
import com.tormetor.birthdaymoviemaker.model.ShareItem;
import com.tormetor.birthdaymoviemaker.util.ShareHelper;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShareVideoActivity extends BaseActivity implements ItemSelectListener {
	/**
	 * Launching code reads the key through Companion.getExtraVideoPath() to put the path in the
	 * intent.
	 */
	public static final Companion Companion = new Companion(null);
	private static final String EXTRA_VIDEO_PATH = "extra_video_path";
	private String videoPath;

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		public final String getExtraVideoPath() {
			return ShareVideoActivity.EXTRA_VIDEO_PATH;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoPreviewBinding binding = DataBindingUtil.setContentView(this, R.layout.layout_video_preview);
		// Kept in a field because onItemSelected builds its File from it. If the extra is missing
		// it stays null, and new File(null) throws NullPointerException.
		videoPath = getIntent().getStringExtra(Companion.getExtraVideoPath());
		binding.setItems(ShareHelper.Companion.getShareTargets(this));
		// The controller is attached before the path is set and playback starts.
		binding.uvv.setMediaController(binding.umc);
		binding.uvv.setVideoPath(videoPath);
		binding.uvv.start();
	}

	@Override
	public void onItemSelected(ShareItem item) {
		// Throws at once if the binding passes a null item.
		Intrinsics.checkParameterIsNotNull(item, "item");
		File file = new File(videoPath);
		// Share (1) and Email (7) name no app; the others send to their own package
		if (item.getId() == 1) {
			ShareHelper.Companion.shareToAny(this, file);
		} else if (item.getId() == 7) {
			ShareHelper.Companion.shareByEmail(this, file);
		} else {
			// Every other id sends the file to the package named by the item.
			ShareHelper.Companion.shareToApp(this, file, item.getPackageName());
		}
	}
}
