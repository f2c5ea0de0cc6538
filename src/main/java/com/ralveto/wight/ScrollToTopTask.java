/*
 * Runnable that scrolls the redeem dialog's scrollView back to its origin (0, 0).
 */
package com.ralveto.wight;

class ScrollToTopTask implements Runnable {
   final RedeemCodeDialog dialog;

   ScrollToTopTask(RedeemCodeDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void run() {
      this.dialog.scrollView.scrollTo(0, 0);
   }
}
