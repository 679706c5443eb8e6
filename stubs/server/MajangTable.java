package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The stand-in's two-player mahjong table (game type 2): the user against its seat others[0].
 * Every message on 121 is [int userid][byte sub] then the sub's fields, as Majang.handleCommand
 * reads them and its req* methods write them. Tiles are color*10+number: 万 1-9, 条 11-19,
 * 筒 21-29, 东南西北中发白 31-37. It deals 136 tiles at random, keeps the user's hand and melds
 * from the user's moves, plays its seat plainly (draws and discards its lowest tile, never claims)
 * and ends the round with a win when the user declares a winning hand, or a draw when the wall
 * runs out.
 */
public class MajangTable extends Table {
    // sub-commands (Majang.MAHJONG_*)
    static final int PAI = 1, TURN = 2, CATCH = 3, THROW = 4, CHI = 5, PENG = 6, GANG = 7, TING = 8, HU = 9,
            DRAW = 10;
    // meld kinds (Majang.KE_*)
    static final int KE_CHI = 1, KE_PENG = 2, KE_MINGANG = 3, KE_ANGANG = 4;
    /** 每番金币 */
    static final int GOLD_PER_FAN = 10;

    /** Shuffles the wall: at random, or the same way each run after a play file's seed step. */
    static final Random RND = new Random();
    /** 牌墙: drawn from the front, a gang's replacement from the back. */
    final List<Integer> m_wall = new ArrayList<Integer>();
    /** The user's concealed tiles (with the drawn one) and the seat's hand. */
    final List<Integer> m_hand = new ArrayList<Integer>();
    final List<Integer> m_rival = new ArrayList<Integer>();
    /** The user's melds: {kind, tile} or {KE_CHI, claimed, p1, p2}. */
    final List<int[]> m_melds = new ArrayList<int[]>();
    /** The seat's last discard while the user may still claim it, else 0. */
    int m_rivalDiscard;
    boolean m_ting;
    boolean m_over;
    /** 经验: the user's and the seat's, gained by the score of the rounds won at this table. */
    final int[] m_exp = new int[2];

    public MajangTable(StandInServer.Conn conn, int me, StandInServer.Account[] others) {
        super(conn, me, others);
    }

    public int gameMessage() {
        return 121;
    }

    /** 发牌: 13 each; the user's turn comes first. */
    public void start() throws IOException {
        m_wall.clear();
        for (int color = 0; color < 4; color++) {
            for (int number = 1; number <= (color == 3 ? 7 : 9); number++) {
                for (int k = 0; k < 4; k++) {
                    m_wall.add(color * 10 + number);
                }
            }
        }
        Collections.shuffle(m_wall, RND);
        m_hand.clear();
        m_rival.clear();
        m_melds.clear();
        m_rivalDiscard = 0;
        m_ting = false;
        m_over = false;
        for (int i = 0; i < 13; i++) {
            m_hand.add(m_wall.remove(0));
            m_rival.add(m_wall.remove(0));
        }
        send(tiles(msg(me, PAI), m_hand));
        send(flags(msg(me, TURN), false, false, false, false, false));
    }

    public void onMessage(Wire.In in) throws IOException {
        in.i();
        int sub = in.b();
        if (m_over) {
            return;
        }
        switch (sub) {
            case CATCH: // 摸牌
                if (!holding()) {
                    userDraw(false);
                }
                break;
            case THROW: // 出牌 (not sent back)
            case TING: { // 听: the discard, then [me][8] back: only that sets the user's ting
                take(in.b(), 1);
                if (sub == TING) {
                    m_ting = true;
                    send(msg(me, TING));
                }
                rivalPlays();
                break;
            }
            case CHI: { // 吃 the seat's discard with two of the hand (not sent back); a discard follows
                int claimed = in.b(), p1 = in.b(), p2 = in.b();
                take(p1, 1);
                take(p2, 1);
                m_melds.add(new int[] {KE_CHI, claimed, p1, p2});
                m_rivalDiscard = 0;
                break;
            }
            case PENG: { // 碰 (not sent back); a discard follows
                int t = in.b();
                take(t, 2);
                m_melds.add(new int[] {KE_PENG, t});
                m_rivalDiscard = 0;
                break;
            }
            case GANG: { // 杠 (not sent back): the client waits for its replacement tile unasked
                int t = in.b();
                if (holding()) {
                    int[] peng = null;
                    for (int[] m : m_melds) {
                        if (m[0] == KE_PENG && m[1] == t) {
                            peng = m;
                        }
                    }
                    if (peng != null) { // 加杠
                        take(t, 1);
                        peng[0] = KE_MINGANG;
                    } else { // 暗杠
                        take(t, 4);
                        m_melds.add(new int[] {KE_ANGANG, t});
                    }
                } else { // 明杠 on the seat's discard
                    take(t, 3);
                    m_melds.add(new int[] {KE_MINGANG, t});
                    m_rivalDiscard = 0;
                }
                userDraw(true);
                break;
            }
            case HU: { // 胡 with the drawn tile, or with the seat's discard
                int t = in.b();
                boolean self = holding();
                List<Integer> tiles = new ArrayList<Integer>(m_hand);
                if (!self) {
                    tiles.add(t);
                }
                if ((self || t == m_rivalDiscard) && isWin(counts(tiles))) {
                    win(t, tiles, self);
                } else {
                    System.out.println("stand-in: mahjong: not a winning hand " + tiles);
                }
                break;
            }
        }
    }

    /** True while the user holds a drawn (or claimed) tile and must discard. */
    boolean holding() {
        return m_hand.size() + 3 * m_melds.size() == 14;
    }

    void take(int t, int n) {
        for (int i = 0; i < n; i++) {
            if (!m_hand.remove(Integer.valueOf(t))) {
                System.out.println("stand-in: mahjong: the user holds no " + t);
            }
        }
    }

    /** The user's draw (or a gang's replacement): [me][3][tile][chi 0, peng 0, gang, ting, hu]. */
    void userDraw(boolean replacement) throws IOException {
        if (m_wall.isEmpty()) {
            draw();
            return;
        }
        int t = replacement ? m_wall.remove(m_wall.size() - 1) : m_wall.remove(0);
        m_rivalDiscard = 0;
        m_hand.add(t);
        int[] c = counts(m_hand);
        boolean gang = false;
        for (int i = 0; i < c.length; i++) {
            gang |= c[i] == 4;
        }
        for (int[] m : m_melds) {
            gang |= m[0] == KE_PENG && c[m[1]] > 0;
        }
        send(flags(msg(me, CATCH).b(t), false, false, gang && !m_ting, !m_ting && canTing(c), isWin(c)));
    }

    /** The seat's turn: turn, draw, discard its lowest tile; then the user's turn with what the
     *  user may do with that tile. */
    void rivalPlays() throws IOException {
        if (m_wall.isEmpty()) {
            draw();
            return;
        }
        int seat = others[0].id;
        send(flags(msg(seat, TURN), false, false, false, false, false));
        int x = m_wall.remove(0);
        m_rival.add(x);
        send(flags(msg(seat, CATCH).b(x), false, false, false, false, false));
        Integer y = Collections.min(m_rival);
        m_rival.remove(y);
        send(msg(seat, THROW).b(y));
        m_rivalDiscard = y;
        int[] c = counts(m_hand);
        boolean chi = y < 30 && (y % 10 >= 3 && c[y - 2] > 0 && c[y - 1] > 0
                || y % 10 >= 2 && y % 10 <= 8 && c[y - 1] > 0 && c[y + 1] > 0
                || y % 10 <= 7 && c[y + 1] > 0 && c[y + 2] > 0);
        boolean peng = c[y] >= 2, gang = c[y] >= 3;
        c[y]++;
        send(flags(msg(me, TURN), chi && !m_ting, peng && !m_ting, gang && !m_ting, false, isWin(c)));
    }

    /** 流局: [me][10][n][the seat's hand]. */
    void draw() throws IOException {
        m_over = true;
        send(tiles(msg(me, DRAW).b(m_rival.size()), m_rival));
    }

    /** 和牌: the winner's hand, the fans, the totals, both players' money/experience/level, the
     *  loser's hand and the item id (none). */
    void win(int t, List<Integer> tiles, boolean self) throws IOException {
        m_over = true;
        List<String> names = new ArrayList<String>();
        int fan = fans(tiles, self, names);
        int gold = fan * GOLD_PER_FAN;
        StandInServer.Account user = conn.m_me, seat = others[0];
        user.money += gold;
        seat.money -= gold;
        m_exp[0] += fan;
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append(sb.length() > 0 ? "|" : "").append(name); // entries are separated by '|' (Majang.getFans)
        }
        Wire.Out out = tiles(msg(me, HU).b(t).b(tiles.size()), tiles).b(names.size()).str(sb.toString())
                .i(fan).i(fan).i(gold)
                .i(user.id).i(user.money).i(m_exp[0]).b(m_exp[0] / 100)
                .i(seat.id).i(seat.money).i(m_exp[1]).b(m_exp[1] / 100)
                .b(m_rival.size());
        send(tiles(out, m_rival).s(0));
    }

    /** 番种 of a winning hand (the concealed tiles with the winning one, and the melds). */
    int fans(List<Integer> tiles, boolean self, List<String> names) {
        int[] all = counts(tiles);
        boolean concealed = true, chi = false;
        for (int[] m : m_melds) {
            concealed &= m[0] == KE_ANGANG;
            chi |= m[0] == KE_CHI;
            if (m[0] == KE_CHI) {
                all[m[1]]++;
                all[m[2]]++;
                all[m[3]]++;
            } else {
                all[m[1]] += 3;
            }
        }
        boolean[] suit = new boolean[3];
        boolean honour = false, yao = false;
        for (int i = 1; i < all.length; i++) {
            if (all[i] > 0 && i > 30) {
                honour = true;
            } else if (all[i] > 0) {
                suit[i / 10] = true;
                yao |= i % 10 == 1 || i % 10 == 9;
            }
        }
        int suits = (suit[0] ? 1 : 0) + (suit[1] ? 1 : 0) + (suit[2] ? 1 : 0);
        int total = 0;
        if (suits == 0) {
            total += fan(names, "字一色", 64);
        } else if (suits == 1) {
            total += honour ? fan(names, "混一色", 6) : fan(names, "清一色", 24);
        }
        if (!honour && !yao) {
            total += fan(names, "断幺", 2);
        }
        boolean pungs = !chi;
        int pairs = 0;
        for (int n : counts(tiles)) {
            pungs &= n == 0 || n == 2 || n == 3;
            pairs += n == 2 ? 1 : 0;
        }
        if (pungs && pairs == 1) {
            total += fan(names, "碰碰和", 6);
        }
        if (concealed) {
            total += self ? fan(names, "不求人", 4) : fan(names, "门前清", 2);
        } else if (self) {
            total += fan(names, "自摸", 1);
        }
        if (m_ting) {
            total += fan(names, "报听", 2);
        }
        for (int[] m : m_melds) {
            if (m[0] == KE_MINGANG) {
                total += fan(names, "明杠", 1);
            } else if (m[0] == KE_ANGANG) {
                total += fan(names, "暗杠", 2);
            }
        }
        if (names.isEmpty()) {
            total += fan(names, "无番和", 8);
        }
        return total;
    }

    /** One fan entry; the client shows the names two to a row, 80 px apart, and only the total. */
    static int fan(List<String> names, String name, int n) {
        names.add(name);
        return n;
    }

    /** Tile counts by code (38 slots, as Majang's m_paiModel2). */
    static int[] counts(List<Integer> tiles) {
        int[] c = new int[38];
        for (int t : tiles) {
            c[t]++;
        }
        return c;
    }

    /** 和: the tiles make sets (pungs or runs) and one pair; the melds are the other sets. */
    static boolean isWin(int[] c) {
        for (int p = 1; p < c.length; p++) {
            if (c[p] >= 2) {
                c[p] -= 2;
                boolean ok = sets(c, 1);
                c[p] += 2;
                if (ok) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean sets(int[] c, int i) {
        while (i < c.length && c[i] == 0) {
            i++;
        }
        if (i == c.length) {
            return true;
        }
        boolean ok = false;
        if (c[i] >= 3) {
            c[i] -= 3;
            ok = sets(c, i);
            c[i] += 3;
        }
        if (!ok && i < 30 && i % 10 <= 7 && c[i + 1] > 0 && c[i + 2] > 0) {
            c[i]--;
            c[i + 1]--;
            c[i + 2]--;
            ok = sets(c, i);
            c[i]++;
            c[i + 1]++;
            c[i + 2]++;
        }
        return ok;
    }

    /** 听: some discard leaves a hand that one more tile makes a win. */
    static boolean canTing(int[] c) {
        for (int d = 1; d < c.length; d++) {
            if (c[d] == 0) {
                continue;
            }
            c[d]--;
            boolean ok = false;
            for (int w = 1; w < c.length && !ok; w++) {
                if (w % 10 != 0 && c[w] < 4) {
                    c[w]++;
                    ok = isWin(c);
                    c[w]--;
                }
            }
            c[d]++;
            if (ok) {
                return true;
            }
        }
        return false;
    }

    Wire.Out msg(int userid, int sub) {
        return new Wire.Out().i(userid).b(sub);
    }

    static Wire.Out tiles(Wire.Out out, List<Integer> tiles) {
        List<Integer> sorted = new ArrayList<Integer>(tiles);
        Collections.sort(sorted);
        for (int t : sorted) {
            out.b(t);
        }
        return out;
    }

    /** The five claim flags: chi, peng, gang, ting, hu (1 = allowed). */
    static Wire.Out flags(Wire.Out out, boolean chi, boolean peng, boolean gang, boolean ting, boolean hu) {
        return out.b(chi ? 1 : 0).b(peng ? 1 : 0).b(gang ? 1 : 0).b(ting ? 1 : 0).b(hu ? 1 : 0);
    }
}
