/*
 * Holds one stock-out query result as plain data: a count and code wrap a list of DataBean rows,
 * each a flat record of food, quantity, price, collecting user, organisation and audit fields.
 * Every member is a private field with a getter and setter that only read or write it, so nothing
 * is validated or derived and no call order matters. Unlike the stock-in bean it has no msg field,
 * depositary is a String rather than an Object, and totalPrice is an Object rather than a String.
 * Raw fields and their Text or Name companions are stored independently.
 */
package com.calrelio.android.supervision.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Both this class and its rows implement Serializable, so the whole response can go through Java
 * serialization, provided the concrete list held in data is serializable too.
 */
public class StockOutSupervisionBean implements Serializable {

    /**
     * Not linked to data.size(); setting count to 10 with a list of 4 rows keeps both values as
     * given. Reads 0 until set.
     */
    private int count;
    /**
     * A primitive int, so an unset code and an explicit 0 are indistinguishable.
     */
    private int code;
    /**
     * Null until setData is called, so callers iterating it must allow for null.
     */
    private List<DataBean> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, not a copy; changes made through the result alter this
     * bean's rows.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference without copying, so the caller and this bean share one
     * list afterwards.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so each row stands alone without a reference to an enclosing
     * StockOutSupervisionBean.
     */
    public static class DataBean implements Serializable {

        private String id;
        /**
         * A plain String; nothing in this class checks that it matches any other record.
         */
        private String stockId;
        private String remark;
        /**
         * organId, area, foodId, foodBt, foodMt, foodSt, semester, ocId and delFlag are primitive
         * ints: each reads 0 until set and never null.
         */
        private int organId;
        private int area;
        private int foodId;
        private int foodBt;
        private int foodMt;
        private int foodSt;
        private String batch;
        /**
         * price, amount, netAmount and unifiedAmount are binary doubles, so totals built from them
         * carry floating-point error, such as 0.1 + 0.2 giving 0.30000000000000004, and should be
         * rounded before display.
         */
        private double price;
        private double amount;
        /**
         * Unit Strings sit beside their numbers without any check or conversion here, so a
         * mismatched unit is stored as given.
         */
        private String amountUnit;
        private double netAmount;
        private String netAmountUnit;
        private double unifiedAmount;
        private String unifiedUnit;
        private String qualityGuaranteePeriod;
        /**
         * collarUser and collarUserName are independent Strings; updating one leaves the other
         * unchanged.
         */
        private String collarUser;
        /**
         * Here depositary is a String, whereas the stock-in row types it as Object, so code shared
         * between the two row types cannot treat them alike without conversion.
         */
        private String depositary;
        private int semester;
        private String cityCode;
        private int ocId;
        private String status;
        private String collarUserName;
        private String crtUser;
        /**
         * crtTime and updTime are plain Strings; no date format is checked or parsed here.
         */
        private String crtTime;
        private String updUser;
        private String updTime;
        private int delFlag;
        private String inputType;
        /**
         * A single String with no parsing here, so any splitting into separate items is left to
         * the reader.
         */
        private String enclosureImg;
        /**
         * Typed Object, so it accepts any value including null; readers must check the runtime
         * type before using it as a number or text.
         */
        private Object totalPrice;
        /**
         * statusText, semesterText and the other companions are set separately from status,
         * semester and the rest, so one can be stale relative to the other.
         */
        private String statusText;
        private String ocName;
        private String organName;
        private String foodName;
        private String semesterText;
        private String canteensTypeText;
        private String amountUnitText;
        private String netAmountUnitText;
        private String canteensType;
        private String depositaryName;
        private String foodAscriptionText;

        public String getFoodAscriptionText() {
            return foodAscriptionText;
        }

        public void setFoodAscriptionText(String foodAscriptionText) {
            this.foodAscriptionText = foodAscriptionText;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStockId() {
            return stockId;
        }

        public void setStockId(String stockId) {
            this.stockId = stockId;
        }


        public int getOrganId() {
            return organId;
        }

        public void setOrganId(int organId) {
            this.organId = organId;
        }

        public int getArea() {
            return area;
        }

        public void setArea(int area) {
            this.area = area;
        }

        public int getFoodId() {
            return foodId;
        }

        public void setFoodId(int foodId) {
            this.foodId = foodId;
        }

        public int getFoodBt() {
            return foodBt;
        }

        public void setFoodBt(int foodBt) {
            this.foodBt = foodBt;
        }

        public int getFoodMt() {
            return foodMt;
        }

        public void setFoodMt(int foodMt) {
            this.foodMt = foodMt;
        }

        public int getFoodSt() {
            return foodSt;
        }

        public void setFoodSt(int foodSt) {
            this.foodSt = foodSt;
        }

        public String getBatch() {
            return batch;
        }

        public void setBatch(String batch) {
            this.batch = batch;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getAmountUnit() {
            return amountUnit;
        }

        public void setAmountUnit(String amountUnit) {
            this.amountUnit = amountUnit;
        }

        public double getNetAmount() {
            return netAmount;
        }

        public void setNetAmount(double netAmount) {
            this.netAmount = netAmount;
        }

        public String getNetAmountUnit() {
            return netAmountUnit;
        }

        public void setNetAmountUnit(String netAmountUnit) {
            this.netAmountUnit = netAmountUnit;
        }

        public double getUnifiedAmount() {
            return unifiedAmount;
        }

        public void setUnifiedAmount(double unifiedAmount) {
            this.unifiedAmount = unifiedAmount;
        }

        public String getUnifiedUnit() {
            return unifiedUnit;
        }

        public void setUnifiedUnit(String unifiedUnit) {
            this.unifiedUnit = unifiedUnit;
        }

        public String getQualityGuaranteePeriod() {
            return qualityGuaranteePeriod;
        }

        public void setQualityGuaranteePeriod(String qualityGuaranteePeriod) {
            this.qualityGuaranteePeriod = qualityGuaranteePeriod;
        }

        public String getCollarUser() {
            return collarUser;
        }

        public void setCollarUser(String collarUser) {
            this.collarUser = collarUser;
        }

        public String getDepositary() {
            return depositary;
        }

        public void setDepositary(String depositary) {
            this.depositary = depositary;
        }

        public int getSemester() {
            return semester;
        }

        public void setSemester(int semester) {
            this.semester = semester;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCanteensType() {
            return canteensType;
        }

        public void setCanteensType(String canteensType) {
            this.canteensType = canteensType;
        }

        public int getOcId() {
            return ocId;
        }

        public void setOcId(int ocId) {
            this.ocId = ocId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCrtUser() {
            return crtUser;
        }

        public void setCrtUser(String crtUser) {
            this.crtUser = crtUser;
        }

        public String getCrtTime() {
            return crtTime;
        }

        public void setCrtTime(String crtTime) {
            this.crtTime = crtTime;
        }

        public String getUpdUser() {
            return updUser;
        }

        public void setUpdUser(String updUser) {
            this.updUser = updUser;
        }

        public String getUpdTime() {
            return updTime;
        }

        public void setUpdTime(String updTime) {
            this.updTime = updTime;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public String getInputType() {
            return inputType;
        }

        public void setInputType(String inputType) {
            this.inputType = inputType;
        }

        public String getEnclosureImg() {
            return enclosureImg;
        }

        public void setEnclosureImg(String enclosureImg) {
            this.enclosureImg = enclosureImg;
        }

        /**
         * Returns the stored Object unchanged, possibly null; any formatting or cast is left to
         * the caller.
         */
        public Object getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(Object totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public String getOcName() {
            return ocName;
        }

        public void setOcName(String ocName) {
            this.ocName = ocName;
        }

        public String getOrganName() {
            return organName;
        }

        public void setOrganName(String organName) {
            this.organName = organName;
        }

        public String getFoodName() {
            return foodName;
        }

        public void setFoodName(String foodName) {
            this.foodName = foodName;
        }

        public String getSemesterText() {
            return semesterText;
        }

        public void setSemesterText(String semesterText) {
            this.semesterText = semesterText;
        }

        public String getCanteensTypeText() {
            return canteensTypeText;
        }

        public void setCanteensTypeText(String canteensTypeText) {
            this.canteensTypeText = canteensTypeText;
        }

        public String getAmountUnitText() {
            return amountUnitText;
        }

        public void setAmountUnitText(String amountUnitText) {
            this.amountUnitText = amountUnitText;
        }

        public String getDepositaryName() {
            return depositaryName;
        }

        public void setDepositaryName(String depositaryName) {
            this.depositaryName = depositaryName;
        }

        public String getNetAmountUnitText() {
            return netAmountUnitText;
        }

        public void setNetAmountUnitText(String netAmountUnitText) {
            this.netAmountUnitText = netAmountUnitText;
        }

        /**
         * These accessors come last, after the other accessors, which has no effect on behaviour
         * since member order does not matter in Java.
         */
        public String getCollarUserName() {
            return collarUserName;
        }

        public void setCollarUserName(String collarUserName) {
            this.collarUserName = collarUserName;
        }

    }
}
