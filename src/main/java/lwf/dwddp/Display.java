package lwf.dwddp;

/** 显示: Display.getDisplay(m_main).setCurrent(form) shows a form over the program. */
public class Display {
    static final Display m_display = new Display();

    public static Display getDisplay(MainC main) {
        return m_display;
    }

    public void setCurrent(InputForm form) {
        form.show();
    }
}
