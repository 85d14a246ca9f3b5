/*
 * An immutable pair of TouchPoints, so two points can be passed or returned as one value.
 */
package com.sellatec.smartorder.paid.utils;

/**
 * Two points taken together, such as the control points before and after a stroke point.
 */
public class PointPair {

    public final TouchPoint first;
    public final TouchPoint second;

    public PointPair(TouchPoint first, TouchPoint second) {
        this.first = first;
        this.second = second;
    }
}
