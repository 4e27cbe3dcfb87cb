/*
 * Plain record for one placed object in a saved project: its resource name, layer type, transform,
 * hue, alpha, demo and highlight flags and an ASIN string. It is stored in the project list
 * through its public fields. The empty constructor leaves every field null, and the full
 * constructor copies each argument unchanged.
 */
package com.cynotro.rf.code.Data.XML;

import com.cynotro.rf.code.AppController.Layers.Layer;
import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;

public class HostelObjectData {
	public String resName;
	public Layer.Type type;
	public TransformObjectData transform;
	public HostelObject.HUE hue;
    public Integer alpha;
    public Boolean isDemo;
    public String amazonASIN;
    public Boolean isHighlighted;

	public HostelObjectData() {
		
	}	
	
	public HostelObjectData(String resName, Layer.Type type, TransformObjectData transform, HostelObject.HUE hue, Integer alpha, Boolean isDemo, String amazonASIN, Boolean isHighlighted) {
		this.resName = resName;
		this.type = type;
		this.transform = transform;
		this.hue = hue;
		this.alpha = alpha;
		this.isDemo = isDemo;
        this.amazonASIN = amazonASIN;
		this.isHighlighted = isHighlighted;
	}
}
