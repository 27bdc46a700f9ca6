/*
 * Extends the chat library's contact with profile fields, an unread counter, a remark, an avatar
 * and a per-group name. Identity is the username alone: equals and hashCode both derive from it,
 * so two instances with the same username are equal and hash alike whatever their other fields
 * hold. getShowname picks the display text by falling back from the group name to the remark and
 * then to the nickname.
 */
package com.weltania.chat.domain;

import android.text.TextUtils;

import com.easemob.chat.EMContact;

/**
 * Contact
 * 
 */
public class User extends EMContact {
    private String company;
    private String position;
    private String area;
    private String product;
    private String header;
    private int unreadMsgCount;
    
    private String authentication;
    private String remark;
    private String avatar;
    
    
    private String nameingroup;
    

	public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }
    public String getAuthentication() {
		return authentication;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}
    
    /**
     * Multiplying by 17 keeps the hash a function of the username only, which matches equals; a
     * null username makes this call throw.
     */
    @Override
    public int hashCode() {
        return 17 * getUsername().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o == null ? false : o instanceof User ? getUsername().equals(((User) o).getUsername()) : false;
    }

    @Override
    public String toString() {
        return nick == null ? username : nick;
    }
    
    
    public String getRemark() {
		return remark;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Writes the same field that getRemark reads.
	 */
	public void setRemarks(String mark) {
		this.remark = mark;
	}


	public String getNameingroup() {
		return nameingroup;
	}

	public void setNameingroup(String nameingroup) {
		this.nameingroup = nameingroup;
	}

	/**
	 * A blank or whitespace-only value counts as missing. With nameingroup " " and remark "A", the
	 * trimmed group name is empty, so the method moves on and returns "A". The nickname is
	 * returned unchecked, so the result can still be null or blank.
	 */
	public String getShowname(){
		String name = getNameingroup();
		if(name == null || TextUtils.isEmpty(name.trim())){
			name = getRemark();
			if(name == null || TextUtils.isEmpty(name.trim())){
				name = getNick();
			} 
		}
		return name;
	}
}
