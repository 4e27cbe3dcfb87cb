/*
 * Holds the object group currently selected as one static value shared across the process; it
 * starts at MASKS, and each group is mapped to its own raw data file by the XML parser.
 */
package com.cynotro.rf.code.Data.Content;

public class ObjectDataHelper {
	public static enum ObjectDataGroup {
		ZOMBIE,
		MASKS,
		EVIL,
		WEAPON,
		BODY,
		HOLIDAY,
		ALIENS
	}
	
	private static ObjectDataGroup currentObjectDataGroup = ObjectDataGroup.MASKS;
	public static ObjectDataGroup getCurrentObjectDataGroup() {
		return currentObjectDataGroup;
	}
	public static void setCurrentObjectDataGroup(
			ObjectDataGroup currentObjectDataGroup) {
		ObjectDataHelper.currentObjectDataGroup = currentObjectDataGroup;
	}
}
