/*
 * Keeps an ordered, persisted list of download tasks, one FileDownloader per task, and passes
 * downloader callbacks on to a single DownloadInterface listener. mItemMap holds the DownloadItem
 * records in list order, and mDownloaderMap holds the downloaders under the same ids;
 * addDownloader links the two. Most state changes, and several callbacks, set an item's status and
 * then call storeItems. storeItems rewrites the whole XML store file, which the constructor reads
 * back through loadTasks and DownloadItemParseHandler. saveTaskStatus must run before
 * restoreTaskStatus can reapply the statuses it recorded.
 */
package com.autonavi.xmgd.citydata;

import android.os.SystemClock;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

class DownloadManager implements FileDownloader.Callback {
	
    /**
     * The task list is read from this file at construction, and storeItems overwrites the file in
     * full.
     */
    private final File mStoreFile;

    /**
     * Downloaders keyed by task id. A Hashtable is used, so a single get or put is synchronized
     * even when it comes from the unsynchronized methods below.
     */
    private final Hashtable<Integer, FileDownloader> mDownloaderMap;
    
    /**
     * Package-visible so DownloadItemParseHandler can fill it. Its insertion order is the task
     * order that getTaskItemPosition, insertTask and sortTaskById work on.
     */
    LinkedHashMap<Integer, DownloadItem> mItemMap;
    
    private DownloadInterface mFileDownloadListener;
    
    /**
     * elapsedRealtime of the last progress notification sent to the listener. It is shared by all
     * tasks, not kept per task.
     */
    private long lastDownloadSizeTimestamp = 0;
    
    /**
     * Minimum gap, in milliseconds, between throttled progress notifications.
     */
    private static final int MIN_NOTIFY_TIME = 1000;
    
    /**
     * Snapshot filled by saveTaskStatus. While it is null, restoreTaskStatus does nothing.
     */
    private HashMap<Integer, DownLoadStatus> mStatusMap;
    
    public DownloadManager(String storePath) {
        this(new File(storePath));
    }
	
    public DownloadManager(File storeFile) {
    	mStoreFile = storeFile;
    	mDownloaderMap = new Hashtable<Integer, FileDownloader>();
    	mItemMap = new LinkedHashMap<Integer, DownloadItem>();
    	// A missing store file, or a null one, leaves both maps empty.
    	if( storeFile != null && storeFile.exists() )
    	{
    		loadTasks();
    	}
    }
    
    /**
     * Returns the item's id once a downloader is registered. Returns 0 if the item is null, lacks
     * a source URL or save directory, has totalSize <= 0, or has a malformed URL; in those cases
     * nothing is registered.
     */
    private int addDownloader(DownloadItem titem){
    	int taskID = 0;
    	if( titem == null )
    		return 0;
    	if( titem.sourceUrl == null || titem.saveDirPath == null || titem.totalSize <= 0 )
    	{    		
    		return 0;
    	}    	
    	try
    	{
    		FileDownloader td = null;
    		// With no saved file path, the downloader gets null as its file; onPrepared with type
    		// 2 later copies the downloader's save file path back into the item.
    		if( titem.saveFilePath == null || titem.saveFilePath.length() == 0 )
    			td = new FileDownloader(null,new URL(titem.sourceUrl), titem.saveDirPath, DownloadManager.this, titem.totalSize,titem.id);
    		else
    			td = new FileDownloader(new File(titem.saveFilePath), new URL(titem.sourceUrl), titem.saveDirPath, DownloadManager.this, titem.totalSize,titem.id);
    		mDownloaderMap.put(titem.id, td);  
    		taskID = titem.id;
    	}catch(MalformedURLException e){
    		
    	}  
    	return taskID;
    }
    
    /**
     * Used as the id when a caller passes -1. It is the hashCode of a random UUID, so it can be
     * any int, negative values included.
     */
    private int genUUID(){
    	UUID uuid=UUID.randomUUID(); 
    	return uuid.hashCode();
    }
    
    /**
     * Remaining bytes for a task: the downloader's total minus its downloaded count. If the
     * downloader reports a total of 0, the item's stored sizes are used instead, e.g. totalSize
     * 5000 and downloadedSize 1200 give 3800. Returns 0 when the id has no downloader.
     */
    private long getTaskNeedSize(int taskid){
    	FileDownloader downLoadTask = mDownloaderMap.get(taskid);
    	if( downLoadTask == null )
    		return 0;
    	long totalSize = downLoadTask.getTotalSize();
    	if(totalSize == 0){
    		DownloadItem titem = getTaskItem(taskid);
    		if(titem != null)
    			return titem.totalSize - titem.downloadedSize;
    		return totalSize;
    	}
    	return totalSize - downLoadTask.getDownloadedSize();
    }
    
    private boolean loadTasks(){
        boolean isLoadSuccess = false;
        
        // The file's bytes are turned into a string by GlobalCity.getString; a null result means
        // there is nothing to load, and the method returns false.
        String content = GlobalCity.getString(FileUtils.readFile(mStoreFile));
        if( content == null )
        	return false;
        
    	SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		try {
			SAXParser saxParser = saxParserFactory.newSAXParser();
			// The handler writes the parsed items straight into mItemMap while the parse runs.
			DefaultHandler handler = new DownloadItemParseHandler(this);
			saxParser.parse(new ByteArrayInputStream(
					content.getBytes()), handler);
			
			// Tries to recreate a downloader for each parsed item. Items that fail addDownloader's
			// checks stay in mItemMap with no downloader.
			if(mItemMap.size() > 0){
				Collection<DownloadItem> collection = mItemMap.values();
                DownloadItem[] itemArray = new DownloadItem[collection.size()];
                collection.toArray(itemArray);
                for(DownloadItem item : itemArray) {
                	String opgPath = item.saveFilePath;
                	if( opgPath != null && opgPath.length() > 0 ){
                		addDownloader(item);
                	}else{
                		addDownloader(item);
                	}
                }
			
			}
			// True once parsing finishes, even if some items got no downloader.
			isLoadSuccess = true;
			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			if(GlobalCity.LOG)
        		GlobalCity.LOG_E(GlobalCity.TAG, "[DataUpdateService]DownloadItemParseHandler " + e);
		} catch (SAXException e) {
			e.printStackTrace();
			if(GlobalCity.LOG)
        		GlobalCity.LOG_E(GlobalCity.TAG, "[DataUpdateService]DownloadItemParseHandler " + e);
		} catch (Exception e) {
			e.printStackTrace();
			if(GlobalCity.LOG)
        		GlobalCity.LOG_E(GlobalCity.TAG, "[DataUpdateService]DownloadItemParseHandler " + e);
		}
		
		return isLoadSuccess;
    }

    /**
     * Serialises every item into an opg document and overwrites the store file with it. Returns
     * false if any step throws.
     */
    private synchronized boolean storeItems(){
    	boolean ret = true;
    	XmlSerializer serializer = Xml.newSerializer();
    	StringWriter writer = new StringWriter();
    	
    	try {
    		serializer.setOutput(writer);	
			serializer.startDocument("GBK",true);
			// The tag names here must match the ones DownloadItemParseHandler recognises, or the
			// field is lost on reload.
			serializer.startTag("", "opg");
			
			if(mItemMap != null && mItemMap.size() > 0) {
				Collection<DownloadItem> collection = mItemMap.values();
                DownloadItem[] itemArray = new DownloadItem[collection.size()];
                collection.toArray(itemArray);
				for(DownloadItem item : itemArray){
					serializer.startTag("", "item");
					
					serializer.startTag("", "id");
					serializer.text(String.valueOf(item.id));
					serializer.endTag("", "id");
					
					serializer.startTag("", "name_zh");
					serializer.text(item.name_zh);
					serializer.endTag("", "name_zh");
					
					serializer.startTag("", "name_en");
					serializer.text(item.name_en);
					serializer.endTag("", "name_en");
					
					serializer.startTag("", "name_ft");
					serializer.text(item.name_ft);
					serializer.endTag("", "name_ft");
					
					// Null strings are replaced with "" on the item itself, not only in the
					// output, so callers see "" after any store.
					if(item.sourceUrl == null)
						item.sourceUrl = "";
					serializer.startTag("", "sourceurl");
					serializer.text(item.sourceUrl);
					serializer.endTag("", "sourceurl");
					if(item.saveDirPath == null)
						item.saveDirPath = "";
					serializer.startTag("", "savedirpath");
					serializer.text(item.saveDirPath);
					serializer.endTag("", "savedirpath");
					if(item.saveFilePath == null)
						item.saveFilePath = "";
					serializer.startTag("", "savefilepath");
					serializer.text(item.saveFilePath);
					serializer.endTag("", "savefilepath");
					serializer.startTag("", "downloadedsize");
					serializer.text(String.valueOf(item.downloadedSize));
					serializer.endTag("", "downloadedsize");			
					serializer.startTag("", "totalsize");
					serializer.text(String.valueOf(item.totalSize));
					serializer.endTag("", "totalsize");
					serializer.startTag("", "unzipsize");
					serializer.text(String.valueOf(item.unzipSize));
					serializer.endTag("", "unzipsize");
					if(item.startDownloadTime == null)
						item.startDownloadTime = "";
					serializer.startTag("", "startdownloadtime");
					serializer.text(item.startDownloadTime);
					serializer.endTag("", "startdownloadtime");
					if (item.md5 == null) {
						item.md5 = "";
					}
					serializer.startTag("", "md5");
					serializer.text(item.md5);
					serializer.endTag("", "md5");
					
					serializer.startTag("", "isAll");
					serializer.text(""+item.isAll);
					serializer.endTag("", "isAll");
					

					// The status is written as its nativeValue number, which the handler converts
					// back; item.status must not be null here.
					serializer.startTag("", "status");		
					serializer.text("" + item.status.nativeValue);
					serializer.endTag("", "status");
					
					serializer.endTag("", "item");
				}
			}
			serializer.endTag("", "opg");
			serializer.endDocument();
			FileUtils.writeFile(mStoreFile, writer.toString().getBytes());
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		} 
        return ret;
    }
    /**
     * Builds a WAIT item using taskID, or a random id when taskID is -1. The item is appended at
     * the end of the order only if addDownloader returns a value above 0. Returns addDownloader's
     * result and does not write the store file.
     */
    synchronized int addTask(int taskID,String name_zh, String name_en,String name_ft,String sourceUrl, 
    		String saveDirPath,long totalSize,long unzipSize,String md5,int isAll){
    	int tempid = 0;
    	if(taskID == -1)
    		tempid = genUUID();
    	else
    		tempid = taskID;
    	DownloadItem titem = new DownloadItem(tempid, name_zh,name_en, name_ft,sourceUrl,saveDirPath, totalSize, unzipSize,md5, DownLoadStatus.WAIT,isAll);
    	int taskSID = addDownloader(titem);
    	if( taskSID > 0 )
    		mItemMap.put(tempid, titem);
    	return taskSID;
    }
    public synchronized void clearTasks(){
    	// stopAllTask pauses every task and writes the file once; the loop below then deletes each
    	// downloader's files before both maps are emptied and the empty list is stored.
    	stopAllTask();
    	if(mItemMap != null) {
    		Iterator it = mItemMap.keySet().iterator();
    		while(it.hasNext()){
    			int id = (Integer) it.next();
    			DownloadItem item = mItemMap.get(id);
    			FileDownloader downloader  = mDownloaderMap.remove(item.id);
    			if (downloader != null) {
    				downloader.stop();
    				downloader.removeUselessFiles();
    			}
    		}
    		mItemMap.clear();
    		mDownloaderMap.clear();
    		storeItems();
    	}
    }
    public void doRealStartTask(int taskID){
    	FileDownloader downloadTask = mDownloaderMap.get(taskID);
		if( downloadTask != null )
		{
			// The id must also be a key in mItemMap. The DOWNLOADING status is persisted before
			// the downloader starts.
			mItemMap.get(taskID).status = DownLoadStatus.DOWNLOADING;
			storeItems();
			downloadTask.start();
		}
		
    }
    /**
     * Every item marked DOWNLOADING is stopped and set to WAIT; the brief PAUSE is overwritten.
     * Then the requested task is started, so it ends up as the only task marked downloading.
     */
    public void forceStartTaskById(int taskID){
    	Iterator it = mItemMap.keySet().iterator();
		while(it.hasNext()){
			int id = (Integer) it.next();
			DownloadItem item = mItemMap.get(id);
			if(item.status == DownLoadStatus.DOWNLOADING){
   				FileDownloader downLoadTask = mDownloaderMap.get(id);
   				if (downLoadTask != null) {
   					mItemMap.get(id).status = DownLoadStatus.PAUSE;
   					downLoadTask.stop();
   				}
   				mItemMap.get(id).status = DownLoadStatus.WAIT;
			}
		}
		doRealStartTask(taskID);
    }
    /**
     * 获取正在运行的任务
     * @return 任务列表
     */
    public synchronized DownloadItem[] getRunningTasks() {
    	// Relies on each downloader's isStarted rather than on item status, so the result can
    	// differ from isAnyTaskDownloading. Returns null, not an empty array, when no downloader
    	// is started.
    	Collection<FileDownloader> downLoadTasks = mDownloaderMap.values();
		
		int index = 0;
		DownloadItem[] runningTasks = null;
		
		ArrayList<DownloadItem> itemList = new ArrayList<DownloadItem>();
		for( FileDownloader task : downLoadTasks )
		{
			if( task.isStarted() )
			{
				itemList.add(mItemMap.get(task.getId()));
				++index;
			}
		}
		
		if(index > 0) {
			runningTasks = new DownloadItem[index];
			itemList.toArray(runningTasks);
		}
		
		return runningTasks;
    }
    
    public long getTaskDownloadedSize(int taskid){
    	long downSize= 0;
		// Live count from the downloader, not the stored item; 0 for an unknown id.
		FileDownloader downLoadTask = mDownloaderMap.get(taskid);
		if( downLoadTask == null )
			return 0;
		downSize = downLoadTask.getDownloadedSize();
		return downSize;
    }
    
    public synchronized DownloadItem getTaskItem(int taskid) {
    	if(mItemMap == null) {
    		return null;
    	}
    	return mItemMap.get(taskid);
    }
    public synchronized int getTaskItemCount() {
        return mItemMap.size();
    }
    public synchronized DownloadItem[] getTaskItemList() {
    	Collection<DownloadItem> collection = mItemMap.values();
        DownloadItem[] itemArray = new DownloadItem[collection.size()];
        collection.toArray(itemArray);
        return itemArray;
       
    }
    /**
     * Zero-based index in insertion order, or -1 if no item has this id.
     */
    public synchronized int getTaskItemPosition(int taskid){
    	int i = 0;
    	Set<Integer> keySet = mItemMap.keySet();
    	Iterator it = keySet.iterator();
    	while(it.hasNext()){
    		int id = (Integer)it.next();
    		if(mItemMap.get(id).id == taskid)
    		return i;
    		else
    			i++;
    	}
    	return -1;
    }
    public long getTaskTotalSize(int taskid) {
    	long totalSize = 0;
    			// Uses the downloader's total, and falls back to the stored item total when the
    			// downloader is missing or reports 0.
    			FileDownloader downLoadTask = mDownloaderMap.get(taskid);
    			if(downLoadTask != null)
    				totalSize = downLoadTask.getTotalSize();
    			if(totalSize == 0){
    				DownloadItem titem = getTaskItem(taskid);
    				if(titem != null)
    					totalSize = titem.totalSize;
    			}
    	return totalSize;
    }
    
    /**
     * Sum of unzipSize over tasks that have a downloader, plus the largest totalSize among them,
     * with maxZip as the floor. E.g. tasks (totalSize 100, unzip 300) and (250, 600) with maxZip 0
     * give 300 + 600 + 250 = 1150.
     */
    long getTaskTotalSizes(long maxZip) {
        long totalSize = 0;
        if (mDownloaderMap != null) {
	        Set<Integer> keys = mDownloaderMap.keySet();
	        DownloadItem temp;
	        long zip;
	        long unzip;
	        for (Integer key :  keys) {
	        	temp = getTaskItem(mDownloaderMap.get(key).getId());
	        	if(temp != null){
	        		unzip = temp.unzipSize;
			        totalSize += unzip;
			        zip = temp.totalSize;
			        if(maxZip < zip){
			           	maxZip = zip;
			        }
	        	}
	        }
	        totalSize += maxZip;
        }
        if(GlobalCity.LOG)
    		GlobalCity.LOG_I(GlobalCity.TAG, "[DataUpdateService] totalSize = " + totalSize+",maxZip = " + maxZip);
        return totalSize;
    }
    
    /**
     * Works like addTask, but places the new item at position. A position below 0, or at or past
     * the current size, appends the item at the end.
     */
    public synchronized int insertTask(int taskid, String name_zh, String name_en, String name_ft,String sourceUrl, String saveDirPath, long totalSize,long unzipSize,String md5, int position, int isAll){
    	int taskID = -1;
    	int tempid = 0;
    	if(taskid == -1)
    		tempid = genUUID();
    	else
    		tempid = taskid;
    	DownloadItem titem = new DownloadItem(tempid, name_zh,name_en, name_ft,sourceUrl,saveDirPath, totalSize, unzipSize,md5, DownLoadStatus.WAIT,isAll);
    	
    	taskID = addDownloader(titem);
    	if( taskID > 0 )
    	{
			if(position < 0 || position >= mItemMap.size()){
				 mItemMap.put(tempid, titem);
				}else{
					// Rebuilds the order by cloning, clearing and reinserting, with the new item
					// placed just before the entry at index position. E.g. [A,B,C] with position 1
					// becomes [A,new,B,C].
					LinkedHashMap<Integer, DownloadItem> copy =  (LinkedHashMap<Integer, DownloadItem>) mItemMap.clone();
					mItemMap.clear();
					int i = 0;
					Set<Integer> keySet = copy.keySet();
			    	Iterator it = keySet.iterator();
			    	while(it.hasNext()){
			    		int id = (Integer) it.next();
			    		if(i == position)
			    			mItemMap.put(tempid, titem);
			    		mItemMap.put(id, copy.get(id));
			    		i++;
			    	}
				}
    	}

    	return taskID;
    }
    
    /**
     * True while any item is DOWNLOADING or UNZIP; it reads stored statuses, not the downloaders.
     */
    public boolean isAnyTaskDownloading() {Set<Integer> keySet = mItemMap.keySet();
    Iterator it = keySet.iterator();
    while(it.hasNext()){
    	int id = (Integer) it.next();
    	if(mItemMap.get(id).status == DownLoadStatus.DOWNLOADING || mItemMap.get(id).status == DownLoadStatus.UNZIP)
    	    return true;	
    }
        return false;
    }
    public boolean isAnyTaskPause() {
    	Set<Integer> keySet = mItemMap.keySet();
        Iterator it = keySet.iterator();
        while(it.hasNext()){
        	int id = (Integer) it.next();
        	if(mItemMap.get(id).status == DownLoadStatus.PAUSE)
        	    return true;	
        }
        return false;
    }
    /**
     * Unlike isAnyTaskDownloading, WAIT also counts here.
     */
    public boolean isAnyTaskRunning() {
    	Set<Integer> keySet = mItemMap.keySet();
        Iterator it = keySet.iterator();
        while(it.hasNext()){
        	int id = (Integer) it.next();
        	if(mItemMap.get(id).status == DownLoadStatus.DOWNLOADING || mItemMap.get(id).status == DownLoadStatus.WAIT||mItemMap.get(id).status == DownLoadStatus.UNZIP)
        	    return true;	
        }
        return false;
    }

    
    /**
     * Checks the downloaders' own started state, not item status.
     */
    public boolean isAnyTaskStarted(){
    	for( FileDownloader task : mDownloaderMap.values() )
		{
			if( task.isStarted() )
				return true;
		}
		return false;
    }
    
    public boolean isAnyTaskUnzip() {
    	Set<Integer> keySet = mItemMap.keySet();
        Iterator it = keySet.iterator();
        while(it.hasNext()){
        	int id = (Integer) it.next();
        	if(mItemMap.get(id).status == DownLoadStatus.UNZIP)	
        	    return true;
        }
        return false;
    }
    /**
     * 指定任务是否已经开始下载任务
     * @param id 任务ID
     * @return true 已开始 false 未开始
     */
    public boolean isTaskStarted(int id){
		FileDownloader downLoadTask = mDownloaderMap.get(id);
		if( downLoadTask != null ){
			return downLoadTask.isStarted();
		}
		else
		{
			return false;
		}
    }
    
    /**
     * The item is set to UNZIP and persisted only when a listener is set; without one, completion
     * changes nothing. The listener also receives the item's isAll value.
     */
    @Override
    public void onCompletion(FileDownloader downloader) {
		if(downloader != null && mItemMap != null){
    		int taskid = downloader.getId();
    		if(mFileDownloadListener != null){
    			DownloadItem item = mItemMap.get(taskid);
				if (item != null) {
					item.status = DownLoadStatus.UNZIP;
					storeItems();
					mFileDownloadListener.onCompletion(taskid,item.isAll);
				}
    		}
    	}
    }

    /**
     * The listener hears of the error first; then the item is set to PAUSE and persisted. Both
     * happen only when a listener is set.
     */
    @Override
    public void onError(FileDownloader download, int status) {
    	if(download != null && mItemMap != null){
    		int taskid = download.getId();
    		if(mFileDownloadListener != null){
    			mFileDownloadListener.onError(taskid, status);
				DownloadItem item = mItemMap.get(taskid);
				if (item != null) {
					item.status = DownLoadStatus.PAUSE;
					storeItems();
				}
    		}
    	}
    }

    @Override
    public void onPrepared(FileDownloader download, int type) {
    	if(download != null && mItemMap != null){
    		int taskid = download.getId();
    		// With type 2, the downloader's save file path and total size are copied into the item
    		// and persisted, so a reload reuses that file.
    		if(type == 2){
				DownloadItem item = mItemMap.get(taskid);
				if (item != null) {
					item.saveFilePath = download.getSaveFile().getAbsolutePath();
					item.totalSize = download.getTotalSize();
					storeItems();
				}
    		}
    		if(mFileDownloadListener != null){
    			mFileDownloadListener.onPrepared(taskid, type);
    		}
    	}	
    }
    /**
     * 
     * 下载进度更新
     * 说明: 最多每1000ms通知一次, 下载完成时总会通知
     */
    @Override
    public void onProgressUpdate(FileDownloader download, long progress) {
    	// downloadedSize is updated on every call but not persisted here. A notification goes out
    	// only if more than 1000 ms have passed since the last one, or progress has reached
    	// totalSize; otherwise progress is set to -1 to suppress it. E.g. last sent at 10000: a
    	// call at 10600 is dropped, and one at 11001 is sent and resets the timestamp.
    	if(download != null && mItemMap != null){
    		int taskid = download.getId();
    		DownloadItem item = getTaskItem(taskid);
    		if(item != null){
    			item.downloadedSize = progress; 		
    		
	    		long nowtime = SystemClock.elapsedRealtime();
				long times = nowtime - lastDownloadSizeTimestamp;
				if(times > MIN_NOTIFY_TIME || progress >= item.totalSize){
	           	lastDownloadSizeTimestamp = nowtime;
	           }else if(times <= MIN_NOTIFY_TIME){
	           	progress = -1;
	           }
				
	    		if(progress >= 0 && mFileDownloadListener != null){
	    			mFileDownloadListener.onProgressUpdate(taskid, progress);
	    		}
    		}
    			
    	}
    }

    @Override
    public void onStarted(FileDownloader download) {
    	if(download != null){
    		int taskid = download.getId();
    		if(mFileDownloadListener != null){
    			mFileDownloadListener.onStarted(taskid);
    		}
    	}
    }

    @Override
    public void onStopped(FileDownloader download) {
    	if(download != null){
    		int taskid = download.getId();
    		if(mFileDownloadListener != null){
    			mFileDownloadListener.onStopped(taskid);
    		}
    	}
    }
    /**
     * Stops the task, deletes its files, drops it from both maps and persists the list. Returns
     * the removed item, or null.
     */
    public synchronized DownloadItem removeTask(int taskid) {
    	DownloadItem item;
		FileDownloader downloadTask = mDownloaderMap.remove(taskid);
		if (downloadTask != null) {
			downloadTask.stop();
			downloadTask.removeUselessFiles();
		}
		item = mItemMap.remove(taskid);
		storeItems();
        return item;
    }
    /**
     * Deletes the downloader's files but keeps the task in both maps.
     */
    public void removeUselessFiles(int taskid){
    	FileDownloader downloadTask = mDownloaderMap.get(taskid);
		if( downloadTask != null )
		{
			downloadTask.removeUselessFiles();
		}  	
    }
    /**
     * Only ids that are in the snapshot get their status back. The result is not written to the
     * store file.
     */
    public void restoreTaskStatus() {
        if(mStatusMap != null) {
            Iterator it = mItemMap.keySet().iterator();
            DownLoadStatus status;
            while(it.hasNext()){
            	int id = (Integer) it.next();
            	status = mStatusMap.get(id);
            	if (status != null) {
            		mItemMap.get(id).status = status;
                }
            }
        }
    }

    public void saveTaskStatus() {
        // Each call replaces the previous snapshot entirely.
        mStatusMap = new HashMap<Integer, DownLoadStatus> ();
        Iterator it = mItemMap.keySet().iterator();
        while(it.hasNext()){
        	int id = (Integer) it.next();
            mStatusMap.put(id, mItemMap.get(id).status);
        }
    }
    public void setListener(DownloadInterface listener){
    	mFileDownloadListener = listener;
    }
    /**
     * Moves an existing task so it lands before the entry at index position among the other tasks.
     * Valid positions run from 0 to size-2, counting the task itself. E.g. [A,B,C,D] moving D to
     * 1: D is removed, leaving [A,B,C], and the result is [A,D,B,C]. Returns false for an unknown
     * id or a position outside that range.
     */
    public synchronized boolean sortTaskById(int taskid, int position) {
    	boolean ret = true;
    	DownloadItem downtask = mItemMap.get(taskid);
    	if(downtask == null){
    		ret = false;
    	}else{
    		if(position < 0 || position >= mItemMap.size() - 1){
    			ret = false;
    		}else{
    			mItemMap.remove(taskid);
    			LinkedHashMap<Integer, DownloadItem> copy =  (LinkedHashMap<Integer, DownloadItem>) mItemMap.clone();
    			mItemMap.clear();
    			int i = 0;
    			Set<Integer> keySet = copy.keySet();
    	    	Iterator it = keySet.iterator();
    	    	while(it.hasNext()){
    	    		int id = (Integer) it.next();
    	    		if(i == position)
    	    			mItemMap.put(taskid, downtask);
    	    		mItemMap.put(id, copy.get(id));
    	    		i++;
    	    	}
    		}
    		
    	}
    	return ret;
    }
    /**
     * Every task that has a downloader is set to PAUSE and stopped, and the file is written once
     * at the end.
     */
    public void stopAllTask(){
    	Enumeration<Integer> keys = mDownloaderMap.keys();
		while( keys.hasMoreElements() )
		{
			int index = keys.nextElement();
			FileDownloader downLoadTask = mDownloaderMap.get(index);
			if( downLoadTask != null )
			{
				mItemMap.get(index).status = DownLoadStatus.PAUSE;
				downLoadTask.stop();
			}
		}
		storeItems();
    }
    public void stopTaskById(int taskid){
    	FileDownloader downLoadTask = mDownloaderMap.get(taskid);
		if( downLoadTask != null )
		{
			// The PAUSE status is persisted before the downloader is stopped.
			mItemMap.get(taskid).status = DownLoadStatus.PAUSE;
			storeItems();
			downLoadTask.stop();
		}
    }
    boolean store() {
        boolean ret = true;
        ret = storeItems();
        return ret;
    }
    /**
     * Only PAUSE items move to WAIT; other statuses are left as they are.
     */
    public void waitAllTask(){
    	Set<Integer> keySet = mItemMap.keySet();
        Iterator it = keySet.iterator();
        while(it.hasNext()){
        	int index = (Integer) it.next();
        	if(mItemMap.get(index).status == DownLoadStatus.PAUSE)	
        		mItemMap.get(index).status = DownLoadStatus.WAIT;
        }
		storeItems();  	
    }
    public void waitTaskById(int taskid){
       	// The id must exist in mItemMap, or this line throws NullPointerException.
       	mItemMap.get(taskid).status = DownLoadStatus.WAIT;		
       	storeItems(); 	
    }
}
