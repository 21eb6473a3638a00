package cn.ixnolin.school.ui.base;

import android.support.v4.app.Fragment;

import cn.ixnolin.school.api.ApiClient;
import cn.ixnolin.school.api.ApiService;

/**
 * Base of the app's fragments: exposes the API service.
 */
public class BaseFragment extends Fragment {

    protected ApiService API = ApiClient.getService();

}
