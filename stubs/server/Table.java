package server;

import java.io.IOException;

/**
 * A table of the stand-in server: the user's seat and the stand-in's own seats. A game's table
 * deals, answers the user's moves and plays the other seats the plainest way the rules allow.
 */
public abstract class Table {
    /** The user's connection. */
    public final StandInServer.Conn conn;
    /** The user's id. */
    public final int me;
    /** The stand-in's seats, in the order the client's game indexes its m_player[]. */
    public final StandInServer.Account[] others;
    /** The user's money as the client last heard it. */
    int m_money;

    protected Table(StandInServer.Conn conn, int me, StandInServer.Account[] others) {
        this.conn = conn;
        this.me = me;
        this.others = others;
        m_money = conn.m_me.money;
    }

    /** The message id the game's moves travel on (131 for Dou Di Zhu, ...). */
    public abstract int gameMessage();

    /** A new round begins; the game start (82) has been sent. */
    public abstract void start() throws IOException;

    /** A move of the user on gameMessage(). */
    public abstract void onMessage(Wire.In in) throws IOException;

    /** Sends on gameMessage(); when the table has changed the user's money, the money now (900) first. */
    protected void send(Wire.Out out) throws IOException {
        if (conn.m_me.money != m_money) {
            m_money = conn.m_me.money;
            conn.send(900, new Wire.Out().i(m_money).toByteArray());
        }
        conn.send(gameMessage(), out.toByteArray());
    }

    /** The table for a game type, or null when the stand-in has none. */
    static Table create(int gametype, StandInServer.Conn conn, int me, StandInServer.Account[] others) {
        switch (gametype) {
            case 1:
                return new DdzTable(conn, me, others);
            case 9:
                return new CddTable(conn, me, others);
            case 2:
                return new MajangTable(conn, me, others);
            case 5:
                return new ZjhTable(conn, me, others);
            case 3:
                return new ChessTable(conn, me, others);
            case 7:
                return new DdpTable(conn, me, others);
            default:
                return null;
        }
    }

    /** How many seats the stand-in fills besides the user's. */
    static int otherSeats(int gametype) {
        switch (gametype) {
            case 9:
                return 3;
            case 2:
            case 5: // 炸金花: one other seat, the table on which CZjh offers 开牌 without a fold
            case 3:
            case 7:
                return 1;
            default:
                return 2;
        }
    }
}
