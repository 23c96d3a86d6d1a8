// Stand-in for the Baidu Frontia SDK (plain stand-in): the Application base class MyApplication extends.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
