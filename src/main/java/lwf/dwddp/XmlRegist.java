/*
 * Drives a registration screen: it inflates the regist layout, binds its text fields, buttons,
 * head image and sex spinner, and handles their clicks. On confirm, the account, password and
 * nickname are checked in that order, and each failed check writes its message into strErr, which
 * is then shown in a dialog. On success the entered values go into both the MainCanvas
 * registration statics and the current user record, a progress indicator is shown and the canvas
 * starts the name check. Both back paths put back the name and password captured when the screen
 * was built.
 */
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

public class XmlRegist implements View.OnClickListener{
	
	
	MainCanvas myCanvas;
	private ArrayList<String> allItems ;

	private ArrayAdapter<String> adapterSp;
	private String[] strSex = {"女","男"};
	/**
	 * Holds the message of the last failed check; onClick shows it in the alert and resets it to a
	 * blank after a successful submit.
	 */
	String strErr = " ";
	ImageButton imgView_Head; 
	EditText editText_zhuceZhanghao;
	EditText editText_Nick;
	EditText editText_zhuceMima;

	Button button_back_normal ;
	Button button_zhuceOK ;
	/**
	 * Name and password of the current user as they were when setRegist ran; both back paths
	 * restore them, so an abandoned form leaves the user record as it was.
	 */
	String strPerName;
	String strPerPass;
	MidletCanvas myMidletC;
	MainC m_main;
	Spinner spinner_Sex;
	/**
	 * Building the object at once replaces the activity's content with the registration layout, so
	 * every view field is bound before any click can arrive.
	 */
	public XmlRegist(MainC main,MidletCanvas myMidletC,MainCanvas canvas){
		m_main=main;
		this.myMidletC=myMidletC;
		this.myCanvas=canvas;
		setViewMe();
	}

	
	
	//检测登录名是否合法
	private boolean checkRegname()
	{
		// Length is tested before characters, so a 3-character name fails with the length message
		// whatever it contains; names of 4 to 16 characters go on to checkRegnameValid.
		String strName;
		
		boolean bResult = false;			
		strName = editText_zhuceZhanghao.getText().toString();
		
		// 检测登录名长度		
		if(strName.length() < 4)
		{
			strErr = "账号长度必须大于等于4个字符";
			return bResult;
		}
		else if(strName.length() > 16)
		{
			strErr = "账号长度必须小于16个字符";
			return bResult;
		}
		// 检测登录名合法性
		else
		{
			bResult = checkRegnameValid(strName);
		}	
		
		return bResult;		
	}
	
	//检测GM
	public boolean checkNick()
	{
		String strName;
		
		boolean bResult = false;			
		strName = editText_Nick.getText().toString();
		// The word-list check runs first, so its message wins over the empty and length messages.
		if (!checkmingan(strName)){//角色名称不能使用敏感词汇
				strErr = "昵称非法";
				return bResult;
		}
		// 检测昵称长度
		if(strName.length() < 1)
		{
			strErr = "昵称不能为空.";
			return bResult;
		}
		else if(strName.length() > 16)
		{
			strErr = "昵称长度必须小于16个字符.";
			return bResult;
		}
		else{
			for (int i = 0; i < strName.length(); i++) {
				char c = strName.charAt(i);
				// Rejects the pipe, brackets, parentheses, both quote kinds, the backslash, the
				// space and the CR, LF and tab controls.
				if ("|[]()\"'\\ \r\n\t".indexOf(c) >= 0) {
					strErr = "昵称不能含有非法字符.";
					return bResult;
				}
			}
			// The four spellings cover every letter-case form of the two letters, so a nick such
			// as "xGmx" fails.
			if(strName.indexOf("gm")>=0 || strName.indexOf("GM")>=0 || strName.indexOf("Gm")>=0||strName.indexOf("gM")>=0||strName.indexOf("管理员")>=0)
			{
				strErr = "昵称不能含有”管理员“,”GM“等字样";
				return bResult;
			}
					
			
		}	
		return true;		
	}
	//	检测密码是否合法
	public boolean checkPassValid()
	{
		String strPass;
		char cPass;
		boolean bResult = false;
		int passLen;
		
		strPass =editText_zhuceMima.getText().toString();
		
		passLen = strPass.length();
		
		// 检测密码长度		
		if(passLen < 4)
		{
			strErr = "密码长度必须大于等于4个字符.";
			return bResult;
		}
		else if(passLen > 16) 
		{
			strErr = "密码长度必须小于16个字符.";
			return bResult;
		}
		         
        // Only ASCII digits 48-57, uppercase 65-90 and lowercase 97-122 pass; anything above 'z'
        // (122), which includes Chinese and full-width characters, fails at the first test. For
        // example '_' (95) falls in the 91-96 gap and is rejected.
        for (int i = 0; i < passLen; ++i)
        {
        	// 检测全角数字,字母和中文是非合法的
        	cPass =  strPass.charAt(i);
        	
            if (cPass > 'z')
            {
                strErr = "密码不能含有中文或非英文字母.";      
                return bResult;
            }
            else if (cPass < 48)
            {
                strErr = "密码不能含有中文或非英文字母.";      
                return bResult;
            }
            else if ((cPass > 57) && (cPass < 65))
            {
            	strErr = "密码不能含有中文或非英文字母.";      
                return bResult;
            }
            else if ((cPass > 90) && (cPass < 97))
            {
            	strErr = "密码不能含有中文或非英文字母.";      
                return bResult;
            }
        }
		
        bResult = true;
		
		return bResult; 
	}
	//	检测登录名合法性
    boolean checkRegnameValid(String strName)
    {
		boolean bResult = false;
		char cName;

        // Uses the same character ranges as the password loop, with account wording in strErr.
        for (int i = 0; i < strName.length(); ++i)
        {
        	// 检测全角数字,字母和中文是非合法的
        	cName =  strName.charAt(i);
        	
            if (cName > 'z')
            {
                strErr = "账号不能含有中文或非英文字母.";      
                return bResult;
            }
            else if (cName < 48)
            {
                strErr = "账号不能含有中文或非英文字母.";      
                return bResult;
            }
            else if ((cName > 57) && (cName < 65))
            {
            	strErr = "账号不能含有中文或非英文字母.";      
                return bResult;
            }
            else if ((cName > 90) && (cName < 97))
            {
            	strErr = "账号不能含有中文或非英文字母.";      
                return bResult;
            }
        }
 
       bResult = true;
       
       return bResult;
    }
	/**
	 * Turns a picked row into a head number and updates both the user's head and the button image.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
			// The list position starts at 0 while head numbers start at 1.
			myCanvas.m_uiMe.m_head = (short) (position + 1);
			imgView_Head.setImageResource(Head.getHeadImg(position + 1));

		}

	}
	/**
	 * Does the same steps as the back button in onClick: leaves XML mode, restores the saved name
	 * and password, then leaves registration.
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
			// && short-circuits, so only the first failing check sets strErr and the later checks
			// do not run.
			if (checkRegname() && checkPassValid() && checkNick()) {
				// Each chained assignment stores the value in the MainCanvas static and in the
				// user record in one step.
				MainCanvas.STR_REG_NAME = MidletCanvas.myCanva.m_uiMe.m_name = editText_zhuceZhanghao.getText()
						.toString();
				MainCanvas.STR_REG_PASS = MidletCanvas.myCanva.m_uiMe.m_pass = editText_zhuceMima.getText()
						.toString();
				MainCanvas.STR_REG_NICK = MidletCanvas.myCanva.m_uiMe.m_nick = editText_Nick.getText()
						.toString();
				// For an ArrayAdapter the item id equals the position, so the first spinner entry
				// gives false and the second gives true.
				MidletCanvas.myCanva.m_uiMe.m_sex = spinner_Sex.getSelectedItemId() == 0 ? false
						: true;
				strErr = " ";
				// setErr and setErrNick hide this indicator again before showing their dialogs.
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
	/**
	 * Unlike ItemClickListener, this method uses head as given, with no +1 offset.
	 */
	void setHeadID(int head){
		myCanvas.m_uiMe.m_head = (short) head;
		// head images are consecutive drawable resource ids
		imgView_Head.setImageResource(R.drawable.head_00 + head);
	}
	void setRegist() {
		// Views are looked up on the activity, so this method must run after setContentView, as
		// setViewMe arranges.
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
		// Spinner entries follow strSex in order, so the position-to-sex mapping in onClick
		// depends on the order of this array.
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

		// Captured after the views are bound and before the user can edit anything.
		strPerName = MidletCanvas.myCanva.m_uiMe.m_name;
		strPerPass = MidletCanvas.myCanva.m_uiMe.m_pass;

	}

	public void setViewMe() {
		Share.bInXml = true;
		m_main.setContentView(R.layout.regist);
		setRegist();

	}

	//检测昵称是否含有敏感词汇: false when the nick holds a word of the shipped list
	boolean checkmingan(String strName)
	{
		// The word array is looked up by name on every call, and any listed word found anywhere in
		// the nick, even inside a longer word, fails it.
		for (String word : m_main.getResources().getStringArray(m_main.getResources().getIdentifier("mingan", "array", m_main.getPackageName())))
		{
			if (strName.indexOf(word) >= 0)
			{
				return false;
			}
		}
		return true;
	}
}
