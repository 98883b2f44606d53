/*
 * Builds its whole screen in setContentLayout: a TextView whose text is the class's simple name
 * followed by one "key: value" line per intent extra.
 */
package com.bratetix.commonbase.activity.base;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The plainest screen: it shows what its intent carries, one extra a line.
 */
public class ExtrasActivity extends BaseActivity {

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        StringBuilder text = new StringBuilder(getClass().getSimpleName());
        Bundle extras = getIntent().getExtras();
        // With no extras, the screen shows only the class name.
        if (extras != null) {
            for (String key : extras.keySet()) {
                // StringBuilder.append(Object) uses String.valueOf, so a null extra shows as
                // "null".
                text.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
