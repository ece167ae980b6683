/*
 * Holds one result of a stock-in ledger query as plain data. A top-level count, code and message
 * wrap a list of DataBean rows. Each row is a flat record of food, quantity, price, organisation,
 * supplier, attachment and audit fields. Every member is a private field with a getter and setter
 * that only read or write it, so nothing is checked, converted or derived here, and no call order
 * matters. Many rows carry a raw field beside a companion ending in Text or Name; each is stored
 * separately, so setting one never updates the other.
 */
package com.calrelio.android.supervision.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>类描述：入库监管 - 入库统计 - 入库台账</p>
 */
public class StockInSupervisionBean implements Serializable {

    /**
     * Nothing here ties count to data.size(). Setting count to 5 leaves a list of 3 rows
     * untouched, and a bean whose count was never set reads 0.
     */
    private int count;
    /**
     * A primitive int, so a bean whose code was never set reads 0 and cannot be told apart from
     * one explicitly set to 0.
     */
    private int code;
    /**
     * Null until setData is called. For the whole bean to go through Java serialization, the
     * list's concrete class must be serializable as well as every DataBean in it, because the List
     * interface itself does not guarantee this.
     */
    private List<DataBean> data;

    /**
     * Unlike count and code, msg has no primitive default: it stays null until set, so readers
     * must allow for null.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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
     * Returns the stored list itself, not a copy, so adding or removing rows through the result
     * changes this bean's rows.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's reference as is, so later changes the caller makes to that list show
     * through getData; passing null clears the rows.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One ledger row. Because the class is static, a row holds no reference to an enclosing
     * StockInSupervisionBean and can be created, stored or serialized on its own.
     */
    public static class DataBean implements Serializable {

        /**
         * id is a String, unlike the int organId, foodId and supplierId, so it can be null and
         * compares by String equality rather than by number.
         */
        private String id;
        /**
         * num, ftdId, purchaser, depositary, tenderingId and stockInId are typed Object, so they
         * accept any value including null, and readers must check the runtime type before casting.
         */
        private Object num;
        /**
         * organId, area, foodId, foodBt, foodMt, foodSt, supplierId, semester, ocId, delFlag and
         * supplierRating are primitive ints: each reads 0 until set and can never be null, so an
         * unset value and 0 look the same.
         */
        private int organId;
        private int area;
        private String purchaseMode;
        private int foodId;
        private Object ftdId;
        private int foodBt;
        private int foodMt;
        private int foodSt;
        private String batch;
        /**
         * price, amount, netAmount and unifiedAmount are binary doubles. Adding 0.1 and 0.2 in
         * such fields gives 0.30000000000000004, not 0.3, so sums should be rounded or formatted
         * before display.
         */
        private double price;
        private double amount;
        /**
         * Each unit is a separate String beside its number, and nothing in this class checks,
         * pairs or converts units, so a new amount with an old unit is accepted as is.
         */
        private String amountUnit;
        private double netAmount;
        private String netAmountUnit;
        /**
         * unifiedAmount and unifiedAmountDouble are two independent doubles. Setting one leaves
         * the other at its old value or at 0.0.
         */
        private double unifiedAmount;
        private String unifiedUnit;
        private String qualityGuaranteePeriod;
        private String moneySetType;
        private String storageMethod;
        private Object purchaser;
        private Object depositary;
        private int supplierId;
        private int semester;
        private String remark;
        private String cityCode;
        private int ocId;
        private String crtUser;
        /**
         * crtTime and updTime are plain Strings, so no date format is checked or parsed here, and
         * any time arithmetic needs parsing first.
         */
        private String crtTime;
        private String updUser;
        private String updTime;
        private int delFlag;
        private String status;
        private String canteensType;
        private String inputType;
        private String acceptor;
        /**
         * The image, receipt, photo and note fields each hold a single String with no parsing
         * here, so any splitting into separate items is left to the code that reads them.
         */
        private String pesticideDetectionImgs;
        private String supplierBillImgs;
        private String warehouseReceipt;
        private String weighedPhotos;
        private String deliveryNote;
        private Object tenderingId;
        private Object stockInId;
        /**
         * statusText and the other fields ending in Text or Name sit beside raw fields such as
         * status. Each is set on its own, so changing status does not refresh statusText.
         */
        private String statusText;
        private String ocName;
        private String organName;
        private String supplierName;
        private String foodName;
        private String purchaserName;
        private String semesterText;
        private String canteensTypeText;
        private String storageMethodText;
        private String organAndCompany;
        private String amountUnitText;
        private String purchaseModeText;
        /**
         * totalPriceDouble is typed String, not double, and is separate from totalPrice. Neither
         * can be used in arithmetic without parsing first, and either may be null.
         */
        private String totalPriceDouble;
        private String moneySetTypeText;
        private String depositaryName;
        private String netAmountUnitText;
        /**
         * A double that reads 0.0 until set, independent of unifiedAmount and of any unit field.
         */
        private double unifiedAmountDouble;
        private String foodAscriptionText;
        private int supplierRating;

        public int getSupplierRating() {
            return supplierRating;
        }

        public void setSupplierRating(int supplierRating) {
            this.supplierRating = supplierRating;
        }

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

        /**
         * Returns whatever object was stored, possibly null; the caller decides how to cast it.
         */
        public Object getNum() {
            return num;
        }

        public void setNum(Object num) {
            this.num = num;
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

        public String getPurchaseMode() {
            return purchaseMode;
        }

        public void setPurchaseMode(String purchaseMode) {
            this.purchaseMode = purchaseMode;
        }

        public int getFoodId() {
            return foodId;
        }

        public void setFoodId(int foodId) {
            this.foodId = foodId;
        }

        public Object getFtdId() {
            return ftdId;
        }

        public void setFtdId(Object ftdId) {
            this.ftdId = ftdId;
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

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        /**
         * Declared after the accessors that use it. Java resolves fields regardless of where they
         * are declared in the class, so this placement does not change behaviour, and it is a
         * String like totalPriceDouble.
         */
        private String totalPrice;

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

        public String getMoneySetType() {
            return moneySetType;
        }

        public void setMoneySetType(String moneySetType) {
            this.moneySetType = moneySetType;
        }

        public String getStorageMethod() {
            return storageMethod;
        }

        public void setStorageMethod(String storageMethod) {
            this.storageMethod = storageMethod;
        }

        /**
         * Returns the stored Object unchanged. Unlike the String purchaserName, it may hold any
         * type.
         */
        public Object getPurchaser() {
            return purchaser;
        }

        public void setPurchaser(Object purchaser) {
            this.purchaser = purchaser;
        }

        /**
         * Returns the stored Object unchanged. depositaryName is kept separately and is not
         * derived from it.
         */
        public Object getDepositary() {
            return depositary;
        }

        public void setDepositary(Object depositary) {
            this.depositary = depositary;
        }

        public int getSupplierId() {
            return supplierId;
        }

        public void setSupplierId(int supplierId) {
            this.supplierId = supplierId;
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

        public int getOcId() {
            return ocId;
        }

        public void setOcId(int ocId) {
            this.ocId = ocId;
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

        /**
         * A plain int with no checks, so any value including negatives can be stored, and 0 is
         * returned until set.
         */
        public int getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCanteensType() {
            return canteensType;
        }

        public void setCanteensType(String canteensType) {
            this.canteensType = canteensType;
        }

        public String getInputType() {
            return inputType;
        }

        public void setInputType(String inputType) {
            this.inputType = inputType;
        }

        public String getAcceptor() {
            return acceptor;
        }

        public void setAcceptor(String acceptor) {
            this.acceptor = acceptor;
        }

        public String getPesticideDetectionImgs() {
            return pesticideDetectionImgs;
        }

        public void setPesticideDetectionImgs(String pesticideDetectionImgs) {
            this.pesticideDetectionImgs = pesticideDetectionImgs;
        }

        public String getSupplierBillImgs() {
            return supplierBillImgs;
        }

        public void setSupplierBillImgs(String supplierBillImgs) {
            this.supplierBillImgs = supplierBillImgs;
        }

        public String getWarehouseReceipt() {
            return warehouseReceipt;
        }

        public void setWarehouseReceipt(String warehouseReceipt) {
            this.warehouseReceipt = warehouseReceipt;
        }

        public String getWeighedPhotos() {
            return weighedPhotos;
        }

        public void setWeighedPhotos(String weighedPhotos) {
            this.weighedPhotos = weighedPhotos;
        }

        public String getDeliveryNote() {
            return deliveryNote;
        }

        public void setDeliveryNote(String deliveryNote) {
            this.deliveryNote = deliveryNote;
        }

        public Object getTenderingId() {
            return tenderingId;
        }

        public void setTenderingId(Object tenderingId) {
            this.tenderingId = tenderingId;
        }

        public Object getStockInId() {
            return stockInId;
        }

        public void setStockInId(Object stockInId) {
            this.stockInId = stockInId;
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

        public String getSupplierName() {
            return supplierName;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        public String getFoodName() {
            return foodName;
        }

        public void setFoodName(String foodName) {
            this.foodName = foodName;
        }

        public String getPurchaserName() {
            return purchaserName;
        }

        public void setPurchaserName(String purchaserName) {
            this.purchaserName = purchaserName;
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

        public String getStorageMethodText() {
            return storageMethodText;
        }

        public void setStorageMethodText(String storageMethodText) {
            this.storageMethodText = storageMethodText;
        }

        public String getOrganAndCompany() {
            return organAndCompany;
        }

        public void setOrganAndCompany(String organAndCompany) {
            this.organAndCompany = organAndCompany;
        }

        public String getAmountUnitText() {
            return amountUnitText;
        }

        public void setAmountUnitText(String amountUnitText) {
            this.amountUnitText = amountUnitText;
        }

        public String getPurchaseModeText() {
            return purchaseModeText;
        }

        public void setPurchaseModeText(String purchaseModeText) {
            this.purchaseModeText = purchaseModeText;
        }

        public String getTotalPriceDouble() {
            return totalPriceDouble;
        }

        public void setTotalPriceDouble(String totalPriceDouble) {
            this.totalPriceDouble = totalPriceDouble;
        }

        public String getMoneySetTypeText() {
            return moneySetTypeText;
        }

        public void setMoneySetTypeText(String moneySetTypeText) {
            this.moneySetTypeText = moneySetTypeText;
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

        public double getUnifiedAmountDouble() {
            return unifiedAmountDouble;
        }

        public void setUnifiedAmountDouble(double unifiedAmountDouble) {
            this.unifiedAmountDouble = unifiedAmountDouble;
        }
    }
}
