/*
 * Loads server addresses from url.txt in the navigation data directory. It reads the whole file
 * into memory and feeds it to a SAX parser with UrlParseHandler, which writes the results into
 * ServerUrls. init reports success as a boolean, and callers get no other error detail.
 */
package com.autonavi.xmgd.utility;

import com.autonavi.xmgd.application.NaviApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public  class UrlTool {
	private static UrlTool instance = null;
	
	private UrlTool() {
	};

	public static UrlTool getInstance() {
		if(instance == null)
			instance = new UrlTool();
		
		return instance;
	}
	public static byte[] readFile(File file){
        byte[] data = null;
        if (file != null){
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // The buffer is sized from available() and filled by a single read, and any bytes
                // it does not fill stay zero. Zero bytes read, a missing file or an I/O error all
                // give null.
                data = new byte[fis.available()];
                int hasRead = fis.read(data);
                if (hasRead<=0){
                    data = null;
                }
            } catch (FileNotFoundException e) {
                data = null;
            } catch (IOException ioe) {
                data = null;
            }finally{
            	 if (fis!=null){
                     try {
                        fis.close();
                        fis = null;
                    } catch (IOException ioe) {
                    }
                }
            }
        }
        return data;
    }	
	
	
	public boolean init() {
		try {
			File f = new File( NaviApplication.NAVIDATA + "url.txt" );
			if( f.exists() == false )
				return false;
			
			byte[] data = UrlTool.readFile(f);
			
	        SAXParserFactory spf = SAXParserFactory.newInstance();
	        // 不解析外部实体
	        try {
	                spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	                spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        } catch (Exception e) {
	                // 解析器不支持该特性
	        }

	        try {
	                SAXParser sp = spf.newSAXParser();
	               
	                UrlParseHandler xh = new UrlParseHandler(this);
	                // If readFile returned null, this constructor throws NullPointerException,
	                // which the outer catch logs before returning false.
	                ByteArrayInputStream bais = new ByteArrayInputStream(data);
	                sp.parse(bais, xh);
	 
	                // This returns true only after the whole document has parsed. A parse that
	                // fails midway returns false but may already have set some ServerUrls fields.
	                return true;
	        } catch (ParserConfigurationException e) {

	        } catch (SAXException e) {

	        } catch (IOException e) {

	        }
		}
		catch (Exception e) {
			e.printStackTrace();

		}
		return false;
	}
}
