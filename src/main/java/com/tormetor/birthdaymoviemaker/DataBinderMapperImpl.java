/*
 * Maps a layout id plus the root view's tag to the matching binding class, and a tag back to its
 * layout id, for three bound layouts. The androidx mapper adds this one to its merged mapper,
 * which is how DataBindingUtil reaches it.
 */
package com.tormetor.birthdaymoviemaker;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tormetor.birthdaymoviemaker.binding.AudioRowBindingImpl;
import com.tormetor.birthdaymoviemaker.binding.ItemShareBindingImpl;
import com.tormetor.birthdaymoviemaker.binding.VideoPreviewBindingImpl;

// Written by hand where the data-binding compiler would generate it: maps the bound layouts to their bindings
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The index is the binding variable id. Id 3 has no name and gives null, as does any id
     * outside 0..7.
     */
    private static final String[] BR_NAMES = {"_all", "adapter", "names", null, "audioItem", "listener", "position", "items"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // Both the layout id and the view's tag must match, so a view tagged for another layout
        // gives null instead of a wrong binding.
        if (layoutId == R.layout.layout_audio_row && "layout/layout_audio_row_0".equals(tag)) {
            return new AudioRowBindingImpl(component, view);
        } else if (layoutId == R.layout.item_share && "layout/item_share_0".equals(tag)) {
            return new ItemShareBindingImpl(component, view);
        } else if (layoutId == R.layout.layout_video_preview && "layout/layout_video_preview_0".equals(tag)) {
            return new VideoPreviewBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts with several root views get no binding here: this gives null for every layout
        // id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag is swapped for "" because a switch on a null String throws
        // NullPointerException; "" then falls to the default.
        switch (tag == null ? "" : tag) {
            case "layout/layout_audio_row_0":
                return R.layout.layout_audio_row;
            case "layout/item_share_0":
                return R.layout.item_share;
            case "layout/layout_video_preview_0":
                return R.layout.layout_video_preview;
            default:
                // 0 means the tag belongs to none of the three layouts.
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
    }
}
