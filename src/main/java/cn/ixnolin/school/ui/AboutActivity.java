package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.ixnolin.school.AppConfig;
import cn.ixnolin.school.R;
import cn.ixnolin.school.ui.base.BaseActivity;

import com.fenrovik.library.bind.ViewById;

/**
 * 关于: 应用名和版本号
 */
public class AboutActivity extends BaseActivity {

    @ViewById(R.id.version)
    private TextView mVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        mVersion.setText(AppConfig.getPackageInfo().versionName);
    }
}
