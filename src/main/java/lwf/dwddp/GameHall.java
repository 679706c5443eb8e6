package lwf.dwddp;

/** 游戏大厅：the rooms of one game. */
public class GameHall {
    public GameRoom[] m_rooms;
}
