package lwf.dwddp;

/** 用户列表的一行 (a forum's moderators): id, head and nick. */
public class HotUser {
    public int m_id;
    public int m_head;
    public String m_nick;
}
