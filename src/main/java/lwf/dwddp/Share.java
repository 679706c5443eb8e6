package lwf.dwddp;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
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
    /** 游戏图标、托管按钮的大小 */
    public static int ICON_GAME_WH = 40, TUOGUANH = 40, TUOGUAN_QUXIAO_H = 40;
    /** 托管: the game plays by itself */
    public static boolean bTuoguan;
    public static XmlDoudizhu myXmlDoudizhu;
    /** 炸金花的按钮条, while a Zha Jin Hua table is open */
    public static XmlZjh myXmlZjh;
    /** The title view of the XML form that shows. */
    public static ViewMailMsg mView;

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

    static void drawScaled(Canvas g, Bitmap bm, int x, int y, int w, int h) {
        g.drawBitmap(bm, null, new Rect(x, y, x + w, y + h), MidletCanvas.myPaint);
    }

    /** Draws the part (sx, sy, sw, sh) of img scaled into (dx, dy, dw, dh). */
    public static void drawSuofangImage(Canvas g, Image img, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh) {
        g.drawBitmap(img.bitmap, new Rect(sx, sy, sx + sw, sy + sh), new Rect(dx, dy, dx + dw, dy + dh), MidletCanvas.myPaint);
    }

    public static void fillRoundRectAlpha(Canvas g, int x, int y, int w, int h, int alpha, float rx, float ry) {
        Paint p = MidletCanvas.myPaint;
        int color = p.getColor();
        p.setAlpha(alpha);
        p.setStyle(Paint.Style.FILL);
        g.drawRoundRect(new RectF(x, y, x + w, y + h), rx, ry, p);
        p.setColor(color);
    }

    /** A rectangle in the current colour at alpha (0..255). */
    public static void fillRectAlpha(Canvas g, int x, int y, int w, int h, int alpha) {
        Paint p = MidletCanvas.myPaint;
        int color = p.getColor();
        p.setAlpha(alpha);
        fillRect(g, x, y, w, h);
        p.setColor(color);
    }

    /**
     * A word button four characters wide at (x, y); style -1 is the plain one. Draws when g != null
     * (and answers false); else answers whether (px, py) lies on it.
     */
    public static boolean drawButtonRect(Canvas g, String word, int style, int x, int y, int px, int py, boolean down) {
        if (g == null) {
            return isInRect(px, py, 1, 1, x, y, FONTW * 4, FONTH + 8);
        }
        drawButton(g, word, x, y, FONTW * 4, FONTH + 8, 0x3070C0);
        return false;
    }

    /** A button: a filled box with its word centred; (x, y, w, h) in, colours by state. */
    static void drawButton(Canvas g, String word, int x, int y, int w, int h, int color) {
        setColor(g, color);
        fillRoundRectAlpha(g, x, y, w, h, 255, 6, 6);
        setColor(g, 0xFFFFFF);
        drawString(g, word, x + w / 2, y + h / 2, HCENTER | VCENTER);
    }

    /**
     * 托管按钮 at (x1, y1) while off, 取消托管 bar at (x2, y2) while on. Draws when g != null;
     * else tests the touch (px, py) and, on release, switches bTuoguan. True when the touch hit.
     */
    public static boolean drawTuoguan(Canvas g, int px, int py, int x1, int y1, int x2, int y2, boolean down) {
        int w = bTuoguan ? FONTW * 5 : ICON_GAME_WH;
        int x = bTuoguan ? x2 : x1, y = bTuoguan ? y2 : y1, h = bTuoguan ? TUOGUAN_QUXIAO_H : TUOGUANH;
        if (g != null) {
            drawButton(g, bTuoguan ? "取消托管" : "托管", x, y, w, h, bTuoguan ? 0xC06000 : 0x3070C0);
            return false;
        }
        if (!isInRect(px, py, 1, 1, x, y, w, h)) {
            return false;
        }
        if (!down) {
            bTuoguan = !bTuoguan;
        }
        return true;
    }

    /** The three game icons: 1 聊天, 2 设置, 3 退出. Returns the icon a released touch hit (a press
     *  only marks, or one tap would act twice), 0 when drawing. */
    public static int drawGameIcon(Canvas g, int x1, int y1, int x2, int y2, int x3, int y3, int px, int py, boolean down) {
        int[] xy = {x1, y1, x2, y2, x3, y3};
        String[] words = {"聊", "设", "退"};
        for (int i = 0; i < 3; i++) {
            if (g != null) {
                drawButton(g, words[i], xy[i * 2], xy[i * 2 + 1], ICON_GAME_WH, ICON_GAME_WH, 0x2F7F4F);
            } else if (!down && isInRect(px, py, 1, 1, xy[i * 2], xy[i * 2 + 1], ICON_GAME_WH, ICON_GAME_WH)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** 选项 overlay; a release on it closes it. */
    public static boolean drawOption(Canvas g, int px, int py, boolean down) {
        return drawPanel(g, "设置: 声音 " + (MidletCanvas.myCanva.m_bsound ? "开" : "关"), down);
    }

    /** 帮助 overlay; a release on it closes it. */
    public static boolean drawHelp(Canvas g, int px, int py, boolean down) {
        return drawPanel(g, "帮助: 方向键选牌, 确定键出牌", down);
    }

    static boolean drawPanel(Canvas g, String text, boolean down) {
        if (g == null) {
            return !down;
        }
        setColor(g, 0x000000);
        fillRoundRectAlpha(g, 100, 80, getRelSW() - 200, getRelSH() - 160, 200, 20, 20);
        setColor(g, 0xFFFFFF);
        drawString(g, text, getRelSW() / 2, getRelSH() / 2, HCENTER | VCENTER);
        return false;
    }

    /**
     * 玩家简介 popup at (x, y): head, nick, id, money and level. False while drawing; true when a
     * touch closes it.
     */
    public static boolean drawPlayerJianjie(Canvas g, int gametype, UserInfo ui, int x, int y, int px, int py, boolean down) {
        if (g == null) {
            return true;
        }
        setColor(g, 0x000000);
        fillRoundRectAlpha(g, x, y, 250, MainCanvas.HEAD_WIDTH + FONTH * 3 + 16, 210, 10, 10);
        Head.drawHead(g, ui, x + 8, y + 8);
        setColor(g, 0xFFFFFF);
        drawString(g, ui.m_nick, x + MainCanvas.HEAD_WIDTH + 16, y + 8, 0);
        drawString(g, "ID: " + ui.m_id, x + MainCanvas.HEAD_WIDTH + 16, y + 8 + FONTH, 0);
        drawString(g, "金币: " + ui.m_money, x + 8, y + MainCanvas.HEAD_WIDTH + 16, 0);
        drawString(g, "等级: " + ui.m_level + "  经验: " + ui.m_exp, x + 8, y + MainCanvas.HEAD_WIDTH + 16 + FONTH, 0);
        return false;
    }

    /** 沙漏: the seconds left of total at (x, y). */
    public static void drawTimeShalou(Canvas g, int elapsed, int total, int x, int y, int dir) {
        int left = Math.max(0, (total - elapsed + 999) / 1000);
        drawButton(g, String.valueOf(left), x - FONTW, y, FONTW * 2, FONTH + 4, left <= 5 ? 0xC02020 : 0x806020);
    }

    /** A number; digits null = the plain font. */
    public static void drawNum(Canvas g, Image digits, int num, int x, int y) {
        setColor(g, 0xFFE040);
        drawString(g, String.valueOf(num), x, y, 0);
    }

    /**
     * 练习暂停: the practice pause over the board with its 继续 button. Draws when g != null; else
     * true when a released touch (px, py) is on 继续.
     */
    public static boolean drawLianxiPause(MainCanvas mc, Canvas g, int px, int py, boolean down) {
        int w = 160, h = 50, x = (getRelSW() - w) / 2, y = getRelSH() / 2 + 10;
        if (g == null) {
            return !down && isInRect(px, py, 1, 1, x, y, w, h);
        }
        setColor(g, 0x000000);
        fillRoundRectAlpha(g, 0, 0, getRelSW(), getRelSH(), 160, 0, 0);
        setColor(g, 0xFFFFFF);
        drawString(g, "练习暂停", getRelSW() / 2, getRelSH() / 2 - 40, HCENTER | VCENTER);
        drawButton(g, "继续", x, y, w, h, 0x3070C0);
        return false;
    }
}
