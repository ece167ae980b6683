/*
 * Parses the replies to one complaint: a code, the total count, and the reply rows. Each row keeps
 * its audit fields beside its content, status and image paths. Unlike the complaint rows, it does
 * not implement Serializable, so it can't be put into a Bundle as a Serializable.
 */
package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * 投诉与反馈的回复列表（api-work/complaintFeedbackReply/list?cfId=）：code 0 为成功，count 为总条数。
 */
public class ComplaintFeedbackManagerBean {

    /**
     * 0 means success, and an absent code also reads 0.
     */
    private int code;
    /**
     * Total rows over all pages, not the size of data.
     */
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
     * 一条回复。status "1" 已保存（可修改、删除），"5" 已提交；urls 为逗号分隔的图片路径，无图片时为 null。
     * 修改时 id、crtTime、crtUser、delFlag、updTime、updUser、organId 原样回传。
     */
    public static class DataBean {

        private int id;
        private String replyContent;
        /**
         * The raw code checked against "1" and "5"; statusName is the label shown for it.
         */
        private String status;
        private String statusName;
        /**
         * Split on commas to get each path, so "a.jpg,b.jpg" gives two images.
         */
        private String urls;
        private String crtTime;
        private String crtUser;
        private String delFlag;
        private String updTime;
        private String updUser;
        /**
         * An int that reads 0 when the key is absent.
         */
        private int organId;

        public int getId() {
            return id;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getUrls() {
            return urls;
        }

        public String getCrtTime() {
            return crtTime;
        }

        public String getCrtUser() {
            return crtUser;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public String getUpdTime() {
            return updTime;
        }

        public String getUpdUser() {
            return updUser;
        }

        public int getOrganId() {
            return organId;
        }
    }
}
