/*
 * Declares the view handles and bindable variables for one audio row: the row container and its
 * play button, plus the row's position, the shared title list and the AudioAdapter that handles
 * clicks. The setters are abstract, so an implementation decides how each change reaches the
 * views.
 */
package com.tormetor.birthdaymoviemaker.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.tormetor.birthdaymoviemaker.adapter.AudioAdapter;
import com.tormetor.birthdaymoviemaker.custom.MaterialPlayPauseButton;

import java.util.List;

public abstract class AudioRowBinding extends ViewDataBinding {
  public final RelativeLayout root;

  public final MaterialPlayPauseButton playButton;

  protected Integer mPosition;

  protected List<String> mNames;

  protected AudioAdapter mAdapter;

  protected AudioRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgThumbNail, RelativeLayout root, MaterialPlayPauseButton playButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.playButton = playButton;
  }

  public abstract void setPosition(Integer position);

  public abstract void setNames(List<String> names);

  public abstract void setAdapter(AudioAdapter adapter);
}
