/*
 * SAX handler that turns a plugin-list XML reply into CarOwnerPluginItem objects plus the reply's
 * rspcode, repdesc and totalcount. Text is buffered in mStringBuilder and consumed in endElement,
 * which matches the element's local name case-insensitively and writes the value to the item
 * created at the last item start tag. Closing an item appends it to mListItem. Several elements
 * hold JSON objects with zw, yw and ft keys for three languages. The buffer is created in
 * startDocument, so an instance works only through a SAX parse.
 */
package com.autonavi.xmgd.carowner;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class ParseAllServiceHandler extends DefaultHandler
{

	final CarOwnerLoadPluginHandler	owner;

	public ArrayList<CarOwnerPluginItem>			mListItem	= new ArrayList<CarOwnerPluginItem>();
	/**
	 * Total item count from totalcount; stays 0 when the element is missing or not a number.
	 */
	public int						count;
	public String					rspcode;
	public String					repdesc;										// 结果描述

	private CarOwnerPluginItem		item;

	ParseAllServiceHandler(CarOwnerLoadPluginHandler handler)
	{
		owner = handler;
	}

	/**
	 * Collects text since the last end tag; characters may deliver one element's text in several
	 * chunks.
	 */
	private StringBuilder	mStringBuilder;

	@Override
	public void characters(char[] ch, int start, int length)
	{
		mStringBuilder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)
	{
		if ("serviceid".equalsIgnoreCase(localName))
		{
			item.serviceid = mStringBuilder.toString();
		} else if ("versioncode".equalsIgnoreCase(localName))
		{
			try
			{
				// Numeric fields that fail to parse keep their previous value, and the exception
				// is swallowed.
				item.versionCode = Integer.valueOf(mStringBuilder.toString());
			} catch (Exception e)
			{
			}
		} else if ("totalcount".equalsIgnoreCase(localName))
		{
			try
			{
				this.count = Integer.valueOf(mStringBuilder.toString());
			} catch (Exception e)
			{
			}
		} else if ("rspcode".equalsIgnoreCase(localName))
		{
			rspcode = mStringBuilder.toString();
		} else if ("repdesc".equalsIgnoreCase(localName))
		{
			repdesc = mStringBuilder.toString();
		} else if ("versionname".equalsIgnoreCase(localName))
		{
			item.versionName = mStringBuilder.toString();
		} else if ("title".equalsIgnoreCase(localName))
		{
			String json = mStringBuilder.toString();
			if (json != null && json.length() > 0)
			{
				try
				{
					// getString throws on a missing key, so fields are filled in order until the
					// first missing one. A title of {"zw":"a","yw":"b"} sets title_zw and title_yw
					// and leaves title_ft unchanged. A value that is not a JSON object makes the
					// cast throw and is ignored.
					JSONObject o = (JSONObject) new JSONTokener(json).nextValue();
					if (o != null)
					{
						item.title_zw = o.getString("zw");
						item.title_yw = o.getString("yw");
						item.title_ft = o.getString("ft");
					}
				} catch (Exception e)
				{

				}
			}
		} else if ("vendor".equalsIgnoreCase(localName))
		{
			String json = mStringBuilder.toString();
			if (json != null && json.length() > 0)
			{
				try
				{
					JSONObject o = (JSONObject) new JSONTokener(json).nextValue();
					if (o != null)
					{
						item.vendor_zw = o.getString("zw");
						item.vendor_yw = o.getString("yw");
						item.vendor_ft = o.getString("ft");
					}
				} catch (Exception e)
				{

				}
			}
		} else if ("size".equalsIgnoreCase(localName))
		{
			try
			{
				item.size = Integer.valueOf(mStringBuilder.toString());
			} catch (Exception e)
			{
			}
		} else if ("warning".equalsIgnoreCase(localName))
		{
			String json = mStringBuilder.toString();
			if (json != null && json.length() > 0)
			{
				try
				{
					JSONObject o = (JSONObject) new JSONTokener(json).nextValue();
					if (o != null)
					{
						item.warning_zw = o.getString("zw");
						item.warning_yw = o.getString("yw");
						item.warning_ft = o.getString("ft");
					}
				} catch (Exception e)
				{

				}
			}
		} else if ("updatedesc".equalsIgnoreCase(localName))
		{
			String json = mStringBuilder.toString();
			if (json != null && json.length() > 0)
			{
				try
				{
					JSONObject o = (JSONObject) new JSONTokener(json).nextValue();
					if (o != null)
					{
						item.updatedesc_zw = o.getString("zw");
						item.updatedesc_yw = o.getString("yw");
						item.updatedesc_ft = o.getString("ft");
					}
				} catch (Exception e)
				{

				}
			}
		} else if ("servicedesc".equalsIgnoreCase(localName))
		{
			String json = mStringBuilder.toString();
			if (json != null && json.length() > 0)
			{
				try
				{
					JSONObject o = (JSONObject) new JSONTokener(json).nextValue();
					if (o != null)
					{
						item.servicedesc_zw = o.getString("zw");
						item.servicedesc_yw = o.getString("yw");
						item.servicedesc_ft = o.getString("ft");
					}
				} catch (Exception e)
				{

				}
			}
		} else if ("releasetime".equalsIgnoreCase(localName))
		{
			item.releasetime = mStringBuilder.toString();
		} else if ("form".equalsIgnoreCase(localName))
		{
			try
			{
				int nFrom = Integer.valueOf(mStringBuilder.toString());
				// The raw number is mapped through Global_CarOwner.getPluginForm before it is
				// stored.
				item.form = Global_CarOwner.getPluginForm(nFrom);
			} catch (Exception e)
			{
			}
		} else if ("status".equalsIgnoreCase(localName))
		{
			try
			{
				item.status = Integer.valueOf(mStringBuilder.toString());
			} catch (Exception e)
			{
			}
		} else if ("iconurl".equalsIgnoreCase(localName))
		{
			item.iconurl = mStringBuilder.toString();
		} else if ("url".equalsIgnoreCase(localName))
		{
			item.url = mStringBuilder.toString();
		} else if ("md5".equalsIgnoreCase(localName))
		{
			item.md5 = mStringBuilder.toString();
		}else if ("item".equalsIgnoreCase(localName)){
			// Adds the current item object itself; a new one is made only at the next item start
			// tag.
			mListItem.add(item);
		}

		// Cleared only here, not at start tags, so any text between the previous end tag and a
		// child's start tag becomes part of that child's value.
		mStringBuilder.setLength(0);
	}

	@Override
	public void startDocument()
	{
		mStringBuilder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes)
	{
		if ("item".equalsIgnoreCase(localName))
		{
			// Starts a fresh item; the fields that follow are written to the most recently created
			// item.
			item = new CarOwnerPluginItem();
		}
	}
}
