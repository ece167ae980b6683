/*
 * Maps one page of the menu dish list: a code, a count and the dishes on this page. Each DataBean
 * holds a dish's name, type text, main and extra ingredients, cooking method, nutrition note,
 * remark and image paths, all as strings. Rows are Serializable, so a tapped dish can go whole to
 * its detail screen.
 */
package com.calrelio.android.supervision.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>类描述：菜谱菜品列表（api-work/schoolMenu/list）</p>
 */
public class SchoolMenuBean {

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

    /**
     * 一道菜；整条作为 "schoolMenuBean" 传给 SchoolMenuDetailActivity。
     */
    public static class DataBean implements Serializable {

        private String id;
        private String dishesName;
        private String dishesTypeText;
        private String mainMaterial;
        private String accessories;
        private String cookingMethods;
        private String nutritionIntroduction;
        private String remark;
        /**
         * 图片路径，逗号分隔；为空表示没有图片。
         */
        private String isPath;

        public String getId() {
            return id;
        }

        public String getDishesName() {
            return dishesName;
        }

        public String getDishesTypeText() {
            return dishesTypeText;
        }

        public String getMainMaterial() {
            return mainMaterial;
        }

        public String getAccessories() {
            return accessories;
        }

        public String getCookingMethods() {
            return cookingMethods;
        }

        public String getNutritionIntroduction() {
            return nutritionIntroduction;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * Returns the raw comma-separated string, and the caller splits it; for example
         * "a.jpg,b.jpg" gives two images.
         */
        public String getIsPath() {
            return isPath;
        }
    }
}
