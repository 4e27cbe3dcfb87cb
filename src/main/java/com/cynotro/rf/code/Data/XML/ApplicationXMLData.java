/*
 * Keeps app records keyed by an integer uid in insertion order, a map of named flags that all
 * start false, and a few public state fields. Finding the largest or an unused id scans each
 * record's own id field, not the map keys.
 */
package com.cynotro.rf.code.Data.XML;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApplicationXMLData {
	public static String fileName =  "/appData.xml";
	public Map<Integer, HostelViewData> appData = new LinkedHashMap<Integer, HostelViewData>(); 
	
	public Map<String, Boolean> _ack = new HashMap<String, Boolean>();
	
	public Integer cur = 0;
	public Boolean _f = false;
	public Boolean _p = false;
	
	ApplicationXMLData() {
		_ack.put("pack_horror1", false);
		_ack.put("pack_evil1", false);
		_ack.put("pack_weapon1", false);
		_ack.put("pack_halloween1", false);
	}
	
	/**
	 * Returns 0 when the map is empty, so 0 means either no records or no id above 0.
	 */
	public int getLastId() {		  		
		int toRet = 0;
		for(Map.Entry<Integer, HostelViewData> entry : appData.entrySet()) {
			int id = entry.getValue().id;
			if (toRet < id) toRet = id;
		}
		
		return toRet;
	}
	
	public boolean checkForNewId(int id) {
		boolean toRet = true;
		for(Map.Entry<Integer, HostelViewData> entry : appData.entrySet()) {
			int cId = entry.getValue().id;
			if (id == cId) {
				toRet = false;
				break;
			}
		}
		
		return toRet;
	}
	
	public int getSise() {
		return appData.size();
	}
	        
	public void add(int uid, HostelViewData data) {
		appData.put(uid, data);
	}
	
	public HostelViewData get(int uid) {
		HostelViewData toRet = null;
		toRet = appData.get(uid);
		
		return toRet;
	}
	
	public void remove(int uid) {
		appData.remove(Integer.valueOf(uid));
	}
}
