/*
 * Holds one page of the camera list response: a status code, a message, the total count and this
 * page's rows. Each row, DataBean, has a camera's name, school, area and city code. It also has
 * the strings the video platform needs to play that camera. The row is Serializable, so it can
 * travel whole to another screen.
 */
package com.calrelio.android.supervision.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>类描述：视频监控摄像头列表（api-supervise/cameraConfig/list），分页</p>
 */
public class MonitoringListBean {

    private int code;
    private String msg;
    private int count;
    /**
     * Rows of the current page only; count is the total across all pages.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个摄像头：名称、所属学校、区域，以及视频平台的播放地址、通道参数和登录地址。
     */
    public static class DataBean implements Serializable {
        private String id;
        private String name;
        private String organName;
        private String area;
        private String cityCode;
        private String address;
        private String parameter;
        private String authenticationAddress;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getOrganName() {
            return organName;
        }

        public String getArea() {
            return area;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getAddress() {
            return address;
        }

        public String getParameter() {
            return parameter;
        }

        public String getAuthenticationAddress() {
            return authenticationAddress;
        }

        @Override
        public String toString() {
            // Prints only id, name, area and parameter; a null field shows as the text null.
            return "DataBean{id=" + id + ", name=" + name + ", area=" + area + ", parameter=" + parameter + "}";
        }
    }
}
