package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * STAND-IN for the game server, which can't be had. It listens on loopback, reads the client's
 * frames (payload length as a 4-byte int, message id as a 2-byte short, then the payload, all
 * little-endian) and answers what the client sends with what the client's code reads.
 * Run alone: java server.StandInServer [port]
 */
public class StandInServer {
    public static final int PORT = 9190;
    ServerSocket m_server;

    public StandInServer(int port) throws IOException {
        m_server = new ServerSocket();
        m_server.setReuseAddress(true);
        m_server.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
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
                }
            } catch (IOException e) {
                System.out.println("stand-in: connection closed");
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
