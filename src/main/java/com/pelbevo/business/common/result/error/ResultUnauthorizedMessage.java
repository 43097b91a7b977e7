/*
 * Result for a caller lacking permission: code -8 with a fixed no-permission message; me() creates
 * a new instance on every call.
 */
package com.pelbevo.business.common.result.error;

import com.pelbevo.business.common.result.ResultBase;

public class ResultUnauthorizedMessage extends ResultBase {
    private static final int RESULT_CODE=-8;
    private static final String RESULT_MESSAGE="没有权限";

    public ResultUnauthorizedMessage() {
        super(RESULT_CODE,RESULT_MESSAGE);
    }

    public static ResultUnauthorizedMessage me(){
        return new ResultUnauthorizedMessage();
    }
}
