package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * STAND-IN Dou Di Zhu table (message 131; sub-commands as Doudz.handleCommand reads them).
 * Seats in turn order: 0 the user, 1 right (others[1]), 2 left (others[0]), so the left seat
 * acts just before the user. It deals at random, runs the bidding from a random seat, and its
 * seats pass when following and lead their lowest single. The user's moves are trusted (the
 * client checks them); the table keeps every hand to know when one is empty.
 */
public class DdzTable extends Table {
    static final int BASE = 100;
    static final Random RND = new Random();
    final int[] ids = new int[3];
    final List<List<Integer>> hands = new ArrayList<List<Integer>>();
    final List<Integer> bottom = new ArrayList<Integer>();
    boolean bidding, playing;
    /** the seat whose bid or move is awaited */
    int turn;
    int bidsDone, maxBid, lord;
    /** the seat that played last in this trick, -1 when the next move leads */
    int lastPlayer;
    int passes, bombs, rounds;

    public DdzTable(StandInServer.Conn conn, int me, StandInServer.Account[] others) {
        super(conn, me, others);
        ids[0] = me;
        ids[1] = others[1].id;
        ids[2] = others[0].id;
    }

    public int gameMessage() {
        return 131;
    }

    public void start() throws IOException {
        rounds++;
        deal(0);
    }

    /** 发牌 (0): 17 each and 3 bottom cards; flag 1 = dealt again after nobody bid. Then the bidding. */
    void deal(int flag) throws IOException {
        List<Integer> deck = new ArrayList<Integer>();
        for (int c = 1; c <= 54; c++) {
            deck.add(c);
        }
        Collections.shuffle(deck, RND);
        hands.clear();
        for (int s = 0; s < 3; s++) {
            hands.add(new ArrayList<Integer>(deck.subList(s * 17, s * 17 + 17)));
            sort(hands.get(s));
        }
        bottom.clear();
        bottom.addAll(deck.subList(51, 54));
        sort(bottom);
        Wire.Out out = new Wire.Out().b(0);
        for (int c : hands.get(0)) {
            out.b(c);
        }
        send(out.b(flag));
        bidding = true;
        playing = false;
        bidsDone = 0;
        maxBid = 0;
        lord = -1;
        bombs = 0;
        turn = RND.nextInt(3);
        askBid();
    }

    /**
     * 叫分: robots bid until it is the user's turn (STARTJIAO, then wait) or the bidding ends: a
     * bid of 3 or three bids; the highest bidder is lord, and all passing deals again.
     */
    void askBid() throws IOException {
        while (true) {
            if (maxBid == 3 || bidsDone == 3) {
                bidding = false;
                if (maxBid == 0) {
                    deal(1);
                } else {
                    setLord();
                }
                return;
            }
            send(new Wire.Out().b(1).i(ids[turn]));
            if (turn == 0) {
                return;
            }
            // the last bidder gives 1 when nobody has bid, so the round gets a lord
            bid(turn, bidsDone == 2 && maxBid == 0 ? 1 : 0);
        }
    }

    void bid(int seat, int value) throws IOException {
        send(new Wire.Out().b(2).i(ids[seat]).b(value));
        if (value > maxBid) {
            maxBid = value;
            lord = seat;
        }
        bidsDone++;
        turn = (seat + 1) % 3;
    }

    /** 地主 (3) with the bottom cards, then the lord leads. */
    void setLord() throws IOException {
        hands.get(lord).addAll(bottom);
        sort(hands.get(lord));
        Wire.Out out = new Wire.Out().b(3).i(ids[lord]);
        for (int c : bottom) {
            out.b(c);
        }
        send(out.b(1));
        playing = true;
        lastPlayer = -1;
        passes = 0;
        turn = lord;
        send(new Wire.Out().b(5).i(ids[turn]));
        robotsPlay();
    }

    void robotsPlay() throws IOException {
        while (playing && turn != 0) {
            List<Integer> cards = new ArrayList<Integer>();
            if (lastPlayer < 0) {
                cards.add(hands.get(turn).get(0));
            }
            move(turn, cards);
        }
    }

    /** 出牌 (6) or a pass, then a new trick (4) after two passes and the next turn (5), or the end. */
    void move(int seat, List<Integer> cards) throws IOException {
        Wire.Out out = new Wire.Out().b(6).i(ids[seat]).b(cards.size());
        for (int c : cards) {
            out.b(c);
        }
        send(out);
        if (cards.isEmpty()) {
            passes++;
        } else {
            hands.get(seat).removeAll(cards);
            lastPlayer = seat;
            passes = 0;
            if (cards.size() == 4 && point(cards.get(0)) == point(cards.get(3))
                    || cards.size() == 2 && point(cards.get(0)) == 16 && point(cards.get(1)) == 17) {
                bombs++;
            }
            if (hands.get(seat).isEmpty()) {
                over(seat);
                return;
            }
        }
        turn = (seat + 1) % 3;
        if (passes == 2) {
            send(new Wire.Out().b(4));
            lastPlayer = -1;
            passes = 0;
        }
        send(new Wire.Out().b(5).i(ids[turn]));
    }

    /**
     * 剩牌 (8) of the left and right seats, then 结算 (7): the lord wins or loses
     * BASE x bid x 2^bombs, each farmer half that; gold and score go as magnitudes.
     */
    void over(int winner) throws IOException {
        playing = false;
        Wire.Out out = new Wire.Out().b(8);
        for (int s : new int[] {2, 1}) {
            out.i(ids[s]).b(hands.get(s).size());
            for (int c : hands.get(s)) {
                out.b(c);
            }
        }
        send(out);
        boolean lordWins = winner == lord;
        int unit = maxBid << bombs;
        out = new Wire.Out().b(7);
        for (int s = 0; s < 3; s++) {
            boolean win = (s == lord) == lordWins;
            int score = s == lord ? unit * 2 : unit;
            int gold = BASE * score / 2;
            StandInServer.Account a = s == 0 ? conn.m_me : others[s == 1 ? 1 : 0];
            a.money += win ? gold : -gold;
            out.i(ids[s]).b(win ? 1 : 0).i(gold).s(score).i(1).i(rounds);
        }
        send(out);
    }

    public void onMessage(Wire.In in) throws IOException {
        in.i();
        int sub = in.b();
        if (sub == 2 && bidding && turn == 0) {
            bid(0, in.b());
            askBid();
        } else if (sub == 6 && playing && turn == 0) {
            List<Integer> cards = new ArrayList<Integer>();
            if (in.b() == 1) {
                int n = in.b();
                for (int k = 0; k < n; k++) {
                    cards.add(in.b());
                }
            }
            move(0, cards);
            robotsPlay();
        }
    }

    /** 3..15 for 3..2, 16 and 17 for the jokers (card codes: type*13 + point - 2, 53, 54). */
    static int point(int code) {
        return code > 52 ? code - 37 : (code - 1) % 13 + 3;
    }

    /** Ascending by point, as the client reads card lists. */
    static void sort(List<Integer> cards) {
        Collections.sort(cards, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                return point(a) != point(b) ? point(a) - point(b) : a - b;
            }
        });
    }
}
