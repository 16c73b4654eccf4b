// Stand-in for the Tencent app-protection shell's Application (com.tencent.tpshell): no shell
// here, so it is a plain Application.
package com.tencent.tpshell;

import android.app.Application;

public class TPShellApplication extends Application {
}
