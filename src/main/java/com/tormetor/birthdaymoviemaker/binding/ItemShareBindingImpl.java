package com.tormetor.birthdaymoviemaker.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;

public class ItemShareBindingImpl extends ItemShareBinding implements com.tormetor.birthdaymoviemaker.ui.listener.PositionClickListener.OnPositionClick  {

    private static final ViewDataBinding.j includes = null;
    private static final SparseIntArray viewIdsMap = null;
    // views
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;
    private final androidx.appcompat.widget.AppCompatImageView icon;
    private final android.widget.TextView label;
    // variables
    private long dirtyFlags = -1L;
    // OnClickListener
    private final android.view.View.OnClickListener clickListener;

    public ItemShareBindingImpl(e_2 bindingComponent, View atView) {
        this(bindingComponent, atView, ViewDataBinding.a(bindingComponent, atView, 3, includes, viewIdsMap));
    }
    private ItemShareBindingImpl(e_2 bindingComponent, View atView, Object[] bindings) {
        super(bindingComponent, atView, 0
            );
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.icon = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.icon.setTag(null);
        this.label = (android.widget.TextView) bindings[2];
        this.label.setTag(null);
        a(atView);
        // listeners
        this.clickListener = new com.tormetor.birthdaymoviemaker.ui.listener.PositionClickListener(this, 1);
        markAllDirty();
    }

    @Override
    public boolean d() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markAllDirty() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        e();
    }

    @Override
    public void setListener(com.tormetor.birthdaymoviemaker.callback.ItemSelectListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        a(5);
        super.e();
    }
    @Override
    public void setAudioItem(com.tormetor.birthdaymoviemaker.model.ShareItem AudioItem) {
        this.mAudioItem = AudioItem;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        a(4);
        super.e();
    }

    @Override
    protected void a() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String audioItemGetName = null;
        android.graphics.drawable.Drawable audioItemGetIcon = null;
        com.tormetor.birthdaymoviemaker.model.ShareItem audioItem = mAudioItem;

        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            if (audioItem != null) {
                // read audioItem.name
                audioItemGetName = audioItem.getName();
                // read audioItem.icon
                audioItemGetIcon = audioItem.getIcon();
            }

                androidx.databinding.j.a_2.a(this.icon, audioItemGetIcon);
                androidx.databinding.j.b_2.a(this.label, audioItemGetName);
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
        if (listenerJavaLangObjectNull) {
            Listener.onItemSelected(audioItem);
        }
    }
}
