package lwf.dwddp;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/** 标题栏 of the XML forms: draws the title of the screen it is set to. */
public class ViewMailMsg extends View {
    int m_type;
    MainCanvas m_canvas;

    public ViewMailMsg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the screen whose title it shows. */
    public void setScreen(int type, MainCanvas canvas) {
        m_type = type;
        m_canvas = canvas;
        invalidate();
    }

    String getTitle() {
        switch (m_type) {
            case 75:
                return "家族设置";
            case Constvar.GAME_MYGROUP:
                return "我的家族";
        }
        return "";
    }

    @Override
    protected void onDraw(Canvas g) {
        Share.setColor(g, 0x0C2040);
        Share.fillRect(g, 0, 0, getWidth(), getHeight());
        Share.setColor(g, 0xFFFFFF);
        Share.drawString(g, getTitle(), getWidth() / 2, getHeight() / 2, Share.HCENTER | Share.VCENTER);
    }
}
