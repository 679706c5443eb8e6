package server;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * STAND-IN: the match game's table (game 7, message 195) for one user and one stand-in seat. It
 * deals the user's board, takes the user's moves, reset requests and tools, grants a tool now and
 * then, plays its own seat on its own clock on a board of its own by the first swap that makes a
 * line, and ends the round when a total reaches 300 points (the client's full bar).
 * Client to server: [my id int][sub byte]...; server to client: [sub byte]... (CDdp.handleCommand).
 */
public class DdpTable extends Table {
    static final int ANGEL_INIT = 1, ANGEL_MOVE = 3, ANGEL_END = 6, ANGEL_RESET = 15, ANGEL_TOOL = 16,
            ANGEL_TOOL_ON = 17, ANGEL_BORN = 18, ANGEL_BOMB = 19, ANGEL_DIAMOND = 20;
    /** The seven tile kinds as the client codes them: green, red, yellow, blue, coin, star, skull. */
    static final byte[] KINDS = {1, 2, 4, 8, 16, 32, 48};
    static final int SCORE_TO_WIN = 300;
    /** A tool is granted after every this many of the user's moves. */
    static final int MOVES_PER_TOOL = 3;
    /** The stand-in's seat makes a move this often (ms), slow enough that a user who plays reaches 300
     *  first; a tool 6 on it stops it for 5 s. */
    public static int OPP_PERIOD = 5000;
    static final int MOVE_FORBIDDEN_TIME = 5000;
    /** The user's boards and tools, and the seat's own board (apart: the seat plays on its clock). */
    static final Random RND = new Random(), OPP_RND = new Random();

    Timer m_clock;
    /** The totals of the user and of the stand-in's seat. */
    int m_myTotal, m_oppTotal;
    int m_moves;
    /** A new board went out for the user's reset request: the repeats the client sends before it arrives are dropped. */
    boolean m_resetSent;
    boolean m_over;
    /** The stand-in's own board, [row][col], row 0 at the bottom as the client has it. */
    byte[][] m_oppBoard;
    /** Tool 6 (no moves) hit the stand-in's seat: it makes no move until then. */
    long m_oppForbiddenUntil;

    public DdpTable(StandInServer.Conn conn, int me, StandInServer.Account[] others) {
        super(conn, me, others);
    }

    public int gameMessage() {
        return 195;
    }

    /** INIT: [1][0][64 tiles, row 0 (bottom) to 7, col 0 to 7][3 tools, 1..8]. */
    public synchronized void start() throws IOException {
        m_myTotal = m_oppTotal = m_moves = 0;
        m_resetSent = m_over = false;
        m_oppForbiddenUntil = 0;
        m_oppBoard = deal(OPP_RND);
        Wire.Out out = new Wire.Out().b(ANGEL_INIT).b(0);
        putBoard(out, deal(RND));
        for (int i = 0; i < 3; i++) {
            out.b(1 + RND.nextInt(8));
        }
        send(out);
        if (m_clock == null) {
            m_clock = new Timer("stand-in ddp seat", true);
            m_clock.schedule(new TimerTask() {
                public void run() {
                    tick();
                }
            }, OPP_PERIOD, OPP_PERIOD);
        }
    }

    /** The seat's clock: a move while the round runs; it stops when the user has left the table. */
    synchronized void tick() {
        try {
            if (conn.m_table != this) {
                m_clock.cancel();
            } else if (!m_over && System.currentTimeMillis() >= m_oppForbiddenUntil) {
                oppMove();
            }
        } catch (IOException e) {
            m_clock.cancel();
        }
    }

    public synchronized void onMessage(Wire.In in) throws IOException {
        in.i(); // my id
        int sub = in.b();
        if (m_over) {
            return;
        }
        switch (sub) {
            case ANGEL_MOVE: // [row][col][dir][score][4][refill]
            case ANGEL_BOMB: // [row][col][0][score][4][refill]
                in.pos += 3;
                played(in.b());
                break;
            case ANGEL_DIAMOND: // [kind][score][4][refill]
                in.pos += 1;
                played(in.b());
                break;
            case ANGEL_TOOL: { // [dest id int][type]
                int dest = in.i();
                int type = in.b();
                if (dest != me) {
                    toolOnOpp(type);
                }
                int delta = type == 1 ? 3 : type == 2 ? 15 : type == 3 ? -3 : type == 4 ? -15 : 0;
                if (dest == me) {
                    m_myTotal += delta;
                } else {
                    m_oppTotal += delta;
                }
                checkEnd();
                break;
            }
            case ANGEL_RESET: // the client asks on every frame until the new board arrives
                if (!m_resetSent) {
                    m_resetSent = true;
                    Wire.Out out = new Wire.Out().b(ANGEL_RESET).b(0);
                    putBoard(out, deal(RND));
                    send(out);
                }
                break;
        }
    }

    /** The user's move (or bomb, or diamond) scored; every third one earns a tool. */
    void played(int score) throws IOException {
        m_myTotal += score;
        m_resetSent = false;
        if (++m_moves % MOVES_PER_TOOL == 0) {
            send(new Wire.Out().b(ANGEL_BORN).i(me).b(1 + RND.nextInt(8)));
        }
        checkEnd();
    }

    /** The stand-in's seat swaps the first pair that makes a line on its board. */
    void oppMove() throws IOException {
        if (!hasMove(m_oppBoard)) {
            m_oppBoard = deal(OPP_RND);
        }
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                for (int d = 0; d < 2; d++) {
                    int r2 = r + d, c2 = c + 1 - d;
                    if (r2 < 8 && c2 < 8 && swapMakesLine(m_oppBoard, r, c, r2, c2)) {
                        swap(m_oppBoard, r, c, r2, c2);
                        oppScored(ANGEL_MOVE, settle(m_oppBoard, 0));
                        return;
                    }
                }
            }
        }
    }

    /** A tool the user fired at the stand-in's seat acts on its board: 5 bomb, 6 no moves, 8 diamond. */
    void toolOnOpp(int type) throws IOException {
        boolean[][] gone = new boolean[8][8];
        int n = 0;
        if (type == 5) { // a plus of five cells, as the client's UseBomb
            int r = 1 + OPP_RND.nextInt(6), c = 1 + OPP_RND.nextInt(6);
            gone[r][c - 1] = gone[r][c] = gone[r][c + 1] = gone[r - 1][c] = gone[r + 1][c] = true;
            n = 5;
        } else if (type == 8) { // every tile of one kind, as the client's UseDiamond
            byte kind = KINDS[OPP_RND.nextInt(KINDS.length)];
            for (int r = 0; r < 8; r++) {
                for (int c = 0; c < 8; c++) {
                    if (m_oppBoard[r][c] == kind) {
                        gone[r][c] = true;
                        n++;
                    }
                }
            }
        } else if (type == 6) {
            m_oppForbiddenUntil = System.currentTimeMillis() + MOVE_FORBIDDEN_TIME;
        }
        if (n > 0) {
            collapse(m_oppBoard, gone);
            oppScored(type == 5 ? ANGEL_BOMB : ANGEL_DIAMOND, n + settle(m_oppBoard, 0));
        }
    }

    /** [sub][id int][score byte] to the user, who adds it to the seat's total. */
    void oppScored(int sub, int score) throws IOException {
        score = Math.min(score, 127);
        m_oppTotal += score;
        send(new Wire.Out().b(sub).i(others[0].id).b(score));
        checkEnd();
    }

    /** END when a total reached 300: [6][2] then for each player [id][1 won|0][coins][score][8 unused bytes];
     *  the coins (the difference of the totals) go from the loser's account to the winner's. */
    boolean checkEnd() throws IOException {
        if (m_over || (m_myTotal < SCORE_TO_WIN && m_oppTotal < SCORE_TO_WIN)) {
            return m_over;
        }
        m_over = true;
        boolean won = m_myTotal >= m_oppTotal;
        int coins = Math.abs(m_myTotal - m_oppTotal);
        conn.m_me.money += won ? coins : -coins;
        others[0].money += won ? -coins : coins;
        send(new Wire.Out().b(ANGEL_END).b(2)
                .i(me).b(won ? 1 : 0).i(coins).i(m_myTotal).i(0).i(0)
                .i(others[0].id).b(won ? 0 : 1).i(coins).i(m_oppTotal).i(0).i(0));
        return true;
    }

    // ---- the board: [row][col], row 0 at the bottom ----

    /** A random board with no line of three on it and at least one move. */
    static byte[][] deal(Random rnd) {
        while (true) {
            byte[][] b = new byte[8][8];
            for (int r = 0; r < 8; r++) {
                for (int c = 0; c < 8; c++) {
                    do {
                        b[r][c] = KINDS[rnd.nextInt(KINDS.length)];
                    } while ((c >= 2 && b[r][c - 1] == b[r][c] && b[r][c - 2] == b[r][c])
                            || (r >= 2 && b[r - 1][c] == b[r][c] && b[r - 2][c] == b[r][c]));
                }
            }
            if (hasMove(b)) {
                return b;
            }
        }
    }

    static void putBoard(Wire.Out out, byte[][] b) {
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                out.b(b[r][c]);
            }
        }
    }

    /** The cells that lie in a row or column of three or more of a kind. */
    static boolean[][] lines(byte[][] b) {
        boolean[][] hit = new boolean[8][8];
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                if (c <= 5 && b[r][c] != 0 && b[r][c + 1] == b[r][c] && b[r][c + 2] == b[r][c]) {
                    hit[r][c] = hit[r][c + 1] = hit[r][c + 2] = true;
                }
                if (r <= 5 && b[r][c] != 0 && b[r + 1][c] == b[r][c] && b[r + 2][c] == b[r][c]) {
                    hit[r][c] = hit[r + 1][c] = hit[r + 2][c] = true;
                }
            }
        }
        return hit;
    }

    static boolean any(boolean[][] hit) {
        for (boolean[] row : hit) {
            for (boolean h : row) {
                if (h) {
                    return true;
                }
            }
        }
        return false;
    }

    static void swap(byte[][] b, int r, int c, int r2, int c2) {
        byte t = b[r][c];
        b[r][c] = b[r2][c2];
        b[r2][c2] = t;
    }

    static boolean swapMakesLine(byte[][] b, int r, int c, int r2, int c2) {
        swap(b, r, c, r2, c2);
        boolean line = any(lines(b));
        swap(b, r, c, r2, c2);
        return line;
    }

    /** True when a swap of two neighbours makes a line. */
    static boolean hasMove(byte[][] b) {
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                if ((c < 7 && swapMakesLine(b, r, c, r, c + 1)) || (r < 7 && swapMakesLine(b, r, c, r + 1, c))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Takes the marked cells out of the seat's board, lets the tiles above fall and fills the top at random. */
    void collapse(byte[][] b, boolean[][] gone) {
        for (int c = 0; c < 8; c++) {
            int to = 0;
            for (int r = 0; r < 8; r++) {
                if (!gone[r][c]) {
                    b[to++][c] = b[r][c];
                }
            }
            while (to < 8) {
                b[to++][c] = KINDS[OPP_RND.nextInt(KINDS.length)];
            }
        }
    }

    /** Clears lines until none is left; each tile scores 3 + the cascade step, as the client counts. */
    int settle(byte[][] b, int step) {
        int score = 0;
        for (boolean[][] hit = lines(b); any(hit); hit = lines(b), step++) {
            for (boolean[] row : hit) {
                for (boolean h : row) {
                    if (h) {
                        score += 3 + step;
                    }
                }
            }
            collapse(b, hit);
        }
        return score;
    }
}
