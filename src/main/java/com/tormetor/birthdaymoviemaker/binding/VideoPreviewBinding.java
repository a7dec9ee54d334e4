/*
 * Declares the view handles of the video preview screen: the video player and its controller,
 * their container, the flNativeAd frame, an included toolbar and a RecyclerView of share options.
 * It also holds the list of ShareItems shown in that RecyclerView. Setting the title and the items
 * is left to an implementation.
 */
package com.tormetor.birthdaymoviemaker.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tormetor.birthdaymoviemaker.model.ShareItem;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.util.List;

public abstract class VideoPreviewBinding extends ViewDataBinding {
  public final FrameLayout flNativeAd;

  public final FrameLayout flVideo;

  public final RecyclerView recyclerView;

  public final View toolbarInclude;

  public final UniversalMediaController umc;

  public final UniversalVideoView uvv;

  protected List<ShareItem> mItems;

  protected VideoPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flNativeAd, FrameLayout flVideo, RecyclerView recyclerView, View toolbarInclude,
      UniversalMediaController umc, UniversalVideoView uvv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flNativeAd = flNativeAd;
    this.flVideo = flVideo;
    this.recyclerView = recyclerView;
    this.toolbarInclude = toolbarInclude;
    this.umc = umc;
    this.uvv = uvv;
  }

  public abstract void setTitle(String title);

  public abstract void setItems(List<ShareItem> items);
}
