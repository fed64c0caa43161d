/*
 * Groups the weather observer and subject contracts with a table that maps weather descriptions to
 * keys and a plain per-day weather record. A subject fills DayWeather records and passes them to
 * each registered observer through updateWeather.
 */
package com.autonavi.xmgd.weather;

public class WeatherInterface {

	public interface IWeatherObserver {
		/**
		 * 更新天气信息
		 * 
		 * @param dayWeather 天气数据，无数据时为null
		 * @param updateDayNum 更新的天数
		 */
		public void updateWeather( DayWeather[] dayWeather, int updateDayNum );
	}
	
	public interface IWeatherSubject {
		/**
		 * 注册观察者
		 * 
		 * @param o
		 */
		public void registerOberver( IWeatherObserver o );
		
		/**
		 * 取消注册
		 * 
		 * @param o
		 */
		public void removeObserver( IWeatherObserver o );
		
		/**
		 * 在获得数据后，触发通知观察者更新数据
		 */
		public void notifyObservers();
	}
	
	/**
	 * 天气数值表
	 */
	public final static String[][] WeatherArray = {
		{"晴", "wt_01"},
        {"多云", "wt_02"},
        {"阴", "wt_03"},
        {"阵雨", "wt_04"},
        {"雷阵雨", "wt_05"},
        {"雷阵雨伴有冰雹", "wt_06"},
        {"雨夹雪", "wt_07"},
        {"小雨", "wt_08"},
        {"中雨", "wt_09"},
        {"大雨", "wt_10"},
        {"暴雨", "wt_11"},
        {"大暴雨", "wt_12"},
        {"特大暴雨", "wt_13"},
        {"阵雪", "wt_14"},
        {"小雪", "wt_15"},
        {"中雪", "wt_16"},
        {"大雪", "wt_17"},
        {"暴雪", "wt_18"},
        {"雾", "wt_19"},
        {"冻雨", "wt_20"},
        {"沙尘暴", "wt_21"},
        {"小雨-中雨", "wt_22"},
        {"小到中雨转阵雨", "wt_22"},
        {"中到大雨转多云", "wt_22"},
        {"中雨-大雨", "wt_23"},
        {"大雨-暴雨", "wt_24"},
        {"暴雨-大暴雨", "wt_25"},
        {"大暴雨-特大暴雨", "wt_26"},
        {"小雪-中雪", "wt_27"},
        {"中雪-大雪", "wt_28"},
        {"大雪-暴雪", "wt_29"},
        {"浮尘", "wt_30"},
        {"扬沙", "wt_31"},
        {"强沙尘暴", "wt_32"}
        };

    /**
     * 返回天气描述在天气数值表中的下标
     * 
     * @param winfo
     * @return 查不到则返回-1
     */
    public static int findWeatherIndex( String winfo ) {
    	// Linear scan with exact, case-sensitive equality. winfo must not be null, because equals
    	// is called on it. Several descriptions share a key (three rows map to "wt_22"), so
    	// different indexes can lead to the same key.
    	int len = WeatherArray.length;
    	for( int i = 0; i < len; i++ ){
    		if( winfo.equals(WeatherArray[i][0]))
    			return i;
    	}
    	return -1;
    }

	/**
	 * A mutable record of one day's forecast; every field holds raw text as received, with no
	 * parsing of numbers.
	 */
	public static class DayWeather{
		public String date;
		public String wind;
		public String winfo;
		public String htemperature;
		public String cityName;
		public String ltemperature;

		@Override
		public String toString() {
			// Fields are joined in the order city, date, weather, high, low, wind, and a missing
			// field prints as "null".
			return cityName + ","
					+ date + ","
					+ winfo + ","
					+ htemperature  + "," 
					+ ltemperature  + ","
					+ wind;
		}
	}
}
