/*
 * Sort option that cycles a direction state. It starts at NONE, the first toggle gives ASC, and
 * after that it alternates between ASC and DESC; only resetSC returns it to NONE.
 */
package com.gallavan.app.detail.model;

public class ToggleSortItem extends SortItem {

    private State state = State.NONE;

    public ToggleSortItem(String name, String key) {
        super(name, key);
    }

    public void toggle() {
        // A null state is treated like NONE.
        if (state == null) {
            state = State.ASC;
            return;
        }
        if (state == State.NONE) {
            state = State.ASC;
            return;
        }
        if (state == State.ASC) {
            state = State.DESC;
        } else if (state == State.DESC) {
            state = State.ASC;
        }
    }

    public void resetSC() {
        state = State.NONE;
    }

    public State getState() {
        return state;
    }

    public enum State {
        NONE, ASC, DESC
    }
}
