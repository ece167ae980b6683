package com.calrelio.android.supervision.bean;

import java.io.Serializable;

/**
 * The JSON text of a scanned delivery code: {type, id, cityCode, organId, ocId, supplierId, maxId,
 * minId}. Type "2" names a delivery whose received goods ScanStockInDetailActivity lists.
 */
public class ScanDetailBean implements Serializable {
    /**
     * Every field is a String, including type and the ids, so compare type with "2" using equals.
     * A key missing from the scanned JSON leaves its field null.
     */
    private String type;
    private String id;
    private String cityCode;
    private String organId;
    private String ocId;
    private String supplierId;
    private String maxId;
    private String minId;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getOrganId() {
        return organId;
    }

    public String getOcId() {
        return ocId;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getMaxId() {
        return maxId;
    }

    public String getMinId() {
        return minId;
    }
}
