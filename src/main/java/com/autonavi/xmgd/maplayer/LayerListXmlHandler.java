/*
 * Handles SAX events for the XML layer list response, building plugin records from it.
 * startDocument creates the text buffer and characters appends to it. endElement copies the
 * buffered text into the current item or the response fields by element name, then empties the
 * buffer. Each item element starts a fresh record. When the item closes, the record is merged into
 * the service's pluginList, so the list collects entries across parses.
 */
package com.autonavi.xmgd.maplayer;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX Parser for layers list 
 */
class LayerListXmlHandler extends DefaultHandler 
{		
	
	/**
	 * Set from a rspcode element anywhere in the document, not only inside an item.
	 */
	String rspCode;
	String repDesc;	
	/**
	 * Holds the text of the element that is closing, since characters can split one element's text
	 * over several calls; it is emptied at the end of every endElement.
	 */
	private StringBuilder textBuffer;
	private MapLayerPluginData currentItem;
	private MapLayerService service;
	
	LayerListXmlHandler(MapLayerService service) {
		this.service = service;
	}
		
	@Override
	public void characters(char[] ch, int start, int length) {
		textBuffer.append(ch, start, length);
	}

	
	@Override
	public void endDocument() {
	}

	
	@Override
	public void endElement(String uri, String localName, String name) {
		
		if("serviceid".equalsIgnoreCase(localName)) {
			currentItem.serviceId = textBuffer.toString();
		}
		else if("versioncode".equalsIgnoreCase(localName)) {
			try {
				// A value that does not parse, such as "12 " with trailing space or an empty text,
				// throws and is ignored, leaving the field's previous value.
				currentItem.versionCode = Integer.valueOf(textBuffer.toString());
			}
			catch(Exception e) {
				
			}						
		}
		else if("rspcode".equalsIgnoreCase(localName)) {
			rspCode = textBuffer.toString();
		}
		else if("repdesc".equalsIgnoreCase(localName)) {
			repDesc = textBuffer.toString();
		}
		else if("versionname".equalsIgnoreCase(localName)) {
			currentItem.versionName = textBuffer.toString();
		}
		else if("title".equalsIgnoreCase(localName)) {
			String json = textBuffer.toString();
			if(json != null && json.length() > 0) {
				try {
					// The text must be a JSON object with keys zw, yw and ft, stored into the Zw,
					// Yw and Ft fields. A missing key throws and stops the sequence. If yw is
					// missing, titleZw is set but titleYw and titleFt keep their old values.
					JSONObject jsonObj = (JSONObject)(new JSONTokener(json).nextValue());
					if(jsonObj != null) {
						currentItem.titleZw = jsonObj.getString("zw");
						currentItem.titleYw = jsonObj.getString("yw");
						currentItem.titleFt = jsonObj.getString("ft");
					}
				} catch (Exception e) {
					
				}
			}
		}
		else if("vendor".equalsIgnoreCase(localName)) {
			String json = textBuffer.toString();
			if(json != null && json.length() > 0) {
				try {
					// Handled like title: the zw, yw and ft keys fill the three vendor fields in
					// order until one is missing.
					JSONObject jsonObj = (JSONObject)(new JSONTokener(json).nextValue());
					if(jsonObj != null) {
						currentItem.vendorZw = jsonObj.getString("zw");
						currentItem.vendorYw = jsonObj.getString("yw");
						currentItem.vendorFt = jsonObj.getString("ft");
					}
				} catch (Exception e) {
					
				}
			}
		}
		else if("size".equalsIgnoreCase(localName)) {
			try {
				// Handled like versioncode: a value that does not parse leaves size unchanged.
				currentItem.size = Integer.valueOf(textBuffer.toString());
			}
			catch(Exception e) {
				
			}						
		}
		else if("warning".equalsIgnoreCase(localName)) {
			String json = textBuffer.toString();
			if(json != null && json.length() > 0) {
				try {
					JSONObject jsonObj = (JSONObject)(new JSONTokener(json).nextValue());
					if(jsonObj != null) {
						currentItem.warningZw = jsonObj.getString("zw");
						currentItem.warningYw = jsonObj.getString("yw");
						currentItem.warningFt = jsonObj.getString("ft");
					}
				} catch (Exception e) {
					
				}
			}
		}
		else if("updatedesc".equalsIgnoreCase(localName)) {
			String json = textBuffer.toString();
			if(json != null && json.length() > 0) {
				try {
					JSONObject jsonObj = (JSONObject)(new JSONTokener(json).nextValue());
					if(jsonObj != null) {
						currentItem.updateDescZw = jsonObj.getString("zw");
						currentItem.updateDescYw = jsonObj.getString("yw");
						currentItem.updateDescFt = jsonObj.getString("ft");
					}
				} catch (Exception e) {
					
				}
			}
		}
		else if("releasetime".equalsIgnoreCase(localName)) {
			currentItem.releaseTime = textBuffer.toString();
		}
		else if("form".equalsIgnoreCase(localName)) {
			
		}
		else if("status".equalsIgnoreCase(localName)) {
			try {
				// Handled like versioncode: a value that does not parse leaves status unchanged.
				currentItem.status = Integer.valueOf(textBuffer.toString());
			}
			catch(Exception e) {
				
			}						
		}
		else if("iconurl".equalsIgnoreCase(localName)) {
			currentItem.iconUrl = textBuffer.toString();
		}
		else if("url".equalsIgnoreCase(localName)) {
			currentItem.downloadUrl = textBuffer.toString();
		}
		else if("vip".equalsIgnoreCase(localName)) {
			try {
				//解析结果未使用
				Integer.parseInt(textBuffer.toString());
			}
			catch(Exception e) {
				
			}	
		}
		else if("md5".equalsIgnoreCase(localName)) {
			currentItem.md5 = textBuffer.toString();
		}
		else if("item".equalsIgnoreCase(localName)) {
			boolean isExist = false;			
			
			// Plugin ids are matched without regard to case, so "ABC" and "abc" count as the same
			// plugin.
			for(MapLayerPluginData item : service.pluginList){
				if(item.serviceId.equalsIgnoreCase(currentItem.serviceId)) {
					isExist = true;
					// The matched entry is passed to copyFrom together with the parsed record, and
					// the new record is not added, so an existing plugin keeps its position in the
					// list.
					MapLayerPluginData.copyFrom(item, currentItem);
					break;
				}
			}
			
			if(!isExist) {
				service.pluginList.add(currentItem);
			}			
		}
		
		// Emptying the buffer here keeps a parent element from getting its children's text.
		// Whitespace that follows a child is still collected.
		textBuffer.setLength(0);
	}


	@Override
	public void startDocument() {
		textBuffer = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) {	
		if("item".equalsIgnoreCase(localName)) {
			// Each item gets a new record, so values from the previous item do not carry over into
			// fields the next item omits.
			currentItem = new MapLayerPluginData();
		}
	}
}
