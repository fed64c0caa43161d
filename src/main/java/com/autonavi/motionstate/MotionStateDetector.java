/*
 * Classifies motion into one of five categories, indexed as in names, from data gathered over
 * 1.5-second windows. Callers feed the current window through updateMaxSpeed, updateRange and
 * addSample, while a background thread started by start() wakes every 1.5 s, scores the window,
 * writes the result to state and clears the window. All of this shared state is guarded by the
 * instance lock, so callers and the scoring loop never interleave. Scores build up over several
 * cycles rather than from one window, and getState returns the latest result as "percent|code".
 */
package com.autonavi.motionstate;

public final class MotionStateDetector implements Runnable{
	private boolean running = false;
	
	/**
	 * Speed is truncated to int before comparison, so 4.9 counts as 4 and meets the walking
	 * threshold of 4.
	 */
	private int maxSpeed = 0;
	private double minX = Double.MAX_VALUE;
	private double maxX = -Double.MAX_VALUE;
	private double minY = Double.MAX_VALUE;
	private double maxY = -Double.MAX_VALUE;
	/**
	 * Running mean of accepted samples, with 0 when the window has none, which lies below 5 and so
	 * votes for index 0.
	 */
	private float averageValue = 0;
	private int sampleCount = 0;
	
	private int[] votes = {0, 0, 0, 0, 0};	// 倾斜, 步行, 静止, 行车, 自行车
	/**
	 * Extra counter fed when X stays within ±20 but Y spreads over 25; at 5 or more it reports
	 * index 3 when no vote reaches 3.
	 */
	private int dwell = 0;
	
	private String state = "";
	private String[] names = {"倾斜", "步行", "静止", "行车", "自行车"};
	
	private Thread runner = null;
	private static int clamp(int min, int max, int value) {
		return value < min ? min : (value > max ? max : value);
	}
	
	/**
	 * Clears the window and starts a fresh thread; run() exits in any older thread because it is
	 * no longer runner.
	 */
	protected synchronized final void start() {
		this.maxSpeed = 0;
		this.minX = Double.MAX_VALUE;
		this.maxX = -Double.MAX_VALUE;
		this.minY = Double.MAX_VALUE;
		this.maxY = -Double.MAX_VALUE;
		this.averageValue = 0;
		this.sampleCount = 0;
		runner = new Thread(this);
		running = true;
		runner.start();
	}

	protected synchronized final void updateMaxSpeed(double speed) {
		if((int)speed > this.maxSpeed) this.maxSpeed = (int)speed;
	}

	protected synchronized final void updateRange(double x, double y) {
		if(x > this.maxX) this.maxX = x;
		if(x < this.minX) this.minX = x;
		if(y > this.maxY) this.maxY = y;
		if(y < this.minY) this.minY = y;
	}

	protected synchronized final void addSample(float data) {
		if(data > -20 && data < 20) {
			// Incremental mean, e.g. mean 9.0 over 2 samples plus 12 gives (18 + 12) / 3 = 10.0;
			// values outside (-20, 20) are ignored.
			this.averageValue = (this.averageValue * this.sampleCount + data) / (this.sampleCount + 1);
			this.sampleCount++;
		}
	}

	protected final void stop() {
		this.running = false;
	}

	protected synchronized final String getState() {
		return this.state;
	}

	@Override
	public final void run() {
		while(running) {

			synchronized(this) {
				if(this.runner != Thread.currentThread()) break;
				String category = "未知";
				// Clamping to 0..5 here, before +2 and the decay of 1, limits votes to -1..6 when
				// they are checked.
				for(int i = 0; i < this.votes.length; i++) {
					this.votes[i] = clamp(0, 5, this.votes[i]);
				}
				this.dwell = clamp(0, 9, this.dwell);
				
				// 倾斜判断
				if(this.averageValue < 5 || this.averageValue > 11){
					this.votes[0] += 2;
				}
				// 步行与静止判断
				else if(this.maxSpeed >= 4) {
					this.votes[1] += 2;
				} 
				else if(this.maxX <= 20 && this.minX >= -20){
					if(this.maxY - this.minY > 25) this.dwell += 2;
					else this.votes[2] += 2;
				}
				// 行车判断
				else if(this.maxX <= 100 && this.minX >= -100) {
					this.votes[3] += 2;
				}
				
				// 自行车判断
				if(this.maxX <= 40 && this.minX >= -40 && this.maxY - this.minY > 200 && this.maxY - this.minY < 400){
					this.votes[4] += 2;
				}
				
				// Each cycle adds 2 and removes 1, so a condition must repeat to win: walking from
				// 0 goes 1, 2, 3 and is reported on the third consecutive window.
				for(int i = 0; i < this.votes.length; i++) {
					this.votes[i]--;
				}
				this.dwell--;
				
				// The lowest index that reaches 3 wins; dwell is consulted only after index 4
				// fails.
				for(int i = 0; i < this.votes.length; i++) {
					if(this.votes[i] >= 3) {
						category = this.names[i];
						break;
					} 
					else if(i == this.votes.length - 1 && this.dwell >= 5) category = this.names[this.votes.length - 2];
				}
				
				
				// Confidence is (votes - 2) / 4 * 100, so votes 3..6 map to 25..100, e.g. votes[1]
				// = 4 gives "50|2".
				if(category.equals("未知")) this.state = "50|4";
				else if(category.equals(this.names[0])) this.state = (int)((votes[0] - 2.0) / 4.0 * 100) + "|5";
				else if(category.equals(this.names[1])) this.state = (int)((votes[1] - 2.0) / 4.0 * 100) + "|2";
				else if(category.equals(this.names[2])) this.state = (int)((votes[2] - 2.0) / 4.0 * 100) + "|3";
				else if(category.equals(this.names[3])) {
					// Below 3 means index 3 was reached through dwell, scored as (dwell - 4) / 6 *
					// 100, e.g. dwell 5 gives "16|0".
					if(this.votes[3] >= 3) this.state = (int)((votes[3] - 2.0) / 4.0 * 100) + "|0";
					else this.state = (int)((this.dwell - 4.0) / 6.0 * 100) + "|0";
				}
				else if(category.equals(this.names[4])) this.state = (int)((votes[4] - 2.0) / 4.0 * 100) + "|1";
				
				// reset
				this.maxSpeed = 0;
				// Clearing the window makes each cycle judge only data gathered since the previous
				// one.
				this.minX = Double.MAX_VALUE;
				this.maxX = -Double.MAX_VALUE;
				this.minY = Double.MAX_VALUE;
				this.maxY = -Double.MAX_VALUE;
				this.averageValue = 0;
				this.sampleCount = 0;
				
			}
			
			// Sleeping outside the lock lets updates and getState proceed between cycles.
			try {
				Thread.sleep(1500);
			}
			catch(Exception e) {}
			
		}
	}
}
