/*
 * Result for a locked account: code -7 with a fixed account-locked message; me() builds a new
 * instance each time it is called.
 */
package com.pelbevo.business.common.result.error;

import com.pelbevo.business.common.result.ResultBase;

public class ResultUserLockMessage extends ResultBase {

    private static final int RESULT_CODE=-7;
    private static final String RESULT_MESSAGE="账户被锁定";

    public ResultUserLockMessage() {
        super(RESULT_CODE, RESULT_MESSAGE);
    }

    public static ResultUserLockMessage me(){
        return new ResultUserLockMessage();
    }
}
