/*
 * Carries the target width and height of one draw; EffectRender.drawFrame copies both into its
 * viewport size.
 */
package com.zaldelia.vhs_vintgae_camera.Library.render;

/**
 * The size of the frame that a filter draws into.
 */
public class FrameInfo {

    private final int width;
    private final int height;

    public FrameInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
