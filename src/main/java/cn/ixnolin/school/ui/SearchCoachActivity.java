/*
 * Searches coaches by the keyword typed into the toolbar field and shows the matches in the
 * inherited pull-to-refresh list. A search starts from the search button or the keyboard's search
 * key: the first one calls initLoader and later ones call onRefresh, switching on isFirstLoad,
 * which flips only once a non-null reply arrives. onLoadInBackground makes the blocking Retrofit
 * call and onLoadComplete merges its reply into the shared items list. Any edit to the field
 * clears the list and brings the start page back. Tapping a row opens the coach detail screen, and
 * tapping a contact asks for confirmation before placing a phone call.
 */
package cn.ixnolin.school.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import cn.ixnolin.school.model.Teacher;
import cn.ixnolin.school.ui.base.ListActivity;
import cn.ixnolin.school.ui.vh.CoachViewHolder;
import cn.ixnolin.school.ui.vh.ContactClickListener;
import cn.ixnolin.school.ui.vh.OnListItemClickListener;
import cn.ixnolin.school.util.ActivityUtils;
import cn.ixnolin.school.util.ErrorUtils;

import com.alibaba.fastjson.JSON;
import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.util.Keyboard;
import com.fenrovik.library.util.TextUtils;
import com.fenrovik.library.widget.DividerItemDecoration;
import com.fenrovik.library.widget.PullToRefreshMode;
import com.fenrovik.library.widget.Toaster;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

/**
 * 搜索教练界面
 */
public class SearchCoachActivity extends ListActivity<CoachViewHolder, Teacher, Result<ArrayList<Teacher>>>
        implements TextView.OnEditorActionListener, TextWatcher, ContactClickListener, OnListItemClickListener {

    public static final String TAG = SearchCoachActivity.class.getSimpleName();
    @ViewById(R.id.keyword)
    private EditText mKeyWord;

    @ViewById(R.id.search_btn)
    private ImageButton mSearch;

    @ViewById(R.id.toolbar)
    private Toolbar mToolbar;

    @ViewById(R.id.start_page)
    private FrameLayout mStartPage;

    @ViewById(R.id.search_hint)
    private TextView mSearchHint;

    /**
     * Page counter kept by onLoadComplete: reset to 1 on a fresh search, and raised by one only
     * when a load-more reply carries rows.
     */
    private int currentPage = 1;
    /**
     * True until the first non-null reply; while it is true a search starts the loader with
     * initLoader, and afterwards it goes through onRefresh.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_search);

        setSupportActionBar(mToolbar); //支持ActionBar
        overridePendingTransition(0, 0);//去除动画

        getRecyclerView().addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Moves the refresh spinner 24dp down; applyDimension turns dp into pixels for this
        // screen, e.g. 48 px at a density of 2.0.
        getPullToRefreshLayout().setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        // The activity is both the editor-action listener and the text watcher, so the keyboard's
        // search key and every edit come back to this class.
        mKeyWord.setOnEditorActionListener(this);
        mKeyWord.addTextChangedListener(this);

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only warns and hides the keyboard; no request is made without a
                // keyword.
                if (TextUtils.isEmpty(mKeyWord.getText().toString())) {
                    Toaster.showShort(SearchCoachActivity.this, "请输入要搜索的关键字");
                    Keyboard.hideSoftInput(SearchCoachActivity.this);
                } else {
                    if (isFirstLoad) {
                        initLoader();
                    } else {
                        onRefresh();
                    }
                }
            }
        });


        // Opens the keyboard on the field at once, so the user can type without tapping it first.
        Keyboard.showSoftInput(mKeyWord);

        // Only a pull from the top of the list starts a refresh.
        setMode(PullToRefreshMode.PULL_FROM_START);
    }

    @Override
    public Result<ArrayList<Teacher>> onLoadInBackground() throws Exception {
        Log.e(TAG, ">>>onLoadInBackground");
        // The text is read when the load runs, so the search uses whatever is in the field at that
        // moment.
        String keyword = mKeyWord.getText().toString();
        int page = 1;
        if (isLoadMore()) {
            page = currentPage + 1;
        }

        // execute() is Retrofit's synchronous call and blocks until the reply arrives; body()
        // gives null for a non-2xx response, and onLoadComplete treats that null as no data.
        Call<Result<ArrayList<Teacher>>> call = API.teacher_search(keyword);
        return call.execute().body();
    }

    @Override
    public void onLoadComplete(Result<ArrayList<Teacher>> data) {
        Log.e(TAG, ">>>onLoadComplete");
        // The start page and loading view are hidden whatever the reply turns out to be.
        mStartPage.setVisibility(View.GONE);
        setLoadingShow(false);

        Log.e(TAG, JSON.toJSONString(data));

        // A null reply leaves the current rows and isFirstLoad untouched, so the next search goes
        // through initLoader again.
        if (null != data) {
            isFirstLoad = false;

            if (data.isSuccess()) {
                // A fresh search replaces the list and resets paging, while a load-more appends to
                // it; e.g. currentPage goes from 1 to 2 when the extra page has rows, and stays at
                // 1 when it is empty.
                if (!isLoadMore()) {
                    getItemsSource().clear();
                    currentPage = 1;
                } else {
                    if (data.getData().size() > 0) {
                        currentPage++;
                    }
                }

                getItemsSource().addAll(data.getData());
                // An empty list after the merge means nothing matched, so the user is told and an
                // empty-state text is set.
                if (getItemsSource().size() == 0) {

                    // The keyboard is hidden after a 50 ms delay, posted on a Handler bound to the
                    // current thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Keyboard.hideSoftInput(SearchCoachActivity.this.mKeyWord);
                        }

                    }, 50);

                    Toaster.showShort(this, "没有找到相关信息");
                    setEmptyText("没有找到相关信息");
                }
            }
        }
        // The adapter refresh and onRefreshComplete run on every path through this method,
        // including null and failed replies, so the refresh spinner is always stopped.
        getAdapter().notifyDataSetChanged();
        onRefreshComplete();
    }

    @Override
    public void onLoadError(Exception exception) {
        // The base class handles the error first; then the error is shown to the user and the
        // loading view is hidden.
        super.onLoadError(exception);
        ErrorUtils.show(this, exception);
        setLoadingShow(false);
    }

    @Override
    public CoachViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_coach_manage_item, viewGroup, false);
        return new CoachViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CoachViewHolder coachViewHolder, int i) {
        // This activity is passed twice because it implements both ContactClickListener and
        // OnListItemClickListener, so taps on a row come back to OnContactClick and
        // OnListItemClick.
        coachViewHolder.bind(getItemsSource().get(i), this, this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is handled here; every other action returns false and gets
        // the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(mKeyWord.getText().toString())) {
                Keyboard.hideSoftInput(this); //隐藏键盘

                if (isFirstLoad) {
                    initLoader();
                } else {
                    onRefresh();
                }
            } else {
                if (TextUtils.isEmpty(mKeyWord.getText().toString())) {
                    Toaster.showShort(this, "请输入要搜索的关键字");
                    // After the warning, the search action is consumed by returning true.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit, even deleting a single character, drops the current results and shows the
        // start page with the loading view until the next search completes.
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
    public void OnContactClick(final String number) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否联系教练？");
        builder.setMessage(String.format("拨打电话:%s", number));

        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // ACTION_CALL places the call directly instead of opening the dialer, which is why
                // the user confirms first; it needs the CALL_PHONE permission.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + number));
                startActivity(intent);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();

    }

    @Override
    public void OnListItemClick(int position) {
        // The position indexes the same items list that onBindViewHolder binds from.
        final Teacher teacher = getItemsSource().get(position);

        ActivityUtils.startActivity(this, CoachDetailActivity.class, new HashMap<String, Object>() {
            {
                // The teacher is handed over as a JSON string under the key extra_coach_detail, so
                // the detail screen has to read that same key.
                put("extra_coach_detail", teacher.toJSONString());
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the exit transition as well, so closing is as unanimated as opening in onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves the same as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
