/*
 * An immutable record of one request's method, url and parameters, built by the caller.
 */
package lib.okhttp.simple;

/**
 * What one request asked: its method, url and parameters.
 */
public class CallMessage {

    public final String method;
    public final String url;
    public final RequestParam param;

    public CallMessage(String method, String url, RequestParam param) {
        this.method = method;
        this.url = url;
        this.param = param;
    }

    @Override
    public String toString() {
        // Leaves the parameters out: it prints only the method, a space and the url.
        return method + " " + url;
    }
}
