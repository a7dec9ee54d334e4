/*
 * Shows a list of photo albums, each row with a square thumbnail of the album's cover URI and a
 * two-line label of title and image count. The thumbnail size is computed once in the constructor
 * and reused for every decode request. Tapping a row hands that album back to the hosting
 * SelectPhotoActivity through onAlbumSelected.
 */
package com.tormetor.birthdaymoviemaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tormetor.birthdaymoviemaker.R;
import com.tormetor.birthdaymoviemaker.activity.SelectPhotoActivity;
import com.tormetor.birthdaymoviemaker.model.Album;
import com.tormetor.birthdaymoviemaker.util.DisplayUtils;

import java.util.ArrayList;

public class AlbumAdapter
		extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

	private Context				    context;
	private ArrayList<Album>	    albums;
	private int                     thumbSize;

	public AlbumAdapter(ArrayList<Album> albums, Context context) {
		this.albums = albums;
		this.context = context;
		// 80 dp converted once to pixels for the screen's density; every thumbnail is decoded to
		// at most this square size.
		this.thumbSize = DisplayUtils.dpToPx(context, 80);
	}

	@Override
	public int getItemCount() {
		return this.albums.size();
	}

	@Override
	public void onBindViewHolder(AlbumViewHolder viewHolder, int pos) {

		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(albums.get(pos).getUri());
		// Decoding at thumbSize by thumbSize keeps memory small for a small cell, and autoRotate
		// turns photos upright using their stored orientation.
		builder.setResizeOptions(new ResizeOptions(thumbSize, thumbSize));
		builder.setRotationOptions(RotationOptions.autoRotate());
		ImageRequest request = builder.build();
		viewHolder.thumbnail.setImageRequest(request);
		// The label is the title, a line break, then the count in brackets; e.g. title Camera with
		// 42 images shows "Camera" above "(42)".
		viewHolder.nameText.setText(albums.get(pos).getTitle()+"\n"+"("+albums.get(pos).getImageCount()+")");
		// The context must be a SelectPhotoActivity, or the cast throws when the row is tapped.
		viewHolder.root.setOnClickListener(view -> {
			((SelectPhotoActivity)context).onAlbumSelected(albums.get(pos));
		});
	}

	@Override
	public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

		View v = LayoutInflater.from(context)
				.inflate(R.layout.layout_row_album, null);
		AlbumViewHolder viewHolder = new AlbumViewHolder(v);
		return viewHolder;
	}

	class AlbumViewHolder extends RecyclerView.ViewHolder {

		LinearLayout root;
		SimpleDraweeView thumbnail;
		TextView nameText;

		public AlbumViewHolder(View view) {
			super(view);

			root = view.findViewById(R.id.linearLayoutRoot);
			thumbnail = view.findViewById(R.id.simpleDrawViewAlbum);
			nameText = view.findViewById(R.id.txtAlbumName);
		}
	}

}
