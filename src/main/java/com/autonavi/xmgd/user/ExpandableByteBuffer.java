/*
 * Provides a growable byte array that appends raw bytes and little-endian shorts, ints and longs,
 * and can patch values already written. currentPos marks the end of the written data, while the
 * backing array can be longer. Every append grows the array first when it is full, by multiplying
 * its capacity by the expansion factor.
 */
package com.autonavi.xmgd.user;

public class ExpandableByteBuffer
{
	/**
	 * 当前缓冲区
	 */
	private byte []	buffer;
	/**
	 * 每次扩充时增大的倍数
	 */
	private int		expansion_factor	= 2;
	/**
	 * Count of bytes written so far, and the index at which the next append writes.
	 */
	private int		currentPos			= 0;

	public ExpandableByteBuffer (int start_size)
	{
		buffer = new byte [ start_size ];
	}

	public ExpandableByteBuffer (int start_size, int factor)
	{
		this.expansion_factor = factor;
		buffer = new byte [ start_size ];
	}

	/**
	 * Multiplies capacity by expansion_factor, always growing by at least one byte.
	 */
	private void expandBuffer ()
	{
		// With the default factor of 2, a capacity of 0 grows to 1 and a capacity of 5 grows to
		// 10; the old bytes are copied to the same positions.
		byte [] temp = new byte [ Math.max ( buffer.length
				* expansion_factor, buffer.length + 1 ) ];
		for ( int i = 0 ; i < buffer.length ; i++ )
		{
			temp [ i ] = buffer [ i ];
		}
		buffer = temp;
	}

	public void append (byte [] data)
	{
		// Loops because one expansion may not be enough: with capacity 4, currentPos 3 and 10 new
		// bytes, capacity goes 4, 8, 16.
		while ( currentPos + data.length > buffer.length )
		{
			expandBuffer ();
		}

		for ( int i = 0 ; i < data.length ; i++ )
		{
			buffer [ currentPos + i ] = data [ i ];
		}
		currentPos += data.length;
	}

	public void appendByte (byte b)
	{
		if ( currentPos >= buffer.length )
		{
			expandBuffer ();
		}
		buffer [ currentPos ] = b;
		currentPos++;
	}

	/**
	 * Little-endian, so 0x01020304 is stored as 04 03 02 01.
	 */
	public void appendInt (int data)
	{
		// low
		appendByte ( ( byte ) ( data & 0x000000ff ) );
		appendByte ( ( byte ) ( ( data >>> 8 ) & 0x000000ff ) );
		appendByte ( ( byte ) ( ( data >>> 16 ) & 0x000000ff ) );
		appendByte ( ( byte ) ( ( data >>> 24 ) & 0x000000ff ) );
		// high
	}

	public void appendLong (long data)
	{
		// low
		appendByte ( ( byte ) ( data & 0x00000000000000ff ) );
		appendByte ( ( byte ) ( ( data >>> 8 ) & 0x00000000000000ff ) );
		appendByte ( ( byte ) ( ( data >>> 16 ) & 0x00000000000000ff ) );
		appendByte ( ( byte ) ( ( data >>> 24 ) & 0x00000000000000ff ) );
		appendByte ( ( byte ) ( ( data >>> 32 ) & 0x00000000000000ff ) );
		appendByte ( ( byte ) ( ( data >>> 40 ) & 0x00000000000000ff ) );
		appendByte ( ( byte ) ( ( data >>> 48 ) & 0x00000000000000ff ) );
		appendByte ( ( byte ) ( ( data >>> 56 ) & 0x00000000000000ff ) );
		// high
	}

	/**
	 * The short is widened to int before the shift, but masking each byte with 0xff keeps the
	 * result correct for negative values.
	 */
	public void appendShort (short data)
	{
		appendByte ( ( byte ) ( data & 0x00ff ) );
		appendByte ( ( byte ) ( ( data >>> 8 ) & 0x00ff ) );
	}

	/**
	 * Keeps the capacity and the old bytes; later appends simply write over them.
	 */
	public void clearBuffer ()
	{
		currentPos = 0;
	}

	/**
	 * Returns the backing array itself, not a copy. Only the first getLength bytes are meaningful,
	 * and after any later expansion the array it returned is no longer the one in use.
	 */
	public byte [] getInternatlArray ()
	{
		return buffer;
	}

	public int getLength ()
	{
		return currentPos;
	}

	/**
	 * start is inclusive and end exclusive, so (2, 5) returns 3 bytes. Indices are checked only by
	 * the array itself, not against getLength.
	 */
	public byte [] getSubSection (int start, int end)
	{
		byte [] rc = new byte [ end - start ];
		for ( int i = 0 ; start < end ; start++, i++ )
		{
			rc [ i ] = buffer [ start ];
		}
		return rc;
	}

	public boolean overwriteByte (byte b, int offset)
	{
		// Only positions that already hold written data can be changed; the buffer never grows
		// here.
		if ( offset < currentPos )
		{
			buffer [ offset ] = b;
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean overwriteInt (int val, int offset)
	{
		// Needs four bytes from offset. With currentPos 8, only offsets 0 to 4 are
		// accepted.
		if ( offset <= ( currentPos - 4 ) )
		{

			buffer [ offset ] = ( byte ) ( val & 0x000000ff );
			buffer [ offset + 1 ] = ( byte ) ( ( val >>> 8 ) & 0x000000ff );
			buffer [ offset + 2 ] = ( byte ) ( ( val >>> 16 ) & 0x000000ff );
			buffer [ offset + 3 ] = ( byte ) ( ( val >>> 24 ) & 0x000000ff );
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean overwriteShort (Short val, int offset)
	{
		// Needs two bytes from offset, since only two bytes are written.
		if ( offset <= ( currentPos - 2 ) )
		{

			buffer [ offset ] = ( byte ) ( val & 0x00ff );
			buffer [ offset + 1 ] = ( byte ) ( ( val >>> 8 ) & 0x00ff );
			return true;
		}
		else
		{
			return false;
		}
	}

	public void trim ()
	{
		// Sets the capacity to exactly the written length. A buffer trimmed at length 0 grows to 1
		// on the next append because of the max in expandBuffer.
		byte [] trimmed = new byte [ currentPos ];
		for ( int i = 0 ; i < currentPos ; i++ )
		{
			trimmed [ i ] = buffer [ i ];
		}
		buffer = trimmed;
	}
}
