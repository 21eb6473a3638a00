/*
 * Home tab showing the current user's two totals and a short list of hot messages inside a bottom
 * sheet. onViewCreated fills the totals from User.getCurrentUser and requests the first page of
 * hot messages. When that request succeeds, it builds ListViewAdapter and attaches a
 * BottomSheetBehavior to the list's parent, which getSheetState and setSheetState then drive. The
 * fragment is registered with EventBus from onCreate to onDestroy, and each JPushEvent fetches the
 * same messages again into the existing adapter. When exactly five messages arrive, a null entry
 * is appended and shown as a footer that opens the full message list.
 */
package cn.ixnolin.school.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.JPushEvent;
import cn.ixnolin.school.model.MessageModel;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.model.User;
import cn.ixnolin.school.ui.BrowserActivity;
import cn.ixnolin.school.ui.MessageListActivity;
import cn.ixnolin.school.ui.base.BaseFragment;
import cn.ixnolin.school.ui.vh.MessageViewHolder;
import cn.ixnolin.school.ui.vh.OnListItemClickListener;
import cn.ixnolin.school.ui.widget.HExpendRecycleView;
import cn.ixnolin.school.ui.widget.RecycleViewDivider;
import cn.ixnolin.school.util.ActivityUtils;
import cn.ixnolin.school.util.ErrorUtils;

import com.fenrovik.library.widget.Toaster;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeTabHomeFragment extends BaseFragment {

    public static final String TAG = HomeTabHomeFragment.class.getSimpleName();
    /**
     * View types for ListViewAdapter. A footer appears only when the list holds six entries and
     * the row is the last one.
     */
    public static final int ITEM_NORMAL = 0;
    public static final int ITEM_FOOTER = 1;

    private TextView mStudent;
    private TextView mIncome;
    /**
     * This widget is handed the bottom sheet behavior once the first message load succeeds.
     */
    private HExpendRecycleView recyclerView;
    /**
     * This stays null until the first hot-messages request succeeds; onEvent checks it before
     * updating.
     */
    private ListViewAdapter adapter;

    public static HomeTabHomeFragment newInstance() {

        HomeTabHomeFragment fragment = new HomeTabHomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration lasts for the fragment's whole life rather than its view's, so onEvent can
        // be called whenever this fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Log.e(TAG, ">>>onCreateView");

        View view = inflater.inflate(R.layout.fragment_home_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStudent = (TextView) view.findViewById(R.id.student);
        mIncome = (TextView) view.findViewById(R.id.income);
        recyclerView = (HExpendRecycleView) view.findViewById(R.id.list);
        User user = User.getCurrentUser();
        // When getCurrentUser returns null, both text views keep the text from their layout.
        if (user != null) {
            // %d needs integral values, so both totals are shown as whole numbers with a fixed
            // suffix.
            mStudent.setText(String.format("%d人", user.getUser_num()));
            mIncome.setText(String.format("%d元", user.getSignup_amount()));
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Auto-measure lets the layout manager size the list to its content.
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.recycle_view_divider_home));


        //设置RecycleView

        Call<Result<ArrayList<MessageModel>>> call = API.messages_hot(1);

        // Retrofit on Android delivers this callback on the main thread, so it can touch views
        // directly; it runs after onViewCreated has returned.
        call.enqueue(new Callback<Result<ArrayList<MessageModel>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<MessageModel>>> call, Response<Result<ArrayList<MessageModel>>> response) {

                Log.e(TAG, ">>>onResponse");

                // A reply without a body is ignored without any message.
                Result<ArrayList<MessageModel>> result = response.body();
                if (result != null) {
                    if (result.isSuccess()) {
                        ArrayList<MessageModel> messageModels = result.getData();
                        //补充一个footer
                        if (messageModels.size() == 5)
                            messageModels.add(null);

                        // Each successful first load creates a new adapter. Until this point
                        // mBottomSheetBehavior is null, so getSheetState and setSheetState depend
                        // on this branch having run.
                        adapter = new ListViewAdapter();
                        adapter.setMessageModels(messageModels);
                        recyclerView.setAdapter(adapter);

                        // The list's direct parent must be a FrameLayout with a bottom sheet
                        // behavior inside a CoordinatorLayout; otherwise BottomSheetBehavior.from
                        // throws IllegalArgumentException.
                        FrameLayout listParentLayout = (FrameLayout) recyclerView.getParent();
                        mBottomSheetBehavior = BottomSheetBehavior.from(listParentLayout);
                        recyclerView.setBottomSheetBehavior(mBottomSheetBehavior);

                    } else {
                        // On a failed result, the server's message is shown as a short toast.
                        Toaster.showShort(getActivity(), response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<ArrayList<MessageModel>>> call, Throwable t) {
                ErrorUtils.show(getActivity(), t);

            }
        });


    }

    /**
     * Assigned only in the first successful message load; the two sheet-state methods below rely
     * on it.
     */
    private BottomSheetBehavior mBottomSheetBehavior;

    public int getSheetState() {
        // The value is one of BottomSheetBehavior's STATE_ constants.
        return mBottomSheetBehavior.getState();
    }

    public void setSheetState(int sheetState) {
        mBottomSheetBehavior.setState(sheetState);
    }



    /**
     * This is an inner class, so it can call the fragment's getActivity() when starting screens.
     */
    public class ListViewAdapter extends RecyclerView.Adapter<MessageViewHolder> implements OnListItemClickListener {

        /**
         * setMessageModels replaces this list wholesale; it may end in a null entry that marks the
         * footer.
         */
        private ArrayList<MessageModel> messageModels = new ArrayList<>();

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View currentView = LayoutInflater.from(parent.getContext())
                    .inflate(viewType == ITEM_NORMAL ? R.layout.fragment_home_new_message_item : R.layout.fragment_home_new_message_footer, parent, false);

            return new MessageViewHolder(currentView);
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            // For the footer row, bind receives null along with this adapter as click listener.
            holder.bind(messageModels.get(position), this);
        }

        @Override
        public int getItemCount() {
            return messageModels.size();
        }

        @Override
        public int getItemViewType(int position) {
            int type = ITEM_NORMAL;

            // Five messages plus the appended null make six items, so position 5 becomes the
            // footer; three messages give three normal rows.
            if (getItemCount() == 6 && position == 5) {
                type = ITEM_FOOTER;
            }

            return type;
        }

        public void setMessageModels(ArrayList<MessageModel> messageModels) {
            // The caller's list is stored itself, not copied, and the caller must notify the
            // adapter.
            this.messageModels = messageModels;
        }

        @Override
        public void OnListItemClick(int position) {
            final MessageModel messageModel = messageModels.get(position);
            // A null entry is the footer, which opens the full message list instead of a browser
            // page.
            if (messageModel != null) {
                ActivityUtils.startActivity(getActivity(), BrowserActivity.class, new HashMap<String, Object>() {
                    {
                        // These are the same two extra keys the Me tab uses for its help page.
                        put("extra_url", messageModel.getUrl());
                        put("extra_browser", messageModel.getTag());
                    }
                });
            } else {
                ActivityUtils.startActivity(getActivity(), MessageListActivity.class);
            }
        }
    }

    /**
     * EventBus calls this for each JPushEvent posted while the fragment is registered. The event's
     * fields aren't read; the event only triggers a new fetch.
     */
    @Subscribe
    public void onEvent(JPushEvent jPushEvent) {
        Call<Result<ArrayList<MessageModel>>> call = API.messages_hot(1);

        call.enqueue(new Callback<Result<ArrayList<MessageModel>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<MessageModel>>> call, Response<Result<ArrayList<MessageModel>>> response) {

                Log.e(TAG, ">>>onResponse");

                Result<ArrayList<MessageModel>> result = response.body();
                if (result != null) {
                    if (result.isSuccess()) {
                        ArrayList<MessageModel> messageModels = result.getData();
                        //补充一个footer
                        if (messageModels.size() == 5)
                            messageModels.add(null);

                        // the adapter only exists once the first load has succeeded
                        if (adapter != null) {
                            adapter.setMessageModels(messageModels);
                            // A full redraw is needed because the whole list was swapped.
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toaster.showShort(getActivity(), response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<ArrayList<MessageModel>>> call, Throwable t) {
                ErrorUtils.show(getActivity(), t);

            }
        });
    }
}
