package com.example.common.uitls;

public class StringUtils {

    /** True for a plain decimal number such as "12", "12.34" or ".5"; false for null. */
    public static boolean isDoubleOrFloat(String str) {
        return str != null && str.matches("[-+]?\\d*\\.?\\d+");
    }
}
