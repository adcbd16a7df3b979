package com.example.common.base;

/**
 * Keys and values shared by the screens: temp preference keys of the saved scales and the
 * bundle that opens the exception screen.
 */
public class CommonData {
    public static final String BLE_WEIGHT_MAC = "ble_weight_mac";
    public static final String BLE_FU_RI_WEIGHT_MAC = "ble_fu_ri_weight_mac";
    public static final String EXCEPTION_TAG = "exception_tag";
    public static final String EXCEPTION_LINK = "exception_link";
    public static final String HOME_EXCEPTION = "home_exception";
}
