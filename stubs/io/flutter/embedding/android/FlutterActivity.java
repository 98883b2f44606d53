// Stand-in for Flutter's FlutterActivity: creates the engine stand-in, lets the subclass configure it, and shows a plain placeholder where Flutter would draw.
package io.flutter.embedding.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine();
        configureFlutterEngine(flutterEngine);
        TextView flutterView = new TextView(this);
        flutterView.setText("Flutter");
        flutterView.setGravity(Gravity.CENTER);
        flutterView.setBackgroundColor(Color.parseColor("#E3F2FD"));
        flutterView.setTextColor(Color.parseColor("#0D47A1"));
        setContentView(flutterView);
    }

    /**
     * Empty in this stub; Flutter's default registers the app's generated plugins on the engine.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public Activity getActivity() {
        return this;
    }
}
