/*
 * Gson request body for an exception report. It carries the reporter, the bag's code, its unit and
 * waste kind, the checked weight, the chosen exception type and link, a picture and a remark. The
 * field names are the JSON keys, so renaming one changes what the server receives.
 */
package com.example.medicalwastes_rest.bean.req;

/** An exception report on a bag. */
public class ReqException {
    private String creatorId;
    private String creator;
    private String code;
    private String unitId;
    private String unitName;
    private String wasteId;
    private String wasteName;
    /**
     * Unset primitives like this one go as 0, while unset strings are left out by Gson.
     */
    private double checkWeight;
    /**
     * An int like the ids in BaseResps.DataBean, while linkId is kept as a String.
     */
    private int abnormalId;
    private String abnormalName;
    private String linkId;
    private String linkName;
    private String pic;
    private String remark;
    private String type;

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setWasteId(String wasteId) {
        this.wasteId = wasteId;
    }

    public void setWasteName(String wasteName) {
        this.wasteName = wasteName;
    }

    public void setCheckWeight(double checkWeight) {
        this.checkWeight = checkWeight;
    }

    public void setAbnormalId(int abnormalId) {
        this.abnormalId = abnormalId;
    }

    public void setAbnormalName(String abnormalName) {
        this.abnormalName = abnormalName;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(String type) {
        this.type = type;
    }
}
