/*
 * Binds one share option row: the ShareItem's icon and name fill the image and the label, and a
 * tap on the row passes the current item to the listener. Setters store the value, set a dirty bit
 * and request a rebind; executeBindings takes and clears the bits and redraws only what changed.
 * The click handler reads mAudioItem and mListener at tap time, so a later setter takes effect on
 * the next tap without any view update.
 */
package com.tormetor.birthdaymoviemaker.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public class ItemShareBindingImpl extends ItemShareBinding implements com.tormetor.birthdaymoviemaker.ui.listener.PositionClickListener.OnPositionClick  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdsMap = null;
    // views
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;
    private final androidx.appcompat.widget.AppCompatImageView icon;
    private final android.widget.TextView label;
    // variables
    private long dirtyFlags = -1L;
    // OnClickListener
    private final android.view.View.OnClickListener clickListener;

    public ItemShareBindingImpl(DataBindingComponent bindingComponent, View atView) {
        // Three slots: 0 root layout, 1 icon, 2 label; no view is found by id.
        this(bindingComponent, atView, ViewDataBinding.mapBindings(bindingComponent, atView, 3, includes, viewIdsMap));
    }
    private ItemShareBindingImpl(DataBindingComponent bindingComponent, View atView, Object[] bindings) {
        super(bindingComponent, atView, 0
            );
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.icon = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.icon.setTag(null);
        this.label = (android.widget.TextView) bindings[2];
        this.label.setTag(null);
        setRootTag(atView);
        // listeners
        this.clickListener = new com.tormetor.birthdaymoviemaker.ui.listener.PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 marks a full rebind; 0x1 is the listener and 0x2 the item.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable ids: 4 item, 5 listener; any other id returns false.
        if (4 == variableId) {
            setAudioItem((com.tormetor.birthdaymoviemaker.model.ShareItem) variable);
        }
        else if (5 == variableId) {
            setListener((com.tormetor.birthdaymoviemaker.callback.ItemSelectListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setListener(com.tormetor.birthdaymoviemaker.callback.ItemSelectListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setAudioItem(com.tormetor.birthdaymoviemaker.model.ShareItem AudioItem) {
        this.mAudioItem = AudioItem;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Copy and clear under the lock, so a setter called during binding keeps its bit for
            // the next pass.
            this.dirtyFlags = 0;
        }
        java.lang.String audioItemGetName = null;
        android.graphics.drawable.Drawable audioItemGetIcon = null;
        com.tormetor.birthdaymoviemaker.model.ShareItem audioItem = mAudioItem;

        // The click listener is attached only on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        // Mask 0x6 covers the item bit and the full-rebind bit; a listener change alone (0x1)
        // skips all view updates.
        if ((dirtyFlags & 0x6L) != 0) {

            // With a null item both values stay null, so the icon and label are cleared rather
            // than left with old content.
            if (audioItem != null) {
                // read audioItem.name
                audioItemGetName = audioItem.getName();
                // read audioItem.icon
                audioItemGetIcon = audioItem.getIcon();
            }

                androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, audioItemGetIcon);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, audioItemGetName);
        }
    }

    @Override
    public final void onPositionClick(int position, android.view.View view) {
        // localize variables for thread safety
        com.tormetor.birthdaymoviemaker.model.ShareItem audioItem = mAudioItem;
        com.tormetor.birthdaymoviemaker.callback.ItemSelectListener Listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;

        listenerJavaLangObjectNull = (Listener) != (null);
        // Without a listener the tap is dropped; a null item is passed on as is.
        if (listenerJavaLangObjectNull) {
            Listener.onItemSelected(audioItem);
        }
    }
}
