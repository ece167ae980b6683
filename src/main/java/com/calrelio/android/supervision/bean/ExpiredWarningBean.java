/*
 * Parses one page of food expiry warnings: a code, the total row count and the rows. Each row
 * holds what the screens show, along with the school's handling and the reviewer's instruction.
 * Its one setter lets a screen write the instruction into the row before the row is posted back
 * whole. All values are text, including amounts and dates.
 */
package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * <p>类描述：食品过期预警列表（api-supervise/stockOverdueWarning/list）</p>
 */
public class ExpiredWarningBean {

    /** 0 = success. */
    private int code;
    /** Total rows matching the filters (all pages). */
    private int count;
    /**
     * Null when the key is absent, and the getter returns the list itself.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One warning; pass / back post it back whole (Gson), so its id tells the server which one.
     */
    public static class DataBean {

        /**
         * No getter reads the id, but it is still parsed so that the row keeps it when serialized
         * back to the server.
         */
        private String id;
        private String organName;   // school
        private String ocName;   // canteen
        private String foodName;
        private String batch;
        /**
         * Both dates stay as text, and no date arithmetic is done here.
         */
        private String warehousingTime;
        private String qualityGuaranteePeriod;
        /**
         * The amount stays text, so no number parsing happens here, and a value such as "12.5" is
         * kept exactly as sent.
         */
        private String stockAmount;
        private String netAmountUnit;
        private String netAmountUnitText;
        private String status;   // 1 未处理, 2 处理中, 3 已完成
        private String statusText;
        private String handlingOpinions;   // the school's opinion
        private String handingTime;
        private String superiorInstructions;   // the reviewer's instruction
        private String instructionsTime;
        private String path;   // attachment path(s), comma-separated
        private String cityCode;

        public String getOrganName() {
            return organName;
        }

        public String getOcName() {
            return ocName;
        }

        public String getFoodName() {
            return foodName;
        }

        public String getBatch() {
            return batch;
        }

        public String getWarehousingTime() {
            return warehousingTime;
        }

        public String getQualityGuaranteePeriod() {
            return qualityGuaranteePeriod;
        }

        public String getStockAmount() {
            return stockAmount;
        }

        public String getNetAmountUnit() {
            return netAmountUnit;
        }

        public String getNetAmountUnitText() {
            return netAmountUnitText;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getHandlingOpinions() {
            return handlingOpinions;
        }

        public String getHandingTime() {
            return handingTime;
        }

        public String getSuperiorInstructions() {
            return superiorInstructions;
        }

        /**
         * Changes only this row object, and the new instruction reaches the server only when the
         * row is posted.
         */
        public void setSuperiorInstructions(String superiorInstructions) {
            this.superiorInstructions = superiorInstructions;
        }

        public String getInstructionsTime() {
            return instructionsTime;
        }

        public String getPath() {
            return path;
        }

        public String getCityCode() {
            return cityCode;
        }
    }
}
