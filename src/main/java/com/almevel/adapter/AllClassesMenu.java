/*
 * Static shared state that PopupAdapter reads. Both fields must be set before the menu is shown.
 */
package com.almevel.adapter;

import android.view.LayoutInflater;

import java.util.List;

/**
 * @Description: 分类菜单数据，供PopupAdapter使用；显示前需设置list和inflater
 */
public class AllClassesMenu {
	/** 分类图片地址，同时作为名称显示 */
	public static List<String> list;
	public static LayoutInflater inflater;
}
