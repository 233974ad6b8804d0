package com.almevel.model;

/**
 * 购物车项模型类
 */
public class Sopcartitem {

}
