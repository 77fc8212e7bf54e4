/*
 * Holds two recycler lists, a seek bar and two text views along with an inner relative layout.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmero.opencamera.view.textview.AppUITextView;

public final class SeekBarRecyclerBinding {
    public final RelativeLayout rootLayout;
    public final RecyclerView recyclerTop;
    public final RecyclerView recyclerBottom;
    public final SeekBar seekBar;
    public final AppUITextView textOne;
    public final AppUITextView textTwo;

    public SeekBarRecyclerBinding(RelativeLayout root, ImageView imageView,
                                  LinearLayout container,
                                  RelativeLayout rootLayout,
                                  RecyclerView recyclerTop,
                                  RecyclerView recyclerBottom,
                                  SeekBar seekBar,
                                  AppUITextView textOne,
                                  AppUITextView textTwo) {
        // The rootLayout field takes the fourth argument, rootLayout, not the first, root, though
        // both are RelativeLayout.
        this.rootLayout = rootLayout;
        // recyclerTop and recyclerBottom share a type and bind in argument order, as do textOne
        // and textTwo.
        this.recyclerTop = recyclerTop;
        this.recyclerBottom = recyclerBottom;
        this.seekBar = seekBar;
        this.textOne = textOne;
        this.textTwo = textTwo;
    }
}
