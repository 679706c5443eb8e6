package lwf.dwddp;

/** 输入框 (in-game chat and the forum's inputs). */
public class InputForm {
    MainCanvas m_parent;
    int m_status;

    public InputForm(MainCanvas parent, int status) {
        m_parent = parent;
        m_status = status;
    }
}
