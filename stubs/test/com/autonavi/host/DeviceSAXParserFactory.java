package com.autonavi.host;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.validation.Schema;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Host part: SAX parsers as the device makes them. There, a factory that was not told otherwise
 * makes parsers that process namespaces, so a handler gets each element's local name; the JDK's
 * default factory makes parsers that give an empty local name. The host names this factory in the
 * system property javax.xml.parsers.SAXParserFactory. Everything else is the JDK's.
 */
public class DeviceSAXParserFactory extends SAXParserFactory {
	private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

	public DeviceSAXParserFactory() {
		jdk.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		return jdk.newSAXParser();
	}

	@Override
	public void setNamespaceAware(boolean awareness) {
		jdk.setNamespaceAware(awareness);
	}

	@Override
	public boolean isNamespaceAware() {
		return jdk.isNamespaceAware();
	}

	@Override
	public void setValidating(boolean validating) {
		jdk.setValidating(validating);
	}

	@Override
	public boolean isValidating() {
		return jdk.isValidating();
	}

	@Override
	public void setSchema(Schema schema) {
		jdk.setSchema(schema);
	}

	@Override
	public Schema getSchema() {
		return jdk.getSchema();
	}

	@Override
	public void setXIncludeAware(boolean state) {
		jdk.setXIncludeAware(state);
	}

	@Override
	public boolean isXIncludeAware() {
		return jdk.isXIncludeAware();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		jdk.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return jdk.getFeature(name);
	}
}
