/*
 * Builds content URIs once, at class load, from two authority strings.
 */
package com.quabedor.webusiness.bean;

import android.net.Uri;

/**
 * 处理通讯录的Uri
 */
public class ContactsContractOutUri {
    public static final String AUTHORITY = "com.torvetra.convert.android.contacts";
    public static final String CALL_LOG_AUTHORITY = "com.torvetra.convert.call_log";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri ContactsContentUri  = Uri.withAppendedPath(AUTHORITY_URI, "contacts");
    public static final Uri DataContentUri = Uri.withAppendedPath(AUTHORITY_URI, "data");
    public static final Uri CommonDataKindPhoneContentUri = Uri.withAppendedPath(DataContentUri, "phones");

    public static final Uri RawContentUri = Uri.withAppendedPath(AUTHORITY_URI, "raw_contacts");

    public static final Uri CALL_LOG_AUTHORITY_URI = Uri.parse("content://" + CALL_LOG_AUTHORITY);
    /**
     * Calls sits under the separate call-log authority, not under AUTHORITY_URI.
     */
    public static final Uri CallsUri = Uri.withAppendedPath(CALL_LOG_AUTHORITY_URI, "calls");



}
