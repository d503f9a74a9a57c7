/*
 * Declares a single callback that hands one Output item to its listener.
 */
package com.welnonor.cisalarm.message;

import com.welnonor.cisalarm.object.Output;

public interface ControlClickCallback {
    public void controlClick(Output item);
}
