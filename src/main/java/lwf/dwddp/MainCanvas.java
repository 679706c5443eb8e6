package lwf.dwddp;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import java.util.Random;

/**
 * 游戏主控：当前画面 m_status、按键、触摸、帧循环和网络消息的分发。
 * Everything here runs on the main thread: the frame tick handles the pending keys, lets the
 * current screen act, then redraws.
 */
public class MainCanvas implements Runnable {
    /** The logical screen the games lay out on; MidletCanvas scales it to the view. */
    public static int SCREEN_WIDTH = 800;
    public static int SCREEN_HEIGHT = 480;
    public static int HEAD_WIDTH = 48;
    public static Font m_font;
    /** 当前画面 (Constvar GAME_*) */
    public static int m_status;
    static Random m_random = new Random();

    public MainC m_main;
    MidletCanvas m_view;
    public NetClient m_client;
    /** Keys pressed since the last frame, as the games test them (Constvar-free bit values). */
    public int m_key_push;
    /** 0 connecting, 1 connected, -1 the server can't be reached. */
    int m_netstate;

    public MainCanvas(MainC main, MidletCanvas view) {
        m_main = main;
        m_view = view;
        MidletCanvas.myCanva = this;
        m_font = new Font(MidletCanvas.myPaint);
        Share.initFont();
        m_status = Constvar.GAME_SPLASH;
        m_client = new NetClient(this, setting("server_host"), Integer.parseInt(setting("server_port")));
        m_client.connect();
        m_main.myHandler.post(this);
    }

    /** A string resource that R.java doesn't list (the server's address). */
    String setting(String name) {
        return m_main.getString(m_main.getResources().getIdentifier(name, "string", m_main.getPackageName()));
    }

    /** 帧循环, about 20 a second. */
    public void run() {
        if (m_key_push != 0) {
            m_key_push = 0;
        }
        m_view.invalidate();
        m_main.myHandler.postDelayed(this, 50);
    }

    public void release() {
        m_main.myHandler.removeCallbacks(this);
        m_client.close();
    }

    public void paint(Canvas g) {
        switch (m_status) {
            default:
                drawSplash(g);
                break;
        }
    }

    void drawSplash(Canvas g) {
        Share.setColor(g, 0x183860);
        Share.fillRect(g, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        Share.setColor(g, 0xFFFFFF);
        Share.drawString(g, m_main.getString(R.string.app_name), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 3, Share.HCENTER | Share.TOP);
        String state;
        if (m_netstate == 0) {
            state = "正在连接服务器…";
        } else if (m_netstate > 0) {
            state = "已连接服务器";
        } else {
            Share.setColor(g, 0xFF6060);
            state = "无法连接服务器 " + m_client.m_host + ":" + m_client.m_port;
        }
        Share.drawString(g, state, SCREEN_WIDTH / 2, SCREEN_HEIGHT * 2 / 3, Share.HCENTER | Share.TOP);
    }

    void netConnected() {
        m_netstate = 1;
    }

    void netFailed() {
        m_netstate = -1;
    }

    /** A message from the server, on the main thread. */
    void recvMessage(int id, byte[] buf) {
        switch (id) {
            default:
                System.out.println("recv " + id + " len " + buf.length);
                break;
        }
    }

    public void keyPressed(int bits) {
        m_key_push |= bits;
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerMoved(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }

    /** Android key code to the key bits: digit n is 1<<n, '*' 0x400, '#' 0x800, up 0x1000,
     *  left 0x2000, right 0x4000, down 0x8000, fire 0x10000, soft-left (menu) 0x20000,
     *  soft-right (back) 0x40000. */
    static int getKeyBits(int keyCode) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            return 1 << (keyCode - KeyEvent.KEYCODE_0);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_STAR: return 0x400;
            case KeyEvent.KEYCODE_POUND: return 0x800;
            case KeyEvent.KEYCODE_DPAD_UP: return 0x1000;
            case KeyEvent.KEYCODE_DPAD_LEFT: return 0x2000;
            case KeyEvent.KEYCODE_DPAD_RIGHT: return 0x4000;
            case KeyEvent.KEYCODE_DPAD_DOWN: return 0x8000;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: return 0x10000;
            case KeyEvent.KEYCODE_MENU: return 0x20000;
            case KeyEvent.KEYCODE_BACK: return 0x40000;
        }
        return 0;
    }

    // ---- wire helpers: little-endian numbers, UTF-16LE strings ----

    public static int readInt(byte[] buf, int pos) {
        return (buf[pos] & 0xFF) | (buf[pos + 1] & 0xFF) << 8 | (buf[pos + 2] & 0xFF) << 16 | (buf[pos + 3] & 0xFF) << 24;
    }

    public static short readShort(byte[] buf, int pos) {
        return (short) ((buf[pos] & 0xFF) | (buf[pos + 1] & 0xFF) << 8);
    }

    /** len is the byte length, two bytes a char. */
    public static String readString(byte[] buf, int pos, int len) {
        char[] cs = new char[len / 2];
        for (int i = 0; i < cs.length; i++) {
            cs[i] = (char) readShort(buf, pos + i * 2);
        }
        return new String(cs);
    }

    public static void appendInt(byte[] buf, int pos, int value) {
        appendShort(buf, pos, value);
        appendShort(buf, pos + 2, value >> 16);
    }

    public static void appendShort(byte[] buf, int pos, int value) {
        buf[pos] = (byte) value;
        buf[pos + 1] = (byte) (value >> 8);
    }

    public static void appendString(byte[] buf, int pos, String str) {
        for (int i = 0; i < str.length(); i++) {
            appendShort(buf, pos + i * 2, str.charAt(i));
        }
    }

    public static void printBytes(byte[] buf, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(String.format("%02x ", buf[i]));
        }
        System.out.println(sb);
    }

    /** 0 .. n-1 */
    public static int getRandom(int n) {
        return m_random.nextInt(n);
    }

    public long getTime() {
        return SystemClock.uptimeMillis();
    }

    /** The time label put before a stored short message. */
    public static String getTime(int hour) {
        return hour + "时";
    }

    public static int getStringWidth(String str) {
        return m_font.stringWidth(str);
    }

    public static void drawImage(Canvas g, Image img, int sx, int sy, int w, int h, int x, int y) {
        Share.drawImage(g, img, sx, sy, w, h, x, y);
    }
}
