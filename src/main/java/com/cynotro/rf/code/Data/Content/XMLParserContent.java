/*
 * Turns a bundled XML resource into a list of object entries. The group overload picks one raw
 * resource per group, wraps it as a SAX input source and hands it to the stream overload. That
 * overload runs a SAX parser with a handler that collects the entries. Any failure is reported to
 * analytics and yields null rather than an exception.
 */
package com.cynotro.rf.code.Data.Content;

import android.content.res.Resources;

import com.cynotro.rf.code.Util.Analytics.GAHelper;
import com.jalkgj.woigjil.R;

import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class XMLParserContent{

	public static List<ObjectDataContent> parse(InputSource is) {
		List<ObjectDataContent> objectsData = null;
		try {
			/** Handling XML */
			SAXParserFactory saxPF = SAXParserFactory.newInstance();
			SAXParser saxP = saxPF.newSAXParser();
			XMLReader xmlReader = saxP.getXMLReader();

			/** Create handler to handle XML Tags */
			SAXXMLHandler saxHandler = new SAXXMLHandler();

			/** Register the handler and parse the source */
			xmlReader.setContentHandler(saxHandler);
			xmlReader.parse(is);

			/** Get the parsed object data from our SAX XML Handler */
			objectsData = saxHandler.getObjectsData();
		} catch (Throwable e) {
			GAHelper.SendE(e, true);
		}

		return objectsData;

	}
	
	public static List<ObjectDataContent> parse(ObjectDataHelper.ObjectDataGroup objectDataGroup, Resources res) {
		InputSource is = null;
		// A null group throws NullPointerException at this switch, outside any catch; a group with
		// no case leaves the source null and it is still passed to parse.
		switch (objectDataGroup) {
		case ZOMBIE:
			is = new InputSource(res.openRawResource(R.raw.objects_data_zombie));
			break;
		case MASKS:
			is = new InputSource(res.openRawResource(R.raw.objects_data_masks));
			break;
		case EVIL:
			is = new InputSource(res.openRawResource(R.raw.objects_data_evil));
			break;
		case WEAPON:
			is = new InputSource(res.openRawResource(R.raw.objects_data_weapons));
			break;
		case BODY:
			is = new InputSource(res.openRawResource(R.raw.objects_data_body));
			break;
		case HOLIDAY:
			is = new InputSource(res.openRawResource(R.raw.objects_data_holiday));
			break;
		case ALIENS:
			is = new InputSource(res.openRawResource(R.raw.objects_data_aliens));
			break;
		default:
			break;
		}
				
		return parse(is);		
	}
}
