package lwf.dwddp;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import java.util.Calendar;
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
    static final String[] HALL_ITEMS = {"斗地主", "麻将", "中国象棋", "锄大地", "对对碰", "对对碰练习", "炸金花", "论坛", "家族", "邮箱"};
    static final int[] HALL_TYPES = {1, 2, 3, 9, 7, 0, 5, 0, 0, 0};
    /** The hall's game whose rooms are listed, -1 while the games are. */
    int m_hallgame = -1;
    HashMap<Integer, GameHall> m_halls = new HashMap<Integer, GameHall>();
    /** How many sit at each table of the room. */
    byte[] m_tables = new byte[0];
    public int m_gametype, m_gameroom, m_table;
    public UserInfo[] m_player = new UserInfo[4];
    /** 本桌玩家: the players at the table, as 373 last listed them. */
    UserInfo[] m_tableuser = new UserInfo[0];
    public Doudz m_ddz;
    public CCdd m_cdd;
    public Xiangqi m_xiangqi;
    /** 家族: the user's groups, and the chosen group's screen while it shows. */
    public MyGroup m_group = new MyGroup(this);
    XmlJiazuIn m_xmlJiazuIn;
    public Majang m_mahjong;
    public CZjh m_zjh;
    public CDdp m_ddp;

    // ---- shared screen state the games read and set ----
    public int m_cursel, m_showfrom, m_wantop, m_prevstatus, m_prevstatus3, m_userid;
    public boolean m_firstgame, m_firstdraw, m_bshowmenu, m_bPrompt, m_bmatch, m_brandom, m_gameitem;
    public int m_iPrompt;
    public boolean m_showwinlost, m_showover, m_bGaming, m_bKickoutgroom, m_bJoined, m_ingame, m_bWait2, m_bWait;
    public long m_overtime;
    /** The screen the touch's press began on: its moves and release act on that screen only. */
    int m_pressstatus;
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
        actMail();
        // 聊天: a form the game made (new InputForm(m_parent, 103)) shows on the next frame
        if (m_status == Constvar.GAME_GAMECHAT && m_inputform != null && !m_inputform.isShowing()) {
            Display.getDisplay(m_main).setCurrent(m_inputform);
        }
        showGameBar(m_status == tableStatus(m_gametype) || m_status == Constvar.GAME_GAMECHAT);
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
            case Constvar.GAME_MYGROUP:
                drawMygroup(g, 0, 0);
                break;
            case Constvar.GAME_DDZ:
            case Constvar.GAME_CDD:
            case Constvar.GAME_CDD_USER:
            case Constvar.GAME_MAHJONG:
            case Constvar.GAME_ZJH:
            case Constvar.GAME_ZJH_USER:
            case Constvar.GAME_GAMECHAT:
            case Constvar.GAME_CHESS:
            case Constvar.GAME_DDP:
            case Constvar.GAME_DDP_USER:
                paintGame(g);
                break;
            case Constvar.GAME_MAILBOX:
                drawMailbox(g);
                break;
            case Constvar.GAME_FORUM_LIST:
                m_forum.drawHallforum(g, 0, 0, false);
                showPrompt(g, 0, 0);
                break;
            case GAME_FORUM:
            case Constvar.GAME_SEARCH_THREAD_BY_NAME:
            case Constvar.GAME_PAGE_INPUT:
                m_forum.draw(g);
                break;
            case Constvar.GAME_GAME_PHRASE:
            case Constvar.GAME_USEITEM:
            case Constvar.GAME_DDZ_USER:
            case Constvar.GAME_TABLEUSERLIST:
            case Constvar.GAME_USERINFO:
                paintMenuScreen(g);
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
            case Constvar.GAME_MYGROUP:
                handleMygroup();
                break;
            case Constvar.GAME_DDZ:
            case Constvar.GAME_CDD:
            case Constvar.GAME_CDD_USER:
            case Constvar.GAME_MAHJONG:
            case Constvar.GAME_ZJH:
            case Constvar.GAME_ZJH_USER:
            case Constvar.GAME_CHESS:
            case Constvar.GAME_DDP:
            case Constvar.GAME_DDP_USER:
                keyGame();
                break;
            case Constvar.GAME_MAILBOX:
                handleMailbox();
                break;
            case Constvar.GAME_FORUM_LIST:
                handleForumlist();
                break;
            case GAME_FORUM:
                handleForum();
                break;
            case Constvar.GAME_GAME_PHRASE:
            case Constvar.GAME_USEITEM:
            case Constvar.GAME_DDZ_USER:
            case Constvar.GAME_TABLEUSERLIST:
            case Constvar.GAME_USERINFO:
                keyMenuScreen();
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
        if (kind == 0) {
            m_pressstatus = m_status;
        } else if (m_pressstatus != m_status) {
            return;
        }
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
                        chooseTable(t);
                    }
                }
                break;
            case Constvar.GAME_MYGROUP:
                if (kind == 2) {
                    int row = drawMygroup(null, x, y);
                    if (row >= 0) {
                        m_cursel = row;
                        selectGroup(row);
                    }
                }
                break;
            case Constvar.GAME_DDZ:
            case Constvar.GAME_CDD:
            case Constvar.GAME_MAHJONG:
            case Constvar.GAME_ZJH:
            case Constvar.GAME_CHESS:
            case Constvar.GAME_DDP:
                touchGame(x, y, kind);
                break;
            case Constvar.GAME_MAILBOX:
                if (kind == 2) {
                    touchMailbox(x, y);
                }
                break;
            case Constvar.GAME_FORUM_LIST:
                if (kind != 1) {
                    m_forum.drawHallforum(null, x, y, kind == 0);
                }
                break;
            case GAME_FORUM:
                if (kind != 1 && m_forum.forumState == 82) {
                    m_forum.showForumthread(null, x, y, kind == 0);
                }
                break;
            case Constvar.GAME_GAME_PHRASE:
            case Constvar.GAME_USEITEM:
            case Constvar.GAME_DDZ_USER:
            case Constvar.GAME_TABLEUSERLIST:
            case Constvar.GAME_USERINFO:
                touchMenuScreen(x, y, kind);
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
            case 98:
            case 104:
                if (Share.myXmlZjh != null) {
                    Share.myXmlZjh.handle(msg);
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
        if (m_xmlJiazuIn != null) {
            m_xmlJiazuIn.keyBack();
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
        readItems(buf, p + 8);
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
            case 2:
            case 3:
            case 1:
            case 6:
                m_sendcmd.reqGameroom(HALL_TYPES[i]);
                break;
            case 7:
                m_bWait2 = true;
                m_sendcmd.reqForumlist();
                break;
            case 8:
                m_sendcmd.reqMygroup();
                break;
            case 9:
                m_firstdraw = true;
                m_prevstatus3 = Constvar.GAME_MAIN;
                m_status = Constvar.GAME_MAILBOX;
                m_showfrom = 0;
                m_cursel = 0;
                break;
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
            chooseTable(m_cursel);
        }
    }

    /** 入座 (51), or 观战 (204) at a table of 中国象棋's room whose two seats play. */
    void chooseTable(int t) {
        if (m_gametype == 3 && m_tables[t] >= 2) {
            m_sendcmd.reqGameLookon(t);
        } else {
            m_sendcmd.reqJoinTable(t);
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

    /** 观战 (204): [result][table]; 0 = watching (the board and the moves come in 151 [4] and [5],
     *  recvChess), 1 = refused: nobody plays there. */
    void recvLookon(byte[] buf) {
        if (buf[0] != 0) {
            setPrompt(Constvar.PROMPT_GAME_LOOKON_ERRTIP);
            return;
        }
        m_table = readShort(buf, 1);
        m_bJoined = true;
        // a watcher has no opponent to show
        m_player = new UserInfo[4];
        if (m_xiangqi == null) {
            m_xiangqi = new Xiangqi(this, m_netclient);
        }
        m_status = Constvar.GAME_CHESS;
    }

    /** The table screen of a game type. */
    static int tableStatus(int gametype) {
        switch (gametype) {
            case 9:
                return Constvar.GAME_CDD;
            case 2:
                return Constvar.GAME_MAHJONG;
            case 5:
                return Constvar.GAME_ZJH;
            case 3:
                return Constvar.GAME_CHESS;
            case 7:
                return Constvar.GAME_DDP;
            default:
                return Constvar.GAME_DDZ;
        }
    }

    /** [count] at p, then each player: id, sex, vip, head, money, nick; into an array of size. */
    static UserInfo[] readPlayers(byte[] buf, int p, int size) {
        UserInfo[] players = new UserInfo[size];
        for (int i = 0, n = buf[p++]; i < n; i++) {
            UserInfo ui = players[i] = new UserInfo();
            ui.m_id = readInt(buf, p);
            ui.m_sex = buf[p + 4] != 0;
            ui.m_vip = buf[p + 5] != 0;
            ui.m_head = readShort(buf, p + 6);
            ui.m_money = readInt(buf, p + 8);
            int len = readShort(buf, p + 12);
            ui.m_nick = readString(buf, p + 14, len);
            p += 14 + len;
        }
        return players;
    }

    /** 开始游戏 (82): [game type][rule][my money][count], then each other seat: id, sex, vip,
     *  head, money, nick, in the order the game indexes m_player. */
    void recvStartGame(byte[] buf) {
        int rule = buf[1];
        m_uiMe.m_money = readInt(buf, 2);
        m_player = readPlayers(buf, 6, 4);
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
            case 9:
                if (m_cdd == null) {
                    m_cdd = new CCdd(this, m_netclient, m_uiMe.m_id);
                    m_cdd.init();
                }
                for (int i = 0; i < 3; i++) {
                    m_cdd.setPlayers(i, m_player[i].m_id, m_player[i].m_vip, m_player[i].m_sex);
                }
                m_cdd.reset();
                break;
            case 2:
                if (m_mahjong == null) {
                    m_mahjong = new Majang(this, m_netclient, m_uiMe.m_id);
                    m_mahjong.init();
                    imgDraw = Share.loadImg("/majiang/draw.png");
                    imgWin = Share.loadImg("/majiang/win.png");
                    imgLost = Share.loadImg("/majiang/lost.png");
                }
                m_mahjong.reset();
                break;
            case 5:
                if (m_zjh == null) {
                    m_zjh = new CZjh(this, m_netclient, m_uiMe.m_id);
                    Share.myXmlZjh = new XmlZjh(m_main, m_zjh);
                    Share.myXmlZjh.setViewMe();
                }
                // the room type is the number of players; the rule byte seeds the stake until the first turn
                m_spec_room_type = buf[6] + 1;
                m_zjh.init((byte) m_spec_room_type, rule);
                break;
            case 3:
                // 象棋: the first mover comes in 151 [0] right after this (recvChess)
                if (m_xiangqi == null) {
                    m_xiangqi = new Xiangqi(this, m_netclient);
                }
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
        // 请等待其他玩家 (after 继续) ends: they are here
        if (m_iPrompt == Constvar.PROMPT_WAIT_PLAYER) {
            cancelPrompt();
        }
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
            case Constvar.MSG_SERVER_CDD:
                if (m_cdd != null) {
                    m_cdd.handleCommand(buf, buf.length);
                    return true;
                }
                break;
            case Constvar.MSG_SERVER_MJ:
                if (m_mahjong != null) {
                    m_mahjong.handleCommand(buf, buf.length);
                    return true;
                }
                break;
            case Constvar.MSG_SERVER_ZJH:
                if (m_zjh != null) {
                    m_zjh.handleCommand(buf, buf.length);
                    return true;
                }
                break;
            case Constvar.MSG_SERVER_CHESS:
                if (m_xiangqi != null) {
                    recvChess(buf);
                    return true;
                }
                break;
            case Constvar.MSG_SERVER_LOOKON_OVER:
                if (m_xiangqi != null) {
                    m_xiangqi.recvGameLookover(buf, buf.length);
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
            case 9:
                if (m_cdd != null) {
                    m_cdd.recvLeavegame(buf, buf.length);
                }
                break;
            case 2:
                if (m_mahjong != null) {
                    m_mahjong.recvLeavegame(buf, buf.length);
                }
                break;
            case 5:
                if (m_zjh != null) {
                    m_zjh.recvLeavegame(buf, buf.length);
                }
                break;
            case 3:
                if (m_xiangqi != null) {
                    m_xiangqi.recvLeavegame(buf, buf.length);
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
            case 9:
                if (m_cdd != null) {
                    m_cdd.recvLastGameData(buf, buf.length);
                }
                break;
            case 2:
                if (m_mahjong != null) {
                    m_mahjong.recvLastGameData(buf, buf.length);
                }
                break;
            case 5:
                if (m_zjh != null) {
                    m_zjh.recvLastGameData(buf, buf.length);
                }
                break;
            case 3:
                if (m_xiangqi != null) {
                    m_xiangqi.recvLastGameData(buf, buf.length);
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
            case 9:
                freeCDD();
                break;
            case 2:
                freeMahjong();
                break;
            case 5:
                freeZJH();
                break;
            case 3:
                freeXiangqi();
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

    /** Each frame at a table (and under the mailbox opened from it): the game's timers and automatic moves. */
    void actGame() {
        switch (m_status == Constvar.GAME_MAILBOX ? m_prevstatus3 : m_status) {
            case Constvar.GAME_DDZ:
                if (m_ddz != null) {
                    m_ddz.autoPlay();
                }
                break;
            case Constvar.GAME_MAHJONG:
                if (m_mahjong != null) {
                    m_mahjong.autoPlay();
                }
                break;
            case Constvar.GAME_ZJH:
            case Constvar.GAME_ZJH_USER:
                if (m_zjh != null) {
                    m_zjh.autoPlay();
                }
                break;
            case Constvar.GAME_CHESS:
                if (m_xiangqi != null) {
                    m_xiangqi.autoPlay();
                }
                break;
            default:
                // 锄大地 keeps its clock and 托管 going on the screens its menu opens, too
                if (m_cdd != null) {
                    m_cdd.autoPlay();
                }
                break;
        }
    }

    /** Who left the table, over the game. */
    void drawLeaveNick(Canvas g) {
        if (m_leaveNick != null) {
            Share.setColor(g, 0xFFE040);
            Share.drawString(g, m_leaveNick, SCREEN_WIDTH / 2, 110, Share.HCENTER | Share.TOP);
        }
    }

    /** The table's screen, drawn by its game. */
    void paintGame(Canvas g) {
        // the chat form lies over the game that opened it
        switch (m_status == Constvar.GAME_GAMECHAT ? m_prevstatus : m_status) {
            case Constvar.GAME_DDZ:
                paintDdz(g);
                break;
            case Constvar.GAME_CDD:
                paintCdd(g);
                break;
            case Constvar.GAME_CDD_USER:
                m_cdd.showCdduser(g);
                showPrompt(g, 0, 0);
                break;
            case Constvar.GAME_MAHJONG:
                paintMahjong(g);
                break;
            case Constvar.GAME_ZJH:
                paintZjh(g);
                break;
            case Constvar.GAME_ZJH_USER:
                m_zjh.showZjhuser(g);
                showPrompt(g, 0, 0);
                break;
            case Constvar.GAME_CHESS:
                paintXiangqi(g);
                break;
            case Constvar.GAME_DDP:
                paintDdp(g);
                break;
            case Constvar.GAME_DDP_USER:
                m_ddp.showDdpuser(g);
                showPrompt(g, 0, 0);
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
        // 聊天 and 设置 beside the bottom cards, where Doudz.pointerReleased tests them
        Share.drawGameIcon(g, m_ddz.dipaiX - Pai.PAI_MINW, 0, m_ddz.dipaiX + Pai.PAI_MINW * 3, 0, m_ddz.dipaiX + Pai.PAI_MINW * 3, -100, 0, 0, false);
        if (m_ddz.m_dsStatus == 3) {
            drawTuoguan(g, 0, 0, false);
        }
        if (m_ddz.m_dsStatus != 6 && !m_firstgame) {
            drawGameMenu(g, -1, 0);
            showPrompt(g, 0, 0);
        }
        drawLeaveNick(g);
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
        if (m_status == Constvar.GAME_ZJH) {
            return new String[] {"快捷短语", "加为好友"};
        }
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
            case Constvar.GAME_CDD:
                if (m_cdd != null) {
                    m_cdd.handleKey();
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
            case Constvar.GAME_ZJH:
                if (m_zjh != null) {
                    m_zjh.handleKey();
                } else if ((m_key_push & 0x40000) != 0) {
                    standUp();
                }
                break;
            case Constvar.GAME_MAHJONG:
                if (m_mahjong != null) {
                    m_mahjong.handleKey();
                } else if ((m_key_push & 0x40000) != 0) {
                    standUp();
                }
                break;
            case Constvar.GAME_CDD_USER:
                m_cdd.handleCdduser();
                break;
            case Constvar.GAME_ZJH_USER:
                m_zjh.handleZjhuser();
                break;
            case Constvar.GAME_CHESS:
                if (m_xiangqi != null) {
                    m_xiangqi.handleKey();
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
            case Constvar.GAME_CDD:
                return m_cdd == null || m_cdd.m_dsStatus != CCdd.DS_OVER;
            case Constvar.GAME_MAHJONG:
                return m_mahjong == null || !m_mahjong.isTurnOver();
            case Constvar.GAME_ZJH:
                return m_zjh == null || !m_zjh.isGameOver();
            case Constvar.GAME_CHESS:
                // the result screens draw the prompt themselves
                return m_xiangqi == null || m_bGaming;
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
            case Constvar.GAME_CDD:
                touchCdd(x, y, kind);
                break;
            case Constvar.GAME_MAHJONG:
                touchMahjong(x, y, kind);
                break;
            case Constvar.GAME_ZJH:
                if (m_zjh == null) {
                    drawYxdengdai(null, x, y, kind == 0);
                } else if (kind == 0) {
                    m_zjh.pointerPressed(x, y);
                } else if (kind == 2) {
                    m_zjh.pointerReleased(x, y);
                }
                break;
            case Constvar.GAME_CHESS:
                touchXiangqi(x, y, kind);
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
        if (kind == 3) {
            drawChessBoard(g);
        }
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

    // ---- 锄大地 ----

    /** 锄大地, with what the frame draws over it: the 托管 button CCdd hit-tests, and the menu. */
    void paintCdd(Canvas g) {
        if (m_cdd == null) {
            drawGameBackground(g, 9);
            drawYxdengdai(g, 0, 0, false);
            return;
        }
        m_cdd.showCdd(g);
        // the result screen frees the game when the user was put out of the room
        if (m_cdd == null || m_firstgame || m_cdd.m_dsStatus == CCdd.DS_OVER) {
            return;
        }
        if (m_cdd.m_dsStatus == CCdd.DS_PLAYING) {
            Share.drawTuoguan(g, 0, 0, m_cdd.zb_TuoguanX, m_cdd.zb_TuoguanY, (SCREEN_WIDTH - CCdd.BUTTON0_W) / 2, SCREEN_HEIGHT - 132, false);
        }
        drawGameMenu(g, -1, 0);
    }

    /** Touches at the table: the waiting screen until the first round, then CCdd (no moves). */
    void touchCdd(int x, int y, int kind) {
        if (m_cdd == null) {
            drawYxdengdai(null, x, y, kind == 0);
        } else if (kind == 0) {
            m_cdd.pointerPressed(x, y);
        } else if (kind == 2) {
            m_cdd.pointerReleased(x, y);
        }
    }

    public void freeCDD() {
        if (m_cdd != null) {
            m_cdd.release();
            m_cdd = null;
        }
    }

    // ---- 家族 ----

    /** 我的家族 (GAME_MYGROUP): the user's groups, 族长 marking the ones the user owns;
     *  draws, or returns the row a touch hit (-1). */
    int drawMygroup(Canvas g, int px, int py) {
        String[] items = new String[m_group.m_groups.size()];
        for (int i = 0; i < items.length; i++) {
            MyGroup.Group gr = m_group.m_groups.get(i);
            items[i] = gr.name + (gr.owner == m_uiMe.m_id ? "  (族长)" : "  (成员)");
        }
        if (g != null) {
            drawBg(g);
            drawTitlebar(g, "我的家族");
        }
        return drawList(g, items, px, py);
    }

    void handleMygroup() {
        if (!handleList(m_group.m_groups.size())) {
            if ((m_key_push & 0x40000) != 0) {
                m_status = Constvar.GAME_MAIN;
                m_cursel = 8;
            } else if ((m_key_push & 0x30020) != 0) {
                selectGroup(m_cursel);
            }
        }
    }

    /** Chooses a group of the list and asks for its info (613); the answer shows its screen. */
    void selectGroup(int i) {
        m_group.m_cur = i;
        m_sendcmd.reqGroupinfo(m_group.getGroupID());
    }

    /** 群信息 (613): the chosen group's screen shows it, first opened by it. */
    void recvGroupinfo(byte[] buf) {
        m_group.recvGroupinfo(buf);
        if (m_xmlJiazuIn == null) {
            m_xmlJiazuIn = new XmlJiazuIn(m_main, this, m_group);
            m_xmlJiazuIn.setViewMe();
        } else {
            m_xmlJiazuIn.showGroup();
        }
    }

    /** From the group's screen back to the hall. */
    void exitGroup() {
        m_xmlJiazuIn = null;
        m_main.setShowCanvas();
        m_status = Constvar.GAME_MAIN;
        m_cursel = 8;
    }

    // ---- 邮箱 (GAME_MAILBOX): short messages, system messages and their tips ----

    /** 邮箱的页: 0 the conversations (row 0 leads to the system messages), 1 the system messages. */
    int m_mailpage;
    /** The mailbox menu's cursor, -1 while it is closed. */
    int m_mailmenu = -1;
    /** The mailbox's canvas lies over a table's button bar. */
    boolean m_mailshown;
    static final String[] MAIL_MENU = {"打开", "删除", "全部删除"};
    /** Rows the mailbox shows at once (m_showfrom is the first). */
    static final int MAIL_ROWS = 8;

    /**
     * Each frame: the canvas goes over a table's button bar when the mailbox opens and back under
     * it once the screen is another (the mailbox's back, or the round's end); then the next tip
     * of RmsOperate.vecTipMsg ({flag, number, id}) once no tip shows.
     */
    void actMail() {
        if (m_status == Constvar.GAME_MAILBOX && m_firstdraw) {
            m_firstdraw = false;
            m_mailpage = 0;
            m_mailmenu = -1;
            m_mailshown = true;
            m_view.bringToFront();
        } else if (m_status != Constvar.GAME_MAILBOX && m_mailshown) {
            m_mailshown = false;
            ViewGroup bar = (ViewGroup) m_view.getParent();
            bar.removeView(m_view);
            bar.addView(m_view, 0);
            m_view.requestFocus();
        }
        if (m_rms.vecTipMsg.isEmpty() || Share.bInXml || myDialog_TipMsg != null && myDialog_TipMsg.isShowing()) {
            return;
        }
        int[] tip = m_rms.vecTipMsg.remove(0);
        MailBox box = m_rms.getMailBox(m_rms.getMailIndex(tip[2]));
        if (tip[0] == 1 && box != null) {
            showTip(new Dialog_TipMsg(m_main, this, box, false));
        } else if (tip[0] == 0 && tip[1] < m_rms.getSystemnum()) {
            // the tip counts from the oldest message, getMessage from the newest
            showTip(new Dialog_TipMsg(m_main, m_rms.getMessage(m_rms.getSystemnum() - 1 - tip[1])));
        }
    }

    /** Shows a tip dialog as the one showing (RmsOperate reads it). */
    void showTip(Dialog_TipMsg dialog) {
        myDialog_TipMsg = dialog;
        dialog.show();
    }

    /** 短信 (321): [int sender][short head][str nick][byte hour][str text]. */
    void recvShortMessage(byte[] buf) {
        int id = readInt(buf, 0), len = readShort(buf, 6), p = 8 + len;
        m_rms.addMail(id, readShort(buf, 4), readString(buf, 8, len), readString(buf, p + 3, readShort(buf, p + 1)), buf[p], false);
        // no tip while the sender's tip or conversation shows: it shows the new message itself
        if (myDialog_TipMsg != null && myDialog_TipMsg.isShowing() && myDialog_TipMsg.myMailBox.m_id == id) {
            myDialog_TipMsg.refresh();
        }
    }

    /** 系统消息 (325): [int userid][int online count][str pdstr][byte type][str text]. */
    void recvSystemMessage(byte[] buf) {
        int len = readShort(buf, 8), p = 10 + len;
        m_rms.addMessage(readInt(buf, 0), readInt(buf, 4), readString(buf, 10, len), buf[p], readString(buf, p + 3, readShort(buf, p + 1)));
    }

    /** 打开 conversation i: all its messages and the reply box; it is read now. */
    void openMail(int i) {
        MailBox box = m_rms.getMailBox(i);
        if (box != null) {
            m_rms.setReadMail(i);
            m_rms.saveUser(m_uiMe.m_name);
            showTip(new Dialog_TipMsg(m_main, this, box, true));
        }
    }

    /** 打开 system message i (0 the newest); it is read now. */
    void openMessage(int i) {
        m_rms.readMessage(i);
        m_rms.saveUser(m_uiMe.m_name);
        showTip(new Dialog_TipMsg(m_main, m_rms.getMessage(i)));
    }

    /** 回复: sends text to the conversation's user (321, answered 322) and keeps it there as mine. */
    void replyMail(MailBox box, String text) {
        if (text.length() == 0) {
            return;
        }
        m_sendcmd.sendShortMessage(box.m_id, text);
        m_rms.addMail(box.m_id, box.m_head, box.m_nick, "我：" + text, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), true);
    }

    /** The page's rows, newest first: the system messages then each conversation, or each system message. */
    String[] mailItems() {
        if (m_mailpage == 1) {
            String[] items = new String[m_rms.getSystemnum()];
            for (int i = 0; i < items.length; i++) {
                items[i] = (m_rms.isReadmessage(i) ? "" : "[新] ") + m_rms.getMessage(i);
            }
            return items;
        }
        String[] items = new String[m_rms.getMailBoxNum() + 1];
        items[0] = "系统消息 (" + m_rms.getSystemnum() + ")" + (m_rms.haveNotreadmessage() ? "  [新]" : "");
        for (int i = 1; i < items.length; i++) {
            items[i] = (m_rms.getMailBox(i - 1).m_read ? "" : "[新] ") + m_rms.getMailBoxNick(i - 1) + "：" + m_rms.getMail(i - 1, m_rms.getMailNum(i - 1) - 1);
        }
        return items;
    }

    void drawMailbox(Canvas g) {
        drawBg(g);
        drawTitlebar(g, m_mailpage == 0 ? "邮箱  共" + m_rms.getAllMailNum() + "封  未读" + m_rms.getNotreadmail() : "系统消息");
        String[] items = mailItems();
        drawMailList(g, items, 0, 0);
        if (items.length == 0) {
            Share.setColor(g, 0xFFFFFF);
            Share.drawString(g, "没有系统消息", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Share.HCENTER | Share.VCENTER);
        }
        Share.drawButton(g, "菜单", 10, SCREEN_HEIGHT - 50, 110, 42, 0x3070C0);
        Share.drawButton(g, "返回", SCREEN_WIDTH - 120, SCREEN_HEIGHT - 50, 110, 42, 0x806060);
        drawMailMenu(g, 0, 0);
        showPrompt(g, 0, 0);
    }

    /** MAIL_ROWS rows from m_showfrom, m_cursel lit; draws, or returns the row a touch hit (-1). */
    int drawMailList(Canvas g, String[] items, int px, int py) {
        int rh = Share.FONTH + 16;
        for (int i = m_showfrom; i < items.length && i < m_showfrom + MAIL_ROWS; i++) {
            int y = 36 + (i - m_showfrom) * rh;
            if (g == null) {
                if (Share.isInRect(px, py, 1, 1, 0, y, SCREEN_WIDTH, rh)) {
                    return i;
                }
                continue;
            }
            Share.setColor(g, i == m_cursel ? 0x3060A0 : 0x20406A);
            Share.fillRect(g, 20, y, SCREEN_WIDTH - 40, rh - 4);
            Share.setColor(g, 0xFFFFFF);
            g.save();
            g.clipRect(20, y, SCREEN_WIDTH - 30, y + rh);
            Share.drawString(g, items[i], 40, y + (rh - 4) / 2, Share.LEFT | Share.VCENTER);
            g.restore();
        }
        return -1;
    }

    /** The mailbox menu above 菜单; draws, or returns the item a touch hit (-1). */
    int drawMailMenu(Canvas g, int px, int py) {
        if (m_mailmenu < 0) {
            return -1;
        }
        int rh = Share.FONTH + 12, y0 = SCREEN_HEIGHT - 60 - rh * MAIL_MENU.length;
        if (g != null) {
            Share.setColor(g, 0x000000);
            Share.fillRoundRectAlpha(g, 10, y0 - 4, 160, rh * MAIL_MENU.length + 8, 230, 8, 8);
        }
        for (int i = 0; i < MAIL_MENU.length; i++) {
            if (g == null) {
                if (Share.isInRect(px, py, 1, 1, 10, y0 + i * rh, 160, rh)) {
                    return i;
                }
            } else {
                Share.setColor(g, i == m_mailmenu ? 0xFFD040 : 0xFFFFFF);
                Share.drawString(g, MAIL_MENU[i], 30, y0 + i * rh + rh / 2, Share.LEFT | Share.VCENTER);
            }
        }
        return -1;
    }

    /** Keys: up/down pick a row, fire opens it, soft-left the menu, soft-right goes back. */
    void handleMailbox() {
        int n = mailItems().length;
        if (m_bPrompt) {
            handleGameprompt();
        } else if (m_mailmenu >= 0) {
            if ((m_key_push & 0x1000) != 0) {
                m_mailmenu = (m_mailmenu + MAIL_MENU.length - 1) % MAIL_MENU.length;
            } else if ((m_key_push & 0x8000) != 0) {
                m_mailmenu = (m_mailmenu + 1) % MAIL_MENU.length;
            } else if ((m_key_push & 0x30020) != 0) {
                mailMenu(m_mailmenu);
            } else if ((m_key_push & 0x40000) != 0) {
                m_mailmenu = -1;
            }
        } else if (n > 0 && handleList(n)) {
            m_showfrom = Math.max(Math.min(m_showfrom, m_cursel), m_cursel - MAIL_ROWS + 1);
        } else if ((m_key_push & 0x10020) != 0) {
            mailMenu(0);
        } else if ((m_key_push & 0x20000) != 0) {
            m_mailmenu = 0;
        } else if ((m_key_push & 0x40000) != 0) {
            backMailbox();
        }
    }

    /** A released touch: the prompt, the menu, 菜单 and 返回, or a row (a second touch opens it). */
    void touchMailbox(int x, int y) {
        if (m_bPrompt) {
            int hit = drawGameprompt(null, SCREEN_HEIGHT / 2, x, y, false);
            if (hit > 0) {
                handlePrompt();
            } else if (hit < 0) {
                cancelPrompt();
            }
        } else if (m_mailmenu >= 0) {
            int op = drawMailMenu(null, x, y);
            if (op >= 0) {
                mailMenu(op);
            } else {
                m_mailmenu = -1;
            }
        } else if (Share.isInRect(x, y, 1, 1, 10, SCREEN_HEIGHT - 50, 110, 42)) {
            m_mailmenu = 0;
        } else if (Share.isInRect(x, y, 1, 1, SCREEN_WIDTH - 120, SCREEN_HEIGHT - 50, 110, 42)) {
            backMailbox();
        } else {
            int row = drawMailList(null, mailItems(), x, y);
            if (row >= 0 && row == m_cursel) {
                mailMenu(0);
            } else if (row >= 0) {
                m_cursel = row;
            }
        }
    }

    /**
     * 打开 the row; 删除 it after prompt 13 (the system messages' row: all of them, prompt 91);
     * 全部删除 after prompt 14 (on the system messages' page 91).
     */
    void mailMenu(int op) {
        m_mailmenu = -1;
        boolean row = m_cursel < mailItems().length;
        if (op == 0 && row) {
            if (m_mailpage == 1) {
                openMessage(m_cursel);
            } else if (m_cursel > 0) {
                openMail(m_cursel - 1);
            } else {
                m_mailpage = 1;
                m_cursel = m_showfrom = 0;
            }
        } else if (op == 1 && row) {
            setPrompt(m_mailpage == 0 && m_cursel == 0 ? Constvar.PROMPT_DELETE_MAILMESSAGE_ALL : Constvar.PROMPT_DELETE_MAILBOX_ONE);
        } else if (op == 2) {
            setPrompt(m_mailpage == 0 ? Constvar.PROMPT_DELETE_MAILBOX_ALL : Constvar.PROMPT_DELETE_MAILMESSAGE_ALL);
        }
    }

    /** 确定 on a mailbox prompt: deletes what it asked about. */
    void deleteMails(int code) {
        if (code == Constvar.PROMPT_DELETE_MAILBOX_ONE && m_mailpage == 0) {
            m_rms.deleteMail(m_cursel - 1);
        } else if (code == Constvar.PROMPT_DELETE_MAILBOX_ONE) {
            m_rms.deleteMessage(m_cursel);
        } else if (code == Constvar.PROMPT_DELETE_MAILBOX_ALL) {
            m_rms.deleteAllMail();
        } else if (code == Constvar.PROMPT_DELETE_MAILMESSAGE_ALL) {
            m_rms.deleteAllMessage();
        }
        m_cursel = m_showfrom = 0;
    }

    /** 返回: from the system messages to the conversations, from there to m_prevstatus3. */
    void backMailbox() {
        m_cursel = m_showfrom = 0;
        if (m_mailpage == 1) {
            m_mailpage = 0;
        } else {
            m_status = m_prevstatus3;
        }
    }

    // ---- 麻将 ----

    /** The result pictures of mahjong: 流局 (69x33), 胜利 and 失败 (128 wide). */
    public Image imgDraw, imgWin, imgLost;

    /** Mahjong, with what the frame draws over it in play: the menu, the prompt, who left. */
    void paintMahjong(Canvas g) {
        if (m_mahjong == null) {
            drawGameBackground(g, 2);
            drawYxdengdai(g, 0, 0, false);
            return;
        }
        m_mahjong.showMahjong(g);
        if (frameOverlays() && !m_firstgame) {
            drawGameMenu(g, -1, 0);
            showPrompt(g, 0, 0);
        }
        drawLeaveNick(g);
    }

    void touchMahjong(int x, int y, int kind) {
        if (m_mahjong == null) {
            drawYxdengdai(null, x, y, kind == 0);
        } else if (kind == 0) {
            m_mahjong.pointPressed(x, y);
        } else if (kind == 1) {
            m_mahjong.pointMoved(x, y);
        } else {
            m_mahjong.pointReleased(x, y);
        }
    }

    /** Drops the mahjong game; Majang calls it while it paints, so the callers check for null after. */
    public void freeMahjong() {
        if (m_mahjong != null) {
            m_mahjong.release();
            m_mahjong = null;
        }
    }

    /** A player's money, experience and level after a mahjong round. */
    public void setUser(int id, int kind, int money, int exp, byte level) {
        for (UserInfo ui : new UserInfo[] {m_uiMe, m_player[0], m_player[1], m_player[2], m_player[3]}) {
            if (ui != null && ui.m_id == id) {
                ui.m_money = money;
                ui.m_exp = exp;
                ui.m_level = level;
            }
        }
    }

    /** 酷头像: the player's head 56 px square in a gold frame. */
    public void drawCoolhead(Canvas g, UserInfo ui, int x, int y) {
        Share.drawScaled(g, Head.getHead(ui.m_head), x, y, 56, 56);
        Share.setColor(g, 0xFFD040);
        Share.drawRect(g, x, y, 56, 56);
        Share.drawRect(g, x - 2, y - 2, 60, 60);
    }

    /** 小星星: two of four stars around the head of the VIP gang, taking turns. */
    public void drawSmallstar(Canvas g) {
        int x = SCREEN_WIDTH / 2 - 10, y = (SCREEN_HEIGHT - 80) / 2;
        int[] dx = {-8, 64, 60, -4}, dy = {-6, 4, 60, 64};
        Share.setColor(g, 0xFFF080);
        for (int i = (int) (Share.getTime() / 200 % 2); i < 4; i += 2) {
            Share.drawString(g, "★", x + dx[i], y + dy[i], Share.HCENTER | Share.VCENTER);
        }
    }

    // ---- 炸金花 ----

    /** The Zha Jin Hua table: heads and nicks where CZjh places them, the game, then the menu and prompt. */
    void paintZjh(Canvas g) {
        if (m_zjh == null) {
            drawZhajinhuaDengdai(g);
            return;
        }
        drawGameBackground(g, 5);
        if (!m_firstgame) {
            Share.setColor(g, 0xFFFFFF);
            Head.drawHead(g, m_player[0], 1, 1);
            Share.drawString(g, m_player[0].m_nick, 1, HEAD_WIDTH + 2, 0);
            if (m_player[1] != null) {
                Head.drawHead(g, m_player[1], SCREEN_WIDTH - HEAD_WIDTH, 1);
                Share.drawString(g, m_player[1].m_nick, SCREEN_WIDTH - 1, HEAD_WIDTH + 2, Share.RIGHT | Share.TOP);
            }
            Head.drawHead(g, m_uiMe, 0, SCREEN_HEIGHT - HEAD_WIDTH);
            Share.drawString(g, m_uiMe.m_nick, HEAD_WIDTH + 6, SCREEN_HEIGHT - HEAD_WIDTH / 2, Share.LEFT | Share.VCENTER);
        }
        m_zjh.showZJH(g);
        if (frameOverlays() && !m_firstgame) {
            drawGameMenu(g, -1, 0);
            showPrompt(g, 0, 0);
        }
        drawLeaveNick(g);
    }

    public void drawZhajinhuaDengdai(Canvas g) {
        drawGameBackground(g, 5);
        drawYxdengdai(g, 0, 0, false);
    }

    public void freeZJH() {
        if (m_zjh != null) {
            m_zjh.release();
            m_zjh = null;
            Share.myXmlZjh = null;
        }
    }

    /** Switches the screen; the chat form (103) is left first, so a result brings the table back. */
    public void setStatus(int status) {
        if (m_status == Constvar.GAME_GAMECHAT) {
            setShowCanvas();
        }
        m_status = status;
    }

    // ---- 游戏菜单的画面: 快捷短语 (93), 聊天 (103), 道具 (33), 选择对象 (104), 玩家信息 (40) ----

    /** A typed chat line goes after these four chars; a phrase goes as its index (4 chars at most). */
    static final String CHAT_HEAD = "[聊天]";
    /** 可用道具: the ids and names from the login answer; m_itemsel the one chosen. */
    public short[] m_canuseitem = new short[0];
    String[] m_itemname = new String[0];
    public int m_itemsel;
    /** 玩家信息 (352) of the player asked about. */
    UserInfo m_userinfo;
    /** 道具生效 (814): who used what on whom, prompt 30. */
    String m_itemon;

    /** 登录应答的可用道具: [count] then each: [id][name]. */
    void readItems(byte[] buf, int p) {
        int n = buf[p++];
        m_canuseitem = new short[n];
        m_itemname = new String[n];
        for (int i = 0; i < n; i++) {
            m_canuseitem[i] = readShort(buf, p);
            int len = readShort(buf, p + 2);
            m_itemname[i] = readString(buf, p + 4, len);
            p += 4 + len;
        }
    }

    /** A used item leaves the list. */
    public void removeItem(int index) {
        short[] ids = new short[m_canuseitem.length - 1];
        String[] names = new String[ids.length];
        for (int i = 0, j = 0; i < m_canuseitem.length; i++) {
            if (i != index) {
                ids[j] = m_canuseitem[i];
                names[j++] = m_itemname[i];
            }
        }
        m_canuseitem = ids;
        m_itemname = names;
    }

    /**
     * 选择对象: runs the pending m_wantop on the chosen player — 2 uses the chosen item on him,
     * 3 asks for his info (shown when 352 answers), 5 adds him as a friend (701 answers with
     * prompt 5 or 6). A guest gets prompt 45 or 46 and the player screen stays.
     */
    public void doWantop(int userid) {
        m_userid = userid;
        switch (m_wantop) {
            case 2:
                m_sendcmd.reqUseitem(userid, m_canuseitem[m_itemsel]);
                removeItem(m_itemsel);
                m_status = tableStatus(m_gametype);
                break;
            case 3:
                if (isGuest(userid)) {
                    setPrompt(Constvar.PROMPT_IS_GUEST);
                    return;
                }
                m_prevstatus = tableStatus(m_gametype);
                m_bWait2 = true;
                m_sendcmd.reqUserinfo(userid);
                break;
            case 5:
                if (isGuest(userid)) {
                    setPrompt(Constvar.PROMPT_ADDHOT_GUEST);
                    return;
                }
                m_status = tableStatus(m_gametype);
                m_sendcmd.reqAddhot(userid);
                break;
        }
        m_firstdraw = true;
    }

    /** An item is chosen: the game's player screen picks whom it is for (mahjong's one rival is m_userid already). */
    void chooseItem(int i) {
        m_itemsel = i;
        m_wantop = 2;
        m_cursel = 0;
        switch (m_gametype) {
            case 1:
                m_status = Constvar.GAME_DDZ_USER;
                break;
            case 9:
                m_status = Constvar.GAME_CDD_USER;
                break;
            default:
                doWantop(m_userid);
                break;
        }
    }

    /** 发送聊天 (252): wire is what goes, shown goes on my side of the chat line. */
    public void sendGamechat(String wire, String shown) {
        m_sendcmd.reqGamechat(wire);
        m_sendmsg = shown;
        m_sendtime = getTime();
        if (m_xiangqi != null) {
            m_xiangqi.reqGamechat(shown);
        }
    }

    /** 聊天 form's 发送: a line with something in it goes; back to the game either way. */
    public void chatInput(String text) {
        if (text.trim().length() > 0) {
            sendGamechat(CHAT_HEAD + text, text);
        }
        closeInput();
    }

    /** The form closes and the screen that opened it shows again. */
    public void closeInput() {
        setShowCanvas();
        m_inputform = null;
        m_status = m_prevstatus;
    }

    /** 游戏聊天 (252): [from][line]; a line of 4 chars at most is a phrase's index, a longer one has CHAT_HEAD before the text. */
    void recvGamechat(byte[] buf) {
        String s = readString(buf, 6, readShort(buf, 4));
        if (m_xiangqi != null) {
            m_xiangqi.recvGamechat(s);
            return;
        }
        m_recvmsg = nickOf(readInt(buf, 0)) + "：" + (s.length() > 4 ? s.substring(4) : TarFileReader.str[Integer.parseInt(s)]);
        m_recvtime = getTime();
    }

    /** 玩家信息 (352): [id][nick][sex][head][money][vip]; shown until a key or touch goes back. */
    void recvUserinfo(byte[] buf) {
        UserInfo ui = m_userinfo = new UserInfo();
        ui.m_id = readInt(buf, 0);
        int len = readShort(buf, 4);
        ui.m_nick = readString(buf, 6, len);
        int p = 6 + len;
        ui.m_sex = buf[p] != 0;
        ui.m_head = readShort(buf, p + 1);
        ui.m_money = readInt(buf, p + 3);
        ui.m_vip = buf[p + 7] != 0;
        m_bWait2 = false;
        m_status = Constvar.GAME_USERINFO;
    }

    /** 道具生效 (814): [from][to][item name]. */
    void recvItemOn(byte[] buf) {
        m_itemon = nickOf(readInt(buf, 0)) + "对" + nickOf(readInt(buf, 4)) + "使用了" + readString(buf, 10, readShort(buf, 8));
        setPrompt(Constvar.PROMPT_ITEM_ON);
    }

    /** The nick of a player at the table, 你 for me. */
    String nickOf(int id) {
        if (id == m_uiMe.m_id) {
            return "你";
        }
        for (UserInfo ui : m_player) {
            if (ui != null && ui.m_id == id) {
                return ui.m_nick;
            }
        }
        return "";
    }

    /** A game's button layer over the canvas (Dou Di Zhu's) hides while a screen of the frame shows. */
    void showGameBar(boolean show) {
        ViewGroup layer = (ViewGroup) m_view.getParent();
        for (int i = 0; layer != null && i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i) != m_view) {
                layer.getChildAt(i).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /** 请稍候 while an answer is awaited (m_bWait2). */
    public void drawWait2(Canvas g) {
        if (m_bWait2) {
            Share.setColor(g, 0x101010);
            Share.fillRoundRectAlpha(g, SCREEN_WIDTH / 2 - 120, SCREEN_HEIGHT / 2 - 30, 240, 60, 230, 12, 12);
            Share.setColor(g, 0xFFFFFF);
            Share.drawString(g, "请稍候…", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Share.HCENTER | Share.VCENTER);
        }
    }

    /** The rows of the frame's menu screen: the phrases, the items, or the players at the table. */
    String[] menuRows() {
        switch (m_status) {
            case Constvar.GAME_GAME_PHRASE:
                return TarFileReader.str;
            case Constvar.GAME_USEITEM:
                return m_itemname;
            case Constvar.GAME_DDZ_USER:
                return new String[] {m_player[0].m_nick, m_player[1].m_nick};
            case Constvar.GAME_TABLEUSERLIST:
                String[] nicks = new String[m_tableuser.length];
                for (int i = 0; i < nicks.length; i++) {
                    nicks[i] = m_tableuser[i].m_nick;
                }
                return nicks;
        }
        return new String[0];
    }

    void paintMenuScreen(Canvas g) {
        drawBg(g);
        switch (m_status) {
            case Constvar.GAME_GAME_PHRASE:
                drawTitlebar(g, "快捷短语");
                drawList(g, menuRows(), 0, 0);
                break;
            case Constvar.GAME_USEITEM:
                drawTitlebar(g, "使用道具");
                drawList(g, menuRows(), 0, 0);
                if (m_canuseitem.length == 0) {
                    Share.setColor(g, 0xFFFFFF);
                    Share.drawString(g, "没有可以使用的道具", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Share.HCENTER | Share.VCENTER);
                }
                break;
            case Constvar.GAME_DDZ_USER:
                drawTitlebar(g, "选择对象");
                drawPlayerRows(g, 0, 0);
                break;
            case Constvar.GAME_TABLEUSERLIST:
                drawTitlebar(g, "本桌玩家");
                drawPlayerRows(g, 0, 0);
                break;
            case Constvar.GAME_USERINFO:
                drawTitlebar(g, "玩家信息");
                drawUserinfo(g);
                break;
        }
        drawBack(g, 0, 0);
        drawWait2(g);
        showPrompt(g, 0, 0);
    }

    /** The players at the table with their heads; draws, or the row a touch hit (-1). */
    int drawPlayerRows(Canvas g, int px, int py) {
        String[] rows = menuRows();
        int rh = HEAD_WIDTH + 12;
        for (int i = 0; i < rows.length; i++) {
            int y = 36 + i * rh;
            if (g == null) {
                if (Share.isInRect(px, py, 1, 1, 0, y, SCREEN_WIDTH, rh)) {
                    return i;
                }
                continue;
            }
            Share.setColor(g, i == m_cursel ? 0x3060A0 : 0x20406A);
            Share.fillRect(g, 20, y, SCREEN_WIDTH - 40, rh - 4);
            Head.drawHead(g, m_status == Constvar.GAME_TABLEUSERLIST ? m_tableuser[i] : m_player[i], 30, y + 4);
            Share.setColor(g, 0xFFFFFF);
            Share.drawString(g, rows[i], 40 + HEAD_WIDTH, y + (rh - 4) / 2, Share.LEFT | Share.VCENTER);
        }
        return -1;
    }

    void drawUserinfo(Canvas g) {
        UserInfo ui = m_userinfo;
        Head.drawHead(g, ui, 60, 60);
        String[] lines = {"昵称: " + ui.m_nick, "ID: " + ui.m_id, "性别: " + (ui.m_sex ? "男" : "女"),
                "金币: " + ui.m_money, "VIP: " + (ui.m_vip ? "是" : "否")};
        Share.setColor(g, 0xFFFFFF);
        for (int i = 0; i < lines.length; i++) {
            Share.drawString(g, lines[i], 80 + HEAD_WIDTH, 60 + i * (Share.FONTH + 10), 0);
        }
    }

    /** 返回 at the title bar's right end; draws, or whether a touch hit it. */
    boolean drawBack(Canvas g, int px, int py) {
        if (g == null) {
            return Share.isInRect(px, py, 1, 1, SCREEN_WIDTH - 100, 0, 100, 34);
        }
        Share.drawButton(g, "返回", SCREEN_WIDTH - 96, 2, 92, 30, 0x806060);
        return false;
    }

    /** Back to where the screen was opened from: the player screens to the table, the others to m_prevstatus. */
    void backFromMenuScreen() {
        m_status = m_status == Constvar.GAME_DDZ_USER || m_status == Constvar.GAME_TABLEUSERLIST ? tableStatus(m_gametype) : m_prevstatus;
        m_bWait2 = false;
    }

    /** A row of the screen is chosen. */
    void chooseRow(int i) {
        switch (m_status) {
            case Constvar.GAME_GAME_PHRASE:
                sendGamechat(Integer.toString(i), TarFileReader.str[i]);
                m_status = m_prevstatus;
                break;
            case Constvar.GAME_USEITEM:
                chooseItem(i);
                break;
            case Constvar.GAME_DDZ_USER:
                doWantop(m_player[i].m_id);
                break;
        }
    }

    /** Keys: a prompt first; up and down move, fire or soft-left choose, soft-right goes back (the info screen: any of them). */
    void keyMenuScreen() {
        int n = menuRows().length;
        if (m_bPrompt) {
            cancelPrompt();
        } else if (m_status == Constvar.GAME_USERINFO) {
            if ((m_key_push & 0x70020) != 0) {
                backFromMenuScreen();
            }
        } else if ((m_key_push & 0x40000) != 0) {
            backFromMenuScreen();
        } else if (n > 0 && !handleList(n) && (m_key_push & 0x30020) != 0) {
            chooseRow(m_cursel);
        }
    }

    /** A released touch: closes a prompt, 返回 (or anywhere on the info screen) goes back, a row is chosen. */
    void touchMenuScreen(int x, int y, int kind) {
        if (kind != 2) {
            return;
        }
        int row = m_status == Constvar.GAME_DDZ_USER || m_status == Constvar.GAME_TABLEUSERLIST ? drawPlayerRows(null, x, y) : drawList(null, menuRows(), x, y);
        if (m_bPrompt) {
            cancelPrompt();
        } else if (drawBack(null, x, y) || m_status == Constvar.GAME_USERINFO) {
            backFromMenuScreen();
        } else if (row >= 0) {
            m_cursel = row;
            chooseRow(row);
        }
    }

    // ---- 象棋 ----

    /** 151: [0][first mover's id] starts the round, the rest is the game's. */
    void recvChess(byte[] buf) {
        if (buf[0] == 0) {
            m_xiangqi.init(buf);
            m_firstgame = false;
        } else {
            m_xiangqi.handleCommand(buf, buf.length);
        }
    }

    public void freeXiangqi() {
        if (m_xiangqi != null) {
            m_xiangqi.release();
            m_xiangqi = null;
        }
    }

    /** 象棋, with the frame's prompt over play and who left. */
    void paintXiangqi(Canvas g) {
        if (m_xiangqi == null) {
            drawGameBackground(g, 3);
            drawYxdengdai(g, 0, 0, false);
            return;
        }
        m_xiangqi.show(g);
        if (frameOverlays()) {
            showPrompt(g, 0, 0);
        }
        drawLeaveNick(g);
    }

    /** Xiangqi has a press and a release (pointPressRelease), no move. */
    void touchXiangqi(int x, int y, int kind) {
        if (m_xiangqi == null) {
            drawYxdengdai(null, x, y, kind == 0);
        } else if (kind == 0) {
            m_xiangqi.pointerPressed(x, y);
        } else if (kind == 2) {
            m_xiangqi.pointPressRelease(x, y);
        }
    }

    /**
     * 棋盘 of Xiangqi's 中屏 layout (scr_type 1): grid point (col c, row r) at (27 + 33c, 97 + 32r);
     * the inner files break at the river (楚河 汉界), the palaces have their diagonals.
     */
    void drawChessBoard(Canvas g) {
        int x0 = 27, y0 = 97, dx = 33, dy = 32;
        Share.setColor(g, 0xE8C888);
        Share.fillRect(g, x0 - 16, y0 - 16, dx * 8 + 32, dy * 9 + 32);
        Share.setColor(g, 0x402000);
        for (int r = 0; r < 10; r++) {
            g.drawLine(x0, y0 + r * dy, x0 + 8 * dx, y0 + r * dy, MidletCanvas.myPaint);
        }
        for (int c = 0; c < 9; c++) {
            if (c == 0 || c == 8) {
                g.drawLine(x0 + c * dx, y0, x0 + c * dx, y0 + 9 * dy, MidletCanvas.myPaint);
            } else {
                g.drawLine(x0 + c * dx, y0, x0 + c * dx, y0 + 4 * dy, MidletCanvas.myPaint);
                g.drawLine(x0 + c * dx, y0 + 5 * dy, x0 + c * dx, y0 + 9 * dy, MidletCanvas.myPaint);
            }
        }
        for (int r = 0; r < 10; r += 7) {
            g.drawLine(x0 + 3 * dx, y0 + r * dy, x0 + 5 * dx, y0 + (r + 2) * dy, MidletCanvas.myPaint);
            g.drawLine(x0 + 5 * dx, y0 + r * dy, x0 + 3 * dx, y0 + (r + 2) * dy, MidletCanvas.myPaint);
        }
        Share.drawString(g, "楚 河", x0 + 2 * dx, y0 + 4 * dy + dy / 2, Share.HCENTER | Share.VCENTER);
        Share.drawString(g, "汉 界", x0 + 6 * dx, y0 + 4 * dy + dy / 2, Share.HCENTER | Share.VCENTER);
    }

    /** A light panel with a dark border (menus, the phrase list, the chat banners). */
    public void drawMenuframe(Canvas g, int x, int y, int w, int h) {
        Share.setColor(g, 0xF4ECD8);
        Share.fillRoundRectAlpha(g, x, y, w, h, 235, 8, 8);
        Share.setColor(g, 0x604020);
        Share.drawRect(g, x, y, w, h);
    }

    /** The frame of a notice (the escape dialog). */
    public void drawBillframe(Canvas g, int x, int y, int w, int h) {
        drawMenuframe(g, x, y, w, h);
    }

    public int getStatus() {
        return m_status;
    }

    public void setStatus(short status) {
        m_status = status;
    }

    /** From the chat form back to the canvas. */
    public void changeDisplay() {
        setShowCanvas();
    }

    /** 聊天 from a game's own menu: the chat form over the game. */
    public void gameChat() {
        shuohuaInGame();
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
        drawLeaveNick(g);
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

    /** A plain tip box with msg in the middle of the screen. */
    public void drawPrompttip(Canvas g, String msg, boolean b, int x, int y) {
        Share.setColor(g, 0x101010);
        Share.fillRoundRectAlpha(g, SCREEN_WIDTH / 2 - 160, SCREEN_HEIGHT / 2 - 40, 320, 80, 230, 12, 12);
        Share.setColor(g, 0xFFFFFF);
        Share.drawString(g, msg, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Share.HCENTER | Share.VCENTER);
    }

    // ---- 论坛 ----
    /** The forum's screens (its own forumState picks the screen); the forum list is GAME_FORUM_LIST. */
    static final int GAME_FORUM = 226;
    public Forum m_forum;
    public Album album = new Album(this);
    public ResFile m_resfile = new ResFile();
    public int m_forumid, m_forumsel, m_cursel2, m_pagerow, m_offsettext, m_showfrom2, m_showfromb, m_usersel;
    public byte m_forumnum;
    public String[] m_forumsname, m_forumsdesc;
    int[] m_forumids;
    boolean[] m_forumphoto;
    public boolean m_bphotobbs, m_bPrompt2;
    /** the page rows under a list: 0 previous, 1 next, 2 jump; m_pagecount of them show */
    public int[] m_pageid = {0, 1, 2};
    int m_pagecount;
    public int m_progress, m_textheight, m_usernum, iDebug;
    public String m_newestbill, strDebug;
    public HotUser[] m_searchusers;

    /** 论坛列表 (501): [n] then n x (short id, byte photo forum, name, description). */
    void recvForumlist(byte[] buf) {
        m_forumnum = buf[0];
        m_forumids = new int[m_forumnum];
        m_forumphoto = new boolean[m_forumnum];
        m_forumsname = new String[m_forumnum];
        m_forumsdesc = new String[m_forumnum];
        int p = 1;
        for (int i = 0; i < m_forumnum; i++) {
            m_forumids[i] = readShort(buf, p);
            m_forumphoto[i] = buf[p + 2] != 0;
            int len = readShort(buf, p + 3);
            m_forumsname[i] = readString(buf, p + 5, len);
            p += 5 + len;
            len = readShort(buf, p);
            m_forumsdesc[i] = readString(buf, p + 2, len);
            p += 2 + len;
        }
        if (m_forum == null) {
            m_forum = new Forum(this);
        }
        m_textheight = Share.FONTH + 1;
        m_bWait2 = false;
        m_cursel = 0;
        m_showfrom = 0;
        m_status = Constvar.GAME_FORUM_LIST;
    }

    /** Enters the forum lit in the list: its first page of threads (503). */
    public void forumListKeySoftLeft() {
        m_forumsel = m_cursel;
        m_forumid = m_forumids[m_cursel];
        m_bphotobbs = m_forumphoto[m_cursel];
        m_prevstatus = GAME_FORUM;
        m_status = GAME_FORUM;
        m_forum.forumState = 82;
        m_forum.m_threadnum = 0;
        m_cursel = 0;
        m_showfrom = 0;
        m_bWait2 = true;
        m_forum.reqForumthread(1);
    }

    /** The forum list's keys: up and down, fire or soft-left enter, back to the hall. */
    void handleForumlist() {
        if (m_bPrompt) {
            cancelPrompt();
        } else if ((m_key_push & 0x40000) != 0) {
            m_status = Constvar.GAME_MAIN;
            m_cursel = 7;
        } else if (!handleList(m_forumnum) && (m_key_push & 0x30000) != 0) {
            forumListKeySoftLeft();
        }
    }

    /** The forum screens' keys, to the handler of forumState. */
    void handleForum() {
        switch (m_forum.forumState) {
            case 82: m_forum.handleForumthread(); break;
            case 85: m_forum.handleForumthreadmenu(); break;
            case 86: m_forum.handleForumcontent(); break;
            case 84: m_forum.handleForumMythread(); break;
            case 98: m_forum.handleForumNewestthread(); break;
            case 99: m_forum.handleForumFindthread(); break;
            case 89: m_forum.handleForumessential(); break;
            case 88: m_forum.handleForummanager(); break;
        }
    }

    /** The forum's replies: each to its recv method, then the screen that shows it. */
    void recvForum(int id, byte[] buf) {
        switch (id) {
            case Constvar.MSG_SERVER_FORUM_MANAGER:
                m_forum.recvForummanager(buf, buf.length);
                return;
            case Constvar.MSG_SERVER_FORUM_THREAD:
                m_forum.recvForumthread(buf, buf.length);
                m_forum.forumState = 82;
                break;
            case Constvar.MSG_SERVER_FORUM_MY_THREAD:
            case Constvar.MSG_SERVER_FORUM_NEWEST_THREAD:
            case Constvar.MSG_SERVER_FORUM_FIND_THREAD:
                m_forum.recvForumMythread(buf, buf.length);
                m_forum.forumState = id == Constvar.MSG_SERVER_FORUM_MY_THREAD ? 84 : id == Constvar.MSG_SERVER_FORUM_NEWEST_THREAD ? 98 : 99;
                m_bWait = false;
                break;
            case Constvar.MSG_SERVER_FORUM_ESSENTIAL:
                m_forum.recvForumessential(buf, buf.length);
                m_forum.forumState = 89;
                m_cursel = 0;
                m_showfrom = 0;
                break;
            case Constvar.MSG_SERVER_FORUM_CONTENT_NEW:
            case Constvar.CMSG_GET_BBS_CONTENT_FOR_ID:
                if (id == Constvar.CMSG_GET_BBS_CONTENT_FOR_ID) {
                    m_forum.recvForumcontent_id(buf, buf.length);
                } else {
                    m_forum.recvForumcontent(buf, buf.length);
                }
                m_forum.forumState = 86;
                m_showfrom2 = 0;
                break;
            case Constvar.MSG_SERVER_MANAGER_LIST: // 版主列表: [n] then n x (int id, short head, nick)
                m_usernum = buf[0];
                m_searchusers = new HotUser[m_usernum];
                for (int i = 0, p = 1; i < m_usernum; i++) {
                    HotUser u = m_searchusers[i] = new HotUser();
                    u.m_id = readInt(buf, p);
                    u.m_head = readShort(buf, p + 4);
                    int len = readShort(buf, p + 6);
                    u.m_nick = readString(buf, p + 8, len);
                    p += 8 + len;
                }
                m_forum.forumState = 88;
                m_cursel = 0;
                m_showfrom = 0;
                break;
        }
        if (m_forum.forumState != 86 && m_forum.forumState != 88 && m_cursel >= m_forum.m_threadnum + m_pagecount) {
            m_cursel = 0;
            m_showfrom = 0;
        }
        m_bWait2 = false;
        m_status = GAME_FORUM;
    }

    /** The forum's form closes: back to the screen it was opened over. */
    public void closeForumInput() {
        setShowCanvas();
        m_inputform = null;
        m_status = GAME_FORUM;
        int s = m_forum.forumState;
        if (s == 83 || s == 130) {
            m_forum.forumState = 82;
        } else if (s == 87) {
            m_forum.forumState = 86;
        }
    }

    /** 跳转到: the page typed into the form (81), in the list it was opened from. */
    public void forumPageInput(String text) {
        try {
            int page = Integer.parseInt(text.trim());
            if (page >= 1 && page <= m_forum.m_allpage) {
                m_forum.m_curpage = page;
                m_bWait2 = true;
                m_forum.reqForumthread(page);
            }
        } catch (NumberFormatException e) {
        }
        m_forum.forumState = m_forum.m_prevstatus;
        closeForumInput();
    }

    public void drawBg(Canvas g, int kind) {
        Share.setColor(g, 0xF0F4F8);
        Share.fillRect(g, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    /** A menu of the texts of ids (m_resfile) at (x, y), item sel lit. */
    public void drawMenu(Canvas g, int[] ids, int n, int sel, int x, int y, int a, int b, boolean c) {
        String[] s = new String[n];
        for (int i = 0; i < n; i++) {
            s[i] = m_resfile.getText(ids[i]);
        }
        drawMenu(g, s, n, sel, x, y);
    }

    /** A menu of n items at (x, y), one row of FONTH + 2 each, item sel lit. */
    public void drawMenu(Canvas g, String[] items, int n, int sel, int x, int y) {
        int w = Share.FONTW * 6 + 16;
        drawMenuframe(g, x, y, w, (Share.FONTH + 2) * n + 2);
        for (int i = 0; i < n; i++) {
            if (i == sel) {
                Share.setColor(g, 0x0376b6);
                Share.fillRect(g, x + 2, y + 1 + i * (Share.FONTH + 2), w - 4, Share.FONTH + 2);
            }
            Share.setColor(g, i == sel ? 0xFFFFFF : 0x402010);
            Share.drawString(g, items[i], x + 8, y + 2 + i * (Share.FONTH + 2), 0);
        }
    }

    /** The page row under a list at y (上一页 下一页 跳转到, when there is more than one page), m_pageid[sel] lit. */
    public void drawPage(Canvas g, int cur, int all, int y, int sel) {
        m_pagecount = all > 1 ? 3 : 0;
        String[] s = {"上一页", "下一页", "跳转到"};
        for (int i = 0; i < m_pagecount; i++) {
            Share.drawButton(g, s[i], 16 + i * 130, y + 4, 120, Share.FONTH + 4, i == sel ? 0x0376b6 : 0x6080A0);
        }
    }

    /** Up: the previous row (into the list from the page row). */
    public void handlePageup(int n) {
        if (m_cursel > 0) {
            m_cursel--;
        }
        if (m_showfrom > m_cursel) {
            m_showfrom = m_cursel;
        }
    }

    /** Down: the next row, then the page row's buttons. */
    public void handlePagedown(int n) {
        if (m_cursel < n + m_pagecount - 1) {
            m_cursel++;
            if (m_cursel < n && m_cursel >= m_showfrom + m_pagerow) {
                m_showfrom++;
            }
        }
    }

    /** Marks at the right edge when rows lie above (showfrom > 0) or below (!m_showover). */
    public void drawArrow(Canvas g, int showfrom) {
        Share.setColor(g, 0x0376b6);
        if (showfrom > 0) {
            Share.drawString(g, "▲", SCREEN_WIDTH - 4, 30, Share.RIGHT | Share.TOP);
        }
        if (!m_showover) {
            Share.drawString(g, "▼", SCREEN_WIDTH - 4, SCREEN_HEIGHT - 4, Share.RIGHT | Share.BOTTOM);
        }
    }

    /** A loading light at (x, y) that turns with the frames. */
    public void drawLight(Canvas g, int x, int y) {
        Share.setColor(g, 0x0376b6);
        Share.fillRect(g, x + (int) (getTime() / 200 % 4) * 4, y, 4, 4);
    }

    /** A small tip box with text in the middle of the screen (m_bPrompt2). */
    public void drawPromptTip2(Canvas g, String text, boolean b) {
        int w = Share.FONTW * text.length() + 40;
        drawMenuframe(g, (SCREEN_WIDTH - w) / 2, SCREEN_HEIGHT / 2 - Share.FONTH, w, Share.FONTH * 2);
        Share.setColor(g, 0x402010);
        Share.drawString(g, text, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Share.HCENTER | Share.VCENTER);
    }

    /** Text at (x, y) within w, sliding left by m_offsettext when it is wider; true when it has slid out. */
    public boolean scrollText(Canvas g, String text, int x, int y, int w, int h) {
        int tw = m_font.stringWidth(text);
        if (tw <= w - x) {
            Share.drawString(g, text, x, y, 0);
            return false;
        }
        g.save();
        g.clipRect(x, y - 4, w, y + Share.FONTH + 4);
        Share.drawString(g, text, x + m_offsettext, y, 0);
        g.restore();
        m_offsettext -= 3;
        return x + m_offsettext + tw < x;
    }

    /** How many chars of s from start fit in width (at least one). */
    public int mesureComplextext(String s, int start, int width, int mode) {
        return m_forum.forumcom.mesureText(s, start, width);
    }

    /** The newest notice, asked again with each forum request. */
    public String getNewestbill() {
        return m_newestbill;
    }

    // ---- 提示框 ----

    /** Not a Constvar prompt: a hall entry whose part is not there yet. */
    static final int PROMPT_NOT_OPEN = -1;
    /** Not a Constvar prompt: the server answered a short message with 322 "not delivered". */
    static final int PROMPT_MAIL_UNSENT = -2;

    String getPromptText(int code) {
        switch (code) {
            case Constvar.PROMPT_GUEST_BAN: return "游客不能使用此功能，请先注册";
            case Constvar.PROMPT_LEAVE_GAME: return "有玩家离开了游戏";
            case Constvar.PROMPT_WAIT_PLAYER: return "请等待其他玩家…";
            case Constvar.PROMPT_BE_BANNED: return "你已被禁言";
            case Constvar.PROMPT_QUIT_GAME: return "游戏正在进行，现在离开按逃跑处理，确定离开吗？";
            case Constvar.PROMPT_ESCAPE_GAME: return "有玩家逃跑，本局结束";
            case Constvar.PROMPT_ROOM_FULL: return "这张桌子已经坐满了";
            case Constvar.PROMPT_GAME_LOOKON_ERRTIP: return "这张桌子没有人在下棋，不能观战";
            case Constvar.PROMPT_CANNOT_USEITEM: return "本房间不能使用道具";
            case Constvar.PROMPT_GAME_TIME_FOR_LEAVE_TABLE: return "你长时间没有开始游戏，已离开座位";
            case Constvar.PROMPT_WUFATUICHU: return "游戏中不能退出";
            case Constvar.PROMPT_ADDHOT_SUCCESS: return "已加为好友";
            case Constvar.PROMPT_ADDHOT_FAIL: return "对方已经是你的好友";
            case Constvar.PROMPT_ITEM_ON: return m_itemon;
            case Constvar.PROMPT_USEITEM_FAIL: return "道具使用失败";
            case Constvar.PROMPT_IS_GUEST: return "对方是游客，不能查看信息";
            case Constvar.PROMPT_ADDHOT_GUEST: return "对方是游客，不能加为好友";
            case PROMPT_NOT_OPEN: return "暂未开放";
            case Constvar.PROMPT_DELETE_MAILBOX_ONE: return "确定删除选中的这一项吗？";
            case Constvar.PROMPT_DELETE_MAILBOX_ALL: return "确定删除全部短信吗？";
            case Constvar.PROMPT_DELETE_MAILMESSAGE_ALL: return "确定删除全部系统消息吗？";
            case PROMPT_MAIL_UNSENT: return "对方不在线，短信没有送达";
            case Constvar.PROMPT_USE_NO_VIP: return "只有VIP会员才能使用此功能";
        }
        return "";
    }

    /** Prompts that ask: they have a cancel button. */
    boolean isAskPrompt() {
        return m_iPrompt == Constvar.PROMPT_QUIT_GAME || m_iPrompt == Constvar.PROMPT_DELETE_MAILBOX_ONE
                || m_iPrompt == Constvar.PROMPT_DELETE_MAILBOX_ALL || m_iPrompt == Constvar.PROMPT_DELETE_MAILMESSAGE_ALL;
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
        } else if (m_status == Constvar.GAME_MAILBOX) {
            deleteMails(code);
        }
    }

    public void cancelPrompt() {
        m_bPrompt = false;
        m_iPrompt = Constvar.PROMPT_TIP_NONE;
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

    /** 继续 / 离开 at the bottom of the result: draws, or 1 继续, 2 离开, 0 for a release
     *  (a press only marks). The match game tests its own presses on the bottom corners
     *  (x 20..85 and W-85..W-20, y H-42..H-26), so its buttons lie there. */
    public int drawOverOption(Canvas g, int px, int py, boolean down) {
        boolean corners = m_status == Constvar.GAME_DDP;
        int y = corners ? SCREEN_HEIGHT - 41 : SCREEN_HEIGHT - 60, w = corners ? 64 : 110, h = corners ? 15 : 46;
        int x1 = corners ? 21 : SCREEN_WIDTH / 2 - 140, x2 = corners ? SCREEN_WIDTH - 84 : SCREEN_WIDTH / 2 + 30;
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

    // ---- 聊天 line: what I said on the right, what I heard on the left (clear of the left head),
    // three seconds each; a line longer than its box scrolls through it first ----

    public void scrollRight(Canvas g, int y) {
        m_sendmsg = drawChat(g, m_sendmsg, m_sendtime, SCREEN_WIDTH - 20 - Share.getRelSW() / 3, y);
    }

    public void scrollLeft(Canvas g, int y) {
        m_recvmsg = drawChat(g, m_recvmsg, m_recvtime, HEAD_WIDTH + 20, y);
    }

    String drawChat(Canvas g, String msg, long since, int x, int y) {
        if (msg == null) {
            return null;
        }
        int w = SCREEN_WIDTH / 3, t = (int) (Share.getTime() - since);
        // pixels to scroll, 100 a second after the first second
        int over = Math.max(0, getStringWidth(msg) - (w - 16));
        if (t > 3000 + over * 10) {
            return null;
        }
        Share.setColor(g, 0xFFFFF0);
        Share.fillRoundRectAlpha(g, x, y, w, Share.FONTH + 10, 230, 8, 8);
        Share.setColor(g, 0x000000);
        g.save();
        g.clipRect(x + 8, y, x + w - 8, y + Share.FONTH + 10);
        Share.drawString(g, msg, x + 8 - Math.min(over, Math.max(0, (t - 1000) / 10)), y + 5, 0);
        g.restore();
        return msg;
    }

    /** 游戏中聊天: the chat form over the game. */
    public void shuohuaInGame() {
        m_prevstatus = m_status;
        m_status = Constvar.GAME_GAMECHAT;
        m_inputform = new InputForm(this, m_status);
    }

    /** Closes the chat form over the game (the games call it when the round ends while it shows). */
    public void setShowCanvas() {
        if (m_inputform != null) {
            m_inputform.dismiss();
        }
        if (m_zjh != null) {
            Share.myXmlZjh.setViewMe();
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
            case Constvar.MSG_SERVER_LIST_FORUM:
                recvForumlist(buf);
                break;
            case Constvar.MSG_SERVER_FORUM_MANAGER:
            case Constvar.MSG_SERVER_FORUM_THREAD:
            case Constvar.MSG_SERVER_FORUM_CONTENT_NEW:
            case Constvar.MSG_SERVER_FORUM_ESSENTIAL:
            case Constvar.MSG_SERVER_MANAGER_LIST:
            case Constvar.MSG_SERVER_FORUM_MY_THREAD:
            case Constvar.MSG_SERVER_FORUM_NEWEST_THREAD:
            case Constvar.MSG_SERVER_FORUM_FIND_THREAD:
            case Constvar.CMSG_GET_BBS_CONTENT_FOR_ID:
                recvForum(id, buf);
                break;
            case Constvar.MSG_ALBUM:
                album.recvAlbum(buf);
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
            case Constvar.MSG_SERVER_LOOKON:
                recvLookon(buf);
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
            case Constvar.MSG_SERVER_SHORT_MESSAGE:
                recvShortMessage(buf);
                break;
            case Constvar.MSG_SERVER_SHORT_MESSAGE_ACK:
                if (buf[0] != 0) {
                    setPrompt(PROMPT_MAIL_UNSENT);
                }
                break;
            case Constvar.MSG_SERVER_SYSTEM_MSG:
                recvSystemMessage(buf);
                break;
            case Constvar.MSG_SERVER_MY_GROUP:
                m_group.recvMygroup(buf);
                m_status = Constvar.GAME_MYGROUP;
                m_cursel = 0;
                break;
            case Constvar.MSG_SERVER_GROUP_INFO:
                recvGroupinfo(buf);
                break;
            case Constvar.MSG_SERVER_GROUP_BILL:
                m_group.recvGroupbill(buf);
                if (m_xmlJiazuIn != null) {
                    m_xmlJiazuIn.showGroup();
                }
                break;
            case Constvar.MSG_SERVER_GAME_CHAT:
                recvGamechat(buf);
                break;
            case Constvar.MSG_SERVER_USER_INFO:
                recvUserinfo(buf);
                break;
            case Constvar.MSG_SERVER_TABLE_USER: // 本桌玩家: [count], then the players at the user's (or the watched) table as in 82
                m_tableuser = readPlayers(buf, 0, buf[0]);
                m_cursel = 0;
                m_status = Constvar.GAME_TABLEUSERLIST;
                break;
            case Constvar.MSG_SERVER_ADD_HOT:
                setPrompt(buf[0] == 0 ? Constvar.PROMPT_ADDHOT_SUCCESS : Constvar.PROMPT_ADDHOT_FAIL);
                break;
            case Constvar.MSG_SERVER_USE_ITEM_ACK:
                // a used item is told by 814; only a refusal has its own prompt
                if (buf[0] != 0) {
                    setPrompt(Constvar.PROMPT_USEITEM_FAIL);
                }
                break;
            case Constvar.MSG_SERVER_USE_ITEM_ON:
                recvItemOn(buf);
                break;
            case Constvar.CMSG_SERVER_UPDATE_USER_MONEY: // 金钱: [int the account's money now]
                m_uiMe.m_money = readInt(buf, 0);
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
