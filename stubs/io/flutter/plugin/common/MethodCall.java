// Stand-in for Flutter's MethodCall: a method name and its arguments (a map, as the Dart side sends them).
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {

    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        // Map only here; Flutter's MethodCall also reads a JSONObject.
        return (T) ((Map<?, ?>) arguments).get(key);
    }
}
