package com.almevel.model;

/**
 * 收货地址模型类
 */
public class Addrlist {

}
