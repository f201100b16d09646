/*
 * Copies the resultStatus and result entries out of a raw payment result map once, at
 * construction, and exposes them read-only; a null map leaves both fields null.
 */
package com.synebex.utils.zhifubao;

import java.util.Map;

/**
 * 支付宝支付结果
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
