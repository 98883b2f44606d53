// Stand-in for Flutter's engine: no Dart VM; it holds the DartExecutor stand-in that carries the channels.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Built without a Context here, unlike Flutter's engine.
 */
public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
