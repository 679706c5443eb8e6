package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * STAND-IN for the game server, which can't be had. It listens on loopback, reads the client's
 * frames (payload length as a 4-byte int, message id as a 2-byte short, then the payload, all
 * little-endian) and answers what the client sends with what the client's code reads.
 * Run alone: java server.StandInServer [port]
 */
public class StandInServer {
    public static final int PORT = 9190;
    static final int TABLES = 6;
    /** At this table (5号桌) the seats write to the user as the first round begins, and each round
     *  begins with a system message naming them. */
    public static final int CHAT_TABLE = 4;
    /** The table whose last seat is the guest. */
    static final int GUEST_TABLE = 3;
    /** 道具 by id. */
    static final String[] ITEMS = {"", "鲜花", "鸡蛋"};
    static final Random RND = new Random();
    ServerSocket m_server;
    /** Accounts by name; the stand-in's own seats are accounts too. */
    final Map<String, Account> m_accounts = new LinkedHashMap<String, Account>();
    int m_nextid = 10001;
    final Groups m_groups = new Groups();
    final Forums m_forums = new Forums(this);
    /** The connections of the logged-in users, by account id. */
    final Map<Integer, Conn> m_online = new HashMap<Integer, Conn>();

    /** One account. */
    public static class Account {
        public int id;
        public String name, pass, nick;
        public boolean sex;
        public int head, money = 5000;
        public boolean vip;
        /** One of the stand-in's own seats: it answers a short message itself. */
        public boolean robot;
        /** the items it owns (one entry each), and the ids of its friends */
        public final List<Integer> items = new ArrayList<Integer>(Arrays.asList(1, 1, 2));
        public final Set<Integer> friends = new HashSet<Integer>();
    }

    public StandInServer(int port) throws IOException {
        m_server = new ServerSocket();
        m_server.setReuseAddress(true);
        m_server.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        for (int i = 1; i <= 3; i++) {
            addAccount("robot" + i, "robot" + i, "机器人" + i, i % 2 == 1, i).robot = true;
        }
        // a guest: the ids below 10000
        addAccount("youke", "youke", "游客", false, 4).id = 9001;
        m_forums.seed();
    }

    public synchronized Account addAccount(String name, String pass, String nick, boolean sex, int head) {
        Account a = new Account();
        a.id = m_nextid++;
        a.name = name;
        a.pass = pass;
        a.nick = nick;
        a.sex = sex;
        a.head = head;
        m_accounts.put(name, a);
        m_groups.add(a);
        return a;
    }

    /** The account of an id, or null. */
    synchronized Account account(int id) {
        for (Account a : m_accounts.values()) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    synchronized boolean nickTaken(String nick) {
        for (Account a : m_accounts.values()) {
            if (a.nick.equals(nick)) {
                return true;
            }
        }
        return false;
    }

    synchronized Account byId(int id) {
        for (Account a : m_accounts.values()) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    public StandInServer start() {
        Thread t = new Thread("stand-in") {
            public void run() {
                try {
                    while (true) {
                        new Conn(m_server.accept()).start();
                    }
                } catch (IOException e) {
                    // closed
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return this;
    }

    /** Deals from seed n from now on, so that a run can go the same way again. */
    public static void seed(long n) {
        DdzTable.RND.setSeed(n);
        CddTable.RND.setSeed(n);
        MajangTable.RND.setSeed(n);
        DdpTable.RND.setSeed(n);
        DdpTable.OPP_RND.setSeed(n + 1);
    }

    public void stop() throws IOException {
        m_server.close();
    }

    /** One client connection. */
    class Conn extends Thread {
        Socket m_socket;
        OutputStream m_out;
        Account m_me;
        int m_gametype;
        Table m_table;
        int m_tableno, m_rounds;
        /** The game at the chess room's full table. */
        ChessWatch m_watch;

        Conn(Socket socket) {
            m_socket = socket;
            setDaemon(true);
        }

        public void run() {
            try {
                m_socket.setTcpNoDelay(true);
                m_out = m_socket.getOutputStream();
                DataInputStream in = new DataInputStream(m_socket.getInputStream());
                byte[] head = new byte[6];
                while (true) {
                    in.readFully(head);
                    int len = Wire.readInt(head, 0);
                    int id = Wire.readShort(head, 4) & 0xFFFF;
                    byte[] buf = new byte[len];
                    in.readFully(buf);
                    System.out.println("stand-in: message " + id + ", " + len + " bytes");
                    handle(id, new Wire.In(buf));
                }
            } catch (IOException e) {
                System.out.println("stand-in: connection closed");
            }
            synchronized (StandInServer.this) {
                if (m_me != null && m_online.get(m_me.id) == this) {
                    m_online.remove(m_me.id);
                }
            }
        }

        void handle(int id, Wire.In in) throws IOException {
            if (m_table != null && id == m_table.gameMessage()) {
                m_table.onMessage(in);
                return;
            }
            switch (id) {
                case 25: { // 房间列表: each game has a room that allows items and one that doesn't
                    int type = in.b();
                    send(id, new Wire.Out().b(type).b(2).b(1).str("普通场").b(0).str("禁用道具场").toByteArray());
                    break;
                }
                case 41: { // 进入房间: the tables and how many sit at each; the last one is full
                    m_gametype = in.b();
                    if (m_watch != null) {
                        m_watch.interrupt();
                    }
                    m_watch = null;
                    if (m_gametype == 3) {
                        synchronized (StandInServer.this) {
                            m_watch = new ChessWatch(this, m_accounts.get("robot2"), m_accounts.get("robot3"));
                        }
                        m_watch.start();
                    }
                    Wire.Out out = new Wire.Out().b(TABLES);
                    for (int t = 0; t < TABLES; t++) {
                        out.b(t == TABLES - 1 ? Table.otherSeats(m_gametype) + 1 : 0);
                    }
                    send(id, out.toByteArray());
                    break;
                }
                case 51: { // 入座: 0 seated, 1 the table is full
                    int t = in.s();
                    Account[] others = new Account[Table.otherSeats(m_gametype)];
                    synchronized (StandInServer.this) {
                        for (int i = 0; i < others.length; i++) {
                            others[i] = m_accounts.get(t == GUEST_TABLE && i == others.length - 1 ? "youke" : "robot" + (i + 1));
                        }
                    }
                    Table table = t == TABLES - 1 ? null : Table.create(m_gametype, this, m_me.id, others);
                    send(id, new Wire.Out().b(table == null ? 1 : 0).s(t).toByteArray());
                    if (table != null) {
                        m_table = table;
                        m_tableno = t;
                        m_rounds = 0;
                        startRound();
                    }
                    break;
                }
                case 204: { // 观战: [short table]; [0 watching, then 151 (ChessWatch); 1 nobody plays there][short table]
                    int t = in.s();
                    if (m_watch == null || t != TABLES - 1 || !m_watch.watch(t)) {
                        send(id, new Wire.Out().b(1).s(t).toByteArray());
                    }
                    break;
                }
                case 205: // 结束旁观
                    if (m_watch != null) {
                        m_watch.watching = false;
                    }
                    break;
                case 80: // 继续: the next round, or leave the table
                    in.i();
                    if (in.b() != 0 && m_table != null) {
                        startRound();
                    } else {
                        m_table = null;
                    }
                    break;
                case 45: // 离开房间
                case 52: // 站起
                case 90: // 逃跑
                    m_table = null;
                    break;
                case 321: { // 短信: to, text; 322 answers 0 delivered, 1 the addressee is not online
                    int to = in.i();
                    String text = in.str();
                    Account a;
                    Conn c;
                    synchronized (StandInServer.this) {
                        a = account(to);
                        c = m_online.get(to);
                    }
                    boolean robot = a != null && a.robot;
                    send(322, new Wire.Out().b(c != null || robot ? 0 : 1).toByteArray());
                    if (c != null) {
                        c.shortMessage(m_me, text);
                    } else if (robot) {
                        // the seat answers at once
                        shortMessage(a, "收到你的短信：" + text);
                    }
                    break;
                }
                case 363: // 检测账号: 0 free, 1 taken
                    send(id, new Wire.Out().b(m_accounts.containsKey(in.str()) ? 1 : 0).toByteArray());
                    break;
                case 365: // 检测昵称
                    send(id, new Wire.Out().b(nickTaken(in.str()) ? 1 : 0).toByteArray());
                    break;
                case 18: { // 注册: name, pass, nick, sex, head; 0 ok, 1 taken (a name that begins with vip makes a VIP)
                    String name = in.str(), pass = in.str(), nick = in.str();
                    boolean sex = in.b() != 0;
                    int head = in.s();
                    boolean taken;
                    synchronized (StandInServer.this) {
                        taken = m_accounts.containsKey(name) || nickTaken(nick);
                        if (!taken) {
                            addAccount(name, pass, nick, sex, head).vip = name.startsWith("vip");
                        }
                    }
                    send(id, new Wire.Out().b(taken ? 1 : 0).toByteArray());
                    break;
                }
                case 3: { // 登录: 0 ok + the user, 1 no such account, 2 wrong password
                    String name = in.str(), pass = in.str();
                    Account a;
                    synchronized (StandInServer.this) {
                        a = m_accounts.get(name);
                    }
                    if (a == null || !a.pass.equals(pass)) {
                        send(id, new Wire.Out().b(a == null ? 1 : 2).toByteArray());
                        break;
                    }
                    m_me = a;
                    synchronized (StandInServer.this) {
                        m_online.put(a.id, this);
                    }
                    Wire.Out out = new Wire.Out().b(0).i(a.id).str(a.nick).b(a.sex ? 1 : 0).s(a.head).i(a.money)
                            .b(a.vip ? 1 : 0).b(a.items.size());
                    for (int item : a.items) {
                        out.s(item).str(ITEMS[item]);
                    }
                    send(id, out.toByteArray());
                    break;
                }
                case 252: // 游戏聊天: the table's first seat answers with a phrase (its index) of its choosing
                    in.str();
                    if (m_table != null) {
                        send(id, new Wire.Out().i(m_table.others[0].id).str("" + RND.nextInt(10)).toByteArray());
                    }
                    break;
                case 352: { // 玩家信息
                    Account a = byId(in.i());
                    if (a != null) {
                        send(id, new Wire.Out().i(a.id).str(a.nick).b(a.sex ? 1 : 0).s(a.head).i(a.money).b(a.vip ? 1 : 0)
                                .toByteArray());
                    }
                    break;
                }
                case 373: { // 本桌玩家: the user and the seats at the user's table, or the two who play at the watched one
                    in.i();
                    Account[] at = new Account[0];
                    if (m_table != null) {
                        at = new Account[m_table.others.length + 1];
                        at[0] = m_me;
                        System.arraycopy(m_table.others, 0, at, 1, m_table.others.length);
                    } else if (m_watch != null && m_watch.watching) {
                        at = new Account[] {m_watch.first.others[0], m_watch.second.others[0]};
                    }
                    send(id, players(new Wire.Out(), at).toByteArray());
                    break;
                }
                case 701: // 加为好友: 0 added, 1 a friend already
                    send(id, new Wire.Out().b(m_me.friends.add(in.i()) ? 0 : 1).toByteArray());
                    break;
                case 813: { // 使用道具 on a registered player at the table: 0 and 814 to the table, else 1
                    int to = in.i();
                    Integer item = in.s();
                    boolean used = m_table != null && to >= 10000 && seated(to) && m_me.items.remove(item);
                    send(id, new Wire.Out().b(used ? 0 : 1).toByteArray());
                    if (used) {
                        send(814, new Wire.Out().i(m_me.id).i(to).str(ITEMS[item]).toByteArray());
                    }
                    break;
                }
                default:
                    if (!m_forums.handle(this, id, in)) {
                        m_groups.handle(this, id, in);
                    }
                    break;
            }
        }

        boolean seated(int id) {
            for (Account a : m_table.others) {
                if (a.id == id) {
                    return true;
                }
            }
            return false;
        }

        /** 开始游戏 (82): the game, its rule, my money, then the other seats as the game indexes them. */
        void startRound() throws IOException {
            send(82, players(new Wire.Out().b(m_gametype).b(1).i(m_me.money), m_table.others).toByteArray());
            m_table.start();
            if (m_tableno == CHAT_TABLE) {
                chat();
            }
        }

        /** [count], then each player: id, sex, vip, head, money, nick. */
        Wire.Out players(Wire.Out out, Account... players) {
            out.b(players.length);
            for (Account a : players) {
                out.i(a.id).b(a.sex ? 1 : 0).b(a.vip ? 1 : 0).s(a.head).i(a.money).str(a.nick);
            }
            return out;
        }

        /** The chat table: the seats greet the user in the first round; every round a system message. */
        void chat() throws IOException {
            m_rounds++;
            StringBuilder nicks = new StringBuilder();
            for (Account a : m_table.others) {
                if (m_rounds == 1) {
                    shortMessage(a, m_me.nick + "，你好！我带了" + a.money + "金币，这局看你的了");
                }
                nicks.append(nicks.length() > 0 ? "、" : "").append(a.nick);
            }
            systemMessage(0, 0, (m_tableno + 1) + "号桌第" + m_rounds + "局开始，同桌：" + nicks);
        }

        /** 短信 (321) from an account: [int id][short head][str nick][byte hour][str text]. */
        void shortMessage(Account from, String text) throws IOException {
            send(321, new Wire.Out().i(from.id).s(from.head).str(from.nick).b(LocalTime.now().getHour()).str(text).toByteArray());
        }

        /** 系统消息 (325): [int userid][int online count][str pdstr (unused)][byte type][str text]. */
        void systemMessage(int userid, int type, String text) throws IOException {
            int online;
            synchronized (StandInServer.this) {
                online = m_online.size();
            }
            send(325, new Wire.Out().i(userid).i(online).str("").b(type).str(text).toByteArray());
        }

        synchronized void send(int id, byte[] payload) throws IOException {
            byte[] frame = new byte[6 + payload.length];
            Wire.putInt(frame, 0, payload.length);
            Wire.putShort(frame, 4, id);
            System.arraycopy(payload, 0, frame, 6, payload.length);
            m_out.write(frame);
            m_out.flush();
        }
    }

    public static void main(String[] args) throws Exception {
        new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT).start();
        System.out.println("stand-in server on 127.0.0.1:" + (args.length > 0 ? args[0] : "" + PORT));
        Thread.sleep(Long.MAX_VALUE);
    }
}
