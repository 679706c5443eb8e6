package lwf.dwddp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;

/**
 * 程序入口：创建画布视图 MidletCanvas 和游戏主控 MainCanvas。
 * The games post their view changes to myHandler (on the main looper).
 */
public class MainC extends Activity {
    public Handler myHandler;
    MidletCanvas myMidletCanvas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MidletCanvas.myCanva.handleUiMessage(msg);
            }
        };
        myMidletCanvas = new MidletCanvas(this);
        new MainCanvas(this, myMidletCanvas);
        setShowCanvas();
    }

    /** Puts the drawn canvas back in place of an XML form. */
    public void setShowCanvas() {
        Share.bInXml = false;
        setContentView(detachCanvas());
        myMidletCanvas.requestFocus();
    }

    /** The canvas view, out of the layout that held it (a game's button bar). */
    public MidletCanvas detachCanvas() {
        if (myMidletCanvas.getParent() != null) {
            ((ViewGroup) myMidletCanvas.getParent()).removeView(myMidletCanvas);
        }
        return myMidletCanvas;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (Share.bInXml && keyCode == KeyEvent.KEYCODE_BACK && MidletCanvas.myCanva.keyBackXml()) {
            return true;
        }
        int bits = MainCanvas.getKeyBits(keyCode);
        if (bits == 0 || Share.bInXml) {
            return super.onKeyDown(keyCode, event);
        }
        MidletCanvas.myCanva.keyPressed(bits);
        return true;
    }

    @Override
    protected void onDestroy() {
        MidletCanvas.myCanva.release();
        super.onDestroy();
    }
}
