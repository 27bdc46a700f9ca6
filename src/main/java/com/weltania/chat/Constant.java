/*
 * Holds app-wide constant keys, IDs and limits, plus a check that tells whether an ID equals any
 * of four assistant/credit/data account IDs.
 */
package com.weltania.chat;

public class Constant {

    public static final int BUSINESSCOUNT = 758;
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String ACCOUNT_REMOVED = "account_removed";
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	public static String ISPRACTICAL = "isPractical";
    public static final String MESSAGE_ATTR_IS_BUSINESS_CARD = "is_business_card";
    public static String FINDBUSINESS="findbusiness";
	
	public static final String URL_WELTANIA = "weltania";
    /** 精灵小助手 */
    public static final String JXASSITANT_ID = "99999999";
    /** 精灵企业信用 */
    public static final String CompanyCredit_ID = "77777777";
    /** 精灵企业征信 */
    public static final String BadCredit_ID = "44444444";
    /** 精灵企业大数据 */
    public static final String CompanyBigData_ID = "55555555";
    public static int MAX_LABEL_COUNT = 150;

	public static final int PhoneRechargeableCard = 0;
	/** DES密钥 **/
	public static final String DESKEY = "YOUR_KEY";
    /** 精灵企业导入联系人 **/
    public static final String JX_COMPANY_ID="15772054";
    public static final String MESSAGE_IS_FROM_SYSTEM="issystem";
    public static final String MESSAGE_IS_JX_MSG="jxmsg";;
    /**标示用户标签为自动分类分组**/
    public static final String LABEL_AUTO_GROUP ="label_auto_group";
    /**标示存储通讯录的序列化文件名**/
    public static final String PHONE_CONTACT_LIST="phone_contact_list";
    public static final int JXMSG_TYPE_FIRST=1;

    /**
     * 判断是否为精灵系统
     * @param str
     * @return  true:是精灵 false:不是精灵
     */
    public static boolean isJXSystemValue(String str){
        // str must not be null, since equals is called on it. For example, "99999999" returns
        // true, but JX_COMPANY_ID ("15772054") returns false because it is not among the four IDs
        // compared here.
        if (str.equals(JXASSITANT_ID)||str.equals(CompanyCredit_ID)
                ||str.equals(BadCredit_ID)||str.equals(CompanyBigData_ID)){
            return true;
        }else {
            return false;
        }

    }
}
