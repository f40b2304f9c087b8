/*
 * Callback that passes the tapped view together with the AppInfo of its row.
 */
package com.quabedor.webusiness.view;

import android.view.View;

import com.quabedor.webusiness.bean.AppInfo;

/**
 * A tap on an app row's check mark.
 */
public interface ItemClickListener {

    void onItemClick(View view, AppInfo data);
}
