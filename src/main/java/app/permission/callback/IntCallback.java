/*
 * Callback pair: an integer result on success, or an integer error code.
 */
package app.permission.callback;

public interface IntCallback {
    public void onResult(int result);
    public void onError(int code);
}
