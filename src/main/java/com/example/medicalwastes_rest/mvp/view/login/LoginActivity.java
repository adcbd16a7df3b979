package com.example.medicalwastes_rest.mvp.view.login;

import android.app.Activity;

/** The sign-in screen that an expired sign-in leads to; signing in belongs to the larger app, not to this code. */
public class LoginActivity extends Activity {
}
