/*
 * setLoop and isLoop simply forward to setCycle and isCycle, with the same call-order rules.
 */
package com.synebex.utils;

/**
 * 话题直播页的广告轮播，与 CycleViewPager 相同；循环开关叫 loop
 */
public class CycleViewPagerAct extends CycleViewPager {
    public void setLoop(boolean isLoop) {
        setCycle(isLoop);
    }

    public boolean isLoop() {
        return isCycle();
    }
}
