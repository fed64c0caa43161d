package com.autonavi.xmgd.thirdparty;

/**
 * Fifteen category values, each Nearby_ followed by title-case words; a new category should follow
 * the same pattern as its siblings.
 */
public class Global_Stastics$NearbyEvent {
    public static final String NEARBY_AUTOMOTIVE_SERVICES = "Nearby_Automotive_Services";
    public static final String NEARBY_BUILDING = "Nearby_Building";
    public static final String NEARBY_CORPORATE = "Nearby_Corporate";
    public static final String NEARBY_ENTERTAINMENT = "Nearby_Entertainment";
    public static final String NEARBY_FINANCIAL = "Nearby_Financial";
    public static final String NEARBY_GAS = "Nearby_Gas";
    public static final String NEARBY_GOVERNMENT = "Nearby_Government";
    public static final String NEARBY_HOSPITAL_PHARMACY = "Nearby_Hospital_Pharmacy";
    public static final String NEARBY_HOTEL = "Nearby_Hotel";
    public static final String NEARBY_LIVING_SERVICES = "Nearby_Living_Services";
    public static final String NEARBY_MALL = "Nearby_Mall";
    public static final String NEARBY_PARKING = "Nearby_Parking";
    public static final String NEARBY_RESTAURANT = "Nearby_Restaurant";
    public static final String NEARBY_SCENERY = "Nearby_Scenery";
    public static final String NEARBY_TRANSPORT = "Nearby_Transport";
    final Global_Stastics stastics;


    /**
     * The argument is kept in a final field; the constants stay static and usable without an
     * instance.
     */
    public Global_Stastics$NearbyEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
