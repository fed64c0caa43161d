package com.autonavi.xmgd.thirdparty;

/**
 * Layer_poi, Layer_traffic and Layer_view use lower-case second words while the rest capitalize;
 * consumers see these exact strings, so don't normalize case.
 */
public class Global_Stastics$LayerEvent {
    public static final String LAYER_3D_MODE = "Layer_3D_Mode";
    public static final String LAYER_AR_MODE = "Layer_AR_Mode";
    public static final String LAYER_CAR_AHEAD_MODE = "Layer_Car_Ahead_Mode";
    public static final String LAYER_FAVORITE = "Layer_Favorite";
    public static final String LAYER_FOOD = "Layer_Food";
    public static final String LAYER_GAS = "Layer_Gas";
    public static final String LAYER_HOSPITAL = "Layer_Hospital";
    public static final String LAYER_NETWORK = "Layer_Network";
    public static final String LAYER_NORTH_AHEAD_MODE = "Layer_North_Ahead_Mode";
    public static final String LAYER_PARKING = "Layer_Parking";
    public static final String LAYER_POI = "Layer_poi";
    public static final String LAYER_RECREATION = "Layer_Recreation";
    public static final String LAYER_ROOM = "Layer_Room";
    public static final String LAYER_SCENIC = "Layer_Scenic";
    public static final String LAYER_TRAFFIC = "Layer_traffic";
    public static final String LAYER_VIEW = "Layer_view";
    public static final String LAYER_VIOLATION = "Layer_Violation";
    final Global_Stastics stastics;


    /**
     * Constructing requires a Global_Stastics; the constants themselves do not.
     */
    public Global_Stastics$LayerEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
