package lwf.dwddp;

/** 用户信息：我 (m_uiMe) 和同桌玩家 (m_player[]). */
public class UserInfo {
    public int m_id;
    public String m_name;
    public String m_pass;
    public String m_nick;
    /** false 女, true 男 */
    public boolean m_sex;
    public short m_head;
    public boolean m_vip;
    public int m_money;
    /** 1 = hand raised, ready for the next round */
    public int m_handUp;
    public int m_level;
    public int m_exp;
}
