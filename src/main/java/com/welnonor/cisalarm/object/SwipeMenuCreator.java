/*
 * Single callback that is handed a SwipeMenu to set up.
 */
package com.welnonor.cisalarm.object;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
