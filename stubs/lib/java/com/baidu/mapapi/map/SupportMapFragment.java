// Stand-in for the Baidu map SDK (plain stand-in): the map fragment, declared by SupportFragment and not used.
package com.baidu.mapapi.map;

import android.app.Fragment;

public class SupportMapFragment extends Fragment {
}
