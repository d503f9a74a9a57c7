package com.welnonor.cisalarm.message;

/**
 * Implemented by whoever reacts when a zone row is chosen.
 */
public interface ZoneSelectCallback {

    /*
     * @brief 防区选中回调
     * @param index -- 被选中的防区列表下标
     */
    public void zoneSelect(int index);
}
