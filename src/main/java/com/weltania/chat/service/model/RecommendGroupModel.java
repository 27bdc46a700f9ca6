/*
 * Describes a recommended group and builds a display title for it. groupname and groupName are
 * separate fields, and each has its own display method. When the chosen name is empty, the title
 * is built from the members' group nicknames joined by "、". The member count and the member list
 * are set independently, so the count decides how many names are used but is never checked against
 * the list size.
 */
package com.weltania.chat.service.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import netlib.model.BaseModel;

/**
 * 推荐群组分类
 * 
 * 
 */
public class RecommendGroupModel extends BaseModel{

	private static final long serialVersionUID = -3283296516060032177L;
	
	
	
	private String groupname;//群名称

	
	private String groupid;//环信群id

	
	private String groupName;

	
	private String relationship;//人脉关系

	
	private String groupAdvocateID;//群倡议者ID

	
	/**
	 * Member count the show methods use to decide whether to cap the title at ten names; it is 0
	 * until set.
	 */
	private int groupNumberCount;

	
	private List<GroupMemberModel> affiliations;

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getGroupid()
	{
		return groupid;
	}

	public void setGroupid(String groupid)
	{
		this.groupid = groupid;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public String getRelationship()
	{
		return relationship;
	}

	public void setRelationship(String relationship)
	{
		this.relationship = relationship;
	}

	public String getGroupAdvocateID()
	{
		return groupAdvocateID;
	}

	public void setGroupAdvocateID(String groupAdvocateID)
	{
		this.groupAdvocateID = groupAdvocateID;
	}

	public int getGroupNumberCount()
	{
		return groupNumberCount;
	}

	public void setGroupNumberCount(int groupNumberCount)
	{
		this.groupNumberCount = groupNumberCount;
	}

	public List<GroupMemberModel> getAffiliations()
	{
		return affiliations;
	}

	public void setAffiliations(List<GroupMemberModel> affiliations)
	{
		this.affiliations = affiliations;
	}
	
	/**
	 * Returns groupName when TextUtils.isEmpty finds it non-null and non-empty; otherwise
	 * affiliations must be non-null, since addAll on a null list throws NullPointerException.
	 */
	public String showGroupName(){
		String groupName="";
		if(!TextUtils.isEmpty(getGroupName())){
			groupName = getGroupName();
		}else{
			
			List<GroupMemberModel> groupMemberList= new ArrayList<GroupMemberModel>();
			groupMemberList.addAll(getAffiliations());
			// Below ten, the loop takes every member in the list, even when the list is longer
			// than the count; at ten or more it takes at most the first ten. For members A, B, C
			// with count 3, this builds "A、B、C、".
			if(getGroupNumberCount()<10){
				for(GroupMemberModel groupMemberModel : groupMemberList){
					groupName = groupName+groupMemberModel.getGroupNickname()+"、";
				}
			}else{
				for(int i=0;i<10&&i<groupMemberList.size();i++){
					groupName = groupName+groupMemberList.get(i).getGroupNickname()+"、";
				}
			}
			
			// Drops the trailing separator, turning "A、B、C、" into "A、B、C"; an empty member list
			// leaves an empty string.
			if(groupName!=null&&!groupName.equals("")&&groupName.lastIndexOf("、")==groupName.length()-1){
				groupName = groupName.substring(0,groupName.length()-1);
			}
			
			
		}
		return groupName;
	}
    /**
     * Runs the same steps as showGroupName but starts from the groupname field, so the two methods
     * can return different titles for one object.
     */
    public String showGroupname(){
        String groupname="";
        if(!TextUtils.isEmpty(getGroupname())){
            groupname = getGroupname();
        }else{

            List<GroupMemberModel> groupMemberList= new ArrayList<GroupMemberModel>();
            groupMemberList.addAll(getAffiliations());
            if(getGroupNumberCount()<10){
                for(GroupMemberModel groupMemberModel : groupMemberList){
                    groupname = groupname+groupMemberModel.getGroupNickname()+"、";
                }
            }else{
                for(int i=0;i<10&&i<groupMemberList.size();i++){
                    groupname = groupname+groupMemberList.get(i).getGroupNickname()+"、";
                }
            }

            if(groupname!=null&&!groupname.equals("")&&groupname.lastIndexOf("、")==groupname.length()-1){
                groupname = groupname.substring(0,groupname.length()-1);
            }


        }
        return groupname;
    }
}
