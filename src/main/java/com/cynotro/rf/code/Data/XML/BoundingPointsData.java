/*
 * Describes a rotated box by an angle and four corner points, each holding nullable Float x and y
 * coordinates.
 */
package com.cynotro.rf.code.Data.XML;

public class BoundingPointsData {
	public static class CornerPointData {
		 public CornerPointData(){
			 
		 }		
		 
		 public CornerPointData(Float x, Float y){
			 this.x = x;
			 this.y = y;
		 }		 
		 public Float x;
		 public Float y;
	}
	
	/**
	 * Field initializers have already made four corners; this replaces them with fresh empty ones,
	 * and the angle and coordinates stay null until set.
	 */
	public BoundingPointsData(){
		 leftTopPoint = new CornerPointData();
		 rightTopPoint = new CornerPointData();
		 rightBottomPoint = new CornerPointData();
		 leftBottomPoint = new CornerPointData();
	}
	
	/**
	 * Keeps the passed corner objects themselves, so null arguments give null corners and later
	 * changes to those points show here.
	 */
	public BoundingPointsData(Float angle, CornerPointData leftTopPoint, CornerPointData rightTopPoint, CornerPointData rightBottomPoint, CornerPointData leftBottomPoint){
		this.angle = angle;		 
		this.leftTopPoint = leftTopPoint;
		this.rightTopPoint = rightTopPoint;
		this.rightBottomPoint = rightBottomPoint;
		this.leftBottomPoint = leftBottomPoint;
	}
	
	public Float angle;
	public CornerPointData leftTopPoint = new CornerPointData();
	public CornerPointData rightTopPoint = new CornerPointData();
	public CornerPointData rightBottomPoint = new CornerPointData();
	public CornerPointData leftBottomPoint = new CornerPointData();
}
