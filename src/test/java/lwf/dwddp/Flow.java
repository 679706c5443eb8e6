package lwf.dwddp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.TextView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import server.StandInServer;

/** For the tests: the program started against the stand-in server, logged in, at a table. */
class Flow {
    StandInServer server;
    MainC main;
    MainCanvas mc;

    static Canvas screen = new Canvas(Bitmap.createBitmap(MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888));

    /**
     * Runs the main looper, in step with real time for the network, and draws the screen as the
     * display would, until done or 10 s.
     */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int t = 0; t < 10000 && !done.getAsBoolean(); t += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (t % 50 == 0 && MidletCanvas.myCanva != null) {
                MidletCanvas.myCanva.paint(screen);
            }
        }
    }

    /** Starts the server and the program and logs in through the login form. */
    static Flow login(String name) throws Exception {
        Flow f = new Flow();
        f.server = new StandInServer(StandInServer.PORT).start();
        f.server.addAccount(name, "1234", name, true, 1);
        f.main = Robolectric.buildActivity(MainC.class).setup().get();
        f.mc = MidletCanvas.myCanva;
        runUntil(() -> MainCanvas.m_status == Constvar.GAME_LOGININPUT);
        ((TextView) f.main.findViewById(R.id.editText_Login_Zhanghao)).setText(name);
        ((TextView) f.main.findViewById(R.id.EditText_Login_Mima)).setText("1234");
        f.main.findViewById(R.id.button_Login_OK).performClick();
        runUntil(() -> MainCanvas.m_status == Constvar.GAME_MAIN);
        return f;
    }

    /** From the hall: the game's entry, its room, then the table; waits for the answer. */
    void sit(int entry, int room, int table) throws InterruptedException {
        mc.selectHall(entry);
        runUntil(() -> mc.m_hallgame >= 0);
        mc.selectHall(room);
        runUntil(() -> MainCanvas.m_status == Constvar.GAME_GAMEROOM_TAB);
        mc.m_sendcmd.reqJoinTable(table);
        runUntil(() -> MainCanvas.m_status != Constvar.GAME_GAMEROOM_TAB || mc.m_bPrompt);
    }

    void close() throws Exception {
        main.finish();
        server.stop();
    }
}
