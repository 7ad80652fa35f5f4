package com.velvorio.dluchi.animacion;

import android.animation.ObjectAnimator;
import android.view.View;

/** Animates one float property of a view, with a setDuration that can be chained. */
public class ObjectAnimatorProxy {
    private final ObjectAnimator animator;

    private ObjectAnimatorProxy(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static ObjectAnimatorProxy ofFloatProxy(View target, String propiedad, float... valores) {
        return new ObjectAnimatorProxy(ObjectAnimator.ofFloat(target, propiedad, valores));
    }

    public ObjectAnimatorProxy setDuration(long duracion) {
        animator.setDuration(duracion);
        return this;
    }

    public void start() {
        animator.start();
    }
}
