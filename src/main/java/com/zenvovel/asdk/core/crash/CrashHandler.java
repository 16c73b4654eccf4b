/*
 * Installs itself as the default uncaught-exception handler and writes each crash's thread name
 * and stack trace to a timestamped file. It then passes the crash on to the handler it replaced.
 * uploadCrashLog later turns every saved file into a stored "crash" event and deletes the file
 * only after the save succeeds. init must run before either method, since both read the context it
 * stores.
 */
package com.zenvovel.asdk.core.crash;

import android.content.Context;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.track.db.DbOperaHelper;
import com.zenvovel.asdk.track.db.DbUtil;
import com.zenvovel.asdk.track.common.EventWrapper;
import com.zenvovel.asdk.track.entity.game.UserDefinedEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * 崩溃收集: 未捕获异常的堆栈写入应用私有目录, 再交给原处理器; 下次启动时 uploadCrashLog 把
 * 留下的日志作为 "crash" 事件存入埋点库, 随下一批上报.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String DIR_NAME = "zenvovel_crash";
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    private static final class Holder {
        private static final CrashHandler instance = new CrashHandler();
    }

    public static CrashHandler getInstance() {
        return Holder.instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // Skipping a repeat init keeps defaultHandler from becoming this handler, which would make
        // uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        File dir = new File(context.getFilesDir(), DIR_NAME);
        dir.mkdirs();
        // The file is written before delegating because the replaced handler may end the process.
        try (FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".log"))) {
            out.write(("thread:" + thread.getName() + "\n" + trace).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.printE("save crash log fail:" + e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    public void uploadCrashLog() {
        File[] logs = new File(context.getFilesDir(), DIR_NAME).listFiles();
        if (logs == null) {
            return;
        }
        for (File log : logs) {
            try {
                // Each file becomes its own event, with the full file text under crash_log.
                UserDefinedEvent event = new UserDefinedEvent("crash", "crash");
                Map<String, Object> params = new HashMap<>();
                params.put("crash_log", new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
                event.setUserDefinedParams(params);
                // A failed save returns -1 and the file is kept, so the same log is tried again on
                // the next call.
                if (DbOperaHelper.save(context, "crash", EventWrapper.userDefined(event),
                        DbOperaHelper.STATUS_SEND_FAIL, DbUtil.getInstance(context, 1)) != -1) {
                    log.delete();
                }
            } catch (IOException e) {
                LogUtils.printE("read crash log fail:" + e);
            }
        }
    }
}
