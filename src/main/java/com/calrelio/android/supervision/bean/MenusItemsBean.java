/*
 * Describes one tile of the function grid, built in code rather than parsed, with all three values
 * fixed at construction.
 */
package com.calrelio.android.supervision.bean;

/**
 * 功能格子的一项：功能名（点击时区分）、显示名和图标。
 */
public class MenusItemsBean {

    private String functionName;
    private String name;
    /**
     * The icon's resource id, an int as Android uses for drawables.
     */
    private int image;

    public MenusItemsBean(String functionName, String name, int image) {
        this.functionName = functionName;
        this.name = name;
        this.image = image;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
