package lwf.dwddp;

import static lwf.dwddp.Flow.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import server.DdpTable;

@RunWith(RobolectricTestRunner.class)
public class DdpTest {
    /** Tiles by letter: green, red, yellow, blue, coin, star, skull. */
    static final String KINDS = "grybcsk";
    static final byte[] VALUES = {1, 2, 4, 8, 16, 32, 48};
    /** No line and no move anywhere: kind (row + col) % 7. Rows are written top (row 7) first. */
    static final String[] NO_MOVE = {"grybcskg", "kgrybcsk", "skgrybcs", "cskgrybc", "bcskgryb", "ybcskgry", "rybcskgr", "grybcskg"};
    /** Swapping (4,2) down into (3,2) makes g g g on row 3. */
    static final String[] ROW_MOVE = {"grybcskg", "kgrybcsk", "skgrybcs", "csggrybc", "ggskgryb", "ybcskgry", "rybcskgr", "grybcskg"};
    /** Swapping (3,4) right into (3,5) makes g g g up column 5. */
    static final String[] COL_MOVE = {"grybcskg", "kgrybcsk", "skgrybcs", "cskgrybc", "bcskgryb", "ybcskgry", "rybcsggr", "grybcskg"};
    /** Swapping (4,2) down into (3,2) makes six g on row 3. */
    static final String[] SIX_MOVE = {"grybcskg", "kgrybcsk", "skgrybcs", "csggrybc", "ggsgggyb", "ybcskgry", "rybcskgr", "grybcskg"};
    /** Swapping (6,4) up into the top row makes b b b on row 7. */
    static final String[] TOP_MOVE = {"grbbcskg", "kgrybcsk", "skgrybcs", "cskgrybc", "bcskgryb", "ybcskgry", "rybcskgr", "grybcskg"};
    MainCanvas mc;

    static Object get(Object o, String name) throws Exception {
        Field f = CDdp.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void set(Object o, String name, Object v) throws Exception {
        Field f = CDdp.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, v);
    }

    /** 对对碰练习 from the hall, its board dropped in. */
    void practice() {
        if (mc == null) {
            Robolectric.buildActivity(MainC.class).setup();
            mc = MidletCanvas.myCanva;
        }
        mc.selectHall(5);
        frames(20);
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            mc.paint(Flow.screen);
        }
    }

    void board(String[] rows) throws Exception {
        byte[][] map = (byte[][]) get(mc.m_ddp, "map");
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                map[7 - i][j] = VALUES[KINDS.indexOf(rows[i].charAt(j))];
            }
        }
    }

    /** The board as rows of letters, top first; '?' for nothing there. */
    String[] board() throws Exception {
        byte[][] map = (byte[][]) get(mc.m_ddp, "map");
        String[] rows = new String[8];
        for (int i = 0; i < 8; i++) {
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < 8; j++) {
                int k = java.util.Arrays.binarySearch(VALUES, map[7 - i][j]);
                sb.append(k < 0 ? '?' : KINDS.charAt(k));
            }
            rows[i] = sb.toString();
        }
        return rows;
    }

    int score() throws Exception {
        return (Short) get(mc.m_ddp, "m_myScoreInAll");
    }

    /** A tap on the tile at (row, col), row 0 at the bottom. */
    void tap(int row, int col) {
        tapAt(240 + col * 40 + 20, 150 + (7 - row) * 40 + 20);
    }

    void tapAt(int x, int y) {
        mc.touch(x, y, 0);
        mc.touch(x, y, 2);
        frames(1);
    }

    /** A tap on the result's option n (1 继续, 2 离开) where the frame shows it. */
    void option(int n) {
        for (int y = 0; y < MainCanvas.SCREEN_HEIGHT; y += 3) {
            for (int x = 0; x < MainCanvas.SCREEN_WIDTH; x += 3) {
                if (mc.drawOverOption(null, x, y, false) == n) {
                    tapAt(x, y);
                    return;
                }
            }
        }
    }

    void key(int bits) {
        mc.m_key_push = bits;
        mc.handleKeys();
        mc.m_key_push = 0;
        frames(1);
    }

    /** Plays t<row><col> taps and keys U D L R F; then lets the board settle. */
    void play(String steps) {
        for (String s : steps.split(" ")) {
            if (s.charAt(0) == 't') {
                tap(s.charAt(1) - '0', s.charAt(2) - '0');
            } else {
                key(new int[] {0x1000, 0x8000, 0x2000, 0x4000, 0x10000}["UDLRF".indexOf(s.charAt(0))]);
            }
        }
        frames(40);
    }

    /** Lines clear and score 3 a tile, the tiles above fall and new ones fill the top; a swap that makes
     *  no line goes back; up at the top row moves nothing. The cursor starts at (4, 4). */
    @Test
    public void boardRules() throws Exception {
        Object[][] cases = {
            {ROW_MOVE, "t42 t32", 9, new String[] {"???bcskg", "gryybcsk", "kgrrybcs", "skggrybc", "csskgryb", "ybcskgry", "rybcskgr", "grybcskg"}},
            {COL_MOVE, "t34 t35", 9, new String[] {"grybc?kg", "kgryb?sk", "skgry?cs", "cskgrsbc", "bcskrcyb", "ybcskbry", "rybcsygr", "grybcskg"}},
            {TOP_MOVE, "U U F U", 9, new String[] {"gr???skg", "kgryccsk", "skgrybcs", "cskgrybc", "bcskgryb", "ybcskgry", "rybcskgr", "grybcskg"}},
            {TOP_MOVE, "U U U F U", 0, TOP_MOVE},
            {ROW_MOVE, "t11 t12", 0, ROW_MOVE},
            {SIX_MOVE, "t42 t32", 18, new String[] {"??????kg", "??????sk", "??????cs", "??????bc", "??????yb", "ybcskgry", "rybcskgr", "grybcskg"}},
        };
        for (Object[] c : cases) {
            practice();
            board((String[]) c[0]);
            MainCanvas.m_random.setSeed(1);
            play((String) c[1]);
            String[] after = board(), want = (String[]) c[3];
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                    if (want[i].charAt(j) == '?') {
                        after[i] = after[i].substring(0, j) + '?' + after[i].substring(j + 1);
                    }
                }
            }
            assertArrayEquals((String) c[1], want, after);
            assertEquals((String) c[1], c[2], score());
        }
    }

    /** A drag from a tile onto its neighbour swaps them, but not while moves are forbidden. */
    @Test
    public void dragSwaps() throws Exception {
        practice();
        for (boolean forbidden : new boolean[] {true, false}) {
            board(ROW_MOVE);
            set(mc.m_ddp, "m_isMoveForbidden", forbidden);
            mc.touch(340, 290, 0);
            mc.touch(340, 290, 1);
            mc.touch(340, 330, 1);
            mc.touch(340, 330, 2);
            if (forbidden) {
                assertArrayEquals(ROW_MOVE, board());
                set(mc.m_ddp, "m_isMoveForbidden", false);
            }
        }
        frames(40);
        assertEquals(9, score());
    }

    /** No move left: practice deals itself a new board; at a table the server is asked (15) for one. */
    @Test
    public void noMoveLeft() throws Exception {
        practice();
        int sent = mc.m_netclient.m_queue.size();
        board(NO_MOVE);
        frames(20);
        assertFalse(java.util.Arrays.equals(NO_MOVE, board()));
        assertEquals(sent, mc.m_netclient.m_queue.size());

        mc.m_ddp = new CDdp(mc, mc.m_netclient, 20001);
        byte[] init = new byte[69];
        init[0] = 1;
        for (int i = 0; i < 64; i++) {
            init[2 + i] = VALUES[(i / 8 + i % 8) % 7];
        }
        mc.m_ddp.handleCommand(init, init.length);
        frames(20);
        byte[] last = null;
        for (byte[] f : mc.m_netclient.m_queue) {
            last = f;
        }
        assertEquals(195, MainCanvas.readShort(last, 4));
        assertEquals(20001, MainCanvas.readInt(last, 6));
        assertEquals(15, last[10]);
    }

    /** A round that ends after a long idle spell shows its result at once. */
    @Test
    public void resultAfterIdle() throws Exception {
        practice();
        mc.m_ddp = new CDdp(mc, mc.m_netclient, 20001);
        byte[] init = new byte[69];
        init[0] = 1;
        for (int i = 0; i < 64; i++) {
            init[2 + i] = VALUES[KINDS.indexOf(ROW_MOVE[7 - i / 8].charAt(i % 8))];
        }
        mc.m_ddp.handleCommand(init, init.length);
        frames(150);
        byte[] end = new byte[2 + 21];
        end[0] = 6;
        end[1] = 1;
        MainCanvas.appendInt(end, 2, 20001);
        mc.m_ddp.handleCommand(end, end.length);
        frames(1);
        assertEquals(CDdp.DS_OVER, mc.m_ddp.m_state);
    }

    /** From the hall's 对对碰练习 to the win at 300: pause and go on, the last line, the result, 继续
     *  for a new board, and the menu's 退出练习 back to the hall, whose row under the finger stays shut. */
    @Test
    public void practiceToResult() throws Exception {
        practice();
        assertEquals(Constvar.GAME_DDP, MainCanvas.m_status);
        key(0x40000);
        assertTrue(mc.m_ddp.bPause);
        tapAt(400, 275);
        assertFalse(mc.m_ddp.bPause);
        board(ROW_MOVE);
        set(mc.m_ddp, "m_myScoreInAll", (short) 291);
        play("t42 t32");
        assertEquals(CDdp.DS_OVER, mc.m_ddp.m_state);
        assertTrue(mc.m_showwinlost);
        ShadowSystemClock.advanceBy(Duration.ofMillis(2100));
        frames(1);
        assertFalse(mc.m_showwinlost);
        assertTrue((Boolean) get(mc.m_ddp, "m_bWin"));
        // the new board the same each run, so that it has settled when the menu key comes
        MainCanvas.m_random.setSeed(1);
        option(1);
        assertEquals(CDdp.DS_PLAY, mc.m_ddp.m_state);
        assertEquals(0, score());
        frames(20);
        key(0x20000);
        assertTrue(mc.m_bshowmenu);
        // 退出练习 acts on the press; the release lands on a hall row and must not open it
        int x = (Share.FONTW * 4 + 8) / 2, y = MainCanvas.SCREEN_HEIGHT - 24 - 10 - (Share.FONTH + 2) / 2;
        assertTrue(mc.drawList(null, MainCanvas.HALL_ITEMS, x, y) >= 0);
        int sent = mc.m_netclient.m_queue.size();
        tapAt(x, y);
        assertEquals(Constvar.GAME_MAIN, MainCanvas.m_status);
        assertEquals(sent, mc.m_netclient.m_queue.size());
        assertNull(mc.m_ddp);
    }

    /** At a table of the stand-in: a line takes the tools on its cells, 1 fires one at me (+15), a touch
     *  on my slot the other; the seat wins the round at 300; 继续 starts the next at once; 离开 after it
     *  goes back to the tables. */
    @Test
    public void tableRound() throws Exception {
        DdpTable.OPP_PERIOD = 300;
        Flow f = Flow.login("ddpplayer");
        mc = f.mc;
        try {
            f.sit(4, 0, 0);
            assertEquals(Constvar.GAME_DDP, MainCanvas.m_status);
            runUntil(() -> mc.m_ddp != null && !get0("isResetMap") && get0("b_canmove"));
            assertEquals(2, mc.m_spec_room_type);
            assertFalse(mc.m_firstgame);
            // the menu's 加为好友 picks the player on 251; back returns
            key(0x20000);
            tapAt(4, MainCanvas.SCREEN_HEIGHT - 34 - (Share.FONTH + 2) * 3 / 2);
            assertEquals(Constvar.GAME_DDP_USER, MainCanvas.m_status);
            assertEquals(mc.m_player[0].m_id, mc.m_userid);
            key(0x40000);
            assertEquals(Constvar.GAME_DDP, MainCanvas.m_status);
            board(ROW_MOVE);
            byte[][] tools = new byte[8][8];
            tools[3][0] = 2;
            tools[3][1] = 2;
            set(mc.m_ddp, "m_ToolsMap", tools);
            MainCanvas.m_random.setSeed(1);
            tap(4, 2);
            tap(3, 2);
            runUntil(() -> score0() == 9 && !get0("isWarShow") && !get0("m_breset") && !get0("b_candel"));
            key(0x2);
            runUntil(() -> score0() == 24);
            assertEquals(24, score());
            // the other by a touch on my slot, left of the board
            tapAt(26, MainCanvas.SCREEN_HEIGHT - 13);
            assertEquals(0, ((java.util.Vector<?>) get(mc.m_ddp, "m_ddpToolsToUse")).size());
            runUntil(() -> mc.m_ddp.m_state == CDdp.DS_OVER);
            runUntil(() -> mc.m_ddp.m_state == CDdp.DS_OVER);
            runUntil(() -> !mc.m_showwinlost);
            assertFalse((Boolean) get(mc.m_ddp, "m_bWin"));
            option(1);
            runUntil(() -> mc.m_ddp.m_state == CDdp.DS_PLAY);
            assertFalse(mc.m_bPrompt);
            assertEquals(0, score());
            runUntil(() -> mc.m_ddp.m_state == CDdp.DS_OVER);
            runUntil(() -> mc.m_ddp.m_state == CDdp.DS_OVER && !mc.m_showwinlost);
            option(2);
            assertEquals(Constvar.GAME_GAMEROOM_TAB, MainCanvas.m_status);
            assertNull(mc.m_ddp);
        } finally {
            f.close();
            DdpTable.OPP_PERIOD = 5000;
        }
    }

    boolean get0(String name) {
        try {
            return (Boolean) get(mc.m_ddp, name);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    int score0() {
        try {
            return score();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
