/*
 * Keeps the tutorial dialog's selected page in step with the pager, wrapping positions back into
 * the page list.
 */
package app.tutorial.pager;

import androidx.viewpager2.widget.ViewPager2;

import com.pelmero.opencamera.dialog.tutorial.PhotoModeAllTutorialDialog;

public class PageSelectedListener extends ViewPager2.OnPageChangeCallback {
    public final PhotoModeAllTutorialDialog dialog;

    public PageSelectedListener(PhotoModeAllTutorialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageSelected(int position) {
        // Positions past the end wrap around; for example, with 3 pages, position 7 selects page
        // 1. An empty pages list makes the modulo throw ArithmeticException.
        int realPos = position % dialog.pages.size();
        dialog.selectPage(realPos);
    }
}
