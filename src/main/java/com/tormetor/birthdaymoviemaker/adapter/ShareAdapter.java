/*
 * RecyclerView adapter that shows ShareItem rows through ItemShareBinding. Each row is bound to
 * its item and to the context, cast to ItemSelectListener, so a tap reaches the hosting activity.
 */
package com.tormetor.birthdaymoviemaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tormetor.birthdaymoviemaker.binding.ItemShareBinding;
import com.tormetor.birthdaymoviemaker.callback.ItemSelectListener;
import com.tormetor.birthdaymoviemaker.model.ShareItem;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {

    private List<ShareItem> items;
    private Context context;

    public ShareAdapter(List<ShareItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The list must not be null; it is read on every layout pass.
        return items.size();
    }

    @Override
    public void onBindViewHolder(ShareViewHolder holder, int position) {
        holder.binding.setAudioItem(items.get(position));
        // The context must implement ItemSelectListener, as ShareVideoActivity does; otherwise
        // binding throws ClassCastException.
        holder.binding.setListener((ItemSelectListener) context);
        // Applies the variables at once, so a recycled row does not show its previous item for a
        // frame.
        holder.binding.executePendingBindings();
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the view itself.
        return new ShareViewHolder(ItemShareBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder {

        ItemShareBinding binding;

        public ShareViewHolder(ItemShareBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
