/*
 * Lets the presenter hand the screen a message list, show a text notice, show or hide the list and
 * change list mode, without knowing the screen class.
 */
package app.core;

import java.util.ArrayList;

/**
 * The system message screen as SystemMessagePresenterImpl drives it. Adapter type 1 is the plain
 * list, 2 the edit list.
 */
public interface SystemMessageView {
    void setSystemMessages(ArrayList<SystemMessage> systemMessages, int adapterType);

    void showMessage(String msg);

    void showListView();

    void hideListView();

    /**
     * Takes the same 1 or 2 codes as setSystemMessages.
     */
    void switchAdapter(int adapterType);
}
