/*
 * Fixed failure result with code -4 and a generic failure message; me() builds a fresh instance on
 * every call.
 */
package com.pelbevo.business.common.result.error;

import com.pelbevo.business.common.result.ResultBase;

public class ResultFailMessage extends ResultBase {
    private static final int RESULT_CODE=-4;
    private static final String RESULT_MESSAGE="失败";

    public ResultFailMessage() {
        super(RESULT_CODE,RESULT_MESSAGE);
    }

    public static ResultFailMessage me(){
        return new ResultFailMessage();
    }
}
