/*
 * Implements SignTaskActions as one shared instance that shows reward, sign-in, confirmation and
 * timed dialogs and sends sign-task requests through ApiFactory. init registers the instance in
 * ModuleRegistry under the interface's class name. Two static fields track the one open SignDialog
 * and ProgressDialog: showSignPanel and showSignPanelWithBonus replace them, setProgress and
 * setBonusPanelProgress update them, and destroy dismisses and clears both. The three request
 * methods post a SignSuccessEvent on EventBus when the server returns code 1, and they hand the
 * caller's callback a SignRelationTaskBean or null.
 */
package app.coin.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldeza.bridge.base.entity.Result;
import com.weldeza.bridge.coin.SignRelationTaskBean;

import sdk.core.module.ModuleRegistry;

import com.welravex.baccts.R;
import app.strings.StringDecoders;
import app.net.client.ApiFactory;
import app.http.client.ResultCallback;
import app.core.task.sign.SignSuccessEvent;
import app.task.sign.SignTaskActions;
import app.core.task.sign.dialog.DialogType;

import app.device2.AppContext;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import feature.CountdownDialog;
import feature.SignTaskRequest;
import feature.RewardDialog;
import feature.TipDialog;
import feature.ConfirmDialog;
import feature.SignTaskRequestNoExtra;
import feature.SignCardDialog;
import feature.SignDialog;
import feature.SignRelationRequest;
import feature.ProgressDialog;
import feature.TimerDialog;

public final class CoinDialogManager implements SignTaskActions {
    /**
     * Single instance, created in the static block below and registered by init.
     */
    public static final CoinDialogManager INSTANCE;
    /**
     * Bonus panel opened by showSignPanelWithBonus, or null when none is tracked; it is static, so
     * every caller of INSTANCE shares it.
     */
    public static ProgressDialog currentProgressDialog;
    /**
     * Panel opened by showSignPanel, or null when none is tracked; setProgress and destroy read
     * it.
     */
    public static SignDialog currentSignDialog;

    static {
        INSTANCE = new CoinDialogManager();
    }

    /**
     * Dismisses both tracked dialogs and nulls the fields, so setProgress and
     * setBonusPanelProgress do nothing until a new panel is shown.
     */
    @Override
    public void destroy() {
        SignDialog signDialog = currentSignDialog;
        if (signDialog != null) {
            signDialog.dismiss();
        }

        currentSignDialog = null;
        ProgressDialog progressDialog = currentProgressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        currentProgressDialog = null;
    }

    /**
     * Registers this instance with ModuleRegistry, keyed by the fully qualified name of
     * SignTaskActions; the context is only checked for null.
     */
    @Override
    public void init(Context context) {
        Intrinsics.checkNotNullParameter(context, StringDecoders.decodeString(""));
        ModuleRegistry moduleRegistry = ModuleRegistry.instance;
        String name = SignTaskActions.class.getName();
        Intrinsics.checkNotNullExpressionValue(name, StringDecoders.decodeString(""));
        moduleRegistry.registerModule(name, this);
    }

    /**
     * Sends a SignTaskRequest built from the arguments plus three fixed values, then reports
     * through callback: the SignRelationTaskBean on code 1, and null on any other code, on a null
     * result or on an error. If AppContext gives no context, nothing is sent and callback is never
     * called.
     */
    @Override
    public void showSignRelationTask(double amount, String type, String name, String key, String source, int count, String extra, Function1<? super SignRelationTaskBean, Unit> callback) {
        Intrinsics.checkNotNullParameter(type, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(name, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(key, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(source, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(extra, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(callback, StringDecoders.decodeString(""));
        Context context = AppContext.getContext();
        if (context != null) {
            ApiFactory.INSTANCE.createService(context).execute(new SignTaskRequest(amount, type, name, key, source, count, extra, 4, StringDecoders.decodeString(""), 1), new ResultCallback() {
                @Override
                public void onResult(Object data) {
                    // The cast assumes the service delivers a Result; any other type throws
                    // ClassCastException here.
                    Result result = (Result) data;
                    // A result code of 1 marks a successful request
                    boolean success = false;
                    if (result != null) {
                        if (result.getCode() == 1) {
                            success = true;
                        }
                    }

                    if (success) {
                        // The event is posted before callback is invoked with the bean.
                        EventBus.getDefault().post(new SignSuccessEvent());
                        callback.invoke((SignRelationTaskBean) result.getData());
                    } else {
                        callback.invoke(null);
                    }

                }

                @Override
                public void onError(Object data, int code, String message) {
                    // Errors are not told apart from a failed code: the caller just gets null.
                    callback.invoke(null);
                }
            });
        }

    }

    /**
     * Same flow as showSignRelationTask, but it uses SignTaskRequestNoExtra, which takes no extra
     * argument.
     */
    @Override
    public void showSignRelation(double amount, String type, String name, String key, String source, int count, Function1<? super SignRelationTaskBean, Unit> callback) {
        Intrinsics.checkNotNullParameter(type, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(name, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(key, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(source, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(callback, StringDecoders.decodeString(""));
        Context context = AppContext.getContext();
        if (context != null) {
            ApiFactory.INSTANCE.createService(context).execute(new SignTaskRequestNoExtra(amount, type, name, key, source, count, 4, StringDecoders.decodeString(""), 1), new ResultCallback() {
                @Override
                public void onResult(Object data) {
                    Result result = (Result) data;
                    // A result code of 1 marks a successful request
                    boolean success = false;
                    if (result != null) {
                        if (result.getCode() == 1) {
                            success = true;
                        }
                    }

                    if (success) {
                        EventBus.getDefault().post(new SignSuccessEvent());
                        callback.invoke((SignRelationTaskBean) result.getData());
                    } else {
                        callback.invoke(null);
                    }

                }

                @Override
                public void onError(Object data, int code, String message) {
                    callback.invoke(null);
                }
            });
        }

    }

    /**
     * Writes progress into the tracked SignDialog's tvProgress view and does nothing when no panel
     * is tracked. Any running animation on the dialog is cancelled first, before the text is set.
     */
    @Override
    public void setProgress(int progress) {
        SignDialog signDialog = currentSignDialog;
        if (signDialog != null) {
            ValueAnimator valueAnimator = signDialog.animator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }

            TextView tvBefore = (TextView) signDialog.findViewById(R.id.tvProgress);
            ViewGroup.LayoutParams layoutParams = null;
            if (tvBefore != null) {
                layoutParams = tvBefore.getLayoutParams();
            }

            if (layoutParams != null) {
                // The width is reset to WRAP_CONTENT on the view's existing params object.
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            // For a PROGRESS-type dialog, a progress of 0 shows a fixed string instead of a
            // number. Every other case shows the number itself: 35 becomes "35", and 0 in another
            // dialog type becomes "0".
            if (signDialog.type == DialogType.PROGRESS && progress == 0) {
                TextView tvAfter = (TextView) signDialog.findViewById(R.id.tvProgress);
                if (tvAfter != null) {
                    tvAfter.setText(StringDecoders.decodeString(""));
                }
            } else {
                TextView tvAfter = (TextView) signDialog.findViewById(R.id.tvProgress);
                if (tvAfter != null) {
                    tvAfter.setText(String.valueOf(progress));
                }
            }
        }
    }

    /**
     * Shows a new RewardDialog on each call; no field tracks it, so destroy does not dismiss it.
     */
    @Override
    public void showRewardDialog(Context context, double amount, Function1<? super Dialog, Unit> onDialog, Function0<Unit> onAction) {
        Intrinsics.checkNotNullParameter(context, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(onDialog, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(onAction, StringDecoders.decodeString(""));
        (new RewardDialog(context, amount, onDialog, onAction)).show();
    }

    /**
     * Keeps at most one SignDialog. A previous panel that is still showing is dismissed; one that
     * is not showing is simply dropped. The new dialog is stored before show(), so setProgress can
     * reach it at once.
     */
    @Override
    public void showSignPanel(Context context, DialogType type, Function0<Unit> primaryAction, Function0<Unit> secondaryAction) {
        Intrinsics.checkNotNullParameter(context, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(type, StringDecoders.decodeString(""));
        SignDialog dialog = currentSignDialog;
        boolean showing = false;
        if (dialog != null) {
            if (dialog.isShowing()) {
                showing = true;
            }
        }

        if (showing) {
            dialog = currentSignDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        currentSignDialog = null;
        dialog = new SignDialog(context, type, primaryAction, secondaryAction);
        currentSignDialog = dialog;
        dialog.show();
    }

    /**
     * Same replace-then-show pattern as showSignPanel, applied to the ProgressDialog field that
     * setBonusPanelProgress and destroy use.
     */
    @Override
    public void showSignPanelWithBonus(Context context, DialogType type, Function0<Unit> primaryAction, Function0<Unit> secondaryAction, Function0<Unit> bonusAction) {
        Intrinsics.checkNotNullParameter(context, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(type, StringDecoders.decodeString(""));
        ProgressDialog progressDialog = currentProgressDialog;
        boolean showing = false;
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                showing = true;
            }
        }

        if (showing) {
            progressDialog = currentProgressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        currentProgressDialog = null;
        progressDialog = new ProgressDialog(context, type, primaryAction, secondaryAction, bonusAction);
        currentProgressDialog = progressDialog;
        progressDialog.show();
    }

    /**
     * SignCardDialog is not tracked, and onAction is passed through without a null check.
     */
    @Override
    public void showSignCard(Context context, Function0<Unit> onAction) {
        Intrinsics.checkNotNullParameter(context, StringDecoders.decodeString(""));
        (new SignCardDialog(context, onAction)).show();
    }

    /**
     * Shows a ConfirmDialog that gets both callbacks; no field tracks it.
     */
    @Override
    public void showSignCardWithCallback(Context context, Function0<Unit> onAction, Function1<? super Dialog, Unit> onDialog) {
        Intrinsics.checkNotNullParameter(context, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(onAction, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(onDialog, StringDecoders.decodeString(""));
        (new ConfirmDialog(context, onAction, onDialog)).show();
    }

    /**
     * Shows a TimerDialog, then sets its onFinish to a wrapper around the given callback, and last
     * hands the dialog to onShown if one was given.
     */
    @Override
    public void showTimedDialog(Context context, boolean flag, long time, Function1<? super Dialog, Unit> onShown, Function0<Unit> onFinish, Function0<Unit> onAction) {
        Intrinsics.checkNotNullParameter(context, StringDecoders.decodeString(""));
        TimerDialog timerDialog = new TimerDialog(context, flag, time, onAction);
        timerDialog.show();
        // The wrapper lets onFinish be null: it skips the call instead of failing.
        timerDialog.onFinish = new TimerFinishAction(onFinish);
        if (onShown != null) {
            onShown.invoke(timerDialog);
        }

    }

    /**
     * Same steps as showTimedDialog, but with a CountdownDialog, which also receives onClose.
     */
    @Override
    public void showTimedDialogWithClose(Context context, boolean flag, long time, Function1<? super Dialog, Unit> onShown, Function0<Unit> onFinish, Function0<Unit> onAction, Function2<? super Dialog, ? super Boolean, Unit> onClose) {
        Intrinsics.checkNotNullParameter(context, StringDecoders.decodeString(""));
        CountdownDialog countdownDialog = new CountdownDialog(context, flag, time, onAction, onClose);
        countdownDialog.show();
        countdownDialog.onFinish = new CountdownFinishAction(onFinish);
        if (onShown != null) {
            onShown.invoke(countdownDialog);
        }

    }

    /**
     * Unlike the other two request methods, this one gives callback the result's data whenever a
     * Result arrives, even when its code is not 1; only code 1 posts SignSuccessEvent. An error or
     * a null result gives null, and with no context nothing is sent.
     */
    @Override
    public void showSignRelationByName(String name, double amount, String key, Function1<? super SignRelationTaskBean, Unit> callback) {
        Intrinsics.checkNotNullParameter(name, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(key, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(callback, StringDecoders.decodeString(""));
        Context context = AppContext.getContext();
        if (context != null) {
            ApiFactory.INSTANCE.createService(context).execute(new SignRelationRequest(amount, key, name), new ResultCallback() {
                @Override
                public void onResult(Object data) {
                    Result result = (Result) data;
                    // A result code of 1 marks a successful request
                    boolean success = false;
                    if (result != null) {
                        if (result.getCode() == 1) {
                            success = true;
                        }
                    }

                    if (success) {
                        EventBus.getDefault().post(new SignSuccessEvent());
                    }

                    callback.invoke(result != null ? (SignRelationTaskBean) result.getData() : null);
                }

                @Override
                public void onError(Object data, int code, String message) {
                    callback.invoke(null);
                }
            });
        }

    }

    /**
     * Shows an untracked TipDialog with onAction.
     */
    @Override
    public void showConfirm(Context context, Function0<Unit> onAction) {
        Intrinsics.checkNotNullParameter(context, StringDecoders.decodeString(""));
        (new TipDialog(context, onAction)).show();
    }

    /**
     * Passes the value to the tracked ProgressDialog; it is ignored before any bonus panel is
     * shown and after destroy.
     */
    @Override
    public void setBonusPanelProgress(int value) {
        ProgressDialog progressDialog = currentProgressDialog;
        if (progressDialog != null) {
            progressDialog.setProgress(value);
        }

    }
}
