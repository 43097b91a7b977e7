/*
 * Result for internal system errors: code -5 with a fixed system-error message; me() returns a
 * newly built instance on each call.
 */
package com.pelbevo.business.common.result.error;

import com.pelbevo.business.common.result.ResultBase;

public class ResultSystemErrorMessage extends ResultBase {
    private static final int RESULT_CODE=-5;
    private static final String RESULT_MESSAGE="系统内部错误";

    public ResultSystemErrorMessage() {
        super(RESULT_CODE,RESULT_MESSAGE);
    }

    public static ResultSystemErrorMessage me(){
        return new ResultSystemErrorMessage();
    }
}
