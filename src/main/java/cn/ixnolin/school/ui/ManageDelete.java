package cn.ixnolin.school.ui;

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
 * Deleting a row of a manage list: a long press hands the row's item to the screen, which asks
 * here before the delete call is sent; the list reloads once the server has deleted it.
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
     * Asks "确定要删除吗？"; 确定 sends call, then toasts the outcome and reloads list.
     */
    static void confirm(final ListActivity<?, ?, ?> list, final Call<Result> call) {
        AlertDialog.Builder builder = new AlertDialog.Builder(list);
        builder.setTitle("删除");
        builder.setMessage("确定要删除吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                call.enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        if (response.body() != null && response.body().isSuccess()) {
                            Toaster.showShort(list, "删除成功");
                            list.onRefresh();
                        } else {
                            Toaster.showShort(list, "删除失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        ErrorUtils.show(list, t);
                    }
                });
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
}
