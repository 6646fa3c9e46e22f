/* Stand-in for the SNS SDK result of a platform action: a code (0 = success) and a message. */
package com.fendavik.libmtsns.framwork.bean;

public class ResultMsg {

    public static final int CODE_SUCCESS = 0;

    private final int resultCode;
    private final String resultMsg;

    public ResultMsg(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
