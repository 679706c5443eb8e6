package lwf.dwddp;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/** 游戏设置: sound on or off. */
public class Dialog_GameOption extends Dialog {
    public Dialog_GameOption(MainC main, final MainCanvas canvas) {
        super(main);
        setTitle("设置");
        CheckBox sound = new CheckBox(main);
        sound.setText("声音");
        sound.setChecked(canvas.m_bsound);
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean on) {
                canvas.m_bsound = on;
            }
        });
        setContentView(sound);
    }
}
