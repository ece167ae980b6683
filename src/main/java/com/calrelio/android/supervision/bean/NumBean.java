package com.calrelio.android.supervision.bean;

/**
 * <p>类描述：预警数量（api-supervise/earlyWarningPlatform/getWarningCount），一个裸对象</p>
 * aaa 均价, bbb 菜金占比, ccc 人工占比, ddd 看护费占比, eee 购置占比, fff 维修占比, ggg 食品过期, hhh 代办。
 */
public class NumBean {

    /**
     * A bare object with no code wrapper. Each count reads 0 when its key is missing, so a missing
     * count looks like zero.
     */
    private int aaa;
    private int bbb;
    private int ccc;
    private int ddd;
    private int eee;
    private int fff;
    private int ggg;
    private int hhh;

    public int getAaa() {
        return aaa;
    }

    public int getBbb() {
        return bbb;
    }

    public int getCcc() {
        return ccc;
    }

    public int getDdd() {
        return ddd;
    }

    public int getEee() {
        return eee;
    }

    public int getFff() {
        return fff;
    }

    public int getGgg() {
        return ggg;
    }

    public int getHhh() {
        return hhh;
    }
}
