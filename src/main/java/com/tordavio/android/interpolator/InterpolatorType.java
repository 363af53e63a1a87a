package com.tordavio.android.interpolator;

/**
 * Interpolation types understood by {@link ElasticInterpolator}.
 */
public class InterpolatorType {

    public static final int NONE = 0;
    public static final int ELASTIC = 1;
    public static final int BOUNCE = 2;

}
