/*
 * Event carrying a list of LableModel items, held by reference rather than copied. The list is
 * null until setLabelsitems is called.
 */
package com.weltania.chat.ui.event;

import com.weltania.chat.service.model.LableModel;

import java.util.List;

public class CityEvent implements IEvent {
	private List<LableModel> labelsitems;

	public List<LableModel> getLabelsitems() {
		return labelsitems;
	}

	public void setLabelsitems(List<LableModel> labelsitems) {
		this.labelsitems = labelsitems;
	}

}
