package com.zaldelia.vhs_vintgae_camera.Library.extra.sticker.model;

import android.graphics.PointF;

import java.io.Serializable;

public class AnchorPoint extends PointF implements Serializable {

    public int id;

    @Override
    public String toString() {
        return "AnchorPoint{" +
                "id=" + id +
                ", x=" + x +
                ", y=" + y +
                '}';
    }
}
