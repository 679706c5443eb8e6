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
    android.media.MediaPlayer m_mp3;

    // ---- 大厅、房间、桌子 ----
    /** 大厅的入口 and their game types (0: not a table game) */
    static final String[] HALL_ITEMS = {"斗地主", "麻将", "中国象棋", "锄大地", "对对碰", "对对碰练习", "炸金花", "论坛", "家族"};
    static final int[] HALL_TYPES = {1, 2, 3, 9, 7, 0, 5, 0, 0};
    /** The hall's game whose rooms are listed, -1 while the games are. */
    int m_hallgame = -1;
    HashMap<Integer, GameHall> m_halls = new HashMap<Integer, GameHall>();
    /** How many sit at each table of the room. */
    byte[] m_tables = new byte[0];
    public int m_gametype, m_gameroom, m_table;
    public UserInfo[] m_player = new UserInfo[4];
    public Doudz m_ddz;
    public CDdp m_ddp;

    // ---- shared screen state the games read and set ----
    public int m_cursel, m_showfrom, m_wantop, m_prevstatus, m_prevstatus3, m_userid;
    public boolean m_firstgame, m_firstdraw, m_bshowmenu, m_bPrompt, m_bmatch, m_brandom, m_gameitem;
    public int m_iPrompt;
    public boolean m_showwinlost, m_showover, m_bGaming, m_bKickoutgroom, m_bJoined, m_ingame, m_bWait2;
    public long m_overtime;
    public String m_leaveNick, m_sendmsg, m_recvmsg;
    long m_sendtime, m_recvtime;
    public int m_matchscore, m_matchtotalscore, m_matchrounds;
    /** The table's kind of room, as CDdp and CZjh read it. */
    public int m_spec_room_type;
    /** Frames since the start (blinking). */
    public int m_loopcnt;
    /** The string ids of the popup menu drawLeftrightmenu shows (Forum fills ten). */
    public int[] m_menuid = new int[10];
    public int m_menucount;
    public InputForm m_inputform;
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
        m_loopcnt++;
        if (m_key_push != 0) {
            handleKeys();
            m_key_push = 0;
        }
        actGame();
        m_view.invalidate();
        m_main.myHandler.postDelayed(this, 50);
    }

    public void release() {
        m_main.myHandler.removeCallbacks(this);
        m_netclient.close();
    }

    public void paint(Canvas g) {
        switch (m_status) {
            case Constvar.GAME_SPLASH:
            case Constvar.GAME_LOGININPUT:
                drawSplash(g);
                break;
            case Constvar.GAME_MAIN:
                drawMain(g);
                break;
            case Constvar.GAME_GAMEROOM_TAB:
                drawGameroom(g, 0, 0);
                break;
            case Constvar.GAME_DDZ:
            case Constvar.GAME_DDP:
            case Constvar.GAME_DDP_USER:
                paintGame(g);
                break;
            default:
                drawBg(g);
                Share.setColor(g, 0xFFFFFF);
                Share.drawString(g, "暂未开放，按返回键回到游戏", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Share.HCENTER | Share.VCENTER);
                break;
        }
    }

    /** The keys of the frame for the current screen. */
    void handleKeys() {
        switch (m_status) {
            case Constvar.GAME_MAIN:
                handleMain();
                break;
            case Constvar.GAME_GAMEROOM_TAB:
                handleGameroom();
                break;
            case Constvar.GAME_DDZ:
            case Constvar.GAME_DDP:
            case Constvar.GAME_DDP_USER:
                keyGame();
                break;
            default:
                if ((m_key_push & 0x40000) != 0 && m_bJoined) {
                    m_status = tableStatus(m_gametype);
                }
                break;
        }
    }

    /** A touch: 0 down, 1 move, 2 up, in logical coordinates. */
    void touch(int x, int y, int kind) {
        switch (m_status) {
            case Constvar.GAME_MAIN:
                if (kind == 2) {
                    int row = drawList(null, hallItems(), x, y);
                    if (m_bPrompt) {
                        cancelPrompt();
                    } else if (row >= 0) {
                        m_cursel = row;
                        selectHall(row);
                    }
                }
                break;
            case Constvar.GAME_GAMEROOM_TAB:
                if (kind == 2) {
                    int t = drawGameroom(null, x, y);
                    if (m_bPrompt) {
                        cancelPrompt();
                    } else if (t >= 0) {
                        m_cursel = t;
                        m_sendcmd.reqJoinTable(t);
                    }
                }
                break;
            case Constvar.GAME_DDZ:
            case Constvar.GAME_DDP:
                touchGame(x, y, kind);
                break;
        }
    }

    /** The games' messages to the UI (Handler what). */
    void handleUiMessage(android.os.Message msg) {
        switch (msg.what) {
            case 91:
                if (Share.myXmlDoudizhu != null) {
                    Share.myXmlDoudizhu.handle(msg.getData().getInt("id"));
                }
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
        m_hallgame = -1;
        m_cursel = 0;
    }

    // ---- 大厅 (GAME_MAIN), 房间 (GAME_GAMEROOM_TAB), 桌子 ----

    void drawMain(Canvas g) {
        drawBg(g);
        drawTitlebar(g, "游戏大厅  " + m_uiMe.m_nick + "  金币:" + m_uiMe.m_money);
        drawList(g, hallItems(), 0, 0);
        showPrompt(g, 0, 0);
    }

    /** The games, or the rooms of the chosen game. */
    String[] hallItems() {
        if (m_hallgame < 0) {
            return HALL_ITEMS;
        }
        GameRoom[] rooms = findGameHall(HALL_TYPES[m_hallgame]).m_rooms;
        String[] items = new String[rooms.length];
        for (int i = 0; i < rooms.length; i++) {
            items[i] = HALL_ITEMS[m_hallgame] + " - " + rooms[i].m_name;
        }
        return items;
    }

    /** Enters hall entry i: a game asks for its rooms (25), a room is entered (41). */
    void selectHall(int i) {
        if (m_hallgame >= 0) {
            m_gameroom = i;
            m_gametype = HALL_TYPES[m_hallgame];
            m_sendcmd.reqEnterGameroom(m_gametype, i);
            return;
        }
        switch (i) {
            case 0:
            case 4:
                m_sendcmd.reqGameroom(HALL_TYPES[i]);
                break;
            case 5:
                startPractice();
                break;
            default:
                setPrompt(PROMPT_NOT_OPEN);
                break;
        }
    }

    void handleMain() {
        if (m_bPrompt) {
            cancelPrompt();
        } else if (!handleList(hallItems().length)) {
            if ((m_key_push & 0x40000) != 0 && m_hallgame >= 0) {
                m_hallgame = -1;
                m_cursel = 0;
            } else if ((m_key_push & 0x30020) != 0) {
                selectHall(m_cursel);
            }
        }
    }

    /** 房间列表 (25): [game type][room count] then each room: [items allowed][name]. */
    void recvGameroom(byte[] buf) {
        GameHall hall = new GameHall();
        hall.m_rooms = new GameRoom[buf[1]];
        int p = 2;
        for (int i = 0; i < hall.m_rooms.length; i++) {
            hall.m_rooms[i] = new GameRoom();
            hall.m_rooms[i].m_useitem = buf[p];
            int len = readShort(buf, p + 1);
            hall.m_rooms[i].m_name = readString(buf, p + 3, len);
            p += 3 + len;
        }
        m_halls.put((int) buf[0], hall);
        for (int i = 0; i < HALL_TYPES.length; i++) {
            if (HALL_TYPES[i] == buf[0]) {
                m_hallgame = i;
            }
        }
        m_cursel = 0;
    }

    public GameHall findGameHall(int gametype) {
        return m_halls.get(gametype);
    }

    /** 进入房间 (41): [table count] then how many sit at each. */
    void recvEnterGameroom(byte[] buf) {
        m_tables = new byte[buf[0]];
        System.arraycopy(buf, 1, m_tables, 0, m_tables.length);
        m_status = Constvar.GAME_GAMEROOM_TAB;
        m_cursel = 0;
    }

    /** The tables of the room, four to a row; draw, or the table a touch hit (-1 none). */
    int drawGameroom(Canvas g, int px, int py) {
        if (g != null) {
            drawBg(g);
            drawTitlebar(g, HALL_ITEMS[m_hallgame] + " - " + findGameHall(m_gametype).m_rooms[m_gameroom].m_name);
        }
        int w = 150, h = 100;
        for (int i = 0; i < m_tables.length; i++) {
            int x = 40 + i % 4 * (w + 40), y = 60 + i / 4 * (h + 30);
            if (g == null) {
                if (Share.isInRect(px, py, 1, 1, x, y, w, h)) {
                    return i;
                }
                continue;
            }
            Share.drawButton(g, (i + 1) + "号桌  " + m_tables[i] + "人", x, y, w, h, i == m_cursel ? 0xC08020 : 0x2F6F3F);
        }
        if (g != null) {
            showPrompt(g, 0, 0);
        }
        return -1;
    }

    void handleGameroom() {
        if (m_bPrompt) {
            cancelPrompt();
        } else if ((m_key_push & 0x40000) != 0) {
            exitGameroom();
        } else if ((m_key_push & 0x2000) != 0) {
            m_cursel = (m_cursel + m_tables.length - 1) % m_tables.length;
        } else if ((m_key_push & 0x4000) != 0) {
            m_cursel = (m_cursel + 1) % m_tables.length;
        } else if ((m_key_push & 0x30020) != 0) {
            m_sendcmd.reqJoinTable(m_cursel);
        }
    }

    /** 入座 (51): [result][table]; 0 = seated, waiting for the game to start. */
    void recvJoinTable(byte[] buf) {
        if (buf[0] != 0) {
            setPrompt(Constvar.PROMPT_ROOM_FULL);
            return;
        }
        m_table = readShort(buf, 1);
        m_bJoined = true;
        m_firstgame = true;
        m_status = tableStatus(m_gametype);
    }

    /** The table screen of a game type. */
    static int tableStatus(int gametype) {
        switch (gametype) {
            case 7:
                return Constvar.GAME_DDP;
            default:
                return Constvar.GAME_DDZ;
        }
    }

    /** 开始游戏 (82): [game type][rule][my money][count], then each other seat: id, sex, vip,
     *  head, money, nick, in the order the game indexes m_player. */
    void recvStartGame(byte[] buf) {
        int rule = buf[1];
        m_uiMe.m_money = readInt(buf, 2);
        m_player = new UserInfo[4];
        int p = 7;
        for (int i = 0; i < buf[6]; i++) {
            UserInfo ui = m_player[i] = new UserInfo();
            ui.m_id = readInt(buf, p);
            ui.m_sex = buf[p + 4] != 0;
            ui.m_vip = buf[p + 5] != 0;
            ui.m_head = readShort(buf, p + 6);
            ui.m_money = readInt(buf, p + 8);
            int len = readShort(buf, p + 12);
            ui.m_nick = readString(buf, p + 14, len);
            p += 14 + len;
        }
        switch (m_gametype) {
            case 1:
                if (m_ddz == null) {
                    m_ddz = new Doudz(this, m_netclient, m_uiMe.m_id);
                    m_ddz.init(rule);
                    Share.myXmlDoudizhu = new XmlDoudizhu(m_main, m_ddz);
                    Share.myXmlDoudizhu.setViewMe();
                }
                for (int i = 0; i < 2; i++) {
                    m_ddz.setPlayers(i, m_player[i].m_id, m_player[i].m_vip, m_player[i].m_sex);
                }
                m_ddz.reset();
                break;
            case 7:
                if (m_ddp == null) {
                    m_ddp = new CDdp(this, m_netclient, m_uiMe.m_id);
                }
                m_ddp.reset();
                m_spec_room_type = buf[6] + 1;
                // 继续 left prompt 40 up; neither reset() nor INIT takes it down
                m_bPrompt = false;
                break;
        }
        m_firstgame = false;
        m_bGaming = true;
        m_ingame = true;
        m_status = tableStatus(m_gametype);
    }

    /** The game of the table hears a message of its own id; false when there is none. */
    boolean recvGameMessage(int id, byte[] buf) {
        switch (id) {
            case Constvar.MSG_SERVER_DDZ:
                if (m_ddz != null) {
                    m_ddz.handleCommand(buf, buf.length);
                    return true;
                }
                break;
            case Constvar.MSG_SERVER_DDP:
                if (m_ddp != null) {
                    m_ddp.handleCommand(buf, buf.length);
                    return true;
                }
                break;
        }
        return false;
    }

    /** 离开游戏 (81) and 断线重连 (202) go to the table's game. */
    void recvLeaveGame(byte[] buf) {
        switch (m_gametype) {
            case 1:
                if (m_ddz != null) {
                    m_ddz.recvLeavegame(buf, buf.length);
                }
                break;
            case 7:
                if (m_ddp != null) {
                    m_ddp.recvLeavegame(buf, buf.length);
                }
                break;
        }
    }

    void recvLastGame(byte[] buf) {
        switch (m_gametype) {
            case 1:
                if (m_ddz != null) {
                    m_ddz.recvLastGameData(buf, buf.length);
                }
                break;
            case 7:
                if (m_ddp != null) {
                    m_ddp.recvLastGameData(buf, buf.length);
                }
                break;
        }
    }

    public void freeDDZ() {
        if (m_ddz != null) {
            m_ddz.release();
            m_ddz = null;
            Share.myXmlDoudizhu = null;
        }
    }

    /** Frees the table's game and shows the canvas again. */
    void freeGame() {
        switch (m_gametype) {
            case 1:
                freeDDZ();
                break;
            case 7:
                freeDdp();
                break;
        }
        m_main.setShowCanvas();
        m_firstgame = false;
        m_bGaming = false;
        m_bJoined = false;
        m_ingame = false;
        m_bshowmenu = false;
        m_bPrompt = false;
        m_sendmsg = m_recvmsg = null;
    }

    /** Back from the table to the room's tables. */
    public void returnGameroom() {
        boolean practice = !m_bJoined;
        freeGame();
        if (practice) { // 对对碰练习 sits at no table: back to the hall
            m_status = Constvar.GAME_MAIN;
            return;
        }
        m_status = Constvar.GAME_GAMEROOM_TAB;
        m_cursel = m_table;
    }

    /** 站起: leaves the seat while waiting. */
    public void standUp() {
        m_sendcmd.reqStandUp();
        returnGameroom();
    }

    /** 离开房间 (45): back to the hall. */
    public void exitGameroom() {
        m_sendcmd.reqExitGameroom();
        freeGame();
        m_status = Constvar.GAME_MAIN;
        m_cursel = m_gameroom;
    }

    // ---- 游戏桌面: the frame hands drawing, keys and touches to the table's game ----

    /** Each frame at a table: the game's timers and automatic moves. */
    void actGame() {
        switch (m_status) {
            case Constvar.GAME_DDZ:
                if (m_ddz != null) {
                    m_ddz.autoPlay();
                }
                break;
        }
    }

    /** The table's screen, drawn by its game. */
    void paintGame(Canvas g) {
        switch (m_status) {
            case Constvar.GAME_DDZ:
                paintDdz(g);
                break;
            case Constvar.GAME_DDP:
                paintDdp(g);
                break;
            case Constvar.GAME_DDP_USER:
                m_ddp.showDdpuser(g);
                break;
        }
    }

    /** Dou Di Zhu, with what the frame draws over it: the menu, the prompt, 托管. */
    void paintDdz(Canvas g) {
        if (m_ddz == null) {
            drawDoudizhuDengdai(g);
            return;
        }
        drawGameBackground(g, 1);
        m_ddz.showDdz(g);
        if (m_ddz.m_dsStatus == 3) {
            drawTuoguan(g, 0, 0, false);
        }
        if (m_ddz.m_dsStatus != 6 && !m_firstgame) {
            drawGameMenu(g, -1, 0);
            showPrompt(g, 0, 0);
        }
        if (m_leaveNick != null) {
            Share.setColor(g, 0xFFE040);
            Share.drawString(g, m_leaveNick, SCREEN_WIDTH / 2, 110, Share.HCENTER | Share.TOP);
        }
    }

    /**
     * 托管 for Dou Di Zhu: Doudz hit-tests its own button off the screen's right edge, so the
     * frame shows it above the hand; the cancel bar stays where Doudz tests it.
     */
    boolean drawTuoguan(Canvas g, int x, int y, boolean down) {
        return Share.drawTuoguan(g, x, y, SCREEN_WIDTH - Share.ICON_GAME_WH * 2 - 10, SCREEN_HEIGHT - Pai.PAIH - Share.TUOGUANH - 20,
                (SCREEN_WIDTH - Doudz.BUTTON0_W) / 2, SCREEN_HEIGHT - 132, down);
    }

    /** 游戏菜单 items: what the game's menu keys select (m_cursel). */
    String[] gameMenuItems() {
        return new String[] {"快捷短语", "聊天", "使用道具", "查看玩家", "邮箱", "加为好友"};
    }

    /** The in-game menu at the bottom left; draws, or returns the item a touch hit (-1 none). */
    int drawGameMenu(Canvas g, int px, int py) {
        if (!m_bshowmenu) {
            return -1;
        }
        String[] items = gameMenuItems();
        int rh = Share.FONTH + 8, w = Share.FONTW * 6, y0 = SCREEN_HEIGHT - rh * items.length - 10;
        if (g != null) {
            Share.setColor(g, 0x000000);
            Share.fillRoundRectAlpha(g, 0, y0 - 5, w, rh * items.length + 10, 220, 8, 8);
        }
        for (int i = 0; i < items.length; i++) {
            if (g == null) {
                if (Share.isInRect(px, py, 1, 1, 0, y0 + i * rh, w, rh)) {
                    return i;
                }
            } else {
                Share.setColor(g, i == m_cursel ? 0xFFD040 : 0xFFFFFF);
                Share.drawString(g, items[i], 10, y0 + i * rh + 4, 0);
            }
        }
        return -1;
    }

    void keyGame() {
        switch (m_status) {
            case Constvar.GAME_DDZ:
                if (m_ddz != null) {
                    m_ddz.handleKey();
                } else if ((m_key_push & 0x40000) != 0) {
                    standUp();
                }
                break;
            case Constvar.GAME_DDP:
                if (m_ddp != null) {
                    m_ddp.handleKey();
                } else if ((m_key_push & 0x40000) != 0) {
                    standUp();
                }
                break;
            case Constvar.GAME_DDP_USER:
                m_ddp.handleDdpuser();
                break;
        }
    }

    /** Whether the frame's prompt and menu lie over the game now (not on its result screen). */
    boolean frameOverlays() {
        switch (m_status) {
            case Constvar.GAME_DDZ:
                return m_ddz == null || m_ddz.m_dsStatus != 6;
            case Constvar.GAME_DDP:
                return m_ddp == null || m_ddp.m_state != CDdp.DS_OVER;
        }
        return false;
    }

    /** A touch on the game screen: the frame's prompt and menu first, then the game. */
    void touchGame(int x, int y, int kind) {
        if (m_bPrompt && frameOverlays()) {
            if (kind == 2) {
                int hit = drawGameprompt(null, SCREEN_HEIGHT / 2, x, y, false);
                if (hit > 0) {
                    handlePrompt();
                } else if (hit < 0) {
                    cancelPrompt();
                }
            }
            return;
        }
        if (m_bshowmenu && m_status != Constvar.GAME_DDP) { // 对对碰 hit-tests its own menu
            if (kind == 2) {
                int item = drawGameMenu(null, x, y);
                if (item < 0) {
                    m_bshowmenu = false;
                } else {
                    m_cursel = item;
                    m_key_push = 0x10000;
                    keyGame();
                    m_key_push = 0;
                }
            }
            return;
        }
        switch (m_status) {
            case Constvar.GAME_DDZ:
                touchDdz(x, y, kind);
                break;
            case Constvar.GAME_DDP:
                touchDdp(x, y, kind);
                break;
        }
    }

    void touchDdz(int x, int y, int kind) {
        if (m_ddz == null) {
            drawYxdengdai(null, x, y, kind == 0);
        } else if (m_ddz.m_dsStatus == 3 && !Share.bTuoguan && kind != 1 && drawTuoguan(null, x, y, kind == 0)) {
            return;
        } else if (kind == 0) {
            m_ddz.pointerPressed(x, y);
        } else if (kind == 1) {
            m_ddz.pointerMoved(x, y);
        } else {
            m_ddz.pointerReleased(x, y);
        }
    }

    /** 等待: the waiting table with its 离开 button; a release on it stands up. */
    public boolean drawYxdengdai(Canvas g, int px, int py, boolean down) {
        int x = SCREEN_WIDTH - 130, y = SCREEN_HEIGHT - 70;
        if (g == null) {
            if (!down && Share.isInRect(px, py, 1, 1, x, y, 110, 50)) {
                standUp();
                return true;
            }
            return false;
        }
        Head.drawHead(g, m_uiMe, (SCREEN_WIDTH - HEAD_WIDTH) / 2, SCREEN_HEIGHT - HEAD_WIDTH - 80);
        Share.setColor(g, 0xFFFFFF);
        Share.drawString(g, "等待其他玩家加入…", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Share.HCENTER | Share.VCENTER);
        Share.drawButton(g, "离开", x, y, 110, 50, 0x904030);
        return false;
    }

    public void drawDoudizhuDengdai(Canvas g) {
        drawGameBackground(g, 1);
        drawYxdengdai(g, 0, 0, false);
    }

    /** 游戏背景 of a game type. */
    public void drawGameBackground(Canvas g, int kind) {
        Share.setColor(g, 0x1E6B3A);
        Share.fillRect(g, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    public void drawBg(Canvas g) {
        Share.setColor(g, 0x183860);
        Share.fillRect(g, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    public void drawTitlebar(Canvas g, String title) {
        Share.setColor(g, 0x0C2040);
        Share.fillRect(g, 0, 0, SCREEN_WIDTH, 28);
        Share.setColor(g, 0xFFFFFF);
        Share.drawString(g, title, 8, 14, Share.LEFT | Share.VCENTER);
    }

    /** A list below the title bar, m_cursel lit; draws, or returns the row a touch hit (-1). */
    int drawList(Canvas g, String[] items, int px, int py) {
        int rh = Share.FONTH + 16;
        for (int i = 0; i < items.length; i++) {
            int y = 36 + i * rh;
            if (g == null) {
                if (Share.isInRect(px, py, 1, 1, 0, y, SCREEN_WIDTH, rh)) {
                    return i;
                }
            } else {
                Share.setColor(g, i == m_cursel ? 0x3060A0 : 0x20406A);
                Share.fillRect(g, 20, y, SCREEN_WIDTH - 40, rh - 4);
                Share.setColor(g, 0xFFFFFF);
                Share.drawString(g, items[i], 40, y + (rh - 4) / 2, Share.LEFT | Share.VCENTER);
            }
        }
        return -1;
    }

    /** Up and down move m_cursel through n rows; true when the key was one of them. */
    boolean handleList(int n) {
        if ((m_key_push & 0x1000) != 0) {
            m_cursel = (m_cursel + n - 1) % n;
        } else if ((m_key_push & 0x8000) != 0) {
            m_cursel = (m_cursel + 1) % n;
        } else {
            return false;
        }
        return true;
    }

    // ---- 对对碰 ----

    /** 对对碰练习: the match game alone, with no server and no table. */
    void startPractice() {
        m_gametype = 7;
        m_ddp = new CDdp(this, m_netclient, m_uiMe.m_id);
        m_ddp.initDDPData();
        m_status = Constvar.GAME_DDP;
    }

    public void freeDdp() {
        if (m_ddp != null) {
            m_ddp.release();
            m_ddp = null;
        }
    }

    /** The match game draws all of its table itself, and runs its steps while it draws. */
    void paintDdp(Canvas g) {
        if (m_ddp == null) {
            drawGameBackground(g, 7);
            drawYxdengdai(g, 0, 0, false);
            return;
        }
        m_ddp.show(g);
        if (m_leaveNick != null) {
            Share.setColor(g, 0xFFE040);
            Share.drawString(g, m_leaveNick, SCREEN_WIDTH / 2, 110, Share.HCENTER | Share.TOP);
        }
    }

    /** A touch on the match game; a menu touch that picks 查看玩家 or 加为好友 goes to the player screen. */
    void touchDdp(int x, int y, int kind) {
        if (m_ddp == null) {
            drawYxdengdai(null, x, y, kind == 0);
        } else if (kind == 0) {
            m_wantop = 0;
            m_ddp.pointerPressed(x, y);
            if (m_wantop == 3 || m_wantop == 5) {
                m_userid = m_player[0].m_id;
                m_status = Constvar.GAME_DDP_USER;
            }
        } else if (kind == 1) {
            m_ddp.pointerMoved(x, y);
        } else {
            m_ddp.pointerReleased(x, y);
        }
    }

    /** The words of the string ids the soft keys and the match game's menu show. */
    static String getMenuText(int id) {
        switch (id) {
            case 6: return "菜单";
            case 12: return "返回";
            case 108: return "快捷短语";
            case 113: return "聊天";
            case 112: return "查看玩家";
            case 109: return "使用道具";
            case 51: return "加为好友";
            case 440: return "取消";
            case 219: return "退出练习";
        }
        return "";
    }

    /**
     * The soft keys' words (string ids left and right) at the bottom corners and, while m_bshowmenu,
     * the popup of m_menuid[0 .. m_menucount-1] above the left one: x 0..FONTW*4+8, rows FONTH+2
     * high, its bottom 24 above the screen's.
     */
    public void drawLeftrightmenu(Canvas g, int left, int right, int px, int py, boolean down) {
        Share.setColor(g, 0xFFFFFF);
        Share.drawString(g, getMenuText(left), 4, SCREEN_HEIGHT - 2, Share.LEFT | Share.BOTTOM);
        Share.drawString(g, getMenuText(right), SCREEN_WIDTH - 4, SCREEN_HEIGHT - 2, Share.RIGHT | Share.BOTTOM);
        if (!m_bshowmenu) {
            return;
        }
        int rh = Share.FONTH + 2, h = rh * m_menucount + 10, y = SCREEN_HEIGHT - h - 24;
        Share.setColor(g, 0x000000);
        Share.fillRoundRectAlpha(g, 0, y, Share.FONTW * 4 + 8, h, 220, 6, 6);
        Share.setColor(g, 0xFFFFFF);
        for (int i = 0; i < m_menucount; i++) {
            Share.drawString(g, getMenuText(m_menuid[i]), 4, y + rh * i + 1, 0);
        }
    }

    /** 请稍候 while m_bWait2 (an answer from the server is awaited). */
    public void drawWait2(Canvas g) {
        if (m_bWait2) {
            drawPrompttip(g, "请稍候…", false, 0, 0);
        }
    }

    /** A plain tip box with msg in the middle of the screen. */
    public void drawPrompttip(Canvas g, String msg, boolean b, int x, int y) {
        Share.setColor(g, 0x101010);
        Share.fillRoundRectAlpha(g, SCREEN_WIDTH / 2 - 160, SCREEN_HEIGHT / 2 - 40, 320, 80, 230, 12, 12);
        Share.setColor(g, 0xFFFFFF);
        Share.drawString(g, msg, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Share.HCENTER | Share.VCENTER);
    }

    // ---- 提示框 ----

    /** Not a Constvar prompt: a hall entry whose part is not there yet. */
    static final int PROMPT_NOT_OPEN = -1;

    String getPromptText(int code) {
        switch (code) {
            case Constvar.PROMPT_GUEST_BAN: return "游客不能使用此功能，请先注册";
            case Constvar.PROMPT_LEAVE_GAME: return "有玩家离开了游戏";
            case Constvar.PROMPT_WAIT_PLAYER: return "请等待其他玩家…";
            case Constvar.PROMPT_BE_BANNED: return "你已被禁言";
            case Constvar.PROMPT_QUIT_GAME: return "游戏正在进行，现在离开按逃跑处理，确定离开吗？";
            case Constvar.PROMPT_ESCAPE_GAME: return "有玩家逃跑，本局结束";
            case Constvar.PROMPT_ROOM_FULL: return "这张桌子已经坐满了";
            case Constvar.PROMPT_CANNOT_USEITEM: return "本房间不能使用道具";
            case Constvar.PROMPT_GAME_TIME_FOR_LEAVE_TABLE: return "你长时间没有开始游戏，已离开座位";
            case Constvar.PROMPT_WUFATUICHU: return "游戏中不能退出";
            case PROMPT_NOT_OPEN: return "暂未开放";
        }
        return "";
    }

    /** Prompts that ask: they have a cancel button. */
    boolean isAskPrompt() {
        return m_iPrompt == Constvar.PROMPT_QUIT_GAME;
    }

    public void setPrompt(int code) {
        m_bPrompt = true;
        m_iPrompt = code;
    }

    public boolean isPrompt() {
        return m_bPrompt;
    }

    public void showPrompt(Canvas g, int x, int y) {
        if (m_bPrompt) {
            drawGameprompt(g, SCREEN_HEIGHT / 2, 0, 0, false);
        }
    }

    /**
     * The prompt box centred on y with 确定 (and 取消 when it asks). Draws, or tests a released
     * touch: 1 确定, -2 取消, 0 nothing hit (or a press).
     */
    public int drawGameprompt(Canvas g, int y, int px, int py, boolean down) {
        int w = 460, h = 150, x = (SCREEN_WIDTH - w) / 2, top = y - h / 2, bw = 110, by = top + h - 56;
        int okx = isAskPrompt() ? x + w / 2 - bw - 20 : x + (w - bw) / 2, nox = x + w / 2 + 20;
        if (g == null) {
            if (down) {
                return 0;
            }
            if (Share.isInRect(px, py, 1, 1, okx, by, bw, 46)) {
                return 1;
            }
            return isAskPrompt() && Share.isInRect(px, py, 1, 1, nox, by, bw, 46) ? -2 : 0;
        }
        Share.setColor(g, 0x101010);
        Share.fillRoundRectAlpha(g, x, top, w, h, 230, 12, 12);
        Share.setColor(g, 0xFFFFFF);
        Share.drawString(g, getPromptText(m_iPrompt), SCREEN_WIDTH / 2, top + 30, Share.HCENTER | Share.VCENTER);
        Share.drawButton(g, "确定", okx, by, bw, 46, 0x3070C0);
        if (isAskPrompt()) {
            Share.drawButton(g, "取消", nox, by, bw, 46, 0x806060);
        }
        return 0;
    }

    /** 确定 on the prompt. */
    public void handlePrompt() {
        int code = m_iPrompt;
        cancelPrompt();
        if (code == Constvar.PROMPT_QUIT_GAME) {
            m_sendcmd.reqEscapegame();
            returnGameroom();
        } else if (code == Constvar.PROMPT_ESCAPE_GAME) {
            returnGameroom();
        }
    }

    public void cancelPrompt() {
        m_bPrompt = false;
        m_iPrompt = 0;
    }

    /** Keys on an in-game prompt: soft-left or fire confirm, soft-right cancels. */
    public void handleGameprompt() {
        if ((m_key_push & 0x30020) != 0) {
            handlePrompt();
        } else if ((m_key_push & 0x40000) != 0) {
            cancelPrompt();
        }
    }

    // ---- 结算 ----

    /** 胜负效果: the banner grows for two seconds from m_overtime; then it ends the effect
     *  (m_showwinlost) and answers true. */
    public boolean drawOverEffect(Canvas g, boolean win) {
        long t = Share.getTime() - m_overtime;
        int w = (int) (Math.min(t, 600) * 400 / 600);
        Share.setColor(g, win ? 0xD04020 : 0x505070);
        Share.fillRoundRectAlpha(g, (SCREEN_WIDTH - w) / 2, SCREEN_HEIGHT / 2 - 50, w, 100, 230, 16, 16);
        Share.setColor(g, 0xFFFFFF);
        Share.drawString(g, win ? "胜 利" : "失 败", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Share.HCENTER | Share.VCENTER);
        if (t > 2000) {
            m_showwinlost = false;
            return true;
        }
        return false;
    }

    /** The result panel behind the game's figures. */
    public void drawOverNoE(Canvas g, boolean win, boolean b) {
        Share.setColor(g, 0x000000);
        Share.fillRoundRectAlpha(g, 40, 30, SCREEN_WIDTH - 80, SCREEN_HEIGHT - 60, 170, 16, 16);
        Share.setColor(g, win ? 0xFFD040 : 0xB0B0D0);
        Share.drawString(g, win ? "你赢了" : "你输了", SCREEN_WIDTH / 2, 40, Share.HCENTER | Share.TOP);
    }

    /** 继续 / 离开 in the bottom corners of the result, the rectangles where the match game takes a
     *  press (CDdp.pointerPressed): draws, or 1 继续, 2 离开, 0 for a release (a press only marks). */
    public int drawOverOption(Canvas g, int px, int py, boolean down) {
        int y = SCREEN_HEIGHT - 41, x1 = 21, x2 = SCREEN_WIDTH - 84, w = 64, h = 15;
        if (g == null) {
            if (down) {
                return 0;
            }
            return Share.isInRect(px, py, 1, 1, x1, y, w, h) ? 1 : Share.isInRect(px, py, 1, 1, x2, y, w, h) ? 2 : 0;
        }
        Share.drawButton(g, "继续", x1, y, w, h, 0x3070C0);
        Share.drawButton(g, "离开", x2, y, w, h, 0x904030);
        return 0;
    }

    /** A player's level and experience after the round. */
    public void setUser(int id, int kind, int level, int exp) {
        for (UserInfo ui : new UserInfo[] {m_uiMe, m_player[0], m_player[1], m_player[2], m_player[3]}) {
            if (ui != null && ui.m_id == id) {
                ui.m_level = level;
                ui.m_exp = exp;
            }
        }
    }

    /** The multiplier and such: a number in yellow. */
    public void drawDigit(Canvas g, int value, int x, int y) {
        Share.drawNum(g, null, value, x, y);
    }

    // ---- 聊天 line: what I said on the right, what I heard on the left, three seconds each ----

    public void scrollRight(Canvas g, int y) {
        m_sendmsg = drawChat(g, m_sendmsg, m_sendtime, SCREEN_WIDTH - 20 - Share.getRelSW() / 3, y);
    }

    public void scrollLeft(Canvas g, int y) {
        m_recvmsg = drawChat(g, m_recvmsg, m_recvtime, 20, y);
    }

    String drawChat(Canvas g, String msg, long since, int x, int y) {
        if (msg == null || Share.getTime() - since > 3000) {
            return null;
        }
        Share.setColor(g, 0xFFFFF0);
        Share.fillRoundRectAlpha(g, x, y, SCREEN_WIDTH / 3, Share.FONTH + 10, 230, 8, 8);
        Share.setColor(g, 0x000000);
        Share.drawString(g, msg, x + 8, y + 5, 0);
        return msg;
    }

    /** 游戏中聊天: the chat form over the game. */
    public void shuohuaInGame() {
        m_prevstatus = m_status;
        m_status = Constvar.GAME_GAMECHAT;
        m_inputform = new InputForm(this, m_status);
    }

    public void setShowCanvas() {
        m_main.setShowCanvas();
        if (m_ddz != null) {
            Share.myXmlDoudizhu.setViewMe();
        }
    }

    public boolean checkBan() {
        return false;
    }

    /** Guests are the ids below the registered range. */
    public boolean isGuest(int id) {
        return id < 10000;
    }

    /** False (and prompt 31) for a guest. */
    public boolean checkGuest() {
        if (isGuest(m_uiMe.m_id)) {
            setPrompt(Constvar.PROMPT_GUEST_BAN);
            return false;
        }
        return true;
    }

    /** Music: res/raw/NAME once. */
    public void playMp3(String name, boolean loop) {
        int res = m_main.getResources().getIdentifier(name, "raw", m_main.getPackageName());
        if (!m_bsound || res == 0) {
            return;
        }
        if (m_mp3 != null) {
            m_mp3.release();
        }
        m_mp3 = android.media.MediaPlayer.create(m_main, res);
        if (m_mp3 != null) {
            m_mp3.setLooping(loop);
            m_mp3.start();
        }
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
            case Constvar.MSG_SERVER_GAME_ROOM:
                recvGameroom(buf);
                break;
            case Constvar.MSG_SERVER_ENTER_GAME_ROOM:
                recvEnterGameroom(buf);
                break;
            case Constvar.MSG_SERVER_JOIN_TABLE_ACK:
                recvJoinTable(buf);
                break;
            case Constvar.MSG_SERVER_START_GAME:
                recvStartGame(buf);
                break;
            case Constvar.MSG_SERVER_LEAVE_GAME:
                recvLeaveGame(buf);
                break;
            case Constvar.MSG_SERVER_LAST_GAME:
                recvLastGame(buf);
                break;
            default:
                if (!recvGameMessage(id, buf))
                System.out.println("recv " + id + " len " + buf.length);
                break;
        }
    }

    public void keyPressed(int bits) {
        m_key_push |= bits;
    }

    public void pointerPressed(int x, int y) {
        touch(x, y, 0);
    }

    public void pointerMoved(int x, int y) {
        touch(x, y, 1);
    }

    public void pointerReleased(int x, int y) {
        touch(x, y, 2);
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
