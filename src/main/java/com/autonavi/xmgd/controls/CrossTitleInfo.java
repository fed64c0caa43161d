/*
 * Flattens the engine's maneuver text list into one array of serializable records: one per
 * sub-maneuver, or one for the maneuver itself when it has none. fromManeuverText first counts the
 * records needed, then fills them in the same order, removing bracketed tags from descriptions and
 * copying turn id, next distance, coordinate, id and object id field by field.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GManeuverTextList;
import com.autonavi.xm.navigation.engine.dto.GObjectId;

import java.io.Serializable;

/** 交叉点文字信息
 */
public class CrossTitleInfo implements Serializable {
	/**
	 * Text with every bracketed segment removed; null when the source description was null.
	 */
	public String       description = null;
	public int          turnId = 0;
	/** 距离下一条播报的长度 */ 
	public int          nextDistance = 0;
	public GCoord       coord = null;
	public int          id = 0;
	public GObjectId    objectId = null;

    /**将GManeuverTextList转换为CrossTitleInfo[]
	 * @param textList
	 * @param shouldStripNumberTag 未使用，描述中的[...]总是被去掉
	 * @return
	 */
	public static CrossTitleInfo[] fromManeuverText(GManeuverTextList textList, boolean shouldStripNumberTag){
    	// Returns null rather than an empty array when there is nothing to convert.
    	if(textList == null || textList.nNumberOfManeuver == 0)
    		return null;
    	
    	int i = 0, j = 0, k = 0;
    	
    	// 1.计算需要的CrossTitleInfo的长度
    	j = 0;
    	// Example: three maneuvers with 0, 3 and 0 sub-maneuvers give 1 + 3 + 1 = 5 records.
    	for(i = 0; i < textList.nNumberOfManeuver; ++i){
    		if(textList.pManeuverText[i].nNumberOfSubManeuver == 0) // 没有子通路时算一项
    			j++;
    		else{
    			// 把nNumberOfSubManeuver个子通路装进数组
    			j = j + textList.pManeuverText[i].nNumberOfSubManeuver; 
    		}
    	}
    	CrossTitleInfo[] cviArray = new CrossTitleInfo[j];

    	// 2.转换到CrossTitleInfo[]
    	k = 0;
    	// k runs across all maneuvers so records keep source order: the 5-record example fills k =
    	// 0, then 1 to 3, then 4.
    	for(i = 0; i < textList.nNumberOfManeuver; ++i){
    		if(textList.pManeuverText[i].nNumberOfSubManeuver != 0){
    			for(j = 0; j < textList.pManeuverText[i].nNumberOfSubManeuver; ++j){
    				// 去掉描述中的[...]
    				cviArray[k] = new CrossTitleInfo();
    				String desc = null;
    				// "Turn left[2] here" becomes "Turn left here"; the pattern needs at least one
    				// non-']' character between the brackets.
    				if(textList.pManeuverText[i].pstSubManeuverText[j].szDescription != null)
    					desc = textList.pManeuverText[i].pstSubManeuverText[j].szDescription.replaceAll("\\[[^]]+\\]", "");
	        		else
	        			desc = textList.pManeuverText[i].pstSubManeuverText[j].szDescription;
	        		
	    			cviArray[k].description = desc;
	    			cviArray[k].turnId = textList.pManeuverText[i].pstSubManeuverText[j].unTurnID;
	    			cviArray[k].nextDistance = textList.pManeuverText[i].pstSubManeuverText[j].nNextDis;	    			
	    			// Coordinate and object id are shared references to the engine objects, not
	    			// copies.
	    			cviArray[k].coord = textList.pManeuverText[i].pstSubManeuverText[j].Coord;	    		
	    			cviArray[k].id = textList.pManeuverText[i].pstSubManeuverText[j].nID;
	    			cviArray[k].objectId = textList.pManeuverText[i].pstSubManeuverText[j].stObjectId;
	    			k++;
    			}
    			
    		}else{
    			// A maneuver without sub-maneuvers contributes its own fields as a single record.
    			cviArray[k] = new CrossTitleInfo();
    			String desc = null;
    			if(textList.pManeuverText[i].szDescription != null)
    				desc = textList.pManeuverText[i].szDescription.replaceAll("\\[[^]]+\\]", "");
				else
					desc = textList.pManeuverText[i].szDescription;
    			
    			cviArray[k].description = desc;
    			cviArray[k].turnId = textList.pManeuverText[i].unTurnID;
    			cviArray[k].nextDistance = textList.pManeuverText[i].nNextDis;
    			cviArray[k].coord = textList.pManeuverText[i].Coord;
    			cviArray[k].id = textList.pManeuverText[i].nID;
    			cviArray[k].objectId = textList.pManeuverText[i].stObjectId;
    			k++;
    		}
    	}
    	
    	return cviArray;
    }
}
