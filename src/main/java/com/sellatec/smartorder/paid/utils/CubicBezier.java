/*
 * Holds a cubic Bezier segment as four TouchPoints and estimates its length. It samples the curve
 * at evenly spaced values of t and adds up the straight distances between the samples.
 */
package com.sellatec.smartorder.paid.utils;

/**
 * A cubic Bezier curve from start to end, shaped by two control points.
 */
public class CubicBezier {

    /** Straight pieces summed to measure the curve's length. */
    private static final int LENGTH_STEPS = 10;

    public final TouchPoint start;
    public final TouchPoint control1;
    public final TouchPoint control2;
    public final TouchPoint end;

    public CubicBezier(TouchPoint start, TouchPoint control1, TouchPoint control2, TouchPoint end) {
        this.start = start;
        this.control1 = control1;
        this.control2 = control2;
        this.end = end;
    }

    /** Length of the curve, measured along LENGTH_STEPS straight pieces. */
    public float measureLength() {
        float length = 0;
        float px = start.xPos;
        float py = start.yPos;
        // The loop starts at i = 1 because the previous point begins as start (t = 0), and the
        // last sample, t = 1, lands exactly on end. The sum of chords never exceeds the true arc
        // length.
        for (int i = 1; i <= LENGTH_STEPS; i++) {
            float t = (float) i / LENGTH_STEPS;
            float x = point(t, start.xPos, control1.xPos, control2.xPos, end.xPos);
            float y = point(t, start.yPos, control1.yPos, control2.yPos, end.yPos);
            float dx = x - px;
            float dy = y - py;
            length += (float) Math.sqrt(dx * dx + dy * dy);
            px = x;
            py = y;
        }
        return length;
    }

    private static float point(float t, float start, float c1, float c2, float end) {
        // Bernstein form of the cubic: at t = 0.5 the weights are 1/8, 3/8, 3/8 and 1/8 of start,
        // c1, c2 and end.
        float u = 1 - t;
        return u * u * u * start + 3 * u * u * t * c1 + 3 * u * t * t * c2 + t * t * t * end;
    }
}
