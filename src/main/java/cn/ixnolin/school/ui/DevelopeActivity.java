/*
 * Shows the activity_develope layout on top of BaseActivity, with no further logic of its own.
 */
package cn.ixnolin.school.ui;

import android.os.Bundle;

import cn.ixnolin.school.R;
import cn.ixnolin.school.ui.base.BaseActivity;

public class DevelopeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develope);
    }
}
