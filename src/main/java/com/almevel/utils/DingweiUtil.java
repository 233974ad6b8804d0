package com.almevel.utils;

/**
 * 定位
 */
public class DingweiUtil {
}
