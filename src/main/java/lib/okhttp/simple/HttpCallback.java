/*
 * Both callbacks default to doing nothing, so a subclass overrides only the outcomes it needs.
 */
package lib.okhttp.simple;

/**
 * The answer to one request, called on the main thread. Subclasses extend these with super.
 */
public abstract class HttpCallback {

    public void onSuccess(CallMessage message, String result) {
    }

    public void onFailure(CallMessage message, Throwable e) {
    }
}
