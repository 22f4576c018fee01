/*
 * Declares a module contract whose methods show sign-related relation tasks, reward, panel, card,
 * timed and confirm dialogs, set panel progress values and destroy the module. Every callback is a
 * Kotlin function type, so a Java caller that supplies one must return Unit.INSTANCE from it.
 */
package app.task.sign;

import android.app.Dialog;
import android.content.Context;

import com.weldeza.bridge.coin.SignRelationTaskBean;

import sdk.core.module.Module;

import app.core.task.sign.dialog.DialogType;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface SignTaskActions extends Module {

    /**
     * 关系任务
     */
    void showSignRelationTask(double amount, String first, String second, String third, String fourth, int type, String extra, Function1<? super SignRelationTaskBean, Unit> callback);

    void setProgress(int progress);

    /**
     * onDialog receives a Dialog, while onDismiss takes no arguments.
     */
    void showRewardDialog(Context context, double amount, Function1<? super Dialog, Unit> onDialog, Function0<Unit> onDismiss);

    void showSignPanel(Context context, DialogType type, Function0<Unit> onConfirm, Function0<Unit> onCancel);

    /**
     * Takes the same arguments as showSignRelationTask except for the trailing extra string.
     */
    void showSignRelation(double amount, String first, String second, String third, String fourth, int type, Function1<? super SignRelationTaskBean, Unit> callback);

    void destroy();

    void setBonusPanelProgress(int progress);

    void showSignCard(Context context, Function0<Unit> onConfirm);

    void showSignCardWithCallback(Context context, Function0<Unit> onConfirm, Function1<? super Dialog, Unit> onDialog);

    /**
     * Extends the parameters of showSignPanel with a third no-argument callback, onBonus.
     */
    void showSignPanelWithBonus(Context context, DialogType type, Function0<Unit> onConfirm, Function0<Unit> onCancel, Function0<Unit> onBonus);

    void showTimedDialog(Context context, boolean flag, long delayMillis, Function1<? super Dialog, Unit> onDialog, Function0<Unit> onConfirm, Function0<Unit> onCancel);

    /**
     * Takes the same parameters as showTimedDialog, plus onClose, which receives a Dialog and a
     * Boolean.
     */
    void showTimedDialogWithClose(Context context, boolean flag, long delayMillis, Function1<? super Dialog, Unit> onDialog, Function0<Unit> onConfirm, Function0<Unit> onCancel, Function2<? super Dialog, ? super Boolean, Unit> onClose);

    /**
     * Selects by a name string instead of the four strings and the int type used by
     * showSignRelationTask.
     */
    void showSignRelationByName(String name, double amount, String extra, Function1<? super SignRelationTaskBean, Unit> callback);

    void showConfirm(Context context, Function0<Unit> onConfirm);
}
