/*
 * Holds withdrawal-progress state in static fields and exposes it through instance getters and
 * setters, so every SignState object, INSTANCE included, reads and writes the same values.
 * TaskHelper.buildSignState fills these fields from a TaskInfoEntity and then posts INSTANCE on
 * EventBus.
 */
package app.task.sign;

import com.weldeza.bridge.coin.WithdrawBean;

import java.math.BigDecimal;
import java.util.Map;

import app.strings.StringDecoders;

import kotlin.jvm.internal.Intrinsics;

/**
 * SignState 单例：持有提现进度相关的状态，并暴露 getter/setter。
 */
public final class SignState {
    /**
     * buildSignState parses this text with Double.parseDouble, so by the time that runs it must
     * hold a numeric string, or the parse throws.
     */
    public static String text = StringDecoders.decodeString("");
    public static int progress = 0;
    /**
     * This is the divisor for the progress percentage. buildSignState writes it only as a nonzero
     * rate times 100, so that path never sets it to zero.
     */
    public static int maxCount = 10000;
    /**
     * This value is replaced only when a matching task reports a non-null leftCount, and otherwise
     * the default of 50 stays.
     */
    public static int minCount = 50;
    /**
     * Stays null until it is set, and buildSignState can set it back to null when the matching
     * task has no withdrawn map.
     */
    public static Map<String, ? extends Object> extras = null;
    public static BigDecimal amount = BigDecimal.valueOf(0.0);
    public static boolean enabled = false;
    public static final SignState INSTANCE = new SignState();

    public final void setText(String value) {
        Intrinsics.checkNotNullParameter(value, StringDecoders.decodeString(""));
        SignState.text = value;
    }

    public final String getText() {
        return SignState.text;
    }

    public final void setProgress(int value) {
        SignState.progress = value;
    }

    public final int getProgress() {
        return SignState.progress;
    }

    public final void setMaxCount(int value) {
        SignState.maxCount = value;
    }

    public final int getMaxCount() {
        return SignState.maxCount;
    }

    public final void setMinCount(int value) {
        SignState.minCount = value;
    }

    public final int getMinCount() {
        return SignState.minCount;
    }

    public final void setAmount(BigDecimal value) {
        SignState.amount = value;
    }

    public final BigDecimal getAmount() {
        return SignState.amount;
    }

    public final void setExtras(Map<String, ? extends Object> value) {
        SignState.extras = value;
    }

    /**
     * This is an unchecked cast of the stored wildcard map. The same reference is returned, not a
     * copy.
     */
    public final Map<String, Object>  getExtras() {
        return (Map<String, Object>) SignState.extras;
    }

    public final void handleWithdraw(WithdrawBean bean) {
    }

    public final void setVisible(boolean b) {
    }

    public final void setEnabled(boolean flag) {
        SignState.enabled = flag;
    }

    public final boolean isEnabled() {
        return SignState.enabled;
    }
}
