package com.zaldelia.vhs_vintgae_camera.Library.render.utils;

/**
 * Where an image url points: DRAWABLE wraps a drawable resource id, as in "drawable://2131165184".
 */
public enum Scheme {
    DRAWABLE("drawable");

    private final String prefix;

    Scheme(String scheme) {
        prefix = scheme + "://";
    }

    public String wrap(String path) {
        return prefix + path;
    }

    /**
     * Returns the path inside a url of this scheme, or null for a url of another.
     */
    public String crop(String url) {
        return url.startsWith(prefix) ? url.substring(prefix.length()) : null;
    }
}
