package com.welnonor.detector.entity;

import java.util.LinkedList;

/**
 * <p>Description:  滚动缓冲队列类</p>
 * 使用链表（LinkedList）
 */
public class BufferQueue<T> {

    private LinkedList<T> list = new LinkedList<>();

    public synchronized void clear(){
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public synchronized int size() {
        return list.size();
    }

    /**
     * add, pop and size are synchronized, so a reader that polls size sees what another thread
     * added. clear is synchronized too; isEmpty does not take the lock. pop returns null on an empty queue.
     */
    public synchronized void add(T t) {
        list.add(t);
    }

    public synchronized T pop() {
        return isEmpty() ? null : list.poll();
    }

    @Override
    public String toString() {
        return "BufferQueue：" + list;
    }

}
