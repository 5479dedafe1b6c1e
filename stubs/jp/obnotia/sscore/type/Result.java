// Stand-in for the sscore SDK's Result: the value of a finished operation, or the error it failed with.
package jp.obnotia.sscore.type;

public final class Result<T> {
    /** Set on success. */
    public final T value;
    /** Set on failure. */
    public final Throwable error;

    private Result(T value, Throwable error) {
        this.value = value;
        this.error = error;
    }

    public static <T> Result<T> success(T value) {
        return new Result<>(value, null);
    }

    public static <T> Result<T> failure(Throwable error) {
        return new Result<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
