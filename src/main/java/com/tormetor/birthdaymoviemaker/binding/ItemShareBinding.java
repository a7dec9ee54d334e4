/*
 * Declares the bindable state for one share option row, a ShareItem and the ItemSelectListener
 * told when it is tapped, and provides static inflate methods for the item_share layout. The
 * three-argument inflate uses the default binding component; the four-argument one takes the
 * component explicitly and returns the binding for the inflated view.
 */
package com.tormetor.birthdaymoviemaker.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.tormetor.birthdaymoviemaker.R;
import com.tormetor.birthdaymoviemaker.callback.ItemSelectListener;
import com.tormetor.birthdaymoviemaker.model.ShareItem;

public abstract class ItemShareBinding extends ViewDataBinding {
  protected ShareItem mAudioItem;

  protected ItemSelectListener mListener;

  protected ItemShareBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setAudioItem(ShareItem audioItem);

  public abstract void setListener(ItemSelectListener listener);

  public static ItemShareBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShareBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_share, root, attachToRoot, component);
  }
}
