/*
 * Edits an existing push notification's message and its target audiences, then sends the change.
 * The five checkboxes report to onCheckedChanged, which keeps the tags map in step with the boxes.
 * updateView preloads the map and boxes from the push's colon-separated editions string. onClick
 * rebuilds that string from the map in a fixed order and passes it to modify_push. On success it
 * posts PushListChangeEvent and closes.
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
import cn.ixnolin.school.model.Push;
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

public class ModifyPushActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public static final String TAG = ModifyPushActivity.class.getSimpleName();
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
    @ViewById(R.id.content)
    private EditText mContent;
    @ViewById(R.id.push_add)
    private Button mPushAdd;

    /**
     * Maps each audience key to 0 when it is unchecked or to its fixed code when checked: student
     * 1, coach 2, school 3, store 4, channel 5. The codes are the same numbers that appear in the
     * editions string.
     */
    private HashMap<String, Integer> tags = new HashMap<String, Integer>();
    private Push push;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_modify);

        push = Push.parseObject(getIntent().getStringExtra("extra_push_detail_modify"));
        mPushAdd.setOnClickListener(this);
        mStudent.setOnCheckedChangeListener(this);
        mCoach.setOnCheckedChangeListener(this);
        mSchool.setOnCheckedChangeListener(this);
        mChannel.setOnCheckedChangeListener(this);
        mStore.setOnCheckedChangeListener(this);

        // All five keys are seeded with 0 before updateView and before any tap. onClick unboxes
        // each tags.get(...) to compare it with 0, so a missing key would give null and throw.
        tags.put("student", 0);
        tags.put("coach", 0);
        tags.put("school", 0);
        tags.put("channel", 0);
        tags.put("store", 0);

        updateView();
    }

    private void updateView() {
        if (push != null) {
            mContent.setText(push.getMessage());
            // Places the cursor at the end of the preloaded message.
            mContent.setSelection(mContent.getText().toString().length());
            if (!TextUtils.isEmpty(push.getEditions())) {
                // Splits the editions string on ":". For example, "1:3:5" checks student, school
                // and channel and stores 1, 3 and 5 in the map.
                String[] tagStrings = TextUtils.divideStringByChar(push.getEditions(), ":");

                if (tagStrings.length != 0) {

                    for (int i = 0; i < tagStrings.length; i++) {

                        // A piece that is not an integer makes Integer.valueOf throw. Codes
                        // outside 1 to 5 are ignored. The checked-change listeners are registered
                        // before this runs, so setChecked(true) also fires onCheckedChanged, which
                        // writes the same code again.
                        switch (Integer.valueOf(tagStrings[i])) {
                            case 1:
                                tags.put("student", 1);
                                mStudent.setChecked(true);
                                break;
                            case 2:
                                tags.put("coach", 2);
                                mCoach.setChecked(true);
                                break;
                            case 3:
                                tags.put("school", 3);
                                mSchool.setChecked(true);
                                break;
                            case 4:
                                tags.put("store", 4);
                                mStore.setChecked(true);
                                break;
                            case 5:
                                tags.put("channel", 5);
                                mChannel.setChecked(true);
                                break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Writes the box's code when it is checked and 0 when it is unchecked, so onClick can tell
        // which boxes are checked just by comparing against 0.
        switch (buttonView.getId()) {
            case R.id.student:
                tags.put("student", isChecked ? 1 : 0);
                break;
            case R.id.coach:
                tags.put("coach", isChecked ? 2 : 0);
                break;
            case R.id.school:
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
        switch (v.getId()) {
            case R.id.push_add:
                String content = mContent.getText().toString();
                // The string is built in the order student, coach, school, store, channel, which
                // gives ascending codes joined by ":". For example, coach and store checked gives
                // "2:4", and no box checked gives "".
                String tag = "";
                if (tags.get("student") != 0)
                    tag = String.valueOf(tags.get("student"));

                if (tags.get("coach") != 0)
                    tag += (tag.isEmpty() ? "" : ":") + tags.get("coach");

                if (tags.get("school") != 0)
                    tag += (tag.isEmpty() ? "" : ":") + tags.get("school");

                if (tags.get("store") != 0)
                    tag += (tag.isEmpty() ? "" : ":") + tags.get("store");

                if (tags.get("channel") != 0)
                    tag += (tag.isEmpty() ? "" : ":") + tags.get("channel");

                // Content is checked first, so an empty message is reported even when no audience
                // is chosen.
                if (TextUtils.isEmpty(content))
                    ViewUtils.setError(mContent, "请输入通知内容");
                else if (TextUtils.isEmpty(tag))
                    Toaster.showShort(this, "请选择推送渠道");
                else {

                    Log.e(TAG, tag);

                    showProgressDialog("正在修改...");

                    // The rebuilt tag string replaces the push's audiences. The id comes from the
                    // parsed extra.
                    Call<Result> resultCall = API.modify_push(push.getId(), content, tag);

                    resultCall.enqueue(new Callback<Result>() {
                        @Override
                        public void onResponse(Call<Result> call, Response<Result> response) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                }
                            }, 300);
                            // A null body shows nothing and keeps the screen open.
                            Result result = response.body();
                            if (result != null) {
                                if (result.isSuccess()) {
                                    EventBus.getDefault().post(new PushListChangeEvent());
                                    Toaster.showShort(ModifyPushActivity.this, "修改成功");
                                    // No setResult here, so the caller gets the default cancelled
                                    // result and learns of the change only through the event.
                                    finish();
                                } else
                                    Toaster.showShort(ModifyPushActivity.this, "修改失败");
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
                            ErrorUtils.show(ModifyPushActivity.this, t);
                        }
                    });

                }
                break;
        }
    }
}
