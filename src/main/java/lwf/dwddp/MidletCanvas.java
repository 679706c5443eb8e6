/*
 * Bridges Android drawing and touch input to the game's MainCanvas. onDraw scales the canvas so
 * MainCanvas paints in logical screen coordinates, and onTouchEvent maps view pixels back into
 * those coordinates. The constructor publishes the activity and one shared Paint through static
 * fields that the drawing helpers read. myCanva is dereferenced on every draw and touch, so it
 * must be set before the view first draws or gets a touch.
 */
package lwf.dwddp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 画布视图：所有游戏画面都画在这里。
 * Draws MainCanvas's logical SCREEN_WIDTH x SCREEN_HEIGHT screen scaled to the view, and hands
 * touches back in those logical coordinates.
 */
public class MidletCanvas extends View {
    public static MainC myMidlet;
    public static MainCanvas myCanva;
    public static Paint myPaint;

    public MidletCanvas(MainC main) {
        super(main);
        myMidlet = main;
        myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        myPaint.setTextSize(20);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Falls back to 1 before layout, when the width is 0, so a touch never divides by zero.
     */
    float scaleX() {
        return getWidth() > 0 ? getWidth() / (float) MainCanvas.SCREEN_WIDTH : 1;
    }

    float scaleY() {
        return getHeight() > 0 ? getHeight() / (float) MainCanvas.SCREEN_HEIGHT : 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the scale and clip from leaking into later drawing on the same
        // canvas.
        canvas.save();
        canvas.scale(scaleX(), scaleY());
        canvas.clipRect(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
        myCanva.paint(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dividing by the scale undoes onDraw's scaling: if the view is twice the logical width, a
        // touch at x 1000 maps to 500.
        int x = (int) (event.getX() / scaleX());
        int y = (int) (event.getY() / scaleY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                myCanva.pointerPressed(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                myCanva.pointerMoved(x, y);
                break;
            case MotionEvent.ACTION_UP:
                myCanva.pointerReleased(x, y);
                break;
        }
        // Every handled touch triggers a redraw, and cancel or other actions are ignored.
        invalidate();
        // Returning true keeps the gesture, so the later MOVE and UP events reach this view.
        return true;
    }
}
