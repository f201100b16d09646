package com.synebex.model;

/**
 * 小区所属的物业商家（调用方只传递它，不读字段）
 */
public class SellerModel {
}
