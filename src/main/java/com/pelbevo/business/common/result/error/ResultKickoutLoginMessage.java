/*
 * Result for a forcibly ended session: code -9 and a message asking the user to log in again; me()
 * returns a new instance each call.
 */
package com.pelbevo.business.common.result.error;

import com.pelbevo.business.common.result.ResultBase;

public class ResultKickoutLoginMessage extends ResultBase {
    private static final int RESULT_CODE=-9;
    private static final String RESULT_MESSAGE="您已经被强制下线，请重新登录！";

    public ResultKickoutLoginMessage() {
        super(RESULT_CODE, RESULT_MESSAGE);
    }

    public static ResultKickoutLoginMessage me(){
        return new ResultKickoutLoginMessage();
    }
}
