package com.gallavan.app.enty;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * A point of a price series: x the time, y the price. tag carries the server's drawn flag (1 drawn).
 */
public class Point implements Serializable {
    public transient PointF point;
    public int tag;

    public Point(float x, float y) {
        this.point = new PointF(x, y);
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        out.defaultWriteObject();
        out.writeFloat(point.x);
        out.writeFloat(point.y);
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        point = new PointF(in.readFloat(), in.readFloat());
    }
}
