/*
 * Row holders implement updateView to fill their views for one list position.
 */
package com.weltania.newreviewsandroid.ui.adapter;

public abstract class BaseViewHolder{
	public abstract void updateView(int position);
}
