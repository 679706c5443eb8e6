/*
 * Shows an editing form for a group's name, money, intro and bill, filled in from MyGroup, and
 * sends a server request only for the values the user changed. The constructor builds the form
 * through setViewMe. onClick checks the four fields, sends requests through the group's m_sendcmd
 * and then restores the XmlJiazuIn view, while keyBack restores that view without sending
 * anything. Both exits clear Share.bInXml.
 */
package lwf.dwddp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class XmlJiazuChange implements View.OnClickListener{
	MainC m_main;
	MidletCanvas myMidletC;
	MainCanvas myCanvas;
	MyGroup myGroup;
	XmlJiazuIn myXmlJiazuIn;
	EditText editText_Name;
	EditText editText_Money;
	EditText editText_Jianjie;
	EditText editText_Gonggao;
	Button button_OK;
	
	/**
	 * When false, setViewMe hides the OK button, so the form can only be viewed.
	 */
	boolean bModify;
	
	public XmlJiazuChange(MainC main, MidletCanvas _myMidletC, MainCanvas canvas, MyGroup group, XmlJiazuIn xmlin, boolean _bModify){
		m_main = main;
		myMidletC = _myMidletC;
		myCanvas = canvas;
		myGroup = group;
		myXmlJiazuIn = xmlin;
		bModify = _bModify;
		setViewMe();
	}
	
	public void keyBack(){
		Share.bInXml = false;
		myXmlJiazuIn.setViewMe();
	}
	
	 //点击事件
	@Override
	public void onClick(View v){
		
		if(v == button_OK){
			String name = editText_Name.getText().toString();
			if(name!=null && name.length() >=1){
				int money = 0;
				if(editText_Money.getText() != null){
					try{
						// Money input is read leniently: "abc" or an empty field gives 0, and "-5"
						// is clamped to 0 below, so the money value sent is never negative.
						money = Integer.parseInt(editText_Money.getText().toString());
					}
					catch(NumberFormatException e){
						// empty or non-numeric input counts as 0
						money = 0;
					}
					if(money<0)
						money = 0;
				}
				String jianjie = editText_Jianjie.getText().toString();
				if(jianjie!=null && jianjie.length()>=1){
					String gonggao = editText_Gonggao.getText().toString();
					if(gonggao!=null && gonggao.length()>=1){
						
						// Name and money travel in one request, so changing only money still
						// resends the unchanged name.
						if(!name.equals(myGroup.getGroup().name) ||
								money != myGroup.m_groupinfo.money)
							myGroup.m_parent.m_sendcmd.reqChangegroupinfo(myGroup.getGroupID(), name, money);
						if(!jianjie.equals(myGroup.m_groupinfo.intro)){
							myGroup.m_parent.m_sendcmd.reqChangegroupintro(myGroup.getGroupID(), jianjie);
						}
						if(!gonggao.equals(myGroup.getGroup().bill))
							myGroup.m_parent.m_sendcmd.reqSetgroupbill(myGroup.getGroupID(), gonggao);
						
						// Views switch only after every field passes its check; any empty field
						// shows a toast and keeps the form open.
						Share.bInXml = false;
						myXmlJiazuIn.setViewMe();
					}
					else{
						Toast.makeText(m_main, "公告不能为空", Toast.LENGTH_LONG).show();
					}
				}
				else{
					Toast.makeText(m_main, "简介不能为空", Toast.LENGTH_LONG).show();
				}
			}
			else{
				Toast.makeText(m_main, "家族名不能为空", Toast.LENGTH_LONG).show();
			}
		}
	}
		
	 
	public void setViewMe(){
		m_main.setContentView(R.layout.jiazu_shezhi);
		button_OK = (Button)m_main.findViewById(R.id.button_jiazu_sz_ok);
		editText_Name = (EditText)m_main.findViewById(R.id.editText_jiazu_Sz_Name);
		editText_Money = (EditText)m_main.findViewById(R.id.editText_jiazu_Sz_money);
		editText_Jianjie = (EditText)m_main.findViewById(R.id.editText_jiazu_Sz_jianjie);
		editText_Gonggao = (EditText)m_main.findViewById(R.id.EditText_jiazu_Sz_gonggao);
		
		Share.mView = (ViewMailMsg)m_main.findViewById(R.id.view_jiazu_Sz_Title);
		Share.mView.setScreen(75, myCanvas);
		
		// Fields are reloaded from MyGroup each time the layout is set, so earlier unsaved edits
		// are lost.
		editText_Name.setText(myGroup.getGroup().name);
		editText_Money.setText(String.valueOf(myGroup.m_groupinfo.money));
		editText_Jianjie.setText(myGroup.m_groupinfo.intro);
		editText_Gonggao.setText(myGroup.getGroup().bill);
		
		if(!bModify){
			button_OK.setVisibility(View.INVISIBLE);
		}
		
		button_OK.setOnClickListener(this);
	}

}
