/*
 * Nine directions; none has ordinal 0, followed by left through rigth_down.
 */
package com.welnonor.cisalarm.object;

public enum Direction {  
    none,
    left, up, rigth, down, left_up, rigth_up, left_down, rigth_down  
}
