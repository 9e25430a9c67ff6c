/*
 * Constants shared by alarm intents. REGISTER_REFRESH_ALARM is built from CATEGORY_ALARM, and both
 * must match on the fired intent and the receiver filter.
 */
package com.samsung.rcs.framework.alarms;

public interface IntentExtras {

    //TODO move it to enabler
    final static int IMPROPER_ADDRESS = 0;
    final static int IMPROPER_ALARM_ID = -1;

    final static String CATEGORY_ALARM = "com.samsung.rcs.framework.alarms";

    final static String REGISTER_REFRESH_ALARM
        = CATEGORY_ALARM + ".action.registerrefresh";

    final static String SLEEP_ALARM = CATEGORY_ALARM + ".action.sleep";

    final static String EXTRA_CALLBACK_FUNCTION_P = "callback_function_p";
    final static String EXTRA_CALLBACK_PARAMS_P = "callback_params_p";

}
