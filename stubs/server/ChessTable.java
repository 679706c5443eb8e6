package server;

import java.io.IOException;
import java.util.Arrays;

/**
 * STAND-IN 象棋桌 (message 151): the user against the stand-in's one seat. The seat keeps its
 * board the way a client does, from its own side (its pieces on rows 5-9, index = row * 9 + col),
 * takes the user's moves unchanged and turns them with 89 - pos, and answers with the plainest
 * legal move: take the general, else the first capture, else the first move, scanning the board
 * from square 0. Legal means the pieces' own rules (horse leg, elephant eye, river, palace, cannon
 * screen) and not leaving its general in check or facing the other general.
 *
 * Sent: [0][int first mover] once the round starts (Xiangqi.init), [2][short from][short to][int used]
 * for the seat's move, [1][1][agree] for the answer to a draw offer, and [3][int winner][int score]
 * [int cash][int loser][int score][int cash] when a general is taken or a side resigns.
 */
public class ChessTable extends Table {
    /** The seat's think time before it answers a move, ms: the opponent's turn a user can see. */
    static final int THINK = 1000;
    /** Gold the loser pays the winner. */
    static final int STAKE = 100;
    /** Worth of each kind (1 rook, 2 horse, 3 cannon, 4 elephant, 5 advisor, 6 soldier, 7 general). */
    static final int[] WORTH = {0, 9, 4, 4, 2, 2, 1, 0};
    static final int[][] HORSE = {{-2, -1}, {-2, 1}, {-1, -2}, {-1, 2}, {1, -2}, {1, 2}, {2, -1}, {2, 1}};
    static final int[][] CROSS = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
    static final int[][] DIAG = {{-1, -1}, {-1, 1}, {1, -1}, {1, 1}};

    /** The seat's board, from its own side. */
    final byte[] board = new byte[90];
    /** The seat moves first and holds codes 11-17 (the client's master); else it holds 1-7.
     *  The first move alternates from round to round, the user's in the first. */
    boolean seatFirst = true;
    boolean over;
    /** The seat's thinking time so far, ms. */
    int used;

    public ChessTable(StandInServer.Conn conn, int me, StandInServer.Account[] others) {
        super(conn, me, others);
    }

    public int gameMessage() {
        return 151;
    }

    public void start() throws IOException {
        seatFirst = !seatFirst;
        over = false;
        used = 0;
        int seat = seatFirst ? 10 : 0, user = seatFirst ? 0 : 10;
        byte[] back = {1, 2, 4, 5, 7, 5, 4, 2, 1};
        Arrays.fill(board, (byte) 0);
        for (int c = 0; c < 9; c++) {
            board[c] = (byte) (user + back[c]);
            board[81 + c] = (byte) (seat + back[c]);
            if (c % 2 == 0) {
                board[27 + c] = (byte) (user + 6);
                board[54 + c] = (byte) (seat + 6);
            }
        }
        board[19] = board[25] = (byte) (user + 3);
        board[64] = board[70] = (byte) (seat + 3);
        send(new Wire.Out().b(0).i(seatFirst ? others[0].id : me));
        if (seatFirst) {
            play();
        }
    }

    /** [int uid][byte kind]: 1 draw ([0][0] offer), 2 move ([short from][short to][int used]),
     *  3 result ([1] the user claims the win, [0] the user resigns). */
    public void onMessage(Wire.In in) throws IOException {
        in.i();
        int kind = in.b();
        if (over) {
            return;
        }
        if (kind == 2) {
            int from = in.s(), to = in.s();
            if (from < 0 || from > 89 || to < 0 || to > 89) {
                return;
            }
            board[89 - to] = board[89 - from];
            board[89 - from] = 0;
            if (find(true, 7) >= 0) {
                try {
                    Thread.sleep(THINK); // the user's next messages wait meanwhile
                } catch (InterruptedException e) {
                    return;
                }
                play();
            }
        } else if (kind == 1 && in.b() == 0) {
            // 议和: agreed while the seat is not ahead in material
            boolean agree = worth(true) <= worth(false);
            send(new Wire.Out().b(1).b(1).b(agree ? 1 : 0));
            over = agree;
        } else if (kind == 3) {
            if (in.b() == 0) {
                gameOver(false);
            } else if (find(true, 7) < 0) {
                gameOver(true);
            }
        }
    }

    /** The seat's move; it resigns when it has none. */
    void play() throws IOException {
        long begin = System.currentTimeMillis();
        int move = choose();
        if (move < 0) {
            gameOver(true);
            return;
        }
        int from = move / 90, to = move % 90;
        boolean general = board[to] % 10 == 7;
        board[to] = board[from];
        board[from] = 0;
        used += (int) (System.currentTimeMillis() - begin);
        send(new Wire.Out().b(2).s(from).s(to).i(used));
        if (general) {
            gameOver(false);
        }
    }

    /** Sends the result and moves the stake. */
    void gameOver(boolean userWins) throws IOException {
        over = true;
        StandInServer.Account user = conn.m_me, seat = others[0];
        StandInServer.Account winner = userWins ? user : seat, loser = userWins ? seat : user;
        winner.money += STAKE;
        loser.money -= STAKE;
        send(new Wire.Out().b(3).i(winner.id).i(1).i(STAKE).i(loser.id).i(-1).i(-STAKE));
    }

    /** from * 90 + to: the take of the general, else the first legal capture, else the first legal
     *  move; -1 when there is none. */
    int choose() {
        int capture = -1, quiet = -1;
        for (int from = 0; from < 90; from++) {
            if (!own(board[from], true)) {
                continue;
            }
            for (int to : targets(board, from, true)) {
                if (board[to] != 0 && board[to] % 10 == 7) {
                    return from * 90 + to;
                }
                if ((board[to] == 0 ? quiet : capture) < 0 && legal(from, to)) {
                    if (board[to] == 0) {
                        quiet = from * 90 + to;
                    } else {
                        capture = from * 90 + to;
                    }
                }
            }
        }
        // 对面笑: the generals face each other, the seat's general flies along the file
        int mine = find(true, 7), his = find(false, 7);
        if (mine >= 0 && his >= 0 && facing(board, mine, his)) {
            return mine * 90 + his;
        }
        return capture >= 0 ? capture : quiet;
    }

    /** The move leaves the seat's general neither attacked nor facing the other general. */
    boolean legal(int from, int to) {
        byte[] b = board.clone();
        b[to] = b[from];
        b[from] = 0;
        int mine = -1, his = -1;
        for (int p = 0; p < 90; p++) {
            if (b[p] % 10 == 7) {
                if (own(b[p], true)) {
                    mine = p;
                } else {
                    his = p;
                }
            }
        }
        if (his >= 0 && facing(b, mine, his)) {
            return false;
        }
        for (int p = 0; p < 90; p++) {
            if (b[p] != 0 && !own(b[p], true)) {
                for (int t : targets(b, p, false)) {
                    if (t == mine) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** The two generals on one file with nothing between. */
    static boolean facing(byte[] b, int g1, int g2) {
        if (g1 % 9 != g2 % 9) {
            return false;
        }
        for (int p = Math.min(g1, g2) + 9; p < Math.max(g1, g2); p += 9) {
            if (b[p] != 0) {
                return false;
            }
        }
        return true;
    }

    /** The seat's piece (seat) or the user's (!seat). */
    boolean own(int v, boolean seat) {
        return v != 0 && (v > 10) == (seat == seatFirst);
    }

    int find(boolean seat, int kind) {
        for (int p = 0; p < 90; p++) {
            if (own(board[p], seat) && board[p] % 10 == kind) {
                return p;
            }
        }
        return -1;
    }

    int worth(boolean seat) {
        int sum = 0;
        for (int p = 0; p < 90; p++) {
            if (own(board[p], seat)) {
                sum += WORTH[board[p] % 10];
            }
        }
        return sum;
    }

    /** The squares the piece at from may move to by its own rules, in a fixed order. The seat's
     *  side starts on rows 5-9 and moves up; the user's starts on rows 0-4 and moves down. */
    int[] targets(byte[] b, int from, boolean seat) {
        int[] out = new int[17];
        int n = 0;
        int r = from / 9, c = from % 9;
        switch (b[from] % 10) {
            case 1: // 车
            case 3: // 炮: moves like the rook, takes over exactly one screen
                for (int[] d : CROSS) {
                    boolean screen = false;
                    for (int rr = r + d[0], cc = c + d[1]; rr >= 0 && rr < 10 && cc >= 0 && cc < 9; rr += d[0], cc += d[1]) {
                        int v = b[rr * 9 + cc];
                        if (!screen && v == 0) {
                            out[n++] = rr * 9 + cc;
                        } else if (!screen && b[from] % 10 == 1) {
                            if (!own(v, seat)) {
                                out[n++] = rr * 9 + cc;
                            }
                            break;
                        } else if (!screen) {
                            screen = true;
                        } else if (v != 0) {
                            if (!own(v, seat)) {
                                out[n++] = rr * 9 + cc;
                            }
                            break;
                        }
                    }
                }
                break;
            case 2: // 马: blocked when the leg square next to it is taken
                for (int[] d : HORSE) {
                    if (free(b, r + d[0] / 2, c + d[1] / 2)) {
                        n = add(b, out, n, r + d[0], c + d[1], seat);
                    }
                }
                break;
            case 4: // 象: two diagonal steps, the eye empty, never across the river
                for (int[] d : DIAG) {
                    int rr = r + 2 * d[0];
                    if ((seat ? rr >= 5 : rr <= 4) && free(b, r + d[0], c + d[1])) {
                        n = add(b, out, n, rr, c + 2 * d[1], seat);
                    }
                }
                break;
            case 5: // 士
            case 7: // 将: one step inside the palace
                for (int[] d : b[from] % 10 == 5 ? DIAG : CROSS) {
                    int rr = r + d[0], cc = c + d[1];
                    if (cc >= 3 && cc <= 5 && (seat ? rr >= 7 : rr <= 2)) {
                        n = add(b, out, n, rr, cc, seat);
                    }
                }
                break;
            case 6: // 兵: forward, and sideways once across the river
                n = add(b, out, n, r + (seat ? -1 : 1), c, seat);
                if (seat ? r <= 4 : r >= 5) {
                    n = add(b, out, n, r, c - 1, seat);
                    n = add(b, out, n, r, c + 1, seat);
                }
                break;
        }
        return Arrays.copyOf(out, n);
    }

    static boolean free(byte[] b, int r, int c) {
        return r >= 0 && r < 10 && c >= 0 && c < 9 && b[r * 9 + c] == 0;
    }

    /** Adds (r, c) when it is on the board and not the mover's own piece. */
    int add(byte[] b, int[] out, int n, int r, int c, boolean seat) {
        if (r >= 0 && r < 10 && c >= 0 && c < 9 && !own(b[r * 9 + c], seat)) {
            out[n++] = r * 9 + c;
        }
        return n;
    }
}
