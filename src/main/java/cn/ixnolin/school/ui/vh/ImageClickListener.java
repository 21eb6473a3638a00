/*
 * Callback for previewing the image at a position within a list of URLs.
 */
package cn.ixnolin.school.ui.vh;

import java.util.ArrayList;

public interface ImageClickListener {
    public void ImagePreviewClick(int position,  ArrayList<String> urls);
}
