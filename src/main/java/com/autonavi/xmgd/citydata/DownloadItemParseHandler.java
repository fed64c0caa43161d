/*
 * Rebuilds saved download tasks from the XML that DownloadManager.storeItems writes. SAX character
 * events collect element text in a shared buffer. When a field element ends, its text is copied
 * into the current DownloadItem. When an item element ends, that item is registered in the
 * manager's mItemMap under its id. An item tag must open before its field tags, because the fields
 * are written into the object that startElement creates.
 */
package com.autonavi.xmgd.citydata;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class DownloadItemParseHandler extends DefaultHandler {
	/**
	 * Text for one element may arrive in several characters() chunks, so it is appended here and
	 * read only when the element ends.
	 */
	private StringBuilder mBuilder = new StringBuilder();
	private DownloadItem info = null;
	final  DownloadManager downloadManager;
	DownloadItemParseHandler(DownloadManager downloadManager){
		this.downloadManager = downloadManager; 
	}
	@Override
	public void characters(char[] ch, int start, int length) {
		mBuilder.append(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("id".equalsIgnoreCase(localName)) {
			try{
				 // Empty or non-numeric text becomes 0 instead of aborting the whole parse; the
				 // size fields below follow the same rule.
				 info.id =  Integer.valueOf(mBuilder.toString());
			}catch(Exception e){
				info.id = 0;
			}			
		} else if ("name_zh".equalsIgnoreCase(localName)) {
			info.name_zh = mBuilder.toString();
		} else if ("name_en".equalsIgnoreCase(localName)) {
			info.name_en= mBuilder.toString();
		} else if ("name_ft".equalsIgnoreCase(localName)) {
			info.name_ft= mBuilder.toString();
		} else if ("sourceurl".equalsIgnoreCase(localName)) {
			info.sourceUrl= mBuilder.toString();
		} else if ("savedirpath".equalsIgnoreCase(localName)) {
			info.saveDirPath= mBuilder.toString();
		} else if ("savefilepath".equalsIgnoreCase(localName)) {
			info.saveFilePath= mBuilder.toString();
		} else if ("downloadedsize".equalsIgnoreCase(localName)) {
			try{
				info.downloadedSize = Integer.valueOf(mBuilder.toString());	
			}catch(Exception e){
				info.downloadedSize = 0;
			}
			
		} else if ("totalsize".equalsIgnoreCase(localName)) {
			try{
				info.totalSize = Integer.valueOf(mBuilder.toString());
			}catch(Exception e){
				info.totalSize = 0;
			}		
		} else if ("unzipsize".equalsIgnoreCase(localName)) {
			try{
				info.unzipSize = Integer.valueOf(mBuilder.toString());
			}catch(Exception e){
				info.unzipSize = 0;
			}		
		} else if ("startdownloadtime".equalsIgnoreCase(localName)) {
			info.startDownloadTime= mBuilder.toString();
		} else if ("md5".equalsIgnoreCase(localName)) {
			info.md5 = mBuilder.toString();
		} else if("isAll".equalsIgnoreCase(localName)){
			try{
				info.isAll = Integer.parseInt(mBuilder.toString());
			}catch(Exception e){
				info.isAll = 0;
			}
		} else if ("status".equalsIgnoreCase(localName)) {
			int value = 0;
			// DownLoadStatus.valueOf turns the stored nativeValue back into a status; if parsing
			// or that conversion throws, the task is restored as PAUSE.
			try {
				value = Integer.parseInt(mBuilder.toString());
				info.status = DownLoadStatus.valueOf(value);
			} catch (Exception e) {
				info.status = DownLoadStatus.PAUSE;
			}
			
		} else if ("item".equalsIgnoreCase(localName)) {
			// A repeated id replaces the earlier item, and the entry keeps the position where that
			// id was first inserted into the LinkedHashMap.
			downloadManager.mItemMap.put(info.id, info);
		} 
		// The buffer is cleared after every end tag, recognised or not, so text that has already
		// been used is not read again.
		mBuilder.setLength(0); 
	}

	@Override
	public void startDocument() {

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) { 
		if ("item".equalsIgnoreCase(localName)) {
			info = new DownloadItem();
		} 
	}

}
