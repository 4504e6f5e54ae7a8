/*
 * Animates a CircleView's arc from the angle it has when the animation is built to a target sweep,
 * setting a linearly blended angle on each frame.
 */
package com.zaltedex.social_science_9;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CircleAnimation extends Animation {
    private CircleView circle;


    private float oldAngle;
   private float newAngle;

    public CircleAnimation(CircleView circle, int newAngle) {
        this.oldAngle = circle.getAngle();
        this.newAngle = newAngle;
        this.circle= circle;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // From 0 to 280 degrees at time 0.5, this gives 140.
        float angle = oldAngle + ((newAngle - oldAngle) * interpolatedTime);
        circle.setAngle(angle);
        circle.requestLayout();
    }

}
