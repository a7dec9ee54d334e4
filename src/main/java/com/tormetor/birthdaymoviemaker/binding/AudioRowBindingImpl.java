/*
 * Binds one audio row by setting the title from names at position and wiring row and button clicks
 * back to the AudioAdapter. Each setter stores its value, sets a bit in dirtyFlags and requests a
 * rebind; executeBindings later takes and clears the flags and updates only the views whose inputs
 * changed. Clicks arrive in onPositionClick with source id 1 for the row and 2 for the play
 * button, and read the current position and adapter at that moment.
 */
package com.tormetor.birthdaymoviemaker.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.tormetor.birthdaymoviemaker.R;

public class AudioRowBindingImpl extends AudioRowBinding implements com.tormetor.birthdaymoviemaker.ui.listener.PositionClickListener.OnPositionClick  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the thumbnail's view id to slot 3 of the bindings array that mapBindings fills.
     */
    private static final SparseIntArray viewIdsMap = new SparseIntArray();
    static {
        viewIdsMap.put(R.id.imgThumbNail, 3);
    }
    // views
    private final android.widget.TextView titleText;
    // variables
    private long dirtyFlags = -1L;
    // OnClickListener
    private final android.view.View.OnClickListener playClickListener;
    private final android.view.View.OnClickListener rowClickListener;

    public AudioRowBindingImpl(DataBindingComponent bindingComponent, View atView) {
        // Four slots: 0 root, 1 title, 2 play button, 3 thumbnail.
        this(bindingComponent, atView, ViewDataBinding.mapBindings(bindingComponent, atView, 4, includes, viewIdsMap));
    }
    private AudioRowBindingImpl(DataBindingComponent bindingComponent, View atView, Object[] bindings) {
        super(bindingComponent, atView, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.tormetor.birthdaymoviemaker.custom.MaterialPlayPauseButton) bindings[2]
            );
        this.root.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.playButton.setTag(null);
        setRootTag(atView);
        // listeners
        this.playClickListener = new com.tormetor.birthdaymoviemaker.ui.listener.PositionClickListener(this, 2);
        // Both listeners call back into onPositionClick on this binding; the id given here tells
        // the row (1) and the play button (2) apart.
        this.rowClickListener = new com.tormetor.birthdaymoviemaker.ui.listener.PositionClickListener(this, 1);
        // Sets the full-rebind bit so the first executeBindings attaches the listeners and sets
        // the title.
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
            // Bit 0x8 marks a full rebind; the per-variable bits are 0x1 position, 0x2 names and
            // 0x4 adapter.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable ids: 6 position, 2 names, 1 adapter; any other id is reported as not handled by
        // returning false.
        if (6 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (2 == variableId) {
            setNames((java.util.List<java.lang.String>) variable);
        }
        else if (1 == variableId) {
            setAdapter((com.tormetor.birthdaymoviemaker.adapter.AudioAdapter) variable);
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
    public void setAdapter(com.tormetor.birthdaymoviemaker.adapter.AudioAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setNames(java.util.List<java.lang.String> Names) {
        this.mNames = Names;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setPosition(java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Flags are copied and cleared under the lock, so a setter called during binding
            // leaves its bit for the next pass instead of losing it.
            this.dirtyFlags = 0;
        }
        java.lang.Integer position = mPosition;
        int positionJavaLangObjectNull = 0;
        java.util.List<java.lang.String> names = mNames;
        java.lang.String namesPosition = null;

        // Mask 0xb is 0x8 | 0x2 | 0x1, so the title is recomputed after a full rebind or a change
        // of position or names; setting only the adapter (0x4) leaves the views as they are
        // because clicks read mAdapter when they happen.
        if ((dirtyFlags & 0xbL) != 0) {
                // A null position unboxes to 0.
                positionJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(position);
        }
        if ((dirtyFlags & 0xbL) != 0) {
                if (names != null) {
                    // read names[position]
                    namesPosition = androidx.databinding.ViewDataBinding.getFromList(names, positionJavaLangObjectNull);
                }
        }
        // Listeners are attached only on a full rebind and stay the same afterwards.
        if ((dirtyFlags & 0x8L) != 0) {
            this.root.setOnClickListener(this.rowClickListener);
            this.playButton.setOnClickListener(this.playClickListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, namesPosition);
        }
    }

    @Override
    public final void onPositionClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        java.lang.Integer position = mPosition;
        com.tormetor.birthdaymoviemaker.adapter.AudioAdapter adapter = mAdapter;
        // adapter != null
        boolean adapterJavaLangObjectNull = false;

        switch(sourceId) {
            case 1: {
                // Clicks that come before an adapter is set are ignored.
                adapterJavaLangObjectNull = (adapter) != (null);
                if (adapterJavaLangObjectNull) {
                    adapter.selectAudio(position);
                }
                break;
            }
            case 2: {
                adapterJavaLangObjectNull = (adapter) != (null);
                if (adapterJavaLangObjectNull) {
                    adapter.togglePlayback(callbackArg_0, position);
                }
                break;
            }
        }
    }
}
