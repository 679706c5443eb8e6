/*
 * Runs the forum screens of the app for the MainCanvas it is given. Key and touch handlers read
 * bit masks from m_parent.m_key_push and cursor fields on m_parent. They set forumState and send
 * request packets, each built in the shared m_parent.m_sendcmd.m_sendbyte buffer and passed to
 * m_parent.m_netclient. The recv methods parse the byte replies into the thread, essential,
 * manager and post-cell fields, and the show and draw methods paint from those fields. A request
 * therefore has to be answered by its recv method before the matching screen has data to show.
 * isManager stays false until recvForummanager has filled the board list. The mode field tracks
 * the photo of a photo-board post, and mode 1 blocks content requests until it changes.
 */
package lwf.dwddp;

import android.graphics.Canvas;

import java.util.Vector;

/**
 * Most state is public or package-private, so the handlers here write it and the draw methods here
 * read it without accessors.
 */
public class Forum {
	/**
	 * Owns the cursor, prompt, menu, wait flags and network client that every handler and request
	 * here reads or writes.
	 */
	MainCanvas m_parent;

	/**
	 * Number of valid entries in m_threads. A reply that reports zero pages sets this to 0 and
	 * leaves the old array in place, so readers must bound loops by this count and not by the
	 * array length.
	 */
	public int m_threadnum;
	/**
	 * Thread list shared by the main list, my-threads, newest and search screens, because all
	 * their replies are parsed into these fields.
	 */
	public ForumThread[] m_threads;
	/**
	 * Total page count from the last list reply. Zero means the server reported no pages.
	 */
	public int m_allpage;
	/**
	 * One-based page of the thread list. Handlers change it before sending a request, and the
	 * reply then overwrites it with the server's value.
	 */
	public int m_curpage = 1;

	//精华
	public int m_essnum;
	/**
	 * Essential threads from recvForumessential. Only the first m_essnum entries are valid, and
	 * each has m_type forced to 1.
	 */
	public ForumThread [] m_essens;
	/**
	 * Total essential pages from the reply. Zero means no essential threads.
	 */
	public int m_essall;
	/**
	 * One-based essential page. Set to 1 before the first request and moved by the page rows in
	 * handleForumessential.
	 */
	public int m_esscur;

	/**
	 * Page count of the open thread's replies, read from bytes 6..9 of the content reply.
	 */
	public int m_conallpage;
	/**
	 * Current reply page. Handlers set it to 1 when opening a thread and step it for paging, and
	 * the reply overwrites it.
	 */
	public int m_concurpage;
	public String m_content;

	/**
	 * Thread id taken from bytes 2..5 of a content reply. It is the target of reqForumrevert and
	 * is also passed as the bbsid argument of the list and search requests.
	 */
	public int m_threadid;
	/**
	 * Id of the thread chosen from a list. Paging and refreshing inside the content screen
	 * re-request this id.
	 */
	public int parent_threadid;
	/**
	 * Last search text typed in next(). Search paging re-sends it with each page number.
	 */
	public String m_serach_name;

	/**
	 * Count of valid ids in m_managerbbs, as read by recvForummanager.
	 */
	private int m_managernum;
	/**
	 * Board ids the current user manages, compared against m_parent.m_forumid by isManager.
	 */
	private short [] m_managerbbs;
	/**
	 * Number of post cells in the last content reply. All the cell arrays below are parallel and
	 * have this length. Index 0 is the opening post and the rest are replies.
	 */
	public int cellNum = 0;
	public int cellID[] = null;
	public String [] cellText = null;
	public String [] cellTitle = null;
	public int [] cellTitleLine = null;
	/**
	 * Line counts per cell computed at parse time, either by getLine or by a fixed count for photo
	 * posts.
	 */
	public int [] cellTextLine = null;
	
	/**
	 * Filled only from a cell whose id is 0. It is used for the owner's info, add-friend and owner
	 * search menu entries.
	 */
	public int cellOwnerID = 0;// 楼主的用户ID
	/**
	 * One user id per cell, in cell order. Only recvForumcontent_id fills it, and releaseCell
	 * empties it.
	 */
	public Vector<Integer> cellUserId=new Vector<Integer>();
	/**
	 * Text between the first '[' (found past index 0) and the next ']' of the owner's title. It is
	 * null when there is no '[' past index 0, and owner search then sends nothing.
	 */
	String cellOwnerName=null;
	
	/**
	 * Photo drawn above the replies when mode is 3. releasePhotoData sets it back to null.
	 */
	public Image imgPhoto=null;	
	public Image imgtiezi = null;
	
	/**
	 * Photo state for a photo post. 0 lets a content reply request the photo, 1 means loading
	 * (content requests return early), 2 draws the deleted-or-missing box, and 3 draws imgPhoto.
	 * Change it through setMode so the handler message is posted.
	 */
	public int mode =0;
	/**
	 * Screen value set by the handlers. showForumMythread picks its title from 84, 98 or 99.
	 */
	int forumState;
	/**
	 * Drops every cell array and empties cellUserId. Both content parsers call it first so cells
	 * from the previous thread cannot mix with the new ones. cellNum itself is left unchanged
	 * here.
	 */
	private void releaseCell() {
		if (cellID != null) {
			cellID = null;
		}
		if(cellTitle!=null){
			cellTitle=null;
		}
		if (cellText != null) {
			cellText = null;
		}
		if (cellTitleLine != null) {
			cellTitleLine = null;
		}
		if (cellTextLine != null) {
			cellTextLine = null;
		}
		cellUserId.removeAllElements();
	}
	/**
	 * Created in the constructor with a back reference to this Forum. draw, backTo, convertInt,
	 * mesureText and drawComplexString3 are delegated to it.
	 */
	ForumCommon forumcom;

	public Forum(MainCanvas parent) {
		m_parent = parent;
		forumcom = new ForumCommon(this);
	}
	/**
	 * Screen value recorded before leaving for user info, page input or a thread, with values 82,
	 * 84, 86, 88, 98 or 99.
	 */
	int m_prevstatus;
	/**
	 * Value recorded when a thread is opened from a list, such as 82, 84, 89, 98 or 99.
	 */
	int m_prevstatus2;
	/**
	 * All painting for the current forum screen is handed to forumcom.
	 */
	public void draw(Canvas g){
		forumcom.draw(g);
	}
	/**
	 * Handles keys for the menu over the thread list. The menu has 10 entries for a board manager
	 * and 7 otherwise, matching the ids that showForumthreadmenu writes. Moving up from entry 0
	 * wraps to 9 or 6, and moving down past the last entry wraps to 0. Entries 7 to 9 change
	 * meaning with manager rights.
	 */
	public void handleForumthreadmenu()
    {		
		// While a prompt is open, up and down do nothing, so the prompt keeps the focus.
		if((m_parent.m_key_push & 0x1000) != 0)//shang2
		{
			if(!m_parent.m_bPrompt){
				if(m_parent.m_cursel2 > 0)
					m_parent.m_cursel2--;
				else if(isManager(m_parent.m_forumid))
					m_parent.m_cursel2 = 9;
				else
					m_parent.m_cursel2 = 6;
			}
		}
		else if((m_parent.m_key_push & 0x8000) != 0)//xia8
		{
			if(!m_parent.m_bPrompt){
				int size = isManager(m_parent.m_forumid) ? 10 : 7;
				if(m_parent.m_cursel2 < size-1)
					m_parent.m_cursel2++;
				else
					m_parent.m_cursel2 = 0;
			}
		}
		else if((m_parent.m_key_push & 0x20000) != 0 || (m_parent.m_key_push & 0x10000) != 0)//选择
		{		
			if(m_parent.m_bPrompt){
				m_parent.handlePrompt();
			}else{
				switch(m_parent.m_cursel2)
				{
				// Entries 0 to 2 share one gate. A guest gets PROMPT_GUEST_BAN and forumState 82,
				// a non-VIP user gets prompt 108, and only a VIP member reaches the request.
				case 0:
					if (!m_parent.checkGuest()) {
	            		forumState = 82;
	            		m_parent.setPrompt(Constvar.PROMPT_GUEST_BAN);
					}
					else if(!m_parent.m_uiMe.m_vip){
						m_parent.setPrompt(108);
					}
					else{
	            		m_parent.m_bshowmenu = false;
	            		m_concurpage =1;
	            		reqForumMythread(m_threadid, m_concurpage);
					}
					break;
				case 1:
					if(!m_parent.checkGuest()){
	            		forumState = 82;
						m_parent.setPrompt(Constvar.PROMPT_GUEST_BAN);
					}
					else if(!m_parent.m_uiMe.m_vip){
						m_parent.setPrompt(108);
					}
					else{
						m_parent.m_bshowmenu = false;
	            		m_concurpage =1;
	            		reqForumNewestthread(m_threadid, m_concurpage);
					}
					break;
				case 2://搜索
					if(!m_parent.checkGuest()){
	            		forumState = 82;
						m_parent.setPrompt(Constvar.PROMPT_GUEST_BAN);
					}
					else if(!m_parent.m_uiMe.m_vip){
						m_parent.setPrompt(108);
					}
					else{
						m_concurpage =1;
						// The search form is keyed by MainCanvas.m_status, which is how next()
						// later recognises the typed text as a search term.
						MainCanvas.m_status = Constvar.GAME_SEARCH_THREAD_BY_NAME;	
						m_parent.m_inputform =  new InputForm(m_parent,MainCanvas.m_status);
						Display.getDisplay(m_parent.m_main).setCurrent(m_parent.m_inputform);
					}
					break;
				// Posting is checked only for guests, not VIP. Saving m_showfrom and m_cursel into
				// m_showfromb and m_usersel lets the list scroll and selection be restored
				// afterwards. Photo boards go to state 130 and other boards to 83.
				case 3://发贴
					if(!m_parent.checkGuest()){
						forumState =  82;
					}
					else{
						m_parent.m_showfromb = m_parent.m_showfrom;
            			m_parent.m_usersel = m_parent.m_cursel;
						if(m_parent.m_bphotobbs){
							forumState = 130;				
						}else{
							forumState = 83;
						}
	            		m_parent.m_inputform =  new InputForm(m_parent,MainCanvas.m_status);
	        			Display.getDisplay(m_parent.m_main).setCurrent(m_parent.m_inputform);
					}
					break;
				// Refresh re-requests the current page and shows the second wait indicator until
				// the reply arrives.
				case 4://刷新
					reqForumthread(m_curpage);
					m_parent.m_bWait2 = true;   
					forumState = 82;
					break;
				// Managers remove the essential mark from m_threads[m_parent.m_cursel], so
				// m_cursel must index a loaded thread. Other users open page 1 of the essential
				// list instead.
				case 5://管理员去掉精华，其他用户查看精华
					if(isManager(m_parent.m_forumid)){
					reqForumremoveess(m_parent.m_forumid,m_threads[m_parent.m_cursel].m_id);
					forumState = 82;
					}else{
					m_esscur = 1;
					reqForumessential(m_esscur);
					forumState = 82;
					}m_parent.m_bshowmenu = false;
					break;
				case 6:
					if(isManager(m_parent.m_forumid)){
						reqForumremoveup(m_parent.m_forumid,m_threads[m_parent.m_cursel].m_id);
						forumState = 82;
					}else{
						// Non-managers request the manager list. Resetting m_cursel2 to 0 puts the
						// cursor on the first row of whatever menu comes next.
						reqForummanager(m_parent.m_forumid);
	            		forumState = 82;
	            		m_parent.m_cursel2 = 0;
					}m_parent.m_bshowmenu = false;
					break;
				// Managers delete the selected thread and then reload the current page. Other
				// users get the selection moved to the forum list position: m_cursel becomes 3 and
				// m_cursel2 becomes m_forumsel, scrolled so that entry sits fifth from the top.
				// For example, m_forumsel 7 gives m_showfrom 3.
				case 7://删帖	
					if(isManager(m_parent.m_forumid)){
					reqForumdelete(m_parent.m_forumid,m_threads[m_parent.m_cursel].m_id);
					m_parent.m_bWait2 = true;   
					reqForumthread(m_curpage);
					forumState = 82;
					}else{
	            		m_parent.m_cursel = 3;
	            		m_parent.m_cursel2 = m_parent.m_forumsel;
	            		m_parent.m_firstdraw = true;
	            		if(m_parent.m_cursel2 > 4){
	            			m_parent.m_showfrom = m_parent.m_cursel2-4;
	            		}
	            		else{
	            			m_parent.m_showfrom = 0;
	            		}
					}break;
				// Entries 8 and 9 exist only in the 10-entry manager menu, since the 7-entry menu
				// wraps before reaching them.
				case 8://置顶
					reqForumup(m_parent.m_forumid,m_threads[m_parent.m_cursel].m_id);
					forumState = 82;
					break;
				case 9://增加精华
					reqForumaddess(m_parent.m_forumid,m_threads[m_parent.m_cursel].m_id);
					forumState = 82;
					break;
				}
			}
		}
		else if((m_parent.m_key_push & 0x40000) != 0)//cancel
		{
			// Cancel closes a prompt first. Only without a prompt does it set forumState 82.
			if(m_parent.m_bPrompt){
				m_parent.cancelPrompt();
			}else{
				forumState = 82;
			}
		}
    }
	/**
	 * Draws the thread list with its menu open. Rows are 25 px tall from y=28, and rows stop
	 * before one whose bottom would pass SCREEN_HEIGHT-20. Menu ids are written into
	 * m_parent.m_menuid in the order the switch in handleForumthreadmenu expects, and the menu
	 * sits 24 px above the bottom of the screen.
	 */
	public void showForumthreadmenu(Canvas g){
			m_parent.drawBg(g, 0);
			// Rows per page for the shared paging helpers. For example, SCREEN_HEIGHT 480 gives
			// (480-42)/25 = 17 rows.
			m_parent.m_pagerow = (MainCanvas.SCREEN_HEIGHT-42)/25;
	        String title = m_parent.m_forumsname[m_parent.m_forumsel];
	            
	            // 绘制论坛内容
	            if(m_threadnum != 0 ){
	            	// The title gains "(current/total)", for example "(2/5)", only when there are
	            	// threads.
	            	title += "("+m_curpage+"/"+m_allpage+")";
	                m_parent.drawTitlebar(g, title);
	                int i = m_parent.m_showfrom;
	                int j = 28;
			            for( ; i < m_threadnum; i++)
			            {      
			            	if(i == m_parent.m_cursel )
			            	{
			            		Share.setColor(g,0x89ecdf);
			            		Share.fillRect(g,16,j,MainCanvas.SCREEN_WIDTH-16,25);
			            	}
			               
			                Share.setColor(g,0);
				            	ForumThread tempth = m_threads[i];
				            	String text = tempth.m_title+"(回"+Integer.toString(tempth.m_revert)+
				            	"阅"+Integer.toString(tempth.m_read)+")-"+tempth.m_time;
				            	if(i==m_parent.m_cursel){
				            		// Only the selected row scrolls. When scrollText reports its
				            		// run has ended, the offset goes back to the full screen width
				            		// so the text starts again from the right edge.
				            		if(m_parent.scrollText(g, text, 16, j +(25- Share.FONTH)/2 ,MainCanvas.SCREEN_WIDTH - 16, 20)){
		            					m_parent.m_offsettext=MainCanvas.SCREEN_WIDTH;
		            					}
				            	}else{
				            		Share.drawString(g,text,16,j+(25- Share.FONTH)/2,20);   
				            	}
				            
			                j+=25;  
			                if(j+25 > MainCanvas.SCREEN_HEIGHT - 20)
			                    break;
			            }
			            // The last argument is negative while a thread row is selected. Values 0
			            // and up mean a page control below the list is selected, the same index
			            // the handlers use into m_pageid.
			            m_parent.drawPage(g,m_curpage,m_allpage,j,m_parent.m_cursel - m_threadnum);	        
			
			            
			            if(isManager(m_parent.m_forumid)){
			            	m_parent.m_menuid[0] = 250;
				            m_parent.m_menuid[1] = 417;
				            m_parent.m_menuid[2] = 418;
				            m_parent.m_menuid[3] = 79;
			            	m_parent.m_menuid[4] = 80;
				            m_parent.m_menuid[5] = 277;
				            m_parent.m_menuid[6] = 278;
			            	m_parent.m_menuid[7] = 83;
			            	m_parent.m_menuid[8] = 84;
				            m_parent.m_menuid[9] = 85;
	
				            // The menu is placed from the bottom: y = SCREEN_HEIGHT - 24 - height,
				            // where height is computed from FONTH.
				            int height = (Share.FONTH+2) * 9 + 2;
				            m_parent.drawMenu(g,m_parent.m_menuid,10,m_parent.m_cursel2,0,MainCanvas.SCREEN_HEIGHT - 24 - height ,0,0,false);
			            }else{
				            m_parent.m_menuid[0] = 250;
				            m_parent.m_menuid[1] = 417;
				            m_parent.m_menuid[2] = 418;
				            m_parent.m_menuid[3] = 79;
			            	m_parent.m_menuid[4] = 80;
				            m_parent.m_menuid[5] = 81;
				            m_parent.m_menuid[6] = 82;
				            
				            int height = (Share.FONTH+2) * 6 + 2;
				            m_parent.drawMenu(g,m_parent.m_menuid,7,m_parent.m_cursel2,0,MainCanvas.SCREEN_HEIGHT - 24 - height ,0,0,false);
			            }
			            m_parent.showPrompt(g,0,0);
			            m_parent.drawWait2(g);
	            }
	            else
	            {
	            	// An empty list still draws the menu, so refresh, search and posting stay
	            	// reachable. Resource text 194 replaces the rows.
	            	m_parent.drawTitlebar(g, title);
	            	Share.drawString(g,m_parent.m_resfile.getText(194) ,40,40,20);
		            if(isManager(m_parent.m_forumid)){
		            	m_parent.m_menuid[0] = 250;
			            m_parent.m_menuid[1] = 417;
			            m_parent.m_menuid[2] = 418;
			            m_parent.m_menuid[3] = 79;
		            	m_parent.m_menuid[4] = 80;
			            m_parent.m_menuid[5] = 277;
			            m_parent.m_menuid[6] = 278;
		            	m_parent.m_menuid[7] = 83;
		            	m_parent.m_menuid[8] = 84;
			            m_parent.m_menuid[9] = 85;
	
			            int height = (Share.FONTH+2) * 9 + 2;
			            m_parent.drawMenu(g,m_parent.m_menuid,10,m_parent.m_cursel2,0,MainCanvas.SCREEN_HEIGHT - 24 - height ,0,0,false);
		            }else{
			            m_parent.m_menuid[0] = 250;
			            m_parent.m_menuid[1] = 417;
			            m_parent.m_menuid[2] = 418;
			            m_parent.m_menuid[3] = 79;
		            	m_parent.m_menuid[4] = 80;
			            m_parent.m_menuid[5] = 81;
			            m_parent.m_menuid[6] = 82;
			            
			            int height = (Share.FONTH+2) * 6 + 2;
			            m_parent.drawMenu(g,m_parent.m_menuid,7,m_parent.m_cursel2,0,MainCanvas.SCREEN_HEIGHT - 24 - height ,0,0,false);
		            }
	            }
		}
	/*
	 * 回复贴吧对话
	 */
	void huiTie(String content)
	{
		// The reply is sent only when it is 1 to 127 characters long. The thread is then re-read
		// from page 1 whether or not anything was sent, so the view returns to the first page.
		if(content.length() > 0 && content.length() <= 127)
	 		reqForumrevert(content);
		m_concurpage=1;
		reqForumcontent(m_threadid,m_concurpage);
	}
	/**
	 * Sends a new thread. An empty title becomes the first 16 characters of the content: a
	 * 20-character content gives characters 0 to 15, and a 10-character content gives all of it. A
	 * typed title must be 16 characters or fewer, and content must be 1 to 127 characters. The
	 * list is reloaded in either case.
	 */
	void faTie(String title,String content){
    	if(title.length()==0){
    		if(content.length()>16){
    			title=content.substring(0, 16);
    		}else{
    			title=content;    				
    			}
    		if(content.length() > 0 && content.length() <= 127)
            	reqForumnewthread(title, content);
    	}else{
    		if(title.length() <= 16 && content.length() > 0 && content.length() <= 127)
            	reqForumnewthread(title, content);
    	}
    	
    	forumState = 82;
    	reqForumthread(m_curpage);
	}
	/**
	 * Opens a thread from page 1. m_usersel is copied after reqForumcontent, so the restored
	 * selection on back is the row just opened. In mode 1 the request returns without sending.
	 */
	void qingqiuTiezi(int cursel,int pthreadid)
	{
		parent_threadid = pthreadid;
		m_parent.m_cursel = cursel;
		m_concurpage = 1;
		m_parent.m_bshowmenu = false;
		reqForumcontent(parent_threadid, m_concurpage);
		m_parent.m_usersel = m_parent.m_cursel;
	}
	/**
	 * Back from the content screen peels one layer per press, in this order: prompt, second
	 * prompt, menu. Only with all three closed does it leave: it restores the list scroll and
	 * selection saved on entry and frees the photo, which also sets mode 0.
	 */
	void FourmcontentBack(){
		if(m_parent.m_bPrompt){
			m_parent.cancelPrompt();
			m_parent.m_bPrompt = false;
		}else if(m_parent.m_bPrompt2){
			m_parent.m_bPrompt2 = false;
		}else if(m_parent.m_bshowmenu){
			m_parent.m_bshowmenu = false;
		}else{
			forumState = 82;
            m_parent.m_showfrom=m_parent.m_showfromb;
            m_parent.m_cursel=m_parent.m_usersel;
            releasePhotoData();
		}
	}
	/**
	 * Keys for the content screen. Up and down scroll m_showfrom2, the first reply drawn. Down
	 * only scrolls while m_showover is false, meaning the last draw ran past the screen. Left and
	 * right page through replies of parent_threadid, but not while the photo loads (mode 1).
	 */
	public void handleForumcontent()
    {
	    if((m_parent.m_key_push & 0x1000) != 0){//shang2
	    	if(m_parent.m_bPrompt){
	    	}
	    	else if(m_parent.m_bshowmenu){
			if(m_parent.m_cursel2 > 0){
            	m_parent.m_cursel2--;
	    		}
           }
	    	else{
            	// Stops at 0 so the owner post block stays the first thing shown.
            	if((m_parent.m_showfrom2) > 0)
                	m_parent.m_showfrom2--;
	    	}    	
	    }
        else if((m_parent.m_key_push & 0x8000) != 0){//xia8                 
        	if(m_parent.m_bPrompt){
        	}
        	else if(m_parent.m_bshowmenu){
        		if(m_parent.m_cursel2 < m_parent.m_menucount-1){
        			m_parent.m_cursel2++;
        		}
        	}
        	else{
        		if(!m_parent.m_showover){
        			m_parent.m_showfrom2++;	
        		}
        	}
        }
        else if((m_parent.m_key_push & 0x2000) != 0){//zuo4
        	if(m_parent.m_bPrompt){
        	}else if(!m_parent.m_bshowmenu){
			if(m_concurpage > 1)
			{
				if(getMode()==1)
				{
				}
				else
				{
					m_concurpage--;
					reqForumcontent(parent_threadid,m_concurpage);
				}
			}
        	}
        }
	    else if((m_parent.m_key_push & 0x4000) != 0){//you6
	    	if(m_parent.m_bPrompt){
	    	}else if(!m_parent.m_bshowmenu){
    		if(m_concurpage < m_conallpage)
    		{
				if(getMode()==1)
				{
				}
				else
				{
    			m_concurpage++;
    			reqForumcontent(parent_threadid,m_concurpage);
				}
    		}
	    }
	    }
	    else if((m_parent.m_key_push & 0x10000) != 0){//xuan5/ok 
	    	// OK key. Menu entries 0 to 4 are matched by position. Entries 5 and up are matched by
	    	// the id that showForumcontent stored in m_menuid: 88 steps back a page and 89 steps
	    	// forward.
	    	if(m_parent.m_bPrompt){
	            m_parent.handlePrompt();
	            m_parent.m_bPrompt = false;
	    	}else if(m_parent.m_bPrompt2){
	        	m_parent.m_bPrompt2 =false;
	        }
	    	else if(m_parent.m_bshowmenu){
	        	if(m_parent.m_cursel2 == 0){
					if (!m_parent.checkGuest()) {
						m_parent.m_bshowmenu = false;
	            		return;
					}
					else{
						// 图片加载中不能回复
						if(getMode()==1)return;
		            	forumState = 87;

		            	m_parent.m_inputform =  new InputForm(m_parent,MainCanvas.m_status);
		            	Display.getDisplay(m_parent.m_main).setCurrent(m_parent.m_inputform);
					}
		        }
		        else if(m_parent.m_cursel2 == 1){
		        	reqForumcontent(parent_threadid, m_concurpage);
		        }
		        else if(m_parent.m_cursel2 == 2){
		        	// Before showing the owner's info, the content scroll is parked in m_showfrom2
		        	// and m_showfrom is reset to 0 for the info screen. m_prevstatus 86 records
		        	// where that screen came from.
		        	m_parent.m_bWait2 = true;
		        	m_parent.m_showfrom2=m_parent.m_showfrom;
		        	m_parent.m_showfrom=0;
	            	m_parent.m_sendcmd.reqUserinfo(cellOwnerID);
	            	m_prevstatus = 86;
		         }
		        else if(m_parent.m_cursel2 == 3){ 
		        	m_parent.m_sendcmd.reqAddhot(cellOwnerID);
		        	// m_bPrompt2 makes showForumcontent draw the friend-request notice. The next
		        	// OK or menu key clears it.
		        	m_parent.m_bPrompt2 = true; 	
		        }
		        else if(m_parent.m_cursel2 == 4){//搜索楼主主题
		        	if (!m_parent.checkGuest()) {
		        		m_parent.m_bshowmenu = false;
	            		return;
					}
					else if(!m_parent.m_uiMe.m_vip){
						m_parent.setPrompt(108);
						return;
					}
					else{
						// Owner search needs a VIP member. A null cellOwnerName makes
						// reqForumFindthread send nothing.
						reqForumFindthread(cellOwnerName,m_threadid,1);
					}
		        }
		        else if(m_parent.m_cursel2<m_parent.m_menucount){
	            	if(m_parent.m_menuid[m_parent.m_cursel2]==88){
	            			if(getMode()==1)return;
	            			m_concurpage--;
	            			reqForumcontent(parent_threadid, m_concurpage);
		        	}else if(m_parent.m_menuid[m_parent.m_cursel2]==89){
	            			if(getMode()==1)return;
		        			m_concurpage++;
	            			reqForumcontent(parent_threadid, m_concurpage);
	            	}
	            }
	        	// Every menu choice that does not return early closes the menu afterwards.
	        	m_parent.m_bshowmenu = false;
	       }
	    	else{
					// OK with no menu open goes straight to reply state 87 for non-guests. Guests
					// are ignored here.
					if (m_parent.checkGuest()){
						forumState = 87;
					}	
	    	}
	    }
	    else if((m_parent.m_key_push & 0x20000) != 0){//caidan/zs
	    	if(m_parent.m_bPrompt){
	    		m_parent.handlePrompt();
	    		m_parent.m_bPrompt = false;
	    	}else if(m_parent.m_bPrompt2){
	        	m_parent.m_bPrompt2 =false;
	        }
	    	else if(m_parent.m_bshowmenu){
				if(m_parent.m_cursel2 == 0){
					if (!m_parent.checkGuest()) {	
						m_parent.m_bshowmenu = false;
	            		return;
					}
					else{
						if(getMode()==1)return;
						forumState =87;
					}
		        }
		        else if(m_parent.m_cursel2 == 1){
		        	reqForumcontent(parent_threadid, m_concurpage);
		        }
		        else if(m_parent.m_cursel2 == 2){
		        	m_parent.m_bWait2 = true;
		        	m_parent.m_showfrom2=m_parent.m_showfrom;
		        	m_parent.m_showfrom=0;
	            	
	            	m_parent.m_sendcmd.reqUserinfo(cellOwnerID);
	            	this.m_prevstatus = 86;
		         }
		        else if(m_parent.m_cursel2 == 3){
		        	m_parent.m_sendcmd.reqAddhot(cellOwnerID);
		        	m_parent.m_bPrompt2 = true;
		        }else if(m_parent.m_cursel2 == 4){//搜索楼主主题
		        	if (!m_parent.checkGuest()) {
		        		m_parent.m_bshowmenu = false;
	            		return;
					}
					else if(!m_parent.m_uiMe.m_vip){
						m_parent.setPrompt(108);
						return;
					}
					else{
						reqForumFindthread(cellOwnerName,m_threadid,1);
					}
		        }
		        else if(m_parent.m_cursel2<m_parent.m_menucount){
	            	if(m_parent.m_menuid[m_parent.m_cursel2]==88){
	            		if(getMode()==1)return;
	            		m_concurpage--;
	            		reqForumcontent(parent_threadid, m_concurpage);
	            	}else if(m_parent.m_menuid[m_parent.m_cursel2]==89){
	            		if(getMode()==1)return;
	            		m_concurpage++;
	            		reqForumcontent(parent_threadid, m_concurpage);
	            	}
	            }
	        	m_parent.m_bshowmenu = false;
	       }
	       else{
	    	   m_parent.m_bshowmenu = true;
	    	   m_parent.m_cursel2 = 0;
	       }
	    }
	    else if((m_parent.m_key_push & 0x40000) != 0){//cancel
	    	FourmcontentBack();
	    }
    }
	/**
	 * Paints the open thread: a white background, the owner's head row, the owner post, then
	 * replies from m_showfrom2+1 in the space left. It needs a parsed reply with at least one
	 * cell, because cellTitle[0] and cellText[0] are read before any null check. Exceptions from
	 * drawing replies are printed, so the arrows, wait indicator and menu still draw.
	 */
	public void showForumcontent(Canvas g){
		Share.setColor(g,0xffffff);
		Share.fillRect(g,0,0,MainCanvas.SCREEN_WIDTH,MainCanvas.SCREEN_HEIGHT);    
		
		int y = drawForumTitle(g,cellTitle[0],0x456b, -1);
		y = drawForumContentTitle(g,cellText[0],y, 0x025d8f, -1);
		try
		{
			drawForumContent(g,m_parent.m_showfrom2, 0,y, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT-y);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
        m_parent.drawArrow(g,m_parent.m_showfrom2);
        m_parent.drawWait2(g);
        if(m_parent.m_bPrompt){
        	m_parent.showPrompt(g, 0, 0);
        }
        else	
        {
			if(m_parent.m_bshowmenu)
	        {         
	        	// The menu starts with 5 fixed entries. Page entries are appended and each new id
	        	// is stored at index m_menucount, so m_menuid indices line up with m_menustr
	        	// indices. For example, page 2 of 3 gives 5+3 = 8 entries with ids 88, 89 and 90
	        	// at indices 5 to 7.
	        	m_parent.m_menucount = 5;
	        	String []m_menustr = {
	        			"回复", "刷新", 
	        			"看楼主信息", "加楼主为好友",
	        			"搜索楼主文章"};	        	
	         
		        // "Previous page" is offered only past page 1.
		        if(m_concurpage>1){
		        	m_parent.m_menuid[m_parent.m_menucount]=88;
		        	String tempmstr[]=new String[m_menustr.length+1];		        
		        	for(int si=0;si<m_menustr.length;si++){
		        		tempmstr[si]=m_menustr[si];
		        	}
		        	tempmstr[m_menustr.length]="上一页";
		        	m_menustr=tempmstr;
		        	
	        	    m_parent.m_menucount++;
		        }
		        // "Next page" is offered only before the last page.
		        if(m_concurpage<m_conallpage){
		        	m_parent.m_menuid[m_parent.m_menucount]=89;
		        	String tempmstr[]=new String[m_menustr.length+1];		        
		        	for(int si=0;si<m_menustr.length;si++){
		        		tempmstr[si]=m_menustr[si];
		        	}
		        	tempmstr[m_menustr.length]="下一页";
		        	m_menustr=tempmstr;		
		        	
	        	    m_parent.m_menucount++;
		        }
		        // "Go to page" is offered whenever the thread has more than one page.
		        if(m_conallpage>1){
		        	m_parent.m_menuid[m_parent.m_menucount]=90;
		        	String tempmstr[]=new String[m_menustr.length+1];	
		        	for(int si=0;si<m_menustr.length;si++){
		        		tempmstr[si]=m_menustr[si];
		        	}
		        	tempmstr[m_menustr.length]="跳转到";
		        	m_menustr=tempmstr;
	        	    m_parent.m_menucount++;
		        }
	      
		        // Each menu row is FONTH+2 px plus 2 px padding, so 8 rows with FONTH 16 give 146
		        // px, and the menu bottom sits 24 px above the screen bottom.
		        int height = (Share.FONTH+2) * m_parent.m_menucount + 2;
		        m_parent.drawMenu(g,m_menustr,m_parent.m_menucount,m_parent.m_cursel2,0,MainCanvas.SCREEN_HEIGHT - 24 - height); 
	        }
			if(m_parent.m_bPrompt2){
				m_parent.drawPromptTip2(g, "已发送添加好友请求", false);
		    }
        }
	}
	/*静态图片*/
	public void releasePhotoData()
	{
		m_parent.album.releaseMyPhoto();
		imgPhoto = null;
		setMode(0);
	}
	/*图片论坛*/
	public int drawForumContentTitle(Canvas g, String title, int starty, int bkclr,int textclr)
	{
		int y = 0;
		
		if (cellText == null)
			return y;
		if (cellText[0] == null)
			return y;
		//图片帖内容格式: (P相片编号)
		if (m_parent.m_bphotobbs && cellID[0] == 0 && cellText[0].length() > 3
				&& cellText[0].charAt(0) == '('
				&& cellText[0].charAt(cellText[0].length()-1) == ')'
				&& cellText[0].charAt(1) == 'P')
		{
			// Mode 2 is the failure case. The message is centred using half of FONTW per character
			// as the width estimate.
			if (getMode() == 2){
				//失败
				Share.setColor(g, 0x3b3a3a);
				Share.fillRect(g, MainCanvas.SCREEN_WIDTH/2-80, starty, 160, 120);
				Share.setColor(g, 0xd92151);
				Share.drawString(g,"相片已经删除或者不存在!" , 
						MainCanvas.SCREEN_WIDTH/2-"相片已经删除或者不存在!".length()*Share.FONTW/2, 
						starty+(120-Share.FONTH)/2,0);
				y = starty+120+5;
			}
			else if (getMode() == 1 && imgPhoto == null)
			{
				// Mode 1 with no image yet draws a loading indicator and the album's download
				// progress inside a 160x120 outline.
				m_parent.drawLight(g, MainCanvas.SCREEN_WIDTH/2-8, starty+60-(Share.FONTH+1));
				if (starty+60+Share.FONTH+1 > starty)
					m_parent.album.drawDownloadPro(g,starty+60);
				Share.drawRect(g, MainCanvas.SCREEN_WIDTH/2-80, starty, 160, 120);
				y = starty+120+5;
			}
			else if (getMode() == 3 && imgPhoto != null)
			{
				// Mode 3 centres the photo horizontally and returns the y below its real height
				// plus 5 px.
				Share.drawImage(g, imgPhoto, MainCanvas.SCREEN_WIDTH/2-imgPhoto.getWidth()/2, starty, 0);
				y = starty+imgPhoto.getHeight()+5;
			}
		}
		else
		{
			// Text posts are split at the first '|' into a header line and a body, so the text
			// must contain '|'. The body is measured once with a null canvas to size its
			// background, then drawn. The returned y = wrap height + starty + 3*FONTH: for example
			// 3 lines, FONTH 16 and starty 50 give 48+50+48 = 146.
			String titleStr =cellText[0].substring(0,cellText[0].indexOf("|"));
			String contentStr = cellText[0].substring(cellText[0].indexOf("|") + 1);
			Share.setColor(g,0x015481);
			Share.fillRect(g,0,starty,MainCanvas.SCREEN_WIDTH,Share.FONTH * 2);
			Share.setColor(g, textclr);
			Share.drawString(g,titleStr,5,starty + Share.FONTH/2,0);
			Share.setColor(g,bkclr);		
			Share.fillRect(g,0,starty + 2*Share.FONTH,MainCanvas.SCREEN_WIDTH,
					drawStringWarp(null,contentStr,5,starty + 2*Share.FONTH ,MainCanvas.SCREEN_WIDTH-10) + Share.FONTH *3);	
			Share.setColor(g, textclr);
			y = drawStringWarp(g,contentStr,5,starty + 2*Share.FONTH ,MainCanvas.SCREEN_WIDTH-10) + starty + Share.FONTH*3;
		}
		
		return y;
	}
	/**
	 * 处理查找帖子的按键控制
	 */
	public void handleForumFindthread(){	
		if((m_parent.m_key_push & 0x1000) != 0){//shang2	    		
    		if(m_parent.m_bshowmenu){
    			if(m_parent.m_cursel2 > 0)
					m_parent.m_cursel2 -- ;
				else
					m_parent.m_cursel2 = 1;
    		}
    		else{
        		m_parent.handlePageup(m_threadnum);     				
                m_parent.m_offsettext  = 0;
    		}    		
    	}
        else if((m_parent.m_key_push & 0x8000) != 0){//xia8
        	if(m_parent.m_bshowmenu){
    			if(m_parent.m_cursel2 < 1)
					m_parent.m_cursel2 ++ ;
				else
					m_parent.m_cursel2 = 0;
    		}
    		else{
        		m_parent.handlePagedown(m_threadnum);         		 				
                m_parent.m_offsettext  = 0;
    		}
        }
        else if((m_parent.m_key_push & 0x2000) != 0){//zuo4
    		if(m_curpage > 1)
    		{
    			m_curpage--;
    			m_parent.m_bWait2 = true;
    			reqForumFindthread( m_serach_name, m_threadid, m_curpage);
    		}    		
        }
	    else if((m_parent.m_key_push & 0x4000) != 0){//you6
    		if(m_curpage < m_allpage)
    		{    			
        		m_curpage++;
                m_parent.m_bWait2 = true;
    			reqForumFindthread( m_serach_name, m_threadid,m_curpage);
    		}
	    }
	    else if((m_parent.m_key_push & 0x20000) != 0 || (m_parent.m_key_push & 0x10000) != 0){//xuan5 and ok
	    		if(m_parent.m_bPrompt)
	    		{
	    			m_parent.handlePrompt();
	    		}
	    		else if(m_parent.m_bshowmenu)
		    	{
		    		switch(m_parent.m_cursel2)
				    {
				    // Opening a thread records 99 as the previous state, so back returns to the
				    // results. forumState is set to 99 even when the selection is on a page
				    // control.
				    case 0:
				    	// 查看帖子内容
				    	if(m_parent.m_cursel < m_threadnum)
				    	{
				    	    m_parent.m_showfromb = m_parent.m_showfrom;
	                        m_parent.m_usersel = m_parent.m_cursel;
				    		m_prevstatus2 = 99;
				    		m_prevstatus = 99;
				    		m_concurpage = 1;
				    		parent_threadid = m_threads[m_parent.m_cursel].m_id;
				    		m_parent.m_bshowmenu = false;
				    		reqForumcontent(parent_threadid,m_concurpage);
				    	}
				    	forumState = 99;
				    	break;
				    case 1:
				    	if(!m_parent.checkGuest()){
				    		forumState = 82;
							return;
						}
				    	
							m_parent.m_showfromb = m_parent.m_showfrom;
			        	    m_parent.m_usersel = m_parent.m_cursel;
							if(m_parent.m_bphotobbs){
								forumState = 130;				
							}else{
								forumState = 83;
							}
						
				    	m_parent.m_inputform =  new InputForm(m_parent,MainCanvas.m_status);
	        			Display.getDisplay(m_parent.m_main).setCurrent(m_parent.m_inputform);
				    	break;
					default:
						;
				    }
		    		m_parent.m_bshowmenu = false;
		    	}
	    		else if(m_threadnum == 0)//没有内容
	    		{	    			
	    			reqForumthread(m_curpage);
	    			m_parent.m_bWait2 = true;   
	    			forumState = 82;					
	    			m_parent.m_cursel = 0;
	    			m_parent.m_cursel2 = 0;
	    			m_parent.m_firstdraw = true;
	    			m_parent.m_offsettext = 0;
	            	m_parent.m_showfrom = 0;
	            	m_parent.m_showfromb = 0;
	                m_parent.m_usersel = 0;
	    		}
	    		else if((m_parent.m_key_push & 0x20000) != 0 && m_parent.m_cursel < m_threadnum)// 弹出菜单
	    		{
	    			m_parent.m_bshowmenu = true;   
	    			m_parent.m_cursel2 = 0;
				}
	    		else if(m_threadnum != 0 && m_parent.m_cursel >= m_threadnum)
	    		{
		    		if(m_parent.m_pageid[m_parent.m_cursel - m_threadnum] == 0)
		    		{
			    		if(m_curpage > 1)
			    		{
			    			m_curpage--;
			    			m_parent.m_bWait2 = true;
			    			reqForumFindthread( m_serach_name, m_threadid, m_curpage);
			    		}						
		    		}
		    		else if(m_parent.m_pageid[m_parent.m_cursel - m_threadnum] == 1 && m_curpage < m_allpage)
		    		{
		        		m_curpage++;
		                m_parent.m_bWait2 = true;		                
		                reqForumFindthread( m_serach_name, m_threadid, m_curpage);
		    		}
	    		}
	    		else
	    		{
	    			// 查看内容
	    			m_prevstatus2 = 99;
	    			m_concurpage = 1;
	    			parent_threadid = m_threads[m_parent.m_cursel].m_id;
	    			reqForumcontent(parent_threadid,m_concurpage);
	    			m_parent.m_usersel = m_parent.m_cursel;
	    			m_parent.m_showfromb = m_parent.m_showfrom;
	    		}
	    }
	    else if((m_parent.m_key_push & 0x40000) != 0){//cancel  	    		
	    	if(m_parent.m_bPrompt)
	    	{
	    		m_parent.cancelPrompt();
	    	}
	    	else if(m_parent.m_bshowmenu)
	    	{
	    		m_parent.m_bshowmenu = false;
	    	}
	    	else
	    	{
	    		reqForumthread(m_curpage);
	    		m_parent.m_bWait2 = true;   
	    		forumState = 82;					
	    		m_parent.m_cursel = 0;
	    		m_parent.m_cursel2 = 0;
	    		m_parent.m_firstdraw = true;
	    		m_parent.m_offsettext = 0;
	    		m_parent.m_showfrom = 0;
	    		m_parent.m_showfromb = 0;
	    		m_parent.m_usersel = 0;
	    	}
	    }
	}
	/**
	 * g 为 null 时处理 (x, y) 处的触摸
	 */
	public synchronized void showForumthread(Canvas g, int x, int y, boolean bpressed){
		int j = 0;
		if(g != null)
		{
			Share.setColor(g,0xffffff);
		    Share.fillRect(g,0,0,MainCanvas.SCREEN_WIDTH,MainCanvas.SCREEN_HEIGHT);     

		     // For example, SCREEN_HEIGHT 480 gives (480-80)/65 = 6 rows per page.
		     m_parent.m_pagerow = (MainCanvas.SCREEN_HEIGHT-80)/65;
		     String titlebar = "论坛-" + m_parent.m_forumsname[m_parent.m_forumsel];	    
		     if(m_threadnum != 0)
				{	    
			    	titlebar += "("+m_curpage+"/"+m_allpage+")";		   
					m_parent.m_showover = true;
					
					for(int i = m_parent.m_showfrom; i < m_threadnum; i++)
				        {      
				            	// A row whose bottom would pass SCREEN_HEIGHT-20 is not drawn.
				            	// m_showover then stays false, which tells the scroll handlers
				            	// there is more below.
				            	if(j+65 > MainCanvas.SCREEN_HEIGHT - 20)
				            	{
				            		m_parent.m_showover = false;
				            		break;
				            	}
				            	// The selected row is highlighted only while a touch press is held
				            	// (bShowPressedEffect). Key navigation shows the selection through
				            	// the scrolling text instead.
				            	if(i == m_parent.m_cursel && this.bShowPressedEffect)
				            	{
		              			Share.setColor(g,0x0376b6);
		              			Share.fillRect(g,0,j,MainCanvas.SCREEN_WIDTH,65);
				            	}
					               
					            Share.setColor(g,0);
					            	ForumThread tempth = m_threads[i];
					            	String text = tempth.m_title+"(回"+Integer.toString(tempth.m_revert)+
					            	"阅"+Integer.toString(tempth.m_read)+")" +" "+tempth.m_time;
					            	if(i==m_parent.m_cursel){
					            		if(m_parent.scrollText(g, text, 16, j +(65- Share.FONTH)/2 ,MainCanvas.SCREEN_WIDTH - 16, 20))
					            		{
					            			m_parent.m_offsettext=MainCanvas.SCREEN_WIDTH;
					            		}
					            	}else{
					            		Share.drawString(g,text,16,j+(65- Share.FONTH)/2,0);   
					            	}
					            
				                j+=65;   
				                Share.setColor(g,0x01090d);
					            Share.fillRect(g,0,j,MainCanvas.SCREEN_WIDTH,2); 
				        }
				        m_parent.drawPage(g,m_curpage,m_allpage,j,m_parent.m_cursel - m_threadnum);	            
		        m_parent.drawArrow(g,m_parent.m_showfrom);
		        m_parent.showPrompt(g,0,0);
	            m_parent.drawWait2(g);
	            return;
			}
			// An empty list shows resource text 194 on the white background, without the page bar
			// or prompt.
			Share.drawString(g,m_parent.m_resfile.getText(194) ,40,40,20);
		}
		else
		{
			// The touch pass walks the rows from m_showfrom with j stepping 65. For example, y=140
			// with m_showfrom 2 hits the third row (j 130 to 195), so m_cursel becomes 4. A
			// release opens the thread, and a press only sets the highlight flag.
			bShowPressedEffect = false;
			for(int i = m_parent.m_showfrom; i < m_threadnum; i++)
			{
				if(Share.isInRect(x, y, 1, 1, 0, j, MainCanvas.SCREEN_WIDTH, 65))
				{
					m_parent.m_cursel = i;
					if(!bpressed)
					{
						enterTiezi();
						return;
					}
					bShowPressedEffect = true;
				}
				j += 65;
			}
		}
	}
	/**
	 * 进入帖子或翻页
	 */
	void enterTiezi()
	{
		if(m_parent.m_bPrompt){
			m_parent.handlePrompt();
			m_parent.m_bPrompt = false;
			m_parent.m_iPrompt = 0;
		}
		else if(m_threadnum != 0 && m_parent.m_cursel >= m_threadnum){
			if(m_parent.m_pageid[m_parent.m_cursel - m_threadnum] == 0){
				if(m_curpage > 1){
					m_curpage--;
					m_parent.m_bWait2 = true;
					reqForumthread(m_curpage);
				}
			}
			else if(m_parent.m_pageid[m_parent.m_cursel - m_threadnum] == 1){
				if(m_curpage < m_allpage){
					m_curpage++;
					m_parent.m_bWait2 = true;
					reqForumthread(m_curpage);
				}
			}
			else if(m_allpage > 1){
				// 82 is saved in m_prevstatus before switching MainCanvas.m_status to page input.
				m_prevstatus = 82;
				MainCanvas.m_status = Constvar.GAME_PAGE_INPUT;
				m_parent.m_inputform =  new InputForm(m_parent,MainCanvas.m_status);
				Display.getDisplay(m_parent.m_main).setCurrent(m_parent.m_inputform);
			}
		}
		else{
			m_prevstatus2 = 82;
			// The saved scroll is copied after the request, from the list's current m_showfrom.
			qingqiuTiezi(m_parent.m_cursel, m_threads[m_parent.m_cursel].m_id);// 选中的帖子 (不是上次看的 parent_threadid)
			m_parent.m_showfromb = m_parent.m_showfrom;
		}
	}
	/**
	 * 帖子列表按键处理
	 */
	public void handleForumthread()
	{
		if((m_parent.m_key_push & 0x1000) != 0){//shang2
			m_parent.handlePageup(m_threadnum);
			m_parent.m_offsettext = 0;
		}
		else if((m_parent.m_key_push & 0x8000) != 0){//xia8
			m_parent.handlePagedown(m_threadnum);
			m_parent.m_offsettext = 0;
		}
		else if((m_parent.m_key_push & 0x2000) != 0){//zuo4
			if(m_curpage > 1){
				m_curpage--;
				m_parent.m_bWait2 = true;
				reqForumthread(m_curpage);
			}
		}
		else if((m_parent.m_key_push & 0x4000) != 0){//you6
			if(m_curpage < m_allpage){
				m_curpage++;
				m_parent.m_bWait2 = true;
				reqForumthread(m_curpage);
			}
		}
		else if((m_parent.m_key_push & 0x10000) != 0){
			enterTiezi();
		}
		else if((m_parent.m_key_push & 0x20000) != 0){
			if(m_parent.m_bPrompt){
				m_parent.handlePrompt();
				m_parent.m_bPrompt = false;
				m_parent.m_iPrompt = 0;
			}
			else if(m_threadnum != 0 && m_parent.m_cursel >= m_threadnum){
				if(m_parent.m_pageid[m_parent.m_cursel - m_threadnum] == 0){
					if(m_curpage > 1){
						m_curpage--;
						m_parent.m_bWait2 = true;
						reqForumthread(m_curpage);
					}
				}
				else if(m_parent.m_pageid[m_parent.m_cursel - m_threadnum] == 1 && m_curpage < m_allpage){
					m_curpage++;
					m_parent.m_bWait2 = true;
					reqForumthread(m_curpage);
				}
			}
			else{
				forumState = 85;
				m_parent.m_cursel2 = 0;
			}
		}
		else if((m_parent.m_key_push & 0x40000) != 0){
			forumcom.backTo();
		}
	}
	public void key(){}
	/**
	 * Draws the head row of the opened thread at the top of the screen and returns its height,
	 * HEAD_WIDTH+6. The title is split at the first ')' and '|': "(7)abc|xyz" gives head "7", nick
	 * "abc" and time "xyz". The time is right-aligned using half of FONTW per character plus one
	 * FONTW of margin.
	 */
	public int drawForumTitle(Canvas g, String title, int bkclr, int textclr)
	{
		//格式: (头像)昵称|时间
		int y = 0;
		
		if (cellTitle == null)
			return y;
		if (cellTitle[0] == null)
			return y;
		String headId =title.substring(1,title.indexOf(")"));
		String nick =title.substring(title.indexOf(")")+1,title.indexOf("|"));
		String time = title.substring(title.indexOf("|")+1);
		Share.setColor(g,bkclr);
		Share.fillRect(g,0,0,MainCanvas.SCREEN_WIDTH, MainCanvas.HEAD_WIDTH+6);
		Head.drawHead(g, forumcom.convertInt(headId), 5, 3);
		Share.setColor(g,textclr);
		Share.drawString(g,nick,MainCanvas.HEAD_WIDTH+10,(MainCanvas.HEAD_WIDTH+6-Share.FONTH)/2,0);
		Share.setColor(g, 0x313133);
		Share.drawString(g, time, MainCanvas.SCREEN_WIDTH-time.length()*Share.FONTW/2-Share.FONTW, (MainCanvas.HEAD_WIDTH+6-Share.FONTH)/2, 0);
		y=MainCanvas.HEAD_WIDTH+6;
		return y;		
	}
	
	/**
	 * Draws one reply block at starty and returns its height plus a 2 px gap. The height is two
	 * font rows plus the content height measured with a null canvas, raised to at least
	 * HEAD_WIDTH+FONTH so the avatar fits. For example, FONTH 16, content 48 and HEAD_WIDTH 40
	 * give 32+48 = 80, which is above the 56 minimum. The avatar is centred vertically in the
	 * block.
	 */
	public int drawRevForumCnt(Canvas g, String title, String content, int starty, int bkclr,int textclr){
			int y = Share.FONTH*2;
			String nick =title.substring(title.indexOf(")")+1,title.indexOf("|"));
			String time = title.substring(title.indexOf("|")+1);
			y += forumcom.drawComplexString3(null, content, MainCanvas.HEAD_WIDTH+10, starty+Share.FONTH, 2);
		//计算高度
			y = y<=(MainCanvas.HEAD_WIDTH+Share.FONTH)?(MainCanvas.HEAD_WIDTH+Share.FONTH):y ;	
		//绘制背景
		Share.setColor(g,bkclr);
		Share.fillRect(g,0,starty,MainCanvas.SCREEN_WIDTH,y);
		//绘制内容
		Share.setColor(g,textclr);
		Head.drawHead(g, forumcom.convertInt(title.substring(1,title.indexOf(")"))),5, starty+(y - MainCanvas.HEAD_WIDTH)/2);
		Share.drawString(g,nick,MainCanvas.HEAD_WIDTH+10,starty+(Share.FONTH*2-Share.FONTH)/2,0);
		Share.setColor(g, 0x313133);
		Share.drawString(g, time, MainCanvas.SCREEN_WIDTH-time.length()*Share.FONTW/2-Share.FONTW, starty+(Share.FONTH*2-Share.FONTH)/2, 0);
		forumcom.drawComplexString3(g, content, MainCanvas.HEAD_WIDTH+10, starty+Share.FONTH*2, 2);
		return y+2;
	}
	/**
	 * Stacks reply blocks from cell firstCell+1 downwards. Cell 0 is skipped because
	 * showForumcontent draws the owner post separately. Cells with a null title or text are
	 * skipped. m_showover starts true and becomes false as soon as any block ends below
	 * starty+heigth. Drawing continues past that point, off the visible area.
	 */
	public void drawForumContent(Canvas g, int firstCell, int startLine, int starty, int width, int heigth){ 
		int i = 0, y = starty;
		m_parent.m_showover = true;
		// 第0项为楼主帖，单独绘制; 回复从第 firstCell+1 项画起
		for (i = firstCell + 1; i < cellNum; i++)
		{
			if (cellTitle == null)
				break;
			if (cellText == null)
				break;
			if (cellTitle[i] == null)
				continue;
			if (cellText[i] == null)
				continue;
			y += drawRevForumCnt(g, cellTitle[i], cellText[i], y,0x168a1, -1);
			if (y > starty + heigth)
				m_parent.m_showover = false;// 超出屏幕, 可以下移
		}		
	}
	/**
	 * Parses a content reply into the cell arrays. Layout: bytes 2..5 thread id, 6..9 page count,
	 * 10..13 current page, 14..15 cell count. Each cell then has a short id, a 4-byte owner id
	 * only when the id is 0, a short title length with its title bytes, and a short text length
	 * with its text bytes. pos advances by each length, so all later fields depend on those
	 * lengths matching the bytes.
	 */
	public void recvForumcontent(byte[] recv,int length){
		m_parent.iDebug = 0;
		m_parent.strDebug = "";
		releaseCell();
		m_threadid = MainCanvas.readInt(recv, 2);
		int pos = 6;
		m_conallpage = MainCanvas.readInt(recv,pos);
		pos+=4;
		m_concurpage =MainCanvas.readInt(recv,pos);
		pos+=4;
		cellNum = MainCanvas.readShort(recv, pos);			
		pos += 2;
		cellID = new int[cellNum];
		cellTitle = new String[cellNum];
		cellText = new String[cellNum];
		cellTitleLine = new int[cellNum];
		cellTextLine = new int[cellNum];
		for(int i = 0; i < cellNum; i++)
		{
			cellID[i] = MainCanvas.readShort(recv, pos);
			pos += 2;
			if (cellID[i] == 0)
			{
				cellOwnerID = MainCanvas.readInt(recv, pos);
				pos += 4;
			}
			int len =MainCanvas.readShort(recv,pos); 
			pos+=2;
			cellTitle[i]=MainCanvas.readString(recv,pos,len);
			
			if (cellID[i] == 0)
			{
				// '[' must sit past index 0, so a title starting with '[' yields no owner name.
				int start = cellTitle[i].indexOf('[', 0);
				if (start > 0){
					int end = cellTitle[i].indexOf(']', start);
					cellOwnerName = cellTitle[i].substring(start+1, end);					
				}else{
					cellOwnerName = null;
				}
			}
			
			pos += len;
			cellTitleLine[i] = getLine(cellTitle[i]);
			len = MainCanvas.readShort(recv,pos); 
			pos += 2;
			cellText[i]=MainCanvas.readString(recv,pos,len);
			pos += len;
			//支持论坛图片功能
			if (cellID[i] == 0
					&& cellText[i].length() > 3)
			{
				if (cellText[i].charAt(0) == '(')
				{
					if (cellText[i].charAt(1) == 'P')
					{
						if (cellText[i].charAt(cellText[i].length()-1) == ')')
						{
							// Photo posts get a fixed line count for a 120 px box: 120/(FONTH+1),
							// plus 1 when 120 is not a multiple of m_textheight. For example,
							// FONTH 15 and m_textheight 16 give 7 lines. The modulo divisor
							// m_textheight differs from the FONTH+1 used in the division.
							if (120%m_parent.m_textheight == 0)
							{
								cellTextLine[i] = 120/(Share.FONTH+1);
							}
							else
							{
								cellTextLine[i] = 120/(Share.FONTH+1)+1;
							}

							try
							{
								if (this.mode == 0)
								{
									// The photo number is the text from index 2 up to the first
									// ')' after it, so "(P123)" requests "123". The request is
									// sent only in mode 0, and an exception during it switches to
									// mode 2 so the failure box is shown.
									m_parent.album.reqPhotoBack(cellText[i].substring(2, cellText[i].indexOf(')',2)));
								}
							}
							catch(Exception ex)
							{
								ex.printStackTrace();
								setMode(2);
							}
						}
						else
						{
							cellTextLine[i] = getLine(cellText[i]);
						}
					}
					else
					{
						cellTextLine[i] = getLine(cellText[i]);
					}
				}
				else
				{
					cellTextLine[i] = getLine(cellText[i]);
				}
			}
			else
			{
				cellTextLine[i] = getLine(cellText[i]);
			}
		}
	}
	/**
	 * Same layout and handling as recvForumcontent, except that every cell, not only the owner's,
	 * carries a 4-byte user id after its id. Those ids are appended to cellUserId in cell order,
	 * the owner's also going to cellOwnerID.
	 */
	public void recvForumcontent_id(byte[] recv,int length)
	{
		m_parent.iDebug = 0;
		m_parent.strDebug = "";
		releaseCell();
		m_threadid = MainCanvas.readInt(recv, 2);
		int pos = 6;
		m_conallpage = MainCanvas.readInt(recv,pos);
		pos+=4;
		m_concurpage =MainCanvas.readInt(recv,pos);
		pos+=4;
		cellNum = MainCanvas.readShort(recv, pos);			
		pos += 2;
		cellID = new int[cellNum];
		cellTitle = new String[cellNum];
		cellText = new String[cellNum];
		cellTitleLine = new int[cellNum];
		cellTextLine = new int[cellNum];
		for(int i = 0; i < cellNum; i++)
		{
			cellID[i] = MainCanvas.readShort(recv, pos);
			pos += 2;
			if (cellID[i] == 0)
			{
				cellOwnerID = MainCanvas.readInt(recv, pos);
				pos += 4;
				// cellUserId was emptied by releaseCell at the start, so its indices line up with
				// the cell indices.
				this.cellUserId.add(cellOwnerID);
			}
			else
			{
				this.cellUserId.add(MainCanvas.readInt(recv, pos));
				pos+= 4;
			}
			int len =MainCanvas.readShort(recv,pos); 
			pos+=2;
			cellTitle[i]=MainCanvas.readString(recv,pos,len);
			
			if (cellID[i] == 0)
			{
				int start = cellTitle[i].indexOf('[', 0);
				if (start > 0){
					int end = cellTitle[i].indexOf(']', start);
					cellOwnerName = cellTitle[i].substring(start+1, end);					
				}else{
					cellOwnerName = null;
				}
			}
			
			pos += len;
			cellTitleLine[i] = getLine(cellTitle[i]);
			len = MainCanvas.readShort(recv,pos); 
			pos += 2;
			cellText[i]=MainCanvas.readString(recv,pos,len);
			pos += len;
			//支持论坛图片功能
			if (cellID[i] == 0
					&& cellText[i].length() > 3)
			{
				if (cellText[i].charAt(0) == '(')
				{
					if (cellText[i].charAt(1) == 'P')
					{
						if (cellText[i].charAt(cellText[i].length()-1) == ')')
						{
							if (120%m_parent.m_textheight == 0)
							{
								cellTextLine[i] = 120/(Share.FONTH+1);
							}
							else
							{
								cellTextLine[i] = 120/(Share.FONTH+1)+1;
							}

							try
							{
								if (this.mode == 0)
								{
									m_parent.album.reqPhotoBack(cellText[i].substring(2, cellText[i].indexOf(')',2)));
								}
							}
							catch(Exception ex)
							{
								ex.printStackTrace();
								setMode(2);
							}
						}
						else
						{
							cellTextLine[i] = getLine(cellText[i]);
						}
					}
					else
					{
						cellTextLine[i] = getLine(cellText[i]);
					}
				}
				else
				{
					cellTextLine[i] = getLine(cellText[i]);
				}
			}
			else
			{
				cellTextLine[i] = getLine(cellText[i]);
			}
		}
	}
	/**
	 * 获取需要的行数
	 */
	private int getLine(String src) {
		int lines = 0;
		if (src == null) {
			return lines;
		}
		int start = 0;
		int skip;
		int count;
		String str;
		while (start < src.length()) {
			skip = 0;
			int pos = src.indexOf('|', start);
			if(pos > 0)
			{
				str = src.substring(start, pos);
				count = m_parent
						.mesureComplextext(str, 0, MainCanvas.SCREEN_WIDTH, 1);
				// 整段放得下时跳过分隔符
				skip = count < pos-start ? 0 : 1;
			}
			else
			{
				count = m_parent
						.mesureComplextext(src, start, MainCanvas.SCREEN_WIDTH, 1);
			}
			// Each pass adds one row. For example, if "abc" fits in one row of "abc|de", start
			// moves to 4 and the second pass measures "de", giving 2 rows.
			start += count + skip;
			
			lines++;
		}
		return lines;
	}
	/**
	 * Parses an essential list reply: an int page count and, when it is non-zero, an int current
	 * page, a one-byte entry count, then for each entry an int id, int read count, int reply count
	 * and a short-length title. The entries carry no time field. A zero page count only sets
	 * m_essnum to 0.
	 */
	public void recvForumessential(byte[] bbsrecv,int length){
		
		 int pos = 0;
         m_essall = MainCanvas.readInt(bbsrecv,pos);
         pos+=4;
         if(m_essall == 0)
         {
        	 m_essnum = 0;
         }
         else
         {
             m_esscur =MainCanvas.readInt(bbsrecv,pos);
             pos+=4;
             // The count is one signed byte, so a single reply holds at most 127 entries.
             int threadcount = bbsrecv[pos];
             pos++;
             
             m_essens = null;
             m_essnum = threadcount;   
             m_essens = new ForumThread[threadcount];
             
             for(int i = 0; i < threadcount; i++)
             {
             	ForumThread temp = new ForumThread();
             	temp.m_id = MainCanvas.readInt(bbsrecv, pos);
             	pos += 4;
             	temp.m_type = 1;
             	temp.m_read = MainCanvas.readInt(bbsrecv, pos);
             	pos += 4;
             	temp.m_revert = MainCanvas.readInt(bbsrecv, pos);
             	pos+=4;
             	int len = MainCanvas.readShort(bbsrecv, pos);
             	pos += 2;
             	temp.m_title = MainCanvas.readString(bbsrecv, pos, len);
             	pos += len;
             	m_essens[i] = temp;
             } 
         }
	}
	/**
	 * Parses a thread list reply with the essential layout plus a one-byte type after each id and
	 * a short-length time string after each title. A zero page count sets m_threadnum to 0 and
	 * leaves m_curpage and m_threads as they were.
	 */
	public synchronized void recvForumthread(byte[] bbsrecv,int length){
		 int pos = 0;
         m_allpage = MainCanvas.readInt(bbsrecv,pos);
         pos+=4;
         if(m_allpage == 0)
         {
        	 m_threadnum = 0;
         }
         else
         {
             m_curpage =MainCanvas.readInt(bbsrecv,pos);
             pos+=4;
             int threadcount = bbsrecv[pos];
             pos++;
             
             m_threads = null;
             m_threadnum = threadcount;   
             m_threads = new ForumThread[threadcount];
             
             for(int i = 0; i < threadcount; i++)
             {
             	ForumThread temp = new ForumThread();
             	temp.m_id = MainCanvas.readInt(bbsrecv, pos);
             	pos += 4;
             	temp.m_type = bbsrecv[pos];
             	pos++;
             	temp.m_read = MainCanvas.readInt(bbsrecv, pos);
             	pos+=4;
             	temp.m_revert = MainCanvas.readInt(bbsrecv, pos);
             	pos+=4;
             	int len = MainCanvas.readShort(bbsrecv, pos);
             	pos += 2;
             	temp.m_title = MainCanvas.readString(bbsrecv, pos, len);
             	pos += len;
             	len = MainCanvas.readShort(bbsrecv, pos);
             	pos += 2;
             	temp.m_time = MainCanvas.readString(bbsrecv, pos, len);
             	pos += len;
             	m_threads[i] = temp;
             } 
         }
	}
	/**
	 * Same wire layout as recvForumthread, and it writes the same m_threads, m_threadnum,
	 * m_curpage and m_allpage fields.
	 */
	public void recvForumMythread(byte[] bbsrecv,int length){
		 int pos = 0;
       m_allpage = MainCanvas.readInt(bbsrecv,pos);
       pos+=4;
       if(m_allpage == 0)
       {
      	 m_threadnum = 0;
       }
       else
       {
           m_curpage =MainCanvas.readInt(bbsrecv,pos);
           pos+=4;
           int threadcount = bbsrecv[pos];
           pos++;
           
           m_threads = null;
           m_threadnum = threadcount;   
           m_threads = new ForumThread[threadcount];
           
           for(int i = 0; i < threadcount; i++)
           {
           	ForumThread temp = new ForumThread();
           	temp.m_id = MainCanvas.readInt(bbsrecv, pos);
           	pos += 4;
           	temp.m_type = bbsrecv[pos];
           	pos++;
           	temp.m_read = MainCanvas.readInt(bbsrecv, pos);
           	pos+=4;
           	temp.m_revert = MainCanvas.readInt(bbsrecv, pos);
           	pos+=4;
           	int len = MainCanvas.readShort(bbsrecv, pos);
           	pos += 2;
           	temp.m_title = MainCanvas.readString(bbsrecv, pos, len);
           	pos += len;
           	len = MainCanvas.readShort(bbsrecv, pos);
           	pos += 2;
           	temp.m_time = MainCanvas.readString(bbsrecv, pos, len);
           	pos += len;
           	m_threads[i] = temp;
           } 
       }
	}
	/**
	 * Replaces the managed-board list: a short count followed by that many short board ids.
	 */
	public void recvForummanager(byte[] recv,int length){
		int pos = 0;
        m_managernum = MainCanvas.readShort(recv,pos);
        pos+=2;
        m_managerbbs = new short[m_managernum];
        for(int d = 0; d < m_managernum; d++)
        {
        	m_managerbbs[d] = MainCanvas.readShort(recv, pos);
        	pos += 2;
        }
	}
	/**
	 * Draws the essential list with 25 px rows from y=28 and a per-page row count of
	 * (SCREEN_HEIGHT-40)/25. After the loop the selected row is painted once more at its computed
	 * y, so its highlight and scrolling text end up on top. An empty list shows resource text 81
	 * in the title and a fixed notice.
	 */
	public void showForumessential(Canvas g)
	{
		int ystart = 28;
		m_parent.m_pagerow = (MainCanvas.SCREEN_HEIGHT-40)/25;
			String title = m_parent.m_forumsname[m_parent.m_forumsel];
			m_parent.drawBg(g,0);
		  
			if(m_essnum != 0){	//有精华贴
		    	title += "("+m_esscur+"/"+m_essall+")";		   
		    	m_parent.drawTitlebar(g, title);
				m_parent.m_showover = true;
				for(int i = m_parent.m_showfrom; i < m_essnum; i++)
			        {      
			            	if(ystart+25 > MainCanvas.SCREEN_HEIGHT - 20){
			            		m_parent.m_showover = false;
			            		break;
			            	}
			            	if(i == m_parent.m_cursel)
			            	{
		            			Share.setColor(g,0x89ecdf);
		            			Share.fillRect(g,16,ystart,MainCanvas.SCREEN_WIDTH,25);
		              			Share.setColor(g,0);
			            	}
				               
				            	ForumThread tempth = m_essens[i];
				            	String text = tempth.m_title+"(回"+Integer.toString(tempth.m_revert)+
				            	"阅"+Integer.toString(tempth.m_read)+")";
				            	if(i==m_parent.m_cursel){
				            		if(m_parent.scrollText(g, text, 16, ystart +(25- Share.FONTH)/2 ,MainCanvas.SCREEN_WIDTH - 16, 20)){
		            					// In this first pass the scroll restarts at offset 50. The
		            					// second pass below restarts it at the full screen width.
		            					m_parent.m_offsettext=50;
		            					}
				            	}else{
				            		Share.drawString(g,text,16,ystart+(25- Share.FONTH)/2,20);   
				            	}
			                ystart+=25;  
			        }
			        m_parent.drawPage(g,m_esscur,m_essall,ystart,m_parent.m_cursel - m_essnum);	        
			
			        // The selected row's y comes from its distance to the top visible row. For
			        // example, m_cursel 5 and m_showfrom 2 give 28+3*25 = 103.
			        int sely = 28 + (m_parent.m_cursel - m_parent.m_showfrom) * 25;
			        if(sely + 25 > MainCanvas.SCREEN_HEIGHT - 20){
			        	m_parent.m_showover = false;
			        }
			        else if(m_essnum - m_parent.m_cursel > 0){
			        	Share.setColor(g,0x89ecdf);
			        	Share.fillRect(g,16,sely,MainCanvas.SCREEN_WIDTH,25);
			        	Share.setColor(g,0);
			        	ForumThread tempth = m_essens[m_parent.m_cursel];
			        	String text = tempth.m_title+"(回"+Integer.toString(tempth.m_revert)+
			        	"阅"+Integer.toString(tempth.m_read)+")";
			        	if(m_parent.scrollText(g, text, 16, sely +(25- Share.FONTH)/2 ,MainCanvas.SCREEN_WIDTH - 16, 20)){
			        		m_parent.m_offsettext=MainCanvas.SCREEN_WIDTH;
			        	}
			        }
			        m_parent.drawArrow(g,m_parent.m_showfrom);
		            m_parent.drawWait2(g);
		    }else{
		    	title += m_parent.m_resfile.getText(81);
		    	m_parent.drawTitlebar(g, title);
		    	Share.drawString(g,"论坛精华贴为空" ,40,40,20);
		    }		
	}
	/**
	 * 处理精华贴按键
	 */
	public void handleForumessential(){
	    if((m_parent.m_key_push & 0x1000) != 0){//shang2
	        // 上移
	        if(m_parent.m_cursel > 0)
	        {
	            m_parent.m_cursel--;
	         
	            if(m_parent.m_showfrom > m_parent.m_cursel)
	                m_parent.m_showfrom--;
	        }
	    }
        else if((m_parent.m_key_push & 0x8000) != 0){//xia8
        	m_parent.handlePagedown(m_essnum);
        }
	    else if((m_parent.m_key_push & 0x20000) != 0 || (m_parent.m_key_push & 0x10000) != 0)//OK//xuan5
	    {      
	    	if(m_essnum == 0)
	    	{
	    		forumState = 82;
	            m_parent.m_showfrom=0;
	            m_parent.m_cursel=0;
	            m_parent.m_bshowmenu = false;
	    	    return;
	    	}
	    	else if(m_parent.m_cursel < m_essnum){	    	    	
    	    	m_parent.m_showfromb = m_parent.m_showfrom;
    	    	m_parent.m_usersel = m_parent.m_cursel;
    	    	m_parent.m_cursel2 = 0;
    	    	m_prevstatus2 = 89;
    	    	m_concurpage = 1;
    	    	
    	    	parent_threadid = m_essens[m_parent.m_cursel].m_id;
    	    	reqForumcontent(parent_threadid,m_concurpage);
	    	}
	    	else if(m_parent.m_cursel == m_essnum)//上一页
	    	{
	    		if(m_esscur > 1)
	    		{
	    			m_esscur--;
	    			reqForumessential(m_esscur);
	    		}else if(m_esscur == 1){
	    			m_esscur++;
	    			reqForumessential(m_esscur);			
	    		}
	    	}
	    	else if(m_parent.m_cursel == m_essnum + 1)
	    	{
	    		if(m_esscur == 1)
	    		{
	    		}
	    		else
	    		{
	    			if(m_esscur < m_essall)
	    			{
	    				m_esscur++;
	    				reqForumessential(m_esscur);
	    			}
	    		}
	    	}
	    	else if(m_parent.m_cursel == m_essnum + 2)
	    	{
	    	}
	    }
        else if((m_parent.m_key_push & 0x40000) != 0){//fanhui13
        	forumState = 82;
            m_parent.m_showfrom=0;
            m_parent.m_cursel=0;
            m_parent.m_bshowmenu = false;
        }
	}
	/**
	 * 增加精华
	 */
	public void reqForumaddess(int bbsid,int id)
    {
		MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,0,m_parent.m_uiMe.m_id);
		MainCanvas.appendShort(m_parent.m_sendcmd.m_sendbyte,4,bbsid);
		MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,6,id);
		m_parent.m_netclient.send(Constvar.MSG_CLIENT_FORUM_ADDESS,m_parent.m_sendcmd.m_sendbyte,10);
    }
	/**
	 * 置顶
	 */
	public void reqForumup(int id,int threadid)
    {
        MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,0,m_parent.m_uiMe.m_id);
		MainCanvas.appendShort(m_parent.m_sendcmd.m_sendbyte,4,id);
		MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,6,threadid);
		m_parent.m_netclient.send(Constvar.MSG_CLIENT_FORUM_UP,m_parent.m_sendcmd.m_sendbyte,10);        
    }
	/**
	 * 取消置顶
	 */
	public void reqForumremoveup(int id,int threadid)
    {
		MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,0,m_parent.m_uiMe.m_id);
		MainCanvas.appendShort(m_parent.m_sendcmd.m_sendbyte,4,id);
		MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,6,threadid);
		m_parent.m_netclient.send(Constvar.MSG_CLIENT_FORUM_REMOVE_UP,m_parent.m_sendcmd.m_sendbyte,10);        
    }
	/**
	 * 取消精华
	 */
	public void reqForumremoveess(int id,int threadid)
    {
		MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,0,m_parent.m_uiMe.m_id);
		MainCanvas.appendShort(m_parent.m_sendcmd.m_sendbyte,4,id);
		MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,6,threadid);
		m_parent.m_netclient.send(Constvar.MSG_CLIENT_FORUM_REMOVE_ESS,m_parent.m_sendcmd.m_sendbyte,10);        
    }
	/**
	 * 删帖
	 */
	public void reqForumdelete(int id,int threadid)
    {
		MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,0,m_parent.m_uiMe.m_id);
		MainCanvas.appendShort(m_parent.m_sendcmd.m_sendbyte,4,id);
		MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,6,threadid);
		m_parent.m_netclient.send(Constvar.MSG_CLIENT_FORUM_DELETE,m_parent.m_sendcmd.m_sendbyte,10);        
    }
	/**
	 * Asks for the boards this user manages: user id and board id, 6 bytes. The answer fills
	 * m_managerbbs through recvForummanager.
	 */
	public void reqForummanager(int id)
    {
		MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,0,m_parent.m_uiMe.m_id);
		MainCanvas.appendShort(m_parent.m_sendcmd.m_sendbyte,4,id);
		m_parent.m_netclient.send(Constvar.MSG_CLIENT_FORUM_MANAGER,m_parent.m_sendcmd.m_sendbyte,6);
		m_parent.m_bWait2 = true;
    }
	/**
	 * 获得精华贴
	 */
	public void reqForumessential(int id)
    {
        MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,0,m_parent.m_uiMe.m_id);
		MainCanvas.appendShort(m_parent.m_sendcmd.m_sendbyte,4,m_parent.m_forumid);
		MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,6,id);
		m_parent.m_netclient.send(Constvar.MSG_CLIENT_FORUM_ESSENTIAL,m_parent.m_sendcmd.m_sendbyte,10);
        m_parent.m_bWait2 = true;		
    }
	/**
	 * 判断是不是管理员
	 */
	public boolean isManager(int id) {
		for (int i = 0; i < m_managernum; i++) {
			if (m_managerbbs[i] == id) {
				return true;
			}
		}		
		return false;
	}
	/**
	 * 请求帖子列表
	 */
	public void reqForumthread(int page)
    {
        MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,0,m_parent.m_uiMe.m_id);
		MainCanvas.appendShort(m_parent.m_sendcmd.m_sendbyte,4,m_parent.m_forumid);
		MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,6,page);
		m_parent.m_netclient.send(Constvar.MSG_CLIENT_FORUM_THREAD,m_parent.m_sendcmd.m_sendbyte,10);
		m_parent.m_newestbill = m_parent.getNewestbill();
		m_parent.m_progress = 0;
    }
	
	/**
	 * 查找自己的帖子
	 */
	public void reqForumMythread(int bbsid,int page)
	{
		m_parent.m_bWait = true;
		MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,0,m_parent.m_uiMe.m_id);
		MainCanvas.appendShort(m_parent.m_sendcmd.m_sendbyte,4,m_parent.m_forumid);
		MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,6,page);
		m_parent.m_netclient.send(Constvar.MSG_CLIENT_FORUM_MY_THREAD,m_parent.m_sendcmd.m_sendbyte,10);	
		m_parent.m_newestbill = m_parent.getNewestbill();
		m_parent.m_progress = 0;	
	}
	
	/**
	 * 查找最新发贴
	 */
	public void reqForumNewestthread(int bbsid,int page)
	{
		m_parent.m_bWait = true;
		MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,0,m_parent.m_uiMe.m_id);
		MainCanvas.appendShort(m_parent.m_sendcmd.m_sendbyte,4,m_parent.m_forumid);
		MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,6,page);
		m_parent.m_netclient.send(Constvar.MSG_CLIENT_FORUM_NEWEST_THREAD,m_parent.m_sendcmd.m_sendbyte,10);	
		m_parent.m_newestbill = m_parent.getNewestbill();
		m_parent.m_progress = 0;
	}
	
	 /**
     * 论坛发帖
     */
    public void reqForumnewthread(String title,String content)
    {
        MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,0,m_parent.m_uiMe.m_id);
		MainCanvas.appendShort(m_parent.m_sendcmd.m_sendbyte,4,m_parent.m_forumid);
		int len = title.length() * 2;
		MainCanvas.appendShort(m_parent.m_sendcmd.m_sendbyte,6,len);
		MainCanvas.appendString(m_parent.m_sendcmd.m_sendbyte,8,title);
		int pos = 8 + len;
		len = content.length()*2;
		MainCanvas.appendShort(m_parent.m_sendcmd.m_sendbyte,pos,len);
	    pos+=2;
	    MainCanvas.appendString(m_parent.m_sendcmd.m_sendbyte,pos,content);
	    pos+=len;
	    m_parent.m_netclient.send(Constvar.MSG_CLIENT_FORUM_NEWTHREAD,m_parent.m_sendcmd.m_sendbyte,pos);
    }
    /**
     * 回复帖子
     */
    public void reqForumrevert(String content)
    {
        MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,0,m_parent.m_uiMe.m_id);
		MainCanvas.appendShort(m_parent.m_sendcmd.m_sendbyte,4,m_parent.m_forumid);
		
		MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,6,m_threadid);
		int len = content.length()*2;
	    MainCanvas.appendShort(m_parent.m_sendcmd.m_sendbyte,10,len);
	    MainCanvas.appendString(m_parent.m_sendcmd.m_sendbyte,12,content);
	    m_parent.m_netclient.send(Constvar.MSG_CLIENT_FORUM_REVERT,m_parent.m_sendcmd.m_sendbyte,12 + len);
    }
    /**
     * 请求帖子内容，图片加载中(mode 1)时不请求
     */
    public void reqForumcontent(int id,int page)
    {   
    	if(getMode()==1)
    	{return;}
    	if(m_parent.m_bphotobbs&&page==1){
    		if(getMode()==0)
    		{
    			releasePhotoData();
    		}
    	}
        MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,0,m_parent.m_uiMe.m_id);
		MainCanvas.appendShort(m_parent.m_sendcmd.m_sendbyte,4,m_parent.m_forumid);
		MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,6,id);
		MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,10,page);
		m_parent.m_netclient.send(Constvar.CMSG_GET_BBS_CONTENT_FOR_ID,m_parent.m_sendcmd.m_sendbyte,14);
		m_parent.m_newestbill = m_parent.getNewestbill();
		m_parent.m_progress = 0;
		m_parent.m_bWait2 = true;
    }
	/**
	 * Receives text typed in an input form. In forumState 88 it sends a short message of 1 to 50
	 * characters to m_userid. When MainCanvas.m_status is the search status, it stores the term,
	 * searches page 1 when the term is non-empty, and sets state 82. The first test reads
	 * forumState and the second reads MainCanvas.m_status.
	 */
	void next(String str){

        if(forumState == 88)
		{
		    if(str.length() > 0 && str.length() <= 50)
		        m_parent.m_sendcmd.sendShortMessage(m_parent.m_userid,str);
		}
        else if(MainCanvas.m_status == Constvar.GAME_SEARCH_THREAD_BY_NAME){
        	m_serach_name = str;
        	if(str != null && str.length() > 0)
        		reqForumFindthread(str, m_threadid, 1);
        	forumState = 82;
        }
	}
	
	/**
	 * Sends text as a short message to m_userid only when index is 88. No length check is made
	 * here.
	 */
	void faSongLiaotian(int index,String text){
		if(index==88){
			m_parent.m_sendcmd.sendShortMessage(m_parent.m_userid,text);
		}
	}
	
	public void setState(int state){
		forumState = state;
	}	
	
	/**
	 * 我的帖子 / 最新帖子 / 查找结果
	 */
	public synchronized void showForumMythread(Canvas g)
    {
		int ystart = 28;
			 m_parent.m_pagerow = (MainCanvas.SCREEN_HEIGHT-42)/25;
			String title = null;
			 switch(forumState)// 列表记在 forumState (不在 m_status)
			 {
				case 84:
					title = "我的帖";
					break;
				case 98:
					title = "最新发表的帖子";
					break;
				case 99:
					title = "查找结果";
					break;
				default:
					break;
			 }
			
		m_parent.drawBg(g,0);
		if(m_threadnum != 0){	//有帖子
	    	title += "("+m_curpage+"/"+m_allpage+")";		   
	    	m_parent.drawTitlebar(g, title);
			m_parent.m_showover = true;
			for(int i = m_parent.m_showfrom; i < m_threadnum; i++)
		        {      
		            	if(ystart+25 > MainCanvas.SCREEN_HEIGHT - 20){
		            		m_parent.m_showover = false;
		            		break;
		            	}
		            	if(i == m_parent.m_cursel)
		            	{
	            			Share.setColor(g,0x89ecdf);
	            			Share.fillRect(g,16,ystart,MainCanvas.SCREEN_WIDTH-16,25);
		            	}
			            Share.setColor(g,0);
              			
			            	ForumThread tempth = m_threads[i];
			            	String text = tempth.m_title+"(回"+Integer.toString(tempth.m_revert)+
			            	"阅"+Integer.toString(tempth.m_read)+")";
			            	if(i==m_parent.m_cursel){
			            		if(m_parent.scrollText(g, text, 16, ystart +(25- Share.FONTH)/2 ,MainCanvas.SCREEN_WIDTH - 16, 20)){
	            					m_parent.m_offsettext=MainCanvas.SCREEN_WIDTH;
	            					}
			            	}else{
			            		Share.drawString(g,text,16,ystart+(25- Share.FONTH)/2,20);   
			            	}

                		ystart+=25;  
		        }
		        m_parent.drawPage(g,m_curpage,m_allpage,ystart,m_parent.m_cursel - m_threadnum);	        
		
		        int sely = 28 + (m_parent.m_cursel - m_parent.m_showfrom) * 25;
		        if(sely + 25 > MainCanvas.SCREEN_HEIGHT - 20){
		        	m_parent.m_showover = false;
		        }
		        else if(m_threadnum - m_parent.m_cursel > 0){
		        	Share.setColor(g,0x89ecdf);
		        	Share.fillRect(g,16,sely,MainCanvas.SCREEN_WIDTH-16,25);
		        	Share.setColor(g,0);
		        	ForumThread tempth = m_threads[m_parent.m_cursel];
		        	String text = tempth.m_title+"(回"+Integer.toString(tempth.m_revert)+
		        	"阅"+Integer.toString(tempth.m_read)+")";
		        	if(m_parent.scrollText(g, text, 16, sely +(25- Share.FONTH)/2 ,MainCanvas.SCREEN_WIDTH - 16, 20)){
		        		m_parent.m_offsettext=MainCanvas.SCREEN_WIDTH;
		        	}
		        }
		        
		        m_parent.drawArrow(g,m_parent.m_showfrom);
	            
	            if(this.m_parent.m_bshowmenu){
        			 m_parent.m_menuid[0] = 78;
         		     m_parent.m_menuid[1] = 79;
            
        		 	int height = (Share.FONTH+2) * 2 + 2;
        		 	m_parent.drawMenu(g,m_parent.m_menuid,2,m_parent.m_cursel2,0,MainCanvas.SCREEN_HEIGHT - 24 - height,0,0,false);
            	}	
            	else if(m_parent.m_cursel >= m_threadnum){
        		
            	}
	            m_parent.drawWait2(g);
	            m_parent.showPrompt(g,0,0);
	    }else{
	    	m_parent.drawTitlebar(g, "无内容");
	    	Share.drawString(g,m_parent.m_resfile.getText(194) ,40,40,20);
	    }		
}
	/**
	 * 我的贴吧
	 */
	public void handleForumMythread()
	{
		int size = 2;
	    if((m_parent.m_key_push & 0x1000) != 0){//shang2	    		
    		if(m_parent.m_bshowmenu){
    			if(m_parent.m_cursel2 > 0)
					m_parent.m_cursel2 -- ;
				else
					m_parent.m_cursel2 = size-1;
    		}
    		else{
        		m_parent.handlePageup(m_threadnum);     				
                m_parent.m_offsettext  = 0;
    		}    		
    	}
        else if((m_parent.m_key_push & 0x8000) != 0){//xia8
    	    // 下移
    		if(m_parent.m_bshowmenu){
    			if(m_parent.m_cursel2 < size-1)
					m_parent.m_cursel2 ++ ;
				else
					m_parent.m_cursel2 = 0;
    		}
    		else{
        		m_parent.handlePagedown(m_threadnum);        		 				
                m_parent.m_offsettext  = 0;
    		}
        }
        else if((m_parent.m_key_push & 0x2000) != 0){//zuo4
        	if(m_curpage > 1)
    		{
    			m_curpage--;				
    			m_parent.m_bWait2 = true;
    			reqForumMythread( m_threadid, m_curpage);
    			//查询上一页
    		}
        }
	    else if((m_parent.m_key_push & 0x4000) != 0){//you6
    		if(m_curpage < m_allpage)
    		{
    			m_curpage++;    			
    			m_parent.m_bWait2 = true;    			
    			reqForumMythread( m_threadid, m_curpage);
    			//查询下一页
    		}
	    }
	    else if((m_parent.m_key_push & 0x20000) != 0 || (m_parent.m_key_push & 0x10000) != 0){//xuan5 and ok
	    		if(m_parent.m_bPrompt)
	    		{
	    			m_parent.handlePrompt();
	    		}
	    		else if(m_parent.m_bshowmenu)
		    	{
		    		switch(m_parent.m_cursel2)
				    {
				    case 0:
				    	// 查看帖子内容
				    	if(m_parent.m_cursel < m_threadnum)
				    	{
				    	    m_parent.m_showfromb = m_parent.m_showfrom;
	                        m_parent.m_usersel = m_parent.m_cursel;
					    	m_prevstatus2 = 84;
					    	m_prevstatus = 84;
					    	m_concurpage = 1;				    		
					    	parent_threadid = m_threads[m_parent.m_cursel].m_id;
					    	m_parent.m_bshowmenu = false;
					    	reqForumcontent(parent_threadid,m_concurpage);
				    	}
				    	forumState = 84;
				    	break;				    
				    case 1:
				    	if(!m_parent.checkGuest()){//判断是否是guest
				    		forumState = 82;
							return;
						}
						m_parent.m_showfromb = m_parent.m_showfrom;
                    	m_parent.m_usersel = m_parent.m_cursel;
                    	if(m_parent.m_bphotobbs){
                    		forumState = 130;				
			        	}else{
			        		forumState = 83;
			        	}
	            		m_parent.m_inputform =  new InputForm(m_parent,MainCanvas.m_status);
	            		Display.getDisplay(m_parent.m_main).setCurrent(m_parent.m_inputform);
                    	break;
					default:
						;
				    }
		    		m_parent.m_bshowmenu = false;
		    	}
	    		else if(m_threadnum == 0)//没有内容
	    		{	    			
	    			reqForumthread(m_curpage);
	    			m_parent.m_bWait2 = true;   
	    			forumState = 82;					
	    			m_parent.m_cursel = 0;
	    			m_parent.m_cursel2 = 0;
	    			m_parent.m_firstdraw = true;
	    			m_parent.m_offsettext = 0;
	            	m_parent.m_showfrom = 0;
	            	m_parent.m_showfromb = 0;
	                m_parent.m_usersel = 0;
	    		}
	    		else if((m_parent.m_key_push & 0x20000) != 0 && m_parent.m_cursel < m_threadnum)// 弹出菜单
	    		{
	    			m_parent.m_bshowmenu = true;
	    			m_parent.m_cursel2 = 0;
				}
	    		else if(m_threadnum != 0 && m_parent.m_cursel >= m_threadnum)
	    		{
		    		if(m_parent.m_pageid[m_parent.m_cursel - m_threadnum] == 0)
		    		{
			    		if(m_curpage > 1)
			    		{
			    			m_curpage--;		    			
			    			m_parent.m_bWait2 = true;
			    			reqForumMythread( m_threadid, m_curpage);
			    			//查询上一页
			    		}	    			
		    		}
		    		else if(m_parent.m_pageid[m_parent.m_cursel - m_threadnum] == 1 && m_curpage < m_allpage)
		    		{
		    			m_curpage++;
		    			m_parent.m_bWait2 = true;		    			
		    			reqForumMythread( m_threadid, m_curpage);
		    			//查询下一页
		    		}
	    		}
	    		else
	    		{
	    			// 查看内容
	    			m_prevstatus2 = 84;
	    			m_concurpage = 1;
	    			parent_threadid = m_threads[m_parent.m_cursel].m_id;
	    			reqForumcontent(parent_threadid,m_concurpage);
	    			m_parent.m_usersel = m_parent.m_cursel;
	    			m_parent.m_showfromb = m_parent.m_showfrom;
	    		}
	    }
	    else if((m_parent.m_key_push & 0x40000) != 0){  	    
	    		if(m_parent.m_bPrompt)
	    		{
	    			m_parent.cancelPrompt();
	    		}
	    		else if(m_parent.m_bshowmenu)
		    	{
		    		m_parent.m_bshowmenu = false;
		    	}
	    		else
	    		{
	    			reqForumthread(m_curpage);
	    			m_parent.m_bWait2 = true;   
	    			forumState = 82;					
	    			m_parent.m_cursel = 0;
	    			m_parent.m_cursel2 = 0;
	    			m_parent.m_firstdraw = true;
	    			m_parent.m_offsettext = 0;
	            	m_parent.m_showfrom = 0;
	            	m_parent.m_showfromb = 0;
	                m_parent.m_usersel = 0;
	    		}		    	    
	    	}
	}
	
	/**
     * 查找论坛发帖
     */
    public void reqForumFindthread(String str, int bbsid, int page)
    {
    	if(str != null){
        	m_parent.m_bWait = true;
    		MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,0,m_parent.m_uiMe.m_id);
    		int len = str.length() * 2;
    		MainCanvas.appendShort(m_parent.m_sendcmd.m_sendbyte,4,len);
    	    MainCanvas.appendString(m_parent.m_sendcmd.m_sendbyte,6,str);
    		MainCanvas.appendShort(m_parent.m_sendcmd.m_sendbyte,6 + len,m_parent.m_forumid);
    		MainCanvas.appendInt(m_parent.m_sendcmd.m_sendbyte,8 + len,page);
    	    m_parent.m_netclient.send(Constvar.MSG_CLIENT_FORUM_FIND_THREAD,m_parent.m_sendcmd.m_sendbyte,12 + len);
    		m_parent.m_newestbill = m_parent.getNewestbill();
    		m_parent.m_progress = 0;		
    	}
    }

	public void pointerPressed(int x,int y){		
		
	}
	public void pointerReleased(int x,int y){
		
	}
	/**
	 * 按宽度折行绘制文字，g 为 null 时只计算高度
	 */
	public int drawStringWarp(Canvas g, String text, int x, int y, int width){
		int height = 0;
		int char_pos = 0;
		int length = text.length();
		while(char_pos < length)
		{
			int count = forumcom.mesureText(text, char_pos, width);
			if(char_pos + count >= length)
				count = length - char_pos;
			String line = text.substring(char_pos, char_pos + count);
			if(g != null)
				Share.drawString(g, line, x, y, 20);
			char_pos += count;
			y += Share.FONTH;
			height += Share.FONTH;
		}
		return height;
	}
	/**
	 * 处理按键
	 */
	public void handleForumNewestthread()
	{
		int size = 2;
	    if((m_parent.m_key_push & 0x1000) != 0){//shang2	    		
    		if(m_parent.m_bshowmenu){
    			if(m_parent.m_cursel2 > 0)
					m_parent.m_cursel2 -- ;
				else
					m_parent.m_cursel2 = size-1;
    		}
    		else{
        		m_parent.handlePageup(m_threadnum);     				
                m_parent.m_offsettext  = 0;
    		}    		
    	}
        else if((m_parent.m_key_push & 0x8000) != 0){//xia8
    	    // 下移
    		if(m_parent.m_bshowmenu){
    			if(m_parent.m_cursel2 < size-1)
					m_parent.m_cursel2 ++ ;
				else
					m_parent.m_cursel2 = 0;
    		}
    		else{
        		m_parent.handlePagedown(m_threadnum);        		 				
                m_parent.m_offsettext  = 0;
    		}
        }
        else if((m_parent.m_key_push & 0x2000) != 0){//zuo4
        	if(m_curpage > 1)
    		{
    			m_curpage--;				
    			m_parent.m_bWait2 = true;
    			reqForumNewestthread( m_threadid, m_curpage);
    			//查询上一页
    		}
        }
	    else if((m_parent.m_key_push & 0x4000) != 0){//you6
    		if(m_curpage < m_allpage)
    		{
    			m_curpage++;    			
    			m_parent.m_bWait2 = true;    			
    			reqForumNewestthread( m_threadid, m_curpage);
    			//查询下一页
    		}
	    }
	    else if((m_parent.m_key_push & 0x20000) != 0 || (m_parent.m_key_push & 0x10000) != 0){//xuan5 and ok
	    		if(m_parent.m_bPrompt)
	    		{
	    			m_parent.handlePrompt();
	    		}
	    		else if(m_parent.m_bshowmenu)
		    	{
		    		switch(m_parent.m_cursel2)
				    {
				    case 0:
				    	// 查看帖子内容
				    	if(m_parent.m_cursel < m_threadnum)
				    	{
				    	    m_parent.m_showfromb = m_parent.m_showfrom;
	                        m_parent.m_usersel = m_parent.m_cursel;
					    	m_prevstatus2 = 98;
					    	m_prevstatus = 98;
					    	m_concurpage = 1;				    		
					    	parent_threadid = m_threads[m_parent.m_cursel].m_id;
					    	m_parent.m_bshowmenu = false;
					    	reqForumcontent(parent_threadid,m_concurpage);
				    	}
				    	forumState = 98;
				    	break;				    
				    case 1:
				    	if(!m_parent.checkGuest()){//判断是否是guest
				    		forumState = 82;
							return;
						}
						m_parent.m_showfromb = m_parent.m_showfrom;
                    	m_parent.m_usersel = m_parent.m_cursel;
                    	if(m_parent.m_bphotobbs){
                    		forumState = 130;				
			        	}else{
			        		forumState = 83;
			        	}
	            		m_parent.m_inputform =  new InputForm(m_parent,MainCanvas.m_status);
	            		Display.getDisplay(m_parent.m_main).setCurrent(m_parent.m_inputform);
                    	break;
					default:
						;
				    }
		    		m_parent.m_bshowmenu = false;
		    	}
	    		else if(m_threadnum == 0)//没有内容
	    		{	    			
	    			reqForumthread(m_curpage);
	    			m_parent.m_bWait2 = true;   
	    			forumState = 82;					
	    			m_parent.m_cursel = 0;
	    			m_parent.m_cursel2 = 0;
	    			m_parent.m_firstdraw = true;
	    			m_parent.m_offsettext = 0;
	            	m_parent.m_showfrom = 0;
	            	m_parent.m_showfromb = 0;
	                m_parent.m_usersel = 0;
	    		}
	    		else if((m_parent.m_key_push & 0x20000) != 0 && m_parent.m_cursel < m_threadnum)// 弹出菜单
	    		{
	    			m_parent.m_bshowmenu = true;
	    			m_parent.m_cursel2 = 0;
				}
	    		else if(m_threadnum != 0 && m_parent.m_cursel >= m_threadnum)
	    		{
		    		if(m_parent.m_pageid[m_parent.m_cursel - m_threadnum] == 0)
		    		{
			    		if(m_curpage > 1)
			    		{
			    			m_curpage--;		    			
			    			m_parent.m_bWait2 = true;
			    			reqForumNewestthread( m_threadid, m_curpage);
			    			//查询上一页
			    		}	    			
		    		}
		    		else if(m_parent.m_pageid[m_parent.m_cursel - m_threadnum] == 1 && m_curpage < m_allpage)
		    		{
		    			m_curpage++;
		    			m_parent.m_bWait2 = true;		    			
		    			reqForumNewestthread( m_threadid, m_curpage);
		    			//查询下一页
		    		}
	    		}
	    		else
	    		{
	    			// 查看内容
	    			m_prevstatus2 = 98;
	    			m_concurpage = 1;
	    			parent_threadid = m_threads[m_parent.m_cursel].m_id;
	    			reqForumcontent(parent_threadid,m_concurpage);
	    			m_parent.m_usersel = m_parent.m_cursel;
	    			m_parent.m_showfromb = m_parent.m_showfrom;
	    		}
	    }
	    else if((m_parent.m_key_push & 0x40000) != 0){  	    
	    		if(m_parent.m_bPrompt)
	    		{
	    			m_parent.cancelPrompt();
	    		}
	    		else if(m_parent.m_bshowmenu)
		    	{
		    		m_parent.m_bshowmenu = false;
		    	}
	    		else
	    		{
	    			reqForumthread(m_curpage);
	    			m_parent.m_bWait2 = true;   
	    			forumState = 82;					
	    			m_parent.m_cursel = 0;
	    			m_parent.m_cursel2 = 0;
	    			m_parent.m_firstdraw = true;
	    			m_parent.m_offsettext = 0;
	            	m_parent.m_showfrom = 0;
	            	m_parent.m_showfromb = 0;
	                m_parent.m_usersel = 0;
	    		}		    	    
	    	}
	}
	/**
	 * Set when a touch press lands on a row and cleared at the start of every touch pass.
	 * showForumthread and drawHallforum highlight the selected row only while it is true.
	 */
	boolean bShowPressedEffect = false;
	/**
	 * 论坛分类列表，g 为 null 时处理 (x, y) 处的触摸
	 */
	public void drawHallforum(Canvas g, int x, int y, boolean bpressed)
    {       
         int drawcount = 0;
         int j = 0;
         byte forumnum = m_parent.m_forumnum;
         int rowHeight = 100 / (forumnum <= 0 ? 1 : forumnum);
         if(g!=null){
        	/////绘制背景/////
 	    	 Share.setColor(g, 0xffffff);
 	    	 Share.fillRect(g,0,0,MainCanvas.SCREEN_WIDTH,MainCanvas.SCREEN_HEIGHT);
 		   	int textlength = Share.FONTW * 12 + 8;
 		   	//绘制论坛分类，最多6项
            for(int i = m_parent.m_showfrom; i < m_parent.m_forumnum && drawcount != 6; i++)
            {           	
            	if(i == m_parent.m_cursel && bShowPressedEffect)
            	{
          			Share.setColor(g,0x0376b6);
          			Share.fillRect(g,0,j,MainCanvas.SCREEN_WIDTH,rowHeight);          			
            	}
          		Share.setColor(g,0x000000);
 		        Share.drawString(g,m_parent.m_forumsname[i],105,j + (rowHeight - Share.FONTH)/2,0);// 锚点 0 (左上); textlength - 8 是宽度, 当锚点画到了行上方
 		        Share.setColor(g,0x3c88ae);
 		        Share.drawString(g,"("+m_parent.m_forumsdesc[i]+")",m_parent.m_forumsname[i].length()*Share.FONTW + 105 + 4,j + (rowHeight - Share.FONTH)/2,0); 		   
 		        drawcount++;  
 		        //分隔线
 		        Share.setColor(g,0x01090d);
           		Share.drawRect(g,0,j,MainCanvas.SCREEN_WIDTH,2);
          		j+=rowHeight;
            }
         }
         else
         {
        	 bShowPressedEffect = false;
        	 // A press only selects and highlights. A release on a row selects it and calls
        	 // forumListKeySoftLeft, the same action the canvas uses for the soft key.
        	 for(int i = m_parent.m_showfrom; i < m_parent.m_forumnum; i++)
        	 {
	        		 if(Share.isInRect(x, y,1,1,0,j,MainCanvas.SCREEN_WIDTH,rowHeight))
	        		 {
	        			 m_parent.m_cursel = i;
	        			 if(bpressed)
	        			 {
	        				 bShowPressedEffect = true;
	        				 break;
	        			 }
	        			 m_parent.forumListKeySoftLeft();
	        			 break;
	        		 }
        		j+= rowHeight;
        	 }
         }
    }
	/**
	 * Draws the users in m_searchusers, up to m_usernum, as rows HEAD_WIDTH+1 tall from y=28,
	 * stopping before SCREEN_HEIGHT-20. With no users only the title bar is drawn. Its two-entry
	 * menu is drawn at (40, 40).
	 */
	public void showForummanager(Canvas g){
		int i = 0;
		int y = 28;
        int allheight = MainCanvas.HEAD_WIDTH + 1;
		m_parent.drawBg(g,0);
		m_parent.drawTitlebar(g, m_parent.m_resfile.getText(82));
		if(m_parent.m_usernum == 0)
			return;
		m_parent.m_pagerow = (MainCanvas.SCREEN_HEIGHT-40)/allheight;
        m_parent.m_showover = true;
		
        for(i = m_parent.m_showfrom; i < m_parent.m_usernum; i++)
        {
        	if(y + allheight > MainCanvas.SCREEN_HEIGHT - 20)
        	{
        		m_parent.m_showover = false;
        		break;
        	}
       
        	if(i == m_parent.m_cursel)//这行是选中值
        	{
        	  		Share.setColor(g,0x89ecdf);
        	  		Share.fillRect(g,0,y,MainCanvas.SCREEN_WIDTH,allheight);
        	  		Share.setColor(g,0);
        	}
        	HotUser tempuser = m_parent.m_searchusers[i];       	
        	Head.drawHead(g, tempuser.m_head, 0, y);
        	Share.drawString(g, tempuser.m_nick, MainCanvas.HEAD_WIDTH, y+(allheight - Share.FONTH)/2, 20);  
            y +=allheight;
        }    	
        
        m_parent.drawArrow(g,m_parent.m_showfrom);
        m_parent.showPrompt(g,0,0);
        m_parent.drawWait2(g);
        
        if(m_parent.m_bshowmenu){
        	m_parent.m_menuid[0] = 42;
        	m_parent.m_menuid[1] = 77;
        	m_parent.drawMenu(g,m_parent.m_menuid,2,m_parent.m_cursel2,40,40,0,0,false);
        }
	}
	/**
	 * Keys for the manager list. In the two-entry menu, up and down toggle the cursor with
	 * 1-m_cursel2. Outside it the selection moves and the view scrolls once the selection reaches
	 * m_showfrom+m_pagerow: for example, with m_pagerow 5 and m_showfrom 0, moving to 5 sets
	 * m_showfrom to 1.
	 */
	public void handleForummanager()
	{
		if((m_parent.m_key_push & 0x1000) != 0){//shang2
	        // 上移
        	if(m_parent.m_bPrompt)
        	{
        	}
        	else if(m_parent.m_bshowmenu){
				m_parent.m_cursel2 =1-m_parent.m_cursel2;
        	}
        	else{
		        if(m_parent.m_cursel > 0)
		        {
		            m_parent.m_cursel--;
		        }
		        if(m_parent.m_showfrom > m_parent.m_cursel)
		            m_parent.m_showfrom--;
        	}
	    }
        else if((m_parent.m_key_push & 0x8000) != 0){//xia8
        	if(m_parent.m_bPrompt)
        	{
        	}
        	else if(m_parent.m_bshowmenu){
        		m_parent.m_cursel2 =1-m_parent.m_cursel2;
        	}
        	else{
		        if(m_parent.m_cursel < m_parent.m_usernum - 1)
		        {
		            m_parent.m_cursel++;
		            
		            if(m_parent.m_showfrom + m_parent.m_pagerow <= m_parent.m_cursel)
		                m_parent.m_showfrom++;
		        }
        	}
	    }
	    else if((m_parent.m_key_push & 0x20000) != 0 || (m_parent.m_key_push & 0x10000) != 0)//xuanze5
	    {	
	    	if(m_parent.m_bPrompt){
	        	m_parent.handlePrompt();
	        	m_parent.m_bPrompt = false;
	        	m_parent.m_iPrompt = 0;
	        }
	    	else if(m_parent.m_usernum == 0)
	    	{
				forumState = 82;
                m_parent.m_cursel = 0;
                m_parent.m_showfrom = 0;
	    	}
	    	else if(m_parent.m_bshowmenu){
	    		if(m_parent.m_cursel2==0)
	    		{
	    			//看资料
	    			m_prevstatus = 88;
	            	m_parent.m_userid = m_parent.m_searchusers[m_parent.m_cursel].m_id;
	            	m_parent.m_bWait2 = true;
	            	m_parent.m_sendcmd.reqUserinfo(m_parent.m_userid);
	            	m_parent.m_usersel = m_parent.m_cursel;
	    		}
	    		else if(m_parent.m_cursel2==1)
	    		{
		    		if(!m_parent.checkGuest()){
		    			m_parent.m_bshowmenu = false;
	            		return;
					}
		    		// 发短信: the form's text goes to next() (forumState 88)
		    		m_parent.m_userid = m_parent.m_searchusers[m_parent.m_cursel].m_id;
		    		m_parent.m_inputform =  new InputForm(m_parent,MainCanvas.m_status);
		    		Display.getDisplay(m_parent.m_main).setCurrent(m_parent.m_inputform);
	    		}
	    		m_parent.m_bshowmenu = false;
	    	}
	    	else
	    	{
	            m_parent.m_bshowmenu = true;
	            m_parent.m_cursel2=0;
	    	}
	    }
	    else if((m_parent.m_key_push & 0x40000) != 0){//cancel
	    		if(m_parent.m_bPrompt)
	    		{
	    			m_parent.cancelPrompt();
	    		}
	    		else
	    		{
			    	forumState = 82;
			        m_parent.m_cursel = 0;
			        m_parent.m_showfrom = 0;
	    		}
	    }
	}
	/**
	 * Every mode change also posts empty message 64 to the main activity's handler.
	 */
	public void setMode(int _mode)
	{
		mode = _mode;
		m_parent.m_main.myHandler.sendEmptyMessage(64);
	}
	/**
	 * Read by the handlers and reqForumcontent to block paging, replies and requests while mode is
	 * 1.
	 */
	public int getMode()
	{
		return mode;
	}	
}
