/*
 * Splits the raw Alipay string on semicolons and keeps the braced values of resultStatus and
 * result. Memo and any other item is dropped, and empty input leaves both null.
 */
package cn.telvobex.support.pay.ali;

import android.text.TextUtils;

/**
 * Alipay's pay result, a string of the form resultStatus={9000};memo={...};result={...}: the
 * status and the result are read from it.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            // resultStatus is tested first because it also starts with "result"; in the other
            // order the status would land in result.
            if (item.startsWith("resultStatus")) {
                resultStatus = valueOf(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = valueOf(item, "result");
            }
        }
    }

    private static String valueOf(String item, String key) {
        String prefix = key + "={";
        // Only an item of the key={...} form gives a value, so resultStatus={9000} gives 9000; any
        // other shape gives null.
        if (!item.startsWith(prefix) || !item.endsWith("}")) {
            return null;
        }
        return item.substring(prefix.length(), item.length() - 1);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
