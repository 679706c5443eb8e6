package lwf.dwddp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/** 头像: head_00 .. head_40, drawn HEAD_WIDTH square. */
public class Head {
    static Bitmap[] m_heads = new Bitmap[41];
    static long m_fanStart;

    /** The drawable of head number n: head_00 .. head_40 are consecutive ids. */
    public static int getHeadImg(int n) {
        return R.drawable.head_00 + n;
    }

    static Bitmap getHead(int n) {
        n = n < 0 || n > 40 ? 0 : n;
        if (m_heads[n] == null) {
            m_heads[n] = BitmapFactory.decodeResource(MidletCanvas.myMidlet.getResources(), getHeadImg(n));
        }
        return m_heads[n];
    }

    public static void drawHead(Canvas g, int head, int x, int y) {
        Share.drawScaled(g, getHead(head), x, y, MainCanvas.HEAD_WIDTH, MainCanvas.HEAD_WIDTH);
    }

    /** A player's head with a frame; nothing for an empty seat. */
    public static void drawHead(Canvas g, UserInfo ui, int x, int y) {
        if (ui != null) {
            drawHead(g, ui.m_head, x, y);
            Share.setColor(g, 0xFFFFFF);
            Share.drawRect(g, x, y, MainCanvas.HEAD_WIDTH, MainCanvas.HEAD_WIDTH);
        }
    }

    /** The head turning over (half a second); true once it has finished. */
    public static boolean drawFanHead(Canvas g, int head, int x, int y) {
        if (m_fanStart == 0) {
            m_fanStart = Share.getTime();
        }
        long t = Share.getTime() - m_fanStart;
        int w = (int) (MainCanvas.HEAD_WIDTH * Math.abs(Math.cos(Math.PI * Math.min(t, 500) / 500)));
        Share.drawScaled(g, getHead(head), x + (MainCanvas.HEAD_WIDTH - w) / 2, y, Math.max(w, 1), MainCanvas.HEAD_WIDTH);
        if (t >= 500) {
            m_fanStart = 0;
            return true;
        }
        return false;
    }
}
