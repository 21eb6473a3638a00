package cn.ixnolin.school.ui.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrovik.library.bind.ViewBinder;

/**
 * Row holder whose {@code @ViewById} fields are bound from the item view on construction.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
        ViewBinder.bind(this, itemView, ViewHolder.class);
    }
}
