/*
 * A name and count pair for one home-page statistics cell, set once in the constructor; the count
 * is already text.
 */
package com.calrelio.android.supervision.bean;

/**
 * 首页统计格子：名称和数量文字。
 */
public class NameValueBean {

    private String name;
    private String num;

    public NameValueBean(String name, String num) {
        this.name = name;
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }
}
