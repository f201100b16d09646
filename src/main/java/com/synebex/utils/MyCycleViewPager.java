package com.synebex.utils;

/**
 * 首页使用的广告轮播，与 CycleViewPager 相同
 */
public class MyCycleViewPager extends CycleViewPager {
}
