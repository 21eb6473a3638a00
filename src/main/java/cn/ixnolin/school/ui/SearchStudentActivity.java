package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.model.Student;
import cn.ixnolin.school.ui.base.ListActivity;
import cn.ixnolin.school.ui.vh.ContactClickListener;
import cn.ixnolin.school.ui.vh.OnListItemClickListener;
import cn.ixnolin.school.ui.vh.StudentViewHolder;
import cn.ixnolin.school.util.ActivityUtils;
import cn.ixnolin.school.util.ErrorUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.util.Keyboard;
import com.fenrovik.library.util.TextUtils;
import com.fenrovik.library.widget.DividerItemDecoration;
import com.fenrovik.library.widget.PullToRefreshMode;
import com.fenrovik.library.widget.Toaster;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

/**
 * 搜索学员界面, by name or mobile (student_search).
 */
public class SearchStudentActivity extends ListActivity<StudentViewHolder, Student, Result<ArrayList<Student>>>
        implements TextView.OnEditorActionListener, TextWatcher, ContactClickListener, OnListItemClickListener {

    public static final String TAG = SearchStudentActivity.class.getSimpleName();

    @ViewById(R.id.keyword)
    private EditText mKeyWord;

    @ViewById(R.id.search_btn)
    private ImageButton mSearch;

    @ViewById(R.id.toolbar)
    private Toolbar mToolbar;

    @ViewById(R.id.start_page)
    private FrameLayout mStartPage;

    /**
     * Until a search returns a non-null result, a search starts the loader with initLoader.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_search);

        setSupportActionBar(mToolbar);
        overridePendingTransition(0, 0);

        getRecyclerView().addItemDecoration(new DividerItemDecoration(this, 1));
        getPullToRefreshLayout().setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        mKeyWord.setOnEditorActionListener(this);
        mKeyWord.addTextChangedListener(this);

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mKeyWord.getText().toString())) {
                    Toaster.showShort(SearchStudentActivity.this, "请输入要搜索的关键字");
                    Keyboard.hideSoftInput(SearchStudentActivity.this);
                } else {
                    search();
                }
            }
        });

        Keyboard.showSoftInput(mKeyWord);

        setMode(PullToRefreshMode.PULL_FROM_START);
    }

    private void search() {
        if (isFirstLoad) {
            initLoader();
        } else {
            onRefresh();
        }
    }

    @Override
    public Result<ArrayList<Student>> onLoadInBackground() throws Exception {
        Result<ArrayList<Student>> rs = null;
        Call<Result<ArrayList<Student>>> call = API.student_search(mKeyWord.getText().toString());
        try {
            rs = call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rs;
    }

    @Override
    public void onLoadComplete(Result<ArrayList<Student>> data) {
        mStartPage.setVisibility(View.GONE);
        setLoadingShow(false);

        if (null != data) {
            isFirstLoad = false;

            if (data.isSuccess()) {
                getItemsSource().clear();
                getItemsSource().addAll(data.getData());
                if (getItemsSource().size() == 0) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Keyboard.hideSoftInput(SearchStudentActivity.this.mKeyWord);
                        }
                    }, 50);

                    Toaster.showShort(this, "没有找到相关信息");
                    setEmptyText("没有找到相关信息");
                }
            }
        }
        getAdapter().notifyDataSetChanged();
        onRefreshComplete();
    }

    @Override
    public void onLoadError(Exception exception) {
        ErrorUtils.show(this, exception);
        setLoadingShow(false);
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_student_manage_item, viewGroup, false);
        return new StudentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StudentViewHolder holder, int i) {
        holder.bind(getItemsSource().get(i), this, this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(mKeyWord.getText().toString())) {
                Keyboard.hideSoftInput(this);
                search();
            } else {
                Toaster.showShort(this, "请输入要搜索的关键字");
                return true;
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        getItemsSource().clear();
        getAdapter().notifyDataSetChanged();

        setLoadingShow(true);
        setEmptyShow(false);

        mStartPage.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void OnContactClick(String number) {
        ContactCall.ask(this, "是否联系学员？", number);
    }

    @Override
    public void OnListItemClick(int position) {
        final Student student = getItemsSource().get(position);
        ActivityUtils.startActivity(this, StudentDetailActivity.class, new HashMap<String, Object>() {
            {
                put("extra_student_detail", student.toJSONString());
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
