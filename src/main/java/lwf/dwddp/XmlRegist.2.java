package lwf.dwddp;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import java.util.ArrayList;

public class XmlRegist implements View.OnClickListener {
	private ArrayAdapter<String> adapterSp;
	private ArrayList<String> allItems;
	Button button_zhuceOK;
	Button button_back_normal;
	EditText editText_zhuceZhanghao;
	EditText editText_zhuceMima;
	EditText editText_Nick;
	ImageButton imgView_Head;
	private String[] strSex = { "女", "男" };
	Spinner spinner_Sex;
	String strPerName, strPerPass;
	String strErr = " ";
	MainC m_main;
	MainCanvas myCanvas;
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int i, long l) {
			// The list position i starts at 0 while head numbers start at 1.
			myCanvas.m_uiMe.m_head = (short) (i + 1);
			imgView_Head.setImageResource(Head.getHeadImg(i + 1));

		}

	}
	/**
	 * Does the same as the back button in onClick.
	 */
	public void keyBack(){
		Share.bInXml = false;
		MidletCanvas.myCanva.m_uiMe.m_name = strPerName;
		MidletCanvas.myCanva.m_uiMe.m_pass = strPerPass;
		myCanvas.outofReg();
	}
	@Override
	public void onClick(View view) {
		if (button_back_normal == view){
			Share.bInXml = false;
			MidletCanvas.myCanva.m_uiMe.m_name = strPerName;
			MidletCanvas.myCanva.m_uiMe.m_pass = strPerPass;
			myCanvas.outofReg();
		}
		

		if (view == button_zhuceOK) {
			// && stops at the first failing check, so the dialog shows only that check's strErr.
			if (checkRegname() && checkPassValid() && checkNick()) {
				// These fields are written before the server checks the name, so they keep the new
				// values even if setErr or setErrNick reports a clash.
				MainCanvas.STR_REG_NAME = MidletCanvas.myCanva.m_uiMe.m_name = editText_zhuceZhanghao.getText()
						.toString();
				MainCanvas.STR_REG_PASS = MidletCanvas.myCanva.m_uiMe.m_pass = editText_zhuceMima.getText()
						.toString();
				MainCanvas.STR_REG_NICK = MidletCanvas.myCanva.m_uiMe.m_nick = editText_Nick.getText()
						.toString();
				// Item id 0 is the first entry of strSex, so false stands for that entry and true
				// for the second.
				MidletCanvas.myCanva.m_uiMe.m_sex = spinner_Sex.getSelectedItemId() == 0 ? false
						: true;
				// Reset so a later failed check does not show a stale message.
				strErr = " ";
				Share.showProcessD();
				myCanvas.beginCheckRegname();
				Share.bInXml = false;

			} else {
				
				new AlertDialog.Builder(m_main).setMessage(strErr)
						.setNegativeButton("返回", null).show();
			}
		} else if (view == imgView_Head){
			new Dialog_Head(m_main, myCanvas,this).show();
		}

	}

	public void setErr() {
		Share.hidMyProcess();
		new AlertDialog.Builder(m_main).setMessage("你要注册的账号已存在，请更改账号")
				.setNegativeButton("返回", null).show();
	}
	public void setErrNick() {
		Share.hidMyProcess();
		new AlertDialog.Builder(m_main).setMessage("你要注册的昵称已存在，请更改昵称")
				.setNegativeButton("返回", null).show();
	}
	void setHeadID(int ii){
		myCanvas.m_uiMe.m_head = (short) (ii);
		// head images are consecutive drawable resource ids
		imgView_Head.setImageResource(2130837661 + ii);
	}
	void setRegist() {
		button_zhuceOK = (Button) m_main
				.findViewById(R.id.button_Zhuce_wancheng);
		editText_zhuceZhanghao = (EditText) m_main
				.findViewById(R.id.editText1);
		editText_zhuceMima = (EditText) m_main.findViewById(R.id.EditText01);
		editText_Nick = (EditText) m_main.findViewById(R.id.EditText02);
		button_back_normal = (Button) m_main.findViewById(R.id.button_back_normal);
		button_back_normal.setOnClickListener(this);
		imgView_Head = (ImageButton) m_main
				.findViewById(R.id.imageView_Reg_Head);
		imgView_Head.setImageResource(Head.getHeadImg(1));
		allItems = new ArrayList<String>();
		for (int i = 0; i < strSex.length; i++)

		{
			allItems.add(strSex[i]);

		}
		spinner_Sex = (Spinner) m_main.findViewById(R.id.spinner_Reg_Sex);
		adapterSp = new ArrayAdapter<String>(m_main,
				android.R.layout.simple_spinner_item, allItems);
		adapterSp
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_Sex.setAdapter(adapterSp);
		spinner_Sex.setPrompt("性别");
		button_zhuceOK.setOnClickListener(this);
		imgView_Head.setOnClickListener(this);

		// Keep the name and password held before this screen, so going back can restore them after
		// a submit has overwritten them.
		strPerName = MidletCanvas.myCanva.m_uiMe.m_name;
		strPerPass = MidletCanvas.myCanva.m_uiMe.m_pass;

	}

	public void setViewMe() {
		// Stays true while this form is shown; back and a valid submit clear it.
		Share.bInXml = true;
		// The layout must be set before setRegist, because findViewById only finds views in the
		// current content view.
		m_main.setContentView(R.layout.regist);
		setRegist();

	}

}
