/*
 * Holds the list of filter-item models in the field labels; it declares Serializable directly and
 * keeps the list reference exactly as set.
 */
package com.weltania.chat.service.model;

import java.io.Serializable;
import java.util.List;

import netlib.model.BaseModel;

public class NewFilterListModel extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<NewFilterItemModel> labels;

	public List<NewFilterItemModel> getLabels() {
		return labels;
	}

	public void setLabels(List<NewFilterItemModel> labels) {
		this.labels = labels;
	}
}
