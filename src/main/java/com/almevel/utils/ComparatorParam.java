/*
 * Orders NameValuePair objects by name with String.compareTo, so sorting is case-sensitive; any
 * other argument type throws ClassCastException.
 */
package com.almevel.utils;

import java.util.Comparator;

import org.apache.http.NameValuePair;

/**
 *  对参数的key进行字母的排序	
 */
public class ComparatorParam implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		NameValuePair value0 = (NameValuePair) arg0;
		NameValuePair value1 = (NameValuePair) arg1;
		return value0.getName().compareTo(value1.getName());
	}

}
