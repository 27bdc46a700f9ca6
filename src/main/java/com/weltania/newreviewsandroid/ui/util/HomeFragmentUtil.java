/*
 * Maps a tab index to a new fragment: 0 home, 1 comment, 2 socially, 3 up-down and 4 personal
 * center. Each call creates a fresh instance. Any other index yields null, so callers must check
 * the result.
 */
package com.weltania.newreviewsandroid.ui.util;

import com.weltania.chat.ui.fragment.BaseWeltaniaFragment;
import com.weltania.newreviewsandroid.ui.fragment.CommentFragment;
import com.weltania.newreviewsandroid.ui.fragment.HomeFragment;
import com.weltania.newreviewsandroid.ui.fragment.PersonalCenterFragment;
import com.weltania.newreviewsandroid.ui.fragment.SociallyFragment;
import com.weltania.newreviewsandroid.ui.fragment.UpDownFragment;

public class HomeFragmentUtil {

    private static int TYPE_1 = 0;
    private static int TYPE_2 = 1;
    private static int TYPE_3 = 2;
    private static int TYPE_4 = 3;
    private static int TYPE_5 = 4;

    /**
     * Compares flag with each index in turn; for example, getInstnce(3) passes over the first
     * three branches and returns a new UpDownFragment.
     */
    public static BaseWeltaniaFragment getInstnce(int flag){
        BaseWeltaniaFragment mFragment = null;
        if(TYPE_1 == flag){
            mFragment = new HomeFragment();
        }else if(TYPE_2 == flag){
            mFragment = new CommentFragment();
        }else if(TYPE_3 == flag){
            mFragment = new SociallyFragment();
        }else if(TYPE_4 == flag){
            mFragment = new UpDownFragment();
        }else if(TYPE_5 == flag){
            mFragment = new PersonalCenterFragment();
        }
        return mFragment;
    }
}
