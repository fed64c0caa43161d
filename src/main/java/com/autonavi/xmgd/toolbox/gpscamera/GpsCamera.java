/*
 * Stores and reads a longitude/latitude pair embedded in saved JPEG files, and shares photos with
 * that pair as message text. saveJepg splices a block holding the sign text and two big-endian
 * ints right after the JPEG's APP0 segment, and readLonLatFromJepg walks the same layout back.
 * sendMMS reads the pair to build a sign-prefixed "lon,lat" body, which parseMessage turns back
 * into two ints.
 */
package com.autonavi.xmgd.toolbox.gpscamera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.autonavi.xmgd.global.Global;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class GpsCamera {

	private static GpsCamera instance = null;
	private Context mContext = null;
	private String sign = "(geotag)";
	private GpsCamera() {}
	private byte[] buf = new byte[sign.length()];
	private GpsCamera( Context context )
	{
		 mContext = context;
	}

	/**
	 * Lazy singleton: the context from the first call is kept and used by every later sendMMS,
	 * whatever context later callers pass.
	 */
	public static GpsCamera getInstance( Context context )
	{
		if( null == instance )
		{
			instance =  new GpsCamera( context );
		}
		return instance;
	}
	public int[] readLonLatFromJepg(String path) {

		File f = new File(path);
		int[] ret = new int[2];
		try {
			FileInputStream fops = new FileInputStream(f);
			DataInputStream in = new DataInputStream(fops);
			in.skip(4);
			// Bytes 4-5 hold the APP0 length, which counts its own two bytes, so skipping that
			// many from here also steps over the two-byte block length saveJepg wrote. With a
			// length of 16 the reader is at 6, skips to 22, and lands just past position 20 and
			// its short.
			int offset = in.readShort();
			in.skip(offset); // to the place's length, as saveJepg writes it after the APP0 segment
			in.read(buf, 0, buf.length);
			ret[0] = in.readInt();
			ret[1] = in.readInt();
			in.close();
		} catch ( Exception e) {
			ret = null;
		}
		return ret;
	}
	public int[] parseMessage(String message)
	{
		if(!message.startsWith(sign))
		{
			return null;
		}
		try {
			// For "(geotag)123,456" the digits between ')' and ',' give lon 123 and the remainder
			// gives lat 456; a missing comma or non-numeric text ends in null.
			int start = message.indexOf(")");
			int end = message.indexOf(",");
			String s = message.substring(start+1, end);
			int lon = Integer.valueOf(s);
			start = end;
			int lat = Integer.valueOf(message.substring(start+1));
			return new int[]{lon, lat};
		} catch (NumberFormatException e) {
			
		}catch (StringIndexOutOfBoundsException e)
		{
			
		}
		catch (Exception e) {
			
		}
		return null;
	}
	public String saveJepg(byte[] jepg, int lLon, int lLat)
	{

		String path = null;
		if(jepg == null)
		{
			return null;
		}
		try {
			CreateDirIfNoExist(Global.NAVIDATA + Global.SAVE_JPG);
			// Numbering starts at the folder's entry count plus one and climbs past any name
			// already taken, so with three files it tries 4.jpg first.
			int count = fileCount(Global.NAVIDATA + Global.SAVE_JPG)+1;
			while(new File(Global.NAVIDATA + Global.SAVE_JPG + count + ".jpg").exists())
			{
				count++;
			}
			path = Global.NAVIDATA + Global.SAVE_JPG + count + ".jpg";

			// Big-endian APP0 length from bytes 4-5. Adding the 2-byte start marker and the 2-byte
			// APP0 marker gives the offset where APP0 ends, so a length of 16 gives 20.
			int appe0count =  ((jepg[4] & 0xFF)<< 8) | (jepg[5] & 0xFF);
			int position = appe0count + 4;
			FileOutputStream fops = new FileOutputStream(path);
			DataOutputStream out = new DataOutputStream(fops);
			out.write(jepg, 0, position);
			out.write(new byte[]{});
			// The short is the sign length plus 12; readLonLatFromJepg only steps over it.
			out.writeShort(sign.length()+2+4+4+2);
			out.write(sign.getBytes());
			out.writeInt(lLon);
			out.writeInt(lLat);
			out.write(new byte[]{});
			out.write(jepg, position, jepg.length-position);
			out.close();
		} catch (Exception e) {
			path = null;
		}
		return path;
	}
	
	private void CreateDirIfNoExist(String dir) 
	{
		File f = new File(dir);
		if (!f.exists()) 
		{
			f.mkdirs();
		}
	}
	/**
	 * Counts every entry, folders included, and returns 0 when the path is not a directory.
	 */
	private int fileCount(String dir)
	{
		File f = new File(dir);
		if(f.isDirectory())
		{
			String[] files = f.list();
			return files.length;
		}
		return 0;
	}

	public void sendMMS(File file)
	{
		int lon = 0;
		int lat = 0;
		int[] location = readLonLatFromJepg(file.getAbsolutePath());
		// Falls back to 0,0 when the coordinates cannot be read back.
		if(null != location)
		{
			lon = location[0];
			lat = location[1];
		}
		String message = sign+lon+","+lat;
		Uri mmsUri = Uri.parse("file:///"+file.getAbsolutePath());
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra("sms_body", message);
		intent.putExtra(Intent.EXTRA_STREAM, mmsUri);
		intent.setType("image/jpeg");  
		mContext.startActivity(intent);
		
	}
}
