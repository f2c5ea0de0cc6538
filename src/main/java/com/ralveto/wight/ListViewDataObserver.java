/*
 * Passes adapter data notifications on to a HorizontalListView, each followed by a redraw and a
 * layout request.
 */
package com.ralveto.wight;

import android.database.DataSetObserver;

class ListViewDataObserver extends DataSetObserver {
   final HorizontalListView listView;

   ListViewDataObserver(HorizontalListView listView) {
      this.listView = listView;
   }

   @Override
   public void onChanged() {
      // Locks the list view, the same lock ListViewGestureListener holds when changing nextX.
      synchronized(this.listView) {
         this.listView.dataChanged = true;
      }

      this.listView.invalidate();
      this.listView.requestLayout();
   }

   @Override
   public void onInvalidated() {
      this.listView.reset();
      this.listView.invalidate();
      this.listView.requestLayout();
   }
}
