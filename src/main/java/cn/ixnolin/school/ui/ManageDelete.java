package cn.ixnolin.school.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.ListActivity;
import cn.ixnolin.school.ui.vh.OnLongItemClickListener;
import cn.ixnolin.school.util.ErrorUtils;

import com.fenrovik.library.widget.Toaster;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Deleting in the manage screens: a long press on a row of a manage list hands the row's item to
 * the screen, which asks here before the delete call is sent; other deletes are sent at once.
 */
final class ManageDelete {

    private ManageDelete() {
    }

    /**
     * A long press on row passes the item at the holder's current position to the listener.
     */
    static void onLongPress(View row, final RecyclerView.ViewHolder holder, final ListActivity<?, ?, ?> list,
                            final OnLongItemClickListener listener) {
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.OnLongItemClick(list.getItemsSource().get(position));
                }
                return true;
            }
        });
    }

    /**
     * Asks "确定要删除吗？"; 确定 sends call, as send(list, call) does.
     */
    static void confirm(final ListActivity<?, ?, ?> list, final Call<Result> call) {
        AlertDialog.Builder builder = new AlertDialog.Builder(list);
        builder.setTitle("删除");
        builder.setMessage("确定要删除吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                send(list, call);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sends call at once and reloads list once the server has deleted.
     */
    static void send(final ListActivity<?, ?, ?> list, Call<Result> call) {
        send(list, call, new Runnable() {
            @Override
            public void run() {
                list.onRefresh();
            }
        });
    }

    /**
     * Sends call; once the server has deleted, toasts "删除成功" and runs done, else toasts "删除失败".
     */
    static void send(final Activity activity, Call<Result> call, final Runnable done) {
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    Toaster.showShort(activity, "删除成功");
                    done.run();
                } else {
                    Toaster.showShort(activity, "删除失败");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                ErrorUtils.show(activity, t);
            }
        });
    }
}
