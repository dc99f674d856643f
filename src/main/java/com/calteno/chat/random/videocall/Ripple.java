/*
 * A RelativeLayout that can draw an animated circle behind its other children. startRipple inserts
 * a new centred 96 dp view at index 0, so it draws below the rest, and starts a scale-and-fade
 * animation on it that repeats forever.
 */
package com.calteno.chat.random.videocall;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

/**
 * Layout around the call button; startRipple() grows and fades a circle behind it, over and over.
 */
public class Ripple extends RelativeLayout {

    public Ripple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRipple() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0x6600BCD4);
        View wave = new View(getContext());
        wave.setBackground(circle);
        // 96 dp converted to pixels: at density 2.0 the circle is 192 px across.
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_IN_PARENT);
        addView(wave, 0, params);

        // true makes the children share the set's interpolator.
        AnimationSet ripple = new AnimationSet(true);
        // Scales from 1x to 3x about the view's own centre, so a 192 px circle grows to 576 px
        // while fading from opaque to clear.
        ripple.addAnimation(new ScaleAnimation(1f, 3f, 1f, 3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        ripple.addAnimation(new AlphaAnimation(1f, 0f));
        // The repeat count goes on each child because an AnimationSet's own repeat count does not
        // repeat its children.
        for (Animation animation : ripple.getAnimations()) {
            animation.setRepeatCount(Animation.INFINITE);
        }
        // setDuration on the set applies to every child, so each grow-and-fade cycle lasts 1.5 s.
        ripple.setDuration(1500);
        wave.startAnimation(ripple);
    }
}
