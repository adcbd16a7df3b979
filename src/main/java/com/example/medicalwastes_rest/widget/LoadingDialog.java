/*
 * An empty class with no members, state or behavior.
 */
package com.example.medicalwastes_rest.widget;

public class LoadingDialog {
}
