/*
 * A DynamicFragment whose only change is returning the type string "userskill" from getType.
 */
package com.bratetix.commonapp.module.dynamic.user.skill;

import com.bratetix.commonapp.module.dynamic.fragment.DynamicFragment;

/**
 * The user page's "userskill" page.
 */
public class SkillDynamicFragment extends DynamicFragment {

    @Override
    protected String getType() {
        return "userskill";
    }
}
