/*
 * Turns accelerometer events into an activity estimate. After start registers this listener and
 * creates a MotionStateDetector, each event runs through MotionFilter. The snapshot values are
 * negated, scaled by gains and shifted by offsets, then compared with the previous smoothed values
 * to give slopes that are passed to the detector. The detector's state string, held in
 * activityString as confidence|type, is what both activity getters parse. A FrequencyEstimator
 * measures the event rate, which sets how fast counter advances toward period.
 */
package com.autonavi.motionstate;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class MotionState implements SensorEventListener {
	
	public static final int IN_VEHICLE = 0;//载具状态
	public static final int ON_BICYCLE = 1;//自行车状态
	public static final int ON_FOOT	   = 2;//徒步状态
	public static final int STILL	   = 3;//静止状态
	public static final int UNKNOWN	   = 4;//未知状态
	public static final int TILTING	   = 5;//晃动
	
	private SensorManager sensorManager;//传感器管理
	private Sensor sensor;
	private boolean running = false;//是否开始工作
	private float smoothed[] = new float[6];
	private float	gains[]  = new float[3];
	private float	offsets[]= new float[4];
	private float 	rate	 = 1.0f;
	private float 	screenWidth;
	private float	screenHeight;
    private float   period;
    private float   counter;
	private FrequencyEstimator rateEstimator;
	
	private MotionFilter filter;//滤波器
    private String activityString = "";
    /*
	 * 构造函数
	 */
	public MotionState() {
		
			filter = new MotionFilter(0.2, 1.0, 200, 20000);
			
			rateEstimator = new FrequencyEstimator(20);
			
			offsets[0] = 540;
	        offsets[1] = 270;
	        offsets[2] = 270;
	        offsets[3] = 810;

	        gains[0] = -27.532337f;
	        gains[1] = -9.0f;
	        gains[2] = -0.0053999997f;
	        
	        screenWidth	= 1701f;
	        screenHeight= 1080f;
	        
	        // With the fixed sizes, 1701 is not below 1080, so period becomes 1651.
	        if (screenWidth < screenHeight)
	        	period	= screenWidth;
	        else
	        	period	= 1651f;
	        counter	= period;
		
	}

    private static double slope(double t1, double threshold1, double t2, double threshold2)
    {
            // Gives the change per counter step; for example, counter 10 to 12 with values 800 to
            // 809.8 gives 4.9.
            return (threshold2 - threshold1) / (t2 - t1);
    }
	
	/**
	 * Only "version" yields a non-empty value. key must not be null.
	 */
	public static String getInnerString(String key){
    	  if (key.equals("version"))
    	  {
    		  return "MS.0.3r";
    	  }
		return "";
	}
	
	/*
	 * 返回概率最大的运动状态
	 */
	public DetectedActivity getMostProbableActivity(){
		// Reading the field once gives one consistent string. Before the first event it is "",
		// which splits into one part and returns null. Non-numeric parts throw
		// NumberFormatException.
		String state = activityString;
		String[] activityStateSplitedString = state.split("\\|");
		// state should contain two parts
		if(activityStateSplitedString.length != 2){
			return null;
		}
		
		int returnType;
		int returnConfidence;
		// Examples: "80|2" gives ON_FOOT at 80; "30|0" gives UNKNOWN at 70; type 4 gives UNKNOWN
		// at 100 without parsing the confidence.
		if(Integer.parseInt(activityStateSplitedString[1])==UNKNOWN){
			returnType = UNKNOWN;
			returnConfidence = 100;
		}
		// confidence below 50: UNKNOWN
		else if(Integer.parseInt(activityStateSplitedString[0])<50){
			returnType = UNKNOWN;
			returnConfidence = 100 - Integer.parseInt(activityStateSplitedString[0]);
		}
		else{
			returnType = Integer.parseInt(activityStateSplitedString[1]);
			returnConfidence = Integer.parseInt(activityStateSplitedString[0]);
		}
		
		return new DetectedActivity(returnConfidence, returnType);
	}	
	/*
	 * 返回概率数组
	 */	
	public List getProbableActivities(){
		List probableActivities = new ArrayList();
		
		
		String state = activityString;
		String[] activityStateSplitedString = state.split("\\|");
		// state should contain two parts
		if(activityStateSplitedString.length != 2){
			return probableActivities;
		}
		
		// Unlike getMostProbableActivity, a low confidence is not remapped: "30|0" gives
		// IN_VEHICLE at 30 plus UNKNOWN at 70, "100|0" gives a single entry, and an empty or
		// malformed string gives an empty list.
		if(Integer.parseInt(activityStateSplitedString[1])==UNKNOWN){
			probableActivities.add(new DetectedActivity(100, UNKNOWN));
		}
		else{
			probableActivities.add(new DetectedActivity(Integer.parseInt(activityStateSplitedString[0]), 
					Integer.parseInt(activityStateSplitedString[1])));
			// add UNKNOWN to the result
			if(Integer.parseInt(activityStateSplitedString[0])<100){
				probableActivities.add(new DetectedActivity(100-Integer.parseInt(activityStateSplitedString[0]), UNKNOWN));
			}
		}
		
		return probableActivities;
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		
		synchronized (this) {
			
			// Any exception in this block, including one from calling the detector before start,
			// is caught and dropped.
			try {
				
				if (rateEstimator == null) 
					rateEstimator = new FrequencyEstimator(20);
				
				if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
	                return;
				filter.onSensorChanged(event);
	            Quaternion orientation = filter.snapshot();
	        
                // counter advances by rate per event; the gap newCounter - counter is the step
                // that slope divides by.
                float newCounter		= counter + rate;
                float quaternion[]	= new float[4];
                float  newSmoothed[]	= new float[6];

                quaternion[0] = -orientation.values[0];
                quaternion[1] = -orientation.values[1];
                quaternion[2] = -orientation.values[2];
                quaternion[3] = +orientation.values[3];
                
                tracker.addSample(orientation.values[0]);

                // The integral is scaled by gains[2] around offsets[1]; for example, an integral
                // of 1000 gives 270 - 5.4 = 264.6.
                float newValue	= offsets[1] + (quaternion[3] * gains[2]);
                double s		= slope(counter, smoothed[3], newCounter, newValue);

                tracker.updateMaxSpeed(s);
                smoothed[3]	= newValue;
                
                for (int axis = 0; axis < 3; axis++) {
                        // For example, a z reading of 9.8 negates to -9.8 and maps to 540 + 9.8 ×
                        // 27.53, about 809.8. Only axis 0 produces a slope for updateRange.
                        newValue		= offsets[axis] + (quaternion[axis] * gains[0]);
                        newSmoothed[axis]	= newValue;
                        if (axis == 0) {
                        	s = slope(counter, smoothed[0], newCounter, newValue);
                        	tracker.updateRange(s, newValue);
                        }
                        smoothed[axis]		= newSmoothed[axis];
                }
                counter += rate;
                
                

                // counter wraps to 0 once it reaches period, so with period 1651 and rate 2 it
                // wraps about every 826 events.
                if (counter >= period)
                	counter = 0;

                activityString = tracker.getState();

                rateEstimator.addTimestamp(event.timestamp);

                float theRate = rateEstimator.getRate();
                // rate is 100 divided by the measured hertz; for example, 50 Hz makes counter
                // advance by 2 per event. It stays 1 until the estimator reports a non-zero rate.
                if (theRate != 0)
                	rate = 100f / theRate;
                
                if(counter >= period) {  
                	
                	counter	= 0;
                    
                }
                
			}catch (Exception e){
				
			}	
			
							
                
		}
	}
	private MotionStateDetector tracker;
	public void start(Context context) {
		
		 // Calling start again while running, or with a null context, does nothing. Without an
		 // accelerometer no detector is created and running stays false.
		 if (running || context == null)
	        	return;
		 
		 sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
	     sensor	      = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);	
			
	     if (sensor != null) {       
	             sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		     tracker = new MotionStateDetector();
		     tracker.start();
	             running = true;
	     }
		      
	}
	
	public void stop() {
		 // The detector is stopped but kept; the next start replaces it with a new one.
		 if (running) {

			 if (tracker != null)
				 tracker.stop();
			 
             if (sensorManager != null)
                 sensorManager.unregisterListener(this);
            
             running = false;
     }
		 	
	}
}
