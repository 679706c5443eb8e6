package lwf.dwddp;

/** 锄大地的一个对手 (CCdd.m_Player[0..2]): id, 最后出的牌, 剩余的牌. */
public class CddPlayer {
    public int m_id;
    public boolean m_bVip;
    public boolean m_Sex;
    /** 最后出的牌; m_chunum 0 = nothing shown or passed. */
    public Pai[] m_chupai = new Pai[13];
    public byte m_chunum;
    /** 剩余的牌 (filled at the round's end) and the count, which the plays subtract from 13. */
    public Pai[] m_handpai = new Pai[13];
    public int m_handnum;
    /** 不出 */
    public boolean m_pass;
    /** 叫分, -1 none: Big Two has no bidding. */
    public int m_jiao;
}
