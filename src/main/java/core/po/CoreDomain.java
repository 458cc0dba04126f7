/*
 * Mutable bean for the server reply envelope, with one getter and one setter per field for JSON
 * binding.
 */
package core.po;

/**
 * 服务器回复的信封：{"result","code","message","data","extral"}.
 */
public class CoreDomain {
    private Boolean result;
    private Integer code;
    private String message;
    private String data;
    private String extral;

    public Boolean getResult() {
        // A missing result reads as false rather than null, so callers can test it directly
        // without unboxing a null.
        return result != null && result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExtral() {
        return extral;
    }

    public void setExtral(String extral) {
        this.extral = extral;
    }
}
