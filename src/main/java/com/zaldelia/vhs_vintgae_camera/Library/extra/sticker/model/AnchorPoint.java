/*
 * A point with an integer id that can be written with Java serialization. Because PointF is not
 * Serializable, its x and y are written and read by hand after the default fields.
 */
package com.zaldelia.vhs_vintgae_camera.Library.extra.sticker.model;

import android.graphics.PointF;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AnchorPoint extends PointF implements Serializable {

    public int id;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeFloat(x);
        out.writeFloat(y);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Reads must follow the write order: the default fields (id), then x, then y.
        in.defaultReadObject();
        x = in.readFloat();
        y = in.readFloat();
    }

    @Override
    public String toString() {
        return "AnchorPoint{" +
                "id=" + id +
                ", x=" + x +
                ", y=" + y +
                '}';
    }
}
