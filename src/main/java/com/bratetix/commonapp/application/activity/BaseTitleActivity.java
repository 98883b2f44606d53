package com.bratetix.commonapp.application.activity;

/**
 * A routed screen with its own title bar (a back view and a title) in its layout.
 */
public abstract class BaseTitleActivity extends BaseRouterActivity {
}
