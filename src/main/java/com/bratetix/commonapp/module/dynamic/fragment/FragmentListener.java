package com.bratetix.commonapp.module.dynamic.fragment;

/**
 * What a user page's fragment asks of its screen.
 */
public interface FragmentListener {
    /** The own avatar was tapped: choose a new one. */
    void onAvatarClick();

    /** The own gender was tapped: choose it. */
    void onGenderClick();
}
