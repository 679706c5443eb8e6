/*
 * Shows the login form with the account and password stored in m_uiMe, and on either button copies
 * both fields back into m_uiMe first. OK then shows the progress dialog and sends the login
 * request through m_sendcmd, while 注册 builds the registration form. setViewMe must run before any
 * click, since it looks up the views and sets the listeners.
 */
package lwf.dwddp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/** 登录界面：账号、密码、登录和注册. */
public class XmlLogin implements View.OnClickListener {
	MainC m_main;
	MainCanvas myCanvas;
	EditText editText_Zhanghao;
	EditText editText_Mima;
	Button button_OK;
	Button button_Zhuce;

	public XmlLogin(MainC main, MainCanvas canvas) {
		m_main = main;
		myCanvas = canvas;
	}

	public void setViewMe() {
		Share.bInXml = true;
		m_main.setContentView(R.layout.login);
		editText_Zhanghao = (EditText) m_main.findViewById(R.id.editText_Login_Zhanghao);
		editText_Mima = (EditText) m_main.findViewById(R.id.EditText_Login_Mima);
		button_OK = (Button) m_main.findViewById(R.id.button_Login_OK);
		button_Zhuce = (Button) m_main.findViewById(R.id.button_MenuLogin_Juzi_Zhuce);
		editText_Zhanghao.setText(myCanvas.m_uiMe.m_name);
		editText_Mima.setText(myCanvas.m_uiMe.m_pass);
		button_OK.setOnClickListener(this);
		button_Zhuce.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Copied before either branch, so m_uiMe holds what was typed whichever button is pressed.
		myCanvas.m_uiMe.m_name = editText_Zhanghao.getText().toString();
		myCanvas.m_uiMe.m_pass = editText_Mima.getText().toString();
		if (view == button_OK) {
			Share.showProcessD();
			myCanvas.m_sendcmd.reqLogin(myCanvas.m_uiMe.m_name, myCanvas.m_uiMe.m_pass);
		} else if (view == button_Zhuce) {
			myCanvas.m_xmlRegist = new XmlRegist(m_main, MidletCanvas.myCanva.m_view, myCanvas);
		}
	}
}
