/*
 * Holds the views of a progress layout: two constraint layouts, two animation views and a text
 * view, picked from a longer argument list.
 */
package app.layout.binding;

import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.pelmero.opencamera.view.textview.AppUIBoldTextView;
import com.pelmero.opencamera.view.textview.AppUITextView;

public final class LottieBinding {
    public final ConstraintLayout constraintRootOne;
    public final ConstraintLayout constraintRootTwo;
    public final LottieAnimationView lottieOne;
    public final LottieAnimationView lottieTwo;
    public final AppUITextView textView;

    public LottieBinding(ConstraintLayout root, CardView progressCard,
                         ConstraintLayout rlProgressBar,
                         ConstraintLayout constraintLayout,
                         ConstraintLayout constraintRootTwo,
                         ImageView ivProgress,
                         LottieAnimationView lottieOne,
                         LottieAnimationView lottieTwo,
                         AppUITextView textView,
                         AppUITextView textView2,
                         AppUIBoldTextView boldTextView) {
        // constraintRootOne is the first argument; constraintRootTwo is the fifth, after
        // rlProgressBar and constraintLayout, and as all three share a type only their order picks
        // the stored view.
        this.constraintRootOne = root;
        this.constraintRootTwo = constraintRootTwo;
        this.lottieOne = lottieOne;
        this.lottieTwo = lottieTwo;
        // textView takes the first of the two AppUITextView arguments.
        this.textView = textView;
    }

}
