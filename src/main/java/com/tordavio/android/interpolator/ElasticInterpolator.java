/*
 * Maps animation time onto an elastic ease-out curve that overshoots 1 and oscillates back to it;
 * which curve is used depends on the type given at construction.
 */
package com.tordavio.android.interpolator;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {

    private int type;
    private float amplitude;
    private float period;

    public ElasticInterpolator(int type, float amplitude, float period) {
        this.type = type;
        this.amplitude = amplitude;
        this.period = period;
    }

    // Elastic ease-out curve for the given amplitude and period.
    private float elasticOut(float time, float amplitude, float period) {

        float a = amplitude;
        float p = period;
        float s;

        double pi2 = Math.PI * 2;
        float f = time;

        if (f == 0) {
            return 0;
        }

        if (f >= 1) {
            return 1;
        }

        if (p == 0) {
            p = (float) 0.3;
        }

        // Amplitudes below 1 are raised to 1. The shift s = p/4 equals the other branch's value at
        // a = 1, since asin(1) is π/2. Example with p = 0.3 and f = 0.5: s = 0.075, sin(0.425 · 2π
        // / 0.3) = 0.5 and 2^-5 = 0.03125, so the result is 1.0156.
        if (a == 0 || a < 1) {
            a = 1;
            s = p / 4;

        } else {
            s = (float) (p / pi2 * Math.asin(1 / a));
        }

        return (float) (Math.sin(((f - s)
                * pi2) / p) * (a * Math.pow(2, -10 * f)) + 1);

    }

    @Override
    public float getInterpolation(float paramFloat) {

        // Any type other than ELASTIC gives 0 for every input.
        if (type == InterpolatorType.ELASTIC) {
            return elasticOut(paramFloat, amplitude, period);
        }

        return 0;

    }

}
