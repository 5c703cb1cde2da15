/*
 * A title-less, screen-sized dialog that shows an update note with cancel, confirm and install
 * buttons and a download progress bar. init inflates the layout, fills the @From fields through
 * Injector and sizes the container from the screen metrics in SightApplication. Callers read the
 * buttons and the bar through getters and attach their own handlers. setDownloadProgressVisible
 * switches the view between the button row and the download state.
 */
package com.lantalio.atom.sighthome.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.SightApplication;
import com.lantalio.atom.sighthome.components.NumberProgressBar;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;

public class UpgradeDialog extends Dialog {

    private static final int MARGIN_W = 40;//横向间距 dp
    private static final int MARGIN_H = 120;//纵向间距 dp

    @From(R.id.atom_sighthome_upgrade_container)
    private View upgradeContainer;
    @From(R.id.atom_sighthome_upgrade_content)
    private TextView tvContent;
    @From(R.id.atom_sighthome_upgrade_button_cancel)
    private Button btnCancel;
    @From(R.id.atom_sighthome_upgrade_button_confirm)
    private Button btnConfirm;
    @From(R.id.atom_sighthome_upgrade_button_install)
    private Button btnInstall;
    @From(R.id.atom_sight_upgrade_download_progress)
    private NumberProgressBar numberProgressBar;
    @From(R.id.atom_sighthome_upgrade_button_container)
    private View buttonContainer;
    @From(R.id.atom_sighthome_upgrade_divider_top)
    private View dividerTop;

    public UpgradeDialog(Context context) {
        super(context);
        init();
    }

    public UpgradeDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        // requestWindowFeature must come before setContentView, and injection must follow it so
        // the ids resolve in the inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.atom_sighthome_upgrade_dialog);
        Injector.inject(this);
        setCanceledOnTouchOutside(false);

        // Leaves a MARGIN_W or MARGIN_H dp gap on each side, converted to pixels by density; a
        // 1080 px wide screen at density 3 gives 1080 - 2*40*3 = 840 px.
        int upgrageDialogWidth = (int) (SightApplication.screenWidth - 2 * MARGIN_W * SightApplication.screenDensity);
        int upgrageDialogHeight = (int) (SightApplication.screenHeight - 2 * MARGIN_H * SightApplication.screenDensity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(upgrageDialogWidth, upgrageDialogHeight);
        params.gravity = Gravity.CENTER;
        upgradeContainer.setLayoutParams(params);
    }

    public void showUpgrade(String contentText) {
        tvContent.setText(contentText);
        show();
    }

    /**
     * Calls dismiss only while isShowing() is true, so calls after the first do nothing.
     */
    public void dismissUpgrade() {
        if (isShowing()) {
            dismiss();
        }
    }

    public Button getConfirmBtn() {
        return btnConfirm;
    }

    public Button getCancelBtn() {
        return btnCancel;
    }

    public Button getInstallBtn() {
        return btnInstall;
    }

    public NumberProgressBar getNumberProgressBar() {
        return numberProgressBar;
    }

    /**
     * VISIBLE shows the bar and a disabled install button labelled as waiting, and hides the
     * divider and button row; any other value, such as GONE or INVISIBLE, restores the row and
     * hides the install button.
     */
    public void setDownloadProgressVisible(int visible) {
        if (visible == View.VISIBLE) {
            numberProgressBar.setVisibility(View.VISIBLE);
            dividerTop.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.GONE);
            btnInstall.setVisibility(View.VISIBLE);
            btnInstall.setEnabled(false);
            btnInstall.setText("等待安装");
        } else {
            numberProgressBar.setVisibility(View.GONE);
            dividerTop.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.VISIBLE);
            btnInstall.setVisibility(View.GONE);
        }
    }

}
