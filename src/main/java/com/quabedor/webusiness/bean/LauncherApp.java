/*
 * Mutable holder for one launcher tile row, with every field a string: package, name, download
 * link, local path, status, number, version and a hidden message. The status is plain text here,
 * whereas InstallInfo holds the install state as an InstallStatus, so converting between the two
 * needs an explicit mapping.
 */
package com.quabedor.webusiness.bean;

/**
 * A tile of the launcher grid (table lapp).
 */
public class LauncherApp {
    private String pck;
    private String name;
    private String app_link;
    private String local_path;
    private String status;
    /**
     * The number is kept as text, so ordering by it compares strings rather than values; for
     * example "10" sorts before "9".
     */
    private String number;
    private String verson;
    /**
     * Null when the row carries no such message.
     */
    private String hidden_message;

    public String getPck() {
        return pck;
    }

    public void setPck(String pck) {
        this.pck = pck;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApp_link() {
        return app_link;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getVerson() {
        return verson;
    }

    public void setVerson(String verson) {
        this.verson = verson;
    }

    public String getHidden_message() {
        return hidden_message;
    }

    public void setHidden_message(String hidden_message) {
        this.hidden_message = hidden_message;
    }
}
