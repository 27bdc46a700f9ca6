/*
 * Holds one page of system messages: totalCount as an int and dataResult as a list of message-data
 * models. The two are set independently, so totalCount need not equal the list size; toString
 * prints both.
 */
package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

/**
 * 系统消息
 *
 */
public class SystemMessageModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int totalCount;
	private List<SystemMessageDataModel> dataResult;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<SystemMessageDataModel> getDataResult() {
		return dataResult;
	}

	public void setDataResult(List<SystemMessageDataModel> dataResult) {
		this.dataResult = dataResult;
	}

	@Override
	public String toString() {
		return "SystemMessageModel{" +
				"totalCount=" + totalCount +
				", dataResult=" + dataResult +
				'}';
	}
}
