// Stand-in for the sscore SDK's Optional: a value that may be absent; of(null) gives an empty one.
package jp.obnotia.sscore.type;

public final class Optional<T> {

    public interface Consumer<T> {
        void accept(T value);
    }

    /** Thrown by unwrap() on an empty Optional. */
    public static final class NotPresentException extends Exception {
        NotPresentException() {
            super("No value present");
        }
    }

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public static <T> Optional<T> empty() {
        return new Optional<>(null);
    }

    public boolean isPresent() {
        return value != null;
    }

    public boolean isEmpty() {
        return value == null;
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (value != null) consumer.accept(value);
    }

    public void ifPresentOrElse(Consumer<? super T> consumer, Runnable orElse) {
        if (value != null) consumer.accept(value);
        else orElse.run();
    }

    /** The value, or null when empty. */
    public T maybe() {
        return value;
    }

    public T unwrap() throws NotPresentException {
        if (value == null) throw new NotPresentException();
        return value;
    }
}
