/*
 * Wraps one reply: totalCount and a list of LabelAutoItemModel entries, one per label, each
 * holding that label's friends. It has getters only, and the list is returned by reference.
 */
package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

/**
 * The friends grouped by label.
 */
public class LabelAutoListModel extends BaseModel {

    private static final long serialVersionUID = -6009624707446733124L;

    private int totalCount;

    private List<LabelAutoItemModel> labelList;

    public int getTotalCount() {
        return totalCount;
    }

    public List<LabelAutoItemModel> getLabelList() {
        return labelList;
    }
}
