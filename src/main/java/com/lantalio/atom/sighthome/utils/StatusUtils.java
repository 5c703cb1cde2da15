/*
 * Every check first tests for a missing result or bstatus, then compares bstatus.code or reads
 * bstatus.des.
 */
package com.lantalio.atom.sighthome.utils;

import android.text.TextUtils;

import com.lantalio.patch.model.response.BaseResult;

/**
 * Reads the business status (bstatus) of a result. Code 0 is success, 600 means the login is
 * missing or expired. All methods accept a null result.
 */
public class StatusUtils {
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_LOGIN_INVALID = 600;

    public static boolean isSuccessStatusCode(BaseResult result) {
        // The && short-circuit means bstatus is only read after isStateEmpty has ruled out nulls.
        return !isStateEmpty(result) && result.bstatus.code == CODE_SUCCESS;
    }

    public static boolean isStateEmpty(BaseResult result) {
        return result == null || result.bstatus == null;
    }

    /**
     * The server's status text, or "" when there is none.
     */
    public static String getResultStatusDes(BaseResult result) {
        return getResultStatusDes(result, "");
    }

    /**
     * The server's status text, or fallback when there is none.
     */
    public static String getResultStatusDes(BaseResult result, String fallback) {
        // An empty des counts as none, so both null and "" fall back.
        if (isStateEmpty(result) || TextUtils.isEmpty(result.bstatus.des)) {
            return fallback;
        }
        return result.bstatus.des;
    }

    public static boolean isLoginErrorStatusCode(BaseResult result) {
        // Matches code 600 only; a missing status is never a login error.
        return !isStateEmpty(result) && result.bstatus.code == CODE_LOGIN_INVALID;
    }

    public static boolean isLoginInvalidStatusCode(BaseResult result) {
        // Gives exactly the same answer as isLoginErrorStatusCode.
        return isLoginErrorStatusCode(result);
    }
}
