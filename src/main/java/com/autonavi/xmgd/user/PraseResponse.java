/*
 * SAX handler that gathers every run of character data from a parse into one builder, which
 * startDocument replaces for each new document.
 */
package com.autonavi.xmgd.user;

import org.xml.sax.helpers.DefaultHandler;

public class PraseResponse extends DefaultHandler{
     StringBuilder mStringBuilder;
     

     @Override  
     public void characters(char[] ch, int start, int length) {  
         mStringBuilder.append( ch, start, length );
     }  

     @Override  
     public void startDocument() {
    	 mStringBuilder = new StringBuilder();
     }
}
