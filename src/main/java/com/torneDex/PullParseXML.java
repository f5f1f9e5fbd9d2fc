/*
 * Reads an XML stream with an Android pull parser and returns one DeviceInfo per devInfo element,
 * filled from that element's attributes by position, not by name.
 */
package com.torneDex;

import android.util.Xml;

import com.model.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullParseXML {

	
	public static List<DeviceInfo> getServerDevices(InputStream inStream)
			throws XmlPullParserException, IOException {

		List<DeviceInfo> devices = null;
		
		DeviceInfo devInfo = null;
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(inStream, "utf-8");

		int next = pullParser.getEventType();
		while (next != XmlPullParser.END_DOCUMENT) {

			switch (next) {
			case XmlPullParser.START_DOCUMENT:
				devices = new ArrayList<DeviceInfo>();
				break;
			// Every start tag makes a fresh DeviceInfo, but only a closing devInfo tag adds it, so
			// attributes 1 to 5 and 7 must keep that order; a non-numeric value at 3 or 4 makes
			// parseInt throw NumberFormatException.
			case XmlPullParser.START_TAG:
				devInfo = new DeviceInfo();
				if ("devInfo".equals(pullParser.getName())) {
					devInfo.setId(pullParser.getAttributeValue(1));
					devInfo.setDeviceName(pullParser.getAttributeValue(2));
					devInfo.setSubChn(Integer.parseInt(pullParser.getAttributeValue(3)));
					devInfo.setChnIndex(Integer.parseInt(pullParser.getAttributeValue(4)));
					devInfo.setChnName(pullParser.getAttributeValue(5));
					devInfo.setOpRight(pullParser.getAttributeValue(7));
				}
				break;
			case XmlPullParser.END_TAG:
				if ("devInfo".equals(pullParser.getName())) {
					devices.add(devInfo);
				}
				break;
			default:
				break;
			}

			next = pullParser.next();
		}

		return devices;
	}

}
