/*
 * Runs one networked xiangqi table on an Android canvas. It keeps a 90-square board (9 columns by
 * 10 rows, index = row * 9 + column); for a seated player, the local side's pieces start on the
 * lower rows. It validates and sends the local player's moves, and applies moves received from the
 * server after mirroring them with 89 - index. It also drives the draw-offer, resign,
 * quick-phrase, timeout and game-over screens. The entry points are handleKey,
 * pointerPressed/pointPressRelease, show, autoPlay and handleCommand; several draw methods double
 * as touch hit tests when given a null canvas. Two fields steer everything: m_status picks the
 * screen, and chessstatus tracks whose turn it is and whether a piece is lifted.
 */
package lwf.dwddp;

import android.graphics.Canvas;

class Xiangqi {
    /**
     * Message type bytes. A received message carries the type in data[0], which handleCommand
     * dispatches on. A packet built by the req methods carries it in byte 4, after the 4-byte user
     * id.
     */
    private static final byte CHESS_DRAW_MSG = 1;
    private static final byte CHESS_MOVE_MSG = 2;
    private static final byte CHESS_GAME_OVER_MSG = 3;
    /**
     * These values belong to two separate fields. CHESS_WAITTING, CHESS_BEFORE_SELECT and
     * CHESS_SELECTED are chessstatus values; the others are m_status values. Equal numbers such as
     * CHESS_GAME and CHESS_BEFORE_SELECT (both 1) therefore never compete.
     */
    private static final int CHESS_WAITTING = 0;
    private static final int CHESS_GAME = 1;
    private static final int CHESS_BEFORE_SELECT = 1;
    private static final int CHESS_SELECTED = 2;
    private static final int CHESS_PAUSE = 2;
    private static final int CHESS_MENU = 3;
    private static final int CHESS_WAIT_DRAW_ACK = 4;
    private static final int CHESS_ASK_DRAW = 5;
    private static final int CHESS_DRAW = 6;
    private static final int CHESS_DRAW_FAIL = 7;
    private static final int CHESS_WIN = 8;
    private static final int CHESS_LOSS = 9;
    private static final int CHESS_LOOKOVER = 10;
    /**
     * Board geometry in pixels: the spacing between intersections and the centre of square 0.
     * Square i is centred at (CHESS_DRAWX + (i % 9) * CHESS_SIZEX, CHESS_DRAWY + (i / 9) *
     * CHESS_SIZEY), so with these defaults square 85 sits at (239, 611). The fields are static but
     * myShiying rewrites them, so every instance shares the last layout chosen.
     */
    private static int CHESS_SIZEX = 50;
    private static int CHESS_SIZEY = 47;
    private static int CHESS_DRAWX = 39;
    private static int CHESS_DRAWY = 188;
    /**
     * Starting layouts for the two seats, copied into chessBytes by initChessGame. In both, the
     * pieces the local player may move start on rows 5-9, with their general on square 85.
     */
    private static final byte[] initRedChessBytes;
    private static final byte[] initBlackChessBytes;
    private static final String[] CHESS_GAME_WORDS;
    private static final String[] levelNames;
    /**
     * Draw offers made this game. The menu refuses a sixth offer, and the on-screen offer button
     * disappears once four have been made. Both initChessGame and recvLastGameData reset it.
     */
    private int askForTimes;
    boolean bShowFanHead;
    boolean bShowPlayerXiangxi;
    int bShowYihe;
    /**
     * True when this client holds the master seat. The master owns codes 11-17 and the other seat
     * owns 1-7. In a fresh game from init, the master moves first. isCanBeSelectd, isCanMove,
     * checkBulu and isToWin all branch on it.
     */
    private boolean beGameMaster;
    /**
     * Set whenever the board or selection changes; drawStaticGameRun clears it after painting the
     * board.
     */
    boolean bufRedraw;
    /**
     * Timestamp of the last one-second tick in checkChessTime. A committed move adds the
     * part-second since this tick to chessStartTime.
     */
    private long checkGameTime;
    private int menuSelect;
    Image chessPic;
    /**
     * Milliseconds the local player has used this game. checkChessTime caps it at 600000, and it
     * is sent with every move.
     */
    private long chessStartTime;
    private int chessstatus;
    private int chess_cash;
    private int chess_score;
    /**
     * Cursor square, 0-89. While a piece is lifted, it is both the candidate destination and the
     * spot where the lifted piece is drawn.
     */
    private int curSelectPos;
    Image darkPic;
    Image dialogPic;
    /**
     * X position of the sliding message banner. Setting it to SCREEN_WIDTH starts a banner;
     * drawGameRun then moves it 4 pixels left per frame. Once it reaches -100 or less, myGameWords
     * and enemyGameWords are cleared. At a width of 480, a banner lasts (480 + 100) / 4 = 145
     * frames.
     */
    private int dialogX;
    /**
     * Start of the opponent's turn. drawTime counts their 120-second move limit down from this
     * timestamp.
     */
    long duifangTime;
    /**
     * Index into CHESS_GAME_WORDS of the opponent's last quick phrase, or -1 when none is shown.
     */
    private int enemyGameWords;
    Image imgHeqi;
    Image imgLevel;
    Image imgQiuhe;
    Image imgSk;
    private boolean isToWin;
    /**
     * Head and id of the watched player, read from the look-on message. recvGameOver matches the
     * winner and loser ids against m_beLookederid.
     */
    private short m_beLookederhead;
    private int m_beLookederid;
    /**
     * Two-way choice (0 or 1) shared by the pause, draw-offer and game-over prompts. Left and
     * right flip it with 1 - value.
     */
    private int m_promptsel;
    private String m_recvmsg;
    private int m_status;
    /**
     * Banner code for the local side. Values 0-8 are quick-phrase indexes, numbers from 101 up are
     * status notices, and -1 means none. Of the notices, drawGameRun draws text for 101, 102 and
     * 108; 103, 104, 106 and 107 are also assigned in this class.
     */
    private int myGameWords;
    /**
     * Square and code of the lifted piece. While chessstatus is CHESS_SELECTED, that square is set
     * to 0 in chessBytes, so every cancel path must write oldSelectValue back to oldSelectPos.
     */
    private int oldSelectPos;
    private byte oldSelectValue;
    /**
     * Despite the names, the p1 and p2 Used fields hold remaining game time as minutes plus
     * seconds, computed as 600000 ms minus the time used. p1 is the local (lower) clock and p2 the
     * opponent's.
     */
    private int p1UsedMin;
    private int p1UsedSec;
    /**
     * The opponent's last move exactly as received, in the opponent's orientation.
     * drawStaticGameRun outlines squares 89 - p2OldPos and 89 - p2CurPos. -1 means there is
     * nothing to outline.
     */
    private int p2CurPos;
    private int p2OldPos;
    private int p2UsedMin;
    private int p2UsedSec;
    /**
     * True while the quick-phrase list is open. selectGameWordsIndex is the highlighted phrase and
     * wraps at both ends of the list.
     */
    private boolean selectGameWords;
    private int selectGameWordsIndex;
    /**
     * Capture and check notices. Each is shown for 3000 ms from showTime and then cleared by
     * drawGameRun.
     */
    private boolean showDeadFlag;
    private boolean showKillFlag;
    private long showTime;
    /**
     * Frame counter for the selection marker, cycling 1..5 then 0. Its parity picks one of the two
     * halves of imgSk.
     */
    int skShanshuo;
    /**
     * Milliseconds spent on the current move, reset to 0 after each committed move. The per-move
     * limits in checkChessTime and the countdown in drawTime both read it.
     */
    private long totalSec;
    Image towinPic;
    private boolean initPics = false;
    private boolean beGameLooker = false;
    private boolean beGameLookturn = false;
    /**
     * The board. 0 is empty; 1-7 and 11-17 are the two sides, and the units digit gives the role
     * under the move rules below. Those rules treat 1 as chariot, 2 horse, 3 cannon, 4 elephant, 5
     * advisor, 6 soldier and 7 general. Row 0 is at the top.
     */
    private byte[] chessBytes = new byte[90];
    /**
     * Sliding window over the last four check-giving or quiet moves. add2WinArray appends the code
     * of a checking piece and addOK2WinArray appends 0; isLoopKill reads the window.
     */
    private byte[] toWinValue = new byte[4];
    /**
     * Side length of the translucent hint boxes drawn on reachable squares.
     */
    int rectBU_WH = 14;
    int _headX = 1;
    int _headY = 1;
    int _headMyX = 1;
    /**
     * The local avatar sits near the bottom edge. The 60-pixel margin belongs to the default
     * layout; myShiying changes it.
     */
    int _headMyY = MainCanvas.SCREEN_HEIGHT - MainCanvas.HEAD_WIDTH - 60;
    /**
     * Left and top of the first of three game icons, which drawGameRun places ICON_GAME_WH apart.
     */
    int _gameIconoxf = MainCanvas.SCREEN_WIDTH - Share.ICON_GAME_WH * 2;
    int _gameIconoyf = 2;
    int chesswidth = 48;
    int chessH = 48;
    /**
     * Holds 1 for each square the lifted piece may reach. addBulu fills it and drawGameRun draws
     * it as hint boxes.
     */
    byte[] arrBulu = new byte[90];
    NetClient m_netclient;
    MainCanvas m_parent;

    /**
     * Only stores the collaborators and adapts the layout. Images and the board are set later by
     * init, recvLastGameData or recvGameLookon, each through initPics.
     */
    public Xiangqi(MainCanvas m_parent, NetClient m_netclient) {
        this.initPics = false;
        this.m_netclient = m_netclient;
        this.m_parent = m_parent;
        // Must run before any drawing, because it rewrites the static board geometry used for both
        // painting and touch mapping.
        this.myShiying();
    }

    /**
     * Drops the oldest entry and appends the code of the piece at pos. Example: [0, 11, 11, 11]
     * plus an 11 becomes [11, 11, 11, 11], which isLoopKill reports as repeated.
     */
    private void add2WinArray(final byte[] board, final int pos) {
        this.toWinValue[0] = this.toWinValue[1];
        this.toWinValue[1] = this.toWinValue[2];
        this.toWinValue[2] = this.toWinValue[3];
        this.toWinValue[3] = board[pos];
    }
    
    /**
     * Tests every square with checkBulu right after a lift, when oldSelectPos equals curSelectPos.
     * The hint map therefore follows the same piece rules that isCanMove applies when the move is
     * confirmed.
     */
    private void addBulu() {
        for (int i = 0; i < 90; ++i) {
            this.arrBulu[i] = 0;
            if (this.checkBulu(i)) {
                this.arrBulu[i] = 1;
            }
        }
    }
    
    /**
     * Appends 0 for a move that gives no check. Any 0 in the window makes isLoopKill false, so one
     * quiet move resets the repeated-check count.
     */
    private void addOK2WinArray() {
        this.toWinValue[0] = this.toWinValue[1];
        this.toWinValue[1] = this.toWinValue[2];
        this.toWinValue[2] = this.toWinValue[3];
        this.toWinValue[3] = 0;
    }
    
    /**
     * Applies isCanMove's piece rules to an arbitrary target square instead of curSelectPos and
     * returns whether the lifted piece could go there. The board is read with the lifted piece
     * removed, so the origin square counts as empty in every path scan.
     */
    private boolean checkBulu(int target) {
        boolean canMove = false;
        // Excludes the origin and any square holding one of the mover's own pieces. The master
        // owns codes above 10, so its targets must hold 10 or less. The other seat owns 1-7, so
        // its targets must hold 0 or at least 10.
        if (target != this.curSelectPos && (this.beGameMaster || this.chessBytes[target] <= 0 || this.chessBytes[target] >= 10) && (!this.beGameMaster || this.chessBytes[target] <= 10)) {
            switch (this.oldSelectValue) {
                case 1:
                case 11: {
                    // Chariot along a column. The scan starts at the origin (loop index 0, empty
                    // while lifted) and stops before the target, so any piece in between blocks,
                    // while a piece on the target itself is a capture. Example: origin 81 and
                    // target 45 give distance 4 and step -1, checking 81, 72, 63 and 54.
                    if (target % 9 == this.oldSelectPos % 9) {
                        for (int distance = Math.abs(target / 9 - this.oldSelectPos / 9), step = (this.oldSelectPos - target > 0) ? -1 : 1, i = 0; i < distance; ++i) {
                            if (this.chessBytes[this.oldSelectPos + step * i * 9] > 0) {
                                this.myGameWords = 104;
                                this.dialogX = MainCanvas.SCREEN_WIDTH;
                                return canMove;
                            }
                        }
                        canMove = true;
                        break;
                    }
                    // Same row: the same scan, moving one square per step instead of nine.
                    if (target / 9 == this.oldSelectPos / 9) {
                        for (int distance = Math.abs(target - this.oldSelectPos), step = (this.oldSelectPos - target > 0) ? -1 : 1, j = 0; j < distance; ++j) {
                            if (this.chessBytes[this.oldSelectPos + step * j] > 0) {
                                this.myGameWords = 104;
                                this.dialogX = MainCanvas.SCREEN_WIDTH;
                                return canMove;
                            }
                        }
                        canMove = true;
                    }
                    break;
                }
                case 2:
                case 12: {
                    // Horse jumps: a difference of ±19 or ±17 is two rows and one column, with the
                    // leg square at ±9; a difference of ±11 or ±7 is one row and two columns, with
                    // the leg at ±1. The column guards stop a jump from wrapping to the other edge
                    // of the board; the two-column jumps are guarded two columns from the edge.
                    if (this.oldSelectPos % 9 < 8 && target - this.oldSelectPos == 19 && this.chessBytes[this.oldSelectPos + 9] == 0) {
                        canMove = true;
                        break;
                    }
                    if (this.oldSelectPos % 9 > 0 && target - this.oldSelectPos == 17 && this.chessBytes[this.oldSelectPos + 9] == 0) {
                        canMove = true;
                        break;
                    }
                    if (this.oldSelectPos % 9 < 7 && target - this.oldSelectPos == 11 && this.chessBytes[this.oldSelectPos + 1] == 0) {
                        canMove = true;
                        break;
                    }
                    if (this.oldSelectPos % 9 > 1 && target - this.oldSelectPos == 7 && this.chessBytes[this.oldSelectPos - 1] == 0) {
                        canMove = true;
                        break;
                    }
                    if (this.oldSelectPos % 9 < 7 && target - this.oldSelectPos == -7 && this.chessBytes[this.oldSelectPos + 1] == 0) {
                        canMove = true;
                        break;
                    }
                    if (this.oldSelectPos % 9 > 1 && target - this.oldSelectPos == -11 && this.chessBytes[this.oldSelectPos - 1] == 0) {
                        canMove = true;
                        break;
                    }
                    if (this.oldSelectPos % 9 > 0 && target - this.oldSelectPos == -19 && this.chessBytes[this.oldSelectPos - 9] == 0) {
                        canMove = true;
                        break;
                    }
                    if (this.oldSelectPos % 9 < 8 && target - this.oldSelectPos == -17 && this.chessBytes[this.oldSelectPos - 9] == 0) {
                        canMove = true;
                        break;
                    }
                    break;
                }
                case 3:
                case 13: {
                    // Cannon: counts the pieces strictly between origin and target. With exactly
                    // one screen, the move is legal only if the target is occupied, i.e. a
                    // capture. With no screen, it is legal only onto an empty square. Two or more
                    // screens always refuse.
                    if (target % 9 == this.oldSelectPos % 9) {
                        int pieces = 0;
                        for (int distance = Math.abs(target / 9 - this.oldSelectPos / 9), step = (this.oldSelectPos - target > 0) ? -1 : 1, k = 0; k < distance; ++k) {
                            if (this.chessBytes[this.oldSelectPos + step * k * 9] > 0) {
                                ++pieces;
                            }
                        }
                        if (pieces == 1) {
                            if (this.chessBytes[target] == 0) {
                                this.myGameWords = 104;
                                this.dialogX = MainCanvas.SCREEN_WIDTH;
                                return canMove;
                            }
                        }
                        else if (pieces > 1) {
                            this.myGameWords = 104;
                            this.dialogX = MainCanvas.SCREEN_WIDTH;
                            return canMove;
                        }
                        else if (this.chessBytes[target] > 0) {
                            this.myGameWords = 104;
                            this.dialogX = MainCanvas.SCREEN_WIDTH;
                            return canMove;
                        }
                        canMove = true;
                        break;
                    }
                    if (target / 9 == this.oldSelectPos / 9) {
                        final int distance = Math.abs(target - this.oldSelectPos);
                        final int step = (this.oldSelectPos - target > 0) ? -1 : 1;
                        int pieces = 0;
                        for (int l = 0; l < distance; ++l) {
                            if (this.chessBytes[this.oldSelectPos + step * l] > 0) {
                                ++pieces;
                            }
                        }
                        if (pieces == 1) {
                            if (this.chessBytes[target] == 0) {
                                this.myGameWords = 104;
                                this.dialogX = MainCanvas.SCREEN_WIDTH;
                                return canMove;
                            }
                        }
                        else if (pieces > 1) {
                            this.myGameWords = 104;
                            this.dialogX = MainCanvas.SCREEN_WIDTH;
                            return canMove;
                        }
                        else if (this.chessBytes[target] > 0) {
                            this.myGameWords = 104;
                            this.dialogX = MainCanvas.SCREEN_WIDTH;
                            return canMove;
                        }
                        canMove = true;
                        break;
                    }
                    break;
                }
                case 4:
                case 14: {
                    // Elephant. Targets below 46 lie on the upper half, which it may not enter.
                    // Each jump is two rows and two columns (±16 or ±20) and is blocked when the
                    // midpoint (±8 or ±10) is occupied.
                    if (target < 46) {
                        this.myGameWords = 104;
                        this.dialogX = MainCanvas.SCREEN_WIDTH;
                        return canMove;
                    }
                    if (this.oldSelectPos % 9 > 0 && target - this.oldSelectPos == 16 && this.chessBytes[this.oldSelectPos + 8] == 0) {
                        canMove = true;
                        break;
                    }
                    if (this.oldSelectPos % 9 < 8 && target - this.oldSelectPos == 20 && this.chessBytes[this.oldSelectPos + 10] == 0) {
                        canMove = true;
                        break;
                    }
                    if (this.oldSelectPos % 9 < 8 && target - this.oldSelectPos == -16 && this.chessBytes[this.oldSelectPos - 8] == 0) {
                        canMove = true;
                        break;
                    }
                    if (this.oldSelectPos % 9 > 0 && target - this.oldSelectPos == -20 && this.chessBytes[this.oldSelectPos - 10] == 0) {
                        canMove = true;
                        break;
                    }
                    break;
                }
                case 5:
                case 15: {
                    // Advisor: moves only between the palace centre 76 and the four palace corners
                    // 66, 68, 84 and 86.
                    if ((target == 66 && this.oldSelectPos == 76) || (target == 68 && this.oldSelectPos == 76) || (target == 84 && this.oldSelectPos == 76) || (target == 86 && this.oldSelectPos == 76) || (target == 76 && this.oldSelectPos == 66) || (target == 76 && this.oldSelectPos == 68) || (target == 76 && this.oldSelectPos == 84) || (target == 76 && this.oldSelectPos == 86)) {
                        canMove = true;
                        break;
                    }
                    break;
                }
                case 6:
                case 16: {
                    // Soldier, advancing up the board towards lower indexes. Any target more than
                    // one index higher is refused first.
                    if (target - this.oldSelectPos > 1) {
                        this.myGameWords = 104;
                        this.dialogX = MainCanvas.SCREEN_WIDTH;
                        return canMove;
                    }
                    // Above 44 the soldier is still on rows 5-9 and may only step straight up
                    // (-9). At 44 or below it may also step sideways, and the column tests stop a
                    // step from wrapping into the neighbouring row.
                    if (this.oldSelectPos > 44) {
                        if (target - this.oldSelectPos == -9) {
                            canMove = true;
                        }
                    }
                    else if (target - this.oldSelectPos == -9) {
                        canMove = true;
                    }
                    else if (target - this.oldSelectPos == -1 && this.oldSelectPos % 9 > 0) {
                        canMove = true;
                    }
                    else if (target - this.oldSelectPos == 1 && this.oldSelectPos % 9 < 8) {
                        canMove = true;
                    }
                    break;
                }
                case 7:
                case 17: {
                    // General capturing the opposing general. This is allowed only along one
                    // column: scanning up from the origin, the first occupied square must hold a
                    // general.
                    if ((this.chessBytes[target] == 7 && this.oldSelectValue == 17) || (this.chessBytes[target] == 17 && this.oldSelectValue == 7)) {
                        if (target % 9 != this.oldSelectPos % 9) {
                            this.myGameWords = 104;
                            this.dialogX = MainCanvas.SCREEN_WIDTH;
                            return canMove;
                        }
                        for (int rows = this.oldSelectPos / 9 - target / 9, r = 1; r <= rows; ++r) {
                            if (this.chessBytes[this.oldSelectPos - r * 9] > 0) {
                                if (this.chessBytes[this.oldSelectPos - r * 9] != 7 && this.chessBytes[this.oldSelectPos - r * 9] != 17) {
                                    this.myGameWords = 104;
                                    this.dialogX = MainCanvas.SCREEN_WIDTH;
                                    return canMove;
                                }
                                return true;
                            }
                        }
                    }
                    else {
                        // Ordinary general move: looks up the target's column for the first piece.
                        // If that piece is a general, the two would face each other. A target in a
                        // different column is then refused, while a target in the same column only
                        // sets banner 103 and continues.
                        for (int rows = target / 9, r = 1; r <= rows; ++r) {
                            if (this.chessBytes[target - r * 9] > 0) {
                                if (this.chessBytes[target - r * 9] != 17 && this.chessBytes[target - r * 9] != 7) {
                                    break;
                                }
                                if (target % 9 == this.oldSelectPos % 9) {
                                    this.myGameWords = 103;
                                    this.dialogX = MainCanvas.SCREEN_WIDTH;
                                    break;
                                }
                                this.myGameWords = 104;
                                this.dialogX = MainCanvas.SCREEN_WIDTH;
                                return canMove;
                            }
                        }
                    }
                    // Palace steps: one orthogonal square between the nine palace squares 66-68,
                    // 75-77 and 84-86.
                    if ((target == 66 && this.oldSelectPos == 67) || (target == 66 && this.oldSelectPos == 75) || (target == 67 && this.oldSelectPos == 66) || (target == 67 && this.oldSelectPos == 68) || (target == 67 && this.oldSelectPos == 76) || (target == 68 && this.oldSelectPos == 67) || (target == 68 && this.oldSelectPos == 77) || (target == 75 && this.oldSelectPos == 66) || (target == 75 && this.oldSelectPos == 76) || (target == 75 && this.oldSelectPos == 84) || (target == 76 && this.oldSelectPos == 67) || (target == 76 && this.oldSelectPos == 75) || (target == 76 && this.oldSelectPos == 77) || (target == 76 && this.oldSelectPos == 85) || (target == 77 && this.oldSelectPos == 68) || (target == 77 && this.oldSelectPos == 76) || (target == 77 && this.oldSelectPos == 86) || (target == 84 && this.oldSelectPos == 75) || (target == 84 && this.oldSelectPos == 85) || (target == 85 && this.oldSelectPos == 84) || (target == 85 && this.oldSelectPos == 86) || (target == 85 && this.oldSelectPos == 76) || (target == 86 && this.oldSelectPos == 77) || (target == 86 && this.oldSelectPos == 85)) {
                        canMove = true;
                        break;
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            // Any rule that did not grant the move leaves banner 104 set and starts its slide.
            if (!canMove) {
                this.myGameWords = 104;
                this.dialogX = MainCanvas.SCREEN_WIDTH;
            }
        }
        return canMove;
    }
    
    /**
     * Answers an opponent's draw offer. Left or right toggles between accept (0) and refuse (1),
     * and the two confirm bits send the answer. Accepting ends the game here at once: m_bGaming
     * goes false, m_overtime is stamped and m_showfrom restarts at 0. Refusing returns to play.
     */
    private void contrl_on_ask_draw() {
        if ((this.m_parent.m_key_push & 0x2000) != 0x0) {
            this.m_promptsel = (byte)(1 - this.m_promptsel);
        }
        else if ((this.m_parent.m_key_push & 0x4000) != 0x0) {
            this.m_promptsel = (byte)(1 - this.m_promptsel);
        }
        else if ((this.m_parent.m_key_push & 0x20000) != 0x0 || (this.m_parent.m_key_push & 0x10000) != 0x0) {
            if (this.m_promptsel == 0) {
                this.reqDrawGameAck(true);
                this.m_status = CHESS_DRAW;
                this.m_parent.m_overtime = Share.getTime();
                this.m_parent.m_showfrom = 0;
                this.m_parent.m_bGaming = false;
            }
            else {
                this.reqDrawGameAck(false);
                this.m_status = CHESS_GAME;
            }
        }
    }
    
    /**
     * In-game menu. A seated player has six rows (0-5) and a watcher three (0-2); up and down wrap
     * at both ends. Confirm is accepted from any of bits 0x10000, 0x20000 and 0x20, and 0x40000
     * leaves the menu without acting.
     */
    private void contrl_on_chess_menu() {
        if ((this.m_parent.m_key_push & 0x40000) != 0x0) {
            this.m_status = CHESS_GAME;
        }
        else if ((this.m_parent.m_key_push & 0x1000) != 0x0) {
            if (this.menuSelect > 0) {
                --this.menuSelect;
            }
            else if (!this.beGameLooker) {
                this.menuSelect = 5;
            }
            else {
                this.menuSelect = 2;
            }
        }
        else if ((this.m_parent.m_key_push & 0x8000) != 0x0) {
            if (!this.beGameLooker) {
                if (this.menuSelect < 5) {
                    ++this.menuSelect;
                }
                else {
                    this.menuSelect = 0;
                }
            }
            else if (this.menuSelect < 2) {
                ++this.menuSelect;
            }
            else {
                this.menuSelect = 0;
            }
        }
        else if ((this.m_parent.m_key_push & 0x10000) != 0x0 || (this.m_parent.m_key_push & 0x20000) != 0x0 || (this.m_parent.m_key_push & 0x20) != 0x0) {
            if (!this.beGameLooker) {
                if (this.chessstatus == CHESS_WAITTING) {
                    if (this.menuSelect == 0) {
                        this.selectGameWords = true;
                        this.selectGameWordsIndex = 4;
                        this.dialogX = 0;
                        this.m_status = CHESS_GAME;
                    }
                    else if (this.menuSelect == 1) {
                        this.m_parent.gameChat();
                    }
                    else if (this.menuSelect == 2) {
                        this.showOpponentInfo();
                    }
                    else if (this.menuSelect == 3) {
                        this.addOpponentAsFriend();
                        this.m_status = CHESS_GAME;
                    }
                    else if (this.menuSelect == 4) {
                        this.m_parent.m_sendcmd.reqTableUser();
                        this.bufRedraw = true;
                    }
                    else if (this.menuSelect == 5) {
                        this.m_status = CHESS_GAME;
                    }
                    this.m_status = CHESS_GAME;
                }
                else {
                    if (this.menuSelect == 0) {
                        // After five offers, a further request only shows banner 108 instead of
                        // sending.
                        if (this.askForTimes >= 5) {
                            this.myGameWords = 108;
                            this.dialogX = MainCanvas.SCREEN_WIDTH;
                            this.m_status = CHESS_GAME;
                        }
                        else {
                            this.reqDrawGame();
                            this.m_status = CHESS_WAIT_DRAW_ACK;
                            ++this.askForTimes;
                        }
                    }
                    else if (this.menuSelect == 1) {
                        this.reqGameLost();
                        this.m_status = CHESS_GAME;
                    }
                    else if (this.menuSelect == 2) {
                        this.showOpponentInfo();
                    }
                    else if (this.menuSelect == 3) {
                        this.addOpponentAsFriend();
                        this.m_status = CHESS_GAME;
                    }
                    else if (this.menuSelect == 4) {
                        this.m_parent.m_sendcmd.reqTableUser();
                        this.bufRedraw = true;
                    }
                    else if (this.menuSelect == 5) {
                        this.m_status = CHESS_GAME;
                    }
                    this.m_status = CHESS_GAME;
                }
            }
            else {
                // Watcher rows: 0 lists the table's players, 1 closes the menu, and 2 stops
                // watching and returns to the room.
                if (this.menuSelect == 0) {
                    this.m_parent.m_sendcmd.reqTableUser();
                    this.bufRedraw = true;
                }
                else if (this.menuSelect == 1) {
                    this.m_status = CHESS_GAME;
                }
                else if (this.menuSelect == 2) {
                    this.m_parent.m_sendcmd.reqGameUNLookon();
                    this.m_parent.returnGameroom();
                }
                this.m_status = CHESS_GAME;
            }
        }
    }

    // Guests have no profile; otherwise the opponent's user info is requested.
    private void showOpponentInfo() {
        if (this.m_parent.isGuest(this.m_parent.m_player[0].m_id)) {
            this.m_parent.m_bPrompt = true;
            this.m_parent.m_iPrompt = Constvar.PROMPT_IS_GUEST;
            this.m_status = CHESS_GAME;
        }
        else {
            this.m_parent.m_prevstatus = Constvar.GAME_CHESS;
            this.m_parent.m_bWait2 = true;
            this.m_status = CHESS_GAME;
            this.m_parent.m_firstdraw = true;
            this.m_parent.m_sendcmd.reqUserinfo(this.m_parent.m_player[0].m_id);
        }
    }

    /**
     * Guests may not add friends and cannot be added. Either case raises a parent prompt instead
     * of sending reqAddhot.
     */
    private void addOpponentAsFriend() {
        if (!this.m_parent.isGuest(this.m_parent.m_uiMe.m_id)) {
            if (this.m_parent.isGuest(this.m_parent.m_player[0].m_id)) {
                this.m_parent.m_bPrompt = true;
                this.m_parent.m_iPrompt = Constvar.PROMPT_ADDHOT_GUEST;
            }
            else {
                this.m_parent.m_sendcmd.reqAddhot(this.m_parent.m_player[0].m_id);
            }
        }
        else {
            this.m_parent.m_bPrompt = true;
            this.m_parent.m_iPrompt = Constvar.PROMPT_GUEST_BAN;
        }
    }
    
    /**
     * Keyboard input during play. The back key cancels a lift by putting the piece back; a
     * watcher's back key stops watching. The cursor keys wrap around the edges of the 9x10 grid.
     * The confirm key lifts a piece, then moves it, validates the move, sends it, and claims the
     * win if the captured piece was a general.
     */
    private void contrl_on_game_run() {
        // Bit 0x40000 is resolved in priority order. An open parent prompt takes the key first,
        // then an open phrase list; only after that does chessstatus choose between the escape
        // prompt (with 0 preselected) and cancelling a lift.
        if ((this.m_parent.m_key_push & 0x40000) != 0x0) {
            if (this.m_parent.isPrompt()) {
                this.m_parent.handleGameprompt();
                return;
            }
            if (!this.beGameLooker) {
                if (this.selectGameWords) {
                    this.selectGameWords = false;
                }
                else if (this.chessstatus == CHESS_WAITTING || this.chessstatus == CHESS_BEFORE_SELECT) {
                    this.m_promptsel = 0;
                    this.m_status = CHESS_PAUSE;
                }
                else if (this.chessstatus == CHESS_SELECTED) {
                    // Lifting set this square to 0, so cancelling must restore the piece before
                    // handing control back.
                    this.chessBytes[this.oldSelectPos] = this.oldSelectValue;
                    this.curSelectPos = this.oldSelectPos;
                    this.chessstatus = CHESS_BEFORE_SELECT;
                    this.bufRedraw = true;
                }
            }
            else {
                this.gameSomeSoftKeyRight();
            }
        }
        // Bit 0x800 toggles the quick-phrase list. Opening it resets the highlight to phrase 4 and
        // sets dialogX to 0.
        if ((this.m_parent.m_key_push & 0x800) != 0x0) {
            if (this.m_parent.isPrompt()) {
                return;
            }
            if (!this.selectGameWords) {
                this.selectGameWordsIndex = 4;
                this.dialogX = 0;
            }
            this.selectGameWords = !this.selectGameWords;
        }
        else if ((this.m_parent.m_key_push & 0x20000) != 0x0) {
            if (this.m_parent.isPrompt()) {
                this.m_parent.handleGameprompt();
                return;
            }
            if (this.selectGameWords) {
                return;
            }
            // Opens the menu with row 2 preselected. Nothing happens while the phrase list is
            // open.
            this.menuSelect = 2;
            this.m_status = CHESS_MENU;
        }
        else if ((this.m_parent.m_key_push & 0x1000) != 0x0) {
            if (this.selectGameWords) {
                if (this.selectGameWordsIndex > 0) {
                    --this.selectGameWordsIndex;
                }
                else {
                    this.selectGameWordsIndex = CHESS_GAME_WORDS.length - 1;
                }
            }
            else {
                if (this.chessstatus == CHESS_WAITTING) {
                    return;
                }
                // Moves up one row. From row 0 it wraps to the same column on row 9: 89 - (8 -
                // col) = 81 + col, so square 4 becomes 85.
                if (this.curSelectPos / 9 > 0) {
                    this.curSelectPos -= 9;
                }
                else {
                    this.curSelectPos = 89 - (8 - this.curSelectPos % 9);
                }
            }
        }
        else if ((this.m_parent.m_key_push & 0x8000) != 0x0) {
            if (this.selectGameWords) {
                if (this.selectGameWordsIndex < CHESS_GAME_WORDS.length - 1) {
                    ++this.selectGameWordsIndex;
                }
                else {
                    this.selectGameWordsIndex = 0;
                }
            }
            else {
                if (this.chessstatus == CHESS_WAITTING) {
                    return;
                }
                // Moves down one row. From row 9, % 9 keeps the column on row 0, so square 85
                // becomes 4.
                if (this.curSelectPos / 9 < 9) {
                    this.curSelectPos += 9;
                }
                else {
                    this.curSelectPos %= 9;
                }
            }
        }
        else if ((this.m_parent.m_key_push & 0x2000) != 0x0) {
            if (this.chessstatus == CHESS_WAITTING) {
                return;
            }
            // Moves left, wrapping from column 0 to column 8 of the same row (+8). The right key
            // below wraps back with -8.
            if (this.curSelectPos % 9 > 0) {
                --this.curSelectPos;
            }
            else {
                this.curSelectPos += 8;
            }
        }
        else if ((this.m_parent.m_key_push & 0x4000) != 0x0) {
            if (this.chessstatus == CHESS_WAITTING) {
                return;
            }
            if (this.curSelectPos % 9 < 8) {
                ++this.curSelectPos;
            }
            else {
                this.curSelectPos -= 8;
            }
        }
        else if ((this.m_parent.m_key_push & 0x10000) != 0x0) {
            if (this.m_parent.isPrompt()) {
                return;
            }
            if (this.selectGameWords) {
                this.selectGameWords = false;
                this.dialogX = MainCanvas.SCREEN_WIDTH;
                // The chosen phrase is sent as its index in decimal text. recvGamechat turns
                // strings of four characters or fewer back into an index, so the phrase order must
                // be the same on both ends.
                this.myGameWords = this.selectGameWordsIndex;
                this.m_parent.m_sendcmd.reqGamechat(Integer.toString(this.selectGameWordsIndex));
            }
            else {
                if (this.chessstatus == CHESS_WAITTING) {
                    return;
                }
                switch (this.chessstatus) {
                    case CHESS_BEFORE_SELECT: {
                        // Lifting: the piece leaves chessBytes until the move is committed or
                        // cancelled.
                        if (!this.isCanBeSelectd()) {
                            return;
                        }
                        this.oldSelectPos = this.curSelectPos;
                        this.oldSelectValue = this.chessBytes[this.curSelectPos];
                        this.chessBytes[this.curSelectPos] = 0;
                        this.chessstatus = CHESS_SELECTED;
                        this.addBulu();
                        this.bufRedraw = true;
                        break;
                    }
                    case CHESS_SELECTED: {
                        // For a confirm on the origin square, isCanMove has already put the piece
                        // back. Restoring it again here writes the same value.
                        if (!this.isCanMove()) {
                            this.chessBytes[this.oldSelectPos] = this.oldSelectValue;
                            this.curSelectPos = this.oldSelectPos;
                            this.chessstatus = CHESS_BEFORE_SELECT;
                            this.bufRedraw = true;
                            return;
                        }
                        // The check tests run on a copy with the move applied, so chessBytes stays
                        // untouched if the move is refused.
                        final byte[] board = new byte[this.chessBytes.length];
                        System.arraycopy(this.chessBytes, 0, board, 0, this.chessBytes.length);
                        board[this.curSelectPos] = this.oldSelectValue;
                        // If the local general is attacked after the move, only banner 103 is
                        // raised; the move still goes ahead.
                        if (this.isToWin(board, true)) {
                            this.myGameWords = 103;
                            this.dialogX = MainCanvas.SCREEN_WIDTH;
                        }
                        // A move that gives check has its checking piece pushed into toWinValue
                        // inside isToWin. The fourth check in a row by the same piece code is
                        // refused with banner 102, and the lift is undone.
                        if (this.isToWin(board, false)) {
                            if (this.isLoopKill()) {
                                this.chessBytes[this.oldSelectPos] = this.oldSelectValue;
                                this.curSelectPos = this.oldSelectPos;
                                this.chessstatus = CHESS_BEFORE_SELECT;
                                this.myGameWords = 102;
                                this.dialogX = MainCanvas.SCREEN_WIDTH;
                                this.bufRedraw = true;
                                return;
                            }
                        }
                        else {
                            this.addOK2WinArray();
                        }
                        // Commit: reset the per-move timer, clear the opponent-move outline and
                        // hand the turn over before placing the piece.
                        this.totalSec = 0L;
                        this.p2OldPos = this.p2CurPos = -1;
                        this.chessstatus = CHESS_WAITTING;
                        // The captured code is read before it is overwritten, so taking a general
                        // (7 or 17) can claim the win right after the move is sent.
                        final byte captured = this.chessBytes[this.curSelectPos];
                        this.chessBytes[this.curSelectPos] = this.oldSelectValue;
                        // Adds the part-second since the last tick, so the used time sent with the
                        // move is exact to the millisecond.
                        this.chessStartTime += Share.getTime() - this.checkGameTime;
                        this.checkGameTime = Share.getTime();
                        this.bufRedraw = true;
                        this.reqPlayerMove(this.oldSelectPos, this.curSelectPos, (int)this.chessStartTime);
                        if (captured == 7 || captured == 17) {
                            this.reqGameWin();
                            break;
                        }
                        break;
                    }
                }
            }
        }
        if (this.chessstatus == CHESS_WAITTING) {}
    }
    
    /**
     * Escape confirmation. Bit 0x40000 resumes play. Confirm leaves only when m_promptsel is 1,
     * sending reqEscapegame before returning to the room; with 0 it resumes.
     */
    private void control_on_game_pause() {
        if ((this.m_parent.m_key_push & 0x40000) != 0x0) {
            this.m_status = CHESS_GAME;
        }
        else if (((this.m_parent.m_key_push & 0x20000) != 0x0) ? true : ((this.m_parent.m_key_push & 0x10000) != 0x0)) {
            if (this.m_promptsel == 1) {
                this.m_parent.m_sendcmd.reqEscapegame();
                this.m_parent.returnGameroom();
            }
            else {
                this.m_status = CHESS_GAME;
            }
        }
        else if ((this.m_parent.m_key_push & 0x2000) != 0x0) {
            this.m_promptsel = (byte)(1 - this.m_promptsel);
        }
        else if ((this.m_parent.m_key_push & 0x4000) != 0x0) {
            this.m_promptsel = (byte)(1 - this.m_promptsel);
        }
    }
    
    /**
     * Result screen after an agreed draw. With a canvas it paints. With a null canvas it hit-tests
     * the parent's two options: 1 continues (and sets m_firstgame), 2 leaves the table.
     */
    private void drawAgreeNextGame(final Canvas canvas, final int x, final int y, final boolean pressed) {
        if (canvas != null) {
            this.drawDialog(canvas, 40, 80, MainCanvas.SCREEN_WIDTH - 80, MainCanvas.SCREEN_HEIGHT - 160);
            if (this.imgHeqi == null) {
                this.imgHeqi = Share.loadImg("/chess/heqi.png");
            }
            // Centres imgHeqi. Subtraction binds tighter than >>, so the x value is (SCREEN_WIDTH
            // - width) >> 1.
            Share.drawImage(canvas, this.imgHeqi, MainCanvas.SCREEN_WIDTH - this.imgHeqi.getWidth() >> 1, MainCanvas.SCREEN_HEIGHT - this.imgHeqi.getHeight() >> 1, 0);
            if (this.m_parent.isPrompt()) {
                this.m_parent.drawGameprompt(canvas, MainCanvas.SCREEN_HEIGHT - 60, 0, 0, false);
            }
            else {
                this.m_parent.drawOverOption(canvas, 0, 0, false);
            }
        }
        else {
            final int option = this.m_parent.drawOverOption(canvas, x, y, pressed);
            if (option == 1) {
                this.gameSomeSoftKeyLeft();
                this.m_parent.m_firstgame = true;
            }
            else if (option == 2) {
                this.gameSomeSoftKeyRight();
            }
        }
    }
    
    /**
     * Dialog for an incoming draw offer, 100 pixels high and centred vertically. drawButtonRect
     * runs in both modes, so with a null canvas a true result answers the offer.
     */
    private void drawAskDrawGame(final Canvas canvas, final int x, final int y, final boolean pressed) {
        final int top = MainCanvas.SCREEN_HEIGHT / 2 - 50;
        final int width = MainCanvas.SCREEN_WIDTH - 40;
        if (canvas != null) {
            this.drawDialog(canvas, 20, top, width, 100);
            Share.setColor(canvas, 0);
            Share.drawString(canvas, "对手提出议和", 30, top + 10, 0);
        }
        if (Share.drawButtonRect(canvas, "议和", -1, 20, top + 100, x, y, pressed)) {
            this.reqDrawGameAck(true);
            this.m_status = CHESS_DRAW;
            this.m_parent.m_overtime = Share.getTime();
            this.m_parent.m_showfrom = 0;
            this.m_parent.m_bGaming = false;
        }
        // The refusal button is placed four font widths in from the dialog's right edge.
        if (Share.drawButtonRect(canvas, "不议和", -1, 20 + width - Share.FONTW * 4, top + 100, x, y, pressed)) {
            this.reqDrawGameAck(false);
            this.m_status = CHESS_GAME;
        }
    }
    
    /**
     * Cuts one cell from the chessPic sprite sheet. Codes 11-17 use the top row and codes 1-7 the
     * row below. The units digit picks the column: 7→0, 5→1, 4→2, 1→3, 2→4, 3→5, 6→6. Example:
     * code 13 at 48-pixel cells reads from (240, 0). Code 0 and any other value draw nothing,
     * which is how empty squares are skipped.
     */
    private void drawChess(final Canvas canvas, final int piece, final int x, final int y) {
        switch (piece) {
            case 1: {
                MainCanvas.drawImage(canvas, this.chessPic, this.chesswidth * 3, this.chessH, this.chesswidth, this.chessH, x, y);
                break;
            }
            case 2: {
                MainCanvas.drawImage(canvas, this.chessPic, this.chesswidth * 4, this.chessH, this.chesswidth, this.chessH, x, y);
                break;
            }
            case 3: {
                MainCanvas.drawImage(canvas, this.chessPic, this.chesswidth * 5, this.chessH, this.chesswidth, this.chessH, x, y);
                break;
            }
            case 4: {
                MainCanvas.drawImage(canvas, this.chessPic, this.chesswidth * 2, this.chessH, this.chesswidth, this.chessH, x, y);
                break;
            }
            case 5: {
                MainCanvas.drawImage(canvas, this.chessPic, this.chesswidth, this.chessH, this.chesswidth, this.chessH, x, y);
                break;
            }
            case 6: {
                MainCanvas.drawImage(canvas, this.chessPic, this.chesswidth * 6, this.chessH, this.chesswidth, this.chessH, x, y);
                break;
            }
            case 7: {
                MainCanvas.drawImage(canvas, this.chessPic, 0, this.chessH, this.chesswidth, this.chessH, x, y);
                break;
            }
            case 11: {
                MainCanvas.drawImage(canvas, this.chessPic, this.chesswidth * 3, 0, this.chesswidth, this.chessH, x, y);
                break;
            }
            case 12: {
                MainCanvas.drawImage(canvas, this.chessPic, this.chesswidth * 4, 0, this.chesswidth, this.chessH, x, y);
                break;
            }
            case 13: {
                MainCanvas.drawImage(canvas, this.chessPic, this.chesswidth * 5, 0, this.chesswidth, this.chessH, x, y);
                break;
            }
            case 14: {
                MainCanvas.drawImage(canvas, this.chessPic, this.chesswidth * 2, 0, this.chesswidth, this.chessH, x, y);
                break;
            }
            case 15: {
                MainCanvas.drawImage(canvas, this.chessPic, this.chesswidth, 0, this.chesswidth, this.chessH, x, y);
                break;
            }
            case 16: {
                MainCanvas.drawImage(canvas, this.chessPic, this.chesswidth * 6, 0, this.chesswidth, this.chessH, x, y);
                break;
            }
            case 17: {
                MainCanvas.drawImage(canvas, this.chessPic, 0, 0, this.chesswidth, this.chessH, x, y);
                break;
            }
        }
    }
    
    /**
     * Draws the menu anchored to the screen bottom. The seated frame is six rows of FONTH + 2 plus
     * 6 pixels, sized to its widest label. The first two labels change with chessstatus to match
     * what contrl_on_chess_menu does, and the red box moves one row height per step of menuSelect.
     */
    private void drawChessMenu(final Canvas canvas) {
        if (!this.beGameLooker) {
            this.m_parent.drawMenuframe(canvas, 0, MainCanvas.SCREEN_HEIGHT - 6 * (Share.FONTH + 2) - 6, MainCanvas.m_font.stringWidth("加对方为好友") + 26, 6 * (Share.FONTH + 2) + 6);
            Share.setColor(canvas, 0);
            final String[] items = { this.chessstatus == CHESS_WAITTING ? "快捷短语" : "求和", this.chessstatus == CHESS_WAITTING ? "聊天" : "认输", "对方信息", "加对方为好友", "本桌玩家", "关闭" };
            for (int i = 0; i < items.length; ++i) {
                Share.drawString(canvas, items[i], 14, MainCanvas.SCREEN_HEIGHT - 6 * (Share.FONTH + 2) - 2 + i * (Share.FONTH + 2), 20);
            }
        }
        else {
            this.m_parent.drawMenuframe(canvas, 0, MainCanvas.SCREEN_HEIGHT - 80, 100, 80);
            Share.setColor(canvas, 0);
            final String[] items = { "本桌玩家", "关闭", "退出观战" };
            for (int i = 0; i < items.length; ++i) {
                Share.drawString(canvas, items[i], 14, MainCanvas.SCREEN_HEIGHT - 78 + i * (Share.FONTH + 2), 20);
            }
        }
        Share.setColor(canvas, 255, 0, 0);
        if (!this.beGameLooker) {
            Share.drawRect(canvas, 12, MainCanvas.SCREEN_HEIGHT - 6 * (Share.FONTH + 2) - 3 + this.menuSelect * (Share.FONTH + 2), MainCanvas.m_font.stringWidth("加对方为好友") + 2, Share.FONTH + 2);
        }
        else {
            Share.drawRect(canvas, 12, MainCanvas.SCREEN_HEIGHT - 79 + this.menuSelect * (Share.FONTH + 2), MainCanvas.m_font.stringWidth("本桌玩家") + 2, Share.FONTH + 2);
        }
    }
    
    /**
     * Translucent white rounded box at alpha 190. The drawn width is 16 pixels narrower than the
     * width passed in.
     */
    private void drawDialog(final Canvas canvas, final int x, final int y, final int width, final int height) {
        Share.setColor(canvas, 255, 255, 255);
        Share.fillRoundRectAlpha(canvas, x, y, width - 16, height, 190, 10.0f, 10.0f);
    }
    
    /**
     * Win or loss screen. With a canvas it paints the parent's effect until m_showwinlost is
     * cleared, then a panel with the coin result. With a null canvas it hit-tests either the open
     * prompt or the two continue/leave options. A non-zero prompt button closes the prompt and
     * stops gaming; -2 also leaves the table.
     */
    private void drawGameOver(final Canvas canvas, final int x, final int y, final boolean pressed) {
        if (canvas != null) {
            if (this.m_parent.m_showwinlost) {
                this.m_parent.drawOverEffect(canvas, this.m_status == CHESS_WIN);
            }
            else {
                this.drawDialog(canvas, 50, 80, MainCanvas.SCREEN_WIDTH - 100, MainCanvas.SCREEN_HEIGHT - 160);
                this.m_parent.drawOverNoE(canvas, this.m_status == CHESS_WIN, false);
                Share.setColor(canvas, 0);
                Share.drawString(canvas, "金币:" + this.chess_cash, MainCanvas.SCREEN_WIDTH / 2 - 50, MainCanvas.SCREEN_HEIGHT / 2, 0);
                if (this.m_parent.isPrompt()) {
                    this.m_parent.drawGameprompt(canvas, MainCanvas.SCREEN_HEIGHT - MainCanvas.HEAD_WIDTH * 2, 0, 0, false);
                }
                else {
                    this.m_parent.drawOverOption(canvas, 0, 0, false);
                }
            }
        }
        else if (this.m_parent.isPrompt()) {
            final int button = this.m_parent.drawGameprompt(canvas, MainCanvas.SCREEN_HEIGHT - 60, x, y, pressed);
            if (button != 0) {
                this.m_parent.m_bPrompt = false;
                this.m_parent.m_iPrompt = 0;
                this.m_parent.m_bGaming = false;
                this.m_parent.m_overtime = Share.getTime();
                if (button == -2) {
                    this.gameSomeSoftKeyRight();
                }
            }
        }
        else {
            final int option = this.m_parent.drawOverOption(canvas, x, y, pressed);
            if (option == 1) {
                this.gameSomeSoftKeyLeft();
                this.m_parent.m_firstgame = true;
            }
            else if (option == 2) {
                this.gameSomeSoftKeyRight();
            }
        }
    }
    
    /**
     * Main play screen, in two modes. With a canvas it paints the board, lifted piece, hints,
     * clocks, phrase list, notices and the sliding banner. With a null canvas it treats (x, y,
     * pressed) as a touch and performs the same lift, move and icon actions as the keys. The block
     * after the mode split runs in both modes, so its drawing is guarded by canvas != null and its
     * hit tests by !pressed.
     */
    private void drawGameRun(final Canvas canvas, final int x, final int y, final boolean pressed) {
        if (canvas != null) {
            this.drawStaticGameRun(canvas);
            if (this.chessstatus == CHESS_SELECTED) {
                // The lifted piece follows the cursor; subtracting half a cell centres the sprite
                // on the intersection.
                this.drawChess(canvas, this.oldSelectValue, Xiangqi.CHESS_DRAWX + this.curSelectPos % 9 * Xiangqi.CHESS_SIZEX - Xiangqi.CHESS_SIZEX / 2, Xiangqi.CHESS_DRAWY + this.curSelectPos / 9 * Xiangqi.CHESS_SIZEY - Xiangqi.CHESS_SIZEY / 2);
                final int frameWidth = this.imgSk.getWidth() / 2;
                // skShanshuo runs 1..5 then 0, so its parity alternates the two marker frames on
                // every painted frame.
                if (++this.skShanshuo > 5) {
                    this.skShanshuo = 0;
                }
                Share.drawImage(canvas, this.imgSk, frameWidth * (this.skShanshuo % 2), 0, frameWidth, this.imgSk.getHeight(), Xiangqi.CHESS_DRAWX + this.curSelectPos % 9 * Xiangqi.CHESS_SIZEX - frameWidth / 2 - 4, Xiangqi.CHESS_DRAWY + this.curSelectPos / 9 * Xiangqi.CHESS_SIZEY - frameWidth / 2 + 1);
                // Each reachable square gets a box rectBU_WH pixels wide, centred on its
                // intersection.
                for (int i = 0; i < this.arrBulu.length; ++i) {
                    if (this.arrBulu[i] > 0) {
                        Share.setColor(canvas, -1);
                        Share.fillRectAlpha(canvas, Xiangqi.CHESS_DRAWX + i % 9 * Xiangqi.CHESS_SIZEX - this.rectBU_WH / 2, Xiangqi.CHESS_DRAWY + i / 9 * Xiangqi.CHESS_SIZEY - this.rectBU_WH / 2, this.rectBU_WH, this.rectBU_WH, 190);
                        Share.setColor(canvas, 0);
                        Share.drawRect(canvas, Xiangqi.CHESS_DRAWX + i % 9 * Xiangqi.CHESS_SIZEX - this.rectBU_WH / 2, Xiangqi.CHESS_DRAWY + i / 9 * Xiangqi.CHESS_SIZEY - this.rectBU_WH / 2, this.rectBU_WH, this.rectBU_WH);
                    }
                }
                this.drawTime(canvas, true);
            }
            else if (this.chessstatus == CHESS_WAITTING) {
                this.drawTime(canvas, false);
                if (this.beGameLooker) {}
            }
            else if (this.chessstatus == CHESS_BEFORE_SELECT) {
                this.drawTime(canvas, true);
            }
            // The phrase list leaves room for all phrases plus two rows above the bottom margin,
            // and the blue box follows selectGameWordsIndex.
            if (this.selectGameWords) {
                this.m_parent.drawMenuframe(canvas, 20, MainCanvas.SCREEN_HEIGHT - (Xiangqi.CHESS_GAME_WORDS.length + 2) * Share.FONTH - 30, MainCanvas.SCREEN_WIDTH - 40, (Xiangqi.CHESS_GAME_WORDS.length + 2) * Share.FONTH);
                Share.setColor(canvas, 0);
                for (int k = 0; k < Xiangqi.CHESS_GAME_WORDS.length; ++k) {
                    Share.drawString(canvas, Xiangqi.CHESS_GAME_WORDS[k], 30, MainCanvas.SCREEN_HEIGHT - (Xiangqi.CHESS_GAME_WORDS.length + 2) * Share.FONTH + Share.FONTH + Share.FONTH * k - 30, 20);
                }
                Share.setColor(canvas, 0, 0, 255);
                Share.drawRect(canvas, 28, MainCanvas.SCREEN_HEIGHT - (Xiangqi.CHESS_GAME_WORDS.length + 2) * Share.FONTH + Share.FONTH + this.selectGameWordsIndex * Share.FONTH - 1 - 30, MainCanvas.SCREEN_WIDTH - 40 - 20, Share.FONTH);
            }
            // Notices stay up for 3000 ms from showTime. towinPic holds the check image in its top
            // 42 pixels and the capture image in the next 42. When the time is up, both flags are
            // cleared.
            if (this.showKillFlag) {
                if (Share.getTime() - this.showTime < 3000L) {
                    MainCanvas.drawImage(canvas, this.towinPic, 0, 0, 74, 42, MainCanvas.SCREEN_WIDTH - 42 >> 1, this._headY + MainCanvas.HEAD_WIDTH);
                }
                else {
                    this.showKillFlag = false;
                    this.showDeadFlag = false;
                }
            }
            else if (this.showDeadFlag) {
                if (Share.getTime() - this.showTime < 3000L) {
                    MainCanvas.drawImage(canvas, this.towinPic, 0, 42, 74, 42, MainCanvas.SCREEN_WIDTH - 42 >> 1, this._headY + MainCanvas.HEAD_WIDTH);
                }
                else {
                    this.showKillFlag = false;
                    this.showDeadFlag = false;
                }
            }
            // Banner slide, 4 pixels per frame. Once dialogX is -100 or less, both phrase indexes
            // return to -1, so only a newly assigned code shows on the next slide.
            if (this.dialogX > -100) {
                this.dialogX -= 4;
                if (this.myGameWords == 101) {
                    this.drawDialog(canvas, this.dialogX, MainCanvas.SCREEN_HEIGHT - 30, MainCanvas.SCREEN_WIDTH, 30);
                    Share.setColor(canvas, 0);
                    if (this.p1UsedMin > 0) {
                        Share.drawString(canvas, "抓紧时间落子哦", this.dialogX + 12, MainCanvas.SCREEN_HEIGHT - Share.FONTH, 20);
                    }
                    else {
                        Share.drawString(canvas, "抓紧时间落子哦", this.dialogX + 12, MainCanvas.SCREEN_HEIGHT - Share.FONTH, 20);
                    }
                }
                if (this.myGameWords == 102) {
                    this.drawDialog(canvas, this.dialogX, MainCanvas.SCREEN_HEIGHT - 30, MainCanvas.SCREEN_WIDTH, 30);
                    Share.setColor(canvas, 0);
                    Share.drawString(canvas, "你不能一直将军", this.dialogX + 12, MainCanvas.SCREEN_HEIGHT - Share.FONTH, 20);
                }
                if (this.myGameWords == 108) {
                    this.drawDialog(canvas, this.dialogX, MainCanvas.SCREEN_HEIGHT - 30, MainCanvas.SCREEN_WIDTH, 30);
                    Share.setColor(canvas, 0);
                    Share.drawString(canvas, "议和次数已经满", this.dialogX + 12, MainCanvas.SCREEN_HEIGHT - Share.FONTH, 20);
                }
                // Quick phrases are drawn for both sides: the local one at the bottom and the
                // opponent's at the top, prefixed with their nickname.
                if (this.myGameWords >= 0 && this.myGameWords < Xiangqi.CHESS_GAME_WORDS.length) {
                    this.m_parent.drawMenuframe(canvas, this.dialogX, MainCanvas.SCREEN_HEIGHT - 30, MainCanvas.SCREEN_WIDTH, 30);
                    Share.setColor(canvas, 0);
                    Share.drawString(canvas, "我:" + Xiangqi.CHESS_GAME_WORDS[this.myGameWords], this.dialogX + 12, MainCanvas.SCREEN_HEIGHT - Share.FONTH * 2, 20);
                }
                if (this.enemyGameWords >= 0 && this.enemyGameWords < Xiangqi.CHESS_GAME_WORDS.length && this.m_parent.m_player[0] != null) {
                    this.m_parent.drawMenuframe(canvas, this.dialogX, 0, MainCanvas.SCREEN_WIDTH, 30);
                    Share.setColor(canvas, 0);
                    Share.drawString(canvas, String.valueOf(this.m_parent.m_player[0].m_nick) + "说:" + Xiangqi.CHESS_GAME_WORDS[this.enemyGameWords], this.dialogX + 12, 8, 20);
                }
            }
            else {
                this.enemyGameWords = -1;
                this.myGameWords = -1;
            }
            Share.drawGameIcon(canvas, this._gameIconoxf, this._gameIconoyf, this._gameIconoxf + Share.ICON_GAME_WH, this._gameIconoyf, this._gameIconoxf + Share.ICON_GAME_WH * 2, this._gameIconoyf, x, y, pressed);
            // bShowYihe 1 shows the offer-sent dialog and 2 the opponent's refusal. A touch clears
            // either one further below.
            if (this.bShowYihe == 1) {
                this.drawWaitDrawGame(canvas);
            }
            else if (this.bShowYihe == 2) {
                this.drawRefuseDrawGame(canvas);
            }
        }
        else {
            // Top icons: 2 opens the options dialog and 3 the escape prompt. Any icon hit ends the
            // touch here, so it never reaches the board.
            final int icon = Share.drawGameIcon(canvas, this._gameIconoxf, this._gameIconoyf, this._gameIconoxf + Share.ICON_GAME_WH, this._gameIconoyf, this._gameIconoxf + Share.ICON_GAME_WH * 2, this._gameIconoyf, x, y, pressed);
            if (icon == 2) {
                new Dialog_GameOption(this.m_parent.m_main, this.m_parent).show();
            }
            else if (icon == 3) {
                this.m_status = CHESS_PAUSE;
            }
            if (icon != 0) {
                return;
            }
            // Board taps act on release only; the press event is ignored here.
            if (!pressed) {
                // Converts the touch to a grid cell, measuring from the corner half a cell above
                // and left of square 0. With the default layout, x = 240 gives (240 - (39 - 25)) /
                // 50 = 4.
                final int col = (x - (Xiangqi.CHESS_DRAWX - Xiangqi.CHESS_SIZEX / 2)) / Xiangqi.CHESS_SIZEX;
                final int row = (y - (Xiangqi.CHESS_DRAWY - Xiangqi.CHESS_SIZEY / 2)) / Xiangqi.CHESS_SIZEY;
                if (col >= 0 && col < 9 && row >= 0 && row < 10) {
                    this.curSelectPos = row * 9 + col;
                    // The first tap lifts one of the local pieces, exactly as the confirm key
                    // does.
                    if (this.chessstatus == CHESS_BEFORE_SELECT) {
                        if (this.isCanBeSelectd()) {
                            this.oldSelectPos = this.curSelectPos;
                            this.oldSelectValue = this.chessBytes[this.curSelectPos];
                            this.chessBytes[this.curSelectPos] = 0;
                            this.chessstatus = CHESS_SELECTED;
                            this.addBulu();
                            this.bufRedraw = true;
                        }
                    }
                    else if (this.chessstatus == CHESS_SELECTED) {
                        // A tap on a square the lifted piece cannot reach: if it holds another own
                        // piece, the first piece is put back and the new one lifted; otherwise the
                        // cursor jumps back to the lifted piece.
                        if (!this.isCanMove()) {
                            if (this.isCanBeSelectd()) {
                                this.chessBytes[this.oldSelectPos] = this.oldSelectValue;
                                this.oldSelectPos = this.curSelectPos;
                                this.oldSelectValue = this.chessBytes[this.curSelectPos];
                                this.chessBytes[this.curSelectPos] = 0;
                                this.chessstatus = CHESS_SELECTED;
                                this.addBulu();
                                this.bufRedraw = true;
                            }
                            else {
                                this.curSelectPos = this.oldSelectPos;
                            }
                        }
                        else {
                            // Same commit sequence as the confirm key in contrl_on_game_run. Here
                            // duifangTime is also set, so the opponent's countdown starts at the
                            // move.
                            final byte[] board = new byte[this.chessBytes.length];
                            System.arraycopy(this.chessBytes, 0, board, 0, this.chessBytes.length);
                            board[this.curSelectPos] = this.oldSelectValue;
                            if (this.isToWin(board, true)) {
                                this.myGameWords = 103;
                                this.dialogX = MainCanvas.SCREEN_WIDTH;
                            }
                            if (this.isToWin(board, false)) {
                                if (this.isLoopKill()) {
                                    this.chessBytes[this.oldSelectPos] = this.oldSelectValue;
                                    this.curSelectPos = this.oldSelectPos;
                                    this.chessstatus = CHESS_BEFORE_SELECT;
                                    this.myGameWords = 102;
                                    this.dialogX = MainCanvas.SCREEN_WIDTH;
                                    this.bufRedraw = true;
                                    return;
                                }
                            }
                            else {
                                this.addOK2WinArray();
                            }
                            this.totalSec = 0L;
                            this.p2OldPos = this.p2CurPos = -1;
                            this.chessstatus = CHESS_WAITTING;
                            this.duifangTime = Share.getTime();
                            final byte captured = this.chessBytes[this.curSelectPos];
                            this.chessBytes[this.curSelectPos] = this.oldSelectValue;
                            this.chessStartTime += Share.getTime() - this.checkGameTime;
                            this.checkGameTime = Share.getTime();
                            this.bufRedraw = true;
                            this.reqPlayerMove(this.oldSelectPos, this.curSelectPos, (int)this.chessStartTime);
                            if (captured == 7 || captured == 17) {
                                this.reqGameWin();
                            }
                        }
                    }
                }
            }
        }
        // In touch mode, any tap while a draw notice is shown only dismisses that notice.
        if (canvas == null && this.bShowYihe > 0) {
            this.bShowYihe = 0;
        }
        else {
            // While the opponent's details are open, a true result from drawPlayerJianjie closes
            // them and ends the touch. A released tap on the opponent's head opens them.
            if (this.bShowPlayerXiangxi && this.m_parent.m_player[0] != null && Share.drawPlayerJianjie(canvas, 3, this.m_parent.m_player[0], this._headX, this._headY, x, y, pressed)) {
                this.bShowPlayerXiangxi = false;
                return;
            }
            if (canvas == null && !pressed && Share.isInRect(x, y, 1, 1, this._headX, this._headY, MainCanvas.HEAD_WIDTH, MainCanvas.HEAD_WIDTH)) {
                this.bShowPlayerXiangxi = true;
                return;
            }
            // imgQiuhe holds two buttons side by side in the bottom-right corner. The left half
            // offers a draw and is active only while askForTimes is below 4; the right half
            // resigns.
            if (this.imgQiuhe == null) {
                this.imgQiuhe = Share.loadImg("/chess/qiuhe.png");
            }
            if (this.askForTimes < 4) {
                if (canvas != null) {
                    Share.drawImage(canvas, this.imgQiuhe, 0, 0, this.imgQiuhe.getWidth() / 2, this.imgQiuhe.getHeight(), MainCanvas.SCREEN_WIDTH - this.imgQiuhe.getWidth(), MainCanvas.SCREEN_HEIGHT - this.imgQiuhe.getHeight());
                }
                if (!pressed && Share.isInRect(x, y, 1, 1, MainCanvas.SCREEN_WIDTH - this.imgQiuhe.getWidth(), MainCanvas.SCREEN_HEIGHT - this.imgQiuhe.getHeight(), this.imgQiuhe.getWidth() / 2, this.imgQiuhe.getHeight())) {
                    this.reqDrawGame();
                    this.bShowYihe = 1;
                    ++this.askForTimes;
                }
            }
            if (canvas != null) {
                Share.drawImage(canvas, this.imgQiuhe, this.imgQiuhe.getWidth() / 2, 0, this.imgQiuhe.getWidth() / 2, this.imgQiuhe.getHeight(), MainCanvas.SCREEN_WIDTH - this.imgQiuhe.getWidth() / 2, MainCanvas.SCREEN_HEIGHT - this.imgQiuhe.getHeight());
                if (this.m_parent.m_sendmsg != null) {
                    Share.setColor(canvas, 0);
                    this.m_parent.scrollRight(canvas, MainCanvas.SCREEN_HEIGHT - Share.FONTH * 2);
                }
                if (this.m_parent.m_recvmsg != null) {
                    Share.setColor(canvas, 0);
                    this.m_parent.scrollLeft(canvas, 50);
                }
            }
            // Releasing on the right half resigns with reqGameLost.
            if (!pressed && Share.isInRect(x, y, 1, 1, MainCanvas.SCREEN_WIDTH - this.imgQiuhe.getWidth() / 2, MainCanvas.SCREEN_HEIGHT - this.imgQiuhe.getHeight(), this.imgQiuhe.getWidth() / 2, this.imgQiuhe.getHeight())) {
                this.reqGameLost();
                this.m_status = CHESS_GAME;
            }
        }
    }
    
    /**
     * Shown when watching ends: the last board lies under a red-bordered white panel.
     * handleLookOver returns to the room on any confirm or back key.
     */
    private void drawLookOver(final Canvas canvas) {
        this.drawGameRun(canvas, 0, 0, false);
        Share.setColor(canvas, 255, 0, 0);
        Share.drawRect(canvas, 40, 50, MainCanvas.SCREEN_WIDTH - 80, MainCanvas.SCREEN_HEIGHT - 100);
        Share.setColor(canvas, 255, 255, 255);
        Share.fillRect(canvas, 41, 51, MainCanvas.SCREEN_WIDTH - 80 - 2, MainCanvas.SCREEN_HEIGHT - 100 - 2);
        Share.setColor(canvas, 0);
        Share.drawString(canvas, "观战结束", 70, 95, 20);
    }
    
    /**
     * Escape confirmation panel with a fixed 120-coin warning. In touch mode, option 1 resumes and
     * option 2 sends reqEscapegame and returns to the room.
     */
    private void drawPauseMenu(final Canvas canvas, final int x, final int y, final boolean pressed) {
        if (canvas != null) {
            this.m_parent.drawBillframe(canvas, 80, 200, MainCanvas.SCREEN_WIDTH - 160, MainCanvas.SCREEN_HEIGHT - 400);
            Share.setColor(canvas, 0);
            // Centres the text by assuming every character is FONTW wide: (SCREEN_WIDTH - length *
            // FONTW) >> 1.
            Share.drawString(canvas, "逃跑将会扣除:", MainCanvas.SCREEN_WIDTH - "逃跑将会扣除:".length() * Share.FONTW >> 1, MainCanvas.SCREEN_HEIGHT / 2, 0);
            Share.drawString(canvas, "120金币", MainCanvas.SCREEN_WIDTH - "120金币".length() * Share.FONTW >> 1, MainCanvas.SCREEN_HEIGHT / 2 + Share.FONTH * 2, 0);
            this.m_parent.drawOverOption(canvas, x, y, pressed);
        }
        else {
            final int option = this.m_parent.drawOverOption(canvas, x, y, pressed);
            if (option == 1) {
                this.m_status = CHESS_GAME;
            }
            else if (option == 2) {
                this.m_parent.m_sendcmd.reqEscapegame();
                this.m_parent.returnGameroom();
            }
        }
    }
    
    /**
     * Refusal notice. It also keeps the local move countdown visible, since it covers the clock
     * area.
     */
    private void drawRefuseDrawGame(final Canvas canvas) {
        this.drawDialog(canvas, 20, MainCanvas.SCREEN_HEIGHT / 2 - 50, MainCanvas.SCREEN_WIDTH - 40, 100);
        Share.setColor(canvas, 0);
        Share.drawString(canvas, "对手拒绝议和", 30, MainCanvas.SCREEN_HEIGHT / 2 - 10, 20);
        this.drawTime(canvas, true);
    }
    
    /**
     * Paints every square through drawChess (empty squares draw nothing), then outlines the
     * opponent's last move.
     */
    private void drawStaticGameRun(final Canvas canvas) {
        for (int i = 0; i < this.chessBytes.length; ++i) {
            this.drawChess(canvas, this.chessBytes[i], Xiangqi.CHESS_DRAWX + i % 9 * Xiangqi.CHESS_SIZEX - Xiangqi.CHESS_SIZEX / 2, Xiangqi.CHESS_DRAWY + i / 9 * Xiangqi.CHESS_SIZEY - Xiangqi.CHESS_SIZEY / 2);
        }
        // The p2 positions are in the opponent's orientation, so 89 - pos maps them onto this
        // board. -1 means there is no outline.
        if (this.p2CurPos > 0) {
            Share.setColor(canvas, 255, 255, 255);
            Share.drawRect(canvas, Xiangqi.CHESS_DRAWX + (89 - this.p2OldPos) % 9 * Xiangqi.CHESS_SIZEX - Xiangqi.CHESS_SIZEX / 2, Xiangqi.CHESS_DRAWY + (89 - this.p2OldPos) / 9 * Xiangqi.CHESS_SIZEY - Xiangqi.CHESS_SIZEY / 2, Xiangqi.CHESS_SIZEX, Xiangqi.CHESS_SIZEY);
            Share.drawRect(canvas, Xiangqi.CHESS_DRAWX + (89 - this.p2CurPos) % 9 * Xiangqi.CHESS_SIZEX - Xiangqi.CHESS_SIZEX / 2, Xiangqi.CHESS_DRAWY + (89 - this.p2CurPos) / 9 * Xiangqi.CHESS_SIZEY - Xiangqi.CHESS_SIZEY / 2, Xiangqi.CHESS_SIZEX, Xiangqi.CHESS_SIZEY);
        }
        this.bufRedraw = false;
    }
    
    /**
     * Shows the seconds left of the 120-second move limit. For the local turn this comes from
     * totalSec; for the opponent, from the time elapsed since duifangTime. Example: totalSec 45000
     * shows (120000 - 45000) / 1000 = 75.
     */
    private void drawTime(final Canvas canvas, final boolean mine) {
        if (mine) {
            this.drawNaozhong(canvas, (int)(120000L - this.totalSec) / 1000, this._headMyX + MainCanvas.HEAD_WIDTH + 10, this._headMyY);
        }
        else {
            this.drawNaozhong(canvas, (int)(120000L - (Share.getTime() - this.duifangTime)) / 1000, this._headX + MainCanvas.HEAD_WIDTH + 10, this._headY);
        }
    }
    
    private void drawWaitDrawGame(final Canvas canvas) {
        this.drawDialog(canvas, 20, MainCanvas.SCREEN_HEIGHT / 2 - 50, MainCanvas.SCREEN_WIDTH - 40, 100);
        Share.setColor(canvas, 0);
        Share.drawString(canvas, "已发送议和请求 ", 30, MainCanvas.SCREEN_HEIGHT / 2 - 10, 20);
    }
    
    /**
     * Maps a level index 0-12 to its title; any other index gets the fallback title.
     */
    public static String getLevelNames(final int level) {
        if (level >= 0 && level < Xiangqi.levelNames.length) {
            return Xiangqi.levelNames[level];
        }
        return "未知";
    }
    
    /**
     * Keys on the draw, win and loss screens. Left or right first dismiss the win/loss effect,
     * then toggle m_promptsel. Up scrolls m_showfrom back by two only while it is above 0, and
     * down forward by two only while neither effect nor m_showover is active. 0x40000 leaves and
     * the confirm bits continue.
     */
    private void handleChessover() {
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
            if (!this.m_parent.m_showwinlost) {
                if (this.m_parent.m_showfrom > 0) {
                    this.m_parent.m_showfrom -= 2;
                }
            }
        }
        else if ((this.m_parent.m_key_push & 0x8000) != 0x0) {
            if (!this.m_parent.m_showwinlost && !this.m_parent.m_showover) {
                this.m_parent.m_showfrom += 2;
            }
        }
        else if ((this.m_parent.m_key_push & 0x40000) != 0x0) {
            this.gameSomeSoftKeyRight();
        }
        else if ((this.m_parent.m_key_push & 0x20000) != 0x0 || (this.m_parent.m_key_push & 0x10000) != 0x0) {
            this.gameSomeSoftKeyLeft();
        }
    }
    
    /**
     * Any confirm or back key returns from the failed-draw screen to play.
     */
    private void handleDrawfail() {
        if ((this.m_parent.m_key_push & 0x20000) != 0x0 || (this.m_parent.m_key_push & 0x10000) != 0x0 || (this.m_parent.m_key_push & 0x40000) != 0x0) {
            this.m_status = CHESS_GAME;
        }
    }
    
    private void handleLookOver() {
        if ((this.m_parent.m_key_push & 0x20000) != 0x0 || (this.m_parent.m_key_push & 0x10000) != 0x0 || (this.m_parent.m_key_push & 0x40000) != 0x0) {
            this.m_parent.returnGameroom();
        }
    }
    
    /**
     * Starts a fresh game. It copies the seat's starting layout and gives the master the first
     * turn; the other seat starts waiting, with the opponent's countdown running. The cursor is
     * parked on 85, where the local general stands, and clocks, draw count, check history and
     * notices are cleared.
     */
    private void initChessGame(final boolean beGameMaster) {
        this.beGameMaster = beGameMaster;
        if (this.beGameMaster) {
            System.arraycopy(Xiangqi.initRedChessBytes, 0, this.chessBytes, 0, 90);
            this.chessstatus = CHESS_BEFORE_SELECT;
        }
        else {
            System.arraycopy(Xiangqi.initBlackChessBytes, 0, this.chessBytes, 0, 90);
            this.chessstatus = CHESS_WAITTING;
            this.duifangTime = Share.getTime();
        }
        this.curSelectPos = 85;
        this.oldSelectPos = 85;
        this.oldSelectValue = 0;
        // Both clocks start at 10:00, matching the 600000 ms game budget used by checkChessTime
        // and the move messages.
        this.p2UsedMin = 10;
        this.p2UsedSec = 0;
        this.p1UsedMin = 10;
        this.p1UsedSec = 0;
        this.askForTimes = 0;
        for (int i = 0; i < this.toWinValue.length; ++i) {
            this.toWinValue[i] = 0;
        }
        this.showKillFlag = false;
        this.showDeadFlag = false;
        this.p2OldPos = (this.p2CurPos = -1);
        this.totalSec = 0L;
        this.chessStartTime = 0L;
        this.checkGameTime = 0L;
        this.isToWin = false;
        this.bufRedraw = true;
        this.selectGameWords = false;
        this.m_status = CHESS_GAME;
    }
    
    /**
     * Loads the piece sheet and notice images once per instance, then calls reset on every call.
     * Every game start therefore hides the banner, clears the watcher flag and the leave message,
     * and sets m_bGaming.
     */
    private void initPics() {
        if (!this.initPics) {
            this.initPics = true;
            this.chessPic = Share.loadImg("/chess/qz.png");
            this.towinPic = Share.loadImg("/chess/chi.png");
        }
        this.reset();
    }
    
    /**
     * A square is selectable only when it holds a local piece: for the master, a code of 10 or
     * more; for the other seat, codes 1-10. An empty square is never selectable.
     */
    private boolean isCanBeSelectd() {
        boolean selectable = this.chessBytes[this.curSelectPos] != 0;
        if (this.beGameMaster && this.chessBytes[this.curSelectPos] < 10) {
            selectable = false;
        }
        if (!this.beGameMaster && this.chessBytes[this.curSelectPos] > 10) {
            selectable = false;
        }
        return selectable;
    }
    
    /**
     * Checks moving the lifted piece from oldSelectPos to curSelectPos with the same piece rules
     * as checkBulu, returning false and starting banner 104 when refused. Confirming on the origin
     * square puts the piece down: the square is restored and chessstatus returns to
     * CHESS_BEFORE_SELECT. A target holding an own piece is refused before any piece rule runs.
     */
    private boolean isCanMove() {
        boolean canMove = false;
        if (this.oldSelectPos == this.curSelectPos) {
            this.chessBytes[this.oldSelectPos] = this.oldSelectValue;
            this.chessstatus = CHESS_BEFORE_SELECT;
            this.bufRedraw = true;
        }
        else if (!this.beGameMaster && this.chessBytes[this.curSelectPos] > 0 && this.chessBytes[this.curSelectPos] < 10) {
            this.myGameWords = 104;
            this.dialogX = MainCanvas.SCREEN_WIDTH;
        }
        else if (this.beGameMaster && this.chessBytes[this.curSelectPos] > 10) {
            this.myGameWords = 104;
            this.dialogX = MainCanvas.SCREEN_WIDTH;
        }
        else {
            switch (this.oldSelectValue) {
                case 1:
                case 11: {
                    if (this.curSelectPos % 9 == this.oldSelectPos % 9) {
                        for (int distance = Math.abs(this.curSelectPos / 9 - this.oldSelectPos / 9), step = (this.oldSelectPos - this.curSelectPos > 0) ? -1 : 1, i = 0; i < distance; ++i) {
                            if (this.chessBytes[this.oldSelectPos + step * i * 9] > 0) {
                                this.myGameWords = 104;
                                this.dialogX = MainCanvas.SCREEN_WIDTH;
                                return canMove;
                            }
                        }
                        canMove = true;
                        break;
                    }
                    if (this.curSelectPos / 9 == this.oldSelectPos / 9) {
                        for (int distance = Math.abs(this.curSelectPos - this.oldSelectPos), step = (this.oldSelectPos - this.curSelectPos > 0) ? -1 : 1, j = 0; j < distance; ++j) {
                            if (this.chessBytes[this.oldSelectPos + step * j] > 0) {
                                this.myGameWords = 104;
                                this.dialogX = MainCanvas.SCREEN_WIDTH;
                                return canMove;
                            }
                        }
                        canMove = true;
                        break;
                    }
                    break;
                }
                case 2:
                case 12: {
                    if (this.oldSelectPos % 9 < 8 && this.curSelectPos - this.oldSelectPos == 19 && this.chessBytes[this.oldSelectPos + 9] == 0) {
                        canMove = true;
                        break;
                    }
                    if (this.oldSelectPos % 9 > 0 && this.curSelectPos - this.oldSelectPos == 17 && this.chessBytes[this.oldSelectPos + 9] == 0) {
                        canMove = true;
                        break;
                    }
                    if (this.oldSelectPos % 9 < 7 && this.curSelectPos - this.oldSelectPos == 11 && this.chessBytes[this.oldSelectPos + 1] == 0) {
                        canMove = true;
                        break;
                    }
                    if (this.oldSelectPos % 9 > 1 && this.curSelectPos - this.oldSelectPos == 7 && this.chessBytes[this.oldSelectPos - 1] == 0) {
                        canMove = true;
                        break;
                    }
                    if (this.oldSelectPos % 9 < 7 && this.curSelectPos - this.oldSelectPos == -7 && this.chessBytes[this.oldSelectPos + 1] == 0) {
                        canMove = true;
                        break;
                    }
                    if (this.oldSelectPos % 9 > 1 && this.curSelectPos - this.oldSelectPos == -11 && this.chessBytes[this.oldSelectPos - 1] == 0) {
                        canMove = true;
                        break;
                    }
                    if (this.oldSelectPos % 9 > 0 && this.curSelectPos - this.oldSelectPos == -19 && this.chessBytes[this.oldSelectPos - 9] == 0) {
                        canMove = true;
                        break;
                    }
                    if (this.oldSelectPos % 9 < 8 && this.curSelectPos - this.oldSelectPos == -17 && this.chessBytes[this.oldSelectPos - 9] == 0) {
                        canMove = true;
                        break;
                    }
                    break;
                }
                case 3:
                case 13: {
                    if (this.curSelectPos % 9 == this.oldSelectPos % 9) {
                        int pieces = 0;
                        // The count starts at k = 0, the origin, which is empty while the piece is
                        // lifted. Example: origin 64 to target 10 in column 1 scans 64, 55, 46,
                        // 37, 28 and 19.
                        for (int distance = Math.abs(this.curSelectPos / 9 - this.oldSelectPos / 9), step = (this.oldSelectPos - this.curSelectPos > 0) ? -1 : 1, k = 0; k < distance; ++k) {
                            if (this.chessBytes[this.oldSelectPos + step * k * 9] > 0) {
                                ++pieces;
                            }
                        }
                        if (pieces == 1) {
                            if (this.chessBytes[this.curSelectPos] == 0) {
                                this.myGameWords = 104;
                                this.dialogX = MainCanvas.SCREEN_WIDTH;
                                return canMove;
                            }
                        }
                        else if (pieces > 1) {
                            this.myGameWords = 104;
                            this.dialogX = MainCanvas.SCREEN_WIDTH;
                            return canMove;
                        }
                        else if (this.chessBytes[this.curSelectPos] > 0) {
                            this.myGameWords = 104;
                            this.dialogX = MainCanvas.SCREEN_WIDTH;
                            return canMove;
                        }
                        canMove = true;
                        break;
                    }
                    if (this.curSelectPos / 9 == this.oldSelectPos / 9) {
                        final int distance = Math.abs(this.curSelectPos - this.oldSelectPos);
                        final int step = (this.oldSelectPos - this.curSelectPos > 0) ? -1 : 1;
                        int pieces = 0;
                        for (int l = 0; l < distance; ++l) {
                            if (this.chessBytes[this.oldSelectPos + step * l] > 0) {
                                ++pieces;
                            }
                        }
                        if (pieces == 1) {
                            if (this.chessBytes[this.curSelectPos] == 0) {
                                this.myGameWords = 104;
                                this.dialogX = MainCanvas.SCREEN_WIDTH;
                                return canMove;
                            }
                        }
                        else if (pieces > 1) {
                            this.myGameWords = 104;
                            this.dialogX = MainCanvas.SCREEN_WIDTH;
                            return canMove;
                        }
                        else if (this.chessBytes[this.curSelectPos] > 0) {
                            this.myGameWords = 104;
                            this.dialogX = MainCanvas.SCREEN_WIDTH;
                            return canMove;
                        }
                        canMove = true;
                        break;
                    }
                    break;
                }
                case 4:
                case 14: {
                    if (this.curSelectPos < 46) {
                        this.myGameWords = 104;
                        this.dialogX = MainCanvas.SCREEN_WIDTH;
                        return canMove;
                    }
                    // +16 is two rows down and two columns left, with the eye at +8. Example: 47
                    // to 63 needs 55 to be empty.
                    if (this.oldSelectPos % 9 > 0 && this.curSelectPos - this.oldSelectPos == 16 && this.chessBytes[this.oldSelectPos + 8] == 0) {
                        canMove = true;
                        break;
                    }
                    if (this.oldSelectPos % 9 < 8 && this.curSelectPos - this.oldSelectPos == 20 && this.chessBytes[this.oldSelectPos + 10] == 0) {
                        canMove = true;
                        break;
                    }
                    if (this.oldSelectPos % 9 < 8 && this.curSelectPos - this.oldSelectPos == -16 && this.chessBytes[this.oldSelectPos - 8] == 0) {
                        canMove = true;
                        break;
                    }
                    if (this.oldSelectPos % 9 > 0 && this.curSelectPos - this.oldSelectPos == -20 && this.chessBytes[this.oldSelectPos - 10] == 0) {
                        canMove = true;
                        break;
                    }
                    break;
                }
                case 5:
                case 15: {
                    if ((this.curSelectPos == 66 && this.oldSelectPos == 76) || (this.curSelectPos == 68 && this.oldSelectPos == 76) || (this.curSelectPos == 84 && this.oldSelectPos == 76) || (this.curSelectPos == 86 && this.oldSelectPos == 76) || (this.curSelectPos == 76 && this.oldSelectPos == 66) || (this.curSelectPos == 76 && this.oldSelectPos == 68) || (this.curSelectPos == 76 && this.oldSelectPos == 84) || (this.curSelectPos == 76 && this.oldSelectPos == 86)) {
                        canMove = true;
                        break;
                    }
                    break;
                }
                case 6:
                case 16: {
                    // Example: a soldier on 54 may go only to 45. Once on 36, it may go to 27 or
                    // 37, but not to 35, which would wrap past the left edge.
                    if (this.curSelectPos - this.oldSelectPos > 1) {
                        this.myGameWords = 104;
                        this.dialogX = MainCanvas.SCREEN_WIDTH;
                        return canMove;
                    }
                    if (this.oldSelectPos > 44) {
                        if (this.curSelectPos - this.oldSelectPos == -9) {
                            canMove = true;
                        }
                    }
                    else if (this.curSelectPos - this.oldSelectPos == -9) {
                        canMove = true;
                    }
                    else if (this.curSelectPos - this.oldSelectPos == -1 && this.oldSelectPos % 9 > 0) {
                        canMove = true;
                    }
                    else if (this.curSelectPos - this.oldSelectPos == 1 && this.oldSelectPos % 9 < 8) {
                        canMove = true;
                    }
                    break;
                }
                case 7:
                case 17: {
                    if ((this.chessBytes[this.curSelectPos] == 7 && this.oldSelectValue == 17) || (this.chessBytes[this.curSelectPos] == 17 && this.oldSelectValue == 7)) {
                        if (this.curSelectPos % 9 != this.oldSelectPos % 9) {
                            this.myGameWords = 104;
                            this.dialogX = MainCanvas.SCREEN_WIDTH;
                            return canMove;
                        }
                        for (int rows = this.oldSelectPos / 9 - this.curSelectPos / 9, r = 1; r <= rows; ++r) {
                            if (this.chessBytes[this.oldSelectPos - r * 9] > 0) {
                                if (this.chessBytes[this.oldSelectPos - r * 9] != 7 && this.chessBytes[this.oldSelectPos - r * 9] != 17) {
                                    this.myGameWords = 104;
                                    this.dialogX = MainCanvas.SCREEN_WIDTH;
                                    return canMove;
                                }
                                return true;
                            }
                        }
                    }
                    else {
                        // Scans upward from the target. The lifted general is off the board, so
                        // the first general met is the opponent's.
                        for (int rows = this.curSelectPos / 9, r = 1; r <= rows; ++r) {
                            if (this.chessBytes[this.curSelectPos - r * 9] > 0) {
                                if (this.chessBytes[this.curSelectPos - r * 9] != 17 && this.chessBytes[this.curSelectPos - r * 9] != 7) {
                                    break;
                                }
                                if (this.curSelectPos % 9 == this.oldSelectPos % 9) {
                                    this.myGameWords = 103;
                                    this.dialogX = MainCanvas.SCREEN_WIDTH;
                                    break;
                                }
                                this.myGameWords = 104;
                                this.dialogX = MainCanvas.SCREEN_WIDTH;
                                return canMove;
                            }
                        }
                    }
                    // Example: from 85 the general may step to 76, 84 or 86, but never diagonally
                    // to 75 or 77.
                    if ((this.curSelectPos == 66 && this.oldSelectPos == 67) || (this.curSelectPos == 66 && this.oldSelectPos == 75) || (this.curSelectPos == 67 && this.oldSelectPos == 66) || (this.curSelectPos == 67 && this.oldSelectPos == 68) || (this.curSelectPos == 67 && this.oldSelectPos == 76) || (this.curSelectPos == 68 && this.oldSelectPos == 67) || (this.curSelectPos == 68 && this.oldSelectPos == 77) || (this.curSelectPos == 75 && this.oldSelectPos == 66) || (this.curSelectPos == 75 && this.oldSelectPos == 76) || (this.curSelectPos == 75 && this.oldSelectPos == 84) || (this.curSelectPos == 76 && this.oldSelectPos == 67) || (this.curSelectPos == 76 && this.oldSelectPos == 75) || (this.curSelectPos == 76 && this.oldSelectPos == 77) || (this.curSelectPos == 76 && this.oldSelectPos == 85) || (this.curSelectPos == 77 && this.oldSelectPos == 68) || (this.curSelectPos == 77 && this.oldSelectPos == 76) || (this.curSelectPos == 77 && this.oldSelectPos == 86) || (this.curSelectPos == 84 && this.oldSelectPos == 75) || (this.curSelectPos == 84 && this.oldSelectPos == 85) || (this.curSelectPos == 85 && this.oldSelectPos == 84) || (this.curSelectPos == 85 && this.oldSelectPos == 86) || (this.curSelectPos == 85 && this.oldSelectPos == 76) || (this.curSelectPos == 86 && this.oldSelectPos == 77) || (this.curSelectPos == 86 && this.oldSelectPos == 85)) {
                        canMove = true;
                        break;
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            if (!canMove) {
                this.myGameWords = 104;
                this.dialogX = MainCanvas.SCREEN_WIDTH;
            }
        }
        return canMove;
    }
    
    /**
     * True only when all four entries of toWinValue are non-zero and equal, i.e. the last four
     * moves each gave check with a piece of the same code. Example: [11, 11, 11, 11] is true,
     * while [0, 11, 11, 11] and [12, 11, 11, 11] are false. A general's check (7 or 17) returns
     * from isToWin without entering the window.
     */
    private boolean isLoopKill() {
        boolean repeated = true;
        for (int i = 0; i < 3; ++i) {
            if (this.toWinValue[i] == 0) {
                repeated = false;
                break;
            }
            if (this.toWinValue[i] != this.toWinValue[i + 1]) {
                repeated = false;
                break;
            }
        }
        return repeated;
    }
    
    // Returns true when a piece of the checked side attacks the enemy general on the given board.
    private boolean isToWin(final byte[] board, final boolean mine) {
        boolean found = false;
        boolean checkRed;
        // mine picks which pieces are scanned. With mine true, the opponent's pieces are scanned
        // against the local general (17 for the master, 7 otherwise). With mine false, the local
        // pieces are scanned against the opponent's general. Only the mine-false scan records the
        // checking piece through add2WinArray.
        if (mine) {
            checkRed = this.beGameMaster;
        }
        else {
            checkRed = !this.beGameMaster;
        }
        for (int i = 0; i < board.length; ++i) {
            if (checkRed) {
                switch (board[i]) {
                    case 1: {
                        final int up = i / 9;
                        final int down = 9 - i / 9;
                        final int left = i % 9;
                        final int right = 8 - i % 9;
                        boolean hit = false;
                        // Chariot: walks each of the four directions to the first occupied square.
                        // It is a hit when that square holds the general.
                        for (int k = 1; k <= up && i - k * 9 >= 0; ++k) {
                            if (board[i - k * 9] > 0) {
                                if (board[i - k * 9] == 17) {
                                    hit = true;
                                }
                                break;
                            }
                        }
                        if (hit) {
                            if (!mine) {
                                this.add2WinArray(board, i);
                            }
                            return true;
                        }
                        // down = 9 - row, so the scan reaches row 9 exactly; the index bound is
                        // kept as well.
                        for (int k = 1; k <= down && k * 9 + i < board.length; ++k) {
                            if (board[k * 9 + i] > 0) {
                                if (board[k * 9 + i] == 17) {
                                    hit = true;
                                }
                                break;
                            }
                        }
                        if (hit) {
                            if (!mine) {
                                this.add2WinArray(board, i);
                            }
                            return true;
                        }
                        // The left and right limits come from the column (left = column, right = 8
                        // - column), so row scans stay on the piece's row.
                        for (int k = 1; k <= left && i - k >= 0; ++k) {
                            if (board[i - k] > 0) {
                                if (board[i - k] == 17) {
                                    hit = true;
                                }
                                break;
                            }
                        }
                        if (hit) {
                            if (!mine) {
                                this.add2WinArray(board, i);
                            }
                            return true;
                        }
                        for (int k = 1; k <= right && i + k < board.length; ++k) {
                            if (board[i + k] > 0) {
                                if (board[i + k] == 17) {
                                    hit = true;
                                }
                                break;
                            }
                        }
                        if (hit) {
                            if (!mine) {
                                this.add2WinArray(board, i);
                            }
                            return true;
                        }
                        break;
                    }
                    case 2: {
                        // Horse: the same eight jump offsets and leg squares as the move rules.
                        // Targets beyond 89 become -1 so the >= 0 test skips them; the leg square
                        // must be empty for the attack to count.
                        final int[] targets = { i - 19, i - 17, i - 11, i - 7, i + 7, i + 11, i + 17, i + 19 };
                        final int[] legs = { i - 9, i - 9, i - 1, i + 1, i - 1, i + 1, i + 9, i + 9 };
                        for (int k = 0; k < 8; ++k) {
                            if (targets[k] > board.length - 1) {
                                targets[k] = -1;
                            }
                        }
                        for (int k = 0; k < 8; ++k) {
                            if (targets[k] >= 0 && board[targets[k]] == 17 && board[legs[k]] == 0) {
                                if (!mine) {
                                    this.add2WinArray(board, i);
                                }
                                return true;
                            }
                        }
                        break;
                    }
                    case 3: {
                        if (this.cannonHits(board, i, 17)) {
                            if (!mine) {
                                this.add2WinArray(board, i);
                            }
                            return true;
                        }
                        break;
                    }
                    case 6: {
                        // Code 6 tests the squares at -9, -1 and +1; code 16 below tests +9, -1
                        // and +1. Targets beyond 89 are dropped the same way as for the horse.
                        final int[] targets = { i - 9, i - 1, i + 1 };
                        for (int k = 0; k < 3; ++k) {
                            if (targets[k] > board.length - 1) {
                                targets[k] = -1;
                            }
                        }
                        for (int k = 0; k < 3; ++k) {
                            if (targets[k] >= 0 && board[targets[k]] == 17) {
                                if (!mine) {
                                    this.add2WinArray(board, i);
                                }
                                return true;
                            }
                        }
                        break;
                    }
                    // General facing general: scans its own column both ways to the first piece,
                    // which counts as an attack if it is the opposing general. This case returns
                    // without touching toWinValue.
                    case 7: {
                        final int up = i / 9;
                        for (int k = 1; k <= up; ++k) {
                            if (board[i - k * 9] > 0) {
                                if (board[i - k * 9] == 17) {
                                    return true;
                                }
                                break;
                            }
                        }
                        final int down = 9 - i / 9;
                        for (int k = 1; k <= down; ++k) {
                            if (board[k * 9 + i] > 0) {
                                if (board[k * 9 + i] == 17) {
                                    return true;
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
            }
            else {
                // Mirror of the block above for codes 11-17 attacking general 7, with the same
                // recording rule for mine false.
                switch (board[i]) {
                    case 11: {
                        final int up = i / 9;
                        final int down = 9 - i / 9;
                        final int left = i % 9;
                        final int right = 8 - i % 9;
                        boolean hit = false;
                        for (int k = 1; k <= up && i - k * 9 >= 0; ++k) {
                            if (board[i - k * 9] > 0) {
                                if (board[i - k * 9] == 7) {
                                    hit = true;
                                }
                                break;
                            }
                        }
                        if (hit) {
                            if (!mine) {
                                this.add2WinArray(board, i);
                            }
                            return true;
                        }
                        for (int k = 1; k <= down && k * 9 + i < board.length; ++k) {
                            if (board[k * 9 + i] > 0) {
                                if (board[k * 9 + i] == 7) {
                                    hit = true;
                                }
                                break;
                            }
                        }
                        if (hit) {
                            if (!mine) {
                                this.add2WinArray(board, i);
                            }
                            return true;
                        }
                        for (int k = 1; k <= left && i - k >= 0; ++k) {
                            if (board[i - k] > 0) {
                                if (board[i - k] == 7) {
                                    hit = true;
                                }
                                break;
                            }
                        }
                        if (hit) {
                            if (!mine) {
                                this.add2WinArray(board, i);
                            }
                            return true;
                        }
                        for (int k = 1; k <= right && i + k < board.length; ++k) {
                            if (board[i + k] > 0) {
                                if (board[i + k] == 7) {
                                    hit = true;
                                }
                                break;
                            }
                        }
                        if (hit) {
                            if (!mine) {
                                this.add2WinArray(board, i);
                            }
                            return true;
                        }
                        break;
                    }
                    case 12: {
                        final int[] targets = { i - 19, i - 17, i - 11, i - 7, i + 7, i + 11, i + 17, i + 19 };
                        final int[] legs = { i - 9, i - 9, i - 1, i + 1, i - 1, i + 1, i + 9, i + 9 };
                        for (int k = 0; k < 8; ++k) {
                            if (targets[k] > board.length - 1) {
                                targets[k] = -1;
                            }
                        }
                        for (int k = 0; k < 8; ++k) {
                            if (targets[k] >= 0 && board[targets[k]] == 7 && board[legs[k]] == 0) {
                                if (!mine) {
                                    this.add2WinArray(board, i);
                                }
                                return true;
                            }
                        }
                        break;
                    }
                    case 13: {
                        if (this.cannonHits(board, i, 7)) {
                            if (!mine) {
                                this.add2WinArray(board, i);
                            }
                            return true;
                        }
                        break;
                    }
                    case 16: {
                        final int[] targets = { i + 9, i - 1, i + 1 };
                        for (int k = 0; k < 3; ++k) {
                            if (targets[k] > board.length - 1) {
                                targets[k] = -1;
                            }
                        }
                        for (int k = 0; k < 3; ++k) {
                            if (targets[k] >= 0 && board[targets[k]] == 7) {
                                if (!mine) {
                                    this.add2WinArray(board, i);
                                }
                                return true;
                            }
                        }
                        break;
                    }
                    case 17: {
                        final int up = i / 9;
                        for (int k = 1; k <= up; ++k) {
                            if (board[i - k * 9] > 0) {
                                if (board[i - k * 9] == 7) {
                                    return true;
                                }
                                break;
                            }
                        }
                        final int down = 9 - i / 9;
                        for (int k = 1; k <= down; ++k) {
                            if (board[k * 9 + i] > 0) {
                                if (board[k * 9 + i] == 7) {
                                    return true;
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }
        return found;
    }

    // Cannon at pos attacks the general when exactly one piece stands between them in a line.
    private boolean cannonHits(final byte[] board, final int pos, final int general) {
        final int up = pos / 9;
        final int down = 9 - pos / 9;
        final int left = pos % 9;
        final int right = 8 - pos % 9;
        int dist = -1;
        // First finds the general along the direction, starting at k = 0 (the cannon's own
        // square), then counts the occupied squares strictly between. Example: a cannon on 67 with
        // the general on 4 gives up = 7 and finds the general at k = 7; one piece among 58, 49,
        // 40, 31, 22 and 13 makes between 1, an attack.
        for (int k = 0; k <= up; ++k) {
            if (board[pos - k * 9] == general) {
                dist = k;
                break;
            }
        }
        if (dist != -1) {
            int between = 0;
            for (int k = 1; k < dist && pos - k * 9 >= 0; ++k) {
                if (board[pos - k * 9] > 0) {
                    ++between;
                }
            }
            if (between == 1) {
                return true;
            }
        }
        dist = -1;
        for (int k = 0; k <= down; ++k) {
            if (board[k * 9 + pos] == general) {
                dist = k;
                break;
            }
        }
        if (dist != -1) {
            int between = 0;
            for (int k = 1; k < dist && k * 9 + pos < board.length; ++k) {
                if (board[k * 9 + pos] > 0) {
                    ++between;
                }
            }
            if (between == 1) {
                return true;
            }
        }
        dist = -1;
        // The left and right limits come from the column, so row scans stay on the cannon's row.
        for (int k = 0; k <= left; ++k) {
            if (board[pos - k] == general) {
                dist = k;
                break;
            }
        }
        if (dist != -1) {
            int between = 0;
            for (int k = 1; k < dist && pos - k >= 0; ++k) {
                if (board[pos - k] > 0) {
                    ++between;
                }
            }
            if (between == 1) {
                return true;
            }
        }
        dist = -1;
        for (int k = 0; k <= right; ++k) {
            if (board[pos + k] == general) {
                dist = k;
                break;
            }
        }
        if (dist != -1) {
            int between = 0;
            for (int k = 1; k < dist && pos + k < board.length; ++k) {
                if (board[pos + k] > 0) {
                    ++between;
                }
            }
            if (between == 1) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Picks the board geometry and piece cell size from Share.scr_type. Types 1 and 2 select
     * smaller layouts; any other value keeps the field defaults (cells 50 by 47, origin 39, 188,
     * 48-pixel pieces). The icon x is recomputed from ICON_GAME_WH for every type.
     */
    private void myShiying() {
        if (Share.scr_type == 1) {
            Xiangqi.CHESS_SIZEX = 33;
            Xiangqi.CHESS_SIZEY = 32;
            Xiangqi.CHESS_DRAWX = 27;
            Xiangqi.CHESS_DRAWY = 97;
            this.rectBU_WH = 10;
            this.chesswidth = 32;
            this.chessH = 32;
            this._headMyY = MainCanvas.SCREEN_HEIGHT - MainCanvas.HEAD_WIDTH - 24;
        }
        else if (Share.scr_type == 2) {
            Xiangqi.CHESS_SIZEX = 25;
            Xiangqi.CHESS_SIZEY = 24;
            Xiangqi.CHESS_DRAWX = 19;
            Xiangqi.CHESS_DRAWY = 54;
            this.rectBU_WH = 10;
            this.chesswidth = 25;
            this.chessH = 25;
            this._headMyY = MainCanvas.SCREEN_HEIGHT - MainCanvas.HEAD_WIDTH;
            this._gameIconoyf = -5;
        }
        this._gameIconoxf = MainCanvas.SCREEN_WIDTH - Share.ICON_GAME_WH * 2;
    }
    
    /**
     * data[1] of 0 means the opponent offers a draw, which opens the answer dialog. 1 means an
     * answer to our offer: data[2] of 1 ends the game as a draw, and 0 shows the refusal through
     * bShowYihe 2. Other values are ignored.
     */
    private void recvDrawGame(final byte[] data, final int len) {
        final byte kind = data[1];
        if (kind == 0) {
            this.m_status = CHESS_ASK_DRAW;
        }
        else if (kind == 1) {
            final byte accepted = data[2];
            if (accepted == 1) {
                this.m_status = CHESS_DRAW;
                this.m_parent.m_overtime = Share.getTime();
                this.m_parent.m_showfrom = 0;
                this.m_parent.m_bGaming = false;
                this.bShowYihe = 0;
            }
            else if (accepted == 0) {
                this.bShowYihe = 2;
            }
        }
    }
    
    /**
     * Move seen by a watcher. data[1] tells which seat moved, shorts at 2 and 4 are from and to,
     * and the int at 6 is that player's used milliseconds. Together with beGameMaster, data[1]
     * decides whether the move is applied as sent or mirrored with 89 - pos. It also decides
     * whether the time updates the lower (p1) or upper (p2) clock.
     */
    private void recvGameLookMove(final byte[] data, final int len) {
        if (this.m_status == CHESS_MENU) {
            this.m_status = CHESS_GAME;
        }
        final int oldPos = MainCanvas.readShort(data, 2);
        final int curPos = MainCanvas.readShort(data, 4);
        // Positions outside 0-89 are dropped before they can index the board.
        if (!this.isBoardPos(oldPos) || !this.isBoardPos(curPos)) {
            return;
        }
        this.p2OldPos = oldPos;
        this.p2CurPos = curPos;
        this.duifangTime = Share.getTime();
        final int usedTime = MainCanvas.readInt(data, 6);
        if (data[1] == 1) {
            if (this.beGameMaster) {
                this.chessBytes[this.p2CurPos] = this.chessBytes[this.p2OldPos];
                this.chessBytes[this.p2OldPos] = 0;
                // Stored mirrored so that drawStaticGameRun, which mirrors again, outlines the
                // squares that actually changed.
                this.p2OldPos = 89 - this.p2OldPos;
                this.p2CurPos = 89 - this.p2CurPos;
                // Remaining time from used time: usedTime 125000 leaves 475000 ms, shown as 7
                // minutes (475000 / 60000) and 55 seconds (475 % 60).
                this.p1UsedMin = (600000 - usedTime) / 60000;
                this.p1UsedSec = (600000 - usedTime) / 1000 % 60;
                this.beGameLookturn = true;
            }
            else {
                this.chessBytes[89 - this.p2CurPos] = this.chessBytes[89 - this.p2OldPos];
                this.chessBytes[89 - this.p2OldPos] = 0;
                this.p2UsedMin = (600000 - usedTime) / 60000;
                this.p2UsedSec = (600000 - usedTime) / 1000 % 60;
                this.beGameLookturn = false;
            }
        }
        else if (this.beGameMaster) {
            this.chessBytes[89 - this.p2CurPos] = this.chessBytes[89 - this.p2OldPos];
            this.chessBytes[89 - this.p2OldPos] = 0;
            this.p2UsedMin = (600000 - usedTime) / 60000;
            this.p2UsedSec = (600000 - usedTime) / 1000 % 60;
            this.beGameLookturn = false;
        }
        else {
            this.chessBytes[this.p2CurPos] = this.chessBytes[this.p2OldPos];
            this.chessBytes[this.p2OldPos] = 0;
            this.p2OldPos = 89 - this.p2OldPos;
            this.p2CurPos = 89 - this.p2CurPos;
            this.p1UsedMin = (600000 - usedTime) / 60000;
            this.p1UsedSec = (600000 - usedTime) / 1000 % 60;
            this.beGameLookturn = true;
        }
        if (this.chessBytes[89 - this.p2CurPos] > 0) {
            this.showDeadFlag = true;
            this.showTime = Share.getTime();
        }
        this.isToWin = this.isToWin(this.chessBytes, true);
        if (this.isToWin) {
            this.showKillFlag = true;
            this.showTime = Share.getTime();
        }
        this.bufRedraw = true;
        this.showDeadFlag = false;
        this.showKillFlag = false;
        this.selectGameWords = false;
        this.chessstatus = CHESS_WAITTING;
    }
    
    /**
     * Start of watching. With data[1] of 0, the 90 board bytes from offset 2 are stored in reverse
     * (offset 2 lands on square 89), turning the board half a turn; otherwise they are copied as
     * sent. The int at 92 is the watched player's id and the short at 96 their head, so the
     * message spans at least 98 bytes.
     */
    private void recvGameLookon(final byte[] data, final int len) {
        // initPics calls reset, which clears beGameLooker, so the watcher flag must be set after
        // it.
        this.initPics();
        this.beGameLooker = true;
        if (data[1] == 0) {
            this.beGameMaster = false;
            int pos = 89;
            int offset = 2;
            while (pos >= 0) {
                this.chessBytes[pos] = data[offset];
                --pos;
                ++offset;
            }
        }
        else {
            this.beGameMaster = true;
            for (int i = 0; i < 90; ++i) {
                this.chessBytes[i] = data[i + 2];
            }
        }
        this.m_beLookederid = MainCanvas.readInt(data, 92);
        this.m_beLookederhead = (short)MainCanvas.readShort(data, 96);
        this.isToWin = false;
        this.bufRedraw = true;
        this.selectGameWords = false;
        this.m_status = CHESS_GAME;
        this.chessstatus = CHESS_WAITTING;
        this.duifangTime = Share.getTime();
        this.m_parent.m_bWait = false;
    }
    
    /**
     * Six ints follow the type byte at offsets 1, 5, 9, 13, 17 and 21: winner id, score and cash,
     * then loser id, score and cash. A seated player takes the figures of the side carrying their
     * id; a watcher takes those matching m_beLookederid. If neither id matches, m_status is left
     * as it was.
     */
    private void recvGameOver(final byte[] data, final int len) {
        final int winnerId = MainCanvas.readInt(data, 1);
        int offset = 1 + 4;
        final int winnerScore = MainCanvas.readInt(data, offset);
        offset += 4;
        final int winnerCash = MainCanvas.readInt(data, offset);
        offset += 4;
        final int loserId = MainCanvas.readInt(data, offset);
        offset += 4;
        final int loserScore = MainCanvas.readInt(data, offset);
        offset += 4;
        final int loserCash = MainCanvas.readInt(data, offset);
        this.m_promptsel = 0;
        if (!this.beGameLooker) {
            if (loserId == this.m_parent.m_uiMe.m_id) {
                this.chess_score = loserScore;
                this.chess_cash = loserCash;
                // If the chat screen is showing, switch back to the chess screen before setting
                // the result state.
                if (this.m_parent.getStatus() == Constvar.GAME_GAMECHAT) {
                    this.m_parent.changeDisplay();
                    this.m_parent.setStatus(Constvar.GAME_CHESS);
                }
                this.m_status = CHESS_LOSS;
                this.m_parent.playMp3("youlost", false);
            }
            else if (winnerId == this.m_parent.m_uiMe.m_id) {
                this.chess_score = winnerScore;
                this.chess_cash = winnerCash;
                if (this.m_parent.getStatus() == Constvar.GAME_GAMECHAT) {
                    this.m_parent.changeDisplay();
                    this.m_parent.setStatus(Constvar.GAME_CHESS);
                }
                this.m_status = CHESS_WIN;
                this.m_parent.playMp3("youwin", false);
            }
        }
        else {
            if (this.m_parent.getStatus() == Constvar.GAME_GAMECHAT) {
                this.m_parent.changeDisplay();
                this.m_parent.setStatus(Constvar.GAME_CHESS);
            }
            if (loserId == this.m_beLookederid) {
                this.m_status = CHESS_LOSS;
                this.chess_score = loserScore;
                this.chess_cash = loserCash;
            }
            if (winnerId == this.m_beLookederid) {
                this.m_status = CHESS_WIN;
                this.chess_score = winnerScore;
                this.chess_cash = winnerCash;
            }
        }
        this.m_parent.m_overtime = Share.getTime();
        this.m_parent.m_showfrom = 0;
        this.m_parent.m_bGaming = false;
        this.m_parent.m_showwinlost = true;
    }
    
    /**
     * Opponent's move: shorts at 1 and 3 are from and to in the opponent's orientation, and the
     * int at 5 is their used milliseconds. The move is applied at 89 - pos; for example, a move
     * from 80 to 62 lands from 9 to 27 here. Afterwards it is the local turn.
     */
    private void recvPlayerMove(final byte[] data, final int len) {
        // A move arriving while the menu is open closes the menu.
        if (this.m_status == CHESS_MENU) {
            this.m_status = CHESS_GAME;
        }
        final int oldPos = MainCanvas.readShort(data, 1);
        final int curPos = MainCanvas.readShort(data, 3);
        if (!this.isBoardPos(oldPos) || !this.isBoardPos(curPos)) {
            return;
        }
        this.p2OldPos = oldPos;
        this.p2CurPos = curPos;
        final int usedTime = MainCanvas.readInt(data, 5);
        this.p2UsedMin = (600000 - usedTime) / 60000;
        this.p2UsedSec = (600000 - usedTime) / 1000 % 60;
        // An occupied destination before the move means a local piece is taken, so the capture
        // notice starts.
        if (this.chessBytes[89 - this.p2CurPos] > 0) {
            this.showDeadFlag = true;
            this.showTime = Share.getTime();
        }
        this.chessBytes[89 - this.p2CurPos] = this.chessBytes[89 - this.p2OldPos];
        this.chessBytes[89 - this.p2OldPos] = 0;
        // After the move, checks whether the local general is attacked and, if so, starts the
        // check notice.
        this.isToWin = this.isToWin(this.chessBytes, true);
        if (this.isToWin) {
            this.showKillFlag = true;
            this.showTime = Share.getTime();
        }
        this.bufRedraw = true;
        this.chessstatus = CHESS_BEFORE_SELECT;
    }
    
    /**
     * Guards array access for positions read from the network.
     */
    private boolean isBoardPos(final int pos) {
        return pos >= 0 && pos < this.chessBytes.length;
    }
    
    /**
     * Packet: user id (4 bytes), type 1, sub-type 0 for an offer, then a 0 byte. Only the first 7
     * of the 20 bytes are sent.
     */
    private void reqDrawGame() {
        final byte[] packet = new byte[20];
        MainCanvas.appendInt(packet, 0, this.m_parent.m_uiMe.m_id);
        packet[4] = CHESS_DRAW_MSG;
        packet[5] = 0;
        packet[6] = 0;
        this.m_netclient.send(Constvar.MSG_CLIENT_CHESS, packet, 7);
    }
    
    /**
     * Same layout with sub-type 1, and byte 6 carries the answer (1 agree, 0 refuse). recvDrawGame
     * reads these fields one byte earlier, since received data starts at the type byte.
     */
    private void reqDrawGameAck(final boolean agree) {
        final byte[] packet = new byte[20];
        MainCanvas.appendInt(packet, 0, this.m_parent.m_uiMe.m_id);
        packet[4] = CHESS_DRAW_MSG;
        packet[5] = 1;
        if (agree) {
            packet[6] = 1;
        }
        else {
            packet[6] = 0;
        }
        this.m_netclient.send(Constvar.MSG_CLIENT_CHESS, packet, 7);
    }
    
    /**
     * Type 3 with byte 5 set to 0 concedes the game; 6 bytes are sent.
     */
    private void reqGameLost() {
        final byte[] packet = new byte[20];
        MainCanvas.appendInt(packet, 0, this.m_parent.m_uiMe.m_id);
        packet[4] = CHESS_GAME_OVER_MSG;
        packet[5] = 0;
        this.m_netclient.send(Constvar.MSG_CLIENT_CHESS, packet, 6);
    }
    
    /**
     * Type 3 with byte 5 set to 1 claims the win; 6 bytes are sent.
     */
    private void reqGameWin() {
        final byte[] packet = new byte[20];
        MainCanvas.appendInt(packet, 0, this.m_parent.m_uiMe.m_id);
        packet[4] = CHESS_GAME_OVER_MSG;
        packet[5] = 1;
        this.m_netclient.send(Constvar.MSG_CLIENT_CHESS, packet, 6);
    }
    
    /**
     * Type 2 with from and to as shorts at 5 and 7 and the used game milliseconds as an int at 9;
     * 13 bytes are sent. Positions are in this client's orientation, and recvPlayerMove on the
     * other side mirrors them.
     */
    private void reqPlayerMove(final int from, final int to, final int usedTime) {
        final byte[] packet = new byte[20];
        MainCanvas.appendInt(packet, 0, this.m_parent.m_uiMe.m_id);
        packet[4] = CHESS_MOVE_MSG;
        MainCanvas.appendShort(packet, 5, from);
        MainCanvas.appendShort(packet, 7, to);
        MainCanvas.appendInt(packet, 9, usedTime);
        this.m_netclient.send(Constvar.MSG_CLIENT_CHESS, packet, 13);
    }
    
    /**
     * Periodic tick: the clock runs on every screen except draw, win, loss and watch-over.
     */
    public void autoPlay() {
        if (this.m_status != CHESS_DRAW && this.m_status != CHESS_WIN && this.m_status != CHESS_LOSS && this.m_status != CHESS_LOOKOVER) {
            this.checkChessTime();
        }
    }
    
    /**
     * Runs only during the local turn. Whenever more than a second has passed since checkGameTime,
     * it credits 1000 ms to both the move timer and the game timer and recomputes the remaining
     * time in p1UsedMin and p1UsedSec. Example: chessStartTime 125000 leaves 7:55. A gap of 2500
     * ms still credits only 1000.
     */
    void checkChessTime() {
        if (this.chessstatus != CHESS_WAITTING) {
            if (Share.getTime() - this.checkGameTime > 1000L) {
                this.totalSec += 1000L;
                this.chessStartTime += 1000L;
                if (this.chessStartTime > 600000L) {
                    this.chessStartTime = 600000L;
                }
                this.p1UsedMin = (int)(600000L - this.chessStartTime) / 60000;
                this.p1UsedSec = (int)((600000L - this.chessStartTime) / 1000L) % 60;
                this.checkGameTime = Share.getTime();
            }
            // While any game time remains, a move may take 120000 ms, with a warning banner at
            // each whole minute of totalSec. With none left, the limit drops to 60000 ms and the
            // warning repeats every 10 seconds. Passing the limit concedes through reqGameLost.
            if (this.p1UsedMin > 0) {
                if (this.totalSec > 120000L) {
                    this.reqGameLost();
                }
                if (this.totalSec % 60000L == 0L) {
                    this.myGameWords = 101;
                    this.dialogX = MainCanvas.SCREEN_WIDTH;
                }
            }
            else if (this.p1UsedSec > 0) {
                if (this.totalSec > 120000L) {
                    this.reqGameLost();
                }
                if (this.totalSec % 60000L == 0L) {
                    this.myGameWords = 101;
                    this.dialogX = MainCanvas.SCREEN_WIDTH;
                }
            }
            else {
                if (this.totalSec > 60000L) {
                    this.reqGameLost();
                }
                if (this.totalSec % 10000L == 0L) {
                    this.myGameWords = 101;
                    this.dialogX = MainCanvas.SCREEN_WIDTH;
                }
            }
        }
    }
    
    /**
     * Draws the countdown seconds through Share.drawNum without a number image.
     */
    public void drawNaozhong(final Canvas canvas, final int seconds, final int x, final int y) {
        Share.drawNum(canvas, null, seconds, x, y);
    }
    
    /**
     * Marks each side with a 10-pixel square left of its time: red for the master's side, black
     * for the other. It then prints remaining minutes and seconds without zero padding, so 7
     * minutes 5 seconds shows as 7:5.
     */
    void drawPlayerTime(final Canvas canvas, final int myX, final int myY, final int otherX, final int otherY) {
        if (this.beGameMaster) {
            Share.setColor(canvas, 255, 0, 0);
        }
        else {
            Share.setColor(canvas, 0, 0, 0);
        }
        Share.fillRect(canvas, myX - 12, myY, 10, 10);
        if (!this.beGameMaster) {
            Share.setColor(canvas, 255, 0, 0);
        }
        else {
            Share.setColor(canvas, 0, 0, 0);
        }
        Share.fillRect(canvas, otherX - 12, otherY, 10, 10);
        Share.drawString(canvas, new StringBuilder(String.valueOf(this.p1UsedMin)).append(":").append(this.p1UsedSec).toString(), myX, myY, 0);
        Share.drawString(canvas, new StringBuilder(String.valueOf(this.p2UsedMin)).append(":").append(this.p2UsedSec).toString(), otherX, otherY, 0);
    }
    
    /**
     * Confirm action on end screens and prompts, in priority order. It first dismisses the
     * win/loss effect, then handles an open prompt: the waiting-player prompt closes, and the
     * leave-table timeout exits the room in match or random mode or otherwise returns to it.
     * Failing both, a seated player asks to continue once (m_bGaming guards resending) and raises
     * their hand.
     */
    void gameSomeSoftKeyLeft() {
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
                if (this.m_parent.m_bmatch || this.m_parent.m_brandom) {
                    this.m_parent.exitGameroom();
                }
                else {
                    this.m_parent.returnGameroom();
                }
            }
            else {
                this.m_parent.handlePrompt();
            }
        }
        else if (!this.beGameLooker) {
            if (!this.m_parent.m_bGaming) {
                this.m_parent.m_sendcmd.reqContinuegame(true);
                this.m_parent.m_bGaming = true;
            }
            this.m_parent.m_uiMe.m_handUp = 1;
        }
    }
    
    /**
     * Cancel counterpart with the same first two steps, except that other prompts are cancelled.
     * Otherwise it declines to continue, or stops watching, and returns to the room.
     */
    void gameSomeSoftKeyRight() {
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
                if (this.m_parent.m_bmatch || this.m_parent.m_brandom) {
                    this.m_parent.exitGameroom();
                }
                else {
                    this.m_parent.returnGameroom();
                }
            }
            else {
                this.m_parent.cancelPrompt();
            }
        }
        else {
            if (this.beGameLooker) {
                this.m_parent.m_sendcmd.reqGameUNLookon();
            }
            else {
                this.m_parent.m_sendcmd.reqContinuegame(false);
            }
            this.m_parent.returnGameroom();
        }
    }
    
    /**
     * Dispatches on the type byte; types 4 and 5 are the watcher's start and move messages.
     * Unknown types are ignored.
     */
    public void handleCommand(final byte[] data, final int len) {
        switch (data[0]) {
            case CHESS_DRAW_MSG: {
                this.recvDrawGame(data, len);
                break;
            }
            case CHESS_MOVE_MSG: {
                this.recvPlayerMove(data, len);
                break;
            }
            case CHESS_GAME_OVER_MSG: {
                this.recvGameOver(data, len);
                break;
            }
            case 4: {
                this.recvGameLookon(data, len);
                break;
            }
            case 5: {
                this.recvGameLookMove(data, len);
                break;
            }
        }
    }
    
    /**
     * Routes the pushed keys by screen. While m_firstgame is set, only bit 0x40000 is handled,
     * standing the player up. CHESS_WAIT_DRAW_ACK has no key handler here.
     */
    public void handleKey() {
        if (this.m_parent.m_firstgame) {
            if ((this.m_parent.m_key_push & 0x40000) != 0x0) {
                this.m_parent.standUp();
            }
        }
        else {
            switch (this.m_status) {
                case CHESS_GAME: {
                    this.contrl_on_game_run();
                    break;
                }
                case CHESS_PAUSE: {
                    this.control_on_game_pause();
                    break;
                }
                case CHESS_MENU: {
                    this.contrl_on_chess_menu();
                    break;
                }
                case CHESS_ASK_DRAW: {
                    this.contrl_on_ask_draw();
                    break;
                }
                case CHESS_DRAW:
                case CHESS_WIN:
                case CHESS_LOSS: {
                    this.handleChessover();
                    break;
                }
                case CHESS_DRAW_FAIL: {
                    this.handleDrawfail();
                    break;
                }
                case CHESS_LOOKOVER: {
                    this.handleLookOver();
                    break;
                }
            }
        }
    }
    
    /**
     * Game start: the int at offset 1 is the id of the player who takes the master seat and the
     * first move.
     */
    public void init(final byte[] data) {
        final int firstPlayerId = MainCanvas.readInt(data, 1);
        this.initPics();
        this.initChessGame(firstPlayerId == this.m_parent.m_uiMe.m_id);
    }
    
    /**
     * Touch release: replays the current screen's draw method with a null canvas and pressed
     * false, which is when board taps and most buttons act.
     */
    public void pointPressRelease(final int x, final int y) {
        if (this.m_parent.m_firstgame) {
            this.m_parent.drawYxdengdai(null, x, y, false);
        }
        else {
            switch (this.m_status) {
                case CHESS_GAME: {
                    this.drawGameRun(null, x, y, false);
                    break;
                }
                case CHESS_PAUSE: {
                    this.drawPauseMenu(null, x, y, false);
                    break;
                }
                case CHESS_DRAW: {
                    this.drawAgreeNextGame(null, x, y, false);
                    break;
                }
                case CHESS_WIN:
                case CHESS_LOSS: {
                    this.drawGameOver(null, x, y, false);
                    break;
                }
            }
        }
    }
    
    /**
     * Touch down: the same routing with pressed true. The incoming draw-offer dialog is handled
     * only here.
     */
    public void pointerPressed(final int x, final int y) {
        if (this.m_parent.m_firstgame) {
            this.m_parent.drawYxdengdai(null, x, y, true);
        }
        else {
            switch (this.m_status) {
                case CHESS_GAME: {
                    this.drawGameRun(null, x, y, true);
                    break;
                }
                case CHESS_PAUSE: {
                    this.drawPauseMenu(null, x, y, true);
                    break;
                }
                case CHESS_ASK_DRAW: {
                    this.drawAskDrawGame(null, x, y, false);
                    break;
                }
                case CHESS_DRAW: {
                    this.drawAgreeNextGame(null, x, y, true);
                    break;
                }
                case CHESS_WIN:
                case CHESS_LOSS: {
                    this.drawGameOver(null, x, y, true);
                    break;
                }
            }
        }
    }
    
    /**
     * Switches to the watch-over screen; handleLookOver then waits for a key to return to the
     * room.
     */
    public void recvGameLookover(final byte[] data, final int len) {
        this.m_status = CHESS_LOOKOVER;
    }
    
    /**
     * Strings longer than four characters (length * 2 > 8) are free text: the first four
     * characters are dropped, and the rest is handed to m_parent.m_recvmsg with banner 107.
     * Shorter strings are quick-phrase indexes; for example, "3" shows phrase 3 as the opponent's.
     * parseInt throws NumberFormatException for a short non-numeric string, and an out-of-range
     * index is simply not drawn.
     */
    public void recvGamechat(final String s) {
        if (s.length() * 2 > 8) {
            this.myGameWords = 107;
            this.dialogX = MainCanvas.SCREEN_WIDTH;
            this.m_recvmsg = s.substring(4, s.length());
            this.m_parent.m_recvmsg = this.m_recvmsg;
        }
        else {
            this.enemyGameWords = Integer.parseInt(s);
            this.dialogX = MainCanvas.SCREEN_WIDTH;
        }
    }
    
    /**
     * Restores a game in progress. data[0] picks the seat: 0 is the non-master, whose board is
     * stored reversed as in recvGameLookon. The ints at 1, 5 and 9 are the id whose turn it is and
     * the two sides' used milliseconds, and the board occupies offsets 13-102. The local remaining
     * time comes from offset 5 for the master and offset 9 otherwise.
     */
    public void recvLastGameData(final byte[] data, final int len) {
        this.initPics();
        final int turnId = MainCanvas.readInt(data, 1);
        final int redTime = MainCanvas.readInt(data, 5);
        final int blackTime = MainCanvas.readInt(data, 9);
        if (turnId == this.m_parent.m_uiMe.m_id) {
            this.chessstatus = CHESS_BEFORE_SELECT;
        }
        else {
            this.duifangTime = Share.getTime();
            this.chessstatus = CHESS_WAITTING;
        }
        if (data[0] == 0) {
            this.beGameMaster = false;
            int pos = 89;
            int offset = 13;
            while (pos >= 0) {
                this.chessBytes[pos] = data[offset];
                --pos;
                ++offset;
            }
            this.p1UsedMin = (600000 - blackTime) / 60000;
            this.p1UsedSec = (600000 - blackTime) / 1000 % 60;
        }
        else {
            this.beGameMaster = true;
            for (int i = 0; i < 90; ++i) {
                this.chessBytes[i] = data[i + 13];
            }
            this.p1UsedMin = (600000 - redTime) / 60000;
            this.p1UsedSec = (600000 - redTime) / 1000 % 60;
        }
        this.curSelectPos = 85;
        this.oldSelectPos = 85;
        this.oldSelectValue = 0;
        this.askForTimes = 0;
        for (int j = 0; j < this.toWinValue.length; ++j) {
            this.toWinValue[j] = 0;
        }
        this.showKillFlag = false;
        this.showDeadFlag = false;
        this.p2OldPos = (this.p2CurPos = -1);
        this.totalSec = 0L;
        this.chessStartTime = 0L;
        this.checkGameTime = 0L;
        this.isToWin = false;
        this.bufRedraw = true;
        this.selectGameWords = false;
        this.m_status = CHESS_GAME;
    }
    
    /**
     * Builds the leave message from the leaver id at offset 0: the opponent's nickname, a word for
     * the local player, or a generic label, each followed by the leave suffix. With no opponent
     * record, a fixed message is used without the suffix.
     */
    public void recvLeavegame(final byte[] data, final int len) {
        final int leaverId = MainCanvas.readInt(data, 0);
        this.m_parent.m_leaveNick = null;
        if (this.m_parent.m_player[0] == null) {
            this.m_parent.m_leaveNick = "对手已离开";
        }
        else {
            if (leaverId == this.m_parent.m_player[0].m_id) {
                this.m_parent.m_leaveNick = this.m_parent.m_player[0].m_nick;
            }
            else if (leaverId == this.m_parent.m_uiMe.m_id) {
                this.m_parent.m_leaveNick = "你";
            }
            else {
                this.m_parent.m_leaveNick = "happy玩家";
            }
            this.m_parent.m_leaveNick = String.valueOf(this.m_parent.m_leaveNick) + "离开";
        }
    }
    
    public void release() {
        this.imgQiuhe = null;
        this.chessPic = null;
    }
    
    /**
     * Shows the local player's own free-text message: banner 106 and m_parent.m_sendmsg, which
     * drawGameRun scrolls along the bottom.
     */
    public void reqGamechat(final String text) {
        this.myGameWords = 106;
        this.dialogX = MainCanvas.SCREEN_WIDTH;
        this.m_recvmsg = text;
        this.m_parent.m_sendmsg = this.m_recvmsg;
    }
    
    public void reset() {
        // -SCREEN_WIDTH is below -100, so no banner shows until a new one is started.
        this.dialogX = -MainCanvas.SCREEN_WIDTH;
        this.beGameLooker = false;
        this.m_parent.m_bGaming = true;
        this.m_parent.m_leaveNick = null;
    }
    
    /**
     * Per-frame paint: background, the lazily loaded selection marker, both avatars and clocks,
     * then the screen picked by m_status. A single bShowFanHead flag covers both heads:
     * drawFanHead runs until one call returns true, after which both heads use drawHead.
     */
    public void show(final Canvas canvas) {
        this.m_parent.drawGameBackground(canvas, 3);
        if (this.imgSk == null) {
            this.imgSk = Share.loadImg("/chess/sk.png");
        }
        if (this.m_parent.m_firstgame) {
            this.m_parent.drawYxdengdai(canvas, 0, 0, false);
        }
        else {
            if (this.m_parent.m_player[0] != null) {
                if (!this.bShowFanHead) {
                    this.bShowFanHead = Head.drawFanHead(canvas, this.m_parent.m_player[0].m_head, this._headX, this._headY);
                }
                else {
                    Head.drawHead(canvas, this.m_parent.m_player[0], this._headX, this._headY);
                }
            }
            if (!this.bShowFanHead) {
                this.bShowFanHead = Head.drawFanHead(canvas, this.m_parent.m_uiMe.m_head, this._headMyX, this._headMyY);
            }
            else {
                Head.drawHead(canvas, this.m_parent.m_uiMe, this._headMyX, this._headMyY);
            }
            this.drawPlayerTime(canvas, this._headMyX, this._headMyY + MainCanvas.HEAD_WIDTH + 1, this._headX, this._headY + MainCanvas.HEAD_WIDTH + 1);
            switch (this.m_status) {
                case CHESS_GAME: {
                    this.drawGameRun(canvas, 0, 0, false);
                    break;
                }
                case CHESS_PAUSE: {
                    this.drawPauseMenu(canvas, 0, 0, false);
                    break;
                }
                case CHESS_MENU: {
                    this.drawChessMenu(canvas);
                    break;
                }
                case CHESS_WAIT_DRAW_ACK: {
                    this.drawWaitDrawGame(canvas);
                    break;
                }
                case CHESS_ASK_DRAW: {
                    // The draw-offer dialog is painted over the running board.
                    this.drawGameRun(canvas, 0, 0, false);
                    this.drawAskDrawGame(canvas, 0, 0, false);
                    break;
                }
                case CHESS_DRAW: {
                    this.drawAgreeNextGame(canvas, 0, 0, false);
                    break;
                }
                case CHESS_DRAW_FAIL: {
                    this.drawRefuseDrawGame(canvas);
                    break;
                }
                case CHESS_WIN:
                case CHESS_LOSS: {
                    this.drawGameOver(canvas, 0, 0, false);
                    break;
                }
                case CHESS_LOOKOVER: {
                    this.drawLookOver(canvas);
                    break;
                }
            }
        }
    }
    
    static {
        // Both starting boards put the local seat's pieces on rows 5-9 with the same arrangement;
        // only the code ranges are swapped.
        initRedChessBytes = new byte[] {
            1, 2, 4, 5, 7, 5, 4, 2, 1,
            0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 3, 0, 0, 0, 0, 0, 3, 0,
            6, 0, 6, 0, 6, 0, 6, 0, 6,
            0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0,
            16, 0, 16, 0, 16, 0, 16, 0, 16,
            0, 13, 0, 0, 0, 0, 0, 13, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0,
            11, 12, 14, 15, 17, 15, 14, 12, 11 };
        initBlackChessBytes = new byte[] {
            11, 12, 14, 15, 17, 15, 14, 12, 11,
            0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 13, 0, 0, 0, 0, 0, 13, 0,
            16, 0, 16, 0, 16, 0, 16, 0, 16,
            0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0,
            6, 0, 6, 0, 6, 0, 6, 0, 6,
            0, 3, 0, 0, 0, 0, 0, 3, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0,
            1, 2, 4, 5, 7, 5, 4, 2, 1 };
        (CHESS_GAME_WORDS = new String[9])[0] = "大家好，很高兴见到各位！";
        // Nine quick phrases. Their indexes travel over the network as decimal text, so the order
        // must match on both clients.
        Xiangqi.CHESS_GAME_WORDS[1] = "快点吧，我等到花儿也谢了。";
        Xiangqi.CHESS_GAME_WORDS[2] = "你的旗下得太好了！";
        Xiangqi.CHESS_GAME_WORDS[3] = "我们交个朋友吧，能告诉我你的联系方式吗？";
        Xiangqi.CHESS_GAME_WORDS[4] = "又断线了，信号怎么这么差啊！";
        Xiangqi.CHESS_GAME_WORDS[5] = "不要吵了，有什么好吵的，专心下棋吧。";
        Xiangqi.CHESS_GAME_WORDS[6] = "你是美女，还是帅哥？";
        Xiangqi.CHESS_GAME_WORDS[7] = "和你下棋真是太愉快啦";
        Xiangqi.CHESS_GAME_WORDS[8] = "不要走，我们再来一盘";
        // Thirteen titles, indexed by level, for getLevelNames.
        levelNames = new String[] { " 草民", "县丞", "县令", "都尉", "校尉", "常侍", "中郎将", "太守", "刺史", "将军", "太尉", "大将军", "王" };
    }
}
