package lwf.dwddp;

import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import java.io.InputStream;
import java.util.Random;

/**
 * 公共绘图与布局工具。
 * Anchors follow the J2ME Graphics values the games pass: 0 or TOP|LEFT (20) is top-left.
 */
public class Share {
    public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32;

    /** 0 大屏, 1 中屏, 2 小屏: the layout class of the logical screen. */
    public static int scr_type = 1;
    public static int FONTH;
    public static int FONTW;
    /** True while an XML form is shown instead of the canvas. */
    public static boolean bInXml;

    static Random m_random = new Random();
    static ProgressDialog m_process;

    /** Measures the shared font once the paint exists. */
    static void initFont() {
        FONTH = MainCanvas.m_font.getHeight();
        FONTW = MainCanvas.m_font.stringWidth("中");
    }

    public static int getRelSW() {
        return MainCanvas.SCREEN_WIDTH;
    }

    public static int getRelSH() {
        return MainCanvas.SCREEN_HEIGHT;
    }

    public static long getTime() {
        return SystemClock.uptimeMillis();
    }

    /** A number from lo to hi, both included. */
    public static int getRnd(int lo, int hi) {
        return lo + m_random.nextInt(hi - lo + 1);
    }

    /** Reads assets/x/y.png for "/x/y.png"; null when it can't be read. */
    public static Image loadImg(String path) {
        try {
            InputStream in = MidletCanvas.myMidlet.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
            try {
                return new Image(BitmapFactory.decodeStream(in));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            System.out.println("loadImg " + path + ": " + e);
            return null;
        }
    }

    public static void setColor(Canvas g, int rgb) {
        MidletCanvas.myPaint.setColor(0xFF000000 | rgb);
    }

    public static void setColor(Canvas g, int r, int gr, int b) {
        setColor(g, (r << 16) | (gr << 8) | b);
    }

    public static void fillRect(Canvas g, int x, int y, int w, int h) {
        MidletCanvas.myPaint.setStyle(Paint.Style.FILL);
        g.drawRect(x, y, x + w, y + h, MidletCanvas.myPaint);
    }

    public static void drawRect(Canvas g, int x, int y, int w, int h) {
        Paint p = MidletCanvas.myPaint;
        p.setStyle(Paint.Style.STROKE);
        g.drawRect(x, y, x + w, y + h, p);
        p.setStyle(Paint.Style.FILL);
    }

    public static void drawString(Canvas g, String str, int x, int y, int anchor) {
        Paint p = MidletCanvas.myPaint;
        if ((anchor & HCENTER) != 0) {
            x -= (int) p.measureText(str) / 2;
        } else if ((anchor & RIGHT) != 0) {
            x -= (int) p.measureText(str);
        }
        Paint.FontMetricsInt fm = p.getFontMetricsInt();
        if ((anchor & BOTTOM) != 0) {
            y -= fm.descent;
        } else if ((anchor & VCENTER) != 0) {
            y -= (fm.ascent + fm.descent) / 2;
        } else {
            y -= fm.ascent;
        }
        g.drawText(str, x, y, p);
    }

    public static void drawImage(Canvas g, Image img, int x, int y, int anchor) {
        if ((anchor & HCENTER) != 0) {
            x -= img.getWidth() / 2;
        } else if ((anchor & RIGHT) != 0) {
            x -= img.getWidth();
        }
        if ((anchor & VCENTER) != 0) {
            y -= img.getHeight() / 2;
        } else if ((anchor & BOTTOM) != 0) {
            y -= img.getHeight();
        }
        g.drawBitmap(img.bitmap, x, y, MidletCanvas.myPaint);
    }

    /** Draws the part (sx, sy, w, h) of img at (x, y). */
    public static void drawImage(Canvas g, Image img, int sx, int sy, int w, int h, int x, int y) {
        g.drawBitmap(img.bitmap, new Rect(sx, sy, sx + w, sy + h), new Rect(x, y, x + w, y + h), MidletCanvas.myPaint);
    }

    /** True when the rectangles (x1, y1, w1, h1) and (x2, y2, w2, h2) overlap. */
    public static boolean isInRect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /** 等待框 while the server answers. */
    public static void showProcessD() {
        hidMyProcess();
        m_process = ProgressDialog.show(MidletCanvas.myMidlet, null, "请稍候…", true);
    }

    public static void hidMyProcess() {
        if (m_process != null) {
            m_process.dismiss();
            m_process = null;
        }
    }
}
