package events;

import org.greenrobot.eventbus.EventBus;

/**
 * Sticky events of the default EventBus.
 */
public final class StickyEvents {

    private StickyEvents() {
    }

    /**
     * Removes a sticky event once it has been taken, so it is not delivered again.
     */
    public static void remove(Object event) {
        EventBus.getDefault().removeStickyEvent(event);
    }
}
