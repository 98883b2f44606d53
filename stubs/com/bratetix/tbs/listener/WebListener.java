// Stand-in for the X5 web view wrapper's page listener.
package com.bratetix.tbs.listener;

public interface WebListener {
    void onPageFinished(String url);
}
