/*
 * Result for requests without a logged-in user: code -1 and a not-logged-in message; me() creates
 * a new instance each time.
 */
package com.pelbevo.business.common.result.error;

import com.pelbevo.business.common.result.ResultBase;

public class ResultNotLoginMessage extends ResultBase {
    private static final int RESULT_CODE=-1;
    private static final String RESULT_MESSAGE="没有登录";

    public ResultNotLoginMessage() {
        super(RESULT_CODE,RESULT_MESSAGE);
    }

    public static ResultNotLoginMessage me(){
        return new ResultNotLoginMessage();
    }
}
