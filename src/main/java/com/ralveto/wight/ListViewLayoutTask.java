/*
 * Runnable whose only job is to request a new layout pass on its HorizontalListView.
 */
package com.ralveto.wight;

class ListViewLayoutTask implements Runnable {
   final HorizontalListView listView;

   ListViewLayoutTask(HorizontalListView listView) {
      this.listView = listView;
   }

   @Override
   public void run() {
      this.listView.requestLayout();
   }
}
