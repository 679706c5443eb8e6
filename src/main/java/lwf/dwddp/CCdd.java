/*
 * Runs one player's side of a three-opponent card round. handleCommand takes each server packet,
 * picks a handler by its first byte, and updates the local hand in m_paiMeHand and the three
 * CddPlayer records: cards on the table, cards left and pass flags. Key and touch input move a
 * cursor and build a sorted list of selected hand indexes in m_iSelPais. chuPai, pass and tip act
 * on that list, check it with isLegal and analyseCards, and send the result through sockClient.
 * showCdd redraws the table every frame, and autoPlay makes the move itself once the turn times
 * out or auto mode is on. init must run before anything else, because most methods read the
 * m_Player entries that init creates.
 */
package lwf.dwddp;

import android.graphics.Canvas;

public class CCdd 
{
	/**
	 * The canvas that owns this round. Its key mask, prompt flags, screen status and player list
	 * are read and changed directly throughout.
	 */
	private MainCanvas m_parent;  
	/**
	 * Outgoing channel used only by chuReal and reqPass. Both send MSG_CLIENT_CDD packets that
	 * start with the local id and the CDD_CHUPAI command byte.
	 */
	private NetClient sockClient; 

	/**
	 * Round phases kept in m_dsStatus. reset sets DS_JIAO. recvTurn and recvLastGameData set
	 * DS_PLAYING, recvTurnover sets DS_WIN or DS_LOSS, and handleCommand sets DS_OVER once it sees
	 * a win or loss. show, the pointer handlers and handleKey all branch on the phase.
	 */
	public static final byte DS_BEGIN=       	0;
	public static final byte DS_JIAO=        	1;
    public static final byte DS_DIPAI=       	2;
    public static final byte DS_PLAYING=     	3;
    public static final byte DS_WIN=         	4;
    public static final byte DS_LOSS=        	5;
    public static final byte DS_OVER=        	6;
    public static final int PAI_PER_ROW=     	20;
    public static final int PLAYER_PAI_MAX=  	5;
    public static final int PLAYER_PAI_GAP=  	8;
    /**
     * Thinking time in seconds. recvTurn gives 30 + 30/2 = 45 seconds when no card is on the table
     * and 30 otherwise. drawClock and autoPlay multiply by 1000 to compare against the millisecond
     * clock of Share.getTime.
     */
    public static final int CDD_THINK_TIME=  	30;
    
    
    /**
     * Combination codes that analyseCards writes into m_chutype. isLegal depends on their order.
     * Codes below ONE_SHUN can only beat the same code, while any code from ONE_SHUN upward beats
     * every lower code of the same card count.
     */
    public static final int ONE_SINGLE=      	1;
    public static final int TWO_SAME=        	2;
    public static final int THREE_SAME=      	3;
    public static final int FOUR_SAME=       	4;
    public static final int ONE_SHUN=        	5;
    public static final int FIVE_MIX=        	6;
    public static final int THREE_DOUBLE=    	7;
    public static final int FOUR_SINGLE=    	8;
    public static final int ONE_SHUN_SAME=	9;    
    
    /**
     * Sizes the hand and played-card arrays. recvFapai deals exactly this many cards, so no hand
     * can grow past it.
     */
    static final byte MAX_PAI_NUM=            13;
    /**
     * Opcodes found in packet[0] of incoming packets and routed by handleCommand. CDD_CHUPAI is
     * also the command byte that chuReal and reqPass write into outgoing packets.
     */
    public static final byte CDD_DIZHU=       3;
    public static final byte CDD_JIAOFEN=     2;
    public static final byte CDD_NEWTURN=     4;
    public static final byte CDD_TURN=        5;
    public static final byte CDD_CHUPAI=      6;
    public static final byte CDD_FAPAI=       0;
    public static final byte CDD_STARTJIAO=   1;
    public static final byte CDD_TURNOVER=    7;    
    public static final byte CDD_LEFT=        8;    
    
    /**
     * Local hand. Only the first m_nMeHandNum entries are valid, and they stay sorted ascending by
     * point and then type. removePais swaps in a new array instead of editing this one in place.
     */
    private Pai[] m_paiMeHand = new Pai[MAX_PAI_NUM];
    /**
     * Cards the local player put down most recently, filled by chuReal or recvLastGameData and
     * drawn by drawChume. A count of zero hides them.
     */
    private Pai[] m_paiMeChu = new Pai[MAX_PAI_NUM];

    /**
     * m_iSelPais holds the selected hand indexes in ascending order, and m_iSelNum is their count.
     * m_iCurPos is the keyboard cursor in the hand. m_iTurn is 0 for the local player and 1 to 3
     * for m_Player[0..2]. m_opsel is the highlighted button, or -1 when none is.
     */
    byte m_nMeHandNum,m_nMeChu,m_iCurPos,m_iSelNum, m_dsStatus,m_iTurn,m_opsel;

    /**
     * Written by every analyseCards call and read right after by the caller. A second call
     * overwrites it, so isLegal copies it into a local before analysing the table cards.
     */
    private int m_chutype;
    /**
     * Group counts from the last parseCards call: single cards, pairs, triples and four-of-a-kind
     * groups. analyseCards reads them right after parsing.
     */
    private int m_onenum;
    private int m_twonum;
    private int m_threenum;
    private int m_fournum;
    /**
     * Opponent records. turn(flag) maps flag 1, 2 and 3 to indexes 0, 1 and 2. Drawing places
     * index 0 on the left, index 1 at the top and index 2 on the right.
     */
    private CddPlayer[] m_Player = new CddPlayer[3];
    private byte[] m_iSelPais = new byte[MAX_PAI_NUM];
    /**
     * True from turn(0) until a play or pass goes out. chuPai, pass, tip, autoPlay and drawOp all
     * do nothing while it is false.
     */
    private boolean m_bTurn;
    private boolean m_bMePass;
    /**
     * Makes tip alternate. One call fills a suggestion and the next clears the selection.
     */
    private boolean m_tipstatus;
    /**
     * Keyboard focus. True means left, right and act work on the action buttons (m_opsel). False
     * means they work on the hand cursor (m_iCurPos).
     */
    private boolean m_selectop;
    private byte m_promptsel;
    /**
     * Start of the current turn in Share.getTime milliseconds. turn, and recvTurn at the start of
     * a round, reset it. drawClock and autoPlay measure from it.
     */
    private long m_nStartTime;
    /**
     * Horizontal step between hand cards. drawMehand recomputes it each call and drawSelector
     * reuses it, which is why it is a shared static.
     */
    public static int PAI_GAP_WIDTH = 19;
    /**
     * Pixels a selected card is raised. It is also the extra height above the hand row that still
     * counts as a hit on a card.
     */
    public static final int SELECTOR_OFFSET = 14;
    private int m_playtime;
    /**
     * Frame counter that drawOver cycles from 0 up to 36 and back. recvTurn resets it when a round
     * opens.
     */
    private int m_lordloop;
    private int m_turngold;
    private int m_turnscore;    
    private int m_meID;
    boolean m_bWin;
    boolean m_bShowBegin;
    
    /**
     * Size of one button cell in the imgChupai sheet. Row i holds button i, and column 1 holds its
     * highlighted look. myShiying changes the size to 60x31 on screen types 1 and 2.
     */
    public static int BUTTON0_W = 99;
    public static int BUTTON0_H = 52;
    
    Image imgBuchu;
    Image imgChupai;
    
    
    /**
     * Screen positions for the heads (M for the local player, then 0 left, 1 top, 2 right), the
     * game icon strip (_oxf) and the auto-mode button (zb_Tuoguan*). myShiying recomputes several
     * of them every frame, so these initial values only hold until the first showCdd.
     */
    int _headMX=5,
    _headMY=MainCanvas.SCREEN_HEIGHT - MainCanvas.HEAD_WIDTH,
     _head0X=1,
      _head0Y=MainCanvas.HEAD_WIDTH,
       _head1X=(MainCanvas.SCREEN_WIDTH - MainCanvas.HEAD_WIDTH- Pai.PAI_MINW)>> 1,
        _head1Y=0, 
        _head2X=MainCanvas.SCREEN_WIDTH - MainCanvas.HEAD_WIDTH- 1, 
        _head2Y=_head0Y,
        _oxf = MainCanvas.SCREEN_WIDTH - Share.ICON_GAME_WH*3-10,
        
        
        zb_TuoguanX=0,
        zb_TuoguanY=MainCanvas.SCREEN_HEIGHT - MainCanvas.HEAD_WIDTH*2,
        zb_TuoguanW=110,
        zb_TuoguanH=50       
               ;
    
       

    /**
     * Only stores its arguments. init must follow before any drawing or packet handling, because
     * the m_Player entries are still null here.
     */
    public CCdd(MainCanvas parent,NetClient sockClient,int meID) 
    {
        this.sockClient = sockClient;
        m_parent = parent; //m_parent指向MainCanvas
        m_meID=meID;
    }

    /**
     * Sorts a group of cards, already ordered by point, into a combination code in m_chutype, and
     * copies the group's deciding card into shangPai. For example 7,7,7,9,9 parses into one triple
     * and one pair, count3 returns 1, and the code is THREE_DOUBLE with the last 7 as key.
     * 3,4,5,6,7 of mixed types gives ONE_SHUN, and ONE_SHUN_SAME when all five share a type.
     * Returns false for groups it does not recognise, such as two pairs or two to four loose
     * singles.
     */
    private boolean analyseCards(Pai[] paishangs, int pishangLen, Pai shangPai) 
    {
        parseCards(paishangs, pishangLen, shangPai);
        int singles = m_onenum;
        int pairs = m_twonum;
        int triples = m_threenum;
        // Four of a kind is valid alone or with exactly one extra single, for example 9,9,9,9,4,
        // which gives FOUR_SINGLE.
        if (m_fournum == 1) {
            if (singles == 0 && pairs == 0 && triples == 0) {
                m_chutype = FOUR_SAME;
                return true;
            }
            if (singles == 1 && pairs == 0) {
                m_chutype = FOUR_SINGLE;
                return true;
            }
        } else {
            if (triples > 0) {
                // count3 returns the length of the run of consecutive triples. If it differs from
                // the number of triples, the triples are not one connected block and the group is
                // rejected.
                if (triples != count3(paishangs, pishangLen)) {
                    return false;
                }
                if (singles == 0 && pairs == 0) {
                    m_chutype = THREE_SAME;
                    return true;
                }
                // The only accepted mixed form: as many pairs as triples, with no loose singles.
                // One triple with one pair gives THREE_DOUBLE.
                if (singles == 0 && pairs == triples) {
                    if (triples == 1) {
                        m_chutype = THREE_DOUBLE;
                    }
                    return true;
                }
            } else if (pairs != 0 && singles == 0) {
                if (pairs == 1) {
                    m_chutype = TWO_SAME;
                    return true;
                }
            } else if (singles != 0 && pairs == 0) {
                // A run of singles longer than five is never valid, so it is rejected before the
                // straight checks.
                if (singles > 5) {
                    return false;
                }
                if (singles == 1) {
                    m_chutype = ONE_SINGLE;
                    return true;
                }
                // count1 returns the length of the consecutive run of singles; it equals singles only
                // when all singles form a straight.
                int run = count1(paishangs, pishangLen);

                // Five singles that do not form a run can still count when they all share one
                // type. Only adjacent entries are compared, which is enough to show that all five
                // are equal.
                if (run != singles) {
                    if (singles == 5) {
                        int sameSuit = 1;
                        for (int i = 1; i < 5; i++) {
                            if (paishangs[i].type != paishangs[i - 1].type) {
                                sameSuit = 0;
                                break;
                            }
                        }
                        if (sameSuit != 0) {
                            m_chutype = FIVE_MIX;
                            return true;
                        }                   
                    }
                } else {
                    // A five-card run splits by type. All five of one type gives ONE_SHUN_SAME,
                    // otherwise ONE_SHUN. Runs of two to four singles fall through and return
                    // false.
                    if(run==5){
                    	int sameSuit=1;
                    	for(int i=1;i<run;i++){
                    		if(paishangs[i].type!=paishangs[i-1].type){
                    			sameSuit=0;
                    			break;
                    		}
                    	}
                    	if(sameSuit!=0)
                    		m_chutype=ONE_SHUN_SAME;
                    	else
                    		m_chutype=ONE_SHUN;
                    	return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Copies the selected hand cards, in hand order, into m_paiMeChu and sends them. The packet
     * holds the 4-byte id, CDD_CHUPAI, the flag 1 (play, where reqPass sends 0), the count, and
     * one code per card. It reads the selection but does not clear it, because chuPai still needs
     * it for removePais afterwards. Clearing m_bTurn stops a second play before the server
     * answers.
     */
    private void chuReal() {
        // 25 bytes covers the largest packet: 4 + 3 header bytes plus at most 13 card codes makes
        // 20.
        byte[] buf = new byte[25]; 
        m_nMeChu = 0; 
        for (int i = 0; i < m_nMeHandNum; i++) {
            if (isSelect(i)) {
                m_paiMeChu[m_nMeChu++] = m_paiMeHand[i]; 
            }
        } 
        int p = 0; 

        MainCanvas.appendInt(buf, p, m_meID); 

        p += 4; 
        buf[p] = CDD_CHUPAI; 
        p++;
        buf[p] = 1; 
        p++;
        buf[p] = m_nMeChu; 
        p++;
        for (int i = 0; i < m_nMeChu; i++) 
        {
        	  if (m_paiMeChu[i].type == 4) {
                  buf[p] = (byte) (53 + m_paiMeChu[i].point -16);//joker
                  p++;
              } else {
                  // Inverse of getPai for non-joker cards. Type 1 with point 5 encodes as 5 + 13 -
                  // 2 = 16, and getPai(16) gives type 15/13 = 1 and point 15%13 + 3 = 5. The joker
                  // line above maps point 16 to 53 and point 17 to 54, which matches getPai as
                  // well.
                  buf[p] = (byte) (m_paiMeChu[i].point + m_paiMeChu[i].type * 13 - 2);
                  p++;
              }
           
        }
        
        sockClient.send(Constvar.MSG_CLIENT_CDD, buf, p); 
        m_bTurn = false;
      
    }

    private void drawBackcard(Canvas g, int x, int y) {
        Pai.drawBackcardMini(g, x, y);
    }

    /**
     * Draws one line with the round's two totals, the value from getTotalgold followed by the one
     * from getTotalscore. Each is preceded by a fixed label, marked + and drawn in a warm colour
     * for a win, and marked - in a grey-blue for a loss. Both branches draw at the same spot, 100
     * pixels right of xa and one font height plus 2 below ya.
     */
    private void drawCDDTurnresult(Canvas g, boolean win, int xa, int ya) {

        Share.setColor(g, win ? 0xFFD040 : 0xB0B0D0);
        String cddMsg = "";
        if (win) {
            cddMsg = cddMsg
                    + "\u91d1\u5e01+"
                    + Integer.toString(this.getTotalgold());
            cddMsg = cddMsg
                    + "\u79ef\u5206+"
                    + Integer.toString(this.getTotalscore());
            Share.drawString(g, cddMsg, xa + 100,
                   Share.FONTH+ ya + 2, 20);
        } else {
            cddMsg = cddMsg
                    + "\u91d1\u5e01-"
                    + Integer.toString(this.getTotalgold());
            cddMsg = cddMsg
                    + "\u79ef\u5206-"
                    + Integer.toString(this.getTotalscore());
            Share.drawString(g, cddMsg, xa + 100,
                    Share.FONTH + ya + 2, 20);
        }

    }

    private void drawCard(Canvas g, int x, int y, Pai pai) {

        pai.draw(g, x, y, 0);
    }

    /**
     * Draws the four areas of played cards. The order depends on m_iTurn so that the player whose
     * turn it is comes last and paints over any overlap: 0 puts the local player last, 1 the left
     * area, 2 the top area and 3 the right area. Any other m_iTurn value draws nothing.
     */
    private void drawChu(Canvas g) {

        if (m_iTurn == 3) {

            drawChuup(g);
            drawChuleft(g);
            drawChume(g);
            drawChuright(g);
        } else if (m_iTurn == 1) {
            drawChume(g);
            drawChuright(g);
            drawChuup(g);
            drawChuleft(g);
        } else if (m_iTurn == 0) {
            drawChuright(g);
            drawChuup(g);
            drawChuleft(g);
            drawChume(g);
        } else if (m_iTurn == 2) {
            drawChuleft(g);
            drawChume(g);
            drawChuright(g);
            drawChuup(g);
        }
    }

    /**
     * Left opponent (m_Player[0]). Its played cards run left to right, PAI_MINW apart, starting 10
     * pixels past the head. The pass image appears only when nothing is shown and the pass flag is
     * set.
     */
    private void drawChuleft(Canvas g) 
    {
        int dx = Pai.PAI_MINW;
        int dxx = MainCanvas.HEAD_WIDTH + 10;
        int dyy = _head0Y + MainCanvas.HEAD_WIDTH;
      
        if (m_Player[0].m_chunum > 0) 
        {
            for (int i = 0; i < m_Player[0].m_chunum; i++) 
            {
                m_Player[0].m_chupai[i].drawMinPai(g, dxx, dyy);
                dxx += dx;
            }
        } 
        else
        {
        	 if (m_Player[0].m_pass) 
             {
                 drawPass(g, dxx, MainCanvas.SCREEN_HEIGHT / 3);
             }
        }
    }

    /**
     * Local player's played cards, centred above the hand. With a screen width of 480, PAI_MINW 20
     * and 5 cards, the first card starts at (480 - 100) / 2 = 190.
     */
    private void drawChume(Canvas g) {
        int dx = Pai.PAI_MINW;
        int dyy = MainCanvas.SCREEN_HEIGHT- Pai.PAIH-Pai.PAI_MINH-10;
        
        if (m_nMeChu > 0) 
        {
            int hx = (MainCanvas.SCREEN_WIDTH - m_nMeChu * dx) / 2;           
            
            for (int i = 0; i < m_nMeChu; i++) 
            {
                m_paiMeChu[i].drawMinPai(g, hx, dyy);
                hx+=dx;
            }
        }
        else
        {
        	 if (m_bMePass) {
                 drawPass(g, (MainCanvas.SCREEN_WIDTH - 33) / 2, dyy);
             }
        }       
    }

    private void drawChuright(Canvas g) {
        int dx = Pai.PAI_MINW;
       // Right-aligned, so the last card ends HEAD_WIDTH + 10 pixels from the right edge, whatever
       // the count.
       int dxx = MainCanvas.SCREEN_WIDTH - MainCanvas.HEAD_WIDTH  - m_Player[2].m_chunum
                * Pai.PAI_MINW-10;
        int dyy = _head2Y + MainCanvas.HEAD_WIDTH;
        if (m_Player[2].m_chunum > 0) 
        {
            for (int i = 0; i < m_Player[2].m_chunum; i++) {
                m_Player[2].m_chupai[i].drawMinPai(g, dxx, dyy);
                dxx+=dx;
            }
            // Returning here keeps the pass image off the screen while cards are shown.
            return;
        }
        
        if (m_Player[2].m_pass) 
        {
            drawPass(g, MainCanvas.SCREEN_WIDTH - MainCanvas.HEAD_WIDTH - 33 - 22, MainCanvas.SCREEN_HEIGHT / 3);

        }
    }

    /**
     * Top opponent (m_Player[1]). Its cards are centred horizontally just below the top head,
     * using the same centring formula as drawChume.
     */
    private void drawChuup(Canvas g) {

        int dx = Pai.PAI_MINW;
        int dxx = (MainCanvas.SCREEN_WIDTH - m_Player[1].m_chunum * dx)/ 2;
        
        int dyy = _head1Y + MainCanvas.HEAD_WIDTH;
        if (m_Player[1].m_chunum > 0) 
        {
            for (int i = 0; i < m_Player[1].m_chunum; i++) {
                m_Player[1].m_chupai[i].drawMinPai(g, dxx, dyy);
                dxx+=dx;
            }
        }
        else
        {
        	 if (m_Player[1].m_pass) 
             {
                 drawPass(g, (MainCanvas.SCREEN_WIDTH - 33) / 2,
                 		_head1Y+ MainCanvas.HEAD_WIDTH);
             }
        }       
        
    }

    /**
     * Maps m_iTurn to the direction argument of drawTimeShalou (0→0, 1→3, 2→2, 3→1). It passes the
     * elapsed milliseconds against the m_playtime limit, and draws only while the round is in
     * DS_PLAYING.
     */
    private void drawClock(Canvas g) {
        int xx = MainCanvas.SCREEN_WIDTH / 2 - 20;
        int yy = MainCanvas.SCREEN_HEIGHT / 4;
        int type = 0;
        if (m_iTurn == 0) {
            type = 0;
        } else if (m_iTurn == 1) {
            type = 3;
        } else if (m_iTurn == 2) {
            type = 2;
        } else if (m_iTurn == 3) {
            type = 1;
        }
        if (m_dsStatus == DS_PLAYING)
        {
            Share.drawTimeShalou(g, (int) ((Share.getTime()) - m_nStartTime),
                    m_playtime * 1000, xx, yy, type);
        }
    }

    private void drawLeftnum(Canvas g, int x, int y, int num) {

        Share.drawNum(g, null, num, x, y);
    }

    /**
     * Does two jobs. With a Canvas it draws the hand, with selected cards raised by
     * SELECTOR_OFFSET. With g == null it hit-tests the point (px, py) and returns true on a hit.
     * Cards are laid out from the highest index on the left to index 0 on the right, so each
     * later, further-right card covers all but a PAI_GAP_WIDTH strip of the previous one. On press
     * a hit only moves m_iCurPos. On release it also toggles that card through selectPai.
     */
    private boolean drawMehand(Canvas g, int px, int py, boolean down) 
    {
   	
        //paint my hand cards
        if (m_nMeHandNum > 0) 
        {
            // The step shares the width left after a margin (160 pixels, or 80 on screen type 2)
            // among the cards. For example (480 - 160) / 13 = 24. It is capped at half a card
            // width so that small hands do not spread apart.
            PAI_GAP_WIDTH = (MainCanvas.SCREEN_WIDTH - 160) / m_nMeHandNum;
            if(Share.scr_type==2)
           PAI_GAP_WIDTH = (MainCanvas.SCREEN_WIDTH - 80) / m_nMeHandNum;
        }
        
        if(PAI_GAP_WIDTH>Pai.PAIW/2)
            PAI_GAP_WIDTH=Pai.PAIW/2;

        int yy = MainCanvas.SCREEN_HEIGHT - Pai.PAIH;
        // Centres the whole fan. It treats the rightmost card as two thirds of a card wide when
        // working out the total width.
        int xx = (MainCanvas.SCREEN_WIDTH - (m_nMeHandNum - 1) * PAI_GAP_WIDTH - Pai.PAIW * 2 / 3) / 2;
        int offsetx = 0;
        for (int i = m_nMeHandNum - 1; i >= 0; i--) 
        {
            if (g == null) 
            {
                // Index 0 is the rightmost card and is fully visible, so it gets a whole card
                // width. Every other card only owns its uncovered strip.
                int w = (i == 0) ? (Pai.PAIW): PAI_GAP_WIDTH;
                if (Share.isInRect(px, py, 1, 1, xx + offsetx, yy - SELECTOR_OFFSET, w, Pai.PAIH)) {
                    m_iCurPos = (byte) i;
                    if (!down) {
                        selectPai();
                    }
                    return true;
                } else {
                    offsetx += PAI_GAP_WIDTH;
                }
            } else 
            {
                if (isSelect(i))
                {
                    drawCard(g, xx, yy - SELECTOR_OFFSET, m_paiMeHand[i]);
                }
                else
                {
                   drawCard(g, xx, yy, m_paiMeHand[i]); 
                }
                
                xx += PAI_GAP_WIDTH;
            }
        }
        return false;

    }

    /**
     * Action buttons, shown only on the local turn. When no opponent has cards on the table, the
     * local player is leading and only a centred play button appears. Otherwise a row of buttons
     * starts at (width - 3 * BUTTON0_W) / 2. Like drawMehand, it draws when g is non-null and
     * hit-tests when g is null.
     */
    private void drawOp(Canvas g, int px, int py, boolean down) 
    {
        if (m_bTurn)
        {
       
        	boolean daoche=false;
        	// All three table areas empty means a free lead. Passing is not allowed then (pass()
        	// refuses too), so only the play button is offered.
        	if(m_Player[0].m_chunum==0 && m_Player[1].m_chunum==0 && m_Player[2].m_chunum==0)
        	{
        		daoche=true;  
        	}
        	
        	int offsety=MainCanvas.SCREEN_HEIGHT-Pai.PAIH-70;      	
        	if(Share.scr_type==2)
        		offsety+=20;
        	
        	
        	if(daoche)
        	{
        		int offsetx=(MainCanvas.SCREEN_WIDTH-BUTTON0_W)/2;   
        		
                   if (g == null) 
                    {
                       if(Share.isInRect(px, py, 1, 1,offsetx ,offsety, BUTTON0_W,BUTTON0_H))
                       {
                    	   chuPai();
                       }                      
                    }
                   else
                   {
                	  Share.drawImage(g, imgChupai, 0, 0, BUTTON0_W,BUTTON0_H, offsetx, offsety);
                   }
        	
        	}
        	else
        	{
        		
        		int offsetx=(MainCanvas.SCREEN_WIDTH-BUTTON0_W*3)/2; 
        	    if (g == null) 
        	    {
        	    	// Button i is tested with a rectangle from offsetx that is BUTTON0_W * (i + 1)
        	    	// wide, so the first i whose widening rectangle holds the point is the button
        	    	// under it. With a width of 99 and a touch 150 pixels past offsetx, i = 0
        	    	// misses (99 wide) and i = 1 hits (198 wide), which runs tip. The actions are
        	    	// 0 play, 1 tip, 2 clear selection and 3 pass.
        	    	for(int i=0;i<3+1;i++)
        	    	{
        	    		   if(Share.isInRect(px, py, 1, 1,offsetx ,offsety, BUTTON0_W+BUTTON0_W*i, BUTTON0_H)) 
        	    		   {
        	    			   // A press only highlights the button. The action runs on release,
        	    			   // and afterwards the highlight is cleared to -1.
        	    			   if(down)
        	    			   {
        	    				   m_opsel=(byte)i;   
        	    				   return ;
        	    			   }
        	    			   
        	    				 if(i==0)
        	    					   chuPai();
        	    				 else if(i==1)
        	    				 {
        	    					 tip();
        	    				 }
        	    				 else if(i==2)
        	    					  m_iSelNum=0;
        	    				 else
        	    				 {
        	    					 pass();
        	    				 }
        	    				 m_opsel=-1;
        	    				 return ;
        	    			   
        	    			   }

        	    			   m_opsel=-1;
        	    		   }

        	    	}
        	    else
        	    {
        	    	for(int i=0;i<3+1;i++)
        	    	{
        	    		 // The highlighted button is copied from the second column of the sheet
        	    		 // and the others from the first. Row i of the sheet supplies button i.
        	    		 if(m_opsel==i)
             	    	Share.drawImage(g, imgChupai, (BUTTON0_W*1), BUTTON0_H*i, BUTTON0_W,BUTTON0_H,(offsetx+BUTTON0_W*i), offsety);
             	       else
             	    	Share.drawImage(g, imgChupai, 0, BUTTON0_H*i, BUTTON0_W,BUTTON0_H, offsetx+BUTTON0_W*i, offsety);
        	    		
        	    	}
        	    	
               }
        	}
        
        }
    }

    private void drawPass(Canvas g, int x, int y) {
        Share.drawImage(g, imgBuchu, x, y, 0);
       
    }

    /**
     * Draws each opponent's face-down card with their remaining count next to it: the left one at
     * the left edge, the right one at the right edge and the top one beside the top head. The
     * right-hand count sits further in on screen types other than 0.
     */
    private void drawPlayerhand(Canvas g) {
            
        int dyy = _head0Y + MainCanvas.HEAD_WIDTH;
        this.drawBackcard(g, 0, dyy);
        this.drawLeftnum(g, 1, Pai.PAI_MINH + dyy, m_Player[0].m_handnum);
        
        int dxx = MainCanvas.SCREEN_WIDTH - Pai.PAI_MINW ;
        dyy = _head2Y + MainCanvas.HEAD_WIDTH;
        this.drawBackcard(g, dxx, dyy);
        
        if(Share.scr_type==0)
        {
           this.drawLeftnum(g, dxx+10, Pai.PAI_MINH / 4 + dyy,
                m_Player[2].m_handnum);
        }
        else
        {
        	
        	 this.drawLeftnum(g, dxx-10, Pai.PAI_MINH + dyy,
                     m_Player[2].m_handnum);
        }

        dyy = _head1Y;
        dxx = _head1X+MainCanvas.HEAD_WIDTH;
        this.drawBackcard(g, dxx, dyy);
        this.drawLeftnum(g, dxx+Pai.PAI_MINW, dyy, m_Player[1].m_handnum);
    }

    private void drawSelector(Canvas g) 
    {
        if (!m_selectop && m_dsStatus == DS_PLAYING)
        {
            if (m_nMeHandNum > 20) 
            {
            	
                int yy = MainCanvas.SCREEN_HEIGHT - Pai.PAIH;
                int xx = (MainCanvas.SCREEN_WIDTH - PAI_GAP_WIDTH * 19- Pai.PAIW ) / 2;

                for (int i = 0; i < 20; i++) 
                {
                          if (i == m_iCurPos)
                        	 break;    
                    
                    xx += PAI_GAP_WIDTH;
                }

                yy -= Pai.PAIH;
                xx =(MainCanvas.SCREEN_WIDTH  -(m_nMeHandNum - 20 - 1) * PAI_GAP_WIDTH - Pai.PAIW) / 2;

                for (int i = 20; i < m_nMeHandNum; i++) 
                {
                    if (i == m_iCurPos)
                        break;
                    
                    xx += PAI_GAP_WIDTH;
                }
            } else 
            {
               int yy = MainCanvas.SCREEN_HEIGHT - Pai.PAIH;
               int xx = (MainCanvas.SCREEN_WIDTH - (m_nMeHandNum - 1) * PAI_GAP_WIDTH - Pai.PAIW) / 2;

               for (int i = 0; i < m_nMeHandNum; i++) 
               {
                   if (i == m_iCurPos)
                       break;
                   
                   xx += PAI_GAP_WIDTH;
               }
            }
        }
    }

    /**
     * Fills the selection with a suggested play that beats the cards on the table. On a free lead
     * it just selects index 0, the lowest card. Otherwise it classifies the table play and calls
     * the matching tip routine. If that finds nothing, it tries higher five-card categories with
     * getPai(0) as the card to beat. getPai(0) has point 2, below every dealt card, so any hit in
     * a higher category is enough. Afterwards, focus moves to the clear button when nothing was
     * found, and back to the hand when something was.
     */
    private void findTippai() 
    {
       
        if(m_Player[0].m_chunum==0&&m_Player[1].m_chunum==0&&m_Player[2].m_chunum==0)
        {
        	selectPai(0);
        }
        else
        {
        	
        Pai[] paishangs = new Pai[MAX_PAI_NUM];
        Pai shangPai = new Pai();
        byte gl = 0;
        // Picks the table play to beat, checking m_Player[0] first, then m_Player[1], then
        // m_Player[2]. The same priority appears in isLegal, chuPai and pass.
        if (m_Player[0].m_chunum == 0) {
            if (m_Player[1].m_chunum == 0) {
                gl = m_Player[2].m_chunum;
                for (int i = 0; i < gl; i++) {
                    paishangs[i] = m_Player[2].m_chupai[i];
                }
            } else {
                gl = m_Player[1].m_chunum;
                for (int i = 0; i < gl; i++) {
                    paishangs[i] = m_Player[1].m_chupai[i];
                }
            }
        } else {
            gl = m_Player[0].m_chunum;
            for (int i = 0; i < gl; i++) {
                paishangs[i] = m_Player[0].m_chupai[i];
            }
        }
        analyseCards(paishangs, gl, shangPai);
        switch (m_chutype) {
		case ONE_SINGLE: {
			tipOnesingle(shangPai); 
			break;
		}
		case TWO_SAME: {
			tipTwosingle(shangPai); 
			break;
		}
		case THREE_SAME: {
			tipThreesame(shangPai); 
			break;
		}
		// If the table straight is one of the two special runs that is2shun recognises (points
		// 3,4,5,14,15 or 3,4,5,6,15), its key becomes the point-15 card instead of the one
		// parseCards chose.
		case ONE_SHUN: {
			Pai tshang=new Pai();
			if(is2shun(paishangs,gl,tshang)) {
				shangPai.point=tshang.point;
				shangPai.type=tshang.type;
			}
			
			tipOneshun(shangPai,gl); 
			
			// The fallback chain climbs FIVE_MIX, THREE_DOUBLE, FOUR_SINGLE and then
			// ONE_SHUN_SAME. All of these have higher codes than ONE_SHUN, so isLegal accepts them
			// over a straight without comparing cards.
			if (m_iSelNum == 0) {
				Pai pag=getPai((byte)0);
				 tipFivemix(pag,gl);
				if(m_iSelNum==0){
					tipThreedouble(pag);
					if(m_iSelNum==0){
						tipFoursingle(pag);
						if(m_iSelNum==0)
						tipOneshunsame(pag,gl);
					}
				}
			}
			break;
		}
		case FIVE_MIX: {
			tipFivemix(shangPai,gl); 
			if (m_iSelNum == 0) {
				Pai pag=getPai((byte)0);
				
				tipThreedouble(pag);
				if(m_iSelNum==0){
					tipFoursingle(pag);
					if(m_iSelNum==0){
						tipOneshunsame(pag,gl);
					}
				}
			}
			break;
		}
		case THREE_DOUBLE: {
			tipThreedouble(shangPai); 
			if (m_iSelNum == 0) {
				Pai pag=getPai((byte)0);				
				tipFoursingle(pag); 
				if(m_iSelNum==0){
					tipOneshunsame(pag,gl);
				}
			}
			break;
		}
		case FOUR_SINGLE: {
			tipFoursingle(shangPai); 
			if(m_iSelNum==0){
				Pai pag=getPai((byte)0);
				tipOneshunsame(pag,gl);
			}
			break;
		}
		case ONE_SHUN_SAME: {
			Pai tshang=new Pai();
			if(is2shun(paishangs,gl,tshang)) {
				shangPai.point=tshang.point;
				shangPai.type=tshang.type;
			}
			tipOneshunsame(shangPai,gl);
			break;
		}
		}
        // m_opsel 2 is the clear button in drawOp's row.
        if (m_iSelNum == 0) 
        {
            m_opsel = 2; 
        } else 
        {
            m_selectop = false;
        }
        
        }
    }

    /**
     * Decodes a card code. Codes 1 to 52 cover types 0 to 3 with points 3 to 15: 1 → type 0, point
     * 3; 13 → type 0, point 15; 14 → type 1, point 3; 52 → type 3, point 15. 53 and 54 give type 4
     * with points 16 and 17. Code 0 gives type 0 and point 2, because Java truncates -1 / 13 to 0
     * and -1 % 13 is -1. The tip code uses that as a floor below every real card.
     */
    private Pai getPai(byte value) 
    {
        Pai pi = new Pai(); 
        if (value == 53) 
        {
            pi.type = 4;
            pi.point = 16;
        } else if (value == 54) 
        {
            pi.type = 4;
            pi.point = 17; 
        } else 
        {
            pi.type = (byte) ((value - 1) / 13);
            pi.point = (byte) ((value - 1) % 13 + 3);
        }
        return pi;
    }

    /**
     * Keys on the end-of-round screen. Bits 0x2000 and 0x4000 close the win/lose overlay if it is
     * up, otherwise they flip m_promptsel between 0 (continue) and 1 (leave). Bits 0x1000 and
     * 0x8000 scroll the list by two rows. Bit 0x40000 backs out, and bits 0x20000 and 0x10000
     * confirm.
     */
    private void handleCddover() {
        if ((m_parent.m_key_push & 0x2000) != 0) {
            if (m_parent.m_showwinlost) {
                m_parent.m_showwinlost = false;

            } else {
                m_promptsel = (byte) (1 - m_promptsel);
            }
        } else if ((m_parent.m_key_push & 0x4000) != 0) {

            if (m_parent.m_showwinlost) {
                m_parent.m_showwinlost = false;
            } else {
                m_promptsel = (byte) (1 - m_promptsel);
            }
        } else if ((m_parent.m_key_push & 0x1000) != 0) {
            if (!m_parent.m_showwinlost) {
                // Scrolling up stops once m_showfrom reaches 0. Scrolling down stops once the
                // parent sets m_showover.
                if (m_parent.m_showfrom > 0)
                    m_parent.m_showfrom -= 2;
            }
        } else if ((m_parent.m_key_push & 0x8000) != 0) {
            if (!m_parent.m_showwinlost) {
                if (!m_parent.m_showover) {
                    m_parent.m_showfrom += 2;
                }
            }
        } else if ((m_parent.m_key_push & 0x40000) != 0) {
            if (m_parent.m_showwinlost) {
                m_parent.m_showwinlost = false;
            } else {
                if (m_parent.m_bPrompt) {
                    if (m_parent.m_iPrompt == Constvar.PROMPT_WAIT_PLAYER) {
                        m_parent.m_bPrompt = false;
                        m_parent.m_iPrompt = 0;
                    
                    } 
                       else if (m_parent.m_iPrompt == Constvar.PROMPT_GAME_TIME_FOR_LEAVE_TABLE) 
                       {
                        m_parent.m_bPrompt = false;
                        m_parent.m_iPrompt = 0;
                        // Outside match and random modes the player returns to the room; in either
                        // mode the room is exited instead.
                        if (!m_parent.m_bmatch && !m_parent.m_brandom) {
                            m_parent.returnGameroom();
                        } else 
                        {
                            m_parent.exitGameroom();
                        }
                    }
                       else 
                    {
                        m_parent.cancelPrompt();
                    }
                   
                } 
                else 
                {
                     if (!m_parent.m_bmatch && !m_parent.m_brandom) 
                       {
                           // The server is told the player will not continue before the screen
                           // returns to the room.
                           m_parent.m_sendcmd.reqContinuegame(false);
                           m_parent.returnGameroom();
                       }
                    else 
                    {
                        m_parent.exitGameroom();
                    }
                }
            }
        } else if ((m_parent.m_key_push & 0x20000) != 0
                || (m_parent.m_key_push & 0x10000) != 0) {
            if (m_parent.m_showwinlost) {
                m_parent.m_showwinlost = false;
            } else if (m_parent.m_bPrompt) {
                if (m_parent.m_iPrompt == Constvar.PROMPT_WAIT_PLAYER) {
                    m_parent.m_bPrompt = false;
                    m_parent.m_iPrompt = 0; 
                }
                else if (m_parent.m_iPrompt == Constvar.PROMPT_GAME_TIME_FOR_LEAVE_TABLE) 
                {
                        m_parent.m_bPrompt = false;
                        m_parent.m_iPrompt = 0;
                        if (!m_parent.m_bmatch && !m_parent.m_brandom) {
                            m_parent.returnGameroom();
                        } else {
                            m_parent.exitGameroom();
                        }
                }
                else 
                {
                    m_parent.handlePrompt();
                }
            } else {
                if (m_promptsel == 0) {
                    // The m_bGaming check stops the continue request from being sent twice. The
                    // wait prompt is shown either way.
                    if (!m_parent.m_bGaming) {
                        m_parent.m_sendcmd.reqContinuegame(true);
                        m_parent.m_bGaming = true;
                    }
                    m_parent.setPrompt(Constvar.PROMPT_WAIT_PLAYER);
                } else {
                    if (!m_parent.m_bmatch && !m_parent.m_brandom) {
                        m_parent.m_sendcmd.reqContinuegame(false);
                        m_parent.returnGameroom();
                    } else 
                    {
                        m_parent.exitGameroom();
                    }
                }
            }
        }
    }

    /**
     * Decides whether the selection can be played. It must hold 1 to 5 cards and form a
     * combination analyseCards recognises, and any recognised combination is allowed on a free
     * lead. Otherwise it must have the same card count as the table play. Below ONE_SHUN the type
     * must also match, while five-card types may be any higher code. Equal codes compare the key
     * cards by point and then by type. Example: a table pair of 9s with key type 2 loses to a
     * selected pair of 9s whose key has type 3.
     */
    private boolean isLegal() 
    {
        Pai[] paishangs = new Pai[MAX_PAI_NUM];

        Pai shangPai = new Pai();
        Pai thouPai = new Pai();
        if (m_iSelNum == 0 || m_iSelNum > 5) 
        {
            return false;
        }
        
        byte gl = m_iSelNum;

        // m_iSelPais is ascending, and the hand is sorted, so the gathered cards come out in the
        // sorted order parseCards and count1 expect.
        for (int i = 0; i < m_iSelNum; i++) {
            paishangs[i] = m_paiMeHand[m_iSelPais[i]];
        }

        boolean known = analyseCards(paishangs, gl, shangPai);

        // Saved now, because the analysis of the table play below overwrites m_chutype.
        int cType = m_chutype;
        if (!known) {
            return false;
        }
        if (m_Player[0].m_chunum == 0 && m_Player[1].m_chunum == 0
                && m_Player[2].m_chunum == 0) {
            return true;
        }
        if (m_Player[0].m_chunum == 0) {
            if (m_Player[1].m_chunum == 0) {
                gl = m_Player[2].m_chunum;
                for (int i = 0; i < gl; i++) {
                    paishangs[i] = m_Player[2].m_chupai[i];
                }
            } else {
                gl = m_Player[1].m_chunum;
                for (int i = 0; i < gl; i++) {
                    paishangs[i] = m_Player[1].m_chupai[i];
                }
            }
        } else {
            gl = m_Player[0].m_chunum;
            for (int i = 0; i < gl; i++) {
                paishangs[i] = m_Player[0].m_chupai[i];
            }
        }
        analyseCards(paishangs, gl, thouPai);

        int shoutype = m_chutype;
        //判断手上的牌是否符合规则
        if (shoutype < ONE_SHUN) 
        {
            if (cType != shoutype) 
            {
                return false;
            }

            if (gl != m_iSelNum) {
                return false;
            }
        } else {
            if (gl != m_iSelNum) {
                return false;
            }
        }

        // For types below ONE_SHUN the check above already forces equal codes, so only the
        // five-card categories can win here on code alone.
        if (cType > shoutype) {
            return true;
        }
        if (cType == shoutype) {
        	if(shoutype==ONE_SHUN||shoutype==ONE_SHUN_SAME)
        	{
        		// The special runs compare by their point-15 card. At this point the array holds
        		// the table play, and m_iSelNum equals its length after the count check.
        		Pai tshang=new Pai();
    			if(is2shun(paishangs,m_iSelNum,tshang))
    			{
    				thouPai.point=tshang.point;
    				thouPai.type=tshang.type;
    			}
        	}
        	
            if (shangPai.point > thouPai.point) {
                return true;
            }
            if (shangPai.point == thouPai.point) {
                if (shangPai.type > thouPai.type) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        return false;
    }

    // 按当前屏幕尺寸重新计算各元素的位置和按钮大小
    private void myShiying()
    {
    	// Runs at the start of every showCdd, so positions follow the current screen size. The
    	// button size changes only for screen types 1 and 2, and the defaults stay otherwise.
    	_oxf = MainCanvas.SCREEN_WIDTH - Share.ICON_GAME_WH*3-10;
    	
        _head2X =  MainCanvas.SCREEN_WIDTH - MainCanvas.HEAD_WIDTH - 1;
        
        _headMY = MainCanvas.SCREEN_HEIGHT - MainCanvas.HEAD_WIDTH;
        
        _head1X =(MainCanvas.SCREEN_WIDTH - MainCanvas.HEAD_WIDTH- Pai.PAI_MINW)>> 1;
        
        zb_TuoguanY=MainCanvas.SCREEN_HEIGHT - MainCanvas.HEAD_WIDTH-Share.TUOGUAN_QUXIAO_H;

      if(Share.scr_type==1)
      {
    	  BUTTON0_W = 60;
          BUTTON0_H = 31;
    	  
    	  zb_TuoguanX=0;
      }
      else if(Share.scr_type==2)
      {
    	  BUTTON0_W = 60;
          BUTTON0_H = 31;
    	  
    	  zb_TuoguanX=0;
      }
    }
    
    /**
     * Groups equal neighbours greedily from left to right, trying four, then three, then two, then
     * one. It needs cards already sorted so that equal ones sit together, and at least one card.
     * The key card is the last card of the last group of the largest size present. For 7,7,7,9,9
     * the counts are one triple and one pair, and the key is the third 7. For 5,8 the key is the
     * 8.
     */
    private void parseCards(Pai[] paishang, int paishangnum, Pai paifirst) 
    {
        Pai paiOne =null, paiTwo = null, paiThree = null,paiFour=null;
        int i = 0;
        m_onenum = 0;
        m_twonum = 0;
        m_threenum = 0;
        m_fournum=0;
        while (i < paishangnum) {
        	if(i+3<paishangnum&&paishang[i].equal(paishang[i+1])&&paishang[i].equal(paishang[i+2])&&paishang[i].equal(paishang[i+3]))
        	{
        		m_fournum++;
        		paiFour=paishang[i+3];
        		i += 4;
        	}
            else if (i + 2 < paishangnum && paishang[i].equal(paishang[i + 1])
                    && paishang[i].equal(paishang[i + 2])) {
                m_threenum++;
                paiThree = paishang[i + 2];
                i += 3;
            } else if (i + 1 < paishangnum && paishang[i].equal(paishang[i + 1])) {
                m_twonum++;
                paiTwo = paishang[i + 1];
                i += 2;
            } else 
            {
                m_onenum++;
                paiOne = paishang[i];
                i += 1;
            }
        }
       if(m_fournum>0)
       {
    	   paifirst.type = paiFour.type;
           paifirst.point = paiFour.point;
       }
       else if (m_threenum > 0) {
            paifirst.type = paiThree.type;
            paifirst.point = paiThree.point;
        } else if (m_twonum > 0) {
            paifirst.type = paiTwo.type;
            paifirst.point = paiTwo.point;
        } else {
            paifirst.type = paiOne.type;
            paifirst.point = paiOne.point;
        }

    }

    /**
     * Little-endian 16-bit read. Bytes 0x34, 0x12 give 0x1234. Masking with 0xFF keeps a negative
     * byte from sign-extending into the high bits.
     */
    public static short readShort(byte[] data, int offset) 
    {
    	  int b0 = data[offset] & 0xFF;
    	  int b1 = data[offset + 1] & 0xFF;
    	  return (short) ((b1 << 8) | b0);
    }

    /**
     * Accepts a count only when it is non-negative, fits the destination array, and the bytes it
     * promises lie inside the packet. For a 10-byte packet with p = 6, a count of 5 fails because
     * 6 + 5 > 10.
     */
    private static boolean isCountValid(int num, Pai[] dest, byte[] packet, int p)
    {
        return num >= 0 && num <= dest.length && p + num <= packet.length;
    }

    /**
     * Layout: opcode at [0], the player id in the 4 bytes from [1], the count at [5], then one
     * card code per card. A count of 0 is a pass, which sets the pass flag and hides the player's
     * table cards. A play replaces the shown cards and lowers the remaining count. Ids that match
     * none of the three opponents, including the local id, change nothing.
     */
    private void recvChupai(byte[] packet, int len) {
        int p = 1; //规定data[0]为操作码，此次data[0] = 6,应该跳过
        int id = MainCanvas.readInt(packet, p);
        byte chunum = 0;
        p += 4;
        chunum = packet[p];
        p++;
        if (chunum == 0) {//表示pass
            if (m_Player[0].m_id == id) {
                m_Player[0].m_pass = true;
                m_Player[0].m_chunum = 0;
            }
            if (m_Player[1].m_id == id) {
                m_Player[1].m_pass = true;
                m_Player[1].m_chunum = 0;
            }
            if (m_Player[2].m_id == id) {
                m_Player[2].m_pass = true;
                m_Player[2].m_chunum = 0;
            }

        } else {
            if (m_Player[0].m_id == id) {
                // A negative count (a byte above 127) or one that runs past the packet stops
                // processing before any state changes.
                if (!isCountValid(chunum, m_Player[0].m_chupai, packet, p)) {
                    return;
                }
                m_Player[0].m_chunum = chunum;
                m_Player[0].m_handnum -= chunum;
                for (int i = 0; i < chunum; i++) {
                    Pai pai = getPai(packet[p]);
                    p++;
                    
                    m_Player[0].m_chupai[i]=null;
                    m_Player[0].m_chupai[i] = pai;
                }
               
            }

            if (m_Player[1].m_id == id) 
            {
                if (!isCountValid(chunum, m_Player[1].m_chupai, packet, p)) {
                    return;
                }
                m_Player[1].m_chunum = chunum;
                m_Player[1].m_handnum -= chunum;
                for (int i = 0; i < chunum; i++) 
                {
                    Pai pai = getPai(packet[p]);
                    p++;               
                    m_Player[1].m_chupai[i]=null;
                    m_Player[1].m_chupai[i] = pai;
                }           
               
            }

            if (m_Player[2].m_id == id) 
            {
                if (!isCountValid(chunum, m_Player[2].m_chupai, packet, p)) {
                    return;
                }
                m_Player[2].m_chunum = chunum;
                m_Player[2].m_handnum -= chunum;
                for (int i = 0; i < chunum; i++) 
                {
                    Pai pai = getPai(packet[p]);
                    p++;
                  
                    m_Player[2].m_chupai[i]=null; //将指针NULL 掉
                    m_Player[2].m_chupai[i] = pai;
                }           
            }

        }

    }

    /**
     * Deals the local hand. It reads exactly 13 codes from packet[1] onward, so the packet must
     * hold at least 14 bytes. The hand is sorted, and every opponent's remaining count is reset to
     * 13.
     */
    private void recvFapai(byte[] packet, int len) {
        m_nMeHandNum = 0;
        int p = 1;
        //data[0] 为操作码，所以从data[1]开始解析
        for (int i = 0; i < 13; i++) 
        {
            Pai pai = getPai(packet[i + p]);
            m_paiMeHand[m_nMeHandNum++] = pai;
          
        }

        sortPai(m_paiMeHand, m_nMeHandNum);

        m_Player[0].m_handnum = 13;
        m_Player[1].m_handnum = 13;
        m_Player[2].m_handnum = 13;

    }

    /**
     * Holds three records, each made of a 4-byte id, a count, and that many card codes, all read
     * in sequence from offset 1. A record whose id matches an opponent fills and sorts that
     * opponent's hand. Any other record is skipped by moving p past its codes. A failed count
     * check drops the rest of the packet.
     */
    private void recvLeftpai(byte[] packet, int len) {

        int p = 1; //data[0] = 8 为操作码,所以从data[1]开始
        int id = MainCanvas.readInt(packet, p);
        p += 4;
        byte num = packet[p];
        p++;

        int index = -1;
        if (id == m_Player[0].m_id) {
            index = 0;
        }
        if (id == m_Player[1].m_id) {
            index = 1;
        }
        if (id == m_Player[2].m_id) {
            index = 2;
        }
        if (index >= 0) {
            if (!isCountValid(num, m_Player[index].m_handpai, packet, p)) {
                return;
            }
            m_Player[index].m_handnum = num;
            for (int i = 0; i < num; i++) 
            {
                Pai pai = getPai(packet[p]);
                p++;
               
                m_Player[index].m_handpai[i]=null;
                m_Player[index].m_handpai[i] = pai;
               
            }
            sortPai(m_Player[index].m_handpai, num);
        } else {
            if (num < 0 || p + num > packet.length) {
                return;
            }
            p += num;
        }
        
        int id1 = MainCanvas.readInt(packet, p);
        p += 4;
        byte num1 = packet[p];
        p++;

        index = -1;
        if (id1 == m_Player[0].m_id) {
            index = 0;
        }
        if (id1 == m_Player[1].m_id) {
            index = 1;
        }
        if (id1 == m_Player[2].m_id) {
            index = 2;
        }
        if (index >= 0) {
            if (!isCountValid(num1, m_Player[index].m_handpai, packet, p)) {
                return;
            }
            m_Player[index].m_handnum = num1;
            for (int i = 0; i < num1; i++) {
                Pai pai = getPai(packet[p]);
                p++;
                
                m_Player[index].m_handpai[i]=null;
                m_Player[index].m_handpai[i] = pai;
            }
            sortPai(m_Player[index].m_handpai, num1);
        } else {
            if (num1 < 0 || p + num1 > packet.length) {
                return;
            }
            p += num1;
        }
        
        int id2= MainCanvas.readInt(packet, p);
        p += 4;
        byte num2= packet[p];
        p++;

        index = -1;
        if (id2 == m_Player[0].m_id) {
            index = 0;
        }
        if (id2 == m_Player[1].m_id) {
            index = 1;
        }
        if (id2 == m_Player[2].m_id) {
            index = 2;
        }
        if (index >= 0) {
            if (!isCountValid(num2, m_Player[index].m_handpai, packet, p)) {
                return;
            }
            m_Player[index].m_handnum = num2;
            for (int i = 0; i < num2; i++) {
                Pai pai = getPai(packet[p]);
                p++;
               
                m_Player[index].m_handpai[i]=null;
                m_Player[index].m_handpai[i] = pai;
            }
            sortPai(m_Player[index].m_handpai, num2);
        }


    }

    /**
     * Clears every shown play and pass flag. With all table counts at zero, the next player gets a
     * free lead, and recvTurn grants the longer thinking time.
     */
    private void recvNewturn() {

        m_nMeChu = 0; //kong shou shang que dong de pai
        m_Player[0].m_chunum = 0;
        m_Player[1].m_chunum = 0;
        m_Player[2].m_chunum = 0;

        m_bMePass = false; //qing kong shou shang que dong de pai
        m_Player[0].m_pass = false;
        m_Player[1].m_pass = false;
        m_Player[2].m_pass = false;
        
    }

    /**
     * The 45-second limit and the move into DS_PLAYING apply only when no cards are on the table
     * at all, which happens at the first lead and after every recvNewturn. The id at packet[1]
     * decides whose turn it is: the local id maps to turn(0), and m_Player[0], [1] and [2] map to
     * turn(1), turn(2) and turn(3).
     */
    private void recvTurn(byte[] packet, int len) {
      
        if(m_nMeChu == 0 && m_Player[0].m_chunum == 0 && m_Player[1].m_chunum == 0 && m_Player[2].m_chunum == 0)
        {
        	m_playtime =CDD_THINK_TIME*1+ CDD_THINK_TIME/2;
        	m_dsStatus = DS_PLAYING;
        	
          m_nStartTime = Share.getTime();
         
          m_lordloop = 0;
        }
        else
        {
        	m_playtime =CDD_THINK_TIME;
        	
        }
     
        int p=1;
        int id = MainCanvas.readInt(packet, p);
        
        if (id == m_meID) {
            turn(0);
        } else if (id == m_Player[0].m_id) {
            turn(1);
        } else if (id == m_Player[1].m_id) {
            turn(2);
        } else if (id == m_Player[2].m_id) {
            turn(3);
        }      
    }

    /**
     * Four records of 17 bytes each start at offsets 1, 18, 35 and 52. Each holds the id (4
     * bytes), a win flag (1), gold and score (2 bytes each, little-endian), then two 4-byte
     * values. The local record sets m_bWin and the totals shown by drawCDDTurnresult. Every known
     * id passes its last two values to setUser. If no record carries the local id, m_bWin keeps
     * its old value.
     */
    private void recvTurnover(byte[] packet, int len) {
        int id;
        byte win;
        int  deling, add;
        int p = 1; //data[0] = 7 为操作码,所以从data[1]开始
        for (int i = 0; i < 4; i++) 
        {
            id = MainCanvas.readInt(packet, p);
            p += 4;
            win = packet[p];
            p++;
           short  gold=readShort(packet,p);
            p+=2;
            
            short  score=readShort(packet,p);
            p+=2;
                        
            deling = MainCanvas.readInt(packet,p);//分数  // 收到的信息，算出自己的牌局积分加减情况： 
            p += 4;
            add = MainCanvas.readInt(packet, p);
            p+= 4;
            if (id == m_meID) {
                if (win > 0) {
                    m_bWin = true;
                } else {
                    m_bWin = false;
                }
                m_turngold=gold;
                m_turnscore=score;
                m_parent.setUser(m_meID, 9, deling, add);
            } else if (id == m_Player[0].m_id) {
                m_parent.setUser(id, 9, deling, add);
            } else if (id == m_Player[1].m_id) {
                m_parent.setUser(id, 9, deling, add);
            } else if (id == m_Player[2].m_id) {
                m_parent.setUser(id, 9, deling, add);
            }           
         
        }
        // A win or loss status makes isTurnOver true, and handleCommand then switches the screen
        // to the end-of-round view.
        m_dsStatus = DS_LOSS;
        if (m_bWin) {
            m_dsStatus = DS_WIN; 
           
        }       
    }

    /**
     * Keeps the unselected cards in their original order, so the hand stays sorted. The selection
     * has to be intact when this runs, which is why chuPai calls it after chuReal and only then
     * sets m_iSelNum to 0.
     */
    private void removePais() 
    {
        Pai[] newPai = new Pai[MAX_PAI_NUM]; 
        int p = 0;
        for (int i = 0; i < m_nMeHandNum; i++) {
            if (!isSelect(i)) {
                newPai[p++] = m_paiMeHand[i];
            }
        }

        m_nMeHandNum = (byte) p;
        m_paiMeHand=null;
        m_paiMeHand = newPai; 
    }

    /**
     * Sends a 6-byte pass packet: the 4-byte id, CDD_CHUPAI, then flag 0. It does nothing outside
     * the local turn. Clearing m_bTurn and setting the pass marker is left to pass().
     */
    private void reqPass() {
        if (m_bTurn == true) {
            byte[] buf = new byte[6]; 

            int p = 0; 

            MainCanvas.appendInt(buf, p, m_meID); 
            
            p += 4; 

            buf[p] = CDD_CHUPAI; 

            p++; 

            buf[p] = 0; 

            //            0:不出，1：出牌
            p++;
            sockClient.send(Constvar.MSG_CLIENT_CDD, buf,p);
         
        }
    }

    /**
     * Toggles the card at m_iCurPos while keeping m_iSelPais ascending. A removal closes the gap
     * by shifting later entries left. An insertion finds the first larger entry and shifts the
     * rest right. With [2,5,9] and the cursor at 7, the 9 moves up one slot and the list becomes
     * [2,5,7,9]. Because isSelect is checked first, an index is never listed twice.
     */
    private void selectPai() {
        int pos = 0;

        if (isSelect(m_iCurPos)) {
            for (int i = 0; i < m_iSelNum; i++) {
                if (m_iCurPos == m_iSelPais[i]) {
                    pos = i;
                    break;
                }
            }
            for (int i = pos; i < m_iSelNum - 1; i++) {
                m_iSelPais[i] = m_iSelPais[i + 1];
            }
            m_iSelNum--;
        } else {
            pos = m_iSelNum;
            for (int i = 0; i < m_iSelNum; i++) {
                if (m_iCurPos < m_iSelPais[i]) {
                    pos = i;
                    break;
                }
            }
            if (pos != m_iSelNum) {
                for (int i = m_iSelNum - 1; i >= pos; i--) {
                    m_iSelPais[i + 1] = m_iSelPais[i];
                }
                m_iSelPais[pos] = m_iCurPos;
            } else {
                m_iSelPais[pos] = m_iCurPos;
            }
            m_iSelNum++;
        }
    }

    /**
     * Same toggle for an explicit index. The tip routines use it, so selecting an already selected
     * index takes it out of the selection again.
     */
    private void selectPai(int pos) {
        int i = 0;
        int idx = 0;
        if (isSelect(pos)) {
            for (i = 0; i < m_iSelNum; i++) {
                if (pos == m_iSelPais[i]) {
                    idx = i;
                    break;
                }
            }
            for (i = idx; i < m_iSelNum - 1; i++) {
                m_iSelPais[i] = m_iSelPais[i + 1];
            }
            m_iSelNum--;
        } else {
            idx = m_iSelNum;
            for (i = 0; i < m_iSelNum; i++) {
                if (pos < m_iSelPais[i]) {
                    idx = i;
                    break;
                }
            }
            if (idx != m_iSelNum) {
                for (i = m_iSelNum - 1; i >= idx; i--) {
                    m_iSelPais[i + 1] = m_iSelPais[i];
                }
                m_iSelPais[idx] = (byte) pos;
            } else {
                m_iSelPais[idx] = (byte) pos;
            }
            m_iSelNum++;
        }
    }

    /**
     * End-of-round screen. It draws when g is non-null and handles a touch when g is null. While
     * m_showwinlost is set, it draws the final table and the parent's win/lose effect. When that
     * effect finishes and the player was removed from the room, it resets the parent to the room
     * tab and calls freeCDD. Otherwise it draws the heads with the opponents' remaining hands, the
     * totals, and either the prompt or the continue/leave options.
     */
    private synchronized void showCddover(Canvas g, int px, int py,
            boolean down) {
        if (g != null) {
            m_parent.drawGameBackground(g, 9);
            if (m_parent.m_showwinlost) {
                showWinLost(g);
                if (m_parent.drawOverEffect(g, this.isWin())) {
                    m_parent.m_showwinlost = false;
                    if (m_parent.m_bKickoutgroom) {
                        if (MainCanvas.m_status == Constvar.GAME_GAMECHAT) {
                            m_parent.setShowCanvas();
                        }
                        m_parent.m_inputform = null;
                        m_parent.m_bKickoutgroom = false;
                        MainCanvas.m_status = Constvar.GAME_GAMEROOM_TAB;
                        m_parent.m_bJoined = false;
                        m_parent.m_bGaming = false;
                        m_parent.m_ingame = false;
                        m_parent.freeCDD();
                    }
                }
            } else {
                Share.setColor(g, 0);

                // Heads are stacked in the order m_player[2], [0], [1], one card height apart.
                // That matches the rows drawOver uses for the remaining hands.
                if (m_parent.m_player[2] != null) {
                    Head.drawHead(g, m_parent.m_player[2], 0, 0);
                    Share.drawString(g, m_parent.m_player[2].m_nick,
                            0, MainCanvas.HEAD_WIDTH,
                            0);
                }
                if (m_parent.m_player[0] != null) {
                    Head.drawHead(g, m_parent.m_player[0], 0, Pai.PAIH);
                    Share.drawString(g, m_parent.m_player[0].m_nick,
                            0, MainCanvas.HEAD_WIDTH + Pai.PAIH,
                            20);
                }
                if (m_parent.m_player[1] != null) {
                    Head.drawHead(g, m_parent.m_player[1], 0, Pai.PAIH * 2);
                    Share.drawString(g, m_parent.m_player[1].m_nick,
                            0, MainCanvas.HEAD_WIDTH + Pai.PAIH * 2,
                            20);
                }
                m_parent.drawOverNoE(g, isWin(), false);
                this.drawOver(g);
                {
                	
                    if (this.isWin())
                    {
                        drawCDDTurnresult(g, true, 100, MainCanvas.SCREEN_HEIGHT
                                / 2);                   
                    } 
                    else
                    {
                        drawCDDTurnresult(g, false, 100,
                                MainCanvas.SCREEN_HEIGHT / 2);
                    }
                }

                if (m_parent.m_bPrompt) {
                    m_parent.drawGameprompt(g, MainCanvas.SCREEN_HEIGHT - 40, 0, 0, false);
                } else {
                    m_parent.drawOverOption(g, 0, 0, false);
                }
                String s = m_parent.m_leaveNick;

            }
        } else {
            if (m_parent.m_showwinlost) {
                m_parent.m_showwinlost = false;
            } else {
                if (m_parent.m_bPrompt) {
                    if (m_parent.m_iPrompt == Constvar.PROMPT_WAIT_PLAYER) {
                        m_parent.m_bPrompt = false;
                        m_parent.m_iPrompt = 0;
                    } 
                    
                      else if (m_parent.m_iPrompt == Constvar.PROMPT_GAME_TIME_FOR_LEAVE_TABLE) 
                        {
                            m_parent.m_bPrompt = false;
                            m_parent.m_iPrompt = 0;
                            if (!m_parent.m_bmatch && !m_parent.m_brandom) {
                                m_parent.returnGameroom();
                            } else {
                                m_parent.exitGameroom();
                            }
                        }
                
                    else {
                        m_parent.handlePrompt();
                    }
                } else {
                    // drawOverOption returns 1 for continue and 2 for leave. Continue sends the
                    // request only once, then puts the player back into the waiting state.
                    int pop = m_parent.drawOverOption(g, px, py, down);
                    if (pop == 1) 
                    {
                    		if (!m_parent.m_bGaming) 
                    		{
                            	m_parent.m_sendcmd.reqContinuegame(true);
                            	m_parent.m_bGaming=true;
                           	}
                    	 	m_parent.m_firstgame=true;
                    		m_parent.setPrompt(Constvar.PROMPT_WAIT_PLAYER);
                    		m_parent.m_uiMe.m_handUp=1;
                    } 
                    else if (pop == 2) 
                    {
                        if (!m_parent.m_bmatch && !m_parent.m_brandom) 
                        {
                            m_parent.m_sendcmd.reqContinuegame(false);
                            m_parent.returnGameroom();
                        } 
                        else 
                        {
                            m_parent.exitGameroom();
                        }
                    }
                }
            }
        }

    }

    /**
     * Draws the full playing table: the local hand, the opponents' backs and counts, the played
     * cards, the buttons and the clock. show uses it while playing, and showCddover uses it
     * underneath the end effect.
     */
    private void showWinLost(Canvas g) 
    {
    	drawMehand(g, 0, 0, false);
        drawPlayerhand(g);
        drawChu(g);
        drawOp(g, 0, 0, false);
        drawClock(g);
        drawSelector(g);
    }

    /**
     * Two bubble-sort passes. The first orders by point. The second swaps only neighbours with
     * equal points and a higher type, so the result is ascending by point and then by type. For
     * (5, type 2), (3, type 1), (5, type 0), the first pass gives 3/1, 5/2, 5/0 and the second
     * gives 3/1, 5/0, 5/2. Every tip routine relies on equal points sitting next to each other in
     * type order.
     */
    private void sortPai(Pai[] paiSort, int num) 
    {        
        for (int i = num - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (paiSort[j].point > paiSort[j + 1].point) {
                    Pai pi = paiSort[j + 1];
                    paiSort[j + 1] = paiSort[j];
                    paiSort[j] = pi;
                }
            }
        }
        for (int i = num - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (paiSort[j].point == paiSort[j + 1].point
                        && paiSort[j].type > paiSort[j + 1].type) {
                    Pai pi = paiSort[j + 1];
                    paiSort[j + 1] = paiSort[j];
                    paiSort[j] = pi;
                }
            }
        }
    }

    
    /**
     * Looks for ml cards of one type whose best card beats xx, trying types 0, 1, 2 and 3 in turn.
     * For each type it walks the sorted hand, records the type's card indexes in szX, and
     * remembers a beating card in xPai/xPos. Once ml cards of the type have been seen and a
     * beating card is known, it stops. It then selects the first ml - 1 recorded cards plus the
     * beating one. If no type qualifies, the selection stays unchanged.
     */
    private void tipFivemix(Pai xx,int ml){
        byte[] szX = new byte[13];
        Pai xPai =xx;
        int xPos=0;
        int ts=0;
        boolean dt=false;
        if(this.m_nMeHandNum>=ml)
        {
        	for(int a=0;a<this.m_nMeHandNum;a++){
        		if(this.m_paiMeHand[a].type==0){//方块
        			szX[ts]=(byte)a;
        			if(this.m_paiMeHand[a].point==xx.point&&this.m_paiMeHand[a].type>xx.type){
        				xPai=this.m_paiMeHand[a];
        				xPos=a;
        			}
        			// The ts < ml limit keeps the beating card among the first ml cards of the
        			// type, so the suggestion uses the lowest cards that still win.
        			if(this.m_paiMeHand[a].point>xx.point&&ts<ml){
        				xPai=this.m_paiMeHand[a];
        				xPos=a;
        			}
        			ts++;
        		}
        		
        		if(ts>=ml){
        			if(xPai.point==xx.point&&xPai.type>xx.type){
        				dt=true;
        				break;
        			}
        			if(xPai.point>xx.point){
    					dt=true;
    					break;
    				}
        		}
        	}
        	
        	
        	if(!dt){
        		// Every later type restarts from scratch, with new szX, count and beating card.
        		szX=new byte[13];
        		ts=0;
        		xPai=xx;
        		xPos=0;
        		for(int a=0;a<this.m_nMeHandNum;a++){
            		if(this.m_paiMeHand[a].type==1){//梅花
            			szX[ts]=(byte)a;
            			if(this.m_paiMeHand[a].point==xx.point&&this.m_paiMeHand[a].type>xx.type){
            				xPai=this.m_paiMeHand[a];
            				xPos=a;
            			}
            			if(this.m_paiMeHand[a].point>xx.point&&ts<ml){
            				xPai=this.m_paiMeHand[a];
            				xPos=a;
            			}
            			ts++;
            		}
            		
            		if(ts>=ml){
            			if(xPai.point==xx.point&&xPai.type>xx.type){
            				dt=true;
            				break;
            			}
            			if(xPai.point>xx.point){
        					dt=true;
        					break;
        				}
            		}
            	}
        	}
        	
        	
        	if(!dt){
        		szX=new byte[13];
        		ts=0;
        		xPai=xx;
        		xPos=0;
        		for(int a=0;a<this.m_nMeHandNum;a++){
            		if(this.m_paiMeHand[a].type==2){//红心
            			szX[ts]=(byte)a;
            			if(this.m_paiMeHand[a].point==xx.point&&this.m_paiMeHand[a].type>xx.type){
            				xPai=this.m_paiMeHand[a];
            				xPos=a;
            			}
            			if(this.m_paiMeHand[a].point>xx.point&&ts<ml){
            				xPai=this.m_paiMeHand[a];
            				xPos=a;
            			}
            			ts++;
            		}
            		
            		if(ts>=ml){
            			if(xPai.point==xx.point&&xPai.type>xx.type){
            				dt=true;
            				break;
            			}
            			if(xPai.point>xx.point){
        					dt=true;
        					break;
        				}
            		}
            	}
        	}
        	
        	
        	if(!dt){
        		szX=new byte[13];
        		ts=0;
        		xPai=xx;
        		xPos=0;
        		for(int a=0;a<this.m_nMeHandNum;a++){
            		if(this.m_paiMeHand[a].type==3){//黑桃
            			szX[ts]=(byte)a;
            			if(this.m_paiMeHand[a].point==xx.point&&this.m_paiMeHand[a].type>xx.type){
            				xPai=this.m_paiMeHand[a];
            				xPos=a;
            			}
            			if(this.m_paiMeHand[a].point>xx.point&&ts<ml){
            				xPai=this.m_paiMeHand[a];
            				xPos=a;
            			}
            			ts++;
            		}
            		
            		if(ts>=ml){
            			if(xPai.point==xx.point&&xPai.type>xx.type){
            				dt=true;
            				break;
            			}
            			if(xPai.point>xx.point){
        					dt=true;
        					break;
        				}
            		}
            	}
        	}
        	
        }
        if(dt)
        {
        	if(xPai.point==xx.point&&xPai.type>xx.type){
				for(ts=0;ts<ml-1;ts++)
					selectPai(szX[ts]);
				selectPai(xPos);
			}
			if(xPai.point>xx.point){
				for(ts=0;ts<ml-1;ts++)
					selectPai(szX[ts]);
				selectPai(xPos);
				return;
			}	
        }
    }

    
    /**
     * Finds the first four of a kind above xx.point. Because the hand is sorted, the four sit at
     * consecutive indexes. It then looks for a kicker, the lowest card whose point appears only
     * once in the hand. Only when one exists are the kicker and the four selected, so a hand made
     * only of pairs and groups gives no suggestion.
     */
    private void tipFoursingle(Pai xx){
    	int tc=-1;
    	 for (int i = 0; i < this.m_nMeHandNum-3; i++) {
             if(this.m_paiMeHand[i].point==this.m_paiMeHand[i+1].point
             		&&this.m_paiMeHand[i].point==this.m_paiMeHand[i+2].point
             		&&this.m_paiMeHand[i].point==this.m_paiMeHand[i+3].point				
             		&&this.m_paiMeHand[i].point>xx.point)
             {
            	 tc=i;
            	 break;
             }
    	 }
    	
    	byte[] szX = new byte[13];
    	 int ts=0;
    	 boolean dt=false;
    	 if(tc>=0)
    	 {
	    	 for(int a=0;a<this.m_nMeHandNum;a++)
	     	    {
	     	    	if(a<this.m_nMeHandNum-1){
	     	    		
	     	    		// A card equal to the next one starts a group. The a += 1 plus the loop
	     	    		// step jump past it, and the check against the previous card catches any
	     	    		// longer tail of the group.
	     	    		if(this.m_paiMeHand[a].point==this.m_paiMeHand[a+1].point){
	     	    			a+=1;
	     	    			continue;
	     	    		}
	     	    	}
	     	    	if(a>0){
	     	    		if(this.m_paiMeHand[a].point==this.m_paiMeHand[a-1].point){
	     	    			continue;
	     	    		}
	     	    	}
	     	    	
	     	    	szX[ts] = (byte) a;
	     	    	ts++;
	     	        if (ts == 1) {
	     	        	 selectPai(szX[0]);
	     	            dt = true;
	     	            break; //chaichu liangzhang pai
	     	        }
	     	    }
	    	 if(dt){
	    		 selectPai(tc);
	    		 selectPai(tc+1);
				    selectPai(tc+2);
				    selectPai(tc+3);
	    	 }
    	 }
    }
    
    /**
     * Suggests a straight that beats sxp. For five cards it first tries the special runs
     * 3,4,5,14,15 and then 3,4,5,6,15, taking the first card of each point, which is the lowest
     * type. A special run is offered when the table key is below 15, or is 15 with a lower type
     * than our 15. Otherwise it searches for ordinary runs that stop below point 15.
     */
    private void tipOneshun(Pai sxp,int ml) {
    	
    	if(ml==5)
    	{
    	
    		int wyz=0;
    		byte tth[]=new byte[ml];
    	 for(int a=0;a<this.m_nMeHandNum;a++){
            if(this.m_paiMeHand[a].point==3){
                tth[0]=(byte)a;
                wyz+=1;
                break;
            } 
    	 }
    	 for(int a=0;a<this.m_nMeHandNum;a++){
                if(this.m_paiMeHand[a].point==4){
                    tth[wyz]=(byte)a;
                    wyz+=1;
                    break;
                } 
        	 }
    	 for(int a=0;a<this.m_nMeHandNum;a++){
                if(this.m_paiMeHand[a].point==5){
                    tth[wyz]=(byte)a;
                    wyz+=1;
                    break;
                } 
        	 }
    	 
    	 for(int a=0;a<this.m_nMeHandNum;a++){
                if(this.m_paiMeHand[a].point==14){
                    tth[wyz]=(byte)a;
                    wyz+=1;
                    break;
                } 
        	 }
    	 for(int a=0;a<this.m_nMeHandNum;a++){
                if(this.m_paiMeHand[a].point==15){
                    tth[wyz]=(byte)a;
                    wyz+=1;
                    break;
                } 
        	 }
    	
         // wyz only reaches ml when all five points were found. A missing point leaves later cards
         // in the wrong slots, but the count check rules such an array out.
         if(wyz==ml){
         	
         	if(sxp.point<15){
         		for(int a=0;a<ml;a++)
         			selectPai(tth[a]);
         		return;
         	}
         	else if(sxp.point==15){
         		if(sxp.type<this.m_paiMeHand[tth[ml-1]].type){
         			for(int a=0;a<ml;a++)
             			selectPai(tth[a]);
             		return;
         		}
         	}
         	
         }
        	
        		wyz=0;
        		tth=new byte[ml];
        	 for(int a=0;a<this.m_nMeHandNum;a++){
                if(this.m_paiMeHand[a].point==3){
                    tth[0]=(byte)a;
                    wyz+=1;
                    break;
                } 
        	 }
        	 for(int a=0;a<this.m_nMeHandNum;a++){
                    if(this.m_paiMeHand[a].point==4){
                        tth[wyz]=(byte)a;
                        wyz+=1;
                        break;
                    } 
            	 }
        	 for(int a=0;a<this.m_nMeHandNum;a++){
                    if(this.m_paiMeHand[a].point==5){
                        tth[wyz]=(byte)a;
                        wyz+=1;
                        break;
                    } 
            	 }
        	 
        	 for(int a=0;a<this.m_nMeHandNum;a++){
                    if(this.m_paiMeHand[a].point==6){
                        tth[wyz]=(byte)a;
                        wyz+=1;
                        break;
                    } 
            	 }
        	 for(int a=0;a<this.m_nMeHandNum;a++){
                    if(this.m_paiMeHand[a].point==15){
                        tth[wyz]=(byte)a;
                        wyz+=1;
                        break;
                    } 
            	 }
        	 if(wyz==ml){
             	
             	if(sxp.point<15){
             		for(int a=0;a<ml;a++)
             			selectPai(tth[a]);
             		return;
             	}
             	else if(sxp.point==15){
             		if(sxp.type<this.m_paiMeHand[tth[ml-1]].type){
             			for(int a=0;a<ml;a++)
                 			selectPai(tth[a]);
                 		return;
             		}
             	}
             	
             }
    	}
    	
    	int ml_otwo=0;
    	byte[] szX = new byte[13];
        int ts = 0;
        boolean dth = false;
        if (this.m_nMeHandNum >= ml)
        {
        	
        	// For each start index a, the chain collects the first card of each next point (a
        	// duplicate never matches the next expected point), stopping below 15. A chain
        	// qualifies when it has at least ml cards and its last card beats sxp.
        	for(int a=0;a<=this.m_nMeHandNum-ml;a++)
        	{
               szX[0]=(byte)a;
               ml_otwo=1;
               for(int b=a+1;b<this.m_nMeHandNum;b++){
            	   if(this.m_paiMeHand[b].point<15&&this.m_paiMeHand[b].point==this.m_paiMeHand[a].point+ml_otwo){
            			   szX[ml_otwo]=(byte)b;
            			   ml_otwo++;
            			   ts=b;
            		 }
               }
               if(ml_otwo>=ml&&this.m_paiMeHand[ts].point ==sxp.point
            		   && this.m_paiMeHand[ts].type >sxp.type){
            			   dth=true;
            			   break;
            		   }
            		   else if(ml_otwo>=ml&&this.m_paiMeHand[ts].point>sxp.point)
            			   {
            			   dth=true;
                			   break;
            			   }
                          
            }
     }
        
        // Chooses the window of ml cards ending at the first chain card that beats sxp, or the
        // first ml cards if that comes earlier. Example: against a table run ending in 9 of type
        // 1, with a chain 4..10 whose 9 has type 2, ts = 5 and the selection is 5,6,7,8,9. If our
        // 9 had type 0, ts = 6 and the selection would be 6..10.
        if(dth)
        {
        	int nt=-1;
        	ts=-1;
        	for(int a=0;a<ml_otwo;a++){
        		if(this.m_paiMeHand[szX[a]].point ==sxp.point
           		   && this.m_paiMeHand[szX[a]].type >sxp.type){
           			   ts=a;
           			   break;
           		   }
           		   else if(this.m_paiMeHand[szX[a]].point>sxp.point)
           		   {
           			ts=a;
           			break;
           		   }
        	}
      
        	if(ts<ml-1)
        		ts=ml-1;
        	
        	for(nt=ts-ml+1;nt<=ts;nt++){

        		selectPai(szX[nt]);
        		
        	}  
        }
    }

    /**
     * Same-type straight search, trying types 0 to 3 in turn and stopping at the first success.
     * For each type, the cards of that type and their hand indexes come from getX and getXPos. It
     * first tries the special runs (3,4,5,6,15 from find2shunB, otherwise 3,4,5,14,15 from
     * find2shunA), then an ordinary run as in tipOneshun. Positions inside the type array are
     * mapped back to hand indexes through pos.
     */
    private void tipOneshunsame(Pai sxp,int ml) {
    	
    	byte[] szX;
    	int ml_otwo;
    	int ts;
    	
    	// 方块
    	Pai[] tPai =getDiamond(this.m_paiMeHand,this.m_nMeHandNum);
    	int[] pos=getDiamondPos(this.m_paiMeHand,this.m_nMeHandNum);
    	
    	Pai xPai=getPai((byte)0);
    	boolean dth=false;
    	if(tPai!=null)
    	{
    		Pai[] sht=find2shunB(tPai,sxp);
    		if(sht!=null)
    		{
    			dth=is2shun(sht,sht.length ,xPai);
    		}
    		else 
    		{
    			sht=find2shunA(getDiamond(this.m_paiMeHand,this.m_nMeHandNum),sxp);
    			if(sht!=null)
    				dth=is2shun(sht,sht.length ,xPai);
    		}
    	}
    	// is2shun has set xPai to the run's point-15 card, which must beat sxp by point, or by
    	// type on an equal point.
    	if(dth&&(xPai.point>sxp.point||(xPai.point==sxp.point&&xPai.type>sxp.type)))
    	{
    		for(int a=0;a<this.m_nMeHandNum;a++)
    		{
    			if(this.m_paiMeHand[a].type==0)
    			{
    				if(this.m_paiMeHand[a].point==3)
    					selectPai(a);
    				if(this.m_paiMeHand[a].point==4)
    					selectPai(a);
    				if(this.m_paiMeHand[a].point==5)
    					selectPai(a);
    				if(this.m_paiMeHand[a].point==15)
    					selectPai(a);
    				// Point 14 is only added while the 6 is not taken (fewer than four selected), so just
    				// one of the two wrap forms is picked; 3, 4, 5 and 15 are always taken.
    				if(this.m_paiMeHand[a].point==6&&this.m_iSelNum<5)
    					selectPai(a);
    				if(this.m_paiMeHand[a].point==14&&this.m_iSelNum<4)
    					selectPai(a);    					
    			}					
    		}
    		return;
    	}

        szX = new byte[13];
        ml_otwo=0;
        ts=0;
        dth = false;
        // Ordinary same-type run. The chain search works on indexes into tPai, so each chosen card
        // is mapped back through pos[szX[nt]] before selecting.
        if (tPai!=null)
        {
        	if (tPai.length>= ml)
        	{
        		for(int a=0;a<=tPai.length-ml;a++)
        		{
        			szX[0]=(byte)a;
        			ml_otwo=1;
        			for(int b=a+1;b<tPai.length;b++){
        				if(tPai[b].point<15&&tPai[b].point==tPai[a].point+ml_otwo){
        					szX[ml_otwo]=(byte)b;
        					ml_otwo++;
        					ts=b;
        				}
        			}
        			if(ml_otwo>=ml&&tPai[ts].point ==sxp.point
        					&& tPai[ts].type >sxp.type){
        				dth=true;
        				break;
        			}
        			else if(ml_otwo>=ml&&tPai[ts].point>sxp.point)
        			{
        				dth=true;
        				break;
        			}
        		}
        	}
        	
        	if(dth)
        	{
        		int nt=-1;
        		ts=-1;
        		for(int a=0;a<ml_otwo;a++){
        			if(tPai[szX[a]].point ==sxp.point
        					&& tPai[szX[a]].type >sxp.type){
        				ts=a;
        				break;
        			}
        			else if(tPai[szX[a]].point>sxp.point)
        			{
        				ts=a;
        				break;
        			}
        		}
        		
        		if(ts<ml-1)
        			ts=ml-1;
        		
        		for(nt=ts-ml+1;nt<=ts;nt++){
        			selectPai(pos[szX[nt]]);
        		}  
        		return;
        	}
        }
    	
    	// 梅花
    	tPai =getClub(this.m_paiMeHand,this.m_nMeHandNum);
    	pos=getClubPos(this.m_paiMeHand,this.m_nMeHandNum);
    	
    	xPai=getPai((byte)0);
    	dth=false;
    	if(tPai!=null)
    	{
    		Pai[] sht=find2shunB(tPai,sxp);
    		if(sht!=null)
    		{
    			dth=is2shun(sht,sht.length ,xPai);
    		}
    		else 
    		{
    			sht=find2shunA(getClub(this.m_paiMeHand,this.m_nMeHandNum),sxp);
    			if(sht!=null)
    				dth=is2shun(sht,sht.length ,xPai);
    		}
    	}
    	if(dth&&(xPai.point>sxp.point||(xPai.point==sxp.point&&xPai.type>sxp.type)))
    	{
    		for(int a=0;a<this.m_nMeHandNum;a++)
    		{
    			if(this.m_paiMeHand[a].type==1)
    			{
    				if(this.m_paiMeHand[a].point==3)
    					selectPai(a);
    				if(this.m_paiMeHand[a].point==4)
    					selectPai(a);
    				if(this.m_paiMeHand[a].point==5)
    					selectPai(a);
    				if(this.m_paiMeHand[a].point==15)
    					selectPai(a);
    				if(this.m_paiMeHand[a].point==6&&this.m_iSelNum<5)
    					selectPai(a);
    				if(this.m_paiMeHand[a].point==14&&this.m_iSelNum<4)
    					selectPai(a);    					
    			}					
    		}
    		return;
    	}

        szX = new byte[13];
        ml_otwo=0;
        ts=0;
        dth = false;
        if (tPai!=null)
        {
        	if (tPai.length>= ml)
        	{
        		for(int a=0;a<=tPai.length-ml;a++)
        		{
        			szX[0]=(byte)a;
        			ml_otwo=1;
        			for(int b=a+1;b<tPai.length;b++){
        				if(tPai[b].point<15&&tPai[b].point==tPai[a].point+ml_otwo){
        					szX[ml_otwo]=(byte)b;
        					ml_otwo++;
        					ts=b;
        				}
        			}
        			if(ml_otwo>=ml&&tPai[ts].point ==sxp.point
        					&& tPai[ts].type >sxp.type){
        				dth=true;
        				break;
        			}
        			else if(ml_otwo>=ml&&tPai[ts].point>sxp.point)
        			{
        				dth=true;
        				break;
        			}
        		}
        	}
        	
        	if(dth)
        	{
        		int nt=-1;
        		ts=-1;
        		for(int a=0;a<ml_otwo;a++){
        			if(tPai[szX[a]].point ==sxp.point
        					&& tPai[szX[a]].type >sxp.type){
        				ts=a;
        				break;
        			}
        			else if(tPai[szX[a]].point>sxp.point)
        			{
        				ts=a;
        				break;
        			}
        		}
        		
        		if(ts<ml-1)
        			ts=ml-1;
        		
        		for(nt=ts-ml+1;nt<=ts;nt++){
        			selectPai(pos[szX[nt]]);
        		}  
        		return;
        	}
        }
    	
    	// 红心
    	tPai =getHeart(this.m_paiMeHand,this.m_nMeHandNum);
    	pos=getHeartPos(this.m_paiMeHand,this.m_nMeHandNum);
    	
    	xPai=getPai((byte)0);
    	dth=false;
    	if(tPai!=null)
    	{
    		Pai[] sht=find2shunB(tPai,sxp);
    		if(sht!=null)
    		{
    			dth=is2shun(sht,sht.length ,xPai);
    		}
    		else 
    		{
    			sht=find2shunA(getHeart(this.m_paiMeHand,this.m_nMeHandNum),sxp);
    			if(sht!=null)
    				dth=is2shun(sht,sht.length ,xPai);
    		}
    	}
    	if(dth&&(xPai.point>sxp.point||(xPai.point==sxp.point&&xPai.type>sxp.type)))
    	{
    		for(int a=0;a<this.m_nMeHandNum;a++)
    		{
    			if(this.m_paiMeHand[a].type==2)
    			{
    				if(this.m_paiMeHand[a].point==3)
    					selectPai(a);
    				if(this.m_paiMeHand[a].point==4)
    					selectPai(a);
    				if(this.m_paiMeHand[a].point==5)
    					selectPai(a);
    				if(this.m_paiMeHand[a].point==15)
    					selectPai(a);
    				if(this.m_paiMeHand[a].point==6&&this.m_iSelNum<5)
    					selectPai(a);
    				if(this.m_paiMeHand[a].point==14&&this.m_iSelNum<4)
    					selectPai(a);    					
    			}					
    		}
    		return;
    	}

        szX = new byte[13];
        ml_otwo=0;
        ts=0;
        dth = false;
        if (tPai!=null)
        {
        	if (tPai.length>= ml)
        	{
        		for(int a=0;a<=tPai.length-ml;a++)
        		{
        			szX[0]=(byte)a;
        			ml_otwo=1;
        			for(int b=a+1;b<tPai.length;b++){
        				if(tPai[b].point<15&&tPai[b].point==tPai[a].point+ml_otwo){
        					szX[ml_otwo]=(byte)b;
        					ml_otwo++;
        					ts=b;
        				}
        			}
        			if(ml_otwo>=ml&&tPai[ts].point ==sxp.point
        					&& tPai[ts].type >sxp.type){
        				dth=true;
        				break;
        			}
        			else if(ml_otwo>=ml&&tPai[ts].point>sxp.point)
        			{
        				dth=true;
        				break;
        			}
        		}
        	}
        	
        	if(dth)
        	{
        		int nt=-1;
        		ts=-1;
        		for(int a=0;a<ml_otwo;a++){
        			if(tPai[szX[a]].point ==sxp.point
        					&& tPai[szX[a]].type >sxp.type){
        				ts=a;
        				break;
        			}
        			else if(tPai[szX[a]].point>sxp.point)
        			{
        				ts=a;
        				break;
        			}
        		}
        		
        		if(ts<ml-1)
        			ts=ml-1;
        		
        		for(nt=ts-ml+1;nt<=ts;nt++){
        			selectPai(pos[szX[nt]]);
        		}  
        		return;
        	}
        }
    	
    	// 黑桃
    	tPai =getSpade(this.m_paiMeHand,this.m_nMeHandNum);
    	pos=getSpadePos(this.m_paiMeHand,this.m_nMeHandNum);
    	
    	xPai=getPai((byte)0);
    	dth=false;
    	if(tPai!=null)
    	{
    		Pai[] sht=find2shunB(tPai,sxp);
    		if(sht!=null)
    		{
    			dth=is2shun(sht,sht.length ,xPai);
    		}
    		else 
    		{
    			sht=find2shunA(getSpade(this.m_paiMeHand,this.m_nMeHandNum),sxp);
    			if(sht!=null)
    				dth=is2shun(sht,sht.length ,xPai);
    		}
    	}
    	if(dth&&(xPai.point>sxp.point||(xPai.point==sxp.point&&xPai.type>sxp.type)))
    	{
    		for(int a=0;a<this.m_nMeHandNum;a++)
    		{
    			if(this.m_paiMeHand[a].type==3)
    			{
    				if(this.m_paiMeHand[a].point==3)
    					selectPai(a);
    				if(this.m_paiMeHand[a].point==4)
    					selectPai(a);
    				if(this.m_paiMeHand[a].point==5)
    					selectPai(a);
    				if(this.m_paiMeHand[a].point==15)
    					selectPai(a);
    				if(this.m_paiMeHand[a].point==6&&this.m_iSelNum<5)
    					selectPai(a);
    				if(this.m_paiMeHand[a].point==14&&this.m_iSelNum<4)
    					selectPai(a);    					
    			}					
    		}
    		return;
    	}

        szX = new byte[13];
        ml_otwo=0;
        ts=0;
        dth = false;
        if (tPai!=null)
        {
        	if (tPai.length>= ml)
        	{
        		for(int a=0;a<=tPai.length-ml;a++)
        		{
        			szX[0]=(byte)a;
        			ml_otwo=1;
        			for(int b=a+1;b<tPai.length;b++){
        				if(tPai[b].point<15&&tPai[b].point==tPai[a].point+ml_otwo){
        					szX[ml_otwo]=(byte)b;
        					ml_otwo++;
        					ts=b;
        				}
        			}
        			if(ml_otwo>=ml&&tPai[ts].point ==sxp.point
        					&& tPai[ts].type >sxp.type){
        				dth=true;
        				break;
        			}
        			else if(ml_otwo>=ml&&tPai[ts].point>sxp.point)
        			{
        				dth=true;
        				break;
        			}
        		}
        	}
        	
        	if(dth)
        	{
        		int nt=-1;
        		ts=-1;
        		for(int a=0;a<ml_otwo;a++){
        			if(tPai[szX[a]].point ==sxp.point
        					&& tPai[szX[a]].type >sxp.type){
        				ts=a;
        				break;
        			}
        			else if(tPai[szX[a]].point>sxp.point)
        			{
        				ts=a;
        				break;
        			}
        		}
        		
        		if(ts<ml-1)
        			ts=ml-1;
        		
        		for(nt=ts-ml+1;nt<=ts;nt++){
        			selectPai(pos[szX[nt]]);
        		}  
        		return;
        	}
        }
    }
    
    /**
     * Suggests a single card that beats xx. The first pass considers only cards whose point
     * appears once in the hand, so pairs and groups are not broken. The fallback pass takes any
     * beating card. Example: against 8 of type 1, a hand of 8/2, 8/3, 9/0 gives the 9. A hand of
     * only 8/2 and 8/3 falls back to 8/2.
     */
    private void tipOnesingle(Pai xx){
    	for (int i = 0; i < m_nMeHandNum; i++) {
            boolean ts = true;
            if (i < this.m_nMeHandNum - 1) {
                if (m_paiMeHand[i].point == m_paiMeHand[i + 1].point) {
                    ts = false;
                }
            }
    	 
            if (i > 0) {
                if (m_paiMeHand[i].point == m_paiMeHand[i - 1].point) {
                    ts = false;
                }
            }
            if(ts&&m_paiMeHand[i].point==xx.point&&m_paiMeHand[i].type>xx.type)
            {
            	selectPai(i);
                break;
            }           
            if (ts&&m_paiMeHand[i].point>xx.point) {
                selectPai(i);
                break;
            }            
        }
        
        if(m_iSelNum==0){
        	for (int i = 0; i < m_nMeHandNum; i++) {        		
                if(m_paiMeHand[i].point==xx.point&&m_paiMeHand[i].type>xx.type)
                {
                	selectPai(i);
                	break;
                }           
                if (m_paiMeHand[i].point>xx.point) {
                    selectPai(i);
                    break;
                }            
            }
        	
        }
    }

    /**
     * Finds the first triple with a point above xx, then the first pair that is not part of a
     * triple or larger group. Both are selected only when the pair exists. Example: hand 4,4,7,7,7
     * against key 5 gives the triple at indexes 2 to 4 and the pair at 0 and 1. Only points are
     * compared, since two triples of one point cannot occur.
     */
    private void tipThreedouble(Pai xx) {
    	int tc=-1;
    	boolean ts=false;
    	 for (int i = 0; i < this.m_nMeHandNum-2; i++) {
             if(this.m_paiMeHand[i].point==this.m_paiMeHand[i+1].point
             		&&this.m_paiMeHand[i].point==this.m_paiMeHand[i+2].point
             		&&this.m_paiMeHand[i].point>xx.point)
             {
            	 tc=i;
            	 break;
             }
    	 }
    	 if(tc>=0)
    	 {
    		 for(int i=0;i<this.m_nMeHandNum-1;i++)
    		 {
    			 if(this.m_paiMeHand[i].point!=this.m_paiMeHand[i+1].point)    			 
    				 continue;
    			 else if(i<this.m_nMeHandNum-2&&this.m_paiMeHand[i].point==this.m_paiMeHand[i+2].point)    			 
    				 i+=2;
    			 else
    			 {
    				 ts=true;
    				 selectPai(i);
				    selectPai(i+1);
    				 break;
    			 }
    		 }
    		 if(ts){
    			    selectPai(tc);
				    selectPai(tc+1);
				    selectPai(tc+2);
    		 }
    	 }
    	
    }

    /**
     * Selects the first triple whose point is above xx.point. An equal point cannot win, because
     * only one triple of a given point fits in the deck's types.
     */
    private void tipThreesame(Pai xx) {
    	byte tc=-1;
        for (int i = 0; i < this.m_nMeHandNum-2; i++) {
            if(this.m_paiMeHand[i].point==this.m_paiMeHand[i+1].point
            		&&this.m_paiMeHand[i].point==this.m_paiMeHand[i+2].point
            		&&this.m_paiMeHand[i].point>xx.point)
            {
            	tc=(byte)i;
            	break;
            }
        }
        if(tc>=0)
        {
		    selectPai(tc);
		    selectPai(tc+1);
		    selectPai(tc+2);
        }      
    }

    /**
     * Suggests a pair that beats xx. The first pass uses real pairs only, skipping groups of three
     * or more and stepping over pairs that lose. A pair on the same point wins when its higher
     * card has a higher type. The fallback takes the two lowest cards of a triple. Example:
     * against a pair of 6s with key type 2, a hand of 6/0, 6/3, 9, 9, 9 gives the two 6s.
     */
    private void tipTwosingle(Pai xx) {
    	  for (int i = 0; i < this.m_nMeHandNum-1; i++) {
              if(this.m_paiMeHand[i].point==this.m_paiMeHand[i+1].point)
              {
            	  if(i<this.m_nMeHandNum-2&&this.m_paiMeHand[i].point==this.m_paiMeHand[i+2].point)
            		  i+=2;
            	  else if(this.m_paiMeHand[i].point==xx.point&&this.m_paiMeHand[i+1].type>xx.type)
                  {
                	  		selectPai(i);
        				    selectPai(i+1);
        				    break;
                  }
            	  else if(this.m_paiMeHand[i].point>xx.point)
                  {
                	  		selectPai(i);
        				    selectPai(i+1);
        				    break;
                  }else{
                	  i++;
                  }
              }	
          }
    	  
    	  if (this.m_iSelNum == 0) {
              for (int i = 0; i < this.m_nMeHandNum-2; i++) {
                  if(this.m_paiMeHand[i].point ==this.m_paiMeHand[i+1].point
                  		&&this.m_paiMeHand[i].point ==this.m_paiMeHand[i+2].point)
                  {
                	  if(this.m_paiMeHand[i].point ==xx.point
                               		&&this.m_paiMeHand[i].type >xx.type)
                      {
                    	     selectPai(i);
                    	     selectPai(i+1); 					
    					        break;
                      }
                	  else if(this.m_paiMeHand[i].point>xx.point)
                      {
                    	  		selectPai(i);
            				    selectPai(i+1);
            				  
            				    break;
                      }
                  }	
              }
        }
    }
    
    
    /**
     * flag 0 starts the local turn: the buttons are enabled, the timer restarts, the local table
     * area is cleared, and tip and focus state reset. Flags 1 to 3 mark which opponent is playing
     * and clear only that opponent's pass flag, so their previous cards stay shown until they play
     * or pass.
     */
    private void turn(int flag) {
        if (flag == 0) { //pai shi wo de 
            m_bTurn = true; 
          
            m_nStartTime = (Share.getTime());
            m_nMeChu = 0;
            m_iTurn = 0;
            m_bMePass = false;

            m_tipstatus = false;

            m_selectop = false;

        } else { //pai bu shi wo de

            m_iTurn = (byte) flag;
          
            m_Player[flag - 1].m_pass = false;
            m_nStartTime= (Share.getTime());
            		
        }
    }
    
    /**
     * Confirm key outside the menu. It always ends auto mode. The first confirm after m_bShowBegin
     * is consumed without acting. While playing, button focus maps 0 to play, 1 to tip and
     * anything else to pass, and hand focus toggles the card under the cursor.
     */
    public void act() {
    	Share.bTuoguan=false; 
        if (m_bShowBegin) {
            m_bShowBegin = false; 
        } else {
            if (m_dsStatus == DS_PLAYING) {
                if (m_selectop) {
                    if (m_opsel == 0) {
                        chuPai(); 
                    } else if (m_opsel == 1)
                    {
                        tip();

                    } else {
                        pass(); 

                    }
                } else {
                    selectPai(); 
                }
            }
        }
    }

    /**
     * Polled regularly and active only on the local turn. It acts once auto mode is on, or once
     * more than m_playtime * 1000 ms have passed (30000 ms on a normal turn). On a free lead it
     * plays the highest card, the last index in the sorted hand. Otherwise it plays the tip, or
     * passes when there is none. Auto mode is then switched on, so later turns act at once until
     * act clears it.
     */
    public void autoPlay() {

        long time = Share.getTime();
        if (!m_bTurn)
            return; 
            
            if (m_dsStatus == DS_PLAYING && (Share.bTuoguan || ((time - m_nStartTime) > m_playtime * 1000))) 
            {
                {
                    if (m_Player[0].m_chunum == 0 && m_Player[1].m_chunum == 0
                            && m_Player[2].m_chunum == 0) 
                    {
                       	m_iSelNum=1;
                    	
                    	m_iSelPais[0] = (byte) (m_nMeHandNum - 1);
                        chuPai();              
                    }
                    else 
                    {
                        m_iSelNum = 0; 
                        findTippai(); //寻找可出的牌
                        if (m_iSelNum == 0) 
                        {
                            pass();
                        } else 
                        {
                            chuPai();
                        }
                    }

                   Share.bTuoguan=true;
                }
            }
        
    }
    
    boolean cancel()
    {
    	return false;
    }
    
    /**
     * Plays the selection after isLegal accepts it. chuReal sends the cards, removePais drops them
     * from the hand, and then the selection and cursor reset. A rejected selection is simply
     * cleared. While m_Player[2] has one card left, the choice is overridden: on a lead with a
     * single card selected, or when answering a single, the highest card (the last index) is
     * played instead of the selected one.
     */
    public void chuPai() 
    {
    	
        if (!m_bTurn) 
        {
            return; 
        } 
        
    	
        if(m_Player[2].m_handnum==1)
        {
        	Pai[] paishangs = new Pai[MAX_PAI_NUM];
      	 byte gl = 0;
      	 if (m_Player[0].m_chunum == 0) {
               if (m_Player[1].m_chunum == 0) {
                   if (m_Player[2].m_chunum == 0) {
                   	if (m_iSelNum == 1) {
                 		  	m_iSelNum=1;
                    	
                    	m_iSelPais[0] = (byte) (m_nMeHandNum - 1);
                       chuReal(); 
                       removePais(); //移除牌
                       
                       m_iSelNum = 0; //qingkong xuanze de pai
                       m_iCurPos = 0; 
                       return;
                   	}
                   	else
                   	{
                   		if (!isLegal()) {
                   			m_iSelNum = 0;
                          return; 
                          } else {
                              chuReal(); 
                              removePais(); //移除牌
                              
                              m_iSelNum = 0; //qingkong xuanze de pai
                              m_iCurPos = 0;
                              return;
                          }
                   	}
                       
                   } else {
                       gl = m_Player[2].m_chunum;
                       for (int i = 0; i < gl; i++) {
                           paishangs[i] = m_Player[2].m_chupai[i];
                       }
                   }
               } else {
                   gl = m_Player[1].m_chunum;
                   for (int i = 0; i < gl; i++) {
                       paishangs[i] = m_Player[1].m_chupai[i];
                   }
               }
           } else {
               gl = m_Player[0].m_chunum;
               for (int i = 0; i < gl; i++) {
                   paishangs[i] = m_Player[0].m_chupai[i];
               }
           }
      	 
      	 Pai pa=new Pai();
           analyseCards(paishangs, gl, pa);
           if(m_chutype==ONE_SINGLE)
           {
           	 m_iSelNum=1;
           	
           	m_iSelPais[0] = (byte) (m_nMeHandNum - 1);
           	if (!isLegal()) {
           		 m_iSelNum = 0;
                 return; 
                 } else {
                     chuReal(); 
                     removePais(); //移除牌
                     
                     m_iSelNum = 0; //qingkong xuanze de pai
                     m_iCurPos = 0;
                 }
           	
           }
           else
           {
        	   if (!isLegal()) 
        	   {
        		   m_iSelNum = 0;
                   return; 
               } 
        	   else 
        	   {
                   chuReal(); 
                   removePais(); //移除牌
                   
                   m_iSelNum = 0; //qingkong xuanze de pai
                   m_iCurPos = 0;
               }
           }
        }
        	
        else    
        {
        	 if (!isLegal()) {
        		 m_iSelNum = 0;
                 return; 
             } else {
                 chuReal(); 
                 removePais(); //移除牌
                 
                 m_iSelNum = 0; //qingkong xuanze de pai
                 m_iCurPos = 0;
             }
        	
        }
      
    }

    /**
     * Returns the length of the run of consecutive points among cards whose point appears exactly
     * once, counted from the lowest. Cards from point 15 up end the scan. The two special
     * five-card runs return 5 directly. Examples: 3,4,5,6,7 → 5; 3,4,6,7,8 → 2; 11,12,13,14,15 →
     * 4, because the 15 is not counted, so analyseCards does not treat it as a straight.
     */
    int count1(Pai[] pais,int num){
    	Pai[] singles=new Pai[13];
    	int run=1;
    	if(num==5)
        {
            if(pais[0].point==3&&pais[1].point==4&&pais[2].point==5&&pais[3].point==14&&pais[4].point==15)
            {
           	 return 5;
            }
            else if(pais[0].point==3&&pais[1].point==4&&pais[2].point==5&&pais[3].point==6&&pais[4].point==15)
            {
           	 return 5;
            }
           
        }
    	int count=0;
    	for(int i=0;i<num;i++){
    		if(pais[i].point>14)
    			break;
    		int same=1;
    		for(int b=i+1;b<num;b++){
    			if(pais[b].point==pais[i].point)
    			{
    				i++;
    				same++;
    			}else
    			{
    				break;
    			}
    		}
    		if(same==1){
    			singles[count]=pais[i];
    			count++;
    		}
    	}
    	for(int i=0;i<count-1;i++){
    		
    		if(singles[i].point+1==singles[i+1].point)
    			run++;
    		else
    			break;
    	}
    	return run;
    }
    
    /**
     * Same scan for groups of exactly three below point 15. Returns the length of the consecutive
     * run of such groups, and at least 1 even when there are none. Example: 7,7,7,8,8,8 → 2.
     */
    int count3(Pai[] pais,int num){
    	Pai[] triples=new Pai[13];
    	int count=0;
    	for(int i=0;i<num;i++){
    		if(pais[i].point>14)
    			break;
    		int same=1;
    		for(int b=i+1;b<num;b++){
    			if(pais[b].point==pais[i].point)
    			{
    				i++;
    				same++;
    			}else
    			{
    				break;
    			}
    		}
    		if(same==3){
    			triples[count]=pais[i];
    			count++;
    		}
    	}
    	int run=1;
    	for(int i=0;i<count-1;i++){
    		if(triples[i].point+1==triples[i+1].point)
    			run++;
    		else
    			break;
    	}
    	return run;
    }
    
    /**
     * Keyboard down. From button focus it returns to the hand, with the cursor at 10 when the hand
     * has more than 10 cards and at 0 otherwise. Within a hand of more than 10 cards, a cursor at
     * 10 or beyond wraps to 0.
     */
    public void down() {
        if (m_selectop) {
            m_selectop = false;
            if (m_nMeHandNum > 10) {
                m_iCurPos = 10;
            } else {
                m_iCurPos = 0;
            }
        } else {
            if (m_nMeHandNum > 10) {
                if (m_iCurPos >= 10) {
                    m_iCurPos = 0;
                }
            }
        }
    }

    /**
     * Shows each opponent's remaining hand face up in three rows, in the order m_Player[2], [0],
     * [1]. The step spreads the cards across the width after the head and is capped at PAI_MINW.
     * With a width of 480, HEAD_WIDTH 50, PAI_MINW 20 and 13 cards, (480 - 50 - 20) / 12 = 34,
     * which is capped to 20.
     */
    public void drawOver(Canvas g) {
        if (m_lordloop < 36) {
            m_lordloop++;
        } else {
            m_lordloop = 0;

        }
        int dx = 0;
        int dxx = MainCanvas.HEAD_WIDTH;
        int dyy =MainCanvas.m_font.getHeight();
        if (this.m_Player[2].m_handnum > 0) {

            if (m_Player[2].m_handnum > 1) {
                dx = (MainCanvas.SCREEN_WIDTH - dxx - Pai.PAI_MINW) / (m_Player[2].m_handnum - 1);
            } else {
                dx = Pai.PAI_MINW;
            }
            if (dx > Pai.PAI_MINW) {
                dx = Pai.PAI_MINW;
            }
            for (int i = 0; i < m_Player[2].m_handnum; i++) {
                m_Player[2].m_handpai[i].drawMinPai(g, dxx, dyy);
                dxx += dx;
            }
        }
        
        dxx = MainCanvas.HEAD_WIDTH;
        dyy =MainCanvas.m_font.getHeight() + Pai.PAIH + 5;
        if (this.m_Player[0].m_handnum > 0) {           
            dx = Pai.PAI_MINW;
            if (m_Player[0].m_handnum > 1) {
                dx = (MainCanvas.SCREEN_WIDTH - dxx - Pai.PAI_MINW) / (m_Player[0].m_handnum - 1);
            }          
            if (dx > Pai.PAI_MINW) {
                dx = Pai.PAI_MINW;
            }
            for (int i = 0; i < m_Player[0].m_handnum; i++) {
                m_Player[0].m_handpai[i].drawMinPai(g, dxx, dyy);
                dxx += dx;
            }
        }
        dxx = MainCanvas.HEAD_WIDTH;
        dyy =MainCanvas.m_font.getHeight() + Pai.PAIH * 2 + 10;
        if (this.m_Player[1].m_handnum > 0) {
            dx = Pai.PAI_MINW;
            if (m_Player[1].m_handnum > 1) {
                dx = (MainCanvas.SCREEN_WIDTH - dxx - Pai.PAI_MINW) / (m_Player[1].m_handnum - 1);
            }
            if (dx > Pai.PAI_MINW) {
                dx = Pai.PAI_MINW;
            }
            for (int i = 0; i < m_Player[1].m_handnum; i++) {
                m_Player[1].m_handpai[i].drawMinPai(g, dxx, dyy);
                dxx += dx;
            }
        }
        
   }
   /**
    * Looks in a same-type card array for points 3, 4, 5 and 14, plus a 15 that beats tp by point
    * or by higher type on equal point. Returns the five cards in that order, or null unless all
    * five were found.
    */
   Pai[] find2shunA(Pai[] x,Pai tp){
	   if(x!=null)
	   {
		   Pai[] tPai=new Pai[5];
		  	int ts=0;
		   byte[] dt=new byte[5];
       	 for(int a=0;a<x.length;a++){
                if(x[a].point==3){
                    dt[0]=(byte)a;
                    ts=1;
                    break;
                } 
        	 }
       	 for(int a=0;a<x.length;a++){
                if(x[a].point==4){
                    dt[ts]=(byte)a;
                    ts+=1;
                    break;
                } 
        	 }
       	 for(int a=0;a<x.length;a++){
                if(x[a].point==5){
                    dt[ts]=(byte)a;
                    ts+=1;
                    break;
                } 
        	 }
        	 
        	 for(int a=0;a<x.length;a++){
                   if(x[a].point==14){
                       dt[ts]=(byte)a;
                       ts+=1;
                       break;
                   } 
           	 }
        	 for(int a=0;a<x.length;a++){
                   if(x[a].point==15){
                   	if(x[a].point>tp.point)
                       {
                       dt[ts]=(byte)a;
                       ts+=1;
                       break;
                       }else if(x[a].point==tp.point){
                    	   if(x[a].type>tp.type)
                    	   {
                    		   dt[ts]=(byte)a;
                               ts+=1;
                               break;
                    	   }
                       }
                   } 
           	 }
        	 
        	 
        	 if(ts==5){
        		 for(int i=0;i<5;i++)
        			 tPai[i]=x[dt[i]];
        		 
        		 return tPai;
        	 }
	   }
	   
	   return null;
   }
   
   /**
    * Same as find2shunA, except the fourth card must have point 6 instead of 14.
    */
   Pai[] find2shunB(Pai[] x,Pai tp){
	   if(x!=null)
	   {
		   Pai[] tPai=new Pai[5]; 
		  
		  	int ts=0;
		   byte[] dt=new byte[5];
       	 for(int a=0;a<x.length;a++){
                if(x[a].point==3){
                    dt[0]=(byte)a;
                    ts=1;
                    break;
                } 
        	 }
       	 for(int a=0;a<x.length;a++){
                if(x[a].point==4){
                    dt[ts]=(byte)a;
                    ts+=1;
                    break;
                } 
        	 }
       	 for(int a=0;a<x.length;a++){
                if(x[a].point==5){
                    dt[ts]=(byte)a;
                    ts+=1;
                    break;
                } 
        	 }
        	 
        	 for(int a=0;a<x.length;a++){
                   if(x[a].point==6){
                       dt[ts]=(byte)a;
                       ts+=1;
                       break;
                   } 
           	 }
        	 for(int a=0;a<x.length;a++){
                   if(x[a].point==15){
                   	if(x[a].point>tp.point)
                       {
                       dt[ts]=(byte)a;
                       ts+=1;
                       break;
                       }else if(x[a].point==tp.point){
                    	   if(x[a].type>tp.type)
                    	   {
                    		   dt[ts]=(byte)a;
                               ts+=1;
                               break;
                    	   }
                       }
                   } 
           	 }
        	 
        	 
        	 if(ts==5){
        		 for(int i=0;i<5;i++)
        			 tPai[i]=x[dt[i]];
        		 
        		 return tPai;
        	 }
	   }
	   
	   return null;
   }
   
   /**
    * Returns the type-1 cards of the first ml entries, in their original order, or null when there
    * are none. getClubPos returns their indexes in the same order, so entry k of one matches entry
    * k of the other. The diamond (type 0), heart (type 2) and spade (type 3) pairs follow the same
    * pattern.
    */
   Pai[] getClub(Pai[] x,int ml){
	   
	   Pai[] tPai=new Pai[ml];
	   int ts=0;
       	 for(int a=0;a<ml;a++){
                if(x[a].type==1){
                    tPai[ts]=x[a];
                    ts+=1;
                } 
        	 }
       	if(ts==0)
       		return null;
       	 
       	Pai[] tA=new Pai[ts];
       	System.arraycopy(tPai, 0, tA, 0, ts);
       	 
		 return tA;
   }
   
   int[] getClubPos(Pai[] x,int ml){
	   int[] pos=new int[ml];
	   int ts=0;
       	 for(int a=0;a<ml;a++){
                if(x[a].type==1){
                    pos[ts]=a;
                    ts+=1;
                } 
        	 }
       	if(ts==0)
       		return null;
       	 
       	int[] tA=new int[ts];
       	System.arraycopy(pos, 0, tA, 0, ts);
       	 
		 return tA;
   }
   
  
   Pai[] getDiamond(Pai[] x,int ml){
	   
	   Pai[] tPai=new Pai[ml];
	   int ts=0;
       	 for(int a=0;a<ml;a++){
                if(x[a].type==0){
                    tPai[ts]=x[a];
                    ts+=1;
                } 
        	 }
       	if(ts==0)
       		return null;
       	 
       	Pai[] tA=new Pai[ts];
       	System.arraycopy(tPai, 0, tA, 0, ts);
       	 
		 return tA;
   }
   
   int[] getDiamondPos(Pai[] x,int ml){
	   int[] pos=new int[ml];
	   int ts=0;
       	 for(int a=0;a<ml;a++){
                if(x[a].type==0){
                    pos[ts]=a;
                    ts+=1;
                } 
        	 }
       	if(ts==0)
       		return null;
       	 
       	int[] tA=new int[ts];
       	System.arraycopy(pos, 0, tA, 0, ts);
       	 
		 return tA;
   }
   
   
   
   Pai[] getHeart(Pai[] x,int ml){	   
	   Pai[] tPai=new Pai[ml];
	   int ts=0;
       	 for(int a=0;a<ml;a++){
                if(x[a].type==2){
                    tPai[ts]=x[a];
                    ts+=1;
                } 
        	 }
       	if(ts==0)
       		return null;
       	 
       	Pai[] tA=new Pai[ts];
       	System.arraycopy(tPai, 0, tA, 0, ts);
       	 
		 return tA;
   }
   
   int[] getHeartPos(Pai[] x,int ml){
	   int[] pos=new int[ml];
	   int ts=0;
       	 for(int a=0;a<ml;a++){
                if(x[a].type==2){
                    pos[ts]=a;
                    ts+=1;
                } 
        	 }
       	if(ts==0)
       		return null;
       	 
       	int[] tA=new int[ts];
       	System.arraycopy(pos, 0, tA, 0, ts);
       	 
		 return tA;
   }
   
   

   public int getPaicount()
   {
   	return this.m_nMeHandNum;
   }
   
   Pai[] getSpade(Pai[] x,int ml){
	   
	   Pai[] tPai=new Pai[ml];
	   int ts=0;
       	 for(int a=0;a<ml;a++){
                if(x[a].type==3){
                    tPai[ts]=x[a];
                    ts+=1;
                } 
        	 }
       	if(ts==0)
       		return null;
       	 
       	Pai[] tA=new Pai[ts];
       	System.arraycopy(tPai, 0, tA, 0, ts);
       	 
		 return tA;
   }
   
   int[] getSpadePos(Pai[] x,int ml){
	   int[] pos=new int[ml];
	   int ts=0;
       	 for(int a=0;a<ml;a++){
                if(x[a].type==3){
                    pos[ts]=a;
                    ts+=1;
                } 
        	 }
       	if(ts==0)
       		return null;
       	 
       	int[] tA=new int[ts];
       	System.arraycopy(pos, 0, tA, 0, ts);
       	 
		 return tA;
   }
   
    public int getTotalgold() {
        return m_turngold;
    }

    public int getTotalscore() {
        return m_turnscore;
    }
    
    
    
    /**
     * Target-picker screen. Bits 0x1000 and 0x8000 move m_cursel within 0..2. Confirm applies
     * m_parent.m_wantop to the chosen player: 2 uses the selected item on them and removes it, 3
     * requests their info, and 5 calls reqAddhot. Guests get a prompt instead for 3 and 5. Bit
     * 0x40000 closes a prompt, or goes back to the table.
     */
    public void handleCdduser() {
        if ((m_parent.m_key_push & 0x1000) != 0) {
            if (!m_parent.m_bPrompt) {
                if (m_parent.m_cursel > 0)
                    m_parent.m_cursel--;
               
            }
        } else if ((m_parent.m_key_push & 0x8000) != 0) {
            if (!m_parent.m_bPrompt) {
                if (m_parent.m_cursel < 3 - 1)
                    m_parent.m_cursel++;
               
            }
        } else if ((m_parent.m_key_push & 0x20000) != 0
                || (m_parent.m_key_push & 0x10000) != 0) {
            if (m_parent.m_bPrompt) {
                m_parent.m_bPrompt = false;

            } else {
                m_parent.m_userid = m_parent.m_player[m_parent.m_cursel].m_id;
                switch (m_parent.m_wantop) {
                case 2:
                    short itemId = m_parent.m_canuseitem[m_parent.m_itemsel];
                    m_parent.m_sendcmd.reqUseitem(m_parent.m_userid, itemId);
                    m_parent.removeItem(m_parent.m_itemsel);
                    MainCanvas.m_status = Constvar.GAME_CDD;
                    m_parent.m_firstdraw = true;
                    break;
                case 3://'察看他人'信息
                    if (m_parent.isGuest(m_parent.m_userid)) {
                        m_parent.m_bPrompt = true;
                        m_parent.m_iPrompt = Constvar.PROMPT_IS_GUEST;
                        
                    } else {
                        m_parent.m_prevstatus = Constvar.GAME_CDD;
                        m_parent.m_bWait2 = true;
                        m_parent.m_sendcmd.reqUserinfo(m_parent.m_userid);
                    }
                    break;
                case 5:
                    if (m_parent.isGuest(m_parent.m_userid)) {
                        m_parent.m_bPrompt = true;
                        m_parent.m_iPrompt = Constvar.PROMPT_ADDHOT_GUEST;
                    } else {
                        MainCanvas.m_status = Constvar.GAME_CDD;
                        m_parent.m_firstdraw = true;
                        m_parent.m_sendcmd.reqAddhot(m_parent.m_userid);
                    }

                    break;
                }
            }
        } else if ((m_parent.m_key_push & 0x40000) != 0) {
            if (m_parent.m_bPrompt) {
                if (m_parent.m_iPrompt == Constvar.PROMPT_ESCAPE_GAME) {
                    m_parent.returnGameroom();
                }
                m_parent.m_bPrompt = false;
            } else {
                MainCanvas.m_status = Constvar.GAME_CDD;
                m_parent.m_firstdraw = true;
            }

        }
        
        
    }
    
    
    /**
     * Routes a server packet by its first byte and ignores unknown opcodes. After every packet it
     * checks for the end of the round. The status then becomes DS_OVER, so the end sound and
     * screen reset are not repeated for later packets.
     */
    public void handleCommand(byte[] packet, int len) {
        switch (packet[0]) {
        case CDD_FAPAI:
            this.recvFapai(packet, len);
            break;
        case CDD_NEWTURN:
            this.recvNewturn();
            break;
        case CDD_TURN:
            this.recvTurn(packet, len);
            break;
        case CDD_CHUPAI:
            this.recvChupai(packet, len);
            break;
        case CDD_TURNOVER:
            this.recvTurnover(packet, len);
            break;
        case CDD_LEFT:
            this.recvLeftpai(packet, len);
            break;
        }

        if (this.isTurnOver()) {
            if (MainCanvas.m_status==Constvar.GAME_GAMECHAT)
            {
            	m_parent.setShowCanvas();
            }
            m_parent.m_inputform=null;
            MainCanvas.m_status =Constvar.GAME_CDD;
            
            this.m_dsStatus = DS_OVER;
            m_promptsel = 0;
            m_parent.m_showwinlost = true;
            m_parent.m_overtime = Share.getTime();
            m_parent.m_showfrom = 0;
            m_parent.m_bGaming = false;

        }
    }
    
    
    /**
     * Maps the key bit mask to actions. On the first-game wait screen, only bit 0x40000 (stand up)
     * works, and DS_OVER goes to handleCddover. Otherwise the up and down bits move the menu
     * cursor cyclically through 0..5 when the menu is open, and also move the table focus. Bits 1,
     * 2, 8, 0x80 and 0x200 pass, play, tip, select a straight and select all, but not while a
     * prompt or the menu is open. The confirm bits choose a menu entry, open the menu (0x20000
     * only), or call act().
     */
    public void handleKey() {
        if (m_parent.m_firstgame) 
        {
        	if((m_parent.m_key_push & 0x40000)!=0)
     		{
     			m_parent.standUp();
     		}				
		}
        else
        {
       
        if (m_dsStatus == DS_OVER) {
            this.handleCddover();
        }
        else
        {
        	if ((m_parent.m_key_push & 0x1000) != 0)
        	{
        		if(m_parent.m_bshowmenu)
        		{
        			if(m_parent.m_cursel>0)
        			m_parent.m_cursel--;
        			else
        				m_parent.m_cursel=5;
        		}
            this.up();
            } 
            else if ((m_parent.m_key_push & 0x8000) != 0) 
        {
            	if(m_parent.m_bshowmenu)
        		{
        			if(m_parent.m_cursel<5)
        			m_parent.m_cursel++;
        			else
        				m_parent.m_cursel=0;
        		}
        	this.down();
        }
        else if ((m_parent.m_key_push & 0x2000) != 0
                || (m_parent.m_key_push & 0x10) != 0) 
        {
            if (m_parent.m_bPrompt) {
                m_promptsel = (byte) (1 - m_promptsel);
            } else {
               this.left();

            }
        } else if ((m_parent.m_key_push & 0x4000) != 0
                || (m_parent.m_key_push & 0x40) != 0) {

            if (m_parent.m_bPrompt) {
                m_promptsel = (byte) (1 - m_promptsel);
            } else {
                this.right();
            }
        } else if ((m_parent.m_key_push & 1) != 0) {
            if (!m_parent.m_bPrompt) {
                if (!m_parent.m_bshowmenu) {
                    pass();
                }
            }
        } else if ((m_parent.m_key_push & 2) != 0) {
            if (!m_parent.m_bPrompt) {
                if (!m_parent.m_bshowmenu) {
                    chuPai();
                }
            }
        } else if ((m_parent.m_key_push & 8) != 0) {
            if (!m_parent.m_bPrompt) {
                if (!m_parent.m_bshowmenu) {
                    tip();
                }
            }
        } else if ((m_parent.m_key_push & 0x80) != 0) {
            if (!m_parent.m_bPrompt) {
                if (!m_parent.m_bshowmenu) {
                    selectShun();
                }
            }
        }

        else if ((m_parent.m_key_push & 0x200) != 0)
        {
        	
        	if (!m_parent.m_bPrompt) {
                if (!m_parent.m_bshowmenu) {
                    selectAll(); 
                }
            }
        }
        else if ((m_parent.m_key_push & 0x400) != 0){
        		
        	if(!m_parent.m_bPrompt)
        	{
        		m_parent. m_firstdraw=true;
        		m_parent.m_prevstatus3=Constvar.GAME_CDD;
        		MainCanvas.m_status=Constvar.GAME_MAILBOX;
        	
        		m_parent.m_showfrom=0;
        		m_parent.m_cursel=0;
        	}
        }
        
       
        else if ((m_parent.m_key_push & 0x20000) != 0
                || (m_parent.m_key_push & 0x10000) != 0||(m_parent.m_key_push & 0x20)!= 0) 
        {
        	if (m_parent.m_firstgame) {
            	m_parent.m_firstgame=false;		
    			}
        	else
        	{
        	
            if (m_parent.m_bPrompt) 
            {
                m_parent.handleGameprompt();
            } else 
            {
            	
            	if(m_parent.m_bshowmenu)
        		{
            		
            		m_parent.m_wantop=0;
        			switch(m_parent.m_cursel)
        			{
        			
        			
        			case 0://回拨游戏中功能菜单的论坛，进入论坛；
        					
        				m_parent.m_prevstatus=Constvar.GAME_CDD;
    					MainCanvas.m_status=Constvar.GAME_GAME_PHRASE;
    					
    					m_parent.m_cursel=0;
    					m_parent.m_showfrom=0;
    					m_parent.m_firstdraw=true;
    					
        				break;
        			case 1://聊天喊话　	
        					if (m_parent.checkBan())
        					{
        						m_parent.m_bPrompt=true;
        						m_parent.m_iPrompt=Constvar.PROMPT_BE_BANNED;
        					}
        					else
        					{					
					        	m_parent.m_prevstatus=Constvar.GAME_CDD;
					        	MainCanvas.m_status=Constvar.GAME_GAMECHAT;
					            m_parent.m_inputform = new InputForm(m_parent,MainCanvas.m_status);
        					}
        				break;
        			case 2://用		
        				if(m_parent.findGameHall(m_parent.m_gametype).m_rooms[m_parent.m_gameroom].m_useitem==0)
        				{
        					m_parent.m_bPrompt=true;
							m_parent.m_iPrompt=Constvar.PROMPT_CANNOT_USEITEM;
							m_parent.m_bshowmenu=false;
  							return;        					
        				}
        				if(!m_parent.checkGuest())
        				{
        					m_parent.m_bshowmenu=false;
        					return ;
        				}
	           				m_parent.m_prevstatus=Constvar.GAME_CDD;
	                        MainCanvas.m_status=Constvar.GAME_USEITEM;
        					m_parent.m_cursel=0;
        					m_parent.m_showfrom=0;
        					m_parent.m_wantop=2;
        					m_parent.m_firstdraw=true;
        				break;
        			case 3://观									
        					m_parent.m_cursel=0;
        					MainCanvas.m_status=Constvar.GAME_CDD_USER;
        					m_parent.m_wantop=3;
        					m_parent.m_firstdraw=true;
        				break;
        			case 4://谱			
        				if(!m_parent.checkGuest())
        				{
        					m_parent.m_bshowmenu=false;
        					return ;
        				}
        				m_parent.m_firstdraw=true;
        				
        				m_parent.m_prevstatus3=Constvar.GAME_CDD;
    					MainCanvas.m_status=Constvar.GAME_MAILBOX;
    					
    					m_parent.m_showfrom=0;
    					m_parent.m_cursel=0;
    					
        				break;
        			case 5://存	
        				if(!m_parent.checkGuest())
        				{
        					m_parent.m_bshowmenu=false;
        					return ;
        				}
        				m_parent.m_cursel=0;
    					MainCanvas.m_status=Constvar.GAME_CDD_USER;
    					m_parent.m_wantop=5;
    					m_parent.m_firstdraw=true;
    					
        				break;
        			case 6://站起
                              m_parent.m_bPrompt=true;
    					m_parent.m_iPrompt=Constvar.PROMPT_QUIT_GAME;
        				break;
        			}
        			
        			m_parent.m_bshowmenu=false;
        			
        		}else if ((m_parent.m_key_push & 0x20000) != 0)
        		{
        			
        			m_parent.m_bshowmenu=true;
            		m_parent.m_cursel=0;
        		}
            	else
            	{
                act();
            	}
            }
        	   }
           
        } else if ((m_parent.m_key_push & 0x40000)!= 0) {
        	if (m_parent.m_firstgame) {
            	m_parent.m_firstgame=false;		
    			}else
    			{
            if (m_parent.m_bPrompt) {
            	
            	m_parent.handleGameprompt();
            	
            } else {
            	if(m_parent.m_bshowmenu)
            		m_parent.m_bshowmenu=false;
            	else
            	if (cancel()) {

            	}
            }   			
    			}
        } else if ((m_parent.m_key_push & 0x800) != 0) {
            m_parent.m_bsound = !m_parent.m_bsound;
        }
        
        }
        }
    }

    /**
     * Loads the two button sheets, creates the three opponent records and resets the round. Must
     * run before drawing or packet handling.
     */
    public void init() {
       imgBuchu = Share.loadImg("/doudizhu/3.png");
       imgChupai = Share.loadImg("/doudizhu/chupai.png");
        
        m_Player[0] = new CddPlayer();
        m_Player[1] = new CddPlayer();
        m_Player[2] = new CddPlayer();
        
        reset();
     
    }

    
    /**
     * Recognises only the two special five-card runs, 3,4,5,14,15 and 3,4,5,6,15, in that sorted
     * order. On a match it copies the point-15 card into tp. Any other input, including null,
     * returns false and leaves tp alone.
     */
    boolean is2shun(Pai[]x,int ml,Pai tp){
    	if(x!=null)
    	{
	    	if(ml==5)
	        {
	            if(x[0].point==3&&x[1].point==4&&x[2].point==5&&x[3].point==14&&x[4].point==15)
	            {
	           	 tp.point=x[4].point;
	           	 tp.type=x[4].type;
	           	 
	           	 return true;
	           	 
	            }
	            else if(x[0].point==3&&x[1].point==4&&x[2].point==5&&x[3].point==6&&x[4].point==15)
	            {
	           	 
	           	 tp.point=x[4].point; 	
	           	 tp.type=x[4].type;
	           	  return true;
	            }
	           
	        }
	    	else
	    	{
	    		getPai((byte)0);
	    	}
    	}
    	return false;
    }
    
    /**
     * Linear scan of the selected indexes. With at most 13 entries, this is what keeps the
     * selection list free of duplicates.
     */
    public boolean isSelect(int pos) {

        for (int i = 0; i < m_iSelNum; i++) {
            if (m_iSelPais[i] == pos) {
                return true;
            }
        }
        return false;
    }

    /**
     * Also plays the win or loss sound each time it returns true, so callers should check it only
     * once per round end.
     */
    public boolean isTurnOver() {
        if (m_dsStatus == DS_WIN) {
            m_parent.playMp3("youwin", false);
        } else if (m_dsStatus == DS_LOSS) {
            m_parent.playMp3("youlost", false);
        } else {
            return false;
        }
        return true;
    }

    boolean isWin() {

        return m_bWin;
    }

    /**
     * With button focus it cycles m_opsel backwards over 0..2, but only when cards are on the
     * table, since on a lead only the play button exists. With hand focus the cursor wraps from 0
     * to the last card.
     */
    public void left() {

        if (m_dsStatus == DS_PLAYING) {

            if (m_selectop) {
                if (m_Player[0].m_chunum != 0 || m_Player[1].m_chunum != 0
                        || m_Player[2].m_chunum != 0) {
                    if (m_opsel > 0) {
                        m_opsel--;
                    } else {
                        m_opsel = 2;
                    }
                }

            } else {
                if (m_iCurPos > 0) {
                    m_iCurPos--; 
                } else {
                    m_iCurPos = (byte) (m_nMeHandNum - 1); 
                }
            }
        }

    }

    /**
     * Does nothing outside the local turn or on a free lead. While m_Player[2] has one card left
     * and the table shows a single, it tries to play the highest card instead. chuPai leaves
     * m_iSelNum at 0 on success and on failure alike. If the card went out, m_bTurn is already
     * false, so reqPass sends nothing.
     */
    void pass() {

        if (!m_bTurn) {
            return; 
        }
        if (m_Player[0].m_chunum == 0 && m_Player[1].m_chunum == 0
                && m_Player[2].m_chunum == 0) 
        {

            return;
        }        
        if(m_Player[2].m_handnum==1)
        {
        	Pai[] paishangs = new Pai[MAX_PAI_NUM];
        byte gl = 0; 
       
        if (m_Player[0].m_chunum == 0) 
        {
            if (m_Player[1].m_chunum == 0) 
            {
                gl = m_Player[2].m_chunum; 
                for (int i = 0; i < gl; i++) {
                    paishangs[i] = m_Player[2].m_chupai[i];
                }
            } else 
            {
                gl = m_Player[1].m_chunum; 
                for (int i = 0; i < gl; i++) {
                    paishangs[i] = m_Player[1].m_chupai[i];
                }
            }
        } else 
        {
            gl = m_Player[0].m_chunum; 
            for (int i = 0; i < gl; i++) {
                paishangs[i] = m_Player[0].m_chupai[i];
            }
        }
        Pai tpai=new Pai();
        analyseCards(paishangs, gl,tpai);
        if(m_chutype==ONE_SINGLE)
        {
        	m_iSelNum = 1; 
             m_iSelPais[0] = (byte) (m_nMeHandNum - 1); 
             chuPai();
             if(m_iSelNum==0)
             {
            	 reqPass();
            	 m_bTurn = false; 
                 m_bMePass = true; 
              
                 m_iSelNum =0; 

             }
        }
        else
        {
        	reqPass();
       	 m_bTurn = false; 
            m_bMePass = true; 
         
            m_iSelNum =0; 
        }
        
        }
        else{
        reqPass();
    
        m_bTurn = false; 
        m_bMePass = true; 
     
        m_iSelNum =0; 
      }
    }

    /**
     * A press only updates the highlight or cursor, and actions run on release. While playing, the
     * auto-mode button is checked first, then the hand, then the action buttons.
     */
    public void pointerPressed(int x, int y)
    {
        if(m_parent.m_firstgame){
        	m_parent.drawYxdengdai(null, x, y, true);
        }else if (this.m_dsStatus == DS_OVER) 
        {
            this.showCddover(null, x, y, true);
        } else 
        {
        	if( m_dsStatus == DS_PLAYING)
        	{
        		if(Share.drawTuoguan(null, x, y, zb_TuoguanX, zb_TuoguanY,(MainCanvas.SCREEN_WIDTH-BUTTON0_W)/2,MainCanvas.SCREEN_HEIGHT-132,true))
        		{
        			return ;
        		}                       
        		if (drawMehand(null, x, y, true))
        		{
        			return ;
        		}
        		drawOp(null, x, y, true);  
        	}
        }
    }

    /**
     * Routes a release like pointerPressed, but also checks the icon strip: icon 1 opens in-game
     * chat and icon 2 opens the options dialog. Hand hits toggle selection, and button hits run
     * the action.
     */
    public void pointerReleased(int x, int y)
    {
        if (m_parent.m_firstgame) {
        	m_parent.drawYxdengdai(null, x, y, false);

        } else if (this.m_dsStatus == DS_OVER) 
        {

            this.showCddover(null, x, y, false);

        } 
        else  {
        	
        	if( m_dsStatus == DS_PLAYING)
        	{
        		
        		int icon=Share.drawGameIcon(null, _oxf, 2, (_oxf+Share.ICON_GAME_WH), 2, -100, 2, x, y, false);
  	     		 if(icon==1)
  	     		{
  	     			 m_parent.shuohuaInGame();
  	     			return ;
  	     		}
  	     		else if(icon==2)
  	     		{
  	     			new Dialog_GameOption(m_parent.m_main, m_parent).show();
  	     			return ;
  	     		} 
        		
        		if(Share.drawTuoguan(null, x, y,zb_TuoguanX, zb_TuoguanY,(MainCanvas.SCREEN_WIDTH-BUTTON0_W)/2,MainCanvas.SCREEN_HEIGHT-132,false))
        		{
        			return ;
        		}
        		
        		boolean hit = drawMehand(null, x, y, false);
        		if (hit == true) 
        		{
        			return; 
        		}
        		drawOp(null, x, y, false); 
        	}
        }
        
    }

    /**
     * Restores a game already in progress. Four records start at offset 0, with no opcode byte.
     * Each has an id, the hand count, hand codes (present only in the local player's record), then
     * a table count and table codes. After the records come the id whose turn it is and 4 skipped
     * bytes. A failed count check stops the restore before the status changes.
     */
    public void recvLastGameData(byte[] packet, int len) {
        int id, p = 0;
        byte num;

        for (int i = 0; i < 4; i++) {
            id = MainCanvas.readInt(packet, p);
            p += 4;
            num = packet[p];
            p++;
            if (id == m_meID) {
                if (!isCountValid(num, m_paiMeHand, packet, p)) {
                    return;
                }
                m_nMeHandNum = 0;
                for (int j = 0; j < num; j++) {
                    Pai pi = getPai(packet[p + j]);
                    m_paiMeHand[m_nMeHandNum++] = pi;
                }
                sortPai(m_paiMeHand, m_nMeHandNum); 
                // Only the local record carries hand codes. For the others, the byte after the
                // hand count is their table count.
                p += num;
            } else if (id == m_Player[0].m_id) {
                m_Player[0].m_handnum = num;
            } else if (id == m_Player[1].m_id) {
                m_Player[1].m_handnum = num;    
            } else if (id == m_Player[2].m_id) {
                m_Player[2].m_handnum = num;
            }

            num = packet[p];
            p++;
            if (id == m_meID) {
            	
                if (!isCountValid(num, m_paiMeChu, packet, p)) {
                    return;
                }
                m_nMeChu = 0;
                for (int j = 0; j < num; j++) {
                    Pai pi = getPai(packet[p + j]);
                    m_paiMeChu[m_nMeChu++] = pi;
                }
                sortPai(m_paiMeChu, m_nMeChu);
            } else if (id == m_Player[0].m_id) {
                if (!isCountValid(num, m_Player[0].m_chupai, packet, p)) {
                    return;
                }
                m_Player[0].m_chunum = num;
                int n = 0;
                for (int j = 0; j < num; j++) {
                    Pai pi = getPai(packet[p + j]);
                    m_Player[0].m_chupai[n++] = pi;
                }
                sortPai(m_Player[0].m_chupai, n);
            } else if (id == m_Player[1].m_id) { 
                if (!isCountValid(num, m_Player[1].m_chupai, packet, p)) {
                    return;
                }
                m_Player[1].m_chunum = num;
                int n = 0;
                for (int j = 0; j < num; j++) {
                    Pai pi = getPai(packet[p + j]);
                    m_Player[1].m_chupai[n++] = pi;
                }
                sortPai(m_Player[1].m_chupai, n);
            } else if (id == m_Player[2].m_id) { 
                if (!isCountValid(num, m_Player[2].m_chupai, packet, p)) {
                    return;
                }
                m_Player[2].m_chunum = num;
                int n = 0;
                for (int j = 0; j < num; j++) {
                    Pai pi = getPai(packet[p + j]);
                    m_Player[2].m_chupai[n++] = pi;
                }
                sortPai(m_Player[2].m_chupai, n);
            }
            p += num; 
        }

        id = MainCanvas.readInt(packet, p);
        p += 4;
        p += 4;
        if (id == m_meID)
        {
            turn(0);
        } else if (id == m_Player[0].m_id)
        {
            turn(1);
        } else if (id == m_Player[1].m_id) {
            turn(2);
        } else if (id == m_Player[2].m_id) {
            turn(3);
        }       
        
        m_dsStatus = DS_PLAYING;
    }

    /**
     * Builds the leave notice in m_leaveNick from the leaving player's nickname. The local id and
     * unknown ids get fixed words instead, and a fixed suffix is appended in every case.
     */
    public void recvLeavegame(byte[] packet, int len) {
        int uid = MainCanvas.readInt(packet, 0);
        m_parent.m_leaveNick = null;
        if (m_parent.m_player[0] != null && uid == m_parent.m_player[0].m_id) {
            m_parent.m_leaveNick = m_parent.m_player[0].m_nick;
        } else if (m_parent.m_player[1] != null && uid == m_parent.m_player[1].m_id) {
            m_parent.m_leaveNick = m_parent.m_player[1].m_nick;
        } else if (m_parent.m_player[2] != null  && uid == m_parent.m_player[2].m_id) {
            m_parent.m_leaveNick = m_parent.m_player[2].m_nick;
        } else if (uid == m_meID) {
            m_parent.m_leaveNick = "你";
        } else {
            m_parent.m_leaveNick = "玩家";

        }
        m_parent.m_leaveNick = m_parent.m_leaveNick + "离开";
    }

    public void release() {
        imgBuchu = null;
        imgChupai = null;
    }

    /**
     * Starts a round with empty hands, no table cards, no pass flags, no selection and auto mode
     * off. It reads the m_Player entries, so init or setPlayers must have created them first.
     */
    public void reset() {

        m_Player[0].m_jiao = -1;

        m_Player[1].m_jiao = -1;

        m_Player[2].m_jiao = -1;

        m_dsStatus = DS_JIAO;

        m_nMeHandNum = 0;
        m_nMeChu = 0;
        m_iSelNum = 0;

        m_promptsel = 0;

        m_bTurn = false;

        m_Player[0].m_chunum = 0;

        m_Player[1].m_chunum = 0;

        m_Player[2].m_chunum = 0;

        m_bMePass = false;

        m_Player[0].m_pass = false;

        m_Player[1].m_pass = false;

        m_Player[2].m_pass = false;

        m_tipstatus = false;

        m_selectop = false;

        Share.bTuoguan=false;
        
        m_playtime = CDD_THINK_TIME;

        m_parent.m_bGaming = true;
        m_parent.m_leaveNick = null;        

    }

    /**
     * Mirror of left(). Button focus cycles forward over 0..2 when cards are on the table, and the
     * hand cursor wraps from the last card to 0.
     */
    public void right() {
        if (m_dsStatus == DS_PLAYING) 
        {
            if (m_selectop) 
            {
                if (m_Player[0].m_chunum != 0 || m_Player[1].m_chunum != 0
                        || m_Player[2].m_chunum != 0) 
                {
                    if (m_opsel < 2) 
                    {
                        m_opsel++; 
                    } 
                    else 
                    {
                        m_opsel = 0; 
                    }
                }
            }
            else
            {
                if (m_iCurPos < m_nMeHandNum - 1) 
                {
                    m_iCurPos++;
                } 
                else 
                {
                    m_iCurPos = 0;
                }
            }         
        }
    }

    /**
     * Selects every hand index in ascending order, which keeps the sorted form the selection code
     * relies on.
     */
    public void selectAll() {
        
        m_iSelNum = m_nMeHandNum; 
        
        for (int i = 0; i < m_iSelNum; i++) 
        {
            m_iSelPais[i] = (byte) i; 
        }
    }

    /**
     * With exactly one card selected, it follows consecutive points upward from it, using the
     * first card of each point and stopping below 15. If the run reaches five cards, it adds the
     * next four and moves the cursor to the fifth. Example: a 5 selected with 6, 6, 7, 8, 9 after
     * it adds the first 6, the 7, the 8 and the 9.
     */
    public void selectShun() { 
        if (m_iSelNum == 1) {
            byte start = m_iSelPais[0];
            int[] run = new int[MAX_PAI_NUM];

            run[0] = start;
            byte runLen = 1;
            for (int i = start + 1; i < m_nMeHandNum; i++) {
                if (m_paiMeHand[i].point < 15
                        && m_paiMeHand[i].point == m_paiMeHand[start].point + runLen) {
                    run[runLen] = (byte) i;
                    runLen += 1;
                }
            }
            if (runLen >= 5) {
                for (int i = 1; i < 5; i++) {
                    selectPai(run[i]);
                }
                m_iCurPos = (byte) run[4];
            }         
        }
    }

    /**
     * Creates the record for slot dir (0 to 2) if needed, then fills its id and flags.
     */
    public void setPlayers(int dir, int id, boolean vip, boolean sex) {
        if (m_Player[dir] == null) {
            m_Player[dir] = new CddPlayer();
        }

        m_Player[dir].m_id = id;
        m_Player[dir].m_bVip = vip;
        m_Player[dir].m_Sex = sex;
    }

    /**
     * Draws according to the round phase. While playing it draws the full table plus the icon
     * strip. After a win or loss it draws the hand and table without buttons or clock, and in
     * DS_OVER it draws the end screen.
     */
    public void show(Canvas g) {
        if (m_dsStatus == DS_PLAYING) {
        	showWinLost(g);
        	
        		_oxf = MainCanvas.SCREEN_WIDTH - Share.ICON_GAME_WH*3-10;
        		Share.drawGameIcon(g, _oxf, 2, (_oxf+Share.ICON_GAME_WH), 2, -100, 2, 0, 0, false);
			
        } else if (m_dsStatus == DS_WIN || m_dsStatus == DS_LOSS)
        {
            drawMehand(g, 0, 0, false); 
            drawPlayerhand(g);
            drawChu(g);
        }
        else if(m_dsStatus == DS_OVER)
        {

            this.showCddover(g, 0, 0, false);
        }
    }
    
    /**
     * Per-frame entry point. Positions are recomputed first so the heads and cards follow the
     * current screen size. Scrolling messages and any prompt are drawn last so that they stay on
     * top.
     */
    public synchronized void showCdd(Canvas g)
    {
    	myShiying();
    	
    	m_parent.drawGameBackground(g, 9);
        if(m_parent.m_firstgame)
        {
        	m_parent.drawYxdengdai(g, 0, 0, false);
        }else
        {
        	 if (m_parent.m_player[0] != null)
             {
                 Head.drawHead(g, m_parent.m_player[0], _head0X, _head0Y);
             }
                
             if (m_parent.m_player[2] != null)
             {
                 Head.drawHead(g, m_parent.m_player[2], _head2X, _head2Y);
             }
                      
            {
            	Head.drawHead(g, m_parent.m_uiMe, _headMX, _headMY);
            }
           
              if (m_parent.m_player[1] != null)
             {
                 Head.drawHead(g, m_parent.m_player[1], _head1X, _head1Y);
             }
            
            show(g);
         	
            if (m_parent.m_sendmsg != null) {
                Share.setColor(g, 0);
                m_parent.scrollRight(g,MainCanvas.SCREEN_HEIGHT - Pai.PAIH - 20);
            }
            
            if (m_parent.m_recvmsg != null) {
                Share.setColor(g, 0);
                m_parent.scrollLeft(g,Pai.PAIH + 6);
            }
            if (m_parent.m_bPrompt) {
                m_parent.showPrompt(g, 0, 0);
            }
            
        	
        }
    }

    /**
     * Picker list. Row k sits 25 + k * HEAD_WIDTH from the top, and the highlight bar follows
     * m_cursel. All three entries of m_parent.m_player must be non-null here.
     */
    public void showCdduser(Canvas g) {
        m_parent.drawBg(g);

        m_parent.drawTitlebar(g, "选择对象");
        Share.setColor(g, 9039071);
        Share.fillRect(g, MainCanvas.HEAD_WIDTH,
        		m_parent.m_cursel * MainCanvas.HEAD_WIDTH + 22,
								MainCanvas.SCREEN_WIDTH - MainCanvas.HEAD_WIDTH,
								MainCanvas.HEAD_WIDTH);
        Share.setColor(g, 0);
        
        
        Head.drawHead(g, m_parent.m_player[0], 0, 25);
        Share.drawString(g, m_parent.m_player[0].m_nick,
                MainCanvas.HEAD_WIDTH, (MainCanvas.HEAD_WIDTH - Share.FONTH) / 2 + 25,
                20);
        
        Head.drawHead(g, m_parent.m_player[1], 0, 25+ MainCanvas.HEAD_WIDTH);
        Share.drawString(g, m_parent.m_player[1].m_nick,
                MainCanvas.HEAD_WIDTH, (MainCanvas.HEAD_WIDTH - (Share.FONTH)) / 2 + (25+ MainCanvas.HEAD_WIDTH),
                20);
        
        Head.drawHead(g, m_parent.m_player[2], 0, 25+ MainCanvas.HEAD_WIDTH*2);
        Share.drawString(g, m_parent.m_player[2].m_nick,
                MainCanvas.HEAD_WIDTH, (MainCanvas.HEAD_WIDTH - (Share.FONTH)) / 2 + (25+MainCanvas.HEAD_WIDTH*2),
                20);
        
        {
            m_parent.drawWait2(g);            
        }

    }
    
    
    /**
     * Only on the local turn. Every second call clears the selection. The other calls fill a
     * suggestion, move the cursor to its first card, or pass when nothing beats the table.
     */
    public void tip() {
        if (m_bTurn) {
            if (m_tipstatus) { 
                m_iSelNum = 0;
                m_tipstatus = false;

            } else { //meipipei, kaishi piipei
                m_iSelNum = 0; //qingkong liebiao

                findTippai(); //寻找要提示的牌
                m_tipstatus = true;

                if (m_iSelNum == 0) {
                    pass();
                } else {
                    m_iCurPos = m_iSelPais[0];
                }
            }
        }
    }

    /**
     * Keyboard up. With 10 or fewer cards, or the cursor already at 10 or beyond, focus moves to
     * the buttons starting with the first. Otherwise the cursor jumps to index 10, which down()
     * uses as the same boundary.
     */
    public void up() {
        if (!m_selectop) {
            if (m_nMeHandNum <= 10) {
                m_selectop = true;
                m_opsel = 0; 
            } else if (m_iCurPos >= 10) {
                m_selectop = true;
                m_opsel = 0; 
            } else {
                m_iCurPos = 10; 
            }
        }
    }
    
    
}
