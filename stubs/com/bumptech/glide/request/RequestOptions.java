// Stand-in for Glide's RequestOptions: the size an image is scaled to.
package com.bumptech.glide.request;

public class RequestOptions {
    public int width;
    public int height;

    public RequestOptions override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }
}
