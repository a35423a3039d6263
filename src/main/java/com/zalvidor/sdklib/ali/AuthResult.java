/*
 * Parses an auth result map. resultStatus is copied directly, and the result string is split into
 * key=value pairs from which result_code and auth_code are taken. A null map leaves every field
 * null, and a null result leaves only resultStatus set.
 */
package com.zalvidor.sdklib.ali;

import java.util.Map;

public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // result 形如 key=value&key=value
        for (String pair : result.split("&")) {
            // Splits at the first '=', so a value may itself contain '='; pairs without '=' are
            // skipped, unknown keys are ignored, and a repeated key overwrites the earlier value.
            int index = pair.indexOf('=');
            if (index < 0) continue;
            String key = pair.substring(0, index);
            String value = pair.substring(index + 1);
            if (removeBrackets) {
                // Strips at most one leading and one trailing double quote, e.g. "200" with quotes
                // becomes 200.
                value = value.replaceAll("^\"|\"$", "");
            }
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
