/*
 * Record for one saved project view: its workspace type, background, paint and crop file paths,
 * rotation, id, paint alpha and its list of object records. DataManager registers the XStream
 * alias HostelViewData for it. add appends to objects, so it needs a non-null list, which the
 * package-private empty constructor does not set.
 */
package com.cynotro.rf.code.Data.XML;

import com.cynotro.rf.code.HostelView.HostelView;

import java.util.List;

public class HostelViewData {
    public HostelView.WORKSPACE_TYPE wstype;
    public String backgroundFilePath;
    public String paintDataFilePath;
    public HostelView.ROTATE rotate;
    public Integer id;
    public List<HostelObjectData> objects; 
    public Integer paintAlpha;
    public String croppedFilePath;
    
    HostelViewData() {
		
	}
	
	public HostelViewData(HostelView.WORKSPACE_TYPE wstype, String backgroundFilePath, String paintDataFilePath, HostelView.ROTATE rotate, Integer id, List<HostelObjectData> objects, 
			Integer paintAlpha, String croppedFilePath) {
		this.wstype = wstype;
		this.backgroundFilePath = backgroundFilePath;
		this.paintDataFilePath = paintDataFilePath;
		this.rotate = rotate;
		this.id = id;
		this.objects = objects;
		this.paintAlpha = paintAlpha;
		this.croppedFilePath = croppedFilePath;
	}
	
	public void add(HostelObjectData objData) {
		objects.add(objData);
	}
}
