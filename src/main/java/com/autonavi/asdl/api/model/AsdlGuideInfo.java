/*
 * Carries one navigation guidance snapshot (a turn icon, distances, times and a road name) across
 * process boundaries as a Parcelable. writeToParcel flattens the fields in a fixed order, and
 * CREATOR rebuilds an instance by reading them back in that same order through the constructor.
 */
package com.autonavi.asdl.api.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * 导航箭头信息
 * 
 */
public final class AsdlGuideInfo implements Parcelable{
	
	public Bitmap turningBitmap; //转向图标icon

	public int              nextDistance; //到下一路口距离
	
	public int      nextArrivalTime; //到下一路口花费时间
	
	public int totalRemainDistance; //到终点剩余长度
	
	public int totalRemainArrivalTime; //到终点剩余花费时间
	
	public String           nextRoadName; //下一道路名

    /**
     * Stores each argument as given without checks, so a null bitmap, a null road name or negative
     * numbers pass through unchanged.
     */
    public AsdlGuideInfo(Bitmap turningBitmap,int nextDistance,int nextArrivalTime,
                         int totalRemainDistance,int totalRemainArrivalTime,String nextRoadName){
        
        this.turningBitmap = turningBitmap;
        
        this.nextDistance = nextDistance;
        
        this.nextArrivalTime = nextArrivalTime;
        
        this.totalRemainDistance = totalRemainDistance;
        
        this.totalRemainArrivalTime = totalRemainArrivalTime;
        
        this.nextRoadName = nextRoadName;
    }
    
    /**
     * Android finds this field by its exact name CREATOR to unmarshal instances, so it must keep
     * this name and stay public static.
     */
    public static final Parcelable.Creator<AsdlGuideInfo> CREATOR = new Parcelable.Creator<AsdlGuideInfo>() {

        @Override
        public AsdlGuideInfo createFromParcel(Parcel source) {
            // Reads must mirror writeToParcel exactly: the bitmap, then the four ints in their
            // declared order, then the road name. Swapping any two ints would put values into the
            // wrong fields.
            Bitmap turningBitmap = (Bitmap)source.readParcelable(Bitmap.class.getClassLoader());
            int nextDistance = source.readInt();
            int nextArrivalTime = source.readInt();
            int totalRemainDistance = source.readInt();
            int totalRemainArrivalTime = source.readInt();
            String nextRoadName = source.readString();
            return new AsdlGuideInfo(turningBitmap,nextDistance,
                    nextArrivalTime,totalRemainDistance,totalRemainArrivalTime,
                    nextRoadName);
        }

        @Override
        public AsdlGuideInfo[] newArray(int size) {
            return new AsdlGuideInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        
        // A null bitmap is written as a null marker and comes back as null in createFromParcel.
        dest.writeParcelable(this.turningBitmap, flags);
        
        dest.writeInt(this.nextDistance);
        
        dest.writeInt(this.nextArrivalTime);
        
        dest.writeInt(this.totalRemainDistance);
        
        dest.writeInt(this.totalRemainArrivalTime);
        
        dest.writeString(this.nextRoadName);
        
    }

    @Override
    public String toString() {
        return "GuideInfo [turningId=" + turningBitmap + ", nextDistance="
                + nextDistance + ", nextArrivalTime=" + nextArrivalTime
                + ", totalRemainDistance=" + totalRemainDistance
                + ", totalRemainArrivalTime=" + totalRemainArrivalTime
                + ", nextRoadName=" + nextRoadName + "]";
    }
}
