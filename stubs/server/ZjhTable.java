package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * STAND-IN: a Zha Jin Hua (炸金花) table of the stand-in server, on message 170 (CZjh's
 * handleCommand). Seat 0 is the user, seat 1 is others[0] (the client's left, m_player[0]), seat 2
 * others[1] (right, m_player[1]); turns go me -> right -> left. Each seat antes BASE, the turn
 * pays the stake (double once a seat has looked), a raise lifts the stake first. Once a seat's
 * total reaches LIMIT every other seat gets one more turn, then the hands are opened. The deal
 * passes round the table, the user's seat dealing first; the seat after the dealer acts first. The
 * stand-in's seats always call and never look.
 */
public class ZjhTable extends Table {
    static final int FAPAI = 1, KAIJU = 2, TURN = 3, FANPAI = 4, LOST = 5, BET = 6, FOLLOW = 7, KAIPAI = 8,
            OVER = 9;
    /** 底注 and the four raises the client offers */
    static final int BASE = 10;
    static final int[] RAISES = { 10, 20, 50, 100 };
    /** 封顶: what one seat may put in before the hands are opened */
    static final int LIMIT = 500;

    final Random m_random = new Random();
    final int n;
    int[][] m_hand;
    boolean[] m_looked, m_folded;
    int[] m_staked;
    int m_stake, m_pot, m_turn;
    /** the seat that reached the limit first, or -1 */
    int m_limitSeat;
    /** the seat that went over the limit last, for the TURN's flag, or -1 */
    int m_overSeat;
    boolean m_over;
    /** the seat that deals this round */
    int m_dealer;

    public ZjhTable(StandInServer.Conn conn, int me, StandInServer.Account[] others) {
        super(conn, me, others);
        n = others.length + 1;
    }

    public int gameMessage() {
        return 170;
    }

    int id(int seat) {
        return seat == 0 ? me : others[seat - 1].id;
    }

    /** me -> right -> left: 0 -> 2 -> 1 -> 0 (0 -> 1 -> 0 with one other seat) */
    int next(int seat) {
        return (seat + n - 1) % n;
    }

    public void start() throws IOException {
        List<Integer> deck = new ArrayList<Integer>();
        for (int c = 1; c <= 52; c++) {
            deck.add(c);
        }
        Collections.shuffle(deck, m_random);
        m_hand = new int[n][3];
        m_looked = new boolean[n];
        m_folded = new boolean[n];
        m_staked = new int[n];
        for (int s = 0; s < n; s++) {
            for (int k = 0; k < 3; k++) {
                m_hand[s][k] = deck.get(s * 3 + k);
            }
            m_staked[s] = BASE;
        }
        m_stake = BASE;
        m_pot = BASE * n;
        m_limitSeat = -1;
        m_overSeat = -1;
        m_over = false;
        int dealer = m_dealer;
        m_dealer = next(m_dealer);
        send(new Wire.Out().b(FAPAI).i(id(dealer)));
        Wire.Out out = new Wire.Out().b(KAIJU).i(LIMIT);
        for (int r : RAISES) {
            out.i(r);
        }
        send(out);
        turnTo(next(dealer));
    }

    public void onMessage(Wire.In in) throws IOException {
        in.i();
        int cmd = in.b();
        if (m_over || m_turn != 0) {
            return;
        }
        switch (cmd) {
            case FANPAI: // 看牌: my cards; the turn stays mine
                m_looked[0] = true;
                send(new Wire.Out().b(FANPAI).i(me).b(m_hand[0][0]).b(m_hand[0][1]).b(m_hand[0][2]));
                break;
            case FOLLOW: // 跟注
                pay(0);
                turnTo(next(0));
                break;
            case BET: // 加注: the raise lifts the stake, then it is paid
                m_stake += in.i();
                pay(0);
                turnTo(next(0));
                break;
            case LOST: // 弃牌: the seats left open their hands
                m_folded[0] = true;
                over(-1);
                break;
            case KAIPAI: // 开牌
                over(0);
                break;
        }
    }

    /** The seat pays the stake, double once it has looked, and the bet is told. */
    void pay(int seat) throws IOException {
        int money = m_looked[seat] ? m_stake * 2 : m_stake;
        m_staked[seat] += money;
        m_pot += money;
        send(new Wire.Out().b(BET).i(id(seat)).i(money));
        if (m_staked[seat] >= LIMIT) {
            m_overSeat = seat;
            if (m_limitSeat < 0) {
                m_limitSeat = seat;
            }
        }
    }

    /** Gives the turn to seat, playing the stand-in's seats until it is the user's. */
    void turnTo(int seat) throws IOException {
        while (true) {
            while (m_folded[seat]) {
                seat = next(seat);
            }
            if (seat == m_limitSeat) { // every other seat has had its turn after the limit
                over(-1);
                return;
            }
            m_turn = seat;
            Wire.Out out = new Wire.Out().b(TURN).i(id(seat)).i(m_stake).i(m_staked[0]).i(m_pot);
            if (m_overSeat >= 0) {
                out.b(1).i(id(m_overSeat));
            } else {
                out.b(0);
            }
            send(out);
            if (seat == 0) {
                return;
            }
            pay(seat); // the stand-in's seat calls
            seat = next(seat);
        }
    }

    /**
     * Opens the hands of the seats still in: the best hand takes the pot. opener is the seat that
     * asked to open (it must beat the others: a tie goes against it), or -1.
     */
    void over(int opener) throws IOException {
        m_over = true;
        m_turn = -1;
        int win = -1;
        for (int k = 1; k <= n; k++) {
            int s = (opener + k) % n; // seat order, the opener last
            if (!m_folded[s] && (win < 0 || rank(m_hand[s]) > rank(m_hand[win]))) {
                win = s;
            }
        }
        Wire.Out out = new Wire.Out().b(OVER).b(0);
        for (int s = 0; s < n; s++) {
            int net = s == win ? m_pot - m_staked[s] : -m_staked[s];
            out.i(id(s)).i(s == win ? 1 : -1).i(net).b(m_hand[s][0]).b(m_hand[s][1]).b(m_hand[s][2]);
            StandInServer.Account a = s == 0 ? conn.m_me : others[s - 1];
            if (a != null) {
                a.money += net;
            }
        }
        send(out);
    }

    /**
     * The hand's strength, larger is better: 豹子 (three of a kind) > 同花顺 (straight flush) > 金花
     * (flush) > 顺子 (straight) > 对子 (pair) > 单张 (high card), then the card values (A high; A-2-3
     * is the lowest straight). Card c is suit (c-1)/13, point (c-1)%13+3 with 14 = A and 15 = 2.
     */
    static int rank(int[] hand) {
        int[] v = new int[3];
        for (int k = 0; k < 3; k++) {
            int p = (hand[k] - 1) % 13 + 3;
            v[k] = p == 15 ? 2 : p;
        }
        java.util.Arrays.sort(v); // v[0] <= v[1] <= v[2]
        boolean flush = (hand[0] - 1) / 13 == (hand[1] - 1) / 13 && (hand[1] - 1) / 13 == (hand[2] - 1) / 13;
        int hi = v[2], mid = v[1], lo = v[0];
        boolean straight = lo + 1 == mid && mid + 1 == hi;
        if (lo == 2 && mid == 3 && hi == 14) { // A-2-3
            straight = true;
            hi = 3;
            mid = 2;
            lo = 1;
        }
        int kind;
        if (lo == mid && mid == hi) {
            kind = 5;
        } else if (straight && flush) {
            kind = 4;
        } else if (flush) {
            kind = 3;
        } else if (straight) {
            kind = 2;
        } else if (lo == mid || mid == hi) {
            kind = 1;
            if (lo == mid) { // the pair first, then the odd card
                lo = hi;
                hi = mid;
            }
        } else {
            kind = 0;
        }
        return kind << 12 | hi << 8 | mid << 4 | lo;
    }
}
