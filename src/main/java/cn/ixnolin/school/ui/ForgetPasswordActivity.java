/*
 * Declares an activity that adds nothing to BaseActivity.
 */
package cn.ixnolin.school.ui;

import cn.ixnolin.school.ui.base.BaseActivity;

public class ForgetPasswordActivity extends BaseActivity {

}
