/*
 * Row holder whose bind sets nothing, leaving the inflated layout unchanged.
 */
package cn.ixnolin.school.ui.vh;

import android.view.View;

public class FieldViewHolder extends ViewHolder {

	public FieldViewHolder(View itemView) {
		super(itemView);

	}

	public void bind() {

	}

}
