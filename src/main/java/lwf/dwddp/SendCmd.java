package lwf.dwddp;

/**
 * 请求：builds each request in m_sendbyte and sends it. A string goes as its byte length (short)
 * then its UTF-16LE chars.
 */
public class SendCmd {
    public byte[] m_sendbyte = new byte[8192];
    MainCanvas m_parent;

    public SendCmd(MainCanvas parent) {
        m_parent = parent;
    }

    /** Writes str with its length at pos; returns the position after it. */
    int putString(int pos, String str) {
        MainCanvas.appendShort(m_sendbyte, pos, str.length() * 2);
        MainCanvas.appendString(m_sendbyte, pos + 2, str);
        return pos + 2 + str.length() * 2;
    }

    /** 检测账号 (363) or 昵称 (365) */
    public void reqCheck(int id, String str) {
        m_parent.m_netclient.send(id, m_sendbyte, putString(0, str));
    }

    /** 注册 (18): name, password, nick, sex, head. */
    public void reqRegister(String name, String pass, String nick, boolean sex, int head) {
        int pos = putString(putString(putString(0, name), pass), nick);
        m_sendbyte[pos++] = (byte) (sex ? 1 : 0);
        MainCanvas.appendShort(m_sendbyte, pos, head);
        m_parent.m_netclient.send(Constvar.MSG_CLIENT_REGISTER_SPEC, m_sendbyte, pos + 2);
    }

    /** 登录 (3): name, password. */
    public void reqLogin(String name, String pass) {
        m_parent.m_netclient.send(Constvar.MSG_CLIENT_LOGIN_NEW, m_sendbyte, putString(putString(0, name), pass));
    }

    /** The uid at 0, then the byte b; sends id with those five bytes. */
    void sendUidByte(int id, int b) {
        MainCanvas.appendInt(m_sendbyte, 0, m_parent.m_uiMe.m_id);
        m_sendbyte[4] = (byte) b;
        m_parent.m_netclient.send(id, m_sendbyte, 5);
    }

    /** Sends id with one int (a user's or a group's id). */
    void sendInt(int id, int value) {
        MainCanvas.appendInt(m_sendbyte, 0, value);
        m_parent.m_netclient.send(id, m_sendbyte, 4);
    }

    /** 房间列表 (25) of a game. */
    public void reqGameroom(int gametype) {
        m_sendbyte[0] = (byte) gametype;
        m_parent.m_netclient.send(Constvar.MSG_CLIENT_QUERY_GAMEROOM, m_sendbyte, 1);
    }

    /** 进入房间 (41). */
    public void reqEnterGameroom(int gametype, int room) {
        m_sendbyte[0] = (byte) gametype;
        m_sendbyte[1] = (byte) room;
        m_parent.m_netclient.send(Constvar.MSG_CLIENT_ENTER_GAME_ROOM, m_sendbyte, 2);
    }

    /** 离开房间 (45). */
    public void reqExitGameroom() {
        sendUidByte(Constvar.MSG_CLIENT_EXIT_GAME_ROOM, 0);
    }

    /** 入座 (51). */
    public void reqJoinTable(int table) {
        MainCanvas.appendShort(m_sendbyte, 0, table);
        m_parent.m_netclient.send(Constvar.MSG_CLIENT_JOIN_TABLE, m_sendbyte, 2);
    }

    /** 站起 (52). */
    public void reqStandUp() {
        sendUidByte(Constvar.MSG_CLIENT_UNJOIN_TABLE, 0);
    }

    /** 继续游戏 (80): true = ready for the next round. */
    public void reqContinuegame(boolean bContinue) {
        sendUidByte(Constvar.MSG_CLIENT_CONTINUE_GAME, bContinue ? 1 : 0);
    }

    /** 本桌玩家 (373). */
    public void reqTableUser() {
        sendInt(Constvar.MSG_CLIENT_TABLE_USER, m_parent.m_uiMe.m_id);
    }

    /** 观战 (204) at a table. */
    public void reqGameLookon(int table) {
        MainCanvas.appendShort(m_sendbyte, 0, table);
        m_parent.m_netclient.send(Constvar.MSG_CLIENT_LOOKON, m_sendbyte, 2);
    }

    /** 结束旁观 (205). */
    public void reqGameUNLookon() {
        sendInt(Constvar.MSG_CLIENT_UNLOOKON, m_parent.m_uiMe.m_id);
    }

    /** 使用道具 (813): the item on a player. */
    public void reqUseitem(int userid, short item) {
        MainCanvas.appendInt(m_sendbyte, 0, userid);
        MainCanvas.appendShort(m_sendbyte, 4, item);
        m_parent.m_netclient.send(Constvar.MSG_CLIENT_USE_ITEM, m_sendbyte, 6);
    }

    /** 玩家信息 (352) of a player. */
    public void reqUserinfo(int userid) {
        sendInt(Constvar.MSG_CLIENT_USER_INFO, userid);
    }

    /** 加为好友 (701). */
    public void reqAddhot(int userid) {
        sendInt(Constvar.MSG_CLIENT_ADD_HOT, userid);
    }

    /** 短信 (321): the addressee's id, then the text; the server answers 322. */
    public void sendShortMessage(int uid, String text) {
        MainCanvas.appendInt(m_sendbyte, 0, uid);
        m_parent.m_netclient.send(Constvar.MSG_CLIENT_SHORT_MESSAGE, m_sendbyte, putString(4, text));
    }

    /** 逃跑 (90). */
    public void reqEscapegame() {
        sendUidByte(Constvar.MSG_CLIENT_ESCAPE_GAME, 0);
    }

    /** 游戏聊天 (252): the line as it goes (a phrase's index, or the typed text after its head). */
    public void reqGamechat(String str) {
        m_parent.m_netclient.send(Constvar.MSG_CLIENT_GAME_CHAT, m_sendbyte, putString(0, str));
    }

    /** 我的群列表 (601) of the user. */
    public void reqMygroup() {
        sendInt(Constvar.MSG_CLIENT_MY_GROUP, m_parent.m_uiMe.m_id);
    }

    /** 论坛列表 (501). */
    public void reqForumlist() {
        sendInt(Constvar.MSG_CLIENT_LIST_FORUM, m_parent.m_uiMe.m_id);
    }

    /** 群信息 (613) of a group. */
    public void reqGroupinfo(int gid) {
        sendInt(Constvar.MSG_CLIENT_GROUP_INFO, gid);
    }

    /**
     * 改家族名和资金: the group, its name and money. The form sends name and money together, so
     * this goes as the set-name request (607); 613 stays the query of the info.
     */
    public void reqChangegroupinfo(int gid, String name, int money) {
        MainCanvas.appendInt(m_sendbyte, 0, gid);
        int pos = putString(4, name);
        MainCanvas.appendInt(m_sendbyte, pos, money);
        m_parent.m_netclient.send(Constvar.MSG_CLIENT_SET_GROUP_NAME, m_sendbyte, pos + 4);
    }

    /** 改简介 (621): the group, its intro. */
    public void reqChangegroupintro(int gid, String intro) {
        MainCanvas.appendInt(m_sendbyte, 0, gid);
        m_parent.m_netclient.send(Constvar.MSG_CLIENT_CHANGE_GROUP_INTRO, m_sendbyte, putString(4, intro));
    }

    /** 设置公告 (608): the group, its notice. */
    public void reqSetgroupbill(int gid, String bill) {
        MainCanvas.appendInt(m_sendbyte, 0, gid);
        m_parent.m_netclient.send(Constvar.MSG_CLIENT_SET_GROUP_BILL, m_sendbyte, putString(4, bill));
    }
}
