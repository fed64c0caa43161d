/*
 * Chooses between fewer and more prompts. valueOf(int) maps 0 and 1 to the two constants and any
 * other value to null.
 */
package com.autonavi.xm.navigation.server.map;

public enum GPromptOption {
	GPROMPT_OPTION_LITTLE,
	GPROMPT_OPTION_MUCH;
	
    public static final GPromptOption valueOf(int value) {
    	GPromptOption prompt_option[] = values();
        if (value < 0 || value >= prompt_option.length)
            return null;
        return prompt_option[value];
    }
}
