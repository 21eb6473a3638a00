/*
 * Edits the title and content of one news item passed in as a JSON intent extra, and submits them
 * when the modify button is pressed. Both texts must be non-empty. The request then runs
 * asynchronously behind a progress dialog that closes 300 ms after either callback. On success it
 * posts a news-list change event, returns the updated item to the caller as JSON and finishes.
 */
package cn.ixnolin.school.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.NewsListChangeEvent;
import cn.ixnolin.school.model.News;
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

public class ModifyNewsActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = ModifyNewsActivity.class.getSimpleName();

    @ViewById(R.id.title)
    private EditText mTitle;

    @ViewById(R.id.content)
    private EditText mContent;

    @ViewById(R.id.news_modify)
    private Button mNewsModify;

    private News news;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_modify);
        mNewsModify.setOnClickListener(this);
        // If parsing gives null, the title and content fields simply stay empty.
        news = News.parseObject(getIntent().getStringExtra("extra_news_detail_modify"));
        if (news != null) {
            mTitle.setText(news.getTitle());
            mContent.setText(news.getContent());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_modify:
                String title = mTitle.getText().toString();
                String content = mContent.getText().toString();
                // The title is checked before the content, and only the first empty one is
                // flagged.
                if (TextUtils.isEmpty(title)) {
                    ViewUtils.setError(mTitle, "请输入新闻标题");
                } else if (TextUtils.isEmpty(content)) {
                    ViewUtils.setError(mContent, "请输入新闻内容");
                } else {
                    showProgressDialog("正在修改...");
                    Call<Result<News>> resultCall = API.modify_news(news.getId(), title, content);
                    resultCall.enqueue(new Callback<Result<News>>() {
                        @Override
                        public void onResponse(Call<Result<News>> call, Response<Result<News>> response) {
                            // The dismissal is delayed 300 ms and scheduled before the body is
                            // examined, so it runs for every response.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                }
                            }, 300);
                            Result<News> result = response.body();
                            // A response without a body, as Retrofit gives for a non-2xx status,
                            // produces no message and leaves the screen open.
                            if (result != null) {
                                if (result.isSuccess()) {
                                    EventBus.getDefault().post(new NewsListChangeEvent());
                                    Toaster.showShort(ModifyNewsActivity.this, "修改成功");
                                    Intent intent = new Intent();
                                    // The updated news is handed back under
                                    // extra_news_detail_modify_back with RESULT_OK.
                                    intent.putExtra("extra_news_detail_modify_back", response.body().getData().toJSONString());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    // The server's message is not shown here; every rejection
                                    // shows this same text.
                                    Toaster.showShort(ModifyNewsActivity.this, "修改失败");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Result<News>> call, Throwable t) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                }
                            }, 300);
                            ErrorUtils.show(ModifyNewsActivity.this, t);
                        }
                    });
                }
                break;
        }
    }
}
