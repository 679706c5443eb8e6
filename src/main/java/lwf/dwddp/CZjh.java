/*
 * Client-side state and screen logic for one three-card betting table. It decodes game packets
 * from the server, keeps per-seat flags and bet totals, draws the table and turns keys or touches
 * into action packets. Packets enter through handleCommand, which dispatches on their first byte;
 * recvLastGameData rebuilds the same fields after a reconnect. Seat 0 is the local player, and
 * seats 1 to 4 are m_parent.m_player[0] to [3]; master_id, m_iTurn and perTurn all use this
 * numbering. The action menu posted by turnP, the buttons in drawSelectMenu and the cursor moves
 * in handleKey all derive from isOverLimit, hadKnowPai and the opponents' give-up flags, so they
 * must change together.
 */
package lwf.dwddp;

import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Message;

public class CZjh {
	/**
	 * Command codes used in both directions: handleCommand dispatches on incoming first bytes 1 to
	 * 6 and 9, and the req methods put 4 to 8 after the player id in outgoing packets.
	 */
	static final byte ZJH_FAPAI = 1;
	static final byte ZJH_KAIJU = 2;
	static final byte ZJH_TURN = 3;
	static final byte ZJH_FANPAI = 4;
	
	static final byte ZJH_LOST = 5;
	static final byte ZJH_BET = 6;
	static final byte ZJH_FOLLOW = 7;
	static final byte ZJH_KAIPAI = 8;
    static final byte ZJH_OVER = 9;
    

	/**
	 * Values of m_status: show and the pointer handlers draw the running table for ZJH_GAME and
	 * the result panel for the other two, which isGameOver tests for.
	 */
	private static final int ZJH_GAME = 1;
	private static final int ZJH_WIN = 2;
	private static final int ZJH_LOSS = 3;
	int m_room_value;
	long m_nStartTime;
	/**
	 * Seconds per turn; initZjhGame copies it into m_playtime, which drawClock and checkBetTime
	 * compare with elapsed time.
	 */
	public static final int ZJH_THINK_TIME = 20;
    /**
     * Over1limit and Over2limit make the opponent columns show the over-limit half of /zjh/40.png,
     * and meOverlimit does the same for my hand; a give-up flag on the same seat takes precedence.
     */
    private boolean Over1limit ;
    private boolean Over2limit ;
    private boolean Over3limit ;
    private boolean Over4limit ;
    /**
     * Table-wide limit flag: while set, turnP, drawSelectMenu and handleKey drop the open-cards
     * entry and the raise buttons, and the bet slot only follows. Only a ZJH_KAIJU packet clears
     * it.
     */
    private boolean isOverLimit ;
    private boolean meOverlimit ;
    boolean m_bTurn;
    /**
     * Seat to act: 0 for me, 1 and 2 for m_player[0] and [1], 3 and 4 for m_player[2] and [3];
     * drawClock picks its direction argument from it.
     */
    int m_iTurn;
    /**
     * Toggled between 0 and 1 by assigning 1 minus its value.
     */
    int m_promptsel;
    public static final int PLAYER_PAI_MAX=3;
    /**
     * Static, so the value of 20 that myShiying sets on screen types 1 and 2 applies to every
     * instance.
     */
    public static int PLAYER_PAI_GAP=40;
    int m_playtime;
    
    public static final int PAI_PER_ROW=10;
    
    byte 	 m_room_type;
    
    byte m_dsStatus;
    /**
     * True from ZJH_KAIJU until the first ZJH_TURN; while it is set, drawGameRun shows no last-bet
     * label.
     */
    boolean bFirst;
    private int m_status;
    boolean hadKnowPaiFromServer;
    /**
     * Dealer seat, in the same numbering as m_iTurn, read from ZJH_FAPAI or reconnect data and
     * used by drawZhuang.
     */
    int master_id;
    /**
     * Filled from ZJH_FANPAI, reconnect data or the game-over packet; entries stay null until
     * then, which is why drawMehand checks both look flags.
     */
    private Pai m_paiMeHand[] = new Pai[3];	
    private boolean initPics=false;
    
    /**
     * Chip positions for denominations 1 to 4. numChouma[d] counts the used slots of array d, and
     * chipCapacity caps those counts at the array lengths (50, 50, 50 and 20); drawDeskChouma
     * never draws index 0.
     */
    int _xChou1[]=new int[50];
    int _yChou1[]=new int[50];
    int _xChou2[]=new int[50];
    int _yChou2[]=new int[50];
    int _xChou3[]=new int[50];
    int _yChou3[]=new int[50];
    int _xChou4[]=new int[20];
    int _yChou4[]=new int[20];
    int numChouma[]=new int[5];
    Image boxPic;
    
    public static final int SELECTOR_OFFSET=8;

    /**
     * Horizontal step between my cards; drawMehand centres a span of three steps.
     */
    private int PAI_GAP_WIDTH=Pai.PAI_MINW;
    
	/**
	 * Latest bet amount from ZJH_TURN, starting at the room value in init; drawGameRun labels it
	 * beside the previous mover, and drawSelectMenu adds the chosen raise to it.
	 */
	int baseMoney;
	int max_limit;
	int followMoney;
	/**
	 * Raise amounts: index 0 stays 0, so a raise index of 0 means follow. Indexes 1 to 4 come from
	 * ZJH_KAIJU or reconnect data, and numStr holds their labels at indexes 0 to 3.
	 */
	int[] jiazhu=new int[5];
	String numStr[]=new String[5];
	/**
	 * Latest bet per seat, written when ZJH_TURN names that seat.
	 */
	int[] yazhu=new int[5];
    /**
     * Totals copied from ZJH_TURN and reconnect packets and shown by drawTotalMoney and
     * drawMyMoney.
     */
    int totalMoney;
    int totalOutMoney;
    /**
     * Opponent give-up flags; p1Lost or p2Lost being set is what adds the open-cards entry to the
     * action menu.
     */
    boolean p1Lost;
    boolean p2Lost;
    boolean p3Lost;
    boolean p4Lost;
    /**
     * Set when an opponent has looked; drawPlayerhand then draws that column's backs with the
     * looked-at image.
     */
    boolean p4KnowPai=false;
    boolean p3KnowPai=false;
    boolean p2KnowPai=false;
    boolean p1KnowPai=false;
    
    /**
     * My result from the game-over packet; recvGameOver treats zero or more as a win.
     */
    int zjh_cash;
    int zjh_score;
    boolean meLost;
    /**
     * Cursor position in the action list that turnP and drawSelectMenu build, counted from 0.
     * currentBetSeclected indexes jiazhu for the raise chosen with the side keys.
     */
    int currentSelected;
    int currentBetSeclected;
    boolean hadKnowPai;
    
    
    // layout positions, adjusted per screen type in myShiying()
    int _czMenuW=42;
	int _czMenuH=32;
	int _OFFWJIAZHU=Share.FONTW*4-10;
	int _oxf=Share.getRelSW()-Share.ICON_GAME_WH*2;
	int meHeadX=0;
	int meHeadY=Share.getRelSH()-MainCanvas.HEAD_WIDTH;
	int p1HeadX=1;
	int p1HeadY=1;
	int p2HeadX=Share.getRelSW()-MainCanvas.HEAD_WIDTH;
	int p2HeadY=1;
	/**
	 * Centres a row of four cells, each 20+2*FONTW wide; drawSelectMenu starts its x from here.
	 */
	int OpStatX=(Share.getRelSW()-(20+2*Share.FONTW)*4)/2;
	int OpStatY=meHeadY-Share.FONTH*2-Pai.PAI_MINH-5;
	/**
	 * Top of the total-bets text; myShiying moves it up on screen types 1 and 2.
	 */
	int zongzhushuY=100;
    int timeY=Share.getRelSH()/4;

    /**
     * Revealed hands of m_player[0] and m_player[1]. Only the game-over packet fills them, and
     * drawPlayerhand draws them only when showAll is set.
     */
    Pai[] m_p0Pai=new Pai[3];
    Pai[] m_p1Pai=new Pai[3];
    
    Image imgZhuangjia;
    Image imgCz;
    Image imgDIding;
    Image imgLevel;
    int getMoneyType;// index into getMoneyMul
    /**
     * Indexed by getMoneyType from the game-over packet; drawGameOver calls drawNice only for
     * types 1 to 3, so type 2 draws 5.
     */
    int[] getMoneyMul = { 0, 10, 5, 2 };
    Image passPic;
    /**
     * Counts drawNice calls and stops at 10.
     */
    int niceCount;
    

	/**
	 * Stores the screen, connection and id only; init loads images through initPics, and myShiying
	 * recomputes layout on each frame.
	 */
	public CZjh(MainCanvas parent, NetClient netclient, int meID) {
		initPics=false;
		m_netclient = netclient;
		m_parent = parent;
		m_meID = meID;
	}
	
	private void drawBackcard(Canvas canvas, int x, int y) {
		Pai.drawBackcardMini(canvas, x, y);
	}
	private void drawBackcardKnow(Canvas canvas, int x, int y) {
		Pai.drawBackcardMiniKnow(canvas, x, y);
	}
	
	private void drawCard(Canvas canvas, int x, int y, Pai pai) {
		pai.drawMinPai(canvas,x, y);

	}
	/**
	 * Passes the milliseconds elapsed since m_nStartTime and the full think time (20 seconds as
	 * 20000) to the shared hourglass drawer; the direction argument is 3 for seat 1, 1 for seat 2
	 * and 0 otherwise.
	 */
	private void drawClock(Canvas canvas) {
		int dir = 0;
		if (m_iTurn == 1)
			dir = 3;
		else if (m_iTurn == 2)
			dir = 1;
		Share.drawTimeShalou(canvas, (int)(Share.getTime()-m_nStartTime), m_playtime*1000, Share.getRelSW()/2, timeY,dir);

	}
	/**
	 * Doubles as a touch handler. With a canvas it draws the final table with every hand face up
	 * under a translucent panel inset by mw and mh; with a null canvas it only passes the touch at
	 * (x, y) to an open prompt.
	 */
	private void drawGameOver(Canvas canvas, int x, int y, boolean down) {

		if (canvas != null) {
			drawTip(canvas);
			drawTotalMoney(canvas);
			drawMehand(canvas, true);
			drawPlayerhand(canvas, true);
			// Margins default to 100 by 80 and shrink to 50 by 40 on screen types 1 and 2; on type
			// 0, a 480 by 320 screen gives a 280 by 160 panel.
			int x0, y0,mw=100,mh=80;
			if(Share.scr_type==1){
				mw=50;
				mh=40;
			}else if(Share.scr_type==2){
				mw=50;
				mh=40;
			}
			x0=mw;y0=mh;
			Share.setColor(canvas, 0xffffffff);
			Share.fillRoundRectAlpha(canvas, x0, y0, Share.getRelSW() - 2 * mw, Share.getRelSH() - 2 * mh, 190, 20, 20);

			// The win/loss effect takes over the panel. Once drawOverEffect returns true, message
			// 98 is posted; if the player was kicked from the room, the parent's game flags are
			// reset and freeZJH is called.
			if (m_parent.m_showwinlost) {

				if (m_parent.drawOverEffect(canvas, m_status == ZJH_WIN)) {
					m_parent.m_main.myHandler.sendEmptyMessage(98);
					if (m_parent.m_bKickoutgroom) {
						if (MainCanvas.m_status == Constvar.GAME_GAMECHAT) {
							m_parent.setShowCanvas();
						}
						m_parent.m_inputform = null;
						m_parent.m_bKickoutgroom = false;
						m_parent.m_firstgame = true;
						m_parent.m_firstdraw = true;
						m_parent.m_bJoined = false;
						m_parent.m_bGaming = false;
						m_parent.m_ingame=false;
						m_parent.freeZJH();
					}
				}
			} else {
				Share.setColor(canvas, 0x000000);
				m_parent.drawOverNoE(canvas, m_status == ZJH_WIN, false);
				// zjh_cash already carries its sign, so the loss line shows the negative amount;
				// each line is centred by half its measured width.
				if (zjh_cash >= 0) {
					String str1 = "赢得金币"+zjh_cash;
					
					Share.drawString(canvas, str1, Share.getRelSW() / 2
							- (int) MidletCanvas.myPaint.measureText(str1) / 2, Share.getRelSH()/2, 0);
				} else{
					String str2="失去金币"+zjh_cash;
					Share.drawString(canvas, str2, Share.getRelSW() / 2
							- (int) MidletCanvas.myPaint.measureText(str2) / 2, Share.getRelSH()/2, 0);
				}
				
				// Bounds the index into getMoneyMul, so type 0 or an out-of-range byte from the
				// packet draws no multiplier.
				if (getMoneyType > 0 && getMoneyType < getMoneyMul.length) {
					drawNice(canvas);
				}
				if (m_parent.isPrompt()) {
					m_parent.drawGameprompt(canvas, Share.getRelSH()
							- 60 - 40, 0, 0, false);
				}

				String str = m_parent.m_leaveNick;

			}

		} else {
			// A nonzero result means the touch picked a prompt button; the prompt is closed first,
			// then gameOverSKRight runs with it already cleared.
			if (m_parent.isPrompt()) {
				if (m_parent.drawGameprompt(canvas, Share.getRelSH()
						- 60 - 40, x, y, down) != 0) {
					m_parent.m_bPrompt = false;
					m_parent.m_iPrompt = 0;
					gameOverSKRight();
				}
			}
		}

	}
	
	/**
	 * Paints back to front: desk chips, totals, dealer marker, my stake, both hands (face down
	 * unless looked at), the bet buttons, then the timer.
	 */
	private void drawGameRun(Canvas canvas) {
		drawTip(canvas);
		drawDeskChouma(canvas);
		drawTotalMoney(canvas);
		drawZhuang(canvas);
		drawMyMoney(canvas);
		drawMehand(canvas, false);
		drawPlayerhand(canvas, false);
		drawSelectMenu(canvas, 0, 0, false);
		drawClock(canvas);
		Share.setColor(canvas, 0xffff00);
		 // show the last bet next to the player who made it
		 if(!bFirst&&perTurn==0){
			 Share.drawString(canvas, "下注"+baseMoney, meHeadX, meHeadY-Pai.PAI_MINH-Share.FONTH*2, 0);
		 }
		 else if(!bFirst&&perTurn==1){
			 Share.drawString(canvas, "下注"+baseMoney, p1HeadX+MainCanvas.HEAD_WIDTH, p1HeadY+MainCanvas.HEAD_WIDTH+Pai.PAI_MINH, 0);
		 }
		 else if(!bFirst&&perTurn==2){
			 Share.drawString(canvas, "下注"+baseMoney, p2HeadX-MainCanvas.HEAD_WIDTH-Pai.PAI_MINW-Share.FONTW, p2HeadY+MainCanvas.HEAD_WIDTH+Pai.PAI_MINH, 0);
		 } 
	}
	
	/**
	 * Centres three cards: on a 480-pixel screen with a step of 40, they sit at x 180, 220 and
	 * 260.
	 */
	private void drawMehand(Canvas canvas, boolean showAll) {

		int x, y;
		x=(Share.getRelSW()-PAI_GAP_WIDTH*3)/2;
		y = meHeadY-Pai.PAI_MINH-10;
		int n = 0;
			for (; n < 3; n++) {
				// Cards show face up only after the server has sent them; hadKnowPai is set when
				// the request goes out, while m_paiMeHand may still hold nulls.
				if (showAll || (hadKnowPai&&hadKnowPaiFromServer)) {
					
					m_paiMeHand[n].drawMinPai(canvas, x, y);
					
				} else {
					drawBackcard(canvas, x, y);
				}
				x += PAI_GAP_WIDTH;
			}
			// After the loop x is three steps past the start, so subtracting them puts the mark
			// over the first card.
			if(meLost){
				drawGiveup(canvas, x - PAI_GAP_WIDTH * 3, y+(Pai.PAI_MINH-14)/2);
			}else if(meOverlimit ){
				drawOverLimit(canvas, x - PAI_GAP_WIDTH * 3, y+(Pai.PAI_MINH-14)/2);
			}
	}
	
	/**
	 * Opponent hands are vertical columns placed 10 pixels inside positions from Share.myXmlZjh,
	 * stepping PLAYER_PAI_GAP per card; the second column is drawn only in room type 3.
	 */
	private void drawPlayerhand(Canvas canvas, boolean showAll) {
		int x = Share.myXmlZjh.getPaiLeftX()+10, y = Share.myXmlZjh.getPaiLeftY()+10;
		for (int i = 0; i < PLAYER_PAI_MAX; i++,y+=PLAYER_PAI_GAP) {
			if (i > 3) {
				continue;
			}
			if (showAll) {
				drawCard(canvas, x, y, m_p0Pai[i]);
			} else {
				if(p1KnowPai){
					drawBackcardKnow(canvas, x, y);
				}else{
					drawBackcard(canvas, x, y);
				}
				
			}
		}
		// y has already advanced past the last card, so the mark lands one step below the column:
		// with a top of 10 and a gap of 40, cards sit at 10, 50 and 90 and the mark at 130.
		if(p1Lost ){
			drawGiveup(canvas, x, y);
		}else if(Over1limit){
			drawOverLimit(canvas, x, y);
		}
		if(m_room_type==3){
			x = Share.myXmlZjh.getPaiRightX()+10;
			y = Share.myXmlZjh.getPaiRightY()+10;
			for (int i = 0; i < PLAYER_PAI_MAX; i++,y+=PLAYER_PAI_GAP) {
				if (i > 3) {
					continue;
				}
				if (showAll) {
					drawCard(canvas, x, y, m_p1Pai[i]);
					
				} else {
					if(p2KnowPai){
						drawBackcardKnow(canvas, x, y);
					}else{
						drawBackcard(canvas, x, y);
					}
				}
			}
			
			// The right column's mark is shifted 30 pixels left.
			if(p2Lost){
				drawGiveup(canvas, x-30, y);
			}else if(Over2limit ){
				drawOverLimit(canvas, x - 30, y);
			}
		}
	}
	
    // draws a number with the digit strip from /level.png, 7x8 pixels per digit
    private void drawRedNum(Canvas canvas, int level, int x, int y,
    		boolean bHalfWidth) {
    	// The digit strip is loaded on first use and reused afterwards.
    	if (imgLevel == null) {
			imgLevel = Share.loadImg("/level.png");
		}
    	 // Only the magnitude is drawn: a negative value gets no sign, and with bHalfWidth set it
    	 // is only shifted 8 pixels right.
    	 int  levl = level;
         if (level < 0) {
            	levl=-level;
        }
         int numFaShow[] = new int[10];
         int nshow = 0, i;
         if(bHalfWidth){
        	 if(level<0){
        		 x=x+8;
        	 }
         }
         // Digits are collected least significant first and drawn from the end: 120 is stored as
         // 0, 2, 1 and drawn as 1, 2, 0 at x, x+7 and x+14, each cut from the strip at digit times
         // 8. Zero skips the loop and draws the array's default 0 as one digit.
         if (levl != 0) {
                 while (levl > 0) {
                 	 numFaShow[nshow] = levl%10;
                 	 levl/=10;
                 	 nshow++;
                  }
         }
         else
        	 nshow=1;
         for (i = nshow - 1; i >= 0; i--) {
        	  MainCanvas.drawImage(canvas, imgLevel, numFaShow[i]*8, 0,7, 8, x, y);
              x+=7;
         }
         

    }
    
    /**
     * Maps a card byte to type and point. 53 and 54 become type 4 with points 0x10 and 0x11; any
     * other b gives type (b-1)/13 and point (b-1)%13+3. So 1 is type 0 point 3, 13 is type 0 point
     * 15 and 14 is type 1 point 3.
     */
    private Pai getPai(byte byteData) {
		Pai pai = new Pai();
		if (byteData == 53) {
			pai.type = 4;
			pai.point = 0x10;
		} else if (byteData == 54) {
			pai.type = 4;
			pai.point = 0x11;
		} else {
			pai.type = (byte) ((byteData - 1) / 13);
			pai.point = (byte) ((byteData - 1) % 13 + 3);
		}
		return pai;
	}
    /**
     * Result-screen keys. Bits 0x2000 and 0x4000 dismiss the win/loss effect, or flip m_promptsel
     * once it is gone. Bits 0x1000 and 0x8000 scroll m_showfrom by 2, stopping at 0 going back and
     * when m_showover is set going forward. The soft-key bits lead to gameOverSKRight or
     * gameOverSKLeft.
     */
    private void handleZjhover() {
		if((m_parent.m_key_push&0x2000)!=0){
			if(m_parent.m_showwinlost){
				m_parent.m_showwinlost = false;
			}else {
				m_promptsel =(byte)(1-m_promptsel);
			}
		}
		else if((m_parent.m_key_push&0x4000)!=0){
			if(m_parent.m_showwinlost){
				m_parent.m_showwinlost = false;
			}else {
				m_promptsel =(byte)(1-m_promptsel);
			}
		}
		else if((m_parent.m_key_push&0x1000)!=0){
			if(!m_parent.m_showwinlost){
				if (m_parent.m_showfrom > 0){
					m_parent.m_showfrom-=2;
				}
			}
		}
		else if((m_parent.m_key_push&0x8000)!=0){
			if (!m_parent.m_showwinlost) {
				if (!m_parent.m_showover){
					m_parent.m_showfrom += 2;
				}
			}
		}
		else 	if ((m_parent.m_key_push & 0x40000) != 0) {
			gameOverSKRight();
		} else if ((m_parent.m_key_push & 0x20000) != 0
				|| (m_parent.m_key_push & 0x10000) != 0) {
			gameOverSKLeft();

		}
		
	}
    
    /**
     * Loads the box image once per object; the constructor clears the guard flag.
     */
    private void initPics() {
    	if(!initPics){
    		initPics=true;
    		boxPic=Share.loadImg("/zjh/32.png");
    	}
    }
    /**
     * Recomputes layout from the current screen size on each frame. Type 0 keeps the field
     * defaults for card steps, timer and total-bets position; types 1 and 2 tighten them and size
     * the menu cells from the font.
     */
    private void myShiying() {

		_oxf=Share.getRelSW()-Share.ICON_GAME_WH*2;
		meHeadY=Share.getRelSH()-MainCanvas.HEAD_WIDTH;
		p2HeadX=Share.getRelSW()-MainCanvas.HEAD_WIDTH;
		if(Share.scr_type==0){
			meHeadX=0;
			OpStatX=(Share.getRelSW()-(20+2*Share.FONTW)*4)/2;
			OpStatY=meHeadY-Share.FONTH*2-Pai.PAI_MINH-5;
			
		}else if(Share.scr_type==1){
			PAI_GAP_WIDTH=Pai.PAI_MINW;
			PLAYER_PAI_GAP=20;
			meHeadX=0;
			timeY=40;
			zongzhushuY=10;
			OpStatX=(Share.getRelSW()-(20+2*Share.FONTW)*4)/2;
			OpStatY=meHeadY-Share.FONTH*2-Pai.PAI_MINH-5;
			_czMenuW=Share.FONTW+10;_czMenuH=Share.FONTH+2;
			
		}
		else if(Share.scr_type==2){
			PAI_GAP_WIDTH=Pai.PAI_MINW;
			PLAYER_PAI_GAP=20;
			timeY=20;
			zongzhushuY=1;
			meHeadX=0;
			OpStatX=(Share.getRelSW()-(20+2*Share.FONTW)*4)/2;
			OpStatY=meHeadY-Share.FONTH*2-Pai.PAI_MINH-5;
			_czMenuW=Share.FONTW+10;_czMenuH=Share.FONTH+2;
		}

	}
    /**
     * Reads the whole ZJH_OVER packet, whose byte 0 is the command. Byte 1 is getMoneyType; each
     * player record that follows is a 4-byte id, score and money plus three card bytes, 15 bytes
     * in all. Two records always follow and a third only in room type 3, so the packet is 32 or 47
     * bytes long.
     */
    private void recvGameOver(byte data[], int len) {
    	int k = 1;
		// Cards of record n go to pais[3n] to pais[3n+2].
		byte pais[] = new byte[9];
		getMoneyType = data[k++];
		int  meID1 = MainCanvas.readInt(data,k);
		int  meScore1 = MainCanvas.readInt(data,k+4);
		int  meMoney1 = MainCanvas.readInt(data,k+8);
		k =k+12;
		for (int i = 0; i < 3; i++) {
			pais[i] = data[k++];
		}
		int  Player1ID = MainCanvas.readInt(data,k);
		int  Player1Score = MainCanvas.readInt(data,k+4);
		int  Player1Money = MainCanvas.readInt(data,k+8);
		k =k+12;
		for (int i = 0; i < 3; i++) {
			pais[i + 3] = data[k++];
		}
		int  Player2ID =0,Player2Score = 0,Player2Money = 0;
		if(m_room_type==3){
			Player2ID = MainCanvas.readInt(data,k);
			Player2Score = MainCanvas.readInt(data,k+4);
			Player2Money = MainCanvas.readInt(data,k+8);
			k =k+12;
			for (int i = 0; i < 3; i++) {
				pais[i + 6] = data[k++];
			}
		}

		
		m_promptsel = 0;

		// The record carrying my id supplies my score, cash and revealed hand; the second record
		// is tested first, then the first, then the third.
		if (Player1ID == m_parent.m_uiMe.m_id) {
			
			zjh_score = Player1Score;
			zjh_cash = Player1Money;
			for (int i = 0; i < 3; i++) {
				m_paiMeHand[i] = getPai(pais[i + 3]);
				
			}
		} else if (meID1 == m_parent.m_uiMe.m_id) {
			
			zjh_score = meScore1;
			zjh_cash = meMoney1;
			for (int i = 0; i < 3; i++) {
				m_paiMeHand[i] = getPai(pais[i]);
			}
		}
		else if (Player2ID == m_parent.m_uiMe.m_id) {
			
			zjh_score = Player2Score;
			zjh_cash = Player2Money;
			for (int i = 0; i < 3; i++) {
				m_paiMeHand[i] = getPai(pais[i +6]);
				
			}
		}

		// Opponents' revealed hands are matched the same way: each record's id is tested against
		// m_player[0] and, in room type 3, m_player[1].
		if (m_parent.m_player[0] != null
				&& Player1ID == m_parent.m_player[0].m_id) {
			
			for (int i = 0; i < 3; i++) {
				m_p0Pai[i] = getPai(pais[i + 3]);
				
			}
		}
		if(m_room_type==3){
			if (m_parent.m_player[1] != null
					&& Player1ID == m_parent.m_player[1].m_id) {
				for (int i = 0; i < 3; i++) {
					m_p1Pai[i] = getPai(pais[i + 3]);
					
				}
			}
		}
		if (m_parent.m_player[0] != null
				&& meID1 == m_parent.m_player[0].m_id) {
			
			for (int i = 0; i < 3; i++) {
				m_p0Pai[i] = getPai(pais[i]);
			}
		}
		if(m_room_type==3){
			if (m_parent.m_player[1] != null
					&& meID1 == m_parent.m_player[1].m_id) {
					for (int i = 0; i < 3; i++) {
						m_p1Pai[i] = getPai(pais[i]);
					}
			}
		}
		if (m_parent.m_player[0] != null
				&& Player2ID == m_parent.m_player[0].m_id) {
			
			for (int i = 0; i < 3; i++) {
				m_p0Pai[i] = getPai(pais[i + 6]);
			}
		}
		if(m_room_type==3){
			if (m_parent.m_player[1] != null
					&& Player2ID == m_parent.m_player[1].m_id) {
					for (int i = 0; i < 3; i++) {
						m_p1Pai[i] = getPai(pais[i + 6]);
					}
			}
		}

		// Hides the action menu before switching the parent back to the game screen, which shows the result.
		turnP(false);
		m_parent.m_bshowmenu = false;
		m_parent.m_bPrompt = false;
		m_parent.setStatus((short) Constvar.GAME_ZJH);
		m_parent.m_overtime = Share.getTime();
		m_parent.m_showfrom = 0;
		m_parent.m_bGaming = false;
		m_parent.m_showwinlost = true;

		// A result of exactly 0 selects the win status and sound.
		if (zjh_cash >= 0) {
			m_status = ZJH_WIN;
			m_parent.playMp3("youwin", false);
		} else {
			m_status = ZJH_LOSS;
			m_parent.playMp3("youlost", false);
		}
	}
	 
    /**
     * Every action packet starts with my id as a 4-byte int followed by the command byte; follow
     * adds nothing, so it is 5 bytes.
     */
    private void reqGen() {
		byte data[] = new byte[5];

		MainCanvas.appendInt(data, 0, m_parent.m_uiMe.m_id);
		data[4] = ZJH_FOLLOW;

		m_netclient.send(Constvar.MSG_CLIENT_ZJH, data, 5);
	}
	
	/**
	 * My cards come back in a ZJH_FANPAI packet carrying my id.
	 */
	private void reqHadKnowPai() {
		byte data[] = new byte[5];
		MainCanvas.appendInt(data, 0, m_parent.m_uiMe.m_id);
		data[4] = ZJH_FANPAI;
		
		m_netclient.send(Constvar.MSG_CLIENT_ZJH, data, 5);
	}
	/**
	 * A raise adds the amount as a 4-byte int at offset 5, giving 9 bytes; callers pass one of
	 * jiazhu[1] to jiazhu[4].
	 */
	private void reqJiaZhu(int nValue) {
		byte data[] = new byte[9];
		MainCanvas.appendInt(data, 0, m_parent.m_uiMe.m_id);
		data[4]=ZJH_BET;
		MainCanvas.appendInt(data, 5, nValue);
		m_netclient.send(Constvar.MSG_CLIENT_ZJH, data, 9);
	}
	private void reqKaiPai() {
		byte data[] = new byte[5];
		MainCanvas.appendInt(data, 0, m_parent.m_uiMe.m_id);
		data[4]=ZJH_KAIPAI;
		m_netclient.send(Constvar.MSG_CLIENT_ZJH, data, 5);
	}
	/**
	 * meLost is set before sending because ZJH_LOST packets only update opponents' flags; this
	 * line is what makes my give-up mark appear.
	 */
	private void reqLost() {
		this.meLost=true;
		byte data[] = new byte[5];
		MainCanvas.appendInt(data, 0, m_parent.m_uiMe.m_id);
		data[4]=ZJH_LOST;
		
		m_netclient.send(Constvar.MSG_CLIENT_ZJH, data, 5);
	}
	

	/**
	 * Posts the action menu to the host handler as message 104. When the turn ends only menu0 = -1
	 * is sent; otherwise four slots are filled by the rules below, which drawSelectMenu repeats
	 * and handleKey's cursor moves follow.
	 */
	private void turnP(boolean bturn) {
		
		  this.m_bTurn = bturn;
		  
		  if(!this.m_bTurn){ // not my turn: hide the action menu
			  Message msg = new Message();
			    msg.what = 104;
			    Bundle data = new Bundle();
			    data.putInt("menu0",-1);
			    msg.setData(data);
			    m_parent.m_main.myHandler.sendMessage(msg);
		  }else{
		  	  // menu ids: 0 bet, 1 look at cards, 2 open cards, 3 give up, -1 unused
		  	  int menu[]=new int[4];
		  	  // Open cards appears only below the limit and when an opponent has given up. init
		  	  // sets p2Lost in room type 2, so there it appears whenever the limit is not reached;
		  	  // look disappears once hadKnowPai is set.
		  	  if(isOverLimit){
		  		  if(hadKnowPai){
		  			  menu[0]=0;
		  			  menu[1]=3;
		  			  menu[2]=-1;
		  			  menu[3]=-1;
		  		  }else {
		  			  menu[0]=0;
		  			  menu[1]=1;
		  			  menu[2]=3;
		  			  menu[3]=-1;
		  			  
		  		  }
		  	  }else {
		  		  if(hadKnowPai){
		  			  if(p1Lost||p2Lost){
		  				  menu[0]=0;
			  			  menu[1]=2;
			  			  menu[2]=3;
			  			  menu[3]=-1;
		  			  }else{
		  				  menu[0]=0;
			  			  menu[1]=3;
			  			  menu[2]=-1;
			  			  menu[3]=-1;
		  			  }
		  		  }else {
		  			  if(p1Lost||p2Lost){
		  				  menu[0]=0;
			  			  menu[1]=1;
			  			  menu[2]=2;
			  			  menu[3]=3;
		  			  }else {
		  				  menu[0]=0;
			  			  menu[1]=1;
			  			  menu[2]=3;
			  			  menu[3]=-1;
			  		  }
		  		  }
		  	  }
		      Message msg = new Message();
		      msg.what = 104;
		      Bundle data = new Bundle();
		      data.putInt("menu0", menu[0]);
		      data.putInt("menu1", menu[1]);
		      data.putInt("menu2", menu[2]);
		      data.putInt("menu3", menu[3]);
		      msg.setData(data);
		      m_parent.m_main.myHandler.sendMessage(msg);
			  
		  }
	
	}
	/**
	 * Only runs the timeout check.
	 */
	public  void autoPlay() {
		checkBetTime();
	}
	/**
	 * k stays -2, so with a prompt open a button clears it and runs gameOverSoftRightK, which then
	 * leaves the room or declines to continue. Without a prompt, bFlag picks continue (also
	 * setting m_firstgame) or leave. Nothing happens while the win/loss effect shows.
	 */
	public void	button_over(boolean bFlag) {
		if (!m_parent.m_showwinlost) {
			if (m_parent.m_bPrompt) {
				int k= -2;
				if (m_parent.m_iPrompt == Constvar.PROMPT_WAIT_PLAYER) {
					;
				} else if (m_parent.m_iPrompt == Constvar.PROMPT_LEAVE_GAME) {
					;
				}
				if (k != 0) {
					m_parent.m_bPrompt = false;
					m_parent.m_iPrompt = 0;
					if(k==-2){
						gameOverSoftRightK();
					}
				}
			} else {
				if(bFlag){
					gameOverSoftLeftK();
					m_parent.m_firstgame=(true);
				}else{
					gameOverSoftRightK();
				}
				
				
			}
		}
	}
	/**
	 * Menu actions: all but looking end my turn before sending; looking keeps the turn.
	 */
	public void	 czFangqi(){
		turnP(false);
		reqLost();
	}
	public void czGen(){
		turnP(false);
		 m_parent.playSound("sound_chips");
		reqGen();
	}
	public void czKanpai(){
		// hadKnowPai is set before turnP so the republished menu leaves out look.
		hadKnowPai=true;
		turnP(true);
		reqHadKnowPai();
	}
	public void czKaipai(){
		turnP(false);
		reqKaiPai();
	}
	MainCanvas  m_parent;
	
	/////////////////////////////////////////////////网络部分//////////////////////////////////////
	NetClient m_netclient;
	int  m_meID;

	// gives up automatically when the think time has run out
	void checkBetTime()
	{
		if (m_bTurn)
		{
			int nLeave = m_playtime - (int)(Share.getTime() - m_nStartTime)/1000;
			if(!hadKnowPai||hadKnowPaiFromServer){
					if (nLeave < 0){
						turnP(false);
						reqLost();
					}
			}
		}
	}

	void drawChouma(Canvas canvas,int n,int x,int y){
		
	}
	
	/**
	 * Loads /bet1.png to /bet4.png into _betPic on first use, then draws numChouma[d] chips of
	 * denomination d at their stored positions, for d from 1 to 4.
	 */
	void drawDeskChouma(Canvas canvas){
		int k;
		if(_betPic==null){
			_betPic=new Image[4];
		}
		for(k=1;k<5;k++){
			if(_betPic[k-1]==null){
				_betPic[k-1 ]=Share.loadImg("/bet"+k+".png");
			}
		}
		 for(k=0;k<numChouma[1];k++){
			   Share.drawImage(canvas, _betPic[0], _xChou1[k],_yChou1[k] , 0);
		   }
		   for(k=0;k<numChouma[2];k++){
			   Share.drawImage(canvas, _betPic[1], _xChou2[k],_yChou2[k] , 0);
		   }
		   for(k=0;k<numChouma[3];k++){
			   Share.drawImage(canvas, _betPic[2], _xChou3[k],_yChou3[k] , 0);
		   }
		   for(k=0;k<numChouma[4];k++){
			   Share.drawImage(canvas, _betPic[3], _xChou4[k],_yChou4[k] , 0);
		   }
	}
	
		void drawTip(Canvas canvas){
			
			}
		
		void drawTotalMoney(Canvas canvas){
			Share.setColor(canvas, 0xffffffff);
			// Starts three font widths left of centre so the text sits roughly centred.
			Share.drawString(canvas, "总注数"+totalMoney, Share.getRelSW()/2-Share.FONTW*3, zongzhushuY, 0);
		
		}
	void drawMyMoney(Canvas canvas){
		
		int xTip= Share.getRelSW()-10-Share.FONTW*3;
		int yTip=Share.getRelSH()-Share.FONTH-5;
		
		Share.drawString(canvas, "已投"+totalOutMoney+"注", xTip-Share.FONTW*3, yTip, 0);
	
		}
	// draws the dealer marker next to the dealer's head
	void drawZhuang(Canvas canvas){
		if(imgZhuangjia==null){
			imgZhuangjia=Share.loadImg("/zjh/15.png");
		}
		int x=0;
		int y=0;
		// Places the marker by master_id: beside my head, right of the left opponent's head, or
		// left of the top-right head for any other seat.
		if(master_id==0){
			x=meHeadX+imgZhuangjia.getWidth();
			y=meHeadY;
		}
		else if(master_id==1){
			x=p1HeadX+MainCanvas.HEAD_WIDTH;
			y=p1HeadY;
		}else {
			x=Share.getRelSW()-MainCanvas.HEAD_WIDTH-imgZhuangjia.getWidth();
			y=1;
		}
		Share.drawImage(canvas, imgZhuangjia, x,y, 0);
	
	}
	
	void drawNice(Canvas canvas){
		
		 // Every branch draws getMoneyMul[getMoneyType] at (126, 84) through drawRedNum.
		 if (m_status == ZJH_WIN) {
			if(m_room_type==3){
		        drawRedNum(canvas, getMoneyMul[getMoneyType], 126, 84, false);
				 
			}else{
				drawRedNum(canvas, getMoneyMul[getMoneyType], 126, 84, false);
			}
	     } else {

	         if(m_room_type==3){
	        	
	        	 drawRedNum(canvas, getMoneyMul[getMoneyType], 126, 84, false);
	         }else{
	        	 drawRedNum(canvas, getMoneyMul[getMoneyType], 126, 84, false);
	         }
	     }
		 if (niceCount <= 9) {
	         niceCount++;
	     }
	}
	
	// upper half of /zjh/40.png is the give-up mark, lower half the over-limit mark
	void drawGiveup(Canvas canvas,int x,int y){
		// passPic is shared with drawOverLimit and loaded by whichever runs first.
		if (passPic == null) {
			passPic = Share.loadImg("/zjh/40.png");
		}
		
		Share.drawImage(canvas,passPic , 0, 0, passPic.getWidth(),
					passPic.getHeight() / 2, x, y);
		
	}
	
	
	void drawOverLimit(Canvas canvas, int x, int y) {
		if (passPic == null) {
			passPic = Share.loadImg("/zjh/40.png");
		}
		
		Share.drawImage(canvas,passPic , 0, passPic.getHeight() / 2, passPic.getWidth(),
					passPic.getHeight() / 2, x, y);
		
	}
	// draws the bet buttons, or with a null canvas handles a touch at (x, y)
	void drawSelectMenu(Canvas canvas,int x,int y,boolean down){
		// Only the bet entry (id 0) does anything here: below the limit it lays out the four raise
		// buttons, and other ids fall to default.
		if(m_bTurn){
			 int baseX=OpStatX;
			 int baseY=Share.getRelSH();
			 
			 int menu[]=new int[4];
		  	  if(isOverLimit){
		  		  if(hadKnowPai){
		  			  menu[0]=0;
		  			  menu[1]=3;
		  			  menu[2]=-1;
		  			  menu[3]=-1;
		  		  }else {
		  			  menu[0]=0;
		  			  menu[1]=1;
		  			  menu[2]=3;
		  			  menu[3]=-1;
		  			  
		  		  }
		  	  }else {
		  		  if(hadKnowPai){
		  			  if(p1Lost||p2Lost){
		  				  menu[0]=0;
			  			  menu[1]=2;
			  			  menu[2]=3;
			  			  menu[3]=-1;
		  			  }else{
		  				  menu[0]=0;
			  			  menu[1]=3;
			  			  menu[2]=-1;
			  			  menu[3]=-1;
		  			  }
		  		  }else {
		  			  if(p1Lost||p2Lost){
		  				  menu[0]=0;
			  			  menu[1]=1;
			  			  menu[2]=2;
			  			  menu[3]=3;
		  			  }else {
		  				  menu[0]=0;
			  			  menu[1]=1;
			  			  menu[2]=3;
			  			  menu[3]=-1;
			  		  }
		  		  }
		  	  }
			 // Button images are loaded on first use and dropped again by release.
			 if(_betButtonPic==null){
				 _betButtonPic=new Image[4];
			 }
			 for(int i=1;i<5;i++){
				 if(_betButtonPic[i-1]==null){
					 _betButtonPic[i-1]=Share.loadImg("/btn_bet"+i+"_normal.png");
					 
					 
				 }
			 }
			 if(img_drop_card_normal==null){
				 img_drop_card_normal=new Image();
				 img_drop_card_normal=Share.loadImg("/zjh/drop_card_normal.png");
			 }
			 if(img_open_card_normal==null){
				 img_open_card_normal=new Image();
				 img_open_card_normal=Share.loadImg("/zjh/open_card_normal.png");
			 }
			 if(img_view_card_normal==null){
				 img_view_card_normal=new Image();
				 img_view_card_normal=Share.loadImg("/zjh/view_card_normal.png");
			 }
			 if(img_button_normal==null){
				 img_button_normal=new Image();
				 img_button_normal=Share.loadImg("/zjh/button_normal.png");
			 }
			 
			 for(int j=0;j<4;j++){
				 int i=menu[j];
				switch(i){
				case 0:
					
					float textW ;
					int baseJZX;
					if(isOverLimit){
						
					}else{
						int btnW=_betButtonPic[0].getWidth();
						int btnH=_betButtonPic[0].getHeight();
						// Four buttons with 10-pixel gaps are centred: on a 480-pixel screen with
						// 100-pixel buttons, baseJZX is 25 and the buttons start at 25, 135, 245
						// and 355.
						baseJZX=(Share.getRelSW()-4*btnW-30)/2;
						
					
						 for(int k=1;k<=4;k++){
							 int btnX=(k-1)*btnW+baseJZX+(k-1)*10;
							 int btnY=Share.getRelSH()-btnH;
							if(canvas!=null){
								Share.drawImage(canvas, _betButtonPic[k-1], 0, 0, btnW,btnH , btnX, btnY);
								   textW=MidletCanvas.myPaint.measureText(numStr[k-1]);
								Share.drawString(canvas, numStr[k-1], btnX+(btnW-(int)textW)/2, btnY+5, 0);
							}else {
								// a released touch on a bet button places that bet
								if(Share.isInRect(btnX, btnY, btnW, btnH, x,y, 1, 1)&&!down){
									m_parent.playSound("sound_chips");
									// Button k is labelled numStr[k-1] but sends jiazhu[k], since
									// numStr is offset by one; the return stops the loop once the
									// turn ends.
									reqJiaZhu(jiazhu[k]);
									turnP(false);
									return;
								}
							}
						 }
						// Stake for the keyboard-selected raise, doubled after looking: a base of
						// 10 with a raise of 20 gives 30, or 60 after looking.
						outMoney=baseMoney+jiazhu[currentBetSeclected];
						if(hadKnowPai){
							outMoney=outMoney+outMoney;
						}
					}
					baseX+=2*_czMenuW;
					break;
				default:
					break;
				}
			 }
			  
		}
		
	}
	
	
	/**
	 * askQuit flips between 0 and 1 with the side keys. Confirming while it is 1 sends the escape
	 * request and returns to the room; any other confirm or back resumes the game status.
	 */
	void handleAskQuit() {
		if ((m_parent.m_key_push & 0x40000) != 0) {
			m_status = ZJH_GAME;
		} else if ((m_parent.m_key_push & 0x20000) != 0
				|| (m_parent.m_key_push & 0x10000) != 0) {
			if (askQuit == 1) {
				m_parent.m_sendcmd.reqEscapegame();
				m_parent.returnGameroom();
			}else	m_status = ZJH_GAME;
		} else if ((m_parent.m_key_push & 0x2000) != 0
				|| (m_parent.m_key_push & 0x4000) != 0) {
			askQuit = 1 - askQuit;
		}
	}

	int askQuit;

	/**
	 * Dispatches on byte 0, and each case reads 4-byte ints from k onward in a fixed order that
	 * must match the server's packet. Ids are matched against me and m_player[0] first, and
	 * against the extra seats only in room types 3 or 5.
	 */
	void  handleCommand(byte data[],int len){
		int k=0,id;
	 

			switch (data[k++]) {
			// Announces the dealer and sets perTurn to the dealer's seat; the two sound posts fire
			// at 500 and 1000 ms.
			case ZJH_FAPAI:{
				id = MainCanvas.readInt(data,k);
				k = k + 4;
				if(id==m_parent.m_uiMe.m_id)
				{
					master_id=0;
				}
				else if(id==m_parent.m_player[0].m_id){
					master_id=1;
				}else if(m_room_type==3){
					if(id == m_parent.m_player[1].m_id){
						master_id=2;
					}
				}
				else if(m_room_type==5){
					if(id == m_parent.m_player[2].m_id){
						master_id=3;
					}
					if(id == m_parent.m_player[3].m_id){
						master_id=4;
					}
				}
				perTurn=master_id;
				// plays the dealing sound twice, half a second apart, posted so the screen keeps drawing
				for (int n = 1; n <= 2; n++) {
					m_parent.m_main.myHandler.postDelayed(new Runnable() {
						public void run() {
							m_parent.playMp3("sound_send_card", false);
						}
					}, n * 500);
				}
			}
				break;
			// Starts a hand: max_limit, then four raise amounts, 4 bytes each, so 17 bytes with
			// the command. Chip counts reset, two chips of denomination 1 go near the centre, and
			// the limit flag clears.
			case ZJH_KAIJU:
				bFirst=true;
				max_limit=MainCanvas.readInt(data,k);
				k = k + 4;
				jiazhu[0]=0;
				for(int i=1;i<=4;i++){
					jiazhu[i]=MainCanvas.readInt(data,k);
					numStr[i-1]=String.valueOf(jiazhu[i]);
					
					k = k + 4;
				}
				numChouma[1]=0;
				numChouma[2]=0;
				numChouma[3]=0;
				numChouma[4]=0;
				numChouma[1]=2;
				// Chip spots are the screen centre shifted by getRandom(60)-30 across and
				// getRandom(40)-50 down, the same spread ZJH_BET uses.
				_xChou1[0]=Share.getRelSW()/2+MainCanvas.getRandom(60)-30;
				_yChou1[0]=Share.getRelSH()/2+MainCanvas.getRandom(40)-50;
				_xChou1[1]=Share.getRelSW()/2+MainCanvas.getRandom(60)-30;
				_yChou1[1]=Share.getRelSH()/2+MainCanvas.getRandom(40)-50;
					isOverLimit=false;
				break;
            case ZJH_TURN : {
            	// perTurn is copied before m_iTurn is replaced, so it keeps the seat that just
            	// acted; drawGameRun labels the baseMoney read below beside that seat.
            	perTurn=m_iTurn;
            	bFirst=false;
           	    // After the command byte come the id of the seat to act, the base bet, my total
           	    // out and the table total, then an over-limit byte, and a further 4-byte id only
           	    // when that byte is 1.
           	    id = MainCanvas.readInt(data,k);
				k = k + 4;
				baseMoney=MainCanvas.readInt(data,k);
				k = k + 4;
				totalOutMoney=MainCanvas.readInt(data,k);
				k = k + 4;
				totalMoney=MainCanvas.readInt(data,k);
				k = k + 4;
				if(id == m_parent.m_uiMe.m_id){
					yazhu[0]=baseMoney;
					m_iTurn = 0;
					turnP(true);
				}
				else if(id == m_parent.m_player[0].m_id){
					m_iTurn = 1;
					turnP(false);
					yazhu[1]=baseMoney;
				}else if(m_room_type==3){
						if(id == m_parent.m_player[1].m_id){
							m_iTurn = 2;
							turnP(false);
							yazhu[2]=baseMoney;
						}
					
				}
				else if(m_room_type==5){
					if(id == m_parent.m_player[2].m_id){
						m_iTurn = 3;
						turnP(false);
						yazhu[3]=baseMoney;
					}
					if(id == m_parent.m_player[3].m_id){
						m_iTurn = 4;
						turnP(false);
						yazhu[4]=baseMoney;
					}
				}
				
				boolean isOverLimitTemp = data[k++]==1;
				if(isOverLimitTemp){
					isOverLimit=true;
					// my actions went out above, before the limit was known: again, without opening
					turnP(m_bTurn);
					// This id names the seat that went over the limit and sets that hand's mark.
					id = MainCanvas.readInt(data,k);
					k = k + 4;
					if(id==m_parent.m_uiMe.m_id){
						meOverlimit=true;
					}else if(id==m_parent.m_player[0].m_id){
						Over1limit=true;
					}else if(m_room_type==3){
						if(id==m_parent.m_player[1].m_id){
							Over2limit=true;
						}
					}else if(m_room_type==5){
						if(id==m_parent.m_player[2].m_id){
							Over3limit=true;
						}
						if(id==m_parent.m_player[3].m_id){
							Over4limit=true;
						}
					}
				}
         		// Every turn restarts the think timer, whoever is to act.
         		m_nStartTime=Share.getTime();
            }
				break;
			case ZJH_FANPAI:
					id = MainCanvas.readInt(data,k);
					k = k + 4;
					if(id == m_parent.m_uiMe.m_id){
						for(int i =0;i<3;i++){
							byte oneByte = data[k];
							m_paiMeHand[i] = getPai(oneByte);
							k++;
						}
						hadKnowPaiFromServer=true;
				         		m_nStartTime=Share.getTime();
					}
					else if(id == m_parent.m_player[0].m_id){
						p1KnowPai=true;
					}else{
						if(m_room_type==3){
							if(id == m_parent.m_player[1].m_id){
								p2KnowPai=true;
							}
						}else if(m_room_type==5){
							if(id == m_parent.m_player[2].m_id){
								p3KnowPai=true;
							}
							if(id == m_parent.m_player[3].m_id){
								p4KnowPai=true;
							}
						}
					
					}
				break;
			// Marks opponents only; my own mark comes from reqLost. The checks skip the update
			// when the player list or its first entry is null.
			case ZJH_LOST:
					id = MainCanvas.readInt(data,k);
					k = k + 4;
					if(m_parent.m_player!=null&&m_parent.m_player[0]!=null){
						if(id == m_parent.m_player[0].m_id){
							p1Lost=true;
						}else{
							if(m_room_type==3){
								if(id == m_parent.m_player[1].m_id){
									p2Lost=true;
							
								}
							}else if(m_room_type==5){
								if(id == m_parent.m_player[2].m_id){
									p3Lost=true;
								}
								if(id == m_parent.m_player[3].m_id){
									p4Lost=true;
								}
							}
							
						}
					}
				break;
            case ZJH_BET:
            	   id = MainCanvas.readInt(data,k);
				   k += 4;
				   int money=MainCanvas.readInt(data,k);
				   k = k + 4;
				   {
					   // lay every player's bet out as chips of the largest denomination it covers
					   int top=0;
					   int topMul=0;
					   // Picks the largest raise amount the bet reaches and how many of it fit.
					   // With raises 10, 20, 50 and 100, a bet of 120 gives one chip of
					   // denomination 4 and 45 gives two of denomination 2; the remainder is not
					   // drawn. A bet below every amount leaves topMul 0 and adds nothing.
					   for(int i=4;i>=1;i--){
					   	if(jiazhu[i]>0&&money>=jiazhu[i]){
					   		topMul=i;
					   		top=money/jiazhu[i];
					   		break;
					   	}
					   }
					   // Caps the count at the free slots of that denomination's arrays, so a full
					   // denomination adds no chips.
					   int room=chipCapacity(topMul)-numChouma[topMul];
					   if(top>room){
					   	top=room>0?room:0;
					   }
					   
					   // New chips fill slots from the current count upward, and only the branch
					   // matching topMul writes positions.
					   for(int k1=numChouma[topMul];k1<numChouma[topMul]+top;k1++){
					   
					   	   if(topMul==1){
							   _xChou1[k1]=Share.getRelSW()/2+MainCanvas.getRandom(60)-30;
							   _yChou1[k1]=Share.getRelSH()/2+MainCanvas.getRandom(40)-50;
							   
						   }
						   if(topMul==2){
							   _xChou2[k1]=Share.getRelSW()/2+MainCanvas.getRandom(60)-30;
							   _yChou2[k1]=Share.getRelSH()/2+MainCanvas.getRandom(40)-50;
							   
						   }
						   if(topMul==3){
							   _xChou3[k1]=Share.getRelSW()/2+MainCanvas.getRandom(60)-30;
							   _yChou3[k1]=Share.getRelSH()/2+MainCanvas.getRandom(40)-50;
							   
						   }
						   if(topMul==4){
							   _xChou4[k1]=Share.getRelSW()/2+MainCanvas.getRandom(60)-30;
							   _yChou4[k1]=Share.getRelSH()/2+MainCanvas.getRandom(40)-50;
							   
						   }
					   }
					 numChouma[topMul]+=top ; 
					 // my own bet sounded when it was made
					 if(id != m_parent.m_uiMe.m_id){
						 m_parent.playSound("sound_chips");
					 }
					   
				   }
				   
				 break;
            case ZJH_OVER:
            	// Receives the whole packet, command byte included, and reads from offset 1.
            	recvGameOver(data, len);
            	break;
			}
		
	}

	void handleDelay() {
		
	}

	/**
	 * Slot count per denomination, taken from the position arrays: 50 for 1 to 3 and 20 for 4. Any
	 * other value gives 0, which makes ZJH_BET add nothing.
	 */
	private int chipCapacity(int mul) {
		switch (mul) {
		case 1: return _xChou1.length;
		case 2: return _xChou2.length;
		case 3: return _xChou3.length;
		case 4: return _xChou4.length;
		default: return 0;
		}
	}

	/**
	 * Keys during play are tested in priority order with else-if, so at most one key bit acts per
	 * call. Before the first game only the 0x40000 bit acts, the result screen goes to
	 * handleZjhover, and an open prompt takes any key.
	 */
	public void handleKey() {
		if (m_parent.m_firstgame) {
			if ((m_parent.m_key_push & 0x40000) != 0) {
				m_parent.standUp();
			}
		} else if (isGameOver()) {
			handleZjhover();
		} else if (m_parent.m_key_push != 0 && m_parent.isPrompt()) {
			m_parent.handleGameprompt();
		} else if ((m_parent.m_key_push & 0x1000) != 0) {
			// move the selection up
			if (m_parent.m_bshowmenu) {
				if (m_parent.m_cursel > 0) {
					m_parent.m_cursel--;
				} else {
					m_parent.m_cursel = 1;
				}
			} else if (m_bTurn) {
				// Moving back wraps from 0 to the list's last slot, which depends on the flags
				// turnP uses: over the limit the list is bet and give up after looking, or bet,
				// look and give up before.
				if (isOverLimit) {
					switch (currentSelected) {
					case 0:
						if (hadKnowPai) {
							currentSelected = 1;
						} else {
							currentSelected = 2;
						}
						break;
					case 1:
						currentSelected = 0;
						break;
					case 2:
						currentSelected = 1;
						break;
					}
				} else {
					// Below the limit there are up to four slots: bet, look unless looked, open if
					// an opponent gave up, and give up. For example, before looking with an
					// opponent out, 0 wraps to 3.
					switch (currentSelected) {
					case 0:
						if (hadKnowPai) {
							if (!p1Lost && !p2Lost) {
								currentSelected = 1;
							} else {
								currentSelected = 2;
							}
						} else {
							if (!p1Lost && !p2Lost) {
								currentSelected = 2;
							} else {
								currentSelected = 3;
							}
						}
						break;
					case 1:
						currentSelected = 0;
						break;
					case 2:
						currentSelected = 1;
						break;
					case 3:
						currentSelected = 2;
						break;
					}
				}
			}
		} else if ((m_parent.m_key_push & 0x8000) != 0) {
			// move the selection down
			if (m_parent.m_bshowmenu) {
				if (m_parent.m_cursel < 1) {
					m_parent.m_cursel++;
				} else {
					m_parent.m_cursel = 0;
				}
			} else if (m_bTurn) {
				if (isOverLimit) {
					switch (currentSelected) {
					case 0:
						currentSelected = 1;
						break;
					case 1:
						if (hadKnowPai) {
							currentSelected = 0;
						} else {
							currentSelected = 2;
						}
						break;
					case 2:
						currentSelected = 0;
						break;
					}
				} else {
					// Mirrors the moves above and wraps the last slot back to 0.
					switch (currentSelected) {
					case 0:
						currentSelected = 1;
						break;
					case 1:
						if (hadKnowPai) {
							if (!p1Lost && !p2Lost) {
								currentSelected = 0;
							} else {
								currentSelected = 2;
							}
						} else {
							currentSelected = 2;
						}
						break;
					case 2:
						if (hadKnowPai) {
							if (p1Lost || p2Lost) {
								currentSelected = 0;
							}
						} else {
							if (!p1Lost && !p2Lost) {
								currentSelected = 0;
							} else {
								currentSelected = 3;
							}
						}
						break;
					case 3:
						currentSelected = 0;
						break;
					}
				}
			}
		} else if ((m_parent.m_key_push & 0x2000) != 0 || (m_parent.m_key_push & 0x10) != 0) {
			// previous bet amount
			if (m_parent.m_bPrompt) {
				m_promptsel = (byte) (1 - m_promptsel);
			} else if (!m_parent.m_bshowmenu && m_bTurn && !isOverLimit) {
				// Changing the raise also returns the cursor to the bet slot; the raise index
				// wraps within 0 to 4, where 0 means follow.
				if (currentSelected > 0) {
					currentSelected = 0;
					currentBetSeclected = 0;
				} else if (currentBetSeclected > 0) {
					currentBetSeclected--;
				} else {
					currentBetSeclected = 4;
				}
			}
		} else if ((m_parent.m_key_push & 0x4000) != 0 || (m_parent.m_key_push & 0x40) != 0) {
			// next bet amount
			if (m_parent.m_bPrompt) {
				m_promptsel = (byte) (1 - m_promptsel);
			} else if (!m_parent.m_bshowmenu && m_bTurn && !isOverLimit) {
				if (currentSelected > 0) {
					currentSelected = 0;
					currentBetSeclected = 0;
				} else if (currentBetSeclected < 4) {
					currentBetSeclected++;
				} else {
					currentBetSeclected = 0;
				}
			}
		} else if ((m_parent.m_key_push & 0x20000) != 0 || (m_parent.m_key_push & 0x10000) != 0) {
			// confirm
			if (m_parent.m_firstgame) {
				m_parent.m_firstgame = false;
			} else if (m_parent.m_bPrompt) {
				m_parent.handleGameprompt();
				m_parent.m_bPrompt = false;
			} else if (m_parent.m_bshowmenu) {
				switch (m_parent.m_cursel) {
				case 0:
					m_parent.m_prevstatus = Constvar.GAME_ZJH;
					MainCanvas.m_status = Constvar.GAME_GAME_PHRASE;
					m_parent.m_cursel = 0;
					m_parent.m_showfrom = 0;
					m_parent.m_firstdraw = true;
					break;
				case 1:
					if (!m_parent.checkGuest()) {
						m_parent.m_bshowmenu = false;
						return;
					}
					m_parent.m_cursel = 0;
					MainCanvas.m_status = Constvar.GAME_ZJH_USER;
					m_parent.m_firstdraw = true;
					break;
				}
				m_parent.m_bshowmenu = false;
			} else if ((m_parent.m_key_push & 0x20000) != 0 && !isGameOver()) {
				// Reached only through the 0x20000 bit, so the turn actions below run only through
				// the 0x10000 bit.
				m_parent.m_bshowmenu = true;
				m_parent.m_cursel = 0;
			} else if (m_bTurn) {
				// Over the limit the bet slot always follows rather than raising, and each slot
				// means what turnP's list puts there.
				if (isOverLimit) {
					switch (currentSelected) {
					case 0:
						// m_bTurn is cleared directly here rather than through turnP, so key
						// actions post no menu message.
						m_bTurn = false;
						m_parent.playSound("sound_chips");
						reqGen();
						break;
					case 1:
						if (hadKnowPai) {
							m_bTurn = false;
							reqLost();
						} else {
							hadKnowPai = true;
							reqHadKnowPai();
						}
						break;
					case 2:
						m_bTurn = false;
						reqLost();
						break;
					}
				} else {
					// Below the limit, a slot's meaning depends on hadKnowPai and the give-up
					// flags: slot 1 is look before looking, open after looking when an opponent is
					// out, and give up otherwise.
					switch (currentSelected) {
					case 0:
						m_bTurn = false;
						if (currentBetSeclected == 0) {
							m_parent.playSound("sound_chips");
							reqGen();
						} else {
							m_parent.playSound("sound_chips");
							reqJiaZhu(jiazhu[currentBetSeclected]);
						}
						break;
					case 1:
						if (hadKnowPai) {
							if (!p1Lost && !p2Lost) {
								m_bTurn = false;
								reqLost();
							} else {
								m_bTurn = false;
								reqKaiPai();
							}
						} else {
							hadKnowPai = true;
							reqHadKnowPai();
						}
						break;
					case 2:
						if (hadKnowPai) {
							if (p1Lost || p2Lost) {
								m_bTurn = false;
								reqLost();
							}
						} else {
							if (!p1Lost && !p2Lost) {
								m_bTurn = false;
								reqLost();
							} else {
								m_bTurn = false;
								reqKaiPai();
							}
						}
						break;
					case 3:
						m_bTurn = false;
						reqLost();
						break;
					}
				}
			}
		} else if ((m_parent.m_key_push & 0x40000) != 0) {
			if (m_parent.m_firstgame) {
				m_parent.m_firstgame = false;
			} else if (m_parent.m_bPrompt) {
				m_parent.cancelPrompt();
			} else if (m_parent.m_bshowmenu) {
				m_parent.m_bshowmenu = false;
			}
		} else if ((m_parent.m_key_push & 0x800) != 0) {
			m_parent.m_bsound = !m_parent.m_bsound;
		} else if ((m_parent.m_key_push & 1) != 0) {
			// Bits 1, 2 and 8 are shortcuts for give up, open cards and look, each acting only
			// when the menu would offer it.
			if (m_bTurn) {
				m_bTurn = false;
				reqLost();
			}
		} else if ((m_parent.m_key_push & 2) != 0) {
			if (!isOverLimit && (p1Lost || p2Lost) && m_bTurn) {
				m_bTurn = false;
				reqKaiPai();
			}
		} else if ((m_parent.m_key_push & 8) != 0 && m_bTurn && !hadKnowPai) {
			hadKnowPai = true;
			reqHadKnowPai();
		}
	}

	void handleTurnDelay() {
		
	}

	/**
	 * Resets per-hand flags, selections, multiplier and chip counts and starts baseMoney at the
	 * room value. In room type 2 the second opponent is marked as given up, which makes open cards
	 * available there.
	 */
	public void init(byte room_type,int room_value) {
			
			this.m_room_type=room_type;
			this.m_room_value=room_value;
			baseMoney=this.m_room_value;
			outMoney=baseMoney;
			p1Lost=false;
			p2Lost=false;
			meLost=false;
			this.meOverlimit=false;
			Over1limit=false;
			Over2limit=false;
			hadKnowPai=false;
			p1KnowPai=false;
			p2KnowPai=false;
			hadKnowPaiFromServer=false;
			currentBetSeclected=0;
			currentSelected=0;
			getMoneyType=0;
			niceCount=0;
			numChouma[1]=0;numChouma[2]=0;numChouma[3]=0;numChouma[4]=0;
			if(m_room_type==2){
				p2Lost=true;
			}
			initPics();
			initZjhGame();
			
		
	}
	
	/**
	 * Picks an opponent from showZjhuser's list. The cursor reaches 1 only in special room type 3.
	 * Confirming a guest raises a prompt; otherwise reqAddhot goes out for m_player[m_cursel] and
	 * the game screen returns.
	 */
	public void handleZjhuser() {
		
		if ((m_parent.m_key_push & 0x1000) !=0) {
			if (!m_parent.m_bPrompt) {
				if (m_parent.m_cursel > 0) {
					m_parent.m_cursel--;
				}

			}
		} else if ((m_parent.m_key_push & 0x8000) != 0) {
			if (!m_parent.m_bPrompt) {
				if (m_parent.m_spec_room_type == 3) {
					if (m_parent.m_cursel < 1) {
						m_parent.m_cursel++;
					}
				}
			}
		} 
		else if ((m_parent.m_key_push & 0x20000) != 0
				|| (m_parent.m_key_push & 0x10000) != 0) {
			if (m_parent.m_bPrompt) {
				if (m_parent.m_iPrompt == Constvar.PROMPT_ESCAPE_GAME)
					m_parent.returnGameroom();
				m_parent.m_bPrompt = false;

			} else {
				
				m_parent.m_userid = m_parent.m_player[m_parent.m_cursel].m_id;
				
				if (m_parent.isGuest(m_parent.m_userid)) {
					m_parent.m_bPrompt = true;
					m_parent.m_iPrompt = Constvar.PROMPT_ADDHOT_GUEST;
				} else {
					
					m_parent.m_status = Constvar.GAME_ZJH;
					m_parent.m_firstdraw = true;
					m_parent.m_sendcmd.reqAddhot(m_parent.m_userid);
				}
			}

		} else if ((m_parent.m_key_push & 0x40000) != 0) {
			if (m_parent.m_bPrompt) {
				if (m_parent.m_iPrompt == Constvar.PROMPT_ESCAPE_GAME)
					m_parent.returnGameroom();
				m_parent.m_bPrompt = false;
			} else {
				m_parent.m_status = Constvar.GAME_ZJH;
				m_parent.m_firstdraw = true;
			}

		}
		
	}

	int perTurn;
	
	// restores the table state after reconnecting to a running game
	public void recvLastGameData(byte[] data, int len) {
	int k=0;int id=0;
	
	id=MainCanvas.readInt(data, k);
		    k = k + 4;
		    if(id==m_parent.m_uiMe.m_id)
			{
		    	master_id=0;
			}
			else if(m_parent.m_player[0]!=null&&id==m_parent.m_player[0].m_id){
				master_id=1;
			}else if(m_room_type==3){
				if(m_parent.m_player[1]!=null&&id == m_parent.m_player[1].m_id){
					master_id=2;
				}
			}
			baseMoney=MainCanvas.readInt(data, k);
		    k = k + 4;
		    totalOutMoney=MainCanvas.readInt(data, k);
		    k = k + 4;
		    totalMoney=MainCanvas.readInt(data, k);
		    k = k + 4;
		    // Only sets the limit flag; a 0 leaves the current value.
		    if(data[k++]==1){
		    	isOverLimit=true;
		    }
		    id=MainCanvas.readInt(data, k);
		    k = k + 4;
		    
			if(id == m_parent.m_uiMe.m_id){
				m_iTurn = 0;
				turnP(true);
			}
			else if(id == m_parent.m_player[0].m_id){
				m_iTurn = 1;
				turnP(false);
			}else if(m_room_type==3){
					if(id == m_parent.m_player[1].m_id){
						m_iTurn = 2;
						turnP(false);
					}
			}
			// Here perTurn equals the seat to act, so the bet label appears beside it.
			perTurn=m_iTurn;
			jiazhu[0]=0;
			jiazhu[1]=MainCanvas.readInt(data, k);
			k = k + 4;
			jiazhu[2]=MainCanvas.readInt(data, k);
			k = k + 4;
			jiazhu[3]=MainCanvas.readInt(data, k);
			k = k + 4;
			jiazhu[4]=MainCanvas.readInt(data, k);
			k = k + 4;
			// the buttons' labels are the amounts just read
			numStr[0]=String.valueOf(jiazhu[1]);
			numStr[1]=String.valueOf(jiazhu[2]);
			numStr[2]=String.valueOf(jiazhu[3]);
			numStr[3]=String.valueOf(jiazhu[4]);
			byte playerCount=data[k++];
			 for(int i=0;i<playerCount;i++){
				 id=MainCanvas.readInt(data, k);
				 k = k + 4;
				 boolean hadKnow;
				 hadKnow=(data[k++]!=0);
				 boolean lost;
				 lost=(data[k++]!=0);
				 boolean b_overlimit;
				 b_overlimit=(data[k++]!=0);
				 // Each record's looked, gave-up and over-limit bytes go to the matching seat's
				 // flags; nonzero counts as true.
				 if(id==m_parent.m_uiMe.m_id){
					 hadKnowPai=hadKnow;
					 meLost=lost;
					 meOverlimit=b_overlimit;
				 }else if(id==m_parent.m_player[0].m_id){
					 p1KnowPai=hadKnow;
					 p1Lost=lost;
					 Over1limit=b_overlimit;
				 }else if(m_room_type==3){
					 if(id==m_parent.m_player[1].m_id){
						 p2KnowPai=hadKnow;
						 p2Lost=lost;
						 Over2limit=b_overlimit;
					 }
				 }
			 }
			 if(hadKnowPai){
				 for(int i =0;i<3;i++){
						byte oneByte = data[k];
						m_paiMeHand[i] = getPai(oneByte);
						k++;
					}
					hadKnowPaiFromServer=true;
			
			 }
			 m_nStartTime=Share.getTime();
	
			m_status=ZJH_GAME;
	
	}
	/**
	 * Backs out one layer per call: first the win/loss effect, then any prompt, and only then the
	 * table. Match or random rooms exit the room; others decline to continue and return to the
	 * game room.
	 */
	void gameOverSKRight() {
		if (m_parent.m_showwinlost) {
			m_parent.m_showwinlost = false;
		} else if (m_parent.m_bPrompt) {
			if (m_parent.m_iPrompt == Constvar.PROMPT_WAIT_PLAYER) {
				m_parent.m_bPrompt = false;
				m_parent.m_iPrompt = 0;
			} else if (m_parent.m_iPrompt == Constvar.PROMPT_GAME_TIME_FOR_LEAVE_TABLE) {
				m_parent.m_bPrompt = false;
				m_parent.m_iPrompt = 0;
				if (m_parent.m_bmatch||m_parent.m_brandom) {
					m_parent.exitGameroom();
				} else {
					m_parent.returnGameroom();
				}
			} else {
				m_parent.cancelPrompt();
			}
		} else {
			if (m_parent.m_bmatch||m_parent.m_brandom) {
				m_parent.exitGameroom();
			} else {
				m_parent.m_sendcmd.reqContinuegame(false);
				m_parent.returnGameroom();
			}
		}
	}

	/**
	 * Continue path: the continue request goes out only while m_bGaming is false, and setting it
	 * right after stops repeats; the hand-up flag marks me ready.
	 */
	void gameOverSKLeft() {
		if (m_parent.m_showwinlost) {
			m_parent.m_showwinlost = false;
		} else if (m_parent.m_bPrompt) {
			if (m_parent.m_iPrompt == Constvar.PROMPT_WAIT_PLAYER) {
				m_parent.m_bPrompt = false;
				m_parent.m_iPrompt = 0;
			} else if (m_parent.m_iPrompt == Constvar.PROMPT_GAME_TIME_FOR_LEAVE_TABLE) {
				m_parent.m_bPrompt = false;
				m_parent.m_iPrompt = 0;
				if (m_parent.m_bmatch||m_parent.m_brandom) {
					m_parent.exitGameroom();
				} else {
					m_parent.returnGameroom();
				}
			} else {
				m_parent.handlePrompt();
			}
		} else {
			if (!m_parent.m_bGaming) {
				m_parent.m_sendcmd.reqContinuegame(true);
				m_parent.m_bGaming = true;
			}
			m_parent.m_uiMe.m_handUp = 1;
		}
	}
	int outMoney;
	/**
	 * Same as gameOverSKLeft, except that match or random rooms show the wait prompt instead of
	 * raising my hand.
	 */
	void gameOverSoftLeftK() {
		if (m_parent.m_showwinlost) {
			m_parent.m_showwinlost = false;
		} else if (m_parent.m_bPrompt) {
			if (m_parent.m_iPrompt == Constvar.PROMPT_WAIT_PLAYER) {
				m_parent.m_bPrompt = false;
				m_parent.m_iPrompt = 0;
			} else if (m_parent.m_iPrompt == Constvar.PROMPT_GAME_TIME_FOR_LEAVE_TABLE) {
				m_parent.m_bPrompt = false;
				m_parent.m_iPrompt = 0;
				if (m_parent.m_bmatch||m_parent.m_brandom) {
					m_parent.exitGameroom();
				} else {
					m_parent.returnGameroom();
				}
			} else {
				m_parent.handlePrompt();
			}
		} else {
			if (!m_parent.m_bGaming) {
				m_parent.m_sendcmd.reqContinuegame(true);
				m_parent.m_bGaming = true;
			}
			if (m_parent.m_bmatch||m_parent.m_brandom) {
	            m_parent.setPrompt(Constvar.PROMPT_WAIT_PLAYER);
	        } else m_parent.m_uiMe.m_handUp = 1;
		}
	}
	/**
	 * Same steps as gameOverSKRight; button_over calls this one.
	 */
	void gameOverSoftRightK() {
		if (m_parent.m_showwinlost) {
			m_parent.m_showwinlost = false;
		} else if (m_parent.m_bPrompt) {
			if (m_parent.m_iPrompt == Constvar.PROMPT_WAIT_PLAYER) {
				m_parent.m_bPrompt = false;
				m_parent.m_iPrompt = 0;
			} else if (m_parent.m_iPrompt == Constvar.PROMPT_GAME_TIME_FOR_LEAVE_TABLE) {
				m_parent.m_bPrompt = false;
				m_parent.m_iPrompt = 0;
				if (m_parent.m_bmatch||m_parent.m_brandom) {
					m_parent.exitGameroom();
				} else {
					m_parent.returnGameroom();
				}
			} else {
				m_parent.cancelPrompt();
			}
		} else {
			if (m_parent.m_bmatch||m_parent.m_brandom) {
				m_parent.exitGameroom();
			} else {
				m_parent.m_sendcmd.reqContinuegame(false);
				m_parent.returnGameroom();
			}
		}
	}

	/**
	 * Drops image references so that the next draw reloads them.
	 */
	public void release() {
		imgZhuangjia=null;
		imgCz=null;
		passPic=null;
		bShowFanHeadFirst=false;
		if(_betButtonPic!=null){
			for(int i=0;i<4;i++){
				_betButtonPic[i]=null;
			}
			_betButtonPic=null;
		}
		
	}
	boolean bShowFanHeadFirst;
	
	
	Image[] _betPic;
	Image[] _betButtonPic;
	Image img_drop_card_normal;
	Image img_open_card_normal;
	Image img_view_card_normal;
	Image img_button_normal;
	
	
    
    /**
     * Paints by m_status; any other status draws nothing.
     */
    public void show(Canvas canvas) {
		switch (m_status) {
			case ZJH_GAME:
				drawGameRun(canvas);
				break;
			case ZJH_WIN:
			case ZJH_LOSS:
				drawGameOver(canvas, 0, 0, false);
				break;
		}
	}

	/**
	 * Synchronized, so two frames of this object cannot overlap. Before the first game only the
	 * waiting screen is drawn, and scrolling chat lines are overlaid last.
	 */
	synchronized public void showZJH(Canvas canvas) {
		myShiying();
	
		if (m_parent.m_firstgame) {
			m_parent.drawZhajinhuaDengdai(canvas);
		} else {
			
			show(canvas);
			if (m_parent.m_sendmsg != null) {
				Share.setColor(canvas, 0x000000);
				m_parent.scrollRight(canvas, Share.getRelSH() - Pai.PAIH - 20);
			}
			if (m_parent.m_recvmsg != null) {
				Share.setColor(canvas, 0x000000);
				m_parent.scrollLeft(canvas, Pai.PAIH + 6);
			}

		}
	}



	public void showZjhuser(Canvas canvas) {
		m_parent.drawBg(canvas);
		m_parent.drawTitlebar(canvas, "选择对象");
		Share.setColor(canvas, 0x89ecdf);
		// Highlights the row at m_cursel, each row one head width tall below a 22-pixel title
		// area.
		Share.fillRect(canvas,MainCanvas.HEAD_WIDTH, m_parent.m_cursel * MainCanvas.HEAD_WIDTH + 22,
				Share.getRelSW()- MainCanvas.HEAD_WIDTH, MainCanvas.HEAD_WIDTH);
		Share.setColor(canvas, 0x000000);
		if (m_parent.m_player != null&&m_parent.m_player[0]!=null) {
			Head.drawHead(canvas, m_parent.m_player[0], 0, 22);
			Share.drawString(canvas, m_parent.m_player[0].m_nick, MainCanvas.HEAD_WIDTH, 
					22 + (MainCanvas.HEAD_WIDTH - Share.FONTH) / 2, 20);
		}
	
		int y = 22 + MainCanvas.HEAD_WIDTH;
		if (m_parent.m_spec_room_type == 3) {
			if (m_parent.m_player[1] != null) {
				Head.drawHead(canvas, m_parent.m_player[1], 0, y);
				Share.drawString(canvas, m_parent.m_player[1].m_nick, MainCanvas.HEAD_WIDTH, y
						+ (MainCanvas.HEAD_WIDTH - Share.FONTH) / 2, 0);
			}
		}
		if (m_parent.m_spec_room_type == 5) {
			if (m_parent.m_player[1] != null) {
				Head.drawHead(canvas, m_parent.m_player[1], 0, y);
				Share.drawString(canvas, m_parent.m_player[1].m_nick, MainCanvas.HEAD_WIDTH, y
						+ (MainCanvas.HEAD_WIDTH - Share.FONTH) / 2, 0);
			}
			if (m_parent.m_player[2] != null) {
				Head.drawHead(canvas, m_parent.m_player[2], 0, y);
				Share.drawString(canvas, m_parent.m_player[2].m_nick, MainCanvas.HEAD_WIDTH, y
						+ (MainCanvas.HEAD_WIDTH - Share.FONTH) / 2, 0);
			}
			if (m_parent.m_player[3] != null) {
				Head.drawHead(canvas, m_parent.m_player[3], 0, y);
				Share.drawString(canvas, m_parent.m_player[3].m_nick, MainCanvas.HEAD_WIDTH, y
						+ (MainCanvas.HEAD_WIDTH - Share.FONTH) / 2, 0);
			}
		}
		m_parent.drawWait2(canvas);
	}

	

	/**
	 * Clears m_leaveNick so a previous leaver's text is not shown again.
	 */
	public void initZjhGame() {
		m_playtime = ZJH_THINK_TIME;// think time in seconds
		m_status = ZJH_GAME;
		m_parent.m_bGaming = true;
		m_parent.m_leaveNick = null;

	}

	boolean isGameOver() {
		return m_status == ZJH_LOSS || m_status == ZJH_WIN;
	}
	
	/**
	 * drawSelectMenu acts only on release, so a press during play does nothing; on the result
	 * screen the press reaches the prompt with down set.
	 */
	public void pointerPressed(int x, int y) {
		if (m_parent.m_firstgame) {
			m_parent.drawYxdengdai(null, x, y, true);
		} else {
			
			switch (m_status) {
			case ZJH_GAME:
				drawSelectMenu(null, x, y, true);
				break;
			case ZJH_WIN:
			case ZJH_LOSS:
				drawGameOver(null, x, y, true);
				break;
			}
		}
	}

	public void pointerReleased(int x, int y) {
		if (m_parent.m_firstgame) {
			m_parent.drawYxdengdai(null, x, y, false);
		} else {
			switch (m_status) {
			case ZJH_GAME:
				drawSelectMenu(null, x, y, false);
				break;
			case ZJH_WIN:
			case ZJH_LOSS:
				drawGameOver(null, x, y, false);
				break;
			}
		}
	}

	/**
	 * Builds the leaver's text from the 4-byte id at offset 0: an opponent's nick, one fixed text
	 * for me or another for anyone else, then a suffix. Any exception, such as a missing player
	 * entry, is printed and leaves m_leaveNick as far as it got.
	 */
	public void recvLeavegame(byte[] data, int len) {
		try {
			int k = 0;
			int id = MainCanvas.readInt(data, k);
			
			m_parent.m_leaveNick = null;
			if (m_room_type == 3) {
				if (id == m_parent.m_player[0].m_id) {
					m_parent.m_leaveNick = m_parent.m_player[0].m_nick;
				} else if (id == m_parent.m_player[1].m_id) {
					m_parent.m_leaveNick = m_parent.m_player[1].m_nick;
				} else if(id==m_meID){
					m_parent.m_leaveNick="你";
				}else {
					m_parent.m_leaveNick = "happy玩家";
				}
			} else {
				if (id == m_parent.m_player[0].m_id) {
					m_parent.m_leaveNick = m_parent.m_player[0].m_nick;
				} else if(id==m_parent.m_uiMe.m_id){
					m_parent.m_leaveNick="你";
				}else {
					m_parent.m_leaveNick = "happy玩家";
				}
			}
			m_parent.m_leaveNick += "离开";

		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	

	

}
