package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.SignUpListChangeEvent;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.model.SignUpItem;
import cn.ixnolin.school.ui.base.PageListActivity;
import cn.ixnolin.school.ui.vh.ContactClickListener;
import cn.ixnolin.school.ui.vh.OnListItemClickListener;
import cn.ixnolin.school.ui.vh.OnLongItemClickListener;
import cn.ixnolin.school.ui.vh.SignUpPaidViewHolder;
import cn.ixnolin.school.util.ActivityUtils;
import cn.ixnolin.school.util.ErrorUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.util.Keyboard;
import com.fenrovik.library.util.TextUtils;
import com.fenrovik.library.widget.Toaster;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 报名管理: two tabs, unpaid and paid sign-ups, and a search over all sign-ups by name or mobile.
 */
public class SignUpManageActivity extends PageListActivity<SignUpPaidViewHolder, SignUpItem>
        implements View.OnClickListener, TextView.OnEditorActionListener, ContactClickListener,
        OnListItemClickListener, OnLongItemClickListener, SignUpPaidViewHolder.OnPaidSignUpListener {

    private static final int VIEW_TYPE_UNPAID = 0;
    private static final int VIEW_TYPE_PAID = 1;

    @ViewById(R.id.unpaid_tab)
    private TextView mUnpaidTab;

    @ViewById(R.id.paid_tab)
    private TextView mPaidTab;

    @ViewById(R.id.keyword)
    private EditText mKeyWord;

    @ViewById(R.id.search_btn)
    private ImageButton mSearch;

    /**
     * The pay filter of the tab shown: 0 unpaid, 1 paid.
     */
    private int pay = 0;
    /**
     * The key whose results are shown, or null while a tab is shown.
     */
    private String searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_manage);
        EventBus.getDefault().register(this);

        mUnpaidTab.setOnClickListener(this);
        mPaidTab.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mKeyWord.setOnEditorActionListener(this);

        showTabs();
        initList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            ActivityUtils.startActivity(this, AddingSignUpActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_btn) {
            search();
        } else {
            pay = v.getId() == R.id.paid_tab ? 1 : 0;
            searchKey = null;
            mKeyWord.setText("");
            showTabs();
            onRefresh();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }
        return false;
    }

    private void search() {
        String key = mKeyWord.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            Toaster.showShort(this, "请输入要搜索的关键字");
        } else {
            Keyboard.hideSoftInput(this);
            searchKey = key;
            showTabs();
            onRefresh();
        }
    }

    /**
     * The tab of the shown list is blue; during a search neither is.
     */
    private void showTabs() {
        int blue = ContextCompat.getColor(this, R.color.primaryBlue);
        int gray = ContextCompat.getColor(this, android.R.color.darker_gray);
        mUnpaidTab.setTextColor(searchKey == null && pay == 0 ? blue : gray);
        mPaidTab.setTextColor(searchKey == null && pay == 1 ? blue : gray);
    }

    @Override
    protected Call<Result<ArrayList<SignUpItem>>> onCreateCall(int page) {
        return searchKey != null
                ? API.signup_search(searchKey, page)
                : API.signups(pay, page);
    }

    /**
     * Paid rows (sign-up status 2) show the pay type; unpaid rows carry the pay button.
     */
    @Override
    public int getItemViewType(int position) {
        SignUpItem item = getItemsSource().get(position);
        return item.getSignup() != null && item.getSignup().getStatus() == 2 ? VIEW_TYPE_PAID : VIEW_TYPE_UNPAID;
    }

    @Override
    public SignUpPaidViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == VIEW_TYPE_PAID
                ? R.layout.activity_signup_paid_item : R.layout.activity_signup_unpaid_item, parent, false);
        SignUpPaidViewHolder holder = new SignUpPaidViewHolder(view);
        ManageDelete.onLongPress(view.findViewById(R.id.paid_item), holder, this, this);
        return holder;
    }

    @Override
    public void onBindViewHolder(SignUpPaidViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_PAID) {
            holder.bind(getItemsSource().get(position), this, this, true);
        } else {
            holder.bindUnPaid(getItemsSource().get(position), this, this, false, this);
        }
    }

    @Override
    public void OnPaidSignUpClick(int id) {
        API.has_paid(id, 2).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    Toaster.showShort(SignUpManageActivity.this, "已缴费");
                    onRefresh();
                } else {
                    Toaster.showShort(SignUpManageActivity.this, "操作失败");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                ErrorUtils.show(SignUpManageActivity.this, t);
            }
        });
    }

    @Override
    public void OnListItemClick(int position) {
        final SignUpItem signUpItem = getItemsSource().get(position);
        ActivityUtils.startActivity(this, ModifySignUpActivity.class, new HashMap<String, Object>() {
            {
                put("extra_signup_detail_modify", signUpItem.toJSONString());
            }
        });
    }

    @Override
    public void OnLongItemClick(Object object) {
        ManageDelete.confirm(this, API.delete_signup(((SignUpItem) object).getId()));
    }

    @Override
    public void OnContactClick(String number) {
        ContactCall.ask(this, "是否联系学员？", number);
    }

    @Subscribe
    public void onEvent(SignUpListChangeEvent event) {
        onRefresh();
    }
}
