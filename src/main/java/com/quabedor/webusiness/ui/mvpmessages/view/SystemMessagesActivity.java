/*
 * Presents system messages as a passive view: SystemMessagePresenterImpl loads the data and drives
 * this activity through the SystemMessageView callbacks. Two adapters share the same list: type 1
 * shows messages normally, and type 2 is the edit mode, which reports deletions back through
 * deleteMessages. The back button, the right-hand text and the hardware back key all go to the
 * presenter. Afterwards the list is scrolled back to the position saved when scrolling last
 * stopped, because setting a new adapter resets the scroll.
 */
package com.quabedor.webusiness.ui.mvpmessages.view;

import app.core.MessageAdapter;
import app.core.SystemMessage;
import app.core.SystemMessageAdapter;
import app.core.SystemMessagePresenter;
import app.core.SystemMessagePresenterImpl;
import app.core.SystemMessageView;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabedor.webusiness.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemMessagesActivity extends Activity implements MessageAdapter.DeleteCallback,
        SystemMessageView, View.OnClickListener {
    private static final String TAG = "SystemMessagesActivity";

    private ListView listView;
    private ImageButton backButton;
    private TextView rightText;
    private TextView emptyTipView;
    private TextView backText;
    private SystemMessageAdapter messageAdapter;
    private MessageAdapter editAdapter;
    private SystemMessagePresenter presenter;
    /**
     * One reused toast instance, so a new message replaces the current text instead of queuing
     * behind it.
     */
    private Toast toast;

    /**
     * Set only when scrolling comes to rest, and used to restore the list after the presenter
     * changes the adapter or mode.
     */
    private int scrollPosition;
    private int scrollOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_messages);

        initViews();
        initPresenter();
        bindListeners();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        backButton = (ImageButton) findViewById(R.id.system_messages_back);
        emptyTipView = (TextView) findViewById(R.id.tv_unmsg_tip);
        rightText = (TextView) findViewById(R.id.tv_right);
        backText = (TextView) findViewById(R.id.system_messages_back_text);
    }

    private void initPresenter() {
        presenter = new SystemMessagePresenterImpl(this);
        // loadData is expected to call back into setSystemMessages and the show or hide methods,
        // so the views must be looked up before this runs.
        presenter.loadData(this);
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                presenter.onItemClicked(SystemMessagesActivity.this, position);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scrolling has just stopped.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Saves both the first visible row and its pixel offset, so
                    // setSelectionFromTop can restore the exact spot and not just the row.
                    scrollPosition = listView.getFirstVisiblePosition();
                    scrollOffset = listView.getChildAt(0).getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void setSystemMessages(ArrayList<SystemMessage> systemMessages,
                                  int adapterType) {
        // The adapters are created once. Later calls only push new data into both, so the normal
        // list and the edit list always show the same messages.
        if (messageAdapter == null) {
            messageAdapter = new SystemMessageAdapter(this, systemMessages);
        }

        if (editAdapter == null) {
            editAdapter = new MessageAdapter(this, systemMessages);
        }

        // Any other adapterType leaves the current adapter in place.
        if (adapterType == 1) {
            listView.setAdapter(messageAdapter);
        } else if (adapterType == 2) {
            listView.setAdapter(editAdapter);
        }

        messageAdapter.setData(systemMessages);
        editAdapter.setData(systemMessages);
        // Only the edit adapter reports deletions, and they reach the presenter through
        // deleteMessages.
        editAdapter.setDeleteCallback(this);
    }

    @Override
    public void showMessage(String msg) {
        toast.setText(msg);
        toast.show();
    }

    @Override
    public void showListView() {
        emptyTipView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideListView() {
        emptyTipView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void switchAdapter(int adapterType) {
        // Called by the presenter when switching between normal and edit mode; setAdapter resets
        // the scroll position.
        if (adapterType == 1) {
            listView.setAdapter(messageAdapter);
        } else if (adapterType == 2) {
            listView.setAdapter(editAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.system_messages_back:
                presenter.clickLeftBtn(this, rightText, backText);
                // Re-applies the saved scroll spot after the presenter may have switched the
                // adapter.
                listView.setSelectionFromTop(scrollPosition, scrollOffset);
                break;
            case R.id.tv_right:
                presenter.clickRightBtn(this, rightText, backText, listView,
                        editAdapter);
                listView.setSelectionFromTop(scrollPosition, scrollOffset);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is routed to the same handler as the on-screen back button and the key is
            // consumed, so whether the screen closes is up to the presenter.
            presenter.clickLeftBtn(this, rightText, backText);
            listView.setSelectionFromTop(scrollPosition, scrollOffset);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void deleteMessages(HashMap<Integer, Boolean> map) {
        // The map from the edit adapter is passed on unchanged, keyed by Integer with a Boolean
        // per entry; the presenter does the deletion.
        presenter.deleteMessages(map);
    }
}
