package lwf.dwddp;

import static lwf.dwddp.Flow.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoudzTest {
    static final int ME = 20001, LEFT = 20002, RIGHT = 20003;
    MainCanvas mc;
    Doudz d;

    /** A table with no server: what the game sends stays in the client's queue. */
    void newTable() {
        Robolectric.buildActivity(MainC.class).setup();
        mc = MidletCanvas.myCanva;
        d = new Doudz(mc, mc.m_netclient, ME);
        d.init(1);
        d.setPlayers(0, LEFT, false, true);
        d.setPlayers(1, RIGHT, false, false);
    }

    /** The byte of each point; the k-th card of a point gets suit k. */
    static byte[] codes(int... points) {
        byte[] c = new byte[points.length];
        int[] seen = new int[18];
        for (int i = 0; i < points.length; i++) {
            int p = points[i];
            c[i] = (byte) (p >= 16 ? p + 37 : seen[p]++ * 13 + p - 2);
        }
        return c;
    }

    void recv(int sub, int id, byte[] cards, int... tail) {
        byte[] buf = new byte[6 + cards.length + tail.length];
        buf[0] = (byte) sub;
        MainCanvas.appendInt(buf, 1, id);
        int n = id == 0 ? 1 : 5;
        System.arraycopy(cards, 0, buf, n, cards.length);
        for (int i = 0; i < tail.length; i++) {
            buf[n + cards.length + i] = (byte) tail[i];
        }
        d.handleCommand(buf, buf.length);
    }

    /** A new round: 17 cards dealt, LEFT made lord (or me, taking the rest as the bottom). */
    void deal(boolean meLord, int... hand) {
        d.reset();
        byte[] c = codes(hand);
        byte[] buf = new byte[19];
        System.arraycopy(c, 0, buf, 1, 17);
        d.handleCommand(buf, 19);
        byte[] bottom = meLord ? java.util.Arrays.copyOfRange(c, 17, 20) : new byte[] {50, 51, 52};
        recv(3, meLord ? ME : LEFT, bottom, 1);
    }

    /** LEFT plays points, then it is my turn. */
    void leftPlays(int... points) {
        byte[] c = codes(points);
        byte[] buf = new byte[6 + c.length];
        buf[0] = 6;
        MainCanvas.appendInt(buf, 1, LEFT);
        buf[5] = (byte) c.length;
        System.arraycopy(c, 0, buf, 6, c.length);
        d.handleCommand(buf, buf.length);
    }

    void myTurn() {
        recv(5, ME, new byte[0]);
    }

    /** Selects the cards of these points as a finger would, presses 出牌; the cards sent, or null. */
    byte[] play(int... points) throws Exception {
        java.lang.reflect.Method select = Doudz.class.getDeclaredMethod("selectPaiPoint", int.class);
        select.setAccessible(true);
        for (int p : points) {
            select.invoke(d, p);
        }
        return press(0);
    }

    /** A play-bar button (0 出牌, 1 提示); the cards of a play that went out, or null. */
    byte[] press(int item) {
        int before = mc.m_netclient.m_queue.size();
        d.xmlChupai(item);
        byte[] last = null;
        for (byte[] f : mc.m_netclient.m_queue) {
            last = f;
        }
        if (mc.m_netclient.m_queue.size() == before || last[10] != 6 || last[11] != 1) {
            return null;
        }
        return java.util.Arrays.copyOfRange(last, 13, 13 + last[12]);
    }

    static byte[] sorted(byte[] b) {
        byte[] c = b.clone();
        java.util.Arrays.sort(c);
        return c;
    }

    static final int[] HAND = {3, 3, 3, 4, 5, 5, 6, 7, 8, 9, 9, 9, 9, 11, 13, 16, 17};

    /** What the code accepts as a lead: each type, and what forms none. */
    @Test
    public void leadTypes() throws Exception {
        newTable();
        Object[][] cases = {
            {new int[] {4}, true}, {new int[] {5, 5}, true}, {new int[] {3, 3, 3, 4}, true},
            {new int[] {3, 3, 3, 5, 5}, true}, {new int[] {4, 5, 6, 7, 8}, true}, {new int[] {5, 6, 7, 8}, false},
            {new int[] {9, 9, 9, 9}, true}, {new int[] {16, 17}, true}, {new int[] {9, 9, 9, 9, 4, 6}, true},
            {new int[] {3, 4}, false}, {new int[] {3, 3, 5, 5}, false}, {new int[] {16, 4}, false},
            // four with two needs no triple beside it
            {new int[] {9, 9, 9, 9, 3, 3, 3, 4, 6}, false},
        };
        for (Object[] c : cases) {
            deal(false, HAND);
            myTurn();
            assertEquals(java.util.Arrays.toString((int[]) c[0]), c[1], play((int[]) c[0]) != null);
        }
    }

    /** Following: same type and count and higher, a bomb over the rest, the rocket over all. */
    @Test
    public void beatRules() throws Exception {
        newTable();
        Object[][] cases = {
            {new int[] {4, 4}, new int[] {5, 5}, true}, {new int[] {6, 6}, new int[] {5, 5}, false},
            {new int[] {4}, new int[] {5, 5}, false}, {new int[] {10}, new int[] {11}, true},
            {new int[] {3, 4, 5, 6, 7}, new int[] {4, 5, 6, 7, 8}, true},
            {new int[] {3, 4, 5, 6, 7, 8}, new int[] {4, 5, 6, 7, 8}, false},
            {new int[] {14, 14}, new int[] {9, 9, 9, 9}, true}, {new int[] {10, 10, 10, 10}, new int[] {9, 9, 9, 9}, false},
            {new int[] {8, 8, 8, 8}, new int[] {16, 17}, true}, {new int[] {15}, new int[] {17}, true},
        };
        for (Object[] c : cases) {
            deal(false, HAND);
            leftPlays((int[]) c[0]);
            myTurn();
            assertEquals(java.util.Arrays.toString((int[]) c[0]) + " by " + java.util.Arrays.toString((int[]) c[1]),
                    c[2], play((int[]) c[1]) != null);
        }
    }

    /** The whole hand of the lord at once: ten pairs in a row, twenty cards. */
    @Test
    public void twentyCardPlay() throws Exception {
        newTable();
        deal(true, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12);
        myTurn();
        d.selectAll();
        assertEquals(20, press(0).length);
    }

    /** The hint picks the lowest play that beats the table, and passes when none does; so does 托管,
     *  also where the hint's pick can't go out (a triple with no single to go with it). */
    @Test
    public void hint() throws Exception {
        newTable();
        Object[][] cases = {
            {new int[] {6}, codes(7)}, {new int[] {3, 3}, codes(5, 5)},
            // a straight that starts at the hand's last possible card
            {new int[] {9, 10, 11, 12, 13}, codes(10, 11, 12, 13, 14), new int[] {3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 10, 11, 12, 13, 14}},
        };
        for (Object[] c : cases) {
            deal(false, c.length > 2 ? (int[]) c[2] : HAND);
            leftPlays((int[]) c[0]);
            myTurn();
            byte[] sent = press(1) != null ? null : press(0);
            assertArrayEquals(java.util.Arrays.toString((int[]) c[0]), sorted((byte[]) c[1]), sorted(sent));
        }
        deal(false, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 9, 10, 10);
        leftPlays(6, 6, 6, 3);
        myTurn();
        mc.m_netclient.m_queue.clear();
        Share.bTuoguan = true;
        d.autoPlay();
        Share.bTuoguan = false;
        byte[] pass = mc.m_netclient.m_queue.poll();
        assertEquals(6, pass[10]);
        assertEquals(0, pass[11]);
    }

    /** A full table refuses the seat; a player leaving the table is named on it. */
    @Test
    public void tableRefusedAndLeft() throws Exception {
        Flow f = Flow.login("ddzleave");
        try {
            f.sit(0, 0, 5);
            assertEquals(Constvar.GAME_GAMEROOM_TAB, MainCanvas.m_status);
            assertEquals(Constvar.PROMPT_ROOM_FULL, f.mc.m_iPrompt);
            f.mc.cancelPrompt();
            f.mc.m_sendcmd.reqJoinTable(0);
            runUntil(() -> f.mc.m_ddz != null);
            byte[] left = new byte[4];
            MainCanvas.appendInt(left, 0, f.mc.m_player[0].m_id);
            f.mc.recvMessage(Constvar.MSG_SERVER_LEAVE_GAME, left);
            assertEquals(f.mc.m_player[0].m_nick + "离开", f.mc.m_leaveNick);
        } finally {
            f.close();
        }
    }

    /** From the hall to the result: sit, bid 3, let 托管 play the round out. */
    @Test
    public void roundFromHallToResult() throws Exception {
        Flow f = Flow.login("ddzplayer");
        try {
            f.sit(0, 0, 0);
            assertEquals(Constvar.GAME_DDZ, MainCanvas.m_status);
            runUntil(() -> f.mc.m_ddz != null && f.main.findViewById(R.id.doudizhu_button_cmd3).isShown());
            f.main.findViewById(R.id.doudizhu_button_cmd3).performClick();
            runUntil(() -> f.mc.m_ddz.m_dsStatus == 3);
            assertEquals(0, f.mc.m_ddz.m_iLord);
            Share.bTuoguan = true;
            runUntil(() -> f.mc.m_ddz.m_dsStatus == 6);
            assertEquals(6, f.mc.m_ddz.m_dsStatus);
            assertTrue(f.mc.m_ddz.isWin());
            // 900 came before the result: the money now
            assertEquals(5000 + f.mc.m_ddz.getTotalgold(), f.mc.m_uiMe.m_money);
            // the effect ends, then the bar offers continue and leave
            runUntil(() -> f.main.findViewById(R.id.doudizhu_button_jixu).isShown());
            assertFalse(f.mc.m_showwinlost);
            assertTrue(f.main.findViewById(R.id.doudizhu_button_jixu).isShown());
        } finally {
            f.close();
        }
    }
}
