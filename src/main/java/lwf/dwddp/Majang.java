/*
 * Runs the client side of a two-player mahjong table. It tracks both hands, both discard pools and
 * both sets of exposed melds, turns server packets into state changes, sends the local player's
 * draws, discards and claims, and paints the table on an Android Canvas. Packets enter through
 * handleCommand, which dispatches on the command byte to the recv methods; these set m_bTurn,
 * m_psMe and the offered-operation flags. The player then answers by keys, touches or the autoPlay
 * timeout, and each choice ends in a req method writing to the NetClient. Many drawing methods
 * also hit-test when given a null Canvas, checking the touch against the rectangles they would
 * paint. Packet handling, the timer, the key actions and frame painting lock the instance, so they
 * do not interleave.
 */
package lwf.dwddp;

import android.graphics.Canvas;

public class Majang
{
    /**
     * Sprite strip of the rival's claim badges. init sets duishouOPH to a fifth of its width, and
     * drawRivalop cuts square frames of that size, one per command from MAHJONG_CHI to MAHJONG_HU.
     */
    Image imgDuishouOP;
    int duishouOPH=88;
    final int OFF_NPCY=1;
    /**
     * Tiles in a dealt hand. handleCommand copies this many bytes for MAHJONG_PAI, and M2toM1
     * stops adding once the hand would pass PAINUM + 1 = 14 tiles.
     */
    final int PAINUM=13;
    
    // tile drawing modes for drawPai
    static final int DP_BACK_STAND = 0;
    static final int DP_BACK_FALL = 1;
    static final int DP_STAND = 2;
    static final int DP_FALL = 3;
    static final int DP_TING = 4;
    
    // meld types
    static final int KE_INVALID = 0;
    static final int KE_CHI = 1;
    static final int KE_PENG = 2;
    static final int KE_MINGANG = 3;
    static final int KE_ANGANG = 4;
    
    /**
     * Command codes carried in byte 4 of every mahjong packet, right after the 4-byte user id.
     * handleCommand switches on them for incoming packets and the req methods write them into
     * outgoing ones. MAHJONG_PAI carries a 13-tile hand and MAHJONG_CATCH a single drawn tile.
     */
    static final byte MAHJONG_NONE = 0;
    static final byte MAHJONG_PAI = 1;
    static final byte MAHJONG_TURN = 2;
    static final byte MAHJONG_CATCH = 3;
    static final byte MAHJONG_THROW = 4;
    static final byte MAHJONG_CHI = 5;
    static final byte MAHJONG_PENG = 6;
    static final byte MAHJONG_GANG = 7;
    static final byte MAHJONG_TING = 8;
    static final byte MAHJONG_HU = 9;
    static final byte MAHJONG_DRAW = 10;
    public static final byte MAHJONG_OVER = 12;
    
    /**
     * Round states held in m_msStatus. reset starts a round at MS_PLAYING, and the confirm keys
     * move MS_BEGIN to MS_PLAYING. MS_WIN, MS_LOSS and MS_DRAW make isTurnOver true, which
     * handleCommand uses to switch to the result screen.
     */
    static final int MS_BEGIN = 0;
    static final int MS_PLAYING = 1;
    static final int MS_WIN = 2;
    static final int MS_LOSS = 3;
    static final int MS_DRAW = 4;
    
    /**
     * Local turn phases held in m_psMe. PS_TURN is idle and PS_WAITPAI means a draw was requested
     * and the tile is awaited. PS_WAITOP means the player must choose an operation or a discard,
     * and PS_TIMEOUT marks a draw requested by autoPlay, whose tile recvCatch throws at once.
     */
    static final int PS_TURN = 0;
    static final int PS_WAITPAI = 1;
    static final int PS_SHOWOP = 2;
    static final int PS_WAITOP = 3;
    static final int PS_TIMEOUT = 4;
    
    static final int TYPE_UNKNOWN = 0;
    static final int TYPE_QIDUI = 1;
    static final int TYPE_33332 = 2;
    static final int TYPE_13YAO = 3;
    static final int TYPE_ZUHELONG = 4;
    
    /**
     * Seconds allowed per decision. autoPlay acts once Share.getTime() passes m_nStartTime by
     * THINKING_TIME * 1000, a scaling that treats getTime as milliseconds, and getLeftTime and the
     * hourglass count down from the same value.
     */
    static final int THINKING_TIME = 24;//秒
    /**
     * Capacity of each pool array. pushPool wraps at POOL_FULL, which is computed from the screen
     * width rather than from this length.
     */
    static final int POOL_MAXLEN = 50;
    
    /**
     * Layout metrics in pixels. These start values are replaced from Share.scr_type by myShiying,
     * which showMahjong calls on every frame.
     */
    int PAI_HEIGHT = 58;
    int PAI_WIDTH = 44;
    int PAI_BACK_HEIGHT = 58;
    int PAI_BACK_WIDTH = 44;
    int LEFT_OFFSET = 10;
    
    /**
     * Size of a discarded tile once scaled: four fifths of the tile back at the start values, so
     * 44x58 gives 35x46 by integer division.
     */
    int PAIDAO_W = PAI_BACK_WIDTH*4/5; 
    int PAIDAO_H = PAI_BACK_HEIGHT*4/5;
    /**
     * Width available for one pool row: the screen minus a LEFT_OFFSET margin on each side.
     */
    int POOL_MAXWIDTH = MainCanvas.SCREEN_WIDTH-LEFT_OFFSET*2;
    /**
     * Pool length at which pushPool wraps back to slot 0, computed as the number of PAI_WIDTH
     * tiles in two rows of POOL_MAXWIDTH. With a 480-pixel screen and the start values this is
     * (480 - 20) * 2 / 44 = 20.
     */
    int POOL_FULL = POOL_MAXWIDTH*2/PAI_WIDTH;
    /**
     * Top of the local pool's first row, three tile heights above the bottom edge.
     */
    int OFFY_MEPAI=MainCanvas.SCREEN_HEIGHT-PAI_HEIGHT*3;
    /**
     * Rival's hand as the client knows it. Its contents are painted only when the hand is shown
     * face up, after seePai, a win or a drawn game; m_nRivalStand decides how many backs are
     * drawn.
     */
    private byte[] m_paiRivalStand = new byte[14];
    /**
     * Local hand in sorted order, except that a drawn tile stays as the last entry while
     * m_paiMeHot is nonzero. m_nMeStand counts the valid entries, and there is room for 14.
     */
    private byte[] m_paiMeStand = new byte[14];
    /**
     * Count table indexed by tile code, with the tens digit as the suit and the units digit as the
     * rank, so slot 23 counts tiles of suit 2, rank 3. M1toM2 fills it from the hand, and M2toM1
     * rebuilds the hand from it in ascending code order.
     */
    private byte[] m_paiModel2 = new byte[38];
    /**
     * Five operation flags copied from MAHJONG_TURN and MAHJONG_CATCH packets, one per button slot
     * 0 to 4. canOp and its two siblings treat a value of 1 as offered.
     */
    private byte[] m_ops = new byte[5];
    /**
     * Which buttons are enabled, numbered as czOp numbers them: 0 chi, 1 peng, 2 gang, 3 ting, 4
     * hu, 5 pass. Every method that fills this array also sets slot 5 to true.
     */
    private boolean[] m_bSelOps = new boolean[6];
    /**
     * Discard pools used as stacks. pushPool appends, while popPool and lastPoolPai work on the
     * newest entry, so a claim takes the tile that was just thrown.
     */
    private byte[] m_paiRivalPool = new byte[POOL_MAXLEN];
    private byte[] m_paiMePool = new byte[POOL_MAXLEN];
    /**
     * Local exposed melds as parallel arrays indexed 0 to m_nMeFall - 1. type holds a KE_ value,
     * and one, two and three hold tiles. Peng and gang melds fill only the first tile slot, which
     * is all draw_ke reads for those types.
     */
    private byte[] m_mkMetype = new byte[4];
    private byte[] m_mkMeone = new byte[4];
    private byte[] m_mkMetwo = new byte[4];
    private byte[] m_mkMethr = new byte[4];
    /**
     * Rival's exposed melds in the same layout. New melds from the recv methods fill all three
     * tile slots.
     */
    private byte[] m_mkRivaltype = new byte[4];
    private byte[] m_mkRivalone = new byte[4];
    private byte[] m_mkRivaltwo = new byte[4];
    private byte[] m_mkRivalthr = new byte[4];
    /**
     * Winning hand, written sorted by setHuPai or copied as received from a MAHJONG_HU packet.
     */
    private byte[] m_HuPais = new byte[14];
    /**
     * Number of score entries in the MAHJONG_HU packet. getFans sizes m_hufans with it, and
     * postDraw loops up to it.
     */
    private int m_fannum;
    boolean bShowFanHead;

    private String[] m_hufans;

    /**
     * Size of the enlarged copy of a dragged tile: one and a half times a standing tile.
     */
    int suofangW=PAI_WIDTH*3/2;
    int suofangH=PAI_HEIGHT*3/2;
    /**
     * Top-left corner of that enlarged copy. A press sets it above the pressed tile, and it then
     * follows the finger while the press lasts.
     */
    int paiSelectSuofangX;
    int paiSelectSuofangY;
    /**
     * Gap from the hand row up to the enlarged copy at the moment a tile is first pressed.
     */
    int paiSelectSuofangOFFH=suofangH*5/4;
    /**
     * Pixels by which a selected tile is raised above the hand row.
     */
    int OFFY=16;
    
    private int m_nRivalFall;
    private byte m_nRivalStand;
    private int m_nMePool;
    private int m_nRivalPool;
    private byte m_nMeStand;
    private int m_nMeFall;
    /**
     * Rival's drawn tile, or the marker 1 after a rival claim. While it is nonzero, drawRivalPai
     * draws one back fewer and drawRivalHot draws that tile apart, so the total shown still
     * matches m_nRivalStand.
     */
    private byte m_paiRivalHot;
    /**
     * Local drawn tile, or 0 when none is held, as tested by canMo. Chi and peng also set it to
     * the last tile of the rebuilt hand, so after a claim the hand is played as one holding a
     * drawn tile.
     */
    private byte m_paiMeHot;
    private boolean m_bTurn;
    /**
     * Current PS_ phase of the local player; it only takes effect together with m_bTurn.
     */
    private int m_psMe;
    private boolean m_bMeTing;
    /**
     * Set by the ting choice. The next discard is sent as MAHJONG_TING instead of MAHJONG_THROW,
     * and the flag is then cleared.
     */
    private boolean m_bWantTing;
    private int m_msStatus;
    private byte m_mahjongStatus;
    private int m_meID;
    /**
     * Start time of the current decision. It is reset on each turn change and read by autoPlay,
     * getLeftTime and the hourglass.
     */
    private long m_nStartTime;
    /**
     * True while the operation buttons are showing. In that state m_iCurSel holds a button number,
     * not a hand position.
     */
    private boolean m_bShowOP;
    private int m_promptsel;
    private int m_nTotalFan;
    private int m_nTotalCount;
    private int m_nTotalMoney;
    /**
     * Current selection, read in one of three ways. With m_bShowOP it is a button 0 to 5; with
     * m_bPrepChi it is a row of m_paiSelIndex from 0 to m_nPaiSelNum - 1; otherwise it is a
     * 1-based hand position from 1 to m_nMeStand. Code that switches mode must also reset it for
     * the new mode.
     */
    private int m_iCurSel;
    private byte m_nPaiSelNum;
    /**
     * Candidates for a chi or gang that has more than one choice. Each row lists up to four
     * 1-based hand positions, with 0 meaning unused. The selector draws arrows over them, and the
     * finishing call reads row m_iCurSel.
     */
    private byte[][] m_paiSelIndex = new byte[4][4];
    /**
     * True while the player is choosing among several chi or gang candidates; m_opSel says which
     * operation the choice will finish.
     */
    private boolean m_bPrepChi;
    /**
     * Tiles left in the wall. It starts at 136 and drops with the deal and with every draw by
     * either player.
     */
    private int m_iLeftPais;
    boolean bShowPlayerXiangxi;
    private boolean m_showleft;
    private boolean m_showrival;
    /**
     * Shared 10-byte send buffer reused by reqGang and reqHu; the other req methods each allocate
     * their own.
     */
    private byte[] m_sendbyte = new byte[10];
    /**
     * Start of the 5-second face-up view of the rival's hand after seePai; autoPlay clears
     * m_showrival once it passes. m_shuntime plays the same role for m_showleft.
     */
    private long m_qianlitime;
    private long m_shuntime;
    private byte m_shunnum;
    private byte[] m_shunfengpais = new byte[13];
    private short m_toolid;
    private boolean m_showvip;
    private long m_optime;
    /**
     * Last rival operation to show as a badge, with m_optime as its start. drawRivalop clears it
     * after 2 seconds, and drawVIPGang clears it after 5.
     */
    private byte m_lastop;
    /**
     * True from a press on a hand tile or the drawn tile until release or cancel. While set, the
     * tile is drawn enlarged at the drag position, and a release high enough throws it.
     */
    boolean bPressedPai;
    /**
     * Operation that confirming a multi-candidate choice will finish: 0 chi, 1 peng, 2 gang.
     */
    private byte m_opSel;
    Image imgPaiS;
    Image gameOverImg=null;
    private byte m_showviphead;
    
    Image m_pImgDraw;
    Image imgChupai;
    Image imgWz;
    Image imgKuang;
    Image imgArr;
    Image m_pImgBack;
    
    Image imgPaiBackS;
    Image imgPaiF;
    Image imgPaiBackF;
    
    private MainCanvas m_parent;
    private NetClient sockClient;
    
    /**
     * Stores the collaborators only. init must run before drawing or handling packets, because it
     * loads the images drawPai uses and calls reset.
     */
    public Majang(MainCanvas m_parent,NetClient sockClient,int m_meID)
    {
        this.sockClient = sockClient;
        this.m_parent = m_parent;
        this.m_meID = m_meID;
    } 
 
    /**
     * Timer step. When the local player is deciding in PS_WAITOP and either auto-play is on or
     * THINKING_TIME has run out, it makes the move itself. It also ends the two 5-second reveals.
     * Example: 25 000 ms after m_nStartTime, a non-ting player who holds the drawn tile and has
     * the third hand tile selected throws that third tile.
     */
    public synchronized void autoPlay()
    {
        if (!this.isTurnOver()){
            
            if (this.m_bTurn) {
                
                switch(this.m_psMe) {
                case PS_WAITOP:
                    
                    long nowTime = Share.getTime();
                        
                    // Share.bTuoguan skips the wait, so auto-play moves as soon as the decision
                    // starts.
                    if (Share.bTuoguan || (nowTime - this.m_nStartTime > THINKING_TIME * 1000)) {
                        
                        if (this.canMo()) {
                            
                            this.m_bShowOP = false;
                            this.m_bPrepChi = false;
                            this.reqPai();
                            // Leave without ending the turn: the draw is still outstanding, and
                            // recvCatch finishes the turn when the tile arrives in PS_TIMEOUT.
                            this.m_psMe = PS_TIMEOUT;
                            break;
                        }
                        else if (this.m_bMeTing) {
                            
                            // A ting hand may only throw its drawn tile, so it goes to the pool
                            // without asking.
                            this.pushPool(0, this.m_paiMeHot);
                            this.chuPai(0, this.m_paiMeStand[this.m_nMeStand - 1]);
                            this.m_paiMeHot = 0;
                        }
                        else {
                            
                            if (this.m_bShowOP || this.m_bPrepChi) { // m_iCurSel is a button or a gang choice: the drawn tile goes
                                this.m_iCurSel = this.m_nMeStand;
                                this.m_bShowOP = false;
                                this.m_bPrepChi = false;
                            }
                            // m_iCurSel is 1-based, hence the - 1. sortPai runs after the removal,
                            // when m_paiMeHot is already 0, so the former drawn tile is counted
                            // and sorted into the hand.
                            this.pushPool(0, this.m_paiMeStand[this.m_iCurSel - 1]);
                            this.chuPaiByIndex(this.m_iCurSel - 1);
                            this.sortPai();
                        }
                        
                        // Whichever branch threw the tile, the turn passes and the clock restarts.
                        this.m_bTurn = false;
                        this.m_psMe = PS_TURN;
                        this.m_nStartTime = Share.getTime();
                    }                  
                    break;
                }
            }
            
            // The rival's revealed hand and the m_showleft tiles each stay up for 5 seconds.
            if (this.m_showrival) {
                
                if (Share.getTime() - this.m_qianlitime > 5000)
                    this.m_showrival = false;
            }
            
            if (this.m_showleft) {
                
                if (Share.getTime() - this.m_shuntime > 5000)
                    this.m_showleft = false;
            }
        }
    }
    
    /**
     * Sets tile sizes, margins and the derived pool and hand positions for screen classes 0, 1 and
     * 2 in Share.scr_type; any other value leaves the fields unchanged. Each branch recomputes the
     * derived fields, because their initializers ran only once, with the start values. Classes 1
     * and 2 also set the shared Doudz button size to 60x31.
     */
    private void myShiying() {
        
        if (Share.scr_type == 0) {
        
            PAI_WIDTH = 44;
            PAI_BACK_WIDTH = 44;
            PAI_HEIGHT = 58;
            PAI_BACK_HEIGHT = 58;
            LEFT_OFFSET = 80;
            // Class 0 uses 44x58 tiles and an 80-pixel margin; on a 480-wide screen POOL_FULL =
            // 320 * 2 / 44 = 14.
            PAIDAO_W = PAI_BACK_WIDTH*4/5; 
            PAIDAO_H = PAI_BACK_HEIGHT*4/5;
            POOL_MAXWIDTH = MainCanvas.SCREEN_WIDTH-LEFT_OFFSET*2;
            POOL_FULL = POOL_MAXWIDTH*2/PAI_WIDTH;
            OFFY_MEPAI=MainCanvas.SCREEN_HEIGHT-PAI_HEIGHT*3;
        }
        else if (Share.scr_type == 1) {
        
            PAI_WIDTH = 30;
            PAI_BACK_WIDTH = 30;
            PAI_HEIGHT = 40;
            PAI_BACK_HEIGHT = 40;
            LEFT_OFFSET = 10;
            PAIDAO_W = PAI_BACK_WIDTH; 
            PAIDAO_H = PAI_BACK_HEIGHT;
            POOL_MAXWIDTH = MainCanvas.SCREEN_WIDTH-LEFT_OFFSET*2;
            // Class 1 keeps two tile slots in reserve: a 480-wide screen gives 460 * 2 / 30 - 2 =
            // 28.
            POOL_FULL = POOL_MAXWIDTH*2/PAI_WIDTH-2;
            OFFY_MEPAI=MainCanvas.SCREEN_HEIGHT-PAI_HEIGHT*3-20;
            suofangW=PAI_WIDTH*3/2;
            suofangH=PAI_HEIGHT*3/2;
            paiSelectSuofangOFFH=suofangH*5/4;
            Doudz.BUTTON0_W=60;
            Doudz.BUTTON0_H=31;
        }
        else if (Share.scr_type == 2) {
            
            PAI_WIDTH = 18;
            PAI_BACK_WIDTH = 18;
            PAI_HEIGHT = 24;
            PAI_BACK_HEIGHT = 24;
            LEFT_OFFSET = 1;
            PAIDAO_W = PAI_BACK_WIDTH; 
            PAIDAO_H = PAI_BACK_HEIGHT;
            POOL_MAXWIDTH = MainCanvas.SCREEN_WIDTH-LEFT_OFFSET*2;
            POOL_FULL = POOL_MAXWIDTH*2/PAI_WIDTH;
            OFFY_MEPAI=MainCanvas.SCREEN_HEIGHT-PAI_HEIGHT*3-20;
            Doudz.BUTTON0_W=60;
            Doudz.BUTTON0_H=31;
        }
    }
 
    /**
     * Moves the selection one step left while the player is deciding. Among buttons it jumps to
     * the nearest enabled one before m_iCurSel and wraps around. Among candidates it stops at 0.
     * In the hand it wraps from position 1 to m_nMeStand, which is the drawn tile when one is
     * held.
     */
    public synchronized void left()
    {
        if (m_bTurn && m_psMe == PS_WAITOP) {
            
            if (this.m_bShowOP) {
                
                if (m_iCurSel > 0) {
                    
                    for (int i = m_iCurSel - 1; i >= 0; i--) {
                        
                        if (m_bSelOps[i]) {
                            
                            m_iCurSel = i;
                            return;
                        }
                    }
                }
                
                // Wrap to the rightmost enabled button; slot 5 (pass) is set by every method that
                // fills m_bSelOps.
                for (int i = 5; i >= 0; i--) {
                    
                    if (m_bSelOps[i]) {
                        
                        m_iCurSel = i;
                        return;
                    }
                }
            }
            else if (this.m_bPrepChi) {
                
                if (m_iCurSel > 0)
                    m_iCurSel--;
            }
            else if (this.m_iCurSel > 1)
                m_iCurSel--;
            else
                m_iCurSel = m_nMeStand;
        }
    }
    
    /**
     * Mirror of left: next enabled button with wrap to the first, next candidate stopping at
     * m_nPaiSelNum - 1, next hand position with wrap from m_nMeStand back to 1. Example: with
     * peng, hu and pass enabled, m_iCurSel 4 moves to 5, and the next step wraps to 1.
     */
    public synchronized void right()
    {
        if (m_bTurn && m_psMe == PS_WAITOP) {
            
            if (this.m_bShowOP) {
                
                if (m_iCurSel < 5) {
                    
                    for (int i = m_iCurSel + 1; i <= 5; i++) {
                        
                        if (m_bSelOps[i]) {
                            
                            m_iCurSel = i;
                            return;
                        }
                    }
                }
                
                for (int i = 0; i <= 5; i++) {
                    
                    if (m_bSelOps[i]) {
                        
                        m_iCurSel = i;
                        return;
                    }
                }
            }
            else if (this.m_bPrepChi) {
                
                if (m_iCurSel < m_nPaiSelNum - 1)
                    m_iCurSel++;
            }
            else if (m_iCurSel == m_nMeStand)
                m_iCurSel = 1;
            else
                m_iCurSel++;
        }
    }
    
    /**
     * Confirm key. It leaves MS_BEGIN, or, while the player is deciding, does one of three things:
     * runs the highlighted button, finishes a pending chi or gang using candidate m_iCurSel, or
     * throws the selected hand tile.
     */
    public synchronized void act()
    {
        if (m_msStatus == MS_BEGIN)
            m_msStatus = MS_PLAYING;
        else if (m_bTurn && m_psMe == PS_WAITOP) {
            
            if (this.m_bShowOP)
                czOp(m_iCurSel);
            else if (this.m_bPrepChi) {
                
                // Selection mode ends before the claim is made, so the hand position that chiPai
                // or pengPai leaves in m_iCurSel is read as one.
                this.m_bPrepChi = false;
                

                if (m_opSel == 0) {
                    
                    this.chiPai();
                }
                else if (m_opSel == 1) {
                    
                    this.pengPai();
                }
                else if (m_opSel == 2) {
                    
                    // Candidate rows hold hand positions, so the gang tile is looked up through
                    // the first one. PS_WAITPAI then makes the next MAHJONG_CATCH a normal draw
                    // rather than a timed-out one.
                    this.gangPai(this.m_paiMeStand[this.m_paiSelIndex[this.m_iCurSel][0] - 1]);
                    this.m_psMe = PS_WAITPAI;
                }
            }
            else {
                this.chupai();
            }
        }
    }
    
    /**
     * Throws the hand tile at 1-based m_iCurSel when the player is deciding with neither buttons
     * nor a candidate list showing; in MS_BEGIN the call only starts play. A ting hand cannot
     * choose, so nothing is thrown then, though the drag press is still cleared. pushPool reads
     * the tile before chuPaiByIndex shifts the hand over it.
     */
    void chupai() {
        
        if (m_msStatus == MS_BEGIN)
            m_msStatus = MS_PLAYING;
        else if (m_bTurn && m_psMe == PS_WAITOP && !m_bShowOP && !m_bPrepChi) {
            if (!this.m_bMeTing) {
                
                this.pushPool(0, this.m_paiMeStand[this.m_iCurSel - 1]);
                this.chuPaiByIndex(this.m_iCurSel - 1);
                // Re-sort after removal. m_paiMeHot is 0 by now, so the drawn tile joins the
                // sorted hand.
                this.sortPai();
                
                // Ends the local turn: the clock restarts, and input is ignored until recvTurn
                // sets m_bTurn again.
                m_bTurn = false;
                this.m_psMe = PS_TURN;
                this.m_nStartTime = Share.getTime();
            }
            bPressedPai=false;
            
        }
    }
    
    /**
     * Runs button op straight from a hotkey. Unlike czOp, it first checks that the player is
     * deciding and that the button is enabled. A chi or gang with more than one candidate enters
     * selection mode instead of acting.
     */
    public synchronized void act(int op)
    {
        if (m_bTurn && m_psMe == PS_WAITOP && m_bSelOps[op]) {
            
            switch(op) {
            case 0:
                int nSel = this.countChi();
                
                if (nSel > 1) {

                    m_iCurSel = 0;
                    this.m_nPaiSelNum = (byte)nSel;
                    m_bPrepChi = true;
                    this.m_opSel = 0;
                }
                else {
                    m_iCurSel = 0;
                    this.chiPai();
                }
                this.m_bShowOP = false;
                break;
            case 1:
                this.pengPai();
                this.m_bShowOP = false;
                break;
            case 2:
                // Gang candidates depend on whether a tile is held; see countGang. Row 0 of
                // m_paiSelIndex gives the hand position of the tile to declare.
                nSel = this.countGang();
                
                if (nSel > 1) {
                    
                    m_iCurSel = 0;
                    m_bPrepChi = true;
                    this.m_nPaiSelNum = (byte)nSel;
                    this.m_opSel = 2;
                }
                else {
                    
                    m_iCurSel = 0;
                    this.gangPai(this.m_paiMeStand[this.m_paiSelIndex[0][0] - 1]);
                    this.m_psMe = PS_WAITPAI;
                }
                this.m_bShowOP = false;
                break;
            case 3:
                // Ting takes effect with the next discard, because m_bWantTing makes chuPaiByIndex
                // or chuPai send MAHJONG_TING. The selection moves to the last tile so the player
                // can pick which tile to throw.
                this.m_bWantTing = true;
                this.m_bShowOP = false;
                m_iCurSel = this.m_nMeStand;
                break;
            case 4:
                // own drawn tile if holding one, otherwise the rival's discard
                this.reqHu(canMo()?this.popPool(1):this.m_paiMeHot);
                break;
            case 5:
                this.pass();
                break;
            }
        }
    }
    
    /**
     * Removes and returns the newest tile of a pool: side 0 is the local pool and any other value
     * the rival's. Returns 0 when that pool is empty.
     */
    private byte popPool(int side) {
        
        byte pai = 0;
        
        if (side == 0) {
        
            if (this.m_nMePool != 0) {
            
                this.m_nMePool--;
                pai = this.m_paiMePool[this.m_nMePool];
            }
        }
        else {
            
            if (this.m_nRivalPool != 0) {
                
                this.m_nRivalPool--;
                pai = this.m_paiRivalPool[this.m_nRivalPool];
            }           
        }
        
        return pai;
    }
    
    /**
     * Returns the newest tile of a pool without removing it, or 0 if the pool is empty; used to
     * find the discard a claim would take.
     */
    private byte lastPoolPai(int side) {
        
        if (side == 0) {
        
            if (this.m_nMePool > 0)
                return this.m_paiMePool[this.m_nMePool - 1];
        }
        else {
            
            if (this.m_nRivalPool > 0)
                return this.m_paiRivalPool[this.m_nRivalPool - 1];
        }
        
        return 0;
    }
    
    /**
     * Appends to a pool. Once the count has reached POOL_FULL, the count restarts at 0, so the new
     * tile overwrites slot 0 and the pool then shows that one tile. Example: with POOL_FULL 28 and
     * 28 tiles present, the next push leaves a count of 1.
     */
    private void pushPool(int side, byte pai) {
    
        if (side == 0) {
            
            if (this.m_nMePool >= this.POOL_FULL)
                this.m_nMePool = 0;
            
            this.m_paiMePool[this.m_nMePool++] = pai;
        }
        else {
        
            if (this.m_nRivalPool >= this.POOL_FULL)
                this.m_nRivalPool = 0;

            this.m_paiRivalPool[this.m_nRivalPool++] = pai;
        }
    }
    
    /**
     * Loads the table images, derives the badge frame size from the badge strip, and starts a
     * round through reset.
     */
    void init()
    {
        imgDuishouOP=Share.loadImg("/majiang/8.png");
        duishouOPH=imgDuishouOP.getWidth()/5;
        imgPaiS = Share.loadImg("/majiang/p.png");
        imgPaiF = Share.loadImg("/majiang/pd.png");
        imgPaiBackS = Share.loadImg("/majiang/1.png");
        imgPaiBackF = Share.loadImg("/majiang/4.png");
        imgArr = Share.loadImg("/majiang/arr.png");
        imgChupai=Share.loadImg("/majiang/chupai.png");
        
        this.reset();
    }
    
    /**
     * Clears all per-round counts and flags for a fresh round in MS_PLAYING with a full wall of
     * 136 tiles, and restarts the clock. It also marks the parent as in a game and switches
     * auto-play off. Meld and pool arrays keep their old contents, but the zeroed counts hide
     * them.
     */
    void reset()
    {
        this.m_iLeftPais = 136;
        this.m_nRivalFall = 0;
        this.m_nRivalStand = 0;
        this.m_nMeStand = 0;
        this.m_nMeFall = 0;
        this.m_nRivalPool = 0;
        this.m_nMePool = 0;
        this.m_paiMeHot = 0;
        this.m_paiRivalHot = 0;
        this.m_bTurn = false;
        this.m_psMe = PS_TURN;
        this.m_bMeTing = false;
        this.m_bWantTing = false;
        this.m_msStatus = MS_PLAYING;
        this.m_mahjongStatus = MAHJONG_NONE;
        this.m_showleft = false;
        this.m_showrival = false;
        this.m_lastop = MAHJONG_NONE;
        this.m_toolid = 0;
        this.m_showvip = false;
        this.m_showviphead = 0;
        
        this.m_nStartTime = Share.getTime();
        
        this.m_parent.m_bGaming = true;
        this.m_parent.m_leaveNick = null;
        Share.bTuoguan = false;
    }
    
    /**
     * Drops the references to the loaded images; init must load them again before the table is
     * next painted.
     */
    public void release()
    {
        imgDuishouOP=null;
        imgChupai = null;
        imgPaiS = null;
        imgPaiBackS = null;
        imgPaiF = null;
        imgPaiBackF = null;
        imgWz = null;
        imgKuang = null;
        imgArr = null;
    }
 
    /**
     * Entry point for mahjong packets. Bytes 0 to 3 hold a user id read with MainCanvas.readInt,
     * byte 4 holds the command, and the payload starts at byte 5. After the command is applied, a
     * finished round switches the view to the result screen. len is passed on only for MAHJONG_HU
     * and MAHJONG_DRAW.
     */
    public void handleCommand(byte[] _byte,int len)
    {
        synchronized (this) {
            
            // Scratch buffer for a dealt hand; only MAHJONG_PAI fills it.
            byte[] hand = new byte[PAINUM];
            int userid = MainCanvas.readInt(_byte, 0);

            switch(_byte[4]) {
            case MAHJONG_TURN:
                // Five operation flags at bytes 5 to 9; recvTurn reads them through canOp.
                System.arraycopy(_byte, 5, this.m_ops, 0, 5);
                this.recvTurn(userid);
                break;
            case MAHJONG_PAI:
                System.arraycopy(_byte, 5, hand, 0, PAINUM);
                this.recvFapai(userid, hand, PAINUM);
                break;
            case MAHJONG_CATCH:
                byte pai = _byte[5];
                // A draw packet carries the tile at byte 5 and its operation flags at bytes 6 to
                // 10.
                System.arraycopy(_byte, 6, this.m_ops, 0, 5);
                this.recvCatch(userid, pai);
                break;
            case MAHJONG_THROW:
                this.recvThrow(userid, _byte[5]);
                break;
            case MAHJONG_CHI:
                // Chi, peng and gang packets are applied to the rival's melds. They also start a
                // 2-second badge through m_lastop and m_optime.
                this.m_lastop = MAHJONG_CHI;
                this.m_optime = Share.getTime();
                this.recvChi(_byte[5], _byte[6], _byte[7]);
                break;
            case MAHJONG_PENG:
                this.m_lastop = MAHJONG_PENG;
                this.m_optime = Share.getTime();
                this.recvPeng(_byte[5]);
                break;
            case MAHJONG_GANG:
                this.m_lastop = MAHJONG_GANG;
                this.m_optime = Share.getTime();
                this.recvGang(_byte[5]);
                // A VIP rival's gang also starts the 5-second head effect; m_showviphead 1 makes
                // drawVIPGang show the rival.
                if (this.m_parent.m_player[0].m_vip) {
                    this.m_showvip = true;
                    this.m_showviphead = 1;
                }
                break;
            case MAHJONG_TING:
                this.m_optime = Share.getTime();
                this.recvTing(userid);
                break;
            case MAHJONG_HU:
                this.m_optime = Share.getTime();
                this.recvHu(_byte,len);
                break;
            case MAHJONG_DRAW:
                this.recvLiuJu(_byte,len);
                this.m_msStatus = MS_DRAW;
                break;
            }
            
            // A win, a loss or a draw ends the round. Any open chat screen is closed, the view
            // returns to the table in MAHJONG_OVER, and the parent's win/loss banner timer starts
            // from now.
            if (isTurnOver()) {
                
                if (MainCanvas.m_status == Constvar.GAME_GAMECHAT){
                    this.m_parent.setShowCanvas();
                    m_parent.m_inputform=null;                   
                }
                MainCanvas.m_status = Constvar.GAME_MAHJONG;
                this.m_mahjongStatus = MAHJONG_OVER;
                this.m_promptsel = 0;
                this.m_parent.m_showwinlost = true;
                this.m_parent.m_overtime = Share.getTime();
                this.m_parent.m_showfrom = 0;
                this.m_parent.m_bGaming = false;
                this.m_parent.m_firstdraw = true;
            }
        }
    }
    
    /**
     * Applies a dealt hand. For the local id it copies the tiles, gives the rival the same number
     * of hidden tiles, takes both hands from the wall and sorts; a 13-tile deal leaves 136 - 26 =
     * 110. For another id it copies the tiles into the rival's hand and leaves the wall count
     * alone.
     */
    private void recvFapai(int userid,byte[] ids,int nCount) {
        
        if (userid == this.m_meID) {
        
            System.arraycopy(ids, 0, this.m_paiMeStand, 0, nCount);
            this.m_nMeStand = (byte)nCount;
            this.m_nRivalStand = (byte)nCount;
            this.m_iLeftPais -= this.m_nMeStand;
            this.m_iLeftPais -= this.m_nRivalStand;
            this.sortPai();
        }
        else {
        
            System.arraycopy(ids, 0, this.m_paiRivalStand, 0, nCount);
            this.m_nRivalStand = (byte)nCount;
        }
        
    }  
    
    /**
     * Starts the local turn when the id matches. If the packet offered any operation, the buttons
     * show and the clock starts. Otherwise the client asks for a tile at once and waits in
     * PS_WAITPAI. Turn packets for the rival change nothing.
     */
    private void recvTurn(int userid) { 
        
        if (userid == this.m_meID) {
            
            this.m_bTurn = true;
            
            if (this.canOp()) {
                
                this.m_psMe = PS_WAITOP;
                this.m_bShowOP = true;
                this.m_nStartTime = Share.getTime();
            }
            else {
                
                m_bShowOP = false;
                this.reqPai();
                this.m_psMe = PS_WAITPAI;
                this.m_nStartTime = Share.getTime();
            }
        }               
    }
    
    /**
     * Applies a draw; each draw takes one tile from the wall. A local draw is appended as the last
     * hand entry, recorded as m_paiMeHot and selected.
     */
    private void recvCatch(int userid,byte pai) {
        
        this.m_iLeftPais--;
        
        if (userid == this.m_meID) {
            
            this.m_paiMeHot = pai;
            this.m_paiMeStand[this.m_nMeStand++] = pai;
            this.m_iCurSel = this.m_nMeStand;
            
            // autoPlay requested this tile after the clock ran out, so it goes straight to the
            // pool and the turn ends.
            if (this.m_psMe == PS_TIMEOUT) {
                
                this.pushPool(0, this.m_paiMeHot);
                this.chuPai(0, pai);
                
                this.m_bTurn = false;
                this.m_psMe = PS_TURN;
                this.m_nStartTime = Share.getTime();
            }
            else {
                
                this.m_psMe = PS_WAITOP;
                m_bShowOP = false;
                
                // A ting hand may only win or throw the drawn tile. The buttons show only when hu
                // is offered; otherwise the tile is thrown at once.
                if (this.m_bMeTing) {
                    
                    if (this.canTingHu())
                        this.m_bShowOP = true;
                    else {
                        
                        this.pushPool(0, this.m_paiMeHot);
                        this.chuPaiByIndex(this.m_nMeStand - 1);
                        
                        this.m_paiMeHot = 0;
                        
                        this.m_bTurn = false;
                        this.m_psMe = PS_TURN;
                        this.m_nStartTime = Share.getTime();
                    }
                }
                else {
                    
                    // Otherwise the buttons show when any operation is offered; with none offered,
                    // the player picks a discard.
                    if (this.canGangTingHu())
                        this.m_bShowOP = true;
                }
                
            }
        }
        else {
            
            // The rival's draw is appended too, and becomes the tile drawRivalHot shows apart.
            this.m_paiRivalHot = pai;
            this.m_paiRivalStand[this.m_nRivalStand++] = pai;
        }        
    }
    /**
     * Rival's discard: removes it from the rival's hand and puts it in the rival's pool.
     */
    private void recvThrow(int userid,byte pai) {

        if (userid != this.m_meID) {

            // The rival's hand contents are not searched; only its count drops and its drawn
            // marker clears.
            this.chuPai(1, pai);
            this.pushPool(1, pai);
        }     
    }
    
    /**
     * Records a rival chi of p1, p2 and p3. The claimed tile is the local player's newest discard,
     * so it leaves the local pool. Two tiles leave the rival's hidden hand, and m_paiRivalHot is
     * set to the marker 1 so one back is shown apart. Example: 13 hidden tiles become 11, drawn as
     * 10 plus 1.
     */
    private void recvChi(byte p1,byte p2,byte p3) {
        
        this.m_mkRivaltype[this.m_nRivalFall] = KE_CHI;
        this.m_mkRivalone[this.m_nRivalFall] = p1;
        this.m_mkRivaltwo[this.m_nRivalFall] = p2;
        this.m_mkRivalthr[this.m_nRivalFall] = p3;
        this.m_nRivalFall++;
        
        this.popPool(0);
        this.m_nRivalStand-=2;
        
        this.m_paiRivalHot = 1;
    }
    
    /**
     * Claims the rival's newest discard as a peng. The hand is counted, two copies are removed
     * from the counts and the hand is rebuilt. The last tile of the rebuilt hand then becomes
     * m_paiMeHot, so the hand plays as one holding a drawn tile. Example: 13 tiles with two of
     * code 15 and a rival 15 leave 11 tiles plus the meld, and one of the 11 must be thrown.
     */
    private void pengPai() {
        
        byte pai = this.popPool(1);

        // Count first, so the two copies are taken from the table rather than searched for in the
        // hand.
        this.M1toM2();
        
        this.m_mkMetype[this.m_nMeFall] = KE_PENG;
        this.m_mkMeone[this.m_nMeFall] = pai;
        this.m_nMeFall++;

        this.m_paiModel2[pai] -= 2;
        this.M2toM1();
        
        this.m_paiMeHot = this.m_paiMeStand[this.m_nMeStand - 1];
        this.m_iCurSel = this.m_nMeStand;
        
        this.reqPeng(pai);
    }
    
    /**
     * Records a rival peng of pai. The tile leaves the local pool, two tiles leave the rival's
     * hidden hand, and the rival is marked as holding a tile to throw.
     */
    private void recvPeng(byte pai) {
        
        this.m_mkRivaltype[this.m_nRivalFall] = KE_PENG;
        this.m_mkRivalone[this.m_nRivalFall] = pai;
        this.m_mkRivaltwo[this.m_nRivalFall] = pai;
        this.m_mkRivalthr[this.m_nRivalFall] = pai;
        this.m_nRivalFall++;
        
        this.popPool(0);
        this.m_nRivalStand-=2;
        
        this.m_paiRivalHot = 1;
    }
    
    /**
     * Records a rival gang of pai in one of three ways. If the rival already has a peng of pai,
     * that meld becomes an exposed gang and one hidden tile is used. Else, if pai is the local
     * player's newest discard, it is claimed into a new exposed gang with three hidden tiles.
     * Otherwise it is a concealed gang of four hidden tiles.
     */
    private void recvGang(byte pai) {
        
        int index = -1;
        for (int i = 0; i < this.m_nRivalFall; i++) {               
            if (this.m_mkRivaltype[i] == KE_PENG &&
            this.m_mkRivalone[i] == pai) {

                index = i;
                break;
            }
        }

        if (index >= 0) {
            
            this.m_mkRivaltype[index] = KE_MINGANG;
            this.m_nRivalStand--;
        }
        else {
            
            if (this.lastPoolPai(0) == pai) {
                
                this.m_mkRivaltype[this.m_nRivalFall] = KE_MINGANG;
                this.m_mkRivalone[this.m_nRivalFall] = pai;
                this.m_mkRivaltwo[this.m_nRivalFall] = pai;
                this.m_mkRivalthr[this.m_nRivalFall] = pai;
                this.m_nRivalFall++;
                            
                this.popPool(0);
                this.m_nRivalStand-=3;
            }
            else {
           
                this.m_mkRivaltype[this.m_nRivalFall] = KE_ANGANG;
                this.m_mkRivalone[this.m_nRivalFall] = pai;
                this.m_mkRivaltwo[this.m_nRivalFall] = pai;
                this.m_mkRivalthr[this.m_nRivalFall] = pai;
                this.m_nRivalFall++;
                m_nRivalStand-=4;
            }
        }
    }
    
    /**
     * Marks the local hand as ting; from then on, draws are thrown automatically unless hu is
     * offered. For the rival it only sets the badge.
     */
    private void recvTing(int userid) {
        
        if (userid == this.m_meID) {
            
            this.m_bMeTing = true;
        }
        else {
            
            this.m_lastop = MAHJONG_TING;
        }
    }
    
    /**
     * Parses a win packet in this order: id at 0, a skipped byte at 5, the winning hand's count
     * and tiles, the score count, a length-prefixed score text, three totals, two player records
     * (id, money, experience, level), the rival's hand count and tiles, and a short item id. The
     * status is set before parsing, so an early return on a bad count still ends the round.
     */
    private void recvHu(byte[] _byte,int len) {
        
        int userid = MainCanvas.readInt(_byte, 0);

        if (userid == this.m_meID) {
            this.m_msStatus = MS_WIN;
        }
        else {
            this.m_lastop = MAHJONG_HU;
            this.m_msStatus = MS_LOSS;
        }
        
        // Offset 6: past the id, the command byte and one more byte.
        int offset = 4 + 1 + 1;

        byte pais=_byte[offset++];
        // The count is checked against both destination arrays and against the packet length
        // before anything is copied.
        if (pais < 0 || pais > this.m_HuPais.length || pais > this.m_paiRivalStand.length
                || offset + pais > _byte.length)
            return;
        System.arraycopy(_byte, offset, this.m_HuPais, 0, pais);
        // When the rival won, its winning hand also replaces the rival's hand so it can be shown
        // face up.
        if (userid != this.m_meID) {
            System.arraycopy(_byte, offset, this.m_paiRivalStand, 0, pais);
            this.m_nRivalStand=pais;
        }
        
        offset+=pais;
        this.m_fannum = _byte[offset++];
        
        // Score text is a 2-byte length read by readShort, followed by that many bytes for
        // readString.
        int fanLen = MainCanvas.readShort(_byte, offset);
        offset += 2;
        
        String fanText = MainCanvas.readString(_byte, offset, fanLen);
        offset += fanLen;

        // getFans depends on m_fannum, which is read just above.
        getFans(fanText);
        
        this.m_nTotalFan = MainCanvas.readInt(_byte, offset);
        offset += 4;
        
        m_nTotalCount = MainCanvas.readInt(_byte, offset);
        offset += 4;
        
        m_nTotalMoney = MainCanvas.readInt(_byte, offset);
        offset += 4;

        int id = MainCanvas.readInt(_byte, offset);
        offset += 4;
        int money = MainCanvas.readInt(_byte, offset);
        offset += 4;
        int experience = MainCanvas.readInt(_byte, offset);
        offset += 4;
        byte level = _byte[offset++];
        // Each of the two records updates one player through setUser, in the order the packet
        // gives them.
        this.m_parent.setUser(id, 2, money, experience, level);
        id = MainCanvas.readInt(_byte, offset);
        offset += 4;
        money = MainCanvas.readInt(_byte, offset);
        offset += 4;
        experience = MainCanvas.readInt(_byte, offset);
        offset += 4;
        level = _byte[offset++];       
        this.m_parent.setUser(id, 2, money, experience, level);
        byte rivalpais=_byte[offset++];
        if (rivalpais < 0 || rivalpais > this.m_paiRivalStand.length || offset + rivalpais > _byte.length)
            return;
        // When the local player won, this trailing hand fills in the rival's tiles. When the rival
        // won, its hand was already set above and this one is skipped.
        if(userid == this.m_meID){
            System.arraycopy(_byte, offset, this.m_paiRivalStand, 0, rivalpais);
            m_nRivalStand=rivalpais;
        }
        offset+=rivalpais;     
        // The item id ends the packet and is returned by getToolid.
        this.m_toolid=MainCanvas.readShort(_byte, offset);

    }
    
    /**
     * Drawn game: shows the rival's hand and clears the totals.
     */
    private void recvLiuJu(byte[] _byte,int len){
        
        // The tile count directly follows the command byte. A count that fails the checks leaves
        // the rival's hand as it was, but the totals are cleared either way.
        int offset=4+1;
        
        byte rivalpais=_byte[offset++];
        if (rivalpais >= 0 && rivalpais <= this.m_paiRivalStand.length && offset + rivalpais <= _byte.length) {
            System.arraycopy(_byte, offset, this.m_paiRivalStand, 0, rivalpais);
            m_nRivalStand=rivalpais;
        }
       
        this.m_nTotalCount =0;
        this.m_nTotalFan = 0;
        this.m_nTotalMoney =0;
    }
    
    /**
     * Builds the leave notice in m_leaveNick: the rival's nickname if the id is player 0, a fixed
     * word for the local player, or else a fixed placeholder name, each followed by the same
     * suffix.
     */
    public void recvLeavegame(byte[] _byte,int len) {
        
        int userid = MainCanvas.readInt(_byte, 0);
        this.m_parent.m_leaveNick=null;
        if (m_parent.m_player[0]!=null && userid == this.m_parent.m_player[0].m_id){        
            this.m_parent.m_leaveNick=m_parent.m_player[0].m_nick;
        }
        else if (userid == this.m_parent.m_uiMe.m_id){              
            this.m_parent.m_leaveNick="你";
        }else{
            this.m_parent.m_leaveNick="happy玩家";
        }

        this.m_parent.m_leaveNick+="离开";
    }

    /**
     * Restores a round in progress. The packet holds two player records, then the id whose turn it
     * is. Each record is an id, a hand count and tiles, a meld count with four bytes per meld
     * (type and three tiles), a pool count and tiles, the drawn tile, and a ting byte. A count
     * that fails its check stops parsing at that point.
     */
    public void recvLastGameData(byte[] _byte,int len) {
        
        int offset = 0;
        byte meStandNum = 0;
        
        for (int n = 0; n < 2; n++) {
            
            int userid = MainCanvas.readInt(_byte, offset);
            offset += 4;
            
            byte standNum = _byte[offset++];
            if (standNum < 0 || standNum > this.m_paiMeStand.length || standNum > this.m_paiRivalStand.length
                    || offset + standNum > _byte.length)
                return;
            byte[] stand = new byte[standNum];
            for (int i = 0; i < standNum; i++)
                stand[i] = _byte[offset++];
            
            byte fallNum = _byte[offset++];
            // Melds are written after those already recorded, and the check keeps base plus count
            // within the 4-slot arrays.
            int fallBase = (userid == this.m_meID) ? this.m_nMeFall : this.m_nRivalFall;
            if (fallNum < 0 || fallBase + fallNum > this.m_mkMetype.length
                    || fallBase + fallNum > this.m_mkRivaltype.length
                    || offset + fallNum * 4 > _byte.length)
                return;
            for (int i = 0; i < fallNum; i++) {
                
                byte type = _byte[offset++];
                if (userid == this.m_meID) {
                    
                    this.m_mkMetype[this.m_nMeFall] = type;
                    this.m_mkMeone[this.m_nMeFall] = _byte[offset++];
                    this.m_mkMetwo[this.m_nMeFall] = _byte[offset++];
                    this.m_mkMethr[this.m_nMeFall] = _byte[offset++];
                    this.m_nMeFall++;
                }
                else {
                    
                    this.m_mkRivaltype[this.m_nRivalFall] = type;
                    this.m_mkRivalone[this.m_nRivalFall] = _byte[offset++];
                    this.m_mkRivaltwo[this.m_nRivalFall] = _byte[offset++];
                    this.m_mkRivalthr[this.m_nRivalFall] = _byte[offset++];
                    this.m_nRivalFall++;
                }
            }
            
            byte poolNum = _byte[offset++];
            // The + 2 covers the drawn-tile and ting bytes that follow the pool.
            if (poolNum < 0 || poolNum > this.m_paiMePool.length || poolNum > this.m_paiRivalPool.length
                    || offset + poolNum + 2 > _byte.length)
                return;
            byte[] pool = new byte[poolNum];
            for (int i = 0; i < poolNum; i++)
                pool[i] = _byte[offset++];
            
            byte hot = _byte[offset++];
            byte ting = _byte[offset++];
            
            if (userid == this.m_meID) {
                
                System.arraycopy(stand, 0, this.m_paiMeStand, 0, standNum);
                this.m_nMeStand = standNum;
                meStandNum = standNum;
                this.m_nMeFall = fallNum;
                this.m_nMePool = poolNum;
                System.arraycopy(pool, 0, this.m_paiMePool, 0, poolNum);
                this.m_paiMeHot = hot;
                if (ting == 1)
                    this.m_bMeTing = true;
                else
                    this.m_bMeTing = false;
            }
            else {
                
                System.arraycopy(stand, 0, this.m_paiRivalStand, 0, standNum);
                this.m_nRivalStand = standNum;
                this.m_nRivalFall = fallNum;
                this.m_nRivalPool = poolNum;
                System.arraycopy(pool, 0, this.m_paiRivalPool, 0, poolNum);
                this.m_paiRivalHot = hot;
            }
        }
        
        // Both restored hands come out of the wall count, as in a deal.
        this.m_iLeftPais -= this.m_nMeStand;
        this.m_iLeftPais -= this.m_nRivalStand;
        
        int turnId = MainCanvas.readInt(_byte, offset);
        
        if (turnId == this.m_meID) {
            
            this.m_bTurn = true;
            
            // An offered operation shows the buttons at once, as in recvTurn.
            if (this.canOp()) {
                
                this.sortPai();
                this.m_psMe = PS_WAITOP;
                this.m_bShowOP = true;
                this.m_nStartTime = Share.getTime();
            }
            else {
                
                this.m_bShowOP = false;
                System.out.println("m_paiMeHot:" + (int) this.m_paiMeHot);
                
                // With a drawn tile held, the restored hand may have it inside the sorted part, so
                // one copy is moved to the end, where drawMeHot and the discard code expect it.
                if (this.m_paiMeHot != 0) {
                    
                    // move one copy of the drawn tile to the end of the hand
                    boolean removed = false;
                    byte[] rest = new byte[meStandNum];
                    int k = 0;
                    for (int i = 0; i < meStandNum; i++) {
                        
                        if (this.m_paiMeStand[i] == this.m_paiMeHot && !removed)
                            removed = true;
                        else
                            rest[k++] = this.m_paiMeStand[i];
                    }
                    System.arraycopy(rest, 0, this.m_paiMeStand, 0, meStandNum);
                    this.m_paiMeStand[k] = this.m_paiMeHot;
                    this.m_iCurSel = k + 1;
                    // While m_paiMeHot is set, sortPai counts only the first m_nMeStand - 1
                    // entries, so it sorts the other tiles and leaves the count one short; the
                    // increment restores it. Example: 14 tiles with the drawn 23 inside become 13
                    // sorted tiles plus 23 at index 13, and m_nMeStand goes from 13 back to 14.
                    this.sortPai();
                    this.m_nMeStand++;
                    
                    // The rest follows recvCatch for a tile that has just been drawn.
                    if (this.m_psMe == PS_TIMEOUT) {
                        
                        this.pushPool(0, this.m_paiMeHot);
                        this.chuPai(0, this.m_paiMeHot);
                        this.m_paiMeHot = 0;
                        this.m_bTurn = false;
                        this.m_psMe = PS_TURN;
                    }
                    else {
                        
                        this.m_psMe = PS_WAITOP;
                        this.m_bShowOP = false;
                        
                        if (this.m_bMeTing) {
                            
                            if (this.canTingHu())
                                this.m_bShowOP = true;
                            else {
                                
                                this.pushPool(0, this.m_paiMeHot);
                                this.chuPaiByIndex(this.m_nMeStand - 1);
                                this.m_paiMeHot = 0;
                                this.m_bTurn = false;
                                this.m_psMe = PS_TURN;
                            }
                        }
                        else if (this.canGangTingHu())
                            this.m_bShowOP = true;
                    }
                }
                else if (!this.canGangTingHu() && !this.canOp()) {
                    
                    // No drawn tile and nothing offered: ask for a tile, as recvTurn does.
                    this.reqPai();
                    this.m_psMe = PS_WAITPAI;
                }
                else {
                    
                    this.m_bShowOP = true;
                }
                
                // Every branch of the local-turn case restarts the decision clock.
                this.m_nStartTime = Share.getTime();
            }
        }
    }
    
    /**
     * Touch down. On the waiting screen it goes to the parent's waiting view; during play it goes
     * to show in hit-test mode with bhandle true, which marks a press or drag rather than a
     * release.
     */
    public void pointPressed(int x,int y)
    {
        if (this.m_parent.m_firstgame) {
         this.m_parent.drawYxdengdai(null, x, y, true);
     }
     else if (this.m_mahjongStatus != MAHJONG_OVER)
            this.show(null, x, y, true);
    }
    
    /**
     * Drag: routed like a press, so a dragged tile follows the finger through the bhandle true
     * path.
     */
    public void pointMoved(int x,int y)
    {
        if (this.m_parent.m_firstgame) {
        
        }
        else if (this.m_mahjongStatus != MAHJONG_OVER)
            this.show(null, x, y,true);
    }

    /**
     * Touch up. bhandle false is the case in which buttons and discards act; once the round is
     * over, releases go to the result screen.
     */
    public void pointReleased(int x,int y)
    {
        if (this.m_parent.m_firstgame) {
            
            this.m_parent.drawYxdengdai(null, x, y, false);
        }
        else if (this.m_mahjongStatus == MAHJONG_OVER)
            this.showMahjongover(null, x, y,false);
        else
            this.show(null, x, y,false);
    }
    
    /**
     * Dispatches the key bits in m_parent.m_key_push. The checks form an else-if chain, so each
     * call handles only the first matching bit in this order. On the waiting screen only 0x40000
     * acts, and after the round ends handleMahjongover takes over.
     */
    public void handleKey()
    {
        
        if (m_parent.m_firstgame) {
        
            if ((this.m_parent.m_key_push & 0x40000) != 0) {
                //站起
                m_parent.standUp();
            }
            return ;
        }
        
        if (this.m_mahjongStatus == MAHJONG_OVER) {
            
            this.handleMahjongover();
            return ;
        }
        
        // 0x1000 and 0x8000 move the in-game menu cursor through its six entries, 0 to 5, wrapping
        // at both ends.
        if ((this.m_parent.m_key_push & 0x1000) != 0) {
            
            if (this.m_parent.m_bshowmenu) {
                if (this.m_parent.m_cursel > 0)
                    this.m_parent.m_cursel--;
                else
                    this.m_parent.m_cursel = 5;
            }
        }
        else if ((this.m_parent.m_key_push & 0x8000) != 0) {
            
            if (this.m_parent.m_bshowmenu) {
                if (this.m_parent.m_cursel < 5)
                    this.m_parent.m_cursel++;
                else
                    this.m_parent.m_cursel = 0;
            }
        }
        else if ((this.m_parent.m_key_push & 0x2000) != 0 || (this.m_parent.m_key_push & 0x10) != 0) {
            
            // With a prompt open, left and right flip m_promptsel between 0 and 1; otherwise they
            // move the table selection.
            if (this.m_parent.m_bPrompt)
                this.m_promptsel = (byte)(1 - this.m_promptsel);
            else {
                this.left();
            }
        }
        else if ((this.m_parent.m_key_push & 0x4000) != 0 || (this.m_parent.m_key_push & 0x40) != 0) {
            
            if (this.m_parent.m_bPrompt)
                this.m_promptsel = (byte)(1 - this.m_promptsel);
            else {
                this.right();
            }
        }
        else if ((this.m_parent.m_key_push & 0x400) != 0) {
            
            // 0x400 opens the mailbox and records the table as the screen to return to.
            m_parent.m_firstdraw = true;
            m_parent.m_prevstatus3 = Constvar.GAME_MAHJONG;
            MainCanvas.m_status = Constvar.GAME_MAILBOX;
            m_parent.m_showfrom = 0;
            m_parent.m_cursel = 0;
        }
        else if ((this.m_parent.m_key_push & 0x20000) != 0) {
            // 0x20000 first confirms an open prompt: a quit prompt sends reqEscapegame and returns
            // to the room, and an escape prompt just returns. With no prompt it opens the menu or
            // runs the highlighted entry, but does nothing when m_bmatch is set.
            if (this.m_parent.m_bPrompt) {
                if (m_parent.m_iPrompt == Constvar.PROMPT_QUIT_GAME) {
                    m_parent.m_sendcmd.reqEscapegame();
                    m_parent.returnGameroom();
                }
                else if (m_parent.m_iPrompt == Constvar.PROMPT_ESCAPE_GAME)
                    m_parent.returnGameroom();
                m_parent.m_bPrompt = false;
            }
            else if (!m_parent.m_bmatch) {
                if (m_parent.m_bshowmenu) {
                    // Menu entries: 0 phrase screen; 1 chat unless banned; 2 item use when the
                    // room allows it and checkGuest passes; 3 reqUserinfo for the rival unless it
                    // is a guest; 4 mailbox; 5 reqAddhot for the rival. Failed checks close the
                    // menu and may open a prompt.
                    switch (m_parent.m_cursel) {
                        case 0:
                            m_parent.m_prevstatus = Constvar.GAME_MAHJONG;
                            MainCanvas.m_status = Constvar.GAME_GAME_PHRASE;
                            m_parent.m_cursel = 0;
                            m_parent.m_showfrom = 0;
                            break;
                        case 1:
                            if (m_parent.checkBan()) {
                                m_parent.m_bPrompt = true;
                                m_parent.m_iPrompt = Constvar.PROMPT_BE_BANNED;
                                break;
                            }
                            m_parent.m_prevstatus = Constvar.GAME_MAHJONG;
                            MainCanvas.m_status = Constvar.GAME_GAMECHAT;
                            m_parent.m_inputform = new InputForm(m_parent, MainCanvas.m_status);
                            break;
                        case 2:
                            if (m_parent.findGameHall(2).m_rooms[m_parent.m_gameroom].m_useitem == 0) {
                                m_parent.m_bPrompt = true;
                                m_parent.m_iPrompt = Constvar.PROMPT_CANNOT_USEITEM;
                                m_parent.m_bshowmenu = false;
                                return;
                            }
                            if(!m_parent.checkGuest()){
                                m_parent.m_bshowmenu=false;
                                return ;
                            }
                            m_parent.m_prevstatus = Constvar.GAME_MAHJONG;
                            m_parent.m_gameitem = true;
                            MainCanvas.m_status = Constvar.GAME_USEITEM;
                            m_parent.m_userid = m_parent.m_player[0].m_id;
                            m_parent.m_cursel = 0;
                            m_parent.m_showfrom = 0;
                            break;
                        case 3:
                            if(m_parent.isGuest(m_parent.m_player[0].m_id)){
                                m_parent.m_bPrompt = true;
                                m_parent.m_iPrompt = Constvar.PROMPT_IS_GUEST;
                                m_parent.m_bshowmenu=false;
                                return ;
                            }
                            m_parent.m_prevstatus = Constvar.GAME_MAHJONG;
                            m_parent.m_sendcmd.reqUserinfo(m_parent.m_player[0].m_id);
                            break;
                        case 4:
                            if (!m_parent.checkGuest()) {
                                m_parent.m_bshowmenu = false;
                                return;
                            }
                            m_parent.m_firstdraw = true;
                            m_parent.m_prevstatus3 = Constvar.GAME_MAHJONG;
                            MainCanvas.m_status = Constvar.GAME_MAILBOX;
                            m_parent.m_showfrom = 0;
                            m_parent.m_cursel = 0;
                            break;
                        case 5:
                            if(m_parent.isGuest(m_parent.m_player[0].m_id)){
                                m_parent.m_bPrompt = true;
                                m_parent.m_iPrompt = Constvar.PROMPT_ADDHOT_GUEST;
                                m_parent.m_bshowmenu=false;
                                return ;
                            }
                            if(!m_parent.checkGuest()){
                                m_parent.m_bshowmenu=false;
                                return ;
                            }
                            m_parent.m_sendcmd.reqAddhot(m_parent.m_player[0].m_id);
                            break;

                        default:
                            break;
                    }
                    // The menu closes after any entry that did not return early, including the
                    // banned case, which has opened a prompt.
                    m_parent.m_bshowmenu = false;

                } else {
                    m_parent.m_bshowmenu = true;
                    m_parent.m_cursel = 0;
                }
            }
        }
        else if ((this.m_parent.m_key_push & 0x10000) != 0 || (this.m_parent.m_key_push & 0x20) != 0) {
            
            // Select keys 0x10000 and 0x20 run the same menu entries when the menu is open, or
            // otherwise play through act(); an open prompt blocks them.
            if (this.m_parent.m_firstgame)
                this.m_parent.m_firstgame = false;
            else if (!this.m_parent.m_bPrompt) {
                if (m_parent.m_bshowmenu) {
                    switch (m_parent.m_cursel) {
                        case 0:
                            m_parent.m_prevstatus = Constvar.GAME_MAHJONG;
                            MainCanvas.m_status = Constvar.GAME_GAME_PHRASE;
                            m_parent.m_cursel = 0;
                            m_parent.m_showfrom = 0;
                            break;
                        case 1:
                            if (m_parent.checkBan()) {
                                m_parent.m_bPrompt = true;
                                m_parent.m_iPrompt = Constvar.PROMPT_BE_BANNED;
                                break;
                            }
                            m_parent.m_prevstatus = Constvar.GAME_MAHJONG;
                            MainCanvas.m_status = Constvar.GAME_GAMECHAT;
                            m_parent.m_inputform = new InputForm(m_parent, MainCanvas.m_status);
                            break;
                        case 2:
                            if (m_parent.findGameHall(2).m_rooms[m_parent.m_gameroom].m_useitem == 0) {
                                m_parent.m_bPrompt = true;
                                m_parent.m_iPrompt = Constvar.PROMPT_CANNOT_USEITEM;
                                m_parent.m_bshowmenu = false;
                                return;
                            }
                            if(!m_parent.checkGuest()){
                                m_parent.m_bshowmenu=false;
                                return ;
                            }
                            m_parent.m_prevstatus = Constvar.GAME_MAHJONG;
                            m_parent.m_gameitem = true;
                            MainCanvas.m_status = Constvar.GAME_USEITEM;
                            m_parent.m_userid = m_parent.m_player[0].m_id;
                            m_parent.m_cursel = 0;
                            m_parent.m_showfrom = 0;
                            break;
                        case 3:
                            if(m_parent.isGuest(m_parent.m_player[0].m_id)){
                                m_parent.m_bPrompt = true;
                                m_parent.m_iPrompt = Constvar.PROMPT_IS_GUEST;
                                m_parent.m_bshowmenu=false;
                                return ;
                            }
                            m_parent.m_prevstatus = Constvar.GAME_MAHJONG;
                            m_parent.m_sendcmd.reqUserinfo(m_parent.m_player[0].m_id);
                            break;
                        case 4:
                            if (!m_parent.checkGuest()) {
                                m_parent.m_bshowmenu = false;
                                return;
                            }
                            m_parent.m_firstdraw = true;
                            m_parent.m_prevstatus3 = Constvar.GAME_MAHJONG;
                            MainCanvas.m_status = Constvar.GAME_MAILBOX;
                            m_parent.m_showfrom = 0;
                            m_parent.m_cursel = 0;
                            break;
                        case 5:
                            if(m_parent.isGuest(m_parent.m_player[0].m_id)){
                                m_parent.m_bPrompt = true;
                                m_parent.m_iPrompt = Constvar.PROMPT_ADDHOT_GUEST;
                                m_parent.m_bshowmenu=false;
                                return ;
                            }
                            if(!m_parent.checkGuest()){
                                m_parent.m_bshowmenu=false;
                                return ;
                            }
                            m_parent.m_sendcmd.reqAddhot(m_parent.m_player[0].m_id);
                            break;

                        default:
                            break;
                    }
                    m_parent.m_bshowmenu = false;
                }
                else {
                    //打牌
                    this.act();
                }
            }
        }
        else if ((this.m_parent.m_key_push & 2) != 0) {
            // Hotkeys for the six buttons in czOp order; act(int) ignores a key whose button is
            // not enabled.
            this.act(0);
        }
        else if ((this.m_parent.m_key_push & 4) != 0) {
            this.act(1);
        }
        else if ((this.m_parent.m_key_push & 8) != 0) {
            this.act(2);
        }
        else if ((this.m_parent.m_key_push & 0x80) != 0) {
            this.act(3);
        }
        else if ((this.m_parent.m_key_push & 0x100) != 0) {
            this.act(4);
        }
        else if ((this.m_parent.m_key_push & 1) != 0) {
            this.act(5);
        }
        else if ((this.m_parent.m_key_push & 0x40000) != 0) {
            
            // Back key clears, in order: an open prompt (returning to the room for the escape
            // prompt), the menu, or the buttons and candidate list through cancel.
            if (this.m_parent.m_firstgame)
                this.m_parent.m_firstgame = false;
            
            else if (this.m_parent.m_bPrompt) {	
                    if (m_parent.m_iPrompt==Constvar.PROMPT_ESCAPE_GAME)
                        m_parent.returnGameroom();
                
                this.m_parent.m_bPrompt = false;
            }
            else if (this.m_parent.m_bshowmenu) {
                this.m_parent.m_bshowmenu = false;
            }
            else
                this.cancel();
        }
        else if ((m_parent.m_key_push & 0x800) != 0) {
            m_parent.m_bsound = !m_parent.m_bsound;//声音
        }
        
    }
    
    /**
     * Discard button. Given a Canvas, it draws the top row of imgChupai at (x, y). Without one, it
     * returns true when a release (bhandle false) at (x2, y2) falls inside the button.
     */
    boolean drawChupai(Canvas pCanvas,int x,int y,int x2,int y2,boolean bhandle)
    {
        boolean rev = false;
        if(pCanvas != null)
            Share.drawImage(pCanvas , imgChupai, 0 , 0 ,  Doudz.BUTTON0_W,  Doudz.BUTTON0_H,x , y );			
        else {
            
            if(Share.isInRect(x , y ,  Doudz.BUTTON0_W,  Doudz.BUTTON0_H,x2,y2, 1, 1) && bhandle ==false){     
                rev = true;
            }
        }
        return rev;
        
    }
    
    /**
     * Confirm and next buttons for choosing among several chi or gang candidates, plus arrows over
     * the hand tiles of the current candidate. The two buttons sit side by side above the hand,
     * BUTTON0_W apart. A release on confirm finishes the pending operation with row m_iCurSel; a
     * release on next advances m_iCurSel, wrapping to 0 after the last candidate.
     */
    private void drawSelector(Canvas pCanvas,int x,int y,boolean bhandle) {
        
        // If init's image is absent, imgChupai is loaded here from another path.
        if(imgChupai==null){
            imgChupai=Share.loadImg("/doudizhu/chupai.png");
        }

        int cx = MainCanvas.SCREEN_WIDTH / 2 - imgChupai.getWidth()/2;
        int cy = MainCanvas.SCREEN_HEIGHT - PAI_HEIGHT - Doudz.BUTTON0_H - 20;
        int cx1=cx+Doudz.BUTTON0_W;
        // x of the first hand tile: three tile widths past each meld, plus the 2-pixel gap added
        // when melds exist, the same as drawMePai.
        int cx2=LEFT_OFFSET + m_nMeFall*PAI_WIDTH*3;
            if(pCanvas == null)
            {
                if(m_bPrepChi)
                {
                    if(Share.isInRect(cx , cy ,  Doudz.BUTTON0_W,  Doudz.BUTTON0_H,x,y, 1, 1)){
                       if (bhandle == false) {
                           m_bPrepChi = false;
                           
                           if (m_opSel == 0) {
                               
                               this.chiPai();
                           }
                           else if (m_opSel == 1) {
                               
                               this.pengPai();
                           }
                           else if (m_opSel == 2) {
                               
                               this.gangPai(this.m_paiMeStand[this.m_paiSelIndex[this.m_iCurSel][0] - 1]);
                               this.m_psMe = PS_WAITPAI;
                           }
                       }
                    }
                    else if(Share.isInRect(cx1 , cy ,  Doudz.BUTTON0_W,  Doudz.BUTTON0_H,x,y, 1, 1) && bhandle == false){
                        m_iCurSel ++;
                        if (m_iCurSel>this.m_nPaiSelNum-1){
                            m_iCurSel=0;
                        }
                    }
                }
            }
            else
            {
                if (m_nMeFall>0){
                    cx2+=2;
                }
                if(m_bPrepChi)
                {
                    Share.drawImage(pCanvas , imgChupai, 0 , 0 ,  Doudz.BUTTON0_W,  Doudz.BUTTON0_H,cx , cy );
                    Share.drawImage(pCanvas , imgChupai, 0 ,  Doudz.BUTTON0_H ,  Doudz.BUTTON0_W,  Doudz.BUTTON0_H,cx1 , cy );
                    for(int i =  0 ; i < 4;i++)
                    {
                        if(m_paiSelIndex[m_iCurSel][i] > 0)
                        {
                            // Positions are 1-based, and each arrow is centered over its tile just
                            // above the hand row. Example: position 3 with 30-pixel tiles and cx2
                            // = 10 puts the arrow at 70 plus half the spare width.
                            Share.drawImage(pCanvas , imgArr, (m_paiSelIndex[m_iCurSel][i]-1)*PAI_WIDTH + cx2 + (this.PAI_WIDTH-imgArr.getWidth())/2 , MainCanvas.SCREEN_HEIGHT-PAI_HEIGHT-20, 0);
                        }
                    }
                }
                else
                {
                    if(m_paiMeHot>0 && m_iCurSel == this.m_nMeStand){
                        cx2=LEFT_OFFSET+PAI_WIDTH*14;
                        if (m_nMeFall>0){
                            cx2+=2;
                        }
                    }
                }
            }
    }
    
    
     int getLeftPai(){
        return this.m_iLeftPais;
    }
     /**
      * Seconds left of THINKING_TIME, using integer division of the elapsed milliseconds; it goes
      * below 0 once time is out. Example: 10 500 ms elapsed gives 24 - 10 = 14.
      */
     int getLeftTime() {
        
        return (int)(this.THINKING_TIME - (Share.getTime() - this.m_nStartTime) / 1000);
    }
     boolean isDraw() {
        return this.m_msStatus == MS_DRAW;
    }
     boolean isBegin() {
        return this.m_msStatus == MS_BEGIN;
    }
     boolean isWin() {
        return this.m_msStatus == MS_WIN;
    }
     /**
      * True once the round has a result; handleCommand and autoPlay check it.
      */
     boolean isTurnOver() {
        return this.m_msStatus == MS_WIN || this.m_msStatus == MS_LOSS ||
        this.m_msStatus == MS_DRAW;
    }
     boolean isTurn() {
        return this.m_bTurn;
    }
     boolean isWaitOp() {
        return this.m_psMe == PS_WAITOP;
    }
     int getTotalFan() {
        
        return this.m_nTotalFan;
    }
     short getToolid() {
        return this.m_toolid;
    }
     int getTotalCount() {
        return this.m_nTotalCount;
    }
     public int getTotalGold() {
          
        return this.m_nTotalMoney;
    }
     public int getFanNum() {
        
        return this.m_fannum;
    }
     /**
      * Lists score entry names from index from, two per row and 80 pixels apart, with the total at
      * y + 100; it draws only after a win or a loss. It returns false when a row did not fit
      * within 80 pixels below y, telling handleMahjongover there is more to scroll. Example: with
      * a 20-pixel font, rows go at y, y + 21 and y + 42; the fourth, at y + 63, would end at y +
      * 83 and is cut.
      */
     public boolean postDraw(Canvas pCanvas,int x, int y,int from) {

        int level = 0;
        boolean rev = true;
        int cy = y;
        if ((this.m_msStatus == MS_WIN || this.m_msStatus == MS_LOSS)) {

            for (int i = from; i < this.m_fannum; i++) {

                if (cy + Share.FONTH > y+80) {

                    rev = false;
                    break;
                }

                // The column comes from the absolute index, so scrolling by 2 keeps each entry in
                // its column.
                Share.drawString(pCanvas, this.m_hufans[i], x + i % 2 * 80, cy, 20);

                level++;
                if (level == 2) {

                    level = 0;
                    cy += Share.FONTH + 1;
                }

            }

            Share.drawString(pCanvas, "总计：" + Integer.toString(this.m_nTotalFan) + "番", x, y+100, 20);
            return rev;
        }
        
        return true;
    }
     /**
      * Counts the hand into m_paiModel2 by tile code. While a drawn tile is held, the last entry
      * is left out, since that entry is the drawn tile kept apart.
      */
     private void M1toM2() {
        
        for (int i = 0; i < 38; i++)
            this.m_paiModel2[i] = 0;
        
        if (this.m_paiMeHot > 0) {
        
            for (int i = 0; i < this.m_nMeStand - 1; i++)
                this.m_paiModel2[this.m_paiMeStand[i]]++;
        }
        else {
            
            for (int i = 0; i < this.m_nMeStand; i++)
                this.m_paiModel2[this.m_paiMeStand[i]]++;
        }
    }
     /**
      * Sorts the hand with a count-table round trip. While m_paiMeHot is set, the last entry is
      * left out, so m_nMeStand ends one lower and the drawn tile stays in the slot just past the
      * sorted part.
      */
     private void sortPai() {
        
        this.M1toM2();
        this.M2toM1();
    }
     /**
      * Rewrites the hand in ascending code order from the counts and resets m_nMeStand to their
      * total. The guard stops writing after 14 tiles, the array's length.
      */
     private void M2toM1() {
                
        this.m_nMeStand = 0;
        for (int i = 0; i < 38; i++) {
            
            for (int j = 0; j < this.m_paiModel2[i]; j++) {
            
                if (this.m_nMeStand > PAINUM)
                    return ;
               
                this.m_paiMeStand[this.m_nMeStand++] = (byte)i;
            }
        }
    }     
     /**
      * Returns the 1-based position of the first copy of pai in the hand, or 0 when absent; this
      * matches the numbering of m_iCurSel and m_paiSelIndex.
      */
     private int getPaiIndex(byte pai) {
        
        for (int i  = 0; i < this.m_nMeStand; i++) {
            
            if (this.m_paiMeStand[i] == pai) {
                
                return i + 1;
            }
        }
        
        return 0;
    }
     /**
      * Lists the ways the hand can chi the rival's newest discard into m_paiSelIndex and returns
      * how many. Taking the rank as the code's units digit, it tries the two tiles below, one on
      * each side, and the two above, each only where ranks stay within 1 to 9. Example: discard 15
      * with 13, 14 and 16 in hand gives two rows (14 with 13, 14 with 16) as hand positions and
      * returns 2.
      */
     int countChi() {
        
        byte rival = this.lastPoolPai(1);
        byte number = (byte)(rival % 10);
        
        this.clearSelPais();
       
        int nSel = 0;
       
        if (number >= 3) {
           
            int m1 = this.searchPai((byte)(rival - 1));
            int m2 = this.searchPai((byte)(rival - 2));
           
            // searchPai returns counts, so both neighbours must be present; the row then stores
            // the positions of their first copies.
            if (m1 > 0 && m2 > 0) {
           
                this.m_paiSelIndex[0][0] = (byte)this.getPaiIndex((byte)(rival - 1));
                this.m_paiSelIndex[0][1] = (byte)this.getPaiIndex((byte)(rival - 2));

                nSel++;
            }
        }
       
        if (number >= 2 && number <= 8) {
       
            int m1 = this.searchPai((byte)(rival - 1));
            int p1 = this.searchPai((byte)(rival + 1));
            
            if (m1 > 0 && p1 > 0) {
                
                this.m_paiSelIndex[nSel][0] = (byte)this.getPaiIndex((byte)(rival - 1));
                this.m_paiSelIndex[nSel][1] = (byte)this.getPaiIndex((byte)(rival + 1));

                nSel++;               
            }
        }
       
        if (number <= 7) {
       
            int p1 = this.searchPai((byte)(rival + 1));
            int p2 = this.searchPai((byte)(rival + 2));
            
            if (p1 > 0 && p2 > 0) {
                
                this.m_paiSelIndex[nSel][0] = (byte)this.getPaiIndex((byte)(rival + 1));
                this.m_paiSelIndex[nSel][1] = (byte)this.getPaiIndex((byte)(rival + 2));

                nSel++;                
            }
        }
        
        return nSel;
    }
     /**
      * Makes the chi in row m_iCurSel. The two hand tiles are read before the hand is rebuilt,
      * because their positions change. The rival's newest discard is then popped, the two tiles
      * are removed by count, and the meld is recorded with the claimed tile first. As with peng,
      * the rebuilt hand's last tile becomes the one to throw, and reqChi(rival, p1, p2) is sent.
      * Exceptions are printed and swallowed.
      */
     private void chiPai() {
        
    	try {
    		
		    int index1 = this.m_paiSelIndex[this.m_iCurSel][0];
		    int index2 = this.m_paiSelIndex[this.m_iCurSel][1];
		    
		    byte p1 = this.m_paiMeStand[index1 - 1];
		    byte p2 = this.m_paiMeStand[index2 - 1];
		    byte rival = this.popPool(1);
		    
		    this.M1toM2();
		    
		    this.m_mkMetype[this.m_nMeFall] = KE_CHI;
		    this.m_mkMeone[this.m_nMeFall] = rival;
		    this.m_mkMetwo[this.m_nMeFall] = p1;
		    this.m_mkMethr[this.m_nMeFall] = p2;
		    this.m_nMeFall++;
		    
		    this.m_paiModel2[p1]--;
		    this.m_paiModel2[p2]--;
		    this.M2toM1();
		    
		    this.m_paiMeHot = this.m_paiMeStand[this.m_nMeStand - 1];
		    this.m_iCurSel = this.m_nMeStand;
		    
		    this.reqChi(rival, p1, p2);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
     /**
      * Empties the candidate table and its count before a new countChi or countGang.
      */
     private void clearSelPais() {
        
        this.m_nPaiSelNum = 0;
        
        for (int i = 0; i < 4; i++) {
            
            for (int j = 0; j < 4; j++)
                this.m_paiSelIndex[i][j] = 0;
        }
    }
     /**
      * Lists possible gangs into m_paiSelIndex and returns the count. Holding a drawn tile, it
      * offers each peng meld whose tile is in hand, plus each set of four equal tiles; a set of
      * four lists three positions when the drawn tile is the fourth copy, since that copy sits
      * apart at the end. Without a drawn tile, it offers only the rival's newest discard when
      * three copies are in hand, as three consecutive positions.
      */
     private int countGang() {
        
        this.clearSelPais(); 
        int nSel = 0;
        
        if (!this.canMo()) {
            
            for (int i = 0;  i < this.m_nMeFall; i++) {
            
                if (this.m_mkMetype[i] == KE_PENG) {
                    
                    if (this.searchPai(this.m_mkMeone[i]) > 0) {
                        
                        this.m_paiSelIndex[nSel][0] = (byte)this.getPaiIndex(this.m_mkMeone[i]);
                        nSel++;
                    }
                }
            }

            int i = 0;
            // The scan stops before the last entry, which is the drawn tile, and relies on the
            // rest being sorted so equal tiles are adjacent. Example: four 21s at indices 4 to 7
            // give positions 5, 6, 7 and 8.
            while (i < this.m_nMeStand - 1) {
                
                if (this.searchPai(this.m_paiMeStand[i]) == 4) {
            
                    if (this.m_paiMeHot == this.m_paiMeStand[i]) {
                                                
                        this.m_paiSelIndex[nSel][0] = this.m_paiMeStand[i];
                        this.m_paiSelIndex[nSel][0] = (byte)(i + 1);
                        this.m_paiSelIndex[nSel][1] = (byte)(i + 2);
                        this.m_paiSelIndex[nSel][2] = (byte)(i + 3);
                        
                        nSel++;
                    }
                    else {
                        
                        this.m_paiSelIndex[nSel][0] = (byte)(i + 1);
                        this.m_paiSelIndex[nSel][1] = (byte)(i + 2);
                        this.m_paiSelIndex[nSel][2] = (byte)(i + 3);
                        this.m_paiSelIndex[nSel][3] = (byte)(i + 4);

                        nSel++;
                    }
                    
                    i += 4;
                }
                else {
                    i++;
                }
            }
        }
        else {
            
            byte pai = this.lastPoolPai(1);
            if (this.searchPai(pai) == 3) {
                
                // Three copies in a sorted hand are adjacent, so the other two positions follow
                // the first.
                this.m_paiSelIndex[0][0] = (byte)this.getPaiIndex(pai);
                this.m_paiSelIndex[0][1] = (byte)(this.m_paiSelIndex[0][0] + 1);
                this.m_paiSelIndex[0][2] = (byte)(this.m_paiSelIndex[0][0] + 2);
                
                return 1;
            }
        }

        return nSel;
    }
     /**
      * Declares a gang of pai and sends reqGang. Holding a drawn tile, it counts that tile back
      * in, upgrades a matching peng to an exposed gang or else records a concealed gang, and
      * clears every copy of pai from the counts. Without one, it pops the rival's newest discard
      * and returns without rebuilding or sending if that tile is not pai; otherwise it records an
      * exposed gang. Callers then set PS_WAITPAI.
      */
     void gangPai(byte pai) {
        
        boolean bFromPeng = false;
        byte[] ops = new byte[10];
     
        this.M1toM2();
        
        if (!this.canMo()) {
            
            // M1toM2 left the drawn tile out, so it is added back before the copies of pai are
            // removed.
            this.m_paiModel2[this.m_paiMeHot]++;
            
            for (int i = 0; i < this.m_nMeFall; i++) {
                
                if (this.m_mkMetype[i] == KE_PENG && 
                this.m_mkMeone[i] == pai) {
                    
                    this.m_mkMetype[i] = KE_MINGANG;
                    ops[0] = MAHJONG_GANG;
                    bFromPeng = true;
                    
                    break;
                }
            }
            
            if (!bFromPeng) {
                
                this.m_mkMetype[this.m_nMeFall] = KE_ANGANG;
                ops[0] = MAHJONG_GANG;
                
                this.m_mkMeone[this.m_nMeFall] = pai;
                this.m_nMeFall++;
            }
            
            // Zeroing the count removes the one copy for an upgraded peng and all four for a
            // concealed gang.
            this.m_paiModel2[pai] = 0;
        }
        else {
        
            byte rival = this.popPool(1);
            if (pai != rival)
        	return ;
            
            this.m_mkMetype[this.m_nMeFall] = KE_MINGANG;
            ops[0] = MAHJONG_GANG;
            
            this.m_mkMeone[this.m_nMeFall] = rival;
            this.m_nMeFall++;
            
            this.m_paiModel2[rival] = 0;
        }
        
        this.M2toM1();

        this.reqGang(pai);
    }
     /**
      * Returns the number of copies of pai in the whole hand, drawn tile included.
      */
     private int searchPai(byte pai) {
        
        int nCount = 0;
        
        for (int i = 0; i < this.m_nMeStand; i++) {
            
            if (this.m_paiMeStand[i] == pai)
            nCount++;
        }
        
        return nCount;
    }
     /**
      * Splits the score text on '|' into m_hufans, which is sized by m_fannum. Example: A||B
      * yields A and B, and the empty entry between the two bars is skipped.
      */
     private void getFans(String fan)
    {
        this.m_hufans = new String[m_fannum];
        int nFan = 0;
        int end = 0;
        int  count = fan.length();
        int index = 0;
        
        // entries are separated by '|'
        while(index < count)
        {
            end = fan.indexOf(0x7C ,index);
            if(end < 0)
                end = count;// the last entry has no '|' after it
            if(end > index)// an empty entry, as before a leading '|', is skipped
            {
                m_hufans[nFan++] = fan.substring(index , end);
            }
            // Moves past the bar, or past the end of the text after the last entry.
            index += (end - index) + 1;
        }
    }
     /**
      * Runs button op, as chosen from the button row or by act(). The effects match act(int), but
      * without its checks. A chi or gang with more than one candidate switches to the candidate
      * selector. Hu claims the rival's newest discard when no tile is held, and the drawn tile
      * otherwise.
      */
     void czOp(int op) {
        
        switch(op) {
        case 0://吃
            int nSel = this.countChi();
            
            if (nSel > 1) {
                
                m_iCurSel = 0;
                this.m_nPaiSelNum = (byte)nSel;
                m_bPrepChi = true;
                this.m_opSel = 0;
            }
            else {
                
                m_iCurSel = 0;
                this.chiPai();
            }
            this.m_bShowOP = false;
            break;
        case 1://碰
            this.pengPai();
            this.m_bShowOP = false;
            break;
        case 2://杠
            nSel = this.countGang();
            
            if (nSel > 1) {
                
                m_iCurSel = 0;
                m_bPrepChi = true;
                this.m_nPaiSelNum = (byte)nSel;
                this.m_opSel = 2;
            }
            else {
                
                m_iCurSel = 0;
                this.gangPai(this.m_paiMeStand[this.m_paiSelIndex[0][0] - 1]);
                this.m_psMe = PS_WAITPAI;
            }
            this.m_bShowOP = false;
            break;
        case 3://听
            this.m_bWantTing = true;
            this.m_bShowOP = false;
            m_iCurSel = this.m_nMeStand;
            break;
        case 4://胡
            this.reqHu(canMo()?this.popPool(1):this.m_paiMeHot);
            break;
        case 5://过
            this.pass();
            break;
        }        
    }
     /**
      * Maps m_ops into m_bSelOps, enables pass, and selects the highest offered operation,
      * searching from hu down to chi. Returns true only if at least one of slots 0 to 4 is
      * offered; pass alone does not count.
      */
     private boolean canOp() {
        
        //判断是否有操作吧      
        boolean rev = true;
        for(int i=0;i<5;i++){
            this.m_bSelOps[i] = false ;
        }
        this.m_bSelOps[5] = true ;
        if(m_ops[0] == 1)
            this.m_bSelOps[0] = true ;
        if(m_ops[1] == 1)
            this.m_bSelOps[1] = true ;
        if(m_ops[2] == 1)
            this.m_bSelOps[2] = true ;
        if(m_ops[3] == 1)
            this.m_bSelOps[3] = true ;
        if(m_ops[4] == 1)
            this.m_bSelOps[4] = true ;       
        
        // Each miss sets rev to false, and a hit sets it back to true and stops, so the result is
        // whether any slot from 4 down to 0 is set. Example: flags 0,1,0,0,0 leave m_iCurSel at 1,
        // peng.
        for(int i=4;i>=0;i--){
            if(this.m_bSelOps[i]){
                this.m_iCurSel = i ;
                rev = true ;
                break ;
            }
            rev = false ;
        }
        return rev;
    }
     /**
      * Same mapping and selection as canOp; recvCatch and recvLastGameData call it after a draw.
      */
     private boolean canGangTingHu() {
        
      //判断是否有操作吧

        boolean rev = true;
        for(int i=0;i<5;i++){
            this.m_bSelOps[i] = false ;
        }
        m_bSelOps[5] = true ;

        if(m_ops[0] == 1)
            this.m_bSelOps[0] = true ;
        if(m_ops[1] == 1)
            this.m_bSelOps[1] = true ;
        if(m_ops[2] == 1)
            this.m_bSelOps[2] = true ;
        if(m_ops[3] == 1)
            this.m_bSelOps[3] = true ;
        if(m_ops[4] == 1)
            this.m_bSelOps[4] = true ;
        
        for(int i=4;i>=0;i--){
            if(this.m_bSelOps[i]){
                this.m_iCurSel = i ;
                rev = true ;
                break ;
            }
            rev = false ;
        }
        
        return rev;
    }

     /**
      * For a ting hand only hu can be offered. When the hu flag is 1 it enables hu and pass and
      * selects hu; otherwise it returns false.
      */
     private boolean canTingHu() {
        
         boolean rev = true;
        //判断是否有操作吧
        for(int i=0;i<5;i++){
            this.m_bSelOps[i] = false ;
        }
        m_bSelOps[5] = true ;
        
        if(this.m_ops[4] == 1){
            this.m_bSelOps[4] = true ;
            this.m_iCurSel = 4 ;
        }
        else
            rev = false ;
        
        return rev;
    }
     /**
      * True when no drawn tile is held; tile codes here are positive, so 0 means none.
      */
     private boolean canMo() {
        
        return this.m_paiMeHot <= 0;
    }   
     /**
      * Declines the offered operations. Without a drawn tile, the client asks for one. With one
      * and a ting hand, it throws that tile and ends the turn. With one otherwise, the buttons
      * just close and the selection moves to the last tile, leaving the player to choose a
      * discard.
      */
     private void pass() {
        
        this.m_iCurSel = this.m_nMeStand;
        this.m_bShowOP = false;
        
        if (this.canMo()) {
            
            this.reqPai();
            this.m_psMe = PS_WAITPAI;
        }
        else if (this.m_bMeTing) {
            
            this.pushPool(0, this.m_paiMeHot);
            this.chuPai(0, this.m_paiMeStand[this.m_nMeStand - 1]);
            this.m_paiMeHot = 0;
            
            this.m_bTurn = false;
            this.m_psMe = PS_TURN;
            this.m_nStartTime = Share.getTime();
        }
    }
     /**
      * Sends the tile at 0-based index as a ting or a plain throw, then removes it by shifting
      * later tiles down and clears the drawn tile. The send reads the tile before the shift
      * overwrites it.
      */
     private void chuPaiByIndex(int index) {
        
        if (this.m_bWantTing) {
        
            this.reqTing(this.m_paiMeStand[index]);
            this.m_bWantTing = false;
        }
        else {
            
            this.reqChu(this.m_paiMeStand[index]);
        }
            
        for (int i = index; i < this.m_nMeStand - 1; i++)
            this.m_paiMeStand[i] = this.m_paiMeStand[i + 1];
        
        this.m_nMeStand--;
        this.m_paiMeHot = 0;
    }
     /**
      * Removes one copy of pai from a hand by value. On the local side it shifts the hand down
      * over the first copy if one is found, clears the drawn tile, and sends a ting or a throw. On
      * the rival side it only lowers the count and clears the drawn marker.
      */
     private void chuPai(int side,byte pai) {
        
        int index = -1;
        
        if (side == 0) {
            
            for (int i = 0; i < this.m_nMeStand; i++) {
                
                if (this.m_paiMeStand[i] == pai) {
                    index = i;
                    break;
                }
            }
            
            if (index >= 0) {
            
                for (int i = index; i < this.m_nMeStand - 1; i++)
                    this.m_paiMeStand[i] = this.m_paiMeStand[i + 1];
            
                this.m_nMeStand--;
            }
            
            this.m_paiMeHot = 0;
            
            if (this.m_bWantTing) {
                
                this.reqTing(pai);
                this.m_bWantTing = false;
            }
            else {
                
                this.reqChu(pai);
            }
        }
        else {
           this.m_nRivalStand--;
            this.m_paiRivalHot = 0;
        }
    }
     /**
      * Asks for a tile: the local id written by MainCanvas.appendInt, then the MAHJONG_CATCH code,
      * 5 bytes in all.
      */
     private void reqPai() {
        
        byte[] sendbyte = new byte[5];
               
        MainCanvas.appendInt(sendbyte, 0, this.m_meID);
        sendbyte[4] = MAHJONG_CATCH;
        
        sockClient.send(Constvar.MSG_CLIENT_MJ,sendbyte,5);
    }
     /**
      * Throw packet: the id written low byte first, the command at byte 4 and the tile at byte 5,
      * 6 bytes sent. Example: id 0x01020304 is written as 04 03 02 01.
      */
     private void reqChu(byte pai) {
        
        byte[] sendbyte = new byte[10];
        
        long userId = this.m_meID;
        int j = 0;
        
        for (int i = 0; i < 4; i++) {
            
            sendbyte[j++] = (byte)(userId & 0xFF);
            userId >>= 8;
        }
        
        sendbyte[4] = MAHJONG_THROW;
        sendbyte[5] = pai;
        sockClient.send(Constvar.MSG_CLIENT_MJ,sendbyte,6);
    }
     /**
      * Chi packet in the same layout, with the claimed tile and the two hand tiles at bytes 5 to
      * 7; 8 bytes are sent.
      */
     private void reqChi(byte pai1,byte pai2,byte pai3) {
        
        byte[] sendbyte = new byte[10];
        
        long userId = this.m_meID;
        int j = 0;
        
        for (int i = 0; i < 4; i++) {
            
            sendbyte[j++] = (byte)(userId & 0xFF);
            userId >>= 8;
        }
        
        sendbyte[4] = MAHJONG_CHI;
        sendbyte[5] = pai1;
        sendbyte[6] = pai2;
        sendbyte[7] = pai3;
        sockClient.send(Constvar.MSG_CLIENT_MJ,sendbyte,8);
    }
     /**
      * Peng packet in the same layout, with the tile at byte 5.
      */
     private void reqPeng(byte pai) {
        
        byte[] sendbyte = new byte[10];
        
        long userId = this.m_meID;
        int j = 0;
        
        for (int i = 0; i < 4; i++) {
        
            sendbyte[j++] = (byte)(userId & 0xFF);
            userId >>= 8;
        }
        
        sendbyte[4] = MAHJONG_PENG;
        sendbyte[5] = pai;
        sockClient.send(Constvar.MSG_CLIENT_MJ,sendbyte,6);
    }
     /**
      * Gang packet built in the shared m_sendbyte. When the local player is VIP, it also starts
      * the badge and the 5-second head effect with the local head (m_showviphead 0).
      */
     private void reqGang(byte pai) {
        
        long userId = this.m_meID;
        int j = 0;
        
        for (int i = 0; i < 4; i++) {
            
            m_sendbyte[j++] = (byte)(userId & 0xFF);
            userId >>= 8;
        }
        
        m_sendbyte[4] = MAHJONG_GANG;
        m_sendbyte[5] = pai;
        sockClient.send(Constvar.MSG_CLIENT_MJ,m_sendbyte,6);
        if (m_parent.m_uiMe.m_vip) {
            this.m_lastop = MAHJONG_GANG;
            this.m_optime = Share.getTime();
            this.m_showvip = true;
            this.m_showviphead = 0;
        }
    }
     /**
      * Ting packet, sent in place of a throw, with the thrown tile at byte 5.
      */
     private void reqTing(byte pai) {
        
        byte[] sendbyte = new byte[10];
        
        long userId = this.m_meID;
        int j = 0;
        
        for (int i = 0; i < 4; i++) {
        
            sendbyte[j++] = (byte)(userId & 0xFF);
            userId >>= 8;
        }
        
        sendbyte[4] = MAHJONG_TING;
        sendbyte[5] = pai;
        sockClient.send(Constvar.MSG_CLIENT_MJ,sendbyte,6);
    }
     /**
      * Win claim with the winning tile at byte 5, built in the shared buffer.
      */
     private void reqHu(byte pai) {
        
        long userId = this.m_meID;
        int j = 0;
        
        for (int i = 0; i < 4; i++) {
            
            m_sendbyte[j++] = (byte)(userId & 0xFF);
            userId >>= 8;
        }
        
        m_sendbyte[4] = MAHJONG_HU;
        m_sendbyte[5] = pai;
        sockClient.send(Constvar.MSG_CLIENT_MJ,m_sendbyte,6);
    }
    
     /**
      * Draws meld index of either side at (x, y), with tiles PAI_BACK_WIDTH apart. A chi shows its
      * three tiles and a peng three copies. An exposed gang shows three copies with a fourth
      * raised 4 pixels over the middle one. A concealed gang shows three backs, with the fourth
      * face down when gangdraw is set and face up when not. The rival passes true and the local
      * hand false, so only the player's own concealed gangs show their tile.
      */
     private void draw_ke(Canvas pCanvas,int index,boolean self,int x,int y,boolean gangdraw)
    {
        byte pai2 = 0;
        byte pai3 = 0;
        
        byte pai = 0;
        byte type = 0;
        
        if(self){
            type = this.m_mkMetype[index];
            pai  = this.m_mkMeone[index];
            pai2 = this.m_mkMetwo[index];
            pai3 = this.m_mkMethr[index];
        }
        else{
            type = this.m_mkRivaltype[index];
            pai  = this.m_mkRivalone[index];
            pai2 = this.m_mkRivaltwo[index];
            pai3 = this.m_mkRivalthr[index];
        }       

        switch(type)
        {
            case KE_CHI:
                this.drawPai(pCanvas, pai, x   , y  , DP_FALL, false);
                this.drawPai(pCanvas, pai2, x + PAI_BACK_WIDTH  , y  , DP_FALL, false);
                this.drawPai(pCanvas, pai3, x + PAI_BACK_WIDTH*2, y  , DP_FALL, false);
                break;
            case KE_PENG:
                for(int i = 0;i < 3;i++) 
                {
                    this.drawPai(pCanvas, pai, x + PAI_BACK_WIDTH*i  , y  , DP_FALL, false);
                }
                break;
            case KE_MINGANG:  
                for(int i = 0;i < 3;i++) 
                {
                    this.drawPai(pCanvas, pai, x + PAI_BACK_WIDTH*i, y  , DP_FALL , false);
                }
                this.drawPai(pCanvas, pai, x + PAI_BACK_WIDTH  , y  -4, DP_FALL , false);
                break;
            case KE_ANGANG:
                for(int i = 0;i < 3;i++) 
                {
                    this.drawPai(pCanvas, pai, x + PAI_BACK_WIDTH*i, y  , DP_BACK_FALL, false);
                }
                if(gangdraw){
                    this.drawPai(pCanvas, pai, x + PAI_BACK_WIDTH  , y  -4, DP_BACK_FALL, false);
                }else{
                    this.drawPai(pCanvas, pai, x + PAI_BACK_WIDTH  , y  -4, DP_FALL, false);
                }
                break;
        }
    }

    /**
     * Paints the table when pCanvas is set, and hit-tests the touch (x, y) when it is null;
     * bhandle tells a press or drag apart from a release. While the player details popup is open,
     * it takes the touch first. Otherwise the touch goes to the auto-play control, then to the
     * hand, drawn tile and buttons, then to the rival's head, then to the game icons.
     */
    void show(Canvas pCanvas,int x,int y,boolean bhandle) {
        
        if (pCanvas != null) {
            
                // Painting order sets the layering: rival hand and pools first, then the local
                // hand, the badge, and the buttons on top.
                this.drawRivalPai(pCanvas, false);
                this.drawRivalHot(pCanvas, false);
                this.drawRivalPool(pCanvas);
                this.drawMePool(pCanvas);
                this.drawMePai(pCanvas, 0, 0, false);
                this.drawMeHot(pCanvas, 0, 0, false);
                drawRivalop(pCanvas);
                this.showOp(pCanvas, 0, 0, false);
        }

        if(this.bShowPlayerXiangxi&&Share.drawPlayerJianjie(pCanvas, 2, this.m_parent.m_player[0], MainCanvas.SCREEN_WIDTH-MainCanvas.HEAD_WIDTH-250, 0, x, y, bhandle)){
            this.bShowPlayerXiangxi=false;
        }
        else{           
            
            // Hand and button hits run only in hit-test mode, and only when the auto-play control
            // did not take the touch.
            if (!Share.drawTuoguan(pCanvas, x, y, MainCanvas.SCREEN_WIDTH - Share.ICON_GAME_WH, MainCanvas.SCREEN_HEIGHT - Share.ICON_GAME_WH*2-Share.TUOGUAN_QUXIAO_H, MainCanvas.SCREEN_WIDTH/2, MainCanvas.SCREEN_HEIGHT - Share.TUOGUANH, bhandle) && pCanvas == null) {
                this.drawMePai(pCanvas, x, y, bhandle);
                this.drawMeHot(pCanvas, x, y, bhandle);
                this.showOp(pCanvas, x, y, bhandle);
                // A release on the rival's head area in the top right corner opens its details
                // popup.
                if (bhandle==false&&Share.isInRect(x, y, 1, 1, MainCanvas.SCREEN_WIDTH  -MainCanvas.HEAD_WIDTH, 0, MainCanvas.HEAD_WIDTH, MainCanvas.HEAD_WIDTH)){
                    bShowPlayerXiangxi=true;
                    return;
                }
            }     
            
            // Icon 1 opens in-game chat, and icon 2 the options dialog.
            int n = Share.drawGameIcon(pCanvas, MainCanvas.SCREEN_WIDTH - Share.ICON_GAME_WH, MainCanvas.SCREEN_HEIGHT - Share.ICON_GAME_WH*2, MainCanvas.SCREEN_WIDTH - Share.ICON_GAME_WH, MainCanvas.SCREEN_HEIGHT - Share.ICON_GAME_WH, -100, MainCanvas.SCREEN_HEIGHT - Share.ICON_GAME_WH-2, x, y, bhandle);
            if(n==1){
                m_parent.shuohuaInGame();
            }else if(n==2){
                new Dialog_GameOption(m_parent.m_main, m_parent).show();
            }
        }
    }    

    /**
     * Frame entry point. It paints the background and recomputes the layout for the screen class.
     * It then paints either the waiting view or the table, which includes the heads, the hourglass
     * from m_nStartTime, the VIP effect, the result overlay once the round is over, and any
     * scrolling messages.
     */
    public synchronized void showMahjong(Canvas pCanvas) {
        
        m_parent.drawGameBackground(pCanvas, 2);
        this.myShiying();
        if (this.m_parent.m_firstgame) {
            this.m_parent.drawYxdengdai(pCanvas, 0, 0, false);
        }
        else {
            this.show(pCanvas, 0, 0, false);
            this.drawHeadClock(pCanvas);
            // The hourglass uses mode 2 while the rival is deciding and 0 on the local turn.
            Share.drawTimeShalou(pCanvas, (int)(Share.getTime() - this.m_nStartTime), THINKING_TIME * 1000,
                    MainCanvas.SCREEN_WIDTH / 2 - 40, MainCanvas.SCREEN_HEIGHT / 2 - 40, !this.m_bTurn ? 2 : 0);
            this.drawVIPGang(pCanvas);
            if (this.m_mahjongStatus == MAHJONG_OVER) {
                this.showMahjongover(pCanvas, 0, 0, false);
            }
            if (this.m_parent.m_sendmsg != null) {
                this.m_parent.scrollRight(pCanvas, MainCanvas.SCREEN_HEIGHT - PAI_HEIGHT - Share.FONTH - 10);
            }
            if (this.m_parent.m_recvmsg != null) {
                this.m_parent.scrollLeft(pCanvas, PAI_HEIGHT + 10);
            }
        }
    }

     /**
      * Operation buttons, active only on the local turn in PS_WAITOP. With the buttons showing,
      * each enabled one is an imgKuang frame holding icon cell i of imgWz, laid out left to right
      * and centered; a release on one runs czOp. Otherwise the candidate selector is painted or
      * hit-tested.
      */
     void showOp(Canvas pCanvas,int x, int y,boolean bhandle) {
           
         if (this.m_bTurn) {
            
        	 // imgWz and imgKuang are loaded on first use.
        	 if (imgWz == null) {
        		 
        		 imgWz = Share.loadImg("/majiang/wz.png");
        		 imgKuang = Share.loadImg("/majiang/kuang.png");
        	 }

            int nCount = 6;
            if (this.m_psMe == PS_WAITOP && this.m_bShowOP) {
                
                nCount = 0;
                
                for (int i = 0; i < 6; i++) {
                    
                    if (this.m_bSelOps[i]) 
                        nCount++;
                }
            }
            
            // imgWz holds six square icon cells side by side, one per button number.
            int cellw = imgWz.getWidth() / 6;
            int kuangW = imgKuang.getWidth();
            // The subtraction binds before the shift: with a 480-pixel screen, 3 buttons and a
            // 60-pixel frame, left = (480 - 180) >> 1 = 150.
            int left = MainCanvas.SCREEN_WIDTH - nCount * kuangW >> 1;
            int top=MainCanvas.SCREEN_HEIGHT*3/4;
            
            if (this.m_psMe == PS_WAITOP) {
                
                if (this.m_bShowOP) {
                    
                    if (pCanvas != null) {
                        for (int i = 0; i < 6; i++) {
                            if (this.m_bSelOps[i]) {
                                Share.drawImage(pCanvas ,imgKuang, left , top, 0); 
                                Share.drawImage(pCanvas , imgWz, i * cellw, 0, cellw,cellw ,left +(imgKuang.getWidth()-cellw)/2, top+(imgKuang.getHeight()-cellw)/2);  

                                left += kuangW;

                            }
                        }
                        
                    }
                    else {
                       for (int i = 0; i < 6; i++) {
                            if (this.m_bSelOps[i]) {
                                
                                // Hit-testing steps through the same positions as painting, so
                                // only enabled buttons can be hit. A hit during a press is
                                // absorbed without acting.
                                if (Share.isInRect(x, y, 1, 1, left, top, kuangW,kuangW)) {
                                    if(bhandle==false){
                                        this.czOp(i);
                                    }
                                
                                    break;
                                }
                                
                                left += kuangW;
                            }
                       }
                    }
                }
                else {
                    
                    try {
                        
                        this.drawSelector(pCanvas,x, y, bhandle); 
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        }        
    }
     /**
      * Paints or hit-tests the drawn tile, which is kept apart at LEFT_OFFSET + 13 tile widths +
      * 20, or 2 pixels further right when melds exist. During a drag, a release more than 10
      * pixels above the hand row throws the selected tile, and bringing the enlarged copy within
      * half a tile of the row cancels the drag. A press on the tile selects it as position
      * m_nMeStand and places its enlarged copy above it.
      */
     private void drawMeHot(Canvas pCanvas,int x,int y,boolean bhandle)
    {
        int cx =  LEFT_OFFSET + PAI_WIDTH * 13+20;
        int cy =  MainCanvas.SCREEN_HEIGHT - PAI_HEIGHT ;
        if (this.m_nMeFall>0){
            cx+=2;
        }
        if (this.m_paiMeHot > 0) {
            if(pCanvas == null) {
               if (m_bPrepChi){
               }else{

                   if (pCanvas == null && bPressedPai) {
                      
                       if (paiSelectSuofangY+PAI_HEIGHT/2>cy){
                           bPressedPai=false;
                           return;
                       }
                       if (bhandle==false){
                           if (y<cy-10){
                               if (this.m_bTurn) {
                                   chupai();
                               }
                               return;
                           }
                           bPressedPai=false;
                       }
                       // Moves the enlarged copy so the touch sits two thirds into it, following
                       // the finger while pressed.
                       if (Share.isInRect(x, y, 1, 1, paiSelectSuofangX, paiSelectSuofangY, suofangW, suofangH)) {
                           if(bhandle){
                               paiSelectSuofangX=x-suofangW*2/3;
                               paiSelectSuofangY=y-suofangH*2/3;
                           }
                           return ;
                       }
                   }           
                   if (Share.isInRect(x, y, 1, 1, cx, cy, this.PAI_WIDTH, this.PAI_HEIGHT)) {
                       if (bhandle) {

                           bPressedPai=true;
                           this.m_iCurSel=this.m_nMeStand;
                           paiSelectSuofangX=cx-(suofangW-PAI_WIDTH)/2;
                           paiSelectSuofangY=cy-paiSelectSuofangOFFH;
                       }//按下
                       if (bhandle==false){//拿起
                           bPressedPai=false;
                       }
                       
                       return ;
                   }
               }
            }
            else{
                // When selected, the tile is raised by OFFY, and the enlarged copy is drawn as
                // well during a drag.
                if (this.m_iCurSel == this.m_nMeStand) {
                    if(bPressedPai){
                        this.drawPai(pCanvas, this.m_paiMeHot, cx, cy-OFFY, DP_STAND, true);
                    }
                    this.drawPai(pCanvas, this.m_paiMeHot, cx, cy-OFFY, DP_STAND, false);
                } else {
                    
                    this.drawPai(pCanvas, this.m_paiMeHot, cx, cy, DP_STAND, false);
                }
            }
        }
    }
    
     /**
      * Paints the rival's drawn tile apart, at the left end of the rival's row: as a back during
      * play, or face up when qianli is set for the result view.
      */
     private void drawRivalHot(Canvas pCanvas,boolean qianli)
    {
        int cx =  MainCanvas.SCREEN_WIDTH-LEFT_OFFSET  -PAI_BACK_WIDTH*14 - 20;
        int cy =  1 ;
        int mode=DP_BACK_STAND;
        if (qianli){
            mode=DP_FALL;
        }
        if(this.m_paiRivalHot > 0)
        {
            this.drawPai(pCanvas, this.m_paiRivalHot, cx, cy, mode, false);
        }


    }


     /**
      * Paints the rival's melds leftwards from the right edge, three tiles wide each, then its
      * hidden tiles further left. Hidden tiles are backs unless the hand is revealed by seePai or
      * qianli is set. While a drawn tile is set and qianli is not, one tile fewer is drawn here,
      * because drawRivalHot shows it.
      */
     private void drawRivalPai(Canvas pCanvas,boolean qianli)
    {
        int cx =  0;
        int cy =  1;

        cx =  MainCanvas.SCREEN_WIDTH-LEFT_OFFSET ;
        if (Share.scr_type == 2) {
            cx = MainCanvas.SCREEN_WIDTH-10;
        }
        for(int i = 0 ; i < this.m_nRivalFall ;i++) {	

            this.draw_ke(pCanvas, i, false , cx - ( i + 1 ) * 3 * PAI_BACK_WIDTH , cy  ,true);	
        }       

        // Skips past the melds and one further tile width, plus a 2-pixel gap when melds exist.
        cx -=  this.m_nRivalFall * 3 * PAI_BACK_WIDTH + PAI_BACK_WIDTH;
        if (this.m_nRivalFall>0){
            cx-=2;
        }

        int mode=DP_BACK_STAND;
        if (this.m_showrival){
            mode=DP_FALL;
        }
        if (qianli){
            mode=DP_FALL;
        }
        
		if(this.m_paiRivalHot > 0){
            if (qianli) {
                for (byte i = 0; i < this.m_nRivalStand; i++) {

                    this.drawPai(pCanvas, this.m_paiRivalStand[i], cx - PAI_BACK_WIDTH * i, cy, mode , false);
                }
            }else{
                for (byte i=0;i<this.m_nRivalStand-1;i++){
                    this.drawPai(pCanvas, this.m_paiRivalStand[i], cx - PAI_BACK_WIDTH * i, cy, mode , false);
                }
            }
		}
		else{
            for (byte i = 0; i < this.m_nRivalStand; i++){
                try {
                    this.drawPai(pCanvas, this.m_paiRivalStand[i], cx - PAI_BACK_WIDTH * i, cy, mode , false);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
		}

    }
    
     /**
      * Paints the local melds and then the hand from the left, or hit-tests the hand in the same
      * places. The drawn tile is left to drawMeHot. A press selects a tile and starts a drag, and
      * on the local turn a release more than 10 pixels above the hand row throws the selected
      * tile. During candidate selection the hand ignores touches.
      */
     private void drawMePai(Canvas pCanvas,int x,int y,boolean bhandle)
    {
        byte i = 0 ;
        int cx =  LEFT_OFFSET;
        int cy =  MainCanvas.SCREEN_HEIGHT - PAI_HEIGHT;
        for (i=0;i<this.m_nMeFall;i++) {
            
            if (pCanvas != null) {
                this.draw_ke(pCanvas, i, true, cx + i * 3 * PAI_WIDTH, cy-5, false);   
            }
        }
        
        cx +=  i * 3 * PAI_WIDTH;
        if (i>0){
            cx+=2;
        }
        if (pCanvas == null)
        {
            if(m_bPrepChi)
            {
              return ;
            }
            if (bPressedPai) {
                // The drag is cancelled once the enlarged copy comes within half a tile of the
                // hand row.
                if (paiSelectSuofangY+PAI_HEIGHT/2>cy){
                    bPressedPai=false;
                    return;
                }
                if (bhandle==false){
                    if (y<MainCanvas.SCREEN_HEIGHT-PAI_HEIGHT-10){
                        if (this.m_bTurn) {
                            chupai();
                        }
                    }
                    bPressedPai=false;
                    return;
                }
                if (Share.isInRect(x, y, 1, 1, paiSelectSuofangX, paiSelectSuofangY, suofangW, suofangH)) {
                    if(bhandle){
                        paiSelectSuofangX=x-suofangW*2/3;
                        paiSelectSuofangY=y-suofangH*2/3;
                    }
                    return ;
                }
            }
        }
		int num = this.m_nMeStand;
		if(this.m_paiMeHot > 0){
            num--;
		}
        
        for(i = 0;i < num;i++){

            if (pCanvas == null) {
                
                if (Share.isInRect(x,y,1,1,cx+i*PAI_WIDTH,cy,PAI_WIDTH,PAI_HEIGHT)){
                    if(bhandle){
                        bPressedPai=true;
                        this.m_iCurSel = i + 1;
                        paiSelectSuofangY=cy-paiSelectSuofangOFFH;
                        paiSelectSuofangX=cx+i*PAI_WIDTH-(suofangW-PAI_WIDTH)/2;
                    }
                    if (bhandle==false){
                        bPressedPai=false;
                    }
                    break;
                }
            }
            else
            {			
                // A ting hand is painted in the face-up lying style, and none of its tiles is
                // raised.
                if (m_bMeTing){

                    this.drawPai(pCanvas, this.m_paiMeStand[i], cx + i * PAI_WIDTH, cy  , DP_TING, false);
                }					
                else if (this.isSelect(i)) {
                    
                    this.drawPai(pCanvas, this.m_paiMeStand[i], cx + i * PAI_WIDTH, cy - OFFY, DP_STAND, false);
                    if (bPressedPai) {
                        this.drawPai(pCanvas, this.m_paiMeStand[i], cx + i * PAI_WIDTH, cy - OFFY, DP_STAND, true);
                    }
                }
                else {

                    this.drawPai(pCanvas, this.m_paiMeStand[i], cx + i * PAI_WIDTH, cy  , DP_STAND, false);
                }
			}
		}
               
		// The discard button shows only on the local turn, with a drawn tile held and no drag,
		// buttons or candidate list; a release on it throws the selected tile.
		if (this.m_bTurn && !bPressedPai) {
            
            if(this.m_bShowOP)
                return ;
            if (this.m_bPrepChi)
                return ;
            int cy1=MainCanvas.SCREEN_HEIGHT - PAI_HEIGHT-Doudz.BUTTON0_H-20;
            int cx1=MainCanvas.SCREEN_WIDTH /2-imgChupai.getWidth()/4;
            if(this.m_paiMeHot > 0){
                boolean chupai = this.drawChupai(pCanvas, cx1,cy1,x,y,bhandle);
                if(chupai){
                    this.chupai();                
                }
            }
        }
    }

     /**
      * Paints the local pool from the left, in rows of POOL_MAXWIDTH / PAI_WIDTH - 1 tiles, spaced
      * and scaled to PAIDAO_W. Tiles beyond the first row go on a second row one tile height
      * lower. Example: 460 pixels of 30-pixel tiles gives 14 tiles per row.
      */
     private void drawMePool(Canvas pCanvas)
    {
        int i;
        int pnum = this.POOL_MAXWIDTH / this.PAI_WIDTH - 1;        
        int cx =  LEFT_OFFSET;
        int cy =  OFFY_MEPAI ;
        
        {
            if(this.m_nMePool != 0) {
                
            	if (this.m_nMePool > pnum) {
                
                    for (i = 1;i <= pnum; i++) {
                    	
                		drawPai(pCanvas,this.m_paiMePool[i - 1],cx + (i - 1) * PAIDAO_W, cy,DP_FALL,true);
                	}
                	
                	for (i = 1; i <= this.m_nMePool - pnum; i++) {
                    	
                		drawPai(pCanvas,this.m_paiMePool[i - 1 + pnum],cx + (i - 1) * PAIDAO_W, cy + PAI_HEIGHT,DP_FALL,true);
                	}
                }
            	else {
                
                    for (i = 1; i <= m_nMePool; i++) {
                    	
                        drawPai(pCanvas,this.m_paiMePool[i - 1],cx + (i - 1) * PAIDAO_W, cy,DP_FALL,true);
                    }
                }
            }
        }
    }
     /**
      * Hand tile i (0-based) is raised only outside the button and candidate modes, since only
      * there is m_iCurSel a hand position.
      */
     private boolean isSelect(int i) {
       
        return !this.m_bPrepChi && !this.m_bShowOP && this.m_iCurSel == i + 1;
    }
     /**
      * Paints the rival's pool right to left from the right margin, one row below the rival's
      * hand, in rows of POOL_MAXWIDTH / PAI_WIDTH tiles with overflow on a second row.
      */
     private void drawRivalPool(Canvas pCanvas)
    {
        int i;
        int pnum = this.POOL_MAXWIDTH / this.PAI_WIDTH;	
        
        int cx =  MainCanvas.SCREEN_WIDTH-LEFT_OFFSET  ;
        if (Share.scr_type == 2) {
            cx=MainCanvas.SCREEN_WIDTH-40;
        }
        int cy = PAI_HEIGHT+6 ;
        
        if(this.m_nRivalPool != 0)
        {
            if(this.m_nRivalPool > pnum)
            {
                for(i = 1;i <= pnum;i++ )
                {
                    this.drawPai(pCanvas, this.m_paiRivalPool[i-1], cx - PAIDAO_W*i, cy ,   DP_FALL,true);
                }

                for( i = 1;i<= this.m_nRivalPool - pnum;i++)
                {
                    this.drawPai(pCanvas, this.m_paiRivalPool[i-1 + pnum], cx - PAIDAO_W*i, cy + PAI_HEIGHT,    DP_FALL,true);
                }
            }
            else
            {
                int x;
                for(x = 1;x <= this.m_nRivalPool;x++)
                {
                    this.drawPai(pCanvas, this.m_paiRivalPool[x-1], cx - (x)*PAIDAO_W, cy,   DP_FALL,true);
                }
            }
        }
    }
    
     /**
      * Shows the badge for m_lastop, centered at the top, for 2 seconds after m_optime, then
      * clears it. The frame is m_lastop - MAHJONG_CHI: chi 0, peng 1, gang 2, ting 3, hu 4.
      */
     private void drawRivalop(Canvas pCanvas) {
         
         if (this.m_lastop != MAHJONG_NONE) {
             
             if (Share.getTime() - this.m_optime > 2000)
                this.m_lastop = MAHJONG_NONE;
             else {
            	 
            	 int x = (MainCanvas.SCREEN_HEIGHT- PAI_HEIGHT)/2- (MainCanvas.HEAD_WIDTH + 30);
		        		
        	      	if(this.m_lastop-MAHJONG_CHI==2){
        	    	    Share.drawImage(pCanvas,this.imgDuishouOP,this.duishouOPH*(this.m_lastop-MAHJONG_CHI),0,this.duishouOPH,this.duishouOPH,(MainCanvas.SCREEN_WIDTH-this.duishouOPH>>1),0);
        	        }else{
        	        	Share.drawImage(pCanvas,this.imgDuishouOP,this.duishouOPH*(this.m_lastop-MAHJONG_CHI),0,this.duishouOPH,this.duishouOPH,(MainCanvas.SCREEN_WIDTH-this.duishouOPH>>1),0);  
        	        }
            	
             }
         }
    }

    /**
     * Thin wrapper that takes the destination before the size and passes both on to
     * Share.drawImage.
     */
    void drawImageFrame(Canvas pCanvas , Image  image,int srcx ,int srcy,int x ,int y ,int width   , int height)
    {
         Share.drawImage(pCanvas ,image, srcx , srcy ,width , height , x ,y);
    }
    
     /**
      * Paints tile pai at (x, y) in the given mode. The tens digit picks a sprite row (suit 1 row
      * 0, suit 2 row 1, suit 0 row 2, suit 3 row 3), and the units digit picks column number - 1.
      * Example: code 23 reads the cell at (2 * width, 1 * height). Back modes ignore pai, and a
      * suit above 3 paints nothing.
      */
     private void drawPai(Canvas pCanvas,byte pai,int x,int y,int type , boolean zoom)
    {
        byte color = (byte) (pai / 10);
        byte number = (byte) (pai % 10);

        if (type == DP_BACK_STAND) {
            Share.drawImage(pCanvas, this.imgPaiBackS, x, y, 0);
        }
        else if (type == DP_BACK_FALL) {
            Share.drawImage(pCanvas, this.imgPaiBackF, x, y, 0);
        }
        else if (type == DP_TING) {
            // Ting uses the lying-tile sheet imgPaiF at full back size, without scaling.
            switch(color)
            {
            case 0:
                Share.drawImage(pCanvas, this.imgPaiF, PAI_BACK_WIDTH * (number - 1), 2 * PAI_BACK_HEIGHT, PAI_BACK_WIDTH , PAI_BACK_HEIGHT, x ,y);
                break;
            case 1:
                Share.drawImage(pCanvas, this.imgPaiF, PAI_BACK_WIDTH * (number - 1), 0, PAI_BACK_WIDTH , PAI_BACK_HEIGHT, x ,y);
                break;
            case 2:
                Share.drawImage(pCanvas, this.imgPaiF, PAI_BACK_WIDTH * (number - 1), 1 * PAI_BACK_HEIGHT, PAI_BACK_WIDTH , PAI_BACK_HEIGHT, x ,y);
                break;
            case 3:
                Share.drawImage(pCanvas, this.imgPaiF, PAI_BACK_WIDTH * (number - 1), 3 * PAI_BACK_HEIGHT, PAI_BACK_WIDTH , PAI_BACK_HEIGHT, x ,y);
                break;
            }
        }
        else if (type == DP_STAND) {
            // zoom draws the enlarged, picked-up tile at the drag position
            switch(color)
            {
            case 0:
                if (zoom) {
                    Share.drawSuofangImage(pCanvas, this.imgPaiS, PAI_WIDTH * (number - 1), 2 * PAI_HEIGHT, PAI_WIDTH , PAI_HEIGHT, paiSelectSuofangX, paiSelectSuofangY, suofangW, suofangH);
                    break;
                }
                Share.drawImage(pCanvas, this.imgPaiS, PAI_WIDTH * (number - 1), 2 * PAI_HEIGHT, PAI_WIDTH , PAI_HEIGHT, x ,y);
                break;
            case 1:
                if (zoom) {
                    Share.drawSuofangImage(pCanvas, this.imgPaiS, PAI_WIDTH * (number - 1), 0, PAI_WIDTH , PAI_HEIGHT, paiSelectSuofangX, paiSelectSuofangY, suofangW, suofangH);
                    break;
                }
                Share.drawImage(pCanvas, this.imgPaiS, PAI_WIDTH * (number - 1), 0, PAI_WIDTH , PAI_HEIGHT, x ,y);
                break;
            case 2:
                if (zoom) {
                    Share.drawSuofangImage(pCanvas, this.imgPaiS, PAI_WIDTH * (number - 1), PAI_HEIGHT, PAI_WIDTH , PAI_HEIGHT, paiSelectSuofangX, paiSelectSuofangY, suofangW, suofangH);
                    break;
                }
                Share.drawImage(pCanvas, this.imgPaiS, PAI_WIDTH * (number - 1), PAI_HEIGHT, PAI_WIDTH , PAI_HEIGHT, x ,y);
                break;
            case 3:
                if (zoom) {
                    Share.drawSuofangImage(pCanvas, this.imgPaiS, PAI_WIDTH * (number - 1), 3 * PAI_HEIGHT, PAI_WIDTH , PAI_HEIGHT, paiSelectSuofangX, paiSelectSuofangY, suofangW, suofangH);
                    break;
                }
                Share.drawImage(pCanvas, this.imgPaiS, PAI_WIDTH * (number - 1), 3 * PAI_HEIGHT, PAI_WIDTH , PAI_HEIGHT, x ,y);
                break;
            }
        }
        else if (type == DP_FALL) {
            // zoom draws the tile scaled to PAIDAO_W x PAIDAO_H
            switch(color)
            {
            case 0:
                if (zoom) {
                    Share.drawSuofangImage(pCanvas, imgPaiF , PAI_BACK_WIDTH * (number - 1), 2 * PAI_BACK_HEIGHT, PAI_BACK_WIDTH , PAI_BACK_HEIGHT, x ,y , this.PAIDAO_W,this.PAIDAO_H);
                    break;
                }
                Share.drawImage(pCanvas, this.imgPaiF, PAI_BACK_WIDTH * (number - 1), 2 * PAI_BACK_HEIGHT, PAI_BACK_WIDTH , PAI_BACK_HEIGHT, x ,y);
                break;
            case 1:
                if (zoom) {
                    Share.drawSuofangImage(pCanvas, imgPaiF , PAI_BACK_WIDTH * (number - 1), 0, PAI_BACK_WIDTH , PAI_BACK_HEIGHT, x ,y , this.PAIDAO_W,this.PAIDAO_H);
                    break;
                }
                Share.drawImage(pCanvas, this.imgPaiF, PAI_BACK_WIDTH * (number - 1), 0, PAI_BACK_WIDTH , PAI_BACK_HEIGHT, x ,y);
                break;
            case 2:
                if (zoom) {
                    Share.drawSuofangImage(pCanvas, imgPaiF , PAI_BACK_WIDTH * (number - 1), 1 * PAI_BACK_HEIGHT, PAI_BACK_WIDTH , PAI_BACK_HEIGHT, x ,y , this.PAIDAO_W,this.PAIDAO_H);
                    break;
                }
                Share.drawImage(pCanvas, this.imgPaiF, PAI_BACK_WIDTH * (number - 1), 1 * PAI_BACK_HEIGHT, PAI_BACK_WIDTH , PAI_BACK_HEIGHT, x ,y);
                break;
            case 3:
                if (zoom) {
                    Share.drawSuofangImage(pCanvas, imgPaiF , PAI_BACK_WIDTH * (number - 1), 3 * PAI_BACK_HEIGHT, PAI_BACK_WIDTH , PAI_BACK_HEIGHT, x ,y , this.PAIDAO_W,this.PAIDAO_H);
                    break;
                }
                Share.drawImage(pCanvas, this.imgPaiF, PAI_BACK_WIDTH * (number - 1), 3 * PAI_BACK_HEIGHT, PAI_BACK_WIDTH , PAI_BACK_HEIGHT, x ,y);
                break;
            }
        }
    }

    /**
     * Writes the first count - 1 tiles of pais into m_HuPais in ascending code order, using a
     * count table; the last tile is left out.
     */
    void setHuPai(byte[] pais, int count)
    {
        byte[] model = new byte[38];
        int n = 0;
        for (int i = 0; i < 38; i++)
            model[i] = 0;
        
        for (int i = 0; i < count - 1; i++)
            model[pais[i]]++;
        
        for (int i = 0; i < 38; i++) {
            
            for (int j = 0; j < model[i]; j++)
                this.m_HuPais[n++] = (byte)i;
        }
    }
    
     /**
      * Result code 0 is a win, 1 a loss and any other value a draw; the fan and count become the
      * totals shown on the result screen.
      */
     void setResult(int result,int fan,int count)
    {
        if (result == 0) this.m_msStatus = MS_WIN;
        else if (result == 1) this.m_msStatus = MS_LOSS;
        else this.m_msStatus = MS_DRAW;
        
        this.m_nTotalFan = fan;
        this.m_nTotalCount = count;        
    }  
     /**
      * Final table for the result view: the rival's hand face up with its drawn tile apart, both
      * pools, and the local hand.
      */
     public void drawOver(Canvas pCanvas)
    {
        this.drawRivalPai(pCanvas,true);
        this.drawRivalHot(pCanvas,true);
        this.drawRivalPool(pCanvas);
        this.drawMePai(pCanvas, 0, 0, false);
        this.drawMeHot(pCanvas, 0, 0, false);
        this.drawMePool(pCanvas);
    }
    
      /**
       * Shows the local player's info at the bottom left, except on screen class 2, and the
       * rival's at the top right when present.
       */
      void drawHeadClock(Canvas pCanvas) {

        int y = MainCanvas.SCREEN_HEIGHT - MainCanvas.HEAD_WIDTH;
        if (Share.scr_type !=2){
            this.drawUserInfo(pCanvas, this.m_parent.m_uiMe, 0, y, true);
        }
            
        if (m_parent.m_player[0] != null) {
            drawUserInfo(pCanvas,m_parent.m_player[0],MainCanvas.SCREEN_WIDTH - MainCanvas.HEAD_WIDTH, 0,false);
        }
    }
      /**
       * Calls Head.drawFanHead only outside matches and only while bShowFanHead is set. The call's
       * result becomes the new flag, so one false result stops further drawing.
       */
      void drawUserInfo(Canvas pCanvas,UserInfo ui,int left , int top , boolean head){
        	
   	 if(!m_parent.m_bmatch && this.bShowFanHead){
	        this.bShowFanHead=Head.drawFanHead(pCanvas, ui.m_head, left, top);
	 }
        }

    /**
     * Reveal of tiles. Kind 1 copies length tiles into the rival's hand for a 5-second face-up
     * view, without changing the rival's count. Any other kind fills m_shunfengpais and m_shunnum
     * for the m_showleft view. Ranges outside pailist or the destination are ignored.
     */
    public void seePai(int kind , byte[] pailist , int listStart , int length){ 
    	
   	 
    		if (length < 0 || listStart < 0 || listStart + length > pailist.length)
    			return;
    		if(kind ==1){
                 if (length > this.m_paiRivalStand.length)
                     return;
                 this.m_qianlitime=Share.getTime();
                 System.arraycopy(pailist, listStart, this.m_paiRivalStand, 0, length);
                 this.m_showrival=true;
                  
           	 }
           	 else{
                 if (length > this.m_shunfengpais.length)
                     return;
                 this.m_shuntime=Share.getTime();
                 System.arraycopy(pailist, listStart, this.m_shunfengpais, 0, length);
                 this.m_shunnum=(byte)length;
                 this.m_showleft=true;
           		}

        }
    /**
     * For 5 seconds after m_optime, paints a head and stars in the middle of the table: the local
     * player's for m_showviphead 0, the rival's for 1. After that it clears the effect and the
     * badge.
     */
    public void drawVIPGang(Canvas pCanvas){
    
        if(this.m_showvip)
        {
         if (Share.getTime() - this.m_optime > 5000){
             this.m_lastop = MAHJONG_NONE;
             m_showvip=false;
             m_showviphead=0;
         }else{

             if(m_showviphead==0)
                 this.m_parent.drawCoolhead(pCanvas, this.m_parent.m_uiMe, MainCanvas.SCREEN_WIDTH/2-10, (MainCanvas.SCREEN_HEIGHT-80)/2);
             else if (this.m_parent.m_player[0] != null)
                 this.m_parent.drawCoolhead(pCanvas, this.m_parent.m_player[0], MainCanvas.SCREEN_WIDTH/2-10, (MainCanvas.SCREEN_HEIGHT-80)/2);
        		m_parent.drawSmallstar(pCanvas);
            }
        }

    }
     /**
      * Result screen. For the first 5 seconds after the round ended it paints the final table and
      * a draw, win or loss banner with the local head; when time runs out the banner goes, and a
      * kicked player leaves for the room list. After the banner it paints the score list, the
      * money line, and either a prompt or the continue and leave options. Hit-testing acts only
      * after the banner, through the soft key handlers.
      */
     private synchronized void showMahjongover(Canvas pCanvas,int x,int y,boolean bhandle) {
     
        if (pCanvas != null) {
            m_parent.drawGameBackground(pCanvas, 2);	
            drawOver(pCanvas);
            if (this.m_parent.m_showwinlost){
            	if (isDraw()){
            		int	cx = (MainCanvas.SCREEN_WIDTH - 69) / 2;
                    int cy = (MainCanvas.SCREEN_HEIGHT - 33) / 2;
                	Share.drawImage(pCanvas, this.m_parent.imgDraw, cx, cy, 20);  	
                }
                else{
                	int cx=(MainCanvas.SCREEN_WIDTH-56)/2;
					this.m_parent.drawCoolhead( pCanvas,this.m_parent.m_uiMe,cx,40);
					if(isWin()){
						cx=(MainCanvas.SCREEN_WIDTH-128)/2;
						Share.drawImage(pCanvas, m_parent.imgWin, cx, 100, 20);
					}else{
						cx=(MainCanvas.SCREEN_WIDTH-128)/2;
						Share.drawImage(pCanvas, m_parent.imgLost, cx, 100, 20);
					}
                }
            	// Banner timeout; in the kicked case the game is also released through
            	// freeMahjong.
            	if (Share.getTime()-this.m_parent.m_overtime>5000){
            		this.m_parent.m_showwinlost=false;          
                	if(this.m_parent.m_bKickoutgroom){
                		if(MainCanvas.m_status==Constvar.GAME_GAMECHAT){
                			m_parent.setShowCanvas();
                		}
                		m_parent.m_inputform=null;
                		m_parent.m_bKickoutgroom=false;
                		MainCanvas.m_status=Constvar.GAME_GAMEROOM_TAB;
                		m_parent.m_bJoined=false;
                		m_parent.m_bGaming = false;
                		m_parent.m_ingame=false;
                		m_parent.freeMahjong();
                	}
                }
            }
            else{
                Share.setColor(pCanvas,0xFFFFFFFF);
                Share.fillRoundRectAlpha(pCanvas, 100, 80, MainCanvas.SCREEN_WIDTH-200, MainCanvas.SCREEN_HEIGHT-160, 190 , 20 , 20);
                Share.setColor(pCanvas, 0x00000000);//黑色的字体 
                // postDraw's overflow result is kept in m_showover, so scrolling down stops at the
                // last row.
                this.m_parent.m_showover = this.postDraw(pCanvas, 40, 100, this.m_parent.m_showfrom);
                if (isWin())
                    drawMahjongTurnresult(pCanvas,true, 20,  MainCanvas.SCREEN_HEIGHT/3);
                else
                    drawMahjongTurnresult(pCanvas,false, 20,  MainCanvas.SCREEN_HEIGHT/3);

                x = this.m_parent.m_showfrom;
                bhandle = this.m_parent.m_showover;
                
                if(m_parent.m_bPrompt){
                	Share.setColor(pCanvas,0xFFFFFFFF);
                    Share.fillRoundRectAlpha(pCanvas, 100, 80, MainCanvas.SCREEN_WIDTH-200, MainCanvas.SCREEN_HEIGHT-160, 190 , 20 , 20);
                    Share.setColor(pCanvas, 0x00000000);//黑色的字体
                    m_parent.drawGameprompt(pCanvas, MainCanvas.SCREEN_HEIGHT / 2, 0, 0, false);
                }else{
                	if(isDraw()){
                		int	cx = (MainCanvas.SCREEN_WIDTH - 69) / 2;
                        int cy = (MainCanvas.SCREEN_HEIGHT - 33) / 2;
                    	Share.drawImage(pCanvas, this.m_parent.imgDraw, cx, cy, 20);
                	}
                	this.m_parent.drawOverOption(pCanvas, 0, 0, false);
                }
      
                String usernick=this.m_parent.m_leaveNick;
            }       
        }else{
        	
        	if(!this.m_parent.m_showwinlost){
	        	if(m_parent.m_bPrompt){
	        		int ret= m_parent.drawGameprompt(pCanvas, MainCanvas.SCREEN_HEIGHT - 60, x, y, bhandle);
	        		if (ret!=0){
	        			m_parent.m_bPrompt=false;
	        			m_parent.m_iPrompt= 0;
	        			if (ret==-2){
	        				gameOverSoftKeyRight();
	        			}  
	        		}
	        	}else{
	        		int ret= this.m_parent.drawOverOption(pCanvas, x, y, bhandle);   		
        			// Option 1 continues and returns to the waiting screen through m_firstgame;
        			// option 2 leaves.
        			if (ret==1){
        				gameOverSoftKeyLeft();	
        				this.m_parent.m_firstgame = true;
        			}else if (ret==2){
        				gameOverSoftKeyRight();
        			}
	        	}
        	}
         
        }
    }
       /**
        * Continue key on the result screen. It first hides the banner; if the banner is gone, it
        * handles an open prompt; otherwise it asks to continue. The continue request is guarded by
        * m_bGaming, so it is sent once until reset sets the flag again. In ordinary rooms the
        * player is marked ready; in match or random rooms a waiting prompt opens.
        */
       void gameOverSoftKeyLeft(){
           if(this.m_parent.m_showwinlost){
               this.m_parent.m_showwinlost=false;
           }else if (this.m_parent.m_bPrompt){
               if (this.m_parent.m_iPrompt==Constvar.PROMPT_WAIT_PLAYER){
                   this.m_parent.m_bPrompt=false;
                   this.m_parent.m_iPrompt= 0;
               }else if (this.m_parent.m_iPrompt==Constvar.PROMPT_GAME_TIME_FOR_LEAVE_TABLE){
                   this.m_parent.m_bPrompt=false;
                   this.m_parent.m_iPrompt= 0;
                   if (!m_parent.m_bmatch && !m_parent.m_brandom){
                       m_parent.returnGameroom();
                   }else{
                       m_parent.exitGameroom();
                   }
               }else{
                   this.m_parent.handlePrompt();
               }
           }else{
               if (!m_parent.m_bGaming) {
                   this.m_parent.m_sendcmd.reqContinuegame(true);
                   this.m_parent.m_bGaming = true;
               }
               if (!m_parent.m_bmatch && !m_parent.m_brandom){
                   this.m_parent.m_uiMe.m_handUp=1;
               }else{
                   this.m_parent.setPrompt(Constvar.PROMPT_WAIT_PLAYER);
               }
           }
       }
      /**
       * Leave key. It hides the banner, or handles an open prompt (cancelPrompt by default), or
       * else declines to continue and returns to the room, exiting instead in match or random
       * rooms.
       */
      void gameOverSoftKeyRight(){
          if(this.m_parent.m_showwinlost){
              this.m_parent.m_showwinlost=false;          
          }
          else if (this.m_parent.m_bPrompt){
              if (this.m_parent.m_iPrompt==Constvar.PROMPT_WAIT_PLAYER){
                  this.m_parent.m_bPrompt=false;
                  this.m_parent.m_iPrompt= 0;
              }else if (this.m_parent.m_iPrompt==Constvar.PROMPT_GAME_TIME_FOR_LEAVE_TABLE){
                  this.m_parent.m_bPrompt=false;
                  this.m_parent.m_iPrompt= 0;
                  if (!m_parent.m_bmatch && !m_parent.m_brandom){
                      m_parent.returnGameroom();
                  }else{
                      m_parent.exitGameroom();
                  }
              }else{
                  this.m_parent.cancelPrompt();
              }
          }else{
          
              if (!m_parent.m_bmatch && !m_parent.m_brandom){
                  this.m_parent.m_sendcmd.reqContinuegame(false);
                  this.m_parent.returnGameroom();
              }else{
                  this.m_parent.exitGameroom();
              }
          }
      }
    
     /**
      * Result screen keys. Left and right hide the banner or flip m_promptsel. Up and down scroll
      * the score list by two entries, one row, at a time, and down works only while postDraw
      * reported more. The last two branches map to the soft key handlers.
      */
     private void handleMahjongover() {
        if ((this.m_parent.m_key_push & 0x2000) != 0) {
            if (this.m_parent.m_showwinlost) {
                this.m_parent.m_showwinlost = false;
            } else {
                this.m_promptsel = (byte) (1 - this.m_promptsel);
            }
        } else if ((this.m_parent.m_key_push & 0x4000) != 0) {
            if (this.m_parent.m_showwinlost) {
                m_parent.m_showwinlost = false;
            } else {
                this.m_promptsel = (byte) (1 - this.m_promptsel);
            }
        } else if ((this.m_parent.m_key_push & 0x1000) != 0) {
            if (!this.m_parent.m_showwinlost)
                if (this.m_parent.m_showfrom > 0)
                    this.m_parent.m_showfrom -= 2;
        } else if ((this.m_parent.m_key_push & 0x8000) != 0) {
            if (!this.m_parent.m_showwinlost)
                if (!this.m_parent.m_showover)
                    this.m_parent.m_showfrom += 2;
        } else if ((this.m_parent.m_key_push & 0x40000) != 0) {
            gameOverSoftKeyRight();
        } else if ((this.m_parent.m_key_push & 0x20000) != 0 || (this.m_parent.m_key_push & 0x10000) != 0) {
            gameOverSoftKeyLeft();
        }
    }
    
    /**
     * Back key while the buttons or the candidate list are showing. It closes them and selects the
     * last tile, then acts like pass: it asks for a tile when none is held, or throws the drawn
     * tile of a ting hand. Returns true when it closed something.
     */
    public synchronized boolean cancel() {
        
        boolean rev = false;
        if (m_msStatus == MS_BEGIN)
            m_msStatus = MS_PLAYING;
        else if (this.m_bTurn && this.m_psMe == PS_WAITOP && (this.m_bShowOP||this.m_bPrepChi)) {
            
            m_iCurSel=this.m_nMeStand;
            
            this.m_bShowOP = false;
            this.m_bPrepChi = false;
            
            if (this.canMo()) {
                
                this.reqPai();
                this.m_psMe = PS_WAITPAI;
            }
            else if (this.m_bMeTing) {
                    this.pushPool(0, this.m_paiMeHot);
                    this.chuPai(0, this.m_paiMeStand[this.m_nMeStand - 1]);
                    this.m_paiMeHot = 0;
                    
                    this.m_bTurn = false;
                    this.m_psMe = PS_TURN;
                    this.m_nStartTime = Share.getTime();
            }
            rev = true;
        }
        return rev;
    }

    /**
     * Paints a centered line with the gold and score totals, worded for a win or a loss; in a
     * match nothing is painted.
     */
    private void drawMahjongTurnresult(Canvas pCanvas,boolean win,int left, int top) { 
        Share.setColor(pCanvas, 0x00000000);
        if (!m_parent.m_bmatch) {
            if (win) {
                String sw="赢得: "+"金币"+Integer.toString(this.getTotalGold())+" 积分 "+Integer.toString(this.getTotalCount());
                Share.drawString(pCanvas,sw, MainCanvas.SCREEN_WIDTH/2-(int)MidletCanvas.myPaint.measureText(sw)/2, top+2, 20);
            }else{
                String sw="输掉: "+"金币"+Integer.toString(this.getTotalGold())+" 积分 "+Integer.toString(this.getTotalCount());
                Share.drawString(pCanvas,sw, MainCanvas.SCREEN_WIDTH/2-(int)MidletCanvas.myPaint.measureText(sw)/2, top+2, 20);
            } 
        }
    }    
    
}
