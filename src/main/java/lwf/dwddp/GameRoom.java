package lwf.dwddp;

/** 游戏房间: m_useitem 0 = items may not be used here. */
public class GameRoom {
    public int m_useitem;
    public String m_name;
}
