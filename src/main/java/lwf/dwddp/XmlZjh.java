package lwf.dwddp;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/** 炸金花按钮条 (Share.myXmlZjh): 跟注/看牌/开牌/弃牌 and 继续/离开 over the table's canvas. */
public class XmlZjh implements View.OnClickListener {
	MainC m_main;
	CZjh m_zjh;
	/** zjh_button0..3 are CZjh's menu ids: 0 跟注, 1 看牌, 2 开牌, 3 弃牌 */
	Button button_cmd[] = new Button[4];
	Button button_jixu;
	Button button_likai;
	/** what the buttons show, kept for setViewMe when the table comes back from another form */
	boolean m_show[] = new boolean[4];
	boolean m_over;

	public XmlZjh(MainC main, CZjh zjh) {
		m_main = main;
		m_zjh = zjh;
	}

	/** Puts the canvas into the layout, with the buttons messages 104 and 98 last asked for. */
	public void setViewMe() {
		// the keys still go to the canvas: the buttons take only touches
		Share.bInXml = false;
		m_main.setContentView(R.layout.zajinhua);
		MidletCanvas canvas = m_main.detachCanvas();
		((FrameLayout) m_main.findViewById(R.id.zjh_view)).addView(canvas);
		button_cmd[0] = (Button) m_main.findViewById(R.id.zjh_button0);
		button_cmd[1] = (Button) m_main.findViewById(R.id.zjh_button1);
		button_cmd[2] = (Button) m_main.findViewById(R.id.zjh_button2);
		button_cmd[3] = (Button) m_main.findViewById(R.id.zjh_button3);
		button_jixu = (Button) m_main.findViewById(R.id.zjh_button_jixu);
		button_likai = (Button) m_main.findViewById(R.id.zjh_button_likai);
		for (int i = 0; i < 4; i++) {
			button_cmd[i].setOnClickListener(this);
		}
		button_jixu.setOnClickListener(this);
		button_likai.setOnClickListener(this);
		showButtons();
		canvas.requestFocus();
	}

	/**
	 * 104: my turn's actions, the bundle's "menu0".."menu3" (a menu id each, -1 none; a single
	 * menu0 = -1 hides them all). 98: the result's effect is over, offer continue and leave.
	 */
	public void handle(Message msg) {
		m_show = new boolean[4];
		if (msg.what == 104) {
			Bundle data = msg.getData();
			for (int i = 0; i < 4; i++) {
				int id = data.getInt("menu" + i, -1);
				if (id >= 0) {
					m_show[id] = true;
				}
			}
		}
		m_over = msg.what == 98;
		showButtons();
	}

	void showButtons() {
		for (int i = 0; i < 4; i++) {
			button_cmd[i].setVisibility(m_show[i] ? View.VISIBLE : View.GONE);
		}
		button_jixu.setVisibility(m_over ? View.VISIBLE : View.GONE);
		button_likai.setVisibility(m_over ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View view) {
		if (view == button_jixu || view == button_likai) {
			m_over = false;
			showButtons();
			m_zjh.button_over(view == button_jixu);
		} else if (view == button_cmd[0]) {
			m_zjh.czGen();
		} else if (view == button_cmd[1]) {
			m_zjh.czKanpai();
		} else if (view == button_cmd[2]) {
			m_zjh.czKaipai();
		} else if (view == button_cmd[3]) {
			m_zjh.czFangqi();
		}
	}

	// The opponents' card columns, in the canvas's logical coordinates: CZjh places the left
	// opponent's head at (1, 1) and the right one's at (getRelSW() - HEAD_WIDTH, 1); the columns
	// start under a head and its nick.

	public int getPaiLeftX() {
		return 0;
	}

	public int getPaiLeftY() {
		return MainCanvas.HEAD_WIDTH + Share.FONTH;
	}

	/** The right column's cards end 10 from the right edge (CZjh draws them at x + 10). */
	public int getPaiRightX() {
		return Share.getRelSW() - Pai.PAI_MINW - 20;
	}

	public int getPaiRightY() {
		return MainCanvas.HEAD_WIDTH + Share.FONTH;
	}
}
