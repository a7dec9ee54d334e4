/*
 * Offers ways to share a file: a fixed list of targets for a picker, and intents that send the
 * file by email, to one named app, or to any app that accepts images. The methods sit on a static
 * Companion object, so callers reach them as ShareHelper.Companion. Each send method checks its
 * arguments for null first, then attaches the file as a file-scheme stream.
 */
package com.tormetor.birthdaymoviemaker.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.tormetor.birthdaymoviemaker.R;
import com.tormetor.birthdaymoviemaker.model.ShareItem;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ShareHelper {
	public static final Companion Companion = new Companion(null);

	public static final class Companion {
		private Companion() {
		}

		public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * Builds a new list of seven targets with ids 1 to 7. The Share and Email entries carry an
		 * empty package name, which shareToApp treats as no package.
		 */
		public final List<ShareItem> getShareTargets(Context context) {
			Intrinsics.checkParameterIsNotNull(context, "context");
			List<ShareItem> shareTargets = new ArrayList<>();
			shareTargets.add(new ShareItem(1, ContextCompat.getDrawable(context, R.drawable.icon_share), "Share", ""));
			shareTargets.add(new ShareItem(2, ContextCompat.getDrawable(context, R.drawable.icon_instagram), "Instagram", "com.instagram.android"));
			shareTargets.add(new ShareItem(3, ContextCompat.getDrawable(context, R.drawable.icon_whatsapp), "Whatsapp", "com.whatsapp"));
			shareTargets.add(new ShareItem(4, ContextCompat.getDrawable(context, R.drawable.icon_facebook), "Facebook", "com.facebook.katana"));
			shareTargets.add(new ShareItem(5, ContextCompat.getDrawable(context, R.drawable.icon_messanger), "Messanger", "com.facebook.orca"));
			shareTargets.add(new ShareItem(6, ContextCompat.getDrawable(context, R.drawable.icon_twitter), "Twitter", "com.twitter.android"));
			shareTargets.add(new ShareItem(7, ContextCompat.getDrawable(context, R.drawable.icon_email), "Email", ""));
			return shareTargets;
		}

		public final void shareByEmail(Context context, File file) {
			Intrinsics.checkParameterIsNotNull(context, "context");
			Intrinsics.checkParameterIsNotNull(file, "file");
			// SENDTO with mailto: data limits the chooser to apps that handle email.
			Intent intent = new Intent("android.intent.action.SENDTO");
			intent.setType("image/*");
			intent.setData(Uri.parse("mailto:"));
			intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
			context.startActivity(Intent.createChooser(intent, "Share with email"));
		}

		public final void shareToApp(Context context, File file, String packageName) {
			Intrinsics.checkParameterIsNotNull(context, "context");
			Intrinsics.checkParameterIsNotNull(file, "file");
			Intrinsics.checkParameterIsNotNull(packageName, "pckg");
			Intent intent = new Intent("android.intent.action.SEND");
			intent.setType("image/*");
			// An empty package name leaves the choice of app to the system
			if (!(packageName.length() > 0)) {
				packageName = null;
			}
			if (packageName != null) {
				intent.setPackage(packageName);
			}
			intent.putExtra("android.intent.extra.TEXT", "");
			intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
			try {
				// If the named package is not installed, no activity matches; the exception is
				// caught and a toast is shown instead of the app crashing.
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, "App is not been installed in your device.", Toast.LENGTH_SHORT).show();
			}
		}

		public final void shareToAny(Context context, File file) {
			Intrinsics.checkParameterIsNotNull(context, "context");
			Intrinsics.checkParameterIsNotNull(file, "file");
			Intent intent = new Intent("android.intent.action.SEND");
			intent.setType("image/*");
			intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
			// Unlike shareToApp, this call has no catch, so an ActivityNotFoundException from
			// startActivity reaches the caller.
			context.startActivity(intent);
		}
	}
}
