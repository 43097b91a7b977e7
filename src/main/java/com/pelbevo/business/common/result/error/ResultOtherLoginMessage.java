/*
 * Result for a user logged in elsewhere: code -10 and a message asking the user to log in again;
 * me() returns a new instance per call.
 */
package com.pelbevo.business.common.result.error;

import com.pelbevo.business.common.result.ResultBase;

public class ResultOtherLoginMessage extends ResultBase {
    private static final int RESULT_CODE=-10;
    private static final String RESULT_MESSAGE="您已经在其他地方登录，请重新登录！";

    public ResultOtherLoginMessage() {
        super(RESULT_CODE, RESULT_MESSAGE);
    }

    public static ResultOtherLoginMessage me(){
        return new ResultOtherLoginMessage();
    }
}
