package app.task.sign;

import android.app.Dialog;
import android.content.Context;

import com.weldeza.bridge.coin.SignRelationTaskBean;

import sdk.core.module.Module;

import app.core.task.sign.dialog.DialogType;

import ue7ue7ue7ueeuc6ueeud6.u131u131u131u131_2;
import ue7ue7ue7ueeuc6ueeud6.ud6ueeue7.ueeud6uc6ueeue7.uc6ue7_2;
import ue7ue7ue7ueeuc6ueeud6.ud6ueeue7.ueeud6uc6ueeue7.uc6ue7uc6uee;
import ue7ue7ue7ueeuc6ueeud6.ud6ueeue7.ueeud6uc6ueeue7.ueeue7_2;

public interface SignTaskActions extends Module {

    /**
     * 关系任务
     */
    void showSignRelationTask(double amount, String first, String second, String third, String fourth, int type, String extra, ueeue7_2<? super SignRelationTaskBean, u131u131u131u131_2> callback);

    void setProgress(int progress);

    void showRewardDialog(Context context, double amount, ueeue7_2<? super Dialog, u131u131u131u131_2> onDialog, uc6ue7uc6uee<u131u131u131u131_2> onDismiss);

    void showSignPanel(Context context, DialogType type, uc6ue7uc6uee<u131u131u131u131_2> onConfirm, uc6ue7uc6uee<u131u131u131u131_2> onCancel);

    void showSignRelation(double amount, String first, String second, String third, String fourth, int type, ueeue7_2<? super SignRelationTaskBean, u131u131u131u131_2> callback);

    void destroy();

    void setMaxRetry(int maxRetry);

    void showSignCard(Context context, uc6ue7uc6uee<u131u131u131u131_2> onConfirm);

    void showSignCardWithCallback(Context context, uc6ue7uc6uee<u131u131u131u131_2> onConfirm, ueeue7_2<? super Dialog, u131u131u131u131_2> onDialog);

    void showSignPanelWithBonus(Context context, DialogType type, uc6ue7uc6uee<u131u131u131u131_2> onConfirm, uc6ue7uc6uee<u131u131u131u131_2> onCancel, uc6ue7uc6uee<u131u131u131u131_2> onBonus);

    void showTimedDialog(Context context, boolean flag, long delayMillis, ueeue7_2<? super Dialog, u131u131u131u131_2> onDialog, uc6ue7uc6uee<u131u131u131u131_2> onConfirm, uc6ue7uc6uee<u131u131u131u131_2> onCancel);

    void showTimedDialogWithClose(Context context, boolean flag, long delayMillis, ueeue7_2<? super Dialog, u131u131u131u131_2> onDialog, uc6ue7uc6uee<u131u131u131u131_2> onConfirm, uc6ue7uc6uee<u131u131u131u131_2> onCancel, uc6ue7_2<? super Dialog, ? super Boolean, u131u131u131u131_2> onClose);

    void showSignRelationByName(String name, double amount, String extra, ueeue7_2<? super SignRelationTaskBean, u131u131u131u131_2> callback);

    void showConfirm(Context context, uc6ue7uc6uee<u131u131u131u131_2> onConfirm);
}
