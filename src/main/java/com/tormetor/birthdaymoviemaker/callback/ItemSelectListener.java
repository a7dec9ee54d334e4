/*
 * Receives the ShareItem of a tapped share row, which may be null.
 */
package com.tormetor.birthdaymoviemaker.callback;

import com.tormetor.birthdaymoviemaker.model.ShareItem;

public interface ItemSelectListener {
    void onItemSelected(ShareItem item);
}
