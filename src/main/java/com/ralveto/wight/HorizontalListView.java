/*
 * Scrolls adapter items sideways and keeps as children only those that overlap its width. A fling
 * sets a Scroller's target. Each onLayout reads the scroller into nextX and shifts the children by
 * its difference from currentX. It then puts children that left the view into a queue for reuse,
 * adds items at either end and places them. leftViewIndex and rightViewIndex are the adapter
 * positions just outside the shown children, and displayOffset is the first child's left edge.
 */
package com.ralveto.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;
import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {
   ListAdapter adapter;
   int leftViewIndex = -1;
   int nextX;
   boolean dataChanged = false;
   OnItemSelectedListener onItemSelectedListener;
   OnItemClickListener onItemClickListener;
   OnItemLongClickListener onItemLongClickListener;
   private int rightViewIndex = 0;
   private int currentX;
   /**
    * Stays unbounded until fillListRight adds the last item, so no right limit applies before
    * that.
    */
   private int maxX = Integer.MAX_VALUE;
   private int displayOffset = 0;
   private final Scroller scroller;
   private final GestureDetector gestureDetector;
   private final Queue<View> removedViewQueue = new LinkedList<>();
   private final ListViewDataObserver dataObserver = new ListViewDataObserver(this);

   public HorizontalListView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.scroller = new Scroller(context);
      this.gestureDetector = new GestureDetector(context, new ListViewGestureListener(this));
   }

   @Override
   public void setOnItemSelectedListener(OnItemSelectedListener listener) {
      this.onItemSelectedListener = listener;
   }

   @Override
   public void setOnItemClickListener(OnItemClickListener listener) {
      this.onItemClickListener = listener;
   }

   @Override
   public void setOnItemLongClickListener(OnItemLongClickListener listener) {
      this.onItemLongClickListener = listener;
   }

   @Override
   public ListAdapter getAdapter() {
      return this.adapter;
   }

   @Override
   public View getSelectedView() {
      return null;
   }

   @Override
   public void setAdapter(ListAdapter adapter) {
      // Unregistering first keeps the old adapter's changes from reaching this view.
      if(this.adapter != null) {
         this.adapter.unregisterDataSetObserver(this.dataObserver);
      }

      this.adapter = adapter;
      if(adapter != null) {
         adapter.registerDataSetObserver(this.dataObserver);
      }

      this.reset();
      this.requestLayout();
   }

   @Override
   public void setSelection(int position) {
   }

   synchronized void reset() {
      this.leftViewIndex = -1;
      this.rightViewIndex = 0;
      this.displayOffset = 0;
      this.currentX = 0;
      this.nextX = 0;
      this.maxX = Integer.MAX_VALUE;
      this.scroller.forceFinished(true);
      this.removeAllViewsInLayout();
   }

   private void addAndMeasureChild(View child, int viewPos) {
      LayoutParams params = child.getLayoutParams();
      // Children without params get wrap-content width and full height; the final true keeps the
      // add from asking for another layout in the middle of this one.
      this.addViewInLayout(child, viewPos, params != null ? params : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
      child.measure(MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(this.getHeight(), MeasureSpec.AT_MOST));
   }

   @Override
   protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      if(this.adapter == null) {
         return;
      }

      // Rebuilds after a data change but goes back to the old scroll position.
      if(this.dataChanged) {
         int oldCurrentX = this.currentX;
         this.reset();
         this.nextX = oldCurrentX;
         this.dataChanged = false;
      }

      if(this.scroller.computeScrollOffset()) {
         this.nextX = this.scroller.getCurrX();
      }

      // Clamps to 0..maxX and stops the fling at an edge, so nextX -20 becomes 0.
      if(this.nextX <= 0 || this.nextX >= this.maxX) {
         this.nextX = Math.max(0, Math.min(this.nextX, this.maxX));
         this.scroller.forceFinished(true);
      }

      // Scrolling from currentX 100 to nextX 150 gives dx -50, which moves every child 50 px left.
      int dx = this.currentX - this.nextX;
      this.removeNonVisibleItems(dx);
      View child = this.getChildAt(this.getChildCount() - 1);
      this.fillListRight(child == null ? this.displayOffset : child.getRight(), dx);
      child = this.getChildAt(0);
      this.fillListLeft(child == null ? this.displayOffset : child.getLeft(), dx);
      this.positionItems(dx);
      this.currentX = this.nextX;
      // While the scroller is still running, a ListViewLayoutTask is posted for the next step.
      if(!this.scroller.isFinished() || this.nextX > this.maxX) {
         this.post(new ListViewLayoutTask(this));
      }
   }

   private void fillListRight(int rightEdge, int dx) {
      // Edges are measured before the shift, so dx is added before the comparison with the width.
      while(rightEdge + dx < this.getWidth() && this.rightViewIndex < this.adapter.getCount()) {
         View child = this.adapter.getView(this.rightViewIndex, this.removedViewQueue.poll(), this);
         this.addAndMeasureChild(child, -1);
         rightEdge += child.getMeasuredWidth();
         if(this.rightViewIndex == this.adapter.getCount() - 1) {
            // The content's right end is currentX plus rightEdge. For example, currentX 150,
            // rightEdge 350 and width 300 give maxX 200; it is 0 when all items fit.
            this.maxX = Math.max(this.currentX + rightEdge - this.getWidth(), 0);
         }

         ++this.rightViewIndex;
      }
   }

   private void fillListLeft(int leftEdge, int dx) {
      while(leftEdge + dx > 0 && this.leftViewIndex >= 0) {
         View child = this.adapter.getView(this.leftViewIndex, this.removedViewQueue.poll(), this);
         this.addAndMeasureChild(child, 0);
         leftEdge -= child.getMeasuredWidth();
         --this.leftViewIndex;
         // Keeps displayOffset at the left edge of the new first child.
         this.displayOffset -= child.getMeasuredWidth();
      }
   }

   private void removeNonVisibleItems(int dx) {
      View child = this.getChildAt(0);
      // A child whose shifted right edge is at or left of 0 is hidden. Its width goes into
      // displayOffset so the children that stay keep their place.
      while(child != null && child.getRight() + dx <= 0) {
         this.displayOffset += child.getMeasuredWidth();
         this.removedViewQueue.offer(child);
         this.removeViewInLayout(child);
         ++this.leftViewIndex;
         child = this.getChildAt(0);
      }

      child = this.getChildAt(this.getChildCount() - 1);
      while(child != null && child.getLeft() + dx >= this.getWidth()) {
         this.removedViewQueue.offer(child);
         this.removeViewInLayout(child);
         --this.rightViewIndex;
         child = this.getChildAt(this.getChildCount() - 1);
      }
   }

   private void positionItems(int dx) {
      // Children sit edge to edge from displayOffset, each at its measured size with its top at 0.
      this.displayOffset += dx;
      int left = this.displayOffset;
      for(int i = 0; i < this.getChildCount(); ++i) {
         View child = this.getChildAt(i);
         child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
         left += child.getMeasuredWidth();
      }
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
      boolean handled = super.dispatchTouchEvent(ev);
      // The gesture detector sees every event, even one a child has handled.
      handled |= this.gestureDetector.onTouchEvent(ev);
      return handled;
   }

   boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      synchronized(this) {
         // A leftward swipe has a negative velocityX but must raise the scroll position, so the
         // velocity is negated; the fling stays within 0..maxX.
         this.scroller.fling(this.nextX, 0, (int) -velocityX, 0, 0, this.maxX, 0, 0);
      }

      this.requestLayout();
      return true;
   }

   boolean onDown(MotionEvent ev) {
      // A touch stops a running fling where it is.
      this.scroller.forceFinished(true);
      return true;
   }
}
