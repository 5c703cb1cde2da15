/* Stand-in for the maker's framework class com.lantalio.patch.task.Request: starts a request with its features (see RequestFeature). */
package com.lantalio.patch.task;

import com.lantalio.libtask.AbsConductor;
import com.lantalio.libtask.ChiefGuard;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Request {
    private static final ThreadFactory DAEMON = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "request");
            t.setDaemon(true);
            return t;
        }
    };
    private static final ExecutorService PARALLEL = Executors.newCachedThreadPool(DAEMON);
    private static final ExecutorService ON_ORDER = Executors.newSingleThreadExecutor(DAEMON);

    private Request() {
    }

    /**
     * Starts param.key's conductor for param; its callbacks go to cb's listener. Returns the
     * conductor, which is also put in param.conductor.
     */
    public static AbsConductor startRequest(PatchTaskCallback cb, NetworkParam param, RequestFeature... features) {
        List<RequestFeature> list = Arrays.asList(features == null ? new RequestFeature[0] : features);
        // A param sent again (a retry) keeps the flags of its first start.
        param.block = param.block || list.contains(RequestFeature.BLOCK);
        param.cancelAble = param.cancelAble || list.contains(RequestFeature.CANCELABLE);

        if (list.contains(RequestFeature.ADD_CANCELPRE) || list.contains(RequestFeature.ADD_CANCELSAMET)) {
            boolean sameServiceOnly = !list.contains(RequestFeature.ADD_CANCELPRE);
            for (AbsConductor earlier : ChiefGuard.getInstance().getTasks(cb)) {
                if (!sameServiceOnly || (earlier instanceof PatchHotdogConductor
                        && ((PatchHotdogConductor) earlier).param.key == param.key)) {
                    earlier.cancel();
                }
            }
        }

        AbsConductor conductor = newConductor(cb, param, features);
        param.conductor = conductor;
        conductor.start(list.contains(RequestFeature.ADD_ONORDER) ? ON_ORDER : PARALLEL);
        return conductor;
    }

    /** Builds the key's conductor type through its (PatchTaskCallback, NetworkParam, RequestFeature[]) constructor. */
    private static AbsConductor newConductor(PatchTaskCallback cb, NetworkParam param, RequestFeature[] features) {
        Class<? extends AbsConductor> type = param.key.getTaskType();
        if (type == null || type == PatchHotdogConductor.class) {
            return new PatchHotdogConductor(cb, param, features);
        }
        try {
            return type.getConstructor(PatchTaskCallback.class, NetworkParam.class, RequestFeature[].class)
                    .newInstance(cb, param, features);
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot build conductor " + type.getName(), e);
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException("cannot build conductor " + type.getName(), e.getCause());
        }
    }
}
