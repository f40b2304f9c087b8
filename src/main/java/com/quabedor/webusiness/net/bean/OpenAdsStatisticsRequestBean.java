package com.quabedor.webusiness.net.bean;

/**
 * Same fields as OpenScreenAdsStatisticsRequestBean: imei, app_version, ad_info.
 */
public class OpenAdsStatisticsRequestBean extends OpenScreenAdsStatisticsRequestBean {
}
