package lwf.dwddp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * 一张扑克牌 (斗地主、锄大地、炸金花共用)，牌面由代码画出。
 * type: 0 方块, 1 梅花, 2 红桃, 3 黑桃 (锄大地 compares suits in this order), 4 王.
 * point: 3..10, 11 J, 12 Q, 13 K, 14 A, 15 "2", 16 小王, 17 大王.
 * Rank and suit stand in the top-left corner, so an overlapped card still shows them.
 */
public class Pai {
    /** 手牌大小: a 20-card hand at PAIW/2 steps spans 19*30+60 = 630 of the 800 width. */
    public static final int PAIW = 60;
    public static final int PAIH = 80;
    /** 小牌 (底牌, 结算, 炸金花) */
    public static final int PAI_MINW = 36;
    public static final int PAI_MINH = 48;
    /** 牌背, drawn at the small size */
    public static final int PAI_BACKW = PAI_MINW;
    public static final int PAI_BACKH = PAI_MINH;
    /** draw() scale: 3/4 of the hand size (played cards). 0 is the full size. */
    public static final int SUO_3_4 = 1;

    static final String[] RANKS = {"3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A", "2"};
    static final int COLOR_RED = 0xD01010;
    static final int COLOR_BLACK = 0x000000;
    static final int COLOR_BACK = 0x2050C0;

    public byte type;
    public byte point;

    public Pai() {
    }

    /** The point 3..17, as the sound names g_3..g_17 and s_3..s_15 use it. */
    public int getPoint() {
        return point;
    }

    /** 同点数 (suit ignored): the games group pairs, triples and bombs by it. */
    public boolean equal(Pai other) {
        return point == other.point;
    }

    /** The face at the hand size (scale 0) or at 3/4 of it (SUO_3_4). */
    public void draw(Canvas g, int x, int y, int scale) {
        if (scale == SUO_3_4) {
            drawFace(g, x, y, PAIW * 3 / 4, PAIH * 3 / 4);
        } else {
            drawFace(g, x, y, PAIW, PAIH);
        }
    }

    public void drawMinPai(Canvas g, int x, int y) {
        drawFace(g, x, y, PAI_MINW, PAI_MINH);
    }

    /** 牌背: a solid blue card at the small size. */
    public static void drawBackcardMini(Canvas g, int x, int y) {
        Paint p = MidletCanvas.myPaint;
        RectF r = new RectF(x, y, x + PAI_BACKW, y + PAI_BACKH);
        float rr = PAI_BACKW / 8f;
        Share.setColor(g, COLOR_BACK);
        p.setStyle(Paint.Style.FILL);
        g.drawRoundRect(r, rr, rr, p);
        Share.setColor(g, 0xFFFFFF);
        p.setStyle(Paint.Style.STROKE);
        g.drawRoundRect(r, rr, rr, p);
        r.inset(3, 3);
        g.drawRoundRect(r, rr / 2, rr / 2, p);
        p.setStyle(Paint.Style.FILL);
    }

    /** 已看牌的牌背 (炸金花): the back with "看" on it. */
    public static void drawBackcardMiniKnow(Canvas g, int x, int y) {
        drawBackcardMini(g, x, y);
        Paint p = MidletCanvas.myPaint;
        float size = p.getTextSize();
        p.setTextSize(PAI_BACKW / 2f);
        Share.setColor(g, 0xFFE040);
        Share.drawString(g, "看", x + PAI_BACKW / 2, y + PAI_BACKH / 2, Share.HCENTER | Share.VCENTER);
        p.setTextSize(size);
    }

    /**
     * A white rounded card w x h at (x, y): the rank over a small suit in the top-left corner, a
     * small suit in the top-right corner (for cards stacked downwards) and a large suit in the
     * lower right. The jokers show 小/大 over 王 and a large 王.
     */
    void drawFace(Canvas g, int x, int y, int w, int h) {
        Paint p = MidletCanvas.myPaint;
        float size = p.getTextSize();
        float scaleX = p.getTextScaleX();
        boolean bold = p.isFakeBoldText();
        RectF r = new RectF(x, y, x + w, y + h);
        float rr = w / 10f;
        Share.setColor(g, 0xFFFFFF);
        p.setStyle(Paint.Style.FILL);
        g.drawRoundRect(r, rr, rr, p);
        Share.setColor(g, 0x606060);
        p.setStyle(Paint.Style.STROKE);
        g.drawRoundRect(r, rr, rr, p);
        p.setStyle(Paint.Style.FILL);

        int color = (type == 0 || type == 2 || point == 17) ? COLOR_RED : COLOR_BLACK;
        Share.setColor(g, color);
        p.setFakeBoldText(true);
        int cx = x + w * 22 / 100;
        float rankSize = w * 0.37f;
        if (type == 4) {
            p.setTextSize(rankSize * 0.75f);
            Share.drawString(g, point == 17 ? "大" : "小", cx, y + 2, Share.HCENTER | Share.TOP);
            Share.drawString(g, "王", cx, y + 2 + (int) (rankSize * 0.95f), Share.HCENTER | Share.TOP);
            p.setTextSize(h * 0.32f);
            Share.drawString(g, "王", x + w * 64 / 100, y + h * 72 / 100, Share.HCENTER | Share.VCENTER);
        } else {
            p.setTextSize(rankSize);
            String rank = (point >= 3 && point <= 15) ? RANKS[point - 3] : "?";
            if (rank.length() > 1) {
                p.setTextScaleX(0.8f);
            }
            Share.drawString(g, rank, cx, y + 1, Share.HCENTER | Share.TOP);
            p.setTextScaleX(scaleX);
            float suit = w * 0.27f;
            drawSuit(g, type, cx, y + 2 + rankSize + suit / 2, suit);
            drawSuit(g, type, x + w - w * 0.2f, y + 2 + rankSize / 2, suit * 0.9f);
            drawSuit(g, type, x + w * 0.6f, y + h * 0.66f, h * 0.38f);
        }
        p.setTextSize(size);
        p.setFakeBoldText(bold);
    }

    /** A suit symbol of height s centred on (cx, cy), in the paint's colour. */
    static void drawSuit(Canvas g, int suit, float cx, float cy, float s) {
        Paint p = MidletCanvas.myPaint;
        Path path = new Path();
        float r = s * 0.26f;
        switch (suit) {
            case 0: // 方块
                path.moveTo(cx, cy - s / 2);
                path.lineTo(cx + s * 0.38f, cy);
                path.lineTo(cx, cy + s / 2);
                path.lineTo(cx - s * 0.38f, cy);
                break;
            case 1: // 梅花
                r = s * 0.21f;
                g.drawCircle(cx, cy - s * 0.27f, r, p);
                g.drawCircle(cx - s * 0.23f, cy + s * 0.05f, r, p);
                g.drawCircle(cx + s * 0.23f, cy + s * 0.05f, r, p);
                path.moveTo(cx, cy - s * 0.1f);
                path.lineTo(cx + s * 0.15f, cy + s / 2);
                path.lineTo(cx - s * 0.15f, cy + s / 2);
                break;
            case 2: // 红桃
                g.drawCircle(cx - r, cy - s * 0.22f, r, p);
                g.drawCircle(cx + r, cy - s * 0.22f, r, p);
                path.moveTo(cx - 2 * r, cy - s * 0.17f);
                path.lineTo(cx + 2 * r, cy - s * 0.17f);
                path.lineTo(cx, cy + s / 2);
                break;
            default: // 黑桃
                g.drawCircle(cx - r, cy + s * 0.1f, r, p);
                g.drawCircle(cx + r, cy + s * 0.1f, r, p);
                path.moveTo(cx - 2 * r, cy + s * 0.05f);
                path.lineTo(cx + 2 * r, cy + s * 0.05f);
                path.lineTo(cx, cy - s / 2);
                path.close();
                path.moveTo(cx, cy + s * 0.1f);
                path.lineTo(cx + s * 0.15f, cy + s / 2);
                path.lineTo(cx - s * 0.15f, cy + s / 2);
                break;
        }
        path.close();
        g.drawPath(path, p);
    }
}
