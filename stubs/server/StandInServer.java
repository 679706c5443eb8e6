package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the game server, which can't be had. It listens on loopback, reads the client's
 * frames (payload length as a 4-byte int, message id as a 2-byte short, then the payload, all
 * little-endian) and answers what the client sends with what the client's code reads.
 * Run alone: java server.StandInServer [port]
 */
public class StandInServer {
    public static final int PORT = 9190;
    ServerSocket m_server;
    /** Accounts by name; the stand-in's own seats are accounts too. */
    final Map<String, Account> m_accounts = new LinkedHashMap<String, Account>();
    int m_nextid = 10001;

    /** One account. */
    public static class Account {
        public int id;
        public String name, pass, nick;
        public boolean sex;
        public int head, money = 5000;
        public boolean vip;
    }

    public StandInServer(int port) throws IOException {
        m_server = new ServerSocket();
        m_server.setReuseAddress(true);
        m_server.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        for (int i = 1; i <= 3; i++) {
            addAccount("robot" + i, "robot" + i, "机器人" + i, i % 2 == 1, i);
        }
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
        return a;
    }

    synchronized boolean nickTaken(String nick) {
        for (Account a : m_accounts.values()) {
            if (a.nick.equals(nick)) {
                return true;
            }
        }
        return false;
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

    public void stop() throws IOException {
        m_server.close();
    }

    /** One client connection. */
    class Conn extends Thread {
        Socket m_socket;
        OutputStream m_out;
        Account m_me;

        Conn(Socket socket) {
            m_socket = socket;
            setDaemon(true);
        }

        public void run() {
            try {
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
        }

        void handle(int id, Wire.In in) throws IOException {
            switch (id) {
                case 363: // 检测账号: 0 free, 1 taken
                    send(id, new Wire.Out().b(m_accounts.containsKey(in.str()) ? 1 : 0).toByteArray());
                    break;
                case 365: // 检测昵称
                    send(id, new Wire.Out().b(nickTaken(in.str()) ? 1 : 0).toByteArray());
                    break;
                case 18: { // 注册: name, pass, nick, sex, head; 0 ok, 1 taken
                    String name = in.str(), pass = in.str(), nick = in.str();
                    boolean sex = in.b() != 0;
                    int head = in.s();
                    boolean taken;
                    synchronized (StandInServer.this) {
                        taken = m_accounts.containsKey(name) || nickTaken(nick);
                        if (!taken) {
                            addAccount(name, pass, nick, sex, head);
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
                    send(id, new Wire.Out().b(0).i(a.id).str(a.nick).b(a.sex ? 1 : 0).s(a.head).i(a.money)
                            .b(a.vip ? 1 : 0).toByteArray());
                    break;
                }
            }
        }

        synchronized void send(int id, byte[] payload) throws IOException {
            byte[] head = new byte[6];
            Wire.putInt(head, 0, payload.length);
            Wire.putShort(head, 4, id);
            m_out.write(head);
            m_out.write(payload);
            m_out.flush();
        }
    }

    public static void main(String[] args) throws Exception {
        new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT).start();
        System.out.println("stand-in server on 127.0.0.1:" + (args.length > 0 ? args[0] : "" + PORT));
        Thread.sleep(Long.MAX_VALUE);
    }
}
