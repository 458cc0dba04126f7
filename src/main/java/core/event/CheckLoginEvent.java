/*
 * Immutable carrier of a login-state result: the constructor sets code, message and extral once,
 * and the getters only read them.
 */
package core.event;

/**
 * 登录状态事件：code 0 已登录，-1 未登录.
 */
public class CheckLoginEvent {
    private int code;
    private String message;
    private String extral;

    public CheckLoginEvent(int code, String message, String extral) {
        this.code = code;
        this.message = message;
        this.extral = extral;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getExtral() {
        return extral;
    }
}
