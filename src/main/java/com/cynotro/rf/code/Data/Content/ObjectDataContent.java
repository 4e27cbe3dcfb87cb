/*
 * Plain holder for one parsed object entry: a resource name, demo and highlight flags, and a
 * product identifier string, filled through setters and read back through getters.
 */
package com.cynotro.rf.code.Data.Content;

public class ObjectDataContent {
	String resName;
	boolean isDemo;
	String amazonASIN;
	boolean isHighlighted;

	public String getResName() {
		return resName;
	}
	public void setResName(String resName) {
		this.resName = resName;
	}	
	public boolean isDemo() {
		return isDemo;
	}
	public void setDemo(boolean isDemo) {
		this.isDemo = isDemo;
	}
	public String getAmazonASIN() {
		return amazonASIN;
	}
	public void setAmazonASIN(String amazonASIN) {
		this.amazonASIN = amazonASIN;
	}
	public boolean isHighlighted() {
		return isHighlighted;
	}
	public void setHighlighted(boolean isHighlighted) {
		this.isHighlighted = isHighlighted;
	}
}
