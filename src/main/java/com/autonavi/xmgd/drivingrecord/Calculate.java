/*
 * Turns GPS samples of a drive into 0–100 scores and a few display figures. countPA, countPB,
 * countPC and countPV each take samples grouped into segments. Each scores every segment from a
 * lookup table and multiplies the segment scores as fractions of 100, so each imperfect segment
 * lowers the result further. countPP, countPS and countTotalScore combine such scores by fixed
 * weights, and countLevel maps a total to a level from 1 to 5 in steps of 0.5. The config arrays
 * are only read, never written.
 */
package com.autonavi.xmgd.drivingrecord;

import java.util.ArrayList;

/**
 * Calculate class 计算中心，分别对各项进行计算，最后计算综合得分
 * 
 * 
 */
public class Calculate {
	private static final String TAG2 = "jdoe.Calculate";
	/*
	 * 车速得分配置：第一行为超过限速0%-10%，其余各行依次为限速50km/h以下、50-80km/h、80-100km/h、100km/h以上
	 */
	private int[][] pvConfig = {
			{ 95 }, // 超过0%-10%
			{ 95, 90, 90, 90 }, // 50km/h以下
			{ 90, 90, 90, 90 }, // 50-80km/h
			{ 90, 90, 90, 90 }, // 80-100km/h
			{ 90, 90, 90 } }; // 100km/h以上

	/*
	 * PE配置
	 */
	private int[] peConfig = { 90, 85, 65, 40, 10 };
	/*
	 * PA加速度配置控制
	 */
	private int[] paConfig = { 90, 87, 84, 81 };
	/*
	 * PB减速度配置
	 */
	private int[] pbConfig = { 90, 87, 84, 81 };

	/*
	 * PC转弯配置控制，各行依次为 0-20km/h、20-40km/h、40-60km/h、60km/h以上
	 */
	private int[][] pcConfig = {
			{ 95, 90, 85, 60, 40 }, // 0-20
			{ 90, 85, 70, 55, 30 }, // 20-40
			{ 90, 85, 70, 30 }, // 40-60
			{ 80, 75, 50, 30 } }; // 60-

	/**
	 * Example: 3000 over 600 gives 5, times 3.6 gives 18. Equal start and stop times make the
	 * double division Infinity, which rounds to Long.MAX_VALUE, or NaN when the distance is 0,
	 * which rounds to 0.
	 */
	public long countAverageSpeed(double totalDistance, long startTime,
			long stopTime) {
		// 总距离除以时间得到 m/s，再换算为 km/h
		double unitKmPerHour = (totalDistance / (stopTime - startTime)) * 3.6d;
		return Math.round(unitKmPerHour);
	};

	public long countTotalDistance(double totalDistance) {
		// Rounds to hundreds, then the long division by 10 truncates. For example, 12345 gives 123
		// and then 12, while 12950 gives 130 and then 13.
		return Math.round(totalDistance / 100) / 10;
	}

	public int countDrivingTimeMin(long startTime, long stopTime) {
		long time = stopTime - startTime;
		// Any span of 60 or less, including zero or negative spans, counts as one minute. Longer
		// spans round to the nearest minute, so 89 gives 1 and 90 gives 2.
		if (time <= 60) {
			return 1;
		} else {
			return Math.round(time / 60f);
		}
	};

	public double countTotalScore(double PS, double PC) {
		// Example: 90 and 80 give 54 + 32 = 86 before flooring.
		return Math.floor(0.6d * PS + 0.4d * PC);
	}

	public float countLevel(double totalScore) {
		float level = 0;
		Math.round(Math.random() * 10);
		// Bands are half-open [low, high), and a NaN total matches none of them and returns 0.
		// Example: 85 falls in [81, 88) and gives 4.
		if (totalScore < 45) {
			level = 1;
		} else if (totalScore >= 45 && totalScore < 50) {
			level = 1.5f;
		} else if (totalScore >= 50 && (totalScore < 58)) {
			level = 2;
		} else if (totalScore >= 58 && (totalScore < 66)) {
			level = 2.5f;
		} else if (totalScore >= 66 && totalScore < 74) {
			level = 3;
		} else if (totalScore >= 74 && totalScore < 81) {
			level = 3.5f;
		} else if (totalScore >= 81 && totalScore < 88) {
			level = 4;
		} else if (totalScore >= 88 && totalScore < 95) {
			level = 4.5f;
		} else if (totalScore >= 95) {
			level = 5;
		}
		return level;
	}

	/**
	 * 计算瞬时最大速度
	 * 
	 * @param maxSpeed
	 * @return
	 */
	public long countMaxSpeed(float maxSpeed) {
		// Multiplies by 3.6, the m/s to km/h factor, and rounds, so 25 gives 90.
		return Math.round(maxSpeed * 3.6d);
	}

	/**
	 * 计算一级指标停车得分，当前固定为100
	 * 
	 * @return
	 */
	public double countPE() {
		return 100;
	}

	/**
	 * 计算一级指标行车得分
	 * 
	 * @param PA
	 * @param PB
	 * @param PC
	 * @return
	 */
	public double countPP(double PA, double PB, double PC) {
		// Example: 90, 87 and 85 give 27 + 26.1 + 34 = 87.1, floored to 87.
		return Math.floor(3d / 10d * PA + 3d / 10d * PB + 4d / 10d * PC);
	}

	/**
	 * 计算一级指标车速合理得分
	 * 
	 * @param PV
	 * @param PP
	 * @param PA
	 * @param PB
	 * @return
	 */
	public double countPS(double PV, double PP, double PA, double PB) {
		// PV has weight 0.4 and the other three 0.2 each.
		return Math.floor(2d / 10d * PA + 2d / 10d * PP + 4d / 10d * PV + 2d / 10d
				* PB);

	}

	/**
	 * 计算二级指标转弯得分：根据变化百分比，决定扣分的分数
	 * 
	 * @param turn
	 * @param limit
	 * @return
	 */
	public int countTurn(float turn, float limit)
	{
		// The score stays 100 unless turn exceeds limit. Only turn, scaled by 3.6, picks the speed
		// row. Example: limit 5 and turn 5.75 give ratio 0.15 and 20.7 km/h, which selects row 1,
		// column 1, and scores 85.
		int score = 100;
		float ToKmPerHour = 3.6f * turn;
		if (turn > limit) {

			// turn 在 0-20km/h 之间
			float ratio = countRatio(limit, turn);
			if (ToKmPerHour > 0 && ToKmPerHour <= 20) {
				if (ratio > 0 && ratio <= 0.1) {
					score = pcConfig[0][0];
				} else if (ratio > 0.1 && ratio <= 0.2) {
					score = pcConfig[0][1];
				} else if (ratio > 0.2 && ratio <= 0.5) {
					score = pcConfig[0][2];
				} else if (ratio > 0.5 && ratio <= 0.7) {
					score = pcConfig[0][3];
				} else {
					score = pcConfig[0][4];
				}
			}
			// turn 在 20-40km/h 之间
			else if (ToKmPerHour > 20 && ToKmPerHour <= 40) {
				if (ratio > 0 && ratio <= 0.1) {
					score = pcConfig[1][0];
				} else if (ratio > 0.1 && ratio <= 0.2) {
					score = pcConfig[1][1];
				} else if (ratio > 0.2 && ratio <= 0.5) {
					score = pcConfig[1][2];
				} else if (ratio > 0.5 && ratio <= 0.7) {
					score = pcConfig[1][3];
				} else {
					score = pcConfig[1][4];
				}
			}
			// turn 在 40-60km/h 之间
			else if (ToKmPerHour > 40 && ToKmPerHour <= 60) {
				// Rows 2 and 3 have four columns, so every ratio above 0.5 takes the last one.
				if (ratio > 0 && ratio <= 0.1) {
					score = pcConfig[2][0];
				} else if (ratio > 0.1 && ratio <= 0.2) {
					score = pcConfig[2][1];
				} else if (ratio > 0.2 && ratio <= 0.5) {
					score = pcConfig[2][2];
				} else {
					score = pcConfig[2][3];
				}
			} else {
				if (ratio > 0 && ratio <= 0.1) {
					score = pcConfig[3][0];
				} else if (ratio > 0.1 && ratio <= 0.2) {
					score = pcConfig[3][1];
				} else if (ratio > 0.2 && ratio <= 0.5) {
					score = pcConfig[3][2];
				} else {
					score = pcConfig[3][3];
				}
			}
		}
		return score;
	}

	/**
	 * 计算两个数之间的差 除以原始数 例如(60 - 50) / 50
	 * 
	 * @return
	 */
	private float countRatio(float origin, float now)
	{
		// Absolute, so overshoot and undershoot give the same ratio. An origin of 0 yields
		// Infinity, or NaN when now is also 0.
		return Math.abs(now - origin)/ origin;
	}

	/**
	 * 计算三级指标车速得分：根据超出限速的比例和限速所在区间查表
	 * 
	 * @param limit_speed
	 * @param max_speed
	 */
	private int countPVScore(float limit_speed, float max_speed)
	{
		// Any overshoot up to 10% takes pvConfig[0][0] before the band is checked; otherwise the
		// limit, scaled by 3.6, picks the row. Example: limit 20 and speed 26 give ratio 0.3 and
		// 72 km/h, so row 2, column 1, scores 90.
		int score = 100;
		float ratio = countRatio(limit_speed, max_speed);
		float ToKmPerHour = 3.6f * limit_speed;
		if (ratio > 0 && ratio <= 0.1) {
			score = pvConfig[0][0];
		} else if (ToKmPerHour <= 50) {
			if (ratio > 0.1 && ratio <= 0.2) {
				score = pvConfig[1][0];
			} else if (ratio > 0.2 && ratio <= 0.5) {
				score = pvConfig[1][1];
			} else if (ratio > 0.5 && ratio <= 0.7) {
				score = pvConfig[1][2];
			} else {
				score = pvConfig[1][3];
			}
		} else if (ToKmPerHour > 50 && ToKmPerHour <= 80) {
			if (ratio > 0.1 && ratio <= 0.2) {
				score = pvConfig[2][0];
			} else if (ratio > 0.2 && ratio <= 0.5) {
				score = pvConfig[2][1];
			} else if (ratio > 0.5 && ratio <= 0.7) {
				score = pvConfig[2][2];
			} else {
				score = pvConfig[2][3];
			}
		} else if (ToKmPerHour > 80 && ToKmPerHour <= 100)
		{
			if (ratio > 0.1 && ratio <= 0.2) {
				score = pvConfig[3][0];
			} else if (ratio > 0.2 && ratio <= 0.5) {
				score = pvConfig[3][1];
			} else if (ratio > 0.5 && ratio <= 0.7) {
				score = pvConfig[3][2];
			} else {
				score = pvConfig[3][3];
			}
		} else if (ToKmPerHour > 100)
		{
			// The top band has a single entry for the whole 10–50% range.
			if (ratio > 0.1 && ratio <= 0.5) {
				score = pvConfig[4][0];
			} else if (ratio > 0.5 && ratio <= 0.7) {
				score = pvConfig[4][1];
			} else {
				score = pvConfig[4][2];
			}
		}
		return score;
	}
	
	/**
	 * 计算PE停车得分值
	 * 
	 * @param origin
	 * @param now
	 */
	private int countPEScore(float origin, float now) {
		// Ratios above 0.7, and a ratio of exactly 0, both fall to peConfig[4].
		float ratio = countRatio(origin, now);
		if (ratio > 0 && ratio <= 0.1) {
			return peConfig[0];
		} else if (ratio > 0.1 && ratio <= 0.2) {
			return peConfig[1];
		} else if (ratio > 0.2 && ratio <= 0.5) {
			return peConfig[2];
		} else if (ratio > 0.5 && ratio <= 0.7) {
			return peConfig[3];
		} else {
			return peConfig[4];
		}
	}

	/**
	 * 计算PA加速度得分
	 * 
	 * @param acceleration
	 */
	private int countAScore(float acceleration) {
		int score = 100;
		// Any value at or below 2.2, including negative ones, keeps 100.
		if(acceleration > 2.2 && acceleration <= 3.0f)
		{
			score = paConfig[0];
		}
		else if(acceleration > 3.0f && acceleration <= 4.0f)
		{
			score = paConfig[1];
		}
		else if(acceleration > 4.0f && acceleration <= 5.0f)
		{
			score = paConfig[2];
		}
		else if(acceleration > 5.0f)
		{
			score = paConfig[3];
		}
		return score;
	}
	
	/**
	 * 计算PB减速度得分值
	 * @param deceleration
	 * @return
	 */
	private int countBScore(float deceleration)
	{
		int score = 100;
		// Bands include their lower bound; values from -2.2 upward keep 100.
		if(deceleration >= -3.0f && deceleration < -2.2)
		{
			score = pbConfig[0];
		}
		else if(deceleration >= -4.0f && deceleration < -3.0f)
		{
			score = pbConfig[1];
		}
		else if(deceleration >= -5.0f && deceleration < -4.0f)
		{
			score = pbConfig[2];
		}
		else if(deceleration < -5.0f)
		{
			score = pbConfig[3];
		}
		return score;
	}

	/**
	 * 计算PA的加速度得分结果
	 * @param list
	 * @return
	 */
	public double countPA(ArrayList<ArrayList<MyGpsInfo>> list) {
		double PA = 0;
		// A null or empty outer list scores 100. Each inner list must be non-null.
		if(list != null)
		{
			int size = list.size();
			if(size != 0)
			{
				int[] scores = new int[size];
				for(int i = 0 ; i < size ; i++)
				{
					ArrayList<MyGpsInfo> dividedlist = list.get(i);
					// The peak starts at 0, so negative values never count and an empty segment
					// scores 100.
					float temp_acc = 0;
					for(int j = 0 ; j < dividedlist.size() ; j ++)
					{
						float acc = dividedlist.get(j).acceleration;
						if(temp_acc < acc)
						{
							temp_acc = acc;
						}
					}
					scores[i] = countAScore(temp_acc);
				}
				// Example: segments scoring 90 and 87 give 100 × 0.9 × 0.87 = 78.3, floored to 78.
				// A segment scoring 100 leaves the product unchanged.
				double x = 100;
				for (int i = 0; i < scores.length; i++) {
					x = x * (scores[i] / (double) 100);
				}

				PA = Math.floor(x);
			}
			else
			{
				PA = 100;
			}
		}
		else
		{
			PA = 100;
		}
		return PA;
	}

	/**
	 * 计算PB减速度的加速度得分结果
	 * @param list
	 * @return
	 */
	public double countPB(ArrayList<ArrayList<MyGpsInfo>> list) {
		double PB = 0;
		if(list != null)
		{
			int size = list.size();
			if(size != 0)
			{
				int[] scores = new int[size];
				for(int i = 0 ; i < size ; i++)
				{
					ArrayList<MyGpsInfo> dividedlist = list.get(i);
					// Tracks the minimum from 0, so only the strongest negative value counts; a
					// segment with no negative values scores 100.
					float temp_acc = 0;
					for(int j = 0 ; j < dividedlist.size() ; j ++)
					{
						float acc = dividedlist.get(j).acceleration;
						if(temp_acc > acc)
						{
							temp_acc = acc;
						}
					}
					scores[i] = countBScore(temp_acc);
				}
				// Example: 90 and 81 give 72.9, floored to 72.
				double x = 100;
				for (int i = 0; i < scores.length; i++) {
					x = x * (scores[i] / (double) 100);
				}

				PB = Math.floor(x);
			}
			else
			{
				PB = 100;
			}
		}
		else
		{
			PB = 100;
		}
		return PB;
	}
	
	/**
	 * 计算PC转弯得分结果
	 * @param list
	 * @return
	 */
	public double countPC(ArrayList<ArrayList<MyGpsInfo>> list) {
		double PC = 0;
		if(list != null)
		{
			int size = list.size();
			if(list.size() != 0)
			{
				int[] score = new int[size];
				for(int i = 0 ; i < size ; i++)
				{
					ArrayList<MyGpsInfo> dividedlist = list.get(i);
					// Keeps the lowest turn_score starting from 100, so values above 100 are
					// ignored and an empty segment scores 100.
					int temp_score = 100;
					for(int j = 0 ; j < dividedlist.size() ; j ++)
					{
						int scorenode = dividedlist.get(j).turn_score;
						if(temp_score >= scorenode)
						{
							temp_score = scorenode;
						}
					}
					score[i] = temp_score;
				}
				double x = 100;
				for (int i = 0; i < score.length; i++) {
					x = x * (score[i] / (double) 100);
				}

				PC = Math.floor(x);
			}
			else
			{
				PC = 100;
			}
		}
		else
		{
			PC = 100;
		}
		return PC;
	}

	/**
	 * 计算PV各段的得分
	 * @param list
	 * @return
	 */
	public double countPV(ArrayList<ArrayList<MyGpsInfo>> list) {
		double PV = 0;
		if (list != null) {
			int size = list.size();
			if (size != 0) {
				int[] scores = new int[size];
				for (int i = 0; i < size; i++) {
					ArrayList<MyGpsInfo> dividedlist = list.get(i);
					// temp ends as the highest limit_speed in the segment, or 0 if none is
					// positive; sumspeed ends as the sum of all speeds.
					float temp = 0;
					float sumspeed = 0;
					for (int j = 0; j < dividedlist.size(); j++) {
						float node = dividedlist.get(j).limit_speed;
						if (temp < node) {
							temp = node;
						}
						sumspeed = sumspeed + dividedlist.get(j).speed;
					}
					// An empty segment gives 0/0 = NaN. NaN > temp is false, so that segment
					// scores 100.
					float averagespeed = sumspeed / (float) dividedlist.size();
					int v_score = 100;
					// Only a mean speed above the segment's highest limit is penalised. Example:
					// limits up to 20 with speeds 24 and 28 give a mean of 26 and ratio 0.3, which
					// scores 90.
					if (averagespeed > temp) {
						v_score = countPVScore(temp, averagespeed);
					}
					scores[i] = v_score;
				}
				double x = 100;
				for (int i = 0; i < scores.length; i++) {
					x = x * (scores[i] / (double) 100);
				}

				PV = Math.floor(x);
			} else {
				PV = 100;
			}
		} else {
			PV = 100;
		}
		return PV;
	}
}
