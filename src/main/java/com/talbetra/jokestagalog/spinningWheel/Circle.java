/*
 * Models a circle centred in a box of given width and height, offering a point-inside test and
 * rotation of points about that centre. Every rotate call reuses the same Matrix, so an instance
 * carries mutable state between calls.
 */
package com.talbetra.jokestagalog.spinningWheel;

import android.graphics.Matrix;
import android.graphics.Point;

/**
 * Helper class for determining intersection of a point with the circle and rotation of points for convenience.
 */
public class Circle {
    private float cx;
    private float cy;
    private float radius;
    private Matrix matrix;

    /**
     * The no-argument form leaves centre and radius at 0, so contains then matches only the point
     * (0,0).
     */
    public Circle() {
        this.matrix = new Matrix();
    }

    /**
     * Arguments are the full width and height: halving gives the centre and the smaller half
     * becomes the radius so the circle fits, e.g. 400 by 300 gives centre (200,150) and radius
     * 150.
     */
    public Circle(float cx, float cy) {
        this();

        this.cx = cx / 2f;
        this.cy = cy / 2f;
        this.radius = Math.min(this.cx, this.cy);
    }

    public float getCx() {
        return cx;
    }

    public float getCy() {
        return cy;
    }

    public float getRadius() {
        return radius;
    }

    public boolean contains(float x, float y) {
        // Compares squared distance to squared radius, avoiding a square root; points exactly on
        // the edge count as inside.
        float dist = (cx - x) * (cx - x) + (cy - y) * (cy - y);
        return dist <= (radius * radius);
    }

    public Point rotate(float deg, float x, float y) {
        // setRotate replaces any earlier rotation, so each call starts fresh rather than adding to
        // the last one.
        matrix.setRotate(deg, this.cx, this.cy);
        float pos[] = {x, y};
        matrix.mapPoints(pos);
        // The int cast truncates toward zero, dropping any fractional part of the rotated
        // coordinates.
        return new Point((int) pos[0], (int) pos[1]);
    }
}
