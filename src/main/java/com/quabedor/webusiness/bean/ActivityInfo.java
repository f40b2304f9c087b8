/*
 * Holds one activity's configuration as a plain mutable bean: fifteen fields with a getter and
 * setter each, and a toString that prints them all. No method checks the fields or relates them to
 * one another. Start and end times, URLs and photo values are stored exactly as given, and setters
 * accept null. The fields are independent of each other, so the setters can be called in any
 * order.
 */
package com.quabedor.webusiness.bean;

/**
 * 活动配置
 */
public class ActivityInfo {
    /**
     * The only numeric fields are activity_id and status, which read as 0 until set; the other
     * thirteen are Strings that read as null until set.
     */
    private int activity_id;
    private String activity_name;
    private String activity_photo;
    /**
     * Start and end times are kept as Strings and never parsed, so nothing here checks their
     * format or that start_time comes before end_time.
     */
    private String end_time;
    private String load_url;
    private String pop_photo;
    private String share_url;
    private String start_time;

    private int status;
    private String title;
    private String description;
    private String share_photo;

    /**
     * Each of these three pairs by name with activity_photo, pop_photo or share_photo; the bean
     * stores the two sides separately and never copies one into the other.
     */
    private String activity_local_photo;
    private String local_pop_photo;
    private String local_share_photo;

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivity_photo() {
        return activity_photo;
    }

    public void setActivity_photo(String activity_photo) {
        this.activity_photo = activity_photo;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getLoad_url() {
        return load_url;
    }

    public void setLoad_url(String load_url) {
        this.load_url = load_url;
    }

    public String getPop_photo() {
        return pop_photo;
    }

    public void setPop_photo(String pop_photo) {
        this.pop_photo = pop_photo;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShare_photo() {
        return share_photo;
    }

    public void setShare_photo(String share_photo) {
        this.share_photo = share_photo;
    }

    public String getActivity_local_photo() {
        return activity_local_photo;
    }

    public void setActivity_local_photo(String activity_local_photo) {
        this.activity_local_photo = activity_local_photo;
    }

    public String getLocal_pop_photo() {
        return local_pop_photo;
    }

    public void setLocal_pop_photo(String local_pop_photo) {
        this.local_pop_photo = local_pop_photo;
    }

    public String getLocal_share_photo() {
        return local_share_photo;
    }

    public void setLocal_share_photo(String local_share_photo) {
        this.local_share_photo = local_share_photo;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, wrapping String values in single quotes and
        // leaving the two ints bare. A fresh instance with only activity_id set to 3 prints
        // ActivityInfo{activity_id=3, activity_name='null', ... status=0, ...}, because
        // concatenating a null String yields the text null.
        return "ActivityInfo{" +
                "activity_id=" + activity_id +
                ", activity_name='" + activity_name + '\'' +
                ", activity_photo='" + activity_photo + '\'' +
                ", end_time='" + end_time + '\'' +
                ", load_url='" + load_url + '\'' +
                ", pop_photo='" + pop_photo + '\'' +
                ", share_url='" + share_url + '\'' +
                ", start_time='" + start_time + '\'' +
                ", status=" + status +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", share_photo='" + share_photo + '\'' +
                ", activity_local_photo='" + activity_local_photo + '\'' +
                ", local_pop_photo='" + local_pop_photo + '\'' +
                ", local_share_photo='" + local_share_photo + '\'' +
                '}';
    }
}
