package com.welnonor.cisalarm.message;

/**
 * Implemented by whoever shows the linked device names for a zone alarm.
 */
public interface ZoneLinkCallback {
    /*
     * @brief 报警联动回调方法
     * @param deviceNames -- 联动的设备名称字符串
     */
    public void zoneLink(String deviceNames);
}
