package lwf.dwddp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

/** 斗地主牌桌的按钮层：叫分、出牌、继续/离开、头像和剩牌数，盖在画布上. */
public class XmlDoudizhu implements View.OnClickListener {
	static final String[] STR_JIAO = { "不叫", "1分", "2分", "3分" };
	/** Doudz.xmlChupai: 0 出牌, 1 提示, 2 重选, 3 不出 */
	static final String[] STR_CHU = { "出牌", "提示", "重选", "不出" };
	MainC m_main;
	Doudz m_doudz;
	/** true while cmd0..3 are the bid buttons, false while they are the play bar */
	boolean m_bJiao;
	Button[] button_cmd = new Button[4];
	Button button_jixu;
	Button button_likai;
	ImageButton imageButton_headleft;
	ImageButton imageButton_headright;
	TextView textView_nameleft;
	TextView textView_nameright;
	TextView textView_pleft;
	TextView textView_pright;
	TextView textView_beishu;

	public XmlDoudizhu(MainC main, Doudz doudz) {
		m_main = main;
		m_doudz = doudz;
		Share.myXmlDoudizhu = this;
	}

	/** Shows the table: the canvas inside doudizhu_view, the buttons over it. Keys still go to the game. */
	public void setViewMe() {
		Share.bInXml = false;
		m_main.setContentView(R.layout.doudizhu);
		MidletCanvas canvas = m_main.detachCanvas();
		((FrameLayout) m_main.findViewById(R.id.doudizhu_view)).addView(canvas, 0,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		int[] ids = { R.id.doudizhu_button_cmd0, R.id.doudizhu_button_cmd1, R.id.doudizhu_button_cmd2,
				R.id.doudizhu_button_cmd3 };
		for (int i = 0; i < 4; i++) {
			button_cmd[i] = (Button) m_main.findViewById(ids[i]);
			button_cmd[i].setOnClickListener(this);
		}
		button_jixu = (Button) m_main.findViewById(R.id.doudizhu_button_jixu);
		button_likai = (Button) m_main.findViewById(R.id.doudizhu_button_likai);
		imageButton_headleft = (ImageButton) m_main.findViewById(R.id.doudizhu_imageButton_headleft);
		imageButton_headright = (ImageButton) m_main.findViewById(R.id.doudizhu_imageButton_headright);
		textView_nameleft = (TextView) m_main.findViewById(R.id.doudizhu_textView_nameleft);
		textView_nameright = (TextView) m_main.findViewById(R.id.doudizhu_textView_nameright);
		textView_pleft = (TextView) m_main.findViewById(R.id.doudizhu_textView_pleft);
		textView_pright = (TextView) m_main.findViewById(R.id.doudizhu_textView_pright);
		textView_beishu = (TextView) m_main.findViewById(R.id.doudizhu_textView_beishu);
		button_jixu.setOnClickListener(this);
		button_likai.setOnClickListener(this);
		imageButton_headleft.setOnClickListener(this);
		imageButton_headright.setOnClickListener(this);
		canvas.requestFocus();
	}

	/** Doudz's messages (what=91, bundle "id"): 91 lead, 92 follow, 93 not my turn, 94 bid, 96 lord, 97 counts, 98 over. */
	public void handle(int id) {
		switch (id) {
		case 91:
		case 92:
			// 首出 (91) can't pass
			m_bJiao = false;
			for (int i = 0; i < 4; i++) {
				button_cmd[i].setText(STR_CHU[i]);
				button_cmd[i].setVisibility(i == 3 && id == 91 ? View.GONE : View.VISIBLE);
			}
			break;
		case 93:
			for (int i = 0; i < 4; i++) {
				button_cmd[i].setVisibility(View.GONE);
			}
			break;
		case 94:
			// only a pass or a bid above both opponents' bids is sent (Doudz.czJiaofen)
			m_bJiao = true;
			for (int i = 0; i < 4; i++) {
				button_cmd[i].setText(STR_JIAO[i]);
				boolean can = i == 0 || (i > m_doudz.m_Player[0].m_jiao && i > m_doudz.m_Player[1].m_jiao);
				button_cmd[i].setVisibility(can ? View.VISIBLE : View.GONE);
			}
			button_jixu.setVisibility(View.GONE);
			button_likai.setVisibility(View.GONE);
			// no lord yet while bidding
			textView_beishu.setText("");
			break;
		case 96:
			showBeishu();
			break;
		case 97:
			showPlayers();
			break;
		case 98:
			button_jixu.setVisibility(View.VISIBLE);
			button_likai.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		for (int i = 0; i < 4; i++) {
			if (view == button_cmd[i]) {
				if (m_bJiao) {
					m_doudz.czJiaofen((byte) i);
				} else {
					m_doudz.xmlChupai(i);
				}
				return;
			}
		}
		if (view == button_jixu || view == button_likai) {
			button_jixu.setVisibility(View.GONE);
			button_likai.setVisibility(View.GONE);
			m_doudz.button_over(view == button_jixu);
		} else if (view == imageButton_headleft) {
			m_doudz.chakanWanjiaXinxi(0);
		} else if (view == imageButton_headright) {
			m_doudz.chakanWanjiaXinxi(1);
		}
	}

	/** 地主和倍数 */
	void showBeishu() {
		if (m_doudz.m_iLord < 0) {
			textView_beishu.setText("");
		} else {
			String lord = m_doudz.m_iLord == 0 ? "我" : (m_doudz.m_iLord == 1 ? "左家" : "右家");
			textView_beishu.setText("地主:" + lord + "  倍数:" + m_doudz.getBeishu());
		}
	}

	/** 头像、昵称和剩牌数 (m_player[0] 左家, m_player[1] 右家), refreshed with every count change from the deal on */
	void showPlayers() {
		UserInfo[] players = MidletCanvas.myCanva.m_player;
		showPlayer(players[0], imageButton_headleft, textView_nameleft);
		showPlayer(players[1], imageButton_headright, textView_nameright);
		textView_pleft.setText(m_doudz.m_Player[0].m_handnum + "张");
		textView_pright.setText(m_doudz.m_Player[1].m_handnum + "张");
	}

	void showPlayer(UserInfo player, ImageButton head, TextView name) {
		if (player != null) {
			head.setImageResource(Head.getHeadImg(player.m_head));
			name.setText(player.m_nick);
		}
	}

	/** 结算画面: where the left and right opponents' remaining cards are drawn, below their heads. */
	public int getPaiLeftX() {
		return MainCanvas.HEAD_WIDTH + 10;
	}

	public int getPaiLeftY() {
		return MainCanvas.HEAD_WIDTH + 40;
	}

	/** The right end of the right opponent's row (Doudz.drawOver lays it out leftwards from here). */
	public int getPaiRightX() {
		return Share.getRelSW() - MainCanvas.HEAD_WIDTH - 10;
	}

	/** Doudz draws the right row one small card lower than this, under the left row. */
	public int getPaiRightY() {
		return MainCanvas.HEAD_WIDTH + 40;
	}
}
