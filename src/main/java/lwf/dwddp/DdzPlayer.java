package lwf.dwddp;

/** 斗地主的一个对手座位 (m_Player[0] 左家, m_Player[1] 右家): 出的牌、手牌数和叫分. */
public class DdzPlayer {
    public int m_id;
    public boolean m_vip;
    public boolean m_Sex;
    /** 本轮出的牌数, 0 = 没出或不出 */
    public byte m_chunum;
    public Pai[] m_chupai = new Pai[20];
    /** 手牌数 */
    public byte m_handnum;
    /** 结算时的剩牌 */
    public Pai[] m_handpai = new Pai[20];
    /** 叫分, -1 = 还没叫 */
    public byte m_jiao = -1;
    /** 加倍 */
    public byte m_jiaofan = 1;
    /** 不出 */
    public boolean m_pass;
}
