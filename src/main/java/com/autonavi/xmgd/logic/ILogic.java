package com.autonavi.xmgd.logic;

import android.app.Application;
import android.content.Context;

/**
 * Lifecycle shared by the logic classes. onCreate gets the Application and a callback; finish and
 * onDestory get a Context.
 */
public interface ILogic {
	/**
	 * Has no methods; each sub-interface adds its own callback methods.
	 */
	public interface ILogicCallback{
		
	}
	
    /**
     * 
     * @function : 对象创建
     * @param app
     * @param ic
     */
    void onCreate(Application app, ILogicCallback ic);

    /**
     * 
     * @param act
     */
    void finish(Context act);

    /**
     * 
     * @param act
     */
    void onDestory(Context act);

    
}
