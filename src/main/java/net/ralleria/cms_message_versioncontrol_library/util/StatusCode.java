/*
 * Lists result codes, each pairing a number with an explanation text; toString joins both, so
 * all_is_ok prints "statusCode = 0 => Everything seems to be ok".
 */
package net.ralleria.cms_message_versioncontrol_library.util;

public enum StatusCode {
	unknow_exception(99,"Uknow Exception"),
    all_is_ok(0,"Everything seems to be ok"),
    malformed_URL(1,"Maformed URL"),
    unable_to_parse_Json(2,"unable to parse JSON"),
	bad_code_http(3,"Bad Respons of httpclient"),
	no_reading_right(4,"No Reading Rights"),
	unconsistencyofjson(5, "inconsistency of json");
    private int status;
    private String explanation;

    StatusCode(int statusCode, String explication) {
        status = statusCode;
        explanation = explication;
    }

    public String getExplanation() {
        return explanation;
    }

    /**
     * Enum constants are single shared instances, so these setters change the value seen
     * everywhere that constant is used.
     */
    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "statusCode = "+Integer.toString(this.getStatus())+" => "+this.getExplanation();
    }


}
