/*
 * Models the signed-in user's profile. The user object holds identity, contact, city, canteen and
 * organisation ids, the ascription type, a nested organisation with area and city details, and the
 * role list. Area and parentId together mark the level: an empty area with parentId -1 is
 * provincial, and an empty area otherwise is city level.
 */
package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * 登录用户信息（api-auth/oauth/userinfo）。
 */
public class UserInfoBean {

    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private String id;
        private String username;
        private String nickname;
        private String mobilePhone;
        private String cityCode;
        private String headImgPath;
        private String sex;
        /**
         * ocId is a string while organId is an int, so compare each with its own type.
         */
        private String ocId;
        private int organId;
        private String organName;
        /**
         * 归属类型：0、1、2、8 有权限登录
         */
        private String ascriptionType;
        private SysOrganizationBean sysOrganization;
        private List<SysRolesBean> sysRoles;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getHeadImgPath() {
            return headImgPath;
        }

        public String getSex() {
            return sex;
        }

        public String getOcId() {
            return ocId;
        }

        public int getOrganId() {
            return organId;
        }

        public String getOrganName() {
            return organName;
        }

        /**
         * Returns the raw code, so compare it as a string, as in "0".equals(type); values outside
         * 0, 1, 2 and 8, such as "3", do not allow login.
         */
        public String getAscriptionType() {
            return ascriptionType;
        }

        public SysOrganizationBean getSysOrganization() {
            return sysOrganization;
        }

        public List<SysRolesBean> getSysRoles() {
            return sysRoles;
        }
    }

    public static class SysOrganizationBean {
        /**
         * 区编号，市级、省级用户为空
         */
        private String area;
        private String areaText;
        /**
         * -1 为省级
         */
        private int parentId;
        /**
         * City as an int code, with cityText as its name.
         */
        private int city;
        private String cityText;

        public String getArea() {
            return area;
        }

        public String getAreaText() {
            return areaText;
        }

        /**
         * An int, so an absent parentId reads 0, not -1.
         */
        public int getParentId() {
            return parentId;
        }

        public int getCity() {
            return city;
        }

        public String getCityText() {
            return cityText;
        }
    }

    public static class SysRolesBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
