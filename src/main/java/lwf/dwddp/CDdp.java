/*
 * Runs one player's side of a match-three board game, either against other players over the
 * network or alone in practice. The board is an 8x8 grid of tile values, with 0 meaning an empty
 * cell; swapping two neighbours so that three or more equal tiles line up clears them, scores
 * points, drops the tiles above and refills from the top. Input arrives through handleKey, the
 * pointer methods and pointGame, while show runs every frame and both draws and advances the game,
 * so animation counters (acset, temap, WarshowRad) also act as timers that gate each next step. In
 * a networked game the starting board and reshuffles come from the server through handleCommand,
 * and each finished move is reported with its newly generated tiles by reqMove, reqUseBomb or
 * reqUseDiamond; practice builds every board locally. Tools ride on cells in m_ToolsMap, are
 * collected when their cell is cleared, wait in a ready queue, and have their effect applied once
 * from an in-use queue by CanUseTool.
 */
package lwf.dwddp;

import android.graphics.Canvas;

import java.util.Vector;

public class CDdp {
    /**
     * Command codes: handleCommand switches on them as the first byte of a server message, and the
     * req methods write them at byte 4 of outgoing packets, right after this player's id.
     */
    public static final int ANGEL_ATTACK = 13;
    private static final int ANGEL_INIT = 1;
    private static final int ANGEL_ADD = 4;
    private static final int ANGEL_END = 6;
    private static final int ANGEL_MOVE = 3;
    public static final int ANGEL_INFO = 8;
    public static final int ANGEL_EMAGIC = 9;
    public static final int ANGEL_JINENG = 10;
    public static final int ANGEL_CITY = 12;
    private static final int ANGEL_RESET = 15;
    private static final int ANGEL_TOOL = 16;
    private static final int ANGEL_TOOL_ON = 17;
    private static final int ANGEL_BORN = 18;
    private static final int ANGEL_BOMB = 19;
    private static final int ANGEL_DIAMOND = 20;
    /**
     * Practice target for m_myScoreInAll; show ends a practice game once it is reached, which is
     * also where drawHPBar shows a full bar because 300 / 3 = 100 percent.
     */
    private static short SCORE_TO_WIN = 300;
    /**
     * Cell sizes in pixels; myShiying lowers them for smaller screen types, and since they are
     * static the new values are shared by every instance.
     */
    private static byte DDP_ICON_WIDTH = 60;
    private static byte DDP_ICON_HEIGHT = 60;
    private static byte OFF_CW = 60;
    /**
     * Cap on the ready queue m_ddpToolsToUse; AddUseTool drops the oldest entry rather than refuse
     * a new tool.
     */
    private static final byte MAX_TOOL_NUMBER = 7;

    /**
     * Tool ids kept in m_ToolsMap and sent in tool packets; 0 means no tool, which is why
     * m_debugTool has nine slots indexed by id.
     */
    private static final byte ANGEL_TOOL_1 = 1;//8种道具
    private static final byte ANGEL_TOOL_2 = 2;//8种道具
    private static final byte ANGEL_TOOL_3 = 3;//8种道具
    private static final byte ANGEL_TOOL_4 = 4;//8种道具
    private static final byte ANGEL_TOOL_5 = 5;//8种道具
    private static final byte ANGEL_TOOL_6 = 6;//8种道具
    private static final byte ANGEL_TOOL_7 = 7;//8种道具
    private static final byte ANGEL_TOOL_8 = 8;//8种道具
    /**
     * Swap directions. Up means toward higher row numbers, which appear higher on screen because
     * row r is drawn at (7 - r) cells below the board top.
     */
    private static final byte MOVE_UP = 0;
    private static final byte MOVE_DOWN = 1;
    private static final byte MOVE_LEFT = 2;
    private static final byte MOVE_RIGHT = 3;
    /**
     * Length of a received move ban in milliseconds; showMoveForbidden splits it into five 1000 ms
     * steps for its countdown.
     */
    private static final int MOVE_FORBIDDEN_TIME = 5000;//NoMove
    /**
     * Tile values stored in map, 0 being an empty cell. Every draw routine maps them to rows of
     * the tile sheet as green 0, red 1, yellow 2, blue 3, skull 4, gold 5, purple 6.
     */
    private static final byte GREEN_GEM = 1;
    private static final byte RED_GEM = 2;
    private static final byte YELLOW_GEM = 4;
    private static final byte BLUE_GEM = 8;
    private static final byte GOLD_COIN = 16;
    private static final byte PURPLE_STAR = 32;
    private static final byte SKULL = 48;
    /**
     * Values of m_state; show and the input handlers switch between playing and the result screen
     * on it.
     */
    public static final byte DS_PLAY = 1;
    public static final byte DS_OVER = 2;
    private static final int GAMEROW = 8;
    private static final int GAMECOL = 8;
    /**
     * Depth of each column in m_bufboard, so several refills can pile up there before one report
     * empties it.
     */
    private static final int GAMETEMPROW = 50;
    /**
     * Timestamp taken when a board arrives from the server through recvInit or recvLastGameData.
     */
    public static long m_overtime;
    private Image imgIcon;
    private Image m_imgTool;
    private String msgUpgrade;
    /**
     * Both start values are replaced by myShiying in the constructor, which centres the board
     * across the screen and anchors it near the bottom.
     */
    int START_X = (MainCanvas.SCREEN_HEIGHT - OFF_CW * 8) / 2;
    int START_Y = (MainCanvas.SCREEN_WIDTH - OFF_CW * 8) / 2;
    /**
     * Live board indexed [row][col], row 0 drawn at the bottom and row 7 at the top.
     */
    private byte[][] map = new byte[GAMEROW][GAMECOL];
    /**
     * Board staged for the drop-in animation (server init, server reset or local ResetMap); during
     * ReFill it instead holds only the freshly generated tiles. resetMapData copies it into map.
     */
    private byte[][] resetmap = new byte[GAMEROW][GAMECOL];
    /**
     * Per-cell pixel offset used two ways: as how far above its slot a falling tile is still
     * drawn, counting down 35 per frame, and in showResetMap as how far the incoming board has
     * come down, counting up by OFF_CW.
     */
    private short[][] temap = new short[GAMEROW][GAMECOL];
    /**
     * Per-column queue of tiles generated by ReFill that the server has not been told about yet;
     * packBufBoard sends and empties it.
     */
    private byte[][] m_bufboard = new byte[GAMETEMPROW][GAMECOL];
    /**
     * Pending swap animations; only the head is animated, and it is removed once the swap is
     * settled.
     */
    private Vector<AngelAction> m_vmymoveaction;
    /**
     * Cells cleared in the current vanish effect with their old tile values, since map is already
     * zeroed there; emptied when WarshowRad reaches 0.
     */
    private Vector<AngelRowcol> m_vanish;
    /**
     * Cursor position on the board, moved by keys and touches and started at (4,4) by reset.
     */
    private byte m_row;
    private byte m_col;
    /**
     * Time UpdateAttackTrace started showing the current tool; showUseTool keeps the animation for
     * 4000 ms after it.
     */
    private long m_showUseToolTime;
    /**
     * Frame countdown for a clearing: updatemap sets it to 9, showBubble lowers it by one each
     * frame, drawing shrinking tiles while it is 6 or more and playing the sound at 8, and
     * showLogic refills the board when it reaches 4.
     */
    private byte WarshowRad;
    /**
     * Number of cells whose fall offset is still counting down; showLogic waits for it to reach 0
     * before looking for cascades, and showBubble waits for it before switching to DS_OVER.
     */
    private byte m_fallNum;
    /**
     * Set by a practice pause key or the pause icon; pointerReleased clears it when
     * drawLianxiPause reports a hit.
     */
    boolean bPause;
    /**
     * Becomes true once drawFanHead reports its flip finished, after which showGameBg draws the
     * plain head.
     */
    boolean bShowFanHead;
    /**
     * Set by recvOver or by a practice win; showBubble turns it into DS_OVER once the vanish
     * effect and all falls have ended.
     */
    private boolean m_bOver;
    private boolean m_bWin;
    /**
     * While set, show draws only the drop-in of resetmap and skips showLogic; it also stops
     * showLogic from asking for another reset.
     */
    private boolean isResetMap;
    /**
     * Set by updatemap and recvReset. Together with isWarShow it tells showLogic to run ReFill at
     * WarshowRad 4, and while set it holds back tool effects and the no-move check.
     */
    boolean m_breset = false;
    private boolean m_isPractice = false;
    /**
     * Latches true when showGameIcon meets an empty cell and stays so until showLogic has
     * refilled; while true the fall offsets in temap are neither drawn nor counted down.
     */
    private boolean m_bhaveNon = false;
    /**
     * Tool id sitting on each cell, moved along with the tiles by swaps, clearings and falls.
     */
    private byte[][] m_ToolsMap = new byte[GAMEROW][GAMECOL];
    /**
     * Tool ids granted by recvToolBorn, waiting for dropTiles to find an empty cell in the top
     * row.
     */
    private Vector<Byte> m_toolStored;

    /**
     * Tools in effect, oldest first; only the head is applied by CanUseTool and animated by
     * showUseTool, and it is removed when its display time, or for a ban on this player the ban
     * itself, runs out.
     */
    public Vector<AngelToolUsing> m_ddpToolUsing;
    /**
     * Tools collected from cleared cells and ready to be used; the front entry is the one UseTool
     * sends.
     */
    private Vector<AngelToolReadyToUse> m_ddpToolsToUse;

    /**
     * Move ban state: while set, key and touch input on the board is ignored until
     * MOVE_FORBIDDEN_TIME has passed since m_startMoveForbiddenTime.
     */
    private boolean m_isMoveForbidden = false;
    private long m_startMoveForbiddenTime;
    private Image noMoveNumPic;
    /**
     * m_isUseBomb asks the next showGameIcon to blast; m_isUseBombEnd stays false until showLogic
     * has reported the blast with reqUseBomb after all cascades. The diamond pair below works the
     * same way.
     */
    private boolean m_isUseBomb = false;
    private boolean m_isUseBombEnd = true;
    private boolean m_isUseDiamond = false;
    private boolean m_isUseDiamondEnd = true;
    /**
     * Row and left column of the bomb's horizontal arm; reqUseBomb reports the centre column, one
     * to the right of this one.
     */
    private byte m_rowForBomb = -1;
    private byte m_colForBomb = -1;
    private int m_attackAniEndX = 0;//炸弹美术目标点
    /**
     * Tile kind cleared by the last diamond, reported in reqUseDiamond.
     */
    private byte m_ChessValue = 0;

    /**
     * Sequence number stamped on each ready tool; a byte, so it wraps after 127.
     */
    byte m_showToolIndex = 0;

    /**
     * Points earned since the last report; sent as one byte in the next move, bomb or diamond
     * packet and then zeroed, while m_myScoreInAll keeps the running total.
     */
    private byte m_myScore;//当前分数
    private int m_myMoney;//当前输赢
    private int m_myExp;//当前经验
    /**
     * Totals of up to three opponents, matched to m_player[0], [1] and [2] by id in every handler
     * that changes them.
     */
    private short m_enScoreInAll;//敌方总分
    private short m_myScoreInAll;//我方总分
    private short m_enScoreInAll2;
    private short m_enScoreInAll3;
    /**
     * Choice on the practice result screen: 0 plays again, 1 leaves; left and right keys flip it.
     */
    private byte m_promptsel;
    /**
     * Scratch list filled by GetExcept and read by get_randtype(int) right after.
     */
    byte[] except = new byte[GAMEROW];
    private int m_offset;
    public int m_state;

    /**
     * Gate for board input; cleared by reset and reqMove, set again by showLogic once a move has
     * settled and by recvLastGameData.
     */
    private boolean b_canmove;
    private boolean b_select;//选择icon
    /**
     * Set after a refill so that showLogic looks for cascades; board input waits while it is set.
     */
    private boolean b_candel;
    /**
     * isSwapShow keeps the head of m_vmymoveaction animating; isSwapShowVoid marks that animation
     * as the swap back after a swap that made no line.
     */
    private boolean isSwapShow;
    private boolean isSwapShowVoid;
    /**
     * True while the vanish effect of m_vanish is playing; board input and cascade checks wait for
     * it.
     */
    private boolean isWarShow;
    private boolean isUpgrade;
    // 天使界面
    int _headX = (MainCanvas.SCREEN_WIDTH - MainCanvas.HEAD_WIDTH) >> 1;
    int _headY = 0;
    int _headMyX = 1;
    int _headMyY = MainCanvas.SCREEN_HEIGHT - MainCanvas.HEAD_WIDTH - 60;
    /**
     * Copy of the last player swap that made a line; showLogic reports its second cell and
     * direction after the whole cascade is cleared.
     */
    private AngelAction m_tmpAction = new AngelAction();
    /**
     * Size of one frame in the tile sheet, larger than the on-screen cell, so drawCell centres it
     * across and lets it reach above the cell.
     */
    int CELL_CW = 74;
    int CELL_CH = 82;
    int _oxf = 5;
    int _oyfGameIcon = 5;
    /**
     * Position of this player's score bar, drawn by drawHPBar and moved by myShiying.
     */
    int hbarX = 19;
    int hbarY = 203;
    // 各道具数量
    byte[] m_debugTool = new byte[9];
    public boolean m_isUseToolByTouch = false;
    /**
     * Set when a player swap made a line; reqMove sends its report only while it is set and clears
     * it.
     */
    private boolean m_canxiao = false;
    /**
     * Clearings so far in the current move; each cleared tile scores 3 + this value, so later
     * cascades pay more. Reset to 0 when the move is reported.
     */
    private short m_xiaoCount = 0;
    /**
     * Divisor for the size of vanishing tiles in showBubble, back to 1.0 when a vanish cycle
     * starts or ends.
     */
    double _zoom = 1.0;
    boolean m_baddData = false;
    private MainCanvas m_parent;
    private NetClient sockClient;
    private int m_meID;

    /**
     * One swap animation: cell 1 is where the cursor moved to and cell 2 where it came from, with
     * their tile values, the direction, and a frame counter acset that starts at 28 and drops by 7
     * per frame.
     */
    class AngelAction {
        byte ac1row;
        byte ac1col;
        byte ac1value;
        byte ac2row;
        byte ac2col;
        byte ac2value;
        byte acdir;
        byte acset;
    }

    /**
     * A tool in play: source and target player ids and the tool id. m_hasTool stays true until
     * CanUseTool has applied it; m_isShowUseTool is cleared for a ban aimed at this player once
     * its display ends.
     */
    class AngelToolUsing {
        int m_toolSorceId;
        int m_toolDestId;
        int m_toolIdForUse;
        boolean m_hasTool;
        boolean m_isShowUseTool;
    }

    /**
     * A collected tool waiting in the ready queue, with its id and sequence number.
     */
    class AngelToolReadyToUse {
        byte type;
        byte index;
    }

    /**
     * A cleared cell with the tile value it held, kept for drawing after map has been zeroed.
     */
    class AngelRowcol {
        byte row;
        byte col;
        byte value;
    }

    /**
     * m_parent must be assigned before reset, which uses it; myShiying then sizes the layout for
     * the screen type and places the board.
     */
    public CDdp(MainCanvas m_main, NetClient client, int mid) {
        this.sockClient = client;
        this.m_parent = m_main;
        this.m_meID = mid;
        reset();
        myShiying();
    }

    /**
     * Reads the key bitmask in m_parent.m_key_push; while the waiting screen is up (m_firstgame)
     * only the 0x40000 bit is acted on, and it stands the player up.
     */
    public void handleKey() {
        if (m_parent.m_firstgame) {
            if (((m_parent.m_key_push & 0x40000) != 0)) {
                m_parent.standUp();
            }
            return;
        }
        try {
            if (m_state != DS_OVER) {
                // Board keys are taken only when no clearing, refill or vanish effect is running,
                // moves are allowed, no ban is active, and either no key bits are set or no swap
                // is queued.
                if (!b_candel && !isWarShow && (m_parent.m_key_push == 0 || m_vmymoveaction.size() <= 0) && b_canmove && !m_isMoveForbidden) {
                    if ((m_parent.m_key_push & 0x1000) != 0) {
                        if (!m_parent.m_bshowmenu) {
                            up();
                        }
                    } else if ((m_parent.m_key_push & 0x8000) != 0) {
                        down();
                    } else if ((m_parent.m_key_push & 0x2000) != 0) {
                        left();
                    } else if ((m_parent.m_key_push & 0x4000) != 0) {
                        right();
                    } else if ((m_parent.m_key_push & 0x10000) != 0 || ((m_parent.m_key_push & 0x20000) != 0)) {
                        if (m_parent.m_bshowmenu) {
                            m_parent.m_bshowmenu = false;
                        } else {
                            if ((m_parent.m_key_push & 0x20000) != 0) {
                                m_parent.m_bshowmenu = true;
                            } else {
                                fire();
                            }
                        }
                    } else if ((m_parent.m_key_push & 0x400) != 0) {
                        // 该键屏蔽其余按键
                    } else if ((m_parent.m_key_push & 0x800) != 0) {
                        // Moves the front tool to the back so the next one can be used.
                        if (m_ddpToolsToUse.size() > 0) {
                            AngelToolReadyToUse newTool = m_ddpToolsToUse.elementAt(0);
                            m_ddpToolsToUse.removeElementAt(0);
                            m_ddpToolsToUse.addElement(newTool);
                        }
                    } else if ((m_parent.m_key_push & 2) != 0) {
                        // Target bits: 2 uses the front tool on this player, 8 on m_player[0],
                        // 0x80 on m_player[1] in room types 3 and 4, 0x200 on m_player[2] in type
                        // 4.
                        UseTool(m_meID);
                    } else if ((m_parent.m_key_push & 0x80) != 0) {
                        switch (m_parent.m_spec_room_type) {
                            case 3:
                            case 4:
                                UseTool(m_parent.m_player[1].m_id);
                                break;
                            default:
                                break;
                        }
                    } else if ((m_parent.m_key_push & 0x200) != 0) {
                        switch (m_parent.m_spec_room_type) {
                            case 4:
                                UseTool(m_parent.m_player[2].m_id);
                                break;
                            default:
                                break;
                        }
                    } else if ((m_parent.m_key_push & 8) != 0) {
                        UseTool(m_parent.m_player[0].m_id);
                    } else if ((m_parent.m_key_push & 1) != 0) {
                        // Throws away the tool at the front of the queue.
                        if (m_ddpToolsToUse.size() > 0) {
                            m_ddpToolsToUse.removeElementAt(0);
                        }
                    } else if ((m_parent.m_key_push & 0x40000) != 0) {
                        if (m_isPractice) {
                            bPause = true;
                        }
                    }
                }
            } else if (m_isPractice) {
                // On the result screen keys go to the practice or match handler instead.
                handleGamePracticeOver();
            } else {
                handleGameOver();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles keys on the target-selection screen. An upgrade message or an open prompt is
     * dismissed first, with PROMPT_ESCAPE_GAME also returning to the room; otherwise confirm acts
     * on m_parent.m_wantop, where 3 requests user info and 5 sends reqAddhot, both refused for
     * guests, and 0x40000 goes back to GAME_DDP.
     */
    public void handleDdpuser() {
        if ((m_parent.m_key_push & 0x1000) != 0) {
            // 上下键在此界面不处理
        } else if ((m_parent.m_key_push & 0x8000) != 0) {
            // 上下键在此界面不处理
        } else if (((m_parent.m_key_push & 0x10000) != 0) || ((m_parent.m_key_push & 0x20000) != 0)) {
            if (isUpgrade) {
                isUpgrade = false;
            } else {
                if (m_parent.m_bPrompt) {
                    if (m_parent.m_iPrompt == Constvar.PROMPT_ESCAPE_GAME) {
                        m_parent.returnGameroom();
                    }
                    m_parent.m_bPrompt = false;
                } else {
                    switch (m_parent.m_wantop) {
                        case 2:
                            m_parent.m_firstdraw = true;
                            break;
                        case 3:
                            if (m_parent.isGuest(m_parent.m_userid)) {
                                m_parent.setPrompt(Constvar.PROMPT_IS_GUEST);
                            } else {
                                m_parent.m_bWait2 = true;
                                m_parent.m_sendcmd.reqUserinfo(m_parent.m_userid);
                            }
                            break;
                        case 5:
                            if (m_parent.isGuest(m_parent.m_userid)) {
                                m_parent.setPrompt(Constvar.PROMPT_ADDHOT_GUEST);
                            } else {
                                m_parent.m_firstdraw = true;
                                m_parent.m_sendcmd.reqAddhot(m_parent.m_userid);
                            }
                            break;
                    }
                }
            }
        } else if ((m_parent.m_key_push & 0x40000) != 0) {
            if (isUpgrade) {
                isUpgrade = false;
            } else {
                if (m_parent.m_bPrompt) {
                    if (m_parent.m_iPrompt == Constvar.PROMPT_ESCAPE_GAME) {
                        m_parent.returnGameroom();
                    }
                    m_parent.m_bPrompt = false;
                } else {
                    MainCanvas.m_status = Constvar.GAME_DDP;
                    m_parent.m_firstdraw = true;
                }
            }
        }
    }

    /**
     * The cursor moves first; swapddp then swaps with the cell it left if a tile is selected,
     * otherwise this is only a cursor move. Nothing happens at row 7.
     */
    private void up() {
        if (m_row < 7) {
            m_row++;
            isSwapShow = swapddp(MOVE_UP);
        }
    }

    /**
     * Same as up toward row 0; nothing happens at row 0.
     */
    private void down() {
        if (m_row > 0) {
            m_row--;
            isSwapShow = swapddp(MOVE_DOWN);
        }
    }

    /**
     * Moves the cursor one column left, swapping if a tile is selected; nothing happens at column
     * 0.
     */
    private void left() {
        if (m_col > 0) {
            m_col--;
            isSwapShow = swapddp(MOVE_LEFT);
        }
    }

    /**
     * Moves the cursor one column right, swapping if a tile is selected; nothing happens at column
     * 7.
     */
    private void right() {
        if (m_col < 7) {
            m_col++;
            isSwapShow = swapddp(MOVE_RIGHT);
        }
    }

    /**
     * Toggles selection; while selected, the next cursor move becomes a swap.
     */
    private void fire() {
        if (b_select) {
            b_select = false;
        } else {
            b_select = true;
        }
    }

    /**
     * Confirm on the match result screen. An upgrade message is dismissed first and nothing else
     * happens while the win/lose effect shows; a leave-table prompt leaves the room (exit for
     * match or random rooms), another prompt goes to handlePrompt.
     */
    void gameOverLeftK() {
        if (isUpgrade) {
            isUpgrade = false;
        } else if (!m_parent.m_showwinlost) {
            if (m_parent.m_bPrompt) {
                // A wait-player prompt is left as it is.
                if (m_parent.m_iPrompt == Constvar.PROMPT_WAIT_PLAYER) {
                } else if (m_parent.m_iPrompt == Constvar.PROMPT_GAME_TIME_FOR_LEAVE_TABLE) {
                    m_parent.m_bPrompt = false;
                    m_parent.m_iPrompt = 0;
                    if (m_parent.m_bmatch || m_parent.m_brandom) {
                        m_parent.exitGameroom();
                    } else {
                        m_parent.returnGameroom();
                    }
                } else {
                    m_parent.handlePrompt();
                }
            } else {
                // No prompt yet: shows the wait prompt, asks once to continue (m_bGaming stops a
                // repeat request) and raises this player's hand.
                m_parent.setPrompt(Constvar.PROMPT_WAIT_PLAYER);
                if (!m_parent.m_bGaming) {
                    m_parent.m_sendcmd.reqContinuegame(true);
                    m_parent.m_bGaming = true;
                }
                m_parent.m_uiMe.m_handUp = 1;

            }
        }
    }

    /**
     * Back key on the match result screen: declines to continue and exits the room for match or
     * random rooms, or returns to the game room otherwise; open prompts are closed or acted on
     * first.
     */
    void gameOverRightK() {
        if (isUpgrade) {
            isUpgrade = false;
        } else if (!m_parent.m_showwinlost) {
            if (m_parent.m_bPrompt) {
                if (m_parent.m_iPrompt == Constvar.PROMPT_WAIT_PLAYER) {
                    m_parent.m_bPrompt = false;
                    m_parent.m_iPrompt = 0;
                    if (m_parent.m_bmatch || m_parent.m_brandom) {
                        m_parent.m_sendcmd.reqContinuegame(false);
                        m_parent.exitGameroom();
                    } else {
                        m_parent.m_sendcmd.reqContinuegame(false);
                        m_parent.returnGameroom();
                    }
                } else if (m_parent.m_iPrompt == Constvar.PROMPT_GAME_TIME_FOR_LEAVE_TABLE) {
                    m_parent.m_bPrompt = false;
                    m_parent.m_iPrompt = 0;
                    if (m_parent.m_bmatch || m_parent.m_brandom) {
                        m_parent.exitGameroom();
                    } else {
                        m_parent.returnGameroom();
                    }
                } else {
                    m_parent.cancelPrompt();
                }
            } else {
                if (m_parent.m_bmatch || m_parent.m_brandom) {
                    m_parent.m_sendcmd.reqContinuegame(false);
                    m_parent.exitGameroom();
                } else {
                    m_parent.m_sendcmd.reqContinuegame(false);
                    m_parent.returnGameroom();
                }
            }
        }
    }

    /**
     * Left or right only dismiss the win/lose effect; 0x40000 acts as back and 0x10000 or 0x20000
     * as confirm.
     */
    private void handleGameOver() {
        if ((m_parent.m_key_push & 0x2000) != 0) {
            if (m_parent.m_showwinlost) {
                m_parent.m_showwinlost = false;
            }
        } else if ((m_parent.m_key_push & 0x4000) != 0) {
            if (m_parent.m_showwinlost) {
                m_parent.m_showwinlost = false;
            }
        } else if ((m_parent.m_key_push & 0x1000) != 0) {
            // 上下键不处理
        } else if ((m_parent.m_key_push & 0x8000) != 0) {
            // 上下键不处理
        } else if ((m_parent.m_key_push & 0x40000) != 0) {
            gameOverRightK();
        } else if (((m_parent.m_key_push & 0x20000) != 0) || ((m_parent.m_key_push & 0x10000) != 0)) {
            gameOverLeftK();
        }
    }

    /**
     * Practice result screen: left and right dismiss the win/lose effect or flip m_promptsel; back
     * leaves, and confirm plays again or leaves by m_promptsel.
     */
    private void handleGamePracticeOver() {
        if ((m_parent.m_key_push & 0x2000) != 0) {
            if (m_parent.m_showwinlost) {
                m_parent.m_showwinlost = false;
            } else {
                // 1 - x flips the choice between 0 and 1.
                m_promptsel = (byte) (1 - m_promptsel);
            }
        } else if ((m_parent.m_key_push & 0x4000) != 0) {
            if (m_parent.m_showwinlost) {
                m_parent.m_showwinlost = false;
            } else {
                m_promptsel = (byte) (1 - m_promptsel);
            }
        } else if ((m_parent.m_key_push & 0x1000) != 0) {
            // 上下键不处理
        } else if ((m_parent.m_key_push & 0x8000) != 0) {
            // 上下键不处理
        } else if ((m_parent.m_key_push & 0x40000) != 0) {
            if (m_parent.m_showwinlost) {
                m_parent.m_showwinlost = false;
            } else if (m_parent.m_bPrompt) {
                if (m_parent.m_iPrompt == Constvar.PROMPT_GAME_TIME_FOR_LEAVE_TABLE) {
                    m_parent.m_bPrompt = false;
                    m_parent.m_iPrompt = 0;
                    if (m_parent.m_bmatch || m_parent.m_brandom) {
                        m_parent.exitGameroom();
                    } else {
                        m_parent.returnGameroom();
                    }
                } else {
                    m_parent.cancelPrompt();
                }
            } else {
                m_parent.returnGameroom();
            }
        } else if (((m_parent.m_key_push & 0x20000) != 0) || ((m_parent.m_key_push & 0x10000) != 0)) {
            if (m_parent.m_showwinlost) {
                m_parent.m_showwinlost = false;
            } else if (m_parent.m_bPrompt) {
                if (m_parent.m_iPrompt == Constvar.PROMPT_GAME_TIME_FOR_LEAVE_TABLE) {
                    m_parent.m_bPrompt = false;
                    m_parent.m_iPrompt = 0;
                    if (m_parent.m_bmatch || m_parent.m_brandom) {
                        m_parent.exitGameroom();
                    } else {
                        m_parent.returnGameroom();
                    }
                } else {
                    m_parent.cancelPrompt();
                }
            } else {
                if (m_promptsel == 0) {
                    // Plays again with fresh arrays, so no fall offsets or old tiles carry over,
                    // and stages a new local board.
                    m_isPractice = true;
                    reset();
                    temap = null;
                    temap = new short[GAMEROW][GAMECOL];
                    map = null;
                    map = new byte[GAMEROW][GAMECOL];
                    initDDPData();
                } else {
                    m_parent.returnGameroom();
                }
            }
        }
    }

    private boolean isWin() {
        return m_bWin;
    }

    /**
     * Completes a clearing: dropTiles pulls tiles down into the gaps, then every empty cell left,
     * now at the top of its column, gets a random kind. Only the new tiles are written to
     * resetmap, so AddBoard can report exactly those in a networked game.
     */
    private void ReFill() {
        except = null;
        except = new byte[GAMEROW];
        resetmap = null;
        resetmap = new byte[GAMEROW][GAMECOL];
        dropTiles();
        for (int i = 0; i < GAMEROW; i++) {
            for (int j = 0; j < GAMECOL; j++) {
                if (map[i][j] == 0) {
                    // GetExcept reads resetmap, which here holds only tiles generated earlier in
                    // this pass, so a new tile avoids completing three with other new tiles.
                    int count = GetExcept(i, j);
                    if (count == 0) {
                        resetmap[i][j] = get_randtype();
                        map[i][j] = resetmap[i][j];
                    } else {
                        resetmap[i][j] = get_randtype(count);
                        map[i][j] = resetmap[i][j];
                    }
                }
            }
        }
        if (!m_isPractice) {
            AddBoard(resetmap);
        }
    }

    // 把新补充的棋子按列追加到待上报的缓冲区
    private void AddBoard(byte[][] board) {
        // Expects each column's new tiles as one block from its lowest new row up to row 7, as
        // ReFill leaves them. Example: column 3 gets new tiles in rows 5 to 7 while two tiles
        // already wait in its buffer, so they go to buffer rows 2, 3 and 4, bottom first.
        for (int col = 0; col < GAMECOL; col++) {
            int start = -1;
            for (int row = 0; row < GAMEROW; row++) {
                if (board[row][col] > 0) {
                    start = row;
                    break;
                }
            }
            if (start >= 0) {
                int free = -1;
                // First free slot in this column's buffer; tiles from earlier refills not yet
                // reported stay ahead of it.
                for (int i = 0; i < GAMETEMPROW; i++) {
                    if (m_bufboard[i][col] == 0) {
                        free = i;
                        break;
                    }
                }
                for (int row = start; row < GAMEROW; row++) {
                    m_bufboard[free + row - start][col] = board[row][col];
                }
            }
        }
    }

    /**
     * Copies the staged board into map once the drop-in animation ends.
     */
    private void resetMapData() {
        isResetMap = false;
        for (int i = 0; i < GAMEROW; i++) {
            for (int j = 0; j < GAMECOL; j++) {
                map[i][j] = resetmap[i][j];
            }
        }
    }

    /**
     * Draws the board, then advances the swap animation at the head of m_vmymoveaction; when it
     * finishes, a swap that made a line is cleared through Update and saved in m_tmpAction, and
     * one that did not is replayed backwards. Afterwards it runs a pending bomb or diamond and the
     * next tool effect.
     */
    private void showGameIcon(Canvas canvas) {
        int off_x = START_X;
        int off_y = START_Y;
        for (int col = 0; col < GAMECOL; col++) {
            // Each column is drawn top row first, so every lower tile is painted after the one
            // above it and its upward overhang lies on top.
            for (int row = 7; row >= 0; row--) {
                if (map[row][col] == 0) {
                    m_bhaveNon = true;
                    continue;
                }
                int imgCol = 0;
                switch (map[row][col]) {
                    case GREEN_GEM:
                        imgCol = 0;
                        break;
                    case RED_GEM:
                        imgCol = 1;
                        break;
                    case YELLOW_GEM:
                        imgCol = 2;
                        break;
                    case BLUE_GEM:
                        imgCol = 3;
                        break;
                    case PURPLE_STAR:
                        imgCol = 6;
                        break;
                    case GOLD_COIN:
                        imgCol = 5;
                        break;
                    case SKULL:
                        imgCol = 4;
                        break;
                    default:
                        break;
                }
                // Falling branch: the tile is drawn temap pixels above its slot and the offset
                // shrinks by 35. After a one-row drop temap is 60, so the tile shows 60 then 25 px
                // up, and when it goes to -10 the tile counts as landed in m_fallNum.
                if (temap[row][col] >= 0 && !m_bhaveNon) {
                    drawCell(canvas, imgCol, 0, off_x + OFF_CW * col, off_y + (7 - row) * OFF_CW - temap[row][col]);
                    temap[row][col] -= 35;
                    if (temap[row][col] < 0) {
                        m_fallNum--;
                        if (m_fallNum <= 0) {
                            m_fallNum = 0;
                        }
                    }
                } else if (b_select && (m_row == row && m_col == col)) {
                    // The selected tile blinks: frame 0 for four loop counts, then frame 1 for
                    // four.
                    if (m_parent.m_loopcnt % 8 < 4) {
                        drawCell(canvas, imgCol, 0, off_x + OFF_CW * col, off_y + (7 - row) * OFF_CW);
                    } else {
                        drawCell(canvas, imgCol, 1, off_x + OFF_CW * col, off_y + (7 - row) * OFF_CW);
                    }
                } else {
                    drawCell(canvas, imgCol, 0, off_x + OFF_CW * col, off_y + (7 - row) * OFF_CW);
                }
            }
        }
        drawTools(canvas);
        // With the queue empty the animation is over; otherwise the head swap is moved on by one
        // frame.
        if (isSwapShow) {
            if (m_vmymoveaction.size() <= 0) {
                isSwapShow = false;
                return;
            }
            AngelAction tmp = m_vmymoveaction.elementAt(0);
            if (tmp != null) {
                if ((tmp.ac1value != 0) && (tmp.ac2value != 0)) {
                    // acset is lowered before drawing, so from 28 the tiles are shifted 39, 46, 53
                    // and 60 px (cell size minus acset) with the default 60 px cells, ending each
                    // on the other's cell.
                    if (tmp.acset > 0) {
                        tmp.acset -= 7;
                        int imgCol1 = 0;
                        switch (tmp.ac2value) {
                            case GREEN_GEM:
                                imgCol1 = 0;
                                break;
                            case RED_GEM:
                                imgCol1 = 1;
                                break;
                            case YELLOW_GEM:
                                imgCol1 = 2;
                                break;
                            case BLUE_GEM:
                                imgCol1 = 3;
                                break;
                            case PURPLE_STAR:
                                imgCol1 = 6;
                                break;
                            case GOLD_COIN:
                                imgCol1 = 5;
                                break;
                            case SKULL:
                                imgCol1 = 4;
                                break;
                            default:
                                break;
                        }
                        // Cell 2, the cursor's old cell, slides toward cell 1 while cell 1's tile
                        // slides the other way; screen y grows downward, so a move up subtracts.
                        if (tmp.acdir == MOVE_UP) {
                            drawCell(canvas, imgCol1, 0, off_x + tmp.ac2col * OFF_CW, off_y + (7 - tmp.ac2row) * OFF_CW - (DDP_ICON_WIDTH - tmp.acset));
                        } else if (tmp.acdir == MOVE_DOWN) {
                            drawCell(canvas, imgCol1, 0, off_x + tmp.ac2col * OFF_CW, off_y + (7 - tmp.ac2row) * OFF_CW + (OFF_CW - tmp.acset));
                        } else if (tmp.acdir == MOVE_LEFT) {
                            drawCell(canvas, imgCol1, 0, off_x + tmp.ac2col * OFF_CW - (OFF_CW - tmp.acset), off_y + (7 - tmp.ac2row) * OFF_CW);
                        } else {
                            drawCell(canvas, imgCol1, 0, off_x + tmp.ac2col * OFF_CW + (DDP_ICON_WIDTH - tmp.acset), off_y + (7 - tmp.ac2row) * OFF_CW);
                        }
                        int imgCol2 = 0;
                        switch (tmp.ac1value) {
                            case GREEN_GEM:
                                imgCol2 = 0;
                                break;
                            case RED_GEM:
                                imgCol2 = 1;
                                break;
                            case YELLOW_GEM:
                                imgCol2 = 2;
                                break;
                            case BLUE_GEM:
                                imgCol2 = 3;
                                break;
                            case PURPLE_STAR:
                                imgCol2 = 6;
                                break;
                            case GOLD_COIN:
                                imgCol2 = 5;
                                break;
                            case SKULL:
                                imgCol2 = 4;
                                break;
                            default:
                                break;
                        }
                        if (tmp.acdir == MOVE_UP) {
                            drawCell(canvas, imgCol2, 0, off_x + tmp.ac1col * OFF_CW, off_y + (7 - tmp.ac1row) * OFF_CW + (OFF_CW - tmp.acset));
                        } else if (tmp.acdir == MOVE_DOWN) {
                            drawCell(canvas, imgCol2, 0, off_x + tmp.ac1col * OFF_CW, off_y + (7 - tmp.ac1row) * OFF_CW - (OFF_CW - tmp.acset));
                        } else if (tmp.acdir == MOVE_LEFT) {
                            drawCell(canvas, imgCol2, 0, off_x + tmp.ac1col * OFF_CW + (OFF_CW - tmp.acset), off_y + (7 - tmp.ac1row) * OFF_CW);
                        } else {
                            drawCell(canvas, imgCol2, 0, off_x + tmp.ac1col * OFF_CW - (OFF_CW - tmp.acset), off_y + (7 - tmp.ac1row) * OFF_CW);
                        }
                    } else {
                        tmp.acset -= 7;
                    }
                }
                // At 0 the swapped values are written into map; swapddp zeroed both cells, so
                // until now only the moving sprites were visible.
                if (tmp.acset == 0) {
                    map[tmp.ac1row][tmp.ac1col] = tmp.ac2value;
                    map[tmp.ac2row][tmp.ac2col] = tmp.ac1value;
                }
                // One frame later acset is -7 and the outcome is decided.
                if (tmp.acset < 0) {
                    // The swap back has ended, so the action is dropped; isSwapShow clears on the
                    // next frame when the queue is found empty.
                    if (isSwapShowVoid) {
                        isSwapShowVoid = false;
                        m_vmymoveaction.removeElementAt(0);
                    } else {
                        // b_select serves as a flag here: Update clears it, so if it is still true
                        // afterwards the swap made no line.
                        b_select = true;
                        if (CanXiao(m_row, m_col) || CanXiao(tmp.ac2row, tmp.ac2col)) {
                            byte tmpTool;
                            // Tools follow their tiles across the swap before Update collects
                            // those on cleared cells.
                            tmpTool = m_ToolsMap[m_row][m_col];
                            m_ToolsMap[m_row][m_col] = m_ToolsMap[tmp.ac2row][tmp.ac2col];
                            m_ToolsMap[tmp.ac2row][tmp.ac2col] = tmpTool;
                            m_canxiao = true;
                            Update(m_row, m_col);
                            Update(tmp.ac2row, tmp.ac2col);
                            m_xiaoCount++;
                            // Saved for showLogic, which reports this swap only after every
                            // cascade it causes has been cleared.
                            m_tmpAction.acdir = tmp.acdir;
                            m_tmpAction.ac2row = tmp.ac2row;
                            m_tmpAction.ac2col = tmp.ac2col;
                            m_tmpAction.ac1row = tmp.ac1row;
                            m_tmpAction.ac1col = tmp.ac1col;
                            m_tmpAction.ac1value = tmp.ac1value;
                            m_tmpAction.acset = tmp.acset;
                            m_tmpAction.ac2value = tmp.ac2value;
                        }
                        if (b_select) {
                            // 无法消除，换回原位
                            b_select = false;
                            // Replays the swap backwards: direction reversed, the two cells
                            // exchanged in the action, both map cells hidden again and acset back
                            // to 28, so the tiles end on their old cells.
                            isSwapShowVoid = true;
                            tmp.acset = 28;
                            if (tmp.acdir == MOVE_UP) {
                                tmp.acdir = MOVE_DOWN;
                            } else if (tmp.acdir == MOVE_DOWN) {
                                tmp.acdir = MOVE_UP;
                            } else if (tmp.acdir == MOVE_LEFT) {
                                tmp.acdir = MOVE_RIGHT;
                            } else {
                                tmp.acdir = MOVE_LEFT;
                            }
                            map[tmp.ac1row][tmp.ac1col] = 0;
                            map[tmp.ac2row][tmp.ac2col] = 0;
                            byte tmprow = tmp.ac1row;
                            byte tmpcol = tmp.ac1col;
                            tmp.ac1row = tmp.ac2row;
                            tmp.ac1col = tmp.ac2col;
                            tmp.ac2row = tmprow;
                            tmp.ac2col = tmpcol;
                        } else {
                            m_vmymoveaction.removeElementAt(0);
                            isSwapShow = false;
                        }
                    }
                }
            }
        }
        // Bomb and diamond run from the draw pass after any swap; CanUseTool raised their flags.
        if (m_isUseBomb) {
            UseBomb();
            m_isUseBomb = false;
        }
        if (m_isUseDiamond) {
            UseDiamond();
            m_isUseDiamond = false;
        }
        // Tool effects wait until no cascade check is pending and no refill is scheduled.
        if (!b_candel && !m_breset) {
            CanUseTool();
        }
    }

    /**
     * row picks the tile kind's line in the sheet and col the frame, 0 plain and 1 highlighted.
     * The frame is centred across the cell and its bottom aligned with the cell bottom: with 60 px
     * cells and 74x82 frames it is drawn 7 px left and 22 px up.
     */
    private void drawCell(Canvas canvas, int row, int col, int x, int y) {
        Share.drawImage(canvas, imgIcon, CELL_CW * col, CELL_CH * row, CELL_CW, CELL_CH, x + ((DDP_ICON_WIDTH - CELL_CW) / 2), y + ((DDP_ICON_HEIGHT - CELL_CH)));
    }

    /**
     * Sequences the aftermath of a clearing, only while no swap animation runs: refill at
     * WarshowRad 4, then once tiles have landed and the vanish effect is over, look for one more
     * line; when none is left, report the finished action, check that a move still exists and open
     * input.
     */
    private void showLogic(Canvas canvas) {
        if (!isSwapShow) {
            // Refill point of the vanish cycle; b_candel then asks for a cascade check once
            // everything has landed.
            if (m_breset && isWarShow && WarshowRad == 4) {
                ReFill();
                m_bhaveNon = false;
                b_candel = true;
                m_breset = false;
            }
            if (b_candel && m_fallNum == 0 && !isWarShow) {
                // checkAll clears at most one line per call and restarts the vanish cycle, so a
                // chain of cascades is worked through one line per refill.
                if (!checkAll()) {
                    // Reports the action that started this chain: a bomb first, then a diamond,
                    // otherwise the player's swap.
                    if (!m_isUseBombEnd) {
                        m_isUseBombEnd = true;
                        m_xiaoCount = 0;
                        reqUseBomb();
                    } else if (!m_isUseDiamondEnd) {
                        m_isUseDiamondEnd = true;
                        m_xiaoCount = 0;
                        reqUseDiamond();
                    } else {
                        // Each branch passes the saved second cell and direction; reqMove sends
                        // nothing unless a player swap set m_canxiao.
                        if (m_tmpAction.acdir == MOVE_UP) {
                            reqMove(m_tmpAction.ac2row, m_tmpAction.ac2col, MOVE_UP);
                        } else if (m_tmpAction.acdir == MOVE_DOWN) {
                            reqMove(m_tmpAction.ac2row, m_tmpAction.ac2col, MOVE_DOWN);
                        } else if (m_tmpAction.acdir == MOVE_LEFT) {
                            reqMove(m_tmpAction.ac2row, m_tmpAction.ac2col, MOVE_LEFT);
                        } else {
                            reqMove(m_tmpAction.ac2row, m_tmpAction.ac2col, MOVE_RIGHT);
                        }
                        m_xiaoCount = 0;
                    }
                }
                b_candel = false;
            } //消除完毕，反馈到服务器
            if (!b_candel && !m_breset) {
                // No single swap makes a line any more: practice reshuffles locally, a networked
                // game asks the server, whose board comes back through recvReset.
                if (isNeedRestMap() && !isResetMap) {
                    if (m_isPractice) {
                        isResetMap = true;
                        ResetMap();
                    } else {
                        reqReset();
                    }
                }
                b_canmove = true;
            } //只有全部消除完毕才会执行下面
        }
    }

    /**
     * Drops the staged board in from above: every cell starts OFF_CW * 8 px high and comes down
     * OFF_CW per frame. All cells move together, so on the eighth frame every offset reaches
     * OFF_CW * 8 and is zeroed, and cell (7,7), drawn last, triggers the copy into map.
     */
    private void showResetMap(Canvas canvas) {
        int off_x = START_X;
        int off_y = START_Y;
        for (int col = 0; col < GAMECOL; col++) {
            for (int row = 0; row < GAMEROW; row++) {
                int imgCol = 0;
                switch (resetmap[row][col]) {
                    case GREEN_GEM:
                        imgCol = 0;
                        break;
                    case RED_GEM:
                        imgCol = 1;
                        break;
                    case YELLOW_GEM:
                        imgCol = 2;
                        break;
                    case BLUE_GEM:
                        imgCol = 3;
                        break;
                    case PURPLE_STAR:
                        imgCol = 6;
                        break;
                    case GOLD_COIN:
                        imgCol = 5;
                        break;
                    case SKULL:
                        imgCol = 4;
                        break;
                    default:
                        break;
                }
                drawCell(canvas, imgCol, 0, off_x + OFF_CW * col, off_y + (7 - row) * OFF_CW - OFF_CW * 8 + temap[row][col]);
                temap[row][col] += OFF_CW;
                if (temap[row][col] >= OFF_CW * 8) {
                    temap[row][col] = 0;
                    if (row == 7 && col == 7) {
                        resetMapData(); //将重置的数据拷贝至当前地图
                        isResetMap = false;
                    }
                }
            }
        }
    }

    /**
     * Draws the background and, outside practice, the players' heads placed by room type: one
     * opponent at the top for type 2, two at the bottom for type 3, and this player plus three
     * others along the bottom for type 4.
     */
    private void showGameBg(Canvas canvas) {
        m_parent.drawGameBackground(canvas, 7);
        if (!m_isPractice) {
            switch (m_parent.m_spec_room_type) {
                case 2:
                    if (m_parent.m_player[0] != null) {
                        // A flipping head is drawn until drawFanHead reports it done, then the
                        // plain head.
                        if (!bShowFanHead) {
                            bShowFanHead = Head.drawFanHead(canvas, m_parent.m_player[0].m_head, _headX, _headY);
                        } else {
                            Head.drawHead(canvas, m_parent.m_player[0], _headX, _headY);
                        }
                    }
                    break;
                case 3:
                    Head.drawHead(canvas, m_parent.m_player[0], (MainCanvas.SCREEN_WIDTH - 24 - 36) / 2, MainCanvas.SCREEN_HEIGHT - 26);
                    Head.drawHead(canvas, m_parent.m_player[1], MainCanvas.SCREEN_WIDTH - 24 - 36, MainCanvas.SCREEN_HEIGHT - 26);
                    break;
                case 4:
                    Head.drawHead(canvas, m_parent.m_uiMe, 0, MainCanvas.SCREEN_HEIGHT - 26);
                    Head.drawHead(canvas, m_parent.m_player[0], 60, MainCanvas.SCREEN_HEIGHT - 26);
                    Head.drawHead(canvas, m_parent.m_player[1], 120, MainCanvas.SCREEN_HEIGHT - 26);
                    Head.drawHead(canvas, m_parent.m_player[2], 180, MainCanvas.SCREEN_HEIGHT - 26);
                    break;
                default:
                    break;
            }
        }
    }

    private void drawTools(Canvas canvas) {
    }

    /**
     * Starts a practice board: m_firstgame is cleared and a locally generated board is staged for
     * the drop-in animation.
     */
    public void initDDPData() {
        m_parent.m_firstgame = false;
        m_isPractice = true;
        isResetMap = true;
        ResetMap();
    }

    /**
     * Fills a whole board in resetmap from row 0 upward and left to right. Cells above and to the
     * right are still 0, so each draw is restricted only by the two tiles below it or to its left;
     * temap is zeroed so showResetMap starts every cell from the top.
     */
    private void ResetMap() {
        resetmap = null;
        resetmap = new byte[GAMEROW][GAMECOL];
        except = null;
        except = new byte[GAMEROW];
        for (int i = 0; i < GAMEROW; i++) {
            for (int j = 0; j < GAMECOL; j++) {
                int count = GetExcept(i, j);
                if (count == 0) {
                    resetmap[i][j] = get_randtype();
                } else {
                    resetmap[i][j] = get_randtype(count);
                }
                temap[i][j] = 0;
            }
        }
    }

    /**
     * Lists in except the kinds that would complete three if placed at (row,col): a matching pair
     * two below, two above, two left or two right, or equal tiles on both sides. Returns how many
     * were written, up to six with repeats possible; empty cells never count because each test
     * needs its first tile above 0. Example: green at rows 0 and 1 of a column lists GREEN_GEM for
     * row 2.
     */
    private int GetExcept(int row, int col) {
        int m = 0;
        if (row >= 2 && resetmap[row - 2][col] > 0 && isSame(resetmap[row - 2][col], resetmap[row - 1][col])) {
            except[m++] = resetmap[row - 2][col];
        }
        if (row >= 1 && row < 7 && resetmap[row - 1][col] > 0 && isSame(resetmap[row - 1][col], resetmap[row + 1][col])) {
            except[m++] = resetmap[row - 1][col];
        }
        if (row < 6 && resetmap[row + 1][col] > 0 && isSame(resetmap[row + 1][col], resetmap[row + 2][col])) {
            except[m++] = resetmap[row + 1][col];
        }
        if (col >= 2 && resetmap[row][col - 2] > 0 && isSame(resetmap[row][col - 2], resetmap[row][col - 1])) {
            except[m++] = resetmap[row][col - 2];
        }
        if (col >= 1 && col < 7 && resetmap[row][col - 1] > 0 && isSame(resetmap[row][col - 1], resetmap[row][col + 1])) {
            except[m++] = resetmap[row][col - 1];
        }
        if (col < 6 && resetmap[row][col + 1] > 0 && isSame(resetmap[row][col + 1], resetmap[row][col + 2])) {
            except[m++] = resetmap[row][col + 1];
        }
        return m;
    }

    /**
     * Collects the kinds not found among the first exceptCount entries of except and picks one
     * with MainCanvas.getRandom(index). Callers pass a count above 0 and resetmap holds only tile
     * kinds, so at least one kind is excluded and the rest fit the six-slot allowed array.
     */
    private byte get_randtype(int exceptCount) {
        byte allowed[] = new byte[6];
        byte index = 0;
        byte kinds[] = {GREEN_GEM, RED_GEM, YELLOW_GEM, BLUE_GEM, SKULL, GOLD_COIN, PURPLE_STAR};
        for (int i = 0; i < 7; i++) {
            int flag = -1;
            for (int j = 0; j < exceptCount; j++) {
                if (isSame(except[j], kinds[i])) {
                    flag = 0;
                    break;
                }
            }
            if (flag == -1) {
                allowed[index++] = kinds[i];
            }
        }
        return allowed[MainCanvas.getRandom(index)];
    }

    /**
     * Unrestricted pick among the seven kinds, used when nothing needs excluding.
     */
    private byte get_randtype() {
        byte kinds[] = {GREEN_GEM, RED_GEM, YELLOW_GEM, BLUE_GEM, SKULL, GOLD_COIN, PURPLE_STAR};
        return kinds[MainCanvas.getRandom(7)];
    }

    private boolean isSame(byte first, byte second) {
        if (first == second) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Scans from row 0 upward and clears the first cell found in a line; returning after one
     * Update leaves other lines for the next showLogic pass, and m_xiaoCount rises so the next
     * clearing scores more per tile.
     */
    private boolean checkAll() {
        for (byte i = 0; i < GAMEROW; i++) {
            for (byte j = 0; j < GAMECOL; j++) {
                if (CanXiao(i, j)) {
                    Update(i, j);
                    m_xiaoCount++;
                    return true;
                }
            }
        }
        return false;
    }

    // 在以(row,col)为中心的横竖各5格范围内查找3个及以上相连的同色棋子
    private boolean CanXiao(int row, int col) {
        // Every run of three inside a five-cell window centred on col (or row) contains that
        // centre, so true means (row,col) is part of a line. Example: equal tiles at columns 2, 3
        // and 4 with col 4: the run starting at i = 2 counts 3.
        if (0 == map[row][col]) {
            return false;
        }
        for (int i = col - 2; i <= col + 2; i++) {
            if (i < 0) {
                continue;
            }
            if (i >= GAMECOL) {
                break;
            }
            if (0 != map[row][i]) {
                byte tmpCol = map[row][i];
                int num = 1;
                for (int j = i + 1; j <= col + 2 && j < GAMECOL && 0 != map[row][j] && isSame(map[row][j], tmpCol); j++) {
                    num++;
                }
                if (num >= 3) {
                    return true;
                }
            }
        }
        for (int i = row - 2; i <= row + 2; i++) {
            if (i < 0) {
                continue;
            }
            if (i >= GAMEROW) {
                break;
            }
            if (0 != map[i][col]) {
                byte tmpCol = map[i][col];
                int num = 1;
                for (int j = i + 1; j <= row + 2 && j < GAMEROW && 0 != map[j][col] && isSame(map[j][col], tmpCol); j++) {
                    num++;
                }
                if (num >= 3) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called after the cursor has moved, so the partner is the cell it came from: moving up from
     * row 3 to 4 swaps rows 4 and 3. Only with a tile selected does it queue the animation with
     * both values and zero both map cells; the result tells the caller whether a swap started.
     */
    private boolean swapddp(int dir) {
        boolean flag_move = false;
        if (b_select) {
            byte row2 = 0;
            byte col2 = 0;
            AngelAction toAction = new AngelAction();
            // 光标已移动，交换对象是光标原来所在的格子
            if (dir == MOVE_UP) {
                row2 = (byte) (m_row - 1);
                col2 = m_col;
                toAction.acdir = MOVE_UP;
            } else if (dir == MOVE_DOWN) {
                row2 = (byte) (m_row + 1);
                col2 = m_col;
                toAction.acdir = MOVE_DOWN;
            } else if (dir == MOVE_LEFT) {
                row2 = m_row;
                col2 = (byte) (m_col + 1);
                toAction.acdir = MOVE_LEFT;
            } else {
                row2 = m_row;
                col2 = (byte) (m_col - 1);
                toAction.acdir = MOVE_RIGHT;
            }
            toAction.ac1row = m_row;
            toAction.ac1col = m_col;
            toAction.ac1value = map[m_row][m_col];
            toAction.acset = 28;
            toAction.ac2row = row2;
            toAction.ac2col = col2;
            toAction.ac2value = map[row2][col2];
            m_vmymoveaction.addElement(toAction);
            map[m_row][m_col] = 0;
            map[row2][col2] = 0;
            flag_move = true;
        }
        return flag_move;
    }

    /**
     * Clears the horizontal and vertical lines through (row,col) made of tiles equal to it; each
     * run reaches at most four cells each way, stops at the first different tile and needs three
     * cells. Per line it collects tools, marks the tiles above as falling, shifts tools down with
     * them, scores, zeroes the cells and queues them for the vanish effect; ReFill compacts map
     * later. Returns false only for an empty cell.
     */
    private boolean Update(int row, int col) {
        // a line may run across the whole board
        int rowbuff[] = new int[GAMECOL];
        int colbuff[] = new int[GAMEROW];
        if (0 == map[row][col]) {
            return false;
        }
        byte tmpCol = map[row][col];
        int rownum = 0;
        int colnum = 0;
        boolean upnum = true;
        boolean downnum = true;
        boolean leftnum = true;
        boolean rightnum = true;
        rowbuff[rownum++] = col;
        colbuff[colnum++] = row;
        for (int i = 1; i < 5; i++) {
            // i <= col keeps col - i at 0 or more; the right side is bounded by GAMECOL the same
            // way.
            if (leftnum && (i <= col)) {
                if (isSame(map[row][col - i], tmpCol)) {
                    rowbuff[rownum++] = col - i;
                } else {
                    leftnum = false;
                }
            }
            if (rightnum && ((col + i) < GAMECOL)) {
                if (isSame(map[row][col + i], tmpCol)) {
                    rowbuff[rownum++] = col + i;
                } else {
                    rightnum = false;
                }
            }
        }
        for (int i = 1; i < 5; i++) {
            if (upnum && (i <= row)) {
                if (isSame(map[row - i][col], tmpCol)) {
                    colbuff[colnum++] = row - i;
                } else {
                    upnum = false;
                }
            }
            if (downnum && ((row + i) < GAMEROW)) {
                if (isSame(map[row + i][col], tmpCol)) {
                    colbuff[colnum++] = row + i;
                } else {
                    downnum = false;
                }
            }
        }
        if (rownum >= 3) {
            byte tileValue = 0;
            // The first non-zero cell gives the kind kept for the vanish drawing.
            for (int i = 0; i < rownum; i++) {
                if (map[row][rowbuff[i]] != 0) {
                    tileValue = map[row][rowbuff[i]];
                    break;
                }
            }
            for (int i = 0; i < rownum; i++) {
                if (m_ToolsMap[row][rowbuff[i]] > 0) {
                    //have tool map
                    AddUseTool(m_ToolsMap[row][rowbuff[i]]);
                    m_ToolsMap[row][rowbuff[i]] = 0;
                }
            }
            // Runs grow outward without gaps, so the line covers col2 to col2 + rownum - 1.
            int col2 = rowbuff[0];
            for (int i = 1; i < rownum; i++) {
                if (col2 > rowbuff[i]) {
                    col2 = rowbuff[i];
                }
            }
            // Every cell from this row to the top of each cleared column falls one cell: an offset
            // of OFF_CW unless it is already falling, and the tool map shifts down one row with
            // row 7 emptied.
            for (int i = col2; i < col2 + rownum; i++) {
                for (int j = row; j < 7; j++) {
                    if (temap[j][i] <= 0) {
                        temap[j][i] = OFF_CW;
                        m_fallNum++;
                    }
                    m_ToolsMap[j][i] = m_ToolsMap[j + 1][i];
                }
                if (temap[7][i] <= 0) {
                    temap[7][i] = OFF_CW;
                    m_fallNum++;
                }
                m_ToolsMap[7][i] = 0;
            }
            // Each tile scores 3 + m_xiaoCount: a three on the player's swap gives 9, the same
            // three as the first cascade gives 12.
            for (int i = 0; i < rownum; i++) {
                m_myScore += 3+m_xiaoCount;
                m_myScoreInAll += 3+m_xiaoCount;
                AngelRowcol tmp = new AngelRowcol();
                tmp.value = tileValue;
                map[row][rowbuff[i]] = 0;
                tmp.row = (byte) row;
                tmp.col = (byte) rowbuff[i];
                m_vanish.addElement(tmp);
            }
            updatemap();
        }
        // If the horizontal line was cleared first, the centre cell is already 0, which is why the
        // kind comes from the first non-zero entry.
        if (colnum >= 3) {
            byte tileValue = 0;
            for (int i = 0; i < colnum; i++) {
                if (map[colbuff[i]][col] != 0) {
                    tileValue = map[colbuff[i]][col];
                    break;
                }
            }
            int row2 = colbuff[0];
            for (int i = 0; i < colnum; i++) {
                if (row2 > colbuff[i]) {
                    row2 = colbuff[i];
                }
            }
            // Cells from the lowest cleared row up drop colnum cells, so they start colnum *
            // OFF_CW px high; clearing rows 2 to 4 gives rows 2 to 7 an offset of 180 px.
            for (int i = row2; i < GAMEROW; i++) {
                if (temap[i][col] <= 0) {
                    m_fallNum++;
                }
                temap[i][col] = (short) (OFF_CW * colnum);
            }
            for (int i = 0; i < colnum; i++) {
                if (m_ToolsMap[colbuff[i]][col] > 0) {
                    //have tool map
                    AddUseTool(m_ToolsMap[colbuff[i]][col]);
                    m_ToolsMap[colbuff[i]][col] = 0;
                }
            }

            // Tools above the line move down by colnum rows.
            for (int i = row2; i < GAMEROW - colnum; i++) {
                m_ToolsMap[i][col] = m_ToolsMap[i + colnum][col];
            }
            m_ToolsMap[7][col] = 0;
            for (int i = 0; i < colnum; i++) {
                m_myScore += 3+m_xiaoCount;
                m_myScoreInAll += 3+m_xiaoCount;
                AngelRowcol tmp = new AngelRowcol();
                tmp.value = tileValue;
                map[colbuff[i]][col] = 0;
                tmp.row = (byte) colbuff[i];
                tmp.col = (byte) col;
                m_vanish.addElement(tmp);
            }
            updatemap();
        }
        // Clearing the selection also tells showGameIcon that the swap made a line.
        b_select = false;
        return true;
    }

    /**
     * Starts a vanish cycle: showBubble counts WarshowRad down from 9, and m_breset makes
     * showLogic refill at 4.
     */
    private void updatemap() {
        isWarShow = true;
        m_breset = true;
        WarshowRad = 9;
        m_offset = 0;
        _zoom = 1.0;
    }

    private void Exchange(int row1, int col1, int row2, int col2) {
        byte tmp = map[row1][col1];
        map[row1][col1] = map[row2][col2];
        map[row2][col2] = tmp;
    }

    /**
     * Tries every swap with the right and the upper neighbour, undoing each; on the first that
     * makes a line the cursor is put on (i,j) with the tile selected, so one direction key
     * completes it. map is left as it was.
     */
    private void Tip() {
        for (int i = 0; i < GAMEROW; i++) {
            for (int j = 0; j < GAMECOL; j++) {
                if (j < 7) {
                    Exchange(i, j, i, j + 1);
                    if (CanXiaoTip(i, j) || CanXiaoTip(i, j + 1)) {
                        Exchange(i, j, i, j + 1);
                        m_col = (byte) j;
                        m_row = (byte) i;
                        b_select = true;
                        return;
                    }
                    Exchange(i, j, i, j + 1);

                }
                if (i < 7) {

                    Exchange(i, j, i + 1, j);
                    if (CanXiaoTip(i, j) || CanXiaoTip(i + 1, j)) {
                        Exchange(i, j, i + 1, j);
                        m_col = (byte) j;
                        m_row = (byte) i;
                        b_select = true;
                        return;
                    }
                    Exchange(i, j, i + 1, j);
                }
            }
        }
    }

    /**
     * Same test as CanXiao, used while trying swaps for Tip and isNeedRestMap.
     */
    private synchronized boolean CanXiaoTip(int row, int col) {
        if (0 == map[row][col]) {
            return false;
        }
        for (int i = col - 2; i <= col + 2; i++) {
            if (i < 0) {
                continue;
            }
            if (i >= GAMECOL) {
                break;
            }
            if (0 != map[row][i]) {
                byte tmpCol = map[row][i];
                int num = 1;
                for (int j = i + 1; j <= col + 2 && j < GAMECOL && 0 != map[row][j] && isSame(map[row][j], tmpCol); j++) {
                    num++;
                }
                if (num >= 3) {
                    return true;
                }
            }
        }
        for (int i = row - 2; i <= row + 2; i++) {
            if (i < 0) {
                continue;
            }
            if (i >= GAMEROW) {
                break;
            }
            if (0 != map[i][col]) {
                byte tmpCol = map[i][col];
                int num = 1;
                for (int j = i + 1; j <= row + 2 && j < GAMEROW && 0 != map[j][col] && isSame(map[j][col], tmpCol); j++) {
                    num++;
                }
                if (num >= 3) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when no single neighbour swap makes a line; each trial swap is undone, so map is
     * unchanged when it returns.
     */
    private boolean isNeedRestMap() {
        for (int i = 0; i < GAMEROW; i++) {
            for (int j = 0; j < GAMECOL; j++) {
                if (j < 7) {
                    Exchange(i, j, i, j + 1);
                    if (CanXiaoTip(i, j) || CanXiaoTip(i, j + 1)) {
                        Exchange(i, j, i, j + 1);
                        return false;
                    }
                    Exchange(i, j, i, j + 1);

                }
                if (i < 7) {

                    Exchange(i, j, i + 1, j);
                    if (CanXiaoTip(i, j) || CanXiaoTip(i + 1, j)) {
                        Exchange(i, j, i + 1, j);
                        return false;
                    }
                    Exchange(i, j, i + 1, j);
                }
            }
        }
        return true;
    }

    /**
     * Prepares a new round: flags cleared, cursor at (4,4), new empty queues, scores zeroed and
     * images loaded if not yet. b_canmove stays false until showLogic or recvLastGameData sets it.
     */
    public void reset() {
        m_parent.m_bGaming = true;
        m_parent.m_leaveNick = null;
        m_bOver = false;
        isSwapShow = false;
        isSwapShowVoid = false;
        isResetMap = false;
        b_canmove = false;
        m_row = 4;
        m_col = 4;
        m_offset = 0;
        m_state = DS_PLAY;

        b_candel = false;
        isWarShow = false;
        isUpgrade = false;
        m_vanish = null;
        m_vmymoveaction = null;
        m_toolStored = null;
        m_ddpToolsToUse = null;
        m_ddpToolUsing = null;
        m_vanish = new Vector<AngelRowcol>(1);
        m_vmymoveaction = new Vector<AngelAction>(1);
        m_toolStored = new Vector<Byte>(1);
        m_ddpToolsToUse = new Vector<AngelToolReadyToUse>(1);
        m_ddpToolUsing = new Vector<AngelToolUsing>(1);
        m_myScore = 0;
        m_enScoreInAll = 0;
        m_myScoreInAll = 0;
        m_myMoney = 0;
        m_myExp = 0;
        m_fallNum = 0;
        initData();
    }

    /**
     * Images are loaded once and kept across rounds until release.
     */
    private void initData() {
        if (imgIcon == null) {
            imgIcon = Share.loadImg("/ddp/ddp.png");
        }
        if (m_imgTool == null) {
            m_imgTool = Share.loadImg("/ddp/t.png");
        }
    }

    /**
     * Per-frame draw and update, in an order the logic relies on: showGameIcon advances swaps and
     * may call Update, showBubble then lowers WarshowRad, and showLogic reads the new value to
     * refill, cascade or report. While isResetMap is set only the drop-in is drawn and game logic
     * waits.
     */
    public void show(Canvas canvas) {
        if (m_parent.m_firstgame) {
            m_parent.drawGameBackground(canvas, 7);
            m_parent.drawYxdengdai(canvas, 0, 0, true);
            return;
        }
        if (m_state == DS_OVER) {
            showGameOver(canvas, 0, 0, false);
            return;
        }
        showGameBg(canvas);
        if (isResetMap) {
            showResetMap(canvas);
        } else {
            showGameIcon(canvas);
            showBubble(canvas);
            drawHPBar(canvas);
            showMoveForbidden(canvas);
            showUseTool(canvas);
            showLogic(canvas);
        }

        Share.drawGameIcon(canvas, _oxf, _oyfGameIcon, _oxf + Share.ICON_GAME_WH, _oyfGameIcon, -100, _oyfGameIcon, 0, 0, false);

        showMenu(canvas);
        if (m_parent.m_sendmsg != null) {
            Share.setColor(canvas, 0);
            m_parent.scrollRight(canvas, MainCanvas.SCREEN_HEIGHT - Share.ICON_GAME_WH * 2);
        }
        if (m_parent.m_recvmsg != null) {
            Share.setColor(canvas, 0);
            m_parent.scrollLeft(canvas, MainCanvas.HEAD_WIDTH + Share.FONTH);
        }
        // A practice win only marks the game over; showBubble changes m_state once animations have
        // ended.
        if (m_isPractice) {
            if (m_myScoreInAll >= SCORE_TO_WIN) {
                m_bWin = true;
                m_bOver = true;
            }
        }
        drawGameStart(canvas);
        m_parent.showPrompt(canvas, 0, 0);
        if (bPause) {
            Share.drawLianxiPause(m_parent, canvas, 0, 0, false);
        }
    }

    /**
     * Fills the menu with six entries in a networked game or two in practice while the menu is
     * open.
     */
    private void showMenu(Canvas canvas) {
        if (m_parent.m_bshowmenu) {
            m_parent.drawLeftrightmenu(canvas, 6, 12, 0, 0, false);
            if (!m_isPractice) {
                m_parent.m_menuid[0] = 108;
                m_parent.m_menuid[1] = 113;
                m_parent.m_menuid[2] = 112;
                m_parent.m_menuid[3] = 109;
                m_parent.m_menuid[4] = 51;
                m_parent.m_menuid[5] = 440;
                m_parent.m_menucount = 6;
            } else {
                m_parent.m_menuid[0] = 440;
                m_parent.m_menuid[1] = 219;
                m_parent.m_menucount = 2;
            }
        }
    }

    /**
     * Opponent scores are shown as total / 3, clamped to 0-100 by drawScore; this player's bar is
     * m_imgTool cropped to the same percentage of its width, capped at 100, so 150 points draws
     * half of it.
     */
    private void drawHPBar(Canvas canvas) {
        if (!m_isPractice) {
            switch (m_parent.m_spec_room_type) {
                case 2:
                    drawScore(canvas, m_enScoreInAll / 3, _headX + MainCanvas.HEAD_WIDTH, _headY);
                    break;
                case 3:
                    drawScore(canvas, m_enScoreInAll / 3, (MainCanvas.SCREEN_WIDTH - 24 - 36) / 2 + 24, MainCanvas.SCREEN_HEIGHT - 26 - 2);
                    drawScore(canvas, m_enScoreInAll2 / 3, MainCanvas.SCREEN_WIDTH - 36, MainCanvas.SCREEN_HEIGHT - 26 - 2);
                    break;
                case 4:
                    drawScore(canvas, m_myScoreInAll / 3, 24, MainCanvas.SCREEN_HEIGHT - 26 - 2);
                    drawScore(canvas, m_enScoreInAll / 3, 84, MainCanvas.SCREEN_HEIGHT - 26 - 2);
                    drawScore(canvas, m_enScoreInAll2 / 3, 144, MainCanvas.SCREEN_HEIGHT - 26 - 2);
                    drawScore(canvas, m_enScoreInAll3 / 3, 204, MainCanvas.SCREEN_HEIGHT - 26 - 2);
                    break;
                default:
                    break;
            }
        }
        int percent = m_myScoreInAll / 3;
        if (percent > 100) {
            percent = 100;
        }
        Share.drawImage(canvas, m_imgTool, 0, 0, m_imgTool.getWidth()*percent/100, m_imgTool.getHeight(), hbarX, hbarY);
    }

    /**
     * Clamps the shown value to 0-100 before drawing.
     */
    private void drawScore(Canvas canvas, int score, int x, int y) {
        if (score <= 0)
            score = 0;
        if (score >= 100) {
            score = 100;
        }
        Share.drawNum(canvas, null, score, x, y);
    }

    private void drawGameStart(Canvas canvas) {


    }

    /**
     * With a canvas it draws the result screen; with null it acts as a hit test for a touch at
     * (x,y). Then option 1 continues like the left key and sets m_firstgame, option 2 leaves like
     * the right key, and a prompt answer of -2 also continues.
     */
    private void showGameOver(Canvas canvas, int x, int y, boolean click) {
        if (canvas != null) {
            m_parent.drawGameBackground(canvas, 7);
            if (m_parent.m_showwinlost) {
                m_parent.drawOverEffect(canvas, isWin());
            } else {
                if (isWin()) {
                    drawTurnresult(canvas, true, 20, MainCanvas.SCREEN_HEIGHT / 3);
                } else {
                    drawTurnresult(canvas, false, 20, MainCanvas.SCREEN_HEIGHT / 3);
                }
                m_parent.drawOverNoE(canvas, isWin(), false);
                if (m_parent.isPrompt()) {
                    m_parent.drawGameprompt(canvas, MainCanvas.SCREEN_HEIGHT - Share.FONTH - 10, 0, 0, false);
                } else {
                    m_parent.drawOverOption(canvas, x, y, click);
                }

                showUpgradePrompt(canvas);
                m_parent.showPrompt(canvas, 0, 0);
            }
        } else {
            if (m_parent.isPrompt()) {
                int tmp = m_parent.drawGameprompt(canvas, MainCanvas.SCREEN_HEIGHT - 60, x, y, click);
                if (tmp != 0) {
                    m_parent.m_bPrompt = false;
                    m_parent.m_iPrompt = 0;
                    m_parent.m_bGaming = false;
                    m_parent.m_overtime = Share.getTime();
                    if (tmp == -2) {
                        gameOverLeftK();
                    }
                }
            } else {
                int tmp = m_parent.drawOverOption(canvas, x, y, click);
                if (tmp == 1) {
                    gameOverLeftK();
                    m_parent.m_firstgame = true;
                } else if (tmp == 2) {
                    gameOverRightK();
                }
            }
        }
    }

    /**
     * Draws a translucent panel and, outside matches (m_bmatch), the amount of money won or lost.
     */
    private void drawTurnresult(Canvas canvas, boolean iswin, int x, int y) {
        Share.setColor(canvas, -1);
        Share.fillRoundRectAlpha(canvas, 50, 20 * 4, MainCanvas.SCREEN_WIDTH - 100, MainCanvas.SCREEN_HEIGHT - 160, 170, 10, 10);
        Share.setColor(canvas, 0);
        if (!m_parent.m_bmatch) {
            if (iswin) {
                Share.drawString(canvas, "获得金币 " + Integer.toString(m_myMoney), x + 80, y + 2, 0);
            } else {
                Share.drawString(canvas, "失去金币 " + Integer.toString(m_myMoney), x + 80, y + 2, 0);
            }
        }
    }

    /**
     * Shows msgUpgrade while isUpgrade is set; the key and touch handlers clear it first.
     */
    public void showUpgradePrompt(Canvas canvas) {
        if (isUpgrade) {
            m_parent.drawPrompttip(canvas, msgUpgrade, false, 0, 0);
        }
    }

    /**
     * Draws the target-selection screen with the opponents' heads and nicknames for room types 2
     * and 3.
     */
    public void showDdpuser(Canvas canvas) {
        try {
            int headWidth = MainCanvas.HEAD_WIDTH;
            m_parent.drawBg(canvas);
            m_parent.drawTitlebar(canvas, "选择对象");
            Share.setColor(canvas, 9039071);
            Share.setColor(canvas, 0);
            if (2 == m_parent.m_spec_room_type) {
                Head.drawHead(canvas, m_parent.m_player[0], 0, 30);
                Share.drawString(canvas, m_parent.m_player[0].m_nick, headWidth, (headWidth - Share.FONTH) / 2 + 30, 20);
            }
            if (3 == m_parent.m_spec_room_type) {
                Head.drawHead(canvas, m_parent.m_player[0], 0, 30);
                Share.drawString(canvas, m_parent.m_player[0].m_nick, headWidth, (headWidth - Share.FONTH) / 2 + 30, 20);
                int y = 30 + headWidth;
                Head.drawHead(canvas, m_parent.m_player[1], 0, y);
                Share.drawString(canvas, m_parent.m_player[1].m_nick, headWidth, (headWidth - Share.FONTH) / 2 + y, 20);
            }
            m_parent.drawWait2(canvas);
            m_parent.drawLeftrightmenu(canvas, 6, 12, 0, 0, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores a running networked game. Byte 0 is the player count n, then n records of id and
     * score (4 bytes each), the 64 board cells row by row, and 8 counts of tools with ids 1 to 8;
     * the check needs 1 + 8n + 72 bytes, e.g. 89 for two players. The board goes straight into map
     * and input opens at once.
     */
    public void recvLastGameData(byte[] d, int len) {
        m_isPractice = false;
        int req = 0;
        if (len < 1) {
            return;
        }
        byte user_num = d[req++];
        if (req + user_num * 8 + GAMEROW * GAMECOL + GAMECOL > len) {
            return;
        }
        for (byte i = 0; i < user_num; i++) {
            int id = MainCanvas.readInt(d, req);
            req += 4;
            if (id == m_meID) {
                m_myScoreInAll = (short) MainCanvas.readInt(d, req);
            } else if (id == m_parent.m_player[0].m_id) {
                m_enScoreInAll = (short) MainCanvas.readInt(d, req);
            } else if (id == m_parent.m_player[1].m_id) {
                m_enScoreInAll2 = (short) MainCanvas.readInt(d, req);
            } else if (id == m_parent.m_player[2].m_id) {
                m_enScoreInAll3 = (short) MainCanvas.readInt(d, req);
            }
            req += 4;
        }
        for (int i = 0; i < GAMEROW; i++) {
            for (int j = 0; j < GAMECOL; j++) {
                map[i][j] = d[req++];
            }
        }
        // One count per tool id; each tool goes on a random cell without a tool.
        for (int j = 0; j < 8; j++) {
            byte num = d[req++];
            for (int i = 0; i < num; i++) {
                int col = MainCanvas.getRandom(GAMECOL);
                int row = MainCanvas.getRandom(GAMEROW);
                if (m_ToolsMap[row][col] > 0) {
                    // A cell already holding a tool is retried by stepping i back.
                    --i;
                    continue;
                }
                m_ToolsMap[row][col] = (byte) (j + 1);
                m_debugTool[j + 1]++;
            }
        }
        m_overtime = m_parent.getTime();
        b_canmove = true;
        m_breset = false;
        m_state = DS_PLAY;
        m_parent.m_bPrompt = false;
    }

    /**
     * Builds the leave message from the id at byte 0: a first-person word for this player or the
     * matching nickname from m_player, followed by the leave text.
     */
    public void recvLeavegame(byte[] d, int req) {
        int uid = MainCanvas.readInt(d, 0);
        m_parent.m_leaveNick = null;
        if (uid == m_parent.m_uiMe.m_id) {
            m_parent.m_leaveNick = "我";
        } else {
            if (m_parent.m_player[0] != null && uid == m_parent.m_player[0].m_id) {
                m_parent.m_leaveNick = m_parent.m_player[0].m_nick;
            } else if (m_parent.m_player[1] != null && uid == m_parent.m_player[1].m_id) {
                m_parent.m_leaveNick = m_parent.m_player[1].m_nick;
            } else if (m_parent.m_player[2] != null && uid == m_parent.m_player[2].m_id) {
                m_parent.m_leaveNick = m_parent.m_player[2].m_nick;
            } else if (m_parent.m_player[3] != null && uid == m_parent.m_player[3].m_id) {
                m_parent.m_leaveNick = m_parent.m_player[3].m_nick;
            }

        }
        m_parent.m_leaveNick = m_parent.m_leaveNick + "离开";
    }

    /**
     * Routes a server message by its first byte; unknown codes are ignored.
     */
    public void handleCommand(byte[] d, int len) {
        switch (d[0]) {
            case ANGEL_INIT:
                recvInit(d, len);
                break;
            case ANGEL_END:
                recvOver(d, len);
                break;
            case ANGEL_RESET:
                recvReset(d, len);
                break;
            case ANGEL_TOOL:
                recvUseTool(d, len);
                break;
            case ANGEL_TOOL_ON:
                recvUseToolOn(d, len);
                break;
            case ANGEL_BORN:
                recvToolBorn(d, len);
                break;
            case ANGEL_MOVE:
                recvMove(d, len);
                break;
            case ANGEL_BOMB:
                recvUseBomb(d, len);
                break;
            case ANGEL_DIAMOND:
                recvUseDiamond(d, len);
                break;
            default:
                break;
        }
    }

    /**
     * Bytes 2 to 65 hold the starting board, staged in resetmap for the drop-in animation, and
     * three tool ids follow; the check asks for 69 bytes. A tool id outside 0-8 is read but not
     * placed.
     */
    private void recvInit(byte[] d, int len) {
        if (len < 2 + GAMEROW * GAMECOL + 3) {
            return;
        }
        m_isPractice = false;
        int req = 2;
        for (int i = 0; i < GAMEROW; i++) {
            for (int j = 0; j < GAMECOL; j++) {
                resetmap[i][j] = d[req++];
            }
        }
        int count = 0;
        // A tool byte is read only after a free cell is found, so exactly three bytes are used.
        while (count < 3) {
            int col = MainCanvas.getRandom(GAMECOL);
            int row = MainCanvas.getRandom(GAMEROW);
            if (m_ToolsMap[row][col] > 0) {
                continue;
            }
            byte tool = d[req++];
            if (tool >= 0 && tool < m_debugTool.length) {
                m_ToolsMap[row][col] = tool;
                m_debugTool[tool]++;
            }
            count++;
        }
        m_overtime = m_parent.getTime();
        m_state = DS_PLAY;
        isResetMap = true;
    }

    /**
     * Server reshuffle: the 64 cells from byte 2 are staged in resetmap, offsets zeroed,
     * isResetMap starts the drop-in and m_breset holds back tool effects and the no-move check.
     */
    private void recvReset(byte[] d, int len) {
        MainCanvas.printBytes(d, len);
        int req = 2;
        if (resetmap == null) {
            resetmap = new byte[GAMEROW][GAMECOL];
        }
        for (int i = 0; i < GAMEROW; i++) {
            for (int j = 0; j < GAMECOL; j++) {
                resetmap[i][j] = d[req++];
                temap[i][j] = 0;
            }
        }
        isResetMap = true;
        m_breset = true;
    }

    /**
     * One gravity pass over a column: each empty cell takes the tile above it. Going upward the
     * gap travels with it, so one pass lowers everything above the lowest gap by one row.
     */
    private void dropColumn(byte col) {
        for (byte row = 0; row < 7; row++) {
            if (map[row][col] == 0) {
                map[row][col] = map[row + 1][col];
                map[row + 1][col] = 0;
            }
        }
    }

    /**
     * Eight passes over every column close any gaps on an 8-row board. Then at most one stored
     * tool is placed, on the leftmost empty top-row cell, where ReFill's new tile will carry it.
     */
    private boolean dropTiles() {
        for (byte pass = 0; pass < 8; pass++) {
            for (byte col = 0; col < GAMECOL; col++) {
                dropColumn(col);
            }
        }
        if (m_toolStored.size() > 0) {
            for (byte col = 0; col < GAMECOL; col++) {
                if (map[7][col] == 0) {
                    Byte tmp = m_toolStored.elementAt(0);
                    m_ToolsMap[7][col] = tmp;
                    m_toolStored.removeElementAt(0);
                    return true;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Byte 1 is the player count, then 21-byte records: id (4), result (1, where 1 is a win),
     * money (4), score (4) and 8 bytes not read. Only this player's record is applied; the switch
     * to DS_OVER comes later in showBubble once the board is still.
     */
    private void recvOver(byte[] d, int len) {
        int id;
        byte result;
        int money;
        int score;
        int req = 1;
        byte user_num = d[req++];
        for (int i = 0; i < user_num; i++) {
            id = MainCanvas.readInt(d, req);
            req += 4;
            result = d[req++];
            money = MainCanvas.readInt(d, req);
            req += 4;
            score = MainCanvas.readInt(d, req);
            req += 4;
            // 其后两个数值不使用
            req += 8;
            if (id == m_meID) {
                if (result == 1) {
                    m_parent.playMp3("youwin", false);
                    m_bWin = true;
                } else {
                    m_parent.playMp3("youlost", false);
                    m_bWin = false;
                }
                m_myMoney = money;
                m_myExp = score;
            } else if (id == m_parent.m_player[0].m_id) {
            } else if (id == m_parent.m_player[1].m_id) {
            } else if (id == m_parent.m_player[2].m_id) {
            }
        }
        m_parent.m_overtime = System.currentTimeMillis();
        m_parent.m_bGaming = false;
        m_parent.m_showwinlost = true;
        m_bOver = true;
    }

    private void recvUseTool(byte[] d, int len) {

    }

    /**
     * When the queue is already full the oldest tool is dropped, so the newest tools are kept.
     */
    private void AddUseTool(byte type) {
        if (m_ddpToolsToUse.size() < MAX_TOOL_NUMBER) {
            AngelToolReadyToUse newTool = new AngelToolReadyToUse();
            newTool.type = type;
            newTool.index = m_showToolIndex++;
            m_ddpToolsToUse.addElement(newTool);
        } else {
            m_ddpToolsToUse.removeElementAt(0);
            AngelToolReadyToUse newTool = new AngelToolReadyToUse();
            newTool.type = type;
            newTool.index = m_showToolIndex++;
            m_ddpToolsToUse.addElement(newTool);
        }
    }

    /**
     * Applies the head of m_ddpToolUsing once (m_hasTool guards it), leaving removal to
     * showUseTool or showMoveForbidden. Tools 1 to 4 change the target's total by +3, +15, -3 and
     * -15; tools 5 to 8 act only on this player: 5 raises the bomb flags, 6 starts a ban, 7 runs
     * Tip and 8 raises the diamond flags.
     */
    private void CanUseTool() {
        if (m_ddpToolUsing.size() > 0) {
            AngelToolUsing newTool = m_ddpToolUsing.elementAt(0);
            if (newTool.m_hasTool) {
                newTool.m_hasTool = false;
                UpdateAttackTrace(newTool);
                int score = 0;
                switch (newTool.m_toolIdForUse) {
                    case ANGEL_TOOL_1://分数加三
                        score = 3;
                        break;
                    case ANGEL_TOOL_2://增加15分
                        score = 15;
                        break;
                    case ANGEL_TOOL_3://减三
                        score = -3;
                        break;
                    case ANGEL_TOOL_4://减十五
                        score = -15;
                        break;
                    case ANGEL_TOOL_5://炸弹
                        if (newTool.m_toolDestId == m_meID) {
                            m_isUseBomb = true;
                            m_isUseBombEnd = false;
                        }
                        break;
                    case ANGEL_TOOL_6://禁止移动
                        if (newTool.m_toolDestId == m_meID) {
                            m_isMoveForbidden = true;
                            m_startMoveForbiddenTime = System.currentTimeMillis();
                        }
                        break;
                    case ANGEL_TOOL_7://提示
                        if (newTool.m_toolDestId == m_meID) {
                            Tip();
                        }
                        break;
                    case ANGEL_TOOL_8://大钻石
                        if (newTool.m_toolDestId == m_meID) {
                            m_isUseDiamond = true;
                            m_isUseDiamondEnd = false;
                        }
                        break;
                    default:
                        break;
                }
                // Score tools adjust the total of whichever player id matches the target.
                if (score != 0) {
                    if (newTool.m_toolDestId == m_meID) {
                        m_myScoreInAll += score;
                    } else if (newTool.m_toolDestId == m_parent.m_player[0].m_id) {
                        m_enScoreInAll += score;
                    } else if (newTool.m_toolDestId == m_parent.m_player[1].m_id) {
                        m_enScoreInAll2 += score;
                    } else if (newTool.m_toolDestId == m_parent.m_player[2].m_id) {
                        m_enScoreInAll3 += score;
                    }
                }
            }
        }
    }

    /**
     * Starts the tool display and picks the x where the attack animation ends by the target head's
     * position for the room type, or -1 when players target themselves, which showAttackAni skips.
     */
    private void UpdateAttackTrace(AngelToolUsing tmpTool) {
        m_showUseToolTime = System.currentTimeMillis();
        if (tmpTool.m_toolSorceId == tmpTool.m_toolDestId) {
            m_attackAniEndX = -1;
        } else {
            switch (m_parent.m_spec_room_type) {
                case 2:
                    if (tmpTool.m_toolDestId == m_meID) {
                        m_attackAniEndX = 26;
                    } else if (tmpTool.m_toolDestId == m_parent.m_player[0].m_id) {
                        m_attackAniEndX = MainCanvas.SCREEN_WIDTH - 24 - 36 + 12;
                    }
                    break;
                case 3:
                    if (tmpTool.m_toolDestId == m_meID) {
                        m_attackAniEndX = 26;
                    } else if (tmpTool.m_toolDestId == m_parent.m_player[0].m_id) {
                        m_attackAniEndX = (MainCanvas.SCREEN_WIDTH - 24 - 36) / 2 + 12;
                    } else if (tmpTool.m_toolDestId == m_parent.m_player[1].m_id) {
                        m_attackAniEndX = MainCanvas.SCREEN_WIDTH - 24 - 36 + 12;
                    }
                    break;
                case 4:
                    if (tmpTool.m_toolDestId == m_meID) {
                        m_attackAniEndX = 12;
                    } else if (tmpTool.m_toolDestId == m_parent.m_player[0].m_id) {
                        m_attackAniEndX = 60 + 12;
                    } else if (tmpTool.m_toolDestId == m_parent.m_player[1].m_id) {
                        m_attackAniEndX = 120 + 12;
                    } else if (tmpTool.m_toolDestId == m_parent.m_player[2].m_id) {
                        m_attackAniEndX = 120 + 12;
                    }
                    break;
                default:
                    break;
            }
        }
        switch (m_parent.m_spec_room_type) {
            case 2:
                if (tmpTool.m_toolSorceId == m_parent.m_player[0].m_id) {
                } else {
                }
                break;
            case 3:
                if (tmpTool.m_toolSorceId == m_parent.m_player[0].m_id) {
                } else {
                    if (tmpTool.m_toolSorceId == m_parent.m_player[1].m_id) {
                    } else {
                    }
                }
                break;
            case 4:
                if (tmpTool.m_toolSorceId == m_parent.m_player[0].m_id) {
                } else {
                    if (tmpTool.m_toolSorceId == m_parent.m_player[1].m_id) {
                    } else {
                        if (tmpTool.m_toolSorceId == m_parent.m_player[2].m_id) {
                        } else {
                        }
                    }
                }
            default:
                break;
        }
    }

    /**
     * Layout: bytes 1-4 source id, 5-8 target id, 9 tool id. Echoes of this player's own tools are
     * dropped because UseTool already queued them.
     */
    private void recvUseToolOn(byte[] d, int len) {
        int req = 1;
        int src = MainCanvas.readInt(d, req);
        req += 4;
        if (src == m_meID) {
            return;
        }
        AngelToolUsing newTool = new AngelToolUsing();
        newTool.m_toolSorceId = src;
        newTool.m_toolDestId = MainCanvas.readInt(d, req);
        req += 4;
        newTool.m_toolIdForUse = d[req++];
        newTool.m_hasTool = true;
        newTool.m_isShowUseTool = true;
        m_ddpToolUsing.addElement(newTool);
    }

    /**
     * Grant layout: player id at byte 1, tool id at byte 5; only grants for this player with ids 1
     * to 8 are kept, waiting in m_toolStored until dropTiles places them.
     */
    private void recvToolBorn(byte[] d, int len) {
        int req = 1;
        int id = MainCanvas.readInt(d, req);
        req += 4;
        if (id != m_meID || d[req] > 8 || d[req] <= 0) {
            return;
        }
        byte type = d[req++];
        m_debugTool[type]++;
        Byte tmpTool = new Byte(type);
        m_toolStored.addElement(tmpTool);
    }

    /**
     * Byte 5 is the signed score another player earned with a bomb; this player's own echo is
     * ignored since its score was already added locally.
     */
    private void recvUseBomb(byte[] d, int len) {
        int req = 1;
        int id = MainCanvas.readInt(d, req);
        req += 4;
        if (id == m_meID) {
            return;
        }
        int tmpScore = d[req++];
        if (id == m_parent.m_player[0].m_id) {
            m_enScoreInAll += tmpScore;
        } else if (id == m_parent.m_player[1].m_id) {
            m_enScoreInAll2 += tmpScore;
        } else if (id == m_parent.m_player[2].m_id) {
            m_enScoreInAll3 += tmpScore;
        }
    }

    /**
     * Same layout and handling as recvUseBomb, for diamond scores.
     */
    private void recvUseDiamond(byte[] d, int len) {
        int req = 1;
        int id = MainCanvas.readInt(d, req);
        req += 4;
        if (id == m_meID) {
            return;
        }
        int tmpScore = d[req++];
        if (id == m_parent.m_player[0].m_id) {
            m_enScoreInAll += tmpScore;
        } else if (id == m_parent.m_player[1].m_id) {
            m_enScoreInAll2 += tmpScore;
        } else if (id == m_parent.m_player[2].m_id) {
            m_enScoreInAll3 += tmpScore;
        }
    }

    /**
     * Same layout and handling as recvUseBomb, for scores from other players' moves.
     */
    private void recvMove(byte[] d, int len) {
        int req = 1;
        int id = MainCanvas.readInt(d, req);
        req += 4;
        if (id == m_meID) {
            return;
        }
        int tmpScore = d[req++];
        if (id == m_parent.m_player[0].m_id) {
            m_enScoreInAll += tmpScore;
        } else if (id == m_parent.m_player[1].m_id) {
            m_enScoreInAll2 += tmpScore;
        } else if (id == m_parent.m_player[2].m_id) {
            m_enScoreInAll3 += tmpScore;
        }
    }

    /**
     * Runs every frame. While isWarShow it draws each vanishing tile from the highlighted frame,
     * divided by _zoom, which grows by 0.2 after every tile drawn: 74 px wide at 1.0, 61 at 1.2.
     * WarshowRad then counts down, and at 0 the effect ends and a pending game over becomes
     * DS_OVER once nothing is falling.
     */
    private void showBubble(Canvas canvas) {
        if (isWarShow) {
            int bubblenum = m_vanish.size();
            for (int i = 0; i < bubblenum; i++) {
                AngelRowcol tmp = m_vanish.elementAt(i);
                int imgCol2 = 0;
                switch (tmp.value) {
                    case GREEN_GEM:
                        imgCol2 = 0;
                        break;
                    case RED_GEM:
                        imgCol2 = 1;
                        break;
                    case YELLOW_GEM:
                        imgCol2 = 2;
                        break;
                    case BLUE_GEM:
                        imgCol2 = 3;
                        break;
                    case PURPLE_STAR:
                        imgCol2 = 6;
                        break;
                    case GOLD_COIN:
                        imgCol2 = 5;
                        break;
                    case SKULL:
                        imgCol2 = 4;
                        break;
                    default:
                        break;
                }
                if (WarshowRad >= 6) {
                    int zoomWidth = (int) (CELL_CW / _zoom);
                    int zoomHeight = (int) (CELL_CH / _zoom);
                    int scrX = START_X;
                    int scrY = START_Y;
                    int destX = (tmp.col) * DDP_ICON_WIDTH;
                    int destY = (7 - tmp.row) * DDP_ICON_HEIGHT;
                    Share.drawSuofangImage(canvas, imgIcon, CELL_CW, CELL_CH * imgCol2, CELL_CW, CELL_CH, destX + scrX + ((DDP_ICON_WIDTH - zoomWidth) / 2), destY + scrY + ((DDP_ICON_HEIGHT - zoomHeight) / 2), zoomWidth, zoomHeight);
                    _zoom += 0.2;
                }
            }
            if (8 == WarshowRad) {
                m_parent.playSound("ddp_xiao");
            }
        }
        // Counts down even when no effect runs, so WarshowRad rests at 0 between clearings.
        WarshowRad = (byte) Math.max(WarshowRad - 1, 0);
        m_offset++;
        if (WarshowRad <= 0) {
            _zoom = 1.0;
            isWarShow = false;
            m_vanish.removeAllElements();
            if (m_bOver && m_fallNum == 0) {
                m_state = DS_OVER;
                m_parent.m_bGaming = false;
                m_parent.m_overtime = m_parent.getTime();
                m_parent.m_showwinlost = true;
            }
        }
    }

    private void showSmallstar(Canvas canvas, boolean green, int x, int y) {
    }

    /**
     * Sends the front ready tool at destid: it leaves the ready queue, joins m_ddpToolUsing so its
     * effect also runs locally, its count drops and the server is told. An empty queue does
     * nothing.
     */
    private void UseTool(int destid) {
        if (m_ddpToolsToUse.size() > 0) {
            byte type = 0;
            AngelToolReadyToUse tmp = m_ddpToolsToUse.elementAt(0);
            type = tmp.type;
            m_ddpToolsToUse.removeElementAt(0);
            AngelToolUsing newTool = new AngelToolUsing();
            newTool.m_toolSorceId = m_meID;
            newTool.m_toolDestId = destid;
            newTool.m_toolIdForUse = type;
            newTool.m_hasTool = true;
            newTool.m_isShowUseTool = true;
            m_ddpToolUsing.addElement(newTool);
            m_debugTool[type]--;
            reqUseTool(destid, type);
        }
    }

    /**
     * Clears a plus shape of five cells: three in the bomb row starting at m_colForBomb and the
     * cells above and below the middle one, one point each. The cells above are marked as falling
     * and updatemap starts the vanish cycle; m_isUseBombEnd, still false, makes showLogic report
     * the blast after cascades.
     */
    private void UseBomb() {
        m_rowForBomb = (byte) (MainCanvas.getRandom(6) + 1);
        m_colForBomb = (byte) (MainCanvas.getRandom(6));
        for (byte i = m_colForBomb; i < m_colForBomb + 3; i++) {
            AngelRowcol tmp = new AngelRowcol();
            tmp.value = map[m_rowForBomb][i];
            tmp.row = m_rowForBomb;
            tmp.col = i;
            map[m_rowForBomb][i] = 0;
            m_vanish.addElement(tmp);
            m_myScore++;
            m_myScoreInAll++;
        }
        // The vertical arm: only the rows above and below the bomb row at the middle column.
        for (byte i = (byte) (m_rowForBomb - 1); i <= (byte) (m_rowForBomb + 1); i++) {
            if (i != m_rowForBomb) {
                AngelRowcol tmp = new AngelRowcol();
                tmp.value = map[i][m_colForBomb + 1];
                tmp.row = i;
                tmp.col = (byte) (m_colForBomb + 1);
                map[i][m_colForBomb + 1] = 0;
                m_vanish.addElement(tmp);
                m_myScore++;
                m_myScoreInAll++;
            }
        }
        for (int i = m_colForBomb; i < m_colForBomb + 3; i++) {
            for (int j = m_rowForBomb; j < GAMEROW; j++) {
                if (temap[j][i] <= 0) {
                    temap[j][i] = OFF_CW;
                    m_fallNum++;
                }
            }
        }
        // Middle-column cells from the row below the blast upward that are not already falling get
        // a 3 * OFF_CW offset.
        for (int i = m_rowForBomb - 1; i < GAMEROW; i++) {
            if (temap[i][m_colForBomb + 1] <= 0) {
                m_fallNum++;
                temap[i][m_colForBomb + 1] = (short) (OFF_CW * 3);
            }
        }
        updatemap();
        b_select = false;
        b_candel = false;
        m_isUseBomb = false;
    }

    /**
     * Picks one of the seven kinds and clears every tile of it on the board, one point each, then
     * starts the vanish cycle like a bomb.
     */
    private void UseDiamond() {
        // The index maps to kinds in the same order as the kinds arrays of get_randtype.
        m_ChessValue = (byte) (MainCanvas.getRandom(7));
        switch (m_ChessValue) {
            case 0:
                m_ChessValue = GREEN_GEM;
                break;
            case 1:
                m_ChessValue = RED_GEM;
                break;
            case 2:
                m_ChessValue = YELLOW_GEM;
                break;
            case 3:
                m_ChessValue = BLUE_GEM;
                break;
            case 4:
                m_ChessValue = SKULL;
                break;
            case 5:
                m_ChessValue = GOLD_COIN;
                break;
            case 6:
                m_ChessValue = PURPLE_STAR;
                break;
            default:
                break;
        }
        for (int i = 0; i < GAMECOL; i++) {
            for (int j = 0; j < GAMEROW; j++) {
                if (map[j][i] == m_ChessValue) {
                    AngelRowcol tmp = new AngelRowcol();
                    tmp.value = map[j][i];
                    tmp.row = (byte) j;
                    tmp.col = (byte) i;
                    map[j][i] = 0;
                    m_vanish.addElement(tmp);
                    temap[j][i] = OFF_CW;
                    m_fallNum++;
                    m_myScore++;
                    m_myScoreInAll++;
                }
            }
        }
        updatemap();
        b_select = false;
        b_candel = false;
        m_isUseDiamond = false;
    }

    /**
     * During the ban the board is blacked out and a countdown image shows: under 1000 ms elapsed
     * uses the 24 px slice 4 of noMoveNumPic, under 2000 slice 3, down to slice 0 in the last
     * second. When time is up the ban ends and the head of m_ddpToolUsing, kept by showUseTool for
     * the ban, is removed.
     */
    private void showMoveForbidden(Canvas canvas) {
        if (!m_isMoveForbidden) {
            return;
        }
        int off_x = START_X;
        int off_y = START_Y;
        if ((System.currentTimeMillis() - m_startMoveForbiddenTime) < MOVE_FORBIDDEN_TIME) {
            Share.setColor(canvas, 0);
            Share.fillRect(canvas, off_x, off_y, OFF_CW * 8, OFF_CW * 8);
            if (noMoveNumPic == null) {
                noMoveNumPic = Share.loadImg("/llk/noMoveNum.png");
            }
            if ((System.currentTimeMillis() - m_startMoveForbiddenTime) < (MOVE_FORBIDDEN_TIME / 5)) {
                MainCanvas.drawImage(canvas, noMoveNumPic, 24 * 4, 0, 24, 29, off_x + 103, off_y + 100);
            } else if ((System.currentTimeMillis() - m_startMoveForbiddenTime) < (MOVE_FORBIDDEN_TIME / 5 * 2)) {
                MainCanvas.drawImage(canvas, noMoveNumPic, 24 * 3, 0, 24, 29, off_x + 103, off_y + 100);
            } else if ((System.currentTimeMillis() - m_startMoveForbiddenTime) < (MOVE_FORBIDDEN_TIME / 5 * 3)) {
                MainCanvas.drawImage(canvas, noMoveNumPic, 24 * 2, 0, 24, 29, off_x + 103, off_y + 100);
            } else if ((System.currentTimeMillis() - m_startMoveForbiddenTime) < (MOVE_FORBIDDEN_TIME / 5 * 4)) {
                MainCanvas.drawImage(canvas, noMoveNumPic, 24 * 1, 0, 24, 29, off_x + 103, off_y + 100);
            } else if ((System.currentTimeMillis() - m_startMoveForbiddenTime) < (MOVE_FORBIDDEN_TIME)) {
                MainCanvas.drawImage(canvas, noMoveNumPic, 24 * 0, 0, 24, 29, off_x + 103, off_y + 100);
            }

            // A blinking green tile is drawn one cell above the countdown.
            if (m_parent.m_loopcnt % 8 < 4) {
                drawCell(canvas, 0, 0, off_x + 103, off_y + 100 - OFF_CW);
            } else {
                drawCell(canvas, 0, 1, off_x + 103, off_y + 100 - OFF_CW);
            }
        } else {
            m_isMoveForbidden = false;
            m_ddpToolUsing.removeElementAt(0);
        }
    }

    /**
     * Animates the head tool for 4000 ms after UpdateAttackTrace stamped m_showUseToolTime,
     * marking the target's head by room layout. Afterwards the entry is removed, except a ban
     * aimed at this player, which stays until showMoveForbidden ends it.
     */
    private void showUseTool(Canvas canvas) {
        if (m_ddpToolUsing.size() <= 0) {
            return;
        }
        AngelToolUsing newTool = m_ddpToolUsing.elementAt(0);
        if (!newTool.m_isShowUseTool && newTool.m_isShowUseTool) {
            return;
        }
        boolean green = false;
        // green is set for tool ids 1, 2, 5, 7 and 8.
        if (newTool.m_toolIdForUse == ANGEL_TOOL_1//分数加三
                || newTool.m_toolIdForUse == ANGEL_TOOL_2//增加15分
                || newTool.m_toolIdForUse == ANGEL_TOOL_5//炸弹
                || newTool.m_toolIdForUse == ANGEL_TOOL_7//提示
                || newTool.m_toolIdForUse == ANGEL_TOOL_8//大钻石
                ) {
            green = true;
        }
        if ((System.currentTimeMillis() - m_showUseToolTime) < 4000) {
            if (newTool.m_toolDestId == m_meID) {
                showSmallstar(canvas, green, 14, MainCanvas.SCREEN_HEIGHT - 26);
                showSmallstar(canvas, green, 14, MainCanvas.SCREEN_HEIGHT - 26);
            } else if (newTool.m_toolDestId == m_parent.m_player[0].m_id) {
                switch (m_parent.m_spec_room_type) {
                    case 2:
                        showSmallstar(canvas, green, MainCanvas.SCREEN_WIDTH - 24 - 36, MainCanvas.SCREEN_HEIGHT - 26);
                        showSmallstar(canvas, green, MainCanvas.SCREEN_WIDTH - 24 - 36, MainCanvas.SCREEN_HEIGHT - 26);
                        break;
                    case 3:
                        showSmallstar(canvas, green, (MainCanvas.SCREEN_WIDTH - 24 - 36) / 2, MainCanvas.SCREEN_HEIGHT - 26);
                        showSmallstar(canvas, green, (MainCanvas.SCREEN_WIDTH - 24 - 36) / 2, MainCanvas.SCREEN_HEIGHT - 26);
                        break;
                    default:
                        showSmallstar(canvas, green, 60, MainCanvas.SCREEN_HEIGHT - 26);
                        showSmallstar(canvas, green, 60, MainCanvas.SCREEN_HEIGHT - 26);
                        break;
                }
            } else if (newTool.m_toolDestId == m_parent.m_player[1].m_id) {
                switch (m_parent.m_spec_room_type) {
                    case 3:
                        showSmallstar(canvas, green, MainCanvas.SCREEN_WIDTH - 24 - 36, MainCanvas.SCREEN_HEIGHT - 26);
                        showSmallstar(canvas, green, MainCanvas.SCREEN_WIDTH - 24 - 36, MainCanvas.SCREEN_HEIGHT - 26);
                        break;
                    default:
                        showSmallstar(canvas, green, 120, MainCanvas.SCREEN_HEIGHT - 26);
                        showSmallstar(canvas, green, 120, MainCanvas.SCREEN_HEIGHT - 26);
                        break;
                }
            } else {
                showSmallstar(canvas, green, 180, MainCanvas.SCREEN_HEIGHT - 26);
                showSmallstar(canvas, green, 180, MainCanvas.SCREEN_HEIGHT - 26);
            }
            showAttackAni(canvas, newTool);
        } else {
            if (newTool.m_toolIdForUse == ANGEL_TOOL_6 && newTool.m_toolDestId == m_meID) {
                newTool.m_isShowUseTool = false;
            } else {
                m_ddpToolUsing.removeElementAt(0);
            }
            m_attackAniEndX = -1;
            m_showUseToolTime = 0;
        }
    }

    private void showAttackAni(Canvas canvas, AngelToolUsing newTool) {
        if (m_attackAniEndX < 0) {
            return;
        }
    }

    // 将待上报的棋盘缓冲区按列打包：列数，然后每列为列号、个数、棋子；打包后清空缓冲区
    private int packBufBoard(byte[] tmp, int pos) {
        // Example: buffered tiles a and b in column 1 and c in column 4 give the bytes 2, 1, 2, a,
        // b, 4, 1, c. Returns the index after the last byte written, which callers use as the
        // packet length.
        int countPos = pos++;
        tmp[countPos] = 0;
        byte colCount = 0;
        for (int col = 0; col < GAMECOL; col++) {
            int sizePos = -1;
            byte size = 0;
            for (int row = 0; row < GAMETEMPROW; row++) {
                if (m_bufboard[row][col] > 0) {
                    if (sizePos < 0) {
                        tmp[pos++] = (byte) col;
                        sizePos = pos++;
                        colCount++;
                    }
                    tmp[pos++] = m_bufboard[row][col];
                    size++;
                }
            }
            if (sizePos >= 0) {
                tmp[sizePos] = size;
            }
        }
        tmp[countPos] = colCount;
        m_bufboard = null;
        m_bufboard = new byte[GAMETEMPROW][GAMECOL];
        return pos;
    }

    /**
     * Report layout: player id at bytes 0-3, ANGEL_MOVE, row, col, direction, the score since the
     * last report as one byte, the value 4, then the packed new tiles from byte 10. Sent only
     * while m_canxiao is set; practice only resets the score and flags.
     */
    private void reqMove(byte row, byte col, byte dir) {
        if (m_canxiao) {
            if (!m_isPractice) {
                m_canxiao = false;
                b_canmove = false;
                byte[] tmp = new byte[1024];
                MainCanvas.appendInt(tmp, 0, m_meID);
                tmp[4] = ANGEL_MOVE;
                tmp[5] = row;
                tmp[6] = col;
                tmp[7] = dir;
                tmp[8] = m_myScore;
                m_myScore = 0;
                tmp[9] = 4;
                int len = packBufBoard(tmp, 10);
                sockClient.send(Constvar.MSG_CLIENT_DDP, tmp, len);
                return;
            }
            m_myScore = 0;
            m_canxiao = false;
            b_canmove = false;
        }
    }

    /**
     * Same layout as a move, with ANGEL_BOMB, the bomb row, its centre column and direction 0.
     */
    private void reqUseBomb() {
        if (!m_isPractice) {
            byte[] tmp = new byte[1024];
            MainCanvas.appendInt(tmp, 0, m_meID);
            tmp[4] = ANGEL_BOMB;
            tmp[5] = m_rowForBomb;
            tmp[6] = (byte) (m_colForBomb + 1);
            tmp[7] = 0;
            tmp[8] = m_myScore;
            m_myScore = 0;
            tmp[9] = 4;
            int len = packBufBoard(tmp, 10);
            sockClient.send(Constvar.MSG_CLIENT_DDP, tmp, len);
            return;
        }
        m_myScore = 0;
        b_canmove = false;
    }

    /**
     * Layout: id, ANGEL_DIAMOND, the cleared kind, score, the value 4, then the packed new tiles
     * from byte 8.
     */
    private void reqUseDiamond() {
        if (!m_isPractice) {
            byte[] tmp = new byte[1024];
            MainCanvas.appendInt(tmp, 0, m_meID);
            tmp[4] = ANGEL_DIAMOND;
            tmp[5] = m_ChessValue;
            tmp[6] = m_myScore;
            m_myScore = 0;
            tmp[7] = 4;
            int len = packBufBoard(tmp, 8);
            sockClient.send(Constvar.MSG_CLIENT_DDP, tmp, len);
            return;
        }
        m_myScore = 0;
        b_canmove = false;
    }

    /**
     * Fixed 10-byte packet: user id, ANGEL_TOOL, target id at bytes 5-8 and tool id at byte 9.
     */
    private void reqUseTool(int destid, byte type) {
        byte[] tmp = new byte[10];
        MainCanvas.appendInt(tmp, 0, m_meID);
        tmp[4] = ANGEL_TOOL;
        MainCanvas.appendInt(tmp, 5, destid);
        tmp[9] = type;
        sockClient.send(Constvar.MSG_CLIENT_DDP, tmp, 10);
    }

    /**
     * Asks the server for a new board; the answer arrives through recvReset.
     */
    private void reqReset() {
        if (!m_isPractice) {
            byte[] tmp = new byte[5];
            MainCanvas.appendInt(tmp, 0, m_meID);
            tmp[4] = ANGEL_RESET;
            sockClient.send(Constvar.MSG_CLIENT_DDP, tmp, 5);
        }
    }

    /**
     * Touch-down dispatcher: waiting screen, result-screen hit test, menu hit test or the board.
     * Menu rows are FONTH + 2 px high from menuy; in practice the sixth row returns to the room,
     * in a game the rows set m_firstdraw or m_wantop or check bans and guests.
     */
    public void pointerPressed(int px, int py) {
        if (m_parent.m_firstgame) {
            m_parent.drawYxdengdai(null, px, py, true);
        } else {
            if (m_state == DS_OVER) {
                showGameOver(null, px, py, true);
            }
            if (m_state != DS_OVER) {
                if (m_parent.m_bshowmenu) {
                    m_parent.m_bshowmenu = false;
                    int menuh = (Share.FONTH + 2) * 6 + 10;
                    int menux = 0;
                    int menuy = MainCanvas.SCREEN_HEIGHT - menuh - 24;
                    int menuw = Share.FONTW * 4 + 8;
                    if (m_isPractice) {
                        if (px > menux && px < (menux + menuw) && py > menuy + (Share.FONTH + 2) * 4 && py < menuy + (Share.FONTH + 2) * 5) {
                        } else if (px > menux && px < (menux + menuw) && py > menuy + (Share.FONTH + 2) * 5 && py < menuy + (Share.FONTH + 2) * 5 + (Share.FONTH + 2)) {
                            m_parent.returnGameroom();
                        }
                    } else {
                        for (int i = 0; i < 6; i++) {
                            if (px > menux && px < (menux + menuw) && py > menuy + (Share.FONTH + 2) * i && py < menuy + (Share.FONTH + 2) * i + (Share.FONTH + 2)) {
                                switch (i) {
                                    case 0:
                                        m_parent.m_firstdraw = true;
                                        break;
                                    case 1:
                                        if (m_parent.checkBan()) {
                                            m_parent.m_bPrompt = true;
                                            m_parent.m_iPrompt = Constvar.PROMPT_BE_BANNED;
                                        }
                                        break;
                                    case 2:
                                        m_parent.m_wantop = 3;
                                        m_parent.m_firstdraw = true;
                                        break;
                                    case 3:
                                        if (!m_parent.checkGuest()) {
                                            m_parent.m_bshowmenu = false;
                                            return;
                                        }
                                        m_parent.m_firstdraw = true;
                                        break;
                                    case 4:
                                        if (!m_parent.checkGuest()) {
                                            m_parent.m_bshowmenu = false;
                                            return;
                                        }
                                        m_parent.m_wantop = 5;
                                        m_parent.m_firstdraw = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                } else {
                    // Board touches are ignored while a clearing, refill, swap or ban is in
                    // progress.
                    if (!b_candel && !isWarShow && b_canmove && m_vmymoveaction.size() <= 0 && !m_isMoveForbidden) {
                        pointGame(px, py);
                    }
                }
            } else if (!m_parent.m_showwinlost) {
                // Left button on the result screen: practice starts again, a networked game
                // dismisses overlays or answers the continue question according to m_promptsel.
                if (px > 20 && px < 85 && py > MainCanvas.SCREEN_HEIGHT - 42 && py < MainCanvas.SCREEN_HEIGHT - 42 + 16) {
                    if (m_isPractice) {
                        m_isPractice = true;
                        reset();
                        initDDPData();
                    } else {
                        if (isUpgrade) {
                            isUpgrade = false;
                        } else if (m_parent.m_showwinlost) {
                            m_parent.m_showwinlost = false;
                        } else if (m_parent.m_bPrompt) {
                            if (m_parent.m_iPrompt == Constvar.PROMPT_WAIT_PLAYER) {
                                m_parent.m_bPrompt = false;
                                m_parent.m_iPrompt = 0;
                            } else if (m_parent.m_iPrompt == Constvar.PROMPT_GAME_TIME_FOR_LEAVE_TABLE) {
                                m_parent.m_bPrompt = false;
                                m_parent.m_iPrompt = 0;
                                if (m_parent.m_bmatch || m_parent.m_brandom) {
                                    m_parent.exitGameroom();
                                } else {
                                    m_parent.returnGameroom();
                                }
                            } else {
                                m_parent.handlePrompt();
                            }
                        } else {
                            if (m_promptsel == 0) {
                                if (!m_parent.m_bGaming) {
                                    m_parent.m_sendcmd.reqContinuegame(true);//同意继续游戏
                                    m_parent.m_bGaming = true;
                                }
                                m_parent.setPrompt(Constvar.PROMPT_WAIT_PLAYER);
                            } else {
                                if (m_parent.m_bmatch || m_parent.m_brandom) {
                                    m_parent.m_sendcmd.reqContinuegame(false);
                                    m_parent.exitGameroom();
                                } else {
                                    m_parent.m_sendcmd.reqContinuegame(false);
                                    m_parent.returnGameroom();
                                }
                            }
                        }
                    }
                }
                // Right button on the result screen: practice returns to the room, a networked
                // game dismisses overlays or declines to continue and leaves.
                if (px > MainCanvas.SCREEN_WIDTH - 15 - 65 - 5 && px < MainCanvas.SCREEN_WIDTH - 15 - 65 - 5 + 65 && py > MainCanvas.SCREEN_HEIGHT - 42 && py < MainCanvas.SCREEN_HEIGHT - 42 + 16) {
                    if (m_isPractice) {
                        m_parent.returnGameroom();
                    } else {
                        if (isUpgrade) {
                            isUpgrade = false;
                        } else if (m_parent.m_showwinlost) {
                            m_parent.m_showwinlost = false;
                        } else if (m_parent.m_bPrompt) {
                            if (m_parent.m_iPrompt == Constvar.PROMPT_WAIT_PLAYER) {
                                m_parent.m_bPrompt = false;
                                m_parent.m_iPrompt = 0;
                            } else if (m_parent.m_iPrompt == Constvar.PROMPT_GAME_TIME_FOR_LEAVE_TABLE) {
                                m_parent.m_bPrompt = false;
                                m_parent.m_iPrompt = 0;
                                if (m_parent.m_bmatch || m_parent.m_brandom) {
                                    m_parent.exitGameroom();
                                } else {
                                    m_parent.returnGameroom();
                                }
                            } else {
                                m_parent.cancelPrompt();
                            }
                        } else {
                            if (m_parent.m_bmatch || m_parent.m_brandom) {
                                m_parent.m_sendcmd.reqContinuegame(false);
                                m_parent.exitGameroom();
                            } else {
                                m_parent.m_sendcmd.reqContinuegame(false);
                                m_parent.returnGameroom();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Dragging feeds pointGame under the same conditions as a tap, so sliding onto a neighbour
     * completes a swap.
     */
    public void pointerMoved(int px, int py) {
        if ((m_state != DS_OVER) && !bPause && !b_candel && !isWarShow && b_canmove && m_vmymoveaction.size() <= 0 && !m_isMoveForbidden) {
            pointGame(px, py);
        }
    }

    /**
     * With tools queued, a touch outside the board works the tool controls under it: the 14 px
     * square at the left discards the front tool, the one at the right rotates the queue, and the
     * bottom 26 px strip uses the front tool on the head touched. Otherwise the touch picks a
     * cell, screen row r being board row 7 - r.
     */
    void pointGame(int x, int y) {
        int off_x = START_X;
        int off_y = START_Y;
        if (m_ddpToolsToUse.size() > 0 && (x < off_x || x > OFF_CW * 8 + off_x || y > OFF_CW * 8 + off_y)) {// off the board
            if (x > off_x && x < off_x + 14 && y > OFF_CW * 8 + off_y + 7 && y < OFF_CW * 8 + off_y + 7 + 14) {
                m_ddpToolsToUse.removeElementAt(0);
            } else if (x > MainCanvas.SCREEN_WIDTH - off_x - 14 && x < MainCanvas.SCREEN_WIDTH - off_x && y > OFF_CW * 8 + off_y + 7 && y < OFF_CW * 8 + off_y + 7 + 14) {
                AngelToolReadyToUse newTool = m_ddpToolsToUse.elementAt(0);
                m_ddpToolsToUse.removeElementAt(0);
                m_ddpToolsToUse.addElement(newTool);
            } else if (y >= MainCanvas.SCREEN_HEIGHT - 26) {
                switch (m_parent.m_spec_room_type) {
                    case 2:
                    case 3:
                        if (x > 14 && x < 38) {
                            UseTool(m_meID);
                            m_isUseToolByTouch = true;
                        } else if (x > (MainCanvas.SCREEN_WIDTH - 24 - 36) / 2 && x < (MainCanvas.SCREEN_WIDTH - 24 - 36) / 2 + 24) {
                            switch (m_parent.m_spec_room_type) {
                                case 3:
                                    UseTool(m_parent.m_player[0].m_id);
                                    m_isUseToolByTouch = true;
                                    break;
                            }
                        } else if (x > MainCanvas.SCREEN_WIDTH - 24 - 36 && x < MainCanvas.SCREEN_WIDTH - 24 - 36 + 24) {
                            switch (m_parent.m_spec_room_type) {
                                case 2:
                                    UseTool(m_parent.m_player[0].m_id);
                                    m_isUseToolByTouch = true;
                                    break;
                                default:
                                    UseTool(m_parent.m_player[1].m_id);
                                    m_isUseToolByTouch = true;
                                    break;
                            }
                        }
                        break;
                    default:
                        if (x > 0 && x < 24) {
                            UseTool(m_meID);
                            m_isUseToolByTouch = true;
                        } else if (x > 60 && x < 84) {
                            UseTool(m_parent.m_player[0].m_id);
                            m_isUseToolByTouch = true;
                        } else if (x > 120 && x < 144) {
                            UseTool(m_parent.m_player[1].m_id);
                            m_isUseToolByTouch = true;
                        } else if (x > 180 && x < 204) {
                            UseTool(m_parent.m_player[2].m_id);
                            m_isUseToolByTouch = true;
                        }
                        break;
                }
            }
        } else {
            if (m_vmymoveaction.size() <= 0) {
                int r = (y - off_y) / OFF_CW;
                int c = (x - off_x) / OFF_CW;
                if (r >= 0 && r < GAMEROW && c >= 0 && c < GAMECOL) {
                    // First tap selects; a second tap on a side neighbour calls the matching
                    // direction, which swaps. With (3,2) selected, a tap on column 3 of row 3
                    // gives p = 1 and right() swaps (3,2) with (3,3); any other cell just moves
                    // the selection.
                    if (!b_select) {
                        b_select = true;
                        m_row = (byte) (7 - r);
                        m_col = (byte) c;
                    } else {
                        byte row = (byte) (7 - r);
                        if (row == m_row) {
                            int p = c - m_col;
                            if (-1 == p) {
                                left();
                            } else if (1 == p) {
                                right();
                            } else {
                                m_row = (byte) (7 - r);
                                m_col = (byte) c;
                            }
                        } else {
                            byte col = (byte) c;
                            if (col == m_col) {
                                int p = 7 - r - m_row;
                                if (-1 == p) {
                                    down();
                                } else if (1 == p) {
                                    up();
                                } else {
                                    m_row = (byte) (7 - r);
                                    m_col = (byte) c;
                                }
                            } else {
                                m_row = (byte) (7 - r);
                                m_col = (byte) c;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Touch-up: closes the pause overlay when its hit test succeeds, otherwise passes the touch to
     * the waiting or result screen, or to the game icons, where 2 opens the options dialog and 3
     * pauses.
     */
    public void pointerReleased(int px, int py) {
        if (bPause) {
            if (Share.drawLianxiPause(m_parent, null, px, py, false)) {
                bPause = false;
            }
        } else if (m_parent.m_firstgame) {
            m_parent.drawYxdengdai(null, px, py, false);
        } else if (m_state == DS_OVER) {
            showGameOver(null, px, py, false);
        } else {
            int nopt = Share.drawGameIcon(null, _oxf, _oyfGameIcon, _oxf + Share.ICON_GAME_WH, _oyfGameIcon, -100, _oyfGameIcon, px, py, false);
            switch (nopt) {
                case 2:
                    new Dialog_GameOption(m_parent.m_main, m_parent).show();
                    break;
                case 3:
                    bPause = true;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Scales the layout by Share.scr_type: type 1 uses 40 px cells and 54x60 frames, type 2 30 px
     * and 40x44, others keep 60 px and 74x82. The board sits near the bottom and is centred
     * across: with 60 px cells it is 480 px square, START_Y = SCREEN_HEIGHT - 510 and START_X =
     * (SCREEN_WIDTH - 480) / 2.
     */
    private void myShiying() {
        if (Share.scr_type == 1) {
            DDP_ICON_WIDTH = 40;
            DDP_ICON_HEIGHT = 40;
            CELL_CW = 54;
            CELL_CH = 60;
            hbarX = 14;
            hbarY = 122;
            OFF_CW = 40;
            _headMyY = MainCanvas.SCREEN_HEIGHT - MainCanvas.HEAD_WIDTH - 30;
            START_Y = MainCanvas.SCREEN_HEIGHT - OFF_CW * 8 - 10;
        } else if (Share.scr_type == 2) {
            DDP_ICON_WIDTH = 30;
            DDP_ICON_HEIGHT = 30;
            CELL_CW = 40;
            CELL_CH = 44;
            hbarX = 9;
            hbarY = 58;
            OFF_CW = 30;
            _headMyY = MainCanvas.SCREEN_HEIGHT - MainCanvas.HEAD_WIDTH - 10;
            START_Y = MainCanvas.SCREEN_HEIGHT - OFF_CW * 8 - 1;
        } else {
            START_Y = MainCanvas.SCREEN_HEIGHT - OFF_CW * 8 - OFF_CW / 2;
        }
        START_X = (MainCanvas.SCREEN_WIDTH - OFF_CW * 8) / 2;
    }

    /**
     * Drops the image references; initData loads the two board images again on the next reset, and
     * showMoveForbidden reloads the countdown image when needed.
     */
    public void release() {
        imgIcon = null;
        m_imgTool = null;
        noMoveNumPic = null;
    }
}
