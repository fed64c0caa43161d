package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$SettingEvent {
    public static final String SETTING_ABOUT = "Setting_About";
    public static final String SETTING_AUTOMATIC_SCALING = "Setting_Automatic_Scaling";
    public static final String SETTING_BACKLIGHT = "Setting_Backlight";
    public static final String SETTING_BLOCK_DIAGRAM = "Setting_Block_Diagram";
    public static final String SETTING_CHECK_UPDATES = "Setting_Check_Updates";
    public static final String SETTING_COMPASS = "Setting_Compass";
    public static final String SETTING_DAY_NIGHT = "Setting_Day_Night";
    /**
     * EDog keeps its internal capital D.
     */
    public static final String SETTING_EDOG = "Setting_EDog";
    public static final String SETTING_FONT = "Setting_Font";
    public static final String SETTING_MAP_DATA_MANAGER = "Setting_Map_Data_Manager";
    /**
     * Setting_push and Setting_reset use lower-case words; the other eighteen values capitalize
     * them, and values are compared as written.
     */
    public static final String SETTING_PUSH = "Setting_push";
    public static final String SETTING_RECOMMEND_FRIENDS = "Setting_Recommend_Friends";
    public static final String SETTING_RESET = "Setting_reset";
    public static final String SETTING_SEARCH = "Setting_Search";
    public static final String SETTING_THEME = "Setting_Theme";
    public static final String SETTING_USER_FEEDBACK = "Setting_User_Feedback";
    public static final String SETTING_VOICE = "Setting_Voice";
    /**
     * Voice_Category and Voice_Frequency extend Setting_Voice, so a prefix check for Setting_Voice
     * matches all three.
     */
    public static final String SETTING_VOICE_CATEGORY = "Setting_Voice_Category";
    public static final String SETTING_VOICE_FREQUENCY = "Setting_Voice_Frequency";
    public static final String SETTING_WELCOME_MESSAGE = "Setting_Welcome_Message";
    final Global_Stastics stastics;


    public Global_Stastics$SettingEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
