/*
 * Translates GestureDetector callbacks into HorizontalListView actions. Down and fling go straight
 * to the list view, and scrolls add to its nextX and request layout. Taps and long presses are
 * matched to the touched child and reported to the item listeners at position leftViewIndex + 1 +
 * child index.
 */
package com.ralveto.wight;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
   final HorizontalListView listView;

   ListViewGestureListener(HorizontalListView listView) {
      this.listView = listView;
   }

   /**
    * Both the child's bounds and the event use raw screen coordinates, so the test holds wherever
    * the list sits on screen.
    */
   private boolean isPointInView(MotionEvent ev, View childView) {
      Rect rect = new Rect();
      int[] location = new int[2];
      childView.getLocationOnScreen(location);
      int left = location[0];
      int right = left + childView.getWidth();
      int top = location[1];
      int bottom = top + childView.getHeight();
      rect.set(left, top, right, bottom);
      return rect.contains((int)ev.getRawX(), (int)ev.getRawY());
   }

   @Override
   public boolean onDown(MotionEvent ev) {
      return this.listView.onDown(ev);
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return this.listView.onFling(e1, e2, velocityX, velocityY);
   }

   @Override
   public void onLongPress(MotionEvent ev) {
      for(int i = 0; i < this.listView.getChildCount(); ++i) {
         View child = this.listView.getChildAt(i);
         if(this.isPointInView(ev, child)) {
            if(this.listView.onItemLongClickListener != null) {
               // Example: with leftViewIndex 3, a press on the third child (i = 2) reports
               // position 6. Only the first child containing the point is reported.
               this.listView.onItemLongClickListener.onItemLongClick(this.listView, child, this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
            }
            break;
         }
      }

   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      synchronized(this.listView) {
         // distanceX is the old x minus the new x, so a finger moving from 300 to 280 adds 20, and
         // the cast drops any fraction. The lock matches the one ListViewDataObserver takes.
         this.listView.nextX += (int) distanceX;
      }

      this.listView.requestLayout();
      return true;
   }

   @Override
   public boolean onSingleTapConfirmed(MotionEvent ev) {
      for(int i = 0; i < this.listView.getChildCount(); ++i) {
         View child = this.listView.getChildAt(i);
         if(this.isPointInView(ev, child)) {
            if(this.listView.onItemClickListener != null) {
               this.listView.onItemClickListener.onItemClick(this.listView, child, this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
            }

            if(this.listView.onItemSelectedListener != null) {
               this.listView.onItemSelectedListener.onItemSelected(this.listView, child, this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
            }
            break;
         }
      }

      // Returns true even when no child was hit.
      return true;
   }
}
