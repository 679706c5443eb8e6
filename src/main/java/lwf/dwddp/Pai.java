package lwf.dwddp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 一张扑克牌 (斗地主、锄大地、炸金花共用)，牌面取自 /pai.png: one card a cell, the row its type
 * (the jokers 小王, 大王 in row 4), the column point - 3.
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

    static final int COLOR_BACK = 0x2050C0;
    /** The faces, loaded on the first draw. */
    static Image imgPai;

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

    /** This card's cell of /pai.png (made at the hand size PAIW x PAIH), scaled to w x h at (x, y). */
    void drawFace(Canvas g, int x, int y, int w, int h) {
        if (imgPai == null) {
            imgPai = Share.loadImg("/pai.png");
        }
        int column = type == 4 ? point - 16 : point - 3;
        Share.drawSuofangImage(g, imgPai, column * PAIW, type * PAIH, PAIW, PAIH, x, y, w, h);
    }
}
