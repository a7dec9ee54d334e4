package com.tormetor.birthdaymoviemaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.a.i.d.e_2;
import c.a.i.d.f_2;
import c.a.i.m.b_2;
import c.a.i.m.c_2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tormetor.birthdaymoviemaker.R;
import com.tormetor.birthdaymoviemaker.activity.SelectPhotoActivity;
import com.tormetor.birthdaymoviemaker.model.Album;
import com.tormetor.birthdaymoviemaker.util.DisplayUtils;

import java.util.ArrayList;

public class AlbumAdapter
		extends RecyclerView.g<AlbumAdapter.AlbumViewHolder> {

	private Context				    context;
	private ArrayList<Album>	    albums;
	private int                     thumbSize;

	public AlbumAdapter(ArrayList<Album> albums, Context context) {
		this.albums = albums;
		this.context = context;
		this.thumbSize = DisplayUtils.dpToPx(context, 80);
	}

	@Override
	public int a() {
		return this.albums.size();
	}

	@Override
	public void b(AlbumViewHolder viewHolder, int pos) {

		c_2 builder = c_2.b(albums.get(pos).getUri());
		builder.a(new e_2(thumbSize, thumbSize));
		builder.a(f_2.e());
		b_2 request = builder.a();
		viewHolder.thumbnail.setImageRequest(request);
		viewHolder.nameText.setText(albums.get(pos).getTitle()+"\n"+"("+albums.get(pos).getId()+")");
		viewHolder.root.setOnClickListener(view -> {
			((SelectPhotoActivity)context).onAlbumSelected(albums.get(pos));
		});
	}

	@Override
	public AlbumViewHolder b(ViewGroup viewGroup, int i) {

		View v = LayoutInflater.from(context)
				.inflate(R.layout.layout_row_album, null);
		AlbumViewHolder viewHolder = new AlbumViewHolder(v);
		return viewHolder;
	}

	class AlbumViewHolder extends RecyclerView.d0 {

		LinearLayout root;
		SimpleDraweeView thumbnail;
		TextView nameText;

		public AlbumViewHolder(View view) {
			super(view);

			root = (LinearLayout) view.findViewById(R.id.linearLayoutRoot);
			thumbnail = (SimpleDraweeView) view.findViewById(R.id.simpleDrawViewAlbum);
			nameText = (TextView) view.findViewById(R.id.txtAlbumName);
		}
	}

}
