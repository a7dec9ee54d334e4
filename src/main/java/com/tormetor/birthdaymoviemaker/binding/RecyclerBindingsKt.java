/*
 * Fills a RecyclerView with share options laid out in one horizontal, non-reversed row.
 */
package com.tormetor.birthdaymoviemaker.binding;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormetor.birthdaymoviemaker.adapter.ShareAdapter;
import com.tormetor.birthdaymoviemaker.model.ShareItem;

import java.util.List;

public final class RecyclerBindingsKt {
   public static final void bindShareList(RecyclerView recyclerView, List<ShareItem> items) {
      Context context = recyclerView.getContext();
      recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
      ShareAdapter adapter;
      // Every call builds a new ShareAdapter; null items set a null adapter, which leaves the list
      // empty.
      if (items != null) {
         adapter = new ShareAdapter(items, context);
      } else {
         adapter = null;
      }

      recyclerView.setAdapter(adapter);
   }
}
