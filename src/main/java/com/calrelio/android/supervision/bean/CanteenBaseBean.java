package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * <p>类描述：食堂下拉 - 学校下的食堂列表（user-center getApiSelectCache，elem base_canteen）</p>
 */
public class CanteenBaseBean {

    /**
     * 0 means success. Reads 0 when the response omits it, so a missing code and a code of 0 look
     * the same.
     */
    private int resp_code;
    /**
     * Null when the response has no datas object; callers check this before reading the list.
     */
    private DatasBean datas;

    public int getResp_code() {
        return resp_code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        /**
         * Canteens of the requested school. Null when the response leaves the key out.
         */
        private List<BaseCanteenBean> base_canteen;

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<BaseCanteenBean> getBase_canteen() {
            return base_canteen;
        }

        /**
         * One canteen.
         */
        public static class BaseCanteenBean {

            /**
             * Numeric id. Callers turn it into text (String.valueOf or + "") before using it as a
             * map key. Gson accepts a JSON number or a numeric string here; any other string
             * fails the parse.
             */
            private int id;
            private String name;

            /**
             * Reads 0 when the id is absent, which becomes the text "0" once callers turn it into
             * a key.
             */
            public int getId() {
                return id;
            }

            /**
             * Null when the entry has no name.
             */
            public String getName() {
                return name;
            }
        }
    }
}
