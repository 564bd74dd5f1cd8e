package feed;

/**
 * Tells the feed pages that a floating bar over the list was shown or hidden.
 */
public class FloatEvent {

    private final int code;
    private final boolean show;

    public FloatEvent(int code, boolean show) {
        this.code = code;
        this.show = show;
    }

    public int getCode() {
        return code;
    }

    public boolean isShow() {
        return show;
    }
}
