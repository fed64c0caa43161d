/*
 * Holds one activity type, one of the MotionState constants, with its confidence; note that the
 * constructor takes confidence first.
 */
package com.autonavi.motionstate;

public class DetectedActivity {
    
    /*
     * 用来构造由概率最大的状态类型和对应的的置信度组成的的DetectedActivity
     * 成员变量
     */	
	private int type;
	private int confidence;
	
	/*
	 * 构造函数
	 */
	public DetectedActivity(int confidence, int type) {

		this.confidence = confidence;
		this.type	  = type;
	}
	
	public int getConfidence() {
        return confidence;
    } 
	public int getType() {
        return type;
    }	
}
