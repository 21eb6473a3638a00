/*
 * An activity that only runs BaseActivity's onCreate and sets no layout.
 */
package cn.ixnolin.school.ui;

import android.os.Bundle;

import cn.ixnolin.school.ui.base.BaseActivity;

public class HelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
