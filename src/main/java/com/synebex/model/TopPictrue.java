package com.synebex.model;

/**
 * 首页顶部轮播图，同 IndexPictrue
 */
public class TopPictrue extends IndexPictrue {
}
