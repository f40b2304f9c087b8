package com.quabedor.webusiness.bean;

/**
 * The GetAuthToken reply, the same as GetAuthTokenResponce.
 */
public class GetAuthTokenResponseBean extends GetAuthTokenResponce {
}
