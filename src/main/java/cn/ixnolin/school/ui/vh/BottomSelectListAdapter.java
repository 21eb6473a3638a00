/*
 * Adapts a list of ListModel entries to a RecyclerView. Each row is inflated from the picker item
 * layout into a BottomSelectViewHolder. Binding hands that row's entry and the one shared click
 * listener to the holder, so a tap reaches the listener with the tapped entry itself.
 */
package cn.ixnolin.school.ui.vh;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.ListModel;

import java.util.ArrayList;

public class BottomSelectListAdapter extends RecyclerView.Adapter<BottomSelectViewHolder> {


    private BottomSelectViewHolder.OnItemClickListener mItemClickListener;
    private ArrayList<ListModel> listModels = new ArrayList<ListModel>();

    public BottomSelectListAdapter(ArrayList<ListModel> listModels, BottomSelectViewHolder.OnItemClickListener listener) {
        // The passed list reference replaces the empty default and is kept as given, so the
        // caller's list and this adapter share contents.
        this.listModels = listModels;
        this.mItemClickListener = listener;
    }

    @Override
    public BottomSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_type_picker_layout_item, parent, false);
        return new BottomSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BottomSelectViewHolder holder, int position) {
        holder.bind(listModels.get(position), mItemClickListener);
    }

    @Override
    public int getItemCount() {
        return listModels.size();
    }
}
