package events;

/**
 * An EventBus event that carries a code telling its kind and the data of that kind.
 */
public class CodeEvent<T> {

    private final int code;
    private final T data;

    public CodeEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
