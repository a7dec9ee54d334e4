/*
 * Shows a grid of images where each tap picks one image, keyed by the string form of its URI.
 * Picked URIs are kept in selectedPaths, which decides whether each cell shows its mask overlay. A
 * click marks the cell at once and asks the hosting SelectPhotoActivity to animate the thumbnail,
 * while clearSelection and removeSelection let the activity unpick images and rebind the whole
 * grid.
 */
package com.tormetor.birthdaymoviemaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tormetor.birthdaymoviemaker.R;
import com.tormetor.birthdaymoviemaker.activity.SelectPhotoActivity;
import com.tormetor.birthdaymoviemaker.model.ImageItem;
import com.tormetor.birthdaymoviemaker.util.DisplayUtils;

import java.util.ArrayList;

public class GridImageAdapter
		extends RecyclerView.Adapter<GridImageAdapter.GridImageViewHolder> {

	/**
	 * URI strings of picked images; an image whose URI is listed here shows its mask and ignores
	 * further taps.
	 */
	private ArrayList<String>       selectedPaths;
	private Context				    context;
	public ArrayList<ImageItem>	    images;
	private int                     thumbSize;

	public GridImageAdapter(ArrayList<ImageItem> images, Context context) {
		selectedPaths = new ArrayList<>();
		this.images = images;
		this.context = context;
		// 90 dp in pixels; every cell decodes its image to at most this square.
		this.thumbSize = DisplayUtils.dpToPx(context, 90);
	}

	@Override
	public int getItemCount() {
		return this.images.size();
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	public void clearSelection(){
		selectedPaths.clear();
		notifyDataSetChanged();
	}

	public void removeSelection(String path){
		selectedPaths.remove(path);
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(GridImageViewHolder viewHolder, int pos) {

		// The mask follows the selection on every bind, so a recycled cell drops the mask of the
		// image it showed before.
		viewHolder.mask.setVisibility(selectedPaths.contains(images.get(pos).uri.toString()) ? View.VISIBLE : View.GONE);
		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(images.get(pos).uri);
		builder.setResizeOptions(new ResizeOptions(thumbSize, thumbSize));
		builder.setRotationOptions(RotationOptions.autoRotate());
		ImageRequest request = builder.build();
		viewHolder.thumbnail.setImageRequest(request);

		viewHolder.root.setOnClickListener(view -> {
			SelectPhotoActivity activity = (SelectPhotoActivity)context;
			// Taps are dropped while an animation is running and for images already picked, so a
			// URI is added at most once.
			if(activity.isAnimating() || selectedPaths.contains(images.get(pos).uri.toString()))
				return;

			selectedPaths.add(images.get(pos).uri.toString());
			// The mask is set directly rather than by rebinding, so the cell changes before the
			// animation starts.
			viewHolder.mask.setVisibility(View.VISIBLE);
			activity.animateToSelected(viewHolder.thumbnail, request);
		});



	}

	public void setImages(ArrayList<ImageItem> imageList){
		// Does nothing when no list was given; otherwise refills the existing list object in
		// place.
		if(this.images != null){
			this.images.clear();
			this.images.addAll(imageList);

			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Every position is its own view type, so a holder is only reused for the same position.
		return position;
	}

	@Override
	public GridImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

		View v = LayoutInflater.from(context)
				.inflate(R.layout.layout_gridimage, null);
		GridImageViewHolder viewHolder = new GridImageViewHolder(v);

		return viewHolder;
	}

	class GridImageViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout      root;
		RelativeLayout      mask;
		SimpleDraweeView    thumbnail;

		public GridImageViewHolder(View view) {
			super(view);

			root = view.findViewById(R.id.relativeLayoutRoot);
			mask = view.findViewById(R.id.relativeLayoutMask);
			thumbnail = view.findViewById(R.id.simpleDraweeViewImage);
		}
	}

}
