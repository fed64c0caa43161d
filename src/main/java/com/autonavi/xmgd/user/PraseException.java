/*
 * Checked exception that only passes a detail message, and optionally a cause, up to Exception.
 */
package com.autonavi.xmgd.user;

public class PraseException extends Exception {

    
    public PraseException( String detailMessage ){
       super( detailMessage );
    }
  
    
    public PraseException( String detailMessage , Throwable throwable ){
        super( detailMessage, throwable );
     }
     
}
