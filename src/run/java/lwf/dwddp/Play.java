package lwf.dwddp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.StandInServer;

/**
 * The run driver, not a test: it starts the stand-in server (unless -Dplay.server=none) and
 * MainC under Robolectric with native graphics, and plays the steps of the file -Dplay names:
 *   tap X Y | key NAME | text VIEW-ID WORDS | click VIEW-ID | wait MS | shot NAME | restart | seed N
 * (restart closes MainC and starts it again, keeping its files and the server; seed N makes the
 * program's and the stand-in's random draws start from N, so that a run goes the same way again).
 * X Y are logical screen coordinates, NAME a KeyEvent name without KEYCODE_ (BACK, MENU, DPAD_UP,
 * DPAD_CENTER, 5, STAR...), VIEW-ID an id of the forms or of the showing dialog (android:id/button2
 * is an alert's negative button). Each shot is saved as target/shots/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    MainC main;
    Canvas screen = new Canvas(Bitmap.createBitmap(MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888));
    ActivityController<MainC> controller;
    /** The toasts shown so far, and when the latest came up. */
    int toasts;
    long toastAt;

    @Test
    public void play() throws Exception {
        StandInServer server = "none".equals(System.getProperty("play.server")) ? null
                : new StandInServer(StandInServer.PORT).start();
        start();
        for (String line : Files.readAllLines(new File(System.getProperty("play")).toPath())) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            System.out.println("play: " + line);
            switch (w[0]) {
                case "tap":
                    touch(MotionEvent.ACTION_DOWN, w);
                    wait(50);
                    touch(MotionEvent.ACTION_UP, w);
                    break;
                case "key":
                    int code = KeyEvent.keyCodeFromString("KEYCODE_" + w[1]);
                    // a showing dialog has the keys
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    Window.Callback to = dialog != null && dialog.isShowing() ? dialog : main;
                    to.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                    to.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                    break;
                case "text":
                    ((TextView) view(w[1])).setText(w.length > 2 ? w[2] : "");
                    break;
                case "click":
                    view(w[1]).performClick();
                    break;
                case "restart":
                    controller.pause().stop().destroy();
                    start();
                    break;
                case "seed":
                    MainCanvas.m_random.setSeed(Long.parseLong(w[1]));
                    StandInServer.seed(Long.parseLong(w[1]));
                    break;
                case "wait":
                    wait(Integer.parseInt(w[1]));
                    break;
                case "shot":
                    shot(w[1]);
                    break;
                default:
                    throw new IllegalArgumentException(line);
            }
            wait(100);
        }
        controller.pause().stop().destroy();
        if (server != null) {
            server.stop();
        }
    }

    void start() throws InterruptedException {
        controller = Robolectric.buildActivity(MainC.class).setup();
        main = controller.get();
        wait(300);
    }

    /** Lets the program run for ms, in real time for the network and in looper time, drawing
     *  the screen every 50 ms as the display would. */
    void wait(int ms) throws InterruptedException {
        for (int t = 0; t < ms; t += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (t % 50 == 0) {
                main.getWindow().getDecorView().draw(screen);
            }
            if (ShadowToast.shownToastCount() != toasts) {
                toasts = ShadowToast.shownToastCount();
                toastAt = SystemClock.uptimeMillis();
            }
        }
    }

    void touch(int action, String[] w) {
        View v = main.myMidletCanvas;
        float x = Integer.parseInt(w[1]) * v.getWidth() / (float) MainCanvas.SCREEN_WIDTH;
        float y = Integer.parseInt(w[2]) * v.getHeight() / (float) MainCanvas.SCREEN_HEIGHT;
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    View view(String id) {
        int res = id.startsWith("android:") ? main.getResources().getIdentifier(id, null, null)
                : main.getResources().getIdentifier(id, "id", main.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = dialog != null && dialog.isShowing() ? dialog.findViewById(res) : null;
        v = v != null ? v : main.findViewById(res);
        if (v == null || !v.isShown()) {
            // a user can't press or type into what isn't on the screen
            throw new IllegalStateException(id + " is not shown");
        }
        return v;
    }

    void shot(String name) throws Exception {
        View decor = main.getWindow().getDecorView();
        Bitmap bm = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            canvas.translate((bm.getWidth() - d.getWidth()) / 2f, (bm.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && SystemClock.uptimeMillis() - toastAt < (toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000)) {
            // the toast as the system shows it, low in the middle
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setTextSize(bm.getHeight() / 20f);
            String text = ShadowToast.getTextOfLatestToast();
            float w = p.measureText(text) + 40, x = (bm.getWidth() - w) / 2, y = bm.getHeight() * 0.8f;
            p.setColor(0xE0303030);
            canvas.drawRoundRect(x, y, x + w, y + p.getTextSize() * 2, 20, 20, p);
            p.setColor(0xFFFFFFFF);
            canvas.drawText(text, x + 20, y + p.getTextSize() * 1.35f, p);
        }
        File file = new File("target/shots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("play: saved " + file);
    }
}
