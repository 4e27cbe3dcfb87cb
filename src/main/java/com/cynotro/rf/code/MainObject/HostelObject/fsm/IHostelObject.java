/*
 * The single rendering hook: it receives the object being drawn and the canvas to paint on.
 */
package com.cynotro.rf.code.MainObject.HostelObject.fsm;

import android.graphics.Canvas;

import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;

public interface IHostelObject {

    void draw(HostelObject instance, Canvas canvas);

}
