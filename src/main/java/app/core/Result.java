/*
 * Pairs a value with an int status code. In the database code, 1 means success, -1 means the file
 * is unavailable, and 0 means the lock was busy or the action failed.
 */
package app.core;

/**
 * 数据库读取结果返回类
 */

public class Result<T> {
    private T data;
    /**
     * The no-argument constructor leaves this at 0, the same code ProcessLockedDb uses for
     * failure.
     */
    private int result;

    public Result() {
    }

    public Result(T data, int result) {
        this.data = data;
        this.result = result;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

}
