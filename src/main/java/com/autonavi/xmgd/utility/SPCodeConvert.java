/*
 * Converts between two non-negative ints and a 12-digit base-24 code, with six digits per value,
 * longitude first and the most significant digit first. Decoding drops dashes and spaces,
 * range-checks each value and returns null on any failure. Encoding groups the digits as
 * four-dash-four-dash-four in upper case. Byte arrays act as zero-terminated strings via _tcslen.
 */
package com.autonavi.xmgd.utility;

public final class SPCodeConvert {
	/**
	 * Maps '0'-'9' to 0-9 and uppercase 'A'-'N' to 10-23. Anything else, lowercase included,
	 * returns 24, which callers treat as invalid.
	 */
	private static int CharTranNum( byte ch )
	{
		if( ch >= '0' && ch <= '9' ) {
			return ch - '0';
		}
		else if( ch >= 'A' && ch <= 'N' ) {
			return ch - 'A' + 10;
		}

		return 24;
	}
	
	/**
	 * This inverse map yields lowercase 'a'-'n' for 10-23 and '-' for out-of-range input.
	 */
	private static byte NumTranChar( int num )
	{
		if( num >= 0 && num <= 23 ) {
			if( num <= 9 ) {
				return (byte)( num + '0' );
			}
			else {
				num = num - 10 + 'a';
				return (byte)num;
			}
		}
		return '-';
	}
	
	/**
     * 从SP码转成地理坐标
     * @param spcode 
     * @return 返回一个int型数组，其中索引为0的代表经度,索引为1的代表纬度
     */
    public static int[] SPCodeToWorld( String spcode )
	{
		byte[] sp = spcode.getBytes();
		int longLong = 0;
		int latLong = 0;
		int[] spArray = new int[2];
		
		final int temp = _tcslen(sp);
		// Each dash or space is removed by shifting the rest left and zeroing the last slot. The
		// i-- rechecks the byte that moved into position i, so runs such as "--" are fully
		// removed.
		for( int i = 0; i < temp; i++ )//并且把中间的"-"“去掉
		{
			if( sp[i] == '-' || sp[i] == ' ' )
			{
				int j = i;
				for( ; j < temp - 1; j++ )
					sp[j] = sp[j+1];
				sp[j] = 0;
				i--;
			}		
		}

		//解码
		if( _tcslen(sp) == 12)
		{

			for( int i=0; i<6; i++)
			{
				int t = CharTranNum(sp[i]);
				
				if( t == 24 ) {
					return null;
				}
				
				// Weights are 24 to the power 5-i, so the first digit counts 7962624 and the last
				// counts 1.
				int n = 1;
				for( int j = i+1; j < 6; j++) {
					n*=24;
				}
				longLong += n*t;
			}
			
			if( longLong > 136000000 || longLong < 73000000 ) {
				return null;
			}
			spArray[0] =  longLong;
			
			for( int i=0; i<6; i++ )
			{
				int t = CharTranNum( sp[i+6] ); 
				if( t == 24 ) {
					return null;
				}
				
				int n = 1;
				for( int j = i+1; j < 6; j++) {
					n *= 24;
				}
				latLong += n*t;
			}
			
			if( latLong > 55000000 || latLong < 1700*10000*1 ) {
				return null;
			}
			spArray[1] =  latLong;
			
			return spArray;
		}
		
		return null;
	}
    
    /**
     * 从地理坐标转成SP码
     * @param longLong
     * @param latLong
     * @return 
     */
    public static String WorldToSPCode( int longLong, int latLong )
	{
		byte[] ch = new byte[20];

		memset( ch, 0, ch.length );
		
		if( longLong < 0 || latLong < 0 || longLong > 18000*10000 )
			return null;
		
		int index =0;

		for( int i=0; i<6; i++ )
		{
			int n = 1;
			for( int j=i+1; j<6; j++ ) {
				n *= 24;
			}
			
			int m = (longLong/n)%24;
			
			if( (ch[index++] = NumTranChar(m) ) == '-' ) {
				return null;
			}
		}
		
		if( latLong > 9000*10000 )
			return null;

		for( int i=0; i<6; i++ )
		{
			int n = 1;
			for( int j=i+1; j<6; j++ ) {
				n *= 24;
			}
			
			int m = (latLong/n)%24;			
			
			if( (ch[index++] = NumTranChar( m ) ) == '-' ) {
				return null;
			}
		}

		int hit = 0;

		for( int i=0; i<10; i++ )
		{
			// This runs only for i=4 and i=8, and hit offsets past the dash already inserted, so
			// 12 digits become cccc-cccc-cccc.
			if( i%4 == 0 && i != 0 )
			{
				for( int j=_tcslen(ch); j>i+hit; j-- ) {
					ch[j] = ch[j-1];
				}
				ch[i+hit] = '-';
				hit++;
			}
		}

		String result = new String( cutZero(ch) ).toUpperCase();
		
		return result;
	}
    
    private  static int _tcslen(byte[] b){
    	int length = b.length;
		for(int i=0;i<length;i++){
			if(b[i]==0){
				length = i;
				break;
			}
		}
		return length;
    }
    
    private static byte[] cutZero(byte[] b){
    	int length = _tcslen(b);
    	byte[] nb = new byte[length];
    	for(int i=0;i<length;i++){
    		nb[i] = b[i];
    	}
    	return nb;
    }
    
    private static void memset(byte[] b,int value,int len){
    	for(int i=0;i<len;i++)
    		b[i] = (byte) value;
    }
}
