package com.cynotro.rf.code.Data.Content;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an objects data resource: &lt;objects&gt; holding &lt;object&gt; entries with resName,
 * isDemo, amazonASIN and isHighlighted elements.
 */
public class SAXXMLHandler extends DefaultHandler {
	private final List<ObjectDataContent> objectsData = new ArrayList<ObjectDataContent>();
	private final StringBuilder text = new StringBuilder();
	private ObjectDataContent current;

	public List<ObjectDataContent> getObjectsData() {
		return objectsData;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if ("object".equals(name(localName, qName))) {
			current = new ObjectDataContent();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (current == null) {
			return;
		}
		String name = name(localName, qName);
		String value = text.toString().trim();
		if ("object".equals(name)) {
			objectsData.add(current);
			current = null;
		} else if ("resName".equals(name)) {
			current.setResName(value);
		} else if ("isDemo".equals(name)) {
			current.setDemo(Boolean.parseBoolean(value));
		} else if ("amazonASIN".equals(name)) {
			current.setAmazonASIN(value);
		} else if ("isHighlighted".equals(name)) {
			current.setHighlighted(Boolean.parseBoolean(value));
		}
	}

	/**
	 * A parser that is not namespace aware reports the name in qName only.
	 */
	private static String name(String localName, String qName) {
		return localName == null || localName.length() == 0 ? qName : localName;
	}
}
