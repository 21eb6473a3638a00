/*
 * Runs a keyword search screen over the list machinery of ListActivity, fetching each result list
 * on a worker thread through onCreateCall and putting it on screen when the load completes. Any
 * edit to the keyword empties the list and brings back the start page and the loading view. The
 * search button and the keyboard's search action both refuse an empty keyword with the
 * emptyKeyword toast, and otherwise start a load that replaces the whole list. isFirstLoad decides
 * whether a search goes through initLoader or onRefresh.
 */
package cn.ixnolin.school.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.util.ErrorUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.util.Keyboard;
import com.fenrovik.library.util.TextUtils;
import com.fenrovik.library.widget.DividerItemDecoration;
import com.fenrovik.library.widget.PullToRefreshMode;
import com.fenrovik.library.widget.Toaster;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * A search screen as SearchCoachActivity is (layout activity_student_search): typing clears the
 * list and shows the start page, the search button or the IME action searches the keyword, each
 * search replaces the list.
 */
public abstract class SearchListActivity<VH extends RecyclerView.ViewHolder, Item>
        extends ListActivity<VH, Item, Result<ArrayList<Item>>>
        implements TextView.OnEditorActionListener, TextWatcher {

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

    private final String mHint;

    private final String mEmptyKeyword;

    /**
     * Until a search returns a non-null result, a search starts the loader with initLoader.
     */
    private boolean isFirstLoad = true;

    /**
     * @param hint         the keyword field's and the start page's hint, or null to keep the layout's
     * @param emptyKeyword the toast shown when searching an empty keyword
     */
    protected SearchListActivity(String hint, String emptyKeyword) {
        mHint = hint;
        mEmptyKeyword = emptyKeyword;
    }

    /**
     * Worker thread. The call searching the keyword.
     */
    protected abstract Call<Result<ArrayList<Item>>> onCreateCall(String keyword);

    /**
     * setContentView must run before anything below, which reaches the keyword field, toolbar and
     * list views of activity_student_search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_search);

        setSupportActionBar(mToolbar);
        // Zero animations here and in onBackPressed make the screen open and close without a
        // transition.
        overridePendingTransition(0, 0);

        getRecyclerView().addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        getPullToRefreshLayout().setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        if (mHint != null) {
            mKeyWord.setHint(mHint);
            mSearchHint.setText(mHint);
        }
        mKeyWord.setOnEditorActionListener(this);
        mKeyWord.addTextChangedListener(this);

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mKeyWord.getText().toString())) {
                    Toaster.showShort(SearchListActivity.this, mEmptyKeyword);
                    Keyboard.hideSoftInput(SearchListActivity.this);
                } else {
                    search();
                }
            }
        });

        // The keyboard opens at once, ready for typing.
        Keyboard.showSoftInput(mKeyWord);

        // ListController.startLoad turns down load-more unless the mode is BOTH or PULL_FROM_END,
        // so scrolling to the end fetches nothing more. Pulling down repeats the search for the
        // keyword now in the field.
        setMode(PullToRefreshMode.PULL_FROM_START);
    }

    /**
     * Stays on initLoader until some load returns a non-null body; a null body or a thrown call
     * leaves isFirstLoad true.
     */
    private void search() {
        if (isFirstLoad) {
            initLoader();
        } else {
            onRefresh();
        }
    }

    @Override
    public Result<ArrayList<Item>> onLoadInBackground() throws Exception {
        // The keyword is read when the worker runs, so text typed after the search began is what
        // gets sent.
        Call<Result<ArrayList<Item>>> call = onCreateCall(mKeyWord.getText().toString());
        return call.execute().body();
    }

    @Override
    public void onLoadComplete(Result<ArrayList<Item>> data) {
        mStartPage.setVisibility(View.GONE);
        setLoadingShow(false);

        // A success replaces the list; a failed or null result leaves it as it was, but the notify
        // and the stopped spinner below still happen.
        if (null != data) {
            isFirstLoad = false;

            if (data.isSuccess()) {
                getItemsSource().clear();
                getItemsSource().addAll(data.getData());
                if (getItemsSource().size() == 0) {
                    // The 50 ms delay puts the keyboard hide after the work in progress on the
                    // main thread. setEmptyText also makes the empty view visible.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Keyboard.hideSoftInput(mKeyWord);
                        }
                    }, 50);

                    Toaster.showShort(this, "没有找到相关信息");
                    setEmptyText("没有找到相关信息");
                }
            }
        }
        // This notify also lets ListController's data observer hide the empty view once the list
        // holds items.
        getAdapter().notifyDataSetChanged();
        onRefreshComplete();
    }

    @Override
    public void onLoadError(Exception exception) {
        // Hides the loading view that onTextChanged showed, because no onLoadComplete follows a
        // failure.
        super.onLoadError(exception);
        ErrorUtils.show(this, exception);
        setLoadingShow(false);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(mKeyWord.getText().toString())) {
                Keyboard.hideSoftInput(this);
                search();
            } else {
                Toaster.showShort(this, mEmptyKeyword);
                // Returning true consumes the search action when the keyword is empty. Every other
                // case returns false and leaves the default handling in place.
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
        // Each keystroke drops the previous results. The loading view then stays up until the next
        // load completes or fails.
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
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts like the back key, close animation included.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
