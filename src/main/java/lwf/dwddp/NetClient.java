/*
 * Runs a TCP client on two threads. The reader thread connects, starts the writer, then loops
 * reading whole frames. The writer thread drains m_queue onto the socket. Every outcome goes
 * through post to the activity's handler, so MainCanvas gets netConnected, netFailed and
 * recvMessage on that handler's thread, in arrival order. close sets m_closed, closes the socket
 * and queues an empty frame to wake the writer.
 */
package lwf.dwddp;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 网络连接：到游戏服务器的一条 TCP 连接。
 * A frame is the payload length (4-byte int), the message id (2-byte short), then the payload,
 * all little-endian. send() only queues; a writer thread sends. Each message read is handed to
 * MainCanvas on the main thread.
 */
public class NetClient {
    MainCanvas m_parent;
    String m_host;
    int m_port;
    Socket m_socket;
    /**
     * With no capacity given, offer in send never blocks the calling thread.
     */
    final LinkedBlockingQueue<byte[]> m_queue = new LinkedBlockingQueue<byte[]>();
    /**
     * Volatile because close sets it on one thread while both worker threads poll it.
     */
    volatile boolean m_closed;

    public NetClient(MainCanvas parent, String host, int port) {
        m_parent = parent;
        m_host = host;
        m_port = port;
    }

    /** Connects in the background; MainCanvas hears of the result on the main thread. */
    public void connect() {
        new Thread("net-reader") {
            public void run() {
                try {
                    m_socket = new Socket();
                    // Gives up after 5000 ms; the IOException goes to the catch and is reported as
                    // a failure.
                    m_socket.connect(new InetSocketAddress(m_host, m_port), 5000);
                    m_socket.setTcpNoDelay(true);
                    startWriter(m_socket.getOutputStream());
                    // Connected is reported only after the writer is running, so requests sent
                    // from netConnected get written.
                    post(0, null);
                    DataInputStream in = new DataInputStream(m_socket.getInputStream());
                    // Reused for each frame: 4 length bytes, then 2 id bytes.
                    byte[] head = new byte[6];
                    while (!m_closed) {
                        in.readFully(head);
                        int len = MainCanvas.readInt(head, 0);
                        // Masking keeps ids above 32767 positive, so post never mistakes them for
                        // the failure code.
                        int id = MainCanvas.readShort(head, 4) & 0xFFFF;
                        byte[] buf = new byte[len];
                        in.readFully(buf);
                        post(id, buf);
                    }
                } catch (IOException e) {
                    if (!m_closed) {
                        post(-1, null);
                    }
                }
            }
        }.start();
    }

    void startWriter(final OutputStream out) {
        new Thread("net-writer") {
            public void run() {
                try {
                    while (!m_closed) {
                        // take blocks until a frame is queued.
                        out.write(m_queue.take());
                        out.flush();
                    }
                } catch (Exception e) {
                    System.out.println("net-writer: " + e);
                }
            }
        }.start();
    }

    /** id 0: connected, -1: connection failed or lost, else a message. */
    void post(final int id, final byte[] buf) {
        m_parent.m_main.myHandler.post(new Runnable() {
            public void run() {
                if (id == 0) {
                    m_parent.netConnected();
                } else if (id < 0) {
                    m_parent.netFailed();
                } else {
                    m_parent.recvMessage(id, buf);
                }
            }
        });
    }

    public void send(int id, byte[] buf, int len) {
        // The payload length excludes the header; a 3-byte payload makes a 9-byte frame.
        byte[] frame = new byte[6 + len];
        MainCanvas.appendInt(frame, 0, len);
        MainCanvas.appendShort(frame, 4, id);
        System.arraycopy(buf, 0, frame, 6, len);
        m_queue.offer(frame);
    }

    public void close() {
        m_closed = true;
        try {
            if (m_socket != null) {
                m_socket.close();
            }
        } catch (IOException e) {
        }
        // Unblocks a writer waiting in take; it writes nothing, or fails on the closed socket,
        // then exits.
        m_queue.offer(new byte[0]);
    }
}
