package lwf.dwddp;

import static lwf.dwddp.Flow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Zha Jin Hua: a round through the stand-in, then the actions offered and the think time. */
@RunWith(RobolectricTestRunner.class)
public class ZjhTest {
    static final int ME = 20001, LEFT = 20002, RIGHT = 20003;
    static final int[] BUTTONS = {R.id.zjh_button0, R.id.zjh_button1, R.id.zjh_button2, R.id.zjh_button3};
    MainC main;
    MainCanvas mc;
    CZjh z;

    /** A round of n players started by the frame's 82, with no server; the round opened (KAIJU). */
    void newRound(int n) {
        if (main == null) {
            main = Robolectric.buildActivity(MainC.class).setup().get();
            mc = MidletCanvas.myCanva;
            mc.m_uiMe.m_id = ME;
            mc.m_gametype = 5;
        }
        byte[] b = new byte[7 + (n - 1) * 14];
        b[0] = 5;
        b[1] = 1;
        b[6] = (byte) (n - 1);
        for (int i = 0; i < n - 1; i++) {
            MainCanvas.appendInt(b, 7 + i * 14, i == 0 ? LEFT : RIGHT);
        }
        mc.recvStartGame(b);
        z = mc.m_zjh;
        recv(2, 500, 10, 20, 50, 100);
        mc.m_netclient.m_queue.clear();
    }

    /** A 170 message: the sub-command, then ints. */
    void recv(int sub, int... ints) {
        byte[] b = new byte[1 + ints.length * 4];
        b[0] = (byte) sub;
        for (int i = 0; i < ints.length; i++) {
            MainCanvas.appendInt(b, 1 + i * 4, ints[i]);
        }
        mc.recvMessage(Constvar.MSG_SERVER_ZJH, b);
    }

    /** My turn at stake 10; over = the id past the limit, or 0. */
    void myTurn(int over) {
        byte[] b = new byte[over != 0 ? 22 : 18];
        b[0] = 3;
        int[] ints = {ME, 10, 20, 30};
        for (int i = 0; i < 4; i++) {
            MainCanvas.appendInt(b, 1 + i * 4, ints[i]);
        }
        if (over != 0) {
            b[17] = 1;
            MainCanvas.appendInt(b, 18, over);
        }
        mc.recvMessage(Constvar.MSG_SERVER_ZJH, b);
    }

    /** The sub-commands I have sent on 170 since the queue was last emptied. */
    String sent() {
        StringBuilder s = new StringBuilder();
        for (byte[] f : mc.m_netclient.m_queue) {
            s.append(f[10]);
        }
        mc.m_netclient.m_queue.clear();
        return s.toString();
    }

    /** The action buttons shown, as their menu ids. */
    String shown() {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            if (main.findViewById(BUTTONS[i]).isShown()) {
                s.append(i);
            }
        }
        return s.toString();
    }

    /** Sit at a table from the hall, look, call, open: the result, then continue, fold, leave. */
    @Test
    public void roundsThroughStandIn() throws Exception {
        Flow f = Flow.login("zjhplayer");
        try {
            f.sit(6, 0, 0);
            assertEquals(Constvar.GAME_ZJH, MainCanvas.m_status);
            runUntil(() -> f.main.findViewById(R.id.zjh_button1).isShown());
            f.main.findViewById(R.id.zjh_button1).performClick();
            runUntil(() -> f.mc.m_zjh.hadKnowPaiFromServer);
            f.main.findViewById(R.id.zjh_button0).performClick();
            runUntil(() -> f.main.findViewById(R.id.zjh_button2).isShown());
            f.main.findViewById(R.id.zjh_button2).performClick();
            runUntil(() -> f.mc.m_zjh.isGameOver());
            // the effect ends, then the bar offers continue and leave
            runUntil(() -> f.main.findViewById(R.id.zjh_button_jixu).isShown());
            assertFalse(f.mc.m_showwinlost);
            f.main.findViewById(R.id.zjh_button_jixu).performClick();
            runUntil(() -> !f.mc.m_zjh.isGameOver() && f.main.findViewById(R.id.zjh_button3).isShown());
            f.main.findViewById(R.id.zjh_button3).performClick();
            runUntil(() -> f.mc.m_zjh.isGameOver());
            assertTrue(f.mc.m_zjh.zjh_cash < 0);
            runUntil(() -> f.main.findViewById(R.id.zjh_button_likai).isShown());
            f.main.findViewById(R.id.zjh_button_likai).performClick();
            assertEquals(Constvar.GAME_GAMEROOM_TAB, MainCanvas.m_status);
            assertEquals(null, f.mc.m_zjh);
        } finally {
            f.close();
        }
    }

    /**
     * What my turn offers (0 call, 1 look, 2 open, 3 fold, then R when a raise button bets), by
     * players, a fold, a look and the limit; key 3 looks only once.
     */
    @Test
    public void actionsOffered() {
        Object[][] cases = {
            // players, left folded, looked, over the limit, buttons
            {3, false, false, false, "013R"}, {3, true, false, false, "0123R"},
            {2, false, false, false, "0123R"}, {2, false, true, false, "023R"},
            {2, false, false, true, "013"}, {2, false, true, true, "03"},
        };
        for (Object[] c : cases) {
            newRound((Integer) c[0]);
            if ((Boolean) c[1]) {
                recv(5, LEFT);
            }
            myTurn((Boolean) c[3] ? LEFT : 0);
            if ((Boolean) c[2]) {
                main.findViewById(R.id.zjh_button1).performClick();
                sent();
                mc.keyPressed(0x8);
                mc.run();
                assertEquals("key 3 again", "", sent());
            }
            String what = shown();
            mc.pointerPressed(265, 456);
            mc.pointerReleased(265, 456);
            if (sent().equals("6")) {
                what += "R";
            }
            assertEquals(java.util.Arrays.toString(c), c[4], what);
        }
    }

    /** Back at a running round (its last data): the raise buttons show the amounts they bet. */
    @Test
    public void restoredRaiseLabels() {
        newRound(2);
        byte[] b = new byte[38];
        int[] ints = {LEFT, 10, 20, 40};
        for (int i = 0; i < 4; i++) {
            MainCanvas.appendInt(b, i * 4, ints[i]);
        }
        MainCanvas.appendInt(b, 17, ME);
        for (int i = 0; i < 4; i++) {
            MainCanvas.appendInt(b, 21 + i * 4, (i + 1) * 100);
        }
        mc.recvLastGame(b);
        assertEquals("[100, 200, 300, 400]", java.util.Arrays.toString(java.util.Arrays.copyOf(z.numStr, 4)));
    }

    /** The think time: folded for me when it runs out on my turn, looked or not; the deal keeps the screen going. */
    @Test
    public void autoFoldAndDeal() {
        Object[][] cases = {
            // my turn, looked, seconds waited, folds
            {true, false, 22, true}, {true, true, 22, true}, {true, false, 20, false}, {false, false, 22, false},
        };
        for (Object[] c : cases) {
            newRound(2);
            long t = System.currentTimeMillis();
            recv(1, LEFT);
            assertTrue("the deal waits in the background", System.currentTimeMillis() - t < 300);
            if ((Boolean) c[0]) {
                myTurn(0);
            } else {
                recv(3, LEFT, 10, 20, 30, 0);
            }
            if ((Boolean) c[1]) {
                z.czKanpai();
                sent();
                // my cards come back
                byte[] b = {4, 0, 0, 0, 0, 1, 2, 3};
                MainCanvas.appendInt(b, 1, ME);
                mc.recvMessage(Constvar.MSG_SERVER_ZJH, b);
            }
            // the frame's ticks run autoPlay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds((Integer) c[2]));
            assertEquals(java.util.Arrays.toString(c), (Boolean) c[3] ? "5" : "", sent());
        }
    }
}
