/*
 * Turns coin-bridge task data into view state. buildMakeMoneyItems flattens all task groups, keeps
 * tasks whose name contains a decoded substring, maps each one's status to a MakeMoneyItemBean and
 * moves items with negative waits to the end. buildSignState reads the type-1 panel value and two
 * name-matched tasks and writes SignState fields in a fixed order, because amount, enabled and
 * progress depend on the text and maxCount written just before. It then posts SignState.INSTANCE
 * on the default EventBus.
 */
package app.task.sign;

import com.weldeza.bridge.coin.MakeMoneyItemBean;
import com.weldeza.bridge.coin.PanelsItemBean;
import com.weldeza.bridge.coin.StatusBean;
import com.weldeza.bridge.coin.TaskInfoEntity;
import com.weldeza.bridge.coin.TaskInfoItemBean;
import com.weldeza.bridge.coin.TasksItemBean;
import com.weldeza.bridge.coin.WithdrawBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.strings.StringDecoders;

import org.greenrobot.eventbus.EventBus;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class TaskHelper {

    /**
     * 筛选名称匹配的任务并转换为 MakeMoneyItemBean，等待秒数为负的排在后面。
     */
    public static List<MakeMoneyItemBean> buildMakeMoneyItems(ArrayList<TaskInfoItemBean> taskInfo) {
        Intrinsics.checkNotNullParameter(taskInfo, StringDecoders.decodeString(""));

        ArrayList<TasksItemBean> filtered = new ArrayList<TasksItemBean>();

        // Matches are gathered group by group and then task by task, so the same match found in
        // several groups is kept each time.
        for (TaskInfoItemBean item : taskInfo) {
            List<TasksItemBean> tasks = item.getTasks();
            List<TasksItemBean> matched = new ArrayList<TasksItemBean>();
            for (TasksItemBean t : tasks) {
                // The substring match is case-sensitive because ignoreCase is false.
                if (StringsKt.contains(t.getTaskName(), StringDecoders.decodeString(""), false)) {
                    matched.add(t);
                }
            }
            filtered.addAll(matched);
            matched.isEmpty();
        }

        ArrayList<MakeMoneyItemBean> result = new ArrayList<MakeMoneyItemBean>();
        for (TasksItemBean t : filtered) {
            StatusBean status = t.getStatus();
            // Each task's status must be non-null, or reading now_time throws a
            // NullPointerException.
            MakeMoneyItemBean m = new MakeMoneyItemBean(
                    status.getNow_time(),
                    status.getDouble_flag(),
                    status.getStart_hour(),
                    status.getWait_seconds(),
                    t.getTaskName()
            );
            result.add(m);
        }

        if (result.size() > 1) {
            CollectionsKt.sortWith(result, new Comparator() {
                @Override
                public final int compare(Object o1, Object o2) {
                    MakeMoneyItemBean a = (MakeMoneyItemBean) o1;
                    MakeMoneyItemBean b = (MakeMoneyItemBean) o2;
                    // Boolean false sorts before true, so non-negative waits come first. The sort
                    // is stable, so waits [5, -1, 0] become [5, 0, -1].
                    return ComparisonsKt.compareValues(
                            Boolean.valueOf(a.getWaitSeconds() < 0),
                            Boolean.valueOf(b.getWaitSeconds() < 0)
                    );
                }
            });
        }

        return result;
    }

    /**
     * 根据任务信息计算并更新 SignState，然后将其发布出去并返回。
     */
    public static SignState buildSignState(TaskInfoEntity entity) {
        Intrinsics.checkNotNullParameter(entity, StringDecoders.decodeString(""));

        // 找 panel（type == 1）
        PanelsItemBean panel = null;
        // Takes the first panel of type 1. If there is none, or its value is null, the previous
        // SignState text is kept.
        for (PanelsItemBean p : entity.getUserInfo().getPanels()) {
            if (p.getType() == 1) {
                panel = p;
                break;
            }
        }
        String text = (panel != null ? panel.getValue() : null);

        SignState.INSTANCE.setVisible(entity.getUserInfo().isWthdrawed());
        SignState.INSTANCE.setText(text != null ? text : SignState.INSTANCE.getText());

        Ref.ObjectRef<TasksItemBean> refA = new Ref.ObjectRef<TasksItemBean>();
        Ref.ObjectRef<TasksItemBean> refB = new Ref.ObjectRef<TasksItemBean>();

        // Each reference keeps the first task, searching the groups in order, whose name equals
        // its decoded name. It stops searching once it is set and stays null if no group has a
        // match.
        for (TaskInfoItemBean taskItem : entity.getTaskInfo()) {
            if (refA.element == null) {
                TasksItemBean found = null;
                for (TasksItemBean t : taskItem.getTasks()) {
                    if (Intrinsics.areEqual(t.getTaskName(), StringDecoders.decodeString(""))) {
                        found = t;
                        break;
                    }
                }
                refA.element = found;
            }

            if (refB.element == null) {
                TasksItemBean found2 = null;
                for (TasksItemBean t : taskItem.getTasks()) {
                    if (Intrinsics.areEqual(t.getTaskName(), StringDecoders.decodeString(""))) {
                        found2 = t;
                        break;
                    }
                }
                refB.element = found2;
            }
        }

        // SignState.maxCount = (status.rate)*100 || prev (a rate of 0 keeps prev)
        Integer rate = (refA.element != null && refA.element.getStatus() != null ? refA.element.getStatus().getRate() : null);
        // For example, rate 50 gives maxCount 5000.
        SignState.INSTANCE.setMaxCount(rate != null && rate != 0 ? rate * 100 : SignState.INSTANCE.getMaxCount());

        // SignState.minCount = leftCount || prev
        Integer leftCount = (refB.element != null && refB.element.getStatus() != null ? refB.element.getStatus().getLeftCount() : null);
        // Unlike rate, a leftCount of 0 is stored as it is. Only null keeps the old value.
        SignState.INSTANCE.setMinCount(leftCount != null ? leftCount : SignState.INSTANCE.getMinCount());

        // percentage = text.toDouble() / maxCount；amount 保留两位小数（ROUND_DOWN）
        double percentage = Double.parseDouble(SignState.INSTANCE.getText()) / SignState.INSTANCE.getMaxCount();
        // Truncates toward zero at two places, so both 0.1234 and 0.129 become 0.12.
        SignState.INSTANCE.setAmount(BigDecimal.valueOf(percentage).setScale(2, BigDecimal.ROUND_DOWN));

        // extras = refA?.status?.withdrawn
        SignState.INSTANCE.setExtras(refA.element != null && refA.element.getStatus() != null ? refA.element.getStatus().getWithdrawn() : null);

        // This default applies when there is no daily withdraw entry. With it, enabled stays false
        // unless the percentage reaches 100000.
        double threshold = 100000.0D;
        WithdrawBean withdrawBean = null;
        if (refA.element != null && refA.element.getStatus() != null && refA.element.getStatus().getWithdrawInfo() != null) {
            ArrayList<WithdrawBean> daily = refA.element.getStatus().getWithdrawInfo().getDaily();
            // getOrNull yields null for an empty daily list, so the default threshold remains.
            if (daily != null) {
                // 取 daily 的第 0 项
                withdrawBean = CollectionsKt.getOrNull(daily, 0);
            }
        }

        if (withdrawBean != null) {
            SignState.INSTANCE.handleWithdraw(withdrawBean);
            // The cast to double comes before the division, so level 50 gives 0.5 and level 5
            // gives 0.05 rather than 0.
            threshold = (double) withdrawBean.getLevel() / 100.0D;
        } else {
            SignState.INSTANCE.handleWithdraw(null);
        }

        // Compares the untruncated percentage, not the two-place amount.
        SignState.INSTANCE.setEnabled(percentage >= threshold);

        // The int cast truncates the value and the next line caps it at 100. For example,
        // percentage 0.25 with threshold 0.5 gives 50.
        int progress = (int) (percentage / threshold * 100);
        if (progress > 100) progress = 100;
        SignState.INSTANCE.setProgress(progress);

        // 发布最新状态
        EventBus.getDefault().post(SignState.INSTANCE);
        return SignState.INSTANCE;
    }
}
