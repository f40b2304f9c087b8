/*
 * A plain data holder with one getter and setter per field and no logic, so any checks on times,
 * ids or flags happen in its callers.
 */
package app.core;

/**
 * One notice of the notice reply; also the row kept in the SD-card notice table (max_id,
 * request_server_time and show_time are local).
 */
public class NoticeBean {
    /**
     * Kept as text, unlike the int fields flag_id and max_id.
     */
    private String id;
    private String title;
    private String content;
    private String remarks;
    private String operator;
    /**
     * The times are stored as received text; this class neither parses nor compares them.
     */
    private String start_time;
    private String end_time;
    /**
     * A primitive int, so a notice without this value reads 0, not null.
     */
    private int flag_id;
    /**
     * Also a primitive int, starting at 0 until set.
     */
    private int max_id;
    /**
     * Null until set, like show_time.
     */
    private String request_server_time;
    /**
     * Text as well, with no format enforced here.
     */
    private String show_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getFlag_id() {
        return flag_id;
    }

    public void setFlag_id(int flag_id) {
        this.flag_id = flag_id;
    }

    public int getMax_id() {
        return max_id;
    }

    public void setMax_id(int max_id) {
        this.max_id = max_id;
    }

    public String getRequest_server_time() {
        return request_server_time;
    }

    public void setRequest_server_time(String request_server_time) {
        this.request_server_time = request_server_time;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }
}
