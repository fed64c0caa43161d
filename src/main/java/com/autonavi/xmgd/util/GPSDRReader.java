/*
 * Reads a comma-separated GPS log one line per call into a GPSDRINFO. Lines with fewer than twelve
 * fields or any parse error are skipped by recursing to the next line. At end of file or on an I/O
 * error, the reader closes itself and returns null. setFile, which both constructors run, opens
 * the file and throws an unchecked exception when it is missing.
 */
package com.autonavi.xmgd.util;

import com.meltadex.mek.GPSDRINFO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

public class GPSDRReader
{
	/**
	 * One instance is reused and returned on every call, so a result the caller keeps is
	 * overwritten by the next read.
	 */
	private GPSDRINFO mGpsDrInfo;
	private boolean mGyroEnabled = false;
	private FileReader mFileReader;
	private LineNumberReader mLineNumberReader;

	public GPSDRReader(String filename)
	{
		this(new File(filename));
	}

	public GPSDRReader(File file)
	{
		setFile(file);
	}

	public GPSDRINFO readOneSignInfo()
	{
		if (null == mGpsDrInfo)
			mGpsDrInfo = new GPSDRINFO();

		try
		{
			String aline = mLineNumberReader.readLine();
			if (null == aline)
			{
				close();
				return null;
			}

			// Field order: lon, lat, azimuth, HDOP, longitude letter, latitude letter, satellite
			// count, altitude, speed, status letter, then date and time, each as three
			// dash-separated numbers.
			String[] strs = aline.split(",");

			if (strs.length < 12)
				return readOneSignInfo();

			// The flag follows the gyro setting at read time: 0x0002 with gyro, otherwise 0x0001.
			mGpsDrInfo.dwFlag = mGyroEnabled ? 0x0002 : 0x0001;
			// int
			mGpsDrInfo.Gps.lLon = Integer.parseInt(strs[0]);
			mGpsDrInfo.Gps.lLat = Integer.parseInt(strs[1]);

			// double
			mGpsDrInfo.Gps.dAzimuth = Double.parseDouble(strs[2]);
			mGpsDrInfo.Gps.dHDOP = Double.parseDouble(strs[3]);

			// char
			mGpsDrInfo.Gps.cLongitude = (byte) strs[4].charAt(0);
			mGpsDrInfo.Gps.cLatitude = (byte) strs[5].charAt(0);

			// byte
			mGpsDrInfo.Gps.cSatelliteNum = Byte.parseByte(strs[6]);

			// double
			mGpsDrInfo.Gps.dAltitude = Double.parseDouble(strs[7]);
			mGpsDrInfo.Gps.dSpeed = Double.parseDouble(strs[8]);

			// char
			mGpsDrInfo.Gps.cStatus = (byte) strs[9].charAt(0);

			// byte
			String[] datevalue = strs[10].split("-");
			// Each date and time part must fit a signed byte, -128 to 127, or the line is skipped.
			mGpsDrInfo.Gps.cYear = Byte.parseByte(datevalue[0]);
			mGpsDrInfo.Gps.cMonth = Byte.parseByte(datevalue[1]);
			mGpsDrInfo.Gps.cDay = Byte.parseByte(datevalue[2]);

			// byte
			String[] timevalue = strs[11].split("-");
			mGpsDrInfo.Gps.cHour = Byte.parseByte(timevalue[0]);
			mGpsDrInfo.Gps.cMinute = Byte.parseByte(timevalue[1]);
			mGpsDrInfo.Gps.cSecond = Byte.parseByte(timevalue[2]);
		} catch (IOException e)
		{
			close();
			return null;
		} catch (RuntimeException e)
		{
			// Covers bad numbers, empty text fields and short date or time parts. Fields already
			// assigned stay in the reused object until a later line overwrites them.
			return readOneSignInfo();
		}

		return mGpsDrInfo;
	}

	public void setFile(File file)
	{
		try
		{
			if (null != mLineNumberReader)
				close();
			mFileReader = new FileReader(file);
			mLineNumberReader = new LineNumberReader(mFileReader);
		} catch (FileNotFoundException e)
		{
			throw new RuntimeException(e);
		}
	}

	public void setFile(String filename)
	{
		setFile(new File(filename));
	}

	public void setGyroEnabled(boolean gyroEnabled)
	{
		mGyroEnabled = gyroEnabled;
	}

	public int getLineNumber()
	{
		// Counts every line read so far, skipped lines included.
		return mLineNumberReader.getLineNumber();
	}

	public void close()
	{
		try
		{
			mLineNumberReader.close();
			mFileReader.close();
		} catch (IOException e)
		{
		}
	}
}
