package lwf.dwddp;

import static lwf.dwddp.Flow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CcddTest {
    static final int ME = 20001, LEFT = 20002;
    static final String RANKS = "3456789TJQKA2", SUITS = "dchs";
    MainCanvas mc;
    NetClient net;
    CCdd c;
    /** The dealt hand as CCdd sorts it: by point, then suit. */
    List<Integer> hand;

    /** A table with no server: what the game sends stays in a client that never connects. */
    void newTable() {
        Robolectric.buildActivity(MainC.class).setup();
        mc = MidletCanvas.myCanva;
        net = new NetClient(mc, "", 0);
        c = new CCdd(mc, net, ME);
        c.init();
        for (int i = 0; i < 3; i++) {
            c.setPlayers(i, LEFT + i, false, true);
        }
    }

    /** "3d 4c Ts 2h": card codes 1..52, sorted by point then suit. */
    static List<Integer> codes(String cards) {
        List<Integer> l = new ArrayList<Integer>();
        for (String s : cards.split(" ")) {
            l.add(SUITS.indexOf(s.charAt(1)) * 13 + RANKS.indexOf(s.charAt(0)) + 1);
        }
        l.sort((a, b) -> (a - 1) % 13 * 4 + (a - 1) / 13 - ((b - 1) % 13 * 4 + (b - 1) / 13));
        return l;
    }

    void recv(int sub, int id, List<Integer> cards) {
        byte[] buf = new byte[6 + (cards == null ? 0 : cards.size())];
        buf[0] = (byte) sub;
        MainCanvas.appendInt(buf, 1, id);
        if (cards != null) {
            buf[5] = (byte) cards.size();
            for (int i = 0; i < cards.size(); i++) {
                buf[6 + i] = (byte) (int) cards.get(i);
            }
        }
        c.handleCommand(buf, buf.length);
    }

    /** A new round: my 13 cards; the left seat leads table (none: I lead); my turn. */
    void deal(String cards, String table) {
        c.reset();
        hand = codes(cards);
        byte[] buf = new byte[14];
        for (int i = 0; i < 13; i++) {
            buf[1 + i] = (byte) (int) hand.get(i);
        }
        c.handleCommand(buf, 14);
        recv(5, table == null ? ME : LEFT, null);
        if (table != null) {
            recv(6, LEFT, codes(table));
            recv(5, ME, null);
        }
    }

    /** Picks the cards with the cursor and fire, as the keys do, and plays (chuPai). */
    List<Integer> play(String cards) {
        for (int code : codes(cards)) {
            c.m_iCurPos = (byte) hand.indexOf(code);
            c.act();
        }
        return sent(() -> c.chuPai());
    }

    /** The cards of the play the action sent; [] for a pass, null when nothing was sent. */
    List<Integer> sent(Runnable action) {
        net.m_queue.clear();
        action.run();
        byte[] f = net.m_queue.poll();
        if (f == null) {
            return null;
        }
        assertEquals(6, f[10]);
        List<Integer> l = new ArrayList<Integer>();
        for (int i = 0; f[11] != 0 && i < f[12]; i++) {
            l.add((int) f[13 + i]);
        }
        return l;
    }

    static final String HAND = "3d 3c 3h 4s 5d 6d 7d 8c 8h Td Jd Qs 2c";

    /** What the code accepts as a lead on an empty table, and what forms no type. */
    @Test
    public void leadTypes() {
        newTable();
        Object[][] cases = {
            {"4s", true}, {"8c 8h", true}, {"3d 3c 3h", true}, {"3d 4s 5d 6d 7d", true},
            {"3d 5d 6d 7d Td", true}, {"3d 3c 3h 8c 8h", true}, {"3d 4s 5d 6d 2c", true},
            {"4s 8c", false}, {"3d 3c 8c 8h", false}, {"3d 3c 3h 4s", false}, {"4s 5d 6d", false},
            {"Td Jd Qs 2c 3d", false}, {"3d 4s 5d 6d 7d 8c", false},
        };
        for (Object[] t : cases) {
            deal(HAND, null);
            assertEquals((String) t[0], t[1], play((String) t[0]) != null);
        }
    }

    /** Following the left seat: same count and type, higher key card (point, then suit); a
     *  stronger five-card type beats a weaker one. */
    @Test
    public void beatRules() {
        newTable();
        Object[][] cases = {
            {"3s", "4s", true}, {"4d", "4s", true}, {"4h", "3d", false}, {"5h", "4s", false},
            {"7c 7h", "8c 8h", true}, {"8d 8s", "8c 8h", false}, {"3s", "8c 8h", false},
            {"4c 5h 6s 7s 8d", "4s 5d 6d 7d 8c", true}, {"4c 5h 6s 7s 8s", "4s 5d 6d 7d 8c", false},
            {"9c Tc Jh Qs Kc", "3d 5d 6d 7d Td", true}, {"3s 5s 6s 7s Ts", "3d 5d 6d 7d Td", false},
            {"4c 4h 4d 9c 9h", "3d 3c 3h 8c 8h", false}, {"4c 5c 7c 9c Jc", "3d 3c 3h 8c 8h", true},
            // the wrap straight 3-4-5-6-2 counts its 2
            {"Tc Jh Qh Kc Ah", "3d 4s 5d 6d 2c", true},
        };
        for (Object[] t : cases) {
            deal(HAND, (String) t[0]);
            assertEquals(t[0] + " by " + t[1], t[2], play((String) t[1]) != null);
        }
    }

    /** The hint's choice (tip), played as chosen: it beats the table, or it passes. */
    @Test
    public void hint() {
        newTable();
        String[][] cases = {
            {HAND, null, "3d"}, {HAND, "4h", "4s"},
            // a single skips the pairs and triples
            {HAND, "7h", "Td"}, {HAND, "7c 7h", "8c 8h"}, {HAND, "Kh Ks", ""},
            // a straight: the wrap ones are tried first
            {HAND, "3s 4c 5h 6s 7s", "3d 4s 5d 6d 2c"},
            // a full house beaten by a straight flush that wraps: five cards, 6 or A, never both
            {"3d 4d 5d 6d 7h 8s 9s Tc Jh Qs Kc Ad 2d", "8c 8h 8d 9c 9h", "3d 4d 5d 6d 2d"},
        };
        for (String[] t : cases) {
            deal(t[0], t[1]);
            List<Integer> l = sent(() -> c.tip());
            if (l == null) {
                l = sent(() -> c.chuPai());
            }
            assertEquals(t[1], t[2].isEmpty() ? new ArrayList<Integer>() : codes(t[2]), l);
        }
    }

    /** From the hall to the result and back: sit, 托管 plays the round, continue, then leave. */
    @Test
    public void roundFromHallToResult() throws Exception {
        Flow f = Flow.login("cddplayer");
        try {
            f.sit(3, 0, 0);
            assertEquals(Constvar.GAME_CDD, MainCanvas.m_status);
            runUntil(() -> f.mc.m_cdd != null && f.mc.m_cdd.m_dsStatus == CCdd.DS_PLAYING);
            assertEquals(13, f.mc.m_cdd.m_nMeHandNum);
            Share.bTuoguan = true;
            runUntil(() -> f.mc.m_cdd.m_dsStatus == CCdd.DS_OVER && !f.mc.m_showwinlost);
            assertEquals(CCdd.DS_OVER, f.mc.m_cdd.m_dsStatus);
            assertEquals(f.mc.m_cdd.isWin(), f.mc.m_cdd.m_nMeHandNum == 0);
            assertTrue(f.mc.m_cdd.getTotalgold() > 0);
            // 继续: the next round starts and the waiting prompt goes
            f.mc.pointerPressed(315, 443);
            f.mc.pointerReleased(315, 443);
            runUntil(() -> f.mc.m_cdd.m_dsStatus == CCdd.DS_PLAYING);
            assertFalse(f.mc.m_bPrompt);
            assertEquals(13, f.mc.m_cdd.m_nMeHandNum);
            Share.bTuoguan = true;
            runUntil(() -> f.mc.m_cdd.m_dsStatus == CCdd.DS_OVER && !f.mc.m_showwinlost);
            // 离开: back to the tables, the game freed
            f.mc.pointerPressed(485, 443);
            f.mc.pointerReleased(485, 443);
            assertEquals(Constvar.GAME_GAMEROOM_TAB, MainCanvas.m_status);
            assertNull(f.mc.m_cdd);
        } finally {
            f.close();
        }
    }
}
