/*
 * Request body for the bag check. Gson uses the field names as JSON keys, so an unset checkWeight
 * or status goes as 0 and a null id is left out.
 */
package com.example.medicalwastes_rest.bean.product;

/** The checked weight and check status of a bag. */
public class ReqCheckData {
    private String id;
    private double checkWeight;
    private int checkWeightStatus;

    public void setId(String id) {
        this.id = id;
    }

    public void setCheckWeight(double checkWeight) {
        this.checkWeight = checkWeight;
    }

    public void setCheckWeightStatus(int checkWeightStatus) {
        this.checkWeightStatus = checkWeightStatus;
    }
}
