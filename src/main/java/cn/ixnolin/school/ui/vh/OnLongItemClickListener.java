/*
 * Long-press callback taking an untyped object; exam rows pass their Exam.
 */
package cn.ixnolin.school.ui.vh;

public interface OnLongItemClickListener {
    public void OnLongItemClick(Object object);
}
