package com.example.medicalwastes_rest.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class TokenUpdate {
    /** The server's code for an expired sign-in. */
    public static final int TOKEN_EXPIRED = 401;

    /** An expired sign-in opens the target (the sign-in screen) and closes the screen; other codes leave it. */
    public static void GoActivity(int code, Activity activity, Context context, Class<?> target) {
        if (code == TOKEN_EXPIRED) {
            context.startActivity(new Intent(context, target));
            activity.finish();
        }
    }
}
