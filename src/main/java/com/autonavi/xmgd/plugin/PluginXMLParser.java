/*
 * Reads a plugin description XML with a SAX parser and fills a PluginWrapper from the text of
 * known elements, one field per element name. parse(String) opens the file and hands the stream to
 * parse(InputStream), which runs a fresh PluginSaxHandler and returns its wrapper, or null if
 * parsing throws. The inner handler shares the parseElement and value fields with the outer
 * parser. When parseElement names an element, the handler stores that element's text in value,
 * stops filling the wrapper and ignores the rest of the document; getParseElement then returns
 * that text.
 */
package com.autonavi.xmgd.plugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.autonavi.xmgd.plugin.PluginWrapper.PluginForm;

public class PluginXMLParser {
	
	/**
	 * Element name to stop at; it is kept across parse calls until changed, and null means the
	 * whole document is read.
	 */
	private String parseElement;
	/**
	 * Text of the element named by parseElement from the latest parse; it is reset to null at the
	 * start of each parse, so it stays null if that element never closes.
	 */
	private String value;
	
	public PluginWrapper parse(String fileName) {
		File file = new File(fileName);
		try {
			InputStream in = new FileInputStream(file);
			PluginWrapper ret = parse(in);
			in.close();
			return ret;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only when opening or closing the file throws; parse(InputStream) reports its own
		// failures as null.
		return null;
	}

	public PluginWrapper parse(InputStream in) {
		value = null;
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true); // element names are read from localName
		PluginSaxHandler pluginSaxHandler = new PluginSaxHandler();
		try {
			SAXParser parser = spf.newSAXParser();
			parser.parse(in, pluginSaxHandler);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// The wrapper is returned even when parsing stopped early at parseElement, holding only
		// fields whose elements closed before it.
		return pluginSaxHandler.wrapper;
	}
	
	public void setParseElement(String xmlElement) {
		this.parseElement = xmlElement;
	}
	
	/**
	 * Returns the captured text, not the element name set by setParseElement.
	 */
	public String getParseElement() {
		return value;
	}

	private class PluginSaxHandler extends DefaultHandler {
		private final PluginWrapper wrapper = new PluginWrapper();
		/**
		 * Collects character data since the most recent start tag, since characters may arrive in
		 * several chunks for one element.
		 */
		private final StringBuffer text = new StringBuffer();
		/**
		 * Set once the parseElement end tag is seen; from then on all three callbacks do nothing
		 * for the rest of the document.
		 */
		private boolean stopped;

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			if (!stopped) {
				text.append(ch, start, length);
				super.characters(ch, start, length);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if (!stopped) {
				if (parseElement != null
						&& parseElement.equals(localName)) {
					stopped = true;
					value = text.toString();
				} else {
					if (localName.equals("plugin")) {
						// the root element carries no value of its own
					} else if (localName.equals("version-code")) {
						// Integer.valueOf accepts no surrounding spaces, so text such as " 3" or
						// "abc" falls back to 0.
						try {
							wrapper.versionCode = Integer.valueOf(text.toString());
						} catch (NumberFormatException e) {
							wrapper.versionCode = 0;
						}
					} else if (localName.equals("version-name")) {
						wrapper.versionName = text.toString();
					} else if (localName.equals("version-plugin-xml")) {
						// Non-numeric text falls back to 1 here and for version-host-min;
						// version-sdk-min falls back to 9.
						try {
							wrapper.order = Integer.valueOf(text.toString());
						} catch (NumberFormatException e) {
							wrapper.order = 1;
						}
					} else if (localName.equals("version-host-min")) {
						try {
							wrapper.rank = Integer.valueOf(text.toString());
						} catch (NumberFormatException e) {
							wrapper.rank = 1;
						}
					} else if (localName.equals("version-sdk-min")) {
						try {
							wrapper.versionSdkMin = Integer.valueOf(text.toString());
						} catch (NumberFormatException e) {
							wrapper.versionSdkMin = 9;
						}
					} else if (localName.equals("model-filter")) {
						String models = text.toString();
						if (models != null) {
							// Text is trimmed then split on semicolons, so " a;b " gives ["a",
							// "b"]; adcode-filter is split the same way.
							wrapper.models = models.trim().split(";");
						}
					} else if (localName.equals("adcode-filter")) {
						String cities = text.toString();
						if (cities != null) {			
							wrapper.adcodes = cities.trim().split(";");
						}
					} else if (localName.equals("vendor-cn")) {
						// Indexes 0, 1 and 2 of vendors and titles hold the -cn, -en and -tw
						// variants.
						wrapper.vendors[0] = text.toString();
					} else if (localName.equals("vendor-en")) {
						wrapper.vendors[1] = text.toString();
					} else if (localName.equals("vendor-tw")) {
						wrapper.vendors[2] = text.toString();
					} else if (localName.equals("url")) {
						wrapper.extra = text.toString();
					} else if (localName.equals("form")) {
						String form = text.toString();
						// Only the exact strings "0" to "7" select a form; anything else,
						// including " 1" or "8", gives UNKNOWN.
						if (form.equals("0"))
							wrapper.form = PluginForm.APK_SDCARD;
						else if (form.equals("1"))
							wrapper.form = PluginForm.APK_INSTALLED;
						else if (form.equals("2"))
							wrapper.form = PluginForm.JAR_HOST;
						else if (form.equals("3"))
							wrapper.form = PluginForm.APK_HOST_ASSETS;
						else if (form.equals("4"))
							wrapper.form = PluginForm.WEB_HOST_ASSETS;
						else if (form.equals("5"))
							wrapper.form = PluginForm.WEB_PRIVATE;
						else if (form.equals("6"))
							wrapper.form = PluginForm.WEB_ONLINE_HOST_ASSETS;
						else if (form.equals("7"))
							wrapper.form = PluginForm.WEB_ONLINE_PRIVATE;
						else 
							wrapper.form = PluginForm.UNKNOWN;				
					} else if (localName.equals("file")) {
						wrapper.mName = text.toString();
					} else if (localName.equals("package")) {
						wrapper.packageName = text.toString();
					} else if (localName.equals("entry")) {
						wrapper.entry = text.toString();
					} else if (localName.equals("title-cn")) {
						wrapper.titles[0] = text.toString();
					} else if (localName.equals("title-en")) {
						wrapper.titles[1] = text.toString();
					} else if (localName.equals("title-tw")) {
						wrapper.titles[2] = text.toString();
					} else if (localName.equals("description")) {
						wrapper.desc = text.toString();
					} else if (localName.equals("key")) {
						wrapper.key = text.toString();
						// grade and top are derived from the key string through PluginKey, so they
						// are set together with key.
						PluginKey pluginKey = new PluginKey(wrapper.key);
						wrapper.grade = pluginKey.getGrade();
						wrapper.top = pluginKey.getTop();
					} else if (localName.equals("feature")) {
						// Each feature element adds one interface, so repeated feature elements
						// accumulate, while other repeated elements keep the last value.
						wrapper.addInterface(text.toString());
					} else if (localName.equals("action")) {
						wrapper.action = text.toString();
					} else if (localName.equals("category")) {
						wrapper.category = text.toString();
					}
					super.endElement(uri, localName, qName);
				}
			}
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if (!stopped) {
				// Clearing on every start tag means that, for an element with children, the buffer
				// holds only text after its last child's start tag.
				text.delete(0, text.toString().length());
				super.startElement(uri, localName, qName, attributes);
			}
		}
	}
}
