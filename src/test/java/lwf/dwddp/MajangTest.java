package lwf.dwddp;

import static lwf.dwddp.Flow.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MajangTest {
    static final int ME = 20001, RIVAL = 20002;
    static final int FIRE = 0x10000, RIGHT = 0x4000;
    /** Keys 0, 1, 2, 3, 7, 8: 过 吃 碰 杠 听 胡 */
    static final int PASS = 1, CHI = 2, PENG = 4, GANG = 8, TING = 0x80, HU = 0x100;
    MainCanvas mc;
    Majang mj;

    /** A table with no server: what the game sends stays in the client's queue. */
    void newTable() {
        Robolectric.buildActivity(MainC.class).setup();
        mc = MidletCanvas.myCanva;
        mc.m_uiMe.m_id = ME;
        mc.m_player[0] = new UserInfo();
        mc.m_player[0].m_id = RIVAL;
        mj = new Majang(mc, mc.m_netclient, ME);
        mj.init();
    }

    void recv(int uid, int sub, int... b) {
        byte[] buf = new byte[5 + b.length];
        MainCanvas.appendInt(buf, 0, uid);
        buf[4] = (byte) sub;
        for (int i = 0; i < b.length; i++) {
            buf[5 + i] = (byte) b[i];
        }
        mj.handleCommand(buf, buf.length);
    }

    /** A new round with my 13 tiles; the queue is emptied. */
    void deal(int... hand) {
        mj.reset();
        recv(ME, 1, hand);
        mc.m_netclient.m_queue.clear();
    }

    void keys(int... bits) {
        for (int b : bits) {
            mc.m_key_push = b;
            mj.handleKey();
        }
        mc.m_key_push = 0;
    }

    /** The game's messages since the last call, from the sub-command on, e.g. "[5, 3, 4, 5]". */
    String sent() {
        StringBuilder sb = new StringBuilder();
        for (byte[] f : mc.m_netclient.m_queue) {
            sb.append(Arrays.toString(Arrays.copyOfRange(f, 10, f.length)));
        }
        mc.m_netclient.m_queue.clear();
        return sb.toString();
    }

    static final int[] HAND = {1, 2, 4, 5, 17, 17, 29, 29, 29, 31, 32, 33, 34};

    /** The seat discards y and my turn offers claims: what each key sends, or refuses. */
    @Test
    public void claimsOnTheSeatsDiscard() {
        newTable();
        Object[][] cases = {
            // discard, flags (chi peng gang ting hu), keys, sent
            {3, new int[] {1, 0, 0, 0, 0}, new int[] {CHI, RIGHT, FIRE}, "[5, 3, 2, 4]"},
            {3, new int[] {1, 0, 0, 0, 0}, new int[] {CHI, FIRE}, "[5, 3, 2, 1]"},
            {6, new int[] {1, 0, 0, 0, 0}, new int[] {CHI}, "[5, 6, 5, 4]"},
            {17, new int[] {0, 1, 0, 0, 0}, new int[] {PENG}, "[6, 17]"},
            // offered only 吃: 碰 and 杠 are refused, nothing goes out
            {3, new int[] {1, 0, 0, 0, 0}, new int[] {PENG, GANG}, ""},
            {29, new int[] {0, 1, 1, 0, 0}, new int[] {GANG}, "[7, 29]"},
            {3, new int[] {1, 0, 0, 0, 1}, new int[] {HU}, "[9, 3]"},
            // 过 asks for my tile
            {3, new int[] {1, 0, 0, 0, 0}, new int[] {PASS}, "[3]"},
        };
        for (Object[] c : cases) {
            deal(HAND);
            recv(RIVAL, 3, 35, 0, 0, 0, 0, 0);
            recv(RIVAL, 4, (Integer) c[0]);
            recv(ME, 2, (int[]) c[1]);
            assertEquals("no draw asked while claims are offered", "", sent());
            keys((int[]) c[2]);
            assertEquals(c[0] + " " + Arrays.toString((int[]) c[2]), c[3], sent());
        }
    }

    /** I draw t with gang/ting/hu offered: what keys and 托管 send. */
    @Test
    public void opsOnTheDrawnTile() {
        newTable();
        Object[][] cases = {
            // drawn, flags, keys, sent; a fifth field: 听 declared before the draw
            {29, new int[] {0, 0, 1, 0, 0}, new int[] {GANG}, "[7, 29]"},
            // 听, then the discard goes out as 听
            {35, new int[] {0, 0, 0, 1, 0}, new int[] {TING, FIRE}, "[8, 35]"},
            {3, new int[] {0, 0, 0, 1, 1}, new int[] {HU}, "[9, 3]"},
            // 托管 with the op panel up discards the drawn tile
            {35, new int[] {0, 0, 0, 1, 0}, null, "[4, 35]"},
            // after 听: a draw that doesn't win goes out by itself; one that does offers only 胡
            {36, new int[] {0, 0, 0, 0, 0}, new int[0], "[4, 36]", true},
            {3, new int[] {0, 0, 0, 0, 1}, new int[] {TING, HU}, "[9, 3]", true},
        };
        for (Object[] c : cases) {
            deal(HAND);
            recv(ME, 2, 0, 0, 0, 0, 0);
            assertEquals("[3]", sent());
            if (c.length > 4) {
                recv(ME, 8);
            }
            int[] flags = (int[]) c[1];
            recv(ME, 3, (Integer) c[0], flags[0], flags[1], flags[2], flags[3], flags[4]);
            if (c[2] == null) {
                Share.bTuoguan = true;
                mj.autoPlay();
            } else {
                keys((int[]) c[2]);
            }
            assertEquals(c[0] + " " + Arrays.toString(flags), c[3], sent());
        }
        // two gangs to choose from: 托管 while choosing discards the drawn tile, and the choice is over
        deal(1, 2, 4, 5, 17, 17, 17, 17, 29, 29, 29, 31, 32);
        recv(ME, 2, 0, 0, 0, 0, 0);
        recv(ME, 3, 29, 0, 0, 1, 0, 0);
        keys(GANG);
        sent();
        Share.bTuoguan = true;
        mj.autoPlay();
        Share.bTuoguan = false;
        assertEquals("[4, 29]", sent());
        recv(ME, 2, 0, 0, 0, 0, 0);
        sent();
        recv(ME, 3, 35, 0, 0, 0, 0, 0);
        keys(FIRE);
        assertEquals("[4, 35]", sent());
    }

    /** The HU message: winner, hand, fans (names separated by '|', one may lead), totals, players; and 流局. */
    byte[] hu(int winner, String fans, int fan, int gold) {
        byte[] b = new byte[200];
        MainCanvas.appendInt(b, 0, winner);
        b[4] = 9;
        b[5] = 3;
        b[6] = 2;
        b[7] = b[8] = 3;
        b[9] = (byte) fans.replaceFirst("^\\|", "").split("\\|").length;
        MainCanvas.appendShort(b, 10, fans.length() * 2);
        MainCanvas.appendString(b, 12, fans);
        int p = 12 + fans.length() * 2;
        MainCanvas.appendInt(b, p, fan);
        MainCanvas.appendInt(b, p + 4, fan);
        MainCanvas.appendInt(b, p + 8, gold);
        int[] ids = {ME, RIVAL}, money = {5000 + gold, 5000 - gold};
        for (int i = 0; i < 2; i++) {
            MainCanvas.appendInt(b, p + 12 + i * 13, ids[i]);
            MainCanvas.appendInt(b, p + 16 + i * 13, winner == ME ? money[i] : money[1 - i]);
        }
        return b;
    }

    @Test
    public void results() throws Exception {
        newTable();
        java.lang.reflect.Field names = Majang.class.getDeclaredField("m_hufans");
        names.setAccessible(true);
        Object[][] cases = {
            {ME, "清一色|门前清", 26, true, 5260},
            {RIVAL, "自摸", 1, false, 4990},
            {ME, "|清一色|门前清", 26, true, 5260},
        };
        for (Object[] c : cases) {
            deal(HAND);
            byte[] b = hu((Integer) c[0], (String) c[1], (Integer) c[2], (Integer) c[2] * 10);
            mj.handleCommand(b, b.length);
            assertTrue(mj.isTurnOver());
            assertEquals(c[3], mj.isWin());
            assertArrayEquals(((String) c[1]).replaceFirst("^\\|", "").split("\\|"), (String[]) names.get(mj));
            assertEquals(c[2], mj.getTotalFan());
            assertEquals(c[4], mc.m_uiMe.m_money);
            assertEquals(Constvar.GAME_MAHJONG, MainCanvas.m_status);
            assertTrue(mc.m_showwinlost);
        }
        deal(HAND);
        recv(ME, 10, 2, 31, 31);
        assertTrue(mj.isDraw());
        assertEquals(0, mj.getTotalGold());
    }

    /** From the hall: sit, 托管 plays a round to its end, continue into another, leave. */
    @Test
    public void roundsFromHallToTables() throws Exception {
        Flow f = Flow.login("mjplayer");
        try {
            f.sit(1, 0, 0);
            assertEquals(Constvar.GAME_MAHJONG, MainCanvas.m_status);
            runUntil(() -> f.mc.m_mahjong != null && f.mc.m_mahjong.isTurn());
            assertFalse(f.mc.m_firstgame);
            Share.bTuoguan = true;
            runUntil(() -> f.mc.m_mahjong.isTurnOver());
            assertTrue(f.mc.m_mahjong.isDraw());
            // a key ends the splash; 继续 by touch waits for the next deal
            f.mc.keyPressed(0x2000);
            runUntil(() -> !f.mc.m_showwinlost);
            f.mc.pointerPressed(315, 443);
            f.mc.pointerReleased(315, 443);
            runUntil(() -> !f.mc.m_mahjong.isTurnOver());
            assertFalse(f.mc.m_firstgame);
            Share.bTuoguan = true;
            runUntil(() -> f.mc.m_mahjong.isTurnOver());
            f.mc.keyPressed(0x2000);
            runUntil(() -> !f.mc.m_showwinlost);
            f.mc.keyPressed(0x40000);
            runUntil(() -> MainCanvas.m_status == Constvar.GAME_GAMEROOM_TAB);
            assertNull(f.mc.m_mahjong);
        } finally {
            f.close();
        }
    }
}
