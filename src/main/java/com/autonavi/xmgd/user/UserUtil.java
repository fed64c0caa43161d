/*
 * Holds one static text check that looks for CJK ideographs.
 */
package com.autonavi.xmgd.user;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserUtil {
	
	/**
	 * 字符串是否包含中文
	 */
	static boolean isContainChinese(String str) { 
        if(TextUtils.isEmpty(str)) {
        	return false;
        }
        // Matches one character from U+4E00 to U+9FA5; find stops at the first match, so a single
        // ideograph anywhere returns true.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]"); 
        Matcher m = p.matcher(str); 
        if (m.find()) { 
           return true; 
         } 
        return false; 
    } 

}
