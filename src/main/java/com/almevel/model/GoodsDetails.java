package com.almevel.model;

/**
 * 商品详情模型类
 */
public class GoodsDetails {

}
