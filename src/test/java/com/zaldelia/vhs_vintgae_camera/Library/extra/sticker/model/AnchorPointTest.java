/*
 * Writes an AnchorPoint through Java object serialization into a byte array, reads it back and
 * checks that id, x and y survive the round trip.
 */
package com.zaldelia.vhs_vintgae_camera.Library.extra.sticker.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AnchorPointTest {

    @Test
    public void serializationKeepsTheCoordinates() throws Exception {
        AnchorPoint point = new AnchorPoint();
        point.id = 3;
        point.set(120.5f, 64f);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(point);
        }
        AnchorPoint read = (AnchorPoint) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(3, read.id);
        // A delta of 0 works because 120.5 and 64 are exactly representable as floats.
        assertEquals(120.5f, read.x, 0f);
        assertEquals(64f, read.y, 0f);
    }
}
