package com.sh.wcc.helper;

/**
 * The size a picture takes when it is scaled to a given width, keeping its aspect ratio.
 */
public class PictureSize {
    private int scaleWidth;
    private int scaleHeight;

    public PictureSize(int scaleWidth, int scaleHeight) {
        this.scaleWidth = scaleWidth;
        this.scaleHeight = scaleHeight;
    }

    /**
     * Scales a height x width picture to screenWidth: 750 x 1000 at 1080 gives 1080 x 810. A
     * picture whose size is unknown (0) is shown square.
     */
    public static PictureSize caculatePictureSize(int height, int width, int screenWidth) {
        if (height <= 0 || width <= 0) {
            return new PictureSize(screenWidth, screenWidth);
        }
        return new PictureSize(screenWidth, (int) ((long) height * screenWidth / width));
    }

    public int getScaleWidth() {
        return scaleWidth;
    }

    public int getScaleHeight() {
        return scaleHeight;
    }
}
