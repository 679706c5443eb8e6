package server;

import java.io.IOException;

/**
 * STAND-IN 观战桌: the chess room's full table, where two of the stand-in's seats play each other
 * from the time the user enters the room, one move every two seconds. Each is a ChessTable seat
 * with its own board and the other seat in the user's place, so it makes the plainest legal move
 * its table finds. A seat with no move, or with nothing left but its general, resigns; a general
 * taken ends the game too, and nobody plays at the table from then on.
 *
 * Sent on 151 to the watcher: [4][byte 1][the 90 squares from the first mover's side][int the first
 * mover's id][short its head] as the watch begins, then for each move [5][byte 1 the first mover
 * moved, 0 the other][short from][short to][int the mover's used ms], the squares from the mover's
 * side; 210 (no payload) when the game ends.
 */
public class ChessWatch extends Thread {
    final Seat first, second;
    /** Between the user's 204 and 205. */
    volatile boolean watching;

    /** One seat: its moves go to the other seat's board and to the watcher. */
    class Seat extends ChessTable {
        Seat other;

        Seat(StandInServer.Conn conn, StandInServer.Account seat, StandInServer.Account opponent) {
            super(conn, opponent.id, new StandInServer.Account[] {seat});
        }

        protected void send(Wire.Out out) throws IOException {
            byte[] b = out.toByteArray();
            if (b[0] == 2) {
                int from = Wire.readShort(b, 1), to = Wire.readShort(b, 3);
                other.board[89 - to] = other.board[89 - from];
                other.board[89 - from] = 0;
                if (watching) {
                    conn.send(151, new Wire.Out().b(5).b(seatFirst ? 1 : 0).s(from).s(to).i(Wire.readInt(b, 5)).toByteArray());
                }
            }
        }

        void gameOver(boolean userWins) throws IOException {
            over = other.over = true;
            if (watching) {
                conn.send(210, new byte[0]);
            }
        }
    }

    ChessWatch(StandInServer.Conn conn, StandInServer.Account a, StandInServer.Account b) throws IOException {
        first = new Seat(conn, a, b);
        second = new Seat(conn, b, a);
        first.other = second;
        second.other = first;
        second.start();
        // start() turns who moves first: this seat moves first, at once
        first.seatFirst = false;
        first.start();
        setDaemon(true);
    }

    public void run() {
        try {
            for (Seat next = second; !next.over; next = next.other) {
                Thread.sleep(2000);
                synchronized (this) {
                    if (next.worth(true) == 0) {
                        next.gameOver(true);
                    } else {
                        next.play();
                    }
                }
            }
        } catch (InterruptedException | IOException e) {
            // the user left the room or the connection
        }
    }

    /** 204 at the table: while the game runs, [0][table] and the board as it stands; false when over. */
    synchronized boolean watch(int table) throws IOException {
        if (first.over) {
            return false;
        }
        first.conn.send(204, new Wire.Out().b(0).s(table).toByteArray());
        watching = true;
        Wire.Out out = new Wire.Out().b(4).b(1);
        out.write(first.board, 0, 90);
        first.conn.send(151, out.i(first.others[0].id).s(first.others[0].head).toByteArray());
        return true;
    }
}
