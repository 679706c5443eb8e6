/*
 * Runs the client side of a three-seat card game round: it turns server messages into hand, bid
 * and table state, checks and sends the local player's bids and plays, and draws the table or
 * hit-tests touches on it. handleCommand routes each incoming message by its first byte to a recv
 * method, and those methods update the fields and m_dsStatus, the phase value that show, act,
 * autoPlay and the pointer handlers all switch on. The local hand sits in m_paiMeHand, sorted by
 * point, and the selected positions sit in ascending order in m_iSelPais. analyseCards classifies
 * a card set, isLegal compares the selection with the last opponent play, and the tip methods fill
 * the selection with a candidate answer. Many draw methods also hit-test: given a null canvas they
 * check a touch point instead of painting, and every outgoing request starts with the four-byte
 * player id followed by a command byte.
 */
package lwf.dwddp;

import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Message;

/**
 * One instance serves a table session; init must run before reset or any drawing, because the
 * constructor leaves both m_Player slots null and nearly every method reads m_Player[0] and
 * m_Player[1].
 */
public class Doudz {
    /**
     * Combination codes that analyseCards stores in m_chutype. isLegal lets DOUBLE_KING (13) beat
     * everything and FOUR_BOMB (12) beat any lower code; other codes only meet plays of the same
     * code and card count.
     */
    private static final int DOUBLE_KING = 13;
    private static final int FOUR_BOMB = 12;
    private static final int FOUR_DOUBLE = 10;
    private static final int FOUR_SINGLE = 11;
    /**
     * Command bytes: the server puts one at buf[0] for handleCommand to dispatch on, and every
     * request writes one right after the four-byte player id.
     */
    private static final byte DDZ_MING = 10;
    private static final byte DDZ_NEWTURN = 4;
    private static final byte DDZ_STARTJIAO = 1;
    private static final byte DDZ_QIANG = 9;
    private static final byte DDZ_SEE = 11;
    private static final byte DDZ_CHUPAI = 6;
    private static final byte DDZ_TURNOVER = 7;
    private static final byte DDZ_TURN = 5;
    private static final byte DDZ_FAPAI = 0;
    private static final byte DDZ_JIAOFEN = 2;
    private static final byte DDZ_DIZHU = 3;
    private static final byte DDZ_LEFT = 8;
    private static final byte DDZ_FAN = 12;
    private static final int ONE_SHUN = 2;
    private static final int ONE_SINGLE = 1;
    private static final int THREE_DOUBLE = 8;
    private static final int THREE_DWING = 7;
    private static final int THREE_SHUN = 9;
    private static final int THREE_SINGLE = 5;
    private static final int THREE_SWING = 6;
    private static final int TWO_SHUN = 4;
    private static final int TWO_SINGLE = 3;
    /**
     * Static and mutable, so myShiying's smaller values for scr_type 1 or 2 apply to every
     * instance; hit rectangles for the multiplier buttons and drawButton0 use these sizes.
     */
    public static int BUTTON0_W = 99;
    public static int BUTTON0_H = 52;
    /**
     * Phase limits in seconds; autoPlay multiplies DDZ_JIAO_TIME by 1000 to compare it with the
     * millisecond clock from Share.getTime.
     */
    public static final int DDZ_JIAOFAN_TIME = 0;
    public static final int DDZ_JIAO_TIME = 26;
    public static final int DDZ_MING_TIME = 5;
    public static final int DDZ_QIANG_TIME = 8;
    public static final int DDZ_RESTART_TIME = 3;
    public static final int DDZ_THINK_TIME = 30;
    /**
     * Values of m_dsStatus. handleCommand turns DS_WIN and DS_LOSS into DS_OVER in the same call
     * that sets them, so they last only until that check runs.
     */
    private static final byte DS_DIPAI = 2;
    private static final byte DS_JIAO = 1;
    private static final byte DS_JIAOFAN = 10;
    private static final byte DS_LOSS = 5;
    private static final byte DS_MING = 9;
    private static final byte DS_OVER = 6;
    private static final byte DS_PLAYING = 3;
    private static final byte DS_QIANG = 8;
    private static final byte DS_WIN = 4;
    public static final int PAI_PER_ROW = 20;
    public static final int PLAYER_PAI_GAP = 8;
    public static final int PLAYER_PAI_MAX = 0;
    public static final int SELECTOR_OFFSET = 12;
    /**
     * Bid multiplier of the landlord; getBeishu reports it outside happy mode, and recvDizhu and
     * recvLastGameData raise a 0 to 1.
     */
    private short m_lordfen;
    /**
     * Local bid: -1 means none chosen yet, 0 means pass, 1 to 3 are bids; left and right cycle it
     * while bidding, and act or a touch sends it through czJiaofen.
     */
    private byte m_iJiaoFen;
    private byte m_jiaofan;
    /**
     * Landlord seat: 0 is the local player, 1 is m_Player[0], 2 is m_Player[1], -1 while unknown.
     */
    public byte m_iLord;
    public byte m_dsStatus;
    /**
     * Cursor index into m_paiMeHand for key play; the null-canvas branch of drawMehand sets it
     * from a touch.
     */
    private byte m_iCurPos;
    /**
     * Number of valid entries at the start of m_iSelPais.
     */
    private byte m_iSelNum;
    /**
     * Only the first m_nMeHandNum entries are valid; every path that fills it calls sortPai, so
     * equal points sit next to each other, which analyseCards, findFourbomb and the tip methods
     * rely on.
     */
    private Pai[] m_paiMeHand;
    /**
     * The local player's last play, m_nMeChu cards; drawChume shows it and recvTurn counts it when
     * deciding whether the next play leads.
     */
    private Pai[] m_paiMeChu;
    private byte m_nMeChu;
    /**
     * The three bottom cards, filled by recvDizhu or the playing-phase snapshot in
     * recvLastGameData.
     */
    private Pai[] m_paiDiPai;
    /**
     * True while the local player must act; setMeChu changes it and posts the matching notice to
     * the UI handler.
     */
    private boolean m_bTurn;
    private byte m_nMeHandNum;
    /**
     * The two opponents. Index 0 is drawn on the left and is turn 1 and landlord seat 1; index 1
     * is drawn on the right and is turn 2 and seat 2.
     */
    public DdzPlayer[] m_Player;
    /**
     * Seat to act: 0 local, 1 m_Player[0], 2 m_Player[1]; drawChu picks its painting order from
     * it.
     */
    private byte m_iTurn;
    /**
     * Hand indices of the selected cards, kept ascending by both selectPai overloads, so chuReal
     * sends and removePais drops them in hand order.
     */
    private byte[] m_iSelPais;
    boolean m_firstguidejiaopai;
    boolean m_firstguidechupai;
    boolean m_firstguidewaittip;
    boolean m_guideover;
    /**
     * Selected action button. While playing, act treats 0 as play, 1 as tip and anything else as
     * pass; in DS_JIAOFAN it is the multiplier index 0 to 3 that czJiaoFan maps; -1 means none.
     */
    private byte m_opsel;
    Image[] imgJiaofen;
    Image[] imgJiaofenGray;
    private Image m_imgBomb;
    Image imgChupai;
    Image imgWanjiaJiaofen;
    Image imgQiangdizhu;
    Image imgWenzi_dengdaiwanjiajiaodizhu;
    Image imgWenzi_Wurenjiaodizhu;
    /**
     * Scratch outputs of parseCards, and m_chutype below is the output of analyseCards. Each call
     * overwrites them, so a caller that classifies two sets, as isLegal does, must copy m_chutype
     * between the calls.
     */
    private int m_threenum;
    private int m_fournum;
    private int m_twonum;
    private int m_onenum;
    private int m_chutype;
    private int m_meID;
    private MainCanvas m_parent;
    private int m_gameruleid;
    private NetClient sockClient;
    /**
     * The landlord's open hand in happy mode once it is revealed, m_nDZHandNum cards; recvChupai
     * removes each card the landlord plays.
     */
    private Pai[] m_paiDZHand;
    private byte m_nDZHandNum;
    Image imgDz;
    Image imgBuchu;
    /**
     * 1 shows the option screen and 2 the help screen, matching STATE_OPTION and STATE_HELP; any
     * other value shows the game.
     */
    int ddz_state;
    final int STATE_GAME;
    final int STATE_OPTION;
    final int STATE_HELP;
    /**
     * Seconds the local player gets before autoPlay acts: recvTurn sets 45 when the table is empty
     * and 30 when answering a play.
     */
    private int m_playtime;
    /**
     * True when key focus is on the action buttons rather than the hand; up and down move focus
     * between them.
     */
    private boolean m_selectop;
    /**
     * Frames left of the bomb animation; chupai_Music_Ani sets 8 and drawBomb counts it down.
     */
    private byte m_bombloop;
    private int m_bombx;
    private int m_bomby;
    private boolean m_tipstatus;
    private boolean m_bSelectAll;
    /**
     * Hand index where the next tip search starts, so pressing tip again moves on to a later
     * candidate; turn and reset set it back to 0.
     */
    private int m_iSelectPos;
    /**
     * Two-way choice flipped with 1 - value; in DS_QIANG, act grabs the landlord role when it is
     * 0.
     */
    private int m_promptsel;
    private boolean m_bMePass;
    /**
     * Gold and score for the finished round, taken from the local player's record in recvTurnover.
     */
    private int m_turngold;
    private int m_turnscore;
    int rightKuangX;
    int upKuangY;
    int winLost_FrameIndex;
    boolean bShowUpKuang;
    boolean bShowRightKuang;
    boolean brightKuangFouced;
    boolean bUpKuangFouced;
    private boolean bShowPlayer0;
    private boolean bShowPlayer1;
    int upKuangFontSelect;
    /**
     * Set when a deal arrives with the redeal flag; drawJiao shows a notice until 3 s after
     * m_nStartTime and then clears it.
     */
    private boolean m_isRestartFapai;
    /**
     * Clock reading in milliseconds when the current phase or turn began; every timeout here
     * measures from it.
     */
    private long m_nStartTime;
    /**
     * Counter that drawOver steps from 0 to 36 and back to 0 on each call.
     */
    private int m_lordloop;
    int zb_TuoguanX;
    int zb_TuoguanY;
    int zb_TuoguanW;
    int zb_TuoguanH;
    /**
     * Horizontal step between the local hand's cards; getPaiWC recomputes it on every draw.
     */
    public int PAI_GAP_WIDTH;
    /**
     * When true, getPaiWC keeps the uneven widths dianjiPailie put in mePaiW; chuPai clears it.
     */
    boolean bDianjiPailie;
    boolean bShowHeadFan;
    /**
     * Multiplier in happy mode, read from grab, landlord and reveal messages; getBeishu reports it
     * in that mode.
     */
    private short m_HappyDDZbei;
    /**
     * Happy mode, switched on by the first grab message or by a snapshot, and off again in reset.
     */
    private boolean isHappyDDZ;
    private boolean isQiangDZ;
    private boolean isSeeDZ;
    private boolean isMingDZ;
    int RightHandNumOFFX;
    /**
     * Landlord's player id, -1 until recvDizhu or a snapshot gives it.
     */
    private int m_dzID;
    private boolean isShowJiaoFan;
    /**
     * Highest bid seen this round; drawJiao's hit-test skips buttons that would not exceed it and
     * left never steps the bid below it.
     */
    private int m_maxJiaofen;
    int dipaiX;
    boolean m_bWin;
    int chupaiJiange;
    int _iWTmp;
    boolean m_bShowBegin;
    /**
     * Step after each hand card, indexed like m_paiMeHand; drawMehand places cards and sizes hit
     * strips from it.
     */
    int[] mePaiW;
    /**
     * Smallest step between hand cards, half a card width; getPaiWC caps the step at this value
     * and dianjiPailie gives it to the cards around the cursor.
     */
    int zuixiaoJuli;
    /**
     * Horizontal margin subtracted from the screen width before the hand is spread; myShiying
     * lowers it to 40 on small screens.
     */
    int JGS;
    /**
     * Set by reset for rule ids 2 and 3; it makes recvDizhu enter the multiplier phase and reveal
     * the bottom cards.
     */
    private boolean isJiaBangDDZ;
    
    /**
     * Only allocates the arrays and sets layout defaults from the current screen size; nothing
     * here touches the network or loads images.
     */
    public Doudz(MainCanvas parent, final NetClient sClient, final int meid) {
        this.m_iJiaoFen = -1;
        this.m_paiMeHand = new Pai[20];
        this.m_paiMeChu = new Pai[20];
        this.m_paiDiPai = new Pai[3];
        this.m_Player = new DdzPlayer[2];
        this.m_iSelPais = new byte[20];
        this.m_firstguidejiaopai = true;
        this.m_firstguidechupai = true;
        this.m_firstguidewaittip = true;
        this.m_guideover = false;
        this.m_opsel = -1;
        // Starting step of two thirds of a card width; getPaiWC replaces it before the hand is
        // first drawn.
        this.PAI_GAP_WIDTH = Pai.PAIW * 2 / 3;
        this.m_paiDZHand = new Pai[20];
        this.STATE_GAME = 0;
        this.STATE_OPTION = 1;
        this.STATE_HELP = 2;
        this.m_selectop = false;
        this.m_bombloop = 0;
        this.m_tipstatus = false;
        this.m_bSelectAll = false;
        this.m_iSelectPos = 0;
        this.m_promptsel = 0;
        this.rightKuangX = 0;
        this.upKuangY = 0;
        this.upKuangFontSelect = -1;
        this.zb_TuoguanX = 90;
        // Starting touch area of the auto-play control; myShiying moves it on every frame.
        this.zb_TuoguanY = Share.getRelSH() / 2;
        this.zb_TuoguanW = 110;
        this.zb_TuoguanH = 50;
        this.isQiangDZ = false;
        this.isSeeDZ = false;
        this.isMingDZ = false;
        this.RightHandNumOFFX = 0;
        this.isShowJiaoFan = false;
        this.m_maxJiaofen = 0;
        // Centres the three small bottom cards horizontally; myShiying recomputes it on each
        // frame.
        this.dipaiX = (Share.getRelSW() - Pai.PAI_MINW * 3) / 2;
        this.chupaiJiange = 30;
        // Pixel width of the play button's label with the shared paint.
        this._iWTmp = (int)MidletCanvas.myPaint.measureText("出牌");
        this.mePaiW = new int[20];
        this.zuixiaoJuli = Pai.PAIW / 2;
        this.JGS = 80;
        this.sockClient = sClient;
        this.m_parent = parent;
        this.m_meID = meid;
    }
    
    /**
     * Classifies a card set sorted by point, stores the code in m_chutype, and writes the deciding
     * card into paiMax through parseCards. It returns false when the set fits no pattern, and in
     * that case m_chutype keeps whatever the last call left. Example: 3,3,3,7 gives one triple and
     * one single, so THREE_SINGLE (5) with paiMax point 3.
     */
    private boolean analyseCards(final Pai[] paiStack, final int paiStackNum, final Pai paiMax) {
        boolean ret = true;
        // getPai gives type 4 only to codes 53 and 54, so two type-4 cards are the two jokers.
        if (paiStackNum == 2 && paiStack[0].type == 4 && paiStack[1].type == 4) {
            this.m_chutype = Doudz.DOUBLE_KING;
        }
        else {
            this.parseCards(paiStack, paiStackNum, paiMax);
            final int onenum = this.m_onenum;
            final int twonum = this.m_twonum;
            final int threenum = this.m_threenum;
            // Four of a kind is judged first: alone it is 12, with exactly two singles it is 11,
            // with exactly two pairs it is 10, and nothing else beside it.
            if (this.m_fournum == 1) {
                if (onenum == 0 && twonum == 0 && threenum == 0) {
                    this.m_chutype = Doudz.FOUR_BOMB;
                }
                else if (onenum == 2 && twonum == 0 && threenum == 0) {
                    this.m_chutype = Doudz.FOUR_SINGLE;
                }
                else if (twonum == 2 && onenum == 0 && threenum == 0) {
                    this.m_chutype = Doudz.FOUR_DOUBLE;
                }
                else {
                    ret = false;
                }
            }
            else if (threenum > 0) {
                if (threenum != this.count3(paiStack, paiStackNum)) {
                    ret = false;
                }
                else if (onenum == 0 && twonum == 0) {
                    this.m_chutype = Doudz.THREE_SHUN;
                }
                else if (onenum == 0 && twonum == threenum) {
                    if (threenum == 1) {
                        this.m_chutype = Doudz.THREE_DOUBLE;
                    }
                    else {
                        this.m_chutype = Doudz.THREE_DWING;
                    }
                }
                else if (twonum == 0 && onenum == threenum) {
                    if (threenum == 1) {
                        this.m_chutype = Doudz.THREE_SINGLE;
                    }
                    else {
                        this.m_chutype = Doudz.THREE_SWING;
                    }
                }
                else {
                    ret = false;
                }
            }
            else if (twonum != 0 && onenum == 0) {
                if (twonum == 1) {
                    this.m_chutype = Doudz.TWO_SINGLE;
                }
                else if (this.count2(paiStack, paiStackNum) == twonum && twonum != 2) {
                    this.m_chutype = Doudz.TWO_SHUN;
                }
                else {
                    ret = false;
                }
            }
            else if (onenum != 0 && twonum == 0) {
                if (onenum == 1) {
                    this.m_chutype = Doudz.ONE_SINGLE;
                }
                else {
                    final int circle = this.count1(paiStack, paiStackNum);
                    if (circle != onenum) {
                        ret = false;
                    }
                    else if (circle > 4) {
                        this.m_chutype = Doudz.ONE_SHUN;
                    }
                    else {
                        ret = false;
                    }
                }
            }
            else {
                ret = false;
            }
        }
        return ret;
    }
    
    /**
     * Sends the selected cards as the local play and copies them into m_paiMeChu. It leaves the
     * hand unchanged, so chuPai must call removePais afterwards while the selection still marks
     * the same cards.
     */
    private void chuReal() {
        final byte[] buf = new byte[27];
        this.m_nMeChu = 0;
        for (int i = 0; i < this.m_nMeHandNum; ++i) {
            if (this.isSelect(i)) {
                this.m_paiMeChu[this.m_nMeChu++] = this.m_paiMeHand[i];
            }
        }
        // Layout: bytes 0 to 3 player id, 4 command, 5 is 1 (the pass request sends 0 there), 6
        // card count, then one byte per card from byte 7.
        MainCanvas.appendInt(buf, 0, this.m_meID);
        int offset = 4;
        buf[offset++] = Doudz.DDZ_CHUPAI;
        buf[offset++] = 1;
        buf[offset++] = this.m_nMeChu;
        for (int i = 0; i < this.m_nMeChu; ++i) {
            // Inverse of getPai: points 16 and 17 give 53 and 54, and any other card gives type*13
            // + point - 2. Example: type 1, point 3 gives 14, which getPai reads back as type
            // 13/13 = 1, point 13%13+3 = 3.
            if (this.m_paiMeChu[i].type == 4) {
                buf[i + 7] = (byte)(this.m_paiMeChu[i].point - 16 + 53);
            }
            else {
                buf[i + 7] = (byte)(this.m_paiMeChu[i].type * 13 + this.m_paiMeChu[i].point - 2);
            }
        }
        // The length is 7 header bytes plus one byte per card. With 20 cards at most this fits the
        // 27-byte buffer.
        this.sockClient.send(Constvar.MSG_CLIENT_DDZ, buf, this.m_nMeChu + 7);
        // Ends the turn and notifies the UI before the sound and animation for the play run.
        this.setMeChu(false);
        this.chupai_Music_Ani(this.m_parent.m_uiMe.m_vip, this.m_paiMeChu, this.m_nMeChu, 0, this.m_parent.m_uiMe.m_sex);
    }
    
    /**
     * Plays a four-frame sprite over eight calls. The source x is (8 - loop)/2*32, so loop 8 and 7
     * show frame 0 at x 0, loop 6 and 5 show x 32, and loop 2 and 1 show x 96.
     */
    private void drawBomb(final Canvas g) {
        if (this.m_bombloop > 0) {
            Share.drawImage(g, this.m_imgBomb, (8 - this.m_bombloop) / 2 * 32, 0, 32, 31, this.m_bombx, this.m_bomby);
            --this.m_bombloop;
        }
    }
    
    /**
     * Paints the three played-card areas so the seat whose turn it is comes last and ends on top:
     * the local area for turn 0, the left for 1, the right for 2.
     */
    private void drawChu(final Canvas g) {
        if (this.m_iTurn == 0) {
            this.drawChuright(g);
            this.drawChuleft(g);
            this.drawChume(g);
        }
        else if (this.m_iTurn == 1) {
            this.drawChume(g);
            this.drawChuright(g);
            this.drawChuleft(g);
        }
        else if (this.m_iTurn == 2) {
            this.drawChuleft(g);
            this.drawChume(g);
            this.drawChuright(g);
        }
    }
    
    /**
     * Lays the left opponent's play left to right, starting a new row 40 px lower whenever the
     * next card's right edge would pass the middle of the screen; with no cards it shows the pass
     * image if that player passed.
     */
    private void drawChuleft(final Canvas g) {
        final int offset = this.chupaiJiange;
        int x = Pai.PAI_MINW * 2 + Pai.PAI_MINW / 2;
        int y = Pai.PAI_BACKH / 2 + 20;
        if (this.m_Player[0].m_chunum > 0) {
            for (int i = 0; i < this.m_Player[0].m_chunum; ++i) {
                if (Pai.PAIW + x > Share.getRelSW() / 2) {
                    x = Pai.PAI_MINW * 2 + Pai.PAI_MINW / 2;
                    y += 40;
                }
                this.m_Player[0].m_chupai[i].draw(g, x, y, Pai.SUO_3_4);
                x += offset;
            }
        }
        else if (this.m_Player[0].m_pass) {
            this.drawPass(g, Pai.PAI_BACKW + 2, Pai.PAI_BACKH / 2);
        }
    }
    
    /**
     * Centres the local play at one third of a card width per card. When that is wider than the
     * screen, the spacing is recomputed so the row just fits. Example: a 480 px screen, 90 px
     * cards and 20 cards: 20*30 = 600 gives x = -60, so offset = 390/19 = 20 and x = (390 - 380)/2
     * = 5.
     */
    private void drawChume(final Canvas g) {
        final int y = Share.getRelSH() - Pai.PAIH * 2 - 4;
        if (this.m_nMeChu > 0) {
            int offset = Pai.PAIW / 3;
            int x = (Share.getRelSW() - this.m_nMeChu * offset) / 2;
            if (x < 0) {
                offset = (Share.getRelSW() - Pai.PAIW) / (this.m_nMeChu - 1);
                x = (Share.getRelSW() - Pai.PAIW - (this.m_nMeChu - 1) * offset) / 2;
            }
            for (int i = 0; i < this.m_nMeChu; ++i) {
                this.m_paiMeChu[i].draw(g, x, y, Pai.SUO_3_4);
                x += offset;
            }
        }
        else if (this.m_bMePass) {
            final int x = (Share.getRelSW() - 33) / 2;
            final int y2 = y + 20;
            this.drawPass(g, x, y2 + 40);
        }
    }
    
    /**
     * Right-aligns the right opponent's play in rows of at most five cards. The first row starts
     * min(count, 5) steps left of the fixed right anchor, and each later row starts five steps
     * left of it, 40 px lower.
     */
    private void drawChuright(final Canvas g) {
        final int offset = this.chupaiJiange;
        int x;
        if (this.m_Player[1].m_chunum > 5) {
            x = Share.getRelSW() - Pai.PAI_MINW * 3 - Pai.PAI_MINW / 2 - offset * 5;
        }
        else {
            x = Share.getRelSW() - Pai.PAI_MINW * 3 - Pai.PAI_MINW / 2 - this.m_Player[1].m_chunum * offset;
        }
        int y = Pai.PAI_BACKH / 2 + 20;
        int n = 0;
        if (this.m_Player[1].m_chunum > 0) {
            for (int i = 0; i < this.m_Player[1].m_chunum; ++i) {
                if (n >= 5) {
                    n = 0;
                    x = Share.getRelSW() - Pai.PAI_MINW * 3 - Pai.PAI_MINW / 2 - offset * 5;
                    y += 40;
                }
                this.m_Player[1].m_chupai[i].draw(g, x, y, Pai.SUO_3_4);
                x += offset;
                n += 1;
            }
        }
        else if (this.m_Player[1].m_pass) {
            this.drawPass(g, Share.getRelSW() - Pai.PAI_BACKW * 2 - 2 - 10, Pai.PAI_BACKH / 2);
        }
    }
    
    private void drawClock(final Canvas g) {
    }
    
    private void drawClockBg(final Canvas g) {
    }
    
    /**
     * Draws the three bottom cards in a row at dipaiX, two pixels from the top.
     */
    private void drawDipai(final Canvas g) {
        final int step = Pai.PAI_MINW;
        int x = this.dipaiX;
        final int y = 2;
        for (int i = 0; i < 3; ++i) {
            this.m_paiDiPai[i].drawMinPai(g, x, y);
            x += step;
        }
        final int c_x = (Share.getRelSW() - 16) / 2;
        final int c_y = y + Pai.PAI_MINH + 2;
    }
    
    private void drawJiaBang(final Canvas g) {
    }
    
    /**
     * Bidding view. Images load on first use. With a null canvas it hit-tests four buttons laid
     * side by side; button i bids i+1 except the last, which passes, and only buttons with i at or
     * above m_maxJiaofen respond. With a canvas it shows the redeal notice, or each seat's bid.
     */
    private void drawJiao(final Canvas g, final int x, final int y, final boolean b) {
        if (this.imgJiaofen == null) {
            this.imgJiaofen = new Image[4];
            this.imgJiaofen[0] = Share.loadImg("/doudizhu/btpass.png");
            this.imgJiaofen[1] = Share.loadImg("/doudizhu/btscore1.png");
            this.imgJiaofen[2] = Share.loadImg("/doudizhu/btscore2.png");
            this.imgJiaofen[3] = Share.loadImg("/doudizhu/btscore3.png");
        }
        if (this.imgJiaofenGray == null) {
            this.imgJiaofenGray = new Image[4];
            this.imgJiaofenGray[0] = Share.loadImg("/doudizhu/btpassgray.png");
            this.imgJiaofenGray[1] = Share.loadImg("/doudizhu/btscoregray1.png");
            this.imgJiaofenGray[2] = Share.loadImg("/doudizhu/btscoregray2.png");
            this.imgJiaofenGray[3] = Share.loadImg("/doudizhu/btscoregray3.png");
        }
        final int w = this.imgJiaofen[0].getWidth();
        final int h = this.imgJiaofen[0].getHeight();
        final int bx = (Share.getRelSW() - w * 4) / 2;
        final int by = Share.getRelSH() - Pai.PAIH - 60;
        // A null canvas means a touch: b is true on press and false on release, as passed by
        // pointerPressed and pointerReleased.
        if (g == null) {
            for (int i = 0; i < 4; ++i) {
                // Example: after an opponent bid 2, m_maxJiaofen is 2, so only button 2 (bid 3)
                // and button 3 (pass) respond.
                if (i >= this.m_maxJiaofen) {
                    if (Share.isInRect(i * w + bx, by, w, h, x, y, 1, 1)) {
                        // A press only records the choice; the release records it again and sends
                        // it through czJiaofen, which itself refuses a bid that does not top both
                        // opponents.
                        if (b) {
                            if (i == 3) {
                                this.m_iJiaoFen = 0;
                            }
                            else {
                                this.m_iJiaoFen = (byte)(i + 1);
                            }
                        }
                        else {
                            if (i == 3) {
                                this.m_iJiaoFen = 0;
                            }
                            else {
                                this.m_iJiaoFen = (byte)(i + 1);
                            }
                            this.czJiaofen(this.m_iJiaoFen);
                        }
                        return;
                    }
                    // Runs for each responding button that misses, so a touch outside all of them
                    // leaves m_iJiaoFen at -1; a hit on a later button overwrites it before the
                    // return.
                    this.m_iJiaoFen = -1;
                }
            }
        }
        else if (this.m_isRestartFapai) {
            if (this.imgWenzi_Wurenjiaodizhu == null) {
                this.imgWenzi_Wurenjiaodizhu = Share.loadImg("/wenzi_wrjdz.png");
            }
            final int c_x = Share.getRelSW() - this.imgWenzi_Wurenjiaodizhu.getWidth() >> 1;
            final int c_y = Share.getRelSH() / 2;
            Share.drawImage(g, this.imgWenzi_Wurenjiaodizhu, c_x, c_y, 0);
            final long tc = Share.getTime();
            if (tc - this.m_nStartTime > 3000L) {
                this.m_isRestartFapai = false;
            }
        }
        else {
            if (this.m_bTurn && this.m_dsStatus == Doudz.DS_JIAO) {
                for (int i = 0; i < 4; ++i) {
                }
            }
            else {
                // imgWanjiaJiaofen is a strip of 73 by 31 px rows: bid n is the row at y = (n - 1)
                // * 31 and a pass is the row at y 93. Example: bid 2 reads from y 31.
                final int x2 = (Share.getRelSW() - Doudz.BUTTON0_W) / 2;
                final int y2 = Share.getRelSH() - Pai.PAIH - 70;
                if (this.m_iJiaoFen == 0) {
                    Share.drawImage(g, this.imgWanjiaJiaofen, 0, 93, 73, 31, x2, y2);
                }
                else if (this.m_iJiaoFen > 0) {
                    Share.drawImage(g, this.imgWanjiaJiaofen, 0, (this.m_iJiaoFen - 1) * 31, 73, 31, x2, y2);
                }
                else {
                    if (this.imgWenzi_dengdaiwanjiajiaodizhu == null) {
                        this.imgWenzi_dengdaiwanjiajiaodizhu = Share.loadImg("/wenzi_ddwjjdz.png");
                    }
                    Share.drawImage(g, this.imgWenzi_dengdaiwanjiajiaodizhu, (Share.getRelSW() - this.imgWenzi_dengdaiwanjiajiaodizhu.getWidth()) / 2, y2, 20);
                }
            }
            // Each opponent's bid shows only once it is 0 or more; reset sets it to -1.
            final int x3 = Share.getRelSW() - Pai.PAIW - 45;
            if (this.m_Player[1].m_jiao >= 0) {
                if (this.m_Player[1].m_jiao == 0) {
                    Share.drawImage(g, this.imgWanjiaJiaofen, 0, 93, 73, 31, x3, 82);
                }
                else {
                    Share.drawImage(g, this.imgWanjiaJiaofen, 0, (this.m_Player[1].m_jiao - 1) * 31, 73, 31, x3, 82);
                }
            }
            final int x4 = Pai.PAIW + 4;
            if (this.m_Player[0].m_jiao >= 0) {
                if (this.m_Player[0].m_jiao == 0) {
                    Share.drawImage(g, this.imgWanjiaJiaofen, 0, 93, 73, 31, x4, 82);
                }
                else {
                    Share.drawImage(g, this.imgWanjiaJiaofen, 0, (this.m_Player[0].m_jiao - 1) * 31, 73, 31, x4, 82);
                }
            }
        }
    }
    
    /**
     * Multiplier phase. Once the clock is past m_nStartTime the phase moves on, to DS_MING with a
     * fresh timer in happy mode and to DS_PLAYING otherwise. With a null canvas the touched button
     * index goes to czJiaoFan; with a canvas the hands and the landlord badge are drawn.
     */
    private void drawJiaoFan(final Canvas g, final int x, final int y) {
        if (Share.getTime() - this.m_nStartTime > 0L) {
            if (this.isHappyDDZ) {
                this.m_dsStatus = Doudz.DS_MING;
                this.m_nStartTime = Share.getTime();
            }
            else {
                this.m_dsStatus = Doudz.DS_PLAYING;
            }
        }
        final int bx = (Share.getRelSW() - Doudz.BUTTON0_W * 4) / 2;
        final int by = Share.getRelSH() - Pai.PAIH * 2 - 17 - 10;
        if (g == null) {
            for (int i = 0; i < 4; ++i) {
                // Four buttons of BUTTON0_W side by side, centred; the index of the first one
                // containing the touch is passed on.
                if (Share.isInRect(x, y, 1, 1, bx + Doudz.BUTTON0_W * i, by, Doudz.BUTTON0_W, Doudz.BUTTON0_H)) {
                    this.czJiaoFan(i);
                    break;
                }
            }
        }
        else {
            this.drawClockBg(g);
            this.drawMehand(g, 0, 0, false);
            this.drawPlayerhand(g);
            this.drawWanjiaJiaoFan(g);
            this.drawClock(g);
            this.drawLord(g);
        }
    }
    
    /**
     * Draws the landlord badge beside the left opponent's head for seat 1 and beside the right
     * opponent's head for other nonzero seats.
     */
    private void drawLord(final Canvas g) {
        if (this.m_iLord == 0) {
            final int dy = Share.getRelSH() - Pai.PAIH - MainCanvas.HEAD_WIDTH - this.imgDz.getHeight();
        }
        else {
            int dx;
            if (this.m_iLord == 1) {
                dx = MainCanvas.HEAD_WIDTH + 3;
            }
            else {
                dx = Share.getRelSW() - MainCanvas.HEAD_WIDTH - this.imgDz.getWidth();
            }
            final int dy = 2;
            Share.drawImage(g, this.imgDz, dx, dy, 0);
        }
    }
    
    // With a null canvas this hit-tests the hand instead of drawing it.
    private boolean drawMehand(final Canvas g, final int x, final int y, final boolean clickOnly) {
        if (g != null) {
            this.getPaiWC(true);
        }
        final int iSelY = Share.getRelSH() - Pai.PAIH;
        // Centres the row using the uniform step and two thirds of a card width.
        int iX = (Share.getRelSW() - (this.m_nMeHandNum - 1) * this.PAI_GAP_WIDTH - Pai.PAIW * 2 / 3) / 2;
        for (int i = this.m_nMeHandNum - 1; i >= 0; --i) {
            if (g == null) {
                int selw = this.mePaiW[i];
                if (i == 0) {
                    selw = Pai.PAIW;
                }
                // The hit rectangle starts 12 px above the row so a raised, selected card still
                // registers.
                if (Share.isInRect(x, y, 1, 1, iX, iSelY - 12, selw, Pai.PAIH)) {
                    this.m_iCurPos = (byte)i;
                    // A press only moves the cursor; a release also toggles the card's selection.
                    if (!clickOnly) {
                        this.selectPai();
                    }
                    return true;
                }
                iX += this.mePaiW[i];
            }
            else {
                // Selected cards are drawn 12 px higher.
                if (this.isSelect(i)) {
                    this.m_paiMeHand[i].draw(g, iX, iSelY - 12, 0);
                }
                else {
                    try {
                        this.m_paiMeHand[i].draw(g, iX, iSelY, 0);
                    }
                    catch (Exception ex) {}
                }
                iX += this.mePaiW[i];
            }
        }
        return false;
    }
    
    /**
     * In happy mode with the landlord's hand open, shows a text line when the local player is
     * landlord. Otherwise it shows the landlord's cards in small form beside that opponent, half a
     * card apart, four per row before dropping half a card height.
     */
    private synchronized void drawMinghand(final Canvas g) {
        if (this.isHappyDDZ && this.isMingDZ) {
            if (this.m_dzID == this.m_meID) {
                Share.setColor(g, -1);
                Share.drawString(g, " 已经明牌.", 80, Share.getRelSH() - Pai.PAIH - 40, 0);
            }
            else if (this.m_Player[0].m_id == this.m_dzID) {
                int y = MainCanvas.HEAD_WIDTH + 2;
                int x = 1;
                int i = 0;
                for (int j = 0; j < this.m_nDZHandNum; ++j) {
                    this.m_paiDZHand[j].drawMinPai(g, x, y);
                    x += Pai.PAI_MINW / 2;
                    if (++i > 3) {
                        y += Pai.PAI_MINH / 2;
                        i = 0;
                        x = 1;
                    }
                }
            }
            else {
                int y = MainCanvas.HEAD_WIDTH + 2;
                int x = Share.getRelSW() - Pai.PAI_MINW * 2 - 1;
                int i = 0;
                for (int j = 0; j < this.m_nDZHandNum; ++j) {
                    this.m_paiDZHand[j].drawMinPai(g, x, y);
                    x += Pai.PAI_MINW / 2;
                    if (++i > 3) {
                        y += Pai.PAI_MINH / 2;
                        i = 0;
                        x = Share.getRelSW() - Pai.PAI_MINW * 2 - 1;
                    }
                }
            }
        }
    }
    
    private void drawOp(final Canvas g, final int x, final int y, final boolean clickOnly) {
    }
    
    private void drawPass(final Canvas g, final int x, final int y) {
        Share.drawImage(g, this.imgBuchu, x, y, 0);
    }
    
    private void drawPlayerhand(final Canvas g) {
        if (this.isHappyDDZ && this.isMingDZ) {
            final int playerID = this.m_Player[0].m_id;
        }
        if (this.isHappyDDZ && this.isMingDZ) {
            final int playerID = this.m_Player[1].m_id;
        }
        this.drawOtherPlayerHead(g, 0, 0, false);
    }
    
    /**
     * Shows the info panel for whichever opponent chakanWanjiaXinxi flagged. When
     * Share.drawPlayerJianjie returns true, the flag is cleared and true comes back, and
     * pointerReleased then skips its other handling.
     */
    private boolean drawPlayerjj(final Canvas g, final int x, final int y, final boolean bA) {
        boolean bDraw = false;
        if (this.bShowPlayer0 && this.m_parent.m_player[0] != null && Share.drawPlayerJianjie(g, this.m_parent.m_gametype, this.m_parent.m_player[0], 0, 0, x, y, bA)) {
            this.bShowPlayer0 = false;
            bDraw = true;
        }
        else if (this.bShowPlayer1 && this.m_parent.m_player[1] != null && Share.drawPlayerJianjie(g, 1, this.m_parent.m_player[1], Share.getRelSW() - MainCanvas.HEAD_WIDTH - 250, 0, x, y, bA)) {
            this.bShowPlayer1 = false;
            bDraw = true;
        }
        return bDraw;
    }
    
    /**
     * While another seat decides on grabbing, shows a waiting line; the current happy-mode
     * multiplier is drawn as digits in every case.
     */
    private void drawQiang(final Canvas g) {
        if (!this.m_bTurn && this.m_dsStatus == Doudz.DS_QIANG) {
            final int x = (Share.getRelSW() - 33) / 2;
            final int y = Share.getRelSH() - Pai.PAIH - Share.FONTH;
            final String str = "等待玩家抢地主";
            final int strW = MainCanvas.getStringWidth(str);
            Share.setColor(g, -1);
            Share.drawString(g, str, (Share.getRelSW() - strW) / 2, y, 20);
        }
        final int x = (Share.getRelSW() - 16) / 2;
        final int y = Pai.PAIH + 2;
        this.m_parent.drawDigit(g, this.m_HappyDDZbei, x + 23, y);
    }
    
    private void drawSelector(final Canvas g) {
        if (this.m_nMeHandNum > 0 && !this.m_selectop && this.m_dsStatus == Doudz.DS_PLAYING) {
            if (this.m_nMeHandNum > 20) {
                final int y2 = Share.getRelSH() - Pai.PAIH;
                int iX2 = (Share.getRelSW() - 19 * this.PAI_GAP_WIDTH - Pai.PAIW) / 2;
                int i = 0;
                while (i < 20) {
                    if (i == this.m_iCurPos) {
                        break;
                    }
                    iX2 += this.PAI_GAP_WIDTH;
                    ++i;
                }
                final int y3 = y2 - Pai.PAIH;
                int iX3 = (Share.getRelSW() - (this.m_nMeHandNum - 20 - 1) * this.PAI_GAP_WIDTH - Pai.PAIW) / 2;
                for (i = 20; i < this.m_nMeHandNum; ++i) {
                    if (i == this.m_iCurPos) {
                        break;
                    }
                    iX3 += this.PAI_GAP_WIDTH;
                }
            }
            else {
                final int y2 = Share.getRelSH() - Pai.PAIH;
                int iX2 = (Share.getRelSW() - (this.m_nMeHandNum - 1) * this.PAI_GAP_WIDTH - Pai.PAIW) / 2;
                int i = 0;
                while (i < this.m_nMeHandNum) {
                    if (i == this.m_iCurPos && this.isSelect(i)) {
                        break;
                    }
                    iX2 += this.PAI_GAP_WIDTH;
                    ++i;
                }
            }
        }
    }
    
    /**
     * Result line: match mode shows the round and total match scores and the rounds played;
     * otherwise the gold change, signed by bWin, and the current gold.
     */
    private void drawTurnresult(final Canvas g, final boolean bWin, final int x, final int y) {
        if (this.m_parent.m_bmatch) {
            int scoreY = y - 2;
            Share.drawString(g, "赛分: " + this.m_parent.m_matchscore + "         总赛分: " + this.m_parent.m_matchtotalscore, x + 20, scoreY, 20);
            scoreY += Share.FONTH;
            Share.drawString(g, "已经完成了 " + this.m_parent.m_matchrounds + " 局比赛", x + 20, scoreY, 20);
        }
        else if (bWin) {
            final String str = "金币+" + this.getTotalgold();
            Share.drawString(g, String.valueOf(str) + " 现有金币:" + this.m_parent.m_uiMe.m_money, x + 70, Share.FONTH + y, 0);
        }
        else {
            final String str = "金币-" + this.getTotalgold();
            Share.drawString(g, String.valueOf(str) + "现有金币:" + this.m_parent.m_uiMe.m_money, x + 70, Share.FONTH + y, 0);
        }
    }
    
    private void drawVIPBomb(final Canvas g) {
    }
    
    private void drawWanjiaJiaoFan(final Canvas g) {
    }
    
    /**
     * In a sorted hand four equal points in a row form a four of a kind, so this returns the index
     * of the lowest one, or -1 when there is none or fewer than four cards.
     */
    private int findFourbomb() {
        if (this.m_nMeHandNum >= 4) {
            for (int i = 0; i < this.m_nMeHandNum - 3; ++i) {
                if (this.m_paiMeHand[i].point == this.m_paiMeHand[i + 1].point && this.m_paiMeHand[i].point == this.m_paiMeHand[i + 2].point && this.m_paiMeHand[i].point == this.m_paiMeHand[i + 3].point) {
                    return i;
                }
            }
        }
        return -1;
    }
    
    /**
     * Fills the selection with a suggested play, and the caller must empty the selection first
     * because every pick toggles. When both opponents' areas are empty the local player leads and
     * only card 0, the lowest, is chosen. Otherwise it answers m_Player[0]'s play, or
     * m_Player[1]'s when the first is empty, by calling the tip method for that play's code.
     */
    private void findTippai() {
        if (this.m_Player[0].m_chunum == 0 && this.m_Player[1].m_chunum == 0) {
            this.selectPai(0);
        }
        else {
            // The array holds references to the opponent's Pai objects; nothing here changes them.
            final Pai[] tpaiStack = new Pai[20];
            final Pai pai = new Pai();
            byte paiStackNum;
            if (this.m_Player[0].m_chunum == 0) {
                paiStackNum = this.m_Player[1].m_chunum;
                for (int k = 0; k < paiStackNum; ++k) {
                    tpaiStack[k] = this.m_Player[1].m_chupai[k];
                }
            }
            else {
                paiStackNum = this.m_Player[0].m_chunum;
                for (int k = 0; k < paiStackNum; ++k) {
                    tpaiStack[k] = this.m_Player[0].m_chupai[k];
                }
            }
            // The return value is not checked; the switch reads the code and pai gets the deciding
            // card.
            this.analyseCards(tpaiStack, paiStackNum, pai);
            switch (this.m_chutype) {
                case Doudz.ONE_SINGLE: {
                    this.tipOnesingle(pai);
                    break;
                }
                case Doudz.ONE_SHUN: {
                    this.tipOneshun(pai, paiStackNum);
                    // When a search that started from m_iSelectPos finds nothing, it runs once
                    // more from 0, so repeated tips cycle through candidates and then wrap to the
                    // first.
                    if (this.m_iSelNum == 0 && this.m_iSelectPos > 0) {
                        this.m_iSelectPos = 0;
                        this.tipOneshun(pai, paiStackNum);
                        break;
                    }
                    break;
                }
                case Doudz.TWO_SINGLE: {
                    this.tipTwosingle(pai);
                    if (this.m_iSelNum == 0 && this.m_iSelectPos > 0) {
                        this.m_iSelectPos = 0;
                        this.tipTwosingle(pai);
                        break;
                    }
                    break;
                }
                case Doudz.TWO_SHUN: {
                    this.tipTwoshun(pai, paiStackNum);
                    break;
                }
                case Doudz.THREE_SINGLE: {
                    this.tipThreesingle(pai);
                    if (this.m_iSelNum == 0 && this.m_iSelectPos > 0) {
                        this.m_iSelectPos = 0;
                        this.tipThreesingle(pai);
                        break;
                    }
                    break;
                }
                case Doudz.THREE_SWING: {
                    this.tipThreeswing(pai, paiStackNum);
                    break;
                }
                case Doudz.THREE_DWING: {
                    this.tipThreedwing(pai, paiStackNum);
                    break;
                }
                case Doudz.THREE_DOUBLE: {
                    this.tipThreedouble(pai);
                    if (this.m_iSelNum == 0 && this.m_iSelectPos > 0) {
                        this.m_iSelectPos = 0;
                        this.tipThreedouble(pai);
                        break;
                    }
                    break;
                }
                case Doudz.THREE_SHUN: {
                    this.tipThreeshun(pai, paiStackNum);
                    break;
                }
                case Doudz.FOUR_DOUBLE: {
                    this.tipFourdouble(pai);
                    break;
                }
                case Doudz.FOUR_SINGLE: {
                    this.tipFoursingle(pai);
                    break;
                }
                case Doudz.FOUR_BOMB: {
                    this.tipFourbomb(pai);
                    break;
                }
            }
            // Last resort: the two highest sorted cards are both jokers, so the pair is selected,
            // and m_iSelectPos moves past the hand so the next tip starts over.
            if (this.m_iSelNum == 0 && this.m_nMeHandNum > 1 && this.m_paiMeHand[this.m_nMeHandNum - 1].type == 4 && this.m_paiMeHand[this.m_nMeHandNum - 2].type == 4) {
                this.selectPai(this.m_nMeHandNum - 2);
                this.selectPai(this.m_nMeHandNum - 1);
                this.m_iSelectPos = this.m_nMeHandNum;
            }
            // With nothing to suggest, key focus goes to action 2, which act treats as pass;
            // otherwise focus returns to the hand.
            if (this.m_iSelNum == 0) {
                this.m_opsel = 2;
            }
            else {
                this.m_selectop = false;
            }
        }
    }
    
    // 53 and 54 are the jokers; other values encode suit and rank.
    private Pai getPai(final byte paidata) {
        final Pai paiMax = new Pai();
        if (paidata == 53) {
            paiMax.type = 4;
            paiMax.point = 16;
        }
        else if (paidata == 54) {
            paiMax.type = 4;
            paiMax.point = 17;
        }
        else {
            paiMax.type = (byte)((paidata - 1) / 13);
            paiMax.point = (byte)((paidata - 1) % 13 + 3);
        }
        return paiMax;
    }
    
    /**
     * Checks a count byte before cards are copied: num must lie in 0..capacity, and offset + num
     * plus the trailing bytes still to be read must fit in buf. Because num comes from a signed
     * byte, a count byte of 128 or more arrives negative and fails. Example: length 30, offset 6,
     * num 20, trailing 5 gives 31, so false.
     */
    private boolean isCardRange(final byte[] buf, final int offset, final int num, final int capacity, final int trailing) {
        return num >= 0 && num <= capacity && offset >= 0 && offset + num + trailing <= buf.length;
    }
    
    /**
     * Key handling on the result screen. Each branch tests one bit of m_key_push, and the first
     * bit set in written order wins. The first two close the result overlay if it is up and
     * otherwise flip m_promptsel; the next two scroll m_showfrom by 2; the last ones run the
     * soft-key actions.
     */
    private void handleDdzover() {
        if ((this.m_parent.m_key_push & 0x2000) != 0x0) {
            if (this.m_parent.m_showwinlost) {
                this.m_parent.m_showwinlost = false;
            }
            else {
                this.m_promptsel = (byte)(1 - this.m_promptsel);
            }
        }
        else if ((this.m_parent.m_key_push & 0x4000) != 0x0) {
            if (this.m_parent.m_showwinlost) {
                this.m_parent.m_showwinlost = false;
            }
            else {
                this.m_promptsel = (byte)(1 - this.m_promptsel);
            }
        }
        else if ((this.m_parent.m_key_push & 0x1000) != 0x0) {
            // Scrolling back stops at 0, and scrolling on stops once m_showover is set; neither
            // works while the overlay shows.
            if (!this.m_parent.m_showwinlost && this.m_parent.m_showfrom > 0) {
                this.m_parent.m_showfrom -= 2;
            }
        }
        else if ((this.m_parent.m_key_push & 0x8000) != 0x0) {
            if (!this.m_parent.m_showwinlost && !this.m_parent.m_showover) {
                this.m_parent.m_showfrom += 2;
            }
        }
        else if ((this.m_parent.m_key_push & 0x40000) != 0x0) {
            this.gameOverSoftRightK();
        }
        else if ((this.m_parent.m_key_push & 0x20000) != 0x0 || (this.m_parent.m_key_push & 0x10000) != 0x0) {
            this.gameOverSoftLeftK();
        }
    }
    
    /**
     * True when the selection forms a valid combination that may go out now. When both opponent
     * areas are empty any valid set goes. Otherwise a rocket always wins, nothing beats a rocket,
     * and a bomb beats any lower code. Any other play needs the same code, the same count and a
     * higher deciding point. Example: 8,8,8,3 against 7,7,7,K is THREE_SINGLE for both, four cards
     * each, and 8 > 7, so true.
     */
    private boolean isLegal() {
        boolean ret = false;
        final Pai[] tpaiStack = new Pai[20];
        final Pai paiMax = new Pai();
        final Pai tpaiMax = new Pai();
        if (this.m_iSelNum != 0) {
            final int paiStackNum = this.m_iSelNum;
            for (int i = 0; i < this.m_iSelNum; ++i) {
                tpaiStack[i] = this.m_paiMeHand[this.m_iSelPais[i]];
            }
            if (this.analyseCards(tpaiStack, paiStackNum, paiMax)) {
                // Saved before the opponent's cards are classified, because that second
                // analyseCards call overwrites m_chutype.
                final int mechutype = this.m_chutype;
                if (this.m_Player[0].m_chunum == 0 && this.m_Player[1].m_chunum == 0) {
                    ret = true;
                }
                else {
                    // The selection was copied into tpaiStack above; the opponent's play now
                    // overwrites the same array.
                    int tpaistacknum;
                    if (this.m_Player[0].m_chunum == 0) {
                        tpaistacknum = this.m_Player[1].m_chunum;
                        for (int j = 0; j < tpaistacknum; ++j) {
                            tpaiStack[j] = this.m_Player[1].m_chupai[j];
                        }
                    }
                    else {
                        tpaistacknum = this.m_Player[0].m_chunum;
                        for (int j = 0; j < tpaistacknum; ++j) {
                            tpaiStack[j] = this.m_Player[0].m_chupai[j];
                        }
                    }
                    this.analyseCards(tpaiStack, tpaistacknum, tpaiMax);
                    final int tchutype = this.m_chutype;
                    if (mechutype == Doudz.DOUBLE_KING) {
                        ret = true;
                    }
                    else if (tchutype == Doudz.DOUBLE_KING) {
                        ret = false;
                    }
                    else if (mechutype == Doudz.FOUR_BOMB && tchutype < Doudz.FOUR_BOMB) {
                        ret = true;
                    }
                    else if (mechutype == tchutype && paiStackNum == tpaistacknum && paiMax.point > tpaiMax.point) {
                        ret = true;
                    }
                }
            }
        }
        return ret;
    }
    
    /**
     * Runs on every frame from showDdz to fit the layout to the current screen. scr_type 1 and 2
     * both shrink the buttons, the hand margin and the play spacing, and the auto-play control
     * moves 40 px past the right edge.
     */
    private void myShiying() {
        this.dipaiX = (Share.getRelSW() - Pai.PAI_MINW * 3) / 2;
        this.zb_TuoguanX = Share.getRelSW() + 40;
        this.zb_TuoguanY = Share.getRelSH() - Pai.PAIH - Share.TUOGUAN_QUXIAO_H;
        if (Share.scr_type == 1) {
            Doudz.BUTTON0_W = 69;
            Doudz.BUTTON0_H = 37;
            this.JGS = 40;
            this.chupaiJiange = 20;
            this.RightHandNumOFFX = 15;
        }
        else if (Share.scr_type == 2) {
            Doudz.BUTTON0_W = 69;
            Doudz.BUTTON0_H = 37;
            this.JGS = 40;
            this.chupaiJiange = 20;
            this.RightHandNumOFFX = 15;
        }
    }
    
    /**
     * Greedy scan of a sorted set that groups equal cards four, three, two or one at a time, in
     * that order of preference, and counts each group size. paiMax gets the last group found of
     * the largest size present. Example: 3,3,3,4,4,4,9,9 gives two triples and one pair, with
     * paiMax point 4. At least one card is needed, because paiMax is read from a found group.
     */
    private void parseCards(final Pai[] paiStack, final int paiStackNum, final Pai paiMax) {
        Pai four = null;
        Pai triple = null;
        Pai pair = null;
        Pai single = null;
        int i = 0;
        this.m_onenum = 0;
        this.m_twonum = 0;
        this.m_threenum = 0;
        this.m_fournum = 0;
        while (i < paiStackNum) {
            if (i + 3 < paiStackNum && paiStack[i].equal(paiStack[i + 1]) && paiStack[i].equal(paiStack[i + 2]) && paiStack[i].equal(paiStack[i + 3])) {
                ++this.m_fournum;
                four = paiStack[i];
                i += 4;
            }
            else if (i + 2 < paiStackNum && paiStack[i].equal(paiStack[i + 1]) && paiStack[i].equal(paiStack[i + 2])) {
                ++this.m_threenum;
                triple = paiStack[i];
                i += 3;
            }
            else if (i + 1 < paiStackNum && paiStack[i].equal(paiStack[i + 1])) {
                ++this.m_twonum;
                pair = paiStack[i];
                i += 2;
            }
            else {
                ++this.m_onenum;
                single = paiStack[i];
                ++i;
            }
        }
        if (this.m_fournum > 0) {
            paiMax.type = four.type;
            paiMax.point = four.point;
        }
        else if (this.m_threenum > 0) {
            paiMax.type = triple.type;
            paiMax.point = triple.point;
        }
        else if (this.m_twonum > 0) {
            paiMax.type = pair.type;
            paiMax.point = pair.point;
        }
        else {
            paiMax.type = single.type;
            paiMax.point = single.point;
        }
    }
    
    /**
     * Another seat's play or pass: byte 0 command, bytes 1 to 4 player id, byte 5 card count,
     * cards from byte 6. A count of 0 marks that seat as passed and clears its area. The bounds
     * check stops counts outside 0..20 or past the buffer before anything changes.
     */
    private synchronized void recvChupai(final byte[] buf, final int count) {
        int offset = 1;
        final int id = MainCanvas.readInt(buf, offset);
        offset += 4;
        int i = 0;
        final byte paiStackNum = buf[offset++];
        if (!this.isCardRange(buf, offset, paiStackNum, this.m_paiMeChu.length, 0)) {
            return;
        }
        if (paiStackNum == 0) {
            if (this.m_Player[0].m_id == id) {
                this.m_Player[0].m_pass = true;
                this.m_Player[0].m_chunum = 0;
            }
            if (this.m_Player[1].m_id == id) {
                this.m_Player[1].m_pass = true;
                this.m_Player[1].m_chunum = 0;
            }
        }
        else {
            // When the landlord's hand is open and the landlord played, every card in it that
            // matches a played card on both point and type is removed. The rest go into a new
            // array, which is sorted again.
            if (this.isHappyDDZ && this.isMingDZ && this.m_dzID == id) {
                final Pai[] tpaiStack = new Pai[paiStackNum];
                final Pai[] tpaidzStack = new Pai[20];
                for (i = 0; i < paiStackNum; ++i) {
                    final Pai now = this.getPai(buf[i + 6]);
                    tpaiStack[i] = now;
                }
                i = 0;
                int count2 = 0;
                while (i < this.m_nDZHandNum) {
                    boolean find = false;
                    for (int j = 0; j < paiStackNum; ++j) {
                        if (this.m_paiDZHand[i].point == tpaiStack[j].point && this.m_paiDZHand[i].type == tpaiStack[j].type) {
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        tpaidzStack[count2++] = this.m_paiDZHand[i];
                    }
                    ++i;
                }
                this.m_nDZHandNum = (byte)count2;
                this.m_paiDZHand = null;
                this.m_paiDZHand = tpaidzStack;
                this.sortPai(this.m_paiDZHand, this.m_nDZHandNum);
            }
            // The seat whose id matches takes the play and loses that many cards from its count.
            // The bytes are decoded again here, at the running offset.
            if (this.m_Player[0].m_id == id) {
                this.m_Player[0].m_chunum = paiStackNum;
                this.m_Player[0].m_handnum -= paiStackNum;
                for (i = 0; i < paiStackNum; ++i) {
                    final Pai now = this.getPai(buf[offset++]);
                    this.m_Player[0].m_chupai[i] = null;
                    this.m_Player[0].m_chupai[i] = now;
                }
                this.chupai_Music_Ani(this.m_Player[0].m_vip, this.m_Player[0].m_chupai, this.m_Player[0].m_chunum, 1, this.m_Player[0].m_Sex);
            }
            if (this.m_Player[1].m_id == id) {
                this.m_Player[1].m_chunum = paiStackNum;
                this.m_Player[1].m_handnum -= paiStackNum;
                for (i = 0; i < paiStackNum; ++i) {
                    final Pai now = this.getPai(buf[offset++]);
                    this.m_Player[1].m_chupai[i] = null;
                    this.m_Player[1].m_chupai[i] = now;
                }
                this.chupai_Music_Ani(this.m_Player[1].m_vip, this.m_Player[1].m_chupai, this.m_Player[1].m_chunum, 2, this.m_Player[1].m_Sex);
            }
        }
        // Every play, pass included, ends by posting the card-count notice to the UI.
        this.xmlPaiNum();
    }
    
    /**
     * Landlord announcement: bytes 1 to 4 landlord id, bytes 5 to 7 the bottom cards, byte 8 the
     * multiplier. It sets the landlord seat and takes that seat's bid as m_lordfen. When the local
     * player is landlord and the mode is not jiabang, seeDizhu adds the bottom cards; an opponent
     * landlord gains three in its count.
     */
    private synchronized void recvDizhu(final byte[] buf, final int count) {
        this.m_dsStatus = Doudz.DS_PLAYING;
        this.m_dzID = -1;
        this.m_iLord = -1;
        int offset = 1;
        this.m_dzID = MainCanvas.readInt(buf, offset);
        offset += 4;
        final Pai dipai1 = this.getPai(buf[offset++]);
        final Pai dipai2 = this.getPai(buf[offset++]);
        final Pai dipai3 = this.getPai(buf[offset++]);
        this.m_HappyDDZbei = buf[offset++];
        if (this.m_dzID == this.m_Player[0].m_id) {
            this.m_iLord = 1;
            this.m_lordfen = this.m_Player[0].m_jiao;
        }
        else if (this.m_dzID == this.m_Player[1].m_id) {
            this.m_iLord = 2;
            this.m_lordfen = this.m_Player[1].m_jiao;
        }
        else {
            this.m_iLord = 0;
            this.m_lordfen = this.m_iJiaoFen;
            if (this.isHappyDDZ) {
                this.m_dsStatus = Doudz.DS_MING;
            }
        }
        // A landlord who bid 0 still plays for 1.
        if (this.m_lordfen == 0) {
            this.m_lordfen = 1;
        }
        // The bottom cards must be stored before seeDizhu runs, since it copies them into the
        // hand.
        this.m_paiDiPai[0] = dipai1;
        this.m_paiDiPai[1] = dipai2;
        this.m_paiDiPai[2] = dipai3;
        if (this.m_iLord == 0) {
            if (!this.isJiaBangDDZ) {
                this.seeDizhu();
            }
        }
        else if (this.m_iLord == 1) {
            this.m_Player[0].m_handnum += 3;
        }
        else {
            this.m_Player[1].m_handnum += 3;
        }
        // In jiabang mode seeDizhu is skipped above and called here with isSeeDZ set, so a local
        // landlord gains the bottom cards once, and the phase becomes the multiplier choice with
        // the first button focused.
        if (this.isJiaBangDDZ) {
            this.m_dsStatus = Doudz.DS_JIAOFAN;
            this.isSeeDZ = true;
            this.seeDizhu();
            this.m_opsel = 0;
            this.isShowJiaoFan = true;
        }
        this.m_nStartTime = Share.getTime();
        this.m_lordloop = 0;
        this.xmlDz();
        this.xmlPaiNum();
    }
    
    /**
     * New deal: cards in bytes 1 to 17, and byte 18 set to 1 means a redeal, which resets the
     * round and starts the notice timer first. Each opponent starts at 17 cards.
     */
    private void recvFapai(final byte[] buf, final int count) {
        if (buf[18] == 1) {
            this.reset();
            this.m_isRestartFapai = true;
            this.m_nStartTime = Share.getTime();
        }
        this.m_nMeHandNum = 0;
        for (int i = 0; i < 17; ++i) {
            final Pai dupai = this.getPai(buf[i + 1]);
            this.m_paiMeHand[this.m_nMeHandNum++] = dupai;
        }
        this.sortPai(this.m_paiMeHand, this.m_nMeHandNum);
        this.m_Player[0].m_handnum = 17;
        this.m_Player[1].m_handnum = 17;
        this.xmlPaiNum();
    }
    
    /**
     * Multiplier chosen by one seat: id in bytes 1 to 4 and the value in byte 5, stored for the
     * local player or the matching opponent.
     */
    private void recvJiaoFan(final byte[] buf, final int count) {
        final byte offset = 1;
        final int jiaofanid = MainCanvas.readInt(buf, offset);
        final byte jiaofen = buf[5];
        this.isShowJiaoFan = true;
        if (jiaofanid == this.m_meID) {
            this.m_jiaofan = jiaofen;
        }
        else if (jiaofanid == this.m_Player[0].m_id) {
            this.m_Player[0].m_jiaofan = jiaofen;
        }
        else if (jiaofanid == this.m_Player[1].m_id) {
            this.m_Player[1].m_jiaofan = jiaofen;
        }
    }
    
    /**
     * A seat's bid: id in bytes 1 to 4 and bid in byte 5. m_lordfen follows the latest bid,
     * m_maxJiaofen only rises, and the timer restarts for the next bidder.
     */
    private void recvJiaofen(final byte[] buf, final int count) {
        int offset = 1;
        final int jiaofenID = MainCanvas.readInt(buf, offset);
        offset += 4;
        final byte jiaofen = buf[offset++];
        this.m_lordfen = jiaofen;
        if (this.m_maxJiaofen < jiaofen) {
            this.m_maxJiaofen = jiaofen;
        }
        if (this.m_Player[0].m_id == jiaofenID) {
            this.m_Player[0].m_jiao = jiaofen;
        }
        if (this.m_Player[1].m_id == jiaofenID) {
            this.m_Player[1].m_jiao = jiaofen;
        }
        this.m_nStartTime = Share.getTime();
    }
    
    /**
     * Round-end reveal of both opponents' remaining cards in two blocks, each an id, a count byte
     * and that many cards. The first check also needs the 5 bytes of the second block's id and
     * count after the cards.
     */
    private void recvLeftpai(final byte[] buf, final int count) {
        int offset = 1;
        final int playerid = MainCanvas.readInt(buf, offset);
        offset += 4;
        final byte paiStackNum = buf[offset++];
        int docID = -1;
        if (playerid == this.m_Player[0].m_id) {
            docID = 0;
        }
        if (playerid == this.m_Player[1].m_id) {
            docID = 1;
        }
        if (!this.isCardRange(buf, offset, paiStackNum, (docID >= 0) ? this.m_Player[docID].m_handpai.length : buf.length, 5)) {
            return;
        }
        if (docID >= 0) {
            this.m_Player[docID].m_handnum = paiStackNum;
            for (int i = 0; i < paiStackNum; ++i) {
                final Pai now = this.getPai(buf[offset++]);
                this.m_Player[docID].m_handpai[i] = null;
                this.m_Player[docID].m_handpai[i] = now;
            }
            this.sortPai(this.m_Player[docID].m_handpai, paiStackNum);
        }
        else {
            offset = paiStackNum + 6;
        }
        final int playerid2 = MainCanvas.readInt(buf, offset);
        offset += 4;
        final byte paiStackNum2 = buf[offset++];
        docID = -1;
        if (playerid2 == this.m_Player[0].m_id) {
            docID = 0;
        }
        if (playerid2 == this.m_Player[1].m_id) {
            docID = 1;
        }
        if (docID >= 0) {
            if (!this.isCardRange(buf, offset, paiStackNum2, this.m_Player[docID].m_handpai.length, 0)) {
                return;
            }
            this.m_Player[docID].m_handnum = paiStackNum2;
            for (int j = 0; j < paiStackNum2; ++j) {
                final Pai now2 = this.getPai(buf[offset++]);
                this.m_Player[docID].m_handpai[j] = null;
                this.m_Player[docID].m_handpai[j] = now2;
            }
            this.sortPai(this.m_Player[docID].m_handpai, paiStackNum2);
        }
        this.xmlPaiNum();
    }
    
    /**
     * The landlord's hand revealed: id in bytes 1 to 4 (not read), count at byte 5, then cards and
     * one trailing multiplier byte, which the range check counts. Play starts once it is stored.
     */
    private void recvMingDZ(final byte[] buf, final int count) {
        int offset = 1;
        offset += 4;
        this.m_nDZHandNum = 0;
        final byte dzHandNum = buf[offset++];
        if (!this.isCardRange(buf, offset, dzHandNum, this.m_paiDZHand.length, 1)) {
            return;
        }
        this.m_nDZHandNum = dzHandNum;
        for (int i = 0; i < this.m_nDZHandNum; ++i) {
            final Pai now = this.getPai(buf[offset++]);
            this.m_paiDZHand[i] = null;
            this.m_paiDZHand[i] = now;
        }
        this.sortPai(this.m_paiDZHand, this.m_nDZHandNum);
        this.m_HappyDDZbei = buf[offset++];
        this.m_dsStatus = Doudz.DS_PLAYING;
        this.isMingDZ = true;
    }
    
    /**
     * Clears all three play areas and pass flags so the next play leads.
     */
    private void recvNewturn() {
        this.m_nMeChu = 0;
        this.m_Player[0].m_chunum = 0;
        this.m_Player[1].m_chunum = 0;
        this.m_bMePass = false;
        this.m_Player[0].m_pass = false;
        this.m_Player[1].m_pass = false;
    }
    
    /**
     * Grab offer: bytes 1 to 4 the id of the seat to decide, byte 5 the multiplier, bytes 6 to 9
     * the current landlord's id. Only the first such message of a round enters DS_QIANG with
     * choice 0, because isHappyDDZ is set right after; later ones only update turn, seat and
     * multiplier.
     */
    private void recvQiangDZ(final byte[] buf, final int count) {
        final byte offset = 1;
        final int qiangID = MainCanvas.readInt(buf, offset);
        if (qiangID == this.m_meID) {
            this.m_bTurn = true;
            this.xmlQiangdizhu();
            this.m_iTurn = 0;
        }
        else if (qiangID == this.m_Player[0].m_id) {
            this.m_iTurn = 1;
        }
        else {
            this.m_iTurn = 2;
        }
        this.m_HappyDDZbei = buf[5];
        final int dzid = MainCanvas.readInt(buf, 6);
        if (dzid == this.m_Player[0].m_id) {
            this.m_iLord = 1;
        }
        else if (dzid == this.m_Player[1].m_id) {
            this.m_iLord = 2;
        }
        else {
            this.m_iLord = 0;
        }
        this.xmlDz();
        this.m_nStartTime = Share.getTime();
        if (!this.isHappyDDZ) {
            this.m_dsStatus = Doudz.DS_QIANG;
            this.m_promptsel = 0;
        }
        this.isHappyDDZ = true;
    }
    
    /**
     * Bidding starts with the seat in bytes 1 to 4. If that is the local player, the bid resets to
     * -1 and the bidding buttons open.
     */
    private void recvStartjiao(final byte[] buf, final int count) {
        final byte offset = 1;
        final int startjiaoID = MainCanvas.readInt(buf, offset);
        this.m_nStartTime = Share.getTime();
        if (startjiaoID == this.m_meID) {
            this.m_bTurn = true;
            this.xmlJiaofen();
            this.m_dsStatus = Doudz.DS_JIAO;
            this.m_iJiaoFen = -1;
            this.m_iTurn = 0;
        }
        else if (startjiaoID == this.m_Player[0].m_id) {
            this.m_iTurn = 1;
        }
        else {
            this.m_iTurn = 2;
        }
    }
    
    /**
     * Next seat to play is in bytes 1 to 4. With all three areas empty the seat leads and gets 45
     * s, otherwise 30 s.
     */
    private void recvTurn(final byte[] buf, final int count) {
        final byte offset = 1;
        if (this.m_nMeChu == 0 && this.m_Player[0].m_chunum == 0 && this.m_Player[1].m_chunum == 0) {
            this.m_playtime = 45;
        }
        else {
            this.m_playtime = 30;
        }
        final int playerid = MainCanvas.readInt(buf, offset);
        if (playerid == this.m_meID) {
            this.turn(0);
        }
        else if (playerid == this.m_Player[0].m_id) {
            this.turn(1);
        }
        else {
            this.turn(2);
        }
    }
    
    /**
     * Three 19-byte records follow byte 0: id 4, result 1, gold 4, score 2 read with readShort,
     * level 4, experience 4. A result byte above 0 is a win for that seat; only the local record
     * sets m_bWin, the sound and the round gold and score. handleCommand then turns the phase into
     * DS_OVER.
     */
    private void recvTurnover(final byte[] buf, final int count) {
        int offset = 1;
        for (int index = 0; index < 3; ++index) {
            final int playerid = MainCanvas.readInt(buf, offset);
            offset += 4;
            final byte dsend = buf[offset++];
            final int gold = MainCanvas.readInt(buf, offset);
            offset += 4;
            final int score = MainCanvas.readShort(buf, offset);
            offset += 2;
            final int level = MainCanvas.readInt(buf, offset);
            offset += 4;
            final int exp = MainCanvas.readInt(buf, offset);
            offset += 4;
            if (playerid == this.m_meID) {
                if (dsend > 0) {
                    this.m_bWin = true;
                }
                else {
                    this.m_bWin = false;
                }
                this.sound_WinLost(this.m_bWin, this.m_iLord == 0);
                this.m_turngold = gold;
                this.m_turnscore = score;
                this.m_parent.setUser(this.m_meID, 1, level, exp);
            }
            else if (playerid == this.m_Player[0].m_id) {
                this.m_parent.setUser(playerid, 1, level, exp);
            }
            else {
                this.m_parent.setUser(playerid, 1, level, exp);
            }
        }
        this.m_dsStatus = Doudz.DS_LOSS;
        if (this.m_bWin) {
            this.m_dsStatus = Doudz.DS_WIN;
        }
    }
    
    /**
     * Keeps the unselected cards in their order, so the hand stays sorted, in a new 20-slot array.
     * It reads the selection, so it must run before m_iSelNum is cleared.
     */
    private void removePais() {
        final Pai[] tpaiMeStack = new Pai[20];
        int pointer = 0;
        for (int i = 0; i < this.m_nMeHandNum; ++i) {
            if (!this.isSelect(i)) {
                tpaiMeStack[pointer++] = this.m_paiMeHand[i];
            }
        }
        this.m_nMeHandNum = (byte)pointer;
        this.m_paiMeHand = null;
        this.m_paiMeHand = tpaiMeStack;
    }
    
    /**
     * Bid request: id, command, and m_iJiaoFen in byte 5, where 0 is a pass.
     */
    private void reqJiao() {
        final byte[] data = new byte[6];
        MainCanvas.appendInt(data, 0, this.m_meID);
        int offset = 4;
        data[offset++] = Doudz.DDZ_JIAOFEN;
        data[offset++] = this.m_iJiaoFen;
        this.sockClient.send(Constvar.MSG_CLIENT_DDZ, data, 6);
    }
    
    /**
     * Multiplier request with the value 1, 2, 4 or 8 that czJiaoFan derived, in byte 5.
     */
    private void reqJiaoFan(final int fan) {
        final byte[] data = new byte[6];
        MainCanvas.appendInt(data, 0, this.m_meID);
        int offset = 4;
        data[offset++] = Doudz.DDZ_FAN;
        data[offset++] = (byte)fan;
        this.sockClient.send(Constvar.MSG_CLIENT_DDZ, data, 6);
    }
    
    /**
     * Reveal request; byte 5 is 1 when the bottom cards have been seen.
     */
    private void reqMingDZ(final boolean selectdz) {
        final byte[] data = new byte[6];
        MainCanvas.appendInt(data, 0, this.m_meID);
        int offset = 4;
        data[offset++] = Doudz.DDZ_MING;
        if (selectdz) {
            data[offset++] = 1;
        }
        else {
            data[offset++] = 0;
        }
        this.sockClient.send(Constvar.MSG_CLIENT_DDZ, data, 6);
    }
    
    /**
     * Pass request: the play command with 0 in byte 5, which chuReal sets to 1.
     */
    private void reqPass() {
        final byte[] data = new byte[6];
        MainCanvas.appendInt(data, 0, this.m_meID);
        int offset = 4;
        data[offset++] = Doudz.DDZ_CHUPAI;
        data[offset++] = 0;
        this.sockClient.send(Constvar.MSG_CLIENT_DDZ, data, 6);
    }
    
    /**
     * Grab request; byte 5 is 1 to grab and 0 to decline.
     */
    private void reqQiangDZ(final boolean selectqiangdz) {
        final byte[] data = new byte[6];
        MainCanvas.appendInt(data, 0, this.m_meID);
        int offset = 4;
        data[offset++] = Doudz.DDZ_QIANG;
        if (selectqiangdz) {
            data[offset++] = 1;
        }
        else {
            data[offset++] = 0;
        }
        this.sockClient.send(Constvar.MSG_CLIENT_DDZ, data, 6);
    }
    
    /**
     * Five bytes only: id and the command, no argument.
     */
    private void reqSeeDZ() {
        final byte[] data = new byte[5];
        MainCanvas.appendInt(data, 0, this.m_meID);
        int offset = 4;
        data[offset++] = Doudz.DDZ_SEE;
        this.sockClient.send(Constvar.MSG_CLIENT_DDZ, data, 5);
    }
    
    /**
     * Adds the three bottom cards to the local hand only when the local player is landlord, and in
     * happy mode only after isSeeDZ is set; the loop stops at 20 cards. Happy mode outside jiabang
     * then tells the server the cards were taken.
     */
    private synchronized void seeDizhu() {
        if ((!this.isHappyDDZ || this.isSeeDZ) && this.m_iLord == 0) {
            for (int i = 0; i < 3 && this.m_nMeHandNum < this.m_paiMeHand.length; ++i) {
                this.m_paiMeHand[this.m_nMeHandNum++] = this.m_paiDiPai[i];
            }
            this.sortPai(this.m_paiMeHand, this.m_nMeHandNum);
            if (this.isHappyDDZ && !this.isJiaBangDDZ) {
                this.reqSeeDZ();
            }
        }
    }
    
    /**
     * Toggles the cursor card in the ascending selection. Removal shifts the later entries left;
     * insertion puts it before the first larger index. Example: selection 2,5,9 with cursor 6
     * gives 2,5,6,9.
     */
    private void selectPai() {
        if (this.isSelect(this.m_iCurPos)) {
            int i = 0;
            while (i < this.m_iSelNum) {
                if (this.m_iCurPos == this.m_iSelPais[i]) {
                    break;
                }
                ++i;
            }
            int j;
            for (j = i; j < this.m_iSelNum - 1; ++j) {
                this.m_iSelPais[j] = this.m_iSelPais[j + 1];
            }
            --this.m_iSelNum;
        }
        else {
            int pos = this.m_iSelNum;
            int j = 0;
            while (j < this.m_iSelNum) {
                if (this.m_iCurPos < this.m_iSelPais[j]) {
                    pos = j;
                    break;
                }
                ++j;
            }
            if (pos != this.m_iSelNum) {
                for (j = this.m_iSelNum - 1; j >= pos; --j) {
                    this.m_iSelPais[j + 1] = this.m_iSelPais[j];
                }
                this.m_iSelPais[pos] = this.m_iCurPos;
            }
            else {
                this.m_iSelPais[pos] = this.m_iCurPos;
            }
            ++this.m_iSelNum;
        }
    }
    
    /**
     * Same toggle for an explicit index, which the tip methods use. Two calls with the same index
     * cancel out, so they depend on starting with an empty selection.
     */
    private void selectPai(final int index) {
        if (this.isSelect(index)) {
            int i = 0;
            while (i < this.m_iSelNum) {
                if (index == this.m_iSelPais[i]) {
                    break;
                }
                ++i;
            }
            int j;
            for (j = i; j < this.m_iSelNum - 1; ++j) {
                this.m_iSelPais[j] = this.m_iSelPais[j + 1];
            }
            --this.m_iSelNum;
        }
        else {
            int pos = this.m_iSelNum;
            int j = 0;
            while (j < this.m_iSelNum) {
                if (index < this.m_iSelPais[j]) {
                    pos = j;
                    break;
                }
                ++j;
            }
            if (pos != this.m_iSelNum) {
                for (j = this.m_iSelNum - 1; j >= pos; --j) {
                    this.m_iSelPais[j + 1] = this.m_iSelPais[j];
                }
                this.m_iSelPais[pos] = (byte)index;
            }
            else {
                this.m_iSelPais[pos] = (byte)index;
            }
            ++this.m_iSelNum;
        }
    }
    
    /**
     * Selects the lowest-placed card of this point that is not yet selected, so calling it three
     * times picks three copies; with none left it does nothing.
     */
    private void selectPaiPoint(final int point) {
        for (int i = 0; i < this.m_nMeHandNum; ++i) {
            if (this.m_paiMeHand[i].point == point && !this.isSelect(i)) {
                this.selectPai(i);
                break;
            }
        }
    }
    
    /**
     * Posts message 91 with the given id in the bundle to the main handler, which handles it on
     * the handler's own thread.
     */
    private void sendMessage(final int msgid) {
        final Message msg = new Message();
        msg.what = 91;
        final Bundle bundle = new Bundle();
        bundle.putInt("id", msgid);
        msg.setData(bundle);
        this.m_parent.m_main.myHandler.sendMessage(msg);
    }
    
    /**
     * Sets whose turn it is and posts 91 when the local player leads, 92 when answering a play,
     * and 93 when the turn ends.
     */
    private void setMeChu(final boolean bTurn) {
        this.m_bTurn = bTurn;
        if (this.m_bTurn) {
            if (this.m_Player[0].m_chunum == 0 && this.m_Player[1].m_chunum == 0) {
                this.sendMessage(91);
            }
            else {
                this.sendMessage(92);
            }
        }
        else {
            this.sendMessage(93);
        }
    }
    
    /**
     * Only paints; a null canvas does nothing. While the result overlay is up it plays the end
     * effect, and once drawOverEffect reports it finished it closes the overlay and posts 98. If
     * m_bKickoutgroom is set it then leaves to the room list and frees the game. After that it
     * shows the opponents' cards, the gold line and any prompt box.
     */
    private synchronized void showDdzover(final Canvas g, final int x, final int y, final boolean clickOnly) {
        if (g != null) {
            if (this.m_parent.m_showwinlost) {
                this.showWinLost(g);
                if (this.m_parent.drawOverEffect(g, this.isWin())) {
                    this.m_parent.m_showwinlost = false;
                    this.sendMessage(98);
                    if (this.m_parent.m_bKickoutgroom) {
                        if (MainCanvas.m_status == Constvar.GAME_GAMECHAT) {
                            this.m_parent.setShowCanvas();
                        }
                        this.m_parent.m_inputform = null;
                        this.m_parent.m_bKickoutgroom = false;
                        MainCanvas.m_status = Constvar.GAME_GAMEROOM_TAB;
                        this.m_parent.m_bJoined = false;
                        this.m_parent.m_bGaming = false;
                        this.m_parent.m_ingame = false;
                        this.m_parent.freeDDZ();
                    }
                }
            }
            else {
                this.m_parent.drawOverNoE(g, this.isWin(), true);
                this.drawOver(g, Share.myXmlDoudizhu.getPaiLeftX(), Share.myXmlDoudizhu.getPaiLeftY(), Share.myXmlDoudizhu.getPaiRightX(), Share.myXmlDoudizhu.getPaiRightY() + Pai.PAI_MINH);
                if (this.isWin()) {
                    this.drawTurnresult(g, true, Share.getRelSW() / 4, Share.getRelSH() * 3 / 4);
                }
                else {
                    this.drawTurnresult(g, false, Share.getRelSW() / 4, Share.getRelSH() * 3 / 4);
                }
                if (this.m_parent.m_bPrompt) {
                    Share.setColor(g, -1);
                    Share.fillRoundRectAlpha(g, 100, 80, Share.getRelSW() - 200, Share.getRelSH() - 160, 190, 20.0f, 20.0f);
                    Share.setColor(g, 0);
                    this.m_parent.drawGameprompt(g, Share.getRelSH() / 2, 0, 0, false);
                }
            }
        }
    }
    
    /**
     * Reveal phase. A released touch on the left third of the button image, on the local turn,
     * sends the reveal request, takes the bottom cards if not seen yet and starts play. When
     * drawing, 5 s without seeing takes the bottom cards and restarts the timer, and 5 s after
     * that play begins.
     */
    private synchronized void showMingDZ(final Canvas g, final int x, final int y, final boolean clickOnly) {
        if (this.imgQiangdizhu == null) {
            this.imgQiangdizhu = Share.loadImg("/doudizhu/qiang.png");
        }
        final int bx = Share.getRelSW() / 2 - Doudz.BUTTON0_W / 2;
        final int by = Share.getRelSH() / 2 + Doudz.BUTTON0_H / 2;
        if (g == null) {
            if (!clickOnly && Share.isInRect(x, y, 1, 1, bx, by, this.imgQiangdizhu.getWidth() / 3, this.imgQiangdizhu.getHeight())) {
                if (this.m_bTurn) {
                    this.reqMingDZ(this.isSeeDZ);
                    if (!this.isSeeDZ) {
                        this.isSeeDZ = true;
                        this.seeDizhu();
                    }
                    this.m_dsStatus = Doudz.DS_PLAYING;
                }
            }
            if (this.drawButton0(g, null, bx, by, x, y, clickOnly)) {}
        }
        else {
            if (Share.getTime() - this.m_nStartTime > 5000L && !this.isSeeDZ) {
                this.isSeeDZ = true;
                this.seeDizhu();
                this.m_nStartTime = Share.getTime();
            }
            if (Share.getTime() - this.m_nStartTime > 5000L && this.isSeeDZ) {
                this.m_dsStatus = Doudz.DS_PLAYING;
            }
            else {
                this.drawClockBg(g);
                this.drawMehand(g, 0, 0, false);
                this.drawPlayerhand(g);
                this.drawLord(g);
                this.drawWanjiaJiaoFan(g);
                this.drawClock(g);
                if (this.isSeeDZ) {
                    this.drawDipai(g);
                }
                this.drawLord(g);
                if (this.m_bTurn && g != null) {
                    Share.drawImage(g, this.imgQiangdizhu, this.imgQiangdizhu.getWidth() * 2 / 3, 0, this.imgQiangdizhu.getWidth() / 3, this.imgQiangdizhu.getHeight(), bx, by);
                }
                final int c_x = (Share.getRelSW() - 16) / 2;
                final int c_y = Pai.PAIH + 2;
                this.m_parent.drawDigit(g, this.m_HappyDDZbei, c_x + 23, c_y);
            }
        }
    }
    
    /**
     * Grab phase. After 8 s of no choice on the local turn it declines on the player's behalf.
     * Only the first two thirds of the button image are drawn; a released touch on the first third
     * grabs and one on the second third declines, and either ends the local turn.
     */
    private void showQiangDZ(final Canvas g, final int x, final int y, final boolean clickOnly) {
        final int bx = (Share.getRelSW() - Doudz.BUTTON0_W) / 2;
        final int by = (Share.getRelSH() + Doudz.BUTTON0_H) / 2;
        if (g != null) {
            final long tc = Share.getTime();
            if (tc - this.m_nStartTime > 8000L && this.m_bTurn) {
                this.reqQiangDZ(false);
                this.setMeChu(false);
                this.m_nStartTime = Share.getTime();
            }
            this.drawClockBg(g);
            this.drawMehand(g, 0, 0, false);
            this.drawPlayerhand(g);
            this.drawQiang(g);
            this.drawClock(g);
            this.drawLord(g);
        }
        if (!this.m_bTurn) {
            return;
        }
        if (this.imgQiangdizhu == null) {
            this.imgQiangdizhu = Share.loadImg("/doudizhu/qiang.png");
        }
        if (g != null) {
            Share.drawImage(g, this.imgQiangdizhu, 0, 0, this.imgQiangdizhu.getWidth() * 2 / 3, this.imgQiangdizhu.getHeight(), bx, by);
        }
        else if (!clickOnly) {
            if (Share.isInRect(x, y, 1, 1, bx, by, this.imgQiangdizhu.getWidth() / 3, this.imgQiangdizhu.getHeight())) {
                this.reqQiangDZ(true);
                this.m_bTurn = false;
            }
            else if (Share.isInRect(x, y, 1, 1, bx + this.imgQiangdizhu.getWidth() / 3, by, this.imgQiangdizhu.getWidth() / 3, this.imgQiangdizhu.getHeight())) {
                this.reqQiangDZ(false);
                this.m_bTurn = false;
            }
        }
    }
    
    /**
     * Bubble sort by point over the first paiStackNum entries; it swaps only on a strictly higher
     * point, so cards of equal point keep their order.
     */
    private void sortPai(final Pai[] paiStack, final int paiStackNum) {
        for (int i = paiStackNum - 1; i > 0; --i) {
            for (int j = 0; j < i; ++j) {
                if (paiStack[j].point > paiStack[j + 1].point) {
                    final Pai temp = paiStack[j + 1];
                    paiStack[j + 1] = paiStack[j];
                    paiStack[j] = temp;
                }
            }
        }
    }
    
    /**
     * Counts cards per point (points reach 17, within the 20 slots) and selects all four cards of
     * the lowest point that has four copies and beats the target.
     */
    private void tipFourbomb(final Pai pai) {
        final int[] cx = new int[20];
        if (this.m_nMeHandNum >= 4) {
            for (int i = 0; i < 20; ++i) {
                cx[0] = 0;
            }
            for (int i = 0; i < this.m_nMeHandNum; ++i) {
                final int[] array = cx;
                final int point = this.m_paiMeHand[i].point;
                ++array[point];
            }
            int k = 0;
            while (k < 20) {
                if (cx[k] == 4 && k > pai.point) {
                    this.selectPaiPoint(k);
                    this.selectPaiPoint(k);
                    this.selectPaiPoint(k);
                    this.selectPaiPoint(k);
                    break;
                }
                ++k;
            }
        }
    }
    
    /**
     * Looks for a four of a kind above the target, then the first two pair positions outside it.
     * Only when both pairs exist are the pairs and the four selected; otherwise the lowest bomb of
     * any point is offered.
     */
    private void tipFourdouble(final Pai pai) {
        byte chai = -1;
        for (int i = 0; i < this.m_nMeHandNum - 3; ++i) {
            if (this.m_paiMeHand[i].point == this.m_paiMeHand[i + 1].point && this.m_paiMeHand[i].point == this.m_paiMeHand[i + 2].point && this.m_paiMeHand[i].point == this.m_paiMeHand[i + 3].point && this.m_paiMeHand[i].point > pai.point) {
                chai = (byte)i;
                break;
            }
        }
        int chainum = 0;
        final byte[] chaitmp = new byte[10];
        int find = 0;
        if (chai >= 0) {
            int j = 0;
            while (j < this.m_nMeHandNum - 1) {
                if (this.m_paiMeHand[j].point == this.m_paiMeHand[j + 1].point) {
                    // Positions inside the four of a kind are skipped two at a time so its cards
                    // are not also taken as pairs.
                    if (j >= chai && j <= chai + 3) {
                        j += 2;
                    }
                    else {
                        chaitmp[chainum] = (byte)j;
                        ++chainum;
                        j += 2;
                        if (chainum == 2) {
                            this.selectPai(chaitmp[0]);
                            this.selectPai(chaitmp[0] + 1);
                            this.selectPai(chaitmp[1]);
                            this.selectPai(chaitmp[1] + 1);
                            find = 1;
                            break;
                        }
                    }
                }
                else {
                    ++j;
                }
            }
            if (find != 0) {
                this.selectPai(chai);
                this.selectPai(chai + 1);
                this.selectPai(chai + 2);
                this.selectPai(chai + 3);
            }
        }
        if (this.m_iSelNum == 0) {
            final int chaibomb = this.findFourbomb();
            if (chaibomb >= 0) {
                this.selectPai(chaibomb);
                this.selectPai(chaibomb + 1);
                this.selectPai(chaibomb + 2);
                this.selectPai(chaibomb + 3);
            }
        }
    }
    
    /**
     * Same search as tipFourdouble but with two lone cards, cards equal to neither neighbour, as
     * the extras.
     */
    private void tipFoursingle(final Pai pai) {
        byte chai = -1;
        for (int i = 0; i < this.m_nMeHandNum - 3; ++i) {
            if (this.m_paiMeHand[i].point == this.m_paiMeHand[i + 1].point && this.m_paiMeHand[i].point == this.m_paiMeHand[i + 2].point && this.m_paiMeHand[i].point == this.m_paiMeHand[i + 3].point && this.m_paiMeHand[i].point > pai.point) {
                chai = (byte)i;
                break;
            }
        }
        int chainum = 0;
        final byte[] chaitmp = new byte[20];
        int find = 0;
        if (chai >= 0) {
            int j = 0;
            while (j < this.m_nMeHandNum) {
                if (j < this.m_nMeHandNum - 1 && this.m_paiMeHand[j].point == this.m_paiMeHand[j + 1].point) {
                    j += 2;
                }
                else if (j > 0 && this.m_paiMeHand[j].point == this.m_paiMeHand[j - 1].point) {
                    ++j;
                }
                else {
                    chaitmp[chainum] = (byte)j;
                    ++chainum;
                    if (chainum == 2) {
                        this.selectPai(chaitmp[0]);
                        this.selectPai(chaitmp[1]);
                        find = 1;
                        break;
                    }
                    ++j;
                }
            }
            if (find != 0) {
                this.selectPai(chai);
                this.selectPai(chai + 1);
                this.selectPai(chai + 2);
                this.selectPai(chai + 3);
            }
        }
        if (this.m_iSelNum == 0) {
            final int chaibomb = this.findFourbomb();
            if (chaibomb >= 0) {
                this.selectPai(chaibomb);
                this.selectPai(chaibomb + 1);
                this.selectPai(chaibomb + 2);
                this.selectPai(chaibomb + 3);
            }
        }
    }
    
    /**
     * Straight answer. From each start index j it collects later cards whose points run on from
     * the start, below point 15, stepping over duplicates. A chain long enough whose last card
     * beats the target's top is kept. The window ends at the first chain card above the target's
     * top and is moved right if too short.
     */
    private void tipOneshun(final Pai pai, final int paiStackNum) {
        int find = 0;
        byte chain = 0;
        int j = this.m_iSelectPos;
        if (j + paiStackNum - 1 >= this.m_nMeHandNum) {
            j = 0;
        }
        Pai tpaiMax = pai;
        final byte[] chai = new byte[20];
        if (this.m_nMeHandNum >= paiStackNum) {
            while (j <= this.m_nMeHandNum - paiStackNum) {
                chai[0] = (byte)j;
                chain = 1;
                for (int l = j + 1; l < this.m_nMeHandNum; ++l) {
                    if (this.m_paiMeHand[l].point < 15 && this.m_paiMeHand[l].point == this.m_paiMeHand[j].point + chain) {
                        chai[chain] = (byte)l;
                        ++chain;
                        tpaiMax = this.m_paiMeHand[l];
                    }
                }
                if (chain >= paiStackNum && tpaiMax.point > pai.point) {
                    find = 1;
                    break;
                }
                ++j;
            }
        }
        // Example: target 3..7 (top 7) and chain 4..9. The first card above 7 is 8 at chain index
        // 4; with length 5 the window is chain 0..4, giving 4..8.
        if (find != 0) {
            int start = -1;
            for (int k = 0; k < chain; ++k) {
                if (this.m_paiMeHand[chai[k]].point > pai.point) {
                    start = k;
                    break;
                }
            }
            if (start < paiStackNum - 1) {
                start = paiStackNum - 1;
            }
            for (int k = start - paiStackNum + 1; k <= start; ++k) {
                this.selectPai(chai[k]);
            }
            // The next tip starts one card after this chain's start.
            this.m_iSelectPos = chai[0] + 1;
        }
        if (this.m_iSelNum == 0) {
            final int chaibomb = this.findFourbomb();
            if (chaibomb >= 0) {
                this.selectPai(chaibomb);
                this.selectPai(chaibomb + 1);
                this.selectPai(chaibomb + 2);
                this.selectPai(chaibomb + 3);
                this.m_iSelectPos = chaibomb + 4;
            }
        }
    }
    
    /**
     * Prefers a lone card above the target, searching from m_iSelectPos; then any card above it,
     * even if that splits a pair; then the lowest bomb.
     */
    private void tipOnesingle(final Pai pai) {
        boolean found = false;
        int j = this.m_iSelectPos;
        if (j >= this.m_nMeHandNum) {
            j = 0;
        }
        while (j < this.m_nMeHandNum) {
            found = true;
            if (j < this.m_nMeHandNum - 1 && this.m_paiMeHand[j].point == this.m_paiMeHand[j + 1].point) {
                found = false;
            }
            if (j > 0 && this.m_paiMeHand[j].point == this.m_paiMeHand[j - 1].point) {
                found = false;
            }
            if (found && this.m_paiMeHand[j].point > pai.point) {
                this.selectPai(j);
                this.m_iSelectPos = j + 1;
                break;
            }
            ++j;
        }
        if (this.m_iSelNum == 0) {
            for (int k = 0; k < this.m_nMeHandNum; ++k) {
                if (this.m_paiMeHand[k].point > pai.point) {
                    this.selectPai(k);
                    this.m_iSelectPos = k + 1;
                    break;
                }
            }
        }
        if (this.m_iSelNum == 0) {
            final int chaibomb = this.findFourbomb();
            if (chaibomb >= 0) {
                this.selectPai(chaibomb);
                this.selectPai(chaibomb + 1);
                this.selectPai(chaibomb + 2);
                this.selectPai(chaibomb + 3);
                this.m_iSelectPos = chaibomb + 4;
            }
        }
    }
    
    /**
     * Finds a triple above the target from m_iSelectPos, then the lowest plain pair. Runs of three
     * or more equal cards are skipped three at a time. The triple is selected only when a pair was
     * found.
     */
    private void tipThreedouble(final Pai pai) {
        int find = 0;
        byte chai = -1;
        int j = this.m_iSelectPos;
        if (j + 5 - 1 >= this.m_nMeHandNum) {
            j = 0;
        }
        while (j < this.m_nMeHandNum - 2) {
            if (this.m_paiMeHand[j].point == this.m_paiMeHand[j + 1].point && this.m_paiMeHand[j].point == this.m_paiMeHand[j + 2].point && this.m_paiMeHand[j].point > pai.point) {
                chai = (byte)j;
                break;
            }
            ++j;
        }
        if (chai >= 0) {
            int l = 0;
            while (l < this.m_nMeHandNum - 1) {
                if (this.m_paiMeHand[l].point != this.m_paiMeHand[l + 1].point) {
                    ++l;
                }
                else if (l < this.m_nMeHandNum - 2 && this.m_paiMeHand[l].point == this.m_paiMeHand[l + 2].point) {
                    l += 3;
                }
                else {
                    find = 1;
                    this.selectPai(l);
                    this.selectPai(l + 1);
                    this.m_iSelectPos = l + 2;
                    break;
                }
            }
            if (find != 0) {
                this.selectPai(chai);
                this.selectPai(chai + 1);
                this.selectPai(chai + 2);
            }
        }
        if (this.m_iSelNum == 0) {
            final int chaibomb = this.findFourbomb();
            if (chaibomb >= 0) {
                this.selectPai(chaibomb);
                this.selectPai(chaibomb + 1);
                this.selectPai(chaibomb + 2);
                this.selectPai(chaibomb + 3);
                this.m_iSelectPos = chaibomb + 4;
            }
        }
    }
    
    /**
     * Counts per point, then looks for a run of points holding exactly three cards, paiStackNum /
     * 5 long since each unit is a triple plus a pair, whose top beats the target. Pairs come from
     * points with two or three copies outside the run, lowest first.
     */
    private void tipThreedwing(final Pai pai, final int paiStackNum) {
        final byte[] cx = new byte[20];
        final byte[] chai = new byte[20];
        int chaipoint = 0;
        byte dwingnum = 0;
        int linknum = 1;
        int find = 0;
        if (this.m_nMeHandNum >= paiStackNum) {
            for (int i = 0; i < 20; ++i) {
                cx[0] = 0;
            }
            for (int i = 0; i < this.m_nMeHandNum; ++i) {
                final byte[] array = cx;
                final int point = this.m_paiMeHand[i].point;
                ++array[point];
            }
            for (int i = 0; i < 15; ++i) {
                if (cx[i] == 3) {
                    if (i == chaipoint + linknum) {
                        ++linknum;
                    }
                    else {
                        linknum = 1;
                        chaipoint = i;
                    }
                    // Example: the target 5,5,5,6,6,6 with two pairs has ten cards, so two triples
                    // are needed; triples at 7 and 8 finish the run at 8, which beats 6.
                    if (linknum >= paiStackNum / 5 && i > pai.point) {
                        find = 1;
                        dwingnum = (byte)i;
                        break;
                    }
                }
            }
            if (find != 0) {
                int dwingtmp = 0;
                for (int j = 0; j < 18; ++j) {
                    if (cx[j] == 2 || cx[j] == 3) {
                        if (j < dwingnum - paiStackNum / 5 + 1 || j > dwingnum) {
                            chai[dwingtmp] = (byte)j;
                            ++dwingtmp;
                        }
                    }
                }
                if (dwingtmp >= paiStackNum / 5) {
                    for (int j = dwingnum - paiStackNum / 5 + 1; j <= dwingnum; ++j) {
                        this.selectPaiPoint(j);
                        this.selectPaiPoint(j);
                        this.selectPaiPoint(j);
                    }
                    for (int j = 0; j < paiStackNum / 5; ++j) {
                        this.selectPaiPoint(chai[j]);
                        this.selectPaiPoint(chai[j]);
                    }
                }
            }
        }
        if (this.m_iSelNum == 0) {
            final int chaibomb = this.findFourbomb();
            if (chaibomb >= 0) {
                this.selectPai(chaibomb);
                this.selectPai(chaibomb + 1);
                this.selectPai(chaibomb + 2);
                this.selectPai(chaibomb + 3);
            }
        }
    }
    
    /**
     * Same run search over exactly-three points with paiStackNum / 3 triples and no extras.
     */
    private void tipThreeshun(final Pai pai, final int paiStackNum) {
        final byte[] cx = new byte[20];
        int chaipoint = 0;
        byte dshunnum = 0;
        int linknum = 1;
        if (this.m_nMeHandNum >= paiStackNum) {
            for (int i = 0; i < 20; ++i) {
                cx[0] = 0;
            }
            for (int i = 0; i < this.m_nMeHandNum; ++i) {
                final byte[] array = cx;
                final int point = this.m_paiMeHand[i].point;
                ++array[point];
            }
            boolean find = false;
            dshunnum = 0;
            int i = 0;
            while (i < 15) {
                if (cx[i] == 3) {
                    if (i == chaipoint + linknum) {
                        ++linknum;
                    }
                    else {
                        linknum = 1;
                        chaipoint = i;
                    }
                    if (linknum >= paiStackNum / 3 && i > pai.point) {
                        find = true;
                        dshunnum = (byte)i;
                        break;
                    }
                }
                ++i;
            }
            if (find) {
                for (i = dshunnum - paiStackNum / 3 + 1; i <= dshunnum; ++i) {
                    this.selectPaiPoint(i);
                    this.selectPaiPoint(i);
                    this.selectPaiPoint(i);
                }
            }
        }
        if (this.m_iSelNum == 0) {
            final int chaibomb = this.findFourbomb();
            if (chaibomb >= 0) {
                this.selectPai(chaibomb);
                this.selectPai(chaibomb + 1);
                this.selectPai(chaibomb + 2);
                this.selectPai(chaibomb + 3);
            }
        }
    }
    
    /**
     * Finds triples above the target from m_iSelectPos and uses the first. The extra is the first
     * card equal to neither neighbour; the triple is selected even when no such card turns up.
     */
    private void tipThreesingle(final Pai pai) {
        final byte[] chai = new byte[20];
        int dwingnum = 0;
        int j = this.m_iSelectPos;
        if (j + 4 - 1 >= this.m_nMeHandNum) {
            j = 0;
        }
        while (j < this.m_nMeHandNum - 2) {
            if (this.m_paiMeHand[j].point == this.m_paiMeHand[j + 1].point && this.m_paiMeHand[j].point == this.m_paiMeHand[j + 2].point && this.m_paiMeHand[j].point > pai.point) {
                chai[dwingnum] = (byte)j;
                ++dwingnum;
                j += 3;
            }
            else {
                ++j;
            }
        }
        if (dwingnum > 0) {
            int k = 0;
            while (k < this.m_nMeHandNum) {
                if (k < this.m_nMeHandNum - 1 && this.m_paiMeHand[k].point == this.m_paiMeHand[k + 1].point) {
                    k += 2;
                }
                else if (k <= 0 || this.m_paiMeHand[k].point != this.m_paiMeHand[k - 1].point) {
                    this.selectPai(k);
                    break;
                }
                else {
                    ++k;
                }
            }
            this.selectPai(chai[0]);
            this.selectPai(chai[0] + 1);
            this.selectPai(chai[0] + 2);
            this.m_iSelectPos = chai[0] + 3;
        }
        if (this.m_iSelNum == 0) {
            final int chaibomb = this.findFourbomb();
            if (chaibomb >= 0) {
                this.selectPai(chaibomb);
                this.selectPai(chaibomb + 1);
                this.selectPai(chaibomb + 2);
                this.selectPai(chaibomb + 3);
                this.m_iSelectPos = chaibomb + 4;
            }
        }
    }
    
    /**
     * Same run search with paiStackNum / 4 triples; each extra is one card from a point holding
     * one or two copies, lowest point first.
     */
    private void tipThreeswing(final Pai pai, final int paiStackNum) {
        final byte[] cx = new byte[20];
        final byte[] chai = new byte[20];
        int chaipoint = 0;
        byte shunnum = 0;
        int linknum = 1;
        int find = 0;
        if (this.m_nMeHandNum >= paiStackNum) {
            for (int i = 0; i < 20; ++i) {
                cx[0] = 0;
            }
            for (int i = 0; i < this.m_nMeHandNum; ++i) {
                final byte[] array = cx;
                final int point = this.m_paiMeHand[i].point;
                ++array[point];
            }
            for (int i = 0; i < 15; ++i) {
                if (cx[i] == 3) {
                    if (i == chaipoint + linknum) {
                        ++linknum;
                    }
                    else {
                        linknum = 1;
                        chaipoint = i;
                    }
                    if (linknum >= paiStackNum / 4 && i > pai.point) {
                        find = 1;
                        shunnum = (byte)i;
                        break;
                    }
                }
            }
            if (find != 0) {
                int dwingtmp = 0;
                for (int j = 0; j < 18; ++j) {
                    if (cx[j] == 1 || cx[j] == 2) {
                        chai[dwingtmp] = (byte)j;
                        ++dwingtmp;
                    }
                }
                if (dwingtmp >= paiStackNum / 4) {
                    for (int j = shunnum - paiStackNum / 4 + 1; j <= shunnum; ++j) {
                        this.selectPaiPoint(j);
                        this.selectPaiPoint(j);
                        this.selectPaiPoint(j);
                    }
                    for (int j = 0; j < paiStackNum / 4; ++j) {
                        this.selectPaiPoint(chai[j]);
                    }
                }
            }
        }
        if (this.m_iSelNum == 0) {
            final int chaibomb = this.findFourbomb();
            if (chaibomb >= 0) {
                this.selectPai(chaibomb);
                this.selectPai(chaibomb + 1);
                this.selectPai(chaibomb + 2);
                this.selectPai(chaibomb + 3);
            }
        }
    }
    
    /**
     * Run of paiStackNum / 2 consecutive points that each hold two or three cards, topping the
     * target; two cards are taken from each point.
     */
    private void tipTwoshun(final Pai pai, final int paiStackNum) {
        final int[] cx = new int[20];
        int chaipoint = 0;
        int shunnum = 0;
        int linknum = 1;
        if (this.m_nMeHandNum >= paiStackNum) {
            for (int i = 0; i < 20; ++i) {
                cx[0] = 0;
            }
            for (int i = 0; i < this.m_nMeHandNum; ++i) {
                final int[] array = cx;
                final int point = this.m_paiMeHand[i].point;
                ++array[point];
            }
            boolean find = false;
            shunnum = 0;
            int i = 0;
            while (i < 15) {
                if (cx[i] == 2 || cx[i] == 3) {
                    if (i == chaipoint + linknum) {
                        ++linknum;
                    }
                    else {
                        linknum = 1;
                        chaipoint = i;
                    }
                    if (linknum >= paiStackNum / 2 && i > pai.point) {
                        find = true;
                        shunnum = i;
                        break;
                    }
                }
                ++i;
            }
            if (find) {
                for (i = shunnum - paiStackNum / 2 + 1; i <= shunnum; ++i) {
                    this.selectPaiPoint(i);
                    this.selectPaiPoint(i);
                }
            }
        }
        if (this.m_iSelNum == 0) {
            final int chaibomb = this.findFourbomb();
            if (chaibomb >= 0) {
                this.selectPai(chaibomb);
                this.selectPai(chaibomb + 1);
                this.selectPai(chaibomb + 2);
                this.selectPai(chaibomb + 3);
            }
        }
    }
    
    /**
     * Prefers a true pair above the target from m_iSelectPos, jumping over triples; then two cards
     * of a triple; then the lowest bomb.
     */
    private void tipTwosingle(final Pai pai) {
        int j = this.m_iSelectPos;
        if (j + 2 - 1 >= this.m_nMeHandNum) {
            j = 0;
        }
        while (j < this.m_nMeHandNum - 1) {
            if (this.m_paiMeHand[j].point != this.m_paiMeHand[j + 1].point) {
                ++j;
            }
            else if (j < this.m_nMeHandNum - 2 && this.m_paiMeHand[j].point == this.m_paiMeHand[j + 2].point) {
                j += 3;
            }
            else {
                if (this.m_paiMeHand[j].point > pai.point) {
                    this.selectPai(j);
                    this.selectPai(j + 1);
                    this.m_iSelectPos = j + 2;
                    break;
                }
                j += 2;
            }
        }
        if (this.m_iSelNum == 0) {
            for (int i = 0; i < this.m_nMeHandNum - 2; ++i) {
                if (this.m_paiMeHand[i].point == this.m_paiMeHand[i + 1].point && this.m_paiMeHand[i].point == this.m_paiMeHand[i + 2].point && this.m_paiMeHand[i].point > pai.point) {
                    this.selectPai(i);
                    this.selectPai(i + 1);
                    this.m_iSelectPos = i + 2;
                    break;
                }
            }
        }
        if (this.m_iSelNum == 0) {
            final int chaibomb = this.findFourbomb();
            if (chaibomb >= 0) {
                this.selectPai(chaibomb);
                this.selectPai(chaibomb + 1);
                this.selectPai(chaibomb + 2);
                this.selectPai(chaibomb + 3);
                this.m_iSelectPos = chaibomb + 4;
            }
        }
    }
    
    /**
     * Turn 0 is the local player: the turn starts, the tip cycle resets and focus returns to the
     * hand. For an opponent, its pass flag clears and the timer restarts.
     */
    private void turn(final int player) {
        if (player == 0) {
            this.setMeChu(true);
            this.m_nStartTime = Share.getTime();
            this.m_nMeChu = 0;
            this.m_iTurn = 0;
            this.m_bMePass = false;
            this.m_tipstatus = false;
            this.m_bSelectAll = false;
            this.m_iSelectPos = 0;
            this.m_selectop = false;
        }
        else {
            this.m_iTurn = (byte)player;
            this.m_Player[player - 1].m_pass = false;
            this.m_nStartTime = Share.getTime();
        }
    }
    
    /**
     * Each of these four helpers only posts a fixed id through sendMessage.
     */
    private void xmlDz() {
        this.sendMessage(96);
    }
    
    private void xmlJiaofen() {
        this.sendMessage(94);
    }
    
    private void xmlPaiNum() {
        this.sendMessage(97);
    }
    
    private void xmlQiangdizhu() {
        this.sendMessage(95);
    }
    
    /**
     * Confirm action for the current phase. While bidding it sends the chosen bid; czJiaofen sends
     * nothing for -1 or a bid that does not top both opponents. While grabbing, choice 0 grabs.
     * While playing it toggles the cursor card or runs the focused action.
     */
    public void act() {
        if (this.m_bShowBegin) {
            this.m_bShowBegin = false;
        }
        else {
            if (this.m_dsStatus == Doudz.DS_JIAO && this.m_bTurn) {
                this.czJiaofen(this.m_iJiaoFen);
            }
            if (this.m_dsStatus == Doudz.DS_JIAOFAN) {
                this.czJiaoFan(this.m_opsel);
            }
            if (this.m_dsStatus == Doudz.DS_QIANG && this.m_bTurn) {
                if (this.m_promptsel == 0) {
                    this.isQiangDZ = true;
                }
                else {
                    this.isQiangDZ = false;
                }
                this.reqQiangDZ(this.isQiangDZ);
                this.setMeChu(false);
            }
            if (this.m_dsStatus == Doudz.DS_PLAYING) {
                if (!this.m_selectop) {
                    this.selectPai();
                }
                else if (this.m_opsel == 0) {
                    this.chuPai();
                }
                else if (this.m_opsel == 1) {
                    this.tip();
                }
                else {
                    this.pass();
                }
            }
        }
    }
    
    /**
     * Each call compares the clock with m_nStartTime. A bidding turn longer than 26 s sends a
     * pass. A playing turn in auto-play mode, or past m_playtime, leads with card 0, the lowest,
     * or otherwise plays the tip. After 2 s in DS_DIPAI, play begins.
     */
    public void autoPlay() {
        final long requestTime = Share.getTime();
        if (this.m_bTurn) {
            if (this.m_dsStatus == Doudz.DS_JIAO) {
                if (requestTime - this.m_nStartTime > Doudz.DDZ_JIAO_TIME * 1000) {
                    this.m_iJiaoFen = 0;
                    this.reqJiao();
                    // The 0 exists only for the request; the bid goes back to the unchosen value.
                    this.m_iJiaoFen = -1;
                    this.setMeChu(false);
                }
            }
            else if (this.m_dsStatus == Doudz.DS_PLAYING && (Share.bTuoguan || requestTime - this.m_nStartTime > this.m_playtime * 1000)) {
                if (this.m_Player[0].m_chunum == 0 && this.m_Player[1].m_chunum == 0) {
                    this.m_iSelNum = 1;
                    this.m_iSelPais[0] = 0;
                    this.chuPai();
                }
                else {
                    this.m_iSelNum = 0;
                    this.findTippai();
                    // the hint may pick what can't go out (a triple with no single): pass then
                    if (this.m_iSelNum == 0 || !this.isLegal()) {
                        this.pass();
                    }
                    else {
                        this.chuPai();
                    }
                }
            }
        }
        if (this.m_dsStatus == Doudz.DS_DIPAI && requestTime - this.m_nStartTime > 2000L) {
            this.m_dsStatus = Doudz.DS_PLAYING;
            this.m_nStartTime = requestTime;
        }
    }
    
    /**
     * Soft keys on the result screen, ignored while the overlay shows: an open prompt is cleared
     * and treated as the right key; otherwise the left key continues and marks the next game as
     * first.
     */
    public void button_over(final boolean softleflk) {
        if (!this.m_parent.m_showwinlost) {
            if (this.m_parent.m_bPrompt) {
                this.m_parent.m_bPrompt = false;
                this.m_parent.m_iPrompt = 0;
                this.gameOverSoftRightK();
            }
            else if (softleflk) {
                this.gameOverSoftLeftK();
                this.m_parent.m_firstgame = true;
            }
            else {
                this.gameOverSoftRightK();
            }
        }
    }
    
    boolean cancel() {
        return false;
    }
    
    /**
     * Flags one opponent's info panel for drawPlayerjj; index 0 is the left seat and 1 the right.
     */
    void chakanWanjiaXinxi(final int index) {
        if (index == 0) {
            this.bShowPlayer0 = true;
        }
        if (index == 1) {
            this.bShowPlayer1 = true;
        }
    }
    
    /**
     * Acts only on the local turn. A legal selection is sent, taken from the hand and cleared,
     * with the cursor and the spread layout reset; an illegal one is just cleared.
     */
    public void chuPai() {
        if (this.m_bTurn) {
            if (this.isLegal()) {
                this.chuReal();
                this.removePais();
                this.m_iSelNum = 0;
                this.m_iCurPos = 0;
                this.bDianjiPailie = false;
            }
            else {
                this.m_iSelNum = 0;
            }
        }
    }
    
    /**
     * Sound for a play or pass, with id giving the seat: 0 local, 1 left, 2 right. It classifies
     * the cards again, overwriting m_chutype. A bomb also starts the eight-frame animation near
     * that seat.
     */
    void chupai_Music_Ani(final boolean vip, final Pai[] paiStack, final int paiStackNum, final int id, final boolean sex) {
        if (paiStackNum < 1) {
            this.sound_Pass(sex);
        }
        else {
            final Pai tpaimax = new Pai();
            this.analyseCards(paiStack, paiStackNum, tpaimax);
            switch (this.m_chutype) {
                case Doudz.ONE_SINGLE: {
                    this.m_parent.playSound("g_" + paiStack[0].getPoint());
                    break;
                }
                case Doudz.ONE_SHUN: {
                    this.m_parent.playSound("danshun_w");
                    break;
                }
                case Doudz.TWO_SINGLE: {
                    this.m_parent.playSound("s_" + paiStack[0].getPoint());
                    break;
                }
                case Doudz.TWO_SHUN: {
                    this.m_parent.playSound("shuangshun_w");
                    break;
                }
                case Doudz.THREE_SINGLE: {
                    this.m_parent.playSound("women_three_take1");
                    break;
                }
                case Doudz.THREE_SWING: {
                    this.m_parent.playSound("feiji_c_w");
                    break;
                }
                case Doudz.THREE_DWING: {
                    this.m_parent.playSound("feiji_c_w");
                    break;
                }
                case Doudz.THREE_DOUBLE: {
                    this.m_parent.playSound("women_three_take_double2");
                    break;
                }
                case Doudz.THREE_SHUN: {
                    this.m_parent.playSound("women_straight");
                    break;
                }
                case Doudz.FOUR_DOUBLE: {
                    this.m_parent.playSound("women_four_take_double2");
                    break;
                }
                case Doudz.FOUR_SINGLE: {
                    this.m_parent.playSound("women_four_take2");
                    break;
                }
                case Doudz.FOUR_BOMB: {
                    this.m_parent.playSound("women_bobm");
                    this.m_bombloop = 8;
                    if (id == 0) {
                        this.m_bombx = (Share.getRelSW() - 32) / 2;
                        this.m_bomby = Share.getRelSH() - Pai.PAIH * 3;
                        break;
                    }
                    if (id == 1) {
                        this.m_bombx = Pai.PAIW + 2;
                        this.m_bomby = 60;
                        break;
                    }
                    if (id == 2) {
                        this.m_bombx = Share.getRelSW() - 32 - Pai.PAIW;
                        this.m_bomby = 60;
                        break;
                    }
                    break;
                }
                case Doudz.DOUBLE_KING: {
                    this.m_parent.playSound("women_rocket");
                    break;
                }
            }
        }
    }
    
    /**
     * Gathers the cards that appear once, stopping at the first card above point 14, then counts
     * how many of them in a row from the first have consecutive points. Example: 3,4,5,7 gives 3.
     */
    int count1(final Pai[] paiStack, final int paiStackNum) {
        final Pai[] single = new Pai[20];
        int singlenum = 0;
        int circle = 0;
        int i = 0;
        while (i < paiStackNum) {
            if (paiStack[i].point > 14) {
                break;
            }
            int j = i + 1;
            while (j < paiStackNum && paiStack[j].point == paiStack[i].point) {
                ++j;
            }
            if (j == i + 1) {
                single[singlenum++] = paiStack[i];
            }
            i = j;
        }
        circle = 1;
        for (i = 0; i < singlenum - 1 && single[i].point == single[i + 1].point - 1; ++i) {
            ++circle;
        }
        return circle;
    }
    
    /**
     * Same count over points that appear exactly twice; a point with three copies is left out.
     */
    int count2(final Pai[] paiStack, final int paiStackNum) {
        final Pai[] t = new Pai[20];
        int tnum = 0;
        int circle = 0;
        int i = 0;
        while (i < paiStackNum) {
            if (paiStack[i].point > 14) {
                break;
            }
            int j = i + 1;
            while (j < paiStackNum && paiStack[j].point == paiStack[i].point) {
                ++j;
            }
            if (j == i + 2) {
                t[tnum++] = paiStack[i];
            }
            i = j;
        }
        circle = 1;
        for (i = 0; i < tnum - 1 && t[i].point == t[i + 1].point - 1; ++i) {
            ++circle;
        }
        return circle;
    }
    
    /**
     * Same count over points that appear exactly three times.
     */
    int count3(final Pai[] paiStack, final int paiStackNum) {
        final Pai[] t = new Pai[20];
        int tnum = 0;
        int circle = 0;
        int i = 0;
        while (i < paiStackNum) {
            if (paiStack[i].point > 14) {
                break;
            }
            int j = i + 1;
            while (j < paiStackNum && paiStack[j].point == paiStack[i].point) {
                ++j;
            }
            if (j == i + 3) {
                t[tnum++] = paiStack[i];
            }
            i = j;
        }
        circle = 1;
        for (i = 0; i < tnum - 1 && t[i].point == t[i + 1].point - 1; ++i) {
            ++circle;
        }
        return circle;
    }
    
    /**
     * Maps the multiplier button 0, 1, 2, 3 to 1, 2, 4, 8, with any other index giving 1. Happy
     * mode moves on to the reveal phase and ends the turn for non-landlords; the landlord sends no
     * multiplier request.
     */
    void czJiaoFan(final int item) {
        int fan = 1;
        if (item == 1) {
            fan = 2;
        }
        else if (item == 2) {
            fan = 4;
        }
        else if (item == 3) {
            fan = 8;
        }
        if (this.isHappyDDZ) {
            this.m_dsStatus = Doudz.DS_MING;
            if (this.m_dzID != this.m_meID) {
                this.setMeChu(false);
            }
            this.m_nStartTime = Share.getTime();
        }
        else {
            this.m_dsStatus = Doudz.DS_PLAYING;
        }
        if (this.m_dzID != this.m_meID) {
            this.reqJiaoFan(fan);
        }
    }
    
    /**
     * Sends only a pass (0) or a bid above both opponents' recorded bids, which stay -1 until they
     * bid. Example: opponents at 1 and -1, so bid 1 is ignored and bid 2 is sent. A sent bid plays
     * its sound and ends the turn.
     */
    public void czJiaofen(final byte iJiaofen) {
        this.m_iJiaoFen = iJiaofen;
        if (this.m_iJiaoFen == 0 || (this.m_iJiaoFen > this.m_Player[1].m_jiao && this.m_iJiaoFen > this.m_Player[0].m_jiao)) {
            if (this.m_iJiaoFen == 0) {
                this.m_parent.playSound("calllandlord_bjdz_w");
            }
            else {
                this.m_parent.playSound("calllandlord_jdz_w");
            }
            this.reqJiao();
            this.setMeChu(false);
        }
    }
    
    // Widens the cards around the cursor when the hand is too crowded to click.
    void dianjiPailie() {
        // Even spacing across the screen less 80 px; when that already reaches zuixiaoJuli, or the
        // hand has five cards or fewer, nothing changes.
        final int paiJ = (Share.getRelSW() - 80) / this.m_nMeHandNum;
        if (paiJ >= this.zuixiaoJuli || this.m_nMeHandNum <= 5) {
            return;
        }
        this.bDianjiPailie = true;
        // The window is the cursor card and three on each side; near an edge it moves to stay in
        // the hand.
        int srcStart = this.m_iCurPos - 3;
        int srcEnd = this.m_iCurPos + 3;
        final int tmpeNum = srcEnd - srcStart;
        if (srcStart < 0) {
            srcEnd -= srcStart;
            srcEnd += 1;
            srcStart = 0;
        }
        else if (srcEnd > this.m_nMeHandNum - 1) {
            srcStart = this.m_nMeHandNum - 1 - (srcEnd - srcStart);
            srcEnd = this.m_nMeHandNum - 1;
        }
        // Example: 800 px screen, 20 cards, zuixiaoJuli 45, cursor 10: the window is 7..13 at 45
        // px, and the other cards get (720 - 270) / 14 = 32 px.
        final int temp = (Share.getRelSW() - 80 - this.zuixiaoJuli * tmpeNum) / (this.m_nMeHandNum - tmpeNum);
        for (int i = 0; i < srcStart; ++i) {
            this.mePaiW[i] = temp;
        }
        for (int i = srcEnd; i < this.m_nMeHandNum; ++i) {
            this.mePaiW[i] = temp;
        }
        for (int i = srcStart; i <= srcEnd; ++i) {
            this.mePaiW[i] = this.zuixiaoJuli;
        }
    }
    
    /**
     * With more than ten cards, key navigation treats indices from 10 up as a second group.
     * Leaving the action buttons lands on 10 with more than ten cards and on 0 otherwise; down
     * from the second group goes to 0.
     */
    public void down() {
        if (this.m_selectop) {
            this.m_selectop = false;
            if (this.m_nMeHandNum > 10) {
                this.m_iCurPos = 10;
            }
            else {
                this.m_iCurPos = 0;
            }
        }
        else if (this.m_nMeHandNum > 10 && this.m_iCurPos >= 10) {
            this.m_iCurPos = 0;
        }
    }
    
    /**
     * Draws the title in red inside the button; with a null canvas it reports a released touch
     * inside the BUTTON0_W by BUTTON0_H box.
     */
    public boolean drawButton0(final Canvas g, final String title, final int x, final int y, final int px, final int py, final boolean clickOnly) {
        boolean clicked = false;
        if (g != null) {
            Share.setColor(g, 16711680);
            Share.drawString(g, title, x + 10, y + 10, 0);
        }
        else {
            if (Share.isInRect(x, y, Doudz.BUTTON0_W, Doudz.BUTTON0_H, px, py, 1, 1) && !clickOnly) {
                clicked = true;
            }
        }
        return clicked;
    }
    
    void drawOtherPlayerHead(final Canvas g, final int x, final int y, final boolean bA) {
    }
    
    /**
     * Shows both opponents' remaining cards after the round. The left row starts at x1, with
     * spacing fit to the screen but no wider than a small card. The right row starts count
     * small-card widths left of x2, with the same cap. Drawing errors are printed and skipped.
     */
    public void drawOver(final Canvas g, int x1, int y1, final int x2, int y2) {
        try {
            if (this.m_lordloop < 36) {
                ++this.m_lordloop;
            }
            else {
                this.m_lordloop = 0;
            }
            if (this.m_Player[0].m_handnum > 0) {
                int paiJ = Pai.PAI_MINW / 2;
                if (this.m_Player[0].m_handnum > 1) {
                    paiJ = (Share.getRelSW() - x1 - Pai.PAI_MINW / 2) / (this.m_Player[0].m_handnum - 1);
                }
                if (paiJ > Pai.PAI_MINW) {
                    paiJ = Pai.PAI_MINW;
                }
                for (int i = 0; i < this.m_Player[0].m_handnum; ++i) {
                    this.m_Player[0].m_handpai[i].drawMinPai(g, x1, y1);
                    x1 += paiJ;
                }
            }
            int x3 = x2 - this.m_Player[1].m_handnum * Pai.PAI_MINW;
            if (this.m_Player[1].m_handnum > 0) {
                int paiJ = Pai.PAI_MINW;
                if (this.m_Player[1].m_handnum > 1) {
                    paiJ = (Share.getRelSW() - x3 - Pai.PAI_MINW / 2) / (this.m_Player[1].m_handnum - 1);
                }
                if (paiJ > Pai.PAI_MINW) {
                    paiJ = Pai.PAI_MINW;
                }
                for (int i = 0; i < this.m_Player[1].m_handnum; ++i) {
                    this.m_Player[1].m_handpai[i].drawMinPai(g, x3, y2);
                    x3 += paiJ;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    void drawWinLost(final Canvas g, final boolean dzWin, final boolean dizhuMe) {
    }
    
    /**
     * Left soft key after a round: it closes the overlay, or answers the open prompt, where the
     * leave-table prompt returns to or exits the room. Otherwise it asks to continue once per game
     * and raises the hand, or in match and random modes shows the waiting prompt.
     */
    void gameOverSoftLeftK() {
        if (this.m_parent.m_showwinlost) {
            this.m_parent.m_showwinlost = false;
        }
        else if (this.m_parent.m_bPrompt) {
            if (this.m_parent.m_iPrompt == Constvar.PROMPT_WAIT_PLAYER) {
                this.m_parent.m_bPrompt = false;
                this.m_parent.m_iPrompt = 0;
            }
            else if (this.m_parent.m_iPrompt == Constvar.PROMPT_GAME_TIME_FOR_LEAVE_TABLE) {
                this.m_parent.m_bPrompt = false;
                this.m_parent.m_iPrompt = 0;
                if (!this.m_parent.m_bmatch && !this.m_parent.m_brandom) {
                    this.m_parent.returnGameroom();
                }
                else {
                    this.m_parent.exitGameroom();
                }
            }
            else {
                this.m_parent.handlePrompt();
            }
        }
        else {
            if (!this.m_parent.m_bGaming) {
                this.m_parent.m_sendcmd.reqContinuegame(true);
                this.m_parent.m_bGaming = true;
            }
            if (!this.m_parent.m_bmatch && !this.m_parent.m_brandom) {
                this.m_parent.m_uiMe.m_handUp = 1;
            }
            else {
                this.m_parent.setPrompt(Constvar.PROMPT_WAIT_PLAYER);
            }
        }
    }
    
    /**
     * Right soft key after a round: the same overlay and prompt handling, otherwise it declines to
     * continue and returns to the room, or leaves it in match and random modes.
     */
    void gameOverSoftRightK() {
        if (this.m_parent.m_showwinlost) {
            this.m_parent.m_showwinlost = false;
        }
        else if (this.m_parent.m_bPrompt) {
            if (this.m_parent.m_iPrompt == Constvar.PROMPT_WAIT_PLAYER) {
                this.m_parent.m_bPrompt = false;
                this.m_parent.m_iPrompt = 0;
            }
            else if (this.m_parent.m_iPrompt == Constvar.PROMPT_GAME_TIME_FOR_LEAVE_TABLE) {
                this.m_parent.m_bPrompt = false;
                this.m_parent.m_iPrompt = 0;
                if (!this.m_parent.m_bmatch && !this.m_parent.m_brandom) {
                    this.m_parent.returnGameroom();
                }
                else {
                    this.m_parent.exitGameroom();
                }
            }
            else {
                this.m_parent.cancelPrompt();
            }
        }
        else if (!this.m_parent.m_bmatch && !this.m_parent.m_brandom) {
            this.m_parent.m_sendcmd.reqContinuegame(false);
            this.m_parent.returnGameroom();
        }
        else {
            this.m_parent.exitGameroom();
        }
    }
    
    /**
     * The multiplier shown for the round: the happy-mode value in that mode, otherwise the
     * landlord's bid.
     */
    public int getBeishu() {
        if (this.isHappyDDZ) {
            return this.m_HappyDDZbei;
        }
        return this.m_lordfen;
    }
    
    /**
     * Step = (screen width - JGS) / card count, capped at zuixiaoJuli. Example: 800 px, JGS 80, 17
     * cards gives 42. With 10 cards, 72 is capped to 45, and the cap rewrites every mePaiW entry,
     * overriding a dianjiPailie spread. For the landlord's open hand only the step changes.
     */
    void getPaiWC(final boolean meHand) {
        if (meHand) {
            if (this.m_nMeHandNum != 0) {
                this.PAI_GAP_WIDTH = (Share.getRelSW() - this.JGS) / this.m_nMeHandNum;
                if (!this.bDianjiPailie) {
                    for (int i = 0; i < this.mePaiW.length; ++i) {
                        this.mePaiW[i] = this.PAI_GAP_WIDTH;
                    }
                }
            }
        }
        else if (this.m_nDZHandNum != 0) {
            this.PAI_GAP_WIDTH = (Share.getRelSW() - this.JGS) / this.m_nDZHandNum;
        }
        if (this.PAI_GAP_WIDTH > this.zuixiaoJuli) {
            this.PAI_GAP_WIDTH = this.zuixiaoJuli;
            for (int i = 0; i < this.mePaiW.length; ++i) {
                this.mePaiW[i] = this.PAI_GAP_WIDTH;
            }
        }
    }
    
    public int getPaicount() {
        return this.m_nMeHandNum;
    }
    
    public int getTotalgold() {
        return this.m_turngold;
    }
    
    public int getTotalscore() {
        return this.m_turnscore;
    }
    
    /**
     * After the message is applied, a phase of DS_WIN or DS_LOSS ends the round: the chat view
     * closes, the screen returns to the game, and the phase becomes DS_OVER with the result
     * overlay shown.
     */
    public void handleCommand(final byte[] buf, final int count) {
        switch (buf[0]) {
            case Doudz.DDZ_FAPAI: {
                this.recvFapai(buf, count);
                break;
            }
            case Doudz.DDZ_STARTJIAO: {
                this.recvStartjiao(buf, count);
                break;
            }
            case Doudz.DDZ_JIAOFEN: {
                this.recvJiaofen(buf, count);
                break;
            }
            case Doudz.DDZ_NEWTURN: {
                this.recvNewturn();
                break;
            }
            case Doudz.DDZ_TURN: {
                this.recvTurn(buf, count);
                break;
            }
            case Doudz.DDZ_DIZHU: {
                this.recvDizhu(buf, count);
                break;
            }
            case Doudz.DDZ_CHUPAI: {
                this.recvChupai(buf, count);
                break;
            }
            case Doudz.DDZ_TURNOVER: {
                this.recvTurnover(buf, count);
                break;
            }
            case Doudz.DDZ_LEFT: {
                this.recvLeftpai(buf, count);
                break;
            }
            case Doudz.DDZ_QIANG: {
                this.recvQiangDZ(buf, count);
                break;
            }
            case Doudz.DDZ_MING: {
                this.recvMingDZ(buf, count);
                break;
            }
            case Doudz.DDZ_FAN: {
                this.recvJiaoFan(buf, count);
                break;
            }
        }
        if (this.isTurnOver()) {
            if (MainCanvas.m_status == Constvar.GAME_GAMECHAT) {
                this.m_parent.setShowCanvas();
                this.m_parent.m_inputform = null;
            }
            MainCanvas.m_status = Constvar.GAME_DDZ;
            this.m_dsStatus = Doudz.DS_OVER;
            this.m_promptsel = 0;
            this.m_parent.m_showwinlost = true;
            this.m_parent.m_overtime = Share.getTime();
            this.m_parent.m_showfrom = 0;
            this.m_parent.m_bGaming = false;
            this.m_parent.m_firstdraw = true;
        }
    }
    
    /**
     * Each branch tests one bit of m_key_push, and the first bit set in written order wins, so
     * each call handles one key. The first-game screen and the result screen take all keys first.
     * The menu cursor wraps over six entries, 0 to 5, and choosing one switches screens with the
     * screen to return to saved.
     */
    public void handleKey() {
        if (this.m_parent.m_firstgame) {
            if ((this.m_parent.m_key_push & 0x40000) != 0x0) {
                this.m_parent.standUp();
            }
        }
        else if (this.m_dsStatus == Doudz.DS_OVER) {
            this.handleDdzover();
        }
        else if ((this.m_parent.m_key_push & 0x1000) != 0x0) {
            if (this.m_parent.m_bshowmenu) {
                if (this.m_parent.m_cursel > 0) {
                    --this.m_parent.m_cursel;
                }
                else {
                    this.m_parent.m_cursel = 5;
                }
            }
            this.up();
        }
        else if ((this.m_parent.m_key_push & 0x8000) != 0x0) {
            if (this.m_parent.m_bshowmenu) {
                if (this.m_parent.m_cursel < 5) {
                    ++this.m_parent.m_cursel;
                }
                else {
                    this.m_parent.m_cursel = 0;
                }
            }
            this.down();
        }
        else if ((this.m_parent.m_key_push & 0x2000) != 0x0 || (this.m_parent.m_key_push & 0x10) != 0x0) {
            if (this.m_parent.m_bPrompt) {
                this.m_promptsel = (byte)(1 - this.m_promptsel);
            }
            else {
                this.left();
            }
        }
        else if ((this.m_parent.m_key_push & 0x4000) != 0x0 || (this.m_parent.m_key_push & 0x40) != 0x0) {
            if (this.m_parent.m_bPrompt) {
                this.m_promptsel = (byte)(1 - this.m_promptsel);
            }
            else {
                this.right();
            }
        }
        else if ((this.m_parent.m_key_push & 0x1) != 0x0) {
            if (!this.m_parent.m_bPrompt && !this.m_parent.m_bshowmenu && this.m_dsStatus != Doudz.DS_JIAO) {
                this.pass();
            }
        }
        else if ((this.m_parent.m_key_push & 0x2) != 0x0) {
            if (!this.m_parent.m_bPrompt && !this.m_parent.m_bshowmenu && this.m_dsStatus != Doudz.DS_JIAO) {
                this.chuPai();
            }
        }
        else if ((this.m_parent.m_key_push & 0x8) != 0x0) {
            if (!this.m_parent.m_bPrompt && !this.m_parent.m_bshowmenu && this.m_dsStatus != Doudz.DS_JIAO) {
                this.tip();
            }
        }
        else if ((this.m_parent.m_key_push & 0x80) != 0x0) {
            if (!this.m_parent.m_bPrompt && !this.m_parent.m_bshowmenu) {
                this.selectShun();
            }
        }
        else if ((this.m_parent.m_key_push & 0x200) != 0x0) {
            if (!this.m_parent.m_bPrompt && !this.m_parent.m_bshowmenu) {
                if (!this.m_bSelectAll) {
                    this.m_bSelectAll = true;
                    this.selectAll();
                }
                else {
                    this.m_bSelectAll = false;
                    this.m_iSelNum = 0;
                }
            }
        }
        else if ((this.m_parent.m_key_push & 0x400) != 0x0) {
            if (!this.m_parent.m_bPrompt && !this.m_parent.m_bmatch) {
                this.m_parent.m_firstdraw = true;
                this.m_parent.m_prevstatus3 = Constvar.GAME_DDZ;
                MainCanvas.m_status = Constvar.GAME_MAILBOX;
                this.m_parent.m_showfrom = 0;
                this.m_parent.m_cursel = 0;
            }
        }
        else if ((this.m_parent.m_key_push & 0x20000) != 0x0) {
            if (this.m_parent.m_firstgame) {
                this.m_parent.m_firstgame = false;
            }
            else if (this.m_parent.m_bPrompt) {
                if (this.m_parent.m_iPrompt == Constvar.PROMPT_QUIT_GAME) {
                    this.m_parent.m_sendcmd.reqEscapegame();
                    this.m_parent.returnGameroom();
                }
                else if (this.m_parent.m_iPrompt == Constvar.PROMPT_ESCAPE_GAME) {
                    this.m_parent.returnGameroom();
                }
                this.m_parent.m_bPrompt = false;
            }
            else if (!this.m_parent.m_bmatch) {
                if (this.m_parent.m_bshowmenu) {
                    this.m_parent.m_wantop = 0;
                    switch (this.m_parent.m_cursel) {
                        case 0: {
                            this.m_parent.m_prevstatus = Constvar.GAME_DDZ;
                            MainCanvas.m_status = Constvar.GAME_GAME_PHRASE;
                            this.m_parent.m_cursel = 0;
                            this.m_parent.m_showfrom = 0;
                            this.m_parent.m_firstdraw = true;
                            break;
                        }
                        case 1: {
                            if (this.m_parent.checkBan()) {
                                this.m_parent.m_bPrompt = true;
                                this.m_parent.m_iPrompt = Constvar.PROMPT_BE_BANNED;
                            }
                            break;
                        }
                        case 2: {
                            if (this.m_parent.findGameHall(this.m_parent.m_gametype).m_rooms[this.m_parent.m_gameroom].m_useitem == 0) {
                                this.m_parent.m_bPrompt = true;
                                this.m_parent.m_iPrompt = Constvar.PROMPT_CANNOT_USEITEM;
                                this.m_parent.m_bshowmenu = false;
                                return;
                            }
                            if (!this.m_parent.checkGuest()) {
                                this.m_parent.m_bshowmenu = false;
                                return;
                            }
                            this.m_parent.m_prevstatus = Constvar.GAME_DDZ;
                            this.m_parent.m_gameitem = true;
                            MainCanvas.m_status = Constvar.GAME_USEITEM;
                            this.m_parent.m_cursel = 0;
                            this.m_parent.m_showfrom = 0;
                            this.m_parent.m_wantop = 2;
                            this.m_parent.m_firstdraw = true;
                            break;
                        }
                        case 3: {
                            this.m_parent.m_cursel = 0;
                            MainCanvas.m_status = Constvar.GAME_DDZ_USER;
                            this.m_parent.m_wantop = 3;
                            this.m_parent.m_firstdraw = true;
                            break;
                        }
                        case 4: {
                            if (!this.m_parent.checkGuest()) {
                                this.m_parent.m_bshowmenu = false;
                                return;
                            }
                            this.m_parent.m_firstdraw = true;
                            this.m_parent.m_prevstatus3 = Constvar.GAME_DDZ;
                            MainCanvas.m_status = Constvar.GAME_MAILBOX;
                            this.m_parent.m_showfrom = 0;
                            this.m_parent.m_cursel = 0;
                            break;
                        }
                        case 5: {
                            if (!this.m_parent.checkGuest()) {
                                this.m_parent.m_bshowmenu = false;
                                return;
                            }
                            this.m_parent.m_cursel = 0;
                            MainCanvas.m_status = Constvar.GAME_DDZ_USER;
                            this.m_parent.m_wantop = 5;
                            this.m_parent.m_firstdraw = true;
                            break;
                        }
                    }
                    this.m_parent.m_bshowmenu = false;
                }
                else {
                    this.m_parent.m_bshowmenu = true;
                    this.m_parent.m_cursel = 0;
                }
            }
        }
        else if ((this.m_parent.m_key_push & 0x10000) != 0x0 || (this.m_parent.m_key_push & 0x20) != 0x0) {
            if (this.m_parent.m_firstgame) {
                this.m_parent.m_firstgame = false;
            }
            else if (!this.m_parent.m_bPrompt) {
                if (this.m_parent.m_bmatch) {
                    this.act();
                }
                else if (this.m_parent.m_bshowmenu) {
                    this.m_parent.m_wantop = 0;
                    switch (this.m_parent.m_cursel) {
                        case 0: {
                            this.m_parent.m_prevstatus = Constvar.GAME_DDZ;
                            MainCanvas.m_status = Constvar.GAME_GAME_PHRASE;
                            this.m_parent.m_cursel = 0;
                            this.m_parent.m_showfrom = 0;
                            this.m_parent.m_firstdraw = true;
                            break;
                        }
                        case 1: {
                            if (this.m_parent.checkBan()) {
                                this.m_parent.m_bPrompt = true;
                                this.m_parent.m_iPrompt = Constvar.PROMPT_BE_BANNED;
                                break;
                            }
                            this.m_parent.m_prevstatus = Constvar.GAME_DDZ;
                            MainCanvas.m_status = Constvar.GAME_GAMECHAT;
                            this.m_parent.m_inputform = new InputForm(this.m_parent, MainCanvas.m_status);
                            break;
                        }
                        case 2: {
                            if (this.m_parent.findGameHall(this.m_parent.m_gametype).m_rooms[this.m_parent.m_gameroom].m_useitem == 0) {
                                this.m_parent.m_bPrompt = true;
                                this.m_parent.m_iPrompt = Constvar.PROMPT_CANNOT_USEITEM;
                                this.m_parent.m_bshowmenu = false;
                                return;
                            }
                            if (!this.m_parent.checkGuest()) {
                                this.m_parent.m_bshowmenu = false;
                                return;
                            }
                            this.m_parent.m_prevstatus = Constvar.GAME_DDZ;
                            this.m_parent.m_gameitem = true;
                            MainCanvas.m_status = Constvar.GAME_USEITEM;
                            this.m_parent.m_cursel = 0;
                            this.m_parent.m_showfrom = 0;
                            this.m_parent.m_wantop = 2;
                            this.m_parent.m_firstdraw = true;
                            break;
                        }
                        case 3: {
                            this.m_parent.m_cursel = 0;
                            MainCanvas.m_status = Constvar.GAME_DDZ_USER;
                            this.m_parent.m_wantop = 3;
                            this.m_parent.m_firstdraw = true;
                            break;
                        }
                        case 4: {
                            if (!this.m_parent.checkGuest()) {
                                this.m_parent.m_bshowmenu = false;
                                return;
                            }
                            this.m_parent.m_firstdraw = true;
                            this.m_parent.m_prevstatus3 = Constvar.GAME_DDZ;
                            MainCanvas.m_status = Constvar.GAME_MAILBOX;
                            this.m_parent.m_showfrom = 0;
                            this.m_parent.m_cursel = 0;
                            break;
                        }
                        case 5: {
                            if (!this.m_parent.checkGuest()) {
                                this.m_parent.m_bshowmenu = false;
                                return;
                            }
                            this.m_parent.m_cursel = 0;
                            MainCanvas.m_status = Constvar.GAME_DDZ_USER;
                            this.m_parent.m_wantop = 5;
                            this.m_parent.m_firstdraw = true;
                            break;
                        }
                    }
                    this.m_parent.m_bshowmenu = false;
                }
                else {
                    this.act();
                }
            }
        }
        else if ((this.m_parent.m_key_push & 0x40000) != 0x0) {
            if (this.m_parent.m_firstgame) {
                this.m_parent.m_firstgame = false;
            }
            else if (this.m_parent.m_bPrompt) {
                if (this.m_parent.m_iPrompt == Constvar.PROMPT_ESCAPE_GAME) {
                    this.m_parent.returnGameroom();
                }
                this.m_parent.m_bPrompt = false;
            }
            else if (this.m_parent.m_bshowmenu) {
                this.m_parent.m_bshowmenu = false;
            }
            else if (this.cancel()) {}
        }
        else if ((this.m_parent.m_key_push & 0x400) != 0x0) {
            this.m_parent.m_bsound = !this.m_parent.m_bsound;
        }
        else if ((this.m_parent.m_key_push & 0x800) != 0x0 && this.m_dsStatus == Doudz.DS_MING && this.m_bTurn) {
            this.reqMingDZ(this.isSeeDZ);
            if (!this.isSeeDZ) {
                this.isSeeDZ = true;
                this.seeDizhu();
            }
            this.m_dsStatus = Doudz.DS_PLAYING;
        }
    }
    
    /**
     * Loads the fixed images, printing and leaving null any that fail, then creates both opponents
     * and resets the round; the rule id has to be stored before reset reads it.
     */
    public void init(final int gameruleid) {
        this.m_gameruleid = gameruleid;
        try {
            this.imgDz = Share.loadImg("/doudizhu/dizhu.png");
            this.m_imgBomb = Share.loadImg("/doudizhu/bomb.png");
            this.imgChupai = Share.loadImg("/doudizhu/chupai.png");
            this.imgWanjiaJiaofen = Share.loadImg("/wanjiajiaofen.png");
            this.imgBuchu = Share.loadImg("/doudizhu/3.png");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        this.m_Player[0] = new DdzPlayer();
        this.m_Player[1] = new DdzPlayer();
        this.reset();
    }
    
    public boolean isSelect(final int posi) {
        for (int i = 0; i < this.m_iSelNum; ++i) {
            if (this.m_iSelPais[i] == posi) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Only recvTurnover sets these phases, and handleCommand replaces them with DS_OVER in the
     * same call.
     */
    public boolean isTurnOver() {
        return this.m_dsStatus == Doudz.DS_WIN || this.m_dsStatus == Doudz.DS_LOSS;
    }
    
    boolean isWin() {
        return this.m_bWin;
    }
    
    /**
     * While bidding the choice moves down and wraps. Pass becomes 3, and a bid not above
     * m_maxJiaofen + 1 becomes pass. Example with no bids yet: 0, 3, 2, 1, 0. Multiplier focus
     * wraps from 0 to 3. While playing, the cursor moves left and wraps; the action focus wraps
     * over 0 to 2, but only when answering a play.
     */
    public void left() {
        if (this.m_dsStatus == Doudz.DS_JIAO && this.m_bTurn) {
            if (this.m_iJiaoFen == 0) {
                this.m_iJiaoFen = 4;
            }
            if (this.m_iJiaoFen > this.m_maxJiaofen + 1) {
                --this.m_iJiaoFen;
            }
            else {
                this.m_iJiaoFen = 0;
            }
        }
        if (this.m_dsStatus == Doudz.DS_QIANG && this.m_bTurn) {
            this.m_promptsel = (byte)(1 - this.m_promptsel);
        }
        if (this.m_dsStatus == Doudz.DS_JIAOFAN) {
            if (this.m_opsel > 0) {
                --this.m_opsel;
            }
            else {
                this.m_opsel = 3;
            }
        }
        else if (this.m_dsStatus == Doudz.DS_PLAYING) {
            if (!this.m_selectop) {
                if (this.m_iCurPos > 0) {
                    --this.m_iCurPos;
                }
                else {
                    this.m_iCurPos = (byte)(this.m_nMeHandNum - 1);
                }
            }
            else if (this.m_Player[0].m_chunum != 0 || this.m_Player[1].m_chunum != 0) {
                if (this.m_opsel > 0) {
                    --this.m_opsel;
                }
                else {
                    this.m_opsel = 2;
                }
            }
        }
    }
    
    /**
     * Passing is allowed only on the local turn and only when an opponent play is on the table, so
     * a leading seat cannot pass.
     */
    void pass() {
        if (this.m_bTurn && (this.m_Player[0].m_chunum != 0 || this.m_Player[1].m_chunum != 0)) {
            this.sound_Pass(this.m_parent.m_uiMe.m_sex);
            this.reqPass();
            this.setMeChu(false);
            this.m_bMePass = true;
            this.m_iSelNum = 0;
        }
    }
    
    public void pointerMoved(final int px, final int py) {
        final byte dsStatus = this.m_dsStatus;
    }
    
    /**
     * A press only records or moves focus; the hit-test methods get their press flag set. While
     * playing, the auto-play control is checked first, then the hand, then the actions.
     */
    public void pointerPressed(final int px, final int py) {
        if (this.ddz_state == 1) {
            Share.drawOption(null, px, py, true);
        }
        else if (this.ddz_state == 2) {
            Share.drawHelp(null, px, py, true);
        }
        else if (this.m_parent.m_firstgame) {
            this.m_parent.drawYxdengdai(null, px, py, true);
        }
        else {
            switch (this.m_dsStatus) {
                case Doudz.DS_JIAO: {
                    this.drawJiao(null, px, py, true);
                    break;
                }
                case Doudz.DS_PLAYING: {
                    if (!Share.drawTuoguan(null, px, py, this.zb_TuoguanX, this.zb_TuoguanY, (Share.getRelSW() - Doudz.BUTTON0_W) / 2, Share.getRelSH() - 132, true)) {
                        if (!this.drawMehand(null, px, py, true)) {
                            this.drawOp(null, px, py, true);
                        }
                        this.drawOtherPlayerHead(null, px, py, true);
                        break;
                    }
                    break;
                }
                case Doudz.DS_QIANG: {
                    this.showQiangDZ(null, px, py, true);
                    break;
                }
                case Doudz.DS_MING: {
                    this.showMingDZ(null, px, py, true);
                    break;
                }
            }
        }
    }
    
    /**
     * The info panel takes the touch first. The in-game icons then open chat, the option dialog or
     * the prompt for return codes 1, 2 and 3. After that, help, the waiting screen or the current
     * phase handles the release.
     */
    public void pointerReleased(final int px, final int py) {
        if (!this.drawPlayerjj(null, px, py, false)) {
            final int returnCode = Share.drawGameIcon(null, this.dipaiX - Pai.PAI_MINW, 0, this.dipaiX + Pai.PAI_MINW * 3, 0, this.dipaiX + Pai.PAI_MINW * 3, -100, px, py, false);
            if (returnCode == 1) {
                this.m_parent.shuohuaInGame();
            }
            else if (returnCode == 2) {
                final Dialog_GameOption dlgs = new Dialog_GameOption(this.m_parent.m_main, this.m_parent);
                dlgs.show();
            }
            else if (returnCode == 3) {
                this.m_parent.m_bPrompt = true;
                this.m_parent.m_iPrompt = Constvar.PROMPT_WUFATUICHU;
            }
            if (this.ddz_state == 2) {
                if (Share.drawHelp(null, px, py, false)) {
                    this.ddz_state = 0;
                }
            }
            else if (this.m_parent.m_firstgame) {
                this.m_parent.drawYxdengdai(null, px, py, false);
            }
            else {
                switch (this.m_dsStatus) {
                    case Doudz.DS_OVER: {
                        this.showDdzover(null, px, py, false);
                        break;
                    }
                    case Doudz.DS_JIAO: {
                        this.drawJiao(null, px, py, false);
                        this.drawOtherPlayerHead(null, px, py, false);
                        break;
                    }
                    case Doudz.DS_QIANG: {
                        this.showQiangDZ(null, px, py, false);
                        break;
                    }
                    case Doudz.DS_MING: {
                        this.showMingDZ(null, px, py, false);
                        break;
                    }
                    case Doudz.DS_JIAOFAN: {
                        this.drawJiaoFan(null, px, py);
                        this.drawOtherPlayerHead(null, px, py, false);
                        break;
                    }
                    case Doudz.DS_PLAYING: {
                        if (!Share.drawTuoguan(null, px, py, this.zb_TuoguanX, this.zb_TuoguanY, (Share.getRelSW() - Doudz.BUTTON0_W) / 2, Share.getRelSH() - 132, false)) {
                            if (!this.drawMehand(null, px, py, false)) {
                                this.drawOp(null, px, py, false);
                            }
                            this.drawOtherPlayerHead(null, px, py, false);
                            break;
                        }
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Rebuilds the table from a snapshot whose first byte picks the layout. Each of the three seat
     * records holds id, card count and cards, plus a bid byte in layouts 0 and 2. Layout 0 resumes
     * bidding; layout 2 adds the acting seat, landlord id and multiplier and resumes grabbing. Any
     * other layout adds each seat's last play and then the acting seat, landlord, bid and bottom
     * cards, with optional happy-mode fields.
     */
    public synchronized void recvLastGameData(final byte[] data, final int count) {
        int offset = 0;
        byte replaytype = data[offset++];
        if (replaytype == 0) {
            for (int i = 0; i < 3; ++i) {
                final int playerid = MainCanvas.readInt(data, offset);
                offset += 4;
                final byte handnum = data[offset++];
                // Trailing 1 covers the bid byte after the cards.
                if (!this.isCardRange(data, offset, handnum, this.m_paiMeHand.length, 1)) {
                    return;
                }
                if (playerid == this.m_meID) {
                    this.m_nMeHandNum = 0;
                    for (int j = 0; j < handnum; ++j) {
                        final Pai dupai = this.getPai(data[offset + j]);
                        this.m_paiMeHand[this.m_nMeHandNum++] = dupai;
                    }
                    this.sortPai(this.m_paiMeHand, this.m_nMeHandNum);
                }
                else if (playerid == this.m_Player[0].m_id) {
                    this.m_Player[0].m_handnum = handnum;
                }
                else if (playerid == this.m_Player[1].m_id) {
                    this.m_Player[1].m_handnum = handnum;
                }
                offset += handnum;
                final int jiao = data[offset++];
                // The highest bid in the snapshot limits later bidding, as m_maxJiaofen does live.
                if (jiao >= this.m_maxJiaofen) {
                    this.m_maxJiaofen = jiao;
                }
                if (playerid == this.m_Player[0].m_id) {
                    this.m_Player[0].m_jiao = (byte)jiao;
                    this.sound_Jiaodizhu(this.m_Player[0].m_Sex, jiao);
                }
                if (playerid == this.m_Player[1].m_id) {
                    this.m_Player[1].m_jiao = (byte)jiao;
                    this.sound_Jiaodizhu(this.m_Player[1].m_Sex, jiao);
                }
                if (playerid == this.m_meID) {
                    this.m_iJiaoFen = (byte)jiao;
                }
            }
            final int playerid = MainCanvas.readInt(data, offset);
            offset += 4;
            if (playerid == this.m_meID) {
                this.turn(0);
                this.m_iJiaoFen = 1;
            }
            else if (playerid == this.m_Player[0].m_id) {
                this.turn(1);
            }
            else {
                this.turn(2);
            }
            this.m_dsStatus = Doudz.DS_JIAO;
            this.m_nStartTime = Share.getTime();
            this.xmlPaiNum();
        }
        else if (replaytype == 2) {
            for (int i = 0; i < 3; ++i) {
                final int playerid = MainCanvas.readInt(data, offset);
                offset += 4;
                final byte handnum = data[offset++];
                if (!this.isCardRange(data, offset, handnum, this.m_paiMeHand.length, 1)) {
                    return;
                }
                if (playerid == this.m_meID) {
                    this.m_nMeHandNum = 0;
                    for (int j = 0; j < handnum; ++j) {
                        final Pai dupai = this.getPai(data[offset + j]);
                        this.m_paiMeHand[this.m_nMeHandNum++] = dupai;
                    }
                    this.sortPai(this.m_paiMeHand, this.m_nMeHandNum);
                }
                else if (playerid == this.m_Player[0].m_id) {
                    this.m_Player[0].m_handnum = handnum;
                }
                else if (playerid == this.m_Player[1].m_id) {
                    this.m_Player[1].m_handnum = handnum;
                }
                offset += handnum;
                final int jiao = data[offset++];
                if (playerid == this.m_Player[0].m_id) {
                    this.m_Player[0].m_jiao = (byte)jiao;
                }
                if (playerid == this.m_Player[1].m_id) {
                    this.m_Player[1].m_jiao = (byte)jiao;
                }
                if (playerid == this.m_meID) {
                    this.m_iJiaoFen = (byte)jiao;
                }
            }
            int playerid = MainCanvas.readInt(data, offset);
            offset += 4;
            if (playerid == this.m_meID) {
                this.turn(0);
                this.m_iJiaoFen = 1;
            }
            else if (playerid == this.m_Player[0].m_id) {
                this.turn(1);
            }
            else {
                this.turn(2);
            }
            this.m_dzID = MainCanvas.readInt(data, offset);
            offset += 4;
            this.m_HappyDDZbei = data[offset++];
            this.m_lordfen = this.m_HappyDDZbei;
            if (this.m_dzID == this.m_Player[0].m_id) {
                this.m_iLord = 1;
            }
            else if (this.m_dzID == this.m_Player[1].m_id) {
                this.m_iLord = 2;
            }
            else {
                this.m_iLord = 0;
            }
            this.xmlDz();
            if (this.m_lordfen == 0) {
                this.m_lordfen = 1;
            }
            this.m_dsStatus = Doudz.DS_QIANG;
            this.m_nStartTime = Share.getTime();
        }
        else {
            for (int i = 0; i < 3; ++i) {
                final int playerid = MainCanvas.readInt(data, offset);
                offset += 4;
                final byte handnum = data[offset++];
                if (!this.isCardRange(data, offset, handnum, this.m_paiMeHand.length, 1)) {
                    return;
                }
                if (playerid == this.m_meID) {
                    this.m_nMeHandNum = 0;
                    for (int j = 0; j < handnum; ++j) {
                        final Pai dupai = this.getPai(data[offset + j]);
                        this.m_paiMeHand[this.m_nMeHandNum++] = dupai;
                    }
                    this.sortPai(this.m_paiMeHand, this.m_nMeHandNum);
                }
                else if (playerid == this.m_Player[0].m_id) {
                    this.m_Player[0].m_handnum = handnum;
                }
                else if (playerid == this.m_Player[1].m_id) {
                    this.m_Player[1].m_handnum = handnum;
                }
                offset += handnum;
                final byte machunum = data[offset++];
                if (!this.isCardRange(data, offset, machunum, this.m_paiMeChu.length, 0)) {
                    return;
                }
                if (playerid == this.m_meID) {
                    this.m_nMeChu = 0;
                    for (int j = 0; j < machunum; ++j) {
                        final Pai dupai = this.getPai(data[offset + j]);
                        this.m_paiMeChu[this.m_nMeChu++] = dupai;
                    }
                    this.sortPai(this.m_paiMeChu, this.m_nMeChu);
                }
                else if (playerid == this.m_Player[0].m_id) {
                    this.m_Player[0].m_chunum = machunum;
                    int pi = 0;
                    for (int pj = 0; pj < machunum; ++pj) {
                        final Pai dupai2 = this.getPai(data[offset + pj]);
                        this.m_Player[0].m_chupai[pi++] = dupai2;
                    }
                    this.sortPai(this.m_Player[0].m_chupai, pi);
                }
                else if (playerid == this.m_Player[1].m_id) {
                    this.m_Player[1].m_chunum = machunum;
                    int pk = 0;
                    for (int pl = 0; pl < machunum; ++pl) {
                        final Pai dupai2 = this.getPai(data[offset + pl]);
                        this.m_Player[1].m_chupai[pk++] = dupai2;
                    }
                    this.sortPai(this.m_Player[1].m_chupai, pk);
                }
                offset += machunum;
            }
            int playerid = MainCanvas.readInt(data, offset);
            offset += 4;
            this.m_dzID = MainCanvas.readInt(data, offset);
            offset += 4;
            final byte turnlordfen = data[offset++];
            this.m_paiDiPai[0] = this.getPai(data[offset++]);
            this.m_paiDiPai[1] = this.getPai(data[offset++]);
            this.m_paiDiPai[2] = this.getPai(data[offset++]);
            if (playerid == this.m_meID) {
                this.turn(0);
            }
            else if (playerid == this.m_Player[0].m_id) {
                this.turn(1);
            }
            else {
                this.turn(2);
            }
            if (this.m_dzID == this.m_Player[0].m_id) {
                this.m_iLord = 1;
                this.m_lordfen = turnlordfen;
                this.m_Player[0].m_jiao = turnlordfen;
            }
            else if (this.m_dzID == this.m_Player[1].m_id) {
                this.m_iLord = 2;
                this.m_lordfen = turnlordfen;
                this.m_Player[1].m_jiao = turnlordfen;
            }
            else {
                this.m_iLord = 0;
                this.m_iJiaoFen = turnlordfen;
                this.m_lordfen = turnlordfen;
            }
            if (this.m_lordfen == 0) {
                this.m_lordfen = 1;
            }
            // A nonzero flag brings happy mode with a multiplier, a seen flag and the landlord's
            // open cards; a count of 0 leaves the hand closed.
            replaytype = data[offset++];
            if (replaytype != 0) {
                this.isHappyDDZ = true;
                this.m_HappyDDZbei = data[offset++];
                replaytype = data[offset++];
                if (replaytype != 0) {
                    this.isSeeDZ = true;
                }
                else {
                    this.isSeeDZ = false;
                }
                final byte dzHandNum = data[offset++];
                if (!this.isCardRange(data, offset, dzHandNum, this.m_paiDZHand.length, 0)) {
                    return;
                }
                this.m_nDZHandNum = dzHandNum;
                if (this.m_nDZHandNum > 0) {
                    this.isMingDZ = true;
                    for (int pi = 0; pi < this.m_nDZHandNum; ++pi) {
                        final Pai dupai3 = this.getPai(data[offset++]);
                        this.m_paiDZHand[pi] = null;
                        this.m_paiDZHand[pi] = dupai3;
                    }
                    this.sortPai(this.m_paiDZHand, this.m_nDZHandNum);
                }
                else {
                    this.isMingDZ = false;
                }
            }
            else {
                this.isHappyDDZ = false;
            }
            this.m_dsStatus = Doudz.DS_PLAYING;
            this.m_nStartTime = Share.getTime();
            this.m_lordloop = 0;
        }
    }
    
    /**
     * Builds the leave notice from the leaving seat's nickname, a fixed word for the local player
     * or a fixed fallback, followed by a suffix.
     */
    public void recvLeavegame(final byte[] data, final int count) {
        final int leavepid = MainCanvas.readInt(data, 0);
        this.m_parent.m_leaveNick = null;
        if (this.m_parent.m_player[0] != null && leavepid == this.m_parent.m_player[0].m_id) {
            this.m_parent.m_leaveNick = this.m_parent.m_player[0].m_nick;
        }
        else if (this.m_parent.m_player[1] != null && leavepid == this.m_parent.m_player[1].m_id) {
            this.m_parent.m_leaveNick = this.m_parent.m_player[1].m_nick;
        }
        else if (leavepid == this.m_meID) {
            this.m_parent.m_leaveNick = "你";
        }
        else {
            this.m_parent.m_leaveNick = "happy玩家";
        }
        this.m_parent.m_leaveNick = String.valueOf(this.m_parent.m_leaveNick) + "离开";
    }
    
    /**
     * Drops the image references. Images loaded on demand reload when next used, but the ones init
     * loads come back only through init.
     */
    public void release() {
        this.bShowHeadFan = false;
        if (this.imgJiaofen != null) {
            this.imgJiaofen[0] = null;
            this.imgJiaofen[1] = null;
            this.imgJiaofen[2] = null;
            this.imgJiaofen[3] = null;
        }
        this.imgJiaofen = null;
        if (this.imgJiaofenGray != null) {
            this.imgJiaofenGray[0] = null;
            this.imgJiaofenGray[1] = null;
            this.imgJiaofenGray[2] = null;
            this.imgJiaofenGray[3] = null;
        }
        this.imgJiaofenGray = null;
        this.imgChupai = null;
        this.imgWanjiaJiaofen = null;
        this.imgBuchu = null;
        this.imgWenzi_dengdaiwanjiajiaodizhu = null;
        this.imgWenzi_Wurenjiaodizhu = null;
        this.imgQiangdizhu = null;
        this.imgDz = null;
        this.m_imgBomb = null;
    }
    
    /**
     * Clears round state for a new deal. It also turns off the shared auto-play flag, marks the
     * parent as in a game, and posts the turn-ended notice through setMeChu. Rule ids 2 and 3 turn
     * on jiabang mode for the round.
     */
    public void reset() {
        this.m_Player[0].m_jiao = -1;
        this.m_Player[1].m_jiao = -1;
        this.m_iJiaoFen = -1;
        this.m_dsStatus = Doudz.DS_JIAO;
        this.m_nMeHandNum = 0;
        this.m_nMeChu = 0;
        this.m_iSelNum = 0;
        this.setMeChu(false);
        this.m_Player[0].m_chunum = 0;
        this.m_Player[1].m_chunum = 0;
        this.m_bMePass = false;
        this.m_Player[0].m_pass = false;
        this.m_Player[1].m_pass = false;
        this.m_bombloop = 0;
        this.m_tipstatus = false;
        this.m_bSelectAll = false;
        this.m_iSelectPos = 0;
        this.m_selectop = false;
        Share.bTuoguan = false;
        this.m_playtime = 30;
        this.isHappyDDZ = false;
        this.isQiangDZ = false;
        this.isSeeDZ = false;
        this.isMingDZ = false;
        this.m_dzID = -1;
        this.m_HappyDDZbei = 1;
        this.m_parent.m_bGaming = true;
        this.m_parent.m_leaveNick = null;
        this.m_maxJiaofen = 0;
        this.m_jiaofan = 1;
        this.isJiaBangDDZ = false;
        this.isShowJiaoFan = false;
        this.m_isRestartFapai = false;
        this.m_Player[0].m_jiaofan = 1;
        this.m_Player[1].m_jiaofan = 1;
        if (this.m_gameruleid == 2) {
            this.isJiaBangDDZ = true;
        }
        if (this.m_gameruleid == 3) {
            this.isJiaBangDDZ = true;
        }
    }
    
    /**
     * While bidding the choice moves up and wraps. Pass jumps to the current maximum before the
     * step. Example with a maximum of 1: 0, 2, 3, 0. Multiplier focus wraps from 3 to 0; while
     * playing, the cursor or the action focus moves right with wraparound.
     */
    public void right() {
        if (this.m_dsStatus == Doudz.DS_JIAO && this.m_bTurn) {
            if (this.m_iJiaoFen == 0) {
                this.m_iJiaoFen = (byte)this.m_maxJiaofen;
            }
            if (this.m_iJiaoFen < 3) {
                ++this.m_iJiaoFen;
            }
            else {
                this.m_iJiaoFen = 0;
            }
        }
        if (this.m_dsStatus == Doudz.DS_QIANG && this.m_bTurn) {
            this.m_promptsel = (byte)(1 - this.m_promptsel);
        }
        if (this.m_dsStatus == Doudz.DS_JIAOFAN) {
            if (this.m_opsel < 3) {
                ++this.m_opsel;
            }
            else {
                this.m_opsel = 0;
            }
        }
        else if (this.m_dsStatus == Doudz.DS_PLAYING) {
            if (!this.m_selectop) {
                if (this.m_iCurPos < this.m_nMeHandNum - 1) {
                    ++this.m_iCurPos;
                }
                else {
                    this.m_iCurPos = 0;
                }
            }
            else if (this.m_Player[0].m_chunum != 0 || this.m_Player[1].m_chunum != 0) {
                if (this.m_opsel < 2) {
                    ++this.m_opsel;
                }
                else {
                    this.m_opsel = 0;
                }
            }
        }
    }
    
    /**
     * Selects every card by index, in order, so the ascending rule holds.
     */
    public void selectAll() {
        this.m_iSelNum = this.m_nMeHandNum;
        for (int i = 0; i < this.m_iSelNum; ++i) {
            this.m_iSelPais[i] = (byte)i;
        }
    }
    
    /**
     * With exactly one card selected, looks for later cards whose points run on from it, below 15,
     * and when five are found selects the next four and puts the cursor on the fifth.
     */
    public void selectShun() {
        if (this.m_iSelNum == 1) {
            final byte chai = this.m_iSelPais[0];
            final int[] chaimeStack = new int[20];
            chaimeStack[0] = chai;
            byte chain = 1;
            for (int i = chai + 1; i < this.m_nMeHandNum; ++i) {
                if (this.m_paiMeHand[i].point < 15 && this.m_paiMeHand[i].point == this.m_paiMeHand[chai].point + chain) {
                    chaimeStack[chain] = (byte)i;
                    ++chain;
                }
            }
            if (chain >= 5) {
                for (int i = 1; i < 5; ++i) {
                    this.selectPai(chaimeStack[i]);
                }
                this.m_iCurPos = (byte)chaimeStack[4];
            }
        }
    }
    
    /**
     * Creates the seat if needed and stores the id, VIP flag and sex that drawing and sound use.
     */
    public void setPlayers(final int index, final int id, final boolean vip, final boolean sex) {
        if (this.m_Player[index] == null) {
            this.m_Player[index] = new DdzPlayer();
        }
        this.m_Player[index].m_id = id;
        this.m_Player[index].m_vip = vip;
        this.m_Player[index].m_Sex = sex;
    }
    
    /**
     * Paints the current phase. The info panel is drawn in every phase except the result ones.
     */
    public void show(final Canvas g) {
        switch (this.m_dsStatus) {
            case Doudz.DS_JIAO: {
                this.drawClockBg(g);
                this.drawMehand(g, 0, 0, false);
                this.drawPlayerhand(g);
                this.drawJiao(g, 0, 0, false);
                this.drawClock(g);
                break;
            }
            case Doudz.DS_DIPAI: {
                this.drawMehand(g, 0, 0, false);
                this.drawPlayerhand(g);
                this.drawJiao(g, 0, 0, false);
                this.drawDipai(g);
                this.drawJiaBang(g);
                this.drawLord(g);
                break;
            }
            case Doudz.DS_PLAYING: {
                this.drawClockBg(g);
                this.drawDipai(g);
                this.drawLord(g);
                this.drawMehand(g, 0, 0, false);
                this.drawPlayerhand(g);
                this.drawWanjiaJiaoFan(g);
                this.drawChu(g);
                this.drawJiaBang(g);
                if (this.m_dzID == this.m_meID || !this.isMingDZ) {
                    this.drawLord(g);
                }
                this.drawBomb(g);
                this.drawOp(g, 0, 0, false);
                this.drawMinghand(g);
                this.drawClock(g);
                this.drawSelector(g);
                Share.drawTuoguan(g, 0, 0, this.zb_TuoguanX, this.zb_TuoguanY, (Share.getRelSW() - Doudz.BUTTON0_W) / 2, Share.getRelSH() - 132, false);
                this.drawVIPBomb(g);
                break;
            }
            case Doudz.DS_WIN:
            case Doudz.DS_LOSS: {
                this.showWinLost(g);
                break;
            }
            case Doudz.DS_OVER: {
                this.showDdzover(g, 0, 0, false);
                break;
            }
            case Doudz.DS_QIANG: {
                this.showQiangDZ(g, 0, 0, false);
                break;
            }
            case Doudz.DS_MING: {
                this.showMingDZ(g, 0, 0, false);
                break;
            }
            case Doudz.DS_JIAOFAN: {
                this.drawJiaoFan(g, 0, 0);
                break;
            }
        }
        if (this.m_dsStatus != Doudz.DS_WIN && this.m_dsStatus != Doudz.DS_LOSS && this.m_dsStatus != Doudz.DS_OVER) {
            this.drawPlayerjj(g, 0, 0, false);
        }
    }
    
    /**
     * Frame entry point. The layout is refitted first. Option and help screens replace the table.
     * Match mode skips the waiting screen and the message scrollers, and random mode only clears
     * the first-game flag.
     */
    public synchronized void showDdz(final Canvas g) {
        this.myShiying();
        if (this.ddz_state == 1) {
            Share.drawOption(g, 0, 0, false);
        }
        else if (this.ddz_state == 2) {
            Share.drawHelp(g, 0, 0, false);
        }
        else {
            if (this.m_parent.m_bmatch || this.m_parent.m_brandom) {
                this.m_parent.m_firstgame = false;
                if (this.m_parent.m_bmatch) {
                    this.show(g);
                    return;
                }
            }
            if (this.m_parent.m_firstgame) {
                this.m_parent.drawDoudizhuDengdai(g);
            }
            else {
                Share.setColor(g, 0, 0, 255);
                this.show(g);
                if (this.m_parent.m_sendmsg != null) {
                    this.m_parent.scrollRight(g, Share.getRelSH() / 2);
                }
                if (this.m_parent.m_recvmsg != null) {
                    this.m_parent.scrollLeft(g, Pai.PAI_MINH);
                }
            }
        }
    }
    
    public void showWinLost(final Canvas g) {
        this.drawMehand(g, 0, 0, false);
        this.drawPlayerhand(g);
        this.drawLord(g);
        this.drawChu(g);
        this.drawDipai(g);
        this.drawBomb(g);
        this.drawVIPBomb(g);
    }
    
    /**
     * Bid sound: one for a pass and another for any bid.
     */
    void sound_Jiaodizhu(final boolean sex, final int jiao) {
        if (jiao == 0) {
            this.m_parent.playSound("calllandlord_bjdz_w");
        }
        else {
            this.m_parent.playSound("calllandlord_jdz_w");
        }
    }
    
    /**
     * Pass sound variant number comes from Share.getRnd(0, 2).
     */
    void sound_Pass(final boolean sex) {
        this.m_parent.playSound("buyao" + Share.getRnd(0, 2) + "_w");
    }
    
    void sound_WinLost(final boolean dizhuwin, final boolean dizhuMe) {
        if (dizhuwin) {
            this.m_parent.playMp3("youwin", false);
        }
        else {
            this.m_parent.playMp3("youlost", false);
        }
    }
    
    /**
     * Clears the selection and runs findTippai. With nothing to suggest it passes at once (pass
     * itself refuses when leading); otherwise the cursor jumps to the first suggested card.
     */
    public void tip() {
        if (this.m_bTurn) {
            this.m_iSelNum = 0;
            this.findTippai();
            this.m_tipstatus = true;
            if (this.m_iSelNum == 0) {
                this.pass();
            }
            else {
                this.m_iCurPos = this.m_iSelPais[0];
            }
        }
    }
    
    /**
     * From the hand, focus moves to the actions with play focused, except that with more than ten
     * cards and the cursor below 10 it first jumps the cursor to 10.
     */
    public void up() {
        if (!this.m_selectop) {
            if (this.m_nMeHandNum <= 10) {
                this.m_selectop = true;
                this.m_opsel = 0;
            }
            else if (this.m_iCurPos >= 10) {
                this.m_selectop = true;
                this.m_opsel = 0;
            }
            else {
                this.m_iCurPos = 10;
            }
        }
    }
    
    /**
     * UI action buttons: 0 plays, 1 tips, 2 clears the selection, anything else passes; focus then
     * goes back to none.
     */
    public void xmlChupai(final int item) {
        if (item == 0) {
            this.chuPai();
        }
        else if (item == 1) {
            this.tip();
        }
        else if (item == 2) {
            this.m_iSelNum = 0;
        }
        else {
            this.pass();
        }
        this.m_opsel = -1;
    }
}
