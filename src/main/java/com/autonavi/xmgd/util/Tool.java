/*
 * Static helpers for a navigation app: formatting file sizes, reading the CPU serial from
 * /proc/cpuinfo, converting between GBK bytes and strings, and decoding bitmaps from resources,
 * files and byte arrays. They also splice byte arrays, convert between half-width and full-width
 * characters, and read or write raw and serialized files. The methods share no state, and most of
 * them report failure by returning null or doing nothing rather than throwing. loadImage(String)
 * builds on readFile and bytes2int to parse a raw pixel file.
 */
package com.autonavi.xmgd.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;

public class Tool {
	private static long time1;
	private static long time2;
	public static boolean writelog = false;
	
	/**
	 * @brief 转换并返回字符串格式的文件大小
	 */
	public static String formateFileSize(long size) {

		// The thresholds are strict, so exactly 1048576 bytes prints as "1024.00KB", and 1536
		// bytes gives 1536 / 1024 = "1.50KB".
		if (size > (1024 * 1024 * 1024))
			return String.format("%.2fGB", size / 1024.f / 1024 / 1024);
		else if (size > (1024 * 1024))
			return String.format("%.2fMB", size / 1024.f / 1024);
		else
			return String.format("%.2fKB", size / 1024.f);
	}

	/**
	 * @brief 读取CPU序列号
	 */
	static public String readCPUSerial() {
		String str = "", strCPU = null;
		File file = new File("/proc/cpuinfo");
		FileReader fr = null;
		LineNumberReader input = null;
		try {

			fr = new FileReader(file);
			input = new LineNumberReader(fr);
			while (null != input && null != (str = input.readLine())) {
				str = str.trim();// 去掉前后空格

				// Each line starting with "Serial" overwrites the previous match, so the last one
				// wins. The text after the first colon is kept, and null is returned if no such
				// line exists or the file cannot be opened.
				if (str.startsWith("Serial")) {
					strCPU = str.substring(str.indexOf(':') + 1).trim();
				}
			}
		} catch (FileNotFoundException e) {
			// 返回已读到的序列号
		} catch (IOException e) {
			// 返回已读到的序列号
		} finally {

			try {
				if (null != input) {
					input.close();
				}
				if (null != fr) {
					fr.close();
				}
			} catch (IOException e) {

			}
		}

		return strCPU;
	}
	
	/**
	 * @brief 读取数组，转换成字符串
	 */
	public static String getString(byte[] name) {	
		if(null == name) {
			return null;
		}

		try {
			// Counts bytes up to the first zero, treating the array as a zero-terminated string,
			// so {0x41, 0x42, 0, 0x43} decodes to "AB"; an array without a zero is decoded whole.
			int count = 0;
			for(byte var : name) {
				if(0 == var) {
					break;
				}
				
				count++;
			}

			return new String(name, 0, count, "GBK");
		} catch (UnsupportedEncodingException e) {
			
		}
		
		return null;
	}
	
	/**
	 * Encodes as GBK, the counterpart of getString(byte[]), and appends no zero terminator. A null
	 * string raises NullPointerException inside the try and yields null.
	 */
	public static byte[] getBytes(String str) {
		byte[] bytes = null;
		try {
			bytes = str.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
		} catch (NullPointerException e) {
		}

		return bytes;
	}
	
	/**
	 * @brief 读取资源文件
	 */
	public static String getString(Context context, int id) {
		String resultString = null;
		try {
			// Any lookup failure, such as an unknown id, is swallowed and null is returned.
			resultString = context.getResources().getString(id);
		}
		catch(Exception e)
		{
		}
		
		return resultString;		
	}

	/**
	 * @brief 加载name为文字的图片。
	 */
    public static Bitmap getBitmapByNameFromRes(Context context, String name) {
    	Resources r = context.getResources();
		// Resolves the drawable by its resource name at run time; getIdentifier returns 0 for a
		// name that does not exist.
		return BitmapFactory.decodeResource(r, r.getIdentifier(name, "drawable", context.getPackageName()));
	}
   
   public static Bitmap loadImage(Context context, int aResId) 
   {
	   InputStream is = null;
	   Bitmap bitmap = null;

	   try 
	   {
    		is = context.getResources().openRawResource(aResId);
    	    bitmap = BitmapFactory.decodeStream(is);
    	    // Density 0 marks the bitmap as density-unaware, so it is drawn at its pixel size. If
    	    // decodeStream returns null, this call throws, and the Exception branch shows a toast
    	    // and returns null.
    	    bitmap.setDensity(0);
	   } 
	   catch(OutOfMemoryError e) 
	   {
		     // Running out of memory counts as a plain failure: null is returned without a toast.
		     bitmap = null;
	   }
	   catch (Exception e) 
	   {
		     GDActivity.showToast("loadImage:"+e.toString());        
             bitmap = null;			         
	   }
	   finally
	   {
		     if (is != null) try { is.close(); } catch (IOException e) {}
	   }

       return bitmap;
   }
   
   /**
    * Reads four bytes little-endian, so b[offset] is the lowest byte: {0x01, 0x02, 0, 0} gives
    * 0x0201 = 513. offset + 3 must be a valid index.
    */
   public static int bytes2int(byte[] b, int offset) {     
	    int sum = 0;     
	    for ( int i = 0; i < 4; i ++ ) {         
	        int         n  =    b[i+offset] & 0xff ;         
	        n <<= i * 8 ;         
	        sum +=  n;     
	    }     
	    return   sum; 
   }
   
   public static Bitmap loadImage(String aFileName) {
 	  Bitmap bitmap = null;

 	  try {
 		  byte[] buf = readFile(aFileName);
 		  // The file is read as little-endian ints; trailing bytes beyond a multiple of four are
 		  // dropped.
 		  int[] ibuf = new int[buf.length >> 2];
 		  for (int i = 0; i < ibuf.length; i++) {
 			  ibuf[i] = bytes2int(buf, i << 2);
 		  }
 		  
 		  // In this layout int 0 is the width and int 1 the height. Int 2 divided by four is the
 		  // row stride in pixels, so it holds the row length in bytes, and ARGB pixels start at
 		  // int 3. For example, width 2, height 1 and header value 8 give stride 2 and two pixels
 		  // at ints 3 and 4. Any mismatch throws and null is returned.
 		  bitmap = Bitmap.createBitmap(ibuf, 3, ibuf[2] >> 2, ibuf[0], ibuf[1], Bitmap.Config.ARGB_8888);
 		  bitmap.setDensity(0);
 	  } catch (OutOfMemoryError e) {
 		  bitmap = null;
 	  } catch (Exception e) {
 		  bitmap = null;
 	  }

 	  return bitmap;
 }

   /**
    * 大图加载，按照压缩比为4加载
    * @param aFileName
    * @return
    */
 public static Bitmap loadOriginalImage(String aFileName) 
 {
	  Bitmap bitmap = null;
	  BitmapFactory.Options bfo = new BitmapFactory.Options();
	  try  
      {
		  // A sample size of 4 decodes a quarter of the width and height, about one sixteenth of
		  // the pixels.
		  bfo.inSampleSize = 4;
		  bitmap = BitmapFactory.decodeFile(aFileName,bfo);
		  bitmap.setDensity(0);
		         
      } 
      catch (OutOfMemoryError e) 
      {
    	  bitmap = null;
	    } 
      catch (Exception e) 
      {
    	  bitmap = null;
      }

      return bitmap;
  }
   
   public static Bitmap loadBMP(byte[] aStream) 
   {
	   Bitmap bitmap = null;

	   try 
	   {
           // A null array or undecodable data ends in the catch branches, which return null.
           bitmap = BitmapFactory.decodeByteArray(aStream, 0, aStream.length);
           bitmap.setDensity(0);
        } 
	   catch (OutOfMemoryError e) 
	   {
	       bitmap = null;
	   }
	   catch (Exception e) 
	   {
	       bitmap = null;
	   }

       return bitmap;
   }
   
   /**
    * Big-endian, unlike bytes2int: 0x01020304 becomes {1, 2, 3, 4}.
    */
   public static byte[] int2byteArray(int value) {
        byte[] two = new byte[4];
        two[0] = (byte)((value>> 24) & 0x0ff);
        two[1] = (byte)((value >> 16) & 0x0ff);
        two[2] = (byte)((value >> 8) & 0x0ff);
        two[3] = (byte)(value & 0x0ff);
        
        return two;
    }

    public static byte[] addByteArray(byte[] src1, byte[] src2) {
         byte[] dest;
        // When one side is null, the other array itself is returned rather than a copy, so later
        // changes to the result show in that input.
        if (src1 == null && src2 == null) {
            dest = null;
        } 
        else if (src1 == null) {
            dest = src2;
        } 
        else if (src2 == null) {
            dest = src1;
        } 
        else {
            int countSrc1 = src1.length;
            int countSrc2 = src2.length;
            
            try {
                dest = new byte[countSrc1 + countSrc2];
                System.arraycopy(src1, 0, dest, 0, countSrc1);
                System.arraycopy(src2, 0, dest, countSrc1, countSrc2);
            } catch (ArrayIndexOutOfBoundsException e) {
                dest = null;
            } catch (Exception e) {
                dest = null;
            }
        }
        return dest;
    }
   
   public static byte[] insertByteArray(byte[] src, byte[] insert,
            int position) {
        byte[] dest;
        
        // If either input is null, src itself is returned unchanged.
        if (src == null || insert == null) {
            dest = src;
        } 
        else {
            
            int countSrc = src.length;
            int countAdd = insert.length;
            
            try {
                dest = new byte[countSrc + countAdd];
                
                // position must lie in 0..src.length. For example, src {1, 2, 3}, insert {9} and
                // position 1 give {1, 9, 2, 3}. An out-of-range position makes arraycopy throw,
                // and null is returned.
                System.arraycopy(src, 0, dest, 0, position);
                System.arraycopy(insert, 0, dest, position, countAdd);
                System.arraycopy(src, position, dest, position + countAdd,
                        countSrc - position);
            } catch (ArrayIndexOutOfBoundsException e) {
                dest = null;
                
            } catch (Exception e) {
                dest = null;
            }
        }
        
        return dest;
    }
   
    /**
     * 转换半角的字符串成全角 
     * @param input 半角字符串 
     * @return 全角字符串
     */
    public static String convertToSBC(String input){
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // A space maps to the ideographic space U+3000. Every other char below 0x7F is shifted
            // by 65248 (0xFEE0) into the full-width block, so 'A' (U+0041) becomes U+FF21. The
            // input must not be null.
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] < '\177') {
                c[i] += 65248;
            }
        }
        return new String(c);
    }
    
    /**
     * 全角字符变半角字符
     */
    public static String convertToDBC(String input){
        if (null != input) {
            char c[] = input.toCharArray();
            for (int i = 0; i < c.length; i++) {
                if (c[i] == '\u3000') {
                    c[i] = ' ';
                } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                    c[i] -= 65248;
                }
            }
            return new String(c);
        } else 
            return null;

    }
    
	public static byte[] readFileFromAsset(Context context, String assetFile) {
		try {
			InputStream is = context.getAssets().open(assetFile);

			// 获取文件的字节数
			int lenght = is.available();

			// 创建byte数组
			byte[] buffer = new byte[Math.max(lenght, 8192)];
			ByteArrayOutputStream bos = new ByteArrayOutputStream(lenght);

			// 将文件中的数据读到byte数组中
			int n;
			while ((n = is.read(buffer)) != -1) {
				bos.write(buffer, 0, n);
			}
			is.close();
			
			return bos.toByteArray();
		} catch (IOException e) {
			// Any read failure, including a missing asset, gives null.
			return null;
		}
	}
	
	public static byte[] readFile(String aFile) 
	{
		File f = new File(aFile);
		byte[] buf = null;
		
		try 
		{
			FileInputStream in = new FileInputStream(f);
			try {
				// The buffer is sized from available() and filled by a single read call. Any
				// failure, including a missing file, gives null.
				int fsize = in.available();
				buf = new byte[fsize];
				in.read(buf);
			} finally {
				in.close();
			}

 		} 
		catch (Exception e) 
		{ 
			buf = null;
 		} 

		return buf;
	}
	
	public static void writeFile(String aFile, byte[] aData, int aBytes,
			boolean append) {
		File f = new File(aFile);

		try {
			FileOutputStream out = new FileOutputStream(f, append);
			// Writes the first aBytes bytes of aData. With append false, the file is truncated
			// first, and all errors are silently ignored.
			out.write(aData, 0, aBytes);
			out.close();

		} catch (Exception e) {

		}
	}
	
	public static void writeFile(String aFile, String sData, int aBytes,
			boolean append) {
		File f = new File(aFile);

		try {
			FileOutputStream out = new FileOutputStream(f, append);
			
			// Encodes with the platform default charset rather than GBK and writes at most aBytes
			// of the encoded bytes.
			byte[] b = sData.getBytes();
			out.write(b, 0, Math.min(aBytes, b.length));
			out.close();

		} catch (Exception e) {

		}
	}

	public static void writeObjectFile(String aFile, Object ob, boolean append) {
		FileOutputStream fos = null;
		try {
			// With append true, each call adds a new object stream after the existing content,
			// while readObjectFile reads back only the first object in the file.
			fos = new FileOutputStream(aFile, append);
			ObjectOutputStream out = new ObjectOutputStream(fos);
			out.writeObject(ob);
			out.close();
		} catch (IOException e) {
		} finally {
			if (fos != null) try { fos.close(); } catch (IOException e) {}
		}
	}

	public static Object readObjectFile(String aFile) {
		Object roadinfo = null;

		try {
			File f = new File(aFile);
			if (!f.exists()) {
				return null;
			}

			ObjectInputStream in = new ObjectInputStream(new FileInputStream(
					aFile));
			// Returns null for a missing file or for any read or deserialization error, and the
			// caller must cast the result.
			roadinfo = in.readObject();
			in.close();
		} catch (Exception e) {
		}

		return roadinfo;
	}
	/**
	 * start and end have empty bodies, so calls to them have no effect.
	 */
	public static void start(String funcName) {
	}
	public static void end(String funcName) {
	}
}
