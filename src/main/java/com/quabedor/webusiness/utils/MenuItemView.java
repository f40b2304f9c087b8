/*
 * Routes every notifying change through notifyToggleChanged, which reads isChecked after the state
 * is set, so the listener always sees the state the switch now shows.
 */
package com.quabedor.webusiness.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * A settings row: its text on the left and an on/off switch on the right. A tap, toggleOn and
 * toggleOff tell the listener; initToggleState and setToggleState only set what is shown.
 */
public class MenuItemView extends Switch {
    /**
     * Holds at most one listener; a second call replaces it, and null turns notification off.
     */
    private OnToggleChangedListener listener;

    public MenuItemView(Context context) {
        super(context);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnToggleChangedlistener(OnToggleChangedListener listener) {
        this.listener = listener;
    }

    public void initToggleState(boolean toggleState) {
        setChecked(toggleState);
    }

    public void setToggleState(boolean toggleState) {
        setChecked(toggleState);
    }

    public void toggleOn() {
        setChecked(true);
        // Notifies even when the switch was already on, passing true again.
        notifyToggleChanged();
    }

    public void toggleOff() {
        setChecked(false);
        notifyToggleChanged();
    }

    /**
     * Called by the button's click handling when the user taps the row.
     */
    @Override
    public void toggle() {
        // Flipping first means isChecked already holds the new value when the listener runs: for
        // example, off becomes on and the listener gets true.
        super.toggle();
        notifyToggleChanged();
    }

    private void notifyToggleChanged() {
        if (listener != null) {
            listener.onToggleChanged(isChecked());
        }
    }

    public interface OnToggleChangedListener {
        void onToggleChanged(boolean toggleState);
    }
}
