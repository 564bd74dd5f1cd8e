/*
 * Describes a failed API call by a category State, a numeric code and a user-facing displayMsg.
 * The text passed to super is the request message that getMessage returns.
 */
package com.gallavan.core.exception;

public class ApiException extends HttpException {
    /**
     * Each category carries its own code. CODE_MSG marks an exception built from a code and
     * message returned by the server.
     */
    public enum State {
        UNCONNECTION(10001),/* 网络连接失败 */
        _302  (302),
        PARSE_ERROR(10002),/* 数据解析失败 */
        EMPTY(10003),/* 数据为空 */
        OTHER(-1000),
        CODE_MSG(-1000001);
        private int code;

        State(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Constructors that do not set a state keep OTHER.
     */
    private State state = State.OTHER;
    private int code;
    private String displayMsg;

    /**
     * This is the only constructor that sets CODE_MSG. Here the display text is also the exception
     * message.
     */
    public ApiException(int code, String displayMsg) {
        super(displayMsg);
        state = State.CODE_MSG;
        this.code = code;
        this.displayMsg = displayMsg;
    }

    /**
     * The state stays OTHER. getMessage returns requestMsg, while getDisplayMsg returns the
     * separate user-facing text.
     */
    public ApiException(int code, String requestMsg, String displayMsg) {
        super(requestMsg);
        this.code = code;
        this.displayMsg = displayMsg;
    }

    /**
     * The state stays OTHER, the code stays 0 and displayMsg stays null.
     */
    public ApiException(String msg) {
        super(msg);
    }

    /**
     * Category-based errors carry no server code, so the code is fixed at -1.
     */
    public ApiException(State state, String requestMsg, String displayMsg) {
        super(requestMsg);
        this.state = state;
        this.displayMsg = displayMsg;
        this.code = -1;
    }

    public State getState() {
        return state;
    }

    /**
     * Uses requestMsg as both the exception message and the display text.
     */
    public ApiException(State state, String requestMsg) {
        this(state, requestMsg, requestMsg);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDisplayMsg() {
        return displayMsg;
    }
}
