/*
 * SAX handler that reads pairs of name and url elements and copies each url text into a static
 * ServerUrls field, chosen by the most recent name. Text is gathered in mBuilder between tags;
 * closing a name element saves it, and closing a url element looks that name up. A name must
 * therefore close before its url. Because the fields are static, parsing changes them for the
 * whole process, and keys absent from the document leave their fields as they were.
 */
package com.autonavi.xmgd.utility;

import com.autonavi.xmgd.navconfig.ServerUrls;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class UrlParseHandler extends DefaultHandler {
	/**
	 * Collects the character data of the current element and is cleared at each start and end tag.
	 */
	private StringBuilder mBuilder = new StringBuilder();
	final UrlTool urlTool;
	/**
	 * Holds the last name text seen. It is not reset after a url, so a url with no name of its own
	 * reuses the previous one.
	 */
	private String name = null;

	UrlParseHandler(UrlTool tool) {
		this.urlTool = tool;
	}

    /**
     * A parser may deliver one text node in several calls, so text is appended rather than
     * assigned.
     */
    public void characters(char buffer[], int start, int length) {
    	mBuilder.append(buffer, start, length);
    }

    public void endDocument() throws SAXException {
    	super.endDocument();
    }

    /**
     * Matching on the element name and on the name values ignores case. Unknown names are skipped, and
     * url text is stored untrimmed.
     */
    public void endElement(String uri, String localName, String qName) {
    	// A parser that is not namespace-aware can report an empty localName, and in that case the
    	// qualified name is used.
    	String tag = (localName == null || localName.length() == 0) ? qName : localName;
    	if ("name".equalsIgnoreCase(tag)) {
			name = mBuilder.toString();
		} else if ("url".equalsIgnoreCase(tag)) {
			// A url that comes before any name, or after an empty name, is ignored.
			if(name != null && name.length() > 0)
			{
				// If a key appears twice, the later url overwrites the earlier one. Keys and field
				// names do not always match (CHINA_WEATHER_URL sets redirectUrl), so this chain is
				// the only record of the mapping.
				if(name.equalsIgnoreCase("TERM_OF_SERVICE_URL"))
				{
					ServerUrls.serviceItemUrl = mBuilder.toString();
				}else if(name.equalsIgnoreCase("APS_LOCATION_URL"))
				{
					ServerUrls.defaultUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("SERVICE_URL"))
				{
					ServerUrls.mapUpdateUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("GENERAL_FEEDBACK_URL"))
				{
					ServerUrls.feedbackUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("STATISTICS_URL"))
				{
					ServerUrls.logUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("APP_UPDATE_URL"))
				{
					ServerUrls.apkVersionUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("NET_SEARCH_URL"))
				{
					ServerUrls.serviceSearchUrlAlt = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("SYNC_URL"))
				{
					ServerUrls.syncDataUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("MODE_NETWORK_AUTH_URL"))
				{
					ServerUrls.userUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("CAR_OWER_URL"))
				{
					ServerUrls.ownerServiceUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("CAR_OWER_WEATHER_URL"))
				{
					ServerUrls.weatherUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("TRACE_SYNC_URL"))
				{
					ServerUrls.wsUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("CHINA_WEATHER_URL"))
				{
					ServerUrls.redirectUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("AUTO_REMIND_URL"))
				{
					ServerUrls.webUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("SYNC_ROUTE"))
				{
					ServerUrls.historyRoadUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("SEARCH_BY_ROUTE_URL"))
				{
					ServerUrls.routeSearchUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("DEST_PARK_PUSH_URL"))
				{
					ServerUrls.serviceSearchUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("AVOID_ROUTE_URL"))
				{
					ServerUrls.avoidUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("ALONG_ROUTE_WEATHER"))
				{
					ServerUrls.routeWeatherUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("MILEAGE_UPLOAD_URL"))
				{
					ServerUrls.mileageUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("DRIVING_RECORD_SHARE_URL"))
				{
					ServerUrls.shortUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("DRIVING_RECORD_LONG_URL_FIRST"))
				{
					ServerUrls.driverSkillsUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("DRIVING_RECORD_SYNC"))
				{
					ServerUrls.trajectoryUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("USER_ACCOUNT_URL_REGISTER"))
				{
					ServerUrls.registerUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("USER_ACCOUNT_URL_LOGIN"))
				{
					ServerUrls.loginUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("USER_ACCOUNT_URL_LOGIN_STATUS"))
				{
					ServerUrls.loginStatusUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("USER_ACCOUNT_URL_NIKENAME"))
				{
					ServerUrls.nicknameUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("USER_ACCOUNT_URL_LOGOUT"))
				{
					ServerUrls.logoutUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("USER_ACCOUNT_URL_PWDRESET"))
				{
					ServerUrls.pwdResetUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("USER_ACCOUNT_URL_BINDPHONE"))
				{
					ServerUrls.bindPhoneUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("USER_ACCOUNT_URL_UPDATE_HEADERIMG"))
				{
					ServerUrls.headerImgUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("USER_ACCOUNT_URL_CLIENTVALIDATA"))
				{
					ServerUrls.clientValidateUrl = mBuilder.toString();
				}
				else if(name.equalsIgnoreCase("GUIDE_NOTICE_URL"))
				{
					// GUIDE_NOTICE_URL is the last key checked, and any other name reaches the
					// buffer reset with no change.
					ServerUrls.switchControlUrl= mBuilder.toString();
				}
			}
		}
		// The buffer is cleared at every opening and closing tag. Text between elements therefore
		// never leaks into the next value.
		mBuilder.setLength(0);
    }

    public void startDocument() {
    	// Do nothing
    }

    /**
     * Clearing here drops any whitespace or text that came before the element.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
    	mBuilder.setLength(0);
    }
}
