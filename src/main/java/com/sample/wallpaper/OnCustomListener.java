/*
 * Callback for a tapped gallery item; ImageExplorer uses the position to move its pager.
 */
package com.sample.wallpaper;

import android.view.View;

public interface OnCustomListener {
void onItemClick(View gallery, View clickedView, int position);
}
