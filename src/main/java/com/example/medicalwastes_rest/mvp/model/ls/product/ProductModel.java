/*
 * Holds no state and makes no calls; the Context it is given is ignored.
 */
package com.example.medicalwastes_rest.mvp.model.ls.product;

import android.content.Context;

public class ProductModel {
    public ProductModel(Context context) {
    }
}
