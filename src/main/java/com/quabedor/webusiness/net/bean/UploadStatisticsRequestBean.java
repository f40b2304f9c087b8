/*
 * Wraps one UserStatistics as its only field, set at construction or by the setter; it is held by
 * reference, so later edits to that object show here.
 */
package com.quabedor.webusiness.net.bean;

/**
 * Body of the s_st statistics upload.
 */
public class UploadStatisticsRequestBean {
    private UserStatistics user_statistics;

    public UploadStatisticsRequestBean(UserStatistics user_statistics) {
        this.user_statistics = user_statistics;
    }

    public UserStatistics getUser_statistics() {
        return user_statistics;
    }

    public void setUser_statistics(UserStatistics user_statistics) {
        this.user_statistics = user_statistics;
    }
}
