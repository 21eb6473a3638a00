/*
 * Lets the user write a push notification, choose which groups receive it, and send both to the
 * server. Five check boxes drive onCheckedChanged, which keeps the shared tags map holding each
 * group's code while checked and 0 while unchecked. onClick reads that map in a fixed order to
 * build a colon-joined code string, validates it together with the text, and sends both through
 * API.add_push. On success it posts PushListChangeEvent and finishes.
 */
package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.PushListChangeEvent;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.BaseActivity;
import cn.ixnolin.school.util.ErrorUtils;
import cn.ixnolin.school.util.TextUtils;
import cn.ixnolin.school.util.ViewUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.widget.Toaster;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddingPushActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    public static final String TAG = AddingPushActivity.class.getSimpleName();
    @ViewById(R.id.content)
    private EditText mContent;

    @ViewById(R.id.student)
    private CheckBox mStudent;

    @ViewById(R.id.coach)
    private CheckBox mCoach;

    @ViewById(R.id.school)
    private CheckBox mSchool;

    @ViewById(R.id.store)
    private CheckBox mStore;

    @ViewById(R.id.channel)
    private CheckBox mChannel;

    @ViewById(R.id.push_add)
    private Button mPushAdd;

    /**
     * Holds each group's code while checked and 0 while unchecked. onClick unboxes all five
     * entries, so every key must be present before the button is pressed; onCreate puts them all.
     */
    private HashMap<String, Integer> tags = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adding_push);
        mPushAdd.setOnClickListener(this);
        mStudent.setOnCheckedChangeListener(this);
        mCoach.setOnCheckedChangeListener(this);
        mSchool.setOnCheckedChangeListener(this);
        mChannel.setOnCheckedChangeListener(this);
        mStore.setOnCheckedChangeListener(this);
        // The listener is already attached, so this call also runs onCheckedChanged, which stores
        // student as 1; student starts selected and the other groups start unchecked.
        mStudent.setChecked(true);
        // Seeds every key so onClick never reads a missing entry; the student value matches the
        // box checked just above.
        tags.put("student", 1);
        tags.put("coach", 0);
        tags.put("school", 0);
        tags.put("channel", 0);
        tags.put("store", 0);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 0 marks an unselected target
        switch (buttonView.getId()) {
            // Each group has a fixed code when checked: student 1, coach 2, school 3, store 4,
            // channel 5. Unchecking overwrites the entry with 0.
            case R.id.student:
                Log.e(TAG, ">>>student");
                tags.put("student", isChecked ? 1 : 0);
                break;
            case R.id.coach:
                Log.e(TAG, ">>>coach");
                tags.put("coach", isChecked ? 2 : 0);
                break;
            case R.id.school:
                Log.e(TAG, ">>>school");
                tags.put("school", isChecked ? 3 : 0);
                break;
            case R.id.store:
                tags.put("store", isChecked ? 4 : 0);
                break;
            case R.id.channel:
                tags.put("channel", isChecked ? 5 : 0);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.push_add) {
            String content = mContent.getText().toString();
            // selected target codes joined with ':'
            String tag = "";
            // Codes are appended in the order student, coach, school, store, channel, which is
            // ascending code order. For example, with coach and channel checked, tag becomes "2"
            // and then "2:5". A colon is added only once tag already holds a code, so the string
            // never starts with one.
            if (tags.get("student") != 0) {
                tag = String.valueOf(tags.get("student"));
            }
            if (tags.get("coach") != 0) {
                tag += (tag.isEmpty() ? "" : ":") + tags.get("coach");
            }
            if (tags.get("school") != 0) {
                tag += (tag.isEmpty() ? "" : ":") + tags.get("school");
            }
            if (tags.get("store") != 0) {
                tag += (tag.isEmpty() ? "" : ":") + tags.get("store");
            }
            if (tags.get("channel") != 0) {
                tag += (tag.isEmpty() ? "" : ":") + tags.get("channel");
            }
            // Empty content is checked first, so the field error wins. With no box checked, tag
            // stays "" and only a toast is shown.
            if (TextUtils.isEmpty(content)) {
                ViewUtils.setError(mContent, "请输入通知内容");
            } else if (TextUtils.isEmpty(tag)) {
                Toaster.showShort(this, "请选择推送渠道");
            } else {
                Log.e(TAG, tag);
                showProgressDialog("正在添加...");
                Call<Result> resultCall = API.add_push(content, tag);
                resultCall.enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // Dismissal is delayed 300 ms on both the response and the failure paths,
                        // so the dialog stays visible briefly even when the reply is immediate.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                            }
                        }, 300);
                        // A null body gets no toast and the screen stays open. Only a successful
                        // result notifies subscribers and finishes.
                        Result result = response.body();
                        if (result != null) {
                            if (result.isSuccess()) {
                                EventBus.getDefault().post(new PushListChangeEvent());
                                Toaster.showShort(AddingPushActivity.this, "添加成功");
                                finish();
                            } else {
                                Toaster.showShort(AddingPushActivity.this, "添加失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                            }
                        }, 300);
                        // The activity is not finished here, so the typed content stays in place
                        // for another attempt.
                        ErrorUtils.show(AddingPushActivity.this, t);
                    }
                });
            }
        }
    }
}
