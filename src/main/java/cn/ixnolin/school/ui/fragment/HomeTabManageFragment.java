/*
 * Shows the school's modules as a four-column grid and opens a module's screen when it is tapped.
 * Two independent requests are sent each time the view is created. subparts fills the module list
 * and notices fills the waiting-item list, and each response replaces its own list and refreshes
 * the whole grid, so they may arrive in either order. Every bound cell gets its module together
 * with the full notice list and this fragment as click listener. OnMenuItemClick maps the module
 * id to a screen through MODULES.
 */
package cn.ixnolin.school.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Manage;
import cn.ixnolin.school.model.Notice;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.CarManageActivity;
import cn.ixnolin.school.ui.CoachManageActivity;
import cn.ixnolin.school.ui.CommentManageActivity;
import cn.ixnolin.school.ui.CommunityManageActivity;
import cn.ixnolin.school.ui.ComplainActivity;
import cn.ixnolin.school.ui.DevelopeActivity;
import cn.ixnolin.school.ui.ExamManageActivity;
import cn.ixnolin.school.ui.FeedbackActivity;
import cn.ixnolin.school.ui.NewsManageActivity;
import cn.ixnolin.school.ui.OrderManageActivity;
import cn.ixnolin.school.ui.ProductManageActivity;
import cn.ixnolin.school.ui.PushManageActivity;
import cn.ixnolin.school.ui.RoleManageActivity;
import cn.ixnolin.school.ui.SignUpManageActivity;
import cn.ixnolin.school.ui.StoreManageActivity;
import cn.ixnolin.school.ui.StudentManageActivity;
import cn.ixnolin.school.ui.TrainFieldManageActivity;
import cn.ixnolin.school.ui.base.BaseFragment;
import cn.ixnolin.school.ui.vh.ManageViewHolder;
import cn.ixnolin.school.util.ActivityUtils;
import cn.ixnolin.school.util.ErrorUtils;

import com.fenrovik.library.widget.Toaster;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Manage tab: the school's modules (subparts) in a grid, each with its count of waiting items
 * (notices); a module opens its screen by id.
 */
public class HomeTabManageFragment extends BaseFragment implements ManageViewHolder.OnMenuItemClickListener {

    public static final String TAG = HomeTabManageFragment.class.getSimpleName();

    /**
     * The index is the module id, so valid ids run from 1 to 16. Slot 0 is never used, because
     * OnMenuItemClick only reads indexes above 0.
     */
    private static final Class<?>[] MODULES = {null, StudentManageActivity.class, CoachManageActivity.class,
            CarManageActivity.class, TrainFieldManageActivity.class, SignUpManageActivity.class,
            ExamManageActivity.class, OrderManageActivity.class, ProductManageActivity.class,
            StoreManageActivity.class, NewsManageActivity.class, PushManageActivity.class,
            RoleManageActivity.class, CommunityManageActivity.class, FeedbackActivity.class,
            ComplainActivity.class, CommentManageActivity.class};

    /**
     * These lists and the adapter belong to the fragment instance, so they outlive a destroyed
     * view. A new view repeats both requests and clears each list before refilling it.
     */
    private ArrayList<Manage> mManages = new ArrayList<>();
    private ArrayList<Notice> mNotices = new ArrayList<>();
    private ManageAdapter mAdapter = new ManageAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_manage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(mAdapter);

        API.subparts().enqueue(new Callback<Result<ArrayList<Manage>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<Manage>>> call, Response<Result<ArrayList<Manage>>> response) {
                Result<ArrayList<Manage>> result = response.body();
                // A null body is dropped without a message, while a body that reports failure
                // shows its own message as a toast.
                if (result != null) {
                    if (result.isSuccess()) {
                        mManages.clear();
                        mManages.addAll(result.getData());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toaster.showShort(getActivity(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<ArrayList<Manage>>> call, Throwable t) {
                ErrorUtils.show(getActivity(), t);
            }
        });

        API.notices().enqueue(new Callback<Result<ArrayList<Notice>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<Notice>>> call, Response<Result<ArrayList<Notice>>> response) {
                Result<ArrayList<Notice>> result = response.body();
                // Failed or empty notice responses are ignored, so cells keep whatever notices
                // they had before, or none.
                if (result != null && result.isSuccess()) {
                    mNotices.clear();
                    mNotices.addAll(result.getData());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<Result<ArrayList<Notice>>> call, Throwable t) {
                ErrorUtils.show(getActivity(), t);
            }
        });
    }

    @Override
    public void OnMenuItemClick(Manage item) {
        int id = item.getId();
        // For example id 6 opens ExamManageActivity. Id 0, a negative id, or any id of 17 or more
        // opens DevelopeActivity.
        Class<?> cls = id > 0 && id < MODULES.length ? MODULES[id] : DevelopeActivity.class;
        ActivityUtils.startActivity(getActivity(), cls);
    }

    private class ManageAdapter extends RecyclerView.Adapter<ManageViewHolder> {

        @Override
        public ManageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_manage_item, parent, false);
            return new ManageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ManageViewHolder holder, int position) {
            // The holder gets the whole notice list, not one count, and works out its own figure
            // from it.
            holder.bind(mManages.get(position), mNotices, HomeTabManageFragment.this);
        }

        @Override
        public int getItemCount() {
            // The cell count comes from the modules only, so the grid stays empty until subparts
            // succeeds, even if notices arrived first.
            return mManages.size();
        }
    }
}
