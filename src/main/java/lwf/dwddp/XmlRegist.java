package lwf.dwddp;

import android.view.View;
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
	 * Holds the message of the most recent failed check. A successful check leaves the previous
	 * message unchanged.
	 */
	String strErr = " ";
	ImageButton imgView_Head; 
	EditText editText_zhuceZhanghao;
	EditText editText_Nick;
	EditText editText_zhuceMima;

	Button button_back_normal ;
	Button button_zhuceOK ;
	String strPerName;
	String strPerPass;
	MidletCanvas myMidletC;
	MainC m_main;
	Spinner spinner_Sex;
	public XmlRegist(MainC local_cod,MidletCanvas myMidletC,MainCanvas mainC){
		m_main=local_cod;
		this.myMidletC=myMidletC;
		this.myCanvas=mainC;
		// The fields are assigned first, so setViewMe can already use them.
		setViewMe();
	}

	
	
	//检测登录名是否合法
	private boolean checkRegname()
	{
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
		// The sensitive-word check runs before the length check, so an empty nick is tested by
		// checkmingan first.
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
				// Rejects pipe, brackets, parentheses, both quote kinds, backslash, space, CR, LF
				// and tab.
				if ("|[]()\"'\\ \r\n\t".indexOf(c) >= 0) {
					strErr = "昵称不能含有非法字符.";
					return bResult;
				}
			}
			// Covers every case mix of "gm" as a substring, so "Gm" anywhere in the nick is
			// rejected, not only as a whole word.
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
			// A length of exactly 16 is accepted; the limits are 4 to 16 inclusive.
			strErr = "密码长度必须大于等于4个字符.";
			return bResult;
		}
		else if(passLen > 16) 
		{
			strErr = "密码长度必须小于16个字符.";
			return bResult;
		}
		         
        // Only ASCII digits 0-9 (48-57), upper-case A-Z (65-90) and lower-case a-z (97-122) pass.
        // The four branches reject everything above 'z', below '0', and the two gaps between the
        // ranges.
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

        // Uses the same character ranges as the password check: only ASCII digits and English
        // letters are accepted. An empty name passes this loop, so the caller's length check must
        // run first.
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
}
