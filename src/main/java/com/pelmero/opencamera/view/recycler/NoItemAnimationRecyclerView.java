/*
 * Turns off the change animation of the RecyclerView's default item animator, so item updates
 * redraw in place instead of cross-fading; construction fails if the animator is missing or is not
 * a SimpleItemAnimator.
 */
package com.pelmero.opencamera.view.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class NoItemAnimationRecyclerView extends RecyclerView {
    public NoItemAnimationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // 关闭条目变化时的动画
        ItemAnimator animator = getItemAnimator();

        androidx.recyclerview.widget.SimpleItemAnimator defaultAnimation = (androidx.recyclerview.widget.SimpleItemAnimator) Objects.requireNonNull(animator);
        defaultAnimation.setSupportsChangeAnimations(false);
    }
}
