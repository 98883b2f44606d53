package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonbase.activity.base.ExtrasActivity;

/**
 * The user's own profile editor.
 */
public class EditInfoActivity extends ExtrasActivity {
}
