/*
 * Maps a page of violation records. Each DataBean holds an int id, title, school name, content,
 * violation type label, status label, creation time and attachment flag. The id is what the
 * attachment lookup takes.
 */
package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * 违规违纪列表（api-work/violDiscipline/list）：code 0 为成功，count 为总条数，data 为当前页。
 */
public class ViolationDisciplineBean {

    private int code;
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

    /** 一条违规违纪记录；isPath "1" 有附件（violDisciplineAnnex/list?vdId=）。 */
    public static class DataBean {

        /**
         * An int, passed as vdId when fetching attachments; 0 here means the id was absent.
         */
        private int id;
        private String title;
        private String organName;
        private String content;
        private String violTypeName;
        private String statusName;
        private String crtTime;
        /**
         * Compare with "1"; any other value, null included, means there is no attachment to load.
         */
        private String isPath;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getOrganName() {
            return organName;
        }

        public String getContent() {
            return content;
        }

        public String getViolTypeName() {
            return violTypeName;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getCrtTime() {
            return crtTime;
        }

        public String getIsPath() {
            return isPath;
        }
    }
}
