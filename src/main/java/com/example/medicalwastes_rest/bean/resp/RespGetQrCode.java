/*
 * Gson target for the code lookup. It has BaseBean's status plus a data object with the bag's id,
 * code, code type, link, unit, waste kind, weight, checked weight, check status and exception
 * name.
 */
package com.example.medicalwastes_rest.bean.resp;

import com.example.medicalwastes_rest.base.BaseBean;

/** A bag (or box) found by its code. */
public class RespGetQrCode extends BaseBean {
    /**
     * Null when the reply has no data key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String code;
        private String qrCodeType;
        private int linkId;
        private String linkName;
        private String unitId;
        private String unitName;
        private String wasteId;
        private String wasteName;
        /**
         * weight and checkWeight are separate values here, matching ReqUpdataData's weight and
         * ReqCheckData's checkWeight.
         */
        private double weight;
        private double checkWeight;
        /**
         * A missing numeric key reads as 0, as for every primitive in this bean.
         */
        private int checkWeightStatus;
        private String abnormalName;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getQrCodeType() {
            return qrCodeType;
        }

        public int getLinkId() {
            return linkId;
        }

        public String getLinkName() {
            return linkName;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getWasteId() {
            return wasteId;
        }

        public String getWasteName() {
            return wasteName;
        }

        public double getWeight() {
            return weight;
        }

        public double getCheckWeight() {
            return checkWeight;
        }

        public int getCheckWeightStatus() {
            return checkWeightStatus;
        }

        public String getAbnormalName() {
            return abnormalName;
        }
    }
}
