/*
 * A warning grid cell, a label, a count and an icon resource id, all set once in the constructor.
 */
package com.calrelio.android.supervision.bean;

/**
 * <p>类描述：预警页的一格：名称、数量、图标</p>
 */
public class WarningListBean {

    private String name;
    private int num;
    private int iconRes;

    public WarningListBean(String name, int num, int iconRes) {
        this.name = name;
        this.num = num;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getIconRes() {
        return iconRes;
    }
}
