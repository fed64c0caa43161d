/*
 * Lazily created singleton that turns Android bitmaps into engine GBitmaps keyed by integer id and
 * keeps them in the order they were added. addBitmap converts each bitmap once, appends the entry
 * to a list, stores the GBitmap in the same slot of a growable array and records that slot in an
 * id-to-index map, so the three structures stay in step. getIndex reads the map, getBitmap scans
 * the list, and getBitmaps hands out the whole array. Nothing is ever removed.
 */
package com.autonavi.xmgd.controls;

import android.graphics.Bitmap;

import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GTexCoord;
import com.autonavi.xm.navigation.engine.enumconst.GColorFormat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** 展现层缓存
 */
public class ControlIconCache {
    /**
     * 单例
     */
    private static ControlIconCache instance = null;
    
    /**
     * Entries in the order they were added; position i here matches slot i of bitmaps and value i
     * in indexMap.
     */
    private ArrayList<IconCacheEntry>  entries   = null;
    /**
     * Backing array whose length is its capacity, not the entry count: slots from entries.size()
     * onward stay null.
     */
    private GBitmap[]                  bitmaps   = null;
    private HashMap<Integer,Integer>   indexMap  = null;
    
    private ControlIconCache(){
    }
    
    /**
     * 获取单例
     * 
     * @return
     */
    public static ControlIconCache getInstance(){
        // Created on first use and reused afterwards.
        if(null == instance)
            instance = new ControlIconCache();
        return instance;
    }
    
    /**
     * 判断是否有指定条目
     * @param iconCacheEntry 指定条目
     * @return
     */
    private boolean containsEntry(IconCacheEntry iconCacheEntry){
        if(null == entries || 0 == entries.size())
            return false;
        
        int count = entries.size();
        for(int i = 0;i < count; ++i){
            // Duplicates are decided by id alone; the bitmap is not compared.
            if(entries.get(i).id == iconCacheEntry.id)
                return true;
        }
        
        return false;
    }
    
    /**
     * 位图转换
     * @param bitmap
     * @return
     */
    private GBitmap toGBitmap(int id, Bitmap bitmap){        
        if(null == bitmap)
            return null;
        
        try{
            int width = bitmap.getWidth(), height = bitmap.getHeight(); 
            // Four bytes per pixel: a 32x32 bitmap needs 4096 bytes, and the row stride passed
            // below is width*4 = 128.
            ByteBuffer buf = ByteBuffer.allocate(width*height*4);  
            bitmap.copyPixelsToBuffer(buf);  
            byte[] bytes = buf.array();  
            // The pixel bytes are handed over as they are, tagged RGBA8888 at 32 bits per pixel;
            // the first argument offsets the caller's id by a fixed constant.
            GBitmap result = new GBitmap(973078529+id, 0, width, height, 4, width*4,  32, GColorFormat.COLOR_FORMAT_RGBA8888.ordinal(), new GTexCoord(0.0,0.0), bytes, bytes.length, null, 0, null, 0);
            return result;
        }catch(OutOfMemoryError oome){
        }
        
        // Reached only when allocation ran out of memory; the caller then stores a null bitmap for
        // this id.
        return null;
    }
    
    /**
     * 获取指定位图的索引
     * @param id 位图id
     * @return
     */
    public int getIndex(int id){
        if(null != indexMap){
            Integer index = indexMap.get(id);
            if(null != index)
                return index.intValue();
        }
        
        // -1 means the id was never added.
        return -1;
    }
    
    /**
     * 添加位图
     * @param id 位图id
     * @param bitmap 位图
     */
    public void addBitmap(int id, Bitmap bitmap){
        if(null == entries)
            entries = new ArrayList<IconCacheEntry>();
        
        if(null == bitmaps){
            // The array starts with 50 slots and grows when full.
            bitmaps = new GBitmap[50];
        }
        
        if(null == indexMap){
            indexMap = new HashMap<Integer,Integer>();
        }
        
        IconCacheEntry entry = new IconCacheEntry(this);

        entry.id = id;
        
        // The first bitmap added for an id wins; later calls with the same id change nothing, and
        // this check runs before the costly conversion.
        if(containsEntry(entry))
            return;
        
        if(null != bitmap){
            entry.bitmap = toGBitmap(id, bitmap);
        }

        // The new entry's slot equals the current count, so ids get consecutive indices 0, 1, 2 in
        // the order they are added.
        int index = entries.size();
        
        // Doubling: adding the 51st id (index 50) grows 50 slots to 100, and the 101st grows them
        // to 200.
        if(index >= bitmaps.length)
            bitmaps = Arrays.copyOf(bitmaps, bitmaps.length * 2);
        // Entries with a null or failed bitmap still take a slot and leave null there, so later
        // indices do not shift.
        bitmaps[index] = entry.bitmap;
        indexMap.put(Integer.valueOf(entry.id), Integer.valueOf(index));
        entries.add(entry);
    }
    
    /**
     * 添加位图
     * @param ids 位图id数组
     * @param bitmaps 位图数组
     */
    public void addBitmaps(int[] ids, Bitmap[] bitmaps){
        // Ids drive the loop, so bitmaps must have at least as many elements; a null element ends
        // up as a null slot.
        if(null == ids || 0 == ids.length)
            return;
        
        for(int i = 0, count = ids.length; i < count; ++i)
            addBitmap(ids[i], bitmaps[i]);
    }
    
    /**
     * 获取指定位图
     * @param id 位图id
     * @return
     */
    public GBitmap getBitmap(int id){
        if(null == entries || 0 == entries.size())
            return null;
        
        int count = entries.size();
        for(int i = 0;i < count; ++i){
            // Linear scan by id; returns the same object as the array slot that getIndex points
            // to.
            if(id == entries.get(i).id){
                return entries.get(i).bitmap;
            }
        }
        
        return null;
    }
    
    /**
     * 获取全部位图
     * @return
     */
    public GBitmap[] getBitmaps(){
        // Returns the live backing array, not a copy; growth replaces it, so a returned reference
        // holds only entries added before the next resize.
        return bitmaps;
    }
}
