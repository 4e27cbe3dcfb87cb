/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.cynotro.rf.code.Data.XML;

public class DataManager_paint_old {
}
