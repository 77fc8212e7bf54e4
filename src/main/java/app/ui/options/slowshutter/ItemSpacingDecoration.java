package app.ui.options.slowshutter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmero.opencamera.cammode.slow.tutorial.SlowShutterTutorialDialog;

import app.util.DisplayUtil;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
   /**
    * The dialog argument is ignored.
    */
   public ItemSpacingDecoration(SlowShutterTutorialDialog slowShutterTutorialDialog) {
   }

   @Override
   public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();

      outRect.set(0, 0, 0, 0);
      int verticalSpace = DisplayUtil.dpToPx(10.0F);
      int horizontalSpace = DisplayUtil.dpToPx(4.0F);
      int position = parent.J(view);
      // Three-column grid: positions 3 and up get a top gap.
      if(position >= 3) {
         outRect.top = verticalSpace;
      }

      // Splits the gap so all columns keep the same width, e.g. with 12px: left/right 0/8, 4/4,
      // 8/0.
      int column = position % 3;
      outRect.left = (int)(column * (float)horizontalSpace / 3);
      outRect.right = (int)((3 - column - 1) * (float)horizontalSpace / 3);
   }
}
