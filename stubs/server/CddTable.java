package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * STAND-IN Big Two (锄大地) table on message 160: the user and three stand-in seats, 13 cards each.
 * Turns go me -> others[2] -> others[1] -> others[0] -> me, the order CCdd reads its seats in
 * (others[i] is its m_player[i]). The user's own play or pass is not sent back: CCdd shows it
 * itself and ignores its own id.
 */
public class CddTable extends Table {
    /** Sub-commands, byte 0 of each message (CCdd.CDD_*). */
    static final int FAPAI = 0, NEWTURN = 4, TURN = 5, CHUPAI = 6, TURNOVER = 7, LEFT = 8;
    /** What a loser pays the winner for each card left: gold, score. */
    static final int GOLD_PER_CARD = 10, SCORE_PER_CARD = 1;
    /** The shuffle; a play file's seed step deals the same hands on each run. */
    static final Random RND = new Random();
    /** A card code (1..52) by rank then suit, as CCdd sorts: (code-1)%13 is the rank, (code-1)/13 the suit. */
    static final Comparator<Integer> BY_RANK = new Comparator<Integer>() {
        public int compare(Integer a, Integer b) {
            return rank(a) - rank(b);
        }
    };

    /** Hands in turn order: 0 the user, 1 others[2], 2 others[1], 3 others[0]; each sorted BY_RANK. */
    final List<List<Integer>> m_hand = new ArrayList<List<Integer>>();
    /** Who moves (turn order index), -1 after the round. */
    int m_turn;
    /** The play to beat, empty on a new trick, and who made it. */
    List<Integer> m_table = new ArrayList<Integer>();
    int m_last;
    /** Passes since the last play. */
    int m_passes;
    /** Each seat's score at this table, by id. */
    final Map<Integer, Integer> m_score = new HashMap<Integer, Integer>();
    /** Rounds played at this table: each seat's experience. */
    int m_rounds;

    public CddTable(StandInServer.Conn conn, int me, StandInServer.Account[] others) {
        super(conn, me, others);
    }

    static int rank(int code) {
        return (code - 1) % 13 * 4 + (code - 1) / 13;
    }

    public int gameMessage() {
        return 160;
    }

    /** The id of the seat at turn order index p. */
    int id(int p) {
        return p == 0 ? me : others[3 - p].id;
    }

    StandInServer.Account account(int p) {
        return p == 0 ? conn.m_me : others[3 - p];
    }

    /** 发牌: the user's 13 cards, a clear table, and the holder of 方块3 (code 1) leads. */
    public void start() throws IOException {
        List<Integer> deck = new ArrayList<Integer>();
        for (int c = 1; c <= 52; c++) {
            deck.add(c);
        }
        Collections.shuffle(deck, RND);
        m_hand.clear();
        for (int p = 0; p < 4; p++) {
            List<Integer> hand = new ArrayList<Integer>(deck.subList(p * 13, p * 13 + 13));
            Collections.sort(hand, BY_RANK);
            m_hand.add(hand);
            if (hand.contains(1)) {
                m_turn = p;
            }
        }
        Wire.Out out = new Wire.Out().b(FAPAI);
        for (int c : m_hand.get(0)) {
            out.b(c);
        }
        send(out);
        m_table = new ArrayList<Integer>();
        m_last = m_turn;
        m_passes = 0;
        send(new Wire.Out().b(NEWTURN));
        play();
    }

    /** The user's play or pass: [int id][6][1 play, 0 pass][n][n codes]. */
    public void onMessage(Wire.In in) throws IOException {
        in.i();
        if (in.b() != CHUPAI || m_turn != 0) {
            return;
        }
        List<Integer> cards = new ArrayList<Integer>();
        if (in.b() != 0) {
            for (int n = in.b(); n > 0; n--) {
                cards.add(in.b());
            }
        }
        if (!moved(cards)) {
            play();
        }
    }

    /**
     * Gives the turn, and plays the stand-in's seats until it is the user's turn or the round is
     * over. A seat passes when it may, else leads its lowest single; CCdd's rule for a next seat
     * holding one card makes a single the highest card, and passing on a single refused while the
     * highest card beats it.
     */
    void play() throws IOException {
        while (true) {
            send(new Wire.Out().b(TURN).i(id(m_turn)));
            if (m_turn == 0) {
                return;
            }
            List<Integer> hand = m_hand.get(m_turn);
            int high = hand.get(hand.size() - 1);
            boolean lastCard = m_hand.get((m_turn + 1) % 4).size() == 1;
            List<Integer> cards = new ArrayList<Integer>();
            if (m_table.isEmpty()) {
                cards.add(lastCard ? high : hand.get(0));
            } else if (lastCard && m_table.size() == 1 && rank(high) > rank(m_table.get(0))) {
                cards.add(high);
            }
            Wire.Out out = new Wire.Out().b(CHUPAI).i(id(m_turn)).b(cards.size());
            for (int c : cards) {
                out.b(c);
            }
            send(out);
            if (moved(cards)) {
                return;
            }
        }
    }

    /**
     * The seat to move played these cards (none = pass); moves the turn on. Three passes after a
     * play close the trick (4) and give the lead to whoever played last. True when the round is over.
     */
    boolean moved(List<Integer> cards) throws IOException {
        if (cards.isEmpty()) {
            if (++m_passes == 3) {
                m_passes = 0;
                m_table = new ArrayList<Integer>();
                send(new Wire.Out().b(NEWTURN));
                m_turn = m_last;
                return false;
            }
        } else {
            m_hand.get(m_turn).removeAll(cards);
            m_table = cards;
            m_last = m_turn;
            m_passes = 0;
            if (m_hand.get(m_turn).isEmpty()) {
                over();
                return true;
            }
        }
        m_turn = (m_turn + 1) % 4;
        return false;
    }

    /**
     * 结算: the three others' cards left (8), then a 17-byte record for each seat (7): id, win,
     * gold and score as magnitudes (short), then the seat's 分数 (its score at this table) and its
     * experience (the rounds played here) as ints, which CCdd hands to setUser. Each loser pays per
     * card left; the one who went out takes it all.
     */
    void over() throws IOException {
        m_turn = -1;
        Wire.Out left = new Wire.Out().b(LEFT);
        int cards = 0;
        for (int p = 1; p < 4; p++) {
            List<Integer> hand = m_hand.get(p);
            left.i(id(p)).b(hand.size());
            for (int c : hand) {
                left.b(c);
            }
            cards += hand.size();
        }
        cards += m_hand.get(0).size();
        send(left);
        Wire.Out out = new Wire.Out().b(TURNOVER);
        m_rounds++;
        for (int p = 0; p < 4; p++) {
            int n = m_hand.get(p).size();
            boolean win = n == 0;
            int gold = (win ? cards : n) * GOLD_PER_CARD;
            int score = (win ? cards : n) * SCORE_PER_CARD;
            StandInServer.Account a = account(p);
            a.money += win ? gold : -gold;
            Integer total = m_score.get(a.id);
            total = (total == null ? 0 : total) + (win ? score : -score);
            m_score.put(a.id, total);
            out.i(a.id).b(win ? 1 : 0).s(gold).s(score).i(total).i(m_rounds);
        }
        send(out);
    }
}
