/*
 * Wraps the "RefundRulesData" JSON array as a list of RefundRulesDatum entries. Gson leaves the
 * list null when the key is absent.
 */
package com.example.indianrailway.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RefundData {
    @SerializedName("RefundRulesData")
    private List<RefundRulesDatum> refundRulesData;

    public List<RefundRulesDatum> getRefundRulesData() {
        return refundRulesData;
    }
}
