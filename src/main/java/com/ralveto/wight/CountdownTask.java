/*
 * Ticks the LimitTipsDialog countdown once a second. Each run shows the tip text formatted with
 * countdownSeconds. It then either decrements the count and reposts itself on countdownView, or
 * dismisses the dialog at zero. It works only on the dialog's package-private countdown fields.
 */
package com.ralveto.wight;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.ralveto.utils.ResourceUtils;

class CountdownTask implements Runnable {
   final LimitTipsDialog dialog;

   CountdownTask(LimitTipsDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void run() {
      try {
         // If the dialog is no longer showing, nothing is reposted and the chain of ticks ends.
         if(this.dialog.getContext() != null && this.dialog.countdownView != null && this.dialog.isShowing()) {
            String text = this.dialog.getContext().getString(ResourceUtils.getStringId(this.dialog.getContext(), "sj_dimiss_tips_2"));
            if(this.dialog.actionMode == 1) {
               text = this.dialog.getContext().getString(ResourceUtils.getStringId(this.dialog.getContext(), "sj_dimiss_tips_1"));
            }

            String myString = String.format(text, this.dialog.countdownSeconds);
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(myString);
            int fromIndex = myString.length();
            // Example: a 12-character text gets red on indices 10 and 11; text of two or fewer
            // characters is shown unstyled.
            if(fromIndex > 2) {
               spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), fromIndex - 2, fromIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               this.dialog.countdownView.setText(spanBuilder);
            } else {
               this.dialog.countdownView.setText(myString);
            }

            // Starting from the 5 that showForType sets, the texts show 5, 4, 3, 2, 1, 0 about a
            // second apart, and the run that shows 0 dismisses.
            if(this.dialog.countdownSeconds > 0) {
               this.dialog.countdownSeconds--;
               // Removing before posting keeps at most one pending tick of countdownTask, the
               // instance showForType posts.
               this.dialog.countdownView.removeCallbacks(this.dialog.countdownTask);
               this.dialog.countdownView.postDelayed(this.dialog.countdownTask, 1000L);
            } else {
               this.dialog.countdownView.removeCallbacks(this.dialog.countdownTask);
               this.dialog.dismiss();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
