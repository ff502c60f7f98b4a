/*
 * Menu entry holding an icon resource id, a display name, a checked state and a SlideView
 * reference.
 */
package com.ssm.model;

import com.android.view.SlideView;

/**
 *主菜单模型类
 */
public class LeftMenu {
	//图标Id
	private int resId;
	//显示的菜单实体名字
	private String fragmentName;
	//是否选中
	private boolean isCheck;
	/**
	 * Public with no accessor, so callers read and assign it directly.
	 */
	public SlideView slideView;
	public int getResId() {
		return resId;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
	public String getFragmentName() {
		return fragmentName;
	}
	public void setFragmentName(String fragmentName) {
		this.fragmentName = fragmentName;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	
	
}
