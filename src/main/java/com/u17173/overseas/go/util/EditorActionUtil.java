/*
 * Sets keyboard actions along a chain of inputs: every input but the last gets Next plus down and
 * forward focus links to the next input's id, and the last gets Done. A single input gets only
 * Done, and an empty call does nothing.
 */
package com.u17173.overseas.go.util;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * 键盘动作：前面的输入框“下一步”，最后一个“完成”。
 */
public class EditorActionUtil {

    public static void setNextAndDone(EditText... inputs) {
        for (int i = 0; i < inputs.length; i++) {
            boolean last = i == inputs.length - 1;
            inputs[i].setImeOptions(last ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
            if (!last) {
                inputs[i].setNextFocusDownId(inputs[i + 1].getId());
                inputs[i].setNextFocusForwardId(inputs[i + 1].getId());
            }
        }
    }
}
