/*
 * Maps a home tab index to a newly created fragment, returning null for tabs without one.
 */
package com.weltania.chat.ui.adapter;

import com.weltania.chat.ui.fragment.BaseWeltaniaFragment;
import com.weltania.chat.ui.fragment.ChatAllHistoryFragment;
import com.weltania.chat.ui.fragment.ContactlistFragment;
import com.weltania.chat.ui.fragment.PracticalUtilFragment;

public class HomeFragemntUtil  {
	private static int TYPE_DISCOVER=0; //发现
    private static int TYPE_PRACTICAL=1; //实用工具
	private static int TYPE_CONVERSATION = 2; //会话
	private static int TYPE_CONTACTS=3; //通讯录
	private static int TYPE_SET=4; //设置
	private static BaseWeltaniaFragment historyFragment = null;
 	 /**
 	  * Builds a new fragment on each call and caches nothing. Index 2 gives
 	  * ChatAllHistoryFragment, 1 PracticalUtilFragment and 3 ContactlistFragment; 0, 4 and any
 	  * other value return null, which callers must handle.
 	  */
 	 public static BaseWeltaniaFragment getInstance(int currentIndex){
		BaseWeltaniaFragment targetFragment=null;
		if(currentIndex==TYPE_CONVERSATION) {
			targetFragment = new ChatAllHistoryFragment();
		}else if (currentIndex == TYPE_PRACTICAL){
			targetFragment = new PracticalUtilFragment();
		}else if(currentIndex==TYPE_DISCOVER){
			// no fragment for this tab
		}else if(currentIndex==TYPE_CONTACTS){
			targetFragment = new ContactlistFragment();
		}else if(currentIndex==TYPE_SET){
			// no fragment for this tab
		}

		return targetFragment;
	}

}
