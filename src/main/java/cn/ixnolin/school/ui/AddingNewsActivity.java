/*
 * Lets the user enter a news title and body and posts them to the server in one call. The add
 * button validates both fields and shows a progress dialog while the request runs. On success it
 * broadcasts a NewsListChangeEvent through EventBus so other screens can reload their news list,
 * then finishes.
 */
package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.NewsListChangeEvent;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.BaseActivity;
import cn.ixnolin.school.util.ErrorUtils;
import cn.ixnolin.school.util.TextUtils;
import cn.ixnolin.school.util.ViewUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.widget.Toaster;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddingNewsActivity extends BaseActivity implements View.OnClickListener {
    public final static String TAG = AddingNewsActivity.class.getSimpleName();

    @ViewById(R.id.title)
    private EditText mTitle;

    @ViewById(R.id.content)
    private EditText mContent;

    @ViewById(R.id.news_add)
    private Button mNewsAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adding_news);
        mNewsAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checks run title first, then content, so only the first empty field gets an error and
        // nothing is sent until both have text.
        if (v.getId() == R.id.news_add) {
            String title = mTitle.getText().toString();
            String content = mContent.getText().toString();
            if (TextUtils.isEmpty(title)) {
                ViewUtils.setError(mTitle, "请输入新闻标题");
            } else if (TextUtils.isEmpty(content)) {
                ViewUtils.setError(mContent, "请输入新闻内容");
            } else {
                showProgressDialog("正在添加...");
                Call<Result> resultCall = API.add_news(title, content);
                resultCall.enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // The progress dialog is closed 300 ms later on both the response and
                        // failure paths.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dismissProgressDialog();
                            }
                        }, 300);
                        // A null body, which Retrofit gives for non-2xx responses, skips both
                        // branches: the dialog closes but no message appears and the screen stays
                        // open.
                        Result result = response.body();
                        if (result != null) {
                            if (result.isSuccess()) {
                                // The event is posted before finish so subscribers learn of the
                                // new item even though this screen goes away.
                                EventBus.getDefault().post(new NewsListChangeEvent());
                                Toaster.showShort(AddingNewsActivity.this, "添加成功");
                                AddingNewsActivity.this.finish();
                            } else {
                                // The server's message is not read; every failure reported in the
                                // body gives this same fixed toast.
                                Toaster.showShort(AddingNewsActivity.this, "添加失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dismissProgressDialog();
                            }
                        }, 300);
                        ErrorUtils.show(AddingNewsActivity.this, t);
                    }
                });
            }
        }
    }
}
