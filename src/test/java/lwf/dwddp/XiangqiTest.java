package lwf.dwddp;

import static lwf.dwddp.Flow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XiangqiTest {
    static final int ME = 20001;
    MainCanvas mc;
    Xiangqi x;

    Object get(String name) {
        try {
            Field f = Xiangqi.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(x);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    void set(String name, Object value) throws Exception {
        Field f = Xiangqi.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(x, value);
    }

    byte[] board() {
        return (byte[]) get("chessBytes");
    }

    int state() {
        return (Integer) get("m_status");
    }

    /** A touch on the screen at (px, py), down then up, through the frame. */
    void tap(int px, int py) {
        mc.touch(px, py, 0);
        mc.touch(px, py, 2);
    }

    /** A touch on the grid point of a square. */
    void tap(int sq) {
        tap(27 + sq % 9 * 33, 97 + sq / 9 * 32);
    }

    /** One key, handled by the next frame. */
    void key(int bits) throws Exception {
        mc.keyPressed(bits);
        runUntil(() -> mc.m_key_push == 0);
    }

    /** By touch; then waits for the stand-in's reply (or the end). */
    void move(int from, int to) throws Exception {
        tap(from);
        tap(to);
        runUntil(() -> (Integer) get("chessstatus") == 1 || state() != 1);
    }

    Flow sit(String name) throws Exception {
        Flow f = Flow.login(name);
        mc = f.mc;
        f.sit(2, 0, 0);
        runUntil(() -> mc.m_xiangqi != null && !mc.m_firstgame);
        x = mc.m_xiangqi;
        assertEquals(Constvar.GAME_CHESS, MainCanvas.m_status);
        return f;
    }

    /** Round 1, I move first: by touch and by keys, 本桌玩家, a draw refused, two cannons mate: a win. */
    @Test
    public void winByTouchAndKeys() throws Exception {
        Flow f = sit("xqwin");
        try {
            move(70, 67);
            // the stand-in's cannon took my horse over my cannon
            assertEquals(3, board()[82]);
            // the menu's 本桌玩家 (two down from where it opens) lists the table; back to the board
            for (int k : new int[] {0x20000, 0x8000, 0x8000, 0x10000}) {
                key(k);
            }
            runUntil(() -> MainCanvas.m_status == Constvar.GAME_TABLEUSERLIST);
            assertEquals(Arrays.asList("xqwin", "机器人1"), Arrays.asList(mc.menuRows()));
            key(0x40000);
            assertEquals(Constvar.GAME_CHESS, MainCanvas.m_status);
            tap(695, 460);
            runUntil(() -> (Integer) get("bShowYihe") == 2);
            assertEquals(2, get("bShowYihe"));
            tap(500, 250);
            // keys: from 67 down 2, left 4 to the rook at 81; lift, right, take the cannon at 82
            for (int k : new int[] {0x8000, 0x8000, 0x2000, 0x2000, 0x2000, 0x2000, 0x10000, 0x4000, 0x10000}) {
                key(k);
            }
            runUntil(() -> (Integer) get("chessstatus") == 1);
            assertEquals(11, board()[82]);
            move(89, 80);
            move(67, 31);
            move(64, 46);
            move(46, 49);
            runUntil(() -> state() == 8);
            assertEquals(8, state());
            assertEquals(100, get("chess_cash"));
        } finally {
            f.close();
        }
    }

    /** A draw agreed, continue (the stand-in moves first), back opens the escape dialog,
     *  resign: a loss; leave for the tables. */
    @Test
    public void drawContinueResignLeave() throws Exception {
        Flow f = sit("xqdraw");
        try {
            move(64, 1);
            tap(695, 460);
            runUntil(() -> state() == 6);
            assertEquals(6, state());
            tap(315, 443);
            runUntil(() -> state() == 1 && (Integer) get("chessstatus") == 1);
            assertEquals(false, get("beGameMaster"));
            key(0x40000);
            assertEquals(2, state());
            key(0x40000);
            assertEquals(1, state());
            tap(765, 460);
            runUntil(() -> state() == 9 && !mc.m_showwinlost);
            assertEquals(-100, get("chess_cash"));
            tap(485, 443);
            assertEquals(Constvar.GAME_GAMEROOM_TAB, MainCanvas.m_status);
            assertNull(mc.m_xiangqi);
        } finally {
            f.close();
        }
    }

    /** 观战: in the room the full table asks to watch (204); the board and both seats' moves come
     *  in 151 [4] and [5]; back stops watching (205) for the room; an empty table refuses (59). */
    @Test
    public void watchFullTable() throws Exception {
        Flow f = Flow.login("xqwatch");
        mc = f.mc;
        try {
            mc.selectHall(2);
            runUntil(() -> mc.m_hallgame >= 0);
            mc.selectHall(0);
            runUntil(() -> MainCanvas.m_status == Constvar.GAME_GAMEROOM_TAB);
            tap(305, 240);
            runUntil(() -> mc.m_xiangqi != null);
            x = mc.m_xiangqi;
            runUntil(() -> state() == 1);
            assertEquals(Constvar.GAME_CHESS, MainCanvas.m_status);
            assertEquals(true, get("beGameLooker"));
            for (int move = 0; move < 2; move++) {
                byte[] before = board().clone();
                runUntil(() -> !Arrays.equals(board(), before));
                // the piece on the square moved to is the mover's (11-17 the first mover's)
                int to = 89 - (Integer) get("p2CurPos");
                assertEquals(get("beGameLookturn"), board()[to] > 10);
            }
            key(0x40000);
            assertEquals(Constvar.GAME_GAMEROOM_TAB, MainCanvas.m_status);
            assertNull(mc.m_xiangqi);
            mc.m_sendcmd.reqGameLookon(0);
            runUntil(() -> mc.m_bPrompt);
            assertEquals(Constvar.PROMPT_GAME_LOOKON_ERRTIP, mc.m_iPrompt);
            assertEquals(Constvar.GAME_GAMEROOM_TAB, MainCanvas.m_status);
        } finally {
            f.close();
        }
    }

    /** A table with no server, I move first (11-17 at the bottom); the board holds the generals
     *  (mine at 85, the other at 3) and the given (square, code) pairs. */
    void setBoard(int[] c, int from) throws Exception {
        if (x == null) {
            Robolectric.buildActivity(MainC.class).setup();
            mc = MidletCanvas.myCanva;
            mc.m_uiMe.m_id = ME;
            x = new Xiangqi(mc, mc.m_netclient);
            byte[] start = new byte[5];
            MainCanvas.appendInt(start, 1, ME);
            x.init(start);
            mc.m_xiangqi = x;
            MainCanvas.m_status = Constvar.GAME_CHESS;
        }
        byte[] b = board();
        Arrays.fill(b, (byte) 0);
        b[85] = 17;
        b[3] = 7;
        for (int i = from; i < c.length; i += 2) {
            b[c[i]] = (byte) c[i + 1];
        }
        set("chessstatus", 1);
        set("toWinValue", new byte[4]);
        set("showKillFlag", false);
    }

    /** Each kind's moves: {from, to, 1 legal / 0 refused, the pieces (square, code)...}. */
    @Test
    public void moveRules() throws Exception {
        int[][] cases = {
            // 车: along open lines only
            {81, 0, 1, 81, 11}, {81, 0, 0, 81, 11, 45, 16}, {81, 73, 0, 81, 11},
            // 马: the leg free; not over the board's edge; not off its shape
            {82, 63, 1, 82, 12}, {82, 75, 0, 82, 12, 83, 14}, {82, 65, 0, 82, 12, 73, 16},
            {82, 71, 0, 82, 12}, {88, 81, 0, 88, 12}, {64, 71, 0, 64, 12}, {70, 81, 0, 70, 12}, {82, 84, 0, 82, 12},
            // 炮: moves over nothing, takes over one screen
            {64, 10, 1, 64, 13}, {64, 1, 1, 64, 13, 19, 3, 1, 2}, {64, 10, 0, 64, 13, 19, 3}, {64, 1, 0, 64, 13, 1, 2},
            // 相: two diagonal steps, the eye free, not over the river
            {83, 67, 1, 83, 14}, {83, 67, 0, 83, 14, 75, 16}, {47, 27, 0, 47, 14},
            // 仕: one diagonal step in the palace
            {84, 76, 1, 84, 15}, {84, 75, 0, 84, 15},
            // 兵: forward; sideways only over the river; never back
            {54, 45, 1, 54, 16}, {54, 55, 0, 54, 16}, {36, 37, 1, 36, 16}, {54, 63, 0, 54, 16},
            // 帅: one step in the palace
            {85, 76, 1}, {85, 86, 1}, {76, 68, 0, 85, 0, 76, 17}, {67, 58, 0, 85, 0, 67, 17},
            // the generals: mine flies to take the other along an open file, and never steps into
            // facing it
            {85, 4, 1, 3, 0, 4, 7}, {85, 4, 0, 3, 0, 4, 7, 40, 16}, {84, 85, 0, 85, 0, 84, 17, 3, 0, 4, 7},
            {84, 85, 1, 85, 0, 84, 17, 3, 0, 4, 7, 49, 6},
        };
        for (int[] c : cases) {
            setBoard(c, 3);
            byte piece = board()[c[0]];
            tap(c[0]);
            tap(c[1]);
            assertEquals(Arrays.toString(c), c[2] == 1, board()[c[1]] == piece);
        }
    }

    /** The other side's move checks my general: {from, to (my view), check, pieces...}. */
    @Test
    public void checkAndPerpetualCheck() throws Exception {
        int[][] cases = {
            {36, 40, 1, 36, 1}, {36, 40, 0, 36, 1, 58, 16},
            {47, 66, 1, 47, 2}, {47, 66, 0, 47, 2, 75, 15},
            {36, 40, 1, 36, 3, 58, 16}, {36, 40, 0, 36, 3, 58, 16, 67, 15}, {36, 40, 0, 36, 3},
            // the generals face each other
            {3, 4, 1}, {3, 4, 0, 40, 6},
        };
        for (int[] c : cases) {
            setBoard(c, 3);
            byte[] m = new byte[9];
            m[0] = 2;
            MainCanvas.appendShort(m, 1, 89 - c[0]);
            MainCanvas.appendShort(m, 3, 89 - c[1]);
            x.handleCommand(m, m.length);
            assertEquals(Arrays.toString(c), c[2] == 1, get("showKillFlag"));
        }
        // a fourth check in a row by the same kind is refused; after a quiet move it is not
        for (byte[] w : new byte[][] {{0, 11, 11, 11}, {11, 11, 0, 11}}) {
            setBoard(new int[] {75, 11}, 0);
            set("toWinValue", w.clone());
            tap(75);
            tap(66);
            assertEquals(Arrays.toString(w), w[0] == 0 ? 0 : 11, board()[66]);
        }
    }
}
