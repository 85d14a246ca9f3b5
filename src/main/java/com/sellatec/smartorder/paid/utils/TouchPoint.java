/*
 * Records a stroke point's position together with the wall-clock time it was created, so two
 * points give both a distance and a speed.
 */
package com.sellatec.smartorder.paid.utils;

/**
 * One point of a pen stroke, with the time it was taken.
 */
public class TouchPoint {

    public final float xPos;
    public final float yPos;
    public final long timestamp;

    public TouchPoint(float x, float y) {
        this.xPos = x;
        this.yPos = y;
        this.timestamp = System.currentTimeMillis();
    }

    /** Pen speed from start to this point, in pixels per millisecond. */
    public float velocityFrom(TouchPoint start) {
        // Elapsed time is in whole milliseconds. Two points from the same millisecond give
        // Infinity, or NaN when they are also at the same place.
        return distanceTo(start) / (this.timestamp - start.timestamp);
    }

    public float distanceTo(TouchPoint point) {
        float dx = point.xPos - this.xPos;
        float dy = point.yPos - this.yPos;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
