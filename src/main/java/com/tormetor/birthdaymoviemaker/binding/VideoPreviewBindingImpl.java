/*
 * Binds the video preview screen, whose only data-driven part is the share RecyclerView. setItems
 * stores the list, sets a dirty bit and requests a rebind, and executeBindings then rebuilds the
 * list through RecyclerBindingsKt.bindShareList. The other views are only looked up and exposed as
 * fields.
 */
package com.tormetor.birthdaymoviemaker.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.tormetor.birthdaymoviemaker.R;

public class VideoPreviewBindingImpl extends VideoPreviewBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdsMap = new SparseIntArray();
    static {
        // Views found by id go to fixed slots 2 to 6; slot 0 is the root layout and slot 1 the
        // RecyclerView.
        viewIdsMap.put(R.id.toolbar_include, 2);
        viewIdsMap.put(R.id.fl_video, 3);
        viewIdsMap.put(R.id.uvv, 4);
        viewIdsMap.put(R.id.umc, 5);
        viewIdsMap.put(R.id.fl_native_ad, 6);
    }
    // views
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;
    // variables
    private long dirtyFlags = -1L;

    public VideoPreviewBindingImpl(DataBindingComponent bindingComponent, View atView) {
        // Seven slots, matching the indices 0 to 6 read in the constructor below.
        this(bindingComponent, atView, ViewDataBinding.mapBindings(bindingComponent, atView, 7, includes, viewIdsMap));
    }
    private VideoPreviewBindingImpl(DataBindingComponent bindingComponent, View atView, Object[] bindings) {
        super(bindingComponent, atView, 0
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.view.View) bindings[2]
            , (com.universalvideoview.UniversalMediaController) bindings[5]
            , (com.universalvideoview.UniversalVideoView) bindings[4]
            );
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(atView);
        // Starts with the full-rebind bit, so the first pass binds the share list even if setItems
        // was never called.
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
            // Bit 0x4 marks a full rebind and 0x2 a change of items.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 7 (items) is handled; any other id returns false.
        if (7 == variableId) {
            setItems((java.util.List<com.tormetor.birthdaymoviemaker.model.ShareItem>) variable);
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
    public void setItems(java.util.List<com.tormetor.birthdaymoviemaker.model.ShareItem> Items) {
        this.mItems = Items;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setTitle(java.lang.String Title) {
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Copy and clear under the lock, so items set during binding trigger another pass.
            this.dirtyFlags = 0;
        }
        java.util.List<com.tormetor.birthdaymoviemaker.model.ShareItem> items = mItems;

        // Mask 0x6: a new list or a full rebind replaces the adapter; a null list leaves the
        // RecyclerView with no adapter.
        if ((dirtyFlags & 0x6L) != 0) {
                RecyclerBindingsKt.bindShareList(this.recyclerView, items);
        }
    }
}
