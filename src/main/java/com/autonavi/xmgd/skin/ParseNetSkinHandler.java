/*
 * A SAX handler that turns the server reply into a list of SkinPluginData plus the reply's
 * rspcode, repdesc and totalcount. Element text collects in one buffer, created in startDocument
 * and read then cleared in every endElement. startElement opens a fresh entry at each item tag,
 * child elements fill its fields, and the item end tag appends it to mListItem. Numbers that fail
 * to parse leave the field unchanged. title, vendor, warning, updatedesc and servicedesc carry
 * JSON objects whose zw, yw and ft keys are copied into matching fields.
 */
package com.autonavi.xmgd.skin;

import java.io.StringReader;
import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

class ParseNetSkinHandler extends DefaultHandler {
	final NetSkinLoadLogicImpl owner;
	public String repdesc;
	/**
	 * Stays 0 when totalcount is missing or is not an integer.
	 */
	public int count;
	/**
	 * Stays null until an rspcode element ends; NetSkinLoadLogicImpl reads it after parsing.
	 */
	public String rspcode;
	public ArrayList<SkinPluginData> mListItem = new ArrayList<SkinPluginData>();

	/**
	 * Because the buffer is cleared only at end tags, each field sees all text since the previous
	 * end tag.
	 */
	private StringBuilder mStringBuilder;
	/**
	 * The entry being filled; each item start tag replaces it.
	 */
	private SkinPluginData item;


	ParseNetSkinHandler(NetSkinLoadLogicImpl impl) {
		owner = impl;
	}

	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		// external entities are never loaded
		return new InputSource(new StringReader(""));
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// The parser may deliver one element's text in several calls, so the pieces are appended
		// rather than assigned.
		mStringBuilder.append(ch, start, length);	
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (("serviceid").equalsIgnoreCase(localName)) {
			item.serviceid =mStringBuilder.toString();
		}else if (("versioncode").equalsIgnoreCase(localName)) {
			// A versioncode that is not an integer is ignored, so the entry keeps its previous
			// value.
			try{
			  item.versionCode  = Integer.valueOf(mStringBuilder.toString());
			}catch(Exception e){				
			}
		}else if (("totalcount").equalsIgnoreCase(localName)) {
			try{
				count = Integer.valueOf(mStringBuilder.toString());
			}catch(Exception e){				
			}
		}else if (("rspcode").equalsIgnoreCase(localName)) {
			  rspcode = mStringBuilder.toString();
		}else if (("repdesc").equalsIgnoreCase(localName)) {
			  repdesc = mStringBuilder.toString();
		}else if (("versionname").equalsIgnoreCase(localName)) {
			  item.versionName =mStringBuilder.toString();
		}else if (("title").equalsIgnoreCase(localName)) {
		     // Empty text is skipped. getString throws on a missing key, so keys set before that
		     // one stay set and later ones do not. For example, {"zw":"a","ft":"c"} sets title_zw,
		     // throws at yw, and leaves title_ft untouched.
		     String jsonstr = mStringBuilder.toString();
		     if(jsonstr!=null&&jsonstr.length()>0){
		    	 try{
				     JSONObject  jo=(JSONObject) new JSONTokener(jsonstr).nextValue(); 
				     if(jo!=null){
				    	  item.title_zw =jo.getString("zw");
						    item.title_yw=jo.getString("yw");
						    item.title_ft=jo.getString("ft");
				     }
		    	 }catch(Exception e){}

		     }
		}else if (("vendor").equalsIgnoreCase(localName)) {
		     String jsonstr = mStringBuilder.toString();
		     if(jsonstr!=null&&jsonstr.length()>0){
		    	 try{
				     JSONObject  jo=(JSONObject) new JSONTokener(jsonstr).nextValue(); 
				     if(jo!=null){
				    	    item.vendor_zw =jo.getString("zw");
						    item.vendor_yw=jo.getString("yw");
						    item.vendor_ft=jo.getString("ft");
				     }

		    	 }catch(Exception e){}

		     }
		}else if (("size").equalsIgnoreCase(localName)) {
			try{
				  item.size  = Integer.valueOf(mStringBuilder.toString());
				}catch(Exception e){				
				}
		}else if (("warning").equalsIgnoreCase(localName)) {
		     String jsonstr = mStringBuilder.toString();
		     if(jsonstr!=null&&jsonstr.length()>0){
		    	 try{
				     JSONObject  jo=(JSONObject) new JSONTokener(jsonstr).nextValue(); 
				     if(jo!=null){
					    	item.warning_zw =jo.getString("zw");
						    item.warning_yw=jo.getString("yw");
						    item.warning_ft=jo.getString("ft");
				     }

		    	 }catch(Exception e){}

		     }
		}else if (("updatedesc").equalsIgnoreCase(localName)) {
		     String jsonstr = mStringBuilder.toString();
		     if(jsonstr!=null&&jsonstr.length()>0){
		    	 try{
				     JSONObject  jo=(JSONObject) new JSONTokener(jsonstr).nextValue(); 
				     
				     if(jo!=null){
					    	item.updatedesc_zw =jo.getString("zw");
						    item.updatedesc_yw=jo.getString("yw");
						    item.updatedesc_ft=jo.getString("ft");
				     }

		    	 }catch(Exception e){}

		     }
		}else if (("servicedesc").equalsIgnoreCase(localName)) {
		     String jsonstr = mStringBuilder.toString();
		     if(jsonstr!=null&&jsonstr.length()>0){
		    	 try{
				     JSONObject  jo=(JSONObject) new JSONTokener(jsonstr).nextValue(); 
				    	 
				     if(jo!=null){
				    	    item.servicedesc_zw =jo.getString("zw");
						    item.servicedesc_yw=jo.getString("yw");
						    item.servicedesc_ft=jo.getString("ft");
				     }

		    	 }catch(Exception e){}

		     }
		}else if (("releasetime").equalsIgnoreCase(localName)) {
			  item.releasetime = mStringBuilder.toString();
		}else if (("status").equalsIgnoreCase(localName)) {
			try{
				  item.status  = Integer.valueOf(mStringBuilder.toString());
				}catch(Exception e){				
				}
		}else if (("iconurl").equalsIgnoreCase(localName)) {
			  item.thumbnailUrl = mStringBuilder.toString();
		}else if (("url").equalsIgnoreCase(localName)) {
			  item.url = mStringBuilder.toString();
		}else if (("vip").equalsIgnoreCase(localName)) {
			  // vip has no try block, so non-integer text throws out of endElement, stops the
			  // parse, and NetSkinLoadLogicImpl reports the reply as a failure.
			  item.vip = Integer.valueOf(mStringBuilder.toString());
		}else if (("md5").equalsIgnoreCase(localName)) {
			  item.md5 = mStringBuilder.toString();
		}else if (("item").equalsIgnoreCase(localName)) {
			// Appends the same object the child elements just filled.
			mListItem.add(item);
		}

	   // Runs after every end tag, including ones not matched above, so text never carries over
	   // into the next field.
	   mStringBuilder.setLength(0);			
	}

	@Override
	public void startDocument() {
		// A fresh buffer for each parse, ready before the first characters call.
		mStringBuilder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) {
		// Each item start tag begins a new entry, so fields from the previous item do not leak
		// into it.
		if (("item").equalsIgnoreCase(localName)) {
			item = new SkinPluginData(); 
		}
	}
}
