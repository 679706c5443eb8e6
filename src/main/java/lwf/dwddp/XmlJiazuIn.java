package lwf.dwddp;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

/** 家族界面 (layout jiazu_in): the chosen group's name, money, intro and notice, and 设置. */
public class XmlJiazuIn implements View.OnClickListener {
	MainC m_main;
	MainCanvas myCanvas;
	MyGroup myGroup;
	/** The settings form while it shows, else null. */
	XmlJiazuChange myXmlJiazuChange;
	TextView textView_Title;
	ListView listView_Info;
	Button button_Shezhi;

	public XmlJiazuIn(MainC main, MainCanvas canvas, MyGroup group) {
		m_main = main;
		myCanvas = canvas;
		myGroup = group;
	}

	public void setViewMe() {
		myXmlJiazuChange = null;
		Share.bInXml = true;
		m_main.setContentView(R.layout.jiazu_in);
		Share.mView = (ViewMailMsg) m_main.findViewById(R.id.view_Jiazu_In_Title);
		Share.mView.setScreen(Constvar.GAME_MYGROUP, myCanvas);
		textView_Title = (TextView) m_main.findViewById(R.id.textView_Jiazu_In_Title);
		listView_Info = (ListView) m_main.findViewById(R.id.listView_Jiazu_In);
		button_Shezhi = (Button) m_main.findViewById(R.id.button_Jiazu_In_Shezhi);
		button_Shezhi.setOnClickListener(this);
		showGroup();
	}

	/** Shows the group's data; the server's answers call it again (not over the settings form). */
	public void showGroup() {
		if (myXmlJiazuChange != null) {
			return;
		}
		textView_Title.setText(myGroup.getGroup().name);
		listView_Info.setAdapter(new ArrayAdapter<String>(m_main, android.R.layout.simple_list_item_1, new String[] {
				"家族资金：" + myGroup.m_groupinfo.money, "简介：" + myGroup.m_groupinfo.intro, "公告：" + myGroup.getGroup().bill}));
	}

	//点击事件: 设置 opens the settings form, to change for the owner, to look at for a member
	@Override
	public void onClick(View v) {
		if (v == button_Shezhi) {
			myXmlJiazuChange = new XmlJiazuChange(m_main, myCanvas.m_view, myCanvas, myGroup, this, myGroup.isOwner());
		}
	}

	/** Back: from the settings form to this screen, from here to the hall. */
	public void keyBack() {
		if (myXmlJiazuChange != null) {
			myXmlJiazuChange.keyBack();
		} else {
			myCanvas.exitGroup();
		}
	}
}
