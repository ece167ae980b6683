/*
 * Parses the dish names of a plan's recipe as one joined string rather than a list.
 */
package com.calrelio.android.supervision.bean;

/**
 * <p>类描述：陪餐计划所选菜谱的菜名（api-work/accMealPlan/getDishesName）</p>
 */
public class DishesNameBean {

    /**
     * 0 means success, and an absent code also reads 0.
     */
    private int resp_code;
    /**
     * 菜名，以顿号连接。
     */
    private String datas;

    public int getResp_code() {
        return resp_code;
    }

    public String getDatas() {
        return datas;
    }
}
