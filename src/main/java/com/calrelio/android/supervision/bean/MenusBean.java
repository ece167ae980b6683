/*
 * Parses the current user's menu tree, where each node has a page url and its child nodes, so
 * walking the tree means recursing over subMenus.
 */
package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * 当前用户的菜单树（api-user/menus/current）：每一级都是 {url, subMenus}。
 */
public class MenusBean {

    private List<MenuBean> datas;

    public List<MenuBean> getDatas() {
        return datas;
    }

    public static class MenuBean {
        /**
         * 页面地址，如 "#!superviseStockIn"
         */
        private String url;
        /**
         * Null when the key is absent, so check it before recursing.
         */
        private List<MenuBean> subMenus;

        public String getUrl() {
            return url;
        }

        public List<MenuBean> getSubMenus() {
            return subMenus;
        }
    }
}
