/*
 * Receives the index of the picked row in the member list.
 */
package com.welnonor.cisalarm.message;

//群组成员列表中item被选中时调用的回调函数
public interface MemberCheckCallback {

    public void memberCheck(int index);
}
