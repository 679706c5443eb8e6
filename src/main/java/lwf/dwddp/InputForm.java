package lwf.dwddp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** 输入框: the text form over the screen that opened it (in-game chat 103); 发送 hands the line to that screen, 返回 closes it. */
public class InputForm extends Dialog implements View.OnClickListener {
    MainCanvas m_parent;
    int m_status;

    public InputForm(MainCanvas parent, int status) {
        super(parent.m_main);
        m_parent = parent;
        m_status = status;
        setContentView(R.layout.liaotian);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.buttonOK_Liaotian).setOnClickListener(this);
        findViewById(R.id.button_Liaotian).setOnClickListener(this);
        // the back key closes it like 返回
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                m_parent.closeInput();
            }
        });
    }

    public void onClick(View view) {
        if (view.getId() != R.id.buttonOK_Liaotian) {
            m_parent.closeInput();
            return;
        }
        String text = ((TextView) findViewById(R.id.editText_Liaotian)).getText().toString();
        switch (m_status) {
            case Constvar.GAME_GAMECHAT:
                m_parent.chatInput(text);
                break;
        }
    }
}
