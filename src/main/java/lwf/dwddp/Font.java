/*
 * Line height and string widths in pixels, read from a shared paint.
 */
package lwf.dwddp;

import android.graphics.Paint;

/** 字体：行高和字符串宽度，取自共用的画笔。 */
public class Font {
    Paint m_paint;

    public Font(Paint paint) {
        m_paint = paint;
    }

    public int getHeight() {
        Paint.FontMetricsInt fm = m_paint.getFontMetricsInt();
        // Ascent is negative, so this is the full glyph span.
        return fm.descent - fm.ascent;
    }

    public int stringWidth(String str) {
        return (int) m_paint.measureText(str);
    }
}
