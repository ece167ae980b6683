package com.calrelio.android.supervision.bean;

/**
 * One stock-in record (api-work/stockIn/getStockInInfo): {"resp_code":0,"datas":{record}}, the
 * record in the shape of a stock-in list row.
 */
public class StockInDetailBean {
    private int resp_code;
    /**
     * Reuses the stock-in list row type, so changing StockInSupervisionBean.DataBean changes this
     * record too.
     */
    private StockInSupervisionBean.DataBean datas;

    public int getResp_code() {
        return resp_code;
    }

    public StockInSupervisionBean.DataBean getDatas() {
        return datas;
    }
}
