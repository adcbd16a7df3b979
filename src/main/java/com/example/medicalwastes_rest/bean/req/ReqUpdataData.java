/*
 * Gson request body for the bag update: the bag or box id, the new weight and the alarm exception
 * type's id and name.
 */
package com.example.medicalwastes_rest.bean.req;

/** The bag's new weight and alarm type. */
public class ReqUpdataData {
    private String bagBoxId;
    private double weight;
    /**
     * Sent as 0 when never set, because it is a primitive int.
     */
    private int alarmAbnormalId;
    private String alarmAbnormalName;

    public void setBagBoxId(String bagBoxId) {
        this.bagBoxId = bagBoxId;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setAlarmAbnormalId(int alarmAbnormalId) {
        this.alarmAbnormalId = alarmAbnormalId;
    }

    public void setAlarmAbnormalName(String alarmAbnormalName) {
        this.alarmAbnormalName = alarmAbnormalName;
    }
}
