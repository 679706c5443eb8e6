package lwf.dwddp;

import android.graphics.Bitmap;

/** 图片：包装一张 Bitmap。 */
public class Image {
    public Bitmap bitmap;

    /** An empty image, to be replaced by a loaded one. */
    public Image() {
    }

    public Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }
}
