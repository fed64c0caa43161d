package com.autonavi.xmgd.util;

public class RegisterUtils {
	
	/**
	 * @param length if length < 0, left fill, else right fill
	 */
	public static StringBuilder fillZero( final String input, int length ) {
		
		if( input == null ) {
			return null;
		} else {
			int lenInput = input.length();
			
			if( Math.abs(length) < lenInput ) 
				return new StringBuilder(input);
			
			//sb will contain padded string
			StringBuilder sb = new StringBuilder( "" );
			
			if( length >= 0)
				sb.append(input);
			
			int i = 0;
			for( i = 0; i < Math.abs(length) - lenInput; i++ ) 
				sb.append('0');
			
			if( length < 0)
				sb.append(input);
			
			return sb;
		}
	}
	
	/**
	 * Replaces each char with its unpadded hex code in the same builder; '0' becomes "30", so 16
	 * ASCII chars give 32 hex digits.
	 */
	public static StringBuilder convertToANSC( StringBuilder sb ) {
		
		int len = sb.length();
		char[] chars = new char[len];
		
		/*
		 * 使用StringBuilder.getChars( start, end, chars, 0 )直接取出字符,
		 * 避免先调用toString()再转换为char[]带来的额外复制.
		 */
		sb.getChars( 0, len, chars, 0 );
		
		sb.setLength(0);
		
		for( char ch : chars ) {
			sb.append( Integer.toHexString((int)ch) );
		}
		
		return sb;
	}
	
	/**
	 * Input of exactly 32 chars is used as is; other input is right-padded to 16 and hex-encoded.
	 */
	public static StringBuilder convertToDeviceID( final String strLong ) {
		if( strLong == null )
			return null;
		else
			if( strLong.length() == 32 ) 
				return new StringBuilder(strLong);
			else
				return convertToANSC(fillZero(strLong, 16));
	}
	
	//客户端UID规则 i.e. Convert strDeviceID to UUID
	//      设备ID + 数据版本 + 客户端编号 + 产品型号 + 保留位
	//      数据版本号固定长度6位, 左补0
	//      客户端编号固定长度3位, 左补0
	//      产品型号固定长度3位, 左补0
	//      保留位为"0000"
	public static StringBuilder convertToUUID( final String strLong, int dataVersion, int clientNum, int productMode ) {
		return convertToDeviceID(strLong).append(fillZero(String.valueOf(dataVersion),-6 )).append(fillZero(String.valueOf(clientNum),-3)).append(fillZero(String.valueOf(productMode),-3)).append("0000");
	}
	
	public static StringBuilder convertToAutoRegisterCode( final String strLong  ) {
		StringBuilder sb = convertToDeviceID(strLong);
		
		//only a 32 digit DeviceID gets separators
		if( sb.length() == 32 ) {
			// Each insert position counts the dashes already added, which gives an 8-4-4-4-12
			// layout.
			sb.insert(8, '-');
			sb.insert(13, '-');
			sb.insert(18, '-');
			sb.insert(23, '-');
		
		}
		
		return sb;
	}
}
