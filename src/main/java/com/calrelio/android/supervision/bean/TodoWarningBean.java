/*
 * Maps a paged list of pending warnings. Each DataBean records a school and canteen, the
 * triggering activity, the warning time and remark, and a status with its text. It also holds the
 * school's handling opinion and time, the reviewer's instruction and time, attachment paths and a
 * city code. Only superiorInstructions has a setter; the edited row is then posted back whole.
 */
package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * <p>类描述：代办预警列表（api-supervise/agencyWarning/list）</p>
 */
public class TodoWarningBean {

    /** 0 = success. */
    private int code;
    /** Total rows matching the filters (all pages). */
    private int count;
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
         * No getter, but it is still serialized with the row, because serialization reads fields
         * directly.
         */
        private String id;
        private String organName;   // school
        private String ocName;   // canteen
        private String agencyActivityName;
        private String warningTime;
        private String remark;
        private String status;   // 1 未处理, 2 处理中, 3 已完成
        private String statusText;
        private String handlingOpinions;   // the school's opinion
        private String handingTime;
        private String superiorInstructions;   // the reviewer's instruction
        private String instructionsTime;
        private String path;   // attachment path(s), comma-separated
        /**
         * No getter; like id, it travels only inside the serialized row.
         */
        private String cityCode;

        public String getOrganName() {
            return organName;
        }

        public String getOcName() {
            return ocName;
        }

        public String getAgencyActivityName() {
            return agencyActivityName;
        }

        public String getWarningTime() {
            return warningTime;
        }

        public String getRemark() {
            return remark;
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
         * Sets the reviewer's text before the row is posted; the other fields keep their loaded
         * values.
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
