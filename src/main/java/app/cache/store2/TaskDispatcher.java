package app.cache.store2;

import android.os.Bundle;

import app.bundle.BundleValidator;
import app.strings.StringDecoders;

import app.startup.EventTracker;
import app.startup.ThreadPools;

/**
 * 任务分发器
 * <p>
 * 使用线程池异步执行事件上报任务。
 * 支持即时上报和队列缓存两种策略。
 */
public class TaskDispatcher {

    /**
     * 分发事件上报任务
     * <p>
     * 将任务提交到线程池异步执行。
     * 根据事件名决定是即时发送还是加入队列缓存。
     *
     * @param eventName 事件名称
     * @param code 事件类型码
     * @param priority 优先级
     * @param type 消息类型
     * @param subtype 消息子类型
     * @param params 参数 Bundle
     * @param timestamp 时间戳
     * @param flag1 标志位1
     * @param flag2 标志位2
     * @param group 分组
     */
    public static void dispatch(final String eventName, final int code, final int priority,
                                final String type, final String subtype, final Bundle params,
                                final long timestamp, final boolean flag1, final boolean flag2,
                                final int group) {
        // 检查队列容量（限制 1023 个任务）
        if (ThreadPools.EXECUTOR.getQueue().size() < 1023) {
            ThreadPools.EXECUTOR.execute(new Runnable() {
                public void run() {
                    // 验证 Bundle 数据
                    if (!BundleValidator.checkBundle(code, params)) {
                        return;
                    }

                    // 匹配两个指定事件名之一时立即发送，其他事件加入队列
                    if (StringDecoders.decodeString("").equals(eventName)
                            || StringDecoders.decodeString("").equals(eventName)) {
                        EventTracker.getInstance().sendEventWithPrefix(
                                eventName, code, params, priority, group,
                                timestamp, flag1, flag2, type, subtype);
                    } else {
                        EventTracker.getInstance().enqueueEvent(
                                eventName, code, params, priority, group,
                                timestamp, flag1, flag2, type, subtype);
                    }
                }
            });
        }
    }

}
