/*
 * Parses the home-page counters for all regions or for one region: a code and message plus a datas
 * object of whole-number totals. Each counter reads 0 when its key is absent, so a missing count
 * shows as zero rather than failing the parse.
 */
package com.calrelio.android.supervision.bean;

/**
 * 首页统计数（user-center/index/getSchoolNumCache?param=echartsData:schoolNum<All|区/市 id>）。
 */
public class HomeNumBean {

    /**
     * 0 means success, and an absent code also reads 0.
     */
    private int resp_code;
    private String resp_msg;
    /**
     * Null when the response has no datas object, so check it before reading the counters.
     */
    private DatasBean datas;

    public int getResp_code() {
        return resp_code;
    }

    public String getResp_msg() {
        return resp_msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private int schoolNum;
        private int canteenNum;
        /**
         * 校内用餐学校数
         */
        private int schoolHaveNum;
        private int foodTypeNum;
        /**
         * Today's counts sit next to the running totals for parents and users, and nothing here
         * checks that today's value is not above the total.
         */
        private int todayParentCnt;
        private int totalParentCnt;
        private int todayUserCnt;
        private int totalUserCnt;

        public int getSchoolNum() {
            return schoolNum;
        }

        public int getCanteenNum() {
            return canteenNum;
        }

        public int getSchoolHaveNum() {
            return schoolHaveNum;
        }

        public int getFoodTypeNum() {
            return foodTypeNum;
        }

        public int getTodayParentCnt() {
            return todayParentCnt;
        }

        public int getTotalParentCnt() {
            return totalParentCnt;
        }

        public int getTodayUserCnt() {
            return todayUserCnt;
        }

        public int getTotalUserCnt() {
            return totalUserCnt;
        }
    }
}
