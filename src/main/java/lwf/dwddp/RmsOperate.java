/*
 * Keeps one user's mail conversations and system messages in memory and saves them to private app
 * files, along with the list of remembered account names. loadUser and saveUser read and write
 * "<name>.tmp" in one fixed order: a conversation count and each conversation, a message count and
 * each message, then ten strings from TarFileReader.str. load and saveJiben do the same for
 * "zhiyu.tmp", which holds the current name, password and remembered names. addMail, addMessage
 * and the delete methods rewrite the user file through saveUser, and the add methods queue prompts
 * through addTipMsg.
 */
package lwf.dwddp;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

public class RmsOperate
{	
	public static final int MAX_MAILBOX_NUM = 400; //保存的邮件框数量上限
	public static final int MAX_EXPRESS_NUM = 100; //这个表示的是表情的数量
	public static final int MAX_FACE_NUM = 100;
	public static final int MAX_HALL_ICON = 50;
	
	boolean m_sound; //是否打开声音
	byte m_nettype; //网络类型
	byte m_backtype;//背景
	int m_logincount; //登入的次数
	String m_name;  //我的名字
	String m_pass;  //我的密码
	public String QQpassword;

	MainCanvas myCanvas;
	
	///////////这个是信息的保存
	public static final int MAX_MESSAGE_NUM = 400;
	public static final int MAX_MAILMSG_NUM = 400;
	private int[] m_phrases;
	Vector<MessageBox> vecMsgBox;
	Vector<MailBox> vecMailBox;
	public static final int MAX_PHRASE_NUM = 20;
	private static final int MAX_BUF_LENGTH = 10240;
	int m_iconnum;
	int[] m_icons;
	int m_headnum;
	int[] m_heads;
	int m_expsnum;
	int[] m_exps;
	int m_bigheadnum;
	int[] m_bigheads;
	private int m_phrasenum;
	int[] m_cars;
	int m_carnum = 0;
	int m_meid; //这个是我的id
	int m_msgrid;
	int m_mailid;	
	Vector<int[]> vecTipMsg;  //存储需要提示的消息
	public String QQuid;	//QQ号码
	
	RecordStore myRecordStore;
	
	/**
	 * Both id trackers start at -1, meaning no conversation is open and no user has logged in yet.
	 */
	public RmsOperate(MainCanvas myCanvas,String strPhone)
	{
		m_icons = null;
		m_heads = null;
		m_cars = null;
		m_phrases = new int[MAX_PHRASE_NUM]; //快捷短句
		vecTipMsg = new Vector<int[]>(); //存储消息的提示信息
		vecMsgBox = new Vector<MessageBox>(); //系统消息
	
		vecMailBox = new Vector<MailBox>(); //邮件的存取信息
		m_mailid = -1; //邮件没有人对话
		m_lastuser = -1;//最后登入的人
		myRecordStore = new RecordStore();
		this.myCanvas = myCanvas;
	}
	
	
	/**
	 * Remembered login names, filled from slot 0 upward; m_urnum counts the slots in use, and
	 * saveJiben keeps it at or below 9.
	 */
	String[] strName = new String[10]; 
	int m_urnum=0;
	/**
	 * The lists are cleared before reading, so if an error occurs partway they keep only the
	 * entries read before it. The method returns true only when the whole layout written by
	 * saveUser has been read back, including the ten trailing strings.
	 */
	public boolean loadUser(String name){//读取本地保存的邮件和消息
		boolean load = false;
		FileInputStream input = null;
		try
	    {
			vecMailBox.clear();
			vecMsgBox.clear(); //清空本地保存的邮件和消息
													
			input = MidletCanvas.myMidlet
					.openFileInput(name+".tmp");
			if(input!=null){
				DataInputStream data_in = new DataInputStream(input);
				// The counts are shorts because saveUser writes each list size with writeShort,
				// and the two methods must match field for field.
				short count = data_in.readShort();//首先读一个short型数据
				for(int i=0;i<count;i++){
					MailBox myMailBox = new MailBox();
					myMailBox.m_id = data_in.readInt();
					myMailBox.m_head = data_in.readShort();//头像
					myMailBox.m_read = data_in.readByte() == 1;
					myMailBox.m_nick = data_in.readUTF(); 
					short newNum = data_in.readShort();
					for (int j = 0; j < newNum; j++)
					{
						myMailBox.m_msg.addElement(data_in.readUTF());
					}
					vecMailBox.add(myMailBox);
				}
				
				count = data_in.readShort();
				for(int i=0;i<count;i++){
					MessageBox mySysBox = new MessageBox();
					mySysBox.m_id = data_in.readInt();
					mySysBox.m_read = data_in.readByte() == 1;
					mySysBox.m_type = data_in.readByte();
					mySysBox.m_msg = data_in.readUTF();
					vecMsgBox.add(mySysBox);
				}
				// Exactly ten strings are expected here; a file that ends sooner throws, so load
				// stays false.
				for(int i=0;i<10;i++){
					TarFileReader.str[i] = data_in.readUTF();
				}
				load = true;
				data_in.close();
				input.close();
			}
	    }
	    catch(Exception ex)
	    {
	        ex.printStackTrace();
	    }
	    finally
	    {
	    	// 无论成功与否都关闭文件
	    	try { if (input != null) input.close(); } catch (Exception ex) {}
	    }
		return load;
	}
	/**
	 * MODE_PRIVATE replaces any earlier file, so every call rewrites the whole user state. The
	 * result is true only after every field has been written.
	 */
	public boolean saveUser(String name){//保存本地通信录，按照固定的格式存储
		boolean save = false;
		FileOutputStream output = null;
		try
	    {
			output = MidletCanvas.myMidlet
		        .openFileOutput(name+".tmp", Context.MODE_PRIVATE);
			DataOutputStream data_out = new DataOutputStream(output);
			data_out.writeShort(vecMailBox.size());
			for(int i=0;i<vecMailBox.size();i++){
				MailBox mailbox = vecMailBox.elementAt(i);
				data_out.writeInt(mailbox.m_id);
				data_out.writeShort(mailbox.m_head);//头像
				data_out.writeByte((byte) (mailbox.m_read ? 1 : 0));
				data_out.writeUTF(mailbox.m_nick);
				data_out.writeShort(mailbox.m_msg.size());
				for (int j = 0; j < mailbox.m_msg.size(); j++)
				{
					data_out.writeUTF(mailbox.m_msg.elementAt(j));
				}
			}
			
			data_out.writeShort(vecMsgBox.size());
			for(int i=0;i<vecMsgBox.size();i++){
				MessageBox sysbox = vecMsgBox.elementAt(i);
				data_out.writeInt(sysbox.m_id);
				data_out.writeByte((byte) (sysbox.m_read ? 1 : 0));
				data_out.writeByte(sysbox.m_type);
				data_out.writeUTF(sysbox.m_msg);
			}
			// The count of ten must match the read loop in loadUser.
			for(int i=0;i<10;i++){
				data_out.writeUTF(TarFileReader.str[i]);
			}
			
			save = true;
			data_out.close();
			output.close();
	    }
	    catch(Exception ex)
	    {
	        ex.printStackTrace();
	    }
	    finally
	    {
	    	// 无论成功与否都关闭文件
	    	try { if (output != null) output.close(); } catch (Exception ex) {}
	    }
		return save;
	}
	
	
	/**
	 * Reads the account file written by saveJiben. It needs at least two bytes available,
	 * otherwise it returns false without touching any fields.
	 */
	public boolean load()
	{
		boolean load = false;
		FileInputStream input = null;
		try
	    {
			input = MidletCanvas.myMidlet
					.openFileInput("zhiyu.tmp");
			if(input!=null){
				DataInputStream data_in = new DataInputStream(input);
				if(data_in!=null && data_in.available()>1)
				{
					m_urnum = data_in.readShort();
					m_name = data_in.readUTF();
					m_pass = data_in.readUTF();
					// The count from the file indexes the ten-slot strName array; saveJiben never
					// writes more than 9.
					for(int i=0;i<m_urnum;i++){
						strName[i] = data_in.readUTF();
					}
					load = true;
					data_in.close();
					input.close();
				}else{
					load = false;
				}
			}
	    }
	    catch(Exception ex)
	    {
	        ex.printStackTrace();
	    }
	    finally
	    {
	    	// 无论成功与否都关闭文件
	    	try { if (input != null) input.close(); } catch (Exception ex) {}
	    }
		return load;
	}

	/**
	 * Adds the name to the remembered list if it is missing, then rewrites the account file with
	 * this name and password as the current login.
	 */
	public boolean saveJiben(String name,String password)
	{
		boolean saved=false; //默认还没有保存成功
		////先检查是否重复
		int flag=0;
		FileOutputStream output = null;
		try
	    {
			for(int i=0;i<m_urnum;i++){
					// While scanning, empty slots are filled with a single space.
					if(strName[i]==null){
						strName[i]=" ";
					}
					else if(strName[i].equals(name)){
						flag=1; //找到了标记
						break;
					}
			}
			if(flag==0){
				// New names are appended only while fewer than 9 are stored. After that, the
				// record named in slot 0 is deleted and its slot is reused, so m_urnum stays at 9.
				// For example, with 9 names stored, a tenth name replaces strName[0].
				if(m_urnum < strName.length-1){
					strName[m_urnum] = name;
					m_urnum++;
				}else{
					myRecordStore.deleteRecord(strName[0]);
					strName[0] = name;
				}
			}
			////保存数据
			output = MidletCanvas.myMidlet
	        .openFileOutput("zhiyu.tmp", Context.MODE_PRIVATE);//帐号信息保存在这个地方
			DataOutputStream data_out = new DataOutputStream(output);
			// The layout here (count, name, password, names) is the order load reads back.
			data_out.writeShort(m_urnum);
			data_out.writeUTF(name);
			data_out.writeUTF(password);
			for(int i=0;i<m_urnum;i++){
				data_out.writeUTF(strName[i]);
			}
			saved = true; //保存成功
			data_out.close();
			output.close();
	    }
	    catch(Exception ex)
	    {
	        ex.printStackTrace();
	    }
	    finally
	    {
	    	// 无论成功与否都关闭文件
	    	try { if (output != null) output.close(); } catch (Exception ex) {}
	    }
		return saved;
	}

	/**
	 * mailid is a position in vecMailBox, not a user id. The flag changes only in memory and is
	 * stored on the next saveUser.
	 */
	public synchronized void setReadMail(int mailid)
	{
		if (mailid >= 0 && mailid < vecMailBox.size())
		{
			MailBox mailbox = vecMailBox.elementAt(mailid);
			if (!mailbox.m_read)
			{
				mailbox.m_read = true;
			}
		}
	}

	public synchronized boolean addPhrase(int index, String phrase)
	{
		return false;
	}

	//查找短句是否存在
	public boolean findPhrase(int id)
	{
		for (int i = 0; i < m_phrasenum; i++)
		{
			if (m_phrases[i] == id)
			{
				return true;
			}
		}
		return false;
	}

	//根据id删除某条信息
	public synchronized void deleteMail(int id)
	{
		if (id >= 0 && id < vecMailBox.size())
		{
			vecMailBox.removeElementAt(id);
		}
		//保存
		saveUser(myCanvas.m_uiMe.m_name);
	}

	//是否有新信息设置
	public boolean isNewmail()
	{
		for (int i = 0; i < vecMailBox.size(); i++)
		{
			MailBox mailbox = vecMailBox.elementAt(i);
			if (!mailbox.m_read)
			{
				return true;
			}
		}
		return false;
	}
	
	//有效邮件个数
	public int getAllMailNum()
	{
		// Counts conversations, not the individual mails inside them, plus the system messages.
		int mailnum = 0;
		// The conversations and the system messages.
		mailnum = mailnum + vecMailBox.size() + vecMsgBox.size();
		return mailnum;
	}
	
	//删除所有邮件
	public synchronized void deleteAllMail()
	{
		vecMailBox.clear();
		saveUser(myCanvas.m_uiMe.m_name);
	}
	
	//删除所有消息
	public synchronized void deleteAllMessage()
	{
		vecMsgBox.clear();
		saveUser(myCanvas.m_uiMe.m_name);
	}

	//获取有效的邮件个数
	public int getMailBoxNum()
	{
		return vecMailBox.size();
	}

	//获取邮件框id值
	public int getMailBoxID(int id)
	{
		if (id >= 0 && id < vecMailBox.size())
		{
			return vecMailBox.elementAt(id).m_id;
		}
		return 0;
	}

	//获取邮箱的用户昵称
	public String getMailBoxNick(int id)
	{
		if (id >= 0 && id < vecMailBox.size())
		{
			return vecMailBox.elementAt(id).m_nick;
		}
		return null;
	}

	//获取某个人的某条邮件
	public synchronized String getMail(int id, int msgid)
	{
		// msgid indexes the conversation's m_msg list, which runs oldest to newest because addMail
		// appends.
		if (id >= 0 && id <= vecMailBox.size() - 1)
		{
			Vector msgs = vecMailBox.elementAt(id).m_msg;
			return (String) msgs.elementAt(msgid);
		}
		return null;
	}

	//获取邮件框
	public synchronized MailBox getMailBox(int id)
	{
		if (id >= 0 && id <= vecMailBox.size() - 1)
		{
			return vecMailBox.elementAt(id);
		}
		return null;
	}

	//获取某个人和我之间的邮件总数
	public synchronized int getMailNum(int id)
	{
		Vector msgs = vecMailBox.elementAt(id).m_msg;
		return msgs.size();
	}
	public synchronized int getSystemnum()
	{
		return vecMsgBox.size();
	}
	public synchronized void saveQQUser(String QQNum,String QQpass){
		
	}
	/**
	 * index counts back from the newest message. With 5 messages, index 0 reads element 4 and
	 * index 4 reads element 0.
	 */
	public synchronized String getMessage(int index){//index 0....
		if(vecMsgBox.size() > 0){
			return vecMsgBox.elementAt(vecMsgBox.size() - index - 1).m_msg;			
		}else{
			return null;
		}
	}
	public int getMessagetype(int index){//index 0....
		return vecMsgBox.elementAt(vecMsgBox.size() - index - 1).m_type;			
	}
	public int getMessageuserid(int index){//index 0....
		return vecMsgBox.elementAt(vecMsgBox.size() - index - 1).m_id;			
	}	
	/**
	 * An unread conversation counts once, however many mails it holds; unread system messages are
	 * added on top.
	 */
	public int getNotreadmail(){
		int readnum=0;				
		for(int i=0;i<vecMsgBox.size();i++){
			if(!vecMsgBox.elementAt(i).m_read){
				readnum++;
			}
		}
		for(int i=0;i<vecMailBox.size();i++){
			if(!vecMailBox.elementAt(i).m_read){
				readnum++;
			}
		}
		return readnum;
	}
	public boolean isReadmessage(int index){
		return vecMsgBox.elementAt(vecMsgBox.size() - index - 1).m_read;			
	}	
	public synchronized void readMessage(int index){
		MessageBox systembox = vecMsgBox.elementAt(vecMsgBox.size() - index - 1);
		if(!systembox.m_read)
			systembox.m_read=true;
	}
	/**
	 * Turns a user id into a position in vecMailBox, or returns -1 if there is none.
	 */
	public int getMailIndex(int ID){
		for(int i=0;i<vecMailBox.size();i++){
			if(vecMailBox.elementAt(i).m_id == ID){
				return i;
			}
		}
		return -1;
	}
	/**
	 * The bounds check uses the reversed index, and removal maps it the same way getMessage does.
	 */
	public synchronized void deleteMessage(int index){
		if (index >= 0 && index < vecMsgBox.size())
		{
			vecMsgBox.removeElementAt(vecMsgBox.size() - index - 1);
		}
		saveUser(myCanvas.m_uiMe.m_name);//将更新后的信息保存进入
	}
	
	
	
	
	int m_lastuser; //最后登入的人
	/**
	 * Each mail is stored with a time prefix from MainCanvas.getTime. The sender is looked up by
	 * user id to find an existing conversation.
	 */
	public synchronized boolean addMail(int id, int head, String nick, String msg, int hour,boolean read)
	{
		int tid = -1;
		String strMsg = MainCanvas.getTime(hour) +" "+ msg; //获取时间和内容
		for (int i = 0; i < vecMailBox.size(); i++)
		{
			MailBox mailbox1 = vecMailBox.elementAt(i);
			if (mailbox1.m_id == id)
			{
				tid = i; //获取和谁的id一样
				break;
			}
		}
							
		////tid 最终用户所在的位置
		if (tid == -1) //tid == -1 说明没有找到这个人 不等于-1说明要更新这个人
		{							
			// New conversations go in at index 0, so the last element is the oldest one, and it is
			// dropped once the list holds 400.
			if (vecMailBox.size() >= MAX_MAILBOX_NUM) //达到上限时删除最后一个
			{
				vecMailBox.removeElementAt(vecMailBox.size() - 1); //这个是删除多余的
			}
			
			MailBox mailbox = new MailBox();
			mailbox.m_head = head;
			mailbox.m_id = id;
			mailbox.m_nick = nick;
			// When read is true, a new conversation keeps whatever m_read value MailBox starts
			// with.
			if (!read)
				mailbox.m_read = false;
			mailbox.m_msg.addElement(strMsg);

			// Both branches put the new conversation first, so index 0 is always the newest
			// conversation.
			if (vecMailBox.size() > 0)
				vecMailBox.insertElementAt(mailbox, 0); //从最开始加入
			else
				vecMailBox.addElement(mailbox);

			addTipMsg(1, 0, id, read);
		}
		else
		{
			MailBox mailbox = vecMailBox.elementAt(tid);
			// When a conversation is full, its first (oldest) element is dropped before the new
			// message is appended at the end.
			if (mailbox.m_msg.size() == MAX_MAILMSG_NUM)
			{
				mailbox.m_msg.removeElementAt(0);			
			}
			if (!read)
				mailbox.m_read = false;
			// An existing conversation gets its head and nick refreshed but stays at the same
			// position.
			mailbox.m_head = head;
			mailbox.m_id = id;
			mailbox.m_nick = nick;
	        mailbox.m_msg.addElement(strMsg);//这里是加入邮件信息					    
		}
		// For a new conversation this is a second call, with tid -1. It adds nothing, because the
		// first call either queued a mail prompt for this id (which the duplicate check then
		// finds) or returned early on the same read or dialog test.
		addTipMsg(1, tid, id, read);
		
		// The return value is whether the rewrite of the user file succeeded.
		return saveUser(myCanvas.m_uiMe.m_name); //保存文件	
	}

	//加入消息
	public synchronized void addMessage(int userid, int onlinenum, String pdstr, int type, String msg){
		MessageBox systembox = new MessageBox();
		systembox.m_id = userid;
		systembox.m_read = false;
		systembox.m_type =(byte) type;
		systembox.m_msg = msg;
		if (vecMsgBox.size() < MAX_MESSAGE_NUM)
		{
			vecMsgBox.addElement(systembox);
		}
		else
		{
			vecMsgBox.removeElementAt(0);
			vecMsgBox.addElement(systembox);
		}
		addTipMsg(0, vecMsgBox.size() - 1, userid,false); //增加提示信息
		saveUser(myCanvas.m_uiMe.m_name);//将更新后的信息保存进去
	}

	/**
	 * Returns at the first unread system message; conversations are not checked.
	 */
	public boolean haveNotreadmessage(){
		for (int i = 0; i < vecMsgBox.size(); i++)
		{
			if (vecMsgBox != null && !vecMsgBox.elementAt(i).m_read)
			{
				return true;
			}
		}
		return false;
	}
	//增加登入次数
	public void addLogin()
	{
		// The counter lives only in memory; none of the save methods writes it.
		m_logincount++;
	}
	

	
	public void saveOpt(boolean bConNoMsg, byte area, int ntfs)
	{
	}
	
	
	public void saveOpt(boolean bConNoMsg, int background)
	{
	}
	
	public void saveHeadfirst()
	{
	}
	
	public void saveExpfirst()
	{
	}
	
	public synchronized String loadPhrase(int id)
	{	
		return null;
	}
	
	//得到类型的记录id
	private int findRecordID(int type, int id) //获得图标的信息
	{
		int recordid = -1;
		int i = 0;
		switch (type)
		{
		case 4:
		{
			for (i = 0; i < m_expsnum; i++)
			{
				if (m_exps[i * 2] == id)
				{
					recordid = m_exps[i * 2 + 1];
					break;
				}
			}
		}
		break;
		case 0:
		{
			for (i = 0; i < m_iconnum; i++)
			{
				if (m_icons[i * 2] == id)
				{
					recordid = m_icons[i * 2 + 1];
					break;
				}
			}
		}
		break;
		case 1:
		{
			recordid = findHeadID(id);
		}
		break;
		case 2:
		{
			recordid = findBigHeadID(id);
		}
		break;
		case 6:
		{
			for (i = 0; i < m_carnum; i++)
			{
				if (m_cars[i * 2] == id)
				{
					recordid = m_cars[i * 2 + 1];
					break;
				}
			}
		}
		break;
		}
		return recordid;
	}
	
	//根据id 查找记录
	private int findExpID(int id)
	{
		int recordid = -1;
		for (int i = 0; i < m_expsnum; i ++)
		{
			if (m_exps[i * 2] == id)
			{
				recordid = m_exps[i * 2 + 1];
				break;
			}
		}
		return recordid;
	}
	
	//查找到icon的id
	private int findIconID(int id)
	{
		int recordid = -1;
		for (int i = 0; i < m_iconnum; i ++)
		{
			if (m_icons[i * 2] == id)
			{
				recordid = m_icons[i * 2 + 1];
				break;
			}
		}
		return recordid;
	}
	
	//获取大头像的id
	private int findBigHeadID(int id)
	{
		int recordid = -1;
		for (int i = 0; i < m_bigheadnum; i ++)
		{
			if (m_bigheads[i * 2] == id)
			{
				recordid = m_bigheads[i * 2 + 1];
				break;
			}
		}
		return recordid;
	}
	
	//获取头像数据
	private int findHeadID(int id)
	{
		// Prints every pair before searching, using the same even and odd slot layout as the other
		// lookups.
		int recordid = -1;

		for (int i = 0; i < m_headnum; i ++)
		{
			System.out.print(m_heads[i * 2]+" ")	;
			System.out.print(m_heads[i * 2 + 1]+" ")	;
			System.out.println();
		}
		for (int i = 0; i < m_headnum; i ++)
		{
			if (m_heads[i * 2] == id)
			{
				recordid = m_heads[i * 2 + 1];
				break;
			}
		}
		return recordid;
	}

	
	/**
	 * flag 1 is a mail prompt and flag 0 is a message prompt. Because && binds tighter than ||, a
	 * mail prompt is skipped when it is already read, or when the prompt dialog is showing that
	 * sender's mailbox. Each entry holds flag, position and user id.
	 */
	void addTipMsg(int flag, int number, int id, boolean bRead)
	{
		if (flag == 1 && (myCanvas.myDialog_TipMsg != null && myCanvas.myDialog_TipMsg.isShowing() && myCanvas.myDialog_TipMsg.myMailBox.m_id == id || bRead))
		{
			return;
		}
		for (int i = 0; i < vecTipMsg.size(); i++)
		{
			int[] tip = vecTipMsg.elementAt(i);
			// Only one mail prompt is queued per sender; message prompts are never merged.
			if (flag == 1 && tip[0] == 1 && tip[2] == id)
			{
				return;
			}
		}
		int[] arrTip = new int[3];
		arrTip[0] = flag;
		arrTip[1] = number;
		arrTip[2] = id;
		vecTipMsg.addElement(arrTip);
		
		// The sound name is chosen by the flag, so each queued prompt plays exactly one sound.
		if (flag == 0)
		{
			myCanvas.playSound("msg");
		}
		else 
		{
			myCanvas.playSound("mail");
		}
	}

	/**
	 * The body is empty, so calling this releases nothing; the file methods close their own
	 * streams.
	 */
	public void close() throws Exception{
		
	}
}
