/*
 * Places a HorizontalListView at 300 by 100 over five 100-pixel-wide text items. It checks layout,
 * taps, drag scrolling and the response to adapter changes by reading leftViewIndex, nextX and
 * child positions. Touches go through the decor view in window coordinates, and the main looper is
 * idled so layout and posted work can run.
 */
package com.ralveto.wight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {
   private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
   private final HorizontalListView view = new HorizontalListView(activity, null);
   /**
    * The list is wrapped in an ArrayList because Arrays.asList is fixed-size and adapter.add would
    * fail. The fixed 100-pixel width makes every position a multiple of 100.
    */
   private final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, 0, new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e"))) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         // Recycled views are reused, so the text is always set again.
         TextView tv = convertView != null ? (TextView) convertView : new TextView(activity);
         tv.setWidth(100);
         tv.setText(getItem(position));
         return tv;
      }
   };

   @Before
   public void setUp() {
      view.setAdapter(adapter);
      activity.setContentView(view, new FrameLayout.LayoutParams(300, 100));
      idle(20);
   }

   private void idle(long ms) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
   }

   private void touch(long downTime, long time, int action, float x) {
      int[] loc = new int[2];
      view.getLocationInWindow(loc);
      // x is offset from the view's left edge and y sits 10 pixels inside the view; the event time
      // is downTime plus time.
      activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + time, action, loc[0] + x, loc[1] + 10, 0));
   }

   private void assertFirst(int leftViewIndex, String text, int left) {
      // leftViewIndex is the item just left of the first child, so it is -1 while item 0 is first.
      assertEquals(leftViewIndex, view.leftViewIndex);
      assertEquals(text, ((TextView) view.getChildAt(0)).getText().toString());
      assertEquals(left, view.getChildAt(0).getLeft());
   }

   @Test
   public void laysOutTapsAndScrolls() {
      assertFirst(-1, "a", 0);
      // Three 100-pixel children fill the 300-pixel width, at 0, 100 and 200.
      assertEquals(Arrays.asList(3, 100, 200), Arrays.asList(view.getChildCount(), view.getChildAt(1).getLeft(), view.getChildAt(2).getLeft()));
      List<Integer> taps = new ArrayList<>();
      view.setOnItemClickListener((p, v, position, id) -> taps.add(position));
      view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         public void onItemSelected(AdapterView<?> p, View v, int position, long id) { taps.add(10 + position); }
         public void onNothingSelected(AdapterView<?> p) { }
      });
      long t = SystemClock.uptimeMillis();
      touch(t, 0, MotionEvent.ACTION_DOWN, 150);
      touch(t, 50, MotionEvent.ACTION_UP, 150);
      idle(500);
      // A tap at x=150 hits item 1, which spans 100 to 200. The click listener records 1 before
      // the selected listener records 11.
      assertEquals(Arrays.asList(1, 11), taps);
      t = SystemClock.uptimeMillis();
      touch(t, 0, MotionEvent.ACTION_DOWN, 250);
      // Dragging from 250 to 100 scrolls 150 pixels: item b, normally at 100, ends up at -50 and
      // item a is now left of the first child.
      touch(t, 500, MotionEvent.ACTION_MOVE, 100);
      touch(t, 1000, MotionEvent.ACTION_UP, 100);
      idle(20);
      assertEquals(150, view.nextX);
      assertFirst(0, "b", -50);
   }

   @Test
   public void followsDataChangesAndInvalidation() {
      // At nextX 200, items a and b are scrolled off, so c is first at 0 and leftViewIndex is 1.
      view.nextX = 200;
      view.requestLayout();
      idle(20);
      assertFirst(1, "c", 0);
      adapter.add("f");
      idle(20);
      // Another 100 gives 300, which puts d at 0, e at 100 and the newly added f at 200.
      view.nextX += 100;
      view.requestLayout();
      idle(20);
      assertFirst(2, "d", 0);
      assertEquals("f", ((TextView) view.getChildAt(2)).getText().toString());
      // Invalidation resets the scroll to 0 and lays out from item a again.
      adapter.notifyDataSetInvalidated();
      idle(20);
      assertEquals(0, view.nextX);
      assertFirst(-1, "a", 0);
   }
}
