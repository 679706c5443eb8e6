/*
 * Holds only numeric compile-time constants, with no methods or state, that the rest of the client
 * compares values against: screen ids (GAME_), network message ids split into MSG_CLIENT_ and
 * MSG_SERVER_ halves, prompt ids (PROMPT_), two network error codes, and small operation codes for
 * the album, master and LLK features. The request and reply constants of one exchange usually
 * carry the same number. Numbers also repeat between groups, and sometimes within one group, so a
 * value means something only together with the group it is tested against. Each constant is typed
 * byte, short or int on its own, and that type caps the values it can hold.
 */
package lwf.dwddp;

/*
 * 常量定义
 */
public class Constvar {

    /* 开发模式 */
    public static final byte DEBUG = 0;
    /**
     * GAME_SPLASH shares the value 0 with DEBUG above, and numbering then skips 1. Any byte or int
     * field left at Java's default of 0 therefore compares equal to GAME_SPLASH.
     */
    public static final byte GAME_SPLASH = 0;
    /**
     * Every value in this class is a compile-time constant, so Java copies the number into each
     * class that reads it. After changing a value here, every user must be rebuilt, or it keeps
     * the old number.
     */
    public static final byte GAME_MENU = 2;
    public static final byte GAME_LOGININPUT = 3;
    public static final byte GAME_REGINPUT = 4;
    /**
     * GAME_REGINPUT, GAME_REGFACE and GAME_REGOPT happen to be consecutive (4, 5, 6). The numbers
     * are only identifiers, and nothing in this class links one screen to the next by adding one.
     */
    public static final byte GAME_REGFACE = 5;
    public static final byte GAME_REGOPT = 6;
    public static final byte GAME_HELP = 7;// 帮助游戏（文字）
    public static final byte GAME_PLAY = 8;// 加载游戏
    public static final byte GAME_ERROR = 9;
    /**
     * The wait and error screens for login and registration use 10, 13, 15 and 16. Of the gaps
     * this leaves, 14 is taken later by GAME_GAMEROOM.
     */
    public static final byte GAME_REGWAIT = 10;
    public static final byte GAME_LOGINWAIT = 13;
    public static final byte GAME_LOGINERROR = 15;
    public static final byte GAME_REGERROR = 16;
    public static final byte GAME_MAIN = 17;// 大厅
    public static final byte GAME_BILLBOARD = 18;
    public static final byte GAME_GUESTWAIT = 19;// 用户等待
    public static final byte GAME_GOODS = 20; // 购物商城
    public static final byte GAME_SHOP = 21;// 商店
    public static final byte GAME_PHRASE = 22; // 内容录入
    public static final byte GAME_CHATROOM = 23;// 聊天室
    public static final byte GAME_CHATINPUT = 24; // 聊天输入
    public static final byte GAME_DDZ = 25; // 游戏
    public static final byte GAME_HOTLIST = 26;
    public static final byte GAME_TABLEUSERLIST = 27; // 用户列表
    public static final byte GAME_CHATEXP = 28;
    public static final byte GAME_CHATPHRASE = 29;
    public static final byte GAME_MESSAGE_RECORD = 31; // 聊天短信记录
    public static final byte GAME_USEITEM = 33; // 使用道具
    /**
     * GAME_SAMECITY_MENU (37) is declared before GAME_SAMECITY (36), and declarations here follow
     * no numeric order. Before adding an id, search the whole class for its value instead of
     * trusting the neighbouring lines.
     */
    public static final byte GAME_SAMECITY_MENU = 37;
    public static final byte GAME_SAMECITY = 36;
    public static final byte GAME_NEWFRIEND = 38; // 新好友
    public static final byte GAME_USERINFO = 40;
    /**
     * A byte holds -128 to 127, so byte screen ids such as 96 must stay at or below 127. Screen
     * ids from 128 upward are declared short or int further down.
     */
    public static final byte GAME_SETUP = 96;
    public static final byte GAME_ONLINEUSER = 34;
    public static final byte GAME_SEARCH_INPUT = 46;// 快速查找（选择昵称或用户姓名）

    /* server */
    public static final byte MSG_SERVER_LOGIN = 3;
    /**
     * The login, register and guest server ids (3, 18 and 13) equal MSG_CLIENT_LOGIN_NEW,
     * MSG_CLIENT_REGISTER_SPEC and MSG_CLIENT_GUEST_SPEC below, so one number names both the
     * request and its reply.
     */
    public static final byte MSG_SERVER_REGISTER = 18;
    public static final byte MSG_SERVER_GUEST = 13;// 游戏登陆
    public static final byte MSG_SERVER_GAME_ROOM = 25;
    /**
     * The enter and exit game-room ids 41 and 45 match MSG_CLIENT_ENTER_GAME_ROOM and
     * MSG_CLIENT_EXIT_GAME_ROOM in the client block.
     */
    public static final byte MSG_SERVER_ENTER_GAME_ROOM = 41;
    public static final byte MSG_SERVER_EXIT_GAME_ROOM = 45;
    public static final byte MSG_SERVER_CHAT_ROOM = 21; // 发送聊天内容
    public static final byte MSG_SERVER_ENTER_CHAT_ROOM = 43;// 进入聊天内容
    public static final byte MSG_CLIENT_LOGIN_NEW = 3;
    public static final byte MSG_CLIENT_GUEST_SPEC = 13;
    public static final byte MSG_CLIENT_REGISTER_SPEC = 18;
    /**
     * 31 is also the value of MSG_CLIENT_INVITE_GAME in the client block. Java rejects two equal
     * constants as case labels of one switch, so these two cannot share a switch.
     */
    public static final byte MSG_CLIENT_HEART = 31;// 心跳包
    /**
     * The server-address request and reply are both 110. MSG_CLIENT_USER_SILVER_MONEY and
     * MSG_SERVER_USER_SILVER_MONEY below are also 110, so the number alone does not tell these two
     * exchanges apart.
     */
    public static final short MSG_CLIENT_SERVER_IP = 110;// 客户端获取ITS服务器IP
    public static final short MSG_SERVER_SERVER_IP = 110;// 服务器返回ITS服务器IP
    /**
     * The table-status request is 102, the same as MSG_SERVER_TABLE_LIST_SPEC. The server constant
     * named for the same update, MSG_SERVER_UPDATE_TABLE_SPEC, is 101.
     */
    public static final short MSG_CLIENT_UPDATE_TABLE_SPEC = 102;// 获取大厅架排状态
    /**
     * Join and unjoin use 51 and 52 in both directions, matching MSG_CLIENT_JOIN_TABLE and
     * MSG_CLIENT_UNJOIN_TABLE.
     */
    public static final byte MSG_SERVER_JOIN_TABLE_ACK = 51; // 服务端返回进入房间
    public static final short MSG_SERVER_UPDATE_TABLE_SPEC = 101;// 大厅信息 服务端返回
    public static final short MSG_SERVER_UNJOIN_TABLE = 52;



    
    //困卡
    public static final int MSG_CLIENT_SUOHA=190;                                              //获取困卡牌数据
    /**
     * These card-game ids are int, while many neighbours are byte or short. Java widens byte and
     * short to int, so an int message variable compares directly with any of them.
     */
    public static final int MSG_SERVER_SUOHA=190;                                              //获取困卡牌的返回数据
    
	public static final int MSG_CLIENT_DDP = 195;                                                //获取大光头数据
	public static final int MSG_SERVER_DDP = 195;                                               //获取大光头数据
	
	
    public static final int MSG_CLIENT_RANK = 64;                        // 排行榜

    public static final int MSG_CLIENT_USER_SILVER_MONEY = 110;
    public static final int MSG_SERVER_USER_SILVER_MONEY = 110;
    

    /***********游戏录像回放**************/
    
    public static final int MSG_CLIENT_GAME_INFO = 362; // 请求游戏录像
    /**
     * 362 needs at least a short. Like the neighbouring 361 pair, it is declared int in both
     * directions.
     */
    public static final int MSG_SERVER_GAME_INFO = 362;                                          // 服务器返回游戏录像信息（包含包数据）

    /***********游戏录像回放 End**************/

    /*********** 现金DDC **************/
    public static final short GAME_LLK = 0x0074;
    /**
     * 0x0074 is 116 and 0x0072 is 114 in decimal. Check those decimal values when testing a new
     * screen id for clashes.
     */
    public static final short GAME_MAHJONG = 0x0072;
    public static final short GAME_ROOMHELP = 118;                              // 挂机帮助
    public static final short GAME_HORN_INPUT = 154;                            // 喊话
    public static final short GAME_HOTEL = 126;                                 // 情侣开房
    public static final short GAME_WAPINPUT = 140;                              // wap输入界面
    /**
     * The LLK_ values 0 to 3 are a separate small range of operation codes. They overlap
     * GAME_SPLASH, MSG_SERVER_LOGIN and other constants numerically, so they must never be
     * compared with screen or message ids.
     */
    public static final short LLK_INIT_MAP = 0;                                 // 开始游戏并初始化地图
    public static final short LLK_USE_TOOL = 1;                                 // 使用道具
    public static final short LLK_EXCHANGE_MAP = 2;                             // 提交客户端消除牌请求洗牌
    public static final short LLK_GAME_OVER = 3;                                // 游戏结束
    /**
     * 215 is above the byte limit of 127. Stored in a byte, it would read back as 215 - 256 = -41.
     */
    public static final short GAME_CARPARK = 215;                               // 网吧停车场
    /**
     * 113 still fits a byte, so this one is a byte among short neighbours. The declared type
     * matters only when a value is copied into a narrower variable.
     */
    public static final byte GAME_SELGAME = 113;                                // 下棋选择游戏

    public static final short MSG_COMPOSE_TABLE_LIST = 117;                     // 包桌房间列表ID
    /**
     * Escape uses 90 in both directions, while continue (80) is client-only in this class.
     */
    public static final short MSG_CLIENT_ESCAPE_GAME = 90;
    public static final short MSG_SERVER_ESCAPE_GAME = 90;
    public static final short MSG_CLIENT_CONTINUE_GAME = 80;
    /**
     * The LLK message pairs use 141 and 142. These are also GAME_WAP_BROWSER and
     * GAME_WAP_BROWSER_MENU among the screen ids, so screen and message ids must not be compared
     * with each other.
     */
    public static final short MSG_CLIENT_LLK = 141;
    public static final short MSG_SERVER_LLK = 141;                             // 连连看
    public static final short MSG_CLIENT_LLK_QUERY_MAP = 142;
    public static final short MSG_SERVER_LLK_QUERY_MAP = 142;                   // 初始化地图
    public static final short MSG_CLIENT_DDZ = 131;                             // 斗地主
    public static final short MSG_SERVER_DDZ = 131;                             // 斗地主
    /**
     * 121 fits under 127, so this is declared byte. A switch on a short or int message id still
     * accepts it as a case label.
     */
    public static final byte MSG_CLIENT_MJ = 121;
    public static final byte MSG_SERVER_MJ = 121;                               // 麻将
    public static final short MSG_CLIENT_CHESS = 151;
    public static final short MSG_SERVER_CHESS = 151;                           // 象棋
    /**
     * Group messages span 601 to 621. They are listed roughly in descending order, with client and
     * server constants mixed, so check both directions before reusing a number in that range.
     */
    public static final short MSG_SERVER_DEL_GROUP_MEMBER = 609;                    // 服务端返回管理员删除组成员
    /**
     * This prompt id sits inside the group message block but belongs with the PROMPT_ values. Its
     * value 91 is also GAME_SYSTEM_MESSAGE and MSG_SERVER_GAME_USER.
     */
    public static final int PROMPT_DELETE_MAILMESSAGE_ALL = 91;                     // 确认删除所有邮箱信件
    public static final short MSG_CLIENT_MY_GROUP = 601;                        // 客户端请求我的群列表
    public static final short MSG_CLIENT_HOT_GROUP = 620;                       // 客户端ID前往请求热闹的群列表
    public static final short MSG_SERVER_HOT_GROUP = 620;                       // 服务端返回热闹的群列表
    public static final short MSG_CLIENT_LIST_ALL_GROUP = 618;                  // 客户端请求列出所有群列表
    public static final short MSG_SERVER_LIST_ALL_GROUP = 618;                  // 服务端返回列出所有群列表
    public static final short MSG_CLIENT_NEW_GROUP = 619;                       // 客户端请求皆是新创建的群列表
    public static final short MSG_SERVER_NEW_GROUP = 619;                       // 服务端返回皆是新创建的群列表
    public static final short MSG_CLIENT_SEARCH_OWNER = 617;                    // 按群主姓名搜索
    public static final short MSG_CLIENT_SEARCH_GROUP_ID = 616;                 // 客户端按群ID搜索
    public static final short MSG_SERVER_SEARCH_GROUP_ID = 616;                 // 服务端返回关于群ID，群主搜索结果
    public static final short MSG_CLIENT_APPLY_ADD_GROUP = 615;                 // 申请加组
    public static final short MSG_SERVER_CREATE_GROUP_ACK = 614;                // 创建群的返回
    public static final short MSG_CLIENT_REMOVE_GROUP = 612;                    // 客户端解散群
    public static final short MSG_SERVER_REMOVE_GROUP = 612;                    // 服务端返回解散群
    public static final short MSG_CLIENT_LIST_GROUP_APPROVE = 610;              // 客户端请求验证列表
    public static final short MSG_SERVER_LIST_GROUP_APPROVE = 610;	            // 服务端返回验证列表
    public static final short MSG_CLIENT_APPROVE_MEMBER = 611;                  // 客户端删除或添加
    public static final short MSG_SERVER_APPROVE_MEMBER = 611;                  // 服务端返回添加或删除
    public static final short MSG_CLIENT_SET_GROUP_BILL = 608;                  // 客户端设置群公告
    public static final short MSG_CLIENT_SET_GROUP_NAME = 607;                  // 客户端请求设置群名
    public static final short MSG_CLIENT_EXIT_GROUP = 606;                      // 客户端退出群
    /**
     * The member-list reply and request are both 605, with the server constant declared first, the
     * reverse of most pairs here.
     */
    public static final short MSG_SERVER_GROUP_MEMBER = 605;                    // 服务端返回群成员列表
    public static final short MSG_CLIENT_GROUP_MEMBER = 605;                    // 客户端请求群成员列表
    public static final short MSG_SERVER_GROUP_BILL = 604;                      // 服务端返回群公告
    public static final short MSG_CLIENT_GROUP_MSG = 602;                       // 客户端请求群消息
    /**
     * Both 601, pairing with MSG_CLIENT_MY_GROUP at the top of the block.
     */
    public static final short MSG_SERVER_MY_GROUP = 601;                        // 服务端返回请求我的群列表

    // GROUP
    public static final byte GAME_GROUP_SEARCH_ID = 111;
    /**
     * The group search screens 111 and 112, with 105 to 110 below, fill 105 to 112, close to the
     * byte limit of 127. New byte screen ids in this area have few values left.
     */
    public static final byte GAME_GROUP_SEARCH_OWNER = 112;
    // 建立群
    public static final byte GAME_CREATE_GROUP = 106;
    // 我的群
    public static final byte GAME_MYGROUP = 105;
    // 游戏过程聊天
    public static final byte GAME_GAMECHAT = 103;
    /**
     * GAME_DDZ is 25 but GAME_DDZ_USER is 104, while the ZJH, SUOHA and DDP screens place their
     * _USER screen at the next number. A _USER id therefore cannot be derived by adding one.
     */
    public static final byte GAME_DDZ_USER = 104;
    // 游戏邀请
    public static final byte GAME_GAMEROOM_INVITE = 101;
    // 游戏聊天显示颜色设置
    public static final byte GAME_CHATCOLOR = 102;
    // 游戏快捷短语
    public static final byte GAME_GAME_PHRASE = 93;
    // 注册成功
    public static final byte GAME_REGISTER_OK = 95;
    // 游戏大厅好友在线
    public static final byte GAME_GAMEROOM_ONLINE = 90;
    // 系统消息
    public static final byte GAME_SYSTEM_MESSAGE = 91;
    /**
     * Each search-result screen here has its menu screen at the next number: 61/62, nickname
     * 57/58, name 59/60 and the new-user guide 55/56.
     */
    public static final byte GAME_SEARCH_CONDITION_RESULT = 61;
    public static final byte GAME_SEARCH_CONDITION_RESULT_MENU = 62;
    public static final byte GAME_BLACKLIST = 63;
    public static final byte GAME_SEARCH_THREAD_BY_NAME = 64;
    public static final byte GAME_HOTLIST_LOVE = 80;
    // 游戏房间部分
    public static final byte GAME_GAMEROOM = 14;
    public static final byte GAME_NEWUSER_RESULT = 55; // 新手指南
    public static final byte GAME_NEWUSER_RESULT_MENU = 56; // 新手指南
    // 用户信箱
    public static final byte GAME_MAILBOX = 70; // 用户信箱
    // 我的专区设置
    public static final byte GAME_MYZONE_SETUP = 79; // 我的专区设置

    public static final byte GAME_PAGE_INPUT = 81; // 页面输入

    /**
     * 218 and 219 continue the short screen ids at 215 to 217 (GAME_CARPARK, GAME_MARRY and
     * GAME_MARRY_INPUT).
     */
    public static final short GAME_REMARK_INPUT = 218; // 备注输入

    public static final short GAME_MY_HOME = 219;// 我的家园

    // 用户名快速查询
    public static final byte GAME_SEARCH_NAME = 47;
    // 昵称快速查询
    public static final byte GAME_SEARCH_NICK = 48;
    public static final byte GAME_SEARCH_NICK_RESULT = 57; // 昵称快速查询结果
    public static final byte GAME_SEARCH_NICK_RESULT_MENU = 58;// 昵称快速查询结果菜单
    public static final byte GAME_SEARCH_NAME_RESULT = 59; // 用户名快速查询结果
    public static final byte GAME_SEARCH_NAME_RESULT_MENU = 60;// 用户名快速查询结果菜单
    // 用户信息录入
    public static final byte GAME_PERSONAL_INPUT = 73; // 用户信息录入
    public static final byte GAME_PERSONAL_SEX = 74; // 用户性别选择
    public static final byte GAME_MAILBOX_MENU = 76; // 用户信箱操作菜单
    // 相册
    public static final short GAME_ALBUM = 127;
    /**
     * The album screens are 127, 128, 129 and 131. 127 is the largest value a byte can hold and
     * 128 the first that needs a short.
     */
    public static final short GAME_ALBUM_CAM = 128;
    public static final short GAME_ALBUM_NAME = 129;
    public static final short GAME_ALBUM_RENAME = 131;
    /**
     * This run ends at 255. As a signed Java byte, 255 would read back as -1, so these ids must
     * stay short or wider.
     */
    public static final short GAME_BASTILE_MAP = 252;
    public static final short GAME_MYANGEL = 253;
    public static final short GAME_MYANGEL_FREEPOINT = 254;
    public static final short GAME_MYANGEL_MAGIC = 255;
    public static final byte GAME_PERSONAL_HEAD = 71;
    public static final byte GAME_PERSONAL = 69;
    public static final byte GAME_USERINFO_DETAIL = 41; // 用户信息详细
    public static final byte GAME_USERINFO_SIGN = 42;
    public static final byte GAME_USERINFO_MASTER = 51;
    public static final byte GAME_USERINFO_LOVE = 54;

    /* 网络错误码定义 */
    public static final byte ERROR_NET_TIMEOUT = 13;
    /**
     * The network error codes 13 and 14 equal GAME_LOGINWAIT and GAME_GAMEROOM. Test an error code
     * only where the value is already known to be an error, never against screen ids.
     */
    public static final byte ERROR_NET_EXCEPTION = 14;

    public static final int MSG_CLIENT_TABLE_USER_INFO = 361; // 请求用户信息
    public static final int MSG_SERVER_TABLE_USER_INFO = 361;// 服务器返回用户信息
    /**
     * Look-on uses 204 in both directions to start and 205 from the client to stop, while 210 is a
     * separate server-side end. 204 is also GAME_SUOHA_USER (0xCC).
     */
    public static final int MSG_SERVER_GAME_MATCH = 211;// 游戏赛场
    public static final int MSG_SERVER_LOOKON_OVER = 210;// 结束旁观
    public static final int MSG_SERVER_LOOKON = 204;
    public static final int MSG_CLIENT_LOOKON = 204;
    public static final int MSG_CLIENT_UNLOOKON = 205;

    public static final int MSG_SERVER_ZJH = 170;
    public static final int MSG_CLIENT_ZJH = 170;

    /**
     * 324 sits between MSG_SERVER_BILLBOARD (323) and MSG_SERVER_SYSTEM_MSG (325), both declared
     * elsewhere in this class.
     */
    public static final int MSG_SERVER_GAME_OVER_RESERVER = 324;
    /**
     * 0xA0 is 160 in decimal, the value to search for when checking a new message id for clashes.
     */
    public static final int MSG_SERVER_CDD = 0xA0;
    public static final int MSG_CLIENT_CDD = 0xA0;

    public static final short MSG_CLIENT_NEW_USER = 755;  // 同城信息--注册用户
    public static final short MSG_CLIENT_SAME_CITY = 751; // 同城信息--查看同城信息
    /**
     * The server side reuses 755 and 751, so the request and reply of each same-city exchange
     * share one number.
     */
    public static final short MSG_SERVER_NEW_USER = 755;
    public static final short MSG_SERVER_SAME_CITY = 751;
    // -----------------------------------------------------

    public static final short MSG_SERVER_CHAT_IN = 340;
    /**
     * The chat-in and chat-out notices use 340 and 341. The horn id 330 below is server-only in
     * this class.
     */
    public static final short MSG_SERVER_CHAT_OUT = 341;

    public static final int MSG_SERVER_HORN = 330;

    // 注册名称判断
    public static final int MSG_CLIENT_CHECK_REGNAME = 363;
    public static final int MSG_SERVER_CHECK_REGNAME = 363;

    // 注册昵称名称判断
    public static final int MSG_CLIENT_CHECK_REGNICKNAME = 365;
    /**
     * The register-name (363) and register-nickname (365) checks each use one number in both
     * directions.
     */
    public static final int MSG_SERVER_CHECK_REGNICKNAME = 365;
    // 赛场信息
    public static final int MSG_CLIENT_COM_LIST = 461;
    /**
     * The competition list uses 461 in both directions and is int, like its neighbours.
     */
    public static final int MSG_SERVER_COM_LIST = 461;

    // 为提示信息类型
    public static final int PROMPT_TIP_NONE = 0;
    // 游戏请求
    public static final int PROMPT_GAME_AGREE = 1;
    // 游戏取消
    public static final int PROMPT_GAME_DISAGREE = 2;
    // 删除热键
    public static final int PROMPT_DELETE_HOT = 3;
    // 加入黑名单
    public static final int PROMPT_ADD_BLACK = 4;
    // 加入热键
    public static final int PROMPT_ADDHOT_SUCCESS = 5;
    // 热键己经存在
    public static final int PROMPT_ADDHOT_FAIL = 6;
    // 结婚请求
    public static final byte PROMPT_MARRIAGE_REQUEST = 22;
    // 好朋友请求
    public static final byte PROMPT_LOVE_REQUEST = 16;
    // 试婚请求
    public static final byte PROMPT_COHABIT_REQUEST = 19;
    /**
     * PROMPT_ constants mix byte and int. PROMPT_NEED_MORE_MONEY at 389 is the only prompt id
     * above 127, so a byte variable cannot hold every prompt.
     */
    public static final byte PROMPT_RECAL_SUCCESS = 11;
    public static final byte PROMPT_RECAL_ERROR = 12;
    public static final int PROMPT_PHONETYPE_NOTICE = 114;
    // 大厅的删除邮件通知
    public static final byte PROMPT_DELETE_MAILBOX_ONE = 13;
    /**
     * The mailbox delete prompts 13 to 15 run straight into PROMPT_LOVE_REQUEST at 16.
     */
    public static final byte PROMPT_DELETE_MAILBOX_ALL = 14;
    public static final byte PROMPT_DELETE_MAILBOX_MULTI = 15;

    /**
     * PROMPT_ATTACK_FAIL further down holds 120, the same value as PROMPT_SDCARD_NO. Java rejects
     * two equal case labels in one switch, so those two cannot share a switch.
     */
    public static final int PROMPT_ITEM_ON_2 = 118;
    public static final int PROMPT_WUFATUICHU = 119;
    public static final int PROMPT_SDCARD_NO = 120;
    public static final byte PROMPT_LEAVE_GAME = 39;// 离开游戏通知
    public static final byte PROMPT_ESCAPE_GAME = 43;// 逃跑通知
    public static final byte PROMPT_INVITE_RECEIVE = 29;// 邀请提示信息
    public static final byte PROMPT_ASK_QUIT = 44;// 询问退出
    public static final byte PROMPT_ITEM_ON = 30;// 道具生效提示信息
    /**
     * The love, cohabit and marriage prompts cluster here: love 16 to 18, cohabit 19 to 21,
     * marriage 22 to 25, with 36 to 38 for the already-related cases.
     */
    public static final byte PROMPT_GUEST_BAN = 31;
    public static final byte PROMPT_COHABIT_REQ_ALREADY = 21;
    public static final byte PROMPT_MARRIAGE_NOTENOUGH = 23;
    public static final byte PROMPT_MARRIAGE_REQ_ALREADY = 25;
    public static final byte PROMPT_MARRIAGE_ALREADY_P = 38;
    // 好朋友请求己发送
    public static final byte PROMPT_LOVE_REQ_ALREADY = 18;
    /**
     * The buying prompts are spread over 26, 34, 35, 60 and 61; the last two are int, the others
     * byte.
     */
    public static final byte PROMPT_BUY_NO_VIP = 34;
    public static final byte PROMPT_BUY_FULL = 26;

    public static final byte PROMPT_INVITE_REFUSE = 33;

    // 情人己经存在
    public static final byte PROMPT_LOVE_ALREADY = 36;
    // 你己是该用户的情人
    public static final byte PROMPT_COHABIT_ALREADY = 37;

    public static final int PROMPT_GUEST_LOGIN_FAIL = 90;

    // DDZ
    public static final byte PROMPT_IN_GAME = 51;
    public static final byte PROMPT_IS_GUEST = 45;
    public static final byte PROMPT_ADDHOT_GUEST = 46;
    public static final byte PROMPT_NEED_LOC = 47;
    public static final byte PROMPT_ADDBLACK_GUEST = 54;

    /**
     * A failed change is 78, and the matching PROMPT_CHANGE_SUCCESS is 49, declared further down.
     */
    public static final byte PROMPT_CHANGE_FAIL = 78;

    public static final byte PROMPT_CANNOT_USEITEM = 55;
    // 好朋友离线
    public static final byte PROMPT_HOT_OFFLINE = 50;
    /**
     * 56 to 59 run on into PROMPT_BUY_FAIL (60) and PROMPT_BUY_SUCCESS (61), which are int rather
     * than byte.
     */
    public static final byte PROMPT_DOWNLOAD = 56;
    public static final byte PROMPT_NEW_GUY = 57;
    public static final byte PROMPT_GAME_TIME_FOR_LEAVE_TABLE = 58;
    public static final byte PROMPT_GAME_LOOKON_ERRTIP = 59;
    public static final byte PROMPT_BUY_ALREADY = 35;
    public static final int PROMPT_BUY_FAIL = 60;
    public static final int PROMPT_BUY_SUCCESS = 61;
    /**
     * The room and card-shortage prompts 62 to 65 close the run that begins at 56.
     */
    public static final byte PROMPT_ROOM_NOTENOUGH = 62;
    public static final byte PROMPT_ROOM_LOWLEVEL = 63;
    public static final byte PROMPT_LESS_PAI = 64;
    public static final byte PROMPT_SPACE_FULL = 65;

    /**
     * 113 pairs with PROMPT_ADDVALUE_SUCCESS at 112, declared below.
     */
    public static final int PROMPT_ADDVALUE_FAIL = 113;
    public static final int PROMPT_ATTACK_FAIL = 120;

    /**
     * The chat and group prompts 66 to 73 run in order. PROMPT_BANSEND_LIMIT_ITEM (115) is placed
     * among them as an int.
     */
    public static final byte PROMPT_CHAT_FREQ = 66;
    public static final byte PROMPT_CREATE_GROUP_SUCCESS = 67;
    public static final byte PROMPT_CREATE_GROUP_FAIL = 68;
    public static final byte PROMPT_APPLY_ADD_GROUP_SUCCESS = 69;
    public static final byte PROMPT_APPLY_ADD_GROUP_FAIL = 70;
    public static final byte PROMPT_CANCEL_GROUP_CONFIRM = 71;
    public static final int PROMPT_BANSEND_LIMIT_ITEM = 115;
    public static final byte PROMPT_REMOVE_GROUP = 72;
    public static final byte PROMPT_REMOVE_MEMBER = 73;

    /**
     * 74 to 79 continue that run, except 78, which was declared earlier as PROMPT_CHANGE_FAIL.
     */
    public static final byte PROMPT_RESTROOM_LESSTIME = 74;
    public static final byte PROMPT_REST_OK = 75;
    public static final byte PROMPT_ASK_HOTEL = 76;
    public static final byte PROMPT_KICK_USER = 77;
    public static final byte PROMPT_CHANGE_SUCCESS = 49;
    public static final byte PROMPT_KICK_OUT = 79;

    public static final int PROMPT_NOMODIFY_PASSWORD = 109;

    //===========================new prompt==================
    public static final int PROMPT_ADDVALUE_SUCCESS = 112;
    //===========================new prompt 2==================
    public static final int PROMPT_PRISONTIP = 102;//牢房时间到提示
    public static final int PROMPT_FORBID_LOGIN = 100;//禁止登录提示
    public static final int PROMPT_CHATROOM_FULL = 101;         // 聊天室人满
    public static final int PROMPT_ROOM_NOSIGNUP = 103;         // 游戏房间还没开始报名
    public static final int PROMPT_ROOM_NOOPENING = 104;        // 游戏房间还没开事
    public static final int PROMPT_CHATROOM_LESSTIME = 105;     // 赛场以定位期
    public static final int PROMPT_KICKOUT_GAMEROOM = 106;      // 限制请出游戏时间
    public static final int PROMPT_FAILINTO_GAMEROOM = 107;     // 进入游戏房间失败
    /**
     * Together with PROMPT_PRISONTIP at 102, these fill 100 to 108 without gaps.
     */
    public static final int PROMPT_USE_NO_VIP = 108;


    public static final short GAME_INFO = 143;                          // 游戏介绍界面
    public static final short GAME_CDD = 227;                       //够大赛斗地主
    public static final short GAME_CDD_USER = 229;                      //够大赛斗地主
    
    
    public static final short GAME_WAP_BROWSER = 141;                   // wap浏览器界面
    public static final short GAME_WAP_BROWSER_MENU = 142;              // wap浏览器界面菜单
    public static final short GAME_RESTROOM = 124;                      // 休息室
    public static final short GAME_PERSONAL_INFO = 125;                 // 用户信息
    public static final short GAME_WAIT_MATCH = 157;                    // 等待开赛界面
    public static final short GAME_GAMEROOM_TAB = 158;                  // 游戏大厅

    /*菜单*/
    public static final short GAME_CHATROOM_LIST = 224;         // 聊天房间列表
    public static final short GAME_GAME_LIST = 220;                     // 游戏房间列表
    /**
     * 227, 228 and 229 are held by three different screens: GAME_CDD, this settings list and
     * GAME_CDD_USER.
     */
    public static final short GAME_SET_LIST = 228;                 //设定
    public static final short GAME_FORUM_LIST = 225;                    // 论坛房间列表
    
    
    /******************** 现金恶搞部分定义 ********************/
    public static final int GAME_ZJH = 0xC9;
    /**
     * In decimal: 0xC9 = 201 and 0xCA = 202, 0xCB = 203 and 0xCC = 204, 0xFA = 250 and 0xFB = 251,
     * 0xD5 = 213 and 0xD6 = 214. Each main screen has its _USER or _INPUT screen at the next
     * number.
     */
    public static final int GAME_ZJH_USER = 0xCA;
    public static final int GAME_SUOHA= 0xCB;               //困卡
    public static final int GAME_SUOHA_USER= 0xCC;	       //困卡无头客户端
    public static final short GAME_DDP = 0xFA;                   //大光头
    public static final short GAME_DDP_USER = 0xFB;              //大光头无头客户端
    public static final int GAME_ADDVALUE = 0xD5;
    public static final int GAME_ADDVALUE_INPUT = 0xD6;
   
    public static final int MSG_CLIENT_ADDVALUE = 225; // 加分
    public static final int MSG_SERVER_ADDVALUE = 225; // 提分
    
    /**
     * These query ids equal MSG_SERVER_CHAT_ROOM (21) and MSG_SERVER_GAME_ROOM (25) near the top,
     * keeping the shared-number pattern.
     */
    public static final short MSG_CLIENT_QUERY_CHATROOM = 21;        // 聊天室房间列表
    public static final short MSG_CLIENT_QUERY_GAMEROOM = 25;        // 游戏房间列表

    public static final int CMSG_LOGIN_91SDK = 6;

    /**
     * 323 and 81 are server-only ids in this class; 81 is next to MSG_SERVER_START_GAME (82).
     */
    public static final short MSG_SERVER_BILLBOARD = 323;
    public static final short MSG_SERVER_LEAVE_GAME = 81;

    /* 相册 */
    public static final byte ALBUM_CLIENT_UPLOAD_START = 0;
    /**
     * The client album codes count from 0 to 10 in steps of one. Each ALBUM_SERVER_ constant with
     * the same suffix holds the same number.
     */
    public static final byte ALBUM_CLIENT_UPLOAD_RUN = 1;
    public static final byte ALBUM_CLIENT_UPLOAD_OVER = 2;
    public static final byte ALBUM_CLIENT_LIST_PHOTO = 3;
    public static final byte ALBUM_CLIENT_GET_ICON = 4;
    public static final byte ALBUM_CLIENT_DOWNLOAD_START = 5;
    public static final byte ALBUM_CLIENT_DOWNLOAD_RUN = 6;
    public static final byte ALBUM_CLIENT_DOWNLOAD_OVER = 7;
    public static final byte ALBUM_CLIENT_DELETE = 8;
    public static final byte ALBUM_CLIENT_RENAME = 9;
    public static final byte ALBUM_CLIENT_DOWNLOAD_START_NAME = 10;
    public static final byte ALBUM_SERVER_UPLOAD_START = 0;
    public static final byte ALBUM_SERVER_UPLOAD_RUN = 1;
    public static final byte ALBUM_SERVER_UPLOAD_OVER = 2;
    public static final byte ALBUM_SERVER_LIST_PHOTO = 3;
    public static final byte ALBUM_SERVER_GET_ICON = 4;
    public static final byte ALBUM_SERVER_DOWNLOAD_START = 5;
    public static final byte ALBUM_SERVER_DOWNLOAD_RUN = 6;
    public static final byte ALBUM_SERVER_DOWNLOAD_OVER = 7;
    public static final byte ALBUM_SERVER_DELETE = 8;
    public static final byte ALBUM_SERVER_RENAME = 9;
    public static final byte ALBUM_SERVER_DOWNLOAD_START_NAME = 10;
    /**
     * 182 is the message id for the album. The ALBUM_ codes above are much smaller and overlap
     * numerically with screen and prompt ids.
     */
    public static final short MSG_ALBUM = 182;

    /* 师徒 */
    public static final byte MASTER_CLIENT_CREATE = 1;
    /**
     * Master codes: create 1, reply 3, info 5 and cancel 6 share values across client and server.
     * MASTER_REQUEST_CREATE is 2, MASTER_SERVER_REPLY 4 and MASTER_SERVER_CANCEL 7.
     */
    public static final byte MASTER_REQUEST_CREATE = 2;
    public static final byte MASTER_CLIENT_REPLY = 3;
    public static final byte MASTER_CLIENT_MASTER_INFO = 5;
    public static final byte MASTER_CLIENT_CANCEL = 6;
    public static final byte MASTER_SERVER_CREATE_ACK = 1;
    public static final byte MASTER_SERVER_REPLY_ACK = 3;
    public static final byte MASTER_SERVER_REPLY = 4;
    public static final byte MASTER_SERVER_MASTER_INFO = 5;
    public static final byte MASTER_SERVER_CANCEL_ACK = 6;
    public static final byte MASTER_SERVER_CANCEL = 7;
    /**
     * 681 stands apart from the love messages at 651 to 670.
     */
    public static final short MSG_MASTER = 681;

    /* 金钱 */
    public static final int CMSG_CLIENT_UPDATE_USER_MONEY = 900;
    /**
     * The money update uses 900 in both directions. CMSG_RAISE_HAND below is a short 60, while the
     * others here are int.
     */
    public static final int CMSG_SERVER_UPDATE_USER_MONEY = 900;
    public static final int CMSG_UPDATE_SILVER_MONEY = 302;
    public static final int CMSG_GET_BBS_CONTENT_FOR_ID = 518;
    public static final short CMSG_RAISE_HAND = 60;

    /* 界面 */
    public static final int GAME_ABOUT = 300;
    /**
     * GAME_ABOUT (300) and GAME_MOREGAME (302) are int screen ids. 302 is also
     * CMSG_UPDATE_SILVER_MONEY among message ids.
     */
    public static final int GAME_MOREGAME = 302;
    /**
     * 155 and 156 sit next to GAME_WAIT_MATCH (157) and GAME_GAMEROOM_TAB (158).
     */
    public static final short GAME_CHECK_REGNAME = 156;
    public static final short GAME_REGNAMEWAIT = 155;
    public static final short GAME_CHESS = 119;
    /**
     * The goods screens 150 to 153 relate to GAME_GOODS (20) only by name; their numbers are
     * unrelated.
     */
    public static final short GAME_GOODS_QUERY = 150;
    public static final short GAME_GOODS_PRESENT = 151;
    public static final short GAME_GOODS_ITEM = 152;
    public static final short GAME_GOODS_EXPRESS = 153;
    public static final byte GAME_GROUP_BILL = 107;
    public static final byte GAME_GROUP_NAME = 108;
    public static final byte GAME_GROUP_MONEY = 109;
    public static final byte GAME_GROUP_INTRO = 110;
    /**
     * 43 falls just after the user-info screens 40 to 42.
     */
    public static final byte GAME_LOVE_BILL = 43;
    public static final short GAME_MARRY = 216;
    public static final short GAME_MARRY_INPUT = 217;
    /**
     * 325 cast to a byte becomes 325 - 256 = 69, which is GAME_PERSONAL. Screen ids above 127 must
     * be held in short or int variables.
     */
    public static final short GAME_PAIHANGBANG = 325;                    // 排行榜
    public static final byte GAME_WAP_SETUP = 97;
    public static final short GAME_WAP_ZONE = 123;

    /* client */
    public static final short MSG_CLIENT_INVITE_GAME = 31;
    /**
     * Most ids in this block have a MSG_SERVER_ partner with the same number, such as chat 261,
     * user info 352 and name search 760. Invite (31) and accept (34) instead sit beside server ids
     * 32, 33, 35 and 36.
     */
    public static final short MSG_CLIENT_ACCEPT_INVITE = 34;
    public static final byte MSG_CLIENT_ENTER_GAME_ROOM = 41;
    public static final byte MSG_CLIENT_ENTER_CHAT_ROOM = 43;
    public static final byte MSG_CLIENT_EXIT_GAME_ROOM = 45;
    public static final byte MSG_CLIENT_EXIT_CHAT_ROOM = 47;
    public static final byte MSG_CLIENT_JOIN_TABLE = 51;
    public static final byte MSG_CLIENT_UNJOIN_TABLE = 52;
    /**
     * MSG_CLIENT_AGREE is 114, while the agree and disagree server ids are 38 and 39.
     */
    public static final short MSG_CLIENT_AGREE = 114;
    public static final short MSG_CLIENT_NEW_IMAGE = 241;
    public static final short MSG_CLIENT_GAMEROOM_PUBLIC = 251;
    public static final short MSG_CLIENT_GAME_CHAT = 252;
    public static final short MSG_CLIENT_CHAT = 261;
    public static final short MSG_CLIENT_CHAT_PRIVATE = 262;
    public static final short MSG_CLIENT_KICK_OUT = 280;
    public static final short MSG_CLIENT_SHORT_MESSAGE = 321;
    public static final short MSG_CLIENT_QUERY_NEWMSG = 326;
    public static final short MSG_CLIENT_MODIFY_INFO = 351;
    public static final short MSG_CLIENT_USER_INFO = 352;
    public static final short MSG_CLIENT_QUERY_LOVE = 353;
    public static final short MSG_CLIENT_PERSONAL_INFO = 355;
    /**
     * 373 is int in both directions, unlike the short ids around it.
     */
    public static final int MSG_CLIENT_TABLE_USER = 373;
    public static final short MSG_CLIENT_QUERY_TIME = 391;
    public static final short MSG_CLIENT_ONLINE_USER = 401;
    public static final short MSG_CLIENT_GAME_ONLINE = 403;
    public static final short MSG_CLIENT_CHAT_USER = 404;
    public static final short MSG_CLIENT_UPDATE_HALL = 421;
    public static final short MSG_CLIENT_LIST_WAP = 451;
    /**
     * Forum ids run from 501 to 517. 511 is the client manager request and also
     * MSG_SERVER_MANAGER_LIST, while 512 is server-only as MSG_SERVER_FORUM_MANAGER.
     */
    public static final short MSG_CLIENT_LIST_FORUM = 501;
    public static final short MSG_CLIENT_FORUM_LOGIN = 502;
    public static final short MSG_CLIENT_FORUM_THREAD = 503;
    public static final short MSG_CLIENT_FORUM_CONTENT_NEW = 504;
    public static final short MSG_CLIENT_FORUM_NEWTHREAD = 505;
    public static final short MSG_CLIENT_FORUM_REVERT = 506;
    public static final short MSG_CLIENT_FORUM_DELETE = 507;
    public static final short MSG_CLIENT_FORUM_UP = 508;
    public static final short MSG_CLIENT_FORUM_ADDESS = 509;
    public static final short MSG_CLIENT_FORUM_ESSENTIAL = 510;
    public static final short MSG_CLIENT_FORUM_MANAGER = 511;
    public static final short MSG_CLIENT_FORUM_REMOVE_UP = 513;
    public static final short MSG_CLIENT_FORUM_REMOVE_ESS = 514;
    /**
     * These three are int, matching their server partners 515 to 517.
     */
    public static final int MSG_CLIENT_FORUM_MY_THREAD = 515;
    public static final int MSG_CLIENT_FORUM_NEWEST_THREAD = 516;
    public static final int MSG_CLIENT_FORUM_FIND_THREAD = 517;
    /**
     * MSG_SERVER_ENTER_GROUP_ACK carries the same 603.
     */
    public static final short MSG_CLIENT_ENTER_GROUP = 603;
    public static final short MSG_CLIENT_DEL_GROUP_MEMBER = 609;
    public static final short MSG_CLIENT_GROUP_INFO = 613;
    public static final short MSG_CLIENT_CREATE_GROUP = 614;
    public static final short MSG_CLIENT_CHANGE_GROUP_INTRO = 621;
    /**
     * Create-love is 651, next to server ids 652 and 653. Respond (654) and free (655) share
     * numbers in both directions.
     */
    public static final short MSG_CLIENT_CREATE_LOVE = 651;
    public static final short MSG_CLIENT_RES_LOVE = 654;
    public static final short MSG_CLIENT_FREE_LOVE = 655;
    public static final short MSG_CLIENT_MARRIAGE_HALL = 670;
    /**
     * Add-hot 701 has both a same-number server id and a separate MSG_SERVER_ADD_HOT_ACK at 702.
     */
    public static final short MSG_CLIENT_ADD_HOT = 701;
    public static final short MSG_CLIENT_DEL_HOT = 703;
    public static final short MSG_CLIENT_ADD_BLACK = 704;
    public static final short MSG_CLIENT_DELETE_BLACK = 705;
    public static final short MSG_CLIENT_LIST_BLACK = 707;
    public static final short MSG_CLIENT_LIST_HOT_NEW = 708;
    public static final short MSG_CLIENT_SEARCH_NAME = 760;
    public static final short MSG_CLIENT_SEARCH_NICK = 765;
    public static final short MSG_CLIENT_SEARCH_CONDITION = 770;
    public static final short MSG_CLIENT_PROPERTY = 801;
    /**
     * The shop ids 801 to 803, 805 and 808 have same-number server twins. 804 and 806 are
     * server-only.
     */
    public static final short MSG_CLIENT_SHOP_EXPRESS = 802;
    public static final short MSG_CLIENT_SHOP_HEAD = 803;
    /**
     * 805 and 808 are int while 803 is short; comparisons behave the same after widening to int.
     */
    public static final int MSG_CLIENT_SHOP_HEAD_VIP = 805;
    public static final int MSG_CLIENT_SHOP_HEAD_NEW = 808;
    public static final short MSG_CLIENT_BUY_EXPRESS = 810;
    public static final short MSG_CLIENT_BUY_HEAD = 811;
    public static final short MSG_CLIENT_BUY_ITEM = 812;
    /**
     * The server has both 813 (MSG_SERVER_USE_ITEM_ACK) and a separate 814
     * (MSG_SERVER_USE_ITEM_ON) for items.
     */
    public static final short MSG_CLIENT_USE_ITEM = 813;
    /**
     * Reclaim and present use 815 to 817. The server side also declares 818 for received goods.
     */
    public static final int MSG_CLIENT_RECLAIM_QUERY = 815;
    public static final int MSG_CLIENT_RECLAIM_CONFIRM = 816;
    public static final int MSG_CLIENT_PRESENT_GOODS = 817;

    /* server */
    public static final short MSG_SERVER_INVITE_GAME_ACK = 32;
    /**
     * Together with client 31 and 34, these four server ids fill every number from 31 to 36 for
     * the invite exchange.
     */
    public static final short MSG_SERVER_INVITE_GAME = 33;
    public static final short MSG_SERVER_INVITE_FAIL = 35;
    public static final short MSG_SERVER_ACCEPT_INVITE = 36;
    public static final byte MSG_SERVER_AGREE = 38;
    public static final byte MSG_SERVER_DISAGREE = 39;
    public static final short MSG_SERVER_UPDATE_TABLE = 63;
    public static final byte MSG_SERVER_START_GAME = 82;
    public static final byte MSG_SERVER_GAME_USER = 91;
    public static final short MSG_SERVER_TABLE_LIST_SPEC = 102;
    /**
     * This is int 172, while PROMPT_PRISONTIP, with a similar name, is 102.
     */
    public static final int MSG_SERVER_PRISONTIP = 172;
    /**
     * 201 to 203 are consecutive, and look-on at 204 follows them. 201 is also GAME_ZJH (0xC9).
     */
    public static final int MSG_SERVER_LAST_STATE = 201;
    public static final int MSG_SERVER_LAST_GAME = 202;
    public static final int MSG_SERVER_GAME_DATA = 203;
    public static final short MSG_SERVER_NEW_IMAGE = 241;
    public static final short MSG_SERVER_GAME_HALL = 245;
    public static final short MSG_SERVER_GAMEROOM_PUBLIC = 251;
    public static final short MSG_SERVER_GAME_CHAT = 252;
    public static final short MSG_SERVER_CHAT = 261;
    public static final short MSG_SERVER_CHAT_PRIVATE = 262;
    /**
     * Kick-out from the game room (271) is a different id from MSG_SERVER_KICK_OUT (280).
     */
    public static final short MSG_SERVER_KICKOUT_GAMEROOM = 271;
    public static final short MSG_SERVER_KICK_OUT = 280;
    /**
     * The short message uses 321 in both directions, plus a server acknowledgement at 322.
     */
    public static final short MSG_SERVER_SHORT_MESSAGE = 321;
    public static final short MSG_SERVER_SHORT_MESSAGE_ACK = 322;
    public static final short MSG_SERVER_SYSTEM_MSG = 325;
    public static final short MSG_SERVER_HALL_TITLE = 327;
    public static final short MSG_SERVER_MODIFY_INFO = 351;
    public static final short MSG_SERVER_USER_INFO = 352;
    public static final short MSG_SERVER_QUERY_LOVE = 353;
    /**
     * 351 to 355 pair up in both directions except 354, which is server-only.
     */
    public static final short MSG_SERVER_UPDATE_PERSONAL = 354;
    public static final short MSG_SERVER_PERSONAL_INFO = 355;
    public static final int MSG_SERVER_TABLE_USER = 373;
    public static final short MSG_SERVER_QUERY_TIME = 391;
    public static final short MSG_SERVER_ONLINE_USER = 401;
    /**
     * 401 is used in both directions, while 402 is server-only.
     */
    public static final short MSG_SERVER_ONLINE = 402;
    public static final short MSG_SERVER_GAME_ONLINE = 403;
    public static final short MSG_SERVER_CHAT_USER = 404;
    /**
     * The room updates 422 and 430 are server-only and sit near MSG_CLIENT_UPDATE_HALL (421).
     */
    public static final short MSG_SERVER_UPDATE_GAME_ROOM = 422;
    public static final short MSG_SERVER_UPDATE_CHAT_ROOM = 430;
    public static final short MSG_SERVER_LIST_WAP = 451;
    public static final short MSG_SERVER_LIST_FORUM = 501;
    public static final short MSG_SERVER_FORUM_LOGIN = 502;
    public static final short MSG_SERVER_FORUM_THREAD = 503;
    public static final short MSG_SERVER_FORUM_CONTENT_NEW = 504;
    public static final short MSG_SERVER_FORUM_ESSENTIAL = 510;
    public static final short MSG_SERVER_MANAGER_LIST = 511;
    public static final short MSG_SERVER_FORUM_MANAGER = 512;
    public static final int MSG_SERVER_FORUM_MY_THREAD = 515;
    public static final int MSG_SERVER_FORUM_NEWEST_THREAD = 516;
    public static final int MSG_SERVER_FORUM_FIND_THREAD = 517;
    /**
     * These group server ids, 602 to 617, complete the pairs whose other halves are declared in
     * the group block near the top.
     */
    public static final short MSG_SERVER_GROUP_MSG = 602;
    public static final short MSG_SERVER_ENTER_GROUP_ACK = 603;
    public static final short MSG_SERVER_GROUP_INFO = 613;
    public static final short MSG_SERVER_APPLY_ADD_GROUP_ACK = 615;
    public static final short MSG_SERVER_SEARCH_OWNER = 617;
    public static final short MSG_SERVER_CREATE_LOVE_ACK = 652;
    public static final short MSG_SERVER_REQUEST_LOVE = 653;
    public static final short MSG_SERVER_RES_LOVE = 654;
    public static final short MSG_SERVER_FREE_LOVE = 655;
    public static final short MSG_SERVER_MARRIAGE_HALL = 670;
    public static final short MSG_SERVER_ADD_HOT = 701;
    public static final short MSG_SERVER_ADD_HOT_ACK = 702;
    public static final short MSG_SERVER_ADD_BLACK = 704;
    public static final short MSG_SERVER_LIST_BLACK = 707;
    public static final short MSG_SERVER_LIST_HOT_NEW = 708;
    public static final short MSG_SERVER_SEARCH_NAME = 760;
    public static final short MSG_SERVER_SEARCH_NICK = 765;
    public static final short MSG_SERVER_SEARCH_CONDITION = 770;
    public static final short MSG_SERVER_PROPERTY = 801;
    public static final short MSG_SERVER_SHOP_EXPRESS = 802;
    public static final short MSG_SERVER_SHOP_HEAD = 803;
    /**
     * 804 and 806 are server-only item ids next to the shared 803 and 805.
     */
    public static final short MSG_SERVER_SHOP_ITEM = 804;
    public static final int MSG_SERVER_SHOP_HEAD_VIP = 805;
    public static final short MSG_SERVER_SHOP_ITEM_SPEC = 806;
    public static final int MSG_SERVER_SHOP_HEAD_NEW = 808;
    public static final short MSG_SERVER_BUY_EXPRESS = 810;
    public static final short MSG_SERVER_BUY_HEAD = 811;
    public static final short MSG_SERVER_BUY_ITEM = 812;
    public static final short MSG_SERVER_USE_ITEM_ACK = 813;
    public static final short MSG_SERVER_USE_ITEM_ON = 814;
    public static final int MSG_SERVER_RECLAIM_QUERY = 815;
    public static final int MSG_SERVER_RECLAIM_CONFIRM = 816;
    public static final int MSG_SERVER_PRESENT_GOODS = 817;
    /**
     * 818 is the one goods id without an MSG_CLIENT_ constant of the same value.
     */
    public static final int MSG_SERVER_RECEIVE_GOODS = 818;

    /* 情侣、家园 */
    public static final int MSG_MODI_REMARK = 370;
    /**
     * These love and home ids carry no direction prefix, so one constant serves both ways. They
     * fill 656 to 662, after 651 to 655.
     */
    public static final int MSG_LOOK_LOVE_RELATION_NEW = 656;
    public static final int MSG_FAMILIAR_RECORD = 657;
    public static final int MSG_MODI_PRONOUNCE = 658;
    public static final int MSG_WISH_RECORED = 659;
    public static final int MSG_FAMILIAR_ACT = 660;
    public static final int MSG_MARRY_NEW = 661;
    public static final int MSG_FAMILIAR_ORDER = 662;
    /**
     * 709 and 807 extend the hot-list range (701 to 708) and the shop range (801 to 808).
     */
    public static final int MSG_LIST_FRIEND_NEW_RING = 709;
    public static final int MSG_LOOK_TOOL_GOODS_ALL_NEW = 807;

    /* 提示 */
    public static final byte PROMPT_LOVE_NOTENOUGH = 17;
    /**
     * These byte prompts fill gaps left earlier: 17 and 20 complete the love and cohabit runs, and
     * 24 completes marriage.
     */
    public static final byte PROMPT_COHABIT_NOTENOUGH = 20;
    public static final byte PROMPT_MARRIAGE_ALREADY = 24;
    public static final byte PROMPT_INVITE_NOT_ACCEPT = 27;
    public static final byte PROMPT_INVITE_WAIT = 28;
    public static final byte PROMPT_USEITEM_FAIL = 32;
    public static final byte PROMPT_WAIT_PLAYER = 40;
    public static final byte PROMPT_BE_BANNED = 41;
    public static final byte PROMPT_QUIT_GAME = 42;
    public static final byte PROMPT_ROOM_FULL = 48;
    public static final byte PROMPT_FREE_LOVE_SUCCESS = 52;
    public static final byte PROMPT_ADD_BLACK_SUCCESS = 53;
    /**
     * The master and snapshot prompts run 80 to 89 in order; 81 also equals GAME_PAGE_INPUT and
     * MSG_SERVER_LEAVE_GAME.
     */
    public static final int PROMPT_CREATE_NOT_ACCEPT = 80;
    public static final int PROMPT_MASTER_CREATE = 81;
    public static final int PROMPT_REPLY_NOT_ACCEPT = 82;
    public static final int PROMPT_MASTER_REPLY = 83;
    public static final int PROMPT_CANCEL_NOT_ACCEPT = 84;
    public static final int PROMPT_MASTER_CANCEL = 85;
    public static final int PROMPT_DELETE_MASTER = 86;
    public static final int PROMPT_SNAP_FAIL = 87;
    public static final int PROMPT_SNAP_NOSUPPORT = 88;
    public static final int PROMPT_SNAP_ILLEGALITYNAME = 89;
    /**
     * 92 to 96 follow 91, which is taken by PROMPT_DELETE_MAILMESSAGE_ALL in the group block.
     */
    public static final int PROMPT_NOT_USEGOODS = 92;
    public static final int PROMPT_PRESENT_ITEM_SUCCESS = 93;
    public static final int PROMPT_PRESENT_ITEM_FAIL = 94;
    public static final int PROMPT_RECVITEM_SUCCESS = 95;
    public static final int PROMPT_USEITEM_SUCCESS = 96;
    /**
     * 111, 116 and 117 fill gaps between values declared earlier, at 112 to 115 and 118 to 120.
     */
    public static final int PROMPT_FAILSITDOWN = 111;
    public static final int PROMPT_ITEM_ON_UPDATE = 116;
    public static final int PROMPT_CHATROOM_OUTTIME = 117;
    /**
     * 389 does not fit a byte: (byte) 389 is 389 - 256 = 133, which as a signed byte is 133 - 256
     * = -123.
     */
    public static final int PROMPT_NEED_MORE_MONEY = 389;
}
