/*
 * Shared row callback that receives the holder's adapter position at tap time.
 */
package cn.ixnolin.school.ui.vh;

public interface OnListItemClickListener {
	public void OnListItemClick(int position);
}
