/*
 * Shows a permission-explanation dialog, at most once for each listed type. showPermissionDialog
 * first checks a per-type flag in SharedPrefs. If the flag is set, it shows a toast pointing to
 * system settings and returns without building a dialog or calling the listener. Otherwise it sets
 * the flag and shows a modal AnyLayer dialog whose text is chosen by type and whose two buttons
 * report to DialogListener. addPressScaleEffect gives both buttons a press animation.
 */
package app.permission.dialog;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.fzi.bmrc.my1.R;

import app.prefs.SharedPrefs;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * 权限说明弹窗管理
 */
public class PermissionDialog {
    /**
     * type selects both the one-shot flag key and the dialog text. For listed types the flag is
     * stored before the dialog appears, so a second call shows only the toast, whatever the user
     * chose the first time. Types with no branch here, such as 0, have no flag and show the dialog
     * on every call.
     */
    public static void showPermissionDialog(Context context, int type, DialogListener listener) {
        // Each branch reads and writes the key "permission" plus the type number. Example: on its
        // first call, type 388 reads false, writes true and falls through to the dialog. The next
        // call with 388 reads true, shows the storage toast and returns, and the listener is never
        // called.
        if (type == 1) {
            if (SharedPrefs.getInstance().getBoolean("permission1", false)) {
                // Types 1, 4, 6 and 11 use this camera toast; every other flagged type uses the
                // storage toast.
                ToastUtils.showShort("请到系统设置开启相机权限");
                return;
            } else {
                SharedPrefs.getInstance().put("permission1", true);
            }
        } else if (type == 2) {
            if (SharedPrefs.getInstance().getBoolean("permission2", false)) {
                ToastUtils.showShort("请到系统设置开启存储权限");
                return;
            } else {
                SharedPrefs.getInstance().put("permission2", true);
            }
        } else if (type == 3) {
            if (SharedPrefs.getInstance().getBoolean("permission3", false)) {
                ToastUtils.showShort("请到系统设置开启存储权限");
                return;
            } else {
                SharedPrefs.getInstance().put("permission3", true);
            }
        } else if (type == 399) {
            if (SharedPrefs.getInstance().getBoolean("permission399", false)) {
                ToastUtils.showShort("请到系统设置开启存储权限");
                return;
            } else {
                SharedPrefs.getInstance().put("permission399", true);
            }
        } else if (type == 388) {
            if (SharedPrefs.getInstance().getBoolean("permission388", false)) {
                ToastUtils.showShort("请到系统设置开启存储权限");
                return;
            } else {
                SharedPrefs.getInstance().put("permission388", true);
            }
        } else if (type == 3387) {
            if (SharedPrefs.getInstance().getBoolean("permission3387", false)) {
                ToastUtils.showShort("请到系统设置开启存储权限");
                return;
            } else {
                SharedPrefs.getInstance().put("permission3387", true);
            }
        } else if (type == 4) {
            if (SharedPrefs.getInstance().getBoolean("permission4", false)) {
                ToastUtils.showShort("请到系统设置开启相机权限");
                return;
            } else {
                SharedPrefs.getInstance().put("permission4", true);
            }
        } else if (type == 5) {
            if (SharedPrefs.getInstance().getBoolean("permission5", false)) {
                ToastUtils.showShort("请到系统设置开启存储权限");
                return;
            } else {
                SharedPrefs.getInstance().put("permission5", true);
            }
        } else if (type == 7) {
            if (SharedPrefs.getInstance().getBoolean("permission7", false)) {
                ToastUtils.showShort("请到系统设置开启存储权限");
                return;
            } else {
                SharedPrefs.getInstance().put("permission7", true);
            }
        } else if (type == 6) {
            if (SharedPrefs.getInstance().getBoolean("permission6", false)) {
                ToastUtils.showShort("请到系统设置开启相机权限");
                return;
            } else {
                SharedPrefs.getInstance().put("permission6", true);
            }
        } else if (type == 8) {
            if (SharedPrefs.getInstance().getBoolean("permission8", false)) {
                ToastUtils.showShort("请到系统设置开启存储权限");
                return;
            } else {
                SharedPrefs.getInstance().put("permission8", true);
            }

        } else if (type == 11) {

            if (SharedPrefs.getInstance().getBoolean("permission11", false)) {
                ToastUtils.showShort("请到系统设置开启相机权限");
                return;
            } else {
                SharedPrefs.getInstance().put("permission11", true);
            }


        } else if (type == 21) {

            // Type 21 has a flag but no text branch below, so its dialog keeps the layout's
            // default text.
            if (SharedPrefs.getInstance().getBoolean("permission21", false)) {
                ToastUtils.showShort("请到系统设置开启存储权限");
                return;
            } else {
                SharedPrefs.getInstance().put("permission21", true);
            }

        } else if (type == 22) {

            if (SharedPrefs.getInstance().getBoolean("permission22", false)) {
                ToastUtils.showShort("请到系统设置开启存储权限");
                return;
            } else {
                SharedPrefs.getInstance().put("permission22", true);
            }

        } else if (type == 33) {

            if (SharedPrefs.getInstance().getBoolean("permission33", false)) {
                ToastUtils.showShort("请到系统设置开启存储权限");
                return;
            } else {
                SharedPrefs.getInstance().put("permission33", true);
            }

        }
        // Reached on the first call for a listed type, or on any call for an unlisted type. The
        // dialog is modal: touches outside it and the back key do not close it, so the two buttons
        // are the only way out. Each button closes the layer and calls onConfirm or onCancel
        // respectively.
        AnyLayer.with(context)
                .contentView(R.layout.dialog_permission)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.dialog_bg))
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(1000L)

                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .onClickToDismiss(R.id.tvKnow, (layer, v) -> listener.onConfirm())
                .onClickToDismiss(R.id.tvRefuse, (layer, v) -> listener.onCancel())
                .bindData(layer -> {
                    // bindData runs once the layer's views exist, so getView can find the text
                    // view and both buttons here.
                    TextView tvContent = (TextView) layer.getView(R.id.tvContent);

                    // 未列出的类型保留布局中的默认文案
                    String content = null;
                    // The text branches differ from the flag branches above. Type 0 has text but
                    // no flag, and type 21 has a flag but no text. The pairs 1/11, 2/388, 3/399
                    // and 5/7 each share one text.
                    if (type == 0) {
                        content = "存储权限：用于图片存储及上传、个人设置信息缓存读写、系统及日志文件创建。如您拒绝授权，一些必要的信息与文件将无法在设备上保存，您的使用体验将显著降低，但这不影响您继续使用。" + "\n\n" +
                                "读取电话状态权限：用于综合判断检测及防范安全事件、诈骗检测、存档和备份。将会读取您的个人常用设备信息（IMEI/Mac/android ID/IDFA/OPENUDID/GUID/SIM 卡 IMSI 信息/设备硬件序列号/已安装应用列表）；如您拒绝授权，检测出存在或疑似存在安全风险时，我们无法使用相关信息进行安全验证与风险排除，但这不影响您的继续使用。";
                    } else if (type == 1 || type == 11) {
                        content = "相机权限：用于拍摄图片以制作证件照" + "\n";
                    } else if (type == 2 || type == 388) {
                        content = "存储权限：用于您从相册选取照片以制作证件照" + "\n";
                    } else if (type == 3 || type == 399) {
                        content = "存储权限：用于将您制作的证件照保存至系统相册" + "\n";
                    } else if (type == 4) {
                        content = "相机权限：用于拍摄图片以制作模板" + "\n";
                    } else if (type == 5 || type == 7) {
                        content = "存储权限：用于您从相册选取照片以及将特效图片保存至系统相册" + "\n\n";
                    } else if (type == 6) {
                        content = "相机权限：用于拍摄图片以实现功能" + "\n";
                    } else if (type == 8) {
                        content = "存储权限：用于您将特效图片的分享以及保存至系统相册" + "\n\n";
                    } else if (type == 22) {
                        content = "存储权限：用于您将制作的证件照保存至系统相册" + "\n\n";
                    } else if (type == 33) {
                        content = "存储权限：用于您从相册选取图片制作海报，以及将制作的海报保存至系统相册" + "\n\n";
                    } else if (type == 3387) {
                        content = "存储权限：用于分享模板图片" + "\n\n";
                    }
                    if (content != null) {
                        tvContent.setText(content);
                    }


                    // Both buttons get the press effect. Its touch listener returns false, so the
                    // clicks wired by onClickToDismiss still fire.
                    addPressScaleEffect(layer.getView(R.id.tvRefuse));
                    addPressScaleEffect(layer.getView(R.id.tvKnow));
                })
                .show();
    }


    /**
     * Receives the user's choice from the dialog. Neither method runs when the flag check returns
     * early with a toast.
     */
    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }


    /**
     * 给控件添加按压缩放效果
     * @param view 要添加效果的控件
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void addPressScaleEffect(View view) {
        // Replaces any touch listener already set on the view. A press shrinks the view to 90%
        // over 50 ms, and lifting or cancelling restores full size. Other actions, such as move,
        // are ignored, so a finger dragged off the button leaves it shrunk until it lifts.
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 按下时缩小
                    view.animate()
                            .scaleX(0.9f)
                            .scaleY(0.9f)
                            .setDuration(50)
                            .start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 松开或取消时恢复
                    view.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(50)
                            .start();
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            return false;
        });
    }


}
