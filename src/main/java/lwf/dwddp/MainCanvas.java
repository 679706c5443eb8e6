package lwf.dwddp;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyEvent;
import java.util.HashMap;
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
    /** 注册的账号、密码、昵称 */
    public static String STR_REG_NAME, STR_REG_PASS, STR_REG_NICK;

    public MainC m_main;
    MidletCanvas m_view;
    public NetClient m_netclient;
    /** Keys pressed since the last frame, as the games test them (Constvar-free bit values). */
    public int m_key_push;
    /** 0 connecting, 1 connected, -1 the server can't be reached. */
    int m_netstate;
    public UserInfo m_uiMe = new UserInfo();
    public SendCmd m_sendcmd = new SendCmd(this);
    RmsOperate m_rms = new RmsOperate(this, null);
    XmlLogin m_xmlLogin;
    XmlRegist m_xmlRegist;
    Dialog_TipMsg myDialog_TipMsg;
    public boolean m_bsound = true;
    SoundPool m_soundpool;
    HashMap<String, Integer> m_sounds = new HashMap<String, Integer>();

    public MainCanvas(MainC main, MidletCanvas view) {
        m_main = main;
        m_view = view;
        MidletCanvas.myCanva = this;
        m_font = new Font(MidletCanvas.myPaint);
        Share.initFont();
        m_xmlLogin = new XmlLogin(main, this);
        m_status = Constvar.GAME_SPLASH;
        m_netclient = new NetClient(this, setting("server_host"), Integer.parseInt(setting("server_port")));
        m_netclient.connect();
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
        m_netclient.close();
    }

    public void paint(Canvas g) {
        switch (m_status) {
            case Constvar.GAME_MAIN:
                drawMain(g);
                break;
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
            state = "无法连接服务器 " + m_netclient.m_host + ":" + m_netclient.m_port;
        }
        Share.drawString(g, state, SCREEN_WIDTH / 2, SCREEN_HEIGHT * 2 / 3, Share.HCENTER | Share.TOP);
    }

    /** Connected: the login form, filled with the remembered account. */
    void netConnected() {
        m_netstate = 1;
        if (m_rms.load()) {
            m_uiMe.m_name = m_rms.m_name;
            m_uiMe.m_pass = m_rms.m_pass;
        }
        m_status = Constvar.GAME_LOGININPUT;
        m_xmlLogin.setViewMe();
    }

    /** 注册：check the name (363), then the nick (365), then register (18) and log in (3). */
    public void beginCheckRegname() {
        m_sendcmd.reqCheck(Constvar.MSG_CLIENT_CHECK_REGNAME, STR_REG_NAME);
    }

    /** Leaves registration for the login form. */
    public void outofReg() {
        m_xmlRegist = null;
        m_xmlLogin.setViewMe();
    }

    /** The back key while an XML form shows; false when the form doesn't take it. */
    boolean keyBackXml() {
        if (m_xmlRegist != null) {
            m_xmlRegist.keyBack();
            return true;
        }
        return false;
    }

    /** 登录应答: result byte (0 ok, 1 no such account, 2 wrong password), then id, nick, sex,
     *  head, money, vip. */
    void recvLogin(byte[] buf) {
        Share.hidMyProcess();
        if (buf[0] != 0) {
            new AlertDialog.Builder(m_main).setMessage(buf[0] == 1 ? "账号不存在" : "密码错误")
                    .setNegativeButton("返回", null).show();
            return;
        }
        m_uiMe.m_id = readInt(buf, 1);
        int len = readShort(buf, 5);
        m_uiMe.m_nick = readString(buf, 7, len);
        int p = 7 + len;
        m_uiMe.m_sex = buf[p] != 0;
        m_uiMe.m_head = readShort(buf, p + 1);
        m_uiMe.m_money = readInt(buf, p + 3);
        m_uiMe.m_vip = buf[p + 7] != 0;
        m_rms.saveJiben(m_uiMe.m_name, m_uiMe.m_pass);
        m_rms.loadUser(m_uiMe.m_name);
        m_xmlRegist = null;
        m_main.setShowCanvas();
        m_status = Constvar.GAME_MAIN;
    }

    void drawMain(Canvas g) {
        Share.setColor(g, 0x183860);
        Share.fillRect(g, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        Share.setColor(g, 0xFFFFFF);
        Share.drawString(g, "已登录: " + m_uiMe.m_nick + " (" + m_uiMe.m_name + ")", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Share.HCENTER | Share.TOP);
    }

    /** Plays res/raw/NAME, once it has loaded. */
    public void playSound(String name) {
        if (!m_bsound) {
            return;
        }
        if (m_soundpool == null) {
            m_soundpool = new SoundPool.Builder().setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME).build()).build();
            m_soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                public void onLoadComplete(SoundPool pool, int id, int status) {
                    pool.play(id, 1, 1, 0, 0, 1);
                }
            });
        }
        Integer id = m_sounds.get(name);
        if (id != null) {
            m_soundpool.play(id, 1, 1, 0, 0, 1);
            return;
        }
        int res = m_main.getResources().getIdentifier(name, "raw", m_main.getPackageName());
        if (res != 0) {
            m_sounds.put(name, m_soundpool.load(m_main, res, 1));
        }
    }

    void netFailed() {
        m_netstate = -1;
    }

    /** A message from the server, on the main thread. */
    void recvMessage(int id, byte[] buf) {
        switch (id) {
            case Constvar.MSG_SERVER_CHECK_REGNAME:
                if (buf[0] != 0) {
                    m_xmlRegist.setErr();
                } else {
                    m_sendcmd.reqCheck(Constvar.MSG_CLIENT_CHECK_REGNICKNAME, STR_REG_NICK);
                }
                break;
            case Constvar.MSG_SERVER_CHECK_REGNICKNAME:
                if (buf[0] != 0) {
                    m_xmlRegist.setErrNick();
                } else {
                    m_sendcmd.reqRegister(STR_REG_NAME, STR_REG_PASS, STR_REG_NICK, m_uiMe.m_sex, m_uiMe.m_head);
                }
                break;
            case Constvar.MSG_SERVER_REGISTER:
                if (buf[0] != 0) {
                    m_xmlRegist.setErr();
                } else {
                    m_sendcmd.reqLogin(STR_REG_NAME, STR_REG_PASS);
                }
                break;
            case Constvar.MSG_SERVER_LOGIN:
                recvLogin(buf);
                break;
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
