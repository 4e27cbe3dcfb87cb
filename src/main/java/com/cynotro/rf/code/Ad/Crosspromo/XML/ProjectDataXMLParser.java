package com.cynotro.rf.code.Ad.Crosspromo.XML;

import android.content.res.Resources;

import com.cynotro.rf.code.Ad.Crosspromo.ScreamfaceProject;
import com.cynotro.rf.code.Util.Analytics.GAHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

public class ProjectDataXMLParser {

	/**
	 * The &lt;projects&gt; root; each &lt;project&gt; child is read as a ScreamfaceProject.
	 */
	@Root(name = "projects")
	static class Projects {
		@ElementList(inline = true, entry = "project", required = false)
		List<ScreamfaceProject> projects;
	}

	/**
	 * Reads the sample projects from a raw XML resource. A resource that cannot be read is
	 * reported and gives an empty list.
	 */
	public static List<ScreamfaceProject> Parse(Resources res, int rawId) {
		List<ScreamfaceProject> projects = null;
		InputStream is = res.openRawResource(rawId);
		try {
			projects = new Persister().read(Projects.class, is).projects;
		} catch (Exception e) {
			GAHelper.SendE(e, false);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				GAHelper.SendE(e, false);
			}
		}
		return projects != null ? projects : new ArrayList<ScreamfaceProject>();
	}
}
