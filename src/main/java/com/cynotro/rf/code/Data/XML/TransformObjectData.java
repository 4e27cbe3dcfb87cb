/*
 * Wraps a BoundingPointsData so that an object's transform is stored as a nested record.
 */
package com.cynotro.rf.code.Data.XML;

public class TransformObjectData {
	public BoundingPointsData boundingPointsData;
	
	public TransformObjectData() {
		
	}	
	
	public TransformObjectData(BoundingPointsData boundingPointsData) {
		this.boundingPointsData = boundingPointsData;
	}
}
