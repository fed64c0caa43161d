/*
 * Lazily created singleton that holds only the latest error message; each setError replaces the
 * previous text instead of adding to it.
 */
package com.autonavi.xmgd.plugin;

public class PluginErrorManager {
	private static PluginErrorManager instance=null;
	
	public static synchronized PluginErrorManager getInstance(){
		if(null==instance){
			instance=new PluginErrorManager();
		}
		
		return instance;
	}
	
	/**
	 * After this call, the next getInstance creates a new, empty manager.
	 */
	public static void freeInstance(){
		instance=null;
	}
	
	private StringBuilder errorBuffer=new StringBuilder();
	
	public void setError(String errorInfo){
		errorBuffer.delete(0, errorBuffer.length());
		errorBuffer.append(errorInfo);
	}
	
	public void setError(int code,String errorInfo){
		// For code 404 and "not found", the stored text is "[404] not found".
		String error="["+code+"] "+errorInfo;
		this.setError(error);
	}
	
	public String getError(){
		return errorBuffer.toString();
	}
	
	public void clear() {
		errorBuffer.delete(0, errorBuffer.length());
	}
}
